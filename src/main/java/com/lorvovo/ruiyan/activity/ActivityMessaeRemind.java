/*
 * Hosts three reminder tabs as fragments in a ViewPager: birthdays today, members to revisit and
 * today's appointments. ViewTopGuide is the tab header bound to that pager. The views list is
 * shared by the pager adapter and refreshOrgList, so index i in it is the fragment on page i.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterViewPagerFragement;
import com.lorvovo.ruiyan.fragment.FragmentAppointment;
import com.lorvovo.ruiyan.fragment.FragmentInvest;
import com.lorvovo.ruiyan.fragment.FragmentMemberBitrth;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.lorvovo.ruiyan.view.ViewTopGuide;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessaeRemind extends ActivityFragmentBase{
	
	List<Fragment> views = new ArrayList<Fragment>();
	PagerTabStrip pagerTabStrip;
	ViewPager pager;
	FragmentTransaction ft;
	AdapterViewPagerFragement pagerAdapter;
	ViewTopGuide guide;
	String[] tags;
	public TopViewPx topview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_message_remind, width, height);
		setContentView(view);
		init();
	}
	private void init(){
		topview = (TopViewPx)this.findViewById(R.id.title_bar);
		tags = getResources().getStringArray(R.array.remindtag);
		// This order must match the guide labels set below, tag1 to tag3, since page i shows
		// views.get(i).
		views.add(new FragmentMemberBitrth());
		views.add(new FragmentInvest());
		views.add(new FragmentAppointment());
		pager = (ViewPager)this.findViewById(R.id.pager);
		guide = (ViewTopGuide)this.findViewById(R.id.guide);
		guide.setTv_tag1("今日会员生日");
		guide.setTv_tag2("待回访会员");
		guide.setTv_tag3("今日预约");
		// ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(new AdapterViewPagerFragement(getSupportFragmentManager(), views));
		guide.setPager(pager);
		topview.setTitle("消息提醒");
		topview.setRightText("");
		// Only back does anything; the right text is blank, so add has nothing to do.
		topview.setAddClick(new TopViewPx.onAddClck() {
			
			@Override
			public void add() {}
			
			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin,
						R.anim.rightout);
			}
		});
	}

	/**
	 * A store change loads the shown page again for app.orgId, as showing it does.
	 */
	@Override
	public void refreshOrgList() {
		views.get(pager.getCurrentItem()).setUserVisibleHint(true);
	}
}
