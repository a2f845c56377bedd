/*
 * Main-thread step of AppScanTask: passes the scanned list in CleanItemHolder.items to the
 * callback. checkNotNull throws NullPointerException if that field is still unset.
 */
package app.apps;

import app.model.AppSizeItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ResultDispatcher implements Runnable {
    private final Function1<List<AppSizeItem>, Unit> onResult;

    public ResultDispatcher(Function1<List<AppSizeItem>, Unit> onResult) {
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        final List<AppSizeItem> items = CleanItemHolder.items;

        Intrinsics.checkNotNull(items);

        onResult.invoke(items);
    }
}
