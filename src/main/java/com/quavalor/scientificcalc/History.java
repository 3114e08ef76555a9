/*
 * Keeps the entered lines in order, with a cursor mPos that runs from 0 up to the list size. The
 * size stands for an empty line past the newest entry. setObserver must be called before enter,
 * because enter notifies the adapter unconditionally.
 */
package com.quavalor.scientificcalc;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class History {

	final List<String> mEntries = new ArrayList<String>();
	int mPos;
	private BaseAdapter mObserver;

	void setObserver(BaseAdapter observer) {
		mObserver = observer;
	}

	void enter(String line) {
		mEntries.add(line);
		mPos = mEntries.size();
		mObserver.notifyDataSetChanged();
	}

	String move(boolean up) {
		// The cursor is clamped to the list. Example: with 2 entries and mPos 2, Up gives
		// entries[1], and Down from 2 stays at 2 and returns "".
		mPos = Math.max(0, Math.min(mEntries.size(), mPos + (up ? -1 : 1)));
		return mPos < mEntries.size() ? mEntries.get(mPos) : "";
	}
}
