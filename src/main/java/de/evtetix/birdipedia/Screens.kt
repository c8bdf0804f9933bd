/*
 * Compose screens for a bird browser: Home shows a filterable bird list grouped by order, Settings
 * holds the IUCN, region and theme toggles, and Credits shows a credits page. Each screen reads
 * the theme mode from the "app_prefs" SharedPreferences and wraps its content in BirdipediaTheme.
 * Text typed on Home goes to FilterBirdViewModel.filterText and is mirrored into the
 * currentFilterText state, which Settings passes on to setRegion. FilterBirdView collects the view
 * model's filtered indices, groups them by order and draws each bird with BirdBox. Every index is
 * read across parallel lists of labels, scientific names, eBird codes, asset ids, orders and IUCN
 * codes. Tapping a bird opens its eBird page in a Custom Tab.
 */
package de.evtetix.birdipedia

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale
import de.evtetix.birdipedia.ui.theme.BirdipediaTheme
import de.evtetix.birdipedia.ui.theme.ThemeMode
import kotlinx.coroutines.launch

/**
 * Shows a back-only top bar and fills the body with the prebuilt credits content lambda. The theme
 * is the only setting it reads.
 */
@Composable
fun Credits(navController: NavHostController) {
    //shared preferences
    val context = LocalContext.current
    // All three screens open the same private "app_prefs" file, so values written from one screen
    // can be read by the others.
    val sharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    // The preference is read once, when this composable first enters composition.
    // ThemeMode.valueOf accepts only the exact name of a ThemeMode constant and throws
    // IllegalArgumentException for any other stored string. A missing key falls back to "System".
    val themeMode = remember { mutableStateOf(ThemeMode.valueOf(sharedPreferences.getString("themeMode", "System") ?: "System")) }
    BirdipediaTheme(mode=themeMode.value) {
        // The top bar holds the back button; the content is the credits page of ComposableSingletonsScreens.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                CenterAlignedTopAppBar(
                    title ={},
                    navigationIcon = {
                        IconButton(onClick = {
                            navController.navigate(Routes.Home.route)
                        }) {
                            // The back button navigates to the Home route rather than popping the
                            // back stack.
                            Icon(imageVector =  Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "back")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )

                )
            },
            content = ComposableSingletonsScreens.creditsContent,
            )
    }
}


/**
 * Settings screen. It keeps local Compose copies of the theme, region and IUCN preferences and
 * hands them to the toggle composables together with the preferences object. Because the theme
 * state lives here, a theme change recolours this screen immediately.
 */
@Composable
fun Settings(navController: NavHostController, drawerState: DrawerState,viewModel: FilterBirdViewModel,
             currentFilterText: MutableState<String>) {
    //shared preferences
    val context = LocalContext.current
    val sharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    val themeMode = remember { mutableStateOf(ThemeMode.valueOf(sharedPreferences.getString("themeMode", "System") ?: "System")) }
    // With no stored region, the state holds the literal string "NULL", not a Kotlin null.
    val region = remember { mutableStateOf(sharedPreferences.getString("region", "NULL") ?: "NULL") }
    val showIUCN = remember { mutableStateOf(sharedPreferences.getBoolean("showIUCN",false)) }
    // BirdipediaTheme reads themeMode.value, so a write from ThemeToggle recomposes the whole
    // screen in the new theme.
    BirdipediaTheme(mode=themeMode.value) {
        Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title ={},
                navigationIcon = {
                    IconButton(onClick = {
                        navController.navigate(Routes.Home.route)
                    }) {
                        Icon(imageVector =  Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )

            )
        },
    ) {
        // The padding from the Scaffold keeps the column below the top app bar.
        innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // IUCNToggle receives the MutableState itself, so it can read and change the flag that
            // this screen holds.
            IUCNToggle(showIUCN,sharedPreferences,
                onIUCNChange = {_: Boolean -> showIUCN.value})
            // A region change updates the local state and also calls viewModel.setRegion with the
            // current filter text. This lets the view model rebuild its filtered list for the new
            // region without losing what the user typed on Home.
            RegionToggle(region.value, sharedPreferences,
                onRegionChange = {newRegion: String ->
                    region.value = newRegion
                    viewModel.setRegion(newRegion, currentFilterText)
                })
            // Only the local state is updated here. Whether ThemeToggle also writes the preference
            // depends on its own code.
            ThemeToggle(themeMode.value, sharedPreferences,
                onThemeChange = {newThemeMode: ThemeMode -> themeMode.value = newThemeMode})
        }
    }
    }
}

/**
 * Home screen: a modal navigation drawer with Settings and Credits entries around a Scaffold. The
 * Scaffold's top bar holds the filter field, and its body holds the grouped bird list. All the
 * lists passed in are parallel: one index picks the same bird in each of them.
 */
