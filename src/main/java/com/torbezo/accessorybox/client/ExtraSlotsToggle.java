package com.torbezo.accessorybox.client;

/**
 * Client-side show/hide state of the extra slot panel and its slots. Shown by default.
 */
public class ExtraSlotsToggle {

    private static boolean visible = true;

    public static boolean isVisible() {
        return visible;
    }

    public static void toggle() {
        visible = !visible;
    }
}
