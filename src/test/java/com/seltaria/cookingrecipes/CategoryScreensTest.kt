/*
 * Drives HomeActivity's category screen and subcategory grids under Robolectric. Card taps start
 * SearchActivity with a category code, and row taps open CategoryListFragment. The cuisine cards
 * hide for old-format data. The Russian locale changes the rows, their shading and one grid. Grid
 * cells get margins by column, the toolbar's back button returns to the category screen, and a
 * cell tap passes only its subcategory's recipes. The helpers build an activity, read the row
 * texts and lay out the grid so that RecyclerView creates its cells.
 */
package com.seltaria.cookingrecipes

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoryListFragment
import app.categories.RecipeItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CategoryScreensTest {
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun start() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun rows(activity: HomeActivity): List<TextView> {
        val container = activity.findViewById<LinearLayout>(R.id.buttonContainer)
        // Expects every child of the container to be a row TextView; any other child fails the
        // cast.
        return (0 until container.childCount).map { container.getChildAt(it) as TextView }
    }

    private fun openGrid(activity: HomeActivity, category: String): RecyclerView {
        activity.openCategory(category)
        // The fragment transaction commits asynchronously, and idling the main looper runs it so
        // that the grid exists.
        ShadowLooper.idleMainLooper()
        val grid = activity.findViewById<RecyclerView>(R.id.listCategories)
        // Without measure and layout the RecyclerView has no children to read.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 5000)
        return grid
    }

    private fun cellTitles(grid: RecyclerView) =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textCategory).text.toString() }

    private fun recipeList(intent: Intent): Pair<CharSequence, Int> {
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // One row a recipe, then the footer.
        val rows = search.findViewById<RecyclerView>(R.id.recipeListFind).adapter!!.itemCount - 1
        return Pair(search.findViewById<Toolbar>(R.id.toolbar).title, rows)
    }

    @Test
    fun categoryScreenTapsOpenRecipeListsAndGrids() {
        val activity = start()
        val home = shadowOf(activity)

        activity.findViewById<View>(R.id.allRecipesCard).performClick()
        // Takes the next intent from Robolectric's record of started activities, so the second
        // call returns the second tap's intent.
        var started = home.nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)
        assertEquals("", started.getStringExtra("numCategory"))
        // The empty code lists all nine recipes under the generic title.
        assertEquals(Pair("Search recipes", 9), recipeList(started))

        activity.findViewById<View>(R.id.category102Card).performClick()
        started = home.nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)
        assertEquals("102", started.getStringExtra("numCategory"))
        // Code 102 titles the list North American and holds two recipes.
        assertEquals(Pair("Recipes by North American", 2), recipeList(started))

        // Row index 2 opens category 3, because in the default locale the rows start at category
        // 1.
        rows(activity)[2].performClick()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(fragment is CategoryListFragment)
        assertEquals(3, fragment!!.requireArguments().getInt("numCategory"))
    }

    @Test
    fun cuisineCardsHiddenForShortCategoryCodes() {
        // Only create() runs here, since onCreate would overwrite recipes. The list is swapped
        // before the activity starts and shows the category screen.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        // Category 42 is a short code, not a cuisine code of 100..103.
        HomeActivity.recipes = arrayListOf(RecipeItem("Old recipe", 1, 42, 1, ""))
        val activity = controller.start().resume().visible().get()

        for (card in listOf(R.id.category100Card, R.id.category101Card, R.id.category102Card, R.id.category103Card)) {
            assertEquals(View.GONE, activity.findViewById<View>(card).visibility)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.allRecipesCard).visibility)
    }

    @Test
    fun rowsStartAtZeroAndShadeByNumberInRussianLocale() {
        // Each start() builds a fresh activity, so the later locale change applies to the next
        // one.
        val shade = ContextCompat.getColor(start(), R.color.alternate_row)
        assertEquals("Homemade", rows(start())[0].text.toString())
        // In the default locale the first row, category 1, is not shaded.
        assertTrue(rows(start())[0].background == null)

        Locale.setDefault(Locale("ru"))
        val russian = rows(start())
        // Seven rows in Russian against six by default. The first is category 0 and is shaded
        // while category 1 is not, so shading follows the category number rather than the row
        // position.
        assertEquals(7, russian.size)
        assertEquals("Mediterranean", russian[0].text.toString())
        assertEquals(shade, (russian[0].background as ColorDrawable).color)
        assertTrue(russian[1].background == null)
    }

    @Test
    fun subcategoryGridShowsTitledCellsAndBackReturns() {
        val activity = start()
        // Category 1 gives four subcategory cells under the title Homemade.
        val grid = openGrid(activity, "1")

        assertEquals("Homemade", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Stews", "Roasts", "Pies", "Breads"), cellTitles(grid))
        val outer = activity.resources.getDimensionPixelSize(R.dimen.margin_outer)
        val inner = activity.resources.getDimensionPixelSize(R.dimen.margin_inner)
        // The left cell gets the outer margin at the left, and the right cell gets the inner
        // margin at the left and the outer one at the right. The screen edges therefore keep the
        // outer margin.
        assertEquals(outer, (grid.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals(inner, (grid.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals(outer, (grid.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).rightMargin)

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CategoryFragment)
    }

    @Test
    fun subcategoryThirteenOnlyInRussianLocale() {
        assertEquals(listOf("Spaghetti", "Lasagne"), cellTitles(openGrid(start(), "3")))
        Locale.setDefault(Locale("ru"))
        // Only the Russian locale adds subcategory 13, Pelmeni, ahead of the others in category 3.
        assertEquals(listOf("Pelmeni", "Spaghetti", "Lasagne"), cellTitles(openGrid(start(), "3")))
    }

    @Test
    fun cellTapOpensOnlyThatSubcategorysRecipes() {
        val activity = start()
        // The first cell of category 3 in the default locale is Spaghetti.
        openGrid(activity, "3").getChildAt(0).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecipeActivity::class.java.name, started.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val recipes = started.getSerializableExtra("numRecipe") as ArrayList<RecipeItem>
        // The list holds only that subcategory's recipe.
        assertEquals(listOf("Spaghetti carbonara"), recipes.map { it.title() })
    }
}
