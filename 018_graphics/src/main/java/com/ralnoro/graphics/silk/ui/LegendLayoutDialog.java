/*
 * Modal dialog that sets how a chart legend lays out its entries: automatically, a fixed count
 * across, or a fixed count down, with one spinner for each count. initFromSource loads the mode
 * and counts from the legend into the controls. apply writes them back as PropertyEvents, commits
 * them, repaints the chart and reloads the controls. The three radio buttons share this object as
 * ActionListener, which keeps only the spinner of the selected mode enabled. When no legend is
 * set, every radio button and spinner is disabled.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

public class LegendLayoutDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    private JPanel jContentPane = null;
    private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    private JLabel jLabel = null;
    private JRadioButton jRadioButton = null;
    private JSpinner jSpinner = null;
    private JRadioButton jRadioButton1 = null;
    private JSpinner jSpinner1 = null;
    private JButton jButton = null;
    private JButton jButton1 = null;
    private JButton jButton2 = null;
    /**
     * Property source the dialog edits. It is null until setLegend is called, and each place that
     * uses it checks it for null first.
     */
    private PropertyInterface legend = null;
    /**
     * Repainted after apply when non-null.
     */
    private JComponent chart = null;
    private JRadioButton jRadioButton2 = null;

    /**
     * Listeners are attached to the radio buttons before initFromSource runs, so the doClick calls
     * there already drive spinner enabling. The ButtonGroup is built after that first load. chart
     * is assigned last, but the load does not read it.
     */
    public LegendLayoutDialog(Frame parent, JComponent chart) {
        super(parent);
        setResizable(false);
        getJRadioButton().addActionListener(this);
        getJRadioButton1().addActionListener(this);
        getJRadioButton2().addActionListener(this);
        initialize();
        initFromSource();
        ButtonGroup bg = new ButtonGroup();
        bg.add(getJRadioButton());
        bg.add(getJRadioButton1());
        bg.add(getJRadioButton2());
        // Called after initialize has set the 325x204 size, so centring uses the final dimensions.
        UIUtilities.center(this,parent);
        this.chart = chart;
    }

    /**
     * Replaces the edited source and reloads the controls at once. Passing null disables them.
     */
    public void setLegend(PropertyInterface prop)
    {
        legend = prop;
        initFromSource();
    }

    private void initFromSource() {

        // Enabling first follows only whether a legend exists. The doClick calls below then narrow
        // the spinners to the chosen mode through actionPerformed.
        getJRadioButton().setEnabled(legend != null);
        getJRadioButton1().setEnabled(legend != null);
        getJRadioButton2().setEnabled(legend != null);
        getJSpinner().setEnabled(legend!=null);
        getJSpinner1().setEnabled(legend!=null);

        if(legend == null) {
            getJRadioButton2().doClick();
            // The buttons were just disabled, so doClick fires no action event and actionPerformed
            // does not run. That is why the spinners are disabled here directly.
            getJSpinner().setEnabled(false);
            getJSpinner1().setEnabled(false);
            return;
        }

        // 435: legend across count, 436: legend down count
        Object ac = legend.getPropertyValue(LegendPropertyInterface.LEGEND_ACROSS);
        Object dn = legend.getPropertyValue(LegendPropertyInterface.LEGEND_DOWN);
        // Across takes priority when both counts are positive: across 3 and down 2 selects By
        // Column with 3. A zero, missing or non-numeric across falls through to down. If neither
        // count is positive, Auto Layout is clicked.
        if(ac != null && ac instanceof Number && ((Number)ac).intValue()>0) {
            getJRadioButton().doClick();
            getJSpinner().setValue(ac);
        } else
            if(dn != null && dn instanceof Number && ((Number)dn).intValue()>0) {
                getJRadioButton1().doClick();
                getJSpinner1().setValue(dn);
            } else
                getJRadioButton2().doClick();

        // When present, the current column and row counts replace the spinner values set above.
        // This also happens in Auto mode, where the spinners stay disabled but still show a
        // number.
        Object obj = legend.getPropertyValue(LegendPropertyInterface.LEGEND_CURRENT_COLS);
        if(obj!= null && obj instanceof Number)
            getJSpinner().setValue(obj);

        obj = legend.getPropertyValue(LegendPropertyInterface.LEGEND_CURRENT_ROWS);
        if(obj!= null && obj instanceof Number)
            getJSpinner1().setValue(obj);
    }
    /**
     * Modal, so setVisible(true) blocks the caller until the dialog is hidden.
     */
    private void initialize() {
        setContentPane(getJContentPane());
        setModal(true);
        setSize(325, 204);
    }
    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jLabel = new JLabel();
            jLabel.setFont(TabbedPropertiesDialog.dialogFont);
            jContentPane = new JPanel();
            // With a null layout, each child is placed only by the setBounds call in its getter.
            jContentPane.setLayout(null);
            jLabel.setBounds(10, 15, 217, 18);
            jLabel.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.Layout.txt","Layout"));
            jContentPane.add(jLabel, null);
            jContentPane.add(getJRadioButton2(), null);
            jContentPane.add(getJRadioButton(), null);
            jContentPane.add(getJSpinner(), null);
            jContentPane.add(getJRadioButton1(), null);
            jContentPane.add(getJSpinner1(), null);
            jContentPane.add(getJButton(), null);
            jContentPane.add(getJButton1(), null);
            jContentPane.add(getJButton2(), null);
        }
        return jContentPane;
    }

    private JRadioButton getJRadioButton() {
        if (jRadioButton == null) {
            jRadioButton = new JRadioButton();
            jRadioButton.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.By_Column.txt","By Column"));
            jRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
            jRadioButton.setBounds(28, 69, 148, 22);
        }
        return jRadioButton;
    }
    /**
     * This method initializes jSpinner
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinner() {
        if (jSpinner == null) {
            jSpinner = new JSpinner();
            jSpinner.setBounds(196, 69, 80, 22);
        }
        return jSpinner;
    }
    /**
     * This method initializes jRadioButton1
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton1() {
        if (jRadioButton1 == null) {
            jRadioButton1 = new JRadioButton();
            jRadioButton1.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.By_Rows.txt","By Rows"));
            jRadioButton1.setFont(TabbedPropertiesDialog.dialogFont);
            jRadioButton1.setBounds(28, 96, 148, 23);
        }
        return jRadioButton1;
    }
    /**
     * This method initializes jSpinner1
     *
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinner1() {
        if (jSpinner1 == null) {
            jSpinner1 = new JSpinner();
            jSpinner1.setBounds(196, 96, 80, 23);
        }
        return jSpinner1;
    }
    /**
     * This method initializes jButton
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton() {
        if (jButton == null) {
            jButton = new JButton();
            jButton.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.OK.txt","OK"));
            jButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // apply runs before hiding. It returns early when legend is null, so in that
                    // case OK just closes.
                    apply();
                    setVisible(false);
                }
            });
            jButton.setFont(TabbedPropertiesDialog.dialogFont);
            jButton.setBounds(5, 135, 90, 24);
        }
        return jButton;
    }
    /**
     * This method initializes jButton1
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton1() {
        if (jButton1 == null) {
            jButton1 = new JButton();
            jButton1.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.Cancel.txt","Cancel"));
            jButton1.setFont(TabbedPropertiesDialog.dialogFont);
            jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Discards the legend's pending property changes before hiding. The controls
                    // are not reloaded here.
                    if(legend != null)
                       legend.cancelPropertyChanges(this);
                    setVisible(false);
                }
            });
            jButton1.setBounds(100, 135, 110, 25);
        }
        return jButton1;
    }
    /**
     * This method initializes jButton2
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton2() {
        if (jButton2 == null) {
            jButton2 = new JButton();
            jButton2.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.Apply.txt","Apply"));
            jButton2.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Commits without closing. apply reloads the controls afterwards.
                    apply();
                }
            });
            jButton2.setFont(TabbedPropertiesDialog.dialogFont);
            jButton2.setBounds(215, 135, 100, 25);
        }
        return jButton2;
    }
    /**
     * This method initializes jRadioButton2
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioButton2()
    {
        if (jRadioButton2 == null)
        {
            jRadioButton2 = new JRadioButton();
            jRadioButton2.setFont(TabbedPropertiesDialog.dialogFont);
            jRadioButton2.setText(ResourceLoader.getResourceString(rb,"LegendLayoutDialog.AutoLayout.txt","Auto Layout"));
            jRadioButton2.setBounds(28, 39, 148, 19);
        }
        return jRadioButton2;
    }

    /**
     * Shared handler for all three radio buttons. Each spinner is enabled only while its own mode
     * is selected, and Auto Layout leaves both disabled.
     */
    public void actionPerformed(ActionEvent e) {
        getJSpinner().setEnabled(getJRadioButton().isSelected());
        getJSpinner1().setEnabled(getJRadioButton1().isSelected());
    }

    /**
     * Each mode writes both counts and zeroes the one it does not use, so a later initFromSource
     * sees at most one positive count. Example: By Rows with the spinner at 4 stores across 0 and
     * down 4. Spinner values are read as Number and truncated with intValue.
     */
    private void apply() {
        if(legend == null)
            return;
        if(getJRadioButton2().isSelected()) {
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new PropertyEvent(LegendPropertyInterface.LEGEND_ACROSS,this,new Integer(0)));
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new PropertyEvent(LegendPropertyInterface.LEGEND_DOWN,this,new Integer(0)));
        } else if(getJRadioButton1().isSelected()) {
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new PropertyEvent(LegendPropertyInterface.LEGEND_ACROSS,this,new Integer(0)));
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new PropertyEvent(LegendPropertyInterface.LEGEND_DOWN,this,new Integer(((Number)getJSpinner1().getValue()).intValue())));
        } else if(getJRadioButton().isSelected()) {
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_DOWN, new PropertyEvent(LegendPropertyInterface.LEGEND_DOWN,this,new Integer(0)));
            legend.setPropertyValue(LegendPropertyInterface.LEGEND_ACROSS, new PropertyEvent(LegendPropertyInterface.LEGEND_ACROSS,this,new Integer(((Number)getJSpinner().getValue()).intValue())));
        }

        legend.applyPropertyChanges(this);
        if(chart != null)
            chart.repaint();
        // Reloading after the commit shows the stored mode together with the current column and
        // row counts read at the end of initFromSource.
        initFromSource();
    }
}
