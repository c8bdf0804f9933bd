/*
 * Chooses a Material colour scheme from a ThemeMode and wraps content in MaterialTheme with the
 * app typography. The Dyn modes use the device's dynamic colours on Android 12 (API S) and later.
 * Every other case uses the fixed schemes below.
 */
package de.evtetix.birdipedia.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Colour roles not set here keep the Material dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Red40,
    onPrimary = Cream40,
    primaryContainer = Red40,
    inversePrimary = RedGrey40,
    secondary = RedGrey40,
    secondaryContainer = Red40,
    tertiary = Cream40,
    tertiaryContainer = Red40
)

/**
 * Colour roles not set here keep the Material light defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = Yellow80,
    primaryContainer = Yellow80,
    inversePrimary = DarkGray,
    secondary = RedGrey80,
    secondaryContainer = Yellow80,
    tertiary = Cream80,
    tertiaryContainer = Yellow80,

)

@Composable
fun BirdipediaTheme(
    mode: ThemeMode = ThemeMode.System,
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val useDarkTheme =
        when (mode) {
            ThemeMode.Dark, ThemeMode.DarkDyn -> true
            ThemeMode.Light, ThemeMode.LightDyn -> false
            // The System modes follow the device's dark-mode setting at composition time.
            ThemeMode.System, ThemeMode.SystemDyn -> isSystemInDarkTheme()
        }

    val useDynamicColors =
        mode == ThemeMode.DarkDyn || mode == ThemeMode.LightDyn || mode == ThemeMode.SystemDyn

    // For example, LightDyn on API 30 falls back to LightColorScheme, and DarkDyn on API 31 uses
    // dynamicDarkColorScheme.
    val colorScheme = if ((useDynamicColors) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        if (useDarkTheme) dynamicDarkColorScheme(context)
        else dynamicLightColorScheme(context)
    } else {
        if (useDarkTheme) DarkColorScheme else LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
