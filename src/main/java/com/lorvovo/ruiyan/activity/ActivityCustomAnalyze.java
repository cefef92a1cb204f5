/*
 * Shows one of four customer-analysis fragments in content_ll, picked from a drop-down panel built
 * from the customtype string array. onCreate sets up the title bar and the panel, then shows page
 * 0. Choosing an item calls checkFragment with its index, copies its label and closes the panel
 * through onClickQuerySearch. onClickSearchLeft opens the panel, or closes it when isSearchLeft
 * says it is already open. The index kept in which lets refreshOrgList rebuild the same page.
 */
package com.lorvovo.ruiyan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.fragment.FragmentCustomDebt;
import com.lorvovo.ruiyan.fragment.FragmentCustomSign;
import com.lorvovo.ruiyan.fragment.FragmentCustomresAnalyze;
import com.lorvovo.ruiyan.fragment.FragmentDebt;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;

/**
 * Customer analysis screen. A left picker switches between customer statistics, customer sources,
 * customer liabilities and customer debts.
 */
public class ActivityCustomAnalyze extends ActivityFragmentBase {

	TopViewPx topview;
	/**
	 * Labels from R.array.customtype. Entry i names picker item i and is also the index
	 * checkFragment receives, so the array order must follow the fragment order there.
	 */
	String[] leftSearch;
	/**
	 * Index of the page on show, kept so refreshOrgList can rebuild it.
	 */
	int which;

	private LinearLayout querySearchLayout;
	private boolean isSearchLeft;
	/**
	 * Built once in onCreate and attached to querySearchLayout only while the panel is open.
	 */
	private ViewSearchLayoutPx query_search_left_layout;
	private TextView query_search_left_text;
	private View query_search_left_tag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ViewTool.inflateLayoutPixels(this,
				R.layout.layout_custom_analyze, super.width, super.height));
		leftSearch = this.getResources().getStringArray(R.array.customtype);

		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("客户分析");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {

			@Override
			public void add() {
			}

			@Override
			public void back() {
				ActivityCustomAnalyze.this.finish();
				ActivityCustomAnalyze.this.overridePendingTransition(
						R.anim.rightin, R.anim.rightout);
			}
		});

		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);
		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_text.setText(leftSearch[0]);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_left_layout = new ViewSearchLayoutPx(this);
		query_search_left_layout.init(leftSearch);
		query_search_left_layout
				.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int arg1) {
						checkFragment(arg1);
						query_search_left_text.setText(leftSearch[arg1]);
						onClickQuerySearch(view);
					}
				});
		checkFragment(0);
	}

	/**
	 * Each switch builds a new fragment. The fragments load only once marked visible, which needs
	 * them attached first, so the transaction is executed before the hint is set.
	 */
	public void checkFragment(int which) {
		this.which = which;
		// Index mapping: 0, 1 and 2 each pick their own fragment, and every other value, 3 or a
		// negative alike, falls to FragmentDebt. For example, which 7 shows FragmentDebt.
		Fragment fragment = which == 0 ? new FragmentCustomSign()
				: which == 1 ? new FragmentCustomresAnalyze()
				: which == 2 ? new FragmentCustomDebt() : new FragmentDebt();
		manager.beginTransaction().replace(R.id.content_ll, fragment).commit();
		manager.executePendingTransactions();
		fragment.setUserVisibleHint(true);
	}

	// 切换门店后重新加载当前页
	public void refreshOrgList() {
		checkFragment(which);
	}

	public void onClickSearchLeft(View view) {
		// A second tap while the panel is open closes it instead, so the label works as a toggle.
		if (isSearchLeft) {
			onClickQuerySearch(view);
			return;
		}
		isSearchLeft = true;
		query_search_left_text.setTextColor(0xffff5a3a);
		query_search_left_tag
				.setBackgroundResource(R.drawable.customer_query_search_tag1);
		// Emptied first so the picker is the only child; ViewGroup.addView throws if the view
		// still has a parent.
		querySearchLayout.removeAllViews();
		querySearchLayout.addView(query_search_left_layout);
		querySearchLayout.setVisibility(View.VISIBLE);
	}

	public void onClickQuerySearch(View view) {
		isSearchLeft = false;
		query_search_left_text.setTextColor(Color.BLACK);
		query_search_left_tag
				.setBackgroundResource(R.drawable.customer_query_search_tag);
		querySearchLayout.setVisibility(View.GONE);
		// Detaching the picker here is what lets onClickSearchLeft add it again next time.
		querySearchLayout.removeAllViews();
	}
}
