/*
 * Starts HomeActivity and checks three things: the nine bundled recipes are loaded into the shared
 * field, the cuisine cards show for them, and the six category rows appear in the default locale's
 * order.
 */
package com.seltaria.cookingrecipes

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun startShowsCategoryScreenOfBundledRecipes() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // The shared field is read directly; onCreate fills it.
        assertEquals(9, HomeActivity.recipes!!.size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.category100Card).visibility)
        val rows = activity.findViewById<LinearLayout>(R.id.buttonContainer)
        val labels = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Homemade", "Single servings", "Pasta and dumplings", "Soups", "Desserts", "Vegetarian"), labels)
    }
}
