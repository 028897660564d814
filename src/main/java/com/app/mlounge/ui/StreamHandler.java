/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.app.mlounge.ui;

public interface StreamHandler {
}
