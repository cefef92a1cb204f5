/*
 * Period picker for the operating report, returning one of six codes, "0" to "5", in the date
 * extra. The incoming date selects and highlights the row at that index. Tapping a row moves the
 * highlight, maps its trimmed title to a code and finishes with RESULT_OK. The finish button
 * returns RESULT_OK without data, and go-back returns RESULT_CANCELED.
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

/**
 * 类功能说明 经营报表时间段选择界面
 * */
public class ActivityOperationReportDate1 extends ActivityBase {
	public String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_operation_report_date1, width, height));
		date = getIntent().getStringExtra("date");
		if (TextUtils.isEmpty(date)) {
			date = "0";
		}
		init();
	}

	public void init() {
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		// The date code doubles as the row index, so the rows must be laid out in code order and
		// the code must name an existing child.
		oldDateSearchTitle = rightLayout.getChildAt(Integer.parseInt(date));
		((TextView) oldDateSearchTitle.findViewById(R.id.searchTitle)).setTextColor(0xffff5a3a);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
	}

	public void onClickFinish(View v) {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	@Override
	public void onGoBackClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	public View oldDateSearchTitle;

	public void onClickDate(View v) {
		if (oldDateSearchTitle != null) {
			((TextView) oldDateSearchTitle.findViewById(R.id.searchTitle)).setTextColor(0xff333333);
			oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.GONE);
		}
		oldDateSearchTitle = v;
		TextView searchTitle = (TextView) oldDateSearchTitle.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xffff5a3a);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
		Intent i = new Intent();
		// The field is overwritten here as well, and a title that matches none of the labels
		// leaves it at "0".
		date = "0";
		// Trimming lets labels with surrounding whitespace still match; the label is also printed
		// to standard output.
		String str = searchTitle.getText().toString().trim();
		System.out.println(str);
		if ("当月".equals(str)) {
			date = "0";
		} else if ("上月".equals(str)) {
			date = "1";
		} else if ("上季度".equals(str)) {
			date = "2";
		} else if ("近半年".equals(str)) {
			date = "3";
		} else if ("今年".equals(str)) {
			date = "4";
		} else if ("去年".equals(str)) {
			date = "5";
		}
		i.putExtra("date", date);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
