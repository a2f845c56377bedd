/*
 * Checks that VideoTextureView measures to its player's video size while its weak reference to the
 * player is set, and to the parent's specs once that reference is cleared.
 */
package com.fyber.inneractive.sdk.player.view

import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class VideoTextureViewTest {
    @Test fun measuresToVideoSizeWhilePlayerLives() {
        val sizes = listOf(640 to 360, 1280 to 720)
        val players = sizes.map { (w, h) -> VideoPlayer(RuntimeEnvironment.getApplication(), w, h) }
        val views = players.map { VideoTextureView(it) }
        // An AT_MOST 100 spec does not cap the result: each view still measures to its full video
        // size.
        val spec = MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST)
        views.forEach { it.measure(spec, spec) }
        assertEquals(sizes, views.map { it.measuredWidth to it.measuredHeight })
        val view = views[0]

        // Player collected: the parent's specs pass through.
        VideoTextureView::class.java.getDeclaredField("mPlayerRef").apply { isAccessible = true }
            .let { (it.get(view) as WeakReference<*>).clear() }
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        assertEquals(100 to 50, view.measuredWidth to view.measuredHeight)
    }
}
