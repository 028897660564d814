// Stand-in for the resource-sharing SDK's ConnectionScope: the coroutine scope a connection's work runs in.
package com.appsalt.internal

import kotlinx.coroutines.CoroutineScope

class ConnectionScope(val scope: CoroutineScope)
