/*
 * Renders the country list, showing each country's name, its flag and a check mark on the country
 * saved in prefs. setCountries replaces the whole contents and redraws every row. Each holder sets
 * its click listener once, when it is created, and on a tap resolves its current position and
 * hands that Country to selectedAction.
 */
package com.zenrira.musictube.ui.country

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Country
import com.zenrira.musictube.data.repository.AppPrefs

/**
 * The adapter owns listCountry; setCountries copies the given list into it instead of keeping the
 * caller's list.
 */
class CountryAdapter(
        private val listCountry: MutableList<Country> = mutableListOf(),
        val selectedAction: (country: Country) -> Unit)
    : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    fun setCountries(list: List<Country>) {
        listCountry.clear()
        listCountry.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_country_layout, parent, false)
        return CountryViewHolder(v)
    }

    override fun getItemCount(): Int = listCountry.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(listCountry[position])
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val curPos = adapterPosition
                // adapterPosition is -1 while a row is being removed or is not yet laid out, and
                // this check ignores taps in that state.
                if (curPos >= 0 && itemCount > curPos) {
                    selectedAction(listCountry[adapterPosition])
                }
            }
        }

        fun bind(country: Country) {
            // Prefs are read on every bind, so a check mark changes only when its row is bound
            // again, for example after setCountries.
            val prefs = AppPrefs(itemView.context.applicationContext as Application)
            itemView.findViewById<TextView>(R.id.tvCountry).text = country.name
            Glide.with(itemView.context)
                    .load(Country.COUNTRY_FLAG[country.code])
                    .into(itemView.findViewById<ImageView>(R.id.ivFlag))

            // INVISIBLE keeps the check mark's space, so names and flags stay aligned whether or
            // not a row is selected.
            itemView.findViewById<ImageView>(R.id.ivCheck).visibility =
                    if (country.code == prefs.countryCode) View.VISIBLE
                    else View.INVISIBLE
        }
    }
}
