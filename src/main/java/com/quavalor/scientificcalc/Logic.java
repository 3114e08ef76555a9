/*
 * Owns the line being typed and the last result. insert, delete, clear and history edit the line
 * through setLine, which returns to backspace mode. enter evaluates the line, appends it to
 * History and switches to clear mode. evaluate maps display symbols and function names to exp4j
 * syntax, closes open parentheses, rounds the result and formats it according to the mode
 * preferences.
 */
package com.quavalor.scientificcalc;

import android.content.Context;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.function.Functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/** Holds the line being typed, evaluates it with exp4j and shows it with its result. */
public class Logic {

	public interface Listener {
		void onDeleteModeChange();
	}

	/** After a result, DEL clears the whole line instead of its last character. */
	static final int DELETE_MODE_BACKSPACE = 0, DELETE_MODE_CLEAR = 1;
	static final String ERROR = "Error";
	/**
	 * Holds both the ASCII and the display forms of the operators, since either can arrive from
	 * keys.
	 */
	private static final String OPERATORS = "+-−*×/÷^%";

	private final Context mContext;
	private final History mHistory;
	private final CalculatorDisplay mDisplay;
	private String mLine = "", mResult = ERROR;
	/**
	 * mLineLength caps the line and is 0 until setLineLength is called, so before that every
	 * insert is refused.
	 */
	private int mDeleteMode, mLineLength;

	public Logic(Context context, History history, CalculatorDisplay display) {
		mContext = context;
		mHistory = history;
		mDisplay = display;
	}

	void setDeleteMode(int mode) {
		mDeleteMode = mode;
	}

	int getDeleteMode() {
		return mDeleteMode;
	}

	void setLineLength(int length) {
		mLineLength = length;
	}

	/** After a result, an operator goes on from the result; any other text starts a new line. */
	void insert(String text) {
		if (mDeleteMode == DELETE_MODE_CLEAR) {
			// Example: "2+3=" gives 5; then "×" continues as "5×", while a digit such as "7"
			// starts a fresh line. After an Error result, even an operator starts a fresh line.
			boolean goOn = !mResult.equals(ERROR) && OPERATORS.indexOf(text.charAt(0)) >= 0;
			mLine = goOn ? mResult : "";
		}
		// Text that would push the line past mLineLength is dropped whole rather than cut.
		setLine(mLine.length() + text.length() <= mLineLength ? mLine + text : mLine);
	}

	void delete() {
		if (mDeleteMode == DELETE_MODE_CLEAR)
			clear();
		else if (!mLine.isEmpty())
			setLine(mLine.substring(0, mLine.length() - 1));
	}

	void clear() {
		setLine("");
	}

	void history(boolean up) {
		setLine(mHistory.move(up));
	}

	void enter() {
		mResult = evaluate(mLine);
		mHistory.enter(mLine);
		// Set directly rather than through setLine, which would reset it to backspace mode.
		mDeleteMode = DELETE_MODE_CLEAR;
		mDisplay.setText(mLine, mResult);
	}

	private void setLine(String line) {
		mLine = line;
		mDeleteMode = DELETE_MODE_BACKSPACE;
		mDisplay.setText(mLine, null);
	}

	private String evaluate(String line) {
		// "log" must become "log10" before "ln" becomes "log"; in the opposite order, ln would end
		// up as log10. "%" divides by 100, so "50%" gives 0.5.
		String expression = line.replace('×', '*').replace('÷', '/').replace('−', '-')
				.replace("√", "sqrt").replace("∛", "cbrt").replace("%", "/100")
				.replace("log", "log10").replace("ln", "log");
		// The two replace lengths differ by the count of '(' minus the count of ')'. Example:
		// "(1+2-4)*3/(-1" has 2 opens and 1 close, so one ")" is appended.
		for (int open = expression.replace(")", "").length() - expression.replace("(", "").length();
				open > 0; open--)
			expression += ")";
		try {
			ExpressionBuilder builder = new ExpressionBuilder(expression);
			// In DEG mode, the six trig names are redefined so that exp4j uses the degree versions
			// instead of its radian builtins.
			if (PreferenceClass.getprefDeg(mContext).equals("DEG"))
				for (String name : new String[] { "sin", "cos", "tan", "asin", "acos", "atan" })
					builder.function(degrees(name));
			// new BigDecimal throws NumberFormatException on NaN or infinity, so such results
			// become ERROR in the catch below.
			BigDecimal value = new BigDecimal(builder.build().evaluate()).round(
					new MathContext(ScientificActivity.getMaxDigits())).stripTrailingZeros();
			if (PreferenceClass.getModePref(mContext).equals("SCI"))
				return String.format(Locale.US, "%." + (value.precision() - 1) + "E", value);
			return value.toPlainString();
		} catch (RuntimeException e) {
			return ERROR;
		}
	}

	/** A trig function in degrees: angles in, and angles out for the inverses. */
	private static Function degrees(final String name) {
		final Function radians = Functions.getBuiltinFunction(name);
		return new Function(name) {
			@Override
			public double apply(double... args) {
				// Inverses convert their radian output to degrees. The others convert their single
				// argument to radians first, and only args[0] is read.
				return name.startsWith("a") ? Math.toDegrees(radians.apply(args))
						: radians.apply(Math.toRadians(args[0]));
			}
		};
	}
}
