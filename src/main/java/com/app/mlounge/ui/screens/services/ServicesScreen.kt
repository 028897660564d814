/*
 * Lets the user sign in to and out of three debrid services by API token. ServicesScreen lays out
 * one ServiceRow per service, passing the provider's label and the matching account object from
 * the app container. Each row asks its account whether it is logged in. It shows a sign-out button
 * when it is, and a token field with a sign-in button when it is not. Nothing appears while the
 * answer is pending.
 */
package com.app.mlounge.ui.screens.services

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.app.mlounge.LocalAppContainer
import com.app.mlounge.data.remote.debrid.DebridAccount
import com.app.mlounge.ui.viewmodel.DebridProvider

/** The debrid services to sign in to: each takes its API token; a signed-in one unrestricts torrents on the sources screen. */
@Composable
fun ServicesScreen(navController: NavController) {
    val app = LocalAppContainer.current
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Services", style = MaterialTheme.typography.headlineSmall)
        ServiceRow(DebridProvider.REAL_DEBRID.label, app.realDebrid)
        ServiceRow(DebridProvider.PREMIUMIZE.label, app.premiumize)
        ServiceRow(DebridProvider.TORBOX.label, app.torBox)
    }
}

@Composable
private fun ServiceRow(label: String, account: DebridAccount) {
    // Bumped on every sign-in or sign-out, so the signed-in state is read again.
    var changes by remember { mutableIntStateOf(0) }
    // The state starts at null (unknown) and reruns isLoggedIn whenever changes moves. After
    // setToken the row therefore reads the account again instead of assuming the outcome.
    val signedIn by produceState<Boolean?>(null, changes) { value = account.isLoggedIn() }
    // The typed token lives only in this row while it is composed.
    var token by remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, style = MaterialTheme.typography.titleMedium)
        if (signedIn == true) {
            Text("Signed in")
            // Passing null to setToken signs out; bumping changes then reloads the signed-in
            // state.
            Button(onClick = { account.setToken(null); changes++ }) { Text("Sign out of $label") }
        } else if (signedIn == false) {
            OutlinedTextField(token, { token = it }, Modifier.fillMaxWidth(), label = { Text("$label API token") }, singleLine = true)
            // The token is trimmed before it is stored and the field is cleared afterwards. The
            // button stays disabled while the field is empty or only whitespace, so a blank token
            // is never sent.
            Button(onClick = { account.setToken(token.trim()); token = ""; changes++ }, enabled = token.isNotBlank()) {
                Text("Sign in to $label")
            }
        }
    }
}
