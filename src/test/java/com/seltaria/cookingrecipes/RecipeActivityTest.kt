/*
 * Passes the two North American recipes, cuisine 102, to RecipeActivity. It then checks the second
 * row's title and ingredients, the full-size image URL and the drawable shown before any image
 * arrives.
 */
package com.seltaria.cookingrecipes

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.categories.RecipeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecipeActivityTest {

    @Test
    fun showsEachRecipeWithTitleFullImageAndIngredients() {
        val app = RuntimeEnvironment.getApplication()
        // Copied into an ArrayList because the Intent extra must be Serializable.
        val recipes = ArrayList(RecipeRepository(app).loadRecipes().filter { it.categoryId() == 102 })
        val intent = Intent(app, RecipeActivity::class.java).putExtra("numRecipe", recipes)
        val activity = Robolectric.buildActivity(RecipeActivity::class.java, intent).setup().get()

        val container = activity.findViewById<LinearLayout>(R.id.recipeContainer)
        // One row for each recipe passed, in list order.
        assertEquals(2, container.childCount)
        val second = container.getChildAt(1)
        assertEquals("Club sandwich", second.findViewById<TextView>(R.id.recipeTitle).text.toString())
        assertEquals("bread, chicken, bacon, lettuce, tomato", second.findViewById<TextView>(R.id.recipeIngredients).text.toString())
        val image = second.findViewById<ImageView>(R.id.recipeImage)
        // Glide's request, kept as a view tag, names the URL. Recipe 3 becomes img000003 under
        // images, the full-size folder, not imagesSmall.
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        assertTrue(request.contains("model=http://localhost:8765/cookingrecipes/images/img000003.webp"))
        // Nothing downloads in the test, so the view still holds the placeholder resource.
        assertEquals(R.drawable.placeholder, shadowOf(image.drawable).createdFromResId)
    }
}
