/*
 * FrameLayout that turns touches on a floating window into drags, keeping all drag state in fields
 * of its FloatingWindowBase owner. dispatchTouchEvent records the raw point of every event, plus
 * the press point and the finger-to-window offset on press. onInterceptTouchEvent takes over the
 * gesture once the finger moves past touchSlop. onTouchEvent then reports drag start, moves and
 * end to the owner's touchListener. The hide callback gets onShow on each press.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.recorder.floatingwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 悬浮layout 处理悬浮窗的拖动
 */
public class DragTouchLayout extends FrameLayout {
    final FloatingWindowBase owner;

    public DragTouchLayout(FloatingWindowBase owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled layout returns before recording coordinates, so the owner's state and
        // callbacks stay untouched.
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getAction();
        ((FloatingWindowBase) owner).rawTouchX = ev.getRawX();
        ((FloatingWindowBase) owner).rawTouchY = ev.getRawY();
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        switch(action) {
            case 0:
                // The stored offset keeps the grab point fixed while dragging. For example, a
                // press at raw (300, 500) on a window at (250, 400) stores (50, 100).
                owner.lastOffsetX = ((FloatingWindowBase) owner).rawTouchX - owner.layoutParams.x;
                owner.lastOffsetY = ((FloatingWindowBase) owner).rawTouchY - owner.layoutParams.y;
                ((FloatingWindowBase) owner).downX = ((FloatingWindowBase) owner).rawTouchX;
                ((FloatingWindowBase) owner).downY = ((FloatingWindowBase) owner).rawTouchY;
                if (((FloatingWindowBase) owner).hideCallback != null) {
                    ((FloatingWindowBase) owner).hideCallback.onShow();
                }
                break;
            case 1:
                // dragging is read before the super dispatch. An up that ends a drag still finds
                // it true here and leaves onHide to onTouchEvent, so a release hides once.
                if (!((FloatingWindowBase) owner).dragging && ((FloatingWindowBase) owner).hideCallback != null) {
                    ((FloatingWindowBase) owner).hideCallback.onHide();
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case 1:
            case 2:
                // Steals the gesture once either axis moves past touchSlop: downX 100, rawTouchX
                // 112 and touchSlop 8 give 12 > 8. Otherwise the default case below runs.
                if (((FloatingWindowBase) owner).canDrag && (Math.abs(((FloatingWindowBase) owner).downX - ((FloatingWindowBase) owner).rawTouchX) > owner.touchSlop || Math.abs(((FloatingWindowBase) owner).downY - ((FloatingWindowBase) owner).rawTouchY) > owner.touchSlop)) {
                    owner.reportMoveEvent();
                    // Returning true cancels the child's gesture and sends later events to
                    // onTouchEvent.
                    return true;
                }
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!((FloatingWindowBase) owner).canDrag) {
            return false;
        }
        switch(event.getAction()) {
            case 1:
            case 3:
                if (((FloatingWindowBase) owner).dragging) {
                    ((FloatingWindowBase) owner).dragging = false;
                    if (((FloatingWindowBase) owner).touchListener != null) {
                        ((FloatingWindowBase) owner).touchListener.onDragEnd(owner.layoutParams);
                    }
                    if (((FloatingWindowBase) owner).hideCallback != null) {
                        ((FloatingWindowBase) owner).hideCallback.onHide();
                    }
                }
                break;
            case 2:
                // The first move only starts the drag; later moves report onDrag.
                if (!((FloatingWindowBase) owner).dragging) {
                    ((FloatingWindowBase) owner).dragging = true;
                    if (((FloatingWindowBase) owner).touchListener != null) {
                        ((FloatingWindowBase) owner).touchListener.onDragStart(owner.layoutParams);
                    }
                } else if (((FloatingWindowBase) owner).touchListener != null) {
                    ((FloatingWindowBase) owner).touchListener.onDrag(owner.layoutParams);
                }
                owner.createLayoutParams();
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming here.
        return true;
    }
}
