/*
 * Feeds a list of categories into a RecyclerView and shows each category's title in a row inflated
 * from category_item. Tapping a row finds the category at that row's current position. It then
 * replaces the content of fragmentContainer with a new LevelFragment, which gets that category's
 * title, file and db strings as its arguments.
 */
package com.elneza.quizmaster.adapter

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elneza.quizmaster.LevelFragment
import com.elneza.quizmaster.R
import com.elneza.quizmaster.model.Category

class CategoryAdapter(private val categories: ArrayList<Category>, private val context: Context) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.titleView.text = category.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.category_item, parent, false)

        val categoryViewHolder = CategoryViewHolder(view)

        // The listener is attached once per holder, not on every bind, so it reads adapterPosition
        // at click time to find whichever category the recycled holder now shows.
        view.setOnClickListener(View.OnClickListener {
            val adapterPosition = categoryViewHolder.adapterPosition
            val category = categories[adapterPosition]

            val levelFragment = LevelFragment()
            var bundle = Bundle()

            bundle.putString("categoryTitle", category.title)
            bundle.putString("categoryFile", category.file)
            bundle.putString("categoryDb", category.db)

            levelFragment.arguments = bundle

            // The row was inflated with the parent's context, and that context must be an
            // AppCompatActivity, because the fragment manager is taken from it.
            val activity = view.context as AppCompatActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.setTransitionStyle(0)
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out)
            transaction.replace(R.id.fragmentContainer, levelFragment).commit()
        })

        return categoryViewHolder
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleView = itemView.findViewById<TextView>(R.id.category_title)
    }

}
