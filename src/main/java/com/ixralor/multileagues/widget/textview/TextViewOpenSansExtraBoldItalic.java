/*
 * Shows its text in OpenSans-ExtraBoldItalic, loaded from the fonts folder of the assets. Each
 * constructor applies the typeface once, after the superclass has read any XML attributes, so a
 * typeface given in the layout is overridden.
 */
package com.ixralor.multileagues.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewOpenSansExtraBoldItalic extends TextView {
    public TextViewOpenSansExtraBoldItalic(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBoldItalic.ttf");
        setTypeface(myTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public TextViewOpenSansExtraBoldItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBoldItalic.ttf");
        setTypeface(myTypeface);
    }

    /**
     * defStyle names a theme attribute holding the default style; the font is still set
     * afterwards.
     */
    public TextViewOpenSansExtraBoldItalic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBoldItalic.ttf");
        setTypeface(myTypeface);
    }
}
