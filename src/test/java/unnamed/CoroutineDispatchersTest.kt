/*
 * Checks the two dispatchers: a coroutine started on mainDispatcher switches to
 * secondaryDispatcher for its work and then comes back. It records the thread each part ran on.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineDispatchersTest {
    @Test
    fun ioWorkRunsOffTheMainThreadAndItsResultReachesTheMainThread() {
        val mainThread = Looper.getMainLooper().thread
        var workThread: Thread? = null
        var resultThread: Thread? = null
        CoroutineScope(CoroutineDispatchers.mainDispatcher).launch {
            withContext(CoroutineDispatchers.secondaryDispatcher) { workThread = Thread.currentThread() }
            resultThread = Thread.currentThread()
        }
        // The deadline is five seconds ahead in nanoseconds. The loop idles the main looper so the
        // coroutine, resumed there after withContext, can run and set resultThread.
        val end = System.nanoTime() + 5_000_000_000L
        while (resultThread == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertNotNull(workThread)
        assertNotEquals(mainThread, workThread)
        assertEquals(mainThread, resultThread)
    }
}
