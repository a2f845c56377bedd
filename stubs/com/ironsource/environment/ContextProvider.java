// Stand-in for the IronSource SDK (com.ironsource; ad services are not rebuilt here).
package com.ironsource.environment;

import android.app.Activity;

public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void updateActivity(Activity activity) {
    }
}
