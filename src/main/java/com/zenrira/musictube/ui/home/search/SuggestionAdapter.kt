/*
 * Lists query suggestions and colours the part of each one that matches the typed text. A tapped
 * suggestion is passed to selectAction. Both the strings and the typed text come from one
 * SuggestionData, which setSuggestionData replaces whole before redrawing every row.
 */
package com.zenrira.musictube.ui.home.search

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.R
import com.zenrira.musictube.domain.remote.pojo.common.SuggestionData
import com.zenrira.musictube.utils.StringFormatter

class SuggestionAdapter(
        private var suggestionData: SuggestionData,
        private var selectAction: (String) -> Unit
) : RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SuggestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion_layout, parent, false))

    override fun getItemCount() = suggestionData.listSuggestion.size

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(suggestionData.listSuggestion[position])
    }

    fun setSuggestionData(data: SuggestionData) {
        suggestionData = data
        notifyDataSetChanged()
    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Reads the current data at tap time, so a tap after setSuggestionData gets the
                // entry from the new list.
                if (adapterPosition in 0 until itemCount) {
                    selectAction.invoke(suggestionData.listSuggestion[adapterPosition])
                }
            }
        }

        fun bind(suggestion: String) {
            val normalizedSuggestion = StringFormatter.normalize(suggestion)
            val normalizedKeyword = StringFormatter.normalize(suggestionData.searchText)
            // Matching is done on the normalized forms of both strings, and the span is placed
            // where the match sits in the normalized suggestion. For example, typed abc in xabcd
            // colours indices 1 to 4. An empty search text matches at 0 and gives an empty span.
            if (normalizedSuggestion.indexOf(normalizedKeyword) != -1) {
                val spannableString = SpannableString(suggestion)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.blackTwo)),
                        normalizedSuggestion.indexOf(normalizedKeyword),
                        normalizedSuggestion.indexOf(normalizedKeyword) + normalizedKeyword.length, 0)
                itemView.findViewById<TextView>(R.id.tvSuggestion).text = spannableString
            } else {
                itemView.findViewById<TextView>(R.id.tvSuggestion).text = suggestion
            }
        }
    }
}
