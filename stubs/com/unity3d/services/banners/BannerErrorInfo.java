// Stand-in for the Unity Ads SDK (com.unity3d.services.banners): a banner load error.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public BannerErrorCode errorCode;
    public String errorMessage;
}
