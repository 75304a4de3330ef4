/*
 * Runs as a single Robolectric test so the whole app can be driven and captured from the command
 * line. MarketServer starts first so the screens have data to download before the window is drawn.
 */
package com.jalvefen.bolsaVirtual

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import standin.MarketServer

/**
 * The README's start command: opens the app from its launcher, taps the side-menu entry given as
 * -Dmenu=..., saves target/screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        MarketServer.start()
        val main = AppLauncher.launch()
        val root = main.window.decorView
        // An absent or empty menu property leaves the launch screen as it is.
        System.getProperty("menu")?.takeIf { it.isNotEmpty() }?.let { AppLauncher.tapMenu(main, it) }
        // Downloads run in the background; their results are posted back to the main thread.
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, whose target folder must
        // already exist; PNG is lossless, so the quality of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + main.supportFragmentManager.findFragmentById(R.id.your_placeholder)?.javaClass?.simpleName)
        AppLauncher.texts(main.findViewById(R.id.your_placeholder)).forEach { println("  $it") }
        println("Saved target/screen.png")
    }
}
