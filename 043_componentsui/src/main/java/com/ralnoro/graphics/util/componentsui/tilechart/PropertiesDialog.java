/*
 * Modal dialog with two tabs, one for chart settings and one for legend settings, that work on one
 * TileChart. Each time it is shown, both tabs reload their controls. OK only hides the dialog,
 * while Cancel first has each tab restore the chart and then hides it.
 */
package com.ralnoro.graphics.util.componentsui.tilechart;

import com.ralnoro.graphics.components.tilechart.TileChart;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class PropertiesDialog extends JDialog
{
    public static final String RB_KEY = "PropertiesDialog.";

    JTabbedPane tabs = new JTabbedPane();
    JButton cancelBtn, okBtn, applyBtn;
    ChartPropertiesTab generalTab;
    LegendPropertiesTab legendTab;
    TileChart tileChart;

    public PropertiesDialog(Frame owner, TileChart tileChart)
    {
        super(owner);
        createDialog(tileChart);
    }

    public PropertiesDialog(Dialog owner, TileChart tileChart)
    {
        super(owner);
        createDialog(tileChart);
    }

    /**
     * Both tabs are built against the chart passed in. They must exist before setVisible or
     * restoreChart runs, since those call into them with no null check.
     */
    private void createDialog(TileChart tileChart)
    {
        setResizable(false);
        setModal(true);

        this.tileChart = tileChart;

        setTitle(RB.getStringResource(RB_KEY,
                "Properties.txt"));

        getContentPane().setLayout(new BorderLayout(5, 5));

        this.generalTab = new ChartPropertiesTab(this.tileChart);
        this.legendTab = new LegendPropertiesTab(this.tileChart);
        tabs.addTab(
                RB.getStringResource(RB_KEY, "Chart.txt"),
                generalTab);
        tabs.addTab(
                RB.getStringResource(RB_KEY, "Legend.txt"),
                legendTab);
        tabs.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel buttonPanel = getButtonPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        getContentPane().add(tabs);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack finds the height that the tabs and buttons need; the width is then forced to 250
        // pixels while the packed height is kept.
        pack();

        this.setSize(250, getSize().height);
    }

    private JPanel getButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        // Three equal cells with an empty label in the first keep OK and Cancel in the right two
        // thirds of the row.
        buttonPanel.setLayout(new GridLayout(1, 3, 5, 5));

        JLabel spacer = new JLabel();
        cancelBtn = new JButton(
                RB.getStringResource(RB_KEY, "Cancel.txt"));
        okBtn = new JButton(RB.getStringResource(RB_KEY, "OK.txt"));

        buttonPanel.add(spacer);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        ReferenceLinesDialogButtonListener listener = new ReferenceLinesDialogButtonListener();
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);

        return buttonPanel;
    }

    /**
     * The controls are reloaded before super.setVisible, because that modal call blocks until the
     * dialog is closed.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            generalTab.initControls(true);
            legendTab.initControls(true);
        }
        super.setVisible(visible);
    }

    protected void restoreChart()
    {
        generalTab.restoreChart();
        legendTab.restoreChart();
    }

    class ReferenceLinesDialogButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only Cancel restores; OK goes straight to setVisible(false) and does nothing to the
            // chart here.
            if ((JButton) e.getSource() == cancelBtn)
            {
                restoreChart();
            }
            setVisible(false);
        }
    }
}
