/*
 * Comment screen that inflates its layout scaled to the screen size; init is empty, and both close
 * actions finish with the right-slide transition.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

/**
 * @title 添加评论
 */
public class ActivityComment extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup top = (ViewGroup) ViewTool.inflateLayoutPixels(this,R.layout.layout_comment, width, height);
		setContentView(top);
		// 初始化界面控件
		init();
	}

	public void init() {

	}

	public void onClickFinish(View v) {
		finish();
		// The transition is set right after finish so the closing animation replaces the default
		// one.
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	@Override
	public void onGoBackClick(View v) {
		this.finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
