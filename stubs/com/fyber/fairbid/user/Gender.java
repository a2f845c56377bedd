// Stand-in for FairBid's gender (com.fyber.fairbid.user).
package com.fyber.fairbid.user;

public enum Gender { MALE, FEMALE }
