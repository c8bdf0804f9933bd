/*
 * Holds composable content as internal lambda properties. creditsContent lays out the Credits page
 * from top to bottom: the launcher image in a white 128dp circle, the app name, and the installed
 * version read from PackageManager. Below those come two project links and three data-source links
 * separated by dividers, then a citation block. Each link is an outlined Button whose click starts
 * an ACTION_VIEW intent for a fixed URL through LocalContext. The other properties each wrap one
 * Text label or Icon, several of them the same content under a second name, and read no state
 * beyond the theme.
 */
package de.evtetix.birdipedia

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri

/**
 * As a Kotlin object, every property is created once on first access, so each lambda is a single
 * instance shared by all callers rather than rebuilt per composition.
 */
object ComposableSingletonsScreens {
  /**
   * The content is padded by the caller's innerPadding, so it stays clear of whatever the caller
   * reserves around it.
   */
  internal val creditsContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
    val context = LocalContext.current
    Column(
      modifier = Modifier.padding(innerPadding).fillMaxWidth(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The Column sets no arrangement spacing, so every gap on the page comes from these 12dp
      // Spacers; removing one makes its neighbours touch.
      Spacer(modifier = Modifier.height(12.dp))
      // clip comes before background, so the white fill and the image are both cut to the 128dp
      // circle. If the order is swapped, the square background corners show.
      Box(
        modifier = Modifier.size(size = 128.dp).clip(CircleShape).background(Color.White),
        contentAlignment = Alignment.TopStart,
      ) {
        // Crop scales the image to cover the whole circle and trims what spills over. A null
        // description means accessibility services skip the image.
        Image(
          painter = painterResource(R.drawable.ic_launcher),
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
        )
      }
      Spacer(modifier = Modifier.height(12.dp))
      // Only the font size is taken from the enclosing MaterialTheme's titleLarge, so it follows
      // that theme's typography while the other text style values stay the Text defaults.
      Text("Birdipedia", fontSize = MaterialTheme.typography.titleLarge.fontSize)
      Spacer(modifier = Modifier.height(12.dp))
      // Falls back to "1.0.0" when the package info can't be read
      var version = "1.0.0"
      // This lookup runs again on every recomposition of this lambda, because nothing here
      // remembers the result.
      try {
        // Only NameNotFoundException keeps the "1.0.0" fallback. A null versionName passes through
        // toString() and shows as "vnull".
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()
      } catch (e: PackageManager.NameNotFoundException) {
      }
      // For example, a versionName of "1.0" shows as "v1.0", which is the exact text the Credits
      // test looks for.
      Text(
        text = "v$version",
        fontSize = MaterialTheme.typography.titleMedium.fontSize,
      )
      Spacer(modifier = Modifier.height(12.dp))
      // The border takes the same CircleShape, so its outline matches the clipped button shape.
      // All five link buttons repeat this modifier and these colours, so change them together.
      Button(
        onClick = {
          context.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              "https://code.example/birdipedia".toUri(),
            ),
          )
        },
        modifier = Modifier.border(width = 1.dp, color = Color.DarkGray, shape = CircleShape)
          .clip(CircleShape),
        colors = ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.background,
          contentColor = MaterialTheme.colorScheme.onBackground,
        ),
      ) {
        // The same label also appears in `lambda$1058526978`. Editing one does not update the
        // other.
        Text("View source on Codeberg")
      }
      Spacer(modifier = Modifier.height(12.dp))
      // The intent carries no FLAG_ACTIVITY_NEW_TASK, so startActivity relies on LocalContext
      // being an Activity, as it is under MainActivity.
      Button(
        onClick = {
          context.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              "https://developer.android.com/compose".toUri(),
            ),
          )
        },
        modifier = Modifier.border(width = 1.dp, color = Color.DarkGray, shape = CircleShape)
          .clip(CircleShape),
        colors = ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.background,
          contentColor = MaterialTheme.colorScheme.onBackground,
        ),
      ) {
        // This label is duplicated in `lambda$_1721428181`, and the two must be kept in step by
        // hand.
        Text("Written in Jetpack Compose")
      }
      Spacer(modifier = Modifier.height(12.dp))
      // The divider separates the two project links above from the three data-source buttons
      // below.
      HorizontalDivider()
      Spacer(modifier = Modifier.height(12.dp))
      // creditsShowTheAppAndOpenEachLink clicks this button by its label and expects this exact
      // URL, so changing either one means changing the test's pair as well.
      Button(
        onClick = {
          context.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              "https://avibase.bsc-eoc.org".toUri(),
            ),
          )
        },
        modifier = Modifier.border(width = 1.dp, color = Color.DarkGray, shape = CircleShape)
          .clip(CircleShape),
        colors = ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.background,
          contentColor = MaterialTheme.colorScheme.onBackground,
        ),
      ) {
        // This label is duplicated in `lambda$_1839064950`.
        Text("Region Data from Avibase")
      }
      Spacer(modifier = Modifier.height(12.dp))
      Button(
        onClick = {
          context.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              "https://www.avilist.org/checklist/v2025".toUri(),
            ),
          )
        },
        modifier = Modifier.border(width = 1.dp, color = Color.DarkGray, shape = CircleShape)
          .clip(CircleShape),
        colors = ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.background,
          contentColor = MaterialTheme.colorScheme.onBackground,
        ),
      ) {
        // This label is duplicated in `lambda$_1956701719`.
        Text("Species Data from AviList")
      }
      Spacer(modifier = Modifier.height(12.dp))
      // Like the other links, this hands the URL to whichever app handles ACTION_VIEW for https;
      // nothing is shown inside the app.
      Button(
        onClick = {
          context.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              "https://www.macaulaylibrary.org".toUri(),
            ),
          )
        },
        modifier = Modifier.border(width = 1.dp, color = Color.DarkGray, shape = CircleShape)
          .clip(CircleShape),
        colors = ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.background,
          contentColor = MaterialTheme.colorScheme.onBackground,
        ),
      ) {
        // This label is duplicated in `lambda$_2074338488`.
        Text("Preview Images from the Macaulay Library")
      }
      Spacer(modifier = Modifier.height(12.dp))
      HorizontalDivider()
      // The drawer test recognises the Credits screen by this heading text, so renaming it breaks
      // that check.
      Text("Data Citations:", modifier = Modifier.padding(10.dp))
      // The citation is a fixed string tied to the v2025 checklist. The AviList link above points
      // to the same edition.
      Text(
        text = "AviList Core Team. 2025. AviList: The Global Avian Checklist, v2025. https://doi.org/10.2173/avilist.v2025",
        modifier = Modifier.padding(10.dp),
      )
    }
  }

  /**
   * This is identical to `lambda$_1865829120`. Each property still holds its own lambda instance.
   */
  internal val `lambda$_1089921887`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
  }

  /**
   * This is identical to `lambda$_1469740606`.
   */
  internal val `lambda$454745213`: @Composable () -> Unit = {
    Text("Credits")
  }

  internal val `lambda$_1469740606`: @Composable () -> Unit = {
    Text("Credits")
  }

  /**
   * AutoMirrored flips the arrow in right-to-left layouts, so it keeps pointing toward the start
   * edge.
   */
  internal val `lambda$_1865829120`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
  }

  /**
   * The RowScope receiver matches the content slot of a Material3 Button, so this and the other
   * RowScope labels can be passed as button content directly.
   */
  internal val `lambda$_2074338488`: @Composable RowScope.() -> Unit = {
    Text("Preview Images from the Macaulay Library")
  }

  internal val `lambda$_1956701719`: @Composable RowScope.() -> Unit = {
    Text("Species Data from AviList")
  }

  /**
   * Unlike the button labels this takes no RowScope receiver, so its type does not fit a Button
   * content slot without wrapping.
   */
  internal val `lambda$2095675855`: @Composable () -> Unit = {
    Text("Filter by Name")
  }

  internal val `lambda$_1839064950`: @Composable RowScope.() -> Unit = {
    Text("Region Data from Avibase")
  }

  internal val `lambda$1058526978`: @Composable RowScope.() -> Unit = {
    Text("View source on Codeberg")
  }

  /**
   * This is identical to `lambda$_1607577503`.
   */
  internal val `lambda$_105058554`: @Composable () -> Unit = {
    Text("Settings")
  }

  internal val `lambda$_1607577503`: @Composable () -> Unit = {
    Text("Settings")
  }

  internal val `lambda$_1721428181`: @Composable RowScope.() -> Unit = {
    Text("Written in Jetpack Compose")
  }

  /**
   * Unlike the Settings and Info icons, this one is announced as "Menu".
   */
  internal val `lambda$1720676756`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Menu, contentDescription = "Menu")
  }

  /**
   * The null description keeps accessibility services from announcing this icon.
   */
  internal val `lambda$122195210`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Settings, contentDescription = null)
  }

  /**
   * As with the Settings icon, the null description keeps this icon out of
   * onNodeWithContentDescription lookups and unspoken by accessibility services, so a clickable
   * holding it has no spoken name unless it sets one itself.
   */
  internal val `lambda$_197719679`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Info, contentDescription = null)
  }
}
