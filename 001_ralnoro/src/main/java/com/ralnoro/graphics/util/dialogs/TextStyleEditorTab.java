/*
 * Builds the text-style tab of a chart style editor. It holds two bordered groups, one for labels
 * and one for values, each with a color editor, a Font... button, a Shadow checkbox and a disabled
 * Border checkbox, stacked above an empty filler panel. setGraphStyle supplies the GraphStyle that
 * initControls copies into the controls and that every listener edits in place. Each listener acts
 * only while the parent dialog's chart-changed flag is true, then pushes the style to the applet
 * and redraws. initControls clears that flag while it sets the controls, so the events those
 * setters may fire are ignored.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.Unit;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class TextStyleEditorTab extends Panel {
    StyleEditorDialog parent;
    ResourceBundle appRB = null;
    AppletStyleInterface applet;
    GraphStyle graphStyle;
    GridBagLayout gridBagLayout;
    /**
     * Shared dialog taken from the applet and handed to both color editors; the font dialog gets
     * the same one.
     */
    ColorEditDialog colorEditDialog = null;

	ColorEditorComponent labelsColorEditor, valuesColorEditor;
	Button labelsFontBtn, valuesFontBtn;
	Checkbox labelShadowCbx, valueShadowCbx;
	/**
	 * One font dialog serves both Font buttons; its font and color are reset from the style before
	 * each showing.
	 */
	FontDialog fontDialog;

    public TextStyleEditorTab(StyleEditorDialog newParent, ResourceBundle rb, AppletStyleInterface newApplet) {
		gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);

		appRB = rb;

        applet = newApplet;
        parent = newParent;
        colorEditDialog = applet.getColorEditDialog();
		
		fontDialog = new FontDialog(parent.getFrame(), rb, applet.getColorEditDialog());

        // Must run here, because initControls and the listeners use the controls that initialize
        // creates.
        initialize();
    }

	/**
	 * Order sets the layout: each call adds one panel with REMAINDER width, so labels sit on the
	 * first row, values on the second and the filler on the third.
	 */
	public void initialize() {
		initLabelsPanel();
		initValuesPanel();
		initFillerPanel();
	}

    public void setGraphStyle(GraphStyle style) {
		this.graphStyle = style;
    }

    /**
     * Precondition: setGraphStyle has been called, or this returns without touching any control.
     */
    public void initControls() {
        // Saved so the flag can be put back after the controls are filled; while it is false every
        // listener here returns at once.
        boolean tempChanged = parent.isChartChanged();
        parent.setChartChanged(false);
        
        if (graphStyle == null) {
			return;           
        }
            
		ColorScheme colorScheme = graphStyle.getColorScheme();
		if (colorScheme == null) {
			return;           
        }
            
        initLabelControls();
        initValueControls();
        
        parent.setChartChanged(tempChanged);
    }

    /**
     * Assumes graphStyle and its color scheme are non-null; initControls checks both before
     * calling this.
     */
    public void initLabelControls() {
		ColorScheme colorScheme = graphStyle.getColorScheme();
		labelsColorEditor.setColor(colorScheme.getLabelColor());
		labelShadowCbx.setState(graphStyle.getLabelShadowEnabled());
    }

    public void initValueControls() {
		ColorScheme colorScheme = graphStyle.getColorScheme();
		valuesColorEditor.setColor(colorScheme.getValueColor());
		valueShadowCbx.setState(graphStyle.getValueShadowEnabled());
    }

	public void initLabelsPanel() {
        // Create panel
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Labels.txt","Labels"));
        // Zero rows lets the grid grow as needed, so the six components form two rows of three:
        // Color, editor, Font, then Effects, Shadow, Border.
        bPanel.setLayout(new GridLayout(0,3,5,5));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);            
        } catch (PropertyVetoException e) {}

        // Initialize color label and color editor
		Label colorLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Color.txt","Color:"));
        bPanel.add(colorLbl);

		labelsColorEditor = new ColorEditorComponent(colorEditDialog);
		labelsColorEditor.addColorListener(new TextStyleEditorColorListener());
		bPanel.add(labelsColorEditor);

		labelsFontBtn = new Button(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Font.txt","Font..."));
		bPanel.add(labelsFontBtn);
		labelsFontBtn.addActionListener(new TextStyleEditorButtonListener());

		labelShadowCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Shadow.txt","Shadow"));
		// Besides adding the effects row, this call also places the finished panel into the tab.
		addBottomControls(bPanel, labelShadowCbx);
	}

	public void initValuesPanel() {
        // Create panel
        BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Values.txt","Values"));
        bPanel.setLayout(new GridLayout(0,3,5,5));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);            
        } catch (PropertyVetoException e) {}

        // Initialize color label and color editor
		Label colorLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Color.txt","Color:"));
        bPanel.add(colorLbl);

		valuesColorEditor = new ColorEditorComponent(colorEditDialog);
		valuesColorEditor.addColorListener(new TextStyleEditorColorListener());
		bPanel.add(valuesColorEditor);

		valuesFontBtn = new Button(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Font.txt","Font..."));
		bPanel.add(valuesFontBtn);
		valuesFontBtn.addActionListener(new TextStyleEditorButtonListener());

		valueShadowCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Shadow.txt","Shadow"));
		addBottomControls(bPanel, valueShadowCbx);
	}

	/**
	 * Empty, borderless panel added last to take a share of the extra space below the two groups.
	 */
	public void initFillerPanel() {
        // Create panel
        BorderPanel bPanel = new BorderPanel();
        bPanel.setLayout(new GridLayout(0,3,5,5));
        try {
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        } catch (PropertyVetoException e) {}


        GridBagConstraints constraints = new GridBagConstraints();        
        // Make it centered
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        // Weight panel space
        constraints.weightx = 1;
        constraints.weighty = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }

	/**
	 * Adds the effects row to bPanel, then adds bPanel to this tab as a full-width row.
	 */
	protected void addBottomControls(BorderPanel bPanel, Checkbox shadowCbx) {
        // Initialize effects label and effect checkboxes
		Label effectsLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Effects.txt","Effects:"));
		effectsLbl.setEnabled(true);
        bPanel.add(effectsLbl);

		shadowCbx.setEnabled(true);
		shadowCbx.addItemListener(new TextStyleEditorItemListener());
		bPanel.add(shadowCbx);
	
		Checkbox borderCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Border.txt","Border"));
		// Created disabled and given no listener, so it has no effect on the style.
		borderCbx.setEnabled(false);
		bPanel.add(borderCbx);

        GridBagConstraints constraints = new GridBagConstraints();        
        // Make it centered
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        // Weight panel space
        constraints.weightx = 1;
        constraints.weighty = 1;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
	}

    /**
     * Redraws via the applet and marks the parent's style selection as custom.
     */
    private void refreshChart() {
	    applet.refreshChart();
	    parent.setStyleToCustom();
	}

	class TextStyleEditorButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
		    // Ignores the click while the parent reports no chart change.
		    if (!parent.isChartChanged()) {
    		    return;
    	    }
			
			if (source == labelsFontBtn) {
				// Set current font in fontDialog (to reflect existing label font)
		        boolean bold = graphStyle.getLabelBoldEnabled();
		        String fontName = graphStyle.getLabelFontName();
		        Unit tempUnit = graphStyle.getLabelFontSize();
		        // Fallback of 12 points when the unit type is neither Percentage nor Points or its
		        // value is not positive.
		        int size = 12;
		        double textSize = 12;
		        int graphAppletHeight = applet.getSize().height;

		        String unitType;
		        // Percentage is relative to the applet height: at height 400 and value 5, size is
		        // (int)(400 * 5 * 0.01) = 20; a Points value of 10.7 is truncated to 10.
		        if (((unitType = tempUnit.GetUnitType()) != null) && (unitType.equalsIgnoreCase("Percentage")) && ((textSize = tempUnit.GetValue()) > 0)) {
		        	size = (int)(graphAppletHeight * textSize * 0.01);
		        } else if (((unitType = tempUnit.GetUnitType()) != null) && (unitType.equalsIgnoreCase("Points")) && ((textSize = tempUnit.GetValue()) > 0)) {
		        	size = (int)textSize;
		        }
				boolean italics = graphStyle.getLabelItalicsEnabled();
				
		        int style;
		        // Maps the two style flags to AWT Font style bits; both set gives BOLD|ITALIC.
		        if (bold && italics) {
		        	style = Font.BOLD|Font.ITALIC;
		        } else if (bold) {
		        	style = Font.BOLD;
		        } else if (italics) {
		        	style = Font.ITALIC;
		        } else {
		        	style = Font.PLAIN;
		        }
		        Font newFont = FontManager.getFont(fontName,style,size);
		        fontDialog.setCurrentFont(newFont);

				// Initialize fontDialog color (to reflect existing label color) 
				ColorScheme colorScheme = graphStyle.getColorScheme();
				fontDialog.setColor(colorScheme.getLabelColor());

				// The result is read on the next lines, so this relies on setVisible returning
				// only after the dialog closes, as a modal dialog does.
				fontDialog.setVisible(true);
     			
				// Get font and label color from fontDialog
			    Font labelFont = fontDialog.getCurrentFont();
		        graphStyle.setLabelBoldEnabled(labelFont.isBold());
		        graphStyle.setLabelItalicsEnabled(labelFont.isItalic());
				// The Unit returned by the style is changed in place and stored back, now always
				// in Points, so a Percentage size becomes fixed: 5% at height 400 is saved as 20
				// Points.
				tempUnit.SetValue(labelFont.getSize());
				tempUnit.SetUnitType("Points");
		        graphStyle.setLabelFontSize(tempUnit); 
		        graphStyle.setLabelFontName(labelFont.getName());   	    
		        
		        // The font dialog's color replaces the scheme's label color and is mirrored into
		        // the label color editor.
		        Color newColor = fontDialog.getColor();

		        // Set label color scheme color
		        colorScheme.setLabelColor(newColor);
				
				// Set color editor color
				labelsColorEditor.setColor(newColor);
				 
			} else if (source == valuesFontBtn) {
				// Set current font in fontDialog (to reflect existing value font)
		        boolean bold = graphStyle.getValueBoldEnabled();
		        String fontName = graphStyle.getValueFontName();
		        Unit tempUnit = graphStyle.getValueFontSize();
		        int size = 12;
		        double textSize = 12;
		        int graphAppletHeight = applet.getSize().height;
		        
		        String unitType;
		        // Same size conversion as the labels branch, applied to the value font size.
		        if (((unitType = tempUnit.GetUnitType()) != null) && (unitType.equalsIgnoreCase("Percentage")) && ((textSize = tempUnit.GetValue()) > 0)) {
		        	size = (int)(graphAppletHeight * textSize * 0.01);
		        } else if (((unitType = tempUnit.GetUnitType()) != null) && (unitType.equalsIgnoreCase("Points")) && ((textSize = tempUnit.GetValue()) > 0)) {
		        	size = (int)textSize;
		        }
				boolean italics = graphStyle.getValueItalicsEnabled();
				
		        int style;
		        if (bold && italics) {
		        	style = Font.BOLD|Font.ITALIC;
		        } else if (bold) {
		        	style = Font.BOLD;
		        } else if (italics) {
		        	style = Font.ITALIC;
		        } else {
		        	style = Font.PLAIN;
		        }
		        Font newFont = FontManager.getFont(fontName,style,size);
		        fontDialog.setCurrentFont(newFont);

				// Initialize fontDialog color (to reflect existing value color) 
				ColorScheme colorScheme = graphStyle.getColorScheme();
				fontDialog.setColor(colorScheme.getValueColor());

				fontDialog.setVisible(true);
     			     			
				// Get font and value color from fontDialog
			    Font valueFont = fontDialog.getCurrentFont();
		        graphStyle.setValueBoldEnabled(valueFont.isBold());
		        graphStyle.setValueItalicsEnabled(valueFont.isItalic());
				// As with labels, the size is stored back in Points, whatever unit it had before.
				tempUnit.SetValue(valueFont.getSize());
				tempUnit.SetUnitType("Points");
		        graphStyle.setValueFontSize(tempUnit); 
		        graphStyle.setValueFontName(valueFont.getName());   	    
		       
		        Color newColor = fontDialog.getColor();

		        // Set value color scheme color
		        colorScheme.setValueColor(newColor);
				
		        // Set color editor color
				valuesColorEditor.setColor(newColor);
			}
				
			// Set scheme to custom
			parent.setSchemeToCustom();
				    	    
    	    // Apply graph style
    	    applet.applyGraphStyle(graphStyle);
   	    	   	        	    
    	    // Re-draw chart
			refreshChart();
        }
        
	}
	
	/**
	 * Copies a color editor's new color into the matching color-scheme entry, marks the scheme
	 * custom, then reapplies the style and redraws.
	 */
	class TextStyleEditorColorListener implements ColorListener {
        @Override
        public void colorUpdate(ColorEvent evt) {
			if (!parent.isChartChanged()) {
        	    return;
        	}
            // The source picks the target: the labels editor sets the label color, the values
            // editor the value color.
            Object source = evt.getSource();

			ColorScheme colorScheme = graphStyle.getColorScheme();

			// Set color scheme color
            if (source == labelsColorEditor) {
                colorScheme.setLabelColor(labelsColorEditor.getColor());
            } else if (source == valuesColorEditor) {
            	colorScheme.setValueColor(valuesColorEditor.getColor());
            }

			// Set scheme to custom
			parent.setSchemeToCustom();
				    	    
    	    // Apply graph style
    	    applet.applyGraphStyle(graphStyle);
   	    	   	        	    
    	    // Re-draw chart
			refreshChart();
        }
	}

	/**
	 * Copies a Shadow checkbox's state into the style, then reapplies it and redraws; unlike the
	 * other listeners it does not mark the color scheme custom.
	 */
	class TextStyleEditorItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent evt) {
			// Ignores state changes while the parent reports no chart change.
			if (!parent.isChartChanged()) {
        	    return;
        	}
            Object source = evt.getSource();
           
           	// The Border checkboxes also get no listener, so only the two Shadow boxes reach this.
           	if (source == labelShadowCbx) {
   				graphStyle.setLabelShadowEnabled(labelShadowCbx.getState());
			} else if (source == valueShadowCbx) {
   				graphStyle.setValueShadowEnabled(valueShadowCbx.getState());
			}

			// Apply graph style
    	    applet.applyGraphStyle(graphStyle);
   	    	   	        	    
    	    // Re-draw chart
			refreshChart();
		}
    }
}
