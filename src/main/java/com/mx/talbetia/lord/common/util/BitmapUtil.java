/*
 * Maps a picture url to a file in the app's private files folder, and decodes the kept file if it
 * exists.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {
	/** Where a picture fetched from url is kept on this device. */
	public static File localFile(String url, Context context) {
		// The name is the text after the last slash, so "a/b/c.png" gives c.png. Two urls that end
		// alike share one file. A url with no slash uses the whole text as the name.
		return new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
	}

	/** The picture kept for url, or null when none is kept. */
	public static Bitmap loadLocal(String url, Context context) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = localFile(url, context);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
