/*
 * Draws the right-hand status panel: a background image, then one readout picked by
 * MainActivity.topright_type (workout time, speed, distance, pulse, or incline/pace). Each readout
 * is built from a table of digit bitmaps, with a point or colon glyph and icon, label and unit
 * images. All values, modes, language and unit settings are read from static fields of
 * MainActivity on every onDraw. The images for each readout are decoded lazily on its first frame,
 * guarded by a per-mode counter, and then reused.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class TopRight extends View {

	private final int x = 729;
	private final int y = 121;
	private int INCLINE=0;
	private int WORKOUT=0;
	private int PULSE=0;
	private int SPEED=0;
	private int DISTANCE=0;
	Bitmap time_icon,time_word,point;
	Bitmap incline_icon,incline_pa,pace_icon,incline_word,pace_word;
	Bitmap pulse_word;
	Bitmap speed_word;
	Bitmap distance_word;
	Bitmap speed_icon ;
	Bitmap pulse_icon ;
	Bitmap speed_kmh;
	Bitmap speed_mph;
	Bitmap pulse_bmp;
	Bitmap time_colon;
	/**
	 * Digit glyphs indexed by value 0–9. Every readout composes its numbers from this table, so
	 * each computed index has to fall in that range.
	 */
	public Bitmap[] number = {			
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
	Bitmap topright;
	Bitmap distance_km;
	Bitmap distance_ml;
	Bitmap distance_icon;


	/**
	 * Opens the resource's raw bytes and decodes them in RGB_565. Try-with-resources closes the
	 * stream, and an IOException gives null.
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
	 * Only the background, the decimal point and the distance images are decoded up front. The
	 * other readouts load theirs on first use. distance_word starts as the English label and is
	 * replaced on the first distance frame.
	 */
	public TopRight(Context context) {
		super(context);
		point=decodeFile(R.drawable.top_icon_number_speed);
		topright=decodeFile(R.drawable.run_top_right);
		distance_icon=decodeFile(R.drawable.distance_icon_right);
		distance_word=decodeFile(R.drawable.distance);
		distance_km=decodeFile(R.drawable.distance_km);
		distance_ml=decodeFile(R.drawable.distance_ml);

	}
	// True when the pixel at (X, Y) is fully transparent
	public boolean Move(int X, int Y) {
		// Bitmap.getPixel throws IllegalArgumentException when X or Y lies outside topright, so
		// callers must pass coordinates within its bounds.
		int rgb = topright.getPixel(X, Y);
		return (rgb & 0xff000000) == 0x00000000;
	}

	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(topright, 0, 0, null);
	
		if(MainActivity.topright_type == MainActivity.CONST_WORKOUT)
		{
			// WORKOUT works as a load-once flag: the icon, the label in the current language and
			// the colon are decoded on the first workout frame. A later LAN change therefore
			// leaves the already loaded label in place.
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
			c.drawBitmap(time_icon, 96, 22, null);
			// Minutes and seconds are each split into two digits, and the cast applies before
			// dividing. For 7 minutes 5 seconds this draws 0, 7, colon, 0, 5.
			c.drawBitmap(number[(int) MainActivity.minius/10], 140, 58, null);
			c.drawBitmap(number[(int) MainActivity.minius%10], 165, 58, null); 
			c.drawBitmap(time_colon, 192, 58, null);
			c.drawBitmap(number[(int) MainActivity.seconds/10], 201, 58, null);
			c.drawBitmap(number[(int) MainActivity.seconds%10], 227, 58, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(time_word, 206, 105, null);
			}else{
				c.drawBitmap(time_word, 186, 103, null);	
			}
		}else if(MainActivity.topright_type== MainActivity.CONST_SPEED){
			if(SPEED==0){
				if(MainActivity.LAN==MainActivity.LAN_CN){
			speed_word=decodeFile(R.drawable.speed_chinese);
			}else{
				speed_word=decodeFile(R.drawable.speed);
			}
			speed_icon=decodeFile(R.drawable.speed_icon);	
			speed_kmh=decodeFile(R.drawable.speed_kmh);
			speed_mph=decodeFile(R.drawable.speed_mph);
			SPEED++;	
			}
			c.drawBitmap(speed_icon, 46, 21, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
				c.drawBitmap(speed_word, 221, 105, null);
			}else{
				c.drawBitmap(speed_word, 210, 103, null);
			}
			// Speed is shown with one decimal place. For example, 123 draws 1, 2, the point
			// bitmap, then 3, and 45 skips the hundreds digit and draws 4, point, 5. The tens
			// digit is drawn even when it is zero, so 5 shows as 0, point, 5.
			if(MainActivity.Speed>=100){
				c.drawBitmap(number[MainActivity.Speed/100], 138, 58, null);
			}
			c.drawBitmap(number[MainActivity.Speed%100/10], 166, 58, null);
			c.drawBitmap(point, 196, 58, null);
			c.drawBitmap(number[MainActivity.Speed%10], 204, 58, null);
			// UNIT only chooses which unit label is drawn; the number itself is not converted
			// here.
			if(MainActivity.UNIT==MainActivity.CONST_METRIC){
				 c.drawBitmap(speed_kmh, 232, 78, null);
			 }else {
				 c.drawBitmap(speed_mph, 232, 78, null);
			}	
		}
		else if(MainActivity.topright_type == MainActivity.CONST_DISTANCE){
			// Distance uses the same one-decimal layout as speed, shifted right. Its icon and unit
			// images were already decoded in the constructor, so only the label is loaded here.
			if(DISTANCE==0){
				if(MainActivity.LAN==MainActivity.LAN_CN){
					distance_word=decodeFile(R.drawable.distance_chinese);
				}else{
			     distance_word=decodeFile(R.drawable.distance);
				}
				DISTANCE++;
			}
			c.drawBitmap(distance_icon, 67, 21, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			c.drawBitmap(distance_word, 221, 105, null);
			}else{
				c.drawBitmap(distance_word, 202, 103, null);
			}
			if(MainActivity.Distance>=100){
				c.drawBitmap(number[MainActivity.Distance/100], 164, 58, null);
			}
				 c.drawBitmap(number[MainActivity.Distance%100/10], 191, 58, null);
				 c.drawBitmap(point, 218, 58, null);
				 c.drawBitmap(number[MainActivity.Distance%10], 228, 58, null);
			if(MainActivity.UNIT==MainActivity.CONST_METRIC){
				 c.drawBitmap(distance_km, 256, 78, null);
			}else {
				c.drawBitmap(distance_ml, 256, 78, null);
			}
		
		}else 	if(MainActivity.topright_type == MainActivity.CONST_PULSE){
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
			c.drawBitmap(pulse_icon, 98, 24, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(pulse_word, 221, 105, null);
			}else{
				 c.drawBitmap(pulse_word, 218, 103, null);
			}			
			// Pulse is a whole number with leading zeros suppressed: 72 draws 7 and 2, 5 draws
			// only 5, and 130 draws 1, 3, 0.
			if(MainActivity.Pulse>=100){
			c.drawBitmap(number[MainActivity.Pulse/100], 144, 58, null);
			}
			if(MainActivity.Pulse>=10){
			c.drawBitmap(number[MainActivity.Pulse%100/10], 172, 58, null);
			}
			c.drawBitmap(number[MainActivity.Pulse%10], 199, 58, null);
			c.drawBitmap(pulse_bmp,231, 80, null);	
		
		}else   if(MainActivity.topright_type == MainActivity.CONST_INCLINE){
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
			// haoto switches this slot between a pace readout and the plain incline readout. The
			// pace readout formats the Incline value with one decimal place, as speed does.
			if(MainActivity.haoto){
				 c.drawBitmap(pace_icon, 107, 15, null);
				 c.drawBitmap(pace_word, 191, 103, null);
				 if(MainActivity.Incline>=100){
				c.drawBitmap(number[MainActivity.Incline/100], 174, 58, null);
				 }
				c.drawBitmap(number[MainActivity.Incline%100/10], 201, 58, null);
				c.drawBitmap(point, 228, 58, null);
				c.drawBitmap(number[MainActivity.Incline%10], 238, 58, null);
			 }else  {
			 c.drawBitmap(incline_icon, 105, 18, null);
			if(MainActivity.LAN==MainActivity.LAN_CN){
			 c.drawBitmap(incline_word, 221, 105, null);
			}else{
				 c.drawBitmap(incline_word, 207, 103, null);
			}
			 // Shows at most two digits by drawing a fixed 1 for the tens place. So 12 draws
			 // number[1] then number[2], and anything below 10 shows only its units digit.
			 if(MainActivity.Incline >=10){
			 c.drawBitmap(number[1],163, 58, null);
			 }
			 c.drawBitmap(number[MainActivity.Incline%10], 190, 58, null);		 
			c.drawBitmap(incline_pa, 222, 80, null);
			 }
			
		}
		}
	}
