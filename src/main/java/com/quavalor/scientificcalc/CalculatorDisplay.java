/*
 * Shows the typed line and its result in the txtInput and txtOutput child views, looking them up
 * by id on every setText. getMaxDigits always returns 64.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The expression and result lines; it holds the focus (see the layout) so keys reach it. */
public class CalculatorDisplay extends LinearLayout {

	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getMaxDigits() {
		return 64;
	}

	/**
	 * Logic.setLine passes a null result, which the TextView shows as an empty line.
	 */
	public void setText(String line, String result) {
		((TextView) findViewById(R.id.txtInput)).setText(line);
		((TextView) findViewById(R.id.txtOutput)).setText(result);
	}
}
