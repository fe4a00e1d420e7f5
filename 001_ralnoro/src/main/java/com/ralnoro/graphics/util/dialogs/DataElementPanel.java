package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * This panel displays color wells that are used to set fill info.
 * */
public class DataElementPanel extends Panel {
    
    /**
     * Exactly 12 wells. Fills beyond the twelfth are never shown or returned.
     */
    ColorWell[] colorWells = {
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell(),
        new ColorWell(),
        new ColorWell(),
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell(), 
        new ColorWell()
    };
     
    //appropriate resource bundle
    ResourceBundle appRB;
    
    //dialog used for fill data
    FillTypeDialog dialog;
    
    //frame containing this panel
    Frame frame;
    
    //Edit All button
    Button editAllBtn;
    
    //A full color ramp dialog
    DataElementColorRampDialog editAllDlg = null;
    
    //applet displaying this panel
    AppletStyleInterface applet;
    
	//the number of elements being displayed
	int numDataElements = 12;

    //flag designates whether an edit all button will be present
    boolean editButtonEnabled = false;
    
    /**
     * Creates an DataElementsPanel object. 
     * @param rb The appropriate resource bundle to create localized strings.
     * */
    public DataElementPanel(ResourceBundle rb, Frame parent, AppletStyleInterface newApplet, boolean editBtnEnabled){
        
        frame = parent;
        appRB = rb;
        editButtonEnabled = editBtnEnabled;
        applet = newApplet;
  
        // One FillTypeDialog is created here and shared by every well, both for editing and for
        // painting samples.
        dialog = new FillTypeDialog(frame, ResourceLoader.getResourceString(rb, "ChartProperties.DataElement.txt", "Data Element"), applet, appRB);
        setLayout(new BorderLayout(5, 5));
        
        // Button mode shows only an Edit All button and no wells. Well mode uses a 6-column grid,
        // so 12 wells form 2 rows.
        if (editButtonEnabled == false) {
            initColorWellPanel();
            addFillerPanel();
        }
        else
        {
            initButtonPanel();
        }
        
    }
    
    
    /**
     * Sets the display of the colorWells to the specified fill data.
     * @param elements A specified set of Fill types to be represented
     * by the ColorWell
	 * */
    public void setElements(Fill[] elements){
    	
    	if (elements == null)
    		return;
    	
		// May exceed 12; every loop over the wells is also bounded by colorWells.length.
		numDataElements = elements.length;

        for (int i = 0; i < colorWells.length && i < elements.length; i++) {
            colorWells[i].setFill(elements[i]);
        }
		// Wells past the end of the array are cleared. For example, 5 fills leave wells 5 through
		// 11 holding null.
		for (int i = numDataElements; i < colorWells.length; i++) {
			colorWells[i].setFill(null);
		}
        
        if (editButtonEnabled == false) {
            //force colorwell update
            updateColorWells();
        }
    }
    
    /**
     * Get the current Fill array for this panel
     * */
    public Fill[] getElements(){
        // For example, 15 fills give 12 entries and 5 fills give 5.
        Fill[] fills = new Fill[Math.min(colorWells.length, numDataElements)];

        for (int i = 0; i < fills.length && i < colorWells.length; i++) {
           fills[i] = colorWells[i].getFill();	
        }
        
        return fills;
    }
	
	/**
	 * Updates the color well panel
	 * */
    protected void updateColorWells(){
		if (editButtonEnabled == true)
			return;
        
        //for each displayed fill color
        for (int i = 0; i < colorWells.length && i < numDataElements; i++) {
            // setFill must come before getCurrentSample, because the shared dialog paints the
            // sample from the fill it currently holds.
            dialog.setFill(colorWells[i].getFill());
            dialog.getCurrentSample(colorWells[i]);
        }

		for (int i = numDataElements; i < colorWells.length; i++) {
			// Unused wells lose their sample children. setEnabled here is ColorWell's own
			// override, which sets only its flag.
			colorWells[i].removeAll();
			colorWells[i].setEnabled(false);
		}
    }
    
    /**
     * Initialize the panels button
     * */
    protected void initButtonPanel(){
        
        Panel buttonPanel = new Panel(new BorderLayout());
        editAllBtn = new Button(ResourceLoader.getResourceString(appRB, "ChartProperties.EditAll.txt", "Edit All..."));
        buttonPanel.add(editAllBtn, BorderLayout.CENTER);
        editAllBtn.addActionListener(new DataElementButtonListener());
        
        //add empty labels to north and south to not stretch out button
        buttonPanel.add(new Label(), BorderLayout.NORTH);
        buttonPanel.add(new Label(), BorderLayout.SOUTH);
        
        add(buttonPanel);
    }
    
