/*
 * Captures the generic type List<Map<String, ?>> so Gson can read a JSON array of objects into it.
 */
package com.app.mlounge.data.providers;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class MapListTypeToken extends TypeToken<List<? extends Map<String, ? extends Object>>> {
}
