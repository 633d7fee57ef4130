/*
 * A TextView that draws its text in the OpenSans-Bold font loaded from assets/fonts. Each of its
 * three constructors loads the file with Typeface.createFromAsset and applies it after the
 * superclass constructor, so views made in code or inflated from XML all get the font.
 */
package com.ixralor.multileagues.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewOpenSansBold extends TextView {
    public TextViewOpenSansBold(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        setTypeface(myTypeface);
    }

    /**
     * Only calls the superclass, so drawing is plain TextView drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public TextViewOpenSansBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        setTypeface(myTypeface);
    }

    public TextViewOpenSansBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        setTypeface(myTypeface);
    }
}
