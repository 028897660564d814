package com.app.mlounge.data.providers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a source-provider row in settings. */
object ProviderIcons {
    /**
     * Lets Java call ProviderIcons.sourceIcon() without INSTANCE. Every provider row gets the same
     * cloud icon.
     */
    @JvmStatic
    fun sourceIcon(): ImageVector = Icons.Filled.Cloud
}