    /**
     * Adds a filler panel to the panel
     * */
    protected void addFillerPanel(){
        add(new Label(), BorderLayout.SOUTH);
    }
    
    /**
     * initialize the colorwell panel
     * */
    protected void initColorWellPanel(){
        Panel colorWellPanel = new Panel(new GridLayout(0, 6, 5, 5));
            
        for (int i = 0; i < colorWells.length; i++) {
           BorderPanel borderPanel = new BorderPanel();
           
           borderPanel.setLayout(new BorderLayout());
           borderPanel.add(colorWells[i]);
           colorWells[i].addMouseListener(new DataElementsMouseListener());
           try {
                borderPanel.setBevelStyle(BorderPanel.BEVEL_LOWERED);
                borderPanel.setPadding(0,0,0,0);
                borderPanel.setIPadBottom(0);
                borderPanel.setIPadSides(0);
                borderPanel.setIPadTop(0);
                
           } catch (Exception e) {
           }
           
           colorWellPanel.add(borderPanel);
        }

        add(colorWellPanel);
    }
    
    /**
	 * Keep track of listeners for this instance.
	 */
    protected ActionListener actionListeners;
    
	/**
	 * Adds the listener to receive action events from the object.
	 */
	public void addActionListener(ActionListener l) {
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}
	

	/**
	 * Removes the listener so that it no longer receives action events from the object.
	 */
	public void removeActionListener(ActionListener l) {
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}
    

    /**
	 * Informs all listeners that have registered for action events interacting with the object.
	 */
	protected void fireActionEvent() {
		// The event has id 0 and a null command, so listeners can only rely on its source.
		if (actionListeners != null)
			actionListeners.actionPerformed(new ActionEvent(this, 0, null));
	}
    	
    
    /**
	 * shows the color dialog for a particular color well
	 */
	protected void showDialog(MouseEvent e){

		ColorWell colorWell;
		
		Object source = e.getSource();
		
		if (source instanceof ColorWell) {
			colorWell = (ColorWell)source;
		}
		else {	//Canvas (child of colorWell)
			// Any source other than a ColorWell is assumed to be a Canvas whose parent is a
			// ColorWell; anything else throws ClassCastException.
			colorWell = (ColorWell)(((Canvas)source).getParent());
		}
		
		// Let the user edit the fill.
		dialog.setFill(colorWell.getFill());
		// The cancel check below relies on setVisible returning only after the user closes the
		// dialog.
		dialog.setVisible(true);
		
		// If not cancelled, update my fill.
		if (dialog.getCancelFlag() != true) {
			// The sample is painted before the well stores the edited fill.
			dialog.getCurrentSample(colorWell);
			colorWell.setFill(dialog.getFill());
			
			//let any listeners know that the value of a color well changed
			fireActionEvent();
		}
	}
    
	/**
	 * Registered on every well in initColorWellPanel. It opens the dialog only for wells
	 * below numDataElements.
	 */
	class DataElementsMouseListener extends MouseAdapter{
		
		public void mousePressed(MouseEvent e){
			for (int i = numDataElements; i < colorWells.length; i++) {
				if (e.getSource() == colorWells[i])
					return;
			}
			showDialog(e);
		}
	}
    
    /**
     * Listen for Edit All button actions
     **/
    class DataElementButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (source == editAllBtn) {
                // Created lazily once and reused on later clicks.
                if (editAllDlg == null)
                {
                    editAllDlg = new DataElementColorRampDialog(frame, applet, appRB);
                }

                // The dialog is modal, so setElements runs only after it closes. It then shows the
                // applet's primary fills, whether edited by OK or restored by Cancel.
                editAllDlg.setVisible(true);
                setElements(applet.getGraphStyle().getColorScheme().getDataFills());			
            }
    	}
    }

    class ColorWell extends Panel implements MouseListener {

        /**
         * Fill object this well represents
         * */
        Fill fill;

        /**
         * Flag that indicates whether the color well responds to user input
         * */
        boolean enabled;

        /**
         * Get the fill object this well represents
         * */
        public Fill getFill() {
            return fill;
        }

        /**
         * Set the Fill object represented by this cell.
         * @param newFill
         */
        public void setFill(Fill newFill) {
            fill = newFill;
        }

        /**
         * Sets whether the color well can respond to user input
         * */
        public void setEnabled(boolean newEnabled) {
            enabled = newEnabled;
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * Acts only when enabled is true. The field starts false and is set only through
         * setEnabled.
         */
        public void mousePressed(MouseEvent e) {
            if (enabled == true) {
                showDialog(e);
            }
        }
    }

}
