/*
 * Decodes an image file into a full-size RGB_565 bitmap. Writes a bitmap out as JPEG, lowering
 * quality until it fits a size limit.
 */
package com.evtenix.designerassist.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	
	
	public Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		options.inPurgeable = true;
		options.inInputShareable = true;
		// A sample size of 1 decodes at full resolution, with no downscaling.
		options.inSampleSize = 1;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; a 1000x1000 image takes
		// about 2 MB.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// decodeFile returns null when the file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		return bitmap;
	}

	

	public void saveCompressed(Bitmap bit, String path, int maxSizeKb) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// With maxSizeKb 100 and outputs of 300, 180 and 95 KB, quality goes 80, 70, 60 and stops
		// at 60; the floor division counts 100.9 KB as 100, which passes.
		int options = 80;
		bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// lower the JPEG quality in steps of 10 until the output fits within maxSizeKb kilobytes
		// or the quality is 0
		while (baos.toByteArray().length / 1024 > maxSizeKb && options > 0) {
			// Reset clears the previous attempt, so each check measures one encoding only.
			baos.reset();
			options -= 10;
			bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		FileOutputStream fos = new FileOutputStream(path);
		try {
			fos.write(baos.toByteArray());

			fos.flush();
		} finally {
			fos.close();
		}
	}

}
