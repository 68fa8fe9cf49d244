package app.categories

import android.view.View

object ViewIdGenerator {
    fun generateViewId(): Int = View.generateViewId()
}
