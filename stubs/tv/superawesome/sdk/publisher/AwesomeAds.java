// Stand-in for the SuperAwesome SDK (tv.superawesome; its ad service can't be reached here):
// loads fill on the main looper and report through SAInterface.onEvent; plays report shown, ended, closed.
package tv.superawesome.sdk.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class AwesomeAds {
    static final Handler main = new Handler(Looper.getMainLooper());

    private AwesomeAds() {
    }

    public static void init(Application application, boolean logging) {
    }
}
