// Stand-in for the Unity Ads SDK (com.unity3d.services.banners): a banner error code.
package com.unity3d.services.banners;

public enum BannerErrorCode { NO_FILL }
