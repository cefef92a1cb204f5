/*
 * Shows a fixed merchant-case layout with no data loading; the back key and the back button both
 * finish with the slide-right animation.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityMerchantsCase extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_merchants_case, width, height);
		setContentView(view);
	}
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onGoBackClick never reads v, so null is enough here.
			onGoBackClick(null);
		}		
		return super.onKeyDown(keyCode, event);
	}
}
