/*
 * Restarts a SettingToggleRow call during recomposition. It stores every argument of the original
 * call and, when invoked with a Composer, calls SettingToggleRow again with the same values. The
 * original changed flags are ORed with 1 and passed through updateChangedFlags, and the
 * default-parameter mask is passed unchanged. The int passed as the second argument is read but
 * plays no part in the call.
 */
package com.app.mlounge.ui.screens.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingToggleRowLambda implements Function2 {
    public final boolean flag;
    public final int changed;
    public final String subtitle;
    public final int defaultFlags;
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final String title;

    public SettingToggleRowLambda(String title, String subtitle, boolean checked, Function1 onCheckedChange, androidx.compose.ui.graphics.vector.ImageVector icon, boolean flag, int changed, int defaultFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.icon = icon;
        this.flag = flag;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Bit value 1 is forced into the flags before normalizing, so the re-invoked row
        // recomposes instead of skipping, while the other recorded bits still describe which
        // arguments were stable.
        SettingsComponentsKt.SettingToggleRow(this.title, this.subtitle, this.checked, this.onCheckedChange, this.icon, this.flag, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
