/*
 * Maps one id to a detail route string and passes it with the stored NavController to y.a, with
 * kind choosing the route family. Kinds 0, 4, 10, 16, 17 and 21 use MovieDetailRoute. Kinds 2, 5,
 * 11, 15 and 18, and every kind outside 0 to 21, use TvDetailRoute. Kinds 1 and 3 build
 * "person/{id}", kinds 6, 9, 12, 14 and 19 build "anime_detail/{id}", and kinds 7, 8, 13 and 20
 * build "adult_detail/{id}". The caller must supply an Integer for the movie, TV and person kinds
 * and a String for the anime and adult kinds.
 */
package com.app.mlounge.ui;

import androidx.navigation.NavController;
import androidx.navigation.y;

import com.app.mlounge.ui.navigation.AdultDetailRoute;
import com.app.mlounge.ui.navigation.AnimeDetailRoute;
import com.app.mlounge.ui.navigation.MovieDetailRoute;
import com.app.mlounge.ui.navigation.PersonRoute;
import com.app.mlounge.ui.navigation.TvDetailRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavigationCallback implements Function1 {
    // Selects which detail route the given id opens.
    public final int kind;
    public final NavController navController;

    public NavigationCallback(final NavController navController, final int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (this.kind) {
            case 0: {
                // The unboxing cast throws NullPointerException for a null id and
                // ClassCastException for a non-Integer, such as a String given to a numeric kind.
                final int id = (int)p1;
                // Unlike the person, anime and adult cases, the route text comes from
                // MovieDetailRoute.createRoute, so its format is set there.
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 1: {
                final int id = (int)p1;
                PersonRoute.INSTANCE.getClass();
                // For example, id 42 gives "person/42". Any int, including a negative one, is
                // appended as its decimal text.
                final String route = "person/" + id;
                y.a(this.navController, route);
                break;
            }
            case 2: {
                final int id = (int)p1;
                // The id is handled as in kind 0, and only the route builder differs.
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 3: {
                final int id = (int)p1;
                PersonRoute.INSTANCE.getClass();
                final String route = "person/" + id;
                y.a(this.navController, route);
                break;
            }
            case 4: {
                final int id = (int)p1;
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 5: {
                final int id = (int)p1;
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 6: {
                final String id = (String)p1;
                // A null String id throws NullPointerException here before any route is built.
                id.getClass();
                AnimeDetailRoute.INSTANCE.getClass();
                // For example, "abc" gives "anime_detail/abc". The id is appended as is, with no
                // encoding.
                final String route = "anime_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 7: {
                final String id = (String)p1;
                id.getClass();
                AdultDetailRoute.INSTANCE.getClass();
                // For example, "x9" gives "adult_detail/x9". As with anime ids, characters such as
                // a slash are copied into the route unchanged.
                final String route = "adult_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 8: {
                final String id = (String)p1;
                id.getClass();
                AdultDetailRoute.INSTANCE.getClass();
                final String route = "adult_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 9: {
                final String id = (String)p1;
                id.getClass();
                AnimeDetailRoute.INSTANCE.getClass();
                final String route = "anime_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 10: {
                // Kinds 10, 16, 17 and 21 repeat kind 0's movie route exactly.
                final int id = (int)p1;
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 11: {
                final int id = (int)p1;
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 12: {
                final String id = (String)p1;
                id.getClass();
                AnimeDetailRoute.INSTANCE.getClass();
                final String route = "anime_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 13: {
                final String id = (String)p1;
                id.getClass();
                AdultDetailRoute.INSTANCE.getClass();
                final String route = "adult_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 14: {
                final String id = (String)p1;
                id.getClass();
                AnimeDetailRoute.INSTANCE.getClass();
                final String route = "anime_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 15: {
                // Kinds 15 and 18 repeat the TV route of kinds 2, 5 and 11.
                final int id = (int)p1;
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 16: {
                final int id = (int)p1;
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 17: {
                final int id = (int)p1;
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 18: {
                final int id = (int)p1;
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            case 19: {
                final String id = (String)p1;
                id.getClass();
                AnimeDetailRoute.INSTANCE.getClass();
                final String route = "anime_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 20: {
                final String id = (String)p1;
                id.getClass();
                AdultDetailRoute.INSTANCE.getClass();
                final String route = "adult_detail/".concat(id);
                y.a(this.navController, route);
                break;
            }
            case 21: {
                final int id = (int)p1;
                final String route = MovieDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
            // Every kind not matched above lands here. An unknown kind therefore opens the TV
            // route for an int id, and fails the cast for a String id.
            default: {
                final int id = (int)p1;
                final String route = TvDetailRoute.INSTANCE.createRoute(id);
                y.a(this.navController, route);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
