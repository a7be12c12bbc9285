package com.zenrerio.stickerpacks.Interfaces;

/**
 * Registered by a screen with its host activity; declares no methods.
 */
public interface MainCallback {
}
