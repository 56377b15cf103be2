/*
 * Draws the calories panel as a custom View: a caption, an animated flame, the MainActivity.Cals
 * count as up to three digits, and a second caption chosen by MainActivity.MODE. Positions are
 * written in a larger screen frame and shifted into the view by subtracting the origin (x, y). For
 * example, the caption lands at 699 - 500 = 199, 640 - 570 = 70. The flame index i steps through 0
 * to 3 on each draw while MainActivity.RUN_STATUS is non-zero. The hide counter blinks the digits
 * on alternate draws while MainActivity.lflash is 4.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class CALIF extends View {
	int  i = 0,  x = 500, y = 570,hide = 0;
	Bitmap[] number = new Bitmap[] {
			decodeFile(R.drawable.calories_number_bottom_0),
			decodeFile(R.drawable.calories_number_bottom_1),
			decodeFile(R.drawable.calories_number_bottom_2),
			decodeFile(R.drawable.calories_number_bottom_3),
			decodeFile(R.drawable.calories_number_bottom_4),
			decodeFile(R.drawable.calories_number_bottom_5),
			decodeFile(R.drawable.calories_number_bottom_6),
			decodeFile(R.drawable.calories_number_bottom_7),
			decodeFile(R.drawable.calories_number_bottom_8),
			decodeFile(R.drawable.calories_number_bottom_9) };
	/**
	 * Four flame frames, selected by i.
	 */
	Bitmap[] fire = new Bitmap[] {decodeFile(R.drawable.calories_icon_1),
			decodeFile(R.drawable.calories_icon_2),
			decodeFile(R.drawable.calories_icon_3),
			decodeFile(R.drawable.calories_icon_4)};
	Bitmap Calword = decodeFile(R.drawable.cals);
	Bitmap burn = decodeFile(R.drawable.calories_burned_bottom);
	Bitmap lose = decodeFile(R.drawable.run_lose_weight_calories);

	public CALIF(Context context) {

		super(context);

	}

	public Bitmap decodeFile(int filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try (InputStream in = this.getResources().openRawResource(filePath)) {
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onDraw(Canvas c) {
			// Clamps the shared field in MainActivity itself, so for non-negative counts three
			// glyphs suffice and Cals / 100 stays at most 9.
			if(MainActivity.Cals >= 999){
				MainActivity.Cals = 999;
			}
		
		c.drawBitmap(Calword, 699 - x, 640 - y, null);
		
		c.drawBitmap(fire[i], 543 - x, 599 - y, null);	
		
		// Even hide skips the digits and bumps the counter; odd hide bumps it and draws them. The
		// reset past 100 keeps the counter bounded.
		if (MainActivity.lflash == 4 && hide % 2 == 0) {
			hide++;
			if(hide >= 100){
				hide = 0;
			}
		} else if (MainActivity.lflash == 4 && hide % 2 != 0) {
			hide++;
			// Leading zeros are dropped: 45 draws 4 and 5, and 999 draws all three digits.
			if(MainActivity.Cals >= 100){
				c.drawBitmap(number[MainActivity.Cals / 100],594 - x,618 - y, null);
			} 
			if(MainActivity.Cals >= 10){
				c.drawBitmap(number[MainActivity.Cals % 100 / 10], 627 - x, 618 - y,
						null);
			}
			c.drawBitmap(number[MainActivity.Cals % 10], 659 - x, 618 - y,null);
		} else{
		if(MainActivity.Cals >= 100){
			c.drawBitmap(number[MainActivity.Cals / 100],594 - x,618 - y, null);
		} 
		if(MainActivity.Cals >= 10){
			c.drawBitmap(number[MainActivity.Cals % 100 / 10], 627 - x, 618 - y,
					null);
		}
		c.drawBitmap(number[MainActivity.Cals % 10], 659 - x, 618 - y,null);
		}
		// CONST_PRA and CONST_P3 show the calories-burned caption; every other mode shows the
		// lose-weight caption.
		if (MainActivity.MODE == MainActivity.CONST_PRA) {
			c.drawBitmap(burn, 570 - x, 671 - y, null);
		} else if (MainActivity.MODE == MainActivity.CONST_P3) {
			c.drawBitmap(burn, 570 - x, 671 - y, null);
		} else {
			c.drawBitmap(lose, 553 - x, 671 - y, null);
		}
		// Advance the flame animation frame while running.
		if (MainActivity.RUN_STATUS != 0) {
			// Wraps 3 back to 0 so fire[i] stays within the four frames.
			if (i < 3) {
				i++;
			} else {
				i = 0;
			}
		}

	}

}
