/*
 * Builds a random list of size, icon and label entries for up to 60 installed non-system apps,
 * other than this one. The result is stored in the shared CleanItemHolder.items. A
 * ResultDispatcher is then posted to the main looper, which reads that field and passes it to
 * onResult, so the callback runs on the main thread.
 */
package app.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alrolix.mastercleanerpro.AppClass;

import app.model.AppSizeItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppScanTask implements Runnable {
    private final Context context;
    private final Function1<List<AppSizeItem>, Unit> onResult;

    public AppScanTask(
            final Context context,
            final Function1<List<AppSizeItem>, Unit> onResult
    ) {
        this.context = context;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        final PackageManager pm = AppClass.getInstance().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // This app's own package is excluded from the candidates.
        apps = CollectionsKt.toMutableList(CollectionsKt.filter(
                apps,
                item -> !Intrinsics.areEqual(item.packageName, AppClass.getInstance().getPackageName())
        ));
        // Shuffling before taking the sublist makes the chosen sample random on each run.
        Collections.shuffle(apps);
        // random sample of at most 60 other apps
        final List<ApplicationInfo> subList = apps.subList(0, Math.min(60, apps.size()));

        final ArrayList<AppSizeItem> list = new ArrayList<>();

        for (ApplicationInfo ai : subList) {
            final AppSizeItem model = infoPackage(context, ai.packageName);
            // System apps and packages whose lookup failed come back null and are dropped, so the
            // list can hold fewer than 60 entries.
            if (model != null) list.add(model);
        }

        // The field must be set before the post below, because ResultDispatcher reads it rather
        // than receiving the list.
        CleanItemHolder.items = CollectionsKt.toList(list);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ResultDispatcher(onResult));
    }

    private AppSizeItem infoPackage(final Context context, final String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            // Size is the byte length of the APK at publicSourceDir; File.length gives 0 if that
            // file is missing.
            long appSize = new File(pm.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
            ).publicSourceDir).length();
            ApplicationInfo info = pm.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
            );
            Drawable icon = pm.getApplicationIcon(packageName);
            // Label arithmetic: 45,500,000 bytes / 1,000,000 = 45 (integer division), plus 20 =
            // "65MB".
            AppSizeItem model = new AppSizeItem(
                    (appSize / 1_000_000) + 20 + "MB",
                    icon,
                    pm.getApplicationLabel(info).toString()
            );
            // Only apps without the FLAG_SYSTEM bit are returned.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return model;
            }
            return null;

        } catch (
                Exception e) {
            // Any failure, such as a package removed during the scan, skips that app instead of
            // aborting the scan.
            return null;
        }
    }
}
