package com.app.mlounge.ui;

import androidx.compose.runtime.f;
import androidx.compose.runtime.m;
import androidx.compose.runtime.r;
import androidx.compose.runtime.v2;
import androidx.navigation.y;

import com.app.mlounge.data.iptv.IptvScreenKt;
import com.app.mlounge.ui.screens.history.HistoryScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Renders one of two destinations that need more than the controller: kind 0 is IPTV and any other
 * kind is history. Both receive the block and the two states.
 */
public final class FilteredScreenContent implements Function4 {

    // selects which destination this instance renders
    public final int kind;
    public final y entry;
    public final Function4 block;
    public final v2 enabledState;
    public final v2 activeState;

    public FilteredScreenContent(y controller, Function4 blockFunction, v2 enabled, v2 active, int i) {
        kind = i;
        this.entry = controller;
        this.block = blockFunction;
        this.enabledState = enabled;
        this.activeState = active;
    }

    private final Object invoke$lambda$0(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // Each callback is rebuilt only when its check reports a change or its slot holds m.a. The
        // reads happen in a fixed order, so callbacks must not be added, removed or made
        // conditional between them.
        boolean changedFirst = composer.h(entry);
        Object cachedFirst = composer.Q();

        f empty = m.a;
        if (changedFirst || cachedFirst == empty) {
            cachedFirst = new NavigationCallback(entry, 17);
            composer.l0(cachedFirst);
        }

        Function1 firstHandler = (Function1) cachedFirst;
        boolean changedSecond = composer.h(entry);
        Object cachedSecond = composer.Q();

        if (changedSecond || cachedSecond == empty) {
            cachedSecond = new NavigationCallback(entry, 18);
            composer.l0(cachedSecond);
        }

        Function1 secondHandler = (Function1) cachedSecond;
        boolean changedThird = composer.h(entry);
        Object cachedThird = composer.Q();

        if (changedThird || cachedThird == empty) {
            cachedThird = new NavigationCallback(entry, 19);
            composer.l0(cachedThird);
        }

        Function1 thirdHandler = (Function1) cachedThird;
        Function4 blockFunction = block;
        // The wrapper around block is keyed on block itself, not on the controller, so it is
        // rebuilt when a different block is passed in.
        boolean blockChanged = composer.f(blockFunction);
        Object cachedForwarder = composer.Q();

        if (blockChanged || cachedForwarder == empty) {
            cachedForwarder = new ArgsForwarder(2, blockFunction);
            composer.l0(cachedForwarder);
        }

        kotlin.jvm.functions.q forwarder = (kotlin.jvm.functions.q) cachedForwarder;
        boolean changedLast = composer.h(entry);
        Object cachedLast = composer.Q();

        if (changedLast || cachedLast == empty) {
            cachedLast = new NavigationCallback(entry, 20);
            composer.l0(cachedLast);
        }

        IptvScreenKt.IptvScreen(
            firstHandler,
            secondHandler,
            thirdHandler,
            forwarder,
            (Function1) cachedLast,
            (Boolean) enabledState.getValue() && (Boolean) activeState.getValue(),
            null,
            composer,
            0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$1(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean changedFirst = composer.h(entry);
        Object cachedFirst = composer.Q();

        f empty = m.a;
        if (changedFirst || cachedFirst == empty) {
            cachedFirst = new NavigationCallback(entry, 10);
            composer.l0(cachedFirst);
        }

        Function1 firstHandler = (Function1) cachedFirst;
        boolean changedSecond = composer.h(entry);
        Object cachedSecond = composer.Q();

        if (changedSecond || cachedSecond == empty) {
            cachedSecond = new NavigationCallback(entry, 11);
            composer.l0(cachedSecond);
        }

        Function1 secondHandler = (Function1) cachedSecond;
        boolean changedThird = composer.h(entry);
        Object cachedThird = composer.Q();

        if (changedThird || cachedThird == empty) {
            cachedThird = new NavigationCallback(entry, 12);
            composer.l0(cachedThird);
        }

        Function1 thirdHandler = (Function1) cachedThird;
        Function4 blockFunction = block;
        boolean blockChanged = composer.f(blockFunction);
        Object cachedBound = composer.Q();

        if (blockChanged || cachedBound == empty) {
            // History wraps block in BoundLambda, while IPTV uses ArgsForwarder. Each screen
            // expects a different function shape: Function4 here, q in the IPTV branch.
            cachedBound = new BoundLambda(1, blockFunction);
            composer.l0(cachedBound);
        }

        Function4 bound = (Function4) cachedBound;
        boolean changedLast = composer.h(entry);
        Object cachedLast = composer.Q();

        if (changedLast || cachedLast == empty) {
            cachedLast = new NavigationCallback(entry, 13);
            composer.l0(cachedLast);
        }

        HistoryScreenKt.HistoryScreen(
            firstHandler,
            secondHandler,
            thirdHandler,
            bound,
            (Function1) cachedLast,
            (Boolean) enabledState.getValue() && (Boolean) activeState.getValue(),
            null,
            composer,
            0
        );
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        int i = kind;
        // The fourth argument must be a Number, or the cast fails before either branch runs.
        int changed = ((Number) p4).intValue();

        return switch (i) {
            case 0 -> invoke$lambda$0((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, changed);
            default -> invoke$lambda$1((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, changed);
        };
    }
}
