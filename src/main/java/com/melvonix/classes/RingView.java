/*
 * Draws a 270° ring, open at the bottom, in a given colour: a blurred stroke under a thin
 * near-white line, with the bulb_border bitmap painted over both at the view's full size.
 * onMeasure sizes the view from its measure specs, recomputes the arc bounds and rescales the
 * overlay. The constructor's layoutArc call runs before any measurement, so the arc that is
 * actually drawn comes from onMeasure.
 */
package com.melvonix.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public final class RingView extends RelativeLayout {

    private RectF arcRect = new RectF(0f, 0f, 0f, 0f);
    private Paint blurPaint;
    MaskFilter blurFilter;
    private Paint linePaint;

    private float margin = 12;
    private float thickness = 16;

    private Bitmap overlayBitmap;

    private float arcDiameter;
    private float arcLeft, arcTop;

    /**
     * Fits a circle of diameter w − 8, centred horizontally with its top 2 px down, and ignores h;
     * for w = 100 that gives the rect (4, 2, 96, 94).
     */
    private void layoutArc(){
        int w = this.getMeasuredWidth(), h = this.getMeasuredHeight();

        arcDiameter = ((float)w / 2.0f - 2.0f - 2.0f) * 2.0f;
        arcLeft = w / 2.0f - arcDiameter / 2.0f;
        arcTop = 2.0f;
        arcRect = new RectF(arcLeft, arcTop, arcLeft + arcDiameter, arcTop + arcDiameter);
    }

    public RingView(Context context, int color) {
        super(context);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setAntiAlias(true);
        blurPaint.setDither(true);
        blurPaint.setColor(color);

        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);

        blurFilter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);

        blurPaint.setStrokeWidth(4);
        blurPaint.setMaskFilter(blurFilter);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(0xEEFFFFFF);

        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);

        int w = this.getMeasuredWidth(), h = this.getMeasuredHeight();

        // A fully transparent colour or the dark grey 0x252525 is drawn as the thin line alone,
        // with no glow; any other colour becomes the glow under the near-white line.
        boolean white = 0 == Color.alpha(color)
                        || Color.rgb(0x25, 0x25, 0x25) == color;

        if ( white ) {
            linePaint.setColor(color);
            blurPaint.setColor(Color.TRANSPARENT);
        } else {
            linePaint.setColor(0xEEFFFFFF);
            blurPaint.setColor(color);
        }

        overlayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bulb_border);
        layoutArc();
        // Giving the layout a background, even a transparent one, lets its onDraw run.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Arc angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° goes from
        // the lower left over the top to the lower right. The glow is drawn first so the line sits
        // on it, and the overlay is drawn last, on top of both.
        canvas.drawArc(arcRect, 135, 270, false, blurPaint);
        canvas.drawArc(arcRect, 135, 270, false, linePaint);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        layoutArc();

        int w = this.getMeasuredWidth(), h = this.getMeasuredHeight();
        // createScaledBitmap rejects sizes of zero or less, so scaling waits until both dimensions
        // are positive; at an unchanged size the bitmap is kept as it is.
        if ( w > 0 && h > 0 && (w != overlayBitmap.getWidth() || h != overlayBitmap.getHeight()) ) {
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, w, h, false);
        }
        invalidate();
    }
}
