/*
 * Binds ArticleVO items to rows of list_item_home_article, inflated at screen pixel size through
 * ViewTool. Each row's two TextViews are cached in a ViewHolder stored as the row's tag.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.content.entiy.ArticleVO;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * The home screen's articles: title and summary. A null list (before the first load) is empty.
 */
public class AdapterHomeListLayout extends BaseAdapter {
	private Context context;
	private List<ArticleVO> list;

	public AdapterHomeListLayout(Context context, List<ArticleVO> list) {
		this.context = context;
		// The list is kept by reference and never replaced, so new data needs a new adapter or
		// changes made to this same list.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so the row is inflated and the
		// holder attached. A recycled row brings its holder back through getTag.
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_home_article, ActivityBase.width, ActivityBase.height);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleVO article = list.get(position);
		viewHolder.title.setText(article.title);
		viewHolder.summary.setText(article.summary);
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView summary;
	}
}
