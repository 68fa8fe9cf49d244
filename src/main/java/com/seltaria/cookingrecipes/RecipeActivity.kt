/*
 * Builds one row for each recipe in the list passed in the Intent. Each row gets the title and the
 * ingredients, and ImageLoader is asked for the full-size picture named by the recipe number.
 */
package com.seltaria.cookingrecipes

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.categories.ImageLoader
import app.categories.RecipeItem

/**
 * Shows each recipe of the "numRecipe" list: title, full image and ingredients.
 */
class RecipeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val recipes = intent.getSerializableExtra("numRecipe") as ArrayList<RecipeItem>
        val container = findViewById<LinearLayout>(R.id.recipeContainer)
        for (recipe in recipes) {
            // Inflating with no parent drops the root's layout attributes, so addView gives the
            // row the container's default params.
            val row: View = View.inflate(this, R.layout.recipe_item, null)
            row.findViewById<TextView>(R.id.recipeTitle).text = recipe.title()
            // A new loader is made for each row. Recipe 3, for example, is requested as
            // images/img000003.webp.
            ImageLoader().loadFullImage(recipe.number().toString(), row.findViewById<ImageView>(R.id.recipeImage), this)
            row.findViewById<TextView>(R.id.recipeIngredients).text = recipe.searchText()
            container.addView(row)
        }
    }
}
