/*
 * Feeds History's lines to a list view by reading its mEntries directly. Count and rows always
 * reflect the live list, and History.enter calls notifyDataSetChanged after each append so the
 * view refreshes.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class HistoryAdapter extends BaseAdapter {

	private final History mHistory;

	public HistoryAdapter(Context context, History history, Logic logic) {
		mHistory = history;
	}

	@Override
	public int getCount() {
		return mHistory.mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistory.mEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id. Entries are only ever appended in this code, so a row
		// keeps its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is a new plain TextView showing one entry.
		TextView view = new TextView(parent.getContext());
		view.setText(mHistory.mEntries.get(position));
		return view;
	}
}
