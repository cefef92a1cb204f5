/*
 * Scales sizes measured on a designW x designH layout to this screen by ratio. The screen size is
 * read once, when getInstance builds the object, so after a rotation callers need a new instance.
 */
package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts design pixels (designW x designH) to screen pixels.
 */
public class DisplayTool {
	public int widthPixels;
	public int heightPixels;
	private int designW;
	private int designH;

	private DisplayTool(Context con, int designW, int designH) {
		DisplayMetrics dm = con.getResources().getDisplayMetrics();
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		this.designW = designW;
		this.designH = designH;
	}

	public static DisplayTool getInstance(Context con, int designW, int designH) {
		return new DisplayTool(con, designW, designH);
	}

	public int inflateWidthPixels(int px) {
		// The multiplication comes first, so integer division truncates only once. Example: px
		// 100, design 750 wide, screen 1080 wide gives 100*1080/750 = 144.
		return px * widthPixels / designW;
	}

	public int inflateHeightPixels(int px) {
		return px * heightPixels / designH;
	}
}
