/*
 * Runs one of two no-argument actions that share one Compose state. Kind 0 handles back presses
 * with a two-step exit. Any other kind deletes the internal and external cache directories, stores
 * the new cache size in the state and reports the result in a toast. The state holds a Boolean for
 * kind 0 and a String for the other kinds, so each instance needs a state of the matching type.
 */
package com.app.mlounge.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.app.mlounge.ui.screens.settings.NetworkManagerKt;

import java.io.File;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

public final class BackPressAndCacheAction implements Function0 {
    // 0: a second back press finishes the activity; otherwise the caches are cleared.
    public final int kind;
    public final Context context;
    public final MutableState cacheState;

    public BackPressAndCacheAction(final Context context, final MutableState cacheState, final int kind) {
        this.kind = kind;
        this.context = context;
        this.cacheState = cacheState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final MutableState cacheState = this.cacheState;
                // Unboxing throws if the state holds null or a non-Boolean. The flag is only ever
                // set to true in this class, so every press after the first finishes the activity.
                final boolean pressedOnce = (Boolean)cacheState.getValue();
                final Context context = this.context;
                if (pressedOnce) {
                    final Activity activity;
                    // If the context is not an Activity, later presses do nothing at all.
                    if (context instanceof Activity) {
                        activity = (Activity)context;
                    }
                    else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }
                else {
                    cacheState.setValue(Boolean.TRUE);
                    Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
            default: {
                final Context context = this.context;
                boolean cleared;
                try {
                    final File cacheDir = context.getCacheDir();
                    boolean cacheDeleted;
                    // A missing directory counts as cleared, so cleared is false only when a
                    // deletion reports failure or throws.
                    if (cacheDir != null) {
                        cacheDeleted = FilesKt.deleteRecursively(cacheDir);
                    }
                    else {
                        cacheDeleted = true;
                    }
                    final File externalCacheDir = context.getExternalCacheDir();
                    final boolean externalDeleted = externalCacheDir == null || FilesKt.deleteRecursively(externalCacheDir);
                    cleared = cacheDeleted && externalDeleted;
                }
                catch (Exception ex) {
                    cleared = false;
                }
                // The size is read after the deletion attempt even when it failed, so the state
                // shows whatever is left in the caches.
                final String cacheSize = NetworkManagerKt.getCacheSize(context);
                this.cacheState.setValue(cacheSize);
                String message;
                if (cleared) {
                    message = "Cache Cleared";
                }
                else {
                    message = "There was an error clearing the cache";
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
        }
    }
}
