/*
 * Presents a list of category maps to SearchAdapter as a live, read-only list of their "name"
 * texts, and activates the row whose position equals biaoshi so the chosen category stands out.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.AbstractList;
import java.util.List;

/***
 * 分类适配器: SearchAdapter's rows, each showing a category's "name"; the row given to
 * setbiaoshi is marked.
 */
public class TypeAdapter extends SearchAdapter {

	/**
	 * The names are read from the list on every bind, so a list changed in place shows after
	 * notifyDataSetChanged.
	 */
	public TypeAdapter(final List<LinkedHashTreeMap<String, Object>> list, int from) {
		super(new AbstractList<String>() {
			@Override
			public String get(int index) {
				return list.get(index).get("name") + "";
			}

			@Override
			public int size() {
				return list == null ? 0 : list.size();
			}
		}, from);
		// No row is marked until one is tapped.
		biaoshi = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Set on every bind, to false as well as true, so a recycled view that last showed the
		// marked row loses the mark.
		view.setActivated(position == biaoshi);
		return view;
	}

}
