/*
 * Renders navigation destination content that takes an AnimatedContentScope and a
 * NavBackStackEntry. Kind 0 calls IptvScreen, and any other kind calls HistoryScreen. Both paths
 * pass the same kind of arguments: callbacks bound to the NavController, one wrapper around the
 * block function, and one Boolean combined from two State objects. The callbacks and the wrapper
 * are kept in composition slots. Those slots are positional, so each path must read them in the
 * same order on every recomposition.
 */
package com.app.mlounge.ui;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.app.mlounge.data.iptv.IptvScreenKt;
import com.app.mlounge.ui.screens.history.HistoryScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class FilteredScreenContent implements Function4 {

    // selects which destination this instance renders
    public final int kind;
    /**
     * Every navigation callback built here captures this controller. Each slot is checked with
     * changedInstance, which compares by identity, so a different controller object makes all the
     * callbacks be rebuilt.
     */
    public final NavController entry;
    /**
     * The block is wrapped by ArgsForwarder for kind 0 and by BoundLambda for other kinds. Its
     * cached wrapper is rebuilt when composer.changed reports the block unequal to the stored one,
     * which is an equals-based check rather than the identity check used for the controller.
     */
    public final Function4 block;
    /**
     * This state and activeState are combined into the flag passed to the screen. Both are read
     * during composition, so a change in either value recomposes this content.
     */
    public final State enabledState;
    public final State activeState;

    public FilteredScreenContent(NavController controller, Function4 blockFunction, State enabled, State active, int i) {
        kind = i;
        this.entry = controller;
        this.block = blockFunction;
        this.enabledState = enabled;
        this.activeState = active;
    }

    private final Object invoke$lambda$0(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        // Calling getClass throws NullPointerException at once if scope or navEntry is null.
        scope.getClass();
        navEntry.getClass();
        boolean changedFirst = composer.changedInstance(entry);
        Object cachedFirst = composer.rememberedValue();

        // The empty sentinel marks a slot that has never been written, and a reference comparison
        // against it tells the first composition apart from later ones.
        Object empty = Composer.Companion.getEmpty();
        // On the first composition or with a new controller, a callback with selector 17 is built
        // and stored. Otherwise the stored instance is reused, so the screen receives the same
        // object across recompositions.
        if (changedFirst || cachedFirst == empty) {
            cachedFirst = new NavigationCallback(entry, 17);
            composer.updateRememberedValue(cachedFirst);
        }

        Function1 firstHandler = (Function1) cachedFirst;
        // Each rememberedValue call advances to the next slot, so the four callbacks and the
        // wrapper occupy five slots in this fixed order.
        boolean changedSecond = composer.changedInstance(entry);
        Object cachedSecond = composer.rememberedValue();

        if (changedSecond || cachedSecond == empty) {
            cachedSecond = new NavigationCallback(entry, 18);
            composer.updateRememberedValue(cachedSecond);
        }

        Function1 secondHandler = (Function1) cachedSecond;
        boolean changedThird = composer.changedInstance(entry);
        Object cachedThird = composer.rememberedValue();

        if (changedThird || cachedThird == empty) {
            cachedThird = new NavigationCallback(entry, 19);
            composer.updateRememberedValue(cachedThird);
        }

        Function1 thirdHandler = (Function1) cachedThird;
        Function4 blockFunction = block;
        boolean blockChanged = composer.changed(blockFunction);
        Object cachedForwarder = composer.rememberedValue();

        if (blockChanged || cachedForwarder == empty) {
            cachedForwarder = new ArgsForwarder(2, blockFunction);
            composer.updateRememberedValue(cachedForwarder);
        }

        // IptvScreen takes the wrapped block as a three-argument function, while the history path
        // passes a four-argument BoundLambda.
        kotlin.jvm.functions.Function3 forwarder = (kotlin.jvm.functions.Function3) cachedForwarder;
        boolean changedLast = composer.changedInstance(entry);
        Object cachedLast = composer.rememberedValue();

        if (changedLast || cachedLast == empty) {
            cachedLast = new NavigationCallback(entry, 20);
            composer.updateRememberedValue(cachedLast);
        }

        // The flag is true only when both states are true; for example, enabled true and active
        // false gives false. The Boolean casts unbox, so a null state value would throw
        // NullPointerException.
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

    private final Object invoke$lambda$1(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // This uses the same five-slot sequence as the IPTV path, with selectors 10 to 13 for the
        // callbacks and a BoundLambda as the fourth slot.
        boolean changedFirst = composer.changedInstance(entry);
        Object cachedFirst = composer.rememberedValue();

        Object empty = Composer.Companion.getEmpty();
        if (changedFirst || cachedFirst == empty) {
            cachedFirst = new NavigationCallback(entry, 10);
            composer.updateRememberedValue(cachedFirst);
        }

        Function1 firstHandler = (Function1) cachedFirst;
        boolean changedSecond = composer.changedInstance(entry);
        Object cachedSecond = composer.rememberedValue();

        if (changedSecond || cachedSecond == empty) {
            cachedSecond = new NavigationCallback(entry, 11);
            composer.updateRememberedValue(cachedSecond);
        }

        Function1 secondHandler = (Function1) cachedSecond;
        boolean changedThird = composer.changedInstance(entry);
        Object cachedThird = composer.rememberedValue();

        if (changedThird || cachedThird == empty) {
            cachedThird = new NavigationCallback(entry, 12);
            composer.updateRememberedValue(cachedThird);
        }

        Function1 thirdHandler = (Function1) cachedThird;
        Function4 blockFunction = block;
        boolean blockChanged = composer.changed(blockFunction);
        Object cachedBound = composer.rememberedValue();

        if (blockChanged || cachedBound == empty) {
            cachedBound = new BoundLambda(1, blockFunction);
            composer.updateRememberedValue(cachedBound);
        }

        Function4 bound = (Function4) cachedBound;
        boolean changedLast = composer.changedInstance(entry);
        Object cachedLast = composer.rememberedValue();

        if (changedLast || cachedLast == empty) {
            cachedLast = new NavigationCallback(entry, 13);
            composer.updateRememberedValue(cachedLast);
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
        // p4 carries the boxed change-flag int supplied by the caller.
        int changed = ((Number) p4).intValue();

        // Only kind 0 selects the IPTV screen; every other value, including negatives, falls
        // through to the history screen.
        return switch (i) {
            case 0 -> invoke$lambda$0((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, changed);
            default -> invoke$lambda$1((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, changed);
        };
    }
}
