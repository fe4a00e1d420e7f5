package com.ralnoro.graphics.silk.util;

/**
 * Set of utility methods used by various objects for manipulating property values.
*/
public class PropertyUtils extends com.ralnoro.graphics.util.PropertyUtils {
}
