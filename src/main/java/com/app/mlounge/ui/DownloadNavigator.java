/*
 * Turns a five-argument call into one of three actions chosen by kind. Kinds 0 and 1 cast the
 * target to a NavController, build a player route from three non-null strings and two ints, and
 * pass it to y.a. Any other kind casts the target to a seven-argument handler and forwards the
 * values with "mp4" in its fourth slot. A target of the wrong type for its kind throws
 * ClassCastException.
 */
package com.app.mlounge.ui;

import androidx.navigation.NavController;
import androidx.navigation.y;

import com.app.mlounge.ui.navigation.PlayerRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function7;

public final class DownloadNavigator implements Function5 {
    public final int kind;
    public final Object target;

    public DownloadNavigator(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4, final Object p5) {
        switch (this.kind) {
            case 0: {
                final NavController navController = (NavController)this.target;
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                // These are unboxing casts, so a null or non-Integer p4 or p5 throws before any
                // route is built.
                final int firstNumber = (int)p4;
                final int secondNumber = (int)p5;
                first.getClass();
                second.getClass();
                third.getClass();
                final PlayerRoute playerRoute = PlayerRoute.INSTANCE;
                // 32 leaves only the last trailing parameter at its default.
                y.a(navController, PlayerRoute.createRouteWithDefaults(playerRoute, first, second, third, firstNumber, secondNumber, 32));
                break;
            }
            case 1: {
                final NavController navController = (NavController)this.target;
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                final int firstNumber = (int)p4;
                final int secondNumber = (int)p5;
                first.getClass();
                second.getClass();
                third.getClass();
                PlayerRoute.INSTANCE.getClass();
                // Unlike kind 0, the ints come before the third string here, and the literal
                // "download" is passed as the last argument.
                final String route = PlayerRoute.createRoute(first, second, firstNumber, secondNumber, third, "download");
                y.a(navController, route);
                break;
            }
            default: {
                final Function7 handler = (Function7)this.target;
                final String first = (String)p1;
                final String second = (String)p2;
                // type and secondNumber are null-checked, but thirdNumber may be null. The handler
                // always gets null in its third, map, slot.
                final Integer type = (Integer)p3;
                type.getClass();
                final Integer secondNumber = (Integer)p4;
                secondNumber.getClass();
                final Integer thirdNumber = (Integer)p5;
                first.getClass();
                second.getClass();
                handler.invoke(first, second, null, "mp4", type, secondNumber, thirdNumber);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
