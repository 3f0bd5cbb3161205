/*
 * Draws a 270 degree brightness arc that is open at the bottom, and lets the user set a value from
 * 0 to 100 by touching around it. setValue and onTouchEvent both turn a value into a sweep angle
 * and a thumb point on the arc, store them and invalidate. onDraw then paints the arc and moves a
 * percent label to that point. Touch also reports through two optional listeners: one when a press
 * starts, and one with the final value when the finger lifts. Sizes come from a fixed base layout
 * scaled by a factor read from shared preferences.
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
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.melvonix.R;

public class BrightnessFrame extends RelativeLayout {
	
	private RectF arcBounds;
    private Paint progressPaint;
    private Paint highlightPaint;
    /**
     * Current arc length in degrees from the start at 135, which is 0 to 270 for values 0 to 100.
     */
    private float sweepAngle;
    /**
     * thumbX and thumbY are the arc point for the current angle in unscaled base coordinates;
     * onDraw scales them when it places the label.
     */
    private float thumbX;
    private float thumbY;
    private boolean touchEnabled;
    private int[] gradientColors;
    DecimalFormat formatter;
    private TextView valueLabel;
    private String valueText;
    /**
     * Brightness from 0 to 100; a touch changes it only on move and up.
     */
    private int value;
    private Callback touchListener;
    private ValueListener valueListener;
    /**
     * Screen scale factors from preferences, 1 when missing. Positions and sizes apply scaleX to
     * both axes.
     */
    private float scaleX;
    private float scaleY;
    MaskFilter blurFilter;
    
    public BrightnessFrame(Context context) {
    	this(context, null);
    }
    
    public BrightnessFrame(Context context, AttributeSet attributes) {
    	super(context, attributes);
        // A layout without a background skips onDraw unless drawing is asked for.
        this.setWillNotDraw(false);
        // Start and end colours of the highlight gradient; the first one also colours the solid
        // arc drawn beneath it.
        this.gradientColors = new int[] { -15641174, -2236963 };
        // Formats the percent as a whole number with no leading zeros, for example 7 as "7".
        this.formatter = new DecimalFormat("##0");
        // The label is moved with setX and setY, which need API 11. On older platforms no label
        // exists, and onDraw skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            (this.valueLabel = new TextView(context)).setLayoutParams(layoutParams);
            this.valueLabel.setBackgroundResource(R.drawable.brightness_setting_progress_bg);
            this.valueLabel.setGravity(Gravity.CENTER);
            this.valueLabel.setPadding(0, 0, 0, 15);
            this.valueLabel.setTextColor(Color.WHITE);
            this.addView(this.valueLabel);
        }
        (this.progressPaint = new Paint(Paint.DITHER_FLAG)).setAntiAlias(true);
        this.progressPaint.setDither(true);
        this.progressPaint.setColor(-15641174);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeJoin(Paint.Join.ROUND);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.blurFilter = new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL);
        this.progressPaint.setStrokeWidth(8.0f);
        this.progressPaint.setMaskFilter(this.blurFilter);
        (this.highlightPaint = new Paint()).setAntiAlias(true);
        this.highlightPaint.setDither(true);
        this.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        this.highlightPaint.setColor(-1140850689);
        this.highlightPaint.setStrokeWidth(6.0f);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.touchEnabled = true;
        final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        this.scaleX = sharedPreferences.getFloat(context.getString(R.string.screen_scaleX), 1.0f);
        this.scaleY = sharedPreferences.getFloat(context.getString(R.string.screen_scaleY), 1.0f);
        // A square box from 99 to 418 base units, scaled by scaleX on both axes. With scale 1 its
        // centre is 258.5 and its radius is 159.5, the radius the thumb formulas use.
        this.arcBounds = new RectF(99.0f * this.scaleX, this.scaleX * 99.0f, 418.0f * this.scaleX, this.scaleX * 418.0f);
        // The gradient sweeps around the arc's centre, so the colour shifts with the angle along
        // the arc.
        this.highlightPaint.setShader(new SweepGradient(this.arcBounds.centerX(), this.arcBounds.centerY(), this.gradientColors, null));
    }
    
    public final int getValue() {
        return this.value;
    }

    // Maps a 0..100 value onto the 270 degree arc and places the label at the arc point
    public final void setValue(final int newValue) {
        // For example, 50 becomes 135 degrees, the top of the arc. The input is not clamped, so
        // only 0 to 100 keeps the sweep within 0 to 270.
        final float sweepAngle = newValue / 100.0f * 270.0f;
        // The sweep is split into four 90 degree spans, measured from the arc's ends and from its
        // top. Each span places the thumb with cos and sin of its offset, around centre 257.5 with
        // radius 159.5. Sweep 0 gives about (144.7, 370.3), the lower left, and 135 gives (257.5,
        // 98), the top.
        if (sweepAngle < 45.0f) {
            final double toRadians = Math.toRadians(45.0f - sweepAngle);
            this.thumbX = (float)(257.5 - 159.5 * Math.cos(toRadians));
            this.thumbY = (float)(Math.sin(toRadians) * 159.5 + 257.5);
        }
        else if (sweepAngle >= 45.0f && sweepAngle < 135.0f) {
            final double toRadians2 = Math.toRadians(sweepAngle - 45.0f);
            this.thumbX = (float)(257.5 - 159.5 * Math.cos(toRadians2));
            this.thumbY = (float)(257.5 - 159.5 * Math.sin(toRadians2));
        }
        else if (sweepAngle >= 135.0f && sweepAngle < 225.0f) {
            final double toRadians3 = Math.toRadians(225.0f - sweepAngle);
            this.thumbX = (float)(257.5 + 159.5 * Math.cos(toRadians3));
            this.thumbY = (float)(257.5 - 159.5 * Math.sin(toRadians3));
        }
        else {
            final double toRadians4 = Math.toRadians(sweepAngle - 225.0f);
            this.thumbX = (float)(257.5 + 159.5 * Math.cos(toRadians4));
            this.thumbY = (float)(Math.sin(toRadians4) * 159.5 + 257.5);
        }
        // The percent is recomputed from the angle, which gives back newValue: 135 / 270 * 100 =
        // 50.
        this.valueText = this.formatter.format(sweepAngle / 270.0f * 100.0f);
        this.sweepAngle = sweepAngle;
        this.value = newValue;
        this.invalidate();
    }

    public final void setTouchListener(final Callback touchListener) {
        this.touchListener = touchListener;
    }
    
    public final void setValueListener(final ValueListener valueListener) {
        this.valueListener = valueListener;
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Both arcs share the same box, start and sweep. The blurred solid stroke of width 8 is
        // drawn first, then the narrower gradient stroke of width 6 over it.
        canvas.drawArc(this.arcBounds, 135.0f, this.sweepAngle, false, this.progressPaint);
        canvas.drawArc(this.arcBounds, 135.0f, this.sweepAngle, false, this.highlightPaint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The label's top left corner sits 40 base units above and left of the thumb, and both
            // coordinates are then scaled by scaleX.
            this.valueLabel.setX((this.thumbX - 40.0f) * this.scaleX);
            this.valueLabel.setY((this.thumbY - 40.0f) * this.scaleX);
            this.valueLabel.setText(this.valueText + "%");
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With touch off, the event is still consumed and nothing changes.
        if (!this.touchEnabled) {
            return true;
        }
        final int[] location = new int[2];
        this.getLocationInWindow(location);
        final int windowX = location[0];
        final int windowY = location[1];
        // The touch point and the centre are both in window coordinates, so the angle is taken
        // around the middle of the view, not around arcBounds.
        final int centerX = location[0] + this.getWidth() / 2;
        final int centerY = location[1] + this.getHeight() / 2;
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        final float touchX = windowX + x;
        final float touchY = windowY + y;
        float sweepAngle = 0.0f;
        // Angle of the touch point measured from the arc start (bottom left), in degrees
        float angle;
        if (touchX != centerX) {
            if (touchX < centerX) {
                if (touchY < centerY) {
                    // 57.29577951308232 is degrees per radian. Left of the centre, the angle runs
                    // from 45 at the centre's level up to 135 straight above, and down to -45
                    // straight below. A touch 45 degrees up-left gives 45 + 45 = 90.
                    angle = 45.0f + (float) (57.29577951308232 * Math.atan((centerY - touchY) / (centerX - touchX)));
                }
                else {
                    angle = 45.0f;
                    if (centerY != touchY) {
                        angle = 45.0f - (float) (57.29577951308232 * Math.atan((touchY - centerY) / (centerX - touchX)));
                    }
                }
            }
            else {
                angle = sweepAngle;
                if (centerX != touchX) {
                    if (touchY < centerY) {
                        // Right of the centre, the angle runs from 135 straight above, through 225
                        // at the centre's level, to 315 straight below. A touch 45 degrees
                        // down-right gives 225 + 45 = 270, the arc's end.
                        angle = 135.0f + (float) (57.29577951308232 * Math.atan((touchX - centerX) / (centerY - touchY)));
                    }
                    else {
                        angle = 225.0f;
                        if (centerY != touchY) {
                            angle = 225.0f + (float) (57.29577951308232 * Math.atan((touchY - centerY) / (touchX - centerX)));
                        }
                    }
                }
            }
        }
        else {
            // A touch exactly on the vertical centre line is the top of the arc above the centre,
            // and the middle of the bottom gap otherwise.
            angle = touchY < centerY ? 135.0f : 315.0f;
        }
        // Touches just past either end of the arc, within 20 degrees into the bottom gap, snap to
        // that end. Touches deeper in the gap, such as 315 straight below, are ignored but still
        // consumed.
        if (angle < 0.0f && angle > -20.0f) {
            sweepAngle = 0.0f;
        }
        else if (angle > 270.0f && angle < 290.0f) {
            sweepAngle = 270.0f;
        }
        else {
            sweepAngle = angle;
            if (angle < -20.0f) {
                return true;
            }
            sweepAngle = angle;
            if (angle > 290.0f) {
                return true;
            }
        }
        if (sweepAngle < 45.0f) {
            final double toRadians = Math.toRadians(45.0f - sweepAngle);
            this.thumbX = (float)(257.5 - 159.5 * Math.cos(toRadians));
            this.thumbY = (float)(Math.sin(toRadians) * 159.5 + 257.5);
        }
        else if (sweepAngle >= 45.0f && sweepAngle < 135.0f) {
            final double toRadians2 = Math.toRadians(sweepAngle - 45.0f);
            this.thumbX = (float)(257.5 - 159.5 * Math.cos(toRadians2));
            this.thumbY = (float)(257.5 - 159.5 * Math.sin(toRadians2));
        }
        else if (sweepAngle >= 135.0f && sweepAngle < 225.0f) {
            final double toRadians3 = Math.toRadians(225.0f - sweepAngle);
            this.thumbX = (float)(257.5 + 159.5 * Math.cos(toRadians3));
            this.thumbY = (float)(257.5 - 159.5 * Math.sin(toRadians3));
        }
        else {
            final double toRadians4 = Math.toRadians(sweepAngle - 225.0f);
            this.thumbX = (float)(257.5 + 159.5 * Math.cos(toRadians4));
            this.thumbY = (float)(Math.sin(toRadians4) * 159.5 + 257.5);
        }
        // The percent is truncated, so 200 degrees gives 74.07 and shows 74. The label text is set
        // here, so the next draw shows it even after actions the switch otherwise ignores.
        this.valueText = this.formatter.format((int)(sweepAngle / 270.0f * 100.0f));
        // Down only moves the arc and calls onDone. Move updates value without any callback. Up
        // updates value and reports it as a string.
        switch (motionEvent.getAction()) {
            // Other actions, such as cancel or extra pointers, leave the angle and the value as
            // they were.
            default: {
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                this.sweepAngle = sweepAngle;
                this.value = (int)(sweepAngle / 270.0f * 100.0f);
                this.invalidate();
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                this.sweepAngle = sweepAngle;
                this.invalidate();
                if (this.touchListener != null) {
                    this.touchListener.onDone();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                this.sweepAngle = sweepAngle;
                this.invalidate();
                // The same truncated value is stored and sent as text, so 270 degrees gives "100".
                this.value = (int)(sweepAngle / 270.0f * 100.0f);
                if (this.valueListener != null) {
                    this.valueListener.onValue(String.valueOf(this.value));
                }
                return true;
            }
        }
    }
}
