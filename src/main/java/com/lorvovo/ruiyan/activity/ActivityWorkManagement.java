/*
 * Work-management menu screen. Each click handler opens one related screen, some through an
 * explicit Intent with a left slide animation, others through the base class's intentTo.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityWorkManagement extends ActivityNavigation {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityWorkManagement.this,
				R.layout.layout_work_management1, width, height);
		setContentView(view);

		init();
	}

	/**
	 * Left empty; all navigation comes from the layout's click handlers.
	 */
	public void init() {
	}
	
	/**
	 * The animation override comes right after startActivity so it applies to this transition.
	 */
	public void onClickWorkSummaryList(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityWorkSummaryList.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
		
	}
	
	public void onClickRankingPerformance(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityRankingPerformance.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickDailyPlan(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityDailyPlanList.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	/**
	 * intentTo is used without an overridePendingTransition call here, so any animation comes from
	 * the base class.
	 */
	public void onTargetOnclik(View v){
		intentTo(ActivityTargetMain.class);
	}
	
	public void onTargetSee(View v){
		intentTo(ActivityTargetSee.class);
	}
	
	public void onExpandOnclik(View v){
		intentTo(ActivityExpandMessage.class);
	}
	
	public void onClickMyCrowd(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityMyCrowd.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

}
