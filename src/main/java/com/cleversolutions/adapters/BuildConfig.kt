package com.cleversolutions.adapters

import com.cleversolutions.ads.mediation.NetworkAdapter
import java.lang.reflect.InvocationTargetException

/**
 * The adapter registry, written by hand: for each network, the class name of its adapter and of
 * one class of its SDK. Adapters are found by name at run time, so an adapter that enters the
 * build is picked up with no change here.
 */
object BuildConfig {
    private const val PACKAGE = "com.cleversolutions.adapters."

    /** Network name to (adapter class, SDK class). */
    private val classes = mapOf(
        "AdMob" to (PACKAGE + "admob.AdMobAdapter" to "com.google.android.gms.ads.MobileAds"),
        "IronSource" to (PACKAGE + "ironsource.IronSourceAdapter" to "com.ironsource.mediationsdk.IronSource"),
        "AppLovin" to (PACKAGE + "applovin.AppLovinMediationAdapter" to "com.applovin.sdk.AppLovinSdk"),
        "MAX" to (PACKAGE + "applovin.AppLovinMediationAdapter" to "com.applovin.sdk.AppLovinSdk"),
        "Facebook" to (PACKAGE + "audiencenet.AudienceNetworkAdapter" to "com.facebook.ads.AudienceNetworkAds"),
        "Unity" to (PACKAGE + "unity.UnityMediation" to "com.unity3d.ads.UnityAds"),
        "Yandex" to (PACKAGE + "yandex.YandexAdapter" to "com.yandex.mobile.ads.common.MobileAds"),
        "myTarget" to (PACKAGE + "mytarget.MyTargetProvider" to "com.my.target.common.MyTargetManager"),
        "InMobi" to (PACKAGE + "inmobi.InMobiAdapter" to "com.inmobi.sdk.InMobiSdk"),
        "Kidoz" to (PACKAGE + "kidoz.KidozAdapter" to "com.kidoz.sdk.api.KidozSDK"),
        "Mintegral" to (PACKAGE + "mintegral.MintegralAdapter" to "com.mbridge.msdk.out.MBridgeSDKFactory"),
        "AdColony" to (PACKAGE + "adcolony.AdColonyProvider" to "com.adcolony.sdk.AdColony"),
        "SuperAwesome" to (PACKAGE + "awesome.AwesomeAdapter" to "tv.superawesome.sdk.publisher.AwesomeAds"),
        "FairBid" to (PACKAGE + "fairbid.FairBidAdapter" to "com.fyber.fairbid.internal.Logger"),
        "MoPub" to (PACKAGE + "mopub.MoPubNetwork" to "com.mopub.common.MoPub"),
        "Vungle" to (PACKAGE + "vungle.VungleAdapter" to "com.vungle.warren.Vungle"),
    )

    /** The networks that have an adapter in the project, built or not. */
    val networks: Set<String> get() = classes.keys

    /**
     * Null when [net] has no adapter in the project; else whether its SDK is in the build. Throws
     * ClassNotFoundException when the adapter itself is not in the build.
     */
    @JvmStatic
    fun getBuildAdapter(net: String): Boolean? = classes[net]?.let { (adapter, sdk) -> isBuilt(adapter, sdk) }

    /**
     * A new adapter for [net] (the AppLovin adapter takes the network name), or null when [net] has
     * none. Throws ClassNotFoundException without the adapter, NoClassDefFoundError without its SDK.
     */
    @JvmStatic
    fun createAdapter(net: String): NetworkAdapter? = classes[net]?.let { instantiate(it.first, net) }

    internal fun isBuilt(adapterClass: String, sdkClass: String): Boolean {
        Class.forName(adapterClass)
        return isPresent(sdkClass)
    }

    /** Calls the adapter's constructor that takes the network name, else its no-argument one. */
    internal fun instantiate(adapterClass: String, net: String): NetworkAdapter {
        val type = Class.forName(adapterClass)
        return try {
            val withName = type.declaredConstructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(String::class.java)) }
            val ctor = withName ?: type.getDeclaredConstructor()
            ctor.isAccessible = true
            (if (withName != null) ctor.newInstance(net) else ctor.newInstance()) as NetworkAdapter
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
    }

    private fun isPresent(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }
}
