package com.lorvovo.ruiyan.widget.wheel;

import android.content.Context;

/**
 * The items of a WheelView, shown by their toString().
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context con, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		// index must lie within 0 to count - 1.
		return items[index].toString();
	}
}
