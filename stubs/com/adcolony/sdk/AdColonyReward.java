// Stand-in for AdColony's reward (com.adcolony.sdk): type only.
package com.adcolony.sdk;

public class AdColonyReward {
}
