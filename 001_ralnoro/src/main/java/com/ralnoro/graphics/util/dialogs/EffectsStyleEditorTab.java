/*
 * Builds a chart-style editor tab with a bordered "Shadows" group holding a soft/hard edge choice
 * and a shadow color editor, stacked above an empty filler panel. Both listeners first check the
 * owning StyleEditorDialog's chart-changed flag, so control values pushed in by initControls after
 * setGraphStyle are not written back as edits. When the user changes a control, the listener
 * updates the shared GraphStyle, has the applet apply it, refreshes the chart and marks the
 * dialog's style as custom. A color change also marks the scheme as custom.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class EffectsStyleEditorTab extends Panel 
{
    StyleEditorDialog           parent;
    ResourceBundle              appRB           = null;
    AppletStyleInterface        applet;
    /**
     * Style being edited. It must be set through setGraphStyle before the listeners fire or
     * initShadowsControls runs, because both dereference it without a null check.
     */
    GraphStyle                  graphStyle;
 
    GridBagLayout               gridBagLayout;
    ColorEditDialog             colorEditDialog = null;
    
    // Shadow Panel
    Choice                      styleChoice;
    ColorEditorComponent        colorEditor;

    public EffectsStyleEditorTab(StyleEditorDialog p, ResourceBundle rb, AppletStyleInterface applet) {
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        appRB = rb;
        this.applet = applet;
        this.parent = p;
        // Fetched before initialize because initShadowsPanel hands this dialog to the
        // ColorEditorComponent it builds.
        this.colorEditDialog = this.applet.getColorEditDialog();
        initialize();
    }

    public void initialize() {
        initShadowsPanel();
        initFillerPanel();	
    }

    public void setGraphStyle(GraphStyle graphStyle) {
        this.graphStyle = graphStyle;
    }

    public void initControls() {
    	parent.isChartChanged();
    	// listeners ignore the control updates made here while the flag is cleared
    	parent.setChartChanged(false);
    	
        // Returns early, leaving the controls untouched, when no style or color scheme is present.
        // initShadowsControls does no null checks of its own, so this is what protects it.
        if(graphStyle == null)
        	return;
        
        ColorScheme cs = graphStyle.getColorScheme();
        if(cs == null)
            return;
        
        initShadowsControls();
        // Cleared again after the controls are loaded, so the flag is false when this method
        // returns.
        parent.setChartChanged(false);
    }
    
//  ================================= SHADOWS ===========================================
    
    public void initShadowsControls() {
        ColorScheme cs = graphStyle.getColorScheme();

        // Only the color is loaded from the scheme; the style choice keeps whatever item it
        // currently shows.
        colorEditor.setColor(cs.getShadowColor());
    }

    public void initShadowsPanel() {
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Shadows.txt", "Shadows"));
        bPanel.setLayout(new BorderLayout());
        try{
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }catch(PropertyVetoException pvE){}

        Panel leftPanel =  new Panel(new GridLayout(0, 1, 5, 5));
        // Trailing spaces widen the label column in the WEST region of the border panel.
        Label styleLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Style.txt", "Style:")+ "       ");
        leftPanel.add(styleLbl);
        Label colorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Color.txt", "Color:")+ "       ");
        leftPanel.add(colorLbl);
        bPanel.add(leftPanel, BorderLayout.WEST);

        Panel rightPanel =  new Panel(new GridLayout(0, 1, 5, 5));
        styleChoice = new Choice();
        styleChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.SoftEdge.txt", "Soft edge"));
        styleChoice.add(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.HardEdge.txt", "Hard edge"));
        rightPanel.add(styleChoice);
        styleChoice.addItemListener(new EffectsStyleEditorItemListener());
        colorEditor = new ColorEditorComponent(colorEditDialog);
        rightPanel.add(colorEditor);
        colorEditor.addColorListener(new EffectsStyleEditorColorListener());
        bPanel.add(rightPanel);

        // Each panel takes a full row because gridwidth REMAINDER ends the row. A weighty of 1
        // here against 4 in the filler gives this group one fifth of any spare height; for
        // example, 100 extra pixels split 20 and 80.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.000000;
        constraints.weighty = 1.000000;
        gridBagLayout.setConstraints(bPanel, constraints);

        add(bPanel);
    }

    public void initFillerPanel() {
        // Empty, borderless panel that only absorbs vertical space below the shadows group.
        BorderPanel bPanel = new BorderPanel();
        bPanel.setLayout(new GridLayout(0, 3, 5, 5));
        try{
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        }catch(PropertyVetoException pvE){}

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.000000;
        constraints.weighty = 4.000000;
        gridBagLayout.setConstraints(bPanel, constraints);
        
        add(bPanel);
    }
    
    class EffectsStyleEditorColorListener implements ColorListener {
        public void colorUpdate(ColorEvent evt) {
            // Skipped while the dialog's chart-changed flag is false, which is how updates pushed
            // by initControls are ignored.
            if (!parent.isChartChanged())	//Systemupdate
            	return;

            graphStyle.getColorScheme().setShadowColor(colorEditor.getColor());
            // The scheme is marked custom before the style is applied and the chart redrawn.
            parent.setSchemeToCustom();
            applet.applyGraphStyle(graphStyle);
            refreshChart();        }
    }

    class EffectsStyleEditorItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            Object source = evt.getSource();
            if (!parent.isChartChanged())	//Systemupdate
            	return;

            if(source == styleChoice){
                // The selected text is compared with the same localized soft-edge string used to
                // fill the choice. Soft edge gives softness 0.5, and the other item gives 0.
                if(styleChoice.getSelectedItem().equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.SoftEdge.txt", "Soft edge"))){
                    graphStyle.setShadowSoftness(0.5);
                }else {
                    graphStyle.setShadowSoftness(0);
                }
            }
	    // Applied and refreshed for any event source, not only styleChoice.
	    applet.applyGraphStyle(graphStyle);
          refreshChart();
        }
    }

    /**
     * Shared by both listeners. It redraws the chart after the style has been applied, then marks
     * the dialog's overall style as custom.
     */
    private void refreshChart() {
        applet.refreshChart();
        parent.setStyleToCustom();
    }

}
