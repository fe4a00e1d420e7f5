package com.ralnoro.graphics.silk.util;

/**
 * Makes com.ralnoro.graphics.util.StringCompare available in this package without adding anything.
 */
public class StringCompare extends com.ralnoro.graphics.util.StringCompare {
}
