/*
 * Draws the bottom-right metric tile as a custom View, using the same scheme as the left tile with
 * its own pixel offsets. Each onDraw paints a background, then workout time, speed, distance,
 * pulse or incline, chosen by MainActivity.bottomright_type and read from MainActivity's static
 * fields. Values are built from ten digit glyphs. Each mode's icons and captions are decoded on
 * its first draw and cached behind a per-mode flag. Only the workout time blinks: while
 * MainActivity.lflash is 1, the hide counter makes onDraw skip the digits on alternate frames, so
 * the blink rate follows how often the view is redrawn.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class BottomRight extends View {
	/**
	 * Per-mode bitmaps. All except bottomright and point stay null until their mode is first
	 * drawn.
	 */
	Bitmap bottomright, time_icon,time_word, speed_word, speed_icon, speed_kmh, speed_mph,
	pace_icon,point,distance_icon, distance_word, distance_km, distance_ml,time_colon,incline_word,
	incline_icon,pace_word,incline_pa,pulse_icon, pulse_word,pulse_bmp;

	/**
	 * Digit glyphs indexed by value. They are decoded during field initialization, which runs
	 * after super(context), so resources are reachable.
	 */
	Bitmap[] number = new Bitmap[] {
			decodeFile(R.drawable.bottom_icon_number_0),
			decodeFile(R.drawable.bottom_icon_number_1),
			decodeFile(R.drawable.bottom_icon_number_2),
			decodeFile(R.drawable.bottom_icon_number_3),
			decodeFile(R.drawable.bottom_icon_number_4),
			decodeFile(R.drawable.bottom_icon_number_5),
			decodeFile(R.drawable.bottom_icon_number_6),
			decodeFile(R.drawable.bottom_icon_number_7),
			decodeFile(R.drawable.bottom_icon_number_8),
			decodeFile(R.drawable.bottom_icon_number_9) };
	private final int x = 946;
	private final int y = 266;
	/**
	 * The mode flags go from 0 to 1 after their one-time decode. hide counts frames while
	 * blinking, and its parity decides whether the time digits are drawn.
	 */
	private int SPEED = 0, DISTANCE = 0, WORKOUT = 0,PULSE=0, hide = 0,INCLINE=0;

	public BottomRight(Context context) {

		super(context);
		// The decimal point glyph is shared by the speed, distance and pace layouts.
		point =decodeFile(R.drawable.bottom_icon_number_speed);
		bottomright = decodeFile(R.drawable.run_bottom_right);

	}

	/**
	 * Decodes a raw resource as RGB_565 at two bytes per pixel. It yields null if closing the
	 * stream throws IOException.
	 */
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

	// Returns true when the background pixel at (X, Y) is fully transparent.
	public boolean Move(int X, int Y) {
		// The coordinates must lie within the background bitmap, or getPixel throws
		// IllegalArgumentException. The shift and mask extract the alpha byte.
		int pixel = bottomright.getPixel(X, Y);
		int alpha = (pixel >> 24) & 0xff;
		if (alpha <= 0x00) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(bottomright, 0, 0, null);

		if (MainActivity.bottomright_type == MainActivity.CONST_WORKOUT) {
			// Decoded once. The caption language is fixed by MainActivity.LAN at this first draw.
			if (WORKOUT == 0) {
				time_icon = decodeFile(R.drawable.workouttime_icon);
				if (MainActivity.LAN == MainActivity.LAN_CN) {
					time_word = decodeFile(R.drawable.workouttime_chinese);
				} else {
					time_word = decodeFile(R.drawable.workouttime);
				}
				time_colon = decodeFile(R.drawable.bottom_icon_number_workouttime_colon);
				WORKOUT++;
			}
			
			c.drawBitmap(time_icon, 63, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(time_word, 99, 126, null);
			} else {
				c.drawBitmap(time_word, 83, 119, null);
			}
			
			// With lflash 1 and an even hide, the frame only bumps the counter and leaves the
			// digits out. With an odd hide, it bumps the counter and draws them, so the digits
			// appear on every second frame. The counter is reset in the skipping branch once it
			// passes 100, which keeps it bounded. Any other lflash value draws the digits on every
			// frame.
			if (MainActivity.lflash == 1 && hide % 2 == 0) {
				hide++;
				if(hide >= 100){
					hide = 0;
				}
			} else if (MainActivity.lflash == 1 && hide % 2 != 0) {
				hide++;
				// The two fields are each split into tens and ones: minius 25 and seconds 7 draw
				// 2, 5, colon, 0, 7.
				c.drawBitmap(number[(int) MainActivity.minius / 10], 68,
						70, null);
				c.drawBitmap(number[(int) MainActivity.minius % 10], 90,
						70, null);
				c.drawBitmap(time_colon, 114, 70, null);
				c.drawBitmap(number[(int) MainActivity.seconds / 10], 121,
						70, null);
				c.drawBitmap(number[(int) MainActivity.seconds % 10], 144,
						70, null);
			} else{
				c.drawBitmap(number[(int) MainActivity.minius / 10], 68,
						70, null);
				c.drawBitmap(number[(int) MainActivity.minius % 10], 90,
						70, null);
				c.drawBitmap(time_colon, 114, 70, null);
				c.drawBitmap(number[(int) MainActivity.seconds / 10], 121,
						70, null);
				c.drawBitmap(number[(int) MainActivity.seconds % 10], 144,
						70, null);
			} 
			// speed.
		} else if (MainActivity.bottomright_type == MainActivity.CONST_SPEED) {
			if (SPEED == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN) {
					speed_word = decodeFile(R.drawable.speed_chinese);
				} else {
					speed_word = decodeFile(R.drawable.speed);
				}
				speed_icon = decodeFile(R.drawable.speed_icon);
				speed_kmh = decodeFile(R.drawable.kmh);
				speed_mph = decodeFile(R.drawable.mph);
				SPEED++;
			}
			c.drawBitmap(speed_icon, 51, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(speed_word, 114, 126, null);
			} else {
				c.drawBitmap(speed_word, 108, 119, null);
			}
			
			// Speed is in tenths, with the point before the last digit. Speed 88 draws 8, point, 8
			// as 8.8 and no hundreds glyph. Values of 1000 or more would index past the ten
			// glyphs.
			if (MainActivity.Speed >= 100) {
				c.drawBitmap(number[MainActivity.Speed / 100],59, 70, null);
			}
			c.drawBitmap(number[MainActivity.Speed % 100 / 10], 83,
					70, null);
			c.drawBitmap(point, 108, 70, null);
			c.drawBitmap(number[MainActivity.Speed % 10], 115,
					70, null);
			if (MainActivity.UNIT == MainActivity.CONST_METRIC) {
				c.drawBitmap(speed_kmh, 143, 90, null);
			} else {
				c.drawBitmap(speed_mph, 143, 90, null);

			}
			// distance
		} else if (MainActivity.bottomright_type == MainActivity.CONST_DISTANCE) {

			if (DISTANCE == 0) {
				distance_icon = decodeFile(R.drawable.distance_icon_left);
				if (MainActivity.LAN == MainActivity.LAN_CN) {
					distance_word = decodeFile(R.drawable.distance_chinese);
				} else {
					distance_word = decodeFile(R.drawable.distance);
				}
				distance_km = decodeFile(R.drawable.km);
				distance_ml = decodeFile(R.drawable.ml);
				DISTANCE++;
			}
			c.drawBitmap(distance_icon, 33, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(distance_word, 114, 119, null);
			} else {
				c.drawBitmap(distance_word, 98, 119, null);
			}
			
			// Uses the same tenths layout as speed: Distance 250 shows 25.0.
			if (MainActivity.Distance >= 100) {
				c.drawBitmap(number[MainActivity.Distance / 100],81,
						70, null);
			}
			c.drawBitmap(number[MainActivity.Distance % 100 / 10], 104,
					70, null);
			c.drawBitmap(point, 127, 70, null);
			c.drawBitmap(number[MainActivity.Distance % 10], 134,
					70, null);
			if (MainActivity.UNIT == MainActivity.CONST_METRIC) {
				c.drawBitmap(distance_km, 159, 89, null);
			} else {
				c.drawBitmap(distance_ml, 159, 89, null);
			}

			//pulse
		} else if (MainActivity.bottomright_type == MainActivity.CONST_PULSE) {

			// Unlike the left tile, all three pulse bitmaps are decoded here on the first pulse
			// draw.
			if (PULSE == 0) {
				pulse_icon = decodeFile(R.drawable.pulse_icon); 
				if (MainActivity.LAN == MainActivity.LAN_CN) {
					pulse_word = decodeFile(R.drawable.pulse_chinese);
				} else {
					pulse_word = decodeFile(R.drawable.pulse);
				}
				pulse_bmp = decodeFile(R.drawable.pulse_bpm);
				PULSE++;
			}
			
			c.drawBitmap(pulse_icon, 55, 16, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(pulse_word, 114, 126, null);
			} else {
				c.drawBitmap(pulse_word, 111, 119, null);
			}
			// Leading zeros are dropped: 105 draws 1, 0, 5, and 9 draws only the ones glyph.
			if (MainActivity.Pulse >= 100) {
				c.drawBitmap(number[MainActivity.Pulse / 100],70, 70, null);
			}if (MainActivity.Pulse >=10) {
				c.drawBitmap(number[MainActivity.Pulse % 100 / 10], 94,
						70, null);
			}
			c.drawBitmap(number[MainActivity.Pulse % 10], 117,
					70, null);
			c.drawBitmap(pulse_bmp, 143, 90,
					null);
			
			//incline
		}else if (MainActivity.bottomright_type == MainActivity.CONST_INCLINE) {

			if (INCLINE == 0) {
				pace_icon = decodeFile(R.drawable.pace_icon2);
				pace_word= decodeFile(R.drawable.pace_min_speed);
				incline_pa = decodeFile(R.drawable.incline_pa);
				incline_icon= decodeFile(R.drawable.incline_icon);
				if (MainActivity.LAN == MainActivity.LAN_CN) {
					incline_word = decodeFile(R.drawable.incline_chinese);
				} else {
					incline_word = decodeFile(R.drawable.incline);
				}
				INCLINE++;
			}
			// When haoto is set, the slot shows the pace icon and caption but formats
			// MainActivity.Incline in tenths with a point.
			if (MainActivity.haoto) {
				c.drawBitmap(pace_icon, 69, 10, null);
				c.drawBitmap(pace_word, 96, 119, null);
				if (MainActivity.Incline >= 100) {
					c.drawBitmap(number[MainActivity.Incline / 100],81,
							70, null);
				}
					c.drawBitmap(number[MainActivity.Incline % 100 / 10], 104,
							70, null);
					c.drawBitmap(point, 127, 70, null);
				c.drawBitmap(number[MainActivity.Incline % 10], 134,
						70, null);
			} else {
				c.drawBitmap(incline_icon, 66, 14, null);
				if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(incline_word, 114, 126, null);
				} else {
					c.drawBitmap(incline_word, 106, 119, null);
				}
				// The tens glyph is always number[1], with no point, so Incline 15 draws 1 then 5,
				// and the range shown is 0 to 19.
				if (MainActivity.Incline >= 10) {
					c.drawBitmap(number[1],88,
							70, null);
				}
				c.drawBitmap(number[MainActivity.Incline % 10], 111,
						70, null);
				c.drawBitmap(incline_pa, 138, 88, null);
			}

		}

	}
}
