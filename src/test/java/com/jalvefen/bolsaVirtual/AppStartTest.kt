package com.jalvefen.bolsaVirtual

import android.os.Looper
import com.jalvefen.bolsaVirtual.actividades.ActivitySplash
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LoginFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstLaunchGoesFromSplashToTheLoginScreen() {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20000
        var next = shadowOf(splash).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is LoginFragment)
    }
}
