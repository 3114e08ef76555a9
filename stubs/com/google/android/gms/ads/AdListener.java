// Stand-in for the Google Mobile Ads SDK's ad listener: with no ad server here, never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {}
}
