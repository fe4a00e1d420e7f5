package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.UIUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Specifications for the various gaps (spaces between components) used in the
 * Swing GUI. The initializing in this class is done statically.
 */
public class GapSpecs {

    /** Margin, 7 DLU. */
    public static final int MARGIN = UIUtil.DLU * 7;

    /** Horizontal margin around message components, before scrolling is needed. */
    public static final int MESSAGE_MARGIN_HORZ = UIUtil.DLU * 10;

    /** Vertical margin around message components, before scrolling is needed. */
    public static final int MESSAGE_MARGIN_VERT = UIUtil.DLU * 9;
    /**
     * Indent for message components, 7 DLU.
     */
    public static final int MESSAGE_INDENT = UIUtil.DLU * 7;
    /** Default gap between components of all sorts, 4 DLU. */
    public static final int COMP_GAP = UIUtil.DLU * 4;
    /** default gap between two related components, 2 DLU */
    public static final int RELATED_COMP_GAP = UIUtil.DLU * 2;
    /** default gap between groups of components, 8 DLU */
    public static final int COMP_GROUP_GAP = UIUtil.DLU * 8;
    /** default horizontal gap between a label and a component, 3 DLU */
    public static final int LABEL_GAP_HORZ = UIUtil.DLU * 3;
    /** default vertical gap between a label and a component, 1 DLU */
    public static final int LABEL_GAP_VERT = UIUtil.DLU;
    /** default horizontal gap between buttons, 4 DLU */
    public static final int BUTTON_GAP = UIUtil.DLU * 4;
    /** default horizontal gap between related buttons, 1 DLU */
    public static final int RELATED_BUTTON_GAP = UIUtil.DLU;
    /** default horizontal gap between groups of buttons, 8 DLU */
    public static final int BUTTON_GROUP_GAP = UIUtil.DLU * 8;
    /** default button width 50 DLU */
    public static final int BUTTON_WIDTH = UIUtil.DLU * 50;
    /* default button height 14 DLU*/
    public static final int BUTTON_HEIGHT = UIUtil.DLU * 14;
    /** Dialog unit derived from the combo box font size, at least 1. */
    public static final int DLU = Math.max(1, UIManager.getFont("ComboBox.font").getSize() / 8);
    /* Some predefined borders. */
    public static final Border tabbedBorder = BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP + GapSpecs.MARGIN, GapSpecs.MARGIN, GapSpecs.MARGIN, GapSpecs.MARGIN);
    /**
     * These borders are declared after the gap constants they use because static fields are
     * initialized in textual order. The layout sizes above use UIUtil.DLU, not the DLU field
     * declared here.
     */
    public static final Border emptyBorder = BorderFactory.createEmptyBorder(GapSpecs.MARGIN, GapSpecs.MARGIN, GapSpecs.MARGIN, GapSpecs.MARGIN);
    public static final Border tabBorder = BorderFactory.createEmptyBorder(0, GapSpecs.MARGIN, 0, GapSpecs.MARGIN);
    public static final Border tabBorder2 = BorderFactory.createEmptyBorder(0, 2 * GapSpecs.MARGIN, 0, 2 * GapSpecs.MARGIN);
    public static final Border tabBorder3 = BorderFactory.createEmptyBorder(0, 3 * GapSpecs.MARGIN, 0, 3 * GapSpecs.MARGIN);
    public static final Border compBorder = BorderFactory.createEmptyBorder(GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP, GapSpecs.COMP_GAP);
    /**
     * Read from the look and feel once, at class initialization. A later look and feel change is
     * not reflected, and a missing key yields null.
     */
    public static final Border lineBorder = UIManager.getBorder("TitledBorder.border");
    /**
     * Keeps the text field's own border and adds COMP_GAP of padding on the left and right inside
     * it.
     */
    public static final Border textBorder = BorderFactory.createCompoundBorder(UIManager.getBorder("TextField.border"),
            new EmptyBorder(0, GapSpecs.COMP_GAP, 0, GapSpecs.COMP_GAP));

    /**
     * Creates and returns a Component with the height set to MARGIN.
     * 
     * @return a new component with margin size
     */
    public static Component newVMarginGap() {
        // A new component is returned on each call because a Swing component can have only one
        // parent, so one gap cannot be added to two containers.
        return Box.createRigidArea(new Dimension(0, MARGIN));
    }

    /**
     * Creates and returns a Component with the width set to MARGIN.
     * 
     * @return a new component with margin size
     */
    public static Component newHMarginGap() {
        return Box.createRigidArea(new Dimension(MARGIN, 0));
    }

    /**
     * Creates and returns a Component with the width set to LABEL_GAP_HORZ.
     * 
     * @return a new component with gap size
     */
    public static Component newHLabelGap() {
        return Box.createRigidArea(new Dimension(LABEL_GAP_HORZ, 0));
    }

    /**
     * Creates and returns a Component with the width set to RELATED_COMP_GAP.
     * 
     * @return a new component with gap size
     */
    public static Component newHRelatedCompGap() {
        return Box.createRigidArea(new Dimension(RELATED_COMP_GAP, 0));
    }

    /**
     * Creates and returns a Component with the height set to RELATED_COMP_GAP.
     * 
     * @return a new component with gap size
     */
    public static Component newVRelatedCompGap() {
        return Box.createRigidArea(new Dimension(0, RELATED_COMP_GAP));
    }

    /**
     * Creates and returns a Component with the height set to COMP_GAP.
     * 
     * @return a new component with gap size
     */
    public static Component newVCompGap() {
        return Box.createRigidArea(new Dimension(0, COMP_GAP));
    }

    /**
     * Creates and returns a Component with the width set to COMP_GAP.
     * 
     * @return a new component with gap size
     */
    public static Component newHCompGap() {
        return Box.createRigidArea(new Dimension(COMP_GAP, 0));
    }
}
