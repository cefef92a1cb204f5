package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layouts are written in design pixels; these helpers rescale them to the real screen.
 */
public class ViewTool {

	/**
	 * Inflates with the given Context (so android:onClick reaches the activity), unattached, and
	 * scales it from designW x designH to the screen.
	 */
	public static View inflateLayoutPixels(Context con, int layoutResId, int designW, int designH) {
		// With no root the top view keeps no LayoutParams, so scale changes only its padding and
		// text, not its own size or margins.
		View view = LayoutInflater.from(con).inflate(layoutResId, null);
		initPixels(view, designW, designH);
		return view;
	}

	/**
	 * Scales sizes, margins, padding and text sizes of the whole tree by screenW/designW (x) and
	 * screenH/designH (y).
	 */
	public static void initPixels(View view, int designW, int designH) {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		// Example: a 1080 wide design on a 720 wide screen gives sx 0.667, so a 300 px width
		// becomes 200.
		scale(view, (float) dm.widthPixels / designW, (float) dm.heightPixels / designH);
	}

	private static void scale(View v, float sx, float sy) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null) {
			// Only fixed sizes scale. MATCH_PARENT (-1), WRAP_CONTENT (-2) and a weighted 0 stay
			// as they are.
			if (lp.width > 0)
				lp.width = (int) (lp.width * sx);
			if (lp.height > 0)
				lp.height = (int) (lp.height * sy);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
				// The int casts truncate, so 301 * 0.667 gives 200, not 201.
				mp.setMargins((int) (mp.leftMargin * sx), (int) (mp.topMargin * sy),
						(int) (mp.rightMargin * sx), (int) (mp.bottomMargin * sy));
			}
		}
		v.setPadding((int) (v.getPaddingLeft() * sx), (int) (v.getPaddingTop() * sy),
				(int) (v.getPaddingRight() * sx), (int) (v.getPaddingBottom() * sy));
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Text follows the width ratio only, so it does not stretch with sy.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sx);
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			// Only children already in the tree are scaled. Views added later keep their design
			// pixels.
			for (int i = 0; i < vg.getChildCount(); i++)
				scale(vg.getChildAt(i), sx, sy);
		}
	}
}
