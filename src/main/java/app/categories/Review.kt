/*
 * Holds one review's fields and turns them into a string-keyed map under fixed key names.
 */
package app.categories

class Review(
    private val uid: String,
    private val author: String?,
    private val body: String,
    private val starCount: Int,
    private val photoUser: String,
    private val date: Long
) {
    private val stars: MutableMap<String, Any> = HashMap()

    fun toMap(): Map<String, Any> {
        val result: MutableMap<String, Any> = HashMap()
        result.put("uid", uid)
        // Throws NullPointerException when the review was built with a null author.
        result.put("author", author!!)
        result.put("body", body)
        result.put("starCount", starCount)
        // This is the map made at construction. Nothing in this class adds entries to it, so it
        // goes into the result empty.
        result.put("stars", stars)
        result.put("photoUser", photoUser)
        result.put("date", date)
        return result
    }
}
