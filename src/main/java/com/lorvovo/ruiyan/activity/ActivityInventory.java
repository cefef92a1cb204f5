/*
 * Shows a stock-analysis screen with two dropdown selectors above a fragment area. The left list
 * picks which fragment fills main_ll. The right list picks a keyword, and its mapped type is
 * passed to the current fragment through DlgInterface.sure. onCreate runs init before initSearch,
 * so both string arrays exist when the dropdowns are filled. The left and right dropdowns share
 * one querySearchLayout panel, so opening one side clears the other's highlight and swaps the
 * panel's content.
 */
package com.lorvovo.ruiyan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.fragment.FragmentInventory;
import com.lorvovo.ruiyan.fragment.FragmentSupply;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;

public class ActivityInventory extends ActivityFragmentBase {

	TopViewPx topview;
	LinearLayout main_ll;
	/**
	 * Labels for the left dropdown; each index is also the case number passed to checkFragment.
	 */
	String[] leftSearch;
	/**
	 * Keyword labels for the right dropdown; each is looked up in PageIntentParams.map_search_data
	 * to get type.
	 */
	String[] rightSerach;
	DlgInterface inter;

	/**
	 * Last type chosen through the right dropdown; it starts null, so fragments built before any
	 * right choice receive null.
	 */
	String type;
	FragmentTransaction ft;
	/**
	 * Fragment now in main_ll; it is cast to DlgInterface, so any fragment placed here must
	 * implement that interface or the cast throws ClassCastException.
	 */
	Fragment fragment;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate with the base class's width and height before setContentView, since init and
		// initSearch then look up views by id.
		ViewGroup mainView = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_inventory, super.width, super.height);
		this.setContentView(mainView);
		init();
		initSearch();
	}

	private void initSearch() {

		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);
		query_search_left_layout = new ViewSearchLayoutPx(this);
		query_search_left_layout.init(leftSearch);
		query_search_left_layout
				.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int arg1) {
						// Swap the fragment first, then update the label and close the panel; an
						// index other than 0 or 1 changes the label but leaves the fragment as it
						// was.
						checkFragment(arg1);
						query_search_left_text
								.setText(ActivityInventory.this.leftSearch[arg1]);
						disappdearLeft();
					}
				});
		query_search_right_layout = new ViewSearchLayoutPx(this);
		query_search_right_layout.init(rightSerach);
		query_search_right_layout
				.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int arg1) {
						query_search_right_text
								.setText(ActivityInventory.this.rightSerach[arg1]);
						// map the chosen keyword to its type and hand it to the shown fragment
						ActivityInventory.this.type = PageIntentParams.map_search_data
								.get(ActivityInventory.this.rightSerach[arg1]);
						inter = (DlgInterface) fragment;
						inter.sure(ActivityInventory.this.type);
						disappearRight();
					}
				});

		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		// Both labels start at the first entry, so each array must hold at least one item.
		query_search_left_text.setText(this.leftSearch[0]);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);

		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_text.setText(this.rightSerach[0]);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
		// Show the inventory fragment at start, matching left index 0.
		fragment = new FragmentInventory(this.type);
		ft = manager.beginTransaction();
		ft.replace(R.id.main_ll, fragment);
		ft.commit();
	}
	
	/**
	 * A store change reloads the shown list for app.orgId, from its first page.
	 */
	@Override
	public void refreshOrgList() {
		((DlgInterface) fragment).sure(type);
	}

	/**
	 * Replaces the fragment in main_ll with a new one built from the current type: 0 gives
	 * FragmentInventory, 1 gives FragmentSupply, and any other value does nothing. For example,
	 * picking the second left item calls this with 1.
	 */
	public void checkFragment(int which){
		
		switch(which){
		case 0:
			fragment = new FragmentInventory(this.type);
			ft = manager.beginTransaction();
			ft.replace(R.id.main_ll, fragment);
			ft.commit();
			break;
		case 1:
			fragment = new FragmentSupply(this.type);
			ft = manager.beginTransaction();
			ft.replace(R.id.main_ll, fragment);
			ft.commit();
			break;
		}
	}

	private void init() {
		leftSearch = this.getResources().getStringArray(R.array.kuncuntype);

		rightSerach = this.getResources()
				.getStringArray(R.array.keyword_data);

		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("库存分析");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {

			@Override
			public void add() {
			}

			@Override
			public void back() {
				// overridePendingTransition runs right after finish so the exit uses the rightin
				// and rightout animations.
				ActivityInventory.this.finish();
				ActivityInventory.this.overridePendingTransition(
						R.anim.rightin, R.anim.rightout);
			}
		});

	}

	private LinearLayout querySearchLayout;
	/**
	 * True while the matching dropdown is open; after either click handler runs, at most one of
	 * the two flags is true.
	 */
	private boolean isSearchLeft;
	private boolean isSearchRight;
	private ViewSearchLayoutPx query_search_left_layout;
	private ViewSearchLayoutPx query_search_right_layout;

	private TextView query_search_left_text;
	private TextView query_search_right_text;
	private View query_search_left_tag;
	private View query_search_right_tag;

	/**
	 * Toggles the left dropdown: if it is closed, this clears any right highlight, highlights the
	 * left label and tag, and puts the left list in the shared panel; if it is open, it closes it.
	 */
	public void onClickSearchLeft(View view) {
		if (!isSearchLeft) {
			isSearchLeft = true;
			if (isSearchRight) {
				isSearchRight = false;
				query_search_right_text.setTextColor(Color.BLACK);
				query_search_right_tag
						.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xffff5a3a);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag1);
			// removeAllViews comes before addView because a view can have only one parent, and the
			// panel may still hold the other list.
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);

		} else {
			disappdearLeft();
		}
	}

	/**
	 * Mirror of onClickSearchLeft for the right dropdown.
	 */
	public void onClickSearchRight(View view) {
		if (!isSearchRight) {
			isSearchRight = true;
			if (isSearchLeft) {
				isSearchLeft = false;
				query_search_left_text.setTextColor(Color.BLACK);
				query_search_left_tag
						.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xffff5a3a);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
		} else {
			disappearRight();
		}
	}

	/**
	 * This hides the panel and resets the highlight and both open flags.
	 */
	public void onClickQuerySearch(View view) {
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		// Only one side's highlight is reset: the right one when the right flag is set, otherwise
		// the left one.
		if (!isSearchRight) {
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		} else {
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
		isSearchLeft = isSearchRight = false;
	}

	/**
	 * Closes the left dropdown and empties the shared panel; the right flag is left as it is.
	 */
	public void disappdearLeft() {
		isSearchLeft = false;
		query_search_left_text.setTextColor(Color.BLACK);
		query_search_left_tag
				.setBackgroundResource(R.drawable.customer_query_search_tag);
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
	}

	/**
	 * Runs after a right item is chosen or when the open right header is tapped again.
	 */
	public void disappearRight() {
		isSearchRight = false;
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		query_search_right_text.setTextColor(Color.BLACK);
		query_search_right_tag
				.setBackgroundResource(R.drawable.customer_query_search_tag);
	}
}
