/*
 * Checks the data readers under Robolectric: loading recipes with a valid or a broken update file,
 * the calorie table switching by language, reading and creating the shopping list, and the keys of
 * Review's map. The files are written under data/data in the working folder and deleted after each
 * test, and the default locale is restored. This keeps a test from leaking files or language into
 * the next one.
 */
package app.categories

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Locale

/** The readers open data/data/<package>/ under the working folder, as on a device under "/". */
@RunWith(RobolectricTestRunner::class)
class DataReadersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val update = File("data/data/com.seltaria.cookingrecipes/update.json")
    private val shopList = File("data/data/com.seltaria.cookingrecipes/shoplist.json")
    private val defaultLocale = Locale.getDefault()

    @After
    fun cleanUp() {
        update.delete()
        shopList.delete()
        // Tests below change the default locale, which is JVM-wide.
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun updateRecipesAreAppendedAndRenumbered() {
        // The nine bundled recipes plus this one give ten. Numbering runs 0..9 over the merged
        // list, so Borscht ends last with index 9.
        update.writeText("""{"Recipes":[{"title":"Borscht","number":10,"category":103,"filter":22,"ingredients":"beet"}]}""")
        val recipes = RecipeRepository(app).loadRecipes()

        assertEquals(10, recipes.size)
        assertEquals("Caprese salad", recipes[0].title())
        assertEquals("Borscht", recipes[9].title())
        assertEquals((0..9).toList(), recipes.map { it.arrayNumber() })
    }

    @Test
    fun malformedUpdateLeavesTheBundledRecipes() {
        // The JSON is truncated. The loader keeps the nine bundled recipes, and the last of them
        // stays in place.
        update.writeText("""{"Recipes":[{"title":""")
        val recipes = RecipeRepository(app).loadRecipes()

        assertEquals(9, recipes.size)
        assertEquals("Tofu stir-fry", recipes[8].title())
    }

    @Test
    fun kcalTableFollowsTheLanguage() {
        assertEquals("Apple", KcalTableReader(app).readKcalTable().getJSONObject(0).getString("name"))
        // Belarusian and Russian both select the Russian table.
        for (language in listOf("be", "ru")) {
            Locale.setDefault(Locale(language))
            assertEquals("Яблоко", KcalTableReader(app).readKcalTable().getJSONObject(0).getString("name"))
        }
    }

    @Test
    fun shopListIsRead() {
        shopList.writeText("""{"milk":"1 l"}""")
        assertEquals("1 l", ShopListReader(app).loadShopList().getString("milk"))
    }

    @Test
    fun absentShopListIsCreatedEmpty() {
        // An absent file gives an empty object and is then created on disk.
        assertEquals(0, ShopListReader(app).loadShopList().length())
        assertTrue(shopList.exists())
    }

    @Test
    fun reviewMapHoldsItsSevenEntries() {
        // "stars" is not passed in, yet the map holds it as an empty map.
        val map = Review("u1", "Ann", "Tasty", 5, "photo.png", 1700000000000L).toMap()

        assertEquals(setOf("uid", "author", "body", "starCount", "stars", "photoUser", "date"), map.keys)
        assertEquals("Ann", map["author"])
        assertEquals(5, map["starCount"])
        assertEquals(emptyMap<String, Any>(), map["stars"])
        assertEquals(1700000000000L, map["date"])
    }
}
