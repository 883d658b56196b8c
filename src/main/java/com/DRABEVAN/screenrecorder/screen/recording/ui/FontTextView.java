/*
 * Text view that takes its typeface from the FontTextView styled attribute in XML, resolved
 * through TypefaceManager.
 */
package com.DRABEVAN.screenrecorder.screen.recording.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.Styleable;
import com.DRABEVAN.screenrecorder.screen.recording.ui.font.TypefaceManager;

/**
 * Custom font support text view.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Font type 2 is used when the attribute is absent; views built in code with null attrs
        // get no typeface set at all.
        int fontType = 2;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.FontTextView);
            int count = array.getIndexCount();
            // getIndexCount covers only attributes actually present, so fontType changes only if
            // the XML sets it.
            for (int i = 0; i < count; i++) {
                int index = array.getIndex(i);
                // index 0 is the font type attribute
                if (index == 0) {
                    fontType = array.getInteger(index, 2);
                }
            }

            // Recycled once all values are read, as TypedArray requires.
            array.recycle();
            setTypeface(TypefaceManager.getTypeface(context, fontType));
        }
    }
}
