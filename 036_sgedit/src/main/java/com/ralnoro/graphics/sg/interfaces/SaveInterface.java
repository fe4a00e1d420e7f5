package com.ralnoro.graphics.sg.interfaces;

/**
 * An element that saves its changes back into its definition.
 */
public interface SaveInterface {
}
