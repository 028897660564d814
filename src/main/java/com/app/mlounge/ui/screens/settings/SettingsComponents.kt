/*
 * Holds the building blocks of the settings screen: a switch row, a row for hiding and reordering
 * navigation sections, a card-wrapped section, and two color helpers. The rows take their state
 * and callbacks as parameters and keep none of their own. The caller's view model therefore stays
 * the only owner of each value, and each tap is passed straight back to it.
 */
package com.app.mlounge.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.app.mlounge.ui.navigation.NavItem
import com.app.mlounge.ui.navigation.Screen
import com.app.mlounge.ui.theme.AppColors
import com.app.mlounge.ui.theme.color

/** A row with an icon, a title over a subtitle, and a switch; tapping the row flips the switch too. */
@Composable
fun SettingToggleRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    icon: ImageVector,
    enabled: Boolean = true
) {
    // The whole row reports the inverse of checked, so a tap anywhere acts like the switch. When
    // enabled is false, both the row and the switch ignore taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp))
        // weight(1f) gives the text whatever width the icon and switch leave, which pushes the
        // switch to the end.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary))
        }
        // The switch calls the same callback with its new value, which is also !checked, so the
        // row and the switch agree on the outcome.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/**
 * A navigation section row: its label, a show/hide button and up/down buttons. The up button is
 * left out on the first row and the down button on the last. Built-in sections are marked as such.
 */
@Composable
fun NavItemRow(
    item: NavItem,
    visible: Boolean,
    builtIn: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onToggleVisible: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.label,
                style = MaterialTheme.typography.titleMedium,
                color = if (visible) MaterialTheme.colorScheme.onSurface else color(AppColors.textSecondary)
            )
            if (builtIn) {
                Text("Built-in", style = MaterialTheme.typography.bodySmall, color = color(AppColors.textSecondary))
            }
        }
        // Settings stays reachable: it cannot be hidden.
        IconButton(onClick = onToggleVisible, enabled = item.route != Screen.SETTINGS.route) {
            // The icon shows the current state, while the description names the action a tap would
            // take.
            Icon(
                if (visible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                contentDescription = if (visible) "Hide ${item.label}" else "Show ${item.label}"
            )
        }
        // The first row has nothing above it, so a 48 dp empty spacer takes the place of the up
        // button. This keeps the down buttons of all rows in one column.
        if (!isFirst) {
            IconButton(onClick = onMoveUp) { Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Move up") }
        } else {
            Row(Modifier.width(48.dp)) {}
        }
        // The last row likewise gets a spacer instead of the down button; a list with a single
        // item gets two spacers.
        if (!isLast) {
            IconButton(onClick = onMoveDown) { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Move down") }
        } else {
            Row(Modifier.width(48.dp)) {}
        }
    }
}

/** A titled group of settings rows on a card. */
@Composable
fun SettingsSection(header: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The header sits outside the card and the rows inside it. content runs in the card's column
    // scope, so callers can use weight and other column modifiers.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        header()
        Card(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Column(modifier = Modifier.padding(vertical = 8.dp), content = content)
        }
    }
}

/** A secondary hint line under a settings group; [color] is a packed Color. */
@Composable
fun HintText(text: String, color: Long, style: TextStyle) {
    // The Long must already be a packed Color value, as from Color.value. An 0xAARRGGBB number is
    // read differently here than in solidColor below.
    Text(text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = Color(color.toULong()), style = style)
}

/** A solid fill of [color] (0xAARRGGBB). */
fun solidColor(color: Long): SolidColor = SolidColor(Color(color))
