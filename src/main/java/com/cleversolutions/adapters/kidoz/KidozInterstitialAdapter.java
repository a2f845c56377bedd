/*
 * Adapts a Kidoz interstitial or rewarded-video ad to MediationAgent, keeping one
 * KidozInterstitial and its hosting activity per adapter. loadAd checks the failure budget, marks
 * a request and asks for recovery; recover swaps in a live activity when needed, then reuses,
 * reloads or creates the interstitial. Kidoz callbacks come back to this object and map onto
 * postLoaded, postLoadFailed, postShown and postDisposeDelayed. When the activity is replaced or
 * failures exceed the budget, the interstitial's listeners are detached and the package change
 * receiver is released along with the activity.
 */
package com.cleversolutions.adapters.kidoz;

import android.app.Activity;

import com.cleversolutions.ads.mediation.MediationAgent;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public final class KidozInterstitialAdapter extends MediationAgent implements
        BaseInterstitial.IOnInterstitialEventListener,
        BaseInterstitial.IOnInterstitialRewardedEventListener {

    /**
     * Fixed at construction and used to decide whether the rewarded listener is attached to a new
     * interstitial.
     */
    public final KidozInterstitial.AD_TYPE kidozType;

    public int failCount;
    public KidozInterstitial interstitial;
    public Activity activity;
    public boolean isShowRequested;

    public KidozInterstitialAdapter(KidozInterstitial.AD_TYPE adType) {
        super();
        this.kidozType = adType;
    }

    @Override
    public void recover() {
        Activity current = activity;
        // Listeners are cleared before the old interstitial is dropped so it can no longer call
        // back, and the package change receiver is unregistered from the old activity and
        // registered on the new one, so it follows the activity held in the field.
        if (current == null || current.isFinishing() || current.isDestroyed()) {
            KidozInterstitial interstitial = this.interstitial;
            if (interstitial != null) {
                interstitial.setOnInterstitialEventListener(null);
                interstitial.setOnInterstitialRewardedEventListener(null);
            }
            this.interstitial = null;
            KidozSDK.unregisterPackageChangeReceiver(activity);
            activity = null;

            current = getActivity();
            KidozSDK.registerPackageChangeReceiver(current);
            activity = current;
        }
        final KidozInterstitial interstitial = this.interstitial;
        if (interstitial != null) {
            // An interstitial that already holds an ad is reported at once; otherwise the same
            // object is asked to load again instead of being recreated.
            if (interstitial.isLoaded()) {
                postLoaded();
                return;
            } else {
                interstitial.loadAd();
                return;
            }
        }
        final KidozInterstitial newAd = new KidozInterstitial(activity, kidozType);
        newAd.setOnInterstitialEventListener(this);
        // Only rewarded video gets the rewarded listener; other types receive just the basic event
        // listener.
        if (kidozType == KidozInterstitial.AD_TYPE.REWARDED_VIDEO) {
            newAd.setOnInterstitialRewardedEventListener(this);
        }
        this.interstitial = newAd;
        newAd.loadAd();
    }

    @Override
    public void loadAd() {
        if (failCount > 3) {
            postLoadFailed("Session ignored", 360);
            return;
        }
        isShowRequested = true;
        postRecover();
    }

    @Override
    public void showAd() {
        interstitial.show();
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // The agent's loaded state counts only while the Kidoz SDK reports itself initialised.
        return super.isLoaded() && KidozSDK.isInitialised();
    }

    @Override
    public boolean isAvailable() {
        // Availability also requires that the held interstitial exists and reports its own ad as
        // loaded.
        return isLoaded() && interstitial != null
                && interstitial.isLoaded();
    }

    @Override
    public void onLoadFailed() {
        if (isShowRequested) {
            isShowRequested = false;
            failCount++;
            // After the fourth failure in a row, the interstitial and activity are released;
            // failCount stays above 3 because only onReady resets it, so every later loadAd
            // returns "Session ignored".
            if (failCount > 3) {
                KidozInterstitial interstitial = this.interstitial;
                if (interstitial != null) {
                    interstitial.setOnInterstitialEventListener(null);
                    interstitial.setOnInterstitialRewardedEventListener(null);
                }
                this.interstitial = null;
                KidozSDK.unregisterPackageChangeReceiver(activity);
                activity = null;
            }
            // Failure with the agent's default delay
            postLoadFailed("Load Failed", -1f);
        }
    }

    @Override
    public void onReady() {
        // A successful load restores the full failure budget.
        failCount = 0;
        postLoaded();
    }

    @Override
    public void onOpened() {
        postShown();
    }

    @Override
    public void onNoOffers() {
        // Like load errors, no-fill is reported only for a pending request, but it does not count
        // toward failCount.
        if (isShowRequested) {
            isShowRequested = false;
            postLoadFailed("No Fill", -1f);
        }
    }

    @Override
    public void onClosed() {
        // Closing the ad schedules disposal of this agent instead of reloading the interstitial.
        postDisposeDelayed();
    }

    @Override
    public void onRewardedStarted() {
    }

    @Override
    public void onRewardReceived() {
        postClosed();
    }
}
