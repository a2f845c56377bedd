// Stand-in for SuperAwesome's ad events (tv.superawesome.sdk.publisher).
package tv.superawesome.sdk.publisher;

public enum SAEvent {
    adLoaded, adEmpty, adFailedToLoad, adShown, adFailedToShow, adClicked, adEnded, adClosed
}
