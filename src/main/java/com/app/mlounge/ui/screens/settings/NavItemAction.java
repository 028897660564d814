package com.app.mlounge.ui.screens.settings;

import com.app.mlounge.ui.navigation.NavItem;
import com.app.mlounge.ui.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One action of a navigation item row, chosen by selector: 0 hides or shows the item, 1 moves it
 * up, 2 moves it down.
 */
public final class NavItemAction implements Function0 {
    public final SettingsViewModel viewModel;
    public final NavItem item;
    public final int selector;

    public NavItemAction(SettingsViewModel viewModel, NavItem item, int selector) {
        this.viewModel = viewModel;
        this.item = item;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 or 1 moves the item down, so 2 is never checked directly.
        switch (this.selector) {
            case 0:
                this.viewModel.toggleNavItemHidden(this.item);
                break;
            case 1:
                // -1 is one place up the list, +1 one place down.
                this.viewModel.moveNavItem(this.item, -1);
                break;
            default:
                this.viewModel.moveNavItem(this.item, 1);
                break;
        }
        // The Kotlin Function0 contract expects Unit.INSTANCE as the result.
        return Unit.INSTANCE;
    }
}
