package com.ralnoro.graphics.silk.util;

/**
 * Makes com.ralnoro.graphics.util.Search available in this package without adding anything.
 */
public class Search extends com.ralnoro.graphics.util.Search {
}
