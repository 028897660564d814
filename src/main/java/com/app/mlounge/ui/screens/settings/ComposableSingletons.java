/*
 * Holds seventeen shared Compose lambdas for the settings screen, all created once when the class
 * is initialized and then reused wherever they are referenced. Each field wraps a body object from
 * SettingsBodies (nine fields) or from the downloads package's ComposableBodies (eight fields),
 * built with an integer argument. In composableLambdaInstance, the first argument is the fixed
 * group key that identifies the lambda in the composition, and false marks it as untracked. Keys
 * must stay unique and stable across builds, because the composer matches groups by key. Changing
 * a key turns the lambda into a new group and discards the state it remembered. The integer passed
 * to each body constructor selects the content to draw, so reordering those numbers changes which
 * UI a field renders even if its key is unchanged.
 */
package com.app.mlounge.ui.screens.settings;

import com.app.mlounge.ui.screens.downloads.ComposableBodies;

public abstract class ComposableSingletons {
    public static final androidx.compose.runtime.internal.ComposableLambda lambda1 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1033015842, false, new SettingsBodies(19));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1327956951, false, new ComposableBodies(27));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda3 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1748992191, false, new SettingsBodies(27));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda4 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(360951002, false, new ComposableBodies(20));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda5 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(473071301, false, new SettingsBodies(20));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda6 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1238173580, false, new ComposableBodies(21));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda7 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1378715425, false, new SettingsBodies(21));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda8 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2003389402, false, new ComposableBodies(22));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda9 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1355789040, false, new ComposableBodies(23));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda10 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(781691129, false, new ComposableBodies(24));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda11 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(930229807, false, new SettingsBodies(22));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda12 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1817786334, false, new SettingsBodies(23));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda13 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(689082631, false, new SettingsBodies(24));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda14 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-751240353, false, new SettingsBodies(25));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda15 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1755857121, false, new SettingsBodies(26));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda16 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-279954650, false, new ComposableBodies(25));
    public static final androidx.compose.runtime.internal.ComposableLambda lambda17 = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1355419391, false, new ComposableBodies(26));
}
