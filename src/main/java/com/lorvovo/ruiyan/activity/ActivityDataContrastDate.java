/*
 * A picker screen for the metric shown by ActivityDataComparison. onCreate highlights the row in
 * rightLayout at the index given by the incoming "date" code. A tap on a row moves the highlight,
 * maps that row's searchTitle text to a code from "0" to "7", and returns it as a RESULT_OK extra
 * before finishing.
 */
package com.lorvovo.ruiyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityDataContrastDate extends ActivityBase {

	/**
	 * The row currently highlighted; onClickDate resets its colour and tick before it marks the
	 * new row.
	 */
	public View oldDateSearchTitle;

	String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainLayout = ViewTool.inflateLayoutPixels(this,
				R.layout.layout_data_contrast_date, width, height);
		setContentView(mainLayout);
		date = getIntent().getStringExtra("date");
		// A missing or empty extra selects the first row. The code must parse as an int within
		// rightLayout's child count, so the row order has to match the codes 0 to 7.
		if (TextUtils.isEmpty(date))
			date = "0";
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		oldDateSearchTitle = rightLayout.getChildAt(Integer.parseInt(date));
		((TextView) oldDateSearchTitle.findViewById(R.id.searchTitle))
				.setTextColor(0xFFFF5A3A);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(
				View.VISIBLE);
	}

	public void onClickFinish(View v) {	
		// No Intent is attached, so ActivityDataComparison ignores this result.
		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	// 返回按钮
	@Override
	public void onGoBackClick(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	// date(0-7)
	public void onClickDate(View view) {
		if (oldDateSearchTitle!=null) {
			((TextView) oldDateSearchTitle.findViewById(R.id.searchTitle))
			.setTextColor(0xFF333333);
			oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(
					View.GONE);
		}
		oldDateSearchTitle = view;
		TextView searchTitle = ((TextView) oldDateSearchTitle
				.findViewById(R.id.searchTitle));
		searchTitle.setTextColor(0xFFFF5A3A);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(
				View.VISIBLE);
		Intent i = new Intent();
		// This local shadows the field, and a title not in the list below returns "0".
		String date = "0";
		String str = searchTitle.getText().toString().trim();
		// The code comes from the label text, not from the row's position, so these strings must
		// match the titles ActivityDataComparison sets for each code.
		if ("点数收入".equals(str)) {
			date="0";
		} else if ("手工点数".equals(str)) {
			date = "1";
		} else if ("产品点数".equals(str)) {
			date = "2";
		} else if ("实耗".equals(str)) {
			date="3";
		} else if ("客流量".equals(str)) {
			date ="4";
		} else if ("新客数".equals(str)) {
			date = "5";
		} else if ("客单价".equals(str)) {
			date ="6";
		} else if ("项目数".equals(str)) {
			date = "7";
		}
		i.putExtra("date", date);
		setResult(Activity.RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
