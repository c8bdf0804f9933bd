/*
 * Creates the app's only visible screen: an edge-to-edge window showing the Navigation composable
 * inside the app theme.
 */
package de.evtetix.birdipedia

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import de.evtetix.birdipedia.ui.theme.BirdipediaTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws behind the system bars, which is why the Box below adds inset padding.
        enableEdgeToEdge()
        setContent {
            // This Surface sits outside BirdipediaTheme, so it takes its colours from the default
            // MaterialTheme rather than the app scheme.
            Surface {
                BirdipediaTheme {
                    // Only the horizontal and bottom system-bar insets are padded. The top inset
                    // is left unpadded, so content can reach up under the status bar.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                WindowInsets
                                    .systemBars
                                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                                    .asPaddingValues()
                            ),
                    ) {
                        Navigation()


                    }
                }
            }
        }
    }
}
