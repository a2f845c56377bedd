/*
 * A FrameLayout that hosts an AdMob banner but creates the real banner only after AdsProvider
 * reports readiness. Until then, loadAd and the setters store their arguments in fields. Once
 * ready and not blocked, initAdmob builds the inner view and applies the stored size, unit id,
 * listener and request in that order. If ads are blocked, the inner view is never created and
 * isReady stays false, so later calls keep being stored and nothing loads.
 */
package com.google.android.gms;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.R;

public class AdView extends FrameLayout {

    /**
     * Created only by initAdmob and null before that, which is why every public method checks
     * isReady before touching it.
     */
    private com.google.android.gms.ads.AdView adView;
    /**
     * Becomes true only when initAdmob runs with ads not blocked.
     */
    private boolean isReady = false;
    /**
     * Pending values saved while not ready; initAdmob applies each non-null one once, and after
     * that calls go straight to adView.
     */
    private com.google.android.gms.ads.AdRequest adRequest = null;
    private String adUnitId = null;
    private AdSize adSize = null;
    private com.google.android.gms.ads.AdListener adListener = null;
    /**
     * Copied from the flag AdsProvider passes to the readiness callback.
     */
    private boolean blockAds = false;

    public AdView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the unit id and size from XML attributes when inflated; views built in code with no
     * attributes store no size here.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
            String adUnitId = typedArray.getString(R.styleable.AdsAttrs_adUnitId);
            if (adUnitId != null) {
                setAdUnitId(adUnitId);
            }

            String adSize = typedArray.getString(R.styleable.AdsAttrs_adSize);
            // Any size string containing "MEDIUM" picks a medium rectangle, e.g.
            // "MEDIUM_RECTANGLE"; any other value, or a missing one, falls back to a smart banner.
            if (adSize != null && adSize.contains("MEDIUM")) {
                setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                setAdSize(AdSize.SMART_BANNER);
            }
            typedArray.recycle();
        }

        // Runs at once if AdsProvider is already ready; otherwise it is queued and runs when
        // AdsProvider flushes its listeners.
        AdsProvider.saveToWaiting(blockAds -> {
            this.blockAds = blockAds;
            initAdmob(context);
        });
    }

    private void initAdmob(Context context) {
        // Returning before isReady is set keeps the view in storing mode permanently.
        if (blockAds) {
            return;
        }
        isReady = true;

        adView = new com.google.android.gms.ads.AdView(context);
        // Full width, height sized to the ad content.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stored values go on before addView and loadAd, so the first request already uses them.
        if (adSize != null) {
            adView.setAdSize(adSize);
        }

        if (adUnitId != null) {
            // The raw id is mapped through AdsProvider.getBannerKey, the same mapping setAdUnitId
            // uses after readiness.
            adView.setAdUnitId(AdsProvider.getBannerKey(context, adUnitId));
        }

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        addView(adView);

        // The pending request is loaded last, after the banner is attached to this layout.
        if (adRequest != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * Before readiness only the latest request is kept; a second call replaces the first.
     */
    public void loadAd(com.google.android.gms.ads.AdRequest adRequest) {
        if (isReady) {
            adView.loadAd(adRequest);
        } else {
            this.adRequest = adRequest;
        }
    }

    public void setAdListener(com.google.android.gms.ads.AdListener adListener) {
        if (isReady) {
            adView.setAdListener(adListener);
        } else {
            this.adListener = adListener;
        }
    }

    public void setAdSize(AdSize adSize) {
        if (isReady) {
            adView.setAdSize(adSize);
        } else {
            this.adSize = adSize;
        }
    }

    public void setAdUnitId(String adUnitId) {
        if (isReady) {
            // Maps the id the same way initAdmob does for a stored id.
            adView.setAdUnitId(AdsProvider.getBannerKey(getContext(), adUnitId));
        } else {
            this.adUnitId = adUnitId;
        }
    }
}