@Composable
fun Home(navController: NavHostController, viewModel: FilterBirdViewModel,
         eBirdList: List<String>, labelList: List<String>, sciList: List<String>, assetList: List<String>,
         orderList: List<String>, regionList: List<String>, IUCNList: List<String>,
         currentFilterText: MutableState<String>)
{
    // The scope is tied to this composition. It is needed because DrawerState.open() is a suspend
    // function and cannot be called directly from a click handler.
    val scope = rememberCoroutineScope()
    // The drawer starts closed each time Home enters composition.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)

    //defines the text displayed in the filter text box at the top on the home screen
    var filterText: String = currentFilterText.value

    //shared preferences
    val context = LocalContext.current
    val sharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    // The theme and the IUCN flag are read from preferences once, when Home enters composition.
    // Later writes to the preferences are not seen while this instance stays composed.
    val themeMode = remember { mutableStateOf(ThemeMode.valueOf(sharedPreferences.getString("themeMode", "System") ?: "System")) }
    // The same showIUCN state object is passed down to every BirdBox, so it controls every IUCN
    // triangle in the list.
    val showIUCN = remember { mutableStateOf(sharedPreferences.getBoolean("showIUCN",false)) }
    BirdipediaTheme(mode=themeMode.value) {
        // The drawer content is a header with the app icon and name, followed by the navigation
        // entries.
        ModalNavigationDrawer(
            drawerContent = {
                ModalDrawerSheet() {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A 128 dp box clipped to a circle on a white background acts as a
                            // round avatar for the launcher icon.
                            val boxSize = 128.dp
                            Box(
                                modifier = Modifier
                                    .size(boxSize)
                                    .clip(CircleShape)
                                    .background(Color.White)
                            ) {
                                // ContentScale.Crop fills the whole circle, cutting off whatever
                                // extends past the clip.
                                Image(
                                    painter = painterResource(R.drawable.ic_launcher),
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                    contentDescription = null
                                )
                            }
                            // Adds 12 dp of space between the round icon and the app title.
                            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                "Birdipedia",
                                fontSize = MaterialTheme.typography.titleLarge.fontSize,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                        // Separates the header block from the navigation entries.
                        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
                        HorizontalDivider()
                        // Navigates to the Settings route. selected stays false, so this entry is
                        // never drawn as highlighted.
                        NavigationDrawerItem(
                            label = {
                                Text("test")
                            },
                            selected = false,
                            onClick = {
                                navController.navigate(Routes.Settings.route)
                            },
                            icon = {
                                Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                            }
                        ) //settings
                        // Navigates to the Credits route, which is also never drawn as selected.
                        NavigationDrawerItem(
                            label = {
                                Text("test2")
                            },
                            selected = false,
                            onClick = {
                                        navController.navigate(Routes.Credits.route)
                            },
                            icon = {
                                Icon(imageVector = Icons.Default.Info, contentDescription = null)
                            }
                        ) //credits
                    }
                }
            },
            drawerState = drawerState,
            ) {
            // filterText is a plain var that is re-read from currentFilterText on every
            // recomposition. Writing currentFilterText.value in onValueChange is what makes the
            // field show the typed text and keeps it across screens.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    CenterAlignedTopAppBar(
                        title = {
                                OutlinedTextField(
                                    value = filterText,
                                    onValueChange = {
                                        filterText = it;
                                        viewModel.filterText(filterText)
                                        currentFilterText.value = filterText
                                    },
                                    textStyle = MaterialTheme.typography.bodyLarge,
                                    label = { Text("Filter") },
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                                        focusedBorderColor = MaterialTheme.colorScheme.onBackground,
                                        focusedLabelColor = MaterialTheme.colorScheme.onBackground,
                                        cursorColor = MaterialTheme.colorScheme.onBackground
                                    ),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                )
                        },
                        navigationIcon = {
                            IconButton(onClick = {
                                scope.launch { drawerState.open() }
                            }) {
                                // The menu button opens the drawer through the coroutine scope
                                // above.
                                Icon(
                                    imageVector = Icons.Default.Menu,
                                    contentDescription = "menu"
                                )
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer
                        )

                    )
                },
                ) {
                // innerPadding is passed down so that FilterBirdView can pad the LazyColumn below
                // the top bar.
                innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The list is drawn inside a full-size Box under the Scaffold's top bar.
                    FilterBirdView(
                        viewModel, labelList, sciList, eBirdList,
                        assetList, orderList, regionList, IUCNList,
                        showIUCN=showIUCN, innerPadding
                    )
                }
            }
        }
    }
}

/**
 * Draws one clickable bird row: a remote preview image, the common and scientific names, and, when
 * showIUCN is on, an IUCN triangle laid over the row. index is the bird's position in the parallel
 * lists, not its position on screen.
 */
