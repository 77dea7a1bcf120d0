/*
 * Holds search text and its suggestions, both empty by default.
 */
package com.zenrira.musictube.domain.remote.pojo.common

data class SuggestionData(val searchText: String = "", val listSuggestion: List<String> = emptyList())
