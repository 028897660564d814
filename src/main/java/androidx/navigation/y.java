package androidx.navigation;

/**
 * Navigation outline: the callbacks navigate through a(controller, route), a plain navigation to the
 * route with no options.
 */
public final class y {
    /**
     * Uses the default options, without launchSingleTop, so navigating to the current route again
     * stacks another copy.
     */
    public static void a(NavController controller, String route) {
        controller.navigate(route);
    }
}