@Composable
fun BirdBox(birdName: String, birdNameLatin: String, ebirdabbr: String,
            assetId: Int, showIUCN: MutableState<Boolean>, iucnColor: Color, IUCNList: List<String>, index: Int) {
    // The context comes from the composition. It is needed both to launch the Custom Tab and to
    // build the Coil request.
    val context = LocalContext.current

    //clickable surface that opens the ebird page for the bird that has been clicked on
    Surface(
        onClick = {
            val destinationURL = "https://ebird.org/species/$ebirdabbr"
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(context, Uri.parse(destinationURL))
        },
        modifier = birdBoxModifier
    ) {
        // The Box stacks its children: the IUCN triangle comes after the Row, so it is drawn on
        // top of the row content.
        Box(modifier = Modifier.fillMaxSize()) {
            Row(
                horizontalArrangement = rowArrangement, //between box items
                verticalAlignment = Alignment.Top, // along the vertical axis
                modifier = Modifier
            ) {
                //image
                //using coil
                val imageRequest = ImageRequest.Builder(context)
                    .data("https://cdn.download.ams.birds.cornell.edu/api/v1/asset/$assetId/")
                    .crossfade(true)
                    .scale(Scale.FIT)
                    .size(500, 500)
                    .build()
                // Coil decodes the image at no more than 500×500 px (Scale.FIT keeps the aspect
                // ratio inside that bound), which limits memory use. ContentScale.Crop then fills
                // the preview bounds. The URL is built from assetId, and crossfade fades the image
                // in once it has loaded.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "",
                    modifier = previewImageModifier(Modifier),
                    contentScale = ContentScale.Crop
                )

                // The name column is centred vertically against the image, with the scientific
                // name drawn grey and in italics below the common name.
                Column(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    verticalArrangement = birdNameSpacing,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(birdName, modifier = Modifier.fillMaxWidth())
                    Text(
                        birdNameLatin,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.Gray,
                        fontStyle = FontStyle.Italic
                    )
                }
            }

            // Reading showIUCN.value here means that a toggle change recomposes each visible row.
            // IUCNList[index] only works because index is the bird index from the parallel lists.
            if(showIUCN.value)
            {
                        IUCNTriangle(
                            code = IUCNList[index],
                            color = iucnColor
                        )
            }
        }
    }

}

/**
 * Header for one order group, used as a sticky header in the LazyColumn. The background is applied
 * before the padding, so the whole padded area is coloured. Because alpha 0.8 applies to both the
 * text and its background, rows that scroll beneath the header stay faintly visible.
 */
@Composable
fun BirdFamilyHeader(order: String, innerPadding: PaddingValues)
{
    Text(order,
        modifier = Modifier
            .alpha(0.8f)
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
            .padding(10.dp)
            .wrapContentHeight(),
        fontStyle = FontStyle.Italic
    )
}

/**
 * Renders the filtered birds grouped under sticky order headers. Any list in which an index has no
 * entry throws IndexOutOfBoundsException while the rows are built.
 */
@Composable
fun FilterBirdView(viewModel: FilterBirdViewModel, labelList: List<String>, sciList: List<String>,
                    eBirdList: List<String>, assetList: List<String>, orderList: List<String>, regionList: List<String>,
                    IUCNList: List<String>, showIUCN: MutableState<Boolean>, innerPadding: PaddingValues
)
{
    // The flow is collected only while the lifecycle is at least STARTED. Each new index list
    // triggers a recomposition and a regrouping.
    val listState = viewModel.filteredIndices.collectAsStateWithLifecycle()
    // groupBy keeps the order in which each key first appears, and each group keeps the order of
    // its indices. For example, indices [0, 1, 5] with orders A, B, A become {A: [0, 5], B: [1]}.
    // Header A is drawn first, and bird 5 is placed under it even though bird 1 comes between them
    // in the list.
    val orderGroupings = listState.value.groupBy{ orderList[it]}

    //uses the filtered list when calling the BirdBox
        LazyColumn(
            verticalArrangement = columnArrangement,
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth()
        ) {
            // Each group emits one sticky header followed by one item per bird. The header stays
            // pinned at the top while its birds scroll past.
            orderGroupings.forEach { (order, birdIndices) ->
                stickyHeader {
                    // innerPadding is passed through, but BirdFamilyHeader applies only its own 10
                    // dp padding.
                    BirdFamilyHeader(order, innerPadding)
                }
                // Here index is the position inside the group, not the bird index.
                // birdIndices[index] turns it into the shared index used for every parallel list.
                items(birdIndices.size) { index ->
                    BirdBox(
                        labelList[birdIndices[index]], sciList[birdIndices[index]],
                        eBirdList[birdIndices[index]],
                        assetId = if (assetList[birdIndices[index]] == "NOASSET") 0 else assetList[birdIndices[index]].toInt(),
                        showIUCN=showIUCN,
                        iucnColor = getIUCNColor(
                            IUCNList[birdIndices[index]]
                        ),
                        IUCNList=IUCNList,
                        index=birdIndices[index]
                    )
                }
            }
        }
}
