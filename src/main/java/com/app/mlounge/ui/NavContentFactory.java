package com.app.mlounge.ui;

import android.os.BaseBundle;

import androidx.compose.runtime.f;
import androidx.compose.runtime.m;
import androidx.compose.runtime.r;
import androidx.navigation.y;

import com.app.mlounge.ui.screens.adult.AdultScreenKt;
import com.app.mlounge.ui.screens.anime.AnimeScreenKt;
import com.app.mlounge.ui.screens.games.GamesScreenKt;
import com.app.mlounge.ui.screens.movies.MoviesScreenKt;
import com.app.mlounge.ui.screens.person.PersonScreenKt;
import com.app.mlounge.ui.screens.player.PlayerScreenKt;
import com.app.mlounge.ui.screens.tvshows.TvShowsScreenKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.a0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Renders one navigation destination per instance, chosen by kind: 0 anime, 1 adult, 2 movies, 3
 * player, 4 person, 5 TV shows, 6 games list, 7 game detail. Any other value takes a separate path
 * that reads the four arguments as player data.
 */
public final class NavContentFactory implements Function4 {

    // selects which destination this instance renders
    public final int kind;
    public final y entry;

    /**
     * The controller is kept as entry and passed to every callback built below, so all of them act
     * on the same controller.
     */
    public NavContentFactory(y controller, int i) {
        kind = i;
        this.entry = controller;
    }

    private final Object invoke$lambda$0(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // A new callback is built only when this check reports a change or the slot read next
        // holds the m.a marker. Otherwise the stored callback is reused, so the screen gets the
        // same instance across recompositions.
        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            // The number picks which navigation action the callback performs. Each screen passes
            // its own value, so copying this block needs the right number changed too.
            callback = new NavigationCallback(entry, 14);
            // Stores the new callback so the next pass finds it in place of m.a. Without this, a
            // callback would be built on every pass.
            composer.l0(callback);
        }

        AnimeScreenKt.AnimeScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$1(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            callback = new NavigationCallback(entry, 8);
            composer.l0(callback);
        }

        AdultScreenKt.AdultScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$2(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            callback = new NavigationCallback(entry, 16);
            composer.l0(callback);
        }

        MoviesScreenKt.MoviesScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$3(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // Every argument below is read through its own arguments.a() call and null-checked each
        // time. A missing bundle gives the defaults: empty strings and zero ids.
        androidx.navigation.internal.c arguments = navEntry.C;

        String url;
        String title;
        Map<String, String> headerMap = null;
        String streamType;
        int tmdbId;
        int season;
        int episode;

        BaseBundle urlArgs = arguments.a();
        // A missing bundle and a missing "url" key both give "", so the player always gets a
        // non-null url.
        if (urlArgs == null || (url = urlArgs.getString("url")) == null) {
            url = "";
        }

        BaseBundle titleArgs = arguments.a();
        if (titleArgs == null || (title = titleArgs.getString("title")) == null) {
            title = "";
        }

        BaseBundle headerArgs = arguments.a();
        // A missing "headers" value is treated the same as an empty one and leads to a null
        // headerMap, not an empty map.
        String headers = headerArgs != null ? headerArgs.getString("headers") : null;
        if (headers == null) {
            headers = "";
        }

        // headers arrive as "name=value" lines
        if (!kotlin.text.k.h0(headers)) {
            // Each line is one header. For example, "A=1\nB=x=y" gives two entries.
            List<String> lines = kotlin.text.k.q0(headers, new String[]{"\n"}, 6);
            // The map is sized from the line count but is never smaller than 16.
            int capacity = a0.D(kotlin.collections.p.K(lines, 10));
            Map<String, String> linkedHashMap = new LinkedHashMap<String, String>(capacity < 16 ? 16 : capacity);

            for (String line : lines) {
                // The split stops at the first "=", so "B=x=y" maps B to "x=y". Values may contain
                // "=" but names may not.
                List<String> parts = kotlin.text.k.q0(line, new String[]{"="}, 2);
                String name = parts.get(0);

                // A line with no "=" gives an empty value, not a failure. A blank line adds the
                // key "". A repeated name keeps the later value, and LinkedHashMap keeps
                // first-seen order.
                String value = (String) kotlin.collections.o.W(1, parts);
                if (value == null) {
                    value = "";
                }

                linkedHashMap.put(name, value);
            }
            headerMap = linkedHashMap;
        }

        BaseBundle streamArgs = arguments.a();
        if (streamArgs != null) {
            String storedType = streamArgs.getString("streamType");
            if (storedType != null) {
                streamType = storedType;
            } else {
                streamType = "";
            }
        } else {
            streamType = "";
        }

        BaseBundle tmdbArgs = arguments.a();
        if (tmdbArgs != null) {
            // getInt returns 0 for an absent key, so a missing tmdbId, season or episode reads the
            // same as an explicit 0.
            tmdbId = tmdbArgs.getInt("tmdbId");
        } else {
            tmdbId = 0;
        }

        BaseBundle seasonArgs = arguments.a();
        if (seasonArgs != null) {
            season = seasonArgs.getInt("season");
        } else {
            season = 0;
        }

        BaseBundle episodeArgs = arguments.a();
        if (episodeArgs != null) {
            episode = episodeArgs.getInt("episode");
        } else {
            episode = 0;
        }

        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            // The player takes a no-argument callback (kotlin.jvm.functions.a), not a Function1
            // like the list screens.
            callback = new androidx.navigation.k(entry, 2);
            composer.l0(callback);
        }

