/*
 * Animates a running figure by drawing one of eight frames picked by the shared
 * MainActivity.iSpeedIndex, taken from the male or the female set according to
 * MainActivity.GENDER. Both sets are decoded once when the view is built. This view only reads and
 * wraps the index and never advances it.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class Runman extends View {

	private final int x = 572;
	private final int y = 290;

	/**
	 * Field initializers run after the View superclass constructor, so getResources() inside
	 * decodeFile already works at this point.
	 */
	private Bitmap[] runman = {
			decodeFile(R.drawable.run_man_1),
			decodeFile(R.drawable.run_man_2),
			decodeFile(R.drawable.run_man_3),
			decodeFile(R.drawable.run_man_4),
			decodeFile(R.drawable.run_man_5),
			decodeFile(R.drawable.run_man_6),
			decodeFile(R.drawable.run_man_7),
			decodeFile(R.drawable.run_man_8) };
	Bitmap[] runwoman = {
			decodeFile(R.drawable.run_moman_1),
			decodeFile(R.drawable.run_moman_2),
			decodeFile(R.drawable.run_moman_3),
			decodeFile(R.drawable.run_moman_4),
			decodeFile(R.drawable.run_moman_5),
			decodeFile(R.drawable.run_moman_6),
			decodeFile(R.drawable.run_moman_7),
			decodeFile(R.drawable.run_moman_8)  
			};
		public Bitmap decodeFile(int filePath) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and keeps no alpha channel, which halves memory
			// compared with ARGB_8888.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable=true;
			opt.inInputShareable=true;
			try (InputStream in = getResources().openRawResource(filePath)) {
				return BitmapFactory.decodeStream(in, null, opt);
			} catch (IOException e) {
				return null;
			}
		}
	public Runman(Context context) {
		super(context);

	}

	@Override
	public void onDraw(Canvas c) {
		// Keeps the index inside the eight-frame arrays: a value of 8 is reset to 0, so frame 0 is
		// drawn and the animation loops.
		if (MainActivity.iSpeedIndex >= runman.length) {
			MainActivity.iSpeedIndex = 0;
		}
	
		if(MainActivity.GENDER==MainActivity.CONST_MEN){
		c.drawBitmap(runman[MainActivity.iSpeedIndex], 0, 0, null);
		}else{
			// The female frames are drawn 10 pixels lower than the male ones.
			c.drawBitmap(runwoman[MainActivity.iSpeedIndex], 0, 10, null);
		}	
	}

}
