/*
 * Displays text in the OpenSans-Light font from assets/fonts. Each constructor calls the matching
 * TextView constructor, then loads the font with Typeface.createFromAsset and applies it, so the
 * font replaces whatever typeface the layout attributes gave.
 */
package com.ixralor.multileagues.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewOpenSansLight extends TextView {

    public TextViewOpenSansLight(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        setTypeface(myTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Layout inflation calls this one; a missing font asset makes createFromAsset throw, which
     * fails the inflation.
     */
    public TextViewOpenSansLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        setTypeface(myTypeface);
    }

    public TextViewOpenSansLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        setTypeface(myTypeface);
    }
}
