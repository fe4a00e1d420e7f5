/*
 * Bundles all eleven GridBagConstraints settings into one constructor that forwards every argument
 * unchanged to the superclass, so a layout can build each cell's constraints in a single
 * expression without assigning fields.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints set in one call: grid position and span, weights, anchor, fill, insets and
 * internal padding, in the order of GridBagConstraints' full constructor.
 */
public class MyGridBagConstraints extends GridBagConstraints {

    public MyGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
                                double weightx, double weighty, int anchor, int fill,
                                Insets insets, int ipadx, int ipady) {
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
              insets, ipadx, ipady);
    }
}
