// Stand-in for the Vungle SDK (com.vungle.warren.error): an error with its code (1 = no fill).
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code) {
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
