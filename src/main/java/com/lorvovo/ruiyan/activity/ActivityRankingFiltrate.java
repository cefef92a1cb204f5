/*
 * Filter screen for a ranking view: it builds rows for the user's personality tags and card
 * levels, restores the incoming date, metric, level and tag choices from the launching intent, and
 * lets the user change them. Text colour 0xFFFF5A3A marks a selected row and 0xFF333333 an
 * unselected one, and for tags the colour itself is read back as the selection state. Click
 * handlers update the public fields, onClickFinish returns them as extras with RESULT_OK, and
 * going back returns RESULT_CANCELED.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class ActivityRankingFiltrate extends ActivityBase {

	private View leftLayout;
	private LinearLayout rightLayout;
	private TextView filtrateLeftTextView;
	private TextView filtrateRightTextView;
	private View filtrateLeftView;
	private View filtrateRightView;
	/**
	 * Currently highlighted metric row; onClickTag1 resets its colour before highlighting another.
	 */
	private TextView searchTitle;
	/**
	 * Highlighted date and level rows, kept so the next click can reset their colour; the level
	 * one stays null when no level row matches.
	 */
	private TextView oldDateSearchTitle;
	private TextView oldLevelSearchTitle;

	private LinearLayout personlityLayout;
	private LinearLayout levelLayout;
	/**
	 * Codes of the selected personality tags in selection order, joined with commas into the tag
	 * extra on finish.
	 */
	private List<String> tagList;

	/**
	 * These defaults are replaced in init by the intent extras, with empty date and paramNum
	 * falling back to "0"; tag may end up null.
	 */
	public String date = "0";
	public String level = "0";
	public String tag = "";
	public String paramNum = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this,
				R.layout.layout_ranking_filtrate, width, height));
		init();
	}

	public void init() {

		filtrateLeftTextView = (TextView) findViewById(R.id.filtrateLeftTextView);
		filtrateLeftView = findViewById(R.id.filtrateLeftView);
		filtrateRightTextView = (TextView) findViewById(R.id.filtrateRightTextView);
		filtrateRightView = findViewById(R.id.filtrateRightView);

		leftLayout = findViewById(R.id.leftLayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);

		personlityLayout = (LinearLayout) findViewById(R.id.personlityLayout);
		// One row per personality entry, labelled by name; these rows carry no view tag, so they
		// are matched later by their text.
		for (int i = 0; i < app.user.personality.size(); i++) {
			LoginInfo info = app.user.personality.get(i);
			View item = ViewTool.inflateLayoutPixels(this,
					R.layout.item_filtrate_personlity, width, height);
			TextView searchTitle = (TextView) item
					.findViewById(R.id.searchTitle);
			searchTitle.setText(info.name);
			personlityLayout.addView(item);
		}

		levelLayout = (LinearLayout) findViewById(R.id.levelLayout);
		for (int i = 0; i < app.user.card.size(); i++) {
			// The all-levels row is added once, ahead of the first card row, so it exists only
			// when the user has at least one card; its tag "-" is the level value meaning all
			// levels.
			if (i == 0) {
				View all = ViewTool.inflateLayoutPixels(this,
						R.layout.item_filtrate_personlity, width, height);
				TextView allSearchTitle = (TextView) all
						.findViewById(R.id.searchTitle);
				allSearchTitle.setText("所有级别");
				allSearchTitle.setTag("-");
				View allFrameLayout = all
						.findViewById(R.id.frameLayout);
				allFrameLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClickLevel(v);
					}
				});
				levelLayout.addView(all);

			}
			LoginInfo info = app.user.card.get(i);
			View item = ViewTool.inflateLayoutPixels(this,
					R.layout.item_filtrate_personlity, width, height);
			TextView searchTitle = (TextView) item
					.findViewById(R.id.searchTitle);
			searchTitle.setText(info.name);
			// The row's tag is its level code, which lets findViewWithTag(level) below find the
			// row to highlight.
			searchTitle.setTag(PageIntentParams.map_search_level.get(info.name));
			View frameLayout = item
					.findViewById(R.id.frameLayout);
			frameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickLevel(v);
				}
			});
			levelLayout.addView(item);
		}

		date = getIntent().getStringExtra("date");
		paramNum = getIntent().getStringExtra("paramNum");

		level = getIntent().getStringExtra("level");
		tag = getIntent().getStringExtra("tag");

		if (TextUtils.isEmpty(date))
			date = "0";
		if (TextUtils.isEmpty(paramNum))
			paramNum = "0";
		// With no level passed in, the first card's level is the default, or all levels ("-")
		// when the user has no cards.
		if (TextUtils.isEmpty(level))
			level = app.user.card.isEmpty() ? "-" : PageIntentParams.map_search_level.get(app.user.card.get(0).name);

		// findViewWithTag returns the first view whose tag equals level; with no cards there are
		// no level rows, so none is highlighted.
		oldLevelSearchTitle = (TextView) levelLayout.findViewWithTag(level);
		if (oldLevelSearchTitle != null)
			oldLevelSearchTitle.setTextColor(0xFFFF5A3A);
		LinearLayout paramNumLayout = (LinearLayout) findViewById(R.id.paramNumLayout);
		// paramNum is used as a child index, so it must parse as an integer within the layout's
		// child count, or parseInt or the null child throws.
		View paramNumView = paramNumLayout.getChildAt(Integer
				.parseInt(paramNum));
		searchTitle = (TextView) paramNumView.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xFFFF5A3A);

		tagList = new ArrayList<String>();
		if (!TextUtils.isEmpty(tag)) {
			// Each comma-separated code is compared with every personality row: the map value for
			// the code is checked against the row text, and on a match the code is kept and the
			// row highlighted. A code repeated in the string is added once per occurrence, and a
			// code with no matching row is dropped.
			String[] tagArray = tag.split(",");
			for (int i = 0; i < tagArray.length; i++) {
				for (int j = 0; j < personlityLayout.getChildCount(); j++) {
					try {
						View view = personlityLayout.getChildAt(j);
						TextView textView = (TextView) view
								.findViewById(R.id.searchTitle);
						String tagValue = PageIntentParams.map_personlaity
								.get(tagArray[i]);
						if (textView.getText().equals(tagValue)) {
							tagList.add(tagArray[i]);
							textView.setTextColor(0xFFFF5A3A);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// date is likewise a child index into the right panel, so "3" highlights its fourth row.
		View dateView = rightLayout.getChildAt(Integer.parseInt(date));
		oldDateSearchTitle = (TextView) dateView.findViewById(R.id.searchTitle);
		oldDateSearchTitle.setTextColor(0xFFFF5A3A);

	}

	/**
	 * Shows the left panel and marks the left tab; onClickRightLayout does the mirror image.
	 */
	public void onClickLeftLayout(View v) {
		filtrateLeftTextView.setTextColor(0xFFFF5A3A);
		filtrateRightTextView.setTextColor(0xFF333333);

		filtrateLeftView.setVisibility(View.VISIBLE);
		filtrateRightView.setVisibility(View.GONE);

		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.GONE);
	}

	public void onClickRightLayout(View v) {
		filtrateRightTextView.setTextColor(0xFFFF5A3A);
		filtrateLeftTextView.setTextColor(0xFF333333);

		filtrateRightView.setVisibility(View.VISIBLE);
		filtrateLeftView.setVisibility(View.GONE);

		rightLayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.GONE);
	}

	public void onClickFinish(View v) {
		Intent intent = new Intent();
		intent.putExtra("level", level);
		intent.putExtra("date", date);
		intent.putExtra("paramNum", paramNum);
		// tag is rebuilt from tagList, so deselected tags drop out: a list holding codes a and b
		// gives "a,b", and an empty list leaves tag null.
		tag = null;
		for (int i = 0; i < tagList.size(); i++) {
			if (i == 0) {
				tag = tagList.get(i);
			} else {
				tag += "," + tagList.get(i);
			}
		}
		intent.putExtra("tag", tag);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	@Override
	public void onGoBackClick(View paramView) {
		setResult(RESULT_CANCELED);
		this.finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	/**
	 * Single selection: the previous level row is reset before the clicked one is highlighted. The
	 * all-levels label maps to "-", and any other label is looked up by its text in
	 * map_search_level.
	 */
	public void onClickLevel(View v) {
		if (oldLevelSearchTitle != null) {
			oldLevelSearchTitle.setTextColor(0xFF333333);
		}
		oldLevelSearchTitle = (TextView) v.findViewById(R.id.searchTitle);
		oldLevelSearchTitle.setTextColor(0xFFFF5A3A);
		String text = oldLevelSearchTitle.getText().toString().trim();
		if (!text.equals("所有级别"))
			level = PageIntentParams.map_search_level.get(text);
		else
			level = "-";
	}

	/**
	 * Toggles a personality row using its current text colour as the selected flag: a highlighted
	 * row is reset and its mapped code removed once from tagList, otherwise it is highlighted and
	 * the code appended.
	 */
	public void onClickTag(View v) {
		TextView textView = (TextView) v.findViewById(R.id.searchTitle);
		if (textView.getTextColors().getDefaultColor() == 0xFFFF5A3A) {
			textView.setTextColor(0xFF333333);

			String name = textView.getText().toString();
			String desName = PageIntentParams.map_personlaity.get(name);
			tagList.remove(desName);
		} else {
			textView.setTextColor(0xFFFF5A3A);

			String name = textView.getText().toString();
			String desName = PageIntentParams.map_personlaity.get(name);
			tagList.add(desName);
		}
	}

	/**
	 * Single-selection metric picker: the five labels map to "0" through "4", so "消费点数" gives "1",
	 * and any other label leaves paramNum unchanged.
	 */
	public void onClickTag1(View v) {
		if (searchTitle != null) {
			searchTitle.setTextColor(0xFF333333);
		}
		searchTitle = (TextView) v.findViewById(R.id.searchTitle);
		searchTitle.setTextColor(0xFFFF5A3A);

		String text = searchTitle.getText().toString().trim();
		if ("到店频次".equals(text))
			paramNum = "0";
		else if ("消费点数".equals(text))
			paramNum = "1";
		else if ("手工点数".equals(text))
			paramNum = "2";
		else if ("产品点数".equals(text))
			paramNum = "3";
		else if ("办卡点数".equals(text))
			paramNum = "4";
	}

	/**
	 * Maps the clicked date label to "0" through "8" in the order listed, so "本周" gives "2"; an
	 * unrecognised label keeps the previous date.
	 */
	public void onClickDate(View v) {
		if (oldDateSearchTitle != null) {
			oldDateSearchTitle.setTextColor(0xFF333333);
		}
		oldDateSearchTitle = (TextView) v.findViewById(R.id.searchTitle);
		oldDateSearchTitle.setTextColor(0xFFFF5A3A);

		String text = oldDateSearchTitle.getText().toString().trim();
		if ("今日".equals(text))
			date = "0";
		else if ("昨日".equals(text))
			date = "1";
		else if ("本周".equals(text))
			date = "2";
		else if ("当月".equals(text))
			date = "3";
		else if ("近两月".equals(text))
			date = "4";
		else if ("近三月".equals(text))
			date = "5";
		else if ("近半年".equals(text))
			date = "6";
		else if ("今年".equals(text))
			date = "7";
		else if ("去年".equals(text))
			date = "8";
	}

}
