package com.ralnoro.graphics.util;

import java.awt.Component;

/**
 * Makes com.ralnoro.graphics.util.ods.SASIcon, the logo shown in about boxes and while applets
 * load, available in this package without adding anything.
 */
public class SASIcon extends com.ralnoro.graphics.util.ods.SASIcon {

    public SASIcon(Component comp) {
        super(comp);
    }
}
