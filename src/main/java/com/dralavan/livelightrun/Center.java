/*
 * Draws the center readout as bitmaps: a bar background, then one metric chosen by
 * MainActivity.top_type (workout time, speed, distance, pulse, or incline/pace), with its icon,
 * caption, unit and digits. Each digit is a glyph taken from the number array. Values and settings
 * are read from MainActivity's static fields on every onDraw, so whoever changes them must
 * invalidate this view for the change to show. Each metric's images are decoded the first time
 * that metric is drawn and then kept, each metric behind its own counter. A single hide counter,
 * shared by the metrics that can blink, drives a flash on alternate frames selected by
 * MainActivity.lflash.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class Center extends View {

	private final int x = 477;
	private final int y = 41;

	/**
	 * Lazy-load guards: each stays 0 until its metric's images are decoded in onDraw, then becomes
	 * 1, so decoding happens once per view. The caption language in effect at that first draw is
	 * kept even if MainActivity.LAN changes later.
	 */
	private int SPEED = 0;
	private int INCLINE = 0;
	private int PULSE = 0;
	private int DISTANCE = 0;
	/**
	 * Frame counter for blinking, shared by time, distance and pulse: odd values draw the digits
	 * and even values skip them. When the even branch reaches 100 it resets to 0, so the value
	 * stays small.
	 */
	private int hide = 0;
	private int TIME = 0;

	Bitmap time_icon;
	Bitmap speed_icon;
	Bitmap distance_icon;
	Bitmap pulse_icon;
	Bitmap pace_icon;
	Bitmap incline_icon;

	Bitmap time_word;
	Bitmap speed_word;
	Bitmap distance_word;
	Bitmap pulse_word;
	Bitmap pace_word;
	Bitmap incline_word;

	Bitmap pulse_bmp;
	Bitmap speed_kmh;
	Bitmap distance_km;
	Bitmap distance_ml;
	Bitmap incline_pa;
	Bitmap speed_mph;

	Bitmap time_colon;
	Bitmap point;

	Bitmap center_bar; // 长条

	/**
	 * Digit glyphs indexed by value 0 to 9, so every index computed in onDraw must land in that
	 * range. This initializer runs after super(context) returns, which is why getResources()
	 * already works inside decodeFile here.
	 */
	Bitmap[] number = {
			decodeFile(R.drawable.center_number_0),  // 0
			decodeFile(R.drawable.center_number_1),  // 1
			decodeFile(R.drawable.center_number_2),  // 2
			decodeFile(R.drawable.center_number_3),  // 3
			decodeFile(R.drawable.center_number_4),  // 4
			decodeFile(R.drawable.center_number_5),  // 5
			decodeFile(R.drawable.center_number_6),  // 6
			decodeFile(R.drawable.center_number_7),  // 7
			decodeFile(R.drawable.center_number_8),  // 8
			decodeFile(R.drawable.center_number_9)   // 9
	};

	/**
	 * Decodes only the images that are drawn every frame or shared between metrics: the bar, the
	 * decimal point used by speed, distance and pace, and the time icon and colon.
	 */
	public Center(Context context) {
		super(context);
		point = decodeFile(R.drawable.center_number_speed);
		center_bar = decodeFile(R.drawable.center_bar);
		time_icon = decodeFile(R.drawable.workouttime_icon_center);
		time_colon = decodeFile(R.drawable.center_number_workouttime_colon);
	}

	// 解析图片
	public Bitmap decodeFile(int filePath) {
		// Uses 16-bit RGB_565 pixels, which take half the memory of ARGB_8888 but have no alpha
		// channel. Returns null if opening or closing the resource stream throws IOException.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try (InputStream in = getResources().openRawResource(filePath)) {
			return BitmapFactory.decodeStream(in, null, opt);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawn first on every frame so the metric images land on top of the bar.
		canvas.drawBitmap(center_bar, 0, 16, null);
		if (MainActivity.top_type == MainActivity.CONST_WORKOUT) {

			if (TIME == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN)
					time_word = decodeFile(R.drawable.workouttime_center_chinese); // 预加载
				else
					time_word = decodeFile(R.drawable.workouttime_center); // 预加载
				TIME++;
			}
			canvas.drawBitmap(time_icon, 43, 19, null);
			canvas.drawBitmap(time_word, 113, 62, null);
			// When lflash is 1 the time blinks: on an even hide the frame only advances the
			// counter, and on an odd hide it draws the digits.
			if (MainActivity.lflash == 1) {
				if (hide % 2 == 0) {
					hide++;
					if (hide >= 100)
						hide = 0;
				} else {
					hide++;
					canvas.drawBitmap(number[((int) MainActivity.minius) % 100 / 10], 88, 3, null);
					canvas.drawBitmap(number[((int) MainActivity.minius) % 10], 88 + 36, 3, null);
					canvas.drawBitmap(time_colon, 161, 3, null);
					canvas.drawBitmap(number[((int) MainActivity.seconds) / 10], 173, 3, null);
					canvas.drawBitmap(number[((int) MainActivity.seconds) % 10], 209, 3, null);
				}
			} else {
				// Minutes use minius % 100, so 125 draws 2 then 5 and the hundreds are dropped.
				// Seconds are split with /10 directly, so they must stay below 100 to index
				// number.
				canvas.drawBitmap(number[((int) MainActivity.minius) % 100 / 10], 88, 3, null);
				canvas.drawBitmap(number[((int) MainActivity.minius) % 10], 88 + 36, 3, null);
				canvas.drawBitmap(time_colon, 161, 3, null);
				canvas.drawBitmap(number[((int) MainActivity.seconds) / 10], 173, 3, null);
				canvas.drawBitmap(number[((int) MainActivity.seconds) % 10], 209, 3, null);
			}
		} else if (MainActivity.top_type == MainActivity.CONST_SPEED) {

			if (SPEED == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN)
					speed_word = decodeFile(R.drawable.speed_center_chinese); // 预加载
				else
					speed_word = decodeFile(R.drawable.speed_center); // 预加载
				speed_icon = decodeFile(R.drawable.speed_icon_center);
				speed_kmh = decodeFile(R.drawable.speed_kmh_center);
				speed_mph = decodeFile(R.drawable.speed_mph_center);
				SPEED++;
			}
			canvas.drawBitmap(speed_icon, -7, 16, null);
			canvas.drawBitmap(speed_word, 139, 63, null);
			// Speed is held in tenths: 125 draws 1, 2, point, 5, reading 12.5. Below 100 the
			// hundreds glyph is skipped, so 85 reads 8.5. Speed / 100 must stay below 10.
			if (MainActivity.Speed >= 100)
				canvas.drawBitmap(number[MainActivity.Speed / 100], 70, 3, null);
			canvas.drawBitmap(number[MainActivity.Speed % 100 / 10], 106, 3, null);
			canvas.drawBitmap(point, 143, 3, null);
			canvas.drawBitmap(number[MainActivity.Speed % 10], 156, 3, null);
			// CONST_METRIC selects km/h, any other unit mph.
			if (MainActivity.UNIT == MainActivity.CONST_METRIC)
				canvas.drawBitmap(speed_kmh, 195, 16 + 12, null);
			else
				canvas.drawBitmap(speed_mph, 195, 30, null);
		} else if (MainActivity.top_type == MainActivity.CONST_DISTANCE) {

			if (DISTANCE == 0) {
				distance_icon = decodeFile(R.drawable.distance_icon_center);
				if (MainActivity.LAN == MainActivity.LAN_CN)
					distance_word = decodeFile(R.drawable.distance_center_chinese);
				else
					distance_word = decodeFile(R.drawable.distance_center);
				distance_km = decodeFile(R.drawable.distance_km_center);
				distance_ml = decodeFile(R.drawable.distance_ml_center);
				DISTANCE++;
			}
			canvas.drawBitmap(distance_icon, 29, 3, null);
			canvas.drawBitmap(distance_word, 129, 64, null);
			// When lflash is 2 the distance digits flash, using the same odd-frame drawing rule as
			// the time.
			if (MainActivity.lflash == 2) {
				if (hide % 2 == 0) {
					hide++;
					if (hide >= 100)
						hide = 0;
				} else {
					hide++;
					if (MainActivity.Distance >= 100)
						canvas.drawBitmap(number[MainActivity.Distance / 100], 82 + 29, 3, null);
					canvas.drawBitmap(number[MainActivity.Distance % 100 / 10], 82 + 29 + 36, 3, null);
					canvas.drawBitmap(point, 82 + 29 + 36 + 38, 3, null);
					canvas.drawBitmap(number[MainActivity.Distance % 10], 197, 3, null);
				}
			} else {
				// Distance is in tenths like speed, so 347 renders as 34.7, and the same
				// below-1000 limit applies.
				if (MainActivity.Distance >= 100)
					canvas.drawBitmap(number[MainActivity.Distance / 100], 82 + 29, 3, null);
				canvas.drawBitmap(number[MainActivity.Distance % 100 / 10], 82 + 29 + 36, 3, null);
				canvas.drawBitmap(point, 82 + 29 + 36 + 38, 3, null);
				canvas.drawBitmap(number[MainActivity.Distance % 10], 197, 3, null);
			}
			if (MainActivity.UNIT == MainActivity.CONST_METRIC)
				canvas.drawBitmap(distance_km, 196 + 29 + 10, 29, null);
			else
				canvas.drawBitmap(distance_ml, 196 + 29 + 10, 29, null);
		} else if (MainActivity.top_type == MainActivity.CONST_PULSE) {

			if (PULSE == 0) {
				pulse_icon = decodeFile(R.drawable.pulse_icon_center);
				if (MainActivity.LAN == MainActivity.LAN_CN)
					pulse_word = decodeFile(R.drawable.pulse_center_chinese);
				else
					pulse_word = decodeFile(R.drawable.pulse_center);
				pulse_bmp = decodeFile(R.drawable.pulse_bpm_center);
				PULSE++;
			}
			canvas.drawBitmap(pulse_icon, 40, 17, null);
			canvas.drawBitmap(pulse_word, 143, 64, null);
			canvas.drawBitmap(pulse_bmp, 201, 31, null);
			// When lflash is 32 the pulse digits flash, following the same counter rule.
			if (MainActivity.lflash == 32) {
				if (hide % 2 == 0) {
					hide++;
					if (hide >= 100)
						hide = 0;
				} else {
					hide++;
					if (MainActivity.Pulse >= 100)
						canvas.drawBitmap(number[MainActivity.Pulse / 100], 74 + 16, 3, null);
					if (MainActivity.Pulse >= 10)
						canvas.drawBitmap(number[MainActivity.Pulse % 100 / 10], 74 + 16 + 36, 3, null);
					canvas.drawBitmap(number[MainActivity.Pulse % 10], 162, 3, null);
				}
			} else {
				// Pulse is a whole number with leading zeros suppressed: 72 draws only 7 and 2,
				// and 5 draws just the ones glyph at x 162.
				if (MainActivity.Pulse >= 100)
					canvas.drawBitmap(number[MainActivity.Pulse / 100], 74 + 16, 3, null);
				if (MainActivity.Pulse >= 10)
					canvas.drawBitmap(number[MainActivity.Pulse % 100 / 10], 74 + 16 + 36, 3, null);
				canvas.drawBitmap(number[MainActivity.Pulse % 10], 162, 3, null);
			}
		} else if (MainActivity.top_type == MainActivity.CONST_INCLINE) {

			if (INCLINE == 0) {
				pace_icon = decodeFile(R.drawable.pace_icon2);
				pace_word = decodeFile(R.drawable.pace_min_speed_center);
				incline_icon = decodeFile(R.drawable.incline_icon_center);
				incline_pa = decodeFile(R.drawable.incline_pa_center);
				if (MainActivity.LAN == MainActivity.LAN_CN)
					incline_word = decodeFile(R.drawable.incline_center_chinese);
				else
					incline_word = decodeFile(R.drawable.incline_center);
				INCLINE++;
			}
			// With haoto set, this slot shows pace: Incline is drawn in tenths with a point, so 65
			// gives 6.5. Otherwise it shows incline as an integer with its own icon and unit.
			if (MainActivity.haoto) {
				canvas.drawBitmap(pace_icon, 50, 14, null);
				canvas.drawBitmap(pace_word, 130, 62, null);
				if (MainActivity.Incline >= 100)
					canvas.drawBitmap(number[MainActivity.Incline / 100], 121, 3, null);
				canvas.drawBitmap(number[MainActivity.Incline % 100 / 10], 157, 3, null);
				canvas.drawBitmap(point, 195, 3, null);
				canvas.drawBitmap(number[MainActivity.Incline % 10], 207, 3, null);
			} else {
				canvas.drawBitmap(incline_icon, 52, 12, null);
				canvas.drawBitmap(incline_word, 137, 64, null);
				// The tens place is always glyph 1, so only 0 to 19 read correctly: 12 draws 1
				// then 2, and 7 draws just 7.
				if (MainActivity.Incline >= 10)
					canvas.drawBitmap(number[1], 115, 3, null);
				canvas.drawBitmap(number[MainActivity.Incline % 10], 115 + 35, 3, null);
				canvas.drawBitmap(incline_pa, 188, 30, null);
			}
		}
	}
}
