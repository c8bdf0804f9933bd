/*
 * Holds shared layout values and Compose helpers for showing IUCN status, plus loaders that read
 * text files from the app's assets into string lists. getIUCNColor maps a status code to a color,
 * and IUCNTriangle draws that color as a corner triangle. Each list loader opens one fixed asset
 * file and returns its lines in file order. If opening or reading throws IOException, the loader
 * returns an empty list. loadLabels picks a label file from the device language and title-cases
 * each underscore-separated word.
 */
package de.evtetix.birdipedia

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import de.evtetix.birdipedia.ui.theme.Blue
import de.evtetix.birdipedia.ui.theme.Green
import de.evtetix.birdipedia.ui.theme.Orange
import de.evtetix.birdipedia.ui.theme.Red40
import de.evtetix.birdipedia.ui.theme.Yellow
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

val birdBoxModifier = Modifier
    .border(1.dp, Color.DarkGray)

val rowArrangement = Arrangement.spacedBy(10.dp)

val columnArrangement = Arrangement.spacedBy(8.dp)

val drawerItemSpacing = Modifier.padding(16.dp)

val birdNameSpacing = Arrangement.spacedBy(8.dp)

@Composable
fun previewImageModifier(modifier: Modifier): Modifier {
    return modifier
        .size(128.dp)
        .background(MaterialTheme.colorScheme.inversePrimary)
}


@Composable
fun IUCNTriangle(code: String, color: Color) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
        Canvas(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.TopEnd),

            onDraw = {
                val path = Path().apply {
                    // The path runs from the top-right corner to the bottom-right corner, then to
                    // the top-left corner, so the filled triangle covers the upper-right half of
                    // the 40dp canvas, pinned to the top end of a full-width box.
                    moveTo(size.width, 0f)
                    lineTo(size.width, size.height)
                    lineTo(0f, 0f)
                    close()
                }
                drawPath(
                    path = path,
                    color = color
                )
            })

    }
}

@Composable
fun getIUCNColor(code: String): Color {
    // The first four codes must match exactly, while the later ones match as substrings. The first
    // branch that matches wins, so a code holding both "CR" and "EW" gets Red40.
    return when {
        code == "LC" -> Green
        code == "NT" -> Blue
        code == "VU" -> Yellow
        code == "EN" -> Orange
        code.contains("CR") -> Red40
        code.contains("EW") -> Color.Black
        // Any code that matches no branch, such as lowercase "lc" or an empty string, falls
        // through to the theme's primary color.
        code.contains("NE") or code.contains("DD") -> Color.DarkGray
        else -> MaterialTheme.colorScheme.primary
    }
}


// assets.txt Laden
fun loadAssetList(context: Context): List<String> {
    // useLines closes the reader once the block returns, so toList must collect the sequence
    // inside the block; blank lines stay in the list as empty strings.
    return try {
        BufferedReader(InputStreamReader(context.assets.open("assets.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

/**
 * Uses the same read, trim and collect steps as loadAssetList; the file is read again on every
 * call, with nothing cached.
 */
fun loadEbirdList(context: Context): List<String> {
    return try {
        BufferedReader(InputStreamReader(context.assets.open("ebird_abbr.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

fun loadSciLabels(context: Context): List<String> {
    return try {
        BufferedReader(InputStreamReader(context.assets.open("sci_labels.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

fun loadOrderList(context: Context): List<String> {
    return try {
        BufferedReader(InputStreamReader(context.assets.open("order.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

fun loadRegionList(context: Context): List<String> {
    return try {
        BufferedReader(InputStreamReader(context.assets.open("ranges.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

fun loadIUCNList(context: Context): List<String> {
    return try {
        BufferedReader(InputStreamReader(context.assets.open("iucn.txt")))
            .useLines { lines ->
                lines.map { it.trim() }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

// labels_<Systemsprache>.txt oder englische labels_en.txt laden
fun loadLabels(context: Context): List<String> {
    // The first entry in the configuration's locale list is the primary one; a German device gives
    // "de" and so looks for labels_de.txt.
    val desiredLang = context.resources.configuration.locales[0].language
    val desiredLabel = "labels_$desiredLang.txt"
    val fallbackLabel = "labels_en.txt"

    // Prüfe, ob die Ziel-Labels existieren
    val chosenLabel = try {
        // assets.list("") lists the asset root; if it returns null, the elvis keeps desiredLabel,
        // so a missing file then fails at open and yields an empty list rather than English.
        context.assets.list("")?.toMutableList()?.let {
            if (it.contains(desiredLabel)) desiredLabel else fallbackLabel
        } ?: desiredLabel
    } catch (e: IOException) {
        e.printStackTrace()
        fallbackLabel
    }

    // Unlike the other loaders, lines are not trimmed first; toTitleCase trims only the joined
    // result.
    return try {
        BufferedReader(InputStreamReader(context.assets.open(chosenLabel)))
            .useLines { lines ->
                lines.map { toTitleCase(it) }.toList()
            }
    } catch (e: IOException) {
        emptyList()
    }
}

/**
 * Each underscore-separated part gets an upper-case first letter, e.g. "common_blackbird" becomes
 * "Common_Blackbird", and empty parts from "__a" stay, giving "__A".
 */
private fun toTitleCase(s: String): String {
    return s.splitToSequence("_")
        .map { word ->
            if (word.isNotEmpty()) {
                val first = word[0]
                // Casing with Locale.ROOT keeps the result independent of the device locale, for
                // example the Turkish dotted i.
                val start = if (first.isLowerCase())
                    first.titlecase(Locale.ROOT)
                else
                    first.toString()
                // The rest of the word is kept as is, so "bLUE" becomes "BLUE".
                start + word.substring(1)
            } else {
                word
            }
        }
        .joinToString("_")
        .trim()
}
