/*
 * Serves one GenreFragment page per genre name, titled with that name. setGenres keeps the
 * previous list beside the new one so that, after notifyDataSetChanged, getItemPosition can match
 * existing pages by index.
 */
package com.zenrira.musictube.ui.home.top

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenrira.musictube.ui.home.top.genre.GenreFragment

class GenrePagerAdapter(fm: FragmentManager,
                        private var genres: List<String> = emptyList()
) : FragmentStatePagerAdapter(fm) {
    private var pageGenres = genres

    fun setGenres(genres: List<String>) {
        pageGenres = this.genres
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

    // A page stays while its genre keeps its place; the others are made anew for the new genres
    override fun getItemPosition(page: Any): Int {
        val genre = (page as Fragment).arguments?.getString(GenreFragment.EXTRA_GENRE)
        val position = pageGenres.indexOf(genre)
        // Example: old [All, Pop], new [All, Rock]: the Pop page is found at 1, but the new list
        // holds Rock there, so the Pop page is dropped and rebuilt.
        return if (position >= 0 && genres.getOrNull(position) == genre) position else POSITION_NONE
    }

}
