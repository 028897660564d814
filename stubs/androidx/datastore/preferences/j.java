// Stand-in for DataStore's SharedPreferencesMigration marker (MIGRATE_ALL_KEYS) that i.kt's shouldMigrate reads.
package androidx.datastore.preferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the Android DataStore's SharedPreferencesMigration marker "migrate every key" (compared by identity). */
public final class j {
    public static final Set<String> a = Collections.unmodifiableSet(new LinkedHashSet<String>());
}
