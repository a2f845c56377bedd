// Stand-in for Audience Network's internal settings (com.facebook.ads.internal.settings): the data processing options, kept for reading back.
package com.facebook.ads.internal.settings;

public final class AdInternalSettings {
    public static String[] dataProcessingOptions;
    public static Integer dataProcessingCountry;
    public static Integer dataProcessingState;

    public static void setDataProcessingOptions(String[] options, Integer country, Integer state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
