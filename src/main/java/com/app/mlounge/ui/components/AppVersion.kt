package com.app.mlounge.ui.components

/** The app's own version code; the update check offers any version above it. */
const val APP_VERSION_CODE = 190
