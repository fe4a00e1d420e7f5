/*
 * The pane first asks for constraints at a candidate size through
 * getPreferredAlignableComponentConstraints, decides the final bounds and alignment, and then
 * hands them back through setAlignableComponentConstraints.
 */
package com.ralnoro.graphics.util.cell;

import java.awt.Dimension;

/**
 * A component that a pane lines up with its neighbours: the pane asks for the constraints the
 * component would like at a size, and then sets the constraints (bounds and alignment) it decided.
 */
public interface AlignableComponentInterface
{
    void setAlignableComponentConstraints(AlignableComponentConstraints constraints);

    AlignableComponentConstraints getAlignableComponentConstraints();

    AlignableComponentConstraints getPreferredAlignableComponentConstraints(Dimension size);
}
