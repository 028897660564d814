/*
 * Draws two settings sections inside a Column, chosen by variant. Variant 0 lists a fixed set of
 * stream sources as toggles, where the first state is a Set of disabled names. When the second
 * state is true, it also adds TorrentDL and Comet rows. Variant 1 orders the navigation items by a
 * saved route list (first state), appends any routes missing from it, and draws one NavItemRow per
 * item with visibility taken from a Set of hidden labels (second state), followed by a hint line.
 * Each toggle or action lambda is remembered per slot and rebuilt only when the view model or its
 * row key changes.
 */
package com.app.mlounge.ui.screens.settings;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloudDownloadKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;

import com.app.mlounge.data.providers.CollectionUtils;
import com.app.mlounge.data.providers.ProviderIcons;
import com.app.mlounge.ui.navigation.NavItem;
import com.app.mlounge.ui.theme.AppColors;
import com.app.mlounge.ui.viewmodel.SettingsViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SettingsContentLambda implements Function3 {
    /**
     * For variant 0 this is a Set of disabled source names; for variant 1 it is a List of route
     * strings in the saved order.
     */
    public final State firstState;
    /**
     * For variant 0 this is a Boolean that gates the debrid rows; for variant 1 it is a Set of
     * labels hidden from navigation.
     */
    public final State secondState;
    public final SettingsViewModel viewModel;
    public final int variant;

    /**
     * Selects variant 1, the navigation-order section. Note the argument order (firstState,
     * viewModel, secondState) differs from the variant 0 constructor below.
     */
    public SettingsContentLambda(MutableState firstState, SettingsViewModel viewModel, MutableState secondState) {
        this.variant = 1;
        this.firstState = firstState;
        this.viewModel = viewModel;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                ColumnScope scope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                scope.getClass();
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                // The list order is the display order; each name serves as the row title, as the
                // set-membership key and as an input to its callback's memo.
                Iterable sources = CollectionUtils.listOf((Object[]) new String[]{"Vixsrc", "VidSrc", "Vidrock", "Vidzee", "4KHDHub", "Kmmovies", "Moviesmod", "UHDMovies", "NoTorrent", "Nebula", "VixStreams", "VelocityStreams"});
                // The replace group wraps the loop so the composer can handle a changing number of
                // rows at this position.
                composer.startReplaceGroup(-1791469602);
                Iterator sourceIterator = sources.iterator();
                while (sourceIterator.hasNext()) {
                    String source = (String) sourceIterator.next();
                    // A name present in the set is disabled. For example, with the set {"VidSrc"},
                    // the VidSrc row reads "Disabled" and is unchecked, while all other rows read
                    // "Enabled" and are checked.
                    String status = ((Set) this.firstState.getValue()).contains(source) ? "Disabled" : "Enabled";
                    boolean enabled = ((Set) this.firstState.getValue()).contains(source) ^ true;
                    // Each loop iteration consumes the next remembered slot, so a callback is
                    // recreated only if the view model or the source name stored at that position
                    // changes.
                    boolean inputsChanged = composer.changedInstance(this.viewModel) | composer.changed(source);
                    Object onToggle = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (inputsChanged || onToggle == empty) {
                        onToggle = new SourceToggleCallback(12, this.viewModel, source);
                        composer.updateRememberedValue(onToggle);
                    }
                    // Every source row uses the same icon from ProviderIcons, with changed flags 0
                    // and default mask 32.
                    SettingsComponentsKt.SettingToggleRow(source, status, enabled, (Function1) onToggle, ProviderIcons.sourceIcon(), false, composer, 0, 32);
                }
                composer.endReplaceGroup();
                // The two branches open groups with different keys, so the composer treats showing
                // and hiding the debrid rows as distinct structures. The empty else group keeps
                // the slot layout consistent when they are hidden.
                if (((Boolean) this.secondState.getValue()).booleanValue()) {
                    composer.startReplaceGroup(299468486);
                    // Uses the same disabled-set rule as the source rows, keyed by the literal
                    // "TorrentDL".
                    String torrentStatus = ((Set) this.firstState.getValue()).contains("TorrentDL") ? "Debrid source disabled" : "Debrid source enabled";
                    boolean torrentEnabled = ((Set) this.firstState.getValue()).contains("TorrentDL") ^ true;
                    boolean viewModelChanged = composer.changedInstance(this.viewModel);
                    Object onTorrentToggle = composer.rememberedValue();
                    Object empty2 = Composer.Companion.getEmpty();
                    if (viewModelChanged || onTorrentToggle == empty2) {
                        // Callback code 8 is bound to the TorrentDL row and code 9 to the Comet
                        // row below; each is remembered in its own slot.
                        onTorrentToggle = new SettingsToggleCallback(this.viewModel, 8);
                        composer.updateRememberedValue(onTorrentToggle);
                    }
                    SettingsComponentsKt.SettingToggleRow("TorrentDL", torrentStatus, torrentEnabled, (Function1) onTorrentToggle, CloudDownloadKt.getCloudDownload(Icons.Filled.INSTANCE), false, composer, 6, 32);
                    // The Comet row repeats the TorrentDL logic against the name "Comet" and
                    // reuses the empty sentinel fetched above.
                    String cometStatus = ((Set) this.firstState.getValue()).contains("Comet") ? "Debrid source disabled" : "Debrid source enabled";
                    boolean cometEnabled = ((Set) this.firstState.getValue()).contains("Comet") ^ true;
                    boolean viewModelChanged2 = composer.changedInstance(this.viewModel);
                    Object onCometToggle = composer.rememberedValue();
                    if (viewModelChanged2 || onCometToggle == empty2) {
                        onCometToggle = new SettingsToggleCallback(this.viewModel, 9);
                        composer.updateRememberedValue(onCometToggle);
                    }
                    SettingsComponentsKt.SettingToggleRow("Comet", cometStatus, cometEnabled, (Function1) onCometToggle, CloudDownloadKt.getCloudDownload(Icons.Filled.INSTANCE), false, composer, 6, 32);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(300257467);
                    composer.endReplaceGroup();
                }
                return unit;
            default:
                ColumnScope scope2 = (ColumnScope) obj;
                Composer composer2 = (Composer) obj2;
                int changed2 = ((Number) obj3).intValue();
                scope2.getClass();
                if ((changed2 & 17) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return unit;
                }
                // Labels in this set are flagged as built-in when passed to NavItemRow; any other
                // label is passed with builtIn false.
                Set builtInSections = kotlin.collections.ArraysKt.toSet(new String[]{"Movies", "TV Shows", "Live TV", "Anime", "Games", "Watchlist", "Downloads", "History", "Services"});
                Iterable items = NavItem.allItems;
                // Collects the route of every NavItem in the order of allItems; 10 is only a
                // capacity guess used when the size is unknown.
                ArrayList routes = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator itemIterator = items.iterator();
                while (true) {
                    if (!itemIterator.hasNext()) {
                        break;
                    }
                    routes.add(((NavItem) itemIterator.next()).route);
                }
                List orderedRoutes = routes;
                // A saved order comes first; routes missing from it are appended.
                if (!((List) this.firstState.getValue()).isEmpty()) {
                    Set savedRoutes = kotlin.collections.CollectionsKt.toSet((List) this.firstState.getValue());
                    List savedOrder = (List) this.firstState.getValue();
                    ArrayList missingRoutes = new ArrayList();
                    for (Object route : routes) {
                        if (!savedRoutes.contains((String) route)) {
                            missingRoutes.add(route);
                        }
                    }
                    orderedRoutes = kotlin.collections.CollectionsKt.plus((java.util.Collection) savedOrder, (Iterable) missingRoutes);
                }
                Iterable allItems = NavItem.allItems;
                int capacity = MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allItems, 10));
                // The capacity is derived from the item count but never drops below 16.
                LinkedHashMap itemsByRoute = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                Iterator allItemsIterator = allItems.iterator();
                while (allItemsIterator.hasNext()) {
                    Object next = allItemsIterator.next();
                    // If two items share a route, the later one replaces the earlier in the map,
                    // so only the later item can be drawn.
                    itemsByRoute.put(((NavItem) next).route, next);
                }
                ArrayList orderedItems = new ArrayList();
                for (Object route : orderedRoutes) {
                    NavItem item = (NavItem) itemsByRoute.get((String) route);
                    // Saved routes that no longer match any NavItem are silently dropped here, so
                    // stale saved entries do not break the list.
                    if (item != null) {
                        orderedItems.add(item);
                    }
                }
                int size = orderedItems.size();
                composer2.startReplaceGroup(1717512028);
                Iterator orderedIterator = orderedItems.iterator();
                int index = 0;
                while (orderedIterator.hasNext()) {
                    int nextIndex = index + 1;
                    // Guards against the int index wrapping negative on an extremely long
                    // iteration; the throw never returns normally.
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    NavItem navItem = (NavItem) orderedIterator.next();
                    String route = navItem.route;
                    String label = navItem.label;
                    // A movable group keyed by route lets the composer carry each row's remembered
                    // callbacks along with it when the order changes, instead of matching rows by
                    // position.
                    composer2.startMovableGroup(1880332135, route);
                    // An item is visible unless its label appears in the hidden set.
                    boolean visible = ((Set) this.secondState.getValue()).contains(label) ^ true;
                    boolean builtIn = builtInSections.contains(label);
                    boolean isFirst = index == 0;
                    // With 3 items, index 0 is first and index 2 is last; a single item is both
                    // first and last.
                    boolean isLast = index == size - 1;
                    SettingsViewModel viewModel = this.viewModel;
                    // Three NavItemAction callbacks with codes 0, 1 and 2 are remembered in
                    // consecutive slots, and each is rebuilt when the view model instance or this
                    // NavItem changes.
                    boolean inputsChanged = composer2.changedInstance(viewModel) | composer2.changed(navItem);
                    Object firstAction = composer2.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (inputsChanged || firstAction == empty) {
                        firstAction = new NavItemAction(viewModel, navItem, 0);
                        composer2.updateRememberedValue(firstAction);
                    }
                    Function0 onFirstAction = (Function0) firstAction;
                    boolean inputsChanged2 = composer2.changedInstance(viewModel) | composer2.changed(navItem);
                    Object secondAction = composer2.rememberedValue();
                    if (inputsChanged2 || secondAction == empty) {
                        secondAction = new NavItemAction(viewModel, navItem, 1);
                        composer2.updateRememberedValue(secondAction);
                    }
                    Function0 onSecondAction = (Function0) secondAction;
                    boolean inputsChanged3 = composer2.changedInstance(viewModel) | composer2.changed(navItem);
                    Object thirdAction = composer2.rememberedValue();
                    if (inputsChanged3 || thirdAction == empty) {
                        thirdAction = new NavItemAction(viewModel, navItem, 2);
                        composer2.updateRememberedValue(thirdAction);
                    }
                    SettingsComponentsKt.NavItemRow(navItem, visible, builtIn, isFirst, isLast, onFirstAction, onSecondAction, (Function0) thirdAction, composer2, 0);
                    composer2.endMovableGroup();
                    index = nextIndex;
                }
                composer2.endReplaceGroup();
                // Reads the bodySmall style from the current material typography, so the hint
                // follows the app theme.
                TextStyle textStyle = ((Typography) composer2.consume(TypographyKt.getLocalTypography())).getBodySmall();
                // Drawn once after all rows, in the secondary text color; 54 is the changed mask
                // passed through.
                SettingsComponentsKt.HintText("\u2191 First visible item is the default page on launch", AppColors.textSecondary, textStyle, composer2, 54);
                return unit;
        }
    }

    /**
     * Selects variant 0, the source-toggle section, with the view model passed first.
     */
    public SettingsContentLambda(SettingsViewModel viewModel, MutableState firstState, MutableState secondState) {
        this.variant = 0;
        this.viewModel = viewModel;
        this.firstState = firstState;
        this.secondState = secondState;
    }
}
