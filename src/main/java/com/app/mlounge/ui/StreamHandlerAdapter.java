/*
 * Narrows an eight-argument call to the seven-argument handler by dropping the sixth argument and
 * passing the rest in their original order. Before forwarding, it null-checks the strings in slots
 * 1, 2 and 6 and the integers in slots 5 and 7. The map, the fourth string and the eighth integer
 * may all be null.
 */
package com.app.mlounge.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;

public final class StreamHandlerAdapter implements Function8 {
    public final Function7 handler;

    public StreamHandlerAdapter(final Function7 handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4, final Object p5, final Object p6, final Object p7, final Object p8) {
        final String first = (String)p1;
        final String second = (String)p2;
        final Map map = (Map)p3;
        final String format = (String)p4;
        final Integer firstNumber = (Integer)p5;
        firstNumber.getClass();
        // Checked for null but not passed on to the handler.
        final String third = (String)p6;
        final Integer secondNumber = (Integer)p7;
        secondNumber.getClass();
        final Integer thirdNumber = (Integer)p8;
        first.getClass();
        second.getClass();
        third.getClass();
        this.handler.invoke(first, second, map, format, firstNumber, secondNumber, thirdNumber);
        return Unit.INSTANCE;
    }
}
