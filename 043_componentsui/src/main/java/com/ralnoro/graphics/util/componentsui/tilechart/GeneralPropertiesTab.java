/*
 * Builds a settings panel of three stacked sections: a highlight-colour label and text field, a
 * titled group with level, colour and thickness controls, and a chart-tips checkbox. Each section
 * is a small GridLayout panel added to this panel through one shared GridBagLayout. The
 * constructor builds the controls, runs initControls, and only then sets updateControls to true.
 * saveChart and restoreChart have empty bodies, so nothing in this class reads or writes chart
 * data.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.GraphUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A general properties tab.
 * 
 */
public class GeneralPropertiesTab extends javax.swing.JPanel {

    /**
     * Passed as the first argument of every label-string lookup in this class, together with a
     * per-label key such as "Level.txt".
     */
    public static final String RB_KEY = "GeneralPropertiesTab.";

    /**
     * False while the constructor builds the controls and true only after initControls has run;
     * initControls clears it for its own duration and then puts back the value it found, so a
     * nested call cannot turn it on early.
     */
    boolean updateControls = false;

    /**
     * Shared by the constructor and both builder methods; each section panel gets its constraints
     * from this instance before it is added.
     */
    GridBagLayout gridBagLayout = new GridBagLayout();

    JComboBox levelCombo;

    ColorEditorComponent outlineColorEditor;

    JComboBox thicknessCombo;

    JCheckBox chartTipsCbx;

    JTextField highlightColorTxt;

    public GeneralPropertiesTab() {
        setLayout(gridBagLayout);
        initialize();
        initControls();
        updateControls = true;
    }

    protected void initControls() {
        initControls(false);
    }

    /**
     * With saved true, saveChart runs while the flag is cleared; with false, only the flag is
     * swapped and restored.
     */
    protected void initControls(boolean saved) {
        boolean b = updateControls;
        updateControls = false;

        if (saved) {
            saveChart();
        }

        updateControls = b;
    }

    /**
     * Empty in this class, as is restoreChart; neither is final, so subclasses can override them.
     */
    protected void saveChart() {
    }

    public void restoreChart() {
    }

    protected void initialize() {

        // Zero rows lets GridLayout add rows as components arrive, and two columns put each label
        // beside its control.
        JPanel panel1 = new JPanel(new GridLayout(0, 2, 5, 5));
        panel1.setBorder(new EmptyBorder(10, 10, 10, 10));

        /* Color */
        String lblStr = RB.getStringResource(RB_KEY, "HighlightColor.txt");
        // The same string is passed to both the label text call and the mnemonic call.
        JLabel highlightColorLbl = new JLabel(Util.getLabelWithoutMnemonic(lblStr));
        GraphUtil.setMnemonic(highlightColorLbl, lblStr);

        panel1.add(highlightColorLbl);
        highlightColorTxt = new JTextField();
        panel1.add(highlightColorTxt);

        // REMAINDER ends the row after this panel, so each section sits on its own row; weightx 1
        // with HORIZONTAL fill stretches it to the panel's width, and weighty 0 gives it no extra
        // height. The other two sections use the same settings.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagLayout.setConstraints(panel1, gridBagConstraints);

        add(panel1);

        // Called between the other two sections because GridBag places these full-width rows in
        // the order they are added, so this group lands in the middle.
        initOutlinesPanel();

        // Chart tips
        JPanel innerPanel2 = new JPanel(new GridLayout(0, 1, 5, 5));
        innerPanel2.setBorder(new EmptyBorder(5, 5, 5, 5));

        lblStr = RB.getStringResource(RB_KEY, "ChartTips.txt");
        chartTipsCbx = new JCheckBox(Util.getLabelWithoutMnemonic(lblStr));
        GraphUtil.setMnemonic(chartTipsCbx, lblStr);

        innerPanel2.add(chartTipsCbx);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagLayout.setConstraints(innerPanel2, gridBagConstraints);

        add(innerPanel2);

    }

    protected void initOutlinesPanel() {
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new GridLayout(0, 2, 5, 5));
        // The etched titled border is the outer part and the 5-pixel empty border the inner part,
        // so the controls stay clear of the title line.
        innerPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), RB
                .getStringResource(RB_KEY, "Outlines.txt")), new EmptyBorder(5, 5, 5, 5)));

        /* Level */
        String lblStr = RB.getStringResource(RB_KEY, "Level.txt");
        JLabel outlineLevelLbl = new JLabel(Util.getLabelWithoutMnemonic(lblStr));
        innerPanel.add(outlineLevelLbl);
        GraphUtil.setMnemonic(outlineLevelLbl, lblStr);

        levelCombo = new JComboBox();
        innerPanel.add(levelCombo);
        // setLabelFor lets the label's mnemonic move focus to the combo.
        outlineLevelLbl.setLabelFor(levelCombo);

        /* Color */
        lblStr = RB.getStringResource(RB_KEY, "Color.txt");
        JLabel outlineColorLbl = new JLabel(Util.getLabelWithoutMnemonic(lblStr));
        innerPanel.add(outlineColorLbl);
        GraphUtil.setMnemonic(outlineColorLbl, lblStr);

        outlineColorEditor = new ColorEditorComponent(null);
        innerPanel.add(outlineColorEditor);
        outlineColorLbl.setLabelFor(outlineColorEditor);

        /* Thickness */
        lblStr = RB.getStringResource(RB_KEY, "Thickness.txt");
        JLabel outlineThicknessLbl = new JLabel(Util.getLabelWithoutMnemonic(lblStr));
        innerPanel.add(outlineThicknessLbl);
        GraphUtil.setMnemonic(outlineThicknessLbl, lblStr);

        JComboBox outlineThicknessCombo = new JComboBox();
        innerPanel.add(outlineThicknessCombo);
        outlineThicknessLbl.setLabelFor(outlineThicknessCombo);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagLayout.setConstraints(innerPanel, gridBagConstraints);

        add(innerPanel);
    }
}
