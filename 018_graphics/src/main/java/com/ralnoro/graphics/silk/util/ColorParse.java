package com.ralnoro.graphics.silk.util;

/**
 * Makes com.ralnoro.graphics.util.ColorParse available in this package without adding anything.
 */
public class ColorParse extends com.ralnoro.graphics.util.ColorParse {

}
