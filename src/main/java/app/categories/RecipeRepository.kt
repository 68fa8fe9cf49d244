/*
 * Builds the app's recipe list from a bundled raw JSON resource plus an optional update file in
 * the app's data directory. Each source is read into one string, parsed, and its Recipes array is
 * converted with RecipeItem.fromJsonArray. Update recipes are appended after the bundled ones.
 * Every item then gets its position in the combined list through setIndex, so indexes run from 0
 * with no gaps. Read and parse errors are logged, and they leave the affected source empty rather
 * than stopping the load.
 */
package app.categories

import android.content.Context
import android.util.Log
import com.seltaria.cookingrecipes.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter

class RecipeRepository(private val mContext: Context) {
    fun loadRecipes(): ArrayList<RecipeItem> {
        val mainFileName = mContext.getString(R.string.main_file_name)
        val updateFileName = mContext.getString(R.string.update_name)
        // The resource name comes from the main_file_name string and is resolved at run time. This
        // open is outside any try, so an exception raised here reaches the caller.
        val inputStream = mContext.resources.openRawResource(
            mContext.resources.getIdentifier(
                mainFileName,
                "raw",
                mContext.packageName
            )
        )

        val writer = StringWriter()
        try {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var line = reader.readLine()
            while (line != null) {
                writer.write(line)
                line = reader.readLine()
            }
        } catch (e: Exception) {
            Log.e("1", "Unhandled exception while using JSONResourceReader", e)
        } finally {
            try {
                inputStream.close()
            } catch (e: Exception) {
                Log.e("1", "Unhandled exception while using JSONResourceReader", e)
            }
        }

        val packageName = mContext.packageName
        // The file name comes from the update_name string. If no such file exists, updateRecipes
        // stays empty and only the bundled recipes are returned.
        val pathToUpdate = File("data/data/$packageName/$updateFileName")
        var updateRecipes: ArrayList<RecipeItem> = ArrayList()
        if (pathToUpdate.exists()) {
            var updateStream: InputStream
            try {
                updateStream = FileInputStream(pathToUpdate)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                updateStream = inputStream
            }
            val writerUpdate = StringWriter()
            try {
                val reader = BufferedReader(InputStreamReader(updateStream, "UTF-8"))
                var line = reader.readLine()
                while (line != null) {
                    writerUpdate.write(line)
                    line = reader.readLine()
                }
            } catch (e: Exception) {
                Log.e("1", "Unhandled exception while using JSONResourceReader", e)
            } finally {
                try {
                    updateStream.close()
                } catch (e: Exception) {
                    Log.e("1", "Unhandled exception while using JSONResourceReader", e)
                }
            }
            val jsonString: String = writerUpdate.toString()
            var messageArray = JSONArray()
            var jsonObjUpdate = JSONObject()
            // An unreadable or malformed update leaves jsonObjUpdate empty. getJSONArray then
            // throws, the catch logs it, and fromJsonArray receives an empty array.
            try {
                jsonObjUpdate = JSONObject(jsonString)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                messageArray = jsonObjUpdate.getJSONArray("Recipes")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            updateRecipes = RecipeItem.fromJsonArray(messageArray)
        }

        val jsonStr: String = writer.toString()
        var messageArray = JSONArray()
        var jsonObj = JSONObject()
        try {
            jsonObj = JSONObject(jsonStr)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            messageArray = jsonObj.getJSONArray("Recipes")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val recipeList: ArrayList<RecipeItem>
        // Both branches put the bundled recipes first. For example, with 3 bundled and 2 update
        // recipes, the bundled items get indexes 0 to 2 and the update items get 3 and 4.
        if (updateRecipes.size > 0) {
            recipeList = ArrayList()
            recipeList.addAll(RecipeItem.fromJsonArray(messageArray))
            recipeList.addAll(updateRecipes)
            updateRecipes.clear()
            val sizeList = recipeList.size
            for (i in 0 until sizeList) {
                recipeList[i].setIndex(i)
            }
        } else {
            recipeList = ArrayList()
            recipeList.addAll(RecipeItem.fromJsonArray(messageArray))
            val sizeList = recipeList.size
            for (i in 0 until sizeList) {
                recipeList[i].setIndex(i)
            }
        }
        return recipeList
    }
}
