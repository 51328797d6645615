package com.dorlebex.sdk.api.general.utils;

/**
 * How long a cookie lives: for the app, for the session, or for one widget.
 */
public enum StorageLife {
    APP,
    SESSION,
    WIDGET
}
