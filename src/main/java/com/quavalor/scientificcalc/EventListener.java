/*
 * Turns button clicks and hardware keys into calls on a Logic, which must be set through
 * setHandler before the first event. Clicks also switch the angle unit and the display mode in
 * PreferenceClass and update status views held in static fields of ScientificActivity. A SHIFT
 * state chooses the inverse form of the next function key and is cleared once that key is
 * inserted.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class EventListener implements View.OnClickListener, View.OnLongClickListener,
		View.OnKeyListener {

	private Logic mHandler;
	/**
	 * Lasts for one inserted key only, because onClick calls setShift(false) after every insert.
	 */
	private boolean mShift;

	void setHandler(Logic handler) {
		mHandler = handler;
	}

	@Override
	public void onClick(View view) {
		Context ctx = view.getContext();
		String text = ((TextView) view).getText().toString();
		int id = view.getId();
		// Swaps the unit. The button takes the stored unit, and the stored unit and the status
		// line take the button's old label. Example: stored DEG, button RAD; after the click the
		// button shows DEG and RAD is stored and shown.
		if (id == R.id.buttonDeg) {
			ScientificActivity.btnDeg.setText(PreferenceClass.getprefDeg(ctx));
			PreferenceClass.setPref(ctx, PreferenceClass.DEG, text);
			ScientificActivity.txtvDeg.setText(text);
		} else if (text.equals("MODE")) {
			String mode = PreferenceClass.getModePref(ctx).equals("NORM") ? "SCI" : "NORM";
			PreferenceClass.setPref(ctx, PreferenceClass.MODE, mode);
			ScientificActivity.txtvFSE.setText(mode);
		} else if (text.equals("SHIFT")) {
			// When shiftSelected is false, SHIFT does nothing, so the function keys always insert
			// their plain forms.
			if (ScientificActivity.shiftSelected)
				setShift(!mShift);
		} else if (text.equals("DEL")) {
			mHandler.delete();
		} else if (text.equals("AC")) {
			mHandler.clear();
		} else if (text.equals("=")) {
			mHandler.enter();
		} else {
			// Labels are rewritten into the text that Logic.evaluate parses. Any other
			// three-character label is treated as a trig name, so with SHIFT on, "sin" becomes
			// "asin(".
			if (id == R.id.buttonRoot)
				text = mShift ? "∛(" : "√(";
			else if (id == R.id.buttonPerc)
				text = mShift ? "^(-1)" : "%";
			else if (id == R.id.buttonPow)
				text = mShift ? "^3" : "^2";
			else if (id == R.id.buttonRaise)
				text = "^";
			else if (text.equals("ln"))
				text = mShift ? "e^(" : "ln(";
			else if (text.equals("log"))
				text = mShift ? "10^(" : "log(";
			else if (text.length() == 3) // sin, cos, tan
				text = (mShift ? "a" : "") + text + "(";
			mHandler.insert(text);
			setShift(false);
		}
	}

	private void setShift(boolean shift) {
		mShift = shift;
		ScientificActivity.txtvShift.setText(shift ? "SHIFT" : "");
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning false leaves long clicks unconsumed.
		return false;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events are handled, so a single press acts once. Key-ups return false and
		// stay with the framework.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		// Non-printing keys give 0, which none of the tests below match.
		char c = (char) event.getUnicodeChar();
		if (keyCode == KeyEvent.KEYCODE_ENTER || c == '=')
			mHandler.enter();
		else if (keyCode == KeyEvent.KEYCODE_DEL)
			mHandler.delete();
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			mHandler.history(keyCode == KeyEvent.KEYCODE_DPAD_UP);
		else if ("0123456789.+-*/()^%".indexOf(c) >= 0)
			mHandler.insert(String.valueOf(c));
		else
			return false;
		return true;
	}
}
