/*
 * Passes a switch's new on/off value to the view model for the single stream source named when the
 * callback was built.
 */
package com.app.mlounge.ui.screens.settings;

import com.app.mlounge.ui.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Selector 12: switches one stream source on or off.
 */
public final class SourceToggleCallback implements Function1 {
    public final int selector;
    public final SettingsViewModel viewModel;
    public final String source;

    public SourceToggleCallback(int selector, SettingsViewModel viewModel, String source) {
        this.selector = selector;
        this.viewModel = viewModel;
        this.source = source;
    }

    @Override
    public final Object invoke(Object p1) {
        // The value arrives as Object and is unboxed to the Boolean that setSourceEnabled takes.
        this.viewModel.setSourceEnabled(this.source, (Boolean) p1);
        return Unit.INSTANCE;
    }
}
