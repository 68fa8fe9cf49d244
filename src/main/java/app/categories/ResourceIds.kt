package app.categories

import com.seltaria.cookingrecipes.R

// The app's resource ids under the names that this module's screens use.

object LayoutIds {
    val fragmentCategories = R.layout.fragment_categories
    val itemCategory = R.layout.item_category
}

object IdRes {
    val listCategories = R.id.listCategories
    val toolbar = R.id.toolbar
    val imageRecipe = R.id.imageRecipe
    val textCategory = R.id.textCategory
}

object StyleIds {
    val toolbarTitleText = R.style.ToolbarTheme
}

object ColorIds {
    val toolbarForeground = R.color.main_fg
}

object DrawableRes {
    val backArrow = R.drawable.back_arrow
}

object DimenIds {
    val marginInner = R.dimen.margin_inner
    val marginOuter = R.dimen.margin_outer
}

object StringIds {
    val titleCategory0 = R.string.category0_label
    val titleCategory1 = R.string.category1_label
    val titleCategory2 = R.string.category2_label
    val titleCategory3 = R.string.category3_label
    val titleCategory4 = R.string.category4_label
    val titleCategory5 = R.string.category5_label
    val titleCategory6 = R.string.category6_label
    val textSubCategory1 = R.string.textSubCategory1
    val imageSubCategory1 = R.string.imageSubCategory1
    val textSubCategory2 = R.string.textSubCategory2
    val imageSubCategory2 = R.string.imageSubCategory2
    val textSubCategory3 = R.string.textSubCategory3
    val imageSubCategory3 = R.string.imageSubCategory3
    val textSubCategory4 = R.string.textSubCategory4
    val imageSubCategory4 = R.string.imageSubCategory4
    val textSubCategory5 = R.string.textSubCategory5
    val imageSubCategory5 = R.string.imageSubCategory5
    val textSubCategory6 = R.string.textSubCategory6
    val imageSubCategory6 = R.string.imageSubCategory6
    val textSubCategory7 = R.string.textSubCategory7
    val imageSubCategory7 = R.string.imageSubCategory7
    val textSubCategory8 = R.string.textSubCategory8
    val imageSubCategory8 = R.string.imageSubCategory8
    val textSubCategory9 = R.string.textSubCategory9
    val imageSubCategory9 = R.string.imageSubCategory9
    val textSubCategory10 = R.string.textSubCategory10
    val imageSubCategory10 = R.string.imageSubCategory10
    val textSubCategory11 = R.string.textSubCategory11
    val imageSubCategory11 = R.string.imageSubCategory11
    val textSubCategory12 = R.string.textSubCategory12
    val imageSubCategory12 = R.string.imageSubCategory12
    val textSubCategory13 = R.string.textSubCategory13
    val imageSubCategory13 = R.string.imageSubCategory13
    val textSubCategory14 = R.string.textSubCategory14
    val imageSubCategory14 = R.string.imageSubCategory14
    val textSubCategory15 = R.string.textSubCategory15
    val imageSubCategory15 = R.string.imageSubCategory15
    val textSubCategory16 = R.string.textSubCategory16
    val imageSubCategory16 = R.string.imageSubCategory16
    val textSubCategory17 = R.string.textSubCategory17
    val imageSubCategory17 = R.string.imageSubCategory17
    val textSubCategory18 = R.string.textSubCategory18
    val imageSubCategory18 = R.string.imageSubCategory18
    val textSubCategory19 = R.string.textSubCategory19
    val imageSubCategory19 = R.string.imageSubCategory19
    val textSubCategory20 = R.string.textSubCategory20
    val imageSubCategory20 = R.string.imageSubCategory20
    val textSubCategory21 = R.string.textSubCategory21
    val imageSubCategory21 = R.string.imageSubCategory21
    val textSubCategory22 = R.string.textSubCategory22
    val imageSubCategory22 = R.string.imageSubCategory22
    val textSubCategory23 = R.string.textSubCategory23
    val imageSubCategory23 = R.string.imageSubCategory23
    val textSubCategory24 = R.string.textSubCategory24
    val imageSubCategory24 = R.string.imageSubCategory24
    val textSubCategory25 = R.string.textSubCategory25
    val imageSubCategory25 = R.string.imageSubCategory25
    val textSubCategory26 = R.string.textSubCategory26
    val imageSubCategory26 = R.string.imageSubCategory26
    val textSubCategory27 = R.string.textSubCategory27
    val imageSubCategory27 = R.string.imageSubCategory27
    val textSubCategory28 = R.string.textSubCategory28
    val imageSubCategory28 = R.string.imageSubCategory28
    val textSubCategory29 = R.string.textSubCategory29
    val imageSubCategory29 = R.string.imageSubCategory29
    val textSubCategory30 = R.string.textSubCategory30
    val imageSubCategory30 = R.string.imageSubCategory30
    val textSubCategory31 = R.string.textSubCategory31
    val imageSubCategory31 = R.string.imageSubCategory31
    val textSubCategory32 = R.string.textSubCategory32
    val imageSubCategory32 = R.string.imageSubCategory32
    val textSubCategory34 = R.string.textSubCategory34
    val imageSubCategory34 = R.string.imageSubCategory34
    val textSubCategory35 = R.string.textSubCategory35
    val imageSubCategory35 = R.string.imageSubCategory35
    val textSubCategory36 = R.string.textSubCategory36
    val imageSubCategory36 = R.string.imageSubCategory36
    val textSubCategory37 = R.string.textSubCategory37
    val imageSubCategory37 = R.string.imageSubCategory37
}
