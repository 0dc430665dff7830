// Stand-in for the ads SDK: a load finishes later on the main thread, as a network answer would,
// and show() plays the loaded ad at once and rewards one, unless a test has the user close it first.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** Set by a test: the user closes the next ad shown before its end, so it gives no reward. */
    public static boolean closeBeforeTheEnd;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        if (!closeBeforeTheEnd) {
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem(1));
        }
        closeBeforeTheEnd = false;
        listener.onRewardedVideoAdClosed();
    }
}
