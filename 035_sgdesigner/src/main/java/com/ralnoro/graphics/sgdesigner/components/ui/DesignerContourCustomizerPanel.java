/*
 * Builds a four-tab property editor for a contour plot and loads every tab from the same
 * ContourComponent: general legend settings, line, fill and label text. Construction and setValue
 * both end in setDefaultValues, which pushes the plot into each tab. It also enables the line,
 * fill and label tabs only when the plot reports a line, a colour ramp or labels. After the tabs
 * are built, the widest and tallest label and widget sizes found among them are pushed back to all
 * four, so their columns line up. The fill tab writes edits straight to the plot through its
 * listeners.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.styles.TemplateNames;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * A properties panel for a ContourComponent.
 */


public class DesignerContourCustomizerPanel extends SGCustomizerPanel {

    ContourComponent plot;
    JTabbedPane tabbedPane;
    ContourGeneralCustomizerPanel general;
    DesignerLineCustomizerPanel line;
    ContourFillCustomizerPanel fill;
    DesignerTextCustomizerPanel label;
    /**
     * Localized display names for the eight contour types, in the same order as cTypes, so one
     * index names the same type in both arrays.
     */
    public static final String[] RB_cTypes = {
        RB.getStringResource("Line.txt"),
        RB.getStringResource("LabeledLine.txt"),
        RB.getStringResource("Fill.txt"),
        RB.getStringResource("Gradient.txt"),
        RB.getStringResource("LineFill.txt"),
        RB.getStringResource("LineGradient.txt"),
        RB.getStringResource("LabeledLineFill.txt"),
        RB.getStringResource("LabeledLineGradient.txt"),
    };
    /**
     * Untranslated type names, index-aligned with RB_cTypes.
     */
    public static final String cTypes[] = { "Line", "LabeledLine",
    "Fill", "Gradient", "LineFill", 
    "LineGradient", "LabeledLineFill" , "LabeledLineGradient",
    };

    /** A properties panel for a ContourComponent. */

    public DesignerContourCustomizerPanel(ContourComponent  plot)
    {
        this.plot = plot;
        init();
    }

    /**
     * Order matters here: the tabs are added before setDefaultValues, which enables tabs 1 to 3 by
     * index, and sizes are gathered only once every tab exists.
     */
    void init()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
        
        general = new ContourGeneralCustomizerPanel(plot);
        general.ctrPanel = this;
        tabbedPane.addTab(RB.getStringResource("General.txt"), general);
        
        line = new DesignerLineCustomizerPanel(plot);
        line.setBorder( BorderFactory.createEmptyBorder(UIUtil.DLU*7, UIUtil.DLU*7, UIUtil.DLU*4, UIUtil.DLU*7));
        tabbedPane.addTab(RB.getStringResource("Line.txt"), line);
        
        fill = new ContourFillCustomizerPanel(plot);
        tabbedPane.addTab(RB.getStringResource("Fill.txt"), fill);
        
        label = new DesignerTextCustomizerPanel(plot.getLabelTextStyle());
        tabbedPane.addTab(RB.getStringResource("Label.txt"), label);
        
        add(tabbedPane);
        add(Box.createVerticalGlue());
        setDefaultValues();

        SGCustomizerPanel[] sgpanels = new SGCustomizerPanel[] {
            general, line, fill, label
        };

