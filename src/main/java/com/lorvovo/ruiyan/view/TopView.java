/*
 * Builds a red title bar by inflating layout_top_view into itself, then routes taps on its back
 * and right texts through one OnClickListener to the registered onAddClck. A tap on the right text
 * calls add(), and a tap on the back text calls back(). setAddClick must be called before either
 * text can be tapped, because onClick calls the listener directly.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;

/**
 * Title bar: back at the left, the title centred, an action text at the right.
 */
public class TopView extends RelativeLayout implements View.OnClickListener {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	private onAddClck click;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFFF5A3A);
		LayoutInflater.from(context).inflate(R.layout.layout_top_view, this);
		tv_back = (TextView) findViewById(R.id.top_back);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_right = (TextView) findViewById(R.id.top_right);
		// Only these two texts get this view as their listener, which is why onClick can treat
		// every non-right click as back.
		tv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setRightText(String text) {
		tv_right.setText(text);
	}

	public String getRightText() {
		return tv_right.getText().toString();
	}

	public void setBackHide(boolean hide) {
		// GONE also removes the back text from the layout, rather than only hiding it.
		tv_back.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	public void setAddClick(onAddClck click) {
		this.click = click;
	}

	@Override
	public void onClick(View v) {
		if (v == tv_right) {
			click.add();
		} else {
			click.back();
		}
	}

	public interface onAddClck {
		void add();

		void back();
	}
}
