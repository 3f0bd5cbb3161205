/*
 * Draws a 270 degree ring outline, open at the bottom, as a blurred glow stroke under a plain
 * stroke. The box, angles and colours are set by setColorAndRadius or setFrame, which then
 * invalidate; setStrokeWidths only changes the paints. Both constructors build the same paints and
 * read the same scale factors from shared preferences.
 */
package com.melvonix.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvonix.R;

public class BulbFrame extends View {

	 /**
	  * Top-left corner of the ring's box in base units; only setColorAndRadius uses it.
	  */
	 private float offsetX;
	 private float offsetY;
     private RectF arcBounds;
     private Paint glowPaint;
     private Paint strokePaint;
     /**
      * Both angles stay 0, and the box stays empty, until a setter runs.
      */
     private float startAngle;
     private float sweepAngle;
     private float radius;
     /**
      * Scale factors from preferences, 1 when missing. Only scaleX is applied, and it is applied
      * to both offsets.
      */
     private float scaleX;
     private float scaleY;
     MaskFilter blurFilter;
     
     public BulbFrame(Context context) {
    	 super(context);
         this.offsetX = 12.0f;
         this.offsetY = 16.0f;
         this.arcBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
         (this.glowPaint = new Paint(Paint.DITHER_FLAG)).setAntiAlias(true);
         this.glowPaint.setDither(true);
         // The glow starts transparent, so only the plain stroke can show until a colour is given.
         this.glowPaint.setColor(Color.TRANSPARENT);
         this.glowPaint.setStyle(Paint.Style.STROKE);
         this.glowPaint.setStrokeJoin(Paint.Join.ROUND);
         this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
         // The glow is blurred with a radius of 1 and is 2 wider than the plain stroke, so a soft
         // rim shows around that stroke.
         this.blurFilter = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);
         this.glowPaint.setStrokeWidth(7.0f);
         this.glowPaint.setMaskFilter(this.blurFilter);
         (this.strokePaint = new Paint()).setAntiAlias(true);
         this.strokePaint.setDither(true);
         this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
         this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
         this.strokePaint.setColor(-1711276033);
         this.strokePaint.setStrokeWidth(5.0f);
         this.strokePaint.setStyle(Paint.Style.STROKE);
         final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
         this.scaleX = sharedPreferences.getFloat(context.getString(R.string.screen_scaleX), 1.0f);
         this.scaleY = sharedPreferences.getFloat(context.getString(R.string.screen_scaleY), 1.0f);
     }

     public BulbFrame(Context context, AttributeSet attributes) {
    	 super(context, attributes);
         this.offsetX = 12.0f;
         this.offsetY = 16.0f;
         this.arcBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
         (this.glowPaint = new Paint(Paint.DITHER_FLAG)).setAntiAlias(true);
         this.glowPaint.setDither(true);
         this.glowPaint.setColor(Color.TRANSPARENT);
         this.glowPaint.setStyle(Paint.Style.STROKE);
         this.glowPaint.setStrokeJoin(Paint.Join.ROUND);
         this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
         this.blurFilter = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);
         this.glowPaint.setStrokeWidth(7.0f);
         this.glowPaint.setMaskFilter(this.blurFilter);
         (this.strokePaint = new Paint()).setAntiAlias(true);
         this.strokePaint.setDither(true);
         this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
         this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
         this.strokePaint.setColor(-1711276033);
         this.strokePaint.setStrokeWidth(5.0f);
         this.strokePaint.setStyle(Paint.Style.STROKE);
         final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
         this.scaleX = sharedPreferences.getFloat(context.getString(R.string.screen_scaleX), 1.0f);
         this.scaleY = sharedPreferences.getFloat(context.getString(R.string.screen_scaleY), 1.0f);
     }
     
     @Override
     protected void onDraw(final Canvas canvas) {
         super.onDraw(canvas);
         // The glow is drawn first, so the plain stroke is painted over its middle.
         canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.glowPaint);
         canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.strokePaint);
     }
     
     public final void setColorAndRadius(final int color, final float radius) {
         // Transparent or the "off" color draws only the plain stroke, without glow
         if (Color.alpha(color) == 0 || -14342875 == color) {
             this.glowPaint.setColor(Color.TRANSPARENT);
             this.strokePaint.setColor(color);
         }
         else {
             this.strokePaint.setColor(-1711276033);
             this.glowPaint.setColor(color);
         }
         this.startAngle = 135.0f;
         this.sweepAngle = 270.0f;
         this.radius = radius;
         // radius is used as the right and bottom edge, not as a size. With scale 1 and radius
         // 100, the box is (12, 16, 100, 100), which is 88 wide and 84 tall.
         this.arcBounds = new RectF(this.offsetX * this.scaleX, this.offsetY * this.scaleX, this.radius, this.radius);
         this.invalidate();
     }
     
     /**
      * Places the ring at (left, top), with width and height both equal to radius: 10, 20 and 50
      * give (10, 20, 60, 70). Unlike setColorAndRadius, the glow always takes the colour, and only
      * an alpha of 0 passes the colour to the plain stroke.
      */
     public final void setFrame(final float left, final float top, final int color, final float radius) {
         this.glowPaint.setColor(color);
         if (Color.alpha(color) == 0) {
             this.strokePaint.setColor(color);
         }
         else {
             this.strokePaint.setColor(-1711276033);
         }
         this.startAngle = 135.0f;
         this.sweepAngle = 270.0f;
         this.radius = radius;
         this.arcBounds = new RectF(left, top, left + this.radius, top + this.radius);
         this.invalidate();
     }
     
     /**
      * Changes the paints without invalidating, so the new widths show at the next redraw, such as
      * the one setFrame or setColorAndRadius triggers. The first argument sets the plain stroke
      * and the second sets the glow.
      */
     public final void setStrokeWidths(final int strokeWidth, final int glowWidth) {
         this.glowPaint.setStrokeWidth(glowWidth);
         this.strokePaint.setStrokeWidth(strokeWidth);
     }
}
