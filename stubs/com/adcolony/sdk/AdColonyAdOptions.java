// Stand-in for AdColony's ad options (com.adcolony.sdk): keeps nothing.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions setOption(String key, String value) {
        return this;
    }
}
