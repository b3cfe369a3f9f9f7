/*
 * Builds MainActivity through Robolectric's full lifecycle and makes it visible, then runs the
 * main looper's pending work. It then walks the decor view tree depth-first, printing visible text
 * and clickable items indented by depth, and renders that same tree into a PNG.
 */
package com.jaldavan.madfut

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command: starts the app under Robolectric, prints what its screen shows and
 * saves a screenshot to target/screen.png, at a phone's size. Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Runs the tasks posted to the main looper during startup, so the printout and screenshot
        // show the screen after that work rather than before it.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName} ===")
        printVisible(root, 0)
        // Bitmap.createBitmap throws on a zero width or height, so a decor view that laid out at 0
        // still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }

    private fun printVisible(view: View, depth: Int) {
        // Returning before the child walk skips the whole subtree under any invisible or gone
        // view.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) {
            // A clickable TextView counts as a button too, so a clickable label "Play" prints as
            // "[button] Play".
            val kind = if (view is Button || view.isClickable) "button" else "text"
            println("  ".repeat(depth) + "[$kind] ${view.text}")
        } else if (view.isClickable && view.contentDescription != null) {
            println("  ".repeat(depth) + "[button] ${view.contentDescription}")
        }
        // Each level adds two spaces of indent, so a view three levels below the decor view starts
        // with six spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) printVisible(view.getChildAt(i), depth + 1)
    }
}
