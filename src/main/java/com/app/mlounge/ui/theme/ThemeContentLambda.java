/*
 * Packs two unrelated composable bodies into one Function2, chosen by kind, which each constructor
 * fixes. The first and second fields hold that body's captured values and are cast back in invoke
 * according to kind. AppTheme.applyTheme builds kind 0 around the app's content; kind 1 captures a
 * callback and a PlayerViewModelHelper for the TV shows screen.
 */
package com.app.mlounge.ui.theme;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.app.mlounge.ui.screens.tvshows.TvShowsScreenKt;
import com.app.mlounge.ui.viewmodel.PlayerViewModelHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

// Composable lambda shared by two call sites: kind 0 applies the Material theme, kind 1 shows the TV shows screen.
public final class ThemeContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ThemeContentLambda(FontScale fontScale, androidx.compose.runtime.internal.ComposableLambda content) {
        this.kind = 0;
        this.first = fontScale;
        this.second = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                FontScale fontScale = (FontScale) this.first;
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) this.second;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The body is skipped only when the low two bits of changed equal 2, meaning the
                // caller reports no change, and the composer is skipping.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Typography is rebuilt from fontScale.scale on every run that is not skipped;
                    // passing null with default mask 2 leaves shapes at the Material default.
                    MaterialThemeKt.MaterialTheme(AppTheme.colorScheme, null, AppTypography.createTypography(fontScale.scale), (Function2) content, composer, 6, 2);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Every kind other than 0 takes this branch; the incoming changed argument is ignored,
            // and updateChangedFlags(1) is passed instead.
            default:
                Function1 callback = (Function1) this.first;
                PlayerViewModelHelper helper = (PlayerViewModelHelper) this.second;
                Composer screenComposer = (Composer) composerArg;
                TvShowsScreenKt.TvShowsScreen(callback, helper, screenComposer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public ThemeContentLambda(Function1 callback, PlayerViewModelHelper helper, int i) {
        this.kind = 1;
        this.first = callback;
        this.second = helper;
    }
}
