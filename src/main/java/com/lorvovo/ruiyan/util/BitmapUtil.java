/*
 * Turns a server picture path into a full URL by putting Constant.ImageUrl in front of it.
 */
package com.lorvovo.ruiyan.util;

import com.lorvovo.ruiyan.config.Constant;

public class BitmapUtil {
	public static String getPicPath(String picturePath) {
		// This is plain concatenation, so a null path yields ImageUrl followed by "null".
		return Constant.ImageUrl + picturePath;
	}
}
