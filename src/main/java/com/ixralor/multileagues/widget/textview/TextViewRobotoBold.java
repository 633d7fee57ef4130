/*
 * Sets Roboto Bold on the text view in each of its three constructors: the one used from code, the
 * one used when inflating from XML, and the one used for XML with a default style attribute.
 */
package com.ixralor.multileagues.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in Roboto Bold. Every constructor loads the font from assets again.
 * createFromAsset throws if fonts/Roboto-Bold.ttf is missing.
 */
public class TextViewRobotoBold extends TextView {
    public TextViewRobotoBold(Context context) {
        super(context);
        // Each instance decodes its own Typeface; nothing is shared between views.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        setTypeface(myTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only calls super, so drawing is the same as a plain TextView.
        super.onDraw(canvas);
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super applies the XML attributes first, so this typeface replaces any typeface those
        // attributes set.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        setTypeface(myTypeface);
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same order as the XML constructor: the style attributes are applied first, then the bold
        // font overrides their typeface.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        setTypeface(myTypeface);
    }
}
