/*
 * Packs thirty single-argument functions behind one Function1, selected by the kind fixed at
 * construction. invoke casts its argument to the type that kind expects and calls the matching
 * helper. The helpers fall into groups: navigation argument types and defaults, navigation
 * options, string or id keys derived from data models, full-line grid spans, a keyboard action
 * with no effect, and filtering and mapping Files. Passing an argument of the wrong type for the
 * kind throws ClassCastException.
 */
package com.app.mlounge.ui;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.NavType;

import com.app.mlounge.data.remote.model.EpornerVideo;
import com.app.mlounge.data.remote.model.Game;
import com.app.mlounge.data.remote.model.HiAnimeItem;
import com.app.mlounge.data.remote.model.IptvChannel;
import com.app.mlounge.data.remote.model.TmdbCastMember;
import com.app.mlounge.data.remote.model.TmdbGenre;
import com.app.mlounge.data.remote.model.TmdbMovie;
import com.app.mlounge.data.remote.model.TmdbMultiResult;
import com.app.mlounge.data.remote.model.TmdbTvShow;
import com.app.mlounge.ui.navigation.Screen;

import java.io.File;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavBuilderMapper implements Function1 {

    // selects which mapping this instance performs
    public final int kind;

    public NavBuilderMapper(int i) {
        kind = i;
    }

    /**
     * Declares an Int argument that defaults to 0, so a route that omits it still resolves and the
     * destination reads 0. Kind 1 does the same.
     */
    private final Object invoke$lambda$0(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.IntType;
        builder.setType(transition);
        builder.setDefaultValue(0);
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$1(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.IntType;
        builder.setType(transition);
        builder.setDefaultValue(0);
        return Unit.INSTANCE;
    }

    /**
     * Falls back to the item's hashCode when it has no id, so the result is never null. The result
     * can therefore be either the id's own type or an Integer. Kind 11 is identical.
     */
    private final Object invoke$lambda$10(HiAnimeItem hiAnimeItem) {
        hiAnimeItem.getClass();
        return hiAnimeItem.getId() != null ? hiAnimeItem.getId() : Integer.valueOf(hiAnimeItem.hashCode());
    }

    private final Object invoke$lambda$11(HiAnimeItem hiAnimeItem) {
        hiAnimeItem.getClass();
        return hiAnimeItem.getId() != null ? hiAnimeItem.getId() : Integer.valueOf(hiAnimeItem.hashCode());
    }

    private final Object invoke$lambda$12(com.app.mlounge.data.local.entity.FavoriteEntity favorite) {
        favorite.getClass();
        return favorite.id;
    }

    private final Object invoke$lambda$13(com.app.mlounge.data.local.entity.HistoryEntity history) {
        history.getClass();
        return history.id;
    }

    private final Object invoke$lambda$14(TmdbCastMember tmdbCastMember) {
        tmdbCastMember.getClass();
        return tmdbCastMember.getId();
    }

    private final Object invoke$lambda$15(TmdbMovie tmdbMovie) {
        tmdbMovie.getClass();
        return tmdbMovie.getId();
    }

    private final Object invoke$lambda$16(TmdbGenre tmdbGenre) {
        tmdbGenre.getClass();
        return tmdbGenre.getName();
    }

    /**
     * Makes the item occupy the full line of the grid. Kind 27 does the same.
     */
    private final Object invoke$lambda$17(androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope scope) {
        scope.getClass();
        Object span = GridSpansKt.fullLineSpan(scope);
        return span;
    }

    /**
     * The prefix keeps results of different media types apart when they share an id. For example,
     * id 7 gives "mov_7" here and "tv_7" under kind 19.
     */
    private final Object invoke$lambda$18(TmdbMultiResult tmdbMultiResult) {
        tmdbMultiResult.getClass();
        return "mov_" + tmdbMultiResult.getId();
    }

    private final Object invoke$lambda$19(TmdbMultiResult tmdbMultiResult) {
        tmdbMultiResult.getClass();
        return "tv_" + tmdbMultiResult.getId();
    }

    /**
     * Declares a String argument that defaults to "play" when the route omits it.
     */
    private final Object invoke$lambda$2(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.StringType;
        builder.setType(transition);
        builder.setDefaultValue("play");
        return Unit.INSTANCE;
    }

    /**
     * A keyboard action handler with no effect beyond the null check.
     */
    private final Object invoke$lambda$20(KeyboardActionScope scope) {
        scope.getClass();
        return Unit.INSTANCE;
    }

    /**
     * For example, movie 42 gives "movie_42" and TV show 42 gives "tv_42" under kind 22, so the
     * two stay distinct. The id is joined as text, so a null id would give "movie_null".
     */
    private final Object invoke$lambda$21(TmdbMovie tmdbMovie) {
        tmdbMovie.getClass();
        return "movie_" + tmdbMovie.getId();
    }

    private final Object invoke$lambda$22(TmdbTvShow tmdbTvShow) {
        tmdbTvShow.getClass();
        return "tv_" + tmdbTvShow.getId();
    }

    /**
     * Unlike kinds 10 and 11, there is no hashCode fallback, so an item with a null id yields
     * "anime_null".
     */
    private final Object invoke$lambda$23(HiAnimeItem hiAnimeItem) {
        hiAnimeItem.getClass();
        return "anime_" + hiAnimeItem.getId();
    }

    /**
     * Games are keyed by their slug text rather than by a numeric id.
     */
    private final Object invoke$lambda$24(Game game) {
        game.getClass();
        return "game_" + game.getSlug();
    }

    /**
     * Combines name and provider so the same channel name from two providers stays distinct. For
     * example, name "News" with provider "A" gives "ch_News_A".
     */
    private final Object invoke$lambda$25(IptvChannel iptvChannel) {
        iptvChannel.getClass();
        return "ch_" + iptvChannel.getName() + "_" + iptvChannel.getProvider();
    }

    private final Object invoke$lambda$26(EpornerVideo epornerVideo) {
        epornerVideo.getClass();
        return "adult_" + epornerVideo.getId();
    }

    private final Object invoke$lambda$27(androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope scope) {
        scope.getClass();
        Object span = GridSpansKt.fullLineSpan(scope);
        return span;
    }

    /**
     * A predicate that is true only for regular files, so directories give false. Kind 29 maps a
     * File to its absolute path.
     */
    private final Object invoke$lambda$28(File file) {
        file.getClass();
        return Boolean.valueOf(file.isFile());
    }

    private final Object invoke$lambda$29(File file) {
        file.getClass();
        // getAbsolutePath resolves a relative path against the current working directory, and the
        // following getClass throws if it returned null.
        String absolutePath = file.getAbsolutePath();
        absolutePath.getClass();
        return absolutePath;
    }

    /**
     * Declares an Int argument with no default, unlike kinds 0 and 1, so the route has to supply
     * it. Kind 6 is the same, and kinds 4 and 5 are the String equivalents.
     */
    private final Object invoke$lambda$3(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.IntType;
        builder.setType(transition);
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$4(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.StringType;
        builder.setType(transition);
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$5(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.StringType;
        builder.setType(transition);
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$6(androidx.navigation.NavArgumentBuilder builder) {
        builder.getClass();
        NavType transition = NavType.IntType;
        builder.setType(transition);
        return Unit.INSTANCE;
    }

    /**
     * Formats a map entry as "key=value"; for example, ("Referer", "x") gives "Referer=x". This
     * matches the header lines the player destination splits on their first "=", so a value may
     * contain "=" but a key containing "=" would be split in the wrong place.
     */
    private final Object invoke$lambda$7(Object item) {
        Map.Entry entry = (Map.Entry) item;
        entry.getClass();
        Object key = entry.getKey();
        Object value = entry.getValue();
        return key + "=" + value;
    }

    /**
     * Pops back to the start route, including it, without saving its state, and then launches
     * single-top so the target is not stacked on a copy of itself. After this, the start
     * destination is no longer on the back stack.
     */
    private final Object invoke$lambda$8(NavOptionsBuilder options) {
        options.getClass();
        options.popUpTo(Screen.START.route, popUpTo -> {
            popUpTo.setInclusive(true);
            popUpTo.setSaveState(false);
            return Unit.INSTANCE; });
        options.setLaunchSingleTop(true);
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$9(EpornerVideo epornerVideo) {
        epornerVideo.getClass();
        return epornerVideo.getId();
    }

    @Override
    public final Object invoke(Object p1) {
        int i = kind;
        // Each case casts p1 to the type its helper expects. Kinds above 28, and negative kinds,
        // fall to the default and are treated as a File.
        switch (i) {
            case 0: {
                return invoke$lambda$0((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 1: {
                return invoke$lambda$1((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 2: {
                return invoke$lambda$2((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 3: {
                return invoke$lambda$3((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 4: {
                return invoke$lambda$4((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 5: {
                return invoke$lambda$5((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 6: {
                return invoke$lambda$6((androidx.navigation.NavArgumentBuilder) p1);
            }
            case 7: {
                // Kind 7 takes Object and casts inside the helper, so an argument that is not a
                // Map.Entry fails there rather than at this call.
                return invoke$lambda$7(p1);
            }
            case 8: {
                return invoke$lambda$8((NavOptionsBuilder) p1);
            }
            case 9: {
                return invoke$lambda$9((EpornerVideo) p1);
            }
            case 10: {
                return invoke$lambda$10((HiAnimeItem) p1);
            }
            case 11: {
                return invoke$lambda$11((HiAnimeItem) p1);
            }
            case 12: {
                return invoke$lambda$12((com.app.mlounge.data.local.entity.FavoriteEntity) p1);
            }
            case 13: {
                return invoke$lambda$13((com.app.mlounge.data.local.entity.HistoryEntity) p1);
            }
            case 14: {
                return invoke$lambda$14((TmdbCastMember) p1);
            }
            case 15: {
                return invoke$lambda$15((TmdbMovie) p1);
            }
            case 16: {
                return invoke$lambda$16((TmdbGenre) p1);
            }
            case 17: {
                return invoke$lambda$17((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) p1);
            }
            case 18: {
                return invoke$lambda$18((TmdbMultiResult) p1);
            }
            case 19: {
                return invoke$lambda$19((TmdbMultiResult) p1);
            }
            case 20: {
                return invoke$lambda$20((KeyboardActionScope) p1);
            }
            case 21: {
                return invoke$lambda$21((TmdbMovie) p1);
            }
            case 22: {
                return invoke$lambda$22((TmdbTvShow) p1);
            }
            case 23: {
                return invoke$lambda$23((HiAnimeItem) p1);
            }
            case 24: {
                return invoke$lambda$24((Game) p1);
            }
            case 25: {
                return invoke$lambda$25((IptvChannel) p1);
            }
            case 26: {
                return invoke$lambda$26((EpornerVideo) p1);
            }
            case 27: {
                return invoke$lambda$27((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) p1);
            }
            case 28: {
                return invoke$lambda$28((File) p1);
            }
            default: {
                return invoke$lambda$29((File) p1);
            }
        }
    }
}
