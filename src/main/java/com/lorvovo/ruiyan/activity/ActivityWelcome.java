/*
 * Shows a splash layout for two seconds, then opens the guide on the first launch and the login
 * screen on later ones, finishing itself either way.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.PreferenceUtils;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityWelcome extends ActivityBase{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityWelcome.this,
				R.layout.layout_welcome, width, height);
		setContentView(view);
		JudgeState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void JudgeState(){
		// The flag is set to 1 before the delay, so even if the app closes during the two seconds
		// the guide is not shown again.
		if(PreferenceUtils.getPrefInt(this, "isfirst", 0) == 0){
			PreferenceUtils.setPrefInt(this, "isfirst", 1);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){

				public void run() {
					intentTo(ActivityGuide.class);
					finish();
					overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);

				}}, 2000);
		}else{
			new Handler().postDelayed(new Runnable(){
		        public void run() {
		        	intentTo(ActivityLogin.class);
					finish();
					overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
		        }
		      },2000);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so the key is not handled and the splash
		// cannot be closed before the timed switch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
