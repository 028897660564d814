package com.app.mlounge.data.providers;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers called from Java code.
 */
public final class CollectionUtils {

    // a read-only list of the given items, in order
    public static List listOf(Object[] items) {
        // When items is non-empty, the list is backed by the array, so later writes to items show
        // through.
        return CollectionsKt.listOf(items);
    }

    // throws ArithmeticException("Index overflow has happened.")
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
