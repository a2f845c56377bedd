// Stand-in for the MoPub SDK (com.mopub.common.logging): the log levels.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { NONE }
}
