/*
 * Lists recipes from the shared HomeActivity.recipes and lets the user filter them by typed text
 * and reorder them with a four-entry sort spinner. The list can be narrowed to one category given
 * by the "numCategory" intent extra. onCreate copies each kept RecipeItem into a small HashMap row
 * in recipeNameList, and RecipeAdapter renders those rows plus a footer. The sort methods and
 * filterRecipes rebuild that same list in place and then notify the adapter; tapping a row opens
 * RecipeActivity with the matching RecipeItem. Users without premium or an active reward get a
 * bottom AdMob banner, which BannerAdListener replaces with an AppLovin MAX banner if loading
 * fails. The setup order in onCreate matters because later steps read context, numberFilter,
 * recipeNameList and mAdapter.
 */
package com.seltaria.cookingrecipes

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.joooonho.SelectableRoundedImageView

import app.categories.ImageLoader
import app.categories.RecipeItem
import app.categories.RecipeRepository

import java.util.Locale
import java.util.concurrent.TimeUnit

class SearchActivity : AppCompatActivity() {

    /**
     * Row map keys. The comparators, bindRecipe and onItemClick read the literal strings "TITLE",
     * "NUMBER" and "NUMARRAY", so these values must stay equal to them.
     */
    private val titleKey = "TITLE"
    private var numberKey = "NUMBER"
    private val numArrayKey = "NUMARRAY"
    /**
     * Prefs file and key read by hasPremiumAccess; any non-empty string stored there counts as
     * premium.
     */
    private val prefsName = "premium"
    private val numbersKey = "numbers"
    private lateinit var mSettings: SharedPreferences
    /**
     * Category id from the intent; empty means no category restriction. Values "0" to "6" map to
     * filter numbers, while values of 99 and above are compared with a recipe's categoryId
     * directly.
     */
    private var numCategory = ""
    /**
     * bannerAd and maxBannerAd are never both attached: the listener removes and nulls bannerAd
     * before creating maxBannerAd. For premium users both stay null.
     */
    private var bannerAd: AdView? = null
    private var maxBannerAd: MaxAdView? = null
    /**
     * The category's filterNumber values as strings, compared against
     * item.filterNumber().toString() in onCreate and filterRecipes.
     */
    private var numberFilter = ArrayList<String>()

    private lateinit var mAdapter: RecipeAdapter

    /**
     * Maps numCategory to its filter numbers, so numCategory must be numeric here or toInt throws
     * NumberFormatException. Example: "1" gives 5, 6, 7, 8. "101" matches no branch, so the list
     * stays empty and only the categoryId match can keep recipes.
     */
    private fun addNumbersForCategory() {
        // A fresh list on each call, so repeated calls don't pile up duplicates.
        numberFilter = ArrayList<String>()

        when (numCategory.toInt()) {
            0 -> {
                numberFilter.add("1")
                numberFilter.add("2")
                numberFilter.add("3")
                numberFilter.add("4")

            }
            1 -> {
                numberFilter.add("5")
                numberFilter.add("6")
                numberFilter.add("7")
                numberFilter.add("8")
            }
            2 -> {
                numberFilter.add("9")
                numberFilter.add("10")
                numberFilter.add("11")
                numberFilter.add("12")

            }
            3 -> {
                numberFilter.add("13")
                numberFilter.add("14")
                numberFilter.add("15")

            }
            4 -> {
                numberFilter.add("16")
                numberFilter.add("17")
                numberFilter.add("18")
                numberFilter.add("19")
                numberFilter.add("20")
                numberFilter.add("21")
                numberFilter.add("22")
                numberFilter.add("23")
                numberFilter.add("24")
                numberFilter.add("25")
                numberFilter.add("26")
                numberFilter.add("27")
                numberFilter.add("28")
                numberFilter.add("29")

            }
            5 -> {
                numberFilter.add("30")
                numberFilter.add("31")
                numberFilter.add("32")


            }
            6 -> {
                numberFilter.add("34")
                numberFilter.add("35")
                numberFilter.add("36")
                numberFilter.add("37")
            }

        }
    }

