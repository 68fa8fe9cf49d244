/*
 * Checks the URLs that ImageLoader gives to Glide: small thumbnails in the search list and in the
 * subcategory grid, the full-size folder when the useFullImages flag is on, and six-digit zero
 * padding of numbers. Each URL is read back from the request that Glide stores as a view tag, so
 * no image has to download.
 */
package app.categories

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.seltaria.cookingrecipes.HomeActivity
import com.seltaria.cookingrecipes.R
import com.seltaria.cookingrecipes.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val host = "http://localhost:8765/cookingrecipes/"

    /** The URL of the Glide request that the view shows. */
    private fun requested(image: ImageView): String {
        // The request's text includes "model=<url>". The regex takes the URL up to the next comma
        // or closing bracket.
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        return Regex("model=([^,\\]]+)").find(request)!!.groupValues[1]
    }

    private fun firstCell(activity: Activity, listId: Int): View {
        // Runs pending main-thread work so that the list has its adapter before layout.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(listId)
        // RecyclerView creates its child views only after measure and layout. The 1000 by 5000 box
        // is large enough to hold the first cells.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return list.getChildAt(0)
    }

    @Test
    fun listThumbnailsAndGridImagesComeFromTheHost() {
        // Cleared so that the test starts without a shared recipe list.
        HomeActivity.recipes = null
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("numCategory", "101")
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val row = firstCell(search, R.id.recipeListFind)
        // Recipe 1 is padded to 000001 under imagesSmall.
        assertEquals(host + "imagesSmall/img000001.webp", requested(row.findViewById<ImageView>(R.id.dish_thumb1)))

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openCategory("6")
        val cell = firstCell(home, R.id.listCategories)
        assertEquals(host + "imagesSmall/img000009.webp", requested(cell.findViewById<ImageView>(R.id.imageRecipe)))
    }

    @Test
    fun useFullImagesPicksTheFullSizeFolder() {
        val app = RuntimeEnvironment.getApplication()
        // Only getResources differs from the app. The Resources it returns answers true for
        // useFullImages and passes every other boolean through.
        val fullImages = object : ContextWrapper(app) {
            @Suppress("DEPRECATION")
            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getBoolean(id: Int) = id == R.bool.useFullImages || super.getBoolean(id)
            }
        }
        val image = ImageView(app)
        ImageLoader().loadImage("12", image, fullImages)
        assertEquals(host + "images/img000012.webp", requested(image))
    }

    @Test
    fun padNumberFillsToSixDigitsAndKeepsLongerNumbers() {
        assertEquals("000007", ImageLoader().padNumber("7"))
        // A number longer than six digits is kept whole, not cut.
        assertEquals("1234567", ImageLoader().padNumber("1234567"))
    }
}
