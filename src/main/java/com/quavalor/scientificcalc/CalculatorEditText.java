/*
 * An EditText that adds only the two-argument constructor used when inflating from a layout.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CalculatorEditText extends EditText {

	public CalculatorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