        // labelSize and widgetSize grow to the largest width and height of any tab; label widths
        // of 60 and 90 give 90.
        for (int i=0; i<sgpanels.length; i++)
        {
            Dimension ps = sgpanels[i].getLabelPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
            ps = sgpanels[i].getWidgetPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(widgetSize.height, ps.height);
        }
        // Passing null keeps the accumulated sizes and only forwards them to the tabs.
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
    }

    /**
     * A null argument keeps the current labelSize; either way the result is applied to all four
     * tabs.
     */
    public void setLabelPreferredSize(Dimension ps)
    {
        if (ps != null)
            labelSize = ps;
        
        SGCustomizerPanel[] sgpanels = new SGCustomizerPanel[] {
            general, line, fill, label
        };

        for (int i=0; i<sgpanels.length; i++)
            sgpanels[i].setLabelPreferredSize(labelSize);
    }

    /**
     * Same as setLabelPreferredSize, for the widget column.
     */
    public void setWidgetPreferredSize(Dimension ps)
    {
        if (ps != null)
            widgetSize = ps;
     
        SGCustomizerPanel[] sgpanels = new SGCustomizerPanel[] {
            general, line, fill, label
        };

        for (int i=0; i<sgpanels.length; i++)
            sgpanels[i].setWidgetPreferredSize(widgetSize);
    }

    void setDefaultValues()
    {
        general.setValue(plot);
        line.setValue(plot);
        fill.setValue(plot);
        label.setValue(plot.getLabelTextStyle());
        // Indices follow the addTab order in init: 1 is line, 2 is fill (tied to the colour ramp)
        // and 3 is label.
        tabbedPane.setEnabledAt(1, plot.hasLine());
        tabbedPane.setEnabledAt(2, plot.hasRamp());
        tabbedPane.setEnabledAt(3, plot.hasLabel());
    }

    /**
     * Objects that are not ContourComponents are ignored and leave the panel unchanged.
     */
    public void setValue(Object obj)
    { 
        if (!(obj instanceof ContourComponent)) return;
        plot = (ContourComponent)obj;
        setDefaultValues();
    }

    /**
     * Fill tab: picks the colour-model style element from TemplateNames.rampClasses and toggles
     * reversal of the colour ramp.
     */
    static class ContourFillCustomizerPanel extends SGCustomizerPanel
        implements ActionListener
    {
        ContourComponent plot;
        JComboBox styleElem;
        JCheckBox reverse ;

        public ContourFillCustomizerPanel(ContourComponent plot)
        {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JPanel panel = new JPanel();
            panel.setAlignmentX(0);
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            JLabel label = new JLabel(RB.getStringResource("StyleElementColon.txt"));
            panel.add(label);
            styleElem = new JComboBox(TemplateNames.rampClasses);
            styleElem.addActionListener(this);
            panel.add(styleElem);
            panel.add(Box.createHorizontalGlue());
            // Caps the row at its preferred height so the vertical BoxLayout does not stretch it.
            Dimension maxSize = new Dimension(panel.getMaximumSize().width,
                panel.getPreferredSize().height);
            panel.setMaximumSize(maxSize);
            add(Box.createVerticalStrut(10));
            add(panel);
            add(Box.createVerticalStrut(5));
            reverse = new JCheckBox(RB.getStringResource("Reversecolormodel.txt"));
            reverse.addActionListener(this);
            reverse.setAlignmentX(0);
            add(reverse);
            add(Box.createVerticalGlue());
            setBorder(new EmptyBorder(10, 10, 10, 10));
            setDefaultValues();
        }

        /**
         * Listeners are detached while the widgets are loaded; otherwise setSelected would fire
         * actionPerformed and call reverseColorRamp, flipping the ramp the panel is only meant to
         * display.
         */
        private void setDefaultValues()
        {
            reverse.removeActionListener(this);
            reverse.setSelected(plot.isReverseColorRamp());
            reverse.addActionListener(this);
            styleElem.removeActionListener(this);
            styleElem.setSelectedItem(plot.getColorModelStyleElement());
            styleElem.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e)
        {
            // The checkbox state is not read; each click calls reverseColorRamp once, and the box
            // matches the plot because setDefaultValues loaded it from isReverseColorRamp.
            if (e.getSource() == reverse)
                plot.reverseColorRamp();
            else if (e.getSource() == styleElem)
                plot.setColorModelStyleElement(
                    (String)styleElem.getSelectedItem());
        }

        /**
         * value must be a ContourComponent; the cast throws ClassCastException otherwise.
         */
        public void setValue(Object value)
        {
            ContourComponent plot = (ContourComponent)value;
            this.plot = plot;
            setDefaultValues();
        }
    }

    /**
     * General tab: hosts the legend label panel and adopts its label and widget sizes, so the
     * outer panel's alignment pass includes them.
     */
    static class ContourGeneralCustomizerPanel extends SGCustomizerPanel 
        {

        ContourComponent plot;
        DesignerContourCustomizerPanel ctrPanel;
        DesignerPlotCustomizerPanel.LegendLabelCustomizerPanel legPanel;

        public ContourGeneralCustomizerPanel(ContourComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            DesignerPlotCustomizerPanel.LegendLabelCustomizerPanel panel=
                new DesignerPlotCustomizerPanel.LegendLabelCustomizerPanel(plot);
            legPanel = panel;
            panel.setAlignmentX(0);
            add(panel);
            add(Box.createVerticalGlue());
            setBorder(GapSpecs.emptyBorder);
            Dimension ps = panel.getLabelPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            ps = panel.getWidgetPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            setDefaultValues();
        }

        private void setDefaultValues() {
        }

        /**
         * The parent stores the size first, then the resulting labelSize is forwarded to the
         * nested legend panel.
         */
        public void setLabelPreferredSize(Dimension ps) {
            super.setLabelPreferredSize(ps);
            legPanel.setLabelPreferredSize(labelSize);
        }

        /**
         * Same as setLabelPreferredSize, forwarding widgetSize to the legend panel.
         */
        public void setWidgetPreferredSize(Dimension ps) {
            super.setWidgetPreferredSize(ps);
            legPanel.setWidgetPreferredSize(widgetSize);
        }

        public void setValue(Object value) {
            ContourComponent plot = (ContourComponent) value;
            this.plot = plot;
            setDefaultValues();
        }
    }
}
