/*
 * Turns a switch's new on/off value into one SettingsViewModel call, picked by selector.
 */
package com.app.mlounge.ui.screens.settings;

import com.app.mlounge.ui.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The on/off handler of one settings switch, chosen by selector: 8 the TorrentDL source, 9 the
 * Comet source, 10 resource sharing, 11 portrait orientation.
 */
public final class SettingsToggleCallback implements Function1 {
    public final SettingsViewModel viewModel;
    public final int selector;

    public SettingsToggleCallback(SettingsViewModel viewModel, int selector) {
        this.viewModel = viewModel;
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument is unboxed as a Boolean, so it must be the switch's value.
        boolean enabled = (Boolean) p1;
        switch (this.selector) {
            case 8:
                this.viewModel.setSourceEnabled("TorrentDL", enabled);
                break;
            case 9:
                this.viewModel.setSourceEnabled("Comet", enabled);
                break;
            case 10:
                this.viewModel.setShareResources(enabled);
                break;
            // Any selector other than 8, 9 or 10 lands here and sets portrait orientation.
            default:
                this.viewModel.setAllowPortrait(enabled);
                break;
        }
        return Unit.INSTANCE;
    }
}
