/*
 * Declares the two clicks a navigation bar reports: back and action.
 */
package com.zenrira.musictube.utils

interface NavigationClickListener {

    fun onBackClick()

    fun onActionClick()
}
