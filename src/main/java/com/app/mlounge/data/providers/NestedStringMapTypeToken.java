/*
 * Captures Map<String, Map<String, String>> as a TypeToken so Gson can read nested string maps.
 */
package com.app.mlounge.data.providers;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class NestedStringMapTypeToken extends TypeToken<Map<String, ? extends Map<String, ? extends String>>> {
}
