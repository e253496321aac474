/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.torbezo.accessorybox.client;

public class PotionHudOffsetHandler {
}
