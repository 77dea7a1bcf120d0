/*
 * A Song callback that does nothing, used as PlaylistAdapter's default select action.
 */
package com.zenrira.musictube.ui.floating.widget

import com.zenrira.musictube.data.db.entity.Song

object NoOpSongAction : (Song) -> Unit {
    override fun invoke(song: Song) {
        // no-op
    }
}
