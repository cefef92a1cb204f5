/*
 * Shows string options with a check-mark button on each row. In multi-choice mode a row click
 * toggles that row's own mark; in single-choice mode a click moves the mark to that row. Check
 * states live in isCheckMap, keyed by position and seeded by configCheckMap with option 0 checked.
 * In single-choice mode, picking option 1 reveals an edit field whose typed text goes into txt_et,
 * and getCheckStr appends that text. Picking any other option sets closeEdit, so the next redraw
 * hides the edit fields.
 */
package com.lorvovo.ruiyan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.DlgInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterSwitchEdit extends BaseAdapter {
	private Context context = null;
	String[] str;
	List<String> list_backvlaue;
	/**
	 * Set only by single-choice clicks: true after an option other than 1 is picked, false after
	 * option 1; getView reads it to hide the edit field.
	 */
	boolean closeEdit;
	private DlgInterface inter;

	public void setInter(DlgInterface inter) {
		this.inter = inter;
	}

	private boolean mutichose;

	public AdapterSwitchEdit(Context context, String[] str, boolean b) {

		super();
		this.str = str;
		this.context = context;
		mutichose = b;
		// getView unboxes isCheckMap.get(position), so every position needs an entry before the
		// first draw.
		configCheckMap(false);
	}

	/**
	 * Option 0 is always checked; every other position gets bln, so true checks every option and
	 * false leaves only option 0 checked.
	 */
	public void configCheckMap(boolean bln) {
		for (int i = 0; i < str.length; ++i) {
			if (i == 0) {
				isCheckMap.put(i, true);
				continue;
			}
			isCheckMap.put(i, bln);
		}
	}

	public int getCount() {
		return (str == null) ? 0 : str.length;
	}

	public Object getItem(int position) {
		return str[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the text typed into option 1's edit field; it is replaced on every change and read by
	 * getCheckStr.
	 */
	String txt_et = "";

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(context)
					.inflate(R.layout.layout_switch_edit2, parent, false);
			mHolder = new ViewHolder();
			mHolder.tv = (TextView) viewgroup.findViewById(R.id.tv_key);
			mHolder.et = (EditText) viewgroup.findViewById(R.id.et_edit);
			mHolder.bt = (Button) viewgroup.findViewById(R.id.bt);
			convertView = viewgroup;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv.setText(str[position]);
		// Edit visibility is refreshed here only in single-choice mode; the check mark of this
		// position is set in both modes, as a recycled row may show another position's.
		if (!mutichose) {
			if (closeEdit)
				mHolder.et.setVisibility(View.INVISIBLE);
		}
		if (isCheckMap.get(position))
			mHolder.bt.setVisibility(View.VISIBLE);
		else
			mHolder.bt.setVisibility(View.INVISIBLE);

		// The listener captures this position and holder, and a fresh one is attached on each
		// bind, so a recycled row acts for its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			public void onClick(View arg0) {
				if (mutichose) {
					if (!isCheckMap.get(position)) {
						mHolder.bt.setVisibility(View.VISIBLE);
						isCheckMap.put(position, true);
					} else {
						mHolder.bt.setVisibility(View.INVISIBLE);
						isCheckMap.put(position, false);
					}
				} else {
					// In single-choice mode, clicking the option that is already checked changes
					// nothing.
					if (isCheckMap.get(position)) {
						return;
					} else {
						// Clears every mark before checking the clicked one, so exactly one entry
						// in the map is true afterwards.
						for (int key : isCheckMap.keySet())
							isCheckMap.put(key, false);
						isCheckMap.put(position, true);

						// For option 1, notifyDataSetChanged redraws the new marks; this row's
						// field is then shown with a hint, and a watcher copies its text into
						// txt_et.
						if (position == 1) {
							notifyDataSetChanged();
							mHolder.et.setVisibility(View.VISIBLE);
							mHolder.et.setHint("请输入部位名称");
							mHolder.et.setHintTextColor(context.getResources()
									.getColor(R.color.line));
							mHolder.et
									.addTextChangedListener(new TextWatcher() {
										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
											txt_et = s.toString();
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {

										}

										@Override
										public void afterTextChanged(
												Editable s) {

										}
									});
							closeEdit = false;
						} else {
							// closeEdit is set before the redraw so that getView hides the edit
							// field on the rows it rebinds.
							closeEdit = true;
							notifyDataSetChanged();

						}
					}

				}
			}
		});

		if (null == isCheckMap.get(position)) {
			isCheckMap.put(position, false);
		}
		return convertView;
	}

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	/**
	 * Returns the live map, so any change the caller makes alters what getView and getCheckStr
	 * see.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * The first checked option. Example: index 0 unchecked, str[1] "X" checked, typed "Y" gives
	 * "XY"; str[2] "Z" checked gives "Z". At least two options are needed.
	 */
	public String getCheckStr() {
		String str2;
		if (isCheckMap.get(0)) {
			str2 = str[0];
		} else {
			int i = 1;
			// The scan stops at the last index: with options A, B, C and only index 0 unchecked so
			// far, i reaches 2 and C is returned even if it is unchecked.
			while (i < str.length - 1 && !isCheckMap.get(i))
				i++;
			str2 = i == 1 ? str[1] + txt_et : str[i];
		}
		return str2;
	}

	public static class ViewHolder {

		public TextView tv = null;
		public EditText et = null;
		public Button bt = null;
	}

}
