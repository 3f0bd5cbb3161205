/*
 * Builds a hue picker from stacked child views: a ring image, a bulb preview, a rim image and, on
 * API 11 and later, a pointer that moves around a circle. A touch outside a small central disc
 * turns its angle into a fully saturated, full-value hue, moves the pointer there and reports the
 * colour according to the gesture phase; a touch inside the disc selects white. setColor runs the
 * same hue-to-position mapping for a colour given from outside. The attribute constructor reads
 * the scale factor from shared preferences and must run before the setters.
 */
package com.melvonix.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorFrame extends RelativeLayout {

	private Bitmap frameBitmap;
	private ImageView frameView;
	private BulbFrame bulbView;
	private ImageView pointerView;
	private ImageView rimView;
	
	private int color;
	
	/**
	 * Colour last sent to the bulb preview by setColor or setPreviewColor; a centre touch sets it
	 * to white without redrawing the bulb, and ring touches leave it alone.
	 */
	private int previewColor;
	
	private float scaleX;
	private float scaleY;
	
	/**
	 * Centre and radius are in local pixels at scale 1; the constructor multiplies all three by
	 * scaleX, so the pointer path stays a circle.
	 */
	private float centerX = 153;
	private float centerY = 153;
	
	/**
	 * Each listener is optional and null-checked: drag gets ACTION_MOVE, colour gets ACTION_UP and
	 * centre touches, and press gets ACTION_DOWN on the ring.
	 */
	private ResultListener dragListener;
	private ValueListener colorListener;
	private Callback pressListener;
	
	private float radius = 110;
	
	public final int getColor() {
		return color;
	}
	
	public final void setColor(int c) {
		color = c;
		previewColor = c;
		
		bulbView.setFrame(8 * scaleX, 8 * scaleX, previewColor, 39 * scaleX);
		
		// setX and setY need API 11, and pointerView exists only there, so older devices skip the
		// pointer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			float[] hsv = new float[3];
			Color.colorToHSV(this.color, hsv);
			
			float angle = hsv[0];
			
			float offsetX = 0;
			float offsetY = 0;
			
			// Hue 0 sits at the lower left and hue grows clockwise: 45 at the left, 135 at the
			// top, 225 at the right. At scale 1, hue 135 takes the third branch with 225 − 135 =
			// 90°, giving (153 + 0, 153 − 110) = (153, 43), which becomes the pointer's top-left
			// corner.
			if (angle < 45) {
				offsetX = (float) (centerX - (radius * Math.cos(Math.toRadians(45 - angle))));
				offsetY = (float) (centerY + (radius * Math.sin(Math.toRadians(45 - angle))));
			} else if (angle >= 45 && angle < 135) {
				offsetX = (float) (centerX - (radius * Math.cos(Math.toRadians(angle - 45))));
				offsetY = (float) (centerY - (radius * Math.sin(Math.toRadians(angle - 45))));
			} else if (angle >= 135 && angle < 225) {
				offsetX = (float) (centerX + (radius * Math.cos(Math.toRadians(225 - angle))));
				offsetY = (float) (centerY - (radius * Math.sin(Math.toRadians(225 - angle))));
			} else {
				offsetX = (float) (centerX + (radius * Math.cos(Math.toRadians(angle - 225))));
				offsetY = (float) (centerY + (radius * Math.sin(Math.toRadians(angle - 225))));
			}
			
			pointerView.setX(offsetX);
			pointerView.setY(offsetY);
		}
		
		invalidate();
	}
	
	public final void setPressListener(Callback action) {
		this.pressListener = action;
	}
	
	public final void setDragListener(ResultListener listener) {
		this.dragListener = listener;
	}
	
	public final void setColorListener(ValueListener callback) {
		this.colorListener = callback;
	}
	
	public final int getPreviewColor() {
		return previewColor;
	}
	
	/**
	 * Changes only the preview; color, the pointer and the listeners stay as they were.
	 */
	public final void setPreviewColor(int c) {
		previewColor = c;
		bulbView.setFrame(8 * scaleX, 8 * scaleX, previewColor, 39 * scaleX);
	}
	
	public ColorFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_group), Context.MODE_PRIVATE);
		scaleX = sp.getFloat(context.getString(R.string.xscale), 1f);
		scaleY = sp.getFloat(context.getString(R.string.yscale), 1f);
		
		centerX *= scaleX;
		centerY *= scaleX;
		radius *= scaleX;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Children stack in the order they are added, so the rim covers the bulb preview and the
        // pointer lies over everything.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        // color frame
        frameView = new ImageView(context);
		frameView.setLayoutParams(params);
		frameView.setImageResource(R.drawable.color_frame);
		// The cast requires color_frame to decode as a bitmap drawable; any other drawable type
		// throws here.
		frameBitmap = ((BitmapDrawable) frameView.getDrawable()).getBitmap();
		
		this.addView(frameView);
		
		// bulb view
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (53 * scaleX), (int) (71 * scaleX));
		params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		bulbView = new BulbFrame(context);
		bulbView.setLayoutParams(params2);
		
		bulbView.setStrokeWidths((int) (4 * scaleX), (int) (6 * scaleX));
		bulbView.setFrame(8f, 8 * scaleX, Color.RED, 39 * scaleX);
		
		this.addView(bulbView);
		
		// rim view
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (53 * scaleX), (int) (71 * scaleX));
		params3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		rimView = new ImageView(context);
		rimView.setLayoutParams(params3);
		rimView.setImageResource(R.drawable.bulb_border);
		
		this.addView(rimView);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// pointer view
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        pointerView = new ImageView(context);
	        // With no placement rule, the pointer sits at the top left until setColor or a touch
	        // moves it.
	        pointerView.setLayoutParams(params4);
	        pointerView.setImageResource(R.drawable.color_pointer);
			
			this.addView(pointerView);
		}
	}
	
	/**
	 * Creates no children and reads no scale, so bulbView stays null and setColor or
	 * setPreviewColor would throw; inflation from XML goes through the attribute constructor.
	 */
	public ColorFrame(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int[] location = new int[2];
		getLocationInWindow(location);
		
		int topLeftX = location[0];
		int topLeftY = location[1];
		
		int centerX = location[0] + (this.getWidth() / 2);
		int centerY = location[1] + (this.getHeight() / 2);
		
		float touchX = event.getX();
		float touchY = event.getY();
		
		float touchXOnView = topLeftX + touchX;
		float touchYOnView = topLeftY + touchY;
		
		float xHypo = touchX - this.centerX;
		float yHypo = touchY - this.centerY;
		
		double distHypo = Math.sqrt(Math.pow(xHypo, 2) + Math.pow(yHypo, 2));
		Log.d("ColorFrame", "Distance is " + String.valueOf(distHypo));
		
		// Within 60 × scaleX pixels of the stored centre, the colour becomes white and
		// colorListener hears it on every event, while the press and drag listeners stay silent.
		if ((float) distHypo < 60 * scaleX) {
			previewColor = Color.WHITE;
			this.color = Color.WHITE;
			
			if (colorListener != null) {
				colorListener.onValue(this.color);
			}
			
			invalidate();
		} else {
			float angle = 0;
			
			// hue angle of the touch point around the view centre
			if (touchXOnView != centerX) {
				// The angle is taken around the view centre in window coordinates and matches
				// setColor's layout: 45 at the left, 135 at the top, 225 at the right, 315 at the
				// bottom; 57.2957… turns radians into degrees. A touch 100 px left of and 100 px
				// above the centre gives atan(1) = 45°, plus 45 = 90. A touch exactly level with
				// or in line with the centre keeps 0.
				if (touchXOnView < centerX) {
					if (touchYOnView < centerY) {
						angle = (float) (Math.atan((centerY - touchYOnView) / (centerX - touchXOnView)) * 57.29577951308232) + 45;
					} else if (centerY != touchYOnView) {
						angle = 45 - (float) (Math.atan((touchYOnView - centerY) / (centerX - touchXOnView)) * 57.29577951308232);
					}
				} else if (centerX != touchXOnView) {
					if (touchYOnView < centerY) {
						angle = (float) (Math.atan((touchXOnView - centerX) / (centerY - touchYOnView)) * 57.29577951308232) + 135;
					} else if (centerY != touchYOnView) {
						angle = (float) (Math.atan((touchYOnView - centerY) / (touchXOnView - centerX)) * 57.29577951308232) + 225;
					}
				}
			}
			// Below-left past the diagonal gives −45..0, the same hues as 315..360.
			if (angle < 0) {
				angle += 360;
			}
			
			float offsetX = 0;
			float offsetY = 0;
			
			Log.d("TimerFrame", "angle is " + String.valueOf(angle));
			
			// Kept identical to setColor's branches, so a touched hue and a set hue place the
			// pointer alike.
			if (angle < 45) {
				offsetX = (float) (this.centerX - (radius * Math.cos(Math.toRadians(45 - angle))));
				offsetY = (float) (this.centerY + (radius * Math.sin(Math.toRadians(45 - angle))));
			} else if (angle >= 45 && angle < 135) {
				offsetX = (float) (this.centerX - (radius * Math.cos(Math.toRadians(angle - 45))));
				offsetY = (float) (this.centerY - (radius * Math.sin(Math.toRadians(angle - 45))));
			} else if (angle >= 135 && angle < 225) {
				offsetX = (float) (this.centerX + (radius * Math.cos(Math.toRadians(225 - angle))));
				offsetY = (float) (this.centerY - (radius * Math.sin(Math.toRadians(225 - angle))));
			} else {
				offsetX = (float) (this.centerX + (radius * Math.cos(Math.toRadians(angle - 225))));
				offsetY = (float) (this.centerY + (radius * Math.sin(Math.toRadians(angle - 225))));
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pointerView.setX(offsetX);
				pointerView.setY(offsetY);
			}
			
			this.color = Color.HSVToColor(new float[] {angle, 1.0f, 1.0f});
			
			Log.d("ColorFrame", "angle value is " + angle);
			Log.d("ColorFrame", "Color Hex value is " + Integer.toHexString(this.color));
			Log.d("Tracking point", "Current location is " + String.valueOf(offsetX) + "," + String.valueOf(offsetY));
			
			// color and the pointer change on every event; ACTION_CANCEL and any other action
			// notify nobody.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				if (pressListener != null) {
					pressListener.onDone();
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragListener != null) {
					dragListener.onResult(this.color);
				}
				
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				if (colorListener != null) {
					colorListener.onValue(this.color);
				}
				
				invalidate();
				break;
			}
		}
		
		// Consuming every event keeps MOVE and UP arriving after DOWN, in both branches.
		return true;
	}

}
