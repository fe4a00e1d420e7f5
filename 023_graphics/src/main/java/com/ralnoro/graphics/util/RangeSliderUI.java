/*
 * An abstract base that adds nothing to BasicSliderUI; its constructor passes the slider on, so
 * each subclass instance is tied to one slider when it is made.
 */
package com.ralnoro.graphics.util;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Pluggable look and feel interface for {@link RangeSlider}. {@link RangeSlider#updateUI}
 * installs a subclass of this class, chosen through the "RangeSliderUI" id of the UIManager.
 */
public abstract class RangeSliderUI extends BasicSliderUI {

    /**
     * @param slider the slider this UI draws
     */
    public RangeSliderUI(JSlider slider) {
        super(slider);
    }
}
