/*
 * Holds one recipe read from a JSON array and carries it between screens as a Serializable value.
 * fromJsonArray builds the items in array order. The list position starts at 0 and is set
 * afterwards through setIndex, which arrayNumber reads back.
 */
package app.categories

import org.json.JSONArray
import java.io.Serializable

/**
 * One recipe of the JSON data. It travels to RecipeActivity inside an Intent, hence Serializable.
 */
class RecipeItem(
    private val title: String,
    private val number: Int,
    private val category: Int,
    private val filter: Int,
    private val ingredients: String
) : Serializable {
    /** Position in the loaded recipe list, set by RecipeRepository. */
    private var index = 0

    fun title(): String = title

    fun number(): Int = number

    /** Cuisine code (100..103) or, in older data, a short category code. */
    fun categoryId(): Int = category

    /**
     * Returns the same field as categoryId.
     */
    fun getCategory(): Int = category

    /** Subcategory number, 1..37. */
    fun filterNumber(): Int = filter

    /** Text that the search matches besides the title: the ingredients. */
    fun searchText(): String = ingredients

    fun arrayNumber(): Int = index

    fun setIndex(i: Int) {
        index = i
    }

    companion object {
        /**
         * An absent key never throws here: optString gives empty text and optInt gives 0. So a
         * recipe without "filter" gets subcategory 0, outside 1..37.
         */
        fun fromJsonArray(array: JSONArray): ArrayList<RecipeItem> {
            val list = ArrayList<RecipeItem>()
            for (i in 0 until array.length()) {
                // getJSONObject throws JSONException if an element is not an object, so one bad
                // element stops the whole list.
                val json = array.getJSONObject(i)
                list.add(
                    RecipeItem(
                        json.optString("title"),
                        json.optInt("number"),
                        json.optInt("category"),
                        json.optInt("filter"),
                        json.optString("ingredients")
                    )
                )
            }
            return list
        }
    }
}
