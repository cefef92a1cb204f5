/*
 * Lets the user pick a report period from the rows in rightLayout and returns it as a numeric
 * string in the "date" extra. onCreate reads the incoming date, defaulting to "0", and init
 * highlights the rightLayout child at that index with an accent colour and a tick. onClickDate
 * moves the highlight to the tapped row, maps its label to a code from "0" to "8" and returns at
 * once. onClickFinish returns the current code, and onGoBackClick returns RESULT_CANCELED.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityDiagnoseReportDate extends ActivityBase {

	/**
	 * The row currently highlighted; onClickDate resets its colour and tick before highlighting
	 * the tapped row.
	 */
	public View oldDateSearchTitle;
	/**
	 * Period code as a decimal string. init uses it directly as a child index of rightLayout, so
	 * it must parse to a non-negative integer below the number of rows.
	 */
	public String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_diagnose_report_date, width, height));
		date = getIntent().getStringExtra("date");
		if (TextUtils.isEmpty(date)) {
			date = "0";
		}
		init();
	}
	
	public void init(){
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		oldDateSearchTitle = rightLayout.getChildAt(Integer.parseInt(date));
		TextView searchTitle = (TextView) oldDateSearchTitle.findViewById(R.id.searchTitle);
		// The accent colour and the visible tick mark the selected row; onClickDate restores
		// 0xff333333 and hides the tick when the selection moves.
		searchTitle.setTextColor(0xffff5a3a);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
	}
	
	public void onClickFinish(View v){
		// Returns the period shown as chosen.
		setResult(RESULT_OK, new Intent().putExtra("date", date));
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	
	@Override
	public void onGoBackClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	public void onClickDate(View v) {
		if(oldDateSearchTitle!=null){
			TextView oldSearchTitle = (TextView) oldDateSearchTitle.findViewById(R.id.searchTitle);
			oldSearchTitle.setTextColor(0xff333333);
			oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.GONE);
		}
		
		oldDateSearchTitle = v;
		TextView searchTitle = (TextView) oldDateSearchTitle.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xffff5a3a);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
		
		Intent i = new Intent();
		// Reset to "0" before the label is matched, so a label that matches none of the nine texts
		// returns the same code as 今日. For example, tapping 近三月 yields "5".
		date = "0";
		String text = searchTitle.getText().toString().trim();
		// The trimmed label text is compared exactly, so any extra characters inside the label
		// leave the code at "0".
		System.out.println(text);
		if ("今日".equals(text)) {
			date = "0";
		}else if ("昨日".equals(text)) {
			date = "1";
		}else if ("本周".equals(text)) {
			date = "2";
		}else if ("当月".equals(text)) {
			date = "3";
		}else if ("近两月".equals(text)) {
			date = "4";
		}else if ("近三月".equals(text)) {
			date = "5";
		}else if ("近半年".equals(text)) {
			date = "6";
		}else if ("今年".equals(text)) {
			date = "7";
		}else if ("去年".equals(text)) {
			date = "8";
		}
		i.putExtra("date", date);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	
}
