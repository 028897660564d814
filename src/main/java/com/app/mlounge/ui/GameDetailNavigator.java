/*
 * Builds a route "game_detail/{first}/{second}" from two non-null strings and passes it with the
 * stored NavController to y.a. Both branches run identical code, so kind does not change the
 * result.
 */
package com.app.mlounge.ui;

import androidx.navigation.NavController;
import androidx.navigation.y;

import com.app.mlounge.ui.navigation.GameDetailRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GameDetailNavigator implements Function2 {
    public final int kind;
    public final NavController navController;

    public GameDetailNavigator(final NavController navController, final int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (this.kind) {
            case 0: {
                final String first = (String)p1;
                final String second = (String)p2;
                // Null strings throw NullPointerException before the route is built.
                first.getClass();
                second.getClass();
                GameDetailRoute.INSTANCE.getClass();
                // For example, "12" and "abc" give "game_detail/12/abc". The parts are joined
                // unescaped, so a slash inside either part shows up as an extra slash in the
                // route.
                final String route = "game_detail/" + first + "/" + second;
                y.a(this.navController, route);
                break;
            }
            default: {
                final String first = (String)p1;
                final String second = (String)p2;
                first.getClass();
                second.getClass();
                GameDetailRoute.INSTANCE.getClass();
                final String route = "game_detail/" + first + "/" + second;
                y.a(this.navController, route);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
