/*
 * Shows a list of work summaries supplied by AdapterWorkSummaryListLayout and opens
 * ActivityWorkSummary when a row is tapped. onCreate inflates the layout scaled to the base
 * class's width and height, and then init wires up the list.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterWorkSummaryListLayout;
import com.lorvovo.ruiyan.util.ViewTool;

/**
 * 类描述： 工作总结列表界面
 */
public class ActivityWorkSummaryList extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View parent = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_work_summary_list, width, height);
		setContentView(parent);
		init();
	}
	
	/**
	 * 函数描述：界面初始化
	 */
	public void init() {
		ListView workSummaryListView = (ListView)findViewById(R.id.workSummaryListView);
		workSummaryListView.setAdapter(new AdapterWorkSummaryListLayout(this));
		workSummaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// No row position or id is put in the intent, so every row opens the same screen
				// without telling it which item was chosen.
				intent.setClass(getApplicationContext(),ActivityWorkSummary.class);
				startActivity(intent);
				// Going forward uses the left-in/left-out pair, and going back in onGoBackClick
				// uses the right-hand pair.
				overridePendingTransition(R.anim.leftin, R.anim.leftout);
			}
		});
	}
	
	@Override
	public void onGoBackClick(View view) {
		this.finish();
		// This is called right after finish, so the right-hand animations apply to this closing
		// transition.
		this.overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
