// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
