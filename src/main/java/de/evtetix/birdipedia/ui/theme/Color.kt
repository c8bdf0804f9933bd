/*
 * Fixed colours for the theme. The "80" set feeds the light scheme, and the "40" set plus DarkGray
 * feed the schemes in Theme.kt.
 */
package de.evtetix.birdipedia.ui.theme

import androidx.compose.ui.graphics.Color

val Yellow80 = Color(0xFFFFE377)
val RedGrey80 = Color(0xFF976969)
val Cream80 = Color(0xFFC8C1C5)
val Red40 = Color(0xFF6A2626)
val RedGrey40 = Color(0xFF976969)
val Cream40 = Color(0xFF685E5E)
val Orange = Color(0xFFF16C00)
val Yellow = Color(0xFFF1C100)
val Blue = Color(0xFF00307E)
val Green = Color(0xFF2A7700)
val DarkGray = Color(0xFF595959)
