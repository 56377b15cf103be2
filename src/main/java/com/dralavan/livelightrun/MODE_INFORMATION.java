/*
 * Draws a fixed panel of user data from static fields on MainActivity, using a decoded
 * digit-bitmap font. The constructor decodes the language-neutral images, and the first onDraw
 * decodes the images that depend on MainActivity.LAN. Each draw then places current and goal
 * weight on the left bar, and age, height, units and a gender icon on the right bar. Every
 * position is a layout coordinate minus the x and y offsets.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class MODE_INFORMATION extends View{
	/**
	 * Indexed by decimal digit, 0 to 9. This field initializer runs after super(context), so
	 * getResources() inside decodeFile is already usable.
	 */
	public Bitmap[] weight_number = { decodeFile(R.drawable.weight_height_yearsold_number_0),decodeFile(R.drawable.weight_height_yearsold_number_1), 
									        decodeFile(R.drawable.weight_height_yearsold_number_2),decodeFile(R.drawable.weight_height_yearsold_number_3), 
									        decodeFile(R.drawable.weight_height_yearsold_number_4),decodeFile(R.drawable.weight_height_yearsold_number_5), 
									        decodeFile(R.drawable.weight_height_yearsold_number_6),decodeFile(R.drawable.weight_height_yearsold_number_7), 
									        decodeFile(R.drawable.weight_height_yearsold_number_8),decodeFile(R.drawable.weight_height_yearsold_number_9)};

	Bitmap LeftBar;
	Bitmap RightBar;
	Bitmap year;
	Bitmap userdata;
	Bitmap IWM_weight;
	Bitmap male;
	Bitmap female;
	Bitmap QS;
	/**
	 * Subtracted from every drawing position, so with y = 517 an image placed at layout y 517 is
	 * drawn at canvas y 0.
	 */
	private int x = 0, y = 517;
	/**
	 * READ goes from 0 to 1 after the first draw, which stops the language images from being
	 * decoded again.
	 */
	private int OTHER = 0,READ=0;
	Bitmap weight,point,HEIGHT,kg,lb,inch;

	/**
	 * Decodes a drawable resource as RGB_565, which stores two bytes per pixel and no alpha, and
	 * returns null if reading the stream fails.
	 */
	public Bitmap decodeFile(int filePath) {

		final BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		final Bitmap b;
		try (InputStream in = getResources().openRawResource(filePath)) {
			b = BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			return null;
		}

		return b;
	}

	public MODE_INFORMATION(Context context) {
		super(context);
		LeftBar = decodeFile(R.drawable.run_background_leftbar);
		RightBar = decodeFile(R.drawable.run_background_rightbar);
		QS = decodeFile(R.drawable.quickstart);
		// The first onDraw replaces this with the image for the current language.
		IWM_weight= decodeFile(R.drawable.run_weight_current_goal);
		weight = decodeFile(R.drawable.current_weight);
		point = decodeFile(R.drawable.weight_height_yearsold_number_kg_lb);
		kg = decodeFile(R.drawable.kg);
		lb = decodeFile(R.drawable.lb);
		inch = decodeFile(R.drawable.height_inch);
	}
	public void onDraw(Canvas c) {
		
		// language-dependent images are loaded once, on the first draw
		if(READ==0){
			if(MainActivity.LAN==MainActivity.LAN_CN){
				year = decodeFile(R.drawable.years_old_chinese);
				IWM_weight= decodeFile(R.drawable.weight_current_goal_chinese);
				userdata = decodeFile(R.drawable.userdata_chinese);
				male = decodeFile(R.drawable.male_icon_chinese);
				female = decodeFile(R.drawable.female_icon_chinese);
				HEIGHT = decodeFile(R.drawable.height_cm_chinese);
			}else{
				year = decodeFile(R.drawable.years_old);
				IWM_weight= decodeFile(R.drawable.run_weight_current_goal);
				userdata = decodeFile(R.drawable.run_user_data);
				male = decodeFile(R.drawable.run_male_icon);
				female = decodeFile(R.drawable.run_female_icon);
				HEIGHT = decodeFile(R.drawable.height_cm);
			}
			READ++;
		}
		c.drawBitmap(LeftBar, 0 - x, 517 - y,null);
		
		// Weight is kept in tenths and drawn with a point before the last digit; 1234 draws as
		// 123.4. Below 1000 the leading digit is skipped, but the hundreds digit is always drawn,
		// so 56 shows as 05.6.
		if(MainActivity.WEIGHT_CURRENT>=1000){
			c.drawBitmap(weight_number[MainActivity.WEIGHT_CURRENT / 1000], 62 - x, 595 - y,null);
		}
		c.drawBitmap(weight_number[(MainActivity.WEIGHT_CURRENT % 1000) / 100], 79 - x, 595 - y,null);
		
		c.drawBitmap(weight_number[(MainActivity.WEIGHT_CURRENT % 100) / 10], 97 - x, 595 - y,null);
		c.drawBitmap(point, 113 - x, 595 - y,null);
		c.drawBitmap(weight_number[MainActivity.WEIGHT_CURRENT % 10], 118 - x, 595 - y,null);
		
				if(MainActivity.UNIT==MainActivity.CONST_METRIC) c.drawBitmap(kg, 138 - x, 607- y,null);
				else c.drawBitmap(lb, 138 - x, 607- y,null);
		

		// Uses the same tenths layout as the current weight, shifted 96 pixels to the right.
		if(MainActivity.WEIGHT_GOAL>=1000){
			c.drawBitmap(weight_number[MainActivity.WEIGHT_GOAL / 1000], 158- x, 595 - y,null);
		}
		c.drawBitmap(weight_number[(MainActivity.WEIGHT_GOAL % 1000) / 100], 175 - x, 595 - y,null);
		
		c.drawBitmap(weight_number[(MainActivity.WEIGHT_GOAL % 100) / 10], 193 - x, 595 - y,null);
		c.drawBitmap(point, 209 - x, 595 - y,null);
		c.drawBitmap(weight_number[MainActivity.WEIGHT_GOAL % 10], 214 - x, 595 - y,null);
		
				if(MainActivity.UNIT==MainActivity.CONST_METRIC) c.drawBitmap(kg, 234 - x, 607- y,null);
				else c.drawBitmap(lb, 234 - x, 607- y,null);

	
			c.drawBitmap( RightBar, 997 - x, 517 - y,null);
			c.drawBitmap(userdata, 1109 - x, 536 - y,null);
			
			// Age shows two digits only from 10 upward; 7 draws as a single 7.
			if(MainActivity.YEAR>=10){
				c.drawBitmap(weight_number[MainActivity.YEAR / 10], 1079 - x, 558 - y,null);
			}
			c.drawBitmap(weight_number[MainActivity.YEAR % 10], 1095 - x, 558 - y,null);
		
		
			// Height always draws its tens and units digits; 85 shows as 85, and 172 adds the
			// leading 1.
			if(MainActivity.HEIGHT>=100){
				c.drawBitmap(weight_number[MainActivity.HEIGHT / 100], 1061 - x, 595 - y,null);
			}
			c.drawBitmap(weight_number[(MainActivity.HEIGHT % 100) / 10], 1078 - x, 595 - y,null);
			c.drawBitmap(weight_number[MainActivity.HEIGHT % 10], 1095 - x, 595 - y,null);
		
			// In metric mode the HEIGHT image is drawn 11 pixels lower than the inch image.
			if(MainActivity.UNIT==MainActivity.CONST_METRIC) c.drawBitmap(HEIGHT, 1118 - x, 608- y,null);
			else c.drawBitmap(inch, 1118 - x, 597- y,null);
		
		// The two language sets use slightly different offsets for the age label, the weight label
		// and the gender icon.
		if(MainActivity.LAN==MainActivity.LAN_CN){
			c.drawBitmap(year, 1123- x, 572 - y,null);
			c.drawBitmap(IWM_weight, 31- x, 541 - y,null);
			if(MainActivity.GENDER==MainActivity.CONST_MEN){
				c.drawBitmap(male, 1188- x, 552 - y,null);
			}else{
				c.drawBitmap(female, 1188- x, 552 - y,null);
			}
		}else{
			c.drawBitmap(year, 1118- x, 571 - y,null);
			c.drawBitmap(IWM_weight, 31- x, 540 - y,null);
			if(MainActivity.GENDER==MainActivity.CONST_MEN){
				c.drawBitmap(male, 1187- x, 552 - y,null);
			}else{
				c.drawBitmap(female, 1187- x, 552 - y,null);
			}
		}
		
	}

}
