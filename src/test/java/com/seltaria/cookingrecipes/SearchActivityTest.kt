/*
 * Drives SearchActivity under Robolectric: listing a category, a cuisine or all recipes; narrowing
 * with the toolbar SearchView; sorting with the spinner; taking a query from an ACTION_SEARCH
 * intent; opening a recipe; and the banner rules. The shared recipe list is cleared before each
 * test. Rows are read only after idling the main looper and laying out the RecyclerView, because
 * cells exist only after layout.
 */
package com.seltaria.cookingrecipes

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.categories.RecipeItem
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun loadRecipes() {
        // Cleared so that every test starts without a list left by another test.
        HomeActivity.recipes = null
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the menu and the
     * list are ready.
     */
    private fun open(numCategory: String): ActivityController<SearchActivity> =
        Robolectric.buildActivity(
            SearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("numCategory", numCategory)
        ).setup()

    private fun rows(activity: SearchActivity): List<View> {
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recipeListFind)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        // Keeps only the children that have a dish name, which leaves out the footer.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.dish_name) != null }
    }

    private fun titles(activity: SearchActivity) =
        rows(activity).map { it.findViewById<TextView>(R.id.dish_name).text.toString() }

    private fun searchView(activity: SearchActivity) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

    private fun banners(activity: SearchActivity): List<View> {
        ShadowLooper.idleMainLooper()
        val layout = activity.findViewById<ViewGroup>(R.id.layoutCnt)
        return (0 until layout.childCount).map { layout.getChildAt(it) }.filter { it is AdView || it is MaxAdView }
    }

    private fun prefs(name: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit()

    @Test
    fun categoryListSearchesAndOpensRecipe() {
        val activity = open("3").get()

        assertEquals("Recipes by Pasta and dumplings", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Gyoza", "Spaghetti carbonara"), titles(activity))
        // Upper-case EGG still leaves the carbonara, so matching ignores case.
        searchView(activity).setQuery("EGG", false)
        assertEquals(listOf("Spaghetti carbonara"), titles(activity))

        // Tapping the remaining row opens the recipe screen.
        rows(activity)[0].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, started.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val recipes = started.getSerializableExtra("numRecipe") as ArrayList<RecipeItem>
        // The intent carries a one-item list holding recipe 5.
        assertEquals(listOf(5), recipes.map { it.number() })

        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).collapseActionView()
        // Collapsing the search item finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchKeepsTheCategoryOfTheList() {
        val category = open("1").get()
        assertEquals(listOf("Beef stew"), titles(category))
        // "e" would match many recipes, yet the list stays inside category 1.
        searchView(category).setQuery("e", false)
        assertEquals(listOf("Beef stew"), titles(category))

        val cuisine = open("101").get()
        assertEquals(listOf("Caprese salad", "Spaghetti carbonara", "Tiramisu"), titles(cuisine))
        // The search stays within cuisine 101, and only Tiramisu matches coffee.
        searchView(cuisine).setQuery("coffee", false)
        assertEquals(listOf("Tiramisu"), titles(cuisine))

        val all = open("").get()
        searchView(all).setQuery("tofu", false)
        // Miso soup's title lacks "tofu", so the search text, the ingredients, also counts.
        assertEquals(listOf("Miso soup", "Tofu stir-fry"), titles(all))
    }

    @Test
    fun spinnerSortsAndTheOrderHoldsWhileSearching() {
        val activity = open("").get()
        val spinner = activity.findViewById<Spinner>(R.id.spinner)
        // Selects positions 0 to 3 in turn and keeps the first two titles of each order.
        val orders = (0..3).map {
            spinner.setSelection(it)
            titles(activity).take(2)
        }
        // Orders 2 and 3 run A to Z and Z to A. Orders 0 and 1 start from opposite ends of the
        // loaded list, where Caprese salad comes first and Tofu stir-fry last.
        assertEquals(listOf("Caprese salad", "Beef stew"), orders[0])
        assertEquals(listOf("Tofu stir-fry", "Iced latte"), orders[1])
        assertEquals(listOf("Beef stew", "Caprese salad"), orders[2])
        assertEquals(listOf("Tofu stir-fry", "Tiramisu"), orders[3])

        searchView(activity).setQuery("tofu", false)
        // Order 3 is still selected, so the two tofu matches come Z to A.
        assertEquals(listOf("Tofu stir-fry", "Miso soup"), titles(activity))
    }

    @Test
    fun searchIntentFillsTheQuery() {
        val controller = open("")
        // newIntent delivers the search intent to the running activity rather than starting
        // another.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "coffee"))

        assertEquals("coffee", searchView(controller.get()).query.toString())
        assertEquals(listOf("Tiramisu", "Iced latte"), titles(controller.get()))
    }

    @Test
    fun failedAdMobBannerIsReplacedByMaxBannerAtTheBottom() {
        // single() fails unless there is exactly one banner. The AdView stub always fails to load,
        // so the MaxAdView fallback remains.
        val banner = banners(open("").get()).single()

        assertTrue(banner is MaxAdView)
        val params = banner.layoutParams as ConstraintLayout.LayoutParams
        // The banner is pinned to the bottom, fills the width, and is banner_height tall.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.bottomToBottom)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width)
        assertEquals(banner.resources.getDimensionPixelSize(R.dimen.banner_height), params.height)
    }

    @Test
    fun premiumOrFreshRewardHidesTheBanner() {
        // A premium value of "1" hides the banner; clearing it afterwards keeps the following
        // cases free of premium.
        prefs("premium").putString("numbers", "1").commit()
        assertEquals(0, banners(open("").get()).size)
        prefs("premium").clear().commit()

        val now = System.currentTimeMillis()
        // A reward time one hour old (3,600,000 ms) hides the banner. One 25 hours old (90,000,000
        // ms) shows it, so the reward window lies between those two.
        prefs("reward").putString("numbers", (now - 3_600_000).toString()).commit()
        assertEquals(0, banners(open("").get()).size)
        prefs("reward").putString("numbers", (now - 90_000_000).toString()).commit()
        assertEquals(1, banners(open("").get()).size)
        // A value of 9, older than either case above, also leaves the banner shown.
        prefs("reward").putString("numbers", "9").commit()
        assertEquals(1, banners(open("").get()).size)
    }
}
