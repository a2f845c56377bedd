// Stand-in for the Kidoz SDK's banner position (com.kidoz.sdk.api.ui_views.new_kidoz_banner).
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

public enum BANNER_POSITION { BOTTOM_CENTER }
