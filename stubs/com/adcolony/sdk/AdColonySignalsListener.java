// Stand-in for AdColony's bidding-signals listener (com.adcolony.sdk).
package com.adcolony.sdk;

public interface AdColonySignalsListener {
    void onSuccess(String signals);

    void onFailure();
}
