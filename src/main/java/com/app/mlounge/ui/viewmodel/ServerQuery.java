/*
 * Value object keyed by server name, category and label, with equality, hashing and text form all
 * built from those three strings.
 */
package com.app.mlounge.ui.viewmodel;

public final class ServerQuery {
    public final String category;
    public final String label;
    public final String serverName;

    public ServerQuery(String serverName, String category, String label) {
        this.serverName = serverName;
        this.category = category;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerQuery)) {
            return false;
        }
        ServerQuery other = (ServerQuery) obj;
        // Fields are compared with String.equals, so a null field on this object throws
        // NullPointerException, while a null field on the other object only yields false.
        return this.serverName.equals(other.serverName) && this.category.equals(other.category) && this.label.equals(other.label);
    }

    @Override
    public int hashCode() {
        // Computes (serverName*31 + category)*31 + label with int overflow wrapping, so equal
        // queries always hash alike.
        return this.label.hashCode() + (this.category.hashCode() + this.serverName.hashCode() * 31) * 31;
    }

    @Override
    public String toString() {
        String serverName = this.serverName;
        String category = this.category;
        return "ServerQuery(serverName=" + serverName + ", category=" + category + ", label=" + this.label + ")";
    }
}
