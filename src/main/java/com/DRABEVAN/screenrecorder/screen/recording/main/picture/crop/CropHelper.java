package com.DRABEVAN.screenrecorder.screen.recording.main.picture.crop;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Keeps the crop box of a {@link CropImageView}: where it starts, the area it must stay in, and
 * how a drag moves it or one of its edges or corners.
 */
public class CropHelper {
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE = 16;

    private final Rect limitRect = new Rect();
    /** The starting box, rounded as {@link #getCropRect()} rounds the current one. */
    private final Rect initialRect = new Rect();
    final RectF cropRect = new RectF();
    private boolean keepAspectRatio;
    private float aspectRatio;
    /** How close to an edge a touch has to be to grab it, and the smallest box side. */
    private final float touchSlop;
    private final float minSize;
    private int dragMode = EDGE_NONE;
    private float lastX;
    private float lastY;

    public CropHelper(CropImageView cropImageView) {
        float density = cropImageView.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 48 * density;
    }

    /**
     * @param limitRect       the box never leaves this area
     * @param initialCropRect the box to start with (clipped to the limit)
     * @param keepAspectRatio whether resizing keeps the starting box's proportions
     */
    public void setup(Rect limitRect, RectF initialCropRect, boolean keepAspectRatio) {
        this.limitRect.set(limitRect);
        cropRect.set(initialCropRect);
        if (!cropRect.intersect(limitRect.left, limitRect.top, limitRect.right, limitRect.bottom)) {
            cropRect.set(limitRect);
        }
        cropRect.round(initialRect);
        this.keepAspectRatio = keepAspectRatio;
        aspectRatio = cropRect.height() == 0 ? 1f : cropRect.width() / cropRect.height();
    }

    /**
     * The current box, in CropImageView coordinates.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        return rect;
    }

    boolean isChanged() {
        return !getCropRect().equals(initialRect);
    }

    /**
     * Starts a drag; returns false when the touch is not on the box.
     */
    boolean onTouchDown(float x, float y) {
        dragMode = EDGE_NONE;
        boolean insideX = x > cropRect.left - touchSlop && x < cropRect.right + touchSlop;
        boolean insideY = y > cropRect.top - touchSlop && y < cropRect.bottom + touchSlop;
        if (!insideX || !insideY) {
            return false;
        }
        if (Math.abs(x - cropRect.left) < touchSlop) {
            dragMode |= EDGE_LEFT;
        } else if (Math.abs(x - cropRect.right) < touchSlop) {
            dragMode |= EDGE_RIGHT;
        }
        if (Math.abs(y - cropRect.top) < touchSlop) {
            dragMode |= EDGE_TOP;
        } else if (Math.abs(y - cropRect.bottom) < touchSlop) {
            dragMode |= EDGE_BOTTOM;
        }
        if (keepAspectRatio && (Integer.bitCount(dragMode) == 1)) {
            // With a fixed ratio only the corners resize; an edge drags the whole box.
            dragMode = MOVE;
        }
        if (dragMode == EDGE_NONE) {
            if (!cropRect.contains(x, y)) {
                return false;
            }
            dragMode = MOVE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    void onTouchMove(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        if (dragMode == MOVE) {
            dx = Math.max(limitRect.left - cropRect.left, Math.min(limitRect.right - cropRect.right, dx));
            dy = Math.max(limitRect.top - cropRect.top, Math.min(limitRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        float minWidth = Math.min(minSize, limitRect.width());
        float minHeight = Math.min(minSize, limitRect.height());
        if ((dragMode & EDGE_LEFT) != 0) {
            cropRect.left = Math.max(limitRect.left, Math.min(cropRect.right - minWidth, cropRect.left + dx));
        } else if ((dragMode & EDGE_RIGHT) != 0) {
            cropRect.right = Math.min(limitRect.right, Math.max(cropRect.left + minWidth, cropRect.right + dx));
        }
        if (keepAspectRatio) {
            // The height follows the width; the corner moves back when it would leave the limit.
            float height = cropRect.width() / aspectRatio;
            if ((dragMode & EDGE_TOP) != 0) {
                cropRect.top = Math.max(limitRect.top, cropRect.bottom - height);
            } else {
                cropRect.bottom = Math.min(limitRect.bottom, cropRect.top + height);
            }
            float width = cropRect.height() * aspectRatio;
            if ((dragMode & EDGE_LEFT) != 0) {
                cropRect.left = cropRect.right - width;
            } else {
                cropRect.right = cropRect.left + width;
            }
            return;
        }
        if ((dragMode & EDGE_TOP) != 0) {
            cropRect.top = Math.max(limitRect.top, Math.min(cropRect.bottom - minHeight, cropRect.top + dy));
        } else if ((dragMode & EDGE_BOTTOM) != 0) {
            cropRect.bottom = Math.min(limitRect.bottom, Math.max(cropRect.top + minHeight, cropRect.bottom + dy));
        }
    }

    void onTouchUp() {
        dragMode = EDGE_NONE;
    }
}
