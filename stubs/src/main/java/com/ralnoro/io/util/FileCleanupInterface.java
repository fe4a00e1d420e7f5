package com.ralnoro.io.util;

/**
 * Stand-in for the BI platform's FileCleanupInterface (not available): TODO
 */
public interface FileCleanupInterface {
}
