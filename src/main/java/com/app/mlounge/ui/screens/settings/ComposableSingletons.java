package com.app.mlounge.ui.screens.settings;

import com.app.mlounge.ui.screens.downloads.ComposableBodies;

/**
 * Holds the settings screen's composable bodies as static singletons, so each lambda instance is
 * created once per process rather than on every recomposition.
 */
public abstract class ComposableSingletons {
    /**
     * Each entry pairs a fixed key with a body; the key identifies the lambda to the runtime, so
     * changing it makes the runtime treat it as a different group. The false argument marks the
     * lambda as not tracked.
     */
    public static final androidx.compose.runtime.internal.f lambda1 = new androidx.compose.runtime.internal.f(1033015842, false, new androidx.compose.foundation.contextmenu.b(19));
    /**
     * The bodies come from two dispatch classes, each picking its code by the integer passed to
     * it, so entries with the same number in different classes are unrelated.
     */
    public static final androidx.compose.runtime.internal.f lambda2 = new androidx.compose.runtime.internal.f(-1327956951, false, new ComposableBodies(27));
    public static final androidx.compose.runtime.internal.f lambda3 = new androidx.compose.runtime.internal.f(-1748992191, false, new androidx.compose.foundation.contextmenu.b(27));
    public static final androidx.compose.runtime.internal.f lambda4 = new androidx.compose.runtime.internal.f(360951002, false, new ComposableBodies(20));
    public static final androidx.compose.runtime.internal.f lambda5 = new androidx.compose.runtime.internal.f(473071301, false, new androidx.compose.foundation.contextmenu.b(20));
    public static final androidx.compose.runtime.internal.f lambda6 = new androidx.compose.runtime.internal.f(1238173580, false, new ComposableBodies(21));
    public static final androidx.compose.runtime.internal.f lambda7 = new androidx.compose.runtime.internal.f(-1378715425, false, new androidx.compose.foundation.contextmenu.b(21));
    public static final androidx.compose.runtime.internal.f lambda8 = new androidx.compose.runtime.internal.f(-2003389402, false, new ComposableBodies(22));
    public static final androidx.compose.runtime.internal.f lambda9 = new androidx.compose.runtime.internal.f(-1355789040, false, new ComposableBodies(23));
    public static final androidx.compose.runtime.internal.f lambda10 = new androidx.compose.runtime.internal.f(781691129, false, new ComposableBodies(24));
    public static final androidx.compose.runtime.internal.f lambda11 = new androidx.compose.runtime.internal.f(930229807, false, new androidx.compose.foundation.contextmenu.b(22));
    public static final androidx.compose.runtime.internal.f lambda12 = new androidx.compose.runtime.internal.f(1817786334, false, new androidx.compose.foundation.contextmenu.b(23));
    public static final androidx.compose.runtime.internal.f lambda13 = new androidx.compose.runtime.internal.f(689082631, false, new androidx.compose.foundation.contextmenu.b(24));
    public static final androidx.compose.runtime.internal.f lambda14 = new androidx.compose.runtime.internal.f(-751240353, false, new androidx.compose.foundation.contextmenu.b(25));
    public static final androidx.compose.runtime.internal.f lambda15 = new androidx.compose.runtime.internal.f(1755857121, false, new androidx.compose.foundation.contextmenu.b(26));
    public static final androidx.compose.runtime.internal.f lambda16 = new androidx.compose.runtime.internal.f(-279954650, false, new ComposableBodies(25));
    public static final androidx.compose.runtime.internal.f lambda17 = new androidx.compose.runtime.internal.f(-1355419391, false, new ComposableBodies(26));
}
