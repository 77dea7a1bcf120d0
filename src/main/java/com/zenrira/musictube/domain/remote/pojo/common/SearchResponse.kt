package com.zenrira.musictube.domain.remote.pojo.common

data class SearchResponse(val searchText: String = "", val listSuggestion: List<String> = emptyList())
