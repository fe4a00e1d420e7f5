/*
 * Lets the user edit one chart axis's label text and label font. The constructor picks the axis,
 * builds the buttons and the input tab, then loads the controls from the axis. Each time the
 * dialog is shown, setVisible takes a snapshot of the label text and style. OK and Apply write the
 * chosen text to the axis, then rebuild the chart and repaint the applet. Font changes are written
 * to the axis as soon as the font dialog returns. Cancel and the close box restore the snapshot,
 * which undoes both text and font changes.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.TabPanel;

/**
 * This class implements the dialog to allow users to set the Label Options.
 */
public class LabelOptionsDialog extends Dialog {
    /** for i18n */
    protected ResourceBundle rb = null;

    /** The applet component */
    GraphAppletComponent applet;
    /** The current chart */
    Chart chart;
    /** The current frame */
    Frame frame;
    /**
     * Button to Cancel and close dialog
     */
    Button cancelBtn;
    /**
     * Button to OK and close dialog
     */
    Button okBtn;  
    /**
     * Button to Apply without close dialog
     */
     Button applyBtn;
    /**
     * Whether update or restore
     */
    boolean updateTextOnly;


    /**
     * Both label checkboxes share this group, so they act as radio buttons: selecting one
     * deselects the other.
     */
    CheckboxGroup labelCbg;
    Checkbox customLabelCbx;
    Checkbox defaultLabelCbx;
    /**
     * Editable only while the custom option is selected; both initControls and the item listener
     * keep this in step.
     */
    TextField customLabelTxt;
    Button fontBtn;

    /** The current axis */
    AxisStyle currentAxis;

    /**
     * Created on the first Font click and then reused for later clicks.
     */
    FontDialog fontDialog = null;

