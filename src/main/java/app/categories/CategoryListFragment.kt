/*
 * Shows one top-level category as a two-column grid of subcategory tiles, picked by the integer
 * "numCategory" argument. onCreate stores the context and the default locale's language first;
 * onCreateView then inflates the layout, titles the toolbar and builds the tile list from string
 * resources. Each tile is a map holding a title, an image string and a subcategory number, which
 * the inner adapter binds to a row; a tap passes the number to the hosting HomeActivity. The
 * fragment must live inside a HomeActivity, because both the back arrow and tile taps cast the
 * activity to that type.
 */
package app.categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltaria.cookingrecipes.HomeActivity
import com.seltaria.cookingrecipes.R
import com.joooonho.SelectableRoundedImageView
import java.util.Locale

class CategoryListFragment : Fragment() {
    private lateinit var viewMain: View
    /**
     * Separate from Fragment's own context and filled in onCreate; it stays null before that, and
     * setupToolbar dereferences it with !!, so it relies on onCreate having run first.
     */
    private var context: Context? = null
    private var adapter: CategoryAdapter? = null
    /**
     * Selects both the toolbar title and the tile set; only 0 through 6 are matched, and any other
     * value leaves the grid empty and the title as the layout sets it.
     */
    private var categoryIndex = 0
    /**
     * Empty until onCreate fills it from the default locale; only category 3 reads it.
     */
    private var language = ""
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * adapter shows.
     */
    private var items = ArrayList<HashMap<String, Any>>()

    /**
     * These three keys are shared by populateCategories, which writes them, and bindItem, which
     * reads them back with casts, so the key and value types must match on both sides.
     */
    private var titleKey = "TITLE"
    private var imageKey = "IMAGE"
    private var categoryKey = "CATEGORY"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no arguments bundle or no "numCategory" entry the fragment falls back to 0, the
        // first category.
        categoryIndex = arguments?.getInt("numCategory", 0) ?: 0

        // viewMain must be assigned before setupToolbar and populateCategories run, since both
        // look up their views in it.
        viewMain = inflater.inflate(R.layout.fragment_categories, null)

        // Setup toolbar
        setupToolbar()

        // Populate categories
        populateCategories()

