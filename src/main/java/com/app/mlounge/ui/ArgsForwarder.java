/*
 * Adapts a three-argument call to a four-argument callback. The first two arguments must be
 * non-null strings. Kind 0 passes the third argument as the map slot, and any other kind passes it
 * as the trailing string, with null in the unused slot.
 */
package com.app.mlounge.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ArgsForwarder implements Function3 {
    public final int kind;
    public final Function4 callback;

    public ArgsForwarder(final int kind, final Function4 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        final int kind = this.kind;
        final String first = (String)p1;
        final String second = (String)p2;
        // Kind 1 and the default branch run the same code. A p3 of the wrong type for the kind
        // throws ClassCastException before the callback runs.
        switch (kind) {
            case 0: {
                final Map map = (Map)p3;
                // Calling getClass on a null string throws NullPointerException, so in each branch
                // a null first or second argument stops the call before the callback.
                first.getClass();
                second.getClass();
                this.callback.invoke(first, second, map, null);
                break;
            }
            case 1: {
                final String third = (String)p3;
                first.getClass();
                second.getClass();
                this.callback.invoke(first, second, null, third);
                break;
            }
            default: {
                final String third = (String)p3;
                first.getClass();
                second.getClass();
                this.callback.invoke(first, second, null, third);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