        PlayerScreenKt.PlayerScreen(
            url,
            title,
            headerMap,
            streamType,
            tmdbId,
            season,
            episode,
            (kotlin.jvm.functions.a) callback,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$4(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // Without an argument bundle nothing is rendered at all. There is no fallback screen for a
        // person.
        BaseBundle personArgs = navEntry.C.a();
        if (personArgs != null) {
            int personId = personArgs.getInt("personId");
            // Three callbacks are cached in turn. Each check and slot read is paired with its own
            // store, so the three must stay in this order from one pass to the next.
            boolean changedForAction = composer.h(entry);
            Object cachedAction = composer.Q();

            f empty = m.a;
            if (changedForAction || cachedAction == empty) {
                cachedAction = new androidx.navigation.k(entry, 9);
                composer.l0(cachedAction);
            }

            kotlin.jvm.functions.a action = (kotlin.jvm.functions.a) cachedAction;
            boolean changedForHandler = composer.h(entry);
            Object cachedHandler = composer.Q();

            if (changedForHandler || cachedHandler == empty) {
                cachedHandler = new NavigationCallback(entry, 21);
                composer.l0(cachedHandler);
            }

            Function1 handler = (Function1) cachedHandler;
            boolean changedForOtherHandler = composer.h(entry);
            Object cachedOtherHandler = composer.Q();

            if (changedForOtherHandler || cachedOtherHandler == empty) {
                cachedOtherHandler = new NavigationCallback(entry, 22);
                composer.l0(cachedOtherHandler);
            }

            PersonScreenKt.PersonScreen(
                personId,
                action,
                handler,
                (Function1) cachedOtherHandler,
                null,
                    composer,
                    0
            );
        }
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$5(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            callback = new NavigationCallback(entry, 15);
            composer.l0(callback);
        }

        TvShowsScreenKt.TvShowsScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$6(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.h(entry);
        Object callback = composer.Q();

        if (controllerChanged || callback == m.a) {
            callback = new GameDetailNavigator(entry, 0);
            composer.l0(callback);
        }

        GamesScreenKt.GamesScreen(
            (Function2) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$7(androidx.compose.animation.p scope, androidx.navigation.i navEntry, r composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        androidx.navigation.internal.c arguments = navEntry.C;
        String platform;

        BaseBundle platformArgs = arguments.a();
        if (platformArgs == null || (platform = platformArgs.getString("platform")) == null) {
            // A missing platform falls back to "snes". A missing gameSlug, handled below, renders
            // nothing instead.
            platform = "snes";
        }

        BaseBundle slugArgs = arguments.a();
        if (slugArgs != null) {
            String gameSlug = slugArgs.getString("gameSlug");
            if (gameSlug != null) {
                boolean controllerChanged = composer.h(entry);
                Object callback = composer.Q();

                if (controllerChanged || callback == m.a) {
                    callback = new androidx.navigation.k(entry, 8);
                    composer.l0(callback);
                }

                GamesScreenKt.GameDetailScreen(
                    gameSlug,
                    platform,
                    (kotlin.jvm.functions.a) callback,
                        null,
                        composer,
                        0
                );
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        int i = kind;
        switch (i) {
            case 0: {
                return invoke$lambda$0((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 1: {
                return invoke$lambda$1((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 2: {
                return invoke$lambda$2((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 3: {
                return invoke$lambda$3((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 4: {
                return invoke$lambda$4((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 5: {
                return invoke$lambda$5((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 6: {
                return invoke$lambda$6((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            case 7: {
                return invoke$lambda$7((androidx.compose.animation.p) p1, (androidx.navigation.i) p2, (r) p3, ((Number) p4).intValue());
            }
            default: {
                // Any kind above 7 reads the four arguments as url, title, headers and stream
                // type, with the three numbers fixed at 0. The casts fail if a caller passes
                // composable-scope arguments with such a kind.
                AppNavigationKt.PlayerDestination(
                    entry,
                    (String) p1,
                    (String) p2,
                    (Map) p3,
                    (String) p4,
                    0,
                    0,
                    0
                );
                return Unit.INSTANCE;
            }
        }
    }
}
