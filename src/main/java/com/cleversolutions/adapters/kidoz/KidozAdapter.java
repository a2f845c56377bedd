/*
 * Connects the Kidoz SDK to the mediation NetworkAdapter contract. prepareSettings fills the app
 * ID and token, and initMain checks them with getVerifyError and then starts the SDK. The outcome
 * reaches onInitialized in one of three ways: directly, through the SDKEventListener methods, or
 * through EventMessage posts on the default EventBus. The adapter registers on that bus before it
 * initializes the SDK.
 */
package com.cleversolutions.adapters.kidoz;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.mediation.AgentSettings;
import com.cleversolutions.ads.mediation.BannerAgent;
import com.cleversolutions.ads.mediation.MediationAgent;
import com.cleversolutions.ads.mediation.NetworkAdapter;
import com.cleversolutions.internal.InternalSettings;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.general.EventMessage;
import com.kidoz.sdk.api.general.utils.ConstantDef;
import com.kidoz.sdk.api.general.utils.SDKLogger;
import com.kidoz.sdk.api.general.utils.Utils;
import com.kidoz.sdk.api.interfaces.SDKEventListener;

import java.util.Objects;

import kotlin.NotImplementedError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public final class KidozAdapter extends NetworkAdapter implements SDKEventListener {

    /**
     * Empty until prepareSettings fills it; getVerifyError accepts only 1 to 48 characters.
     */
    private String appToken = "";

    public KidozAdapter() {
        super("Kidoz");
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "8.9.2.4";
    }

    @NonNull
    @Override
    public String getRequiredVersion() {
        return "";
    }

    @Nullable
    @Override
    public String getVersionAndVerify() {
        return KidozSDK.getSDKVersion();
    }

    /**
     * Returns the first failed check, in this order: app ID present, token length, app ID
     * parseable as a long. For example, ID "12a" with token "abc" passes the first two checks and
     * gives "App Id must be an integer".
     */
    @Override
    public String getVerifyError() {
        String error = "";
        if (getAppID().isEmpty()) {
            error = "App Id is empty";
        } else if (appToken.isEmpty() || appToken.length() > 48) {
            error = "App Token must have 1-48 size";
        } else {
            try {
                Long.parseLong(getAppID());
            } catch (NumberFormatException e) {
                error = "App Id must be an integer";
            }
        }
        return error;
    }

    @Override
    public void prepareSettings(@NonNull AgentSettings info) {
        // Read the app ID and token when either of them is missing
        if (getAppID().isEmpty() || appToken.isEmpty()) {
            if (info.isDemo()) {
                setAppID("5");
                appToken = "i0tnrdwdtq0dm36cqcpg6uyuwupkj76s";
            } else {
                // Missing keys become empty strings, which getVerifyError then rejects.
                JSONObject settings = info.readSettings();
                setAppID(settings.optString("AppID", ""));
                appToken = settings.optString("Token", "");
            }
        }
    }

    @Override
    public void initMain() throws JSONException {
        // Invalid settings end init here, before the bus or the SDK is touched.
        String error = getVerifyError();
        if (!error.isEmpty()) {
            onInitialized(false, error);
            return;
        }

        Activity activity = getContextService().getActivity();
        // Throws if the settings are null or are not an InternalSettings, which stops init before
        // the SDK starts.
        Objects.requireNonNull((InternalSettings) getSettings());
        onDebugModeChanged(false);
        // A retry after a failed init must not register twice: the bus throws on that.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // init Kidoz
        if (KidozSDK.isInitialised()) {
            // An SDK that is already initialised reports success without calling initialize again.
            onInitSuccess();
        } else {
            // No result comes back on this branch; onHandleEvent or the listener methods later
            // pass it to onInitialized.
            Utils.preInitiate(activity);
            KidozSDK.initialize(activity.getApplicationContext(), getAppID(), appToken);
        }
    }

    @Nullable
    @Override
    public MediationAgent initInterstitial(@NonNull AgentSettings info) {
        return new KidozInterstitialAdapter(KidozInterstitial.AD_TYPE.INTERSTITIAL);
    }

    @Nullable
    @Override
    public MediationAgent initRewarded(@NonNull AgentSettings info) {
        return new KidozInterstitialAdapter(KidozInterstitial.AD_TYPE.REWARDED_VIDEO);
    }

    @Nullable
    @Override
    public BannerAgent initBanner(@NonNull AgentSettings info, @NonNull AdSize size) {
        // Sizes under 320 wide or 50 high throw instead of returning null. For example, 300x250
        // throws because 300 < 320, while 320x50 and 728x90 each get a banner.
        if (size.getHeight() < 50 || size.getWidth() < 320) throw new NotImplementedError();
        return new KidozBannerAdapter();
    }

    @Override
    public void onDebugModeChanged(boolean enabled) {
        ConstantDef.setDGM(enabled);
        SDKLogger.a_4 = enabled;
        KidozSDK.setLoggingEnabled(enabled);
    }

    @Subscribe
    @Keep
    public final void onHandleEvent(@NonNull EventMessage event) {
        EventMessage.MessageType type = event.getMessageType();
        if (type != null) {
            // Handled types return, so only other types or a null type reach the log line.
            // NO_SERVER_RESULT, for example, becomes onInitialized(false, "No server result").
            switch (type) {
                case SDK_INITIALIZED_SUCCESSFULLY:
                    onInitSuccess();
                    return;
                case VALIDATION_EXCEPTION:
                    onInitError("Validation exception");
                    return;
                case NO_SERVER_RESULT:
                    onInitError("No server result");
                    return;
            }
        }
        log(type + ":" + event.getAdditionalParam());
    }

    @Override
    public void onInitSuccess() {
        onInitialized(true, "");
    }

    @Override
    public void onInitError(String error) {
        onInitialized(false, error);
    }
}
