/*
 * Opens the drawer when it is closed and otherwise closes it, suspending until done.
 */
package de.evtetix.birdipedia

import androidx.compose.material3.DrawerState

internal suspend fun toggleDrawer(drawerState: DrawerState) {
    if (drawerState.isClosed) {
        drawerState.open()
    } else {
        drawerState.close()
    }
}
