/*
 * Immutable pair of a server address and a display name, with value equality and hashing over both
 * fields; getId exposes the address and toString labels it sr.
 */
package com.app.mlounge.data.providers;

public final class Server {
    public final String address;
    public final String name;

    public Server(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** The address is the server id the player API takes as sr. */
    public final String getId() {
        return this.address;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Server)) {
                return false;
            }
            Server server = (Server) obj;
            if (!this.address.equals(server.address) || !this.name.equals(server.name)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * address hash + name hash; both fields must be non-null or this and
        // equals throw.
        return this.name.hashCode() + (this.address.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Server(sr=" + this.address + ", name=" + this.name + ")";
    }
}
