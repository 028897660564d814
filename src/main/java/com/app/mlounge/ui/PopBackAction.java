package com.app.mlounge.ui;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The back action of the player (2), game detail (8) and person (9) screens: each returns to the
 * previous destination.
 */
public final class PopBackAction implements Function0 {
    public final int kind;
    public final NavController navController;

    public PopBackAction(NavController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Every kind, unknown ones included, only pops. With nothing to pop, popBackStack returns
        // false and the result is ignored.
        switch (this.kind) {
            case 2:
            case 8:
            case 9:
            default:
                this.navController.popBackStack();
                break;
        }
        return Unit.INSTANCE;
    }
}
