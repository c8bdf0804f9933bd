/*
 * Navigation route keys, one object per screen.
 */
package de.evtetix.birdipedia

sealed class Routes(val route: String) {
    data object Home : Routes("home")
    data object Settings : Routes("settings")
    data object Credits : Routes("credits")
}
