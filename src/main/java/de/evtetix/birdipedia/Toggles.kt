/*
 * Builds three settings rows for a drawer: a switch for showing IUCN data, a dropdown for choosing
 * a region and a dropdown for choosing a theme. When the user changes a row, it updates its shown
 * selection, saves the new value in SharedPreferences under a fixed key ("showIUCN", "region" or
 * "themeMode") and passes the value to the caller's callback. The caller supplies the current
 * value, so these rows only write preferences and never read them. Both dropdowns keep their open
 * or closed state locally and use a list index to link each label to the value it stands for.
 */
package de.evtetix.birdipedia

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import de.evtetix.birdipedia.ui.theme.ThemeMode

/**
 * The caller owns showIUCN, so the switch changes the caller's state directly. It does this before
 * saving the preference and before calling onIUCNChange, so the callback always receives the value
 * that was just stored.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IUCNToggle(
    showIUCN: MutableState<Boolean>,
    sharedPreferences: SharedPreferences,
    onIUCNChange: (Boolean) -> Unit
) {

    Row(
        modifier = drawerItemSpacing,
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (showIUCN.value) {
            Text(text = "IUCN enabled")
        } else {
            Text(text = "IUCN disabled")
        }

        Spacer(modifier = Modifier.padding(start = 8.dp))
        Switch(
            checked = showIUCN.value,
            onCheckedChange = {
                showIUCN.value = it

                sharedPreferences.edit {
                    // With core-ktx edit and its default commit = false, the write goes through
                    // apply(), which saves in the background without blocking the click handler.
                    putBoolean("showIUCN", it)
                }

                onIUCNChange(showIUCN.value)
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.primary,
                checkedTrackColor = MaterialTheme.colorScheme.inversePrimary,
                uncheckedThumbColor = MaterialTheme.colorScheme.secondary,
                uncheckedTrackColor = MaterialTheme.colorScheme.onSecondary
            )
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegionToggle(currentRegion: String, sharedPreferences: SharedPreferences, onRegionChange: (String) -> Unit) {

    // This index is remembered across recompositions. It starts at 0 ("World"), and the
    // LaunchedEffect below replaces it after the first composition, so the first frame can briefly
    // show "World".
    val selectedIndex = remember { mutableStateOf(0) }

    // The effect is keyed on currentRegion, so it runs again only when the parent passes a
    // different code; a pick made in the menu changes selectedIndex without running it. For
    // example, "EUR" gives 4, which shows regions[4], "Europe". Any code not listed falls to 9,
    // "Australasia".
    LaunchedEffect(currentRegion) {
        selectedIndex.value = when (currentRegion) {
            "NULL" -> 0
            "NAM" -> 1
            "SAM" -> 2
            "CAM" -> 3
            "EUR" -> 4
            "AFR" -> 5
            "AFC" -> 6
            "OCE" -> 7
            "ASI" -> 8
            "AUS" -> 9
            else -> 9
        }
    }

    // regions and codes are parallel lists: label i is saved as code i. A new region must go at
    // the same position in both lists and in the mapping above.
    val regions = listOf("World", "North America", "South America", "Central America", "Europe", "Africa", "Continental Africa", "Oceania", "Asia", "Australasia")
    val codes = listOf("NULL", "NAM", "SAM", "CAM", "EUR", "AFR", "AFC", "OCE", "ASI", "AUS")
    val expanded = remember { mutableStateOf(false) }


    Row(
        modifier = drawerItemSpacing,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = "Region (by continent):")

        Spacer(modifier = Modifier.padding(start = 10.dp))

        ExposedDropdownMenuBox(
            modifier = Modifier.width(200.dp),
            expanded = expanded.value,
            onExpandedChange = { expanded.value = !expanded.value }
        ) {

            // The field is read-only and ignores typing; it only displays the label at the current
            // index and serves as the anchor for the menu.
            TextField(
                value = regions[selectedIndex.value],
                onValueChange = {},
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                colors = ExposedDropdownMenuDefaults.textFieldColors(),
                modifier = Modifier.menuAnchor(type = MenuAnchorType.PrimaryNotEditable)
            )

            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                // A click sets the index, saves that index's code, notifies the caller and closes
                // the menu. For example, picking index 2 saves and reports "SAM".
                regions.forEachIndexed { index, s ->
                    DropdownMenuItem(
                        text = { Text(s) },
                        onClick = {
                            selectedIndex.value = index

                            val code = codes[selectedIndex.value]

                            sharedPreferences.edit {
                                putString("region", code)
                            }

                            onRegionChange(code)

                            expanded.value = false
                        }
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeToggle(currentThemeMode: ThemeMode, sharedPreferences: SharedPreferences, onThemeChange: (ThemeMode) -> Unit) {

    // This is a plain local variable worked out again from currentThemeMode on each recomposition,
    // not remembered state. Setting it in onClick does not change the label by itself; the label
    // changes only once the parent passes the new mode back.
    var selectedIndex = when (currentThemeMode) {
        ThemeMode.Light -> 0
        ThemeMode.Dark -> 1
        ThemeMode.System -> 2
        ThemeMode.LightDyn -> 3
        ThemeMode.DarkDyn -> 4
        ThemeMode.SystemDyn -> 5
    }

    // These labels must stay in the same order as the mapping above and as ThemeMode.entries. For
    // example, "Woodpecker Red" at index 1 matches ThemeMode.Dark.
    val options = listOf("Warbler Yellow", "Woodpecker Red", "Follow System", "Light (dynamic)", "Dark (dynamic)", "Follow System (dynamic)")
    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier = drawerItemSpacing,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = "Theme:")

        Spacer(modifier = Modifier.padding(start = 10.dp))

        ExposedDropdownMenuBox(
            modifier = Modifier.width(200.dp),
            expanded = expanded.value,
            onExpandedChange = { expanded.value = !expanded.value }
        ) {

            TextField(
                value = options[selectedIndex],
                onValueChange = {},
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                colors = ExposedDropdownMenuDefaults.textFieldColors(),
                modifier = Modifier
                    .menuAnchor(type = MenuAnchorType.PrimaryNotEditable)
            )

            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                // The index selects ThemeMode.entries[index].
                options.forEachIndexed { index, s ->
                    DropdownMenuItem(
                        text = { Text(s) },
                        onClick = {
                            selectedIndex = index
                            val themeMode = ThemeMode.entries[selectedIndex]

                            onThemeChange(themeMode)

                            sharedPreferences.edit {
                                // The enum name is saved, for example "DarkDyn". Unlike the other
                                // two rows, this one calls the callback before saving the
                                // preference.
                                putString("themeMode", themeMode.name)
                            }

                            expanded.value = false
                        }
                    )
                }
            }
        }
    }
}
