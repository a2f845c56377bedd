/*
 * Checks that SynchronizedLazy runs its initializer once under concurrent first reads, shares that
 * result with every reader, and caches a null result instead of recomputing it.
 */
package runtime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class SynchronizedLazyTest {
    @Test fun initializerRunsOnceAcrossThreads() {
        val calls = AtomicInteger()
        // The 50 ms sleep keeps the first call inside the initializer while other threads arrive,
        // so a second run would show as calls above 1.
        val lazy = SynchronizedLazy { Thread.sleep(50); calls.incrementAndGet() }
        assertFalse(lazy.isInitialized)
        val pool = Executors.newFixedThreadPool(4)
        val results = (1..8).map { pool.submit<Int> { lazy.value } }.map { it.get() }
        pool.shutdown()
        assertEquals(List(8) { 1 }, results)
        assertEquals(1, calls.get())
        assertTrue(lazy.isInitialized)
    }

    @Test fun nullResultIsCached() {
        val calls = AtomicInteger()
        val lazy = SynchronizedLazy<String?> { calls.incrementAndGet(); null }
        assertNull(lazy.value)
        assertNull(lazy.value)
        assertEquals(1, calls.get())
    }
}
