/*
 * Forwards a three-argument call to a seven-argument handler. It passes the two strings and the
 * map unchanged, null in the fourth slot and 0 in each of the three numeric slots. All four
 * branches run the same code, so kind does not change what the handler receives.
 */
package com.app.mlounge.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function7;

public final class StreamHandlerInvoker implements Function3 {
    public final int kind;
    public final Function7 handler;

    public StreamHandlerInvoker(final Function7 handler, final int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        switch (this.kind) {
            case 0: {
                final String first = (String)p1;
                final String second = (String)p2;
                // The generic cast is unchecked. A non-Map p3 throws ClassCastException here, but
                // wrong key or value types inside the map go unnoticed until the handler reads
                // them.
                final Map<String, String> map = (Map<String, String>)p3;
                first.getClass();
                second.getClass();
                // One boxed zero fills all three integer slots. The map may be null, because only
                // the two strings are checked.
                final Integer zero = 0;
                this.handler.invoke(first, second, map, null, zero, zero, zero);
                break;
            }
            case 1: {
                final String first = (String)p1;
                final String second = (String)p2;
                final Map<String, String> map = (Map<String, String>)p3;
                first.getClass();
                second.getClass();
                final Integer zero = 0;
                this.handler.invoke(first, second, map, null, zero, zero, zero);
                break;
            }
            case 2: {
                final String first = (String)p1;
                final String second = (String)p2;
                final Map<String, String> map = (Map<String, String>)p3;
                first.getClass();
                second.getClass();
                final Integer zero = 0;
                this.handler.invoke(first, second, map, null, zero, zero, zero);
                break;
            }
            // Any kind other than 0, 1 or 2 lands here with the same behaviour.
            default: {
                final String first = (String)p1;
                final String second = (String)p2;
                final Map<String, String> map = (Map<String, String>)p3;
                first.getClass();
                second.getClass();
                final Integer zero = 0;
                this.handler.invoke(first, second, map, null, zero, zero, zero);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
