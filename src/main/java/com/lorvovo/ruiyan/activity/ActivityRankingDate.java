/*
 * Lets the user pick one of nine date ranges and returns its index as the "date" extra. The
 * incoming index picks which row of rightLayout starts highlighted. A tap moves the highlight and
 * returns at once with RESULT_OK, the finish button returns the current index, and back returns
 * RESULT_CANCELED.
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

public class ActivityRankingDate extends ActivityBase {
	
	public String date;
	public View oldDateSearchTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_diagnose_report_date, width, height));
		
		date = getIntent().getStringExtra("date");
		
		// A missing or empty extra starts on index 0.
		if(TextUtils.isEmpty(date)) date = "0";

		init();
	}
	
	public void init(){
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		// date must be numeric and a valid child index of rightLayout, since it selects the row to
		// highlight directly.
		oldDateSearchTitle = rightLayout.getChildAt(Integer.parseInt(date));
		((TextView)oldDateSearchTitle.findViewById(R.id.searchTitle)).setTextColor(0xFFFF5A3A);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
	}
	
	public void onClickFinish(View v){
		// Returns the range shown as chosen.
		setResult(RESULT_OK, new Intent().putExtra("date", date));
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	
	@Override
	public void onGoBackClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	
	public void onClickDate(View v){
		if(oldDateSearchTitle != null){
			((TextView)oldDateSearchTitle.findViewById(R.id.searchTitle)).setTextColor(0xFF333333);
			oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.GONE);
		}
		
		oldDateSearchTitle = v;
		TextView searchTitle = (TextView)oldDateSearchTitle.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xFFFF5A3A);
		oldDateSearchTitle.findViewById(R.id.tick_tag).setVisibility(View.VISIBLE);
		
		Intent i = new Intent();
		// Maps the row's trimmed title to its index, in the same order as rightText on the
		// counselor screen; an unmatched title keeps 0.
		date = "0";
		String str = searchTitle.getText().toString().trim();
		System.out.println(str);
		if("今日".equals(str)){
			date = "0";
		}else if("昨日".equals(str)){
			date = "1";
		}else if("本周".equals(str)){
			date = "2";
		}else if("当月".equals(str)){
			date = "3";
		}else if("近两月".equals(str)){
			date = "4";
		}else if("近三月".equals(str)){
			date = "5";
		}else if("近半年".equals(str)){
			date = "6";
		}else if("今年".equals(str)){
			date = "7";
		}else if("去年".equals(str)){
			date = "8";
		}
		i.putExtra("date", date);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
		
	}
}
