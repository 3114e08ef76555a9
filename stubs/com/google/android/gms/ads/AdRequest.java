// Stand-in for the Google Mobile Ads SDK's ad request: with no ad server here, it is empty.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
