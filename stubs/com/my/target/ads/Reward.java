// Stand-in for the myTarget SDK (com.my.target.ads): a reward.
package com.my.target.ads;

public class Reward {
}
