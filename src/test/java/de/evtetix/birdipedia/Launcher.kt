/*
 * Draws the app's first screen to a PNG without a device: start launches MainActivity under
 * Robolectric with native graphics, and drawScreen, which MainActivityTest also uses for pixel
 * checks, renders the window's decor view into a bitmap.
 */
package de.evtetix.birdipedia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host, not a test: Robolectric creates MainActivity as Android would, lets it
 * draw its first screen and writes that screen to target/screen.png.
 * Run with `mvn -B -ntp -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Running the tasks queued on the main looper lets the first Compose frame draw, so the
        // capture is not an empty window.
        shadowOf(Looper.getMainLooper()).idle()
        File("target/screen.png").outputStream().use { drawScreen(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** What the activity's window shows, drawn into a bitmap (needs GraphicsMode NATIVE). */
internal fun drawScreen(activity: Activity): Bitmap {
    val view = activity.window.decorView
    // The bitmap takes the decor view's laid-out size; if either side were still zero,
    // createBitmap would throw IllegalArgumentException.
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
