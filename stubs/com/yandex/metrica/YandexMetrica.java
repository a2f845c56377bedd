// Stand-in for AppMetrica (com.yandex.metrica, analytics; its service can't be reached here):
// records each reported event, name and attributes, and logs it.
package com.yandex.metrica;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class YandexMetrica {
    /** Events reported so far, in order: each a name and its attributes. */
    public static final List<Map.Entry<String, Map<String, ?>>> events = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void reportEvent(String name, Map<String, ?> attributes) {
        synchronized (events) {
            events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(name, attributes));
        }
        Log.i("AppMetrica", name + " " + attributes);
    }
}
