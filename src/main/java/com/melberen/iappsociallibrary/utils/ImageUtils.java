/*
 * Converts between Base64 text and Android bitmaps.
 */
package com.melberen.iappsociallibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * Returns null instead of throwing: bad or null input is caught and logged, and BitmapFactory
	 * returns null for undecodable bytes.
	 */
	public static Bitmap decodeToImage(String imageString) {
		Bitmap ret = null;
		try {
		    byte[] data = Base64.decode(imageString, Base64.DEFAULT);
		    ret = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	    return ret;
	}

	public static String encodeToString(Bitmap image) {
		ByteArrayOutputStream stream = new  ByteArrayOutputStream();    	 
		// PNG is lossless, so the quality argument is ignored.
		image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}
}
