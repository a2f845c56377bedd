// Stand-in for Firebase Remote Config (its server can't be reached here), holding only what the app
// calls. Defaults come from an xml resource in Firebase's <defaultsMap> form. The "server" is the
// properties file named by the system property "remoteconfig.file", read when a fetch runs; with
// none set or unreadable, the fetch fails like an offline one. A fetch always completes, on the
// main looper.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public interface OnCompleteListener {
        void onComplete(boolean activated);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public synchronized void setDefaultsAsync(int xmlResId) {
        defaults.clear();
        try (XmlResourceParser p = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) tag = p.getName();
                else if (e == XmlPullParser.END_TAG) tag = null;
                else if (e == XmlPullParser.TEXT && "key".equals(tag)) key = p.getText().trim();
                else if (e == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, p.getText().trim());
            }
        } catch (Exception e) {
            Log.w("RemoteConfig", "defaults not read", e);
        }
    }

    public void fetchAndActivate(OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String file = System.getProperty(FILE_PROPERTY);
            boolean ok = false;
            if (file != null) {
                Properties values = new Properties();
                try (Reader in = new FileReader(file)) {
                    values.load(in);
                    synchronized (this) {
                        activated.clear();
                        for (String k : values.stringPropertyNames()) activated.put(k, values.getProperty(k));
                    }
                    ok = true;
                } catch (Exception e) {
                    Log.w("RemoteConfig", "fetch failed", e);
                }
            }
            listener.onComplete(ok);
        });
    }

    /** The activated value, else the default, else "". */
    public synchronized String getString(String key) {
        String v = activated.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? "" : v;
    }
}
