package com.jalvefen.bolsaVirtual

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LoginFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstLaunchGoesFromSplashToTheLoginScreen() {
        val main = AppLauncher.launch()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.your_placeholder) is LoginFragment)
    }
}
