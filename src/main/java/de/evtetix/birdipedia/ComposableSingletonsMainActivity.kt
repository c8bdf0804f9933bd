/*
 * Builds the app's whole screen tree. navigationGraph reads every asset list through the current
 * Context and reads the saved theme mode from the "app_prefs" SharedPreferences. It puts the
 * lists, those preferences and the filter text state into one FilterBirdViewModel, then hosts the
 * Home, Settings and Credits destinations in a NavHost inside a full-size Scaffold. Navigation
 * exposes that graph as a top-level composable, and `lambda$741644190` draws the same graph inside
 * BirdipediaTheme. Only the nav controller, the drawer state and the two mutableStateOf values are
 * remembered; the list loads and the view model are plain calls, so they run again whenever
 * navigationGraph recomposes.
 */
package de.evtetix.birdipedia

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import de.evtetix.birdipedia.ui.theme.BirdipediaTheme
import de.evtetix.birdipedia.ui.theme.ThemeMode

// The navigation graph that MainActivity shows.
@Composable
fun Navigation() = ComposableSingletonsMainActivity.navigationGraph()

// Composable content of MainActivity: the themed app with its navigation graph.
object ComposableSingletonsMainActivity {

    /**
     * Wraps the whole navigation graph in BirdipediaTheme so every destination is drawn with the
     * same theme.
     */
    internal val `lambda$741644190`: @Composable () -> Unit = {
        BirdipediaTheme(content = {
            navigationGraph()
        })
    }

    /**
     * Builds the screens and the state they share. A stored "themeMode" value must exactly match a
     * ThemeMode constant name, because ThemeMode.valueOf throws IllegalArgumentException for any
     * other string. When the key is missing, "System" is used instead.
     */
    internal val navigationGraph: @Composable () -> Unit = {
        val context = LocalContext.current

        val navController = rememberNavController()
        val drawerState = rememberDrawerState(
            initialValue = DrawerValue.Closed
        )
        val ebirdList = loadEbirdList(context = context)
        val labelList = loadLabels(context = context)
        val sciLabelList = loadSciLabels(context = context)
        val assetList = loadAssetList(context = context)
        val orderList = loadOrderList(context = context)
        val regionList = loadRegionList(context = context)
        val iucnList = loadIUCNList(context = context)

        val currentFilterText = remember { mutableStateOf("") }

        val sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        val themeModeDefault = sharedPreferences.getString("themeMode", "System") ?: "System"
        val themeMode = remember { mutableStateOf(ThemeMode.valueOf(themeModeDefault)) }

        val filterBirdViewModel = FilterBirdViewModel(
            labelList = labelList,
            eBirdList = ebirdList,
            sciList = sciLabelList,
            assetList = assetList,
            regionList = regionList,
            IUCNList = iucnList,
            sharedPreferences = sharedPreferences,
            currentFilterText = currentFilterText
        )

        Scaffold(
            modifier = Modifier.fillMaxSize(),
        ) { innerPadding ->
            NavHost(
                navController = navController,
                startDestination = Routes.Home.route,
            ) {
                // Home is the start destination and receives every loaded list. Removing or
                // renaming its route requires changing startDestination too.
                composable(route = Routes.Home.route) {
                    // orderList reaches Home only through this argument, because
                    // FilterBirdViewModel is never given it. The other lists arrive twice,
                    // directly and inside the view model, and both copies come from the same load
                    // call.
                    Home(
                        navController = navController,
                        viewModel = filterBirdViewModel,
                        eBirdList = ebirdList,
                        labelList = labelList,
                        sciList = sciLabelList,
                        assetList = assetList,
                        orderList = orderList,
                        regionList = regionList,
                        IUCNList = iucnList,
                        currentFilterText = currentFilterText
                    )
                }
                // Settings gets the same currentFilterText state and the same filterBirdViewModel as
                // Home, so a region chosen here is what Home reads when it is shown again.
                composable(route = Routes.Settings.route) {
                    // drawerState is created above the NavHost and handed to Settings alone; Home
                    // receives no drawer state from this graph.
                    Settings(
                        navController = navController,
                        drawerState = drawerState,
                        viewModel = filterBirdViewModel,
                        currentFilterText = currentFilterText
                    )
                }
                // Credits needs only navController and none of the loaded lists or shared state.
                composable(route = Routes.Credits.route) {
                    // With no list, view model or filter state passed in, nothing this destination
                    // does can change the filter or theme state held above.
                    Credits(
                        navController = navController,
                    )
                }
            }
        }
    }
}
