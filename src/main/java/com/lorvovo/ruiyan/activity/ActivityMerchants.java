/*
 * Lists merchants through AdapterMerchantsLayout, which receives only the context. The back key
 * and the back button both leave with a slide-right animation.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterMerchantsLayout;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityMerchants extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_merchants, width, height);
		setContentView(view);
		init();
	}
	public void init(){
		ListView merchantsListView = (ListView)this.findViewById(R.id.merchantsListView);
		merchantsListView.setAdapter(new AdapterMerchantsLayout(this));
	}
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	public void onMerchantsCaseClick(View v){
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Passing null works because onGoBackClick ignores its view; super.onKeyDown still
			// runs afterwards with the same key.
			onGoBackClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}
}
