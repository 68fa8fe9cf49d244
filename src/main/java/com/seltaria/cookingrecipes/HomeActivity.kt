/*
 * Loads the recipe list into a companion field that the other screens read, then shows the
 * category screen. Category taps go either to a subcategory grid fragment or to SearchActivity. A
 * subcategory tap filters the shared list and sends the matching recipes to RecipeActivity inside
 * the Intent.
 */
package com.seltaria.cookingrecipes

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.categories.CategoryListFragment
import app.categories.RecipeItem
import app.categories.RecipeRepository

/**
 * Launcher screen: loads the recipes and hosts the category screen and the subcategory grids.
 */
class HomeActivity : AppCompatActivity() {

    companion object {
        /** The recipe list shared by every screen, loaded once at start. */
        @JvmField
        var recipes: ArrayList<RecipeItem>? = null

        @JvmStatic
        fun getRecipes(): ArrayList<RecipeItem> = recipes!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Runs on every creation, rotation included, and replaces the list every screen shares.
        recipes = RecipeRepository(this).loadRecipes()
        // Adds the category screen only on a first start, because after recreation the fragment
        // manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, CategoryFragment()).commit()
        }
    }

    /**
     * "0".."6" open that category's subcategory grid; "" (all recipes) and the cuisine codes
     * "100".."103" open the recipe list.
     */
    fun openCategory(numCategory: String) {
        // For "3", toIntOrNull gives 3 and the grid opens. For "" it gives null, and null is not
        // in 0..6; 100 is outside it too. Both of those start SearchActivity with the code as
        // text.
        if (numCategory.toIntOrNull() in 0..6) {
            val fragment = CategoryListFragment()
            fragment.arguments = Bundle().apply { putInt("numCategory", numCategory.toInt()) }
            // The back stack entry lets Back return to the category screen.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null).commit()
        } else {
            startActivity(Intent(this, SearchActivity::class.java).putExtra("numCategory", numCategory))
        }
    }

    /** Opens the recipes of one subcategory. */
    fun openCategory(numCategory: Int) {
        // Copied into an ArrayList so that putExtra gets a Serializable. For example, 13 keeps
        // only the recipes whose filter is 13.
        val list = ArrayList(getRecipes().filter { it.filterNumber() == numCategory })
        startActivity(Intent(this, RecipeActivity::class.java).putExtra("numRecipe", list))
    }
}
