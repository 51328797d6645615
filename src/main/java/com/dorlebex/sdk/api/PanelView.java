package com.dorlebex.sdk.api;

/**
 * The panel widget's name: the config table key its properties are saved under, and its log tag.
 */
public class PanelView {
    public static final String TAG = PanelView.class.getSimpleName();
}
