/*
 * Stages of a search: running, finished, or ended in failure.
 */
package com.app.mlounge.ui.viewmodel;

public enum SearchState {
    SEARCHING,
    DONE,
    FAILED
}
