// The shared icons: the class only anchors the icon resources
// (res/GIF_16, res/GIF_32 and others beside it), which callers load with getResource.
package com.ralnoro.visuals;

public final class SASIcons {
    /**
     * Private, so no instance can be made; only the class object is of use.
     */
    private SASIcons() {
    }
}
