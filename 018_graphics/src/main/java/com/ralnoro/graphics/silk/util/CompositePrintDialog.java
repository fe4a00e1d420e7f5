package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;

import java.awt.BorderLayout;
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
 * Modal dialog for choosing a composite chart's print mode, coded 1 to 4. Clicking a radio button
 * writes its mode straight to the composite, before OK is pressed.
 */
class CompositePrintDialog extends JDialog implements ActionListener {
	
    //
    // Serial version ID.
    //
	private static final long serialVersionUID = 2653751406878224827L;

	/** the composite chart object */
    CompositeChartPrintInterface composite = null;

    /** print to one page button. */
    JRadioButton onePage = null;
    
    /** print each chart to a page. */
    JRadioButton chartPerPage = null;
    
    /** print chart as is. */
    JRadioButton spanPages = null;
    
    /** print in Book Format. */
    JRadioButton bookFormat = null;

    /** the resource bundle */
    ResourceBundle resourceBundle = null;

    /** the Ok button. */
    JButton okButton = null;

    /** the Cancel button. */
    JButton cancelButton = null;
    
    /** the print preview button **/
    JButton printPreviewButton = null;

    /** the main panel that holds the option and button panels */
    JPanel panel = null;

    /** the panel that holds the OK, Print Preview and Cancel buttons */
    JPanel okPanel = null;
    
    /** flag to indicate a cancel */
    boolean cancelled = true;

    /** flag to indicate user wants to print preview composite chart **/
    boolean isPreviewMode = false;

    /**
     * Constructor for the class.
     */
    public CompositePrintDialog()
    {
        super();

        // initialize the localizable strings
        resourceBundle = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS"); 
        
        onePage = new JRadioButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.Print_to_one_page.txt", "Print to one page"));
        onePage.addActionListener(this);
       

        chartPerPage = new JRadioButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.Print_chart_per_page.txt", "Print each chart to a seperate page"));
        chartPerPage.addActionListener(this);
        

        spanPages = new JRadioButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.Print_same_size.txt", "Print same size as screen (may span multiple pages)"));
        spanPages.addActionListener(this);

        bookFormat = new JRadioButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.Print_book_format.txt", "Print in Book Format"));
        bookFormat.addActionListener(this);

        okButton = new JButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.ok.txt", "OK"));
        okButton.addActionListener(this);

        cancelButton = new JButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.cancel.txt", "Cancel"));
        cancelButton.addActionListener(this);
        
        printPreviewButton = new JButton(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.printPreview.txt", "Print Preview"));
        printPreviewButton.addActionListener(this);
        
        // create the panel, and the borders, etc.
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel optionPanel = new JPanel();
        optionPanel.setBorder(BorderFactory.createEtchedBorder());
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
        optionPanel.add(onePage);
        optionPanel.add(chartPerPage);
        optionPanel.add(spanPages);
        optionPanel.add(bookFormat);
        okPanel =  new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okPanel.add(okButton);
        okPanel.add(printPreviewButton);
        okPanel.add(cancelButton);
        okPanel.setSize(375,30);

        panel.add(optionPanel,BorderLayout.CENTER);
        panel.add(okPanel,BorderLayout.SOUTH);
        getContentPane().add(panel);

        //group the radio buttons
        ButtonGroup group = new ButtonGroup();
        // The group keeps at most one mode selected.
        group.add(onePage);
        group.add(chartPerPage);
        group.add(spanPages);
        group.add(bookFormat);

        this.setTitle(ResourceLoader.getResourceString(
                resourceBundle, "CompositePrintDialog.Dialog_Title.txt", "Select a print mode"));
        // Because the dialog is modal, setVisible(true) in showDialog blocks until OK, Print
        // Preview or Cancel hides it.
        this.setModal(true);
        this.setSize(375, 200);
        UIUtilities.center(this);
    }

    /**
     * Method to show the dialog.
     * @param compositeIn
     */
    public void showDialog(CompositeChartPrintInterface compositeIn) {
        // A null composite shows nothing and leaves cancelled and isPreviewMode as any earlier use
        // left them.
        if (compositeIn == null) {
            return;
        }
        composite = compositeIn;
        initFromSource();
        // Reset before showing, so closing the window any way other than OK or Print Preview
        // counts as cancelled.
        cancelled = true;
        this.setVisible(true);
    }

    /**
     * Method to initialize the dialog based on the source composite object.
     */
    private void initFromSource() {
    	if(composite == null)return;
    	int mode = composite.getPrintMode();
    	// Print Preview is offered only while the mode is book format (4). A mode outside 1 to 4
    	// leaves the selection as it was.
    	printPreviewButton.setEnabled(false);
        // print modes: 1 = span pages, 2 = chart per page, 3 = one page, 4 = book format
        switch(mode){
        case  1: spanPages.setSelected(true); break;
        case  2: chartPerPage.setSelected(true); break;
        case  3: onePage.setSelected(true); break;
        case  4: bookFormat.setSelected(true); printPreviewButton.setEnabled(true); break;
        }
        // All modes are disabled first so that only those the composite lists come back. A null
        // list enables all, and unknown codes are ignored.
        onePage.setEnabled(false);
        chartPerPage.setEnabled(false);
        spanPages.setEnabled(false);
        bookFormat.setEnabled(false);
        
        // re-enable the ones that this composite supports
        int[] supportedPrintModes = composite.getSupportedPrintModes();
        if(supportedPrintModes == null){ //enable all
            onePage.setEnabled(true);
            chartPerPage.setEnabled(true);
            spanPages.setEnabled(true);
            bookFormat.setEnabled(true);
        }
        else{
        	for(int i=0; i<supportedPrintModes.length; i++){
        		switch(supportedPrintModes[i]){
        		case  1: spanPages.setEnabled(true); break;
        		case  2: chartPerPage.setEnabled(true); break;
        		case  3: onePage.setEnabled(true); break;
        		case  4: bookFormat.setEnabled(true); break;
        		}
        	}
        }
    }

    /**
     * Method to handle action events from CompositePrintDialog components.
     */
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        // OK is handled by a separate if, so the else-chain below still runs for OK but matches
        // nothing.
        if (source == okButton) {
            this.setVisible(false);
            cancelled = false;
            isPreviewMode = false;
        }
        if (source == printPreviewButton) {
            this.setVisible(false);
            cancelled = false;
            isPreviewMode = true;
        } else if (source == cancelButton) {
            this.setVisible(false);
        }else if (source == spanPages) {
            composite.setPrintMode(1);
        }else if (source == chartPerPage) {
        	composite.setPrintMode(2);
        }else if (source == onePage) {
        	composite.setPrintMode(3);
        }else if (source == bookFormat) {
        	composite.setPrintMode(4);
        }

        // Runs after every event, so the enabled state follows a newly chosen mode; this matters
        // most for Print Preview.
        initFromSource();
    }
    
    /**
     * Method to return whether the dialog was cancelled.
     * @return boolean true if cancelled. false if OK.
     */
    public boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * Method to return whether user wants to print preview the composite
     * @return true if print preview was chosen
     */
    public boolean isPreview(){
    	return isPreviewMode;
    }

}
