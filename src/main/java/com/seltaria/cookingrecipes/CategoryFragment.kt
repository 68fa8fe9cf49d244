/*
 * Builds the category screen from an all-recipes card, four cards for categories 100 to 103, and a
 * list of rows for the single-digit categories built in a loop. Every card and row click passes a
 * category code string to HomeActivity.openCategory. The fragment therefore only works when hosted
 * by HomeActivity, and under any other activity the cast throws ClassCastException on click. Which
 * cards stay visible depends on the loaded recipes, and which rows appear depends on the device
 * language.
 */
package com.seltaria.cookingrecipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale

class CategoryFragment : Fragment() {
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        // The inflated view is kept in rootView, and all the lookups below run against it.
        rootView = inflater.inflate(R.layout.fragment_category, null)

        rootView!!.findViewById<CardView>(R.id.allRecipesCard).setOnClickListener { view ->
            (activity as HomeActivity).openCategory("")
        }
        // These cards pass three-digit codes, and they stay visible only when recipe categories
        // have at least three characters, as checked below.
        rootView!!.findViewById<CardView>(R.id.category100Card).setOnClickListener { view ->
            (activity as HomeActivity).openCategory("100")
        }
        rootView!!.findViewById<CardView>(R.id.category102Card).setOnClickListener { view ->
            (activity as HomeActivity).openCategory("102")
        }
        rootView!!.findViewById<CardView>(R.id.category103Card).setOnClickListener { view ->
            (activity as HomeActivity).openCategory("103")
        }
        rootView!!.findViewById<CardView>(R.id.category101Card).setOnClickListener { view ->
            (activity as HomeActivity).openCategory("101")
        }
        // The extra categories are hidden when the recipe data uses short category codes
        val category = HomeActivity.getRecipes()[0].getCategory()
        // Only the first recipe is read, so getRecipes() must not be empty here or [0] throws. A
        // category that prints as 5 has length 1 and hides the four cards, while one that prints
        // as 101 has length 3 and keeps them.
        if (category.toString().length < 3) {
            rootView!!.findViewById<CardView>(R.id.category100Card).visibility = View.GONE
            rootView!!.findViewById<CardView>(R.id.category102Card).visibility = View.GONE
            rootView!!.findViewById<CardView>(R.id.category103Card).visibility = View.GONE
            rootView!!.findViewById<CardView>(R.id.category101Card).visibility = View.GONE
        }
        val linearLayout = rootView!!.findViewById<LinearLayout>(R.id.buttonContainer)
        val currentLanguage: String = Locale.getDefault().getLanguage()
        // iLng and bLng are 0 or 1 flags. Together they cover the same five languages that choose
        // kcaltabru in KcalTableReader.
        val iLng = if ((currentLanguage == "uk" || currentLanguage == "ru" || currentLanguage == "kk" || currentLanguage == "az")) 1 else 0
        val bLng = if (currentLanguage == "be") 1 else 0
        // These languages start the list at category 0, all others at category 1
        val firstCategory = iLng or bLng xor 1
        // Infix calls run left to right, so firstCategory is (iLng or bLng) xor 1. "uk" gives
        // (1 or 0) xor 1 = 0 and "en" gives 0 xor 1 = 1. The range stops at 6, so there are seven
        // rows or six.
        for (j in firstCategory..6) {
            // A fresh row is made for each category. j picks both its label string and the code
            // sent on click, which is j as text, so row 3 opens category "3".
            val row: View = View.inflate(requireContext(), R.layout.category_item, null)
            val textView = row.findViewById<TextView>(R.id.itemText)
            when (j) {
                0 -> {
                    textView.setText(getString(R.string.category0_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("0")
                    }
                }
                1 -> {
                    textView.setText(getString(R.string.category1_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("1")
                    }
                }
                2 -> {
                    textView.setText(getString(R.string.category2_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("2")
                    }
                }
                3 -> {
                    textView.setText(getString(R.string.category3_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("3")
                    }
                }
                4 -> {
                    textView.setText(getString(R.string.category4_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("4")
                    }
                }
                5 -> {
                    textView.setText(getString(R.string.category5_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("5")
                    }
                }
                6 -> {
                    textView.setText(getString(R.string.category6_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("6")
                    }
                }
                7 -> {
                    textView.setText(getString(R.string.category7_label))
                    textView.setOnClickListener { view ->
                        (activity as HomeActivity).openCategory("7")
                    }
                }
            }
            // Shading follows the category number, not the row position. With firstCategory = 1 the
            // first row is plain; with firstCategory = 0 it is shaded.
            if (j % 2 == 0) {
                row.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.alternate_row))
            }
            // Rows are appended in loop order, so the list reads in ascending category number,
            // either 0 to 6 or 1 to 6.
            linearLayout.addView(row)
        }
        // Returns the same view stored in rootView, which already holds all cards and rows.
        return rootView
    }
}
