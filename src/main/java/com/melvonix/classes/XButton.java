/*
 * Gives a button a dimmed pressed look without a separate drawable. On its first touch the button
 * renders itself into a bitmap and dims every pixel. It then shows that bitmap as its background
 * while the finger is down or moving, and restores the original background for any other action.
 * Normal click handling still runs in Button.onTouchEvent.
 */
package com.melvonix.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class XButton extends Button {
    private Bitmap blurredBitmap = null;
    private Drawable normalBackground = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Captured on the first touch, before any swap, so it always holds the original
        // background.
        if ( normalBackground == null ) normalBackground = getBackground();

        // Built once and reused; it needs a laid-out button, because createBitmap rejects a zero
        // width or height, and it is not rebuilt if the size later changes.
        if ( blurredBitmap == null ) {
            int w = this.getWidth(), h = this.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            layout(0, 0, w, h);
            draw(canvas);

            // halve every channel and lift it by 50 for the pressed look
            int[] buffer = new int[w * h];
            bmp.getPixels(buffer, 0, w, 0, 0, w, h);
            for (int i = 0; i!= buffer.length; ++i) {
                int pixel = buffer[i];
                // Each channel becomes c × 0.5 + 50, truncated, so 255 becomes 177 and 0 becomes
                // 50; alpha is kept as it is.
                int r = clampColor(((pixel & 0x000000FF) >> 0) * 0.5f + 50);
                int g = clampColor(((pixel & 0x0000FF00) >> 8) * 0.5f + 50);
                int b = clampColor(((pixel & 0x00FF0000) >> 16) * 0.5f + 50);
                int dimmed = (pixel >> 24) << 24 | b << 16 | g << 8 | r;
                buffer[i] = dimmed;
            }

            blurredBitmap = Bitmap.createBitmap(buffer, w, h, Bitmap.Config.ARGB_8888);

            this.setWidth(w);
            this.setHeight(h);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundDrawable( new BitmapDrawable(blurredBitmap) );
                break;

            default:
                setBackgroundDrawable(normalBackground);
                break;
        }

        return super.onTouchEvent(event);
    }

    public XButton(Context context) {
        super(context);
    }

    public XButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private static int clampColor(float value) {
        int v = (int)value;
        return v > 0xFF ? 0xFF : v;
    }
}
