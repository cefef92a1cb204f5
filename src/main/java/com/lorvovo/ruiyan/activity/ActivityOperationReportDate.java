/*
 * Lets the user pick between two profit periods and returns the choice as a date extra of "0" or
 * "1". onCreate highlights the row whose index equals the incoming date code. onClickDate moves
 * the highlight to the tapped row, maps its title to a code and finishes with RESULT_OK. The
 * finish button returns RESULT_OK without data, and go-back returns RESULT_CANCELED.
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
 * 类功能说明 利润时间段选择界面
 * */
public class ActivityOperationReportDate extends ActivityBase {
	String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_operation_report_date, width, height));
		date = getIntent().getStringExtra("date");
		if (TextUtils.isEmpty(date)) {
			date = "0";
		}
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		// The code is used as a child index, so it must parse as an integer naming an existing
		// row; "0" is the default when no extra is passed.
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
		// The previous row is reset to the normal colour and its tick is hidden, so only one row
		// looks selected.
		if (oldDateSearchTitle != null) {
			((TextView) oldDateSearchTitle.findViewById(R.id.searchTitle)).setTextColor(0xff333333);
			oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.GONE);
		}
		oldDateSearchTitle = v;
		TextView searchTitle = (TextView) oldDateSearchTitle.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xffff5a3a);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
		Intent i = new Intent();
		String date = "0";
		// Any title other than the two profit labels falls back to "0".
		if ("月利润".equals(searchTitle.getText())) {
			date = "0";
		} else if ("年利润".equals(searchTitle.getText())) {
			date = "1";
		}
		i.putExtra("date", date);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
