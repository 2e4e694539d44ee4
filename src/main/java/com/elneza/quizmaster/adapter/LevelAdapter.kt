/*
 * Lists the levels of one category in a RecyclerView and marks each level whose status, looked up
 * through DatabaseHelper with the category's db string, equals PASSED. Tapping a row opens a
 * QuizFragment in fragmentContainer. The adapter passes its two category strings, plus the level's
 * title, on to that fragment unchanged.
 */
package com.elneza.quizmaster.adapter

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elneza.quizmaster.QuizFragment
import com.elneza.quizmaster.R
import com.elneza.quizmaster.b.DatabaseHelper
import com.elneza.quizmaster.model.Level

class LevelAdapter(private val levels: ArrayList<Level>, private val categoryFile: String, private val categoryDb: String, private val context: Context) : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>(){

    override fun getItemCount(): Int{
        return levels.size
    }

    override fun onBindViewHolder(holder: LevelAdapter.LevelViewHolder, position: Int) {
        val level = levels[position]
        // A new helper is created on every bind, so the status is read again each time a row is
        // bound.
        val levelDatabase = DatabaseHelper(context)
        holder.titleView.text = level.title

        // Both branches set both images because holders are reused. Without the GONE branch, a row
        // recycled from a passed level would still show the finish marks.
        if(levelDatabase.getLevelStatus(level.title,categoryDb) == "PASSED"){
            holder.backView.visibility = View.VISIBLE
            holder.checkView.visibility = View.VISIBLE
        }else{
            holder.backView.visibility = View.GONE
            holder.checkView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.level_item, parent, false)

        val levelViewHolder = LevelViewHolder(view)

        view.setOnClickListener(View.OnClickListener {
            // The position is read at click time, because the listener is set only once and the
            // holder may since have been bound to a different level.
            val adapterPosition = levelViewHolder.adapterPosition
            val level = levels[adapterPosition]

            val quizFragment = QuizFragment()
            val bundle = Bundle()

            // The level's title is the value sent under the levelId key. It is also what the
            // status lookup above uses to identify the level.
            bundle.putString("levelId", level.title)
            bundle.putString("categoryDb", categoryDb)
            bundle.putString("categoryFile", categoryFile)

            quizFragment.arguments = bundle

            val activity = view.context as AppCompatActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.setTransitionStyle(0)
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out)
            transaction.replace(R.id.fragmentContainer, quizFragment).commit()
        })

        return levelViewHolder
    }

    class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleView = itemView.findViewById<TextView>(R.id.level_title)
        val backView = itemView.findViewById<ImageView>(R.id.finish_back)
        val checkView = itemView.findViewById<ImageView>(R.id.finish_check)
    }


}
