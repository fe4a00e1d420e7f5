/*
 * Modal dialog that lets the user view and change the print mode of a CompositeChartPrintInterface
 * with three exclusive radio buttons and an OK button. showDialog stores the composite, syncs the
 * buttons to its current mode and supported modes, then blocks while the dialog is shown. Each
 * radio click writes its mode to the composite at once and re-syncs the buttons, so there is no
 * cancel step, and OK only hides the dialog. Modes 1, 2 and 3 map to spanPages, chartPerPage and
 * onePage in both initFromSource and actionPerformed, so the two mappings must stay in step.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog for choosing the print mode of a composite chart.
 */
class CompositePrintDialog extends JDialog implements ActionListener {
    /**
     * Set by showDialog and read by initFromSource and actionPerformed.
     */
    CompositeChartPrintInterface composite = null;

    JRadioButton onePage = null;
    JRadioButton chartPerPage = null;
    JRadioButton spanPages = null;
    ResourceBundle rb = null;
    JButton okButton = null;
    JPanel panel = null;
    JPanel okPanel = null;

	public CompositePrintDialog () {
        super ();
        // Each label below is looked up by key, with an English default text passed alongside.
        rb =  ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");

        
        onePage = new JRadioButton(ResourceLoader.getResourceString(rb, "CompositePrintDialog.Print_to_one_page.txt",
				"Print to one page")); //Print to one page
        // All four controls share this dialog as their listener, and actionPerformed tells them
        // apart by comparing the event source by identity.
        onePage.addActionListener(this);

        chartPerPage = new JRadioButton(ResourceLoader.getResourceString(rb, "CompositePrintDialog.Print_chart_per_page.txt",
				"Print each chart to a seperate page")); //Print each chart to a separate page
        chartPerPage.addActionListener(this);

        spanPages = new JRadioButton(ResourceLoader.getResourceString(rb, "CompositePrintDialog.Print_same_size.txt",
				"Print same size as screen (may span multiple pages)")); //Print same size as screen (may span multiple pages)
        spanPages.addActionListener(this);

        okButton = new JButton(ResourceLoader.getResourceString(rb, "CompositePrintDialog.ok.txt",
				"OK")); //OK
        okButton.addActionListener(this);

        panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(onePage);
        panel.add(chartPerPage);
        panel.add(spanPages);
        okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okPanel.add(okButton);
        panel.add(okPanel);
        getContentPane().add(panel);

        // The group makes selection exclusive; it is not kept in a field because the buttons hold
        // the group.
        ButtonGroup group = new ButtonGroup();
        group.add(onePage);
        group.add(chartPerPage);
        group.add(spanPages);

        setTitle(ResourceLoader.getResourceString(rb, "CompositePrintDialog.Dialog_Title.txt",
				"Select a print mode")); //Select a print mode
        // Being modal, setVisible(true) in showDialog does not return until OK hides the dialog.
        setModal(true);
        setSize(375, 150);
        UIUtilities.center(this);
	}

    /**
     * Show the print dialog for the given composite. Does nothing if it is null.
     * @param aComposite
     */
    public void showDialog(CompositeChartPrintInterface aComposite) {
        if (aComposite == null) {
            return;
        }
        // The buttons are synced before setVisible because the modal call blocks until the dialog
        // closes.
        composite = aComposite;
        initFromSource();
        setVisible (true);
    }

    // print modes: 1 = span multiple pages, 2 = one chart per page, 3 = one page
    private void initFromSource() {
        if (composite == null) return;

        //set the selection to our current print mode
        switch (composite.getPrintMode()) {
            case 1 :
                spanPages.setSelected(true);
                break;
            case 2 :
                chartPerPage.setSelected(true);
                break;
            case 3 :
                onePage.setSelected(true);
                break;
            default :
                break;
        }

        //we now need all of these to be disabled to start
        onePage.setEnabled(false);
        // Disabling all three first means only the listed modes end up enabled, so supported modes
        // {1, 3} enable spanPages and onePage but leave chartPerPage disabled. Duplicate or
        // unknown entries change nothing.
        chartPerPage.setEnabled(false);
        spanPages.setEnabled(false);

        //enable the relavent options
        int supportedModes[] = composite.getSupportedPrintModes();
        if (supportedModes != null) {
            for (int i = 0; i<supportedModes.length; i++) {
                switch (supportedModes[i]) {
                    case 1 :
                        spanPages.setEnabled(true);
                        break;
                    case 2 :
                        chartPerPage.setEnabled(true);
                        break;
                    case 3 :
                        onePage.setEnabled(true);
                        break;
                    default :
                        break;
                }
            }
        }
        else {
            //if null value returned, all options are supported
            onePage.setEnabled(true);
            chartPerPage.setEnabled(true);
            spanPages.setEnabled(true);
        }
    }

	public void actionPerformed (ActionEvent ae) {
        Object source = ae.getSource();
        if (source == okButton) {
            // The mode was already applied on each click, so OK just closes the dialog and lets
            // showDialog return.
            setVisible (false);
        }
        else if (source == spanPages) {
            composite.setPrintMode(1);
        }
        else if (source == chartPerPage) {
            composite.setPrintMode(2);
        }
        else if (source == onePage) {
            composite.setPrintMode(3);
        }
        // Re-syncing after every event makes the buttons reflect the mode the composite reports
        // after the change.
        initFromSource();
    }
}
