/*
 * Connects the Mintegral SDK to the mediation NetworkAdapter. prepareSettings fills in the app ID
 * and app key, and initMain validates them, applies consent and do-not-track status, then starts
 * the SDK with this object as its init listener. onInitSuccess and onInitFail pass the SDK's
 * result to onInitialized. initBidding reads the unit and placement for a single ad type from the
 * agent settings and returns a MintegralBid, or null when none can be built.
 */
package com.cleversolutions.adapters.mintegral;

import android.app.Application;

import com.cleversolutions.ads.bidding.BidRequest;
import com.cleversolutions.ads.mediation.AgentSettings;
import com.cleversolutions.ads.mediation.NetworkAdapter;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.internal.InternalSettings;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

import org.json.JSONObject;

public final class MintegralAdapter extends NetworkAdapter implements SDKInitStatusListener {

    /**
     * Stays empty until prepareSettings runs, and an empty value makes both getVerifyError and
     * initMain fail.
     */
    private String appKey = "";

    public MintegralAdapter() {
        super("Mintegral");
    }

    @Override
    public String getAdapterVersion() {
        return "15.7.21.0";
    }

    @Override
    public String getVersionAndVerify() {
        // Reads the SDK version constant by class name and field name.
        return getConstValue("com.mbridge.msdk.out.MBConfiguration", "SDK_VERSION");
    }

    @Override
    public String getRequiredVersion() {
        return "MAL_15.7.21";
    }

    @Override
    public String getVerifyError() {
        // Checks run in this order, so a missing app ID is reported even when the key is also
        // missing; an empty result means both values are set.
        if (getAppID().length() == 0)
            return "App Id is empty";
        if (appKey.length() == 0)
            return "AppKey is empty";
        return "";
    }

    @Override
    public void onDebugModeChanged(boolean isEnabled) {
        MBridgeConstans.DEBUG = isEnabled;
    }

    @Override
    public void initMain() {
        if (getAppID().length() == 0) {
            onInitialized(false, "App Id is empty");
            return;
        } else if (appKey.length() == 0) {
            onInitialized(false, "AppKey is empty");
            return;
        }

        // Debug logging is switched off each time initialization runs.
        onDebugModeChanged(false);

        Application application = getContextService().getApplication();
        com.mbridge.msdk.system.a msdk = MBridgeSDKFactory.getMBridgeSDK();

        // Manifest metadata takes precedence over the saved settings, and each privacy block has
        // its own try so that a failure only logs a warning and initialization continues.
        try {
            String gdpr = getMetaData("MB_gdpr");
            if (gdpr == null) {
                int userGDPR = ((InternalSettings) getSettings()).getUserConsent();
                // Saved consent 1 maps to status 1 and 2 maps to 0, while any other value leaves
                // the SDK's consent untouched; metadata "1" gives 1 and any other string gives 0.
                if (userGDPR == 1) msdk.setConsentStatus(application, 1);
                else if (userGDPR == 2) msdk.setConsentStatus(application, 0);
            } else {
                msdk.setConsentStatus(application, gdpr.equals("1") ? 1 : 0);
            }
        } catch (Throwable e) {
            warning("User consent error: " + e);
        }
        try {
            String ccpa = getMetaData("MB_ccpa");
            if (ccpa == null) {
                // The saved status: 0 leaves it unset, 1 (opted out) turns do-not-track on.
                int userCCPA = ((InternalSettings) getSettings()).getCcpaStatus();
                if (userCCPA != 0) msdk.setDoNotTrackStatus(application, userCCPA == 1);
            } else {
                // Metadata "0" turns do-not-track off, and any other string turns it on.
                msdk.setDoNotTrackStatus(application, !ccpa.equals("0"));
            }
        } catch (Throwable e) {
            warning("CCPA error: " + e);
        }
        // The init result comes back through the onInitSuccess or onInitFail callbacks below.
        Map<String, String> configuration = msdk.getMBConfigurationMap(getAppID(), appKey);
        msdk.init(configuration, application, this);
    }

    @Override
    public void prepareSettings(AgentSettings info) {
        // Credentials that are already set are kept, but only when both are non-empty; if either
        // one is empty, the settings are read again.
        if (getAppID().length() != 0 && appKey.length() != 0) return;
        if (info.isDemo()) {
            setAppID("YOUR_MINTEGRAL_APP_ID");
            appKey = "YOUR_MINTEGRAL_APP_KEY";
            return;
        }
        // optString returns an empty string for an absent key, which verification and initMain
        // then reject.
        JSONObject settings = info.readSettings();
        setAppID(settings.optString("appId"));
        appKey = settings.optString("apiKey");
    }

    @Override
    public BidRequest initBidding(int adType, AgentSettings info, AdSize adSize) {
        int id;
        String placementId;
        // Demo mode uses fixed unit and placement values for each supported ad type.
        if (info.isDemo()) {
            switch (adType) {
                case 4: // rewarded
                    id = 146874;
                    placementId = "138786";
                    break;
                case 2: // interstitial
                    id = 146869;
                    placementId = "138781";
                    break;
                case 1: // banner
                    id = 146879;
                    placementId = "138791";
                    break;
                default:
                    return null;
            }
        } else {
            JSONObject settings = info.readSettings();
            switch (adType) {
                case 4: // rewarded
                    id = settings.optInt("reward_unit");
                    placementId = settings.optString("reward_placement");
                    break;
                case 2: // interstitial
                    id = settings.optInt("inter_unit");
                    placementId = settings.optString("inter_placement");
                    break;
                case 1: // banner
                    id = settings.optInt("banner_unit");
                    placementId = settings.optString("banner_placement");
                    break;
                default:
                    return null;
            }
        }
        // optInt returns 0 for an absent or non-numeric unit, so a missing unit gives no bid: for
        // example, settings with "inter_placement" but no "inter_unit" make initBidding(2, ...)
        // return null. The placement is not checked and may be empty.
        if (id == 0) {
            return null;
        }
        return new MintegralBid(adType, info, placementId, id, adSize);
    }

    @Override
    public void onInitSuccess() {
        onInitialized(true, "");
    }

    @Override
    public void onInitFail(String error) {
        // A null error text is replaced by "Null" so that onInitialized always receives a message.
        onInitialized(false, error == null ? "Null" : error);
    }
}
