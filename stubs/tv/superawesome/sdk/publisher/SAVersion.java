// Stand-in for SuperAwesome's version holder (tv.superawesome.sdk.publisher).
package tv.superawesome.sdk.publisher;

public final class SAVersion {
    private SAVersion() {
    }

    public static String getVersion() {
        return "8.0.0";
    }
}
