package com.app.mlounge.ui.components

/** The update host's version file: a version above the app's own offers [updateUrl]. */
data class UpdateInfo(val versionCode: Int, val changelog: String, val updateUrl: String)
