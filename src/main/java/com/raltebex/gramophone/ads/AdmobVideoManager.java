/*
 * Keeps one shared rewarded video ad and a flag, isRewarded, that QualityDialog reads to decide
 * whether a locked choice may go ahead. init stores the activity and starts the first load,
 * isLoaded and isRewarded report state, and showAd plays the ad and passes an earned reward back
 * through OnCallBack. A successful load clears the flag, while a failed load, a failed show or an
 * earned reward sets it. When the ad closes, a new ad is loaded only while the flag is still
 * false; otherwise the ad reference is cleared.
 */
package com.raltebex.gramophone.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.raltebex.gramophone.App;

public class AdmobVideoManager {
    private static AdmobVideoManager instance;
    private Activity mActivity;
    private String mAdId;
    private RewardedAd rewardedAd;
    private boolean isRewarded = false;

    protected AdmobVideoManager() {
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AdmobVideoManager getInstance() {
        if (instance == null) {
            instance = new AdmobVideoManager();
        }
        return instance;
    }


    /**
     * Needs mActivity from init, since the ad is built against it. Loading is asynchronous, so the
     * returned ad stays unready until onRewardedAdLoaded runs.
     */
    public RewardedAd createAndLoadRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(mActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                isRewarded = false;
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                isRewarded = true;
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    public void init(Activity activity, String adId) {
        mActivity = activity;
        mAdId = adId;
        rewardedAd = createAndLoadRewardedAd();
    }

    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void showAd(final OnCallBack listener) {
        // Does nothing when no ad is loaded or ads are disabled app-wide, and the listener is then
        // never called; before init, rewardedAd is null and this line throws.
        if (rewardedAd.isLoaded() && !App.getInstance().isDisable) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                }

                @Override
                public void onRewardedAdClosed() {
                    // Once isRewarded is true, the ad is dropped and nothing reloads it, so
                    // isLoaded returns false from then on.
                    if (!isRewarded) {
                        getInstance().rewardedAd = createAndLoadRewardedAd();
                    } else {
                        getInstance().rewardedAd = null;
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    isRewarded = true;
                    listener.onRewarded();
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    isRewarded = true;
                }
            };

            rewardedAd.show(mActivity, adCallback);
        }
    }

    public interface OnCallBack {
        void onRewarded();
    }
}
