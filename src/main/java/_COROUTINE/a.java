package _COROUTINE;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloudDownloadKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Outlined helpers: a packed text size, the debrid-source icon and the cached favorite icon.
 */
public final class a {

    // the favorite icon, built once by its first user
    public static ImageVector b_2;

    // value in the given unit, for example R(16f, 4294967296L) is 16.sp
    public static long R(float value, long unitType) {
        return TextUnitKt.pack(unitType, value);
    }

    // icon of the debrid (torrent) source rows
    public static ImageVector K() {
        return CloudDownloadKt.getCloudDownload(Icons.Filled.INSTANCE);
    }
}
