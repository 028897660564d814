package com.app.mlounge.ui;

import androidx.navigation.NavController;
import androidx.navigation.y;

import com.app.mlounge.ui.navigation.PlayerRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class RouteWithArgsBuilder implements Function3 {
    public final int kind;
    public final NavController navController;

    public RouteWithArgsBuilder(final NavController navController, final int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        // The last argument is a bit mask of the trailing parameters left at their defaults.
        switch (this.kind) {
            case 0: {
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                // A null string throws NullPointerException here, before the route is built.
                first.getClass();
                second.getClass();
                third.getClass();
                // Kind 0, kind 2 and the default branch pass identical arguments, so they give the
                // same route for the same three strings.
                final String route = PlayerRoute.createRouteWithDefaults(PlayerRoute.INSTANCE, first, second, third, 0, 0, 56);
                y.a(this.navController, route);
                break;
            }
            case 1: {
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                first.getClass();
                second.getClass();
                third.getClass();
                // This is the only kind that leaves bit 32 clear in the mask.
                final String route = PlayerRoute.createRouteWithDefaults(PlayerRoute.INSTANCE, first, second, third, 0, 0, 24);
                y.a(this.navController, route);
                break;
            }
            case 2: {
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                first.getClass();
                second.getClass();
                third.getClass();
                final String route = PlayerRoute.createRouteWithDefaults(PlayerRoute.INSTANCE, first, second, third, 0, 0, 56);
                y.a(this.navController, route);
                break;
            }
            default: {
                final String first = (String)p1;
                final String second = (String)p2;
                final String third = (String)p3;
                first.getClass();
                second.getClass();
                third.getClass();
                final String route = PlayerRoute.createRouteWithDefaults(PlayerRoute.INSTANCE, first, second, third, 0, 0, 56);
                y.a(this.navController, route);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
