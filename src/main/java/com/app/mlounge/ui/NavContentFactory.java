/*
 * Supplies navigation destination content as one Function4, with kind picking the screen. Kinds 0,
 * 1, 2, 5 and 6 show list screens, each given one remembered callback bound to the NavController.
 * Kind 3 builds player inputs from the back-stack entry's arguments, kind 4 shows a person screen,
 * and kind 7 shows a game detail screen. Each path reads its Bundle arguments first and then
 * remembers its callbacks in a fixed slot order, which they keep until the controller instance
 * changes. The default kind instead treats its four arguments as player inputs.
 */
package com.app.mlounge.ui;

import androidx.core.bundle.Bundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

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
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class NavContentFactory implements Function4 {

    // selects which destination this instance renders
    public final int kind;
    /**
     * Every callback built here captures this controller. Each slot is checked with
     * changedInstance, so a different controller object causes new callbacks to be built.
     */
    public final NavController entry;

    public NavContentFactory(NavController controller, int i) {
        kind = i;
        this.entry = controller;
    }

    private final Object invoke$lambda$0(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        // The callback is rebuilt only on the first composition or with a new controller, so
        // AnimeScreen receives one stable instance. The adult, movies and TV-show paths follow the
        // same single-slot pattern with selectors 8, 16 and 15.
        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            callback = new NavigationCallback(entry, 14);
            composer.updateRememberedValue(callback);
        }

        AnimeScreenKt.AnimeScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$1(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            callback = new NavigationCallback(entry, 8);
            composer.updateRememberedValue(callback);
        }

        AdultScreenKt.AdultScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$2(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            callback = new NavigationCallback(entry, 16);
            composer.updateRememberedValue(callback);
        }

        MoviesScreenKt.MoviesScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$3(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // arguments can be null, and each read below then falls back to "" or 0 instead of
        // failing.
        Bundle arguments = navEntry.getArguments();

        String url;
        String title;
        // headerMap stays null unless the headers argument contains non-whitespace text, so
        // PlayerScreen receives null rather than an empty map for absent or blank headers.
        Map<String, String> headerMap = null;
        String streamType;
        int tmdbId;
        int season;
        int episode;

        Bundle urlArgs = arguments;
        // A missing Bundle and a missing key both give "", so PlayerScreen never receives a null
        // url or title.
        if (urlArgs == null || (url = urlArgs.getString("url")) == null) {
            url = "";
        }

        Bundle titleArgs = arguments;
        if (titleArgs == null || (title = titleArgs.getString("title")) == null) {
            title = "";
        }

        Bundle headerArgs = arguments;
        String headers = headerArgs != null ? headerArgs.getString("headers") : null;
        if (headers == null) {
            headers = "";
        }

        // headers arrive as "name=value" lines
        if (!kotlin.text.StringsKt.isBlank(headers)) {
            // The split on newlines has no limit, so a trailing newline leaves an empty last line
            // that becomes key "" with value "". For example, "A=1\nB" yields {A=1, B=}.
            List<String> lines = kotlin.text.StringsKt.split(headers, new String[]{"\n"}, false, 0);
            // Sizes the map for the line count with a floor of 16, so it does not rehash while
            // being filled.
            int capacity = MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(lines, 10));
            Map<String, String> linkedHashMap = new LinkedHashMap<String, String>(capacity < 16 ? 16 : capacity);

            for (String line : lines) {
                // Limit 2 splits on the first "=" only, so "a=b=c" gives name "a" and value "b=c".
                // A line with no "=" gives one element, so getOrNull returns null and the value
                // becomes "".
                List<String> parts = kotlin.text.StringsKt.split(line, new String[]{"="}, false, 2);
                String name = parts.get(0);

                String value = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 1);
                if (value == null) {
                    value = "";
                }

                // A repeated name overwrites the earlier value but keeps its first position,
                // because LinkedHashMap preserves the insertion order of keys.
                linkedHashMap.put(name, value);
            }
            headerMap = linkedHashMap;
        }

        Bundle streamArgs = arguments;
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

        Bundle tmdbArgs = arguments;
        if (tmdbArgs != null) {
            // Bundle.getInt returns 0 for a missing key, so tmdbId, season and episode are 0 both
            // when the Bundle is absent and when the route left them out.
            tmdbId = tmdbArgs.getInt("tmdbId");
        } else {
            tmdbId = 0;
        }

        Bundle seasonArgs = arguments;
        if (seasonArgs != null) {
            season = seasonArgs.getInt("season");
        } else {
            season = 0;
        }

        Bundle episodeArgs = arguments;
        if (episodeArgs != null) {
            episode = episodeArgs.getInt("episode");
        } else {
            episode = 0;
        }

        // The Bundle reads above use no composition slots, so only this one remembered slot has to
        // stay in order.
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            // The player takes a no-argument callback (kotlin.jvm.functions.Function0), not a Function1
            // like the list screens.
            callback = new PopBackAction(entry, 2);
            composer.updateRememberedValue(callback);
        }

        PlayerScreenKt.PlayerScreen(
            url,
            title,
            headerMap,
            streamType,
            tmdbId,
            season,
            episode,
            (kotlin.jvm.functions.Function0) callback,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$4(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        // Without arguments, nothing is composed and none of the three slots below is read. With
        // arguments, the back action and the handlers with selectors 21 and 22 occupy three slots
        // in that order.
        Bundle personArgs = navEntry.getArguments();
        if (personArgs != null) {
            // A missing personId key reads as 0 and is still passed to the screen.
            int personId = personArgs.getInt("personId");
            boolean changedForAction = composer.changedInstance(entry);
            Object cachedAction = composer.rememberedValue();

            Object empty = Composer.Companion.getEmpty();
            if (changedForAction || cachedAction == empty) {
                cachedAction = new PopBackAction(entry, 9);
                composer.updateRememberedValue(cachedAction);
            }

            kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) cachedAction;
            boolean changedForHandler = composer.changedInstance(entry);
            Object cachedHandler = composer.rememberedValue();

            if (changedForHandler || cachedHandler == empty) {
                cachedHandler = new NavigationCallback(entry, 21);
                composer.updateRememberedValue(cachedHandler);
            }

            Function1 handler = (Function1) cachedHandler;
            boolean changedForOtherHandler = composer.changedInstance(entry);
            Object cachedOtherHandler = composer.rememberedValue();

            if (changedForOtherHandler || cachedOtherHandler == empty) {
                cachedOtherHandler = new NavigationCallback(entry, 22);
                composer.updateRememberedValue(cachedOtherHandler);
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

    private final Object invoke$lambda$5(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            callback = new NavigationCallback(entry, 15);
            composer.updateRememberedValue(callback);
        }

        TvShowsScreenKt.TvShowsScreen(
            (Function1) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$6(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        boolean controllerChanged = composer.changedInstance(entry);
        Object callback = composer.rememberedValue();

        if (controllerChanged || callback == Composer.Companion.getEmpty()) {
            // The games list receives a two-argument callback, unlike the single-argument
            // callbacks the other list screens get.
            callback = new GameDetailNavigator(entry, 0);
            composer.updateRememberedValue(callback);
        }

        GamesScreenKt.GamesScreen(
            (Function2) callback,
            null,
                composer,
                0
        );
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$7(AnimatedContentScope scope, NavBackStackEntry navEntry, Composer composer, int changed) {
        scope.getClass();
        navEntry.getClass();
        Bundle arguments = navEntry.getArguments();
        String platform;

        Bundle platformArgs = arguments;
        // platform falls back to "snes" when either the Bundle or the key is missing, whereas a
        // missing gameSlug leaves the destination empty.
        if (platformArgs == null || (platform = platformArgs.getString("platform")) == null) {
            platform = "snes";
        }

        Bundle slugArgs = arguments;
        if (slugArgs != null) {
            String gameSlug = slugArgs.getString("gameSlug");
            if (gameSlug != null) {
                boolean controllerChanged = composer.changedInstance(entry);
                Object callback = composer.rememberedValue();

                if (controllerChanged || callback == Composer.Companion.getEmpty()) {
                    // This slot is remembered only inside the branch, so it is used only while a
                    // slug is present.
                    callback = new PopBackAction(entry, 8);
                    composer.updateRememberedValue(callback);
                }

                GamesScreenKt.GameDetailScreen(
                    gameSlug,
                    platform,
                    (kotlin.jvm.functions.Function0) callback,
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
        // For kinds 0 to 7, the casts assume the destination signature of scope, entry, composer
        // and boxed flag int.
        switch (i) {
            case 0: {
                return invoke$lambda$0((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 1: {
                return invoke$lambda$1((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 2: {
                return invoke$lambda$2((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 3: {
                return invoke$lambda$3((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 4: {
                return invoke$lambda$4((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 5: {
                return invoke$lambda$5((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 6: {
                return invoke$lambda$6((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            case 7: {
                return invoke$lambda$7((AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Number) p4).intValue());
            }
            default: {
                // Any kind outside 0 to 7 reads its four arguments as two Strings, a Map and a
                // String, so it must be invoked with those or the casts throw ClassCastException.
                // The three trailing ints are fixed at 0.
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
