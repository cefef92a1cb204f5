/*
 * Shows the home screen: a list whose header holds a gallery and a second inflated layout, filled
 * with articles from a servlet request. onCreateServlet sends two requests; an article response
 * with error code 0 replaces the list adapter, while the category response is parsed and checked
 * but its data is not kept. A merchants button opens ActivityMerchants.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterHomeGallery;
import com.lorvovo.ruiyan.adapter.AdapterHomeListLayout;
import com.lorvovo.ruiyan.content.entiy.ArticleListVO;
import com.lorvovo.ruiyan.content.entiy.ArticleVO;
import com.lorvovo.ruiyan.content.entiy.CategoryListVO;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.List;

public class ActivityHome extends ActivityNavigation {

	private ListView homeListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated at the width and height held by the base class.
		ViewGroup viewGroup = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_home, width, height);
		this.setContentView(viewGroup);
		
		// init needs the content view set first to find homeListView.
		init();
	}
	
	@Override
	public void onCreateServlet() {
		actionRequestHandler.doRequest("servlet:Infotainers", "111", new ActionRequestHandler.ActionResponseHandler() {
			@Override
			public void onResponse(String result) {
				ArticleListVO articleListVO = JsonUtil.getInstance().fromJson(result, ArticleListVO.class);
				// Only error code 0 refreshes the list; any other code leaves it as it was.
				if(articleListVO.getErrCode() == 0){
					refreshHomeListView(articleListVO.getData());
				}
			}
		});
		actionRequestHandler.doRequest("servlet:CategoryListAction", "111", new ActionRequestHandler.ActionResponseHandler() {
			@Override
			public void onResponse(String result) {
				CategoryListVO categoryListVO = JsonUtil.getInstance().fromJson(result, CategoryListVO.class);
				if(categoryListVO.getErrCode() == 0){
					categoryListVO.getData();
				}
			}
		});
	}
	
	public void refreshHomeListView(List<ArticleVO> list){
		// Each call builds a new adapter over list; init passes null so the headers show before
		// any data arrives.
		homeListView.setAdapter(new AdapterHomeListLayout(ActivityHome.this, list));
	}
	
	public void init(){
		this.homeListView = (ListView)this.findViewById(R.id.homeListView);

		View view1 = ViewTool.inflateLayoutPixels(this, R.layout.layout_home_gallery, width, height);
		Gallery homeGallery = (Gallery)view1.findViewById(R.id.homeGallery);
		AdapterHomeGallery adapter = new AdapterHomeGallery(this);
		homeGallery.setAdapter(adapter);
		// Both headers are added before the first adapter is set, which older ListView versions
		// require.
		this.homeListView.addHeaderView(view1);
		
		View view2 = ViewTool.inflateLayoutPixels(this, R.layout.layout_home_scrollview, width, height);
		this.homeListView.addHeaderView(view2);
		
		//初始化
		refreshHomeListView(null);
	}
	
	public void onMerchantsClick(View view){
		try{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ActivityMerchants.class);
			startActivity(intent);
			overridePendingTransition(R.anim.leftin, R.anim.leftout);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
