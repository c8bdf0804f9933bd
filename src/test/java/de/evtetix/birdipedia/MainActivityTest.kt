/*
 * Runs MainActivity under Robolectric on a 400 by 900 dp screen with native graphics, so each test
 * can find Compose nodes by text and also read real pixels. pixel waits for idle, then samples
 * drawScreen's bitmap. openDrawerItem taps the menu button, then a drawer entry. startedUrl takes
 * the next intent Robolectric recorded. Settings changes land in the "app_prefs" file, so tests
 * check them there, then go back to Home or recreate the activity to see their effect.
 */
package de.evtetix.birdipedia

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import coil3.SingletonImageLoader
import coil3.ImageLoader
import coil3.intercept.Interceptor
import coil3.request.ErrorResult
import de.evtetix.birdipedia.ui.theme.Orange
import de.evtetix.birdipedia.ui.theme.Red40
import de.evtetix.birdipedia.ui.theme.Yellow80
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** One test for each job of the app, run from MainActivity as the app joins its parts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored field, because rule.activity exists only after the rule has
     * launched MainActivity; it opens the same "app_prefs" file that navigationGraph reads.
     */
    private val prefs get() = rule.activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun pixel(x: Int, y: Int): Int {
        // Waiting first lets pending recomposition reach the screen; otherwise the pixel could
        // come from the previous frame.
        rule.waitForIdle()
        return drawScreen(rule.activity).getPixel(x, y)
    }

    private fun openDrawerItem(label: String) {
        // Content descriptions match exactly and case-sensitively by default, so this lookup
        // depends on the drawer button carrying the description "menu".
        rule.onNodeWithContentDescription("menu").performClick()
        rule.onNodeWithText(label).performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls read the recorded
     * starts in order.
     */
    private fun startedUrl() = shadowOf(rule.activity).nextStartedActivity.dataString

    @Test
    fun startOpensHomeInTheSavedTheme() {
        assertEquals(Yellow80.toArgb(), pixel(1, 1))
        prefs.edit().putString("themeMode", "Dark").commit()
        // commit writes synchronously before recreate, and the new activity composes
        // navigationGraph again, which is the only point where the saved themeMode is read.
        rule.activityRule.scenario.recreate()
        assertEquals(Red40.toArgb(), pixel(1, 1))
    }

    @Test
    fun homeListsTheBirdsUnderTheirOrders() {
        rule.onNodeWithText("Accipitriformes").assertExists()
        rule.onNodeWithText("Egyptian Vulture").assertExists()
        rule.onNodeWithText("Neophron percnopterus").assertExists()
        // Snowy Owl sits below the 900dp screen, so the list is scrolled to it before the
        // Strigiformes header is checked.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Snowy Owl"))
        rule.onNodeWithText("Strigiformes").assertExists()
    }

    @Test
    @Config(qualifiers = "+de")
    fun namesAreInTheSystemLanguage() {
        rule.onNodeWithText("Schmutzgeier").assertExists()
    }

    @Test
    fun filterKeepsNamesHoldingEveryWord() {
        // The words come in mixed case and reversed order, which checks that matching ignores
        // both.
        rule.onNode(hasSetTextAction()).performTextInput("owl BARN")
        rule.onNodeWithText("Barn Owl").assertExists()
        rule.onNodeWithText("Snowy Owl").assertDoesNotExist()
        rule.onNodeWithText("Egyptian Vulture").assertDoesNotExist()
    }

    @Test
    fun regionInSettingsFiltersHome() {
        openDrawerItem("test")
        rule.onNodeWithText("World").performClick()
        rule.onNodeWithText("Oceania").performClick()
        // Choosing Oceania stores its code "OCE" under "region", the key RulesTest writes before
        // building a FilterBirdViewModel.
        assertEquals("OCE", prefs.getString("region", null))
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithText("Hawaiian Crow").assertExists()
        rule.onNodeWithText("Egyptian Vulture").assertDoesNotExist()
    }

    @Test
    fun iucnSwitchMarksEachRow() {
        openDrawerItem("test")
        rule.onNode(isToggleable()).performClick()
        assertTrue(prefs.getBoolean("showIUCN", false))
        rule.onNodeWithContentDescription("back").performClick()
        val row = rule.onNodeWithText("Egyptian Vulture").fetchSemanticsNode().boundsInRoot
        // The sample point is 4px inside the row's top-right corner; Orange is the colour
        // RulesTest expects getIUCNColor to give "EN".
        assertEquals(Orange.toArgb(), pixel(row.right.toInt() - 4, row.top.toInt() + 4))
    }

    @Test
    fun themeDropdownSavesAndAppliesTheMode() {
        openDrawerItem("test")
        rule.onNodeWithText("Follow System").performClick()
        listOf("Warbler Yellow", "Light (dynamic)", "Dark (dynamic)", "Follow System (dynamic)")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // The menu label differs from the stored value: choosing "Woodpecker Red" saves "Dark",
        // the name navigationGraph later passes to ThemeMode.valueOf.
        rule.onNodeWithText("Woodpecker Red").performClick()
        assertEquals("Dark", prefs.getString("themeMode", null))
        assertEquals(Red40.toArgb(), pixel(1, 1))
    }

    @Test
    fun drawerGoesToSettingsAndCreditsAndBackArrowsGoHome() {
        openDrawerItem("test")
        rule.onNodeWithText("Theme:").assertExists()
        rule.onNodeWithContentDescription("back").performClick()
        openDrawerItem("test2")
        rule.onNodeWithText("Data Citations:").assertExists()
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithText("Egyptian Vulture").assertExists()
    }

    @Test
    fun tappingABirdOpensItsEbirdPage() {
        rule.onNodeWithText("Egyptian Vulture").performClick()
        assertEquals("https://ebird.org/species/egyvul1", startedUrl())
    }

    @Test
    fun previewImagesAreRequestedByAssetId() {
        val urls = mutableListOf<String>()
        val errors = mutableListOf<String>()
        // setUnsafe replaces Coil's shared loader with one whose interceptor records each
        // request's data and any error, and the recreate below makes the screen request its images
        // again through it.
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(rule.activity).components {
            add(Interceptor { chain ->
                urls += chain.request.data.toString()
                chain.proceed().also { if (it is ErrorResult) errors += it.throwable.toString() }
            })
        }.build())
        rule.activityRule.scenario.recreate()
        rule.onNode(hasSetTextAction()).performTextInput("o")
        rule.waitForIdle()
        val asset = "https://cdn.download.ams.birds.cornell.edu/api/v1/asset/"
        // Both asset 306101 and asset 0 must have been requested, each as the asset base URL
        // followed by the id and a trailing slash.
        assertTrue(urls.toString(), asset + "306101/" in urls && asset + "0/" in urls)
        // Without Coil's network module no fetcher takes https URLs; here, offline, the host is unknown.
        assertTrue(errors.toString(), errors.none { "fetcher" in it })
    }

    @Test
    fun creditsShowTheAppAndOpenEachLink() {
        openDrawerItem("test2")
        rule.onNodeWithText("v1.0").assertExists()
        rule.onNodeWithText("AviList Core Team. 2025", substring = true).assertExists()
        val links = listOf(
            "View source on Codeberg" to "https://code.example/birdipedia",
            "Written in Jetpack Compose" to "https://developer.android.com/compose",
            "Region Data from Avibase" to "https://avibase.bsc-eoc.org",
            "Species Data from AviList" to "https://www.avilist.org/checklist/v2025",
            "Preview Images from the Macaulay Library" to "https://www.macaulaylibrary.org",
        )
        // Each click starts one intent and startedUrl consumes it, so the pairs are checked in the
        // order listed.
        links.forEach { (label, url) ->
            rule.onNodeWithText(label).performClick()
            assertEquals(url, startedUrl())
        }
    }
}
