package com.ralnoro.graphics.silk.util;

/**
 * Adds nothing. It exposes com.ralnoro.graphics.util.PropertyList under this package.
 */
public class PropertyList extends com.ralnoro.graphics.util.PropertyList {
}
