/*
 * Builds a tab with two bordered groups of controls, each holding a color editor, a font button
 * and a shadow check box: one group edits label text and the other edits value text, and a filler
 * row below them takes up any extra space. initControls reads the dialog's applied styles and
 * loads each group either from a single text style in the GraphStyle or from the per-item text
 * style arrays, clearing a control when those items disagree. Each control's listener edits the
 * matching TextStyle objects in place and keeps the paired color editor and font button in step.
 * It then calls updateGraphStyle, which applies the style to the dialog's graph and stores a new
 * AppliedStyles built from that graph back on the dialog. The control fields are assigned by the
 * panel builders inside the constructor, so initControls and the listeners depend on construction
 * having finished.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TextStyleEditorTab extends JPanel{
    /**
     * Prefix passed as the first argument to every string resource lookup made by this tab.
     */
    public static final String RB_KEY      = "TextStyleEditorTab.";    
    /**
     * Dialog that supplies the applied styles and the graph, and that receives a new AppliedStyles
     * after each edit.
     */
    StyleEditorDialog          parent;
    /**
     * Kept as a field because each panel builder calls setConstraints on this same layout before
     * adding its row to the tab.
     */
    GridBagLayout              gridBagLayout          = new GridBagLayout();
    /**
     * One color editor per group; the font listener also writes to these so they show the color
     * picked in the font dialog.
     */
    ColorEditorComponent       labelsColorEditor, valuesColorEditor;
    FontButton                 labelsFontBtn, valuesFontBtn;
    JCheckBox                  labelShadowCbx, valueShadowCbx;

    /**
     * The layout is installed before initialize runs so that the constraints recorded by the panel
     * builders belong to the layout this panel actually uses.
     */
    public TextStyleEditorTab(StyleEditorDialog parent) {
        this.setLayout(gridBagLayout);
        this.parent = parent;
        initialize();
    }

    /**
     * Call order sets the row order: each row spans the full width, so GridBagLayout stacks the
     * rows in the order they are added, with labels on top, then values, and the filler last.
     */
    public void initialize(){
        initLabelsPanel();
        initValuesPanel();
        initFillerPanel();
    }

    /**
     * Returns without touching any control when the dialog has no GraphStyle, so the controls keep
     * whatever they showed before.
     */
    public void initControls(){
        // get the current GraphStyle( to show current settings )
        AppliedStyles appliedStyples = parent.getAppliedStyles();
        GraphStyle graphStyle = appliedStyples.asGraphStyle();
        if( graphStyle == null )
            return;
        graphStyle.asColorScheme();
        // init labels control
        initLabelControls(appliedStyples, graphStyle);
        // init values control
        initValueControls(appliedStyples, graphStyle);
    }

    /**
     * A single class serves both check boxes and branches on the event source; a check box that is
     * not one of the two still triggers updateGraphStyle.
     */
    class TextStyleEditorCheckBoxListener implements ActionListener{
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // get the currently applied styles
            AppliedStyles appliedStyples = parent.getAppliedStyles();
            GraphStyle graphStyle = appliedStyples.asGraphStyle();
            // With no GraphStyle, a new one is made so that updateGraphStyle still gets a value to
            // apply.
            if( graphStyle == null )
                graphStyle = new GraphStyle();
            // process shadow checkbox actions
            if( source == labelShadowCbx ){
                // A non-null label style means one style covers all labels; null means the labels
                // are edited one by one through the applied styles' array.
                TextStyle tStyle =  graphStyle.getLabelTextStyle();
                if( tStyle == null ){
                    // apply to all the Labels
                    TextStyle[] tStyles =  appliedStyples.getLabelTextStyles();
                    // An empty array changes nothing here, but updateGraphStyle still runs
                    // afterwards.
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].getShadowStyle().setVisible( labelShadowCbx.isSelected() );
                    }
                }
                else if( source == labelShadowCbx ){
                    tStyle.getShadowStyle().setVisible( labelShadowCbx.isSelected() );
                }
            }
            else if( source == valueShadowCbx ){
                TextStyle tStyle =  graphStyle.getValueTextStyle();
                if( tStyle == null ){
                    // apply to all the Values
                    TextStyle[] tStyles =  appliedStyples.getValueTextStyles();
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].getShadowStyle().setVisible( valueShadowCbx.isSelected() );
                    }
                }
                else if( source == valueShadowCbx ){
                    tStyle.getShadowStyle().setVisible( valueShadowCbx.isSelected() );
                }
            }
            // apply the graph style
            updateGraphStyle( graphStyle );
        }
    }

    /**
     * Sets the chosen color on the label or value text styles, then copies it to the same group's
     * font button so both controls show the same color.
     */
    class TextStyleEditorColorListener implements ActionListener{
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // get the currently applied styles
            AppliedStyles appliedStyples = parent.getAppliedStyles();
            GraphStyle graphStyle = appliedStyples.asGraphStyle();
            if( graphStyle == null )
                graphStyle = new GraphStyle();
            // process color select actions
            if( source == labelsColorEditor ){
                TextStyle tStyle =  graphStyle.getLabelTextStyle();
                // Same choice as in the check box listener: a shared style is edited once,
                // otherwise every per-item label style gets the color.
                if( tStyle == null ){
                    // apply to all the Labels
                    TextStyle[] tStyles =  appliedStyples.getLabelTextStyles();
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].setColor( labelsColorEditor.getColor() );
                    }
                }
                else{
                    tStyle.setColor( labelsColorEditor.getColor() );
                }
                // update button color
                labelsFontBtn.setColor(labelsColorEditor.getColor());
            }
            else if( source == valuesColorEditor ){
                TextStyle tStyle =  graphStyle.getValueTextStyle();
                if( tStyle == null ){
                    // apply to all the Values
                    TextStyle[] tStyles =  appliedStyples.getValueTextStyles();
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].setColor( valuesColorEditor.getColor() );
                    }
                }
                else{
                    tStyle.setColor( valuesColorEditor.getColor() );
                }
                // update button color
                valuesFontBtn.setColor(valuesColorEditor.getColor());
            }
            // apply the graph style
            updateGraphStyle( graphStyle );
        }
    }

    /**
     * Takes both the font and the color from the font button, so a font choice can also change the
     * color. The color is then pushed back into the same group's color editor.
     */
    class TextStyleEditorFontListener implements ActionListener{
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // get the currently applied styles
            AppliedStyles appliedStyples = parent.getAppliedStyles();
            GraphStyle graphStyle = appliedStyples.asGraphStyle();
            if( graphStyle == null )
                graphStyle = new GraphStyle();
             // process font select actions
             if( source == labelsFontBtn ){
                TextStyle tStyle =  graphStyle.getLabelTextStyle();
                // With no shared label style, every per-item style receives the same font and
                // color, overwriting any differences between them.
                if( tStyle == null ){
                    // apply to all the Labels
                    TextStyle[] tStyles =  appliedStyples.getLabelTextStyles();
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].setFont( labelsFontBtn.getCurrentFont() );
                        tStyles[i].setColor( labelsFontBtn.getColor() );
                    }
                }
                else{
                    tStyle.setFont( labelsFontBtn.getCurrentFont() );
                    tStyle.setColor( labelsFontBtn.getColor() );
                }
                // update labels color control
                labelsColorEditor.setColor( labelsFontBtn.getColor() );
            }
            else if( source == valuesFontBtn ){
                TextStyle tStyle =  graphStyle.getValueTextStyle();
                if( tStyle == null ){
                    // apply to all the Values
                    TextStyle[] tStyles =  appliedStyples.getValueTextStyles();
                    for( int i = 0; i < tStyles.length; i++ ){
                        tStyles[i].setFont( valuesFontBtn.getCurrentFont() );
                        tStyles[i].setColor( valuesFontBtn.getColor() );
                    }
                }
                else{
                    tStyle.setFont( valuesFontBtn.getCurrentFont() );
                    tStyle.setColor( valuesFontBtn.getColor() );
                }
                // update values color control
                valuesColorEditor.setColor( valuesFontBtn.getColor() );
            }
            // apply the graph style
            updateGraphStyle( graphStyle );
        }
    }

    /**
     * Loads the label group from the shared style if there is one, otherwise from the per-label
     * array. Only tStyles[0] is checked for null; the loop calls getColor, getFont and
     * getShadowStyle on every element, so each element and those values must be non-null.
     */
    public void initLabelControls(AppliedStyles appliedStyples, GraphStyle graphStyle){
        TextStyle tStyle =  graphStyle.getLabelTextStyle();
        if( tStyle == null ){
            TextStyle[] tStyles =  appliedStyples.getLabelTextStyles();
            // With a null or empty array, or a null first entry, all three controls are cleared:
            // no font, unchecked, no color.
            if( tStyles == null || tStyles.length <= 0 || tStyles[0] == null ){
                labelsFontBtn.setCurrentFont(null);
                labelShadowCbx.setSelected(false);
                labelsColorEditor.setColor(null);
                return;
            }
            // The first style seeds all three controls, and the loop below may then clear some of
            // them.
            TextStyle firstTextStyle = tStyles[0];
            // set label color edit
            labelsColorEditor.setColor(tStyles[0].getColor());
            // set the label font button
            labelsFontBtn.setCurrentFont(firstTextStyle.getFont());
            // set the shadow check box
            labelShadowCbx.setSelected(firstTextStyle.getShadowStyle().isVisible());
            // clear controls whose setting differs between the label styles
            for(int i = 0; i < tStyles.length-1; i++){
                // Comparing neighbours is enough because any difference shows up between some
                // adjacent pair. For colors red, red, blue: the pair (0,1) matches and the pair
                // (1,2) differs, so the color editor is cleared while the font button keeps the
                // first font.
                if(!tStyles[i].getColor().equals(tStyles[i+1].getColor()))
                    labelsColorEditor.setColor(null);
                if(!tStyles[i].getFont().equals(tStyles[i+1].getFont()))
                    labelsFontBtn.setCurrentFont(null);
                // A mixed shadow setting leaves the box unchecked, which looks the same as all
                // shadows hidden.
                if(tStyles[i].getShadowStyle().isVisible() != tStyles[i+1].getShadowStyle().isVisible())
                    labelShadowCbx.setSelected(false);
            }
            return;
        }
        // A shared style is shown directly, with no comparison needed.
        labelsFontBtn.setCurrentFont(tStyle.getFont());
        labelShadowCbx.setSelected(tStyle.getShadowStyle().isVisible());
        labelsColorEditor.setColor(tStyle.getColor());
    }

    /**
     * Mirrors initLabelControls for the value group, including the null, empty and mixed cases and
     * the same non-null requirement on every element.
     */
    public void initValueControls(AppliedStyles appliedStyples, GraphStyle graphStyle){
        TextStyle tStyle =  graphStyle.getValueTextStyle();
        if( tStyle == null ){
            TextStyle[] tStyles =  appliedStyples.getValueTextStyles();
            if( tStyles == null || tStyles.length <= 0 || tStyles[0] == null ){
                valuesFontBtn.setCurrentFont(null);
                valueShadowCbx.setSelected(false);
                valuesColorEditor.setColor(null);
                return;
            }
            TextStyle firstTextStyle = tStyles[0];
            // set value color edit
            valuesColorEditor.setColor(tStyles[0].getColor());
            // set the value font button
            valuesFontBtn.setCurrentFont(firstTextStyle.getFont());
            // set the shadow check box
            valueShadowCbx.setSelected(firstTextStyle.getShadowStyle().isVisible());
            // clear controls whose setting differs between the value styles
            for(int i = 0; i < tStyles.length-1; i++){
                if(!tStyles[i].getColor().equals(tStyles[i+1].getColor()))
                    valuesColorEditor.setColor(null);
                if(!tStyles[i].getFont().equals(tStyles[i+1].getFont()))
                    valuesFontBtn.setCurrentFont(null);
                if(tStyles[i].getShadowStyle().isVisible() != tStyles[i+1].getShadowStyle().isVisible())
                    valueShadowCbx.setSelected(false);
            }
            return;
        }
        // A shared value style is shown directly.
        valuesFontBtn.setCurrentFont(tStyle.getFont());
        valueShadowCbx.setSelected(tStyle.getShadowStyle().isVisible());
        valuesColorEditor.setColor(tStyle.getColor());
    }

    /**
     * Builds the label group and adds it as a full-width row.
     */
    public void initLabelsPanel(){
        JPanel labelsPanel = new JPanel();
        TitledBorder border = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY,"Labels.txt"));
        labelsPanel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
        // Three columns with as many rows as needed: the four components fill row one with the
        // label, color editor and font button, and the check box sits alone on row two.
        labelsPanel.setLayout(new GridLayout(0, 3, 5, 5));
        // first row --------------------------------------------------
        // - label for color edit
        String text = RB.getStringResource(RB_KEY, "ColorLabels.txt");
        JLabel lbl = new JLabel(Util.getLabelWithoutMnemonic(text));
        labelsPanel.add(lbl);
        GraphUtil.setMnemonic(lbl, text);
        // - add a color edit component
        labelsColorEditor = new ColorEditorComponent(Color.blue);
        // Links the label to the color editor so that a mnemonic on the label moves focus to the
        // editor.
        lbl.setLabelFor(labelsColorEditor);
        labelsColorEditor.addActionListener( new TextStyleEditorColorListener());
        labelsPanel.add(labelsColorEditor);
        // - add button for the font
        labelsFontBtn = new FontButton();
        labelsPanel.add(labelsFontBtn);
        // The font button reports choices through its own font listener rather than an action
        // listener.
        labelsFontBtn.addFontListener( new TextStyleEditorFontListener() );
        // add a check box for the shadow style
        labelShadowCbx = new JCheckBox();
        labelShadowCbx.setEnabled(true);
        text = RB.getStringResource(RB_KEY, "ShadowLabels.txt");
        labelShadowCbx.setText(Util.getLabelWithoutMnemonic(text));
        GraphUtil.setMnemonic(labelShadowCbx, text);
        labelShadowCbx.addActionListener( new TextStyleEditorCheckBoxListener() );
        labelsPanel.add(labelShadowCbx);
        // add the panel as a full-width row
        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.gridwidth = GridBagConstraints.REMAINDER;
        gbcons.gridheight = 1;
        gbcons.fill       = GridBagConstraints.BOTH;
        // Zero weights keep this row at its preferred size, so the filler row absorbs extra space.
        gbcons.weightx    = 0.0;
        gbcons.weighty    = 0.0;
        gridBagLayout.setConstraints(labelsPanel, gbcons);
        this.add(labelsPanel);
    }

    /**
     * Same structure as initLabelsPanel, wired to the value controls and value text resources.
     */
    public void initValuesPanel(){
        JPanel valuesPanel = new JPanel();
        TitledBorder border = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY,"Values.txt"));
        valuesPanel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
        valuesPanel.setLayout(new GridLayout(0, 3, 5, 5));
        // first row --------------------------------------------------
        // - label for color edit
        String text = RB.getStringResource(RB_KEY, "ColorValues.txt");
        JLabel lbl = new JLabel(Util.getLabelWithoutMnemonic(text));
        GraphUtil.setMnemonic(lbl, text);
        valuesPanel.add(lbl);
        // - add a color edit component
        valuesColorEditor = new ColorEditorComponent(Color.blue);
        lbl.setLabelFor(valuesColorEditor);
        valuesColorEditor.addActionListener( new TextStyleEditorColorListener());
        valuesPanel.add(valuesColorEditor);
        // - add button for the font
        valuesFontBtn = new FontButton();
        valuesPanel.add(valuesFontBtn);
        valuesFontBtn.addFontListener( new TextStyleEditorFontListener() );
        // add a check box for the shadow style
        valueShadowCbx = new JCheckBox();
        valueShadowCbx.setEnabled(true);
        text = RB.getStringResource(RB_KEY, "ShadowValues.txt");
        valueShadowCbx.setText(Util.getLabelWithoutMnemonic(text));
        GraphUtil.setMnemonic(valueShadowCbx, text);
        valueShadowCbx.addActionListener( new TextStyleEditorCheckBoxListener() );
        valuesPanel.add(valueShadowCbx);
        // add the panel as a full-width row
        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.gridwidth = GridBagConstraints.REMAINDER;
        gbcons.gridheight = 1;
        gbcons.fill       = GridBagConstraints.BOTH;
        // Zero weights, as for the label row, so the value group keeps its preferred height.
        gbcons.weightx    = 0.0;
        gbcons.weighty    = 0.0;
        gridBagLayout.setConstraints(valuesPanel, gbcons);
        this.add(valuesPanel);
    }

    /**
     * Adds an empty row that takes all spare space, so the two groups stay packed at the top when
     * the tab grows.
     */
    public void initFillerPanel(){
        JPanel spacerPanel = new JPanel();
        spacerPanel.setBorder(new EmptyBorder(10,10,10,10));
        spacerPanel.setLayout(new GridLayout(0, 3, 5, 5));

        // add the spacer as a full-width row taking up the remaining space
        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.anchor = GridBagConstraints.CENTER;
        gbcons.gridwidth = GridBagConstraints.REMAINDER;
        gbcons.gridheight = 1;
        gbcons.fill       = GridBagConstraints.BOTH;
        // Being the only row with non-zero weights, the filler gets all extra width and height.
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 1.0;
        gridBagLayout.setConstraints(spacerPanel, gbcons);
        this.add(spacerPanel);
    }

    /**
     * Applies the style to the dialog's graph, then rebuilds the applied styles from that graph so
     * later reads through the dialog reflect the change. The order matters: building them before
     * applyGraphStyle would capture the graph's previous state.
     */
    public void updateGraphStyle(GraphStyle style){
        Graph graph = parent.getGraph();
        graph.applyGraphStyle(style);
        parent.setAppliedStyles( new AppliedStyles(graph) );
    }
}
