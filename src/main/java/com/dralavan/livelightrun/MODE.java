/*
 * Draws the mode label in the bottom strip, picking one image per frame in priority order: pause,
 * then the IWM button, then quick start while running in PRA mode, then the label for program P1
 * to P8, then the change-programs button. Each image is decoded on first use and cached behind its
 * own counter, and the language or haoto variant chosen at that moment is kept. A shared hide
 * counter drives blinking: the pause label alternates bright and dark on every frame, and a
 * program label flashes on and off while MainActivity.lflash is 16.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class MODE extends View {
	/**
	 * Screen position of this view. Draw calls subtract it from absolute screen coordinates, so
	 * 655 - 644 places the pause label 11 pixels below the view's top.
	 */
	private int x = 0;
	private int y = 644;

	Bitmap PRA_B;
	Bitmap IWM_B;
	Bitmap PAUSE;
	Bitmap PAUSE_DARK;
	Bitmap QUICK;
	Bitmap P1_c;
	Bitmap P2_c;
	Bitmap P3_c;
	Bitmap P4_c;
	Bitmap P5_c;
	Bitmap P6_c;
	Bitmap P7_c;
	Bitmap P8_c;

	int IWM = 0;
	int PRA = 0;
	/**
	 * Frame counter shared by the pause and program blinking; it is reset to 0 when a program
	 * label is first loaded.
	 */
	int hide = 0;
	int p1 = 0;
	int p2 = 0;
	int p3 = 0;
	int p4 = 0;
	int p5 = 0;
	int p6 = 0;
	int p7 = 0;
	int p8 = 0;
	int pause = 0;
	int quick = 0;

	public MODE(Context context) {
		super(context);
	}

	public Bitmap decodeFile(int filePath) {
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
		Log.v("ABC", "MODE" + MainActivity.MODE);
		// CONST_PAUSE shows a blinking pause label that alternates between bright and dark
		// images each frame.
		if (MainActivity.RUN_STATUS == MainActivity.CONST_PAUSE) {
			if (pause == 0) { // 仅预加载一次
				if (MainActivity.LAN == MainActivity.LAN_CN) { // 中文
					PAUSE = decodeFile(R.drawable.pause_chinese_2);
					PAUSE_DARK = decodeFile(R.drawable.pause_chinese_dark);
				} else { // 英文
					PAUSE = decodeFile(R.drawable.pause);
					PAUSE_DARK = decodeFile(R.drawable.pause_dark);
				}
				pause++;
			}
			// Even hide draws the bright image and odd hide the dark one. The odd branch turns 100
			// into 0, so after 99 comes 0 and consecutive frames still alternate.
			if (hide % 2 == 0) {
				canvas.drawBitmap(PAUSE, 60 - this.x, 655 - this.y, null);
				hide++;
			} else {
				hide++;
				if (hide >= 100)
					hide = 0;
				canvas.drawBitmap(PAUSE_DARK, 60 - this.x, 655 - this.y, null);
			}
		} else if (MainActivity.btnMode == MainActivity.CONST_IWMAPP) {
			if (IWM == 0) {
				IWM_B = decodeFile(R.drawable.run_iwm);
				IWM++;
			}
			canvas.drawBitmap(IWM_B, 116 - 15 - this.x, 667 - 15 - this.y, null);
		} else if (MainActivity.MODE == MainActivity.CONST_PRA & MainActivity.RUN_STATUS == MainActivity.CONST_RUN) {
			if (quick == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN)
					QUICK = decodeFile(R.drawable.quickstart_chinese);
				else
					QUICK = decodeFile(R.drawable.quickstart);
				quick++;
			}
			canvas.drawBitmap(QUICK, 60 - this.x, 667 - this.y, null);
		} else if (MainActivity.MODE == MainActivity.CONST_P1) {
			// Besides decoding, the first load zeroes hide so the blink starts on a drawn frame.
			// The guard fires only once per view, so a later return to P1 keeps whatever hide
			// holds at that time.
			if (p1 == 0) {
				hide = 0;
				P1_c = decodeFile(R.drawable.p1);
				p1++;
			}
			Log.v("ABC", "P1");
			// When lflash is 16 the label blinks: it is drawn on an even hide and skipped on an
			// odd one, wrapping at 100 so the frames keep strictly alternating. P2 to P8 repeat
			// this pattern.
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P1_c, 50 - this.x, 645 - this.y, null);
					Log.v("ABC", "show");
				} else {
					hide++;
					Log.v("ABC", "hide");
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P1_c, 50 - this.x, 645 - this.y, null);
				Log.v("ABC", "always show");
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P2) {
			if (p2 == 0) {
				hide = 0;
				P2_c = decodeFile(R.drawable.p2);
				p2++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P2_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P2_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P3) {
			if (p3 == 0) {
				hide = 0;
				P3_c = decodeFile(R.drawable.p3);
				p3++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P3_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P3_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P4) {
			if (p4 == 0) {
				hide = 0;
				// P4, P5 and P6 take an alternative image when haoto is set at first load, and
				// that choice is not revisited afterwards.
				if (MainActivity.haoto)
					P4_c = decodeFile(R.drawable.p4_new);
				else
					P4_c = decodeFile(R.drawable.p4);
				p4++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P4_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P4_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P5) {
			if (p5 == 0) {
				hide = 0;
				if (MainActivity.haoto)
					P5_c = decodeFile(R.drawable.p5_new);
				else
					P5_c = decodeFile(R.drawable.p5);
				p5++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P5_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P5_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P6) {
			if (p6 == 0) {
				hide = 0;
				if (MainActivity.haoto)
					P6_c = decodeFile(R.drawable.p6_new);
				else
					P6_c = decodeFile(R.drawable.p6);
				p6++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P6_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P6_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P7) {
			if (p7 == 0) {
				hide = 0;
				P7_c = decodeFile(R.drawable.p7);
				p7++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P7_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P7_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.MODE == MainActivity.CONST_P8) {
			if (p8 == 0) {
				hide = 0;
				P8_c = decodeFile(R.drawable.p8);
				p8++;
			}
			if (MainActivity.lflash == 16)
			{
				if (hide % 2 == 0) {
					hide++;
					canvas.drawBitmap(P8_c, 50 - this.x, 645 - this.y, null);
				} else {
					hide++;
					if (hide >= 100)
						hide = 0;
				}
			} else {
				canvas.drawBitmap(P8_c, 50 - this.x, 645 - this.y, null);
			}
		} else if (MainActivity.btnMode == MainActivity.CONST_PRA & MainActivity.RUN_STATUS == 0) {
			if (PRA == 0) {
				if (MainActivity.LAN == MainActivity.LAN_CN)
					PRA_B = decodeFile(R.drawable.change_programs_button_chinese);
				else
					PRA_B = decodeFile(R.drawable.change_programs_button);
				PRA++;
			}
			canvas.drawBitmap(PRA_B, 50 - this.x, 645 - this.y, null);
		}
	}
}
