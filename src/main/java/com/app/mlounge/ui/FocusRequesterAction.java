/*
 * Supplies a focus-properties block that points one direction of focus movement at the stored
 * FocusRequester. Kind 0 sets the down neighbour, and any other kind sets the up neighbour.
 */
package com.app.mlounge.ui;

import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FocusRequesterAction implements Function1 {
    public final int kind;
    public final FocusRequester focusRequester;

    public FocusRequesterAction(final FocusRequester focusRequester, final int kind) {
        this.kind = kind;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (this.kind) {
            case 0: {
                final FocusProperties receiver = (FocusProperties)p1;
                // A null receiver throws NullPointerException here, before any property is set.
                receiver.getClass();
                receiver.setDown(this.focusRequester);
                break;
            }
            default: {
                final FocusProperties receiver = (FocusProperties)p1;
                receiver.getClass();
                receiver.setUp(this.focusRequester);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
