package _COROUTINE;

import androidx.compose.ui.unit.TextUnitKt;

/**
 * Outlined helper: a packed text size.
 */
public final class a {

    // value in the given unit, for example R(16f, 4294967296L) is 16.sp
    public static long R(float value, long unitType) {
        return TextUnitKt.pack(unitType, value);
    }
}
