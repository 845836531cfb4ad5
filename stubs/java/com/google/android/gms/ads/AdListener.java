package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (not available to this build). The stand-in
 * {@link InterstitialAd} never loads, so none of these is called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
