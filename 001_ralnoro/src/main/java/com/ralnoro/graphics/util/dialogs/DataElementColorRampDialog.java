/*
 * Provides a modal dialog for editing a graph style's gradient start and end colors and its data
 * fills, for either the primary or the secondary fill set. Showing the dialog saves a copy of the
 * applet's style, reloads the controls from the applet, and resets the selection to primary. Each
 * color or fill edit is written into the shared graphStyle, applied to the applet and redrawn at
 * once. OK keeps these live changes; Cancel or closing the window rebuilds the style from the
 * saved copy, applies it and hides the dialog.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * A modal dialog that enables the user to edit
 * the colors for the plot.
 * **/
public class DataElementColorRampDialog extends Dialog {

    //resources
    protected ResourceBundle rb = null;
    
    //applet
    AppletStyleInterface applet;
    /**
     * The parent frame from the constructor; it is returned by getFrame and passed on to the
     * DataElementPanel.
     */
    Frame frame;
    

    //buttons
    Button cancelBtn;
    /**
     * The button listener tells OK and Cancel apart by comparing these references with the event
     * source.
     */
    Button okBtn;

    //graph style
    GraphStyle graphStyle;

    //saved graph style
    GraphStyle savedStyle;

    //fill selection choice
    Choice fillSelectionChoice;

    //start color color editor
    ColorEditorComponent startColorEditor;

    //end color color editor
    ColorEditorComponent endColorEditor;

    //data fills array
    Fill[] dataFills;

    //label to contain start color name
    Label startLbl;
    
    //Label to contain end color name
    Label endLbl;
    
