/*
 * When the ads SDK reports it is ready, picks an ad provider singleton from the SDK's type code
 * and stores it in the shared AdsManager.provider. It then initializes that provider with the
 * owner's activity and runs the actions queued in AdsManager.pendingAction. The provider is set
 * and initialized before the queue is drained, so queued actions see it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.AdsProvider;

import app.ads.core.ActivityHolder;
import app.ads.core.AdsManager;
import ads.providers.AdMobProvider;
import ads.providers.AppLovinProvider;
import ads.providers.CasAdProvider;
import ads.providers.FacebookAdProvider;
import ads.providers.IronSourceAdManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdsInitListener implements AdsProvider.OnInitializedListener {

    private final AdsOwner owner;

    private final Context context;

    public AdsInitListener(final AdsOwner owner,
                           final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onInitialized(final Boolean adsBlocked) {
        // Codes 1 to 4 select a specific provider; any other value falls through to AdMob.
        final int provider = AdsProvider.getAdsType(
                context,0);

        // The owner must also be an ActivityHolder, or this cast throws ClassCastException.
        final Activity activity = ((ActivityHolder) owner).activity;

        Log.e("!!!", "Ads type = " + provider);

        if (provider == 2) {
            AdsManager.provider = AppLovinProvider.INSTANCE;
        } else if (provider == 1) {
            AdsManager.provider = IronSourceAdManager.INSTANCE;
        } else if (provider == 3) {
            AdsManager.provider = FacebookAdProvider.INSTANCE;
        } else if (provider == 4){
            AdsManager.provider = CasAdProvider.INSTANCE;
        } else {
            AdsManager.provider = AdMobProvider.INSTANCE;
        }

        AdsManager.provider.initialize(activity);

        // run the actions queued before the ad provider was ready, each once
        final ArrayList<Function0<Unit>> pending = new ArrayList<>(AdsManager.pendingAction);
        // The list is copied and then cleared, so an action that queues a new one during invoke
        // adds it to the emptied list for a later drain instead of changing the list being
        // iterated.
        AdsManager.pendingAction.clear();
        for (Function0<Unit> function : pending) {
            function.invoke();
        }
    }
}
