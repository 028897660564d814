package com.app.mlounge.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController

/** The app's NavController, for screens that are handed only their callbacks (the sections' search button). */
val LocalNavController = staticCompositionLocalOf<NavController?> { null }
