/*
 * Draws one settings toggle row inside a Column. The row is either "Allow Portrait Orientation"
 * (variant 0) or "Share Resources" (any other variant). Both branches follow the same path: skip
 * when the changed flags allow it, pick the subtitle from the Boolean state, remember a view-model
 * callback, and build the row's vector icon into IconCache on first use. The branches then hand
 * everything to SettingToggleRow. The state must hold a Boolean, and only its value drives both
 * the checked flag and the subtitle text.
 */
package com.app.mlounge.ui.screens.settings;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.SolidColor;

import com.app.mlounge.data.iptv.IconCache;
import com.app.mlounge.ui.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SettingSwitchRowLambda implements Function3 {
    /**
     * Read on every invocation, so the row reflects the current Boolean value; the cast in invoke
     * fails if it holds anything else.
     */
    public final State state;
    public final SettingsViewModel viewModel;
    /**
     * 0 selects the portrait-orientation row; every other value falls to the default branch and
     * draws the share-resources row.
     */
    public final int variant;

    public SettingSwitchRowLambda(SettingsViewModel viewModel, MutableState state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        State state = this.state;
        SettingsViewModel viewModel = this.viewModel;
        switch (this.variant) {
            case 0: {
                ColumnScope scope = (ColumnScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int changed = ((Number) obj3).intValue();
                scope.getClass();
                // Skips only when the flags report no change and the composer permits skipping.
                // For example, changed = 16 gives 16 & 17 = 16, so the body is skipped; changed =
                // 17 gives 17, so it runs.
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                // true yields "Orientation follows device rotation", false yields "Forced
                // landscape mode"; the checked flag below reads the same value, so text and switch
                // always agree.
                String subtitle = ((Boolean) state.getValue()).booleanValue() ? "Orientation follows device rotation" : "Forced landscape mode";
                boolean checked = ((Boolean) state.getValue()).booleanValue();
                boolean viewModelChanged = composer.changedInstance(viewModel);
                Object onCheckedChange = composer.rememberedValue();
                // The callback is rebuilt when the view model instance changes or when this slot
                // has never been filled; otherwise the remembered instance is reused, which keeps
                // SettingToggleRow from seeing a new lambda on each recomposition.
                if (viewModelChanged || onCheckedChange == empty) {
                    onCheckedChange = new SettingsToggleCallback(viewModel, 11);
                    composer.updateRememberedValue(onCheckedChange);
                }
                // Builds the rotation icon once and caches it for later compositions.
                androidx.compose.ui.graphics.vector.ImageVector icon = IconCache.screenRotation;
                if (icon == null) {
                    // The builder gets a 24 by 24 size and viewport; the path commands that follow
                    // define the icon shape and must stay in order, since each one is relative to
                    // or continues from the previous point.
                    androidx.compose.ui.graphics.vector.e builder = new androidx.compose.ui.graphics.vector.e("Filled.ScreenRotation",
                            24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    SolidColor fill = SettingsComponentsKt.solidColor(0xFF000000L);
                    androidx.compose.ui.graphics.vector.g path = new androidx.compose.ui.graphics.vector.g(0).i(16.48F,
                            2.52F);
                    path.c(3.27F, 1.55F, 5.61F, 4.72F, 5.97F, 8.48F);
                    path.f(1.5F);
                    path.b(23.44F, 4.84F, 18.29F, 0.0F, 12.0F, 0.0F);
                    path.h(-0.66F, 0.03F);
                    path.h(3.81F, 3.81F);
                    path.h(1.33F, -1.32F);
                    path.a();
                    path.i(10.23F, 1.75F);
                    path.c(-0.59F, -0.59F, -1.54F, -0.59F, -2.12F, 0.0F);
                    path.g(1.75F, 8.11F);
                    path.c(-0.59F, 0.59F, -0.59F, 1.54F, 0.0F, 2.12F);
                    path.h(12.02F, 12.02F);
                    path.c(0.59F, 0.59F, 1.54F, 0.59F, 2.12F, 0.0F);
                    path.h(6.36F, -6.36F);
                    path.c(0.59F, -0.59F, 0.59F, -1.54F, 0.0F, -2.12F);
                    path.g(10.23F, 1.75F);
                    path.a();
                    path.i(14.83F, 21.19F);
                    path.g(2.81F, 9.17F);
                    path.h(6.36F, -6.36F);
                    path.h(12.02F, 12.02F);
                    path.h(-6.36F, 6.36F);
                    path.a();
                    path.i(7.52F, 21.48F);
                    path.b(4.25F, 19.94F, 1.91F, 16.76F, 1.55F, 13.0F);
                    path.g(0.05F, 13.0F);
                    path.b(0.56F, 19.16F, 5.71F, 24.0F, 12.0F, 24.0F);
                    path.h(0.66F, -0.03F);
                    path.h(-3.81F, -3.81F);
                    path.h(-1.33F, 1.32F);
                    path.a();
                    androidx.compose.ui.graphics.vector.e.a(builder, path.a, 0, fill);
                    icon = builder.b();
                    // Stored in a static field, so every later composition, including other rows
                    // that read the same cache entry, reuses this ImageVector instead of
                    // rebuilding it.
                    IconCache.screenRotation = icon;
                }
                // The title is a fixed string; 6 and 32 are the changed and default bitmasks
                // passed straight to SettingToggleRow.
                SettingsComponentsKt.SettingToggleRow("Allow Portrait Orientation", subtitle, checked, (Function1) onCheckedChange, icon, false, composer, 6, 32);
                return unit;
            }
            default: {
                ColumnScope scope2 = (ColumnScope) obj;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj2;
                int changed2 = ((Number) obj3).intValue();
                scope2.getClass();
                if ((changed2 & 17) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return unit;
                }
                // true shows the "sharing spare resources" text, false shows the "enable to help"
                // prompt; checked2 reads the same state value.
                String subtitle2 = ((Boolean) state.getValue()).booleanValue() ? "Sharing spare resources to support CinemaHQ" : "Enable to help keep CinemaHQ free";
                boolean checked2 = ((Boolean) state.getValue()).booleanValue();
                boolean viewModelChanged2 = composer2.changedInstance(viewModel);
                Object onCheckedChange2 = composer2.rememberedValue();
                // The same remember pattern as the portrait branch, but with callback code 10
                // instead of 11, so each row calls a different view-model toggle.
                if (viewModelChanged2 || onCheckedChange2 == empty) {
                    onCheckedChange2 = new SettingsToggleCallback(viewModel, 10);
                    composer2.updateRememberedValue(onCheckedChange2);
                }
                // Builds the favorite icon once and caches it for later compositions.
                androidx.compose.ui.graphics.vector.ImageVector icon2 = IconCache.favorite;
                if (icon2 == null) {
                    androidx.compose.ui.graphics.vector.e builder2 = new androidx.compose.ui.graphics.vector.e("Filled.Favorite",
                            24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    SolidColor fill2 = SettingsComponentsKt.solidColor(0xFF000000L);
                    androidx.compose.ui.graphics.vector.g path2 = new androidx.compose.ui.graphics.vector.g(0);
                    path2.i(12.0F, 21.35F);
                    path2.h(-1.45F, -1.32F);
                    path2.b(5.4F, 15.36F, 2.0F, 12.28F, 2.0F, 8.5F);
                    path2.b(2.0F, 5.42F, 4.42F, 3.0F, 7.5F, 3.0F);
                    path2.c(1.74F, 0.0F, 3.41F, 0.81F, 4.5F, 2.09F);
                    path2.b(13.09F, 3.81F, 14.76F, 3.0F, 16.5F, 3.0F);
                    path2.b(19.58F, 3.0F, 22.0F, 5.42F, 22.0F, 8.5F);
                    path2.c(0.0F, 3.78F, -3.4F, 6.86F, -8.55F, 11.54F);
                    path2.g(12.0F, 21.35F);
                    path2.a();
                    // Adds the path to the builder with the black fill, and build() produces the
                    // immutable ImageVector that is then cached.
                    androidx.compose.ui.graphics.vector.e.a(builder2, path2.a, 0, fill2);
                    icon2 = builder2.b();
                    IconCache.favorite = icon2;
                }
                SettingsComponentsKt.SettingToggleRow("Share Resources", subtitle2, checked2, (Function1) onCheckedChange2, icon2, false, composer2, 6, 32);
                return unit;
            }
        }
    }
}
