/*
 * Light, dark or system theme, each with a dynamic-colour variant.
 */
package de.evtetix.birdipedia.ui.theme

enum class ThemeMode {
    Light, Dark, System, LightDyn, DarkDyn, SystemDyn
}
