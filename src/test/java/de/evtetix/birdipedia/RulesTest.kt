/*
 * Checks the rules under the screens directly: FilterBirdViewModel filtering, loadLabels language
 * choice and capitalisation, and the getIUCNColor mapping. viewModel writes the region into
 * "app_prefs" before building the model, so the model starts already filtered.
 */
package de.evtetix.birdipedia

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ApkAssets
import android.content.res.AssetManager
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import de.evtetix.birdipedia.ui.theme.Blue
import de.evtetix.birdipedia.ui.theme.Green
import de.evtetix.birdipedia.ui.theme.Orange
import de.evtetix.birdipedia.ui.theme.Red40
import de.evtetix.birdipedia.ui.theme.Yellow
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules that the jobs rest on: filtering, label loading and IUCN colours. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * "NULL" is the region value that applies no region filter, as the last filter test shows.
     */
    private fun viewModel(region: String = "NULL"): FilterBirdViewModel {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("region", region).commit()
        val labels = listOf("Barn Owl", "Snowy Owl", "Kakapo", "Dodo")
        // Only the third underscore part holds regions: "Tyto alba_brnowl_NAM EUR" has "NAM EUR"
        // there, "EUR_kakapo2_AUS" has EUR only in its first part, and "EUR" has no third part.
        val ranges = listOf("Tyto alba_brnowl_NAM EUR", "Bubo scandiacus_snoowl1_NAM ASI", "EUR_kakapo2_AUS", "EUR")
        // The same four names fill every list except the regions, so index i means the same bird
        // everywhere.
        return FilterBirdViewModel(labels, labels, labels, labels, ranges, labels, prefs, mutableStateOf(""))
    }

    @Test
    fun textFilterNeedsEveryWordIgnoringCase() {
        val viewModel = viewModel()
        viewModel.filterText("OWL  barn")
        assertEquals(listOf(0), viewModel.filteredIndices.value)
        viewModel.filterText(" ")
        assertEquals(listOf(0, 1, 2, 3), viewModel.filteredIndices.value)
    }

    @Test
    fun regionIsMatchedInTheThirdFieldOnly() {
        val viewModel = viewModel(region = "EUR")
        assertEquals(listOf(0), viewModel.filteredIndices.value)
        // Every name contains "o", yet only index 0 remains, so the text filter narrows the region
        // result instead of replacing it.
        viewModel.filterText("o")
        assertEquals(listOf(0), viewModel.filteredIndices.value)
    }

    @Test
    fun regionAndTextCombineAndWorldShowsAllAgain() {
        val viewModel = viewModel()
        viewModel.setRegion("ASI", mutableStateOf("owl"))
        assertEquals(listOf(1), viewModel.filteredIndices.value)
        viewModel.setRegion("NULL", mutableStateOf("owl"))
        assertEquals(listOf(0, 1), viewModel.filteredIndices.value)
    }

    @Test
    @Config(qualifiers = "de")
    fun labelsComeInTheSystemLanguage() {
        assertEquals("Schmutzgeier", loadLabels(context).first())
    }

    @Test
    @Config(qualifiers = "fr")
    fun labelsFallBackToEnglish() {
        assertEquals("Egyptian Vulture", loadLabels(context).first())
    }

    @Test
    fun labelsGetACapitalAtEachUnderscorePart() {
        val apk = File.createTempFile("labels", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/labels_en.txt"))
            it.write("barn_owl__x\nÉmeu\n".toByteArray())
        }
        // The AssetManager is built by reflection over the temporary APK alone, so loadLabels
        // reads only its assets/labels_en.txt.
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("setApkAssets", Array<ApkAssets>::class.java, Boolean::class.java)
            .invoke(assets, arrayOf(ApkAssets.loadFromPath(apk.path)), false)
        val wrapped = object : ContextWrapper(context) {
            override fun getAssets() = assets
        }
        // "barn_owl__x" becomes "Barn_Owl__X": each underscore part is capitalised and the empty
        // part stays empty; "Émeu" is unchanged.
        assertEquals(listOf("Barn_Owl__X", "Émeu"), loadLabels(wrapped))
    }

    @Test
    fun iucnColoursMatchExactCodesThenSubstringsInOrder() {
        val codes = listOf("LC", "NT", "VU", "EN", "LC/EN", "CR (PE)", "EW", "DD", "NE", "CR EW", "EX")
        lateinit var colours: List<Color>
        var primary = Color.Unspecified
        // getIUCNColor runs inside composition, where MaterialTheme.colorScheme is available;
        // idling the looper lets that composition run before the assert.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().setContent {
            colours = codes.map { getIUCNColor(it) }
            primary = MaterialTheme.colorScheme.primary
        }
        shadowOf(Looper.getMainLooper()).idle()
        // "LC/EN" and "EX" get the primary colour, while "CR (PE)" and "CR EW" both get Red40, so
        // a code holding CR is red even when it also contains EW.
        val expected = listOf(Green, Blue, Yellow, Orange, primary, Red40, Color.Black,
            Color.DarkGray, Color.DarkGray, Red40, primary)
        assertEquals(expected, colours)
    }
}
