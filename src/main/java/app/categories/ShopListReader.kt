/*
 * Reads the shopping list from shoplist.json in the app's data directory and returns it as a
 * JSONObject. A missing file is created first, so a first run reads a file with no content. That
 * content fails to parse, and the method returns an empty object, just as it does for any read or
 * parse error.
 */
package app.categories

import android.content.Context
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter

class ShopListReader(private val mContext: Context) {
    fun loadShopList(): JSONObject {
        val shopListFile =
            File("data/data/" + mContext.applicationContext.packageName + "/shoplist.json")
        if (!shopListFile.exists()) {
            try {
                shopListFile.createNewFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(shopListFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val writer = StringWriter()
        try {
            // If the stream could not be opened, inputStream!! throws here and again in finally.
            // Both exceptions are caught and logged, and the empty object is returned.
            val reader = BufferedReader(InputStreamReader(inputStream!!, "UTF-8"))
            var line = reader.readLine()
            while (line != null) {
                writer.write(line)
                line = reader.readLine()
            }
        } catch (e: Exception) {
            Log.e("1", "Unhandled exception while using JSONResourceReader", e)
        } finally {
            try {
                inputStream!!.close()
            } catch (e: Exception) {
                Log.e("1", "Unhandled exception while using JSONResourceReader", e)
            }
        }

        val jsonString = writer.toString()
        var jsonObject: JSONObject = JSONObject()
        try {
            jsonObject = JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