    /** The saved font. */
    TextStyle savedLabelStyle = null;
    /** The saved label text */
    String savedLabel = null;
    /**
     *Constructor for LabelOptionsDialog. which axis determines if response or regressor value
     */
    public LabelOptionsDialog(Frame parent, GraphAppletComponent newApplet, Chart newChart, ResourceBundle resource, String whichAxis) {
        super(parent);

	    this.setBackground(SystemColor.control);
	    this.setForeground(SystemColor.controlText);
        
        frame = parent;
        chart = newChart;
        applet = newApplet;

        rb = resource;

        // Any value other than "Response" or "Series" selects the GetAxisStyle(false) axis. A null
        // whichAxis throws NullPointerException here.
        if(whichAxis.equals("Response")) {
            currentAxis = (AxisStyle)chart.GetAxisStyle(true);
        }
        else {
           if(whichAxis.equals("Series")) {
               currentAxis = (AxisStyle)chart.GetDepthAxisStyle();
           }
           else {
              currentAxis = (AxisStyle)chart.GetAxisStyle(false);
           }
       }

        setSize (400, 200);
        setTitle(ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.txt", "Label Options"));

		// Add a Window handler to close window.
		this.addWindowListener(new LabelOptionsWindowListener(this));
        
        this.setLayout(new BorderLayout());

        Font font = getFont();
        // The resource string must be a plain integer; a value such as "12pt" fails to parse and
        // falls back to 11.
        String sizeString = ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.FontSize.lcl", "11");
        int fontSize;
        try {
            fontSize = Integer.parseInt(sizeString);
        }
        catch(NumberFormatException e) {
            fontSize = 11;
        }

        // Keeps the inherited font name and style and changes only the size.
        setFont(FontManager.getFont (font.getName(), font.getStyle(), fontSize));

        // The controls must exist before initControls sets their state.
        addButtonPanel();
        addInputPanels();
        initControls();

    }

    public void addNotify() {


        // The size is read before the peer exists, so it is the client size set in the constructor
        // (400x200). Insets are only known after super.addNotify.
        Dimension d = getSize();
        super.addNotify();
        // The flag makes the inset adjustment run only on the first addNotify, so the window does
        // not grow again on later calls.
        if (fComponentsAdjusted) {
            return;
        }
        Insets ins = getInsets();
        // Grows the window by its border insets. For example, insets of 4 left, 4 right, 23 top
        // and 4 bottom turn 400x200 into 408x227.
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; ++i) {
            Point p = components[i].getLocation();
            // Moves each child by the top-left insets so it sits inside the border.
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    boolean fComponentsAdjusted = false;
    
    
    public void setVisible(boolean visible) {
        if (visible) {
	        // The snapshot is retaken on every show, so Cancel undoes only the changes made since
	        // the dialog last opened. Hiding takes no snapshot.
	        savedLabelStyle = new TextStyle(currentAxis.getLabelStyle());
	        savedLabel = currentAxis.getLabel();
	        initControls();
        }
		super.setVisible(visible);
    }


    /**
     * Helper method to add the button panel.
     */
    private void addButtonPanel() {
        // Add buttons
        Panel buttonPanel = new Panel();
        // One row with three equal cells, spaced 20 pixels apart.
        GridLayout gridLayout = new GridLayout( 1, 3 );
        gridLayout.setHgap(20);
        gridLayout.setVgap(20);
        buttonPanel.setLayout(gridLayout);
        new Label( " " );                  // add space;
        this.cancelBtn  = new Button(ResourceLoader.getResourceString( rb, "ChartProperties.Cancel.txt", "Cancel"));
        this.okBtn = new Button(ResourceLoader.getResourceString( rb, "ChartProperties.Ok.txt", "OK"));
        this.applyBtn = new Button( ResourceLoader.getResourceString( rb, "ChartProperties.Apply.txt", "Apply"));

        // Buttons appear left to right as OK, Cancel, Apply.
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(applyBtn);
        


        // Add listener to buttons.
        LabelOptionsButtonListener listener = new LabelOptionsButtonListener();
        // A single listener tells the buttons apart by comparing the event source.
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);
        applyBtn.addActionListener(listener);
        
        add (buttonPanel, "South");
    }
    /**
     * Helper method to add the input panels.
     * 
     */
    private void addInputPanels() {
        TabPanel tabs;
        tabs = new TabPanel();

        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.Text.txt", "Text"));

      	// If a style is vetoed, the exception is swallowed and the panel keeps its default look.
      	try {
          bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
          bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
    		} catch (PropertyVetoException e) {/* ignore */}
        

        // Two columns with as many rows as needed: the default checkbox beside a blank cell, then
        // the custom checkbox beside its text field.
        GridLayout layout = new GridLayout(0,2);
        Panel panel = new Panel(layout);

        bPanel.setLayout(new BorderLayout());

        this.labelCbg = new CheckboxGroup();
        // Both checkboxes are created selected. The group keeps only the last one, so custom
        // starts selected, and initControls then sets the real choice.
        this.defaultLabelCbx = new Checkbox(ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.UseLabel.txt", "Use label from data"),this.labelCbg, true);
        this.customLabelCbx = new Checkbox(ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.CustomLabel.txt", "Custom Label"),this.labelCbg, true);


		LabelOptionsItemListener itemListener = new LabelOptionsItemListener();
        this.defaultLabelCbx.addItemListener(itemListener);
        this.customLabelCbx.addItemListener(itemListener);


        panel.add(this.defaultLabelCbx);
        panel.add(new Label());       // space
        panel.add(this.customLabelCbx);
        this.customLabelTxt = new TextField();
        panel.add(this.customLabelTxt);

        BorderLayout borderLayout = new BorderLayout();
        Panel fontPanel = new Panel(borderLayout);
        borderLayout.setVgap(5);
        // The padding spaces widen the Font button.
        this.fontBtn = new Button("   " + ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.Font.txt", "Font...") + "   ");
        fontPanel.add(this.fontBtn, "East");
        fontPanel.add(new Label());       // Default Empty
        fontBtn.addActionListener(new LabelOptionsButtonListener());
        
        
        bPanel.add(panel);
        bPanel.add(fontPanel, "South");

        // Add Panel to TabPanel
        tabs.add(bPanel);
        
        // Add labels to the Tabs
        String [] tempStrings = new String[1];
        tempStrings[0] = ResourceLoader.getResourceString( rb, "ChartProperties.LabelOptions.AxisLabel.txt", "Axis Label");
        try {
        	tabs.setPanelLabels(tempStrings);
    	} catch (PropertyVetoException e) {/* ignore */}
    	add( tabs, "Center");

        addButtonPanel();
    }
    /** initControls method should be called everytime the dialog is showed.
     *  It sets the dialog with what's currently in chart (settings to match).
     */
    private void initControls() {

        // A null label means the label comes from the data. When the label is null, the text field
        // keeps whatever text it last held.
        String label = this.currentAxis.getLabel();;

        if(label==null){
            this.defaultLabelCbx.setState(true);
            this.customLabelTxt.setEnabled(false);
        } else {
            this.customLabelCbx.setState(true);
            this.customLabelTxt.setEnabled(true);
            this.customLabelTxt.setText(label);
        }
    }
    /** 
     * Applies the selected label text to this.currentAxis and refreshes the chart.
     */
    private void updateChart(){
        
        // OK and Apply set this flag just before calling, and it is cleared here. When the flag is
        // false, this method changes nothing.
        if (this.updateTextOnly) {
                this.updateTextOnly = false;
                if (this.customLabelCbx.getState() ) {
                 // An empty text field stores an empty string rather than null. initControls then
                 // treats it as a custom label, so the custom option stays selected with a blank
                 // field.
                 this.currentAxis.setLabel(this.customLabelTxt.getText());   
                }
                else {
                 this.currentAxis.setLabel(null);
                }
            refreshChart();
                return;
			}

    }
    /** 
     * restores font and label to their previous state
     */
    private void restoreChart(){

        // Restores the style as well as the text, which undoes font changes that the Font button
        // has already applied.
        this.currentAxis.setLabelStyle(this.savedLabelStyle);
        this.currentAxis.setLabel(this.savedLabel);
        
        refreshChart();
    }
    /**
     * Rebuilds and repaints the chart to reflect changes in the dialog.
     */
    private void refreshChart(){
        // The chart is rebuilt from the axis settings before the applet is repainted, so the
        // repaint shows the new label.
        this.chart.Build();
        this.applet.repaint();
    }    
    
    class LabelOptionsItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
            // Runs for either checkbox and reads only the custom state, so the field is enabled
            // exactly when custom is selected.
            LabelOptionsDialog.this.customLabelTxt.setEnabled(
                LabelOptionsDialog.this.customLabelCbx.getState());
		}
	}

    /**
	 *	The dialog class needs to close the dialog when the user 
	 *	clicks the window close box.
	 */
	class LabelOptionsWindowListener extends WindowAdapter { 
		Window frame = null;
		public LabelOptionsWindowListener(Window listener) {
			this.frame = listener;
		}
		/**
		 * Closing through the window box behaves like Cancel: it restores the snapshot and hides
		 * the dialog.
		 */
		public void windowClosing(WindowEvent e) {
            if(this.frame != null) {
                restoreChart();    
                this.frame.setVisible(false);
            }
		}
	}    

    class LabelOptionsButtonListener implements ActionListener {
        
        public void actionPerformed(ActionEvent evt) {
            // The cast relies on only Buttons being registered with this listener.
            Button source = (Button) evt.getSource();
            // OK applies the text and hides the dialog. Cancel restores and hides it. Apply
            // applies the text and leaves the dialog open.
            if (source == okBtn) { 
                // if OK is clicked.    
                LabelOptionsDialog.this.updateTextOnly = true;
                updateChart();
                setVisible(false);
                return;
            }            
            else {   
                if (source == cancelBtn) { 
                    // Cancel selected.
                    restoreChart();
                    setVisible(false);
                    return;   
                }
            }
            if (source == applyBtn) { 
                // if apply is clicked.    
                LabelOptionsDialog.this.updateTextOnly = true;
                updateChart();
                return;
            }   
            else 
            {
                if (source == fontBtn) { 
                    if (fontDialog == null) {
                        fontDialog = new FontDialog(GraphAppletComponent.GetTopLevelParent(applet), rb, applet.GetColorEditDialog());
                    }

                    // Convert the label's TextStyle to an AWT font
                    TextStyle newFont = LabelOptionsDialog.this.currentAxis.getLabelStyle();
                    String family = newFont.getFontFamily();
                    // The cast drops any fractional part of the stored size.
                    int size = (int)newFont.getSize();

                    // Bold and italic together combine into one style value, BOLD + ITALIC, which
                    // is 3. Otherwise a single flag is used, or PLAIN.
                    int style = java.awt.Font.PLAIN;
                    if(newFont.getItalic()&&newFont.getBold()) {
                        style = java.awt.Font.BOLD + java.awt.Font.ITALIC;
                    }
                    else {
                        if(newFont.getItalic())
                            style = java.awt.Font.ITALIC;
                        else if(newFont.getBold())
                            style = java.awt.Font.BOLD;
                        else
                            style = java.awt.Font.PLAIN;
                    }
                
                    // Primes the font dialog with the axis's current font and color.
                    fontDialog.setCurrentFont(FontManager.getFont(family, style, size));
                    fontDialog.setColor(LabelOptionsDialog.this.currentAxis.getLabelStyle().getColor());
                    fontDialog.setVisible(true);
			   			   
                    // Reads back whatever the font dialog holds once setVisible returns. The
                    // values are written into the same TextStyle object the axis holds and take
                    // effect at once, without waiting for OK.
                    java.awt.Font tempFont = fontDialog.getCurrentFont();
                    TextStyle ts = LabelOptionsDialog.this.currentAxis.getLabelStyle();
                    ts.setFontFamily(tempFont.getName());
                    ts.setBold((tempFont.isBold()));
                    ts.setItalic((tempFont.isItalic()));
                    ts.setColor(fontDialog.getColor());
                    ts.setSize(tempFont.getSize());
                    LabelOptionsDialog.this.currentAxis.setLabelStyle(ts); 
                    // The font change is visible immediately; only Cancel or closing the window
                    // reverts it, through the saved style.
                    refreshChart();  
                }
            }
        }
    }
}
