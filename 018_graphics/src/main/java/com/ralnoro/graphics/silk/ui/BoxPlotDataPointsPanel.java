/*
 * Builds a Swing property tab that edits how a box plot draws its outlier markers, its median and
 * its mean: each gets a color, a shape and a size. Whenever the panel is made visible, its
 * controls are reloaded from the chart's PropertyInterface, and each user edit is written back at
 * once through setPropertyValue. applyChanges and cancelChanges pass on to the chart's apply and
 * cancel calls. The EXTREME property disables the whole outlier section, and the markers check box
 * greys out only that section's other controls. The median and mean shape lists start with an
 * extra Line entry, so their selected index is one more than the chart's shape number.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.BoxPlotPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BoxPlotDataPointsPanel
    extends JPanel
    implements ActionListener,
               ItemListener,
               ChangeListener,
               TabPanelInterface,
               BoxPlotPropertyInterface
{
    private static final long serialVersionUID = 7674939457922068878L;

    /**
     * Gap in pixels used for the rigid spacers, the empty outer border (BORDER*4 = 16 above and
     * below, 4 at the sides) and the thickness of each color swatch's gray line border.
     */
    protected static int BORDER = 4;
    /**
     * Fixed width of every color swatch; it is also part of the shape combo boxes' maximum width.
     */
    protected static int COLOR_PANE_WIDTH = 90;

    protected static ResourceBundle rb = 
        ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
    /**
     * The position of a name in this array is the shape number stored in the chart: markerShape's
     * index equals it directly, while the median and mean lists put Line at index 0 and shift
     * every entry by one.
     */
    protected static String[] MARKERS =
        {
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerCircle.txt","Circle"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerPlus.txt","Plus"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerUp.txt","Triangle"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerSquare.txt","Square"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerX.txt","Cross"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerDown.txt","Triangle_Down"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerDiamond.txt","Diamond"),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerStar.txt","Star")
        };

    /**
     * Holds the property values edited here; every get and set in this class goes through this
     * object.
     */
    protected PropertyInterface chart;
    protected JPanel medianPanel, meanPanel, outlierPanel;
    protected JCheckBox markers;
    protected ColorPanel medianColor, meanColor, markerColor;
    protected JButton medianColorB, meanColorB, markerColorB;
    protected JComboBox medianShape, meanShape, markerShape;
    protected JSlider medianWidth, meanWidth, markerWidth;
    protected JLabel medianWidthLabel, meanWidthLabel, markerWidthLabel;
    /**
     * Set while the median panel is built and reused by the mean and outlier panels, so
     * makeMedianPanel must run before the other two builders.
     */
    private int comboBoxHeight, comboBoxWidth;
    /**
     * Preferred height of a "..." button. It sets the size of each square color button and the
     * height of each swatch.
     */
    private int colorPanelHeight;
    /**
     * Darker shade of the panel background, set after layout. It is the title color of a disabled
     * section and the fill of a disabled swatch.
     */
    protected Color GRAYOUT;
    protected boolean byScheme;

    public BoxPlotDataPointsPanel(PropertyInterface chart)
    {
        this.chart = chart;

        // Fixed starting size; the BoxLayout set in layoutPanel arranges the children inside it.
        setSize(265,410);
        layoutPanel();
        // Fonts and colors are styled after layoutPanel, because the recursive walk can only reach
        // components that have already been added.
        updatePanelUI(this);
        GRAYOUT = getBackground().darker();
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // refresh the controls from the chart without firing change events
        if (visible) {
            // Swing ignores the removal of a listener that was never added, so on the first show
            // this is harmless. On later shows, removing before adding keeps each control
            // registered exactly once.
            removeListeners();
            setInitialValues();
            addListeners();
        }
    }

    /**
     * Walks the component tree depth-first. Nested JPanels are entered, and every other non-slider
     * child gets a black foreground and the dialog font. Titled borders get the same font and
     * black titles.
     */
    protected void updatePanelUI(JComponent comp)
    {
        Border b = comp.getBorder();
        if ((b != null) && (b instanceof javax.swing.border.TitledBorder)) {
            ((javax.swing.border.TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((javax.swing.border.TitledBorder) b).setTitleColor(Color.black);
        }

        int count = comp.getComponentCount();
        for (int i=0; i<count; i++) {
            Component c = comp.getComponent(i);
            if (c instanceof JPanel) {
                updatePanelUI((JComponent) c);
            }
            else if (c instanceof JSlider) {
                // sliders are left unchanged
            }
            else {
                // Combo boxes also get a white background so the list stands out from the panel.
                if (c instanceof JComboBox)
                    c.setBackground(Color.white);
                c.setForeground(Color.black);
                c.setFont(TabbedPropertiesDialog.dialogFont);
            }
        }
    }

    /* all = true also updates the border title and the check boxes.
     */
    protected void setEnablePanel(JPanel panel, boolean all, boolean enable)
    {
        Border b = panel.getBorder();
        if (all && (b != null) && (b instanceof javax.swing.border.TitledBorder)) {
            // Titles are recolored only when all is true; a greyed title marks a section that the
            // check box cannot re-enable.
            Color c = enable ? Color.black : GRAYOUT;
            ((javax.swing.border.TitledBorder) b).setTitleColor(c);
        }

        int count = panel.getComponentCount();
        for (int i=0; i<count; i++) {
            Component c = panel.getComponent(i);
            // ColorPanel is a JPanel, so it must be excluded here to receive setEnabled instead of
            // an empty recursion.
            if (c instanceof JPanel && !(c instanceof ColorPanel)) {
                setEnablePanel((JPanel) c, all, enable);
            }
            else if (!all && (c instanceof JCheckBox)) {
                // check boxes are left as they are
            }
            else {
                c.setEnabled(enable);
            }
        }
        // Needed because ColorPanel.setEnabled only sets a flag; repainting the container redraws
        // the swatch in its new color.
        panel.repaint();
    }

    /**
     * Builds the Median section as three rows: color swatch with chooser button, shape list, and
     * size slider with a numeric label. It also records the button and combo sizes that the mean
     * and outlier sections reuse.
     */
    private JPanel makeMedianPanel()
    {
        medianPanel = new JPanel();
        medianPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MedianPanel.txt","Median")));
        medianPanel.setLayout(new BoxLayout(medianPanel, BoxLayout.Y_AXIS));

        // color
        JPanel colorP = new JPanel();
        colorP.setLayout(new BoxLayout(colorP, BoxLayout.X_AXIS));
        medianColorB = new JButton(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Etc.txt","..."));
        // The button's natural height, read before it is resized, becomes the side of the square
        // button and the swatch height.
        colorPanelHeight = medianColorB.getPreferredSize().height;
        medianColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
        medianColor = new ColorPanel(Color.black, colorPanelHeight);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        colorP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Color.txt","Color:")));
        colorP.add(Box.createHorizontalGlue());
        colorP.add(medianColor);
        colorP.add(medianColorB);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // size
        JPanel sizeP = new JPanel();
        sizeP.setLayout(new BoxLayout(sizeP, BoxLayout.X_AXIS));
        medianWidth = new JSlider();
        medianWidth.setMinimum(1);
        // The size range is 1 to 36. The same range is used for the mean and marker sliders.
        medianWidth.setMaximum(36);
        medianWidthLabel = new JLabel();
        sizeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        sizeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Size.txt","Size:")));
        sizeP.add(medianWidthLabel);
        // A wider gap (BORDER*6 = 24 pixels) separates the value label from the slider.
        sizeP.add(Box.createRigidArea(new Dimension(BORDER*6,0)));
        sizeP.add(medianWidth);

        
        // markers
        JPanel shapeP = new JPanel();
        shapeP.setLayout(new BoxLayout(shapeP, BoxLayout.X_AXIS));
        medianShape = new JComboBox();
        comboBoxHeight = medianShape.getPreferredSize().height;
        // The combo is as wide as a swatch plus its square button, so the shape row lines up with
        // the color row above. For example, a 26-pixel button height gives 90 + 26 = 116.
        comboBoxWidth  = COLOR_PANE_WIDTH + colorPanelHeight;
        // Index 0 is Line, which the chart receives as shape -1; MARKERS follow at indices 1 to 8.
        medianShape.addItem(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerLine.txt","Line"));

        for (int i=0; i < MARKERS.length; i++)
            medianShape.addItem(MARKERS[i]);

        // Only the maximum size is capped, because BoxLayout would otherwise stretch the combo to
        // fill the row.
        medianShape.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight));
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        shapeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Shape.txt","Shape:")));
        shapeP.add(Box.createHorizontalGlue());
        shapeP.add(medianShape);
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // composite
        medianPanel.add(colorP);
        medianPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        medianPanel.add(shapeP);
        medianPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        medianPanel.add(sizeP);
        return medianPanel;
    }

    /**
     * Same three rows as the median section, wired to the mean properties. It relies on
     * colorPanelHeight, comboBoxWidth and comboBoxHeight already being set by makeMedianPanel.
     */
    private JPanel makeMeanPanel()
    {
        meanPanel = new JPanel();
        meanPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MeanPanel.txt","Mean")));
        meanPanel.setLayout(new BoxLayout(meanPanel, BoxLayout.Y_AXIS));

        // color
        JPanel colorP = new JPanel();
        colorP.setLayout(new BoxLayout(colorP, BoxLayout.X_AXIS));
        meanColorB = new JButton(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Etc.txt","..."));
        meanColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
        meanColor = new ColorPanel(Color.black, colorPanelHeight);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        colorP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Color.txt","Color:")));
        colorP.add(Box.createHorizontalGlue());
        colorP.add(meanColor);
        colorP.add(meanColorB);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // size
        JPanel sizeP = new JPanel();
        sizeP.setLayout(new BoxLayout(sizeP, BoxLayout.X_AXIS));
        meanWidth = new JSlider();
        meanWidth.setMinimum(1);
        meanWidth.setMaximum(36);
        meanWidthLabel = new JLabel();
        sizeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        sizeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Size.txt","Size:")));
        sizeP.add(meanWidthLabel);
        sizeP.add(Box.createRigidArea(new Dimension(BORDER*6,0)));
        sizeP.add(meanWidth);
        
        // markers
        JPanel shapeP = new JPanel();
        shapeP.setLayout(new BoxLayout(shapeP, BoxLayout.X_AXIS));
        meanShape = new JComboBox();
        meanShape.addItem(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.MarkerLine.txt","Line"));

        for (int i=0; i < MARKERS.length; i++)
            meanShape.addItem(MARKERS[i]);
        meanShape.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight));
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        shapeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Shape.txt","Shape:")));
        shapeP.add(Box.createHorizontalGlue());
        shapeP.add(meanShape);
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // composite
        meanPanel.add(colorP);
        meanPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        meanPanel.add(shapeP);
        meanPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        meanPanel.add(sizeP);
        return meanPanel;
    }


    /**
     * Builds the Outliers section: the markers check box, then color, shape and size rows. Its
     * shape list has no Line entry, so indices map one-to-one onto MARKERS.
     */
    private JPanel makeOutlierPanel()
    {
        outlierPanel = new JPanel();
         outlierPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
             ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.OutlierPanel.txt","Outliers")));
        outlierPanel.setLayout(new BoxLayout(outlierPanel, BoxLayout.Y_AXIS));

        // markers
        JPanel markerPanel = new JPanel();
        markerPanel.setLayout(new BoxLayout(markerPanel, BoxLayout.X_AXIS));
        markers = new JCheckBox(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Marker.txt","Markers"));
        markerPanel.add(Box.createRigidArea(new Dimension(BORDER,0)));
        markerPanel.add(markers);
        markerPanel.add(Box.createHorizontalGlue());

        // color
        JPanel colorP = new JPanel();
        colorP.setLayout(new BoxLayout(colorP, BoxLayout.X_AXIS));
        markerColorB = new JButton(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Etc.txt","..."));
        markerColorB.setPreferredSize(new Dimension(colorPanelHeight, colorPanelHeight));
        markerColor = new ColorPanel(Color.black, colorPanelHeight);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        colorP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Color.txt","Color:")));
        colorP.add(Box.createHorizontalGlue());
        colorP.add(markerColor);
        colorP.add(markerColorB);
        colorP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // size
        JPanel sizeP = new JPanel();
        sizeP.setLayout(new BoxLayout(sizeP, BoxLayout.X_AXIS));
        markerWidth = new JSlider();
        markerWidth.setMinimum(1);
        markerWidth.setMaximum(36);
        markerWidthLabel = new JLabel();
        sizeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        sizeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Size.txt","Size:")));
        sizeP.add(markerWidthLabel);
        sizeP.add(Box.createRigidArea(new Dimension(BORDER*6,0)));
        sizeP.add(markerWidth);

        // markers
        JPanel shapeP = new JPanel();
        shapeP.setLayout(new BoxLayout(shapeP, BoxLayout.X_AXIS));
        markerShape = new JComboBox();
        for (int i=0; i < MARKERS.length; i++)
            markerShape.addItem(MARKERS[i]);
        markerShape.setMaximumSize(new Dimension(comboBoxWidth, comboBoxHeight));
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));
        shapeP.add(new JLabel(ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.Shape.txt","Shape:")));
        shapeP.add(Box.createHorizontalGlue());
        shapeP.add(markerShape);
        shapeP.add(Box.createRigidArea(new Dimension(BORDER,0)));

        // composite
        outlierPanel.add(markerPanel);
        outlierPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        outlierPanel.add(colorP);
        outlierPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        outlierPanel.add(shapeP);
        outlierPanel.add(Box.createRigidArea(new Dimension(0,BORDER)));
        outlierPanel.add(sizeP);
        return outlierPanel;
    }

    /**
     * The builders run in order median, mean, outlier because of the shared sizes. The sections
     * are then added in a different order, so outliers appear at the top and the mean at the
     * bottom.
     */
    protected void layoutPanel()
    {
        setBorder(BorderFactory.createEmptyBorder(BORDER*4, BORDER, BORDER*4, BORDER));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        medianPanel = makeMedianPanel();
        meanPanel = makeMeanPanel();
        outlierPanel = makeOutlierPanel();
        add(outlierPanel);
        add(Box.createRigidArea(new Dimension(0,BORDER)));
        add(medianPanel);
        add(Box.createRigidArea(new Dimension(0,BORDER)));
        add(meanPanel);
    }

    /**
     * Copies every chart property into its control. It assumes the stored values are Color,
     * Boolean and Integer as cast here; a missing value would fail the unboxing. setVisible calls
     * it with listeners detached; cancelChanges calls it with them attached.
     */
    public void setInitialValues()
    {
        
        medianColor.setColor((Color)chart.getPropertyValue(BoxPlotPropertyInterface.MEDIAN_COLOR));
        meanColor.setColor((Color)chart.getPropertyValue(BoxPlotPropertyInterface.MEAN_COLOR));
        markerColor.setColor((Color)chart.getPropertyValue(BoxPlotPropertyInterface.MARKER_COLOR));

        boolean on = ((Boolean)chart.getPropertyValue(BoxPlotPropertyInterface.EXTREME)).booleanValue();
        // EXTREME true disables the whole outlier section, check box and title included, and
        // leaves the check box's selection untouched.
        setEnablePanel(outlierPanel, true, !on);
        if (!on) {
            on = ((Boolean)chart.getPropertyValue(BoxPlotPropertyInterface.MARKER_ON)).booleanValue();
            markers.setSelected(on);
            // The first call above has already enabled everything and turned the title black. This
            // call then greys the color, shape and size rows only when MARKER_ON is false, leaving
            // the check box usable.
            setEnablePanel(outlierPanel, false, on);
        }

        // the mean and median lists start with an extra "Line" entry, hence +1
        markerShape.setSelectedIndex(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MARKER_SHAPE)).intValue());
        // Example: a stored MEAN_SHAPE of 2 selects index 3, the third marker name, and a stored
        // -1 selects index 0, Line.
        meanShape.setSelectedIndex(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEAN_SHAPE)).intValue()+1);
        medianShape.setSelectedIndex(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEDIAN_SHAPE)).intValue()+1);
        // JSlider's model clamps a value outside 1 to 36 to the nearest bound; the labels below
        // show the stored chart value itself.
        markerWidth.setValue(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MARKER_WIDTH)));
        meanWidth.setValue(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEAN_WIDTH)));
        medianWidth.setValue(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEDIAN_WIDTH)));

        // update labels
        markerWidthLabel.setText(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MARKER_WIDTH)).toString());
        meanWidthLabel.setText(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEAN_WIDTH)).toString());
        medianWidthLabel.setText(((Integer)chart.getPropertyValue(BoxPlotPropertyInterface.MEDIAN_WIDTH)).toString());
    }

    /**
     * Registers this panel as the single handler for all ten interactive controls; the handlers
     * tell them apart by event source.
     */
    private void addListeners()
    {
        markers.addItemListener(this);
        medianColorB.addActionListener(this);
        meanColorB.addActionListener(this);
        markerColorB.addActionListener(this);

        markerShape.addActionListener(this);
        medianShape.addActionListener(this);
        meanShape.addActionListener(this);

        markerWidth.addChangeListener(this);
        medianWidth.addChangeListener(this);
        meanWidth.addChangeListener(this);
    }

    private void removeListeners()
    {
        markers.removeItemListener(this);
        medianColorB.removeActionListener(this);
        meanColorB.removeActionListener(this);
        markerColorB.removeActionListener(this);

        markerShape.removeActionListener(this);
        medianShape.removeActionListener(this);
        meanShape.removeActionListener(this);

        markerWidth.removeChangeListener(this);
        medianWidth.removeChangeListener(this);
        meanWidth.removeChangeListener(this);
    }

    //*****************************************************
    //ActionListener for the 3 color buttons and 3 shape JComboBoxes

    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        if (source ==  medianColorB) {
            Color initColor = medianColor.getColor();
            Color newColor = JColorChooser.showDialog(this,ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.ColorChooser.txt","Color"),initColor);
            // The chooser returns null on cancel. The old color is then kept, but it is still
            // written back to the chart.
            if (newColor == null)
                newColor = initColor;
            medianColor.setColor(newColor);
            chart.setPropertyValue(BoxPlotPropertyInterface.MEDIAN_COLOR, newColor);
        }

        else if (source ==  meanColorB) {
            Color initColor = meanColor.getColor();
            Color newColor = JColorChooser.showDialog(this,ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.ColorChooser.txt","Color"),initColor);
            if (newColor == null)
                newColor = initColor;
            meanColor.setColor(newColor);
            chart.setPropertyValue(BoxPlotPropertyInterface.MEAN_COLOR, newColor);
        }

        else if (source ==  markerColorB) {
            Color initColor = markerColor.getColor();
            Color newColor = JColorChooser.showDialog(this,ResourceLoader.getResourceString(rb,"BoxPlotDataPointsPanel.ColorChooser.txt","Color"),initColor);
            if (newColor == null)
                newColor = initColor;
            markerColor.setColor(newColor);
            chart.setPropertyValue(BoxPlotPropertyInterface.MARKER_COLOR, newColor);
        }

        else if (source ==  markerShape) {
            int shape = markerShape.getSelectedIndex();
            chart.setPropertyValue(BoxPlotPropertyInterface.MARKER_SHAPE, new Integer(shape));
        }

        else if (source ==  medianShape) {
            // Undoes the Line offset: index 0 (Line) becomes -1 and index 1 (the first marker
            // name) becomes 0.
            int shape = medianShape.getSelectedIndex() - 1;
            chart.setPropertyValue(BoxPlotPropertyInterface.MEDIAN_SHAPE, new Integer(shape));
        }

        else if (source ==  meanShape) {
            int shape = meanShape.getSelectedIndex() - 1;
            chart.setPropertyValue(BoxPlotPropertyInterface.MEAN_SHAPE, new Integer(shape));
        }
    }

    //*****************************************************
    //ItemListener for the JCheckBoxes

    public void itemStateChanged(ItemEvent evt)
    {
        Object source = evt.getSource();
        boolean on = (evt.getStateChange() == ItemEvent.SELECTED);

        if (source == markers) {
            setEnablePanel(outlierPanel, false, on);
            chart.setPropertyValue(BoxPlotPropertyInterface.MARKER_ON, new Boolean(on));
        }
    }

    //*****************************************************
    //ChangeListener for the JSliders

    public void stateChanged(ChangeEvent evt)
    {
        Object source = evt.getSource();
        // The instanceof check makes the cast below safe for any other ChangeEvent source.
        if (!(source instanceof JSlider))
            return;
        int wt = ((JSlider) source).getValue();

        if (source == markerWidth) {
            chart.setPropertyValue(BoxPlotPropertyInterface.MARKER_WIDTH, new Integer(wt));
            markerWidthLabel.setText(String.valueOf(wt));
        }
        else if (source == medianWidth) {
            chart.setPropertyValue(BoxPlotPropertyInterface.MEDIAN_WIDTH, new Integer(wt));
            medianWidthLabel.setText(String.valueOf(wt));
        }
        else if (source == meanWidth) {
            chart.setPropertyValue(BoxPlotPropertyInterface.MEAN_WIDTH, new Integer(wt));
            meanWidthLabel.setText(String.valueOf(wt));
        }
    }

    /**
     * Returns true on every call; the chart's cancel runs before the reload so the controls show
     * the reverted values.
     */
    public boolean cancelChanges()
    {
        // The pending changes are cancelled first, so the controls are reloaded from the reverted
        // values. The listeners are still attached, so the reload goes through the handlers.
        chart.cancelPropertyChanges();
        setInitialValues();
        // for TabPanelInterface
        return true;
    }

    /**
     * Only commits the chart's pending property values; the controls already show them, so nothing
     * is reloaded.
     */
    public boolean applyChanges()
    {
        chart.applyPropertyChanges();
        // for TabPanelInterface
        return true;
    }



    //**************************************************************
    //Inner class ColorPanel
    class ColorPanel
        extends JPanel
    {
        private static final long serialVersionUID = 664797906343391036L;

        Color color;
        int height;
        boolean enabled = true;

        ColorPanel(Color c, int h)
        {
            super();
            this.height = h;
            this.color = c;
            this.setBackground(java.awt.Color.white);
            // The etched edge plus a gray line BORDER pixels thick frames the fill; the border is
            // painted after paintComponent, so it covers the fill's edges.
            this.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createEtchedBorder(),
                javax.swing.BorderFactory.createLineBorder(
                    new java.awt.Color(128,128,128),BORDER)));
        }

        Color getColor()
        {
            return color;
        }

        void setColor(Color c)
        {
            color = c;
            repaint();
        }

        /**
         * The preferred, minimum and maximum sizes are identical, so BoxLayout can neither stretch
         * nor shrink the swatch.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(COLOR_PANE_WIDTH,height);
        }

        public Dimension getMinimumSize()
        {
            return new Dimension(COLOR_PANE_WIDTH,height);
        }

        public Dimension getMaximumSize()
        {
            return new Dimension(COLOR_PANE_WIDTH,height);
        }

        /**
         * The whole COLOR_PANE_WIDTH by height area is filled; the border painted afterwards
         * leaves the color visible only inside the frame.
         */
        protected void paintComponent(Graphics g)
        {
            if (enabled) {
                g.setColor(color);
            }
            else {
                g.setColor(GRAYOUT);
            }
            g.fillRect(0,0,COLOR_PANE_WIDTH,height);
        }

        /**
         * Overrides setEnabled without calling the superclass, so only the paint flag changes;
         * callers must repaint, as setEnablePanel does.
         */
        public void setEnabled(boolean on)
        {
            enabled = on;
        }
    }

    /**
     * Registers nothing and reports false; the same holds for removePropertyListener below.
     */
    public boolean addPropertyListener(PropertyInterface prop)
    {
        return false;
    }

    public boolean removePropertyListener(PropertyInterface prop)
    {
        return false;
    }
}
