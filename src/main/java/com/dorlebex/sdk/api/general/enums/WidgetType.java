package com.dorlebex.sdk.api.general.enums;

public enum WidgetType {
    WIDGET_TYPE_FEED("feed"),
    WIDGET_TYPE_PANEL("panel");

    private final String mStringValue;

    WidgetType(String stringValue) {
        mStringValue = stringValue;
    }

    public String getStringValue() {
        return mStringValue;
    }
}