    //Data Fills Panel
    DataElementPanel dataPanel;
    /**
     * Creates an instance of the ColorRampDialog.
     * @param   parent       The parent frame of the dialog.
     * @param   newApplet    The applet containing the graph.
     * @param   resource     The resource bundle used for localized strings.
     * <p>
     */
    public DataElementColorRampDialog(Frame parent, AppletStyleInterface newApplet, ResourceBundle resource) {
        // The size of 250 by 290 set below is the client area; addNotify later grows it by the
        // window insets. The applet and the bundle must be stored before the panel builders run,
        // because those builders read rb and call applet.getColorEditDialog.
        super(parent);
        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        setModal(true);
        frame = parent;
        applet = newApplet;
        rb = resource;
        setSize(250, 290);
        setTitle(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.DataFills.txt", "Data Fills"));
        addWindowListener(new ColorRampWindowListener());
        BorderLayout layout = new BorderLayout(5, 5);
        setLayout(layout);

        Font font = getFont();
        // Keeps the inherited font's name and style but forces the size to 11 points.
        setFont(FontManager.getFont(font.getName(), font.getStyle(), 11));
        
        Panel topPanel = getTopPanel();
        Panel buttonPanel = getButtonPanel();
        // The two-row grid gives the color ramp panel and the data element panel equal heights.
        Panel middlePanel = new Panel(new GridLayout(2, 0, 5, 5));
        
        Panel colorRampPanel = getColorRampPanel();
        middlePanel.add(colorRampPanel);
        
        Panel dataElementPanel = getDataElementPanel();
        middlePanel.add(dataElementPanel);
        
        add(topPanel, BorderLayout.NORTH);
        add(middlePanel);
        add(buttonPanel, BorderLayout.SOUTH);
    }
    
    /**
     * returns the frame from the parent
     * */
    public Frame getFrame(){
    	return frame;
    }
    
    protected Panel getTopPanel() {
        Panel panel = new Panel(new GridLayout(0,2,5,5));
        
        // Item index 0 must stay Primary and index 1 Secondary, because updateControls and the
        // color listener treat index 0 as primary and any other index as secondary.
        Label fillSelectionLbl = new Label(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.FillSelection.txt", "Fill Selection:"));
        fillSelectionChoice = new Choice();
        fillSelectionChoice.addItem(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.Primary.txt", "Primary"));
        fillSelectionChoice.addItem(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.Secondary.txt", "Secondary"));
        fillSelectionChoice.addItemListener(new ColorRampItemListener());
        
        panel.add(fillSelectionLbl);
        panel.add(fillSelectionChoice);

        return panel;
    }
    
    /**
     * The false argument makes DataElementPanel show color wells instead of an Edit All button.
     * This also assigns the dataPanel field, which updateControls needs before the dialog is
     * shown. If the bevel or alignment setters throw PropertyVetoException, the panel keeps its
     * default style.
     */
    protected BorderPanel getDataElementPanel() {
        BorderPanel panel = new BorderPanel(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.DataElements.txt", "Data Elements"));
        try {
            panel.setBevelStyle(BorderPanel.BEVEL_LINE);
            panel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch (PropertyVetoException e) {
        }
        
        panel.setLayout(new GridLayout(0, 2, 5, 5));
        
        Label fillLbl = new Label(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.Fills.txt", "Fills:"));
        panel.add(fillLbl);
        dataPanel = new DataElementPanel(rb, frame, applet, false);
        panel.add(dataPanel);
        
        dataPanel.addActionListener(new ColorRampActionListener());
        
        return panel;
    }
    
    protected Panel getColorRampPanel() {
        
        // The empty two-column fillPanel takes the NORTH slot, and the bordered Start/End grid
        // fills the center.
        Panel topPanel = new Panel();
        topPanel.setLayout(new BorderLayout(5, 5));
        
        BorderPanel panel = new BorderPanel(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.ColorRamp.txt", "Color Ramp"));
        try {
            panel.setBevelStyle(BorderPanel.BEVEL_LINE);
            panel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        } catch (PropertyVetoException e) {
        }
        
        panel.setLayout(new GridLayout(0, 2, 5, 5));
        
        Panel fillPanel = new Panel(new GridLayout(0, 2, 5, 5));
        topPanel.add(fillPanel, BorderLayout.NORTH);
        
        startLbl = new Label(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.Start.txt", "Start:"));
        // The initial white and blue are only placeholders; updateControls overwrites both editors
        // every time the dialog is shown.
        startColorEditor = new ColorEditorComponent(Color.white, applet.getColorEditDialog());
        
        panel.add(startLbl);
        panel.add(startColorEditor);
        
        startColorEditor.addColorListener(new ColorRampColorListener());
        
        endLbl = new Label(ResourceLoader.getResourceString(rb, "DataElementColorRampDialog.End.txt", "End:"));
        endColorEditor = new ColorEditorComponent(Color.blue, applet.getColorEditDialog());
        
        panel.add(endLbl);
        panel.add(endColorEditor);
        
        endColorEditor.addColorListener(new ColorRampColorListener());
        
        topPanel.add(panel);
        
        return topPanel;
    }
    



    /**
     * The size is read before super.addNotify creates the peer, because only after that do the
     * insets become valid. Example: with a 250x290 size and insets of left 4, right 4, top 23 and
     * bottom 4, the dialog becomes 258x317, and each child moves 4 right and 23 down.
     */
    public void addNotify() {
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component components[] = getComponents();
        for (int i=0; i<components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    /**
     * This flag starts false. Once set, a later addNotify call leaves the size and component
     * positions unchanged.
     */
    boolean fComponentsAdjusted = false;

    
    /**
     * The style is saved only when the dialog is shown. Both showing and hiding reload the
     * controls from the applet's current style and refresh dataFills. These steps run before
     * super.setVisible, which blocks on a modal show, so dataFills is already set when the dialog
     * appears.
     */
    public void setVisible(boolean visible) {
        if (visible == true) {
           saveStyle();
        }
               
        initControls();
        dataFills = graphStyle.getColorScheme().getDataFills();
        
        super.setVisible(visible);      
    }

    /**
     * Choice.select does not fire an ItemEvent, so updateControls is called directly to load the
     * fills and colors for index 0.
     */
    protected void initControls() {

        //get graph style
        graphStyle = applet.getGraphStyle();

        //set choice to primary as default
        fillSelectionChoice.select(0);

        //other controls set in updateControls method
        updateControls();
    }

    /**
     * Reads the fill array and gradient pair for the current selection from graphStyle and pushes
     * them into dataPanel and both color editors. For example, with Secondary selected it loads
     * getAltDataFills and the alt begin and end colors.
     */
    public void updateControls() {

        //get the selection of the fill choice
        int fillSelection = fillSelectionChoice.getSelectedIndex();
        Fill fills[];
        Color startColor;
        Color endColor;
        
        //update the data fills panel
        if (fillSelection == 0) {
            //primary data fills
            fills = graphStyle.getColorScheme().getDataFills();
            startColor = graphStyle.getColorScheme().getBeginGradientColor();
            endColor = graphStyle.getColorScheme().getEndGradientColor();
        }
        else {
            //secondary data fills
            fills = graphStyle.getColorScheme().getAltDataFills();
            startColor = graphStyle.getColorScheme().getAltBeginGradientColor();
            endColor = graphStyle.getColorScheme().getAltEndGradientColor();
        }
        
        dataPanel.setElements(fills);

        //update the color editor components
        startColorEditor.setColor(startColor);
        endColorEditor.setColor(endColor);
    }
    
    /**
     * Get the fill array
     * */
    public Fill[] getDataFills(){
    	// Holds the primary fills of the applet's style as they were at the last show or hide. It
    	// does not reflect edits made while the dialog is open.
    	return dataFills;
    }
    
    /**
     * The GraphStyle taken from the applet is stored in savedStyle for restoreChart. It is
     * replaced on every show, so Cancel undoes only the edits made since the dialog was last
     * opened.
     */
    protected void saveStyle() {
        //save a copy of the style so it can be restored on cancel
        savedStyle = new GraphStyle(applet.getGraphStyle());
       
    }
    
    /**
     * Requires that saveStyle has already run. The rebuilt style is applied and redrawn, and then
     * initControls reloads graphStyle and the controls from the applet.
     */
    protected void restoreChart()
    {
        //restore saved style
        graphStyle = new GraphStyle(savedStyle);
        
        applet.applyGraphStyle(graphStyle);
        refreshChart();
               
        //update controls
        initControls();
    }

    private Panel getButtonPanel() {
        Panel buttonPanel = new Panel();
        // A one-row, three-cell grid with a blank label in the first cell, so OK and Cancel sit in
        // the two right-hand cells.
        GridLayout gridLayout = new GridLayout(1, 3);
        gridLayout.setHgap(20);
        gridLayout.setVgap(20);
        buttonPanel.setLayout( gridLayout);

        Label filler = new Label(" ");
        cancelBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Cancel.txt", "Cancel"));
        okBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Ok.txt", "OK"));

        buttonPanel.add(filler);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        ColorRampButtonListener listener = new ColorRampButtonListener();

        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);
        return buttonPanel;
    }
    
    private void refreshChart() {
        applet.refreshChart();
    }
    

    /*
     * String utility function
     */
    protected String stripWhitespace(String instrg) {
        // Removes every character at or below the space character, which covers space, tab,
        // newline and other ASCII control characters. For example, "a b\tc" becomes "abc". A null
        // or empty input is returned as it is.
        String outstrg = null;
        StringBuffer strgbuf = null;

        int len;
        if (instrg != null && (len = instrg.length()) > 0)
        {
            if ((strgbuf = new StringBuffer(len)) == null)
            {
                return instrg; // Just return the input if alloc fails
            }

            for (int i=0; i<len; i++)
            {
                char ch = instrg.charAt(i);
                if (ch > ' ') strgbuf.append(ch); // keep non-whitespace only
            }

            outstrg = strgbuf.toString();

            return outstrg;
        }

        return instrg;
    }

    /**
     * Listen for  cancel and OK button actions
     **/
    class ColorRampButtonListener implements ActionListener {

        /**
         * OK only hides the dialog, so the changes already applied to the applet stay. Cancel
         * restores the saved style before hiding.
         */
        public void actionPerformed(ActionEvent evt) {
            Button source = (Button) evt.getSource();
            if (source == okBtn) {
                setVisible(false);
            }
            else if (source == cancelBtn) {
                restoreChart();              
                setVisible(false);
            }
        }
           
    }
    
    /**
     * ColorRampWindowListener
     *
     */
    class ColorRampWindowListener extends WindowAdapter {
        /**
         * Closing the window is handled like Cancel: it restores the saved style and then hides
         * the dialog.
         */
        public void windowClosing(WindowEvent e) {
           restoreChart();
            setVisible(false);
        }
    }

    /**
     * Listener for the selection of the choice input
     * */
    class ColorRampItemListener implements ItemListener {
        /**
         * Switching between Primary and Secondary reloads the fill wells and both gradient editors
         * for the chosen set.
         */
        public void itemStateChanged(ItemEvent evt) {
            updateControls();
        }
    }

    /*
     * Listener for color change
     * */
    class ColorRampColorListener implements ColorListener{
        /**
         * Picks the setter from the choice index at the time of the event and from which editor
         * sent it. For example, changing the end editor while Secondary is selected calls
         * setAltEndGradientColor. The whole graphStyle is then applied to the applet and the chart
         * redrawn.
         */
        public void colorUpdate(ColorEvent evt){
            
            Object source = evt.getSource();
            
            boolean altColors = (fillSelectionChoice.getSelectedIndex() != 0);
            
            if (source == startColorEditor) {
                if (altColors) 
                    graphStyle.getColorScheme().setAltBeginGradientColor(startColorEditor.getColor());
                else
                    graphStyle.getColorScheme().setBeginGradientColor(startColorEditor.getColor());
            }
            else if (source == endColorEditor) {
                if (altColors) 
                    graphStyle.getColorScheme().setAltEndGradientColor(endColorEditor.getColor());
                else
                    graphStyle.getColorScheme().setEndGradientColor(endColorEditor.getColor());
            }
            
            //apply the change
            applet.applyGraphStyle(graphStyle);
            
            refreshChart();  //apply color change
        }
        
    }
    
    class ColorRampActionListener implements ActionListener{
        /**
         * dataPanel fires this after the user accepts an edit in a color well; the current
         * graphStyle is applied again and the chart redrawn.
         */
        public void actionPerformed(ActionEvent evt){
            applet.applyGraphStyle(graphStyle);
            refreshChart();
        }
    }
}
