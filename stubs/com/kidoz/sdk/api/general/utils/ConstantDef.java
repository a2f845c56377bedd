// Stand-in for the Kidoz SDK's debug switch (com.kidoz.sdk.api.general.utils).
package com.kidoz.sdk.api.general.utils;

public final class ConstantDef {
    public static void setDGM(boolean enabled) {
    }
}