        return viewMain
    }

    /**
     * Builds the tile list for categoryIndex and attaches a fresh adapter, so calling it again
     * rebuilds the grid from scratch.
     */
    private fun populateCategories() {
        val listCategories = viewMain.findViewById<RecyclerView>(R.id.listCategories)
        listCategories.setHasFixedSize(true)
        // The span count of 2 is what bindItem's left/right margin rule assumes; changing it would
        // misplace the inner and outer margins.
        val gridLayoutManager = GridLayoutManager(super.getContext(), 2)
        listCategories.layoutManager = gridLayoutManager

        // Cleared first so a repeated onCreateView on the same instance does not append a second
        // copy of the tiles.
        items.clear()

        // Each branch adds tiles in display order; the integer under categoryKey is what a tap
        // hands to openCategory. For example, index 1 yields four tiles numbered 5, 6, 7 and 8.
        when (categoryIndex) {
            0 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory1)
                data[categoryKey] = 1
                data[imageKey] = getText(R.string.imageSubCategory1)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory2)
                data[categoryKey] = 2
                data[imageKey] = getText(R.string.imageSubCategory2)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory3)
                data[imageKey] = getText(R.string.imageSubCategory3)
                data[categoryKey] = 3
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory4)
                data[categoryKey] = 4
                data[imageKey] = getText(R.string.imageSubCategory4)
                items.add(data)
            }
            1 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory5)
                data[categoryKey] = 5
                data[imageKey] = getText(R.string.imageSubCategory5)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory6)
                data[categoryKey] = 6
                data[imageKey] = getText(R.string.imageSubCategory6)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory7)
                data[categoryKey] = 7
                data[imageKey] = getText(R.string.imageSubCategory7)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory8)
                data[categoryKey] = 8
                data[imageKey] = getText(R.string.imageSubCategory8)
                items.add(data)
            }
            2 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory9)
                data[categoryKey] = 9
                data[imageKey] = getText(R.string.imageSubCategory9)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory10)
                data[categoryKey] = 10
                data[imageKey] = getText(R.string.imageSubCategory10)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory11)
                data[categoryKey] = 11
                data[imageKey] = getText(R.string.imageSubCategory11)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory12)
                data[categoryKey] = 12
                data[imageKey] = getText(R.string.imageSubCategory12)
                items.add(data)
            }
            3 -> {
                // Tile 13 is added only when the locale language is one of these five codes, so
                // category 3 shows three tiles in those locales and two otherwise. This shifts
                // every later tile's position, and with it the column it lands in.
                if ((language == "uk") or (language == "ru") or (language == "kk") or (language == "az") or (language == "be")) {
                    val data = HashMap<String, Any>()
                    data[titleKey] = getText(R.string.textSubCategory13)
                    data[categoryKey] = 13
                    data[imageKey] = getText(R.string.imageSubCategory13)
                    items.add(data)
                }

                // Tiles 14 and 15 are added whatever the language is.
                var data: HashMap<String, Any> = HashMap()
                data[titleKey] = getText(R.string.textSubCategory14)
                data[categoryKey] = 14
                data[imageKey] = getText(R.string.imageSubCategory14)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory15)
                data[categoryKey] = 15
                data[imageKey] = getText(R.string.imageSubCategory15)
                items.add(data)
            }
            // The largest set: fourteen tiles, numbered 16 through 29, filling seven rows of two.
            4 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory16)
                data[categoryKey] = 16
                data[imageKey] = getText(R.string.imageSubCategory16)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory17)
                data[categoryKey] = 17
                data[imageKey] = getText(R.string.imageSubCategory17)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory18)
                data[categoryKey] = 18
                data[imageKey] = getText(R.string.imageSubCategory18)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory19)
                data[categoryKey] = 19
                data[imageKey] = getText(R.string.imageSubCategory19)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory20)
                data[categoryKey] = 20
                data[imageKey] = getText(R.string.imageSubCategory20)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory21)
                data[categoryKey] = 21
                data[imageKey] = getText(R.string.imageSubCategory21)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory22)
                data[categoryKey] = 22
                data[imageKey] = getText(R.string.imageSubCategory22)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory23)
                data[categoryKey] = 23
                data[imageKey] = getText(R.string.imageSubCategory23)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory24)
                data[categoryKey] = 24
                data[imageKey] = getText(R.string.imageSubCategory24)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory25)
                data[categoryKey] = 25
                data[imageKey] = getText(R.string.imageSubCategory25)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory26)
                data[categoryKey] = 26
                data[imageKey] = getText(R.string.imageSubCategory26)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory27)
                data[categoryKey] = 27
                data[imageKey] = getText(R.string.imageSubCategory27)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory28)
                data[categoryKey] = 28
                data[imageKey] = getText(R.string.imageSubCategory28)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory29)
                data[categoryKey] = 29
                data[imageKey] = getText(R.string.imageSubCategory29)
                items.add(data)
            }
            5 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory30)
                data[categoryKey] = 30
                data[imageKey] = getText(R.string.imageSubCategory30)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory31)
                data[categoryKey] = 31
                data[imageKey] = getText(R.string.imageSubCategory31)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory32)
                data[categoryKey] = 32
                data[imageKey] = getText(R.string.imageSubCategory32)
                items.add(data)
            }
            // This set holds tiles 34 through 37.
            6 -> {
                var data = HashMap<String, Any>()
                data[titleKey] = getText(R.string.textSubCategory34)
                data[categoryKey] = 34
                data[imageKey] = getText(R.string.imageSubCategory34)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory35)
                data[categoryKey] = 35
                data[imageKey] = getText(R.string.imageSubCategory35)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory36)
                data[categoryKey] = 36
                data[imageKey] = getText(R.string.imageSubCategory36)
                items.add(data)

                data = HashMap()
                data[titleKey] = getText(R.string.textSubCategory37)
                data[imageKey] = getText(R.string.imageSubCategory37)
                data[categoryKey] = 37
                items.add(data)
            }
        }

        // The adapter shares items rather than copying it, and a new adapter replaces the old one
        // on each call.
        adapter = CategoryAdapter(items)
        listCategories.adapter = adapter
    }

    /**
     * Sets the title, its colour and a tinted back arrow; it reads the context field, so it must
     * run after onCreate.
     */
    private fun setupToolbar() {
        val toolbar = viewMain.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextAppearance(context, R.style.ToolbarTheme)

        // Index values with no branch leave whatever title the layout gives the toolbar.
        when (categoryIndex) {
            0 -> toolbar.title = getString(R.string.category0_label)
            1 -> toolbar.title = getString(R.string.category1_label)
            2 -> toolbar.title = getString(R.string.category2_label)
            3 -> toolbar.title = getString(R.string.category3_label)
            4 -> toolbar.title = getString(R.string.category4_label)
            5 -> toolbar.title = getString(R.string.category5_label)
            6 -> toolbar.title = getString(R.string.category6_label)
        }

        toolbar.setTitleTextColor(ContextCompat.getColor(context!!, R.color.main_fg))

        // The !! on the next line throws if the drawable cannot be loaded.
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.back_arrow, null)
        // The drawable is wrapped so the tint set next applies to it; the arrow and the title both
        // take the main_fg colour.
        var tintedUpArrow = DrawableCompat.wrap(upArrow!!)
        DrawableCompat.setTint(tintedUpArrow, ContextCompat.getColor(context!!, R.color.main_fg))
        toolbar.navigationIcon = tintedUpArrow

        // The back arrow delegates to the activity's back handling rather than popping the
        // fragment itself; a host other than HomeActivity makes the cast throw.
        toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
    }

    /**
     * Fragment lifecycle runs onCreate before onCreateView, which is why context and language are
     * ready when the toolbar and tiles are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = super.getContext()

        // Read once per fragment instance, so a locale change takes effect only when the fragment
        // is created again.
        language = Locale.getDefault().language
    }

    /**
     * A null list is shown as empty by getItemCount; bindItem, though, uses !! and assumes a
     * non-null list.
     */
    inner class CategoryAdapter(private val items: ArrayList<HashMap<String, Any>>?) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        inner class CategoryViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            val imageView: SelectableRoundedImageView
            val titleView: TextView

            /**
             * Both views come from the item_category layout inflated in onCreateViewHolder; the
             * ids must exist there.
             */
            init {
                imageView = itemView.findViewById(R.id.imageRecipe)
                titleView = itemView.findViewById(R.id.textCategory)
            }
        }

        /**
         * Loads the tile image, wires the tap, sets the title and chooses margins from the column.
         */
        fun bindItem(holder: CategoryViewHolder, position: Int) {
            // A new ImageLoader is made on every bind and given the image string stored under
            // imageKey.
            val imageLoader = ImageLoader()
            imageLoader.loadImage(
                items!![position][imageKey] as String, holder.imageView, super@CategoryListFragment.getContext()!!
            )

            // The click handler captures the position it was bound with; the subcategory number
            // under categoryKey is cast to Int, which is what populateCategories stores.
            holder.itemView.setOnClickListener {
                val homeActivity = activity as HomeActivity
                homeActivity.openCategory(items[position][categoryKey] as Int)
            }

            // The title came from getText, so it is kept as a CharSequence and any styling in the
            // string resource survives.
            holder.titleView.text = items[position][titleKey] as CharSequence?

            // Odd positions sit in the right column, even ones in the left
            val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            // With two columns, position 3 is odd and sits on the right, so its outer margin goes
            // on the right edge; position 2 is even, on the left, and takes the outer margin on
            // its left edge. Inner margins on the facing sides keep the gap between columns even.
            if (position % 2 != 0) {
                params.setMargins(
                    resources.getDimension(R.dimen.margin_inner).toInt(),
                    resources.getDimension(R.dimen.margin_inner).toInt(),
                    resources.getDimension(R.dimen.margin_outer).toInt(),
                    resources.getDimension(R.dimen.margin_inner).toInt()
                )
            } else {
                params.setMargins(
                    resources.getDimension(R.dimen.margin_outer).toInt(),
                    resources.getDimension(R.dimen.margin_inner).toInt(),
                    resources.getDimension(R.dimen.margin_inner).toInt(),
                    resources.getDimension(R.dimen.margin_inner).toInt()
                )
            }
            // Reassigning the params makes the view apply the changed margins.
            holder.itemView.layoutParams = params
        }

        /**
         * Inflating against the parent without attaching lets the RecyclerView attach the row
         * itself while the row still gets layout params of the parent's type, which bindItem casts
         * to MarginLayoutParams.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view, viewType)
        }

        /**
         * Reports the current size of the shared list, so it tracks whatever populateCategories
         * put into it.
         */
        override fun getItemCount(): Int {
            return if (items == null) {
                0
            } else {
                items.size
            }
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            bindItem(holder, position)
        }
    }
}
