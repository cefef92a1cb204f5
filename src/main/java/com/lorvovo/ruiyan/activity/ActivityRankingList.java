/*
 * Menu screen for rankings: it inflates the list layout, and each of its six click handlers opens
 * one ranking screen through an explicit intent built on the application context, then plays the
 * left-slide transition. The handlers differ only in the target activity and keep no state of
 * their own.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityRankingList extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with the width and height fields that this class does not declare
		// itself.
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_list, width, height);
		setContentView(view);
	}
	
	public void onClickRankingProject(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingProject.class);
		// Started without asking for a result, unlike the filter screen, which hands its choices
		// back through setResult.
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickRankingProduct(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingProduct.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickRankingCounselor(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingCounselor.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickRankingCosmetologist(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingCosmetologist.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickRankingStore(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingStore.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onClickRankingCustomer(View v){
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ActivityRankingCustomer.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
}
