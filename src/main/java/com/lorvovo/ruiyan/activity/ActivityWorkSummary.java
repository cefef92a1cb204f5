/*
 * Shows the work summary as a ListView whose first row is a fixed header layout and whose
 * remaining rows come from AdapterWorkSummaryCommentLayout; a click handler opens the comment
 * screen.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterWorkSummaryCommentLayout;
import com.lorvovo.ruiyan.util.ViewTool;

/**
 * 工作汇总
 */
public class ActivityWorkSummary extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityWorkSummary.this,
				R.layout.layout_work_summary, width, height);
		setContentView(view);

		init();
	}
	
	public void init(){
		ListView workSummaryListView=(ListView)findViewById(R.id.workSummaryListView);
		// The header is added before setAdapter, the order older ListView versions require.
		workSummaryListView.addHeaderView(ViewTool.inflateLayoutPixels(this,
				R.layout.item_work_summary, width, height));
		workSummaryListView.setAdapter(new AdapterWorkSummaryCommentLayout(this));
	}

	public void onClickComment(View v) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityComment.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	@Override
	public void onGoBackClick(View view) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
