/*
 * Shows a dial timer: dragging the outer ring sets 0 to 120 minutes, drawn as a 0 to 270° arc, and
 * the inner area acts as buttons that pick on mode, off mode or reset by touch angle. The arc and
 * the minute drag work only while one mode is active. applyState loads a mode and a minute count
 * from a Range whose start is the mode and whose end is the minutes. Each released gesture reports
 * a new Range holding the chosen action, the minutes and whether the gesture was a button tap.
 * Geometry is scaled by the horizontal factor read from shared preferences.
 */
package com.melvonix.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TimerFrame extends RelativeLayout {

    /**
     * Degrees of arc drawn clockwise from 135°; 270 stands for the full 120 minutes.
     */
    private float sweepAngle;
    /**
     * Dial centre and outer radius at scale 1, in local pixels; the attribute constructor
     * multiplies all three by scaleX.
     */
    private float centerX = 257.5f;
    private float centerY = 257.5f;
    private float radius = 175;
    private float scaleX;
    private float scaleY;

    private RectF arcBounds;

    private Paint arcPaint;
    private Paint highlightPaint;

    /**
     * The first colour fills the blurred arc; both colours form the highlight line's sweep
     * gradient.
     */
    private int[] gradientColors = new int[] { 0xFF1155AA, 0xFFDDDDDD };

    private TextView ghostText;
    private TextView timeText;
 	private ValueListener timerListener;
    private ResultListener progressListener;

    private ImageView backgroundView;
    private ImageView onView;
    private ImageView offView;

    /**
     * Minutes derived from the arc, 0 to 120 after a touch; shown with three digits, so 5 reads as
     * 005.
     */
    private int minutes = 0;
    DecimalFormat timeFormat = new DecimalFormat("000");
    /**
     * Set once the current gesture lands in the inner button area and held until ACTION_UP or
     * ACTION_CANCEL; while set, the ring drag and the arc are suppressed.
     */
    boolean cancelled = false;
    /**
     * Last button action: −1 none yet, 0 off mode, 1 on mode, 2 reset. It survives between
     * gestures, so an UP that picks no button reports the earlier value.
     */
    int pendingAction = -1;
    
    /**
     * Minutes shown again when a mode button is switched on.
     */
    private int savedMinutes = 0;
    
    /**
     * At most one of the two is true at a time; both false means the timer is off.
     */
    private boolean onState;
    private boolean offState;
    
    MaskFilter blurFilter;
    
    /**
     * Only the attribute constructor sets this, so an instance built with the one-argument
     * constructor ignores every touch and, with both states false, draws no arc.
     */
    private boolean enabled;
    
    public TimerFrame(Context context) {
        super(context);
    }
    
    public TimerFrame(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        // A layout without a background skips onDraw unless drawing is asked for.
        setWillNotDraw(false);

        arcPaint = new Paint(Paint.DITHER_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(gradientColors[0]);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        
        blurFilter = new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
        
        arcPaint.setStrokeWidth(6);
        arcPaint.setMaskFilter(blurFilter);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setColor(0xBBFFFFFF);

        highlightPaint.setStrokeWidth(2);
        highlightPaint.setStyle(Paint.Style.STROKE);
        
        enabled = true;
        
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_group), Context.MODE_PRIVATE);
		scaleX = sp.getFloat(context.getString(R.string.xscale), 1f);
		scaleY = sp.getFloat(context.getString(R.string.yscale), 1f);
		
		// At scale 1 this is a 345 px square from 85 to 430, centred on 257.5 like centerX and
		// centerY, which gives the arc a 172.5 px radius.
		arcBounds = new RectF(85 * scaleX, 85 * scaleX, 430 * scaleX, 430 * scaleX);
		
		centerX *= scaleX;
		centerY *= scaleX;
		radius *= scaleX;
		// Built after scaling so the gradient turns around the scaled centre; a SweepGradient runs
		// clockwise from 3 o'clock through the listed colours.
		highlightPaint.setShader(new SweepGradient(centerX, centerY, gradientColors, null));

        // background
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // One params object serves all five children, so each fills the frame with its content
        // centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        backgroundView = new ImageView(context);
        backgroundView.setLayoutParams(params);
        backgroundView.setBackgroundColor(0x00);
        backgroundView.setScaleType(ScaleType.FIT_CENTER);
        backgroundView.setImageResource(R.drawable.timer_off);
        
        addView(backgroundView);

        // on
        onView = new ImageView(context);
        onView.setLayoutParams(params);
        onView.setBackgroundColor(0x00);
        onView.setImageResource(R.drawable.timer_button_frame);
        onView.setScaleType(ScaleType.FIT_CENTER);
        onState = false;
        
        addView(onView);
        
        // off
        offView = new ImageView(context);
        offView.setLayoutParams(params);
        offView.setBackgroundColor(0x00);
        offView.setScaleType(ScaleType.FIT_CENTER);
        offView.setImageResource(R.drawable.timer_button_frame);
        offState = false;
        
        addView(offView);

        // ghost text
        Typeface digitalType = Typeface.createFromAsset(context.getAssets(), "digital.ttf");
        
        // createFromAsset needs digital.ttf among the assets. The ghost text shares font, size and
        // centring with timeText and is added before it, so the faint 888 lies under the live
        // digits.
        ghostText = new TextView(context);
        ghostText.setLayoutParams(params);
        ghostText.setTextColor(0x55BBBBBB);
        ghostText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        ghostText.setTypeface(digitalType);
        ghostText.setGravity(Gravity.CENTER);
        ghostText.setText("888");
        
        addView(ghostText);
        
        // text
        timeText = new TextView(context);
        timeText.setLayoutParams(params);
        timeText.setTypeface(digitalType);
        timeText.setText("");
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setGravity(Gravity.CENTER);
        
        addView(timeText);
    }
    
    public final void applyState(Range r) {
    	
    	float angle = 0;
    	
    	// The Range start is the mode (0 off, 1 on) and its end is the minutes; 60 minutes gives
    	// 60 / 120 × 270 = 135°, half the dial.
    	minutes = r.getEnd();
    	// The mode switch shows savedMinutes, so it follows what the box reported.
    	savedMinutes = minutes;
    	
    	int mode = r.getStart();
    	
    	angle = minutes / 120f * 270;
    	
    	// With positive minutes and a mode other than 0 or 1, only the digits and sweepAngle
    	// change; the buttons and both states stay as they were.
    	if (minutes > 0) {
        	timeText.setText(timeFormat.format(minutes));
    		
    		switch (mode) {
    		case 0x00:
                offView.setImageResource(R.drawable.timer_button_frame_off);
    			offState = true;
    			
    			onView.setImageResource(R.drawable.timer_button_frame);
    			onState = false;
    			
                backgroundView.setImageResource(R.drawable.timer_on_off);
    			break;
    		case 0x01:
                onView.setImageResource(R.drawable.timer_button_frame_on);
                onView.setTag(true);
                
                offView.setImageResource(R.drawable.timer_button_frame);
    			onState = true;
    			
    			offState = false;
    			
                backgroundView.setImageResource(R.drawable.timer_on_off);
    			break;
    		}
    	} else {
            offView.setImageResource(R.drawable.timer_button_frame);
            offState = false;
            
            onView.setImageResource(R.drawable.timer_button_frame);
            onState = false;
    		
    		sweepAngle = 0;
    		
            backgroundView.setImageResource(R.drawable.timer_off);
            timeText.setText("");
    	}
    	
    	sweepAngle = angle;

		invalidate();
    }

    public final void setTimerListener(ValueListener callback) {
        this.timerListener = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn during a button tap or while both modes are off. Children are drawn
        // after onDraw, so the arc lies beneath the images and digits; the blurred solid stroke
        // goes first and the gradient line over it.
        if (!cancelled && (offState || onState)) {
            canvas.drawArc(this.arcBounds, 135, sweepAngle, false, arcPaint);
            canvas.drawArc(this.arcBounds, 135, sweepAngle, false, highlightPaint);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// The method returns true even when disabled, so the view still takes the whole gesture.
    	if (enabled) {
	        float x = event.getX();
	        float y = event.getY();
	        
	        Log.d("TimerFrame", "touched location is " + String.valueOf(x) + "," + String.valueOf(y));
	        
	        int w = this.getWidth();
	        int h = this.getHeight();
	        
	        Log.d("TimerFrame", "View size is " + String.valueOf(this.getWidth()) + "," + String.valueOf(this.getHeight()));
	
	        float xHypo = x - w / 2;
	        float yHypo = y - h / 2;
	
	        double distHypo = Math.sqrt(Math.pow(xHypo, 2) + Math.pow(yHypo, 2)) * scaleX;
	        
	        // radius is already scaled, so at scale 1 the threshold is 175 − 60 = 115. Any event
	        // inside it turns the whole gesture into a button tap, and so does a DOWN inside the
	        // wider 155 below, before minutes can follow the touch.
	        if ((radius * scaleX - 60) > distHypo
	                || (event.getAction() == MotionEvent.ACTION_DOWN && (radius * scaleX - 20) > distHypo)) {
	            cancelled = true;
	        }
	        
	        Log.d("TimerFrame", "Distance is " + String.valueOf(distHypo));
	        
	        // angle of the touch point around the dial centre
	        float angle;
	
	        // Touch angle a corresponds to drawArc angle 135 + a: 0 at the lower left, 45 at the
	        // left, 135 at the top, 225 at the right, 315 at the bottom; 57.2957… turns radians
	        // into degrees. A touch 100 px left of and 100 px above the centre gives 135 − atan(1)
	        // = 90, and one 100 px right and 100 px below gives 270. A touch exactly level with or
	        // in line with the centre gets 0.
	        if (x != centerX) {
	            if (x < centerX) {
	                if (y < centerY) {
	                    angle = 135 - (float) (Math.atan((centerX - x) / (centerY - y)) * 57.29577951308232);
	                } else if (centerY != y) {
	                    angle = 45 - (float) (Math.atan((y - centerY) / (centerX - x)) * 57.29577951308232);
	                } else {
	                    angle = 0;
	                }
	            } else if (centerX != x) {
	                if (y < centerY) {
	                    angle = (float) (Math.atan((x - centerX) / (centerY - y)) * 57.29577951308232) + 135;
	                } else if (centerY != y) {
	                    angle = (float) (Math.atan((y - centerY) / (x - centerX)) * 57.29577951308232) + 225;
	                } else {
	                    angle = 0;
	                }
	            } else {
	                angle = 0;
	            }
	        } else {
	            angle = 0;
	        }
	        Log.d("TimerFrame", "angle is " + String.valueOf(angle));
	
	        if (!cancelled && (onState || offState)) {
	        	Log.d("TimerFrame", "adjust angle value");
	
	        	// Angles beyond the arc ends are pinned, −45..0 to 0 and 270..315 to 270, then
	        	// scaled to minutes: 90° gives (90 / 270) × 120 = 40, and 270° gives 120.
	        	if (angle < 0) {
	        		angle = 0;
	        	} else if (angle > 270) {
	        		angle = 270;
	        	}
	
	        	minutes = (int) ((angle / 270f) * 120);
	        }
	
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                // A DOWN in the inner area starts a button tap; otherwise, with a mode active,
	                // the arc and digits jump to the touch, but savedMinutes and progressListener
	                // wait for MOVE or UP.
	                if ((radius * scaleX - 20) > distHypo) {
	                    cancelled = true;
	                } else if (onState || offState) {
	                    sweepAngle = angle;
	                    
	                    timeText.setText(timeFormat.format(minutes));
	                    timeText.setTextColor(0xFFFFFFFF);
	                    
	                    invalidate();
	                }
	
	                break;
	            case MotionEvent.ACTION_MOVE:
	                if (!cancelled && (onState || offState)) {
	                    sweepAngle = angle;
	                    
	                    // Each drag step commits savedMinutes, so switching modes later shows the
	                    // dragged value.
	                    savedMinutes = minutes;
	                    
	                    timeText.setText(timeFormat.format(minutes));
	                    timeText.setTextColor(0xFFFFFFFF);
	                    
	                    invalidate();
	                    
	                    if (progressListener != null) {
	                    	progressListener.onResult(minutes);
	                    }
	                }
	                break;
	            case MotionEvent.ACTION_UP:
	                // Releasing a drag leaves its minutes on screen and in savedMinutes; the only
	                // callback is the timerListener report below.
	                if (!cancelled && (offState || onState)) {
	                    sweepAngle = angle;
	
	                    savedMinutes = minutes;
	                    
	                    timeText.setText(timeFormat.format(savedMinutes));
	                    
	                    invalidate();
	
	                } else if (cancelled) {
	                    // Angles here are unclamped, −45 to 315: the bottom (under 10 or over 250)
	                    // means reset, 135 to 250 (top round to right) means off, and 10 to 135
	                    // (lower left round to top) means on. Exactly 10, 135 or 250 matches none,
	                    // so pendingAction keeps its earlier value.
	                    if (angle < 10 || angle > 250) {
	                        Log.d("TimerFrame", "Touched Cancel");
	                        pendingAction = 2;
	                    } else if (angle > 135 && angle < 250) {
	                        Log.d("TimerFrame", "Touched Off");
	                        pendingAction = 0;
	                    } else if (angle > 10 && angle < 135) {
	                        Log.d("TimerFrame", "Touched On");
	                        pendingAction = 1;
	                    }
	                    
	                    switch (pendingAction) {
	                    case 0x00:
	                    	// Tapping off while already in off mode turns the timer off and is
	                    	// reported as a reset (2); otherwise off mode replaces on mode and
	                    	// shows savedMinutes.
	                    	if (offState) {
	                    		offView.setImageResource(R.drawable.timer_button_frame);
	                            offState = false;
	                            
	                            backgroundView.setImageResource(R.drawable.timer_off);
	                            
	                            sweepAngle = 0;
	                            
	                            minutes = 0;
	                            savedMinutes = 0;  
	                            
	                            timeText.setText("");
	                            
	                            pendingAction = 0x02;
	                    	} else {
	                    		offView.setImageResource(R.drawable.timer_button_frame_off);
	                            onView.setImageResource(R.drawable.timer_button_frame);
	                            
	                            offState = true;
	                            onState = false;
	                            
	                            backgroundView.setImageResource(R.drawable.timer_on_off);
	                            
	                            timeText.setText(timeFormat.format(savedMinutes));
	                    	}
	                        
	                        break;
	                    case 0x01:
	                        // Same toggle as the off case, for the on button.
	                        if (onState) {
	                            onView.setImageResource(R.drawable.timer_button_frame);
	                            onState = false;
	                            
	        					backgroundView.setImageResource(R.drawable.timer_off);
	        					
	        					sweepAngle = 0;
	        					
	        					minutes = 0;
	        					savedMinutes = 0;  
	        					
	        					timeText.setText("");
	        					
	        					pendingAction = 0x02;
	                        } else {
	                            onView.setImageResource(R.drawable.timer_button_frame_on);
	                            offView.setImageResource(R.drawable.timer_button_frame);
	                            
	                            onState = true;
	                            offState = false;
	                            
	                            backgroundView.setImageResource(R.drawable.timer_on_off);
	                            
	                            timeText.setText(timeFormat.format(savedMinutes));
	                        }
	
	                        break;
	
	                    // Clears both modes and all minute state, reaching the same end state as
	                    // applyState with zero minutes.
	                    case 2:
	                    	offView.setImageResource(R.drawable.timer_button_frame);
	                        offState = false;
	                        
	                        onView.setImageResource(R.drawable.timer_button_frame);
	                        onState = false;
	                        
	                        sweepAngle = 0;
	                        
	                        minutes = 0;
	                        savedMinutes = 0;    
	                        
	                        backgroundView.setImageResource(R.drawable.timer_off);
	                        
	                        timeText.setText("");
	                        
	                        break;
	                    }
	                }
	
	                // Every release is reported, a plain drag included, as start = pendingAction,
	                // end = minutes and selected = cancelled; after a mode is switched off or
	                // reset, minutes is already 0.
	                if (timerListener != null) {
	                	Range r = new Range(pendingAction, minutes);
	                	r.selected = cancelled;
	                	
	                    timerListener.onValue(r);
	                }
	
	                invalidate();
	                // Cleared only after the report has read it, so selected still tells whether
	                // this gesture was a button tap.
	                cancelled = false;
	                break;
	            case MotionEvent.ACTION_CANCEL:
	                // A gesture taken over by the parent reports nothing; the next one starts afresh.
	                cancelled = false;
	                break;
	        }
    	}
    	
        return true;
    }

}
