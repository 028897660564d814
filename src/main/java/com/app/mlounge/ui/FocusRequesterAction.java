package com.app.mlounge.ui;

import androidx.compose.ui.focus.r;
import androidx.compose.ui.focus.y;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies the bound focus requester to the receiver, calling d for kind 0 and a for every other
 * kind.
 */
public final class FocusRequesterAction implements Function1 {
    public final int kind;
    public final y focusRequester;

    public FocusRequesterAction(final y focusRequester, final int kind) {
        this.kind = kind;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (this.kind) {
            case 0: {
                final r receiver = (r)p1;
                // A null receiver throws before the requester is applied.
                receiver.getClass();
                receiver.d(this.focusRequester);
                break;
            }
            default: {
                final r receiver = (r)p1;
                receiver.getClass();
                receiver.a(this.focusRequester);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
