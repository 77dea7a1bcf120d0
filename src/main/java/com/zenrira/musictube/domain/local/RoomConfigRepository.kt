/*
 * Binds ConfigRepository to an AppDb and adds no members of its own.
 */
package com.zenrira.musictube.domain.local

import com.zenrira.musictube.data.db.AppDb

class RoomConfigRepository(private val database: AppDb) : ConfigRepository
