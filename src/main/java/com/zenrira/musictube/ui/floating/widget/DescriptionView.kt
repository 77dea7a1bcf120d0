/*
 * A constraint-layout widget that inflates the floating description layout and shows one Song's
 * description. When the description is empty, it shows a black-tinted progress bar in place of the
 * text.
 */
package com.zenrira.musictube.ui.floating.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song

class DescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.floating_description_layout, this)
    }

    fun bindDescription(song: Song) {
        // An empty description shows the progress bar instead of text. INVISIBLE, unlike GONE,
        // keeps each view's space, so the layout constraints do not shift when the two views swap.
        if (song.description.isEmpty()) {
            findViewById<ScrollView>(R.id.svDescription).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.pbDescription).visibility = View.VISIBLE

            context?.apply {
                // Tint the loading progress drawable black
                val drawable = findViewById<ProgressBar>(R.id.pbDescription)?.progressDrawable?.mutate()
                drawable?.setColorFilter(
                        ContextCompat.getColor(context, R.color.black),
                        android.graphics.PorterDuff.Mode.SRC_IN
                )

                // The tinted drawable is assigned back to the progress bar so the bar is redrawn
                // with it.
                findViewById<ProgressBar>(R.id.pbDescription)?.progressDrawable = drawable
            }
        } else {
            // A non-empty description reverses the swap: the text is shown and the progress bar is
            // hidden.
            findViewById<TextView>(R.id.tvDescription).text = song.description
            findViewById<ScrollView>(R.id.svDescription).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbDescription).visibility = View.INVISIBLE
        }
    }
}
