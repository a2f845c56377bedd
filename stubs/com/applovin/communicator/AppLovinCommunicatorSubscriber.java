// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
package com.applovin.communicator;

public interface AppLovinCommunicatorSubscriber {
    String getCommunicatorId();

    void onMessageReceived(AppLovinCommunicatorMessage message);
}
