package com.app.mlounge.ui.navigation

import android.net.Uri

/**
 * The sources screen for one title: it gathers the playable links and then plays or downloads
 * the chosen one ([mode] "play" or "download"). The title is URL-encoded because it may hold "/".
 */
object PlayerRoute {
    /**
     * The placeholder names here must match what createRoute fills and what the destination reads.
     */
    const val route = "sources/{type}/{id}/{title}?season={season}&episode={episode}&mode={mode}"

    /**
     * For example, createRoute("tv", "42", "A/B", 2, 5) gives
     * "sources/tv/42/A%2FB?season=2&episode=5&mode=play". A movie keeps season and episode at 0.
     */
    fun createRoute(type: String, id: String, title: String, season: Int = 0, episode: Int = 0, mode: String = "play"): String =
        "sources/$type/$id/${Uri.encode(title)}?season=$season&episode=$episode&mode=$mode"

    /** The Java form of [createRoute] with defaults: mask bit 8 = season, 16 = episode, 32 = mode left out. */
    @JvmStatic
    fun createRouteWithDefaults(route: PlayerRoute, type: String, id: String, title: String, season: Int, episode: Int, mask: Int): String =
        route.createRoute(type, id, title, if (mask and 8 != 0) 0 else season, if (mask and 16 != 0) 0 else episode)

    /** The same route with the numbers before the title, as the download list calls it. */
    @JvmStatic
    fun createRoute(type: String, id: String, season: Int, episode: Int, title: String, mode: String): String =
        createRoute(type, id, title, season, episode, mode)
}

object MovieDetailRoute {
    const val route = "movie_detail/{movieId}"
    fun createRoute(movieId: Int): String = "movie_detail/$movieId"
}

object TvDetailRoute {
    const val route = "tv_detail/{tvId}"
    fun createRoute(tvId: Int): String = "tv_detail/$tvId"
}

object PersonRoute {
    const val route = "person/{personId}"
    fun createRoute(personId: Int): String = "person/$personId"
}

/**
 * The id goes into the path as it is, so it must hold no "/" or "?" or it will not match [route].
 */
object AnimeDetailRoute {
    const val route = "anime_detail/{animeId}"
    fun createRoute(animeId: String): String = "anime_detail/$animeId"
}

object AdultDetailRoute {
    const val route = "adult_detail/{videoId}"
    fun createRoute(videoId: String): String = "adult_detail/$videoId"
}

/**
 * Both parts go in unencoded, so neither may hold "/" or "?".
 */
object GameDetailRoute {
    const val route = "game_detail/{platform}/{gameSlug}"
    fun createRoute(platform: String, gameSlug: String): String = "game_detail/$platform/$gameSlug"
}

/** The app's sections. START is the movies section, the graph's start destination. */
enum class Screen(@JvmField val route: String) {
    /**
     * These strings are what NavItem entries carry, so renaming a route changes the nav bar's item
     * too.
     */
    START("movies"),
    TV_SHOWS("tv_shows"),
    LIVE_TV("live_tv"),
    ANIME("anime"),
    GAMES("games"),
    WATCHLIST("watchlist"),
    DOWNLOADS("downloads"),
    HISTORY("history"),
    SERVICES("services"),
    ADULT("adult"),
    SETTINGS("settings")
}

/** One entry of the navigation bar. */
data class NavItem(@JvmField val route: String, @JvmField val label: String) {
    /**
     * The order of allItems is the default order, and its first entry, START, is what
     * NavRoutes.startItem takes.
     */
    companion object {
        /** Every section in its default order; the user may reorder and hide them in settings. */
        @JvmField
        val allItems: List<NavItem> = listOf(
            NavItem(Screen.START.route, "Movies"),
            NavItem(Screen.TV_SHOWS.route, "TV Shows"),
            NavItem(Screen.LIVE_TV.route, "Live TV"),
            NavItem(Screen.ANIME.route, "Anime"),
            NavItem(Screen.GAMES.route, "Games"),
            NavItem(Screen.WATCHLIST.route, "Watchlist"),
            NavItem(Screen.DOWNLOADS.route, "Downloads"),
            NavItem(Screen.HISTORY.route, "History"),
            NavItem(Screen.SERVICES.route, "Services"),
            NavItem(Screen.ADULT.route, "Adult"),
            NavItem(Screen.SETTINGS.route, "Settings")
        )
    }
}

object NavRoutes {
    /** The item shown at launch before the saved first page, if any, replaces it. */
    val startItem: NavItem = NavItem.allItems.first()
}
