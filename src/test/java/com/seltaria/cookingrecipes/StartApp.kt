/*
 * Builds HomeActivity and lets pending main-thread work run. It then prints the visible non-empty
 * texts depth first and draws the window's root view into a bitmap saved as PNG. The NATIVE
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.seltaria.cookingrecipes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as Android would, under Robolectric: prints the texts on HomeActivity's screen
 * and saves a picture of it. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = activity.window.decorView
        printTexts(screen)
        // The window must already be laid out, since createBitmap throws if the width or height is
        // 0.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("../home.png").canonicalFile // target/, beside the working folder
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }

    private fun printTexts(view: View) {
        // A hidden or gone view skips its whole subtree, including the texts of visible children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
