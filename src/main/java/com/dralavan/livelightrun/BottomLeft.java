/*
 * Draws the bottom-left metric tile of a run screen as a custom View. Each onDraw paints a
 * background bitmap, then one of workout time, speed, distance, pulse or incline, picked by
 * MainActivity.bottomleft_type and read from MainActivity's static fields. Numbers are built from
 * ten pre-decoded digit glyphs placed at fixed pixel offsets. Icons and captions for each mode are
 * decoded the first time that mode is drawn, guarded by a per-mode flag, and reused after that.
 * Move lets a caller test a point against the background's alpha.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class BottomLeft extends View {
	/**
	 * Icon, caption and unit bitmaps. Apart from the background, point and the pulse bitmaps set
	 * in the constructor, each stays null until onDraw first draws its mode.
	 */
	Bitmap bottomleft, time_icon,time_word,point,time_colon,pulse_icon, pulse_word,speed_icon,
	speed_word,pace_icon, speed_kmh, speed_mph, distance_icon, distance_word, distance_km,
	pulse_bmp,distance_ml, pace_word, incline_icon, incline_word,incline_pa;
	/**
	 * Digit glyphs indexed by digit value 0 to 9. Field initializers run after the View
	 * constructor returns, so getResources() is already usable here.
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
	private final int x = 141;
	private final int y = 266;
	/**
	 * SPEED, INCLINE, WORKOUT, DISTANCE and PULSE are once-only flags: 0 until the matching mode's
	 * bitmaps are decoded, then 1. The language in effect at that first decode is kept for the
	 * life of this view.
	 */
	private int SPEED = 0,INCLINE = 0, WORKOUT = 0,DISTANCE = 0, hide = 0,PULSE=0;

	// Returns true when the background pixel at (X, Y) is fully transparent.
	public boolean Move(int X, int Y) {
		int pixel = bottomleft.getPixel(X, Y);
		// Shifts the alpha byte of the ARGB colour int down to the range 0-255. X and Y must lie
		// inside the background bitmap, or getPixel throws IllegalArgumentException.
		int alpha = (pixel >> 24) & 0xff;
		if (alpha <= 0x00) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes a raw drawable resource into a 16-bit RGB_565 bitmap, two bytes per pixel. It
	 * returns null when closing the stream throws IOException. A missing resource id throws
	 * Resources.NotFoundException instead.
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

	public BottomLeft(Context context) {

		super(context);
		bottomleft = decodeFile(R.drawable.run_bottom_left);
		point = decodeFile(R.drawable.bottom_icon_number_speed);
		pulse_icon = decodeFile(R.drawable.pulse_icon);
		// English caption as a starting value. The pulse branch of onDraw replaces it according to
		// the language on its first draw.
		pulse_word = decodeFile(R.drawable.pulse);
		pulse_bmp = decodeFile(R.drawable.pulse_bpm);
	}

	@Override
	public void onDraw(Canvas c) {
		// The background goes first on every frame so the readings paint over it. A type matching
		// no branch leaves only the background.
		c.drawBitmap(bottomleft, 0, 0, null);

		if (MainActivity.bottomleft_type == MainActivity.CONST_WORKOUT) {
			
			// times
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
			// Minutes and seconds are each split into tens and ones glyphs, and the cast applies
			// to the field before the division. For example, minius 12 draws 1 and 2. A value of
			// 100 or more would index past the ten glyphs.
			c.drawBitmap(number[(int) MainActivity.minius / 10], 23,
					70, null);
			c.drawBitmap(number[(int) MainActivity.minius % 10], 45,
					70, null);
			c.drawBitmap(time_colon, 69, 70, null);
			c.drawBitmap(number[(int) MainActivity.seconds / 10], 76,
					70, null);
			c.drawBitmap(number[(int) MainActivity.seconds % 10], 99,
					70, null);
			c.drawBitmap(time_icon, 86, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
			c.drawBitmap(time_word, 22, 126, null);
			} else {
				c.drawBitmap(time_word, 7, 119, null);
			}
			// speed
		} else if (MainActivity.bottomleft_type == MainActivity.CONST_SPEED) {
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

			c.drawBitmap(speed_icon, 37, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
			c.drawBitmap(speed_word, 39, 126, null);
			} else {
				c.drawBitmap(speed_word, 36, 119, null);
			}
			
			// Speed is treated as tenths and drawn with a point before the last digit. For
			// example, 125 draws 1, 2, point, 5, showing 12.5. A value of 5 shows 0.5 because the
			// tens glyph is always drawn. Values of 1000 or more would index past the glyph array.
			if (MainActivity.Speed >= 100) {
				c.drawBitmap(number[ MainActivity.Speed / 100],14,
						70, null);
			}
				c.drawBitmap(number[ MainActivity.Speed % 100 / 10], 38,
						70, null);
			
			c.drawBitmap(point, 63, 70, null);
			c.drawBitmap(number[ MainActivity.Speed % 10], 70,
					70, null);
			if (MainActivity.UNIT == MainActivity.CONST_METRIC) {
				c.drawBitmap(speed_kmh, 98, 90, null);
			} else {
				c.drawBitmap(speed_mph, 98, 90, null);
			}
			
			// distance
		} else if (MainActivity.bottomleft_type == MainActivity.CONST_DISTANCE) {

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
			c.drawBitmap(distance_icon, 62, 17, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(distance_word, 39, 126, null);
			} else {
				c.drawBitmap(distance_word, 25, 119, null);
			}
			// Uses the same tenths layout as speed, shifted right: Distance 47 shows 4.7.
			if (MainActivity.Distance >= 100) {
				c.drawBitmap(number[MainActivity.Distance / 100],31,
						70, null);
			}
			c.drawBitmap(number[MainActivity.Distance % 100 / 10], 54,
					70, null);
			c.drawBitmap(point, 77, 70, null);
			c.drawBitmap(number[MainActivity.Distance % 10], 84,
					70, null);
			if (MainActivity.UNIT == MainActivity.CONST_METRIC) {
				c.drawBitmap(distance_km, 109, 90, null);
			} else {
				c.drawBitmap(distance_ml, 109, 90, null);
			}
			
		} else if (MainActivity.bottomleft_type == MainActivity.CONST_PULSE) {
			
			if (PULSE == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN) {
				pulse_word = decodeFile(R.drawable.pulse_chinese);
				} else {
					pulse_word = decodeFile(R.drawable.pulse);
				}
				
				PULSE++;
			}
			c.drawBitmap(pulse_icon, 82, 16, null);
			if (MainActivity.LAN == MainActivity.LAN_CN) {
			c.drawBitmap(pulse_word, 39, 126, null);
			} else {
				c.drawBitmap(pulse_word, 43, 119, null);
			}
			
			// Leading zeros are suppressed: Pulse 72 draws only the tens and ones glyphs, and 8
			// draws just the ones glyph.
			if (MainActivity.Pulse >= 100) {
				c.drawBitmap(number[MainActivity.Pulse / 100],16, 70, null);
			}if (MainActivity.Pulse >= 10) {
				c.drawBitmap(number[MainActivity.Pulse % 100 / 10],40,
						70, null);
			}
			c.drawBitmap(number[MainActivity.Pulse % 10], 63, 70, null);
			c.drawBitmap(pulse_bmp, 89, 90,
					null);
		}else if (MainActivity.bottomleft_type == MainActivity.CONST_INCLINE) {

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
			// When MainActivity.haoto is set, the slot shows the pace icon and caption. The value
			// drawn is still MainActivity.Incline, in the same tenths layout as distance.
			if (MainActivity.haoto) {
				c.drawBitmap(pace_icon, 93, 10, null);
				c.drawBitmap(pace_word, 21, 119, null);
				if (MainActivity.Incline >= 100) {
					c.drawBitmap(number[MainActivity.Incline / 100],31,
							70, null);
				}
					c.drawBitmap(number[MainActivity.Incline % 100 / 10], 54,
							70, null);
					c.drawBitmap(point, 77, 70, null);
				c.drawBitmap(number[MainActivity.Incline % 10], 84,
						70, null);
			} else {
				
				c.drawBitmap(incline_icon, 89, 14, null);
				if (MainActivity.LAN == MainActivity.LAN_CN) {
				c.drawBitmap(incline_word, 39, 126, null);
				} else {
					c.drawBitmap(incline_word, 36, 119, null);
				}
				// There is no point in this layout, and the tens glyph is always number[1], so the
				// display covers 0 to 19. For example, Incline 12 draws 1 then 2.
				if ( MainActivity.Incline >= 10) {
					c.drawBitmap(number[1],41,
							70, null);
				}
				c.drawBitmap(number[MainActivity.Incline % 10], 65,
						70, null);
				c.drawBitmap(incline_pa, 92, 88, null);
			}

		}



	}

}
