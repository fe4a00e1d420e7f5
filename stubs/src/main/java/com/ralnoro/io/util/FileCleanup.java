package com.ralnoro.io.util;

/**
 * Stand-in for the BI platform's FileCleanup (not available): TODO
 */
public class FileCleanup {
}
