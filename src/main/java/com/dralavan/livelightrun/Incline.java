/*
 * Draws one animation frame of the incline graphic, chosen from a 16-by-4 table of bitmaps. The
 * row comes from MainActivity.Incline, or is row 0 when MainActivity.haoto is set, and the column
 * comes from MainActivity.iIncIdx. All 64 images are decoded when the view is constructed rather
 * than on demand. The frame index is advanced elsewhere; onDraw only wraps it to 0 when it passes
 * the last column, writing the result back to the shared static field.
 */
package com.dralavan.livelightrun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;

public class Incline extends View {

	private final int x = 390;
	private final int y = 220;// 41-23+202

	/**
	 * Each row is an incline level from 0 to 15 and each column one of four animation frames.
	 * MainActivity.Incline must stay within 0 to 15, or the row lookup throws
	 * ArrayIndexOutOfBoundsException. The table is built during instance initialization, after
	 * super(context), so resources are available to decodeFile.
	 */
	Bitmap[][] incline = {
			{ decodeFile(R.drawable.incline00_1), decodeFile(R.drawable.incline00_2), decodeFile(R.drawable.incline00_3), decodeFile(R.drawable.incline00_4) }, // incline0
			{ decodeFile(R.drawable.incline01_1), decodeFile(R.drawable.incline01_2), decodeFile(R.drawable.incline01_3), decodeFile(R.drawable.incline01_4) }, // incline1
			{ decodeFile(R.drawable.incline02_1), decodeFile(R.drawable.incline02_2), decodeFile(R.drawable.incline02_3), decodeFile(R.drawable.incline02_4) }, // incline2
			{ decodeFile(R.drawable.incline03_1), decodeFile(R.drawable.incline03_2), decodeFile(R.drawable.incline03_3), decodeFile(R.drawable.incline03_4) }, // incline3
			{ decodeFile(R.drawable.incline04_1), decodeFile(R.drawable.incline04_2), decodeFile(R.drawable.incline04_3), decodeFile(R.drawable.incline04_4) }, // incline4
			{ decodeFile(R.drawable.incline05_1), decodeFile(R.drawable.incline05_2), decodeFile(R.drawable.incline05_3), decodeFile(R.drawable.incline05_4) }, // incline5
			{ decodeFile(R.drawable.incline06_1), decodeFile(R.drawable.incline06_2), decodeFile(R.drawable.incline06_3), decodeFile(R.drawable.incline06_4) }, // incline6
			{ decodeFile(R.drawable.incline07_1), decodeFile(R.drawable.incline07_2), decodeFile(R.drawable.incline07_3), decodeFile(R.drawable.incline07_4) }, // incline7
			{ decodeFile(R.drawable.incline08_1), decodeFile(R.drawable.incline08_2), decodeFile(R.drawable.incline08_3), decodeFile(R.drawable.incline08_4) }, // incline8
			{ decodeFile(R.drawable.incline09_1), decodeFile(R.drawable.incline09_2), decodeFile(R.drawable.incline09_3), decodeFile(R.drawable.incline09_4) }, // incline9
			{ decodeFile(R.drawable.incline10_1), decodeFile(R.drawable.incline10_2), decodeFile(R.drawable.incline10_3), decodeFile(R.drawable.incline10_4) }, // incline10
			{ decodeFile(R.drawable.incline11_1), decodeFile(R.drawable.incline11_2), decodeFile(R.drawable.incline11_3), decodeFile(R.drawable.incline11_4) }, // incline11
			{ decodeFile(R.drawable.incline12_1), decodeFile(R.drawable.incline12_2), decodeFile(R.drawable.incline12_3), decodeFile(R.drawable.incline12_4) }, // incline12
			{ decodeFile(R.drawable.incline13_1), decodeFile(R.drawable.incline13_2), decodeFile(R.drawable.incline13_3), decodeFile(R.drawable.incline13_4) }, // incline13
			{ decodeFile(R.drawable.incline14_1), decodeFile(R.drawable.incline14_2), decodeFile(R.drawable.incline14_3), decodeFile(R.drawable.incline14_4) }, // incline14
			{ decodeFile(R.drawable.incline15_1), decodeFile(R.drawable.incline15_2), decodeFile(R.drawable.incline15_3), decodeFile(R.drawable.incline15_4) } // incline15
	};

	public Incline(Context context) {
		super(context);
	}

	/**
	 * Decodes with RGB_565 pixels and returns null if the resource stream throws IOException.
	 */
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
		// Wraps the index before use, so a value of 4 becomes 0 and the four frames cycle. It
		// checks against the length of row 0, which equals every row's length. Negative values are
		// not handled here.
		if (MainActivity.iIncIdx >= incline[0].length)
			MainActivity.iIncIdx = 0;
		if (MainActivity.haoto)
			canvas.drawBitmap(incline[0][MainActivity.iIncIdx], 0, 0, null);
		else
			canvas.drawBitmap(incline[MainActivity.Incline][MainActivity.iIncIdx], 0, 0, null);
	}
}
