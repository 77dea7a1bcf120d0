/*
 * Immutable command value carrying one Song to add.
 */
package com.zenrira.musictube.domain.signal.command

import com.zenrira.musictube.data.db.entity.Song

data class AddSongToPL(val song: Song)
