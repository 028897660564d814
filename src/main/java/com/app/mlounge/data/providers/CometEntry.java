/*
 * Value pair of a ChqStream and its seeder count, compared and hashed on both fields.
 */
package com.app.mlounge.data.providers;

import com.app.mlounge.data.remote.model.ChqStream;

public final class CometEntry {
    public final ChqStream stream;
    public final int seeders;

    public CometEntry(ChqStream chqStream, int seeders) {
        this.stream = chqStream;
        this.seeders = seeders;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CometEntry)) {
                return false;
            }
            CometEntry cometEntry = (CometEntry) obj;
            // stream is dereferenced here and in hashCode, so a null stream makes both throw
            // NullPointerException.
            if (!this.stream.equals(cometEntry.stream) || this.seeders != cometEntry.seeders) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * stream hash + seeders; with a stream hash of 2 and 5 seeders the result
        // is 67.
        return Integer.hashCode(this.seeders) + (this.stream.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CometEntry(stream=" + this.stream + ", seeders=" + this.seeders + ")";
    }
}
