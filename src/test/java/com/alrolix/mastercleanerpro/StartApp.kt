/*
 * Walks the app from its launcher intent through every activity it starts, saving one PNG of each
 * screen under target/screens. It stops after 12 screens. Each loop either builds the activity
 * just started or goes back to the last one still open. It idles 3 s, draws the window, and
 * follows any start that happened on its own. Otherwise it taps the next named view if that view
 * is shown, idles 20 s and follows what that started. The walk stops when a screen stays open with
 * nothing started and nothing tapped.
 */
package com.alrolix.mastercleanerpro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The app's start on Robolectric (README): the launcher activity, then each activity it starts (tapping on where a user must), one PNG a screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        File("target/screens").mkdirs()
        var n = 0
        // What a user taps when a screen starts nothing by itself: onboarding's Skip, Loading's Start, Boost.
        val taps = ArrayDeque(listOf("txtSkip", "btnStart", "btnBoost"))
        val open = ArrayList<Activity>()
        // Caps the walk at 12 screens.
        while (n < 12) {
            // With no pending intent, the walk returns to the newest activity not finishing. If
            // every one is finishing, the loop ends.
            val activity = if (intent != null) Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { open.add(it) }
                else open.lastOrNull { !it.isFinishing } ?: break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val v = activity.window.decorView
            // createBitmap rejects a width or height of 0, so a view not yet laid out still gets a
            // 1 × 1 bitmap.
            val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            v.draw(Canvas(b))
            val f = File("target/screens/${++n}-${activity.javaClass.simpleName}.png")
            f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen $f")
            // A screen that starts the next one by itself within the 3 s is followed without any
            // tap.
            intent = shadowOf(activity).nextStartedActivity
            if (intent != null) continue
            // Only the head of the tap queue is tried, and only when that view is shown on this
            // screen. A tap waits in the queue until a screen carrying it comes up.
            val tap = taps.firstOrNull()?.let { activity.findViewById<View>(activity.resources.getIdentifier(it, "id", activity.packageName)) }
            val tapped = tap?.isShown == true
            if (tapped) { taps.removeFirst(); tap!!.performClick() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            intent = shadowOf(activity).nextStartedActivity
            // Nothing started, the screen still open and nothing tapped means the walk is stuck,
            // so it ends.
            if (intent == null && !activity.isFinishing && !tapped) break
        }
    }
}
