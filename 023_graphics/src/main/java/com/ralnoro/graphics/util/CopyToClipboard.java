package com.ralnoro.graphics.util;

/**
 * Makes com.ralnoro.graphics.silk.util.CopyToClipboard, which copies a component to the system
 * clipboard as an image, available in this package without adding anything.
 */
public class CopyToClipboard extends com.ralnoro.graphics.silk.util.CopyToClipboard {
}
