package com.app.mlounge.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Selector 1: hands the history screen's play request (url, title, headers, stream type) on to
 * the player block unchanged.
 */
public final class BoundLambda implements Function4 {
    /**
     * Stored but never read by invoke.
     */
    public final int selector;
    public final Function4 block;

    public BoundLambda(final int selector, final Function4 block) {
        this.selector = selector;
        this.block = block;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4) {
        final String url = (String)p1;
        final String title = (String)p2;
        final Map headers = (Map)p3;
        final String streamType = (String)p4;
        // getClass() throws NullPointerException when url or title is null, before the block runs.
        // headers and streamType may be null.
        url.getClass();
        title.getClass();
        this.block.invoke(url, title, headers, streamType);
        return Unit.INSTANCE;
    }
}
