/*
 * Sets up and runs the calculator screen: it reads the premium flag and display preferences, binds
 * the key labels, and builds the Persist, History and Logic chain behind the CalculatorDisplay.
 * Every Button in the two key tables is routed to one shared static EventListener, whose handler
 * is the Logic instance. Static fields such as maxDigits, shiftSelected, ctx and the mode
 * TextViews are shared with other classes, and UserSettingActivity writes maxDigits through
 * setMaxDigits. onResume reapplies the preferences, and onPause saves the delete mode through
 * Persist.
 */
package com.quavalor.scientificcalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScientificActivity extends Activity implements Logic.Listener,
		View.OnClickListener {

	public static TextView txtvFSE, txtvDeg, txtvShift;
	public static TextView txtvHyp;

	/**
	 * Starts true and is overwritten from the "key_shift" preference each time the display
	 * settings are applied.
	 */
	public static boolean shiftSelected = true;

	TextView txtvPow, txtvRaise, txtvRoot, txtvPerc, txtvSin,
			txtvCos, txtvTan, txtvLn, txtvLog;
	public static Button btnDeg;
	CalculatorEditText txtInput;
	static InputMethodManager imm;
	CalculatorEditText txtOutput;
	private Logic mLogic;
	static Context ctx;
	DisplayMetrics metrics;
	static int inDispheight, inDispwidth;
	Button btnPerc, btnPow, btnRaise, btnRoot;
	static SharedPreferences.Editor shared_editor;
	SharedPreferences sharedPref;
	TextView tvpremium;
	private History mHistory;
	private Persist mPersist;
	CalculatorDisplay mDisplay;
	static EventListener mListener = new EventListener();

	/**
	 * The default of 13 matches the fallback used when "max_digits" has no stored value.
	 */
	public static int maxDigits = 13;
	Button btnDel, btnAc, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8,
			btn9;

	private AdView adView;
	private InterstitialAd interstitialAd;
	private String initialText = "";
	/**
	 * Both flags start as premium and are replaced by checkPremium during onCreate.
	 */
	private static boolean ISPREMIUM = true, APP_PURCHASE_REQUIRED = false;

    public static int getMaxDigits() {
        return maxDigits;
    }

    public static void setMaxDigits(int maxDigits) {
        ScientificActivity.maxDigits = maxDigits;
    }

    /**
     * Mode 0 is MODE_PRIVATE. A missing "ISPREMIUM" key counts as not premium, and the two flags
     * are always set to opposite values.
     */
    private void checkPremium() {
		SharedPreferences shared_pre = getSharedPreferences("SETTINGS", 0);
		if (!shared_pre.getBoolean("ISPREMIUM", false)) {
			ISPREMIUM = false;
			APP_PURCHASE_REQUIRED = true;
		} else {
			
			ISPREMIUM = true;
			APP_PURCHASE_REQUIRED = false;
		}
	}

	static void log(String text) {
	}


	/**
	 * Called from onCreate and onResume, so any change saved on the settings screen takes effect
	 * when the user returns here.
	 */
	private void applySelectedDisplaySettings() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (preferences.getBoolean("prefScreen", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When prefNoti is true the status bar stays visible by clearing fullscreen. When it is
		// false the window goes fullscreen.
		if (preferences.getBoolean("prefNoti", false))
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (preferences.getBoolean("key_shift", true))
			shiftSelected = true;
		else 
			shiftSelected = false;

        // A missing key yields 13. A stored string that is not an integer makes parseInt throw
        // NumberFormatException.
        maxDigits = Integer.parseInt(preferences.getString("max_digits", "13"));
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout. The small
	 * labels above the keys show the shifted functions: cube root, 1/x, x cubed, e^x and 10^x.
	 */
	public void initialize() {
		
		btnRaise = findViewById(R.id.buttonRaise);
		btnRoot = findViewById(R.id.buttonRoot);
		btnPerc = findViewById(R.id.buttonPerc);
		btnPow = findViewById(R.id.buttonPow);
		btnDeg = findViewById(R.id.buttonDeg);
		btnRaise.setText(Html.fromHtml("<i>Y</i><sup><i>x</i></sup>"));
		btnRoot.setText(Html.fromHtml("&radic"));
		btnPow.setText(Html.fromHtml("<i>x</i><sup><small>2</small></sup>"));
		
		txtInput = findViewById(R.id.txtInput);
		txtOutput = findViewById(R.id.txtOutput);

		txtvDeg = findViewById(R.id.textViewDRG);
		txtvShift = findViewById(R.id.textViewShift);
		txtvFSE = findViewById(R.id.textViewFSE);
		txtvHyp = findViewById(R.id.textViewNumHyp);

		txtvRoot = findViewById(R.id.txtvRoot);
		txtvPerc = findViewById(R.id.txtvBy);
		txtvPow = findViewById(R.id.txtvPow);

		txtvLn = findViewById(R.id.txtvLnIn);
		txtvLog = findViewById(R.id.txtvLogIn);

		txtvSin = findViewById(R.id.txtvSinin);
		txtvCos = findViewById(R.id.txtvCosin);
		txtvTan = findViewById(R.id.txtvTanIn);
		
		txtvRoot.setText(Html.fromHtml("<small>3</small>&radic"));
		txtvPerc.setText(Html.fromHtml("<small>1</small>/x"));
		txtvPow.setText(Html.fromHtml("x<sup><small>3</small></sup>"));
		txtvLn.setText(Html.fromHtml("e<sup><small>x</small></sup>"));
		txtvLog.setText(Html.fromHtml("10<sup><small>x</small></sup>"));

	}



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scientific);

		// Fullscreen is cleared here, but applySelectedDisplaySettings may add it back depending
		// on prefNoti.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Kept static so the settings long-click and other classes reach this context.
		ctx = this;

		checkPremium();
		applySelectedDisplaySettings();

		
		initialize();

		AppRater.app_launched(this);
		BuyPAID.app_launched(this);
		mDisplay = findViewById(R.id.display);

		imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The display size is a fraction of the screen. For example, a 1920 by 1080 pixel screen
		// gives 1152 for the height and 864 for the width.
		inDispheight = (int) (0.6F * metrics.heightPixels);
		inDispwidth = (int) (0.8F * metrics.widthPixels);

		// Persist must load first, because its history feeds Logic and the adapter, and it also
		// restores the delete mode.
		mPersist = new Persist(ctx);
		mPersist.load();

		mHistory = mPersist.history;
		mLogic = new Logic(ctx, mHistory, mDisplay);
		mLogic.setDeleteMode(mPersist.getDeleteMode());

		mLogic.setLineLength(mDisplay.getMaxDigits());
		HistoryAdapter historyAdapter = new HistoryAdapter(ctx, mHistory,
				mLogic);
		mHistory.setObserver(historyAdapter);
		// The handler is set before any button is wired, so the first key press already reaches
		// Logic.
		mListener.setHandler(mLogic);
		mDisplay.setOnKeyListener(mListener);

		TableLayout tbleLayout = findViewById(R.id.tableLayout1);

		// Only direct TableRow children are scanned. Button is tested before TextView because
		// Button is a subclass of TextView; in the other order, buttons would lose their
		// listeners. Plain label TextViews get a null click listener.
		int n = tbleLayout.getChildCount();

		for (int i = 0; i < n; i++) {
			View mView = tbleLayout.getChildAt(i);
			if (mView instanceof TableRow) {
				TableRow tableRow = (TableRow) mView;
				int length = tableRow.getChildCount();
				for (int j = 0; j < length; j++) {
					View mView2 = tableRow.getChildAt(j);
					if (mView2 instanceof Button) {
						Button button = (Button) mView2;
						button.setOnClickListener(mListener);
						button.setOnLongClickListener(mListener);
					} else if (mView2 instanceof TextView) {
						TextView tView = (TextView) tableRow.getChildAt(j);
						tView.setOnClickListener(null);

					}
				}
			}
		}
		TableLayout tableLayout = findViewById(R.id.tableLayout2);

		int childCount = tableLayout.getChildCount();

		// initialText is empty, so the display starts blank.
		mDisplay.setText(initialText, null);

		txtvFSE.setText(PreferenceClass.getModePref(ctx));
		txtvDeg.setText(PreferenceClass.getprefDeg(ctx));

		// The button shows the unit that pressing it switches to. If the display reads "RAD" the
		// button says "DEG", and otherwise it says "RAD".
		if (txtvDeg.getText().toString().contentEquals("RAD"))
			btnDeg.setText("DEG");
		else
			btnDeg.setText("RAD");

		// Wires the second key table in the same way as the first.
		for (int i = 0; i < childCount; i++) {
			View mView = tableLayout.getChildAt(i);
			if (mView instanceof TableRow) {
				TableRow tbRow = (TableRow) mView;
				int cellCount = tbRow.getChildCount();

				for (int j = 0; j < cellCount; j++) {
					View cChild = tbRow.getChildAt(j);

					if (cChild instanceof Button) {
						Button button = (Button) cChild;
						button.setOnClickListener(mListener);
						button.setOnLongClickListener(mListener);
					} else if (cChild instanceof TextView) {
						TextView textView = (TextView) cChild;
						textView.setOnClickListener(null);
					}

				}
			}
		}
		// Must follow both loops, because it replaces the shared long-click listener on the divide
		// and equals buttons.
		handleLongClicks();
		
		loadAds();

		// setStatusBarColor exists only from API 21, which is why the method carries SuppressLint
		// NewApi.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = this.getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(
					R.color.status_bar));
		}
		Log.d("mestp", "App_PURCHASE_REQUIRED = " + APP_PURCHASE_REQUIRED + ", Premium = " + ISPREMIUM);
	}

	/**
	 * Loads a banner and an interstitial. The interstitial is shown as soon as its load completes.
	 */
	private void loadAds() {
		// load Banner
		AdRequest adRequest = new AdRequest.Builder().build();
		adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);	
		
		//load Interstial

		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		interstitialAd.loadAd(adRequest2);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

		});

	}

	private void handleLongClicks() {

		// A long press opens the store page through the market: scheme, and falls back to the web
		// URL when no app handles that scheme.
		findViewById(R.id.buttonDivide).setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ getPackageName())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}
						// Returns false, so the long click is reported as not consumed.
						return false;
					}
				});

		// A long press on equals opens the preference screen.
		findViewById(R.id.ButtonEqual).setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						Intent settingsActivity = new Intent(ctx, UserSettingActivity.class);
						startActivity(settingsActivity);
						return false;
					}
				});
	}

	@Override
	public void onClick(View arg0) {
	}


	@Override
	public void onDeleteModeChange() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up keep-screen-on, fullscreen, shift and max digits as edited on the settings
		// screen.
		applySelectedDisplaySettings();	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current delete mode so that the next onCreate can restore it through Persist.
		mPersist.save(mLogic.getDeleteMode());
	}

	
	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down.
		if (adView != null)
			adView.destroy();		
		super.onDestroy();
	}
}
