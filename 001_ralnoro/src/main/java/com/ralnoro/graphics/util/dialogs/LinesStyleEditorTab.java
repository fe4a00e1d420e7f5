/*
 * Builds a tab with three titled sections (outline color, grid line style and color, axis color)
 * plus an empty filler, stacked top to bottom in a GridBagLayout, and keeps them in step with a
 * GraphStyle. initControls copies the style into the controls while the parent's chart-changed
 * flag is held false. The listeners return early when that flag is false, so they ignore those
 * programmatic updates. When the user edits a control, a listener writes the value into the style
 * or its ColorScheme, pushes the style to the applet, refreshes the chart and marks the parent's
 * style as custom.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ColorEvent;
import com.ralnoro.graphics.util.ColorListener;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.GraphStyle;
import com.ralnoro.graphics.util.ods.ResourceLoader;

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

public class LinesStyleEditorTab extends Panel
{
    class LinesStyleEditorColorListener
        implements ColorListener
    {

        /**
         * One instance is registered on each color editor, and the event source decides which
         * ColorScheme color is written. A color change also marks the color scheme as custom
         * before the style is reapplied.
         */
        public void colorUpdate(ColorEvent evt)
        {
            // A false flag means initControls is filling the controls from the style, so the
            // change is not a user edit and must not be written back.
            if(!parent.isChartChanged())
                return;
            Object source = evt.getSource();
            ColorScheme colorScheme = graphStyle.getColorScheme();
            if(source == gridColorEditor)
                colorScheme.setGridLineColor(gridColorEditor.getColor());
            else if(source == outlineColorEditor)
                colorScheme.setOutlineColor(outlineColorEditor.getColor());
            else if(source == axesColorEditor)
                colorScheme.setAxisLineColor(axesColorEditor.getColor());
            parent.setSchemeToCustom();
            // The style is pushed to the applet before refreshChart so the redraw uses the new
            // color.
            applet.applyGraphStyle(graphStyle);
            refreshChart();
        }

        LinesStyleEditorColorListener()
        {
            super();
        }
    }

    class LinesStyleEditorItemListener
        implements ItemListener
    {

        /**
         * Only the grid style Choice is handled; for any other source the style is still reapplied
         * and the chart refreshed unchanged.
         */
        public void itemStateChanged(ItemEvent evt)
        {
            if(!parent.isChartChanged())
                return;
            int index;
            Object source = evt.getSource();
            if(source == gridStyleChoice)
            {
                index = gridStyleChoice.getSelectedIndex();
                // The Choice items were added in the same order as lineStyles, so the selected
                // index maps back to the untranslated key. For example, index 2 gives
                // "Dash2Space", whatever text the resource bundle shows.
                graphStyle.setGridLineStyle(lineStyles[index]);
            }
            applet.applyGraphStyle(graphStyle);
            refreshChart();
        }

        LinesStyleEditorItemListener()
        {
            super();
        }
    }


    StyleEditorDialog parent;
    ResourceBundle appRB;
    AppletStyleInterface applet;
    ColorEditDialog colorEditDialog;
    GraphStyle graphStyle;
    GridBagLayout gridBagLayout;
    ColorEditorComponent axesColorEditor;
    Choice gridStyleChoice;
    ColorEditorComponent gridColorEditor;
    ColorEditorComponent outlineColorEditor;
    /**
     * Untranslated line style keys. Their order fixes the order of the grid style Choice items,
     * and the item listener relies on that order.
     */
    String lineStyles[] = {
        "Solid", "Dash1", "Dash2Space", "Dash3Space", "Dot1", "Dot1Space", "Dot1Space2"
    };

    public LinesStyleEditorTab(StyleEditorDialog newParent, ResourceBundle rb, AppletStyleInterface newApplet)
    {
        appRB = null;
        colorEditDialog = null;
        graphStyle = null;
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        appRB = rb;
        applet = newApplet;
        parent = newParent;
        // The dialog is fetched before initialize because each ColorEditorComponent is built with
        // it.
        colorEditDialog = applet.getColorEditDialog();
        initialize();
    }

    /**
     * Each section uses gridwidth REMAINDER, so it takes a row of its own, and the call order here
     * is the top-to-bottom order on screen.
     */
    protected void initialize()
    {
        initOutlinesPanel();
        initGridPanel();
        initAxesAndBordersPanel();
        initFillerPanel();
    }

    protected void initFillerPanel()
    {
        // A panel with no bevel and nothing in it, so it only absorbs spare height below the
        // sections.
        BorderPanel bPanel = new BorderPanel();
        try
        {
            // The bevel setters declare PropertyVetoException; it is ignored so building the tab
            // goes on.
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        }
        catch(PropertyVetoException e) { }
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        // The panel weights are 2, 5, 2 and 4, so this filler gets 4/13 of the extra height.
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 4D;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }

    /**
     * Must be called before initControls, and the listeners call setters on the style given here.
     */
    public void setGraphStyle(GraphStyle style)
    {
        graphStyle = style;
    }

    public void initControls()
    {
        // The current flag is saved and cleared so that the setColor and select calls below do not
        // make the listeners write back; it is put back after the three init calls.
        boolean tempChanged = parent.isChartChanged();
        parent.setChartChanged(false);
        // With no style or no color scheme, the method returns before any control is touched.
        if(graphStyle == null)
        {
            return;
        } else
        {
            ColorScheme colorScheme = graphStyle.getColorScheme();
            if(colorScheme == null)
                return;
            initOutlinesControls();
            initGridControls();
            initAxesAndBordersControls();
            parent.setChartChanged(tempChanged);
            return;
        }
    }

    public void initOutlinesControls()
    {
        ColorScheme colorScheme = graphStyle.getColorScheme();
        outlineColorEditor.setColor(colorScheme.getOutlineColor());
    }

    public void initGridControls()
    {
        ColorScheme colorScheme = graphStyle.getColorScheme();
        String lineStyle = graphStyle.getGridLineStyle();
        gridColorEditor.setColor(colorScheme.getGridLineColor());
        // The Choice holds localized text, so the stored key is looked up the same way the items
        // were built. A key with no resource falls back to itself, for example "Dot1".
        if(lineStyle != null)
            gridStyleChoice.select(ResourceLoader.getResourceString(appRB, "ChartProperties.LineStyle." + lineStyle + ".txt", lineStyle));
    }

    public void initAxesAndBordersControls()
    {
        ColorScheme colorScheme = graphStyle.getColorScheme();
        axesColorEditor.setColor(colorScheme.getAxisLineColor());
    }

    private void initAxesAndBordersPanel()
    {
        String temp = ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.AxesAndBorders.txt", "Axes and borders");
        BorderPanel bPanel = new BorderPanel(temp);
        // Two columns: the label and the color editor side by side.
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        try
        {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch(PropertyVetoException e) { }
        Label colorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Color.txt", "Color:"));
        bPanel.add(colorLbl);
        axesColorEditor = new ColorEditorComponent(colorEditDialog);
        bPanel.add(axesColorEditor);
        axesColorEditor.addColorListener(new LinesStyleEditorColorListener());
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 2D;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }

    private void initGridPanel()
    {
        String temp = ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Grid.txt", "Grid");
        BorderPanel bPanel = new BorderPanel(temp);
        // One column stacks the style row above the color row; each row is itself a two-column
        // panel holding a label and a control.
        bPanel.setLayout(new GridLayout(0, 1, 5, 5));
        try
        {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch(PropertyVetoException e) { }
        Panel stylePanel = new Panel(new GridLayout(0, 2));
        Label styleLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.ChartStyle.Style.txt","Style:"));
        stylePanel.add(styleLbl);
        gridStyleChoice = new Choice();
        for(int i = 0; i < lineStyles.length; i++)
            gridStyleChoice.add(ResourceLoader.getResourceString(appRB,"ChartProperties.LineStyle." + lineStyles[i] + ".txt", lineStyles[i]));
        gridStyleChoice.addItemListener(new LinesStyleEditorItemListener());
        stylePanel.add(gridStyleChoice);
        Panel colorPanel = new Panel(new GridLayout(0, 2));
        Label colorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Color.txt", "Color:"));
        colorPanel.add(colorLbl);
        gridColorEditor = new ColorEditorComponent(colorEditDialog);
        colorPanel.add(gridColorEditor);
        gridColorEditor.addColorListener(new LinesStyleEditorColorListener());
        bPanel.add(stylePanel);
        bPanel.add(colorPanel);
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 5D;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }

    private void initOutlinesPanel()
    {
        String temp = ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Outlines.txt", "Outlines");
        BorderPanel bPanel = new BorderPanel(temp);
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        try
        {
            bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
            bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch(PropertyVetoException e) { }
        Label colorLbl = new Label(ResourceLoader.getResourceString(appRB, "ChartProperties.ChartStyle.Color.txt", "Color:"));
        bPanel.add(colorLbl);
        outlineColorEditor = new ColorEditorComponent(colorEditDialog);
        bPanel.add(outlineColorEditor);
        outlineColorEditor.addColorListener(new LinesStyleEditorColorListener());
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0D;
        constraints.weighty = 2D;
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);
    }

    /**
     * Redraws through the applet, then marks the parent's style as custom; both listeners call
     * this after applyGraphStyle.
     */
    private void refreshChart()
    {
        applet.refreshChart();
        parent.setStyleToCustom();
    }
}
