package com.ralnoro.graphics.sg.interfaces;

/**
 * The attributes given to the groups of a plot.
 */
public interface GroupAttrsInterface {
}
