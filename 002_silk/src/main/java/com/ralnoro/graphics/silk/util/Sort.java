package com.ralnoro.graphics.silk.util;

/**
 * Makes com.ralnoro.graphics.util.Sort available in this package without adding anything.
 */
public class Sort extends com.ralnoro.graphics.util.Sort {
}
