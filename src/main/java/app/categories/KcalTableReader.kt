/*
 * Loads the calorie table from a raw JSON resource chosen by the device language and returns its
 * KcalTab array. The resource is read fully into one string and then parsed. Read and parse
 * failures are logged rather than thrown, so the caller still gets an array, which is empty in
 * that case.
 */
package app.categories

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.io.Writer
import java.util.Locale

class KcalTableReader(private val mContext: Context) {
    fun readKcalTable(): JSONArray {
        val fileName: String
        val messageArray: JSONArray
        val currentLanguage: String = Locale.getDefault().getLanguage()
        val russianTableLanguage = currentLanguage == "uk" || currentLanguage == "ru" ||
                currentLanguage == "kk" || currentLanguage == "az"
        // Belarusian plus the four languages above pick kcaltabru. Any other language, such as
        // "de", picks kcaltaben.
        fileName = if (currentLanguage == "be" || russianTableLanguage) {
            "kcaltabru"
        } else {
            "kcaltaben"
        }
        // The lookup and open sit outside the try block, so an exception raised here reaches the
        // caller instead of producing an empty array.
        val inputStream: InputStream = mContext.resources.openRawResource(
            mContext.resources.getIdentifier(
                fileName,
                "raw", mContext.packageName
            )
        )
        val writer: Writer = StringWriter()
        try {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var line: String? = reader.readLine()
            while (line != null) {
                // Lines are joined with no separator, so line breaks are dropped before parsing.
                writer.write(line)
                line = reader.readLine()
            }
        } catch (e: java.lang.Exception) {
            Log.e("1", "Unhandled exception while using JSONResourceReader", e)
        } finally {
            try {
                inputStream.close()
            } catch (e: java.lang.Exception) {
                Log.e("1", "Unhandled exception while using JSONResourceReader", e)
            }
        }
        val jsonString: String = writer.toString()
        messageArray = JSONArray()
        var jsonObj = JSONObject()

        try {
            jsonObj = JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // If parsing failed, jsonObj is still the empty object, so getJSONArray throws. The catch
        // logs it and the empty messageArray is returned.
        try {
            return jsonObj.getJSONArray("KcalTab")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return messageArray
    }
}