    /**
     * Rows shown by the adapter. The adapter holds this same instance, so every sort and filter
     * must mutate it in place rather than reassign it.
     */
    private lateinit var recipeNameList: ArrayList<HashMap<String, Any>>
    private lateinit var foodList: RecyclerView
    /**
     * Set to this in onCreate just before setupToolbar, which is the first step in onCreate that
     * reads it.
     */
    private lateinit var context: Context

    /**
     * Anchors the AdMob banner and, if it fails, puts an AppLovin MaxAdView in its place. As a
     * nested class it reads and writes the activity's private fields directly.
     */
    class BannerAdListener(private val layout: ConstraintLayout, private val activity: SearchActivity) :
        AdListener() {
        override fun onAdLoaded() {
            // Clones the current constraints, adds bottom, left and right connections to the
            // parent, and applies them. This pins the banner to the bottom edge across the full
            // width.
            val set = ConstraintSet()
            set.clone(layout)

            set.connect(activity.bannerAd!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            set.connect(activity.bannerAd!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            set.connect(activity.bannerAd!!.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            set.applyTo(layout)
        }

        override fun onAdFailedToLoad(error: LoadAdError) { //banner max

            // The failed AdMob view is removed and nulled before the fallback exists, so onDestroy
            // later sees only the MAX view.
            layout.removeView(activity.bannerAd)
            activity.bannerAd = null
            val adUnitId = activity.getString(R.string.max_banner)
            activity.maxBannerAd = MaxAdView(adUnitId, activity.context)
            // ConstraintSet keys constraints by view id, and clone() rejects children without ids,
            // so the id is set before the view is added and the set is cloned.
            activity.maxBannerAd!!.id = View.generateViewId()
            // Height comes from the banner_height dimension; width matches the parent.
            val heightPx =
                activity.resources.getDimensionPixelSize(R.dimen.banner_height)

            activity.maxBannerAd?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)

            activity.maxBannerAd!!.setBackgroundColor(ContextCompat.getColor(activity.context, R.color.window_bg_night))

            layout.addView(activity.maxBannerAd)

            val set = ConstraintSet()
            set.clone(layout)

            set.connect(activity.maxBannerAd!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            set.connect(activity.maxBannerAd!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            set.connect(activity.maxBannerAd!!.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)

            set.applyTo(layout)
            // The ad is requested only after the view is attached and constrained.
            activity.maxBannerAd!!.loadAd()
            super.onAdFailedToLoad(error)

        }
    }

    /**
     * Skipped entirely for premium or active-reward users. The id is generated before addView for
     * the same ConstraintSet reason as in the fallback. If layoutCnt isn't found, the AdView is
     * created but never attached or loaded.
     */
    private fun loadBannerAd() { // Load banner ad
        if (!hasPremiumAccess()) {
            val layout = findViewById<ConstraintLayout>(R.id.layoutCnt)
            bannerAd = AdView(this)
            bannerAd!!.id = View.generateViewId()

            if(layout != null) {
                layout.addView(bannerAd)

                bannerAd!!.adUnitId = getString(R.string.banner_ad_unit_id)
                bannerAd!!.adSize = adSize
                val adRequest = AdRequest.Builder().build()
                bannerAd!!.loadAd(adRequest)
                // Bottom, left and right constraints are added only by the listener callbacks, not
                // here.
                bannerAd!!.adListener = BannerAdListener(layout, this)
            }

        }

    }

    /**
     * Either reference may be null: premium users get neither, and a failed AdMob load leaves only
     * the MAX view.
     */
    override fun onDestroy() {
        bannerAd?.destroy()
        maxBannerAd?.destroy()
        super.onDestroy()
    }

    /**
     * A fixed size lets RecyclerView skip re-measuring itself when the content changes. The
     * adapter wraps recipeNameList directly, so that list must be created first, as onCreate does.
     */
    private fun setupRecyclerView() {
        foodList.setHasFixedSize(true)
        val llm = LinearLayoutManager(context)
        foodList.layoutManager = llm
        mAdapter = RecipeAdapter(recipeNameList)
        foodList.adapter = mAdapter

    }

    /**
     * Returns true when the "premium" prefs hold a non-empty "numbers" string, or otherwise when
     * hasRewardActive is true. It also assigns mSettings as a side effect. Example: no premium key
     * and a reward stored two hours ago gives "1", so true.
     */
    private fun hasPremiumAccess(): Boolean {
        mSettings = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        var numbers = ""
        if (mSettings.contains(numbersKey)) {
            numbers = mSettings.getString(numbersKey, "")!!
        }
        if (numbers.isEmpty() && hasRewardActive()) {
            numbers = "1"
        }

        return numbers.isNotEmpty()

    }

    /**
     * Builds a "search by" title from numCategory with the textSearchBy format string. Any other
     * id, including an empty one, gets the plain search title.
     */
    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        when (numCategory) {
            "0" -> toolbar.title =
                String.format(getString(R.string.textSearchBy), getString(R.string.tag_mediterranean))
            "1" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.tag_casero))
            "2" -> toolbar.title =
                String.format(getString(R.string.textSearchBy), getString(R.string.tag_individuales))
            "3" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.tag_pastas))
            "4" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.tag_sopas))
            "5" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.tag_postres))
            "6" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.vegetarianos))
            "100" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.title_asian))
            "101" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.title_italian))
            "102" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.title_north))
            "103" -> toolbar.title = String.format(getString(R.string.textSearchBy), getString(R.string.tag_alc_coff))
            else -> toolbar.title = getString(R.string.title_activity_search)
        }

        toolbar.setTitleTextAppearance(context, R.style.ToolbarTheme)
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.main_fg))
        setSupportActionBar(toolbar)

    }

    /**
     * Sorts into a new list, then clears and refills recipeNameList so the adapter's reference
     * stays valid, and redraws. The four sort methods differ only in their comparator.
     */
    private fun sortByTitleAsc() {
        val temp = ArrayList<HashMap<String, Any>>()
        temp.addAll(recipeNameList.sortedWith(TitleAscComparator()))
        recipeNameList.clear()
        recipeNameList.addAll(temp)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * compareValues places a null title before any non-null one. The casts assume every element is
     * a HashMap with a Comparable TITLE.
     */
    class TitleAscComparator : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val c = a as HashMap<*, *>
            val d = b as HashMap<*, *>
            return compareValues(c["TITLE"] as Comparable<Any?>?, d["TITLE"] as Comparable<Any?>?)
        }
    }

    private fun sortByTitleDesc() {
        val temp = ArrayList<HashMap<String, Any>>()
        temp.addAll(recipeNameList.sortedWith(TitleDescComparator()))
        recipeNameList.clear()
        recipeNameList.addAll(temp)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The ascending comparison with its arguments swapped, so null titles sort last.
     */
    class TitleDescComparator : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val c = a as HashMap<*, *>
            val d = b as HashMap<*, *>
            return compareValues(d["TITLE"] as Comparable<Any?>?, c["TITLE"] as Comparable<Any?>?)
        }
    }

    private fun sortByNumberDesc() {
        val temp = ArrayList<HashMap<String, Any>>()
        temp.addAll(recipeNameList.sortedWith(NumberDescComparator()))
        recipeNameList.clear()
        recipeNameList.addAll(temp)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * NUMBER is stored as a String, so it is parsed to Int first. Descending then gives 10, 9, 2,
     * whereas string order would give 9, 2, 10.
     */
    class NumberDescComparator : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val c = a as HashMap<*, *>
            val d = b as HashMap<*, *>
            return compareValues(d["NUMBER"].toString().toInt(), c["NUMBER"].toString().toInt())
        }
    }

    private fun sortByNumberAsc() {
        val temp = ArrayList<HashMap<String, Any>>()
        temp.addAll(recipeNameList.sortedWith(NumberAscComparator()))
        recipeNameList.clear()
        recipeNameList.addAll(temp)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Numeric ascending: "10", "2", "9" sort as 2, 9, 10. A non-numeric value makes toInt throw
     * NumberFormatException.
     */
    class NumberAscComparator : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val c = a as HashMap<*, *>
            val d = b as HashMap<*, *>
            return compareValues(c["NUMBER"].toString().toInt(), d["NUMBER"].toString().toInt())
        }
    }

    /**
     * Shows one row per entry of recipes plus a trailing footer row. A null list gives zero rows.
     */
    inner class RecipeAdapter(private val recipes: ArrayList<HashMap<String, Any>>?) :
        RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {

        /**
         * Other positions get type 0 from the base class, which the holder and onCreateViewHolder
         * treat as a recipe row.
         */
        private val footerViewType = 1

        /**
         * Footer holders leave both views null, so binding must never touch them at the footer
         * position.
         */
        inner class RecipeViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            var titleView: TextView? = null
                private set
            var imageView: SelectableRoundedImageView? = null
                private set

            init {
                if (viewType != footerViewType) {
                    titleView = view.findViewById(R.id.dish_name)
                    imageView = view.findViewById(R.id.dish_thumb1)
                }
            }
        }

        /**
         * Fetches the full RecipeItem using the row's NUMARRAY value as an index into
         * HomeActivity.recipes. It sends that item to RecipeActivity as a one-element list under
         * "numRecipe". The size check rejects the footer position.
         */
        private fun onItemClick(pos: Int, activity: SearchActivity, it: View) {
            if (pos < activity.recipeNameList.size) {
                val recipeIntent = Intent(activity, RecipeActivity::class.java)
                val listMain = ArrayList<RecipeItem>()

                listMain.add(HomeActivity.recipes!![activity.recipeNameList[pos]["NUMARRAY"] as Int])
                recipeIntent.putExtra("numRecipe", listMain)
                activity.startActivity(recipeIntent)

            }
        }

        /**
         * The pos < size check skips the footer, whose null views would make the !! calls throw.
         * The click listener captures pos, and each sort or filter calls notifyDataSetChanged,
         * which rebinds rows so the captured position follows the new order.
         */
        fun bindRecipe(holder: RecipeViewHolder, pos: Int) {

            if (pos < recipes!!.size) {
                // NUMBER also serves as the thumbnail key passed to ImageLoader.
                ImageLoader().loadThumbnail(
                    recipes[pos]["NUMBER"].toString(),
                    holder.imageView!!,
                    context
                )
                holder.titleView!!.text = recipes[pos]["TITLE"] as CharSequence?
                holder.itemView.setOnClickListener {
                    onItemClick(pos, this@SearchActivity, it)
                }

            }
        }

        // One extra item at the end for the footer
        override fun getItemCount(): Int {
            if (recipes == null) {
                return 0
            }
            // The footer row always exists, even when the list is empty.
            return recipes.size + 1
        }

        /**
         * The footer is the one position equal to the list size, which is the last position
         * getItemCount reports.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == recipes!!.size) footerViewType else super.getItemViewType(
                position
            )
        }

        /**
         * Footer rows inflate footer_fake and recipe rows inflate list_item. The view type also
         * decides whether the holder looks up its views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
            val view: View = if (viewType == footerViewType) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.footer_fake, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item, parent, false)
            }
            return RecipeViewHolder(view, viewType)

        }

        override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
            //if it is not the footer, then bind the view

            bindRecipe(holder, position)
        }
    }

    /**
     * Order matters here: numCategory and numberFilter before the list is built, context before
     * setupToolbar, recipeNameList before setupRecyclerView, and mAdapter before the spinner can
     * trigger a sort.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)

        // A missing extra leaves numCategory empty, so every recipe is listed.
        if (intent != null && intent.getStringExtra("numCategory") != null) {
            numCategory = intent.getStringExtra("numCategory")!!
        }

        if (numCategory.isNotEmpty()) {
            addNumbersForCategory()
        }
        foodList = findViewById(R.id.recipeListFind)
        loadBannerAd() //Load banner ads
        context = this

        setupToolbar()

        recipeNameList = ArrayList()

        // Recipes are shared through HomeActivity.recipes and loaded from RecipeRepository here
        // only while that field is still null.
        if (HomeActivity.recipes == null) {
            HomeActivity.recipes = RecipeRepository(context).loadRecipes()
        }

        for (i in HomeActivity.recipes!!.indices) {
            val item = HomeActivity.recipes!![i]

            if (numCategory.isNotEmpty()) {
                // A recipe is kept when its categoryId is 99 or more and equals numCategory, or
                // when its filterNumber is in numberFilter. Example: numCategory "1" keeps a
                // recipe with filterNumber 6, and "101" keeps one with categoryId 101.
                if (item.categoryId() < 99 || item.categoryId().toString() != numCategory) {
                    if (!numberFilter.contains(item.filterNumber().toString())) {
                        continue
                    }
                }
            }
            // Each row copies only the title, the number as text and the array position; the
            // RecipeItem itself is fetched again on click.
            val namesList = HashMap<String, Any>()
            namesList[titleKey] = item.title()
            namesList[numberKey] = item.number().toString()
            namesList[numArrayKey] = item.arrayNumber()
            recipeNameList.add(namesList)
        }

        setupRecyclerView() //Recycler View config
        // The sort drop-down is given the full screen width.
        val screenWidth: Int = resources.displayMetrics.widthPixels
        // The label order must match both position switches, the one below and the one in
        // filterRecipes: 0 number ascending, 1 number descending, 2 title ascending, 3 title
        // descending.
        val values = arrayOf(
            getString(R.string.sort_numberasc),
            getString(R.string.sort_numberdesc),
            getString(R.string.sort_titleasc),
            getString(R.string.sort_titledesc)
        )

        spinner = findViewById(R.id.spinner)
        spinner.setDropDownWidth(screenWidth)

        val sortAdapter = ArrayAdapter<String>(context, R.layout.spinner, R.id.spinnertext, values)
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_drop_down)
        spinner.adapter = sortAdapter //SetAdapter

        // Spinner also reports its initial selection, so the list gets its first sort (number
        // ascending) once setup finishes.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> sortByNumberAsc()
                    1 -> sortByNumberDesc()
                    2 -> sortByTitleAsc()
                    3 -> sortByTitleDesc()
                    else -> print("11")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }

    }

    /**
     * searchView is assigned in onCreateOptionsMenu and spinner in onCreate. filterRecipes reads
     * spinner, and onNewIntent reads searchView.
     */
    private lateinit var searchView: SearchView
    private lateinit var spinner: Spinner

    /**
     * Builds and styles the toolbar search view, opens it at once, and wires typing to
     * filterRecipes. All of this is skipped if the menu has no action_search item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.action_search)
        if (searchMenuItem != null) {
            // Expanded on creation, so the screen opens with the search field ready.
            searchMenuItem.expandActionView()
            searchView = searchMenuItem.actionView as SearchView
            searchView.setIconifiedByDefault(true)
            searchView.setBackgroundColor(ContextCompat.getColor(this, R.color.window_bg_night))
            val searchTextView = searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
            searchTextView.setHintTextColor(ContextCompat.getColor(context, R.color.main_bg))
            searchTextView.setTextColor(ContextCompat.getColor(context, R.color.search_text))
            searchTextView.textSize = 16.0f
            searchView.queryHint = getText(R.string.search_hint)
            val closeButton = searchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
            closeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.window_bg_night))
            // Removes the default width cap so the field can fill the toolbar.
            searchView.maxWidth = Int.MAX_VALUE //To change the width of the search text
            searchTextView.typeface = ResourcesCompat.getFont(context, R.font.kite_one)
            searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                // Closing the search field leaves the screen through onBackPressed. Returning
                // false keeps the action view from collapsing.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    onBackPressed()
                    return false
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return false
                }
            })
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Each change rebuilds the list from all recipes, so deleting characters widens
                // the results again.
                override fun onQueryTextChange(s: String): Boolean {
                    filterRecipes(s)
                    mAdapter.notifyDataSetChanged()
                    return false
                }

                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

            })

            // Links the view to this activity's searchable configuration, which system search
            // intents are built from.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A search intent delivered to this instance puts its query into the field without submitting
     * it. The field's text change listener then filters the list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            searchView.setQuery(query, false)
        }
    }

    /**
     * Rebuilds recipeNameList from all recipes instead of narrowing the current rows, then
     * reapplies the sort chosen in the spinner. That sort call also notifies the adapter.
     */
    fun filterRecipes(findText: String) {
        recipeNameList.clear()
        for (i in HomeActivity.recipes!!.indices) {

            val item = HomeActivity.recipes!![i]
            // Lowercasing with Locale.ROOT keeps matching independent of the device language, for
            // example the Turkish dotted and dotless i.
            val find = findText.lowercase(Locale.ROOT)
            val title = item.title().lowercase(Locale.ROOT)

            val ingredients = item.searchText().lowercase(Locale.ROOT)


            // Title and search text are joined without a separator, so a query can match across
            // the join. For example, title "soup" and text "bean" give "soupbean", which contains
            // "pbe".
            val matchPrimary = title + ingredients


            var findMe =false

            if(numCategory.isNotEmpty()){
                // During text search, the category rule is the one onCreate applies. An empty
                // query matches every recipe, because contains("") is true.
                findMe = matchPrimary.contains(find) && ((item.categoryId() >= 99
                        && item.categoryId().toString() == numCategory) || numberFilter.contains(item.filterNumber().toString()))

            }
            else {
                findMe = matchPrimary.contains(find)

            }
            if (findMe) {

                val namesList = HashMap<String, Any>()
                namesList[titleKey] = item.title()
                namesList[numberKey] = item.number().toString()
                namesList[numArrayKey] = item.arrayNumber()
                recipeNameList.add(namesList)
            }
        }
        // The same position mapping as the spinner listener, so filtered results keep the chosen
        // order.
        when (spinner.selectedItemPosition) {
            0 -> sortByNumberAsc()
            1 -> sortByNumberDesc()
            2 -> sortByTitleAsc()
            3 -> sortByTitleDesc()
            else -> print("11")
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size call. Example: 1080 px at
     * density 2.625 gives 411.4, truncated to 411 dp.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val adWidthPixels = outMetrics.widthPixels.toFloat()

            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    // The reward counts while less than a day has passed since the stored timestamp
    private fun hasRewardActive(): Boolean {
        // Current time in epoch milliseconds.
        val calendar = System.currentTimeMillis()
        val mSettingsReward = getSharedPreferences("reward", Context.MODE_PRIVATE)
        var currentNumber = ""
        val numbersKey = "numbers"
        if (mSettingsReward.contains(numbersKey)) {
            currentNumber = mSettingsReward.getString(numbersKey, "")!!
        }
        // The stored value is parsed as epoch milliseconds, and an empty or one-character value
        // counts as no reward. Example: stored 1,000,000,000 and now 1,050,000,000 leave
        // 50,000,000 ms, under 86,400,000, so true. A non-numeric value makes toLong throw.
        return if (currentNumber.isNotEmpty() && currentNumber.length > 1) {
            (calendar - currentNumber.toLong() < TimeUnit.DAYS.toMillis(1))
        } else {
            false
        }
    }

}
