package com.zenrira.musictube.ui.home.top

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenrira.musictube.ui.home.top.genre.GenreFragment

class GenrePagerAdapter(fm: FragmentManager,
                        private var genres: List<String> = emptyList()
) : FragmentStatePagerAdapter(fm) {
    fun setGenres(genres: List<String>) {
        this.genres = genres
        notifyDataSetChanged()
    }

    fun getGenreCount() = genres.size

    override fun getItem(position: Int): Fragment {
        return GenreFragment.newInstance(genres[position])
    }

    override fun getCount(): Int = genres.size

    override fun getPageTitle(position: Int): CharSequence {
        return genres[position]
    }

}
