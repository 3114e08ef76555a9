/*
 * Carries History and the delete mode across restarts through the "persist" preferences, storing
 * the lines joined by newlines. load fills the shared history object and should run once, because
 * a second call appends the entries again. save writes the lines and the given mode back.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

public class Persist {

	History history = new History();
	private int mDeleteMode;
	private final SharedPreferences mPrefs;

	public Persist(Context context) {
		mPrefs = context.getSharedPreferences("persist", 0);
	}

	void load() {
		String entries = mPrefs.getString("history", "");
		// "".split("\n") yields one empty string, so the check keeps an empty store from creating
		// a blank entry.
		if (!entries.isEmpty())
			history.mEntries.addAll(Arrays.asList(entries.split("\n")));
		// Places the cursor past the newest entry, so the first Up recalls the latest line.
		history.mPos = history.mEntries.size();
		mDeleteMode = mPrefs.getInt("deleteMode", Logic.DELETE_MODE_BACKSPACE);
	}

	int getDeleteMode() {
		return mDeleteMode;
	}

	void save(int deleteMode) {
		mPrefs.edit().putString("history", TextUtils.join("\n", history.mEntries))
				.putInt("deleteMode", deleteMode).apply();
	}
}
