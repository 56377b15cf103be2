/*
 * Draws the left-hand status panel: a background image, then one readout chosen by
 * MainActivity.topleft_type, composed from digit, point, colon, icon, label and unit bitmaps.
 * Values, language and unit come from static MainActivity fields read on each onDraw. Most images
 * are decoded on a mode's first frame behind a per-mode counter and then reused. The workout time
 * can also blink: while MainActivity.lflash is 1, the hide counter alternates frames that show and
 * omit the digits.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class Topleft extends View {


	private final int x = 224;
	private final int y = 121;
	private int INCLINE=0;
	private int WORKOUT=0;
	private int PULSE=0;
	private int DISTANCE=0;
	private int hide=0;
	private int SPEED=0;
	Bitmap topleft;
	Bitmap point;
	Bitmap speed_icon ;
	Bitmap speed_kmh;
	Bitmap speed_mph;
	Bitmap time_icon,time_word;
	Bitmap incline_icon,incline_pa,pace_icon,incline_word,pace_word;
	Bitmap distance_icon,distance_word,distance_km,distance_ml;
	Bitmap pulse_icon,pulse_word;
	Bitmap pulse_bmp;
	Bitmap speed_word;
	Bitmap time_colon;

	/**
	 * Digit glyphs for values 0–9; every index computed in onDraw must stay within that range.
	 */
	Bitmap[] number = {			
			decodeFile(R.drawable.top_icon_number_0),
			decodeFile(R.drawable.top_icon_number_1),
			decodeFile(R.drawable.top_icon_number_2),
			decodeFile(R.drawable.top_icon_number_3),
			decodeFile(R.drawable.top_icon_number_4),
			decodeFile(R.drawable.top_icon_number_5),
			decodeFile(R.drawable.top_icon_number_6),
			decodeFile(R.drawable.top_icon_number_7),
			decodeFile(R.drawable.top_icon_number_8),
			decodeFile(R.drawable.top_icon_number_9),
	};

	/**
	 * Decodes a resource in RGB_565, with no alpha. An IOException while reading or closing the
	 * stream gives null.
	 */
	public Bitmap decodeFile(int filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable=true;
		opt.inInputShareable=true;
		try (InputStream in = getResources().openRawResource(filePath)) {
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Unlike the right panel, the speed icon and unit images are decoded here, so the speed branch
	 * only has to load its label.
	 */
	public Topleft(Context context) {
		super(context);
		topleft=decodeFile(R.drawable.run_top_left);
		point=decodeFile(R.drawable.top_icon_number_speed);	
		speed_icon=decodeFile(R.drawable.speed_icon);	
		speed_kmh=decodeFile(R.drawable.speed_kmh);
		speed_mph=decodeFile(R.drawable.speed_mph);
	}
	// True when the pixel at (X, Y) is fully transparent
	public boolean Move(int X, int Y) {
		// getPixel throws IllegalArgumentException for coordinates outside topleft, so X and Y
		// must lie within the background's bounds.
		int rgb = topleft.getPixel(X, Y);
		return (rgb & 0xff000000) == 0x00000000;
	}
	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(topleft, 0, 0, null);
	
		if(MainActivity.topleft_type == MainActivity.CONST_WORKOUT)
		{
			// Load-once guard: the workout images are decoded with the language in effect on the
			// first workout frame and kept afterwards.
			if(WORKOUT==0){
		 time_icon=decodeFile(R.drawable.workouttime_icon);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 time_word=decodeFile(R.drawable.workouttime_chinese);
			}else{
				 time_word=decodeFile(R.drawable.workouttime);
			}
			time_colon=decodeFile(R.drawable.top_icon_number_workouttime_colon);
			WORKOUT++;
			}
			c.drawBitmap(time_icon, 185, 22, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(time_word, 53, 105, null);
			}else{
				c.drawBitmap(time_word, 36, 103, null);
			}
			
			// While flashing, the time digits are drawn only on every other frame
			if(MainActivity.lflash==1&&hide%2==0){
				// An even counter means this frame omits the digits. The increment makes the next
				// flashing frame odd, so that frame draws them.
				hide++;
				// The counter is only reset here, after the increment, so it runs 0 to 100 and
				// then returns to 0 instead of growing without bound.
				if(hide>=100){
					hide=0;
				}
			}else if(MainActivity.lflash==1&&hide%2!=0){
				// Odd counter: draws the time and moves the counter back to even so the next
				// flashing frame hides it. Example: 3 minutes 42 seconds draws 0, 3, colon, 4, 2.
				hide++;
				c.drawBitmap(number[(int) MainActivity.minius/10], 68, 58, null);
				c.drawBitmap(number[(int) MainActivity.minius%10], 93, 58, null); 
				c.drawBitmap(time_colon, 120, 58, null);
				c.drawBitmap(number[(int) MainActivity.seconds/10], 129, 58, null); 
				c.drawBitmap(number[(int) MainActivity.seconds%10], 155, 58, null); 
			}else{
			
				 // Without flashing, the time is drawn on every frame and hide is left unchanged,
				 // so a later flash resumes from whatever parity was stored.
				 c.drawBitmap(number[(int) MainActivity.minius/10], 68, 58, null);
					c.drawBitmap(number[(int) MainActivity.minius%10], 93, 58, null); 
					c.drawBitmap(time_colon, 120, 58, null);
					c.drawBitmap(number[(int) MainActivity.seconds/10], 129, 58, null); 
					c.drawBitmap(number[(int) MainActivity.seconds%10], 155, 58, null); 
			}
		}
		else if(MainActivity.topleft_type== MainActivity.CONST_SPEED){
			// Only the speed label depends on language, so it alone is loaded lazily here.
			if(SPEED==0){
				if(MainActivity.LAN==MainActivity.LAN_CN){
			 speed_word=decodeFile(R.drawable.speed_chinese);
				}else{
			 speed_word=decodeFile(R.drawable.speed);
				}
				
			SPEED++;	
			}
			c.drawBitmap(speed_icon, 126, 21, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			c.drawBitmap(speed_word, 69, 105, null);
			}else{
				c.drawBitmap(speed_word, 70, 103, null);
			}
			// One-decimal layout: 123 draws 1, 2, point, 3. For values under 100 the hundreds
			// digit is skipped, but the tens digit is always drawn.
			if(MainActivity.Speed>=100){
				c.drawBitmap(number[MainActivity.Speed/100], 40, 58, null);
			}
			c.drawBitmap(number[MainActivity.Speed%100/10], 68, 58, null);
			c.drawBitmap(point, 97, 58, null);
			c.drawBitmap(number[MainActivity.Speed%10], 105, 58, null);
			if(MainActivity.UNIT==MainActivity.CONST_METRIC){
				 c.drawBitmap(speed_kmh, 134, 78, null);
			 }else {
				 c.drawBitmap(speed_mph, 134, 78, null);
			}	
		}
		else if(MainActivity.topleft_type == MainActivity.CONST_DISTANCE){
			// The left panel uses its own distance icon variant, loaded with the label and unit
			// images on the first distance frame.
			if(DISTANCE==0){
				 distance_icon=decodeFile(R.drawable.distance_icon_left);
				if(MainActivity.LAN==MainActivity.LAN_CN){
					 distance_word=decodeFile(R.drawable.distance_chinese);
				}else{
				 distance_word=decodeFile(R.drawable.distance);
				}
				
				 distance_km=decodeFile(R.drawable.distance_km);
				 distance_ml=decodeFile(R.drawable.distance_ml);
				DISTANCE++;
			}
			c.drawBitmap(distance_icon, 162, 25, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
				c.drawBitmap(distance_word, 69, 105, null);
			}else{
				c.drawBitmap(distance_word, 56, 103, null);
			}			
			// Same one-decimal format as speed, placed further right: 87 draws 8, point, 7.
			if(MainActivity.Distance>=100){
				c.drawBitmap(number[MainActivity.Distance/100], 68, 58, null);
			}
			c.drawBitmap(number[MainActivity.Distance%100/10], 95, 58, null);
			c.drawBitmap(point, 122, 58, null);
			c.drawBitmap(number[MainActivity.Distance%10], 132, 58, null);
			if(MainActivity.UNIT==MainActivity.CONST_METRIC){
				 c.drawBitmap(distance_km, 160, 78, null);
			}else {
				c.drawBitmap(distance_ml, 160, 78, null);
			}	
		}else 	if(MainActivity.topleft_type == MainActivity.CONST_PULSE){
			if(PULSE==0){
			 pulse_icon=decodeFile(R.drawable.pulse_icon);	
				if(MainActivity.LAN==MainActivity.LAN_CN){
					pulse_word=decodeFile(R.drawable.pulse_chinese);
				}else{
			     pulse_word=decodeFile(R.drawable.pulse);
				}
			 pulse_bmp=decodeFile(R.drawable.bpm);
			 PULSE++;
			}
			c.drawBitmap(pulse_icon, 179, 24, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(pulse_word, 69, 105, null);
			}else{
				 c.drawBitmap(pulse_word, 81, 103, null);
			}			
			// Leading zeros are suppressed: 98 draws 9 and 8, and 7 draws only 7.
			if(MainActivity.Pulse>=100){
			 c.drawBitmap(number[MainActivity.Pulse/100], 60, 58, null);
			}
			if(MainActivity.Pulse>=10){
			 c.drawBitmap(number[MainActivity.Pulse%100/10], 88, 58, null);
			}
			 c.drawBitmap(number[MainActivity.Pulse%10], 115, 58, null);
			 c.drawBitmap(pulse_bmp,147, 80, null);	
		
		}else   if(MainActivity.topleft_type == MainActivity.CONST_INCLINE){
			if(INCLINE==0){
				pace_icon=decodeFile(R.drawable.pace_icon2);	
				pace_word=decodeFile(R.drawable.pace_min_speed);	
			 incline_pa=decodeFile(R.drawable.pa);
			 incline_icon=decodeFile(R.drawable.incline_icon);
				if(MainActivity.LAN==MainActivity.LAN_CN){
					incline_word=decodeFile(R.drawable.incline_chinese);
				}else{
			     incline_word=decodeFile(R.drawable.incline);
				}
			
			 INCLINE++;
			}
			// When haoto is set, the Incline value is shown as a pace with one decimal place, for
			// example 65 as 6, point, 5.
			if(MainActivity.haoto){
			 c.drawBitmap(pace_icon, 195, 15, null);
			 c.drawBitmap(pace_word, 46, 103, null);
			 if(MainActivity.Incline>=100){
			c.drawBitmap(number[MainActivity.Incline/100], 78, 58, null);
			 }
			c.drawBitmap(number[MainActivity.Incline%100/10], 105, 58, null);
			c.drawBitmap(point, 132, 58, null);
			c.drawBitmap(number[MainActivity.Incline%10], 142, 58, null);
		 }
		 else {		
			 c.drawBitmap(incline_icon, 184, 20, null);
			// Both language labels are drawn at the same position in this readout.
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(incline_word, 73, 103, null);
			}else{
				 c.drawBitmap(incline_word, 73, 103, null);
			}
			 // A fixed 1 stands for the tens place, so 10 to 19 show two digits and values below
			 // 10 show only the units digit.
			 if(MainActivity.Incline >=10){
			 c.drawBitmap(number[1],88, 58, null);
			 }
			 c.drawBitmap(number[MainActivity.Incline%10], 115, 58, null);		 
			c.drawBitmap(incline_pa, 147, 80, null);
			 }
			
		}		
	   }
			
	
	
}
