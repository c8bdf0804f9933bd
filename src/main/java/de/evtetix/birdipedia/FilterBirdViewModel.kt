/*
 * Filters bird labels by an optional region and by search words, and publishes the results through
 * two StateFlows. Each label is paired by index with a regionList entry, so regionList must be at
 * least as long as labelList. filterItems applies only the region. filterText applies the region
 * and the search words, and writes indices into the full items list. setRegion runs both, so the
 * indices match the current search text.
 */
package de.evtetix.birdipedia

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FilterBirdViewModel(
    labelList: List<String>,
    eBirdList: List<String>,
    sciList: List<String>,
    assetList: List<String>,
    private val regionList : List<String>,
    IUCNList: List<String>,
    sharedPreferences: SharedPreferences,
    currentFilterText: MutableState<String>
) : ViewModel()  {
    // Store the complete list of strings
    val items = labelList

    // Use a StateFlow to hold the filtered list
    private val _filteredItems = MutableStateFlow(labelList)
    var filteredItems: StateFlow<List<String>> = _filteredItems

    // Keep track of the indices of the filtered items
    private val _filteredIndices = MutableStateFlow(labelList.indices.toList())
    var filteredIndices: StateFlow<List<Int>> = _filteredIndices

    /**
     * "NULL" is the marker for no region filter. It is also used when the "region" preference is
     * absent.
     */
    var selectedRegion = sharedPreferences.getString("region", "NULL") ?: "NULL"

    init {
        filterItems() // Initial filtering
    }


    fun setRegion(region: String, currentFilterText: MutableState<String>) {
        selectedRegion = region
        filterItems()
        filterText(currentFilterText.value)
    }

    fun filterText(input: String) {
        // An entry matches when its third "_" field contains selectedRegion as a substring. For
        // example, "x_y_abc" matches region "b". Entries with fewer than three fields never match.
        val regionFilteredItems = if (selectedRegion != "NULL") {
            items.filterIndexed { index, _ ->
                regionList[index].split("_").getOrNull(2)?.contains(selectedRegion) == true
            }
        } else {
            items
        }

        if (selectedRegion != "NULL") {
            _filteredItems.value = regionFilteredItems

            // The input "red  kite" yields the tokens "red" and "kite", because the blank piece is
            // dropped. An index is kept only if its label contains both tokens, ignoring case.
            // Empty input gives no tokens, so every region match is kept.
            _filteredIndices.value = input.splitToSequence(" ")
                .filter { it.isNotBlank() }
                .let { searchTokens ->
                    items.indices.filter { index ->
                        regionList[index].split("_").getOrNull(2)?.contains(selectedRegion) == true &&
                                searchTokens.all { token ->
                                    items[index].contains(token, ignoreCase = true)
                                }
                    }

                }

        } else {
            _filteredItems.value = regionFilteredItems

            _filteredIndices.value = input.splitToSequence(" ")
                .filter { it.isNotBlank() }
                .let { searchTokens ->
                    items.indices.filter { index ->
                        searchTokens.all { token ->
                            items[index].contains(token, ignoreCase = true)
                        }

                    }

                }

        }

    }

    /**
     * Only the label list is filtered here. The index list comes from filterText, which setRegion
     * calls right after this.
     */
    fun filterItems() {
        val regionFilteredItems = if (selectedRegion != "NULL") {
            items.filterIndexed { index, _ ->
                regionList[index].split("_").getOrNull(2)?.contains(selectedRegion) == true
            }
        } else {
            items
        }


            if (selectedRegion != "NULL") {
                _filteredItems.value = regionFilteredItems

                _filteredIndices.value = items.indices.filter { index ->
                    regionList[index].split("_").getOrNull(2)?.contains(selectedRegion) == true
                }
            } else {
                _filteredItems.value = regionFilteredItems
            }

    }

}
