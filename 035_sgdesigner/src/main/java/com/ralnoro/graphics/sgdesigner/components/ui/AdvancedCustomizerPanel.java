/*
 * Builds the Swing panels that edit the advanced options of a plot in the designer, with one
 * nested panel class for each family of plot, all extending Advanced. A panel is built either for
 * an existing PlotComponent, whose syntax element seeds the widgets, or with a null plot, in which
 * case fixed defaults are filled in. Each constructor lays out label and widget rows, widens the
 * shared labelSize and widgetSize to the largest preferred size seen, and calls its own
 * setDefaultValues before the two inherited preferred-size calls. save and reset copy widget
 * values to and from the save fields. The two setPlotProperties overloads push widget values
 * either into a PlotComponent or straight into a DOM Element, and most of them first check a
 * numeric plot type.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.DesignerTextField;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.Element;

/*
 * This class provides the GUI for advanced options that go with the plots
 */
public class AdvancedCustomizerPanel {
    public static boolean okayToLooseFocus = true;

    /**
     * Exposes the inherited label and widget sizes and lists through public methods, so that the
     * static helper addDiscreteOffset can measure and register an offset row from outside the
     * panel class.
     */
    public static abstract class ASGCustomizerPanel extends SGCustomizerPanel {
        // For layout, we need to know the max dimensions
        public Dimension getLabelSize() { return labelSize; }
        /**
         * Both getters hand out the panel's own Dimension objects rather than copies, which is why
         * addDiscreteOffset can widen them in place; with a copy, the offset row would be left out
         * of the size the panel is laid out with.
         */
        public Dimension getWidgetSize() { return widgetSize; }
        
        /**
         * addLabel and addWidget only append to the inherited lists; the caller updates labelSize
         * or widgetSize itself before or after registering.
         */
        public void addLabel(JLabel label) {
            labels.add(label);
        }
        public void addWidget(JComponent widget) {
            widgets.add(widget);
        }
    }
    
    /**
     * Contract shared by every advanced panel: save and reset snapshot and restore the widgets,
     * and each setPlotProperties overload applies the current widget values, either through a
     * PlotComponent or by editing a syntax Element directly.
     */
    public static abstract class Advanced extends ASGCustomizerPanel {
        // Save/restore functionality.
        abstract public void save();
        abstract public void reset();
        
        /**
         * Applies the widget values through the PlotComponent's own update methods;
         * implementations return without changes when the component's overlay type is not one they
         * handle.
         */
        abstract public void setPlotProperties(PlotComponent thePlot); // PlotCustomizerPanel functionality
        public void setValue(Object val) {}                            // PlotCustomizerPanel functionality
        /**
         * Writes the widget values as attributes onto the given Element; plotType plays the same
         * gating role that getOverlayType plays in the other overload.
         */
        abstract public void setPlotProperties(int plotType, Element plot);     // Design functionality

        /**
         * The base class reports a 0.0 offset and ignores enabling; only panels that contain a
         * discrete offset field override these two methods.
         */
        public double getDiscreteOffset() {return 0.0;} // For panels with a discrete offset only
        public void setDiscreteOffsetEnabled(boolean enable) {} // Ditto
        
        /**
         * A null plot means the panel was opened with no existing plot, and each setDefaultValues
         * then fills in its fixed defaults without reading any Element.
         */
        PlotComponent plot;             // When used with PlotCustomizerPanel
    }

    /**
     * Factories return a freshly built panel whose widgets are already seeded from the given plot,
     * or from defaults if the plot is null.
     */
    public static Ellipse createEllipsePanel(PlotComponent ellipse) { return new Ellipse(ellipse); }

    public static Loess createLoessPanel(PlotComponent loess) { return new Loess(loess); }
    public static Regression createRegressionPanel(PlotComponent regression) { return new Regression(regression); }
    public static PBSpline createPBSplinePanel(PlotComponent pbspline) { return new PBSpline(pbspline); }
    public static Connect createConnectPanel(PlotComponent series) { return new Connect(series); }
    /**
     * Returns the ConnectAndOffset subclass under the Connect type, so the caller gets the connect
     * order row plus a discrete offset row.
     */
    public static Connect createConnectAndOffsetPanel(PlotComponent series) { return new ConnectAndOffset(series); }
    public static Histogram createHistogramPanel(PlotComponent hist) { return new Histogram(hist); }
    
    // Discrete stuff
    public static Advanced createBarPanel(PlotComponent bar, boolean group) {
        // Passing true selects bar mode: the BarwidthColon label, the barWidth attribute and a
        // default width of 0.85.
        return new OffsetAndWidth(bar, true);
    }
    
    public static Advanced createBoxPanel(PlotComponent box, boolean group) {
        // Passing false selects box mode: the BoxwidthColon label, the boxWidth attribute and a
        // default width of 0.40.
        return new OffsetAndWidth(box, false);
    }
    /**
     * Builds a panel holding only the discrete offset row.
     */
    public static DiscreteOffset createDiscreteOffsetPanel(PlotComponent bar) {
        return new DiscreteOffset(bar);
    }
    
    /**
     * Edits an ellipse's type (mean or predicted, as two radio buttons) and its alpha value; both
     * setPlotProperties overloads act only on plot type 8.
     */
    public static class Ellipse extends Advanced {
        public Ellipse(PlotComponent plot) {
            this.plot = plot;
            
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the type panel
            JPanel typePanel = new JPanel();
            typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
            JLabel typeLabel = new JLabel(RB.getStringResource("TypeColon.txt")); //$NON-NLS-1$
            typePanel.add(typeLabel);
            // labelSize keeps the largest width and height among this panel's labels, and
            // widgetSize does the same for widgets; both are handed to the inherited sizing calls
            // at the end of the constructor.
            Dimension ps = typeLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(typeLabel);
            typePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // Nest the radio buttons so their alignment works (vs typeLabel).
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
            mean = new JRadioButton(RB.getStringResource("Mean.txt"));
            predicted = new JRadioButton(RB.getStringResource("EllipsePredicted.txt"));
            mean.setBorder(null);
            predicted.setBorder(null);
            // The ButtonGroup makes the two radios mutually exclusive, so selecting one in
            // setDefaultValues or reset clears the other.
            ButtonGroup group = new ButtonGroup();
            group.add(mean);
            group.add(predicted);
            panel.add(mean);
            panel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
            panel.add(Box.createHorizontalGlue());
            panel.add(predicted);
            // The nested radio panel is measured and registered as a single widget, so both radios
            // together count toward widgetSize.
            ps = panel.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(panel);
            typePanel.add(panel);
            typePanel.add(Box.createHorizontalGlue());
            
            // Let's do the ellipse panel
            JPanel ellipsePanel = new JPanel();

            ellipsePanel.setLayout(new BoxLayout(ellipsePanel, BoxLayout.X_AXIS));
            JLabel confidenceLabel = new JLabel(RB.getStringResource("AlphaColon.txt")); //$NON-NLS-1$ // "Alpha:"
            ellipsePanel.add(confidenceLabel);
            ps = confidenceLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(confidenceLabel);
            ellipsePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // The format forces exactly three fraction digits and one to three integer digits, so
            // 0.05 formats as 0.050 in a locale that uses a period as the decimal separator.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);
            
            // The alpha field is created with this format and with the pair 0.001 and 0.999, the
            // same three values used by the Loess, Regression and PBSpline alpha fields.
            alpha = new DesignerTextField(df, 0.001, 0.999);
            ps = alpha.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(alpha);
            ellipsePanel.add(alpha);
            ellipsePanel.add(Box.createHorizontalGlue());
            
            // Rows are stacked vertically with COMP_GAP between them, then a MARGIN strut, and the
            // final vertical glue takes up any extra height below the rows.
            add(typePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(ellipsePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            
            // Values are set before the inherited preferred-size calls; because setDefaultValues
            // is private, this call binds to Ellipse's own version even when Ellipse is
            // subclassed.
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }

    	JRadioButton mean;
        JRadioButton predicted;
        JFormattedTextField alpha;
        
        /**
         * These initial values match the null-plot defaults, so a reset before any save restores
         * alpha 0.05 with mean selected.
         */
        double saveAlpha = 0.05;
    	boolean saveMean = true;    	
        public void save() {
        	// The alpha is read back from the field text rather than from the formatted value,
        	// using DesignerTextField's own parsing.
        	saveAlpha = DesignerTextField.getDoubleValue(alpha.getText());
        	saveMean = mean.isSelected();
        }
        public void reset() {
        	// Rebuilds the Double from the saved primitive and puts it into the field, then
        	// restores the radio pair from saveMean.
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveAlpha);
        	} catch (NumberFormatException ee) {}
        	alpha.setValue(value);
        	mean.setSelected(saveMean);
        	predicted.setSelected(!saveMean);
        }
        
        /**
         * With no plot, fixed defaults are shown and the save fields keep their initial values.
         * Otherwise alpha and type are read from the plot's syntax element, and the save fields
         * are updated so that a later reset returns to what the element held.
         */
        private void setDefaultValues() {
            if (plot == null) {
            	alpha.setValue(new Double(0.05));
            	mean.setSelected(true);
            	return;
            }
            Element elem = plot.getSyntaxElement();
            Double value = new Double(0.05);
            // A missing or unparsable alpha keeps 0.05; for example an alpha attribute of "abc"
            // throws NumberFormatException inside the try and the field shows 0.05.
            if (elem.hasAttribute("alpha")) {
                String attr = elem.getAttribute("alpha");
                try {
                    value = new Double(attr);
                } catch (NumberFormatException ee) {}
            }
            alpha.setValue(value);
            saveAlpha = value.doubleValue();
            
            // Only the exact text "mean" selects mean; any other type value, not just "predicted",
            // selects predicted and clears saveMean. A missing type attribute selects mean.
            if (elem.hasAttribute("type")) {
            	String attr = elem.getAttribute("type");
            	if (attr.equals("mean"))
            		mean.setSelected(true);
                else {
                	predicted.setSelected(true);
                	saveMean = false;
                }
            } else {
            	mean.setSelected(true);
            }
        }
        
        public void setPlotProperties(PlotComponent thePlot) {
            String dval;
            String value;
            
            // Only plot type 8 is handled; for any other overlay type the call changes nothing.
            if (thePlot.getOverlayType() != 8) return;
            
            Element elem = thePlot.getSyntaxElement();            
            // The stored alpha, or "0.05" when the attribute is missing, is compared as text with
            // the field's getENDoubleString value, and updateAttr runs only when the two strings
            // differ; a missing attribute next to field text that converts to "0.05" therefore
            // writes nothing.
            dval = elem.hasAttribute("alpha") ? elem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                thePlot.updateAttr("alpha", value);  //$NON-NLS-1$
            }
            // Mean is written only over an existing non-mean type, since a missing type already
            // reads back as mean. For predicted, getAttribute returns an empty string when the
            // attribute is missing, so a missing type is written as "predicted".
            if (mean.isSelected()) {
                if (elem.hasAttribute("type") && !elem.getAttribute("type").equals("mean")) {
                	thePlot.updateAttr("type", "mean");  //$NON-NLS-1$        
                }
            } else if(!elem.getAttribute("type").equals("predicted")) {
            	thePlot.updateAttr("type", "predicted");  //$NON-NLS-1$ 
            }
        }
        
        /**
         * Same decisions as the PlotComponent overload, but it sets attributes on the given
         * Element directly and is gated on the plotType argument instead of the overlay type.
         */
        public void setPlotProperties(int plotType, Element plotElem) {
            String dval;
            String value;
            
            if (plotType != 8) return;
                        
            dval = plotElem.hasAttribute("alpha") ? plotElem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                plotElem.setAttribute("alpha", value);  //$NON-NLS-1$
            }
            if (mean.isSelected()) {
                if (plotElem.hasAttribute("type") && !plotElem.getAttribute("type").equals("mean")) {
                	plotElem.setAttribute("type", "mean");  //$NON-NLS-1$        
                }
            } else if(!plotElem.getAttribute("type").equals("predicted")) {
            	plotElem.setAttribute("type", "predicted");  //$NON-NLS-1$ 
            }
        }
    }

    
    /**
     * Edits a loess plot's alpha, degree (1 or 2) and interpolation (linear or cubic); both
     * setPlotProperties overloads act only on plot type 20.
     */
    public static class Loess extends Advanced {
        public Loess(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the confidence panel
            JPanel alphaPanel = new JPanel();
            alphaPanel.setLayout(new BoxLayout(alphaPanel, BoxLayout.X_AXIS));
            JLabel confidenceLabel = new JLabel(RB.getStringResource("AlphaColon.txt")); //$NON-NLS-1$ // "Alpha:"
            alphaPanel.add(confidenceLabel);
            Dimension ps = confidenceLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(confidenceLabel);
            alphaPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);
            alpha = new DesignerTextField(df, 0.001, 0.999);
            alphaPanel.add(alpha);
            ps = alpha.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(alpha);
            alphaPanel.add(Box.createHorizontalGlue());
            
            // Let's do the degree panel
            JPanel degreePanel = new JPanel();
            degreePanel.setLayout(new BoxLayout(degreePanel, BoxLayout.X_AXIS));
            JLabel degreeLabel = new JLabel(RB.getStringResource("DegreeColon.txt")); //$NON-NLS-1$
            degreePanel.add(degreeLabel);
            degreePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            ps = degreeLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(degreeLabel);
            // Degree items are the strings "1" and "2", so they can be selected and compared
            // directly against the degree attribute's text.
            degree = new JComboBox(new String[]{Integer.toString(1), Integer.toString(2)});
            degreePanel.add(degree);
            degreePanel.add(Box.createHorizontalGlue());
            ps = degree.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(degree);
            
            // Let's do the interpolation panel
            JPanel interpPanel = new JPanel();
            interpPanel.setLayout(new BoxLayout(interpPanel, BoxLayout.X_AXIS));
            JLabel interpLabel = new JLabel(RB.getStringResource("InterpolationColon.txt"));
            interpPanel.add(interpLabel);
            interpPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            ps = interpLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(interpLabel);
            // Index 0 is linear and index 1 is cubic; the code relies on the index, not the
            // displayed text, when mapping to attribute values.
            interpolation = new JComboBox(new String[]{RB.getStringResource("Linear.txt"), RB.getStringResource("Cubic.txt")});     
            interpPanel.add(interpolation);
            interpPanel.add(Box.createHorizontalGlue());
            ps = interpolation.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(interpolation);
            
            add(alphaPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(degreePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(interpPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        JFormattedTextField alpha;
        JComboBox degree;  
        JComboBox interpolation;
        
        double saveAlpha = 0.05;
        String saveDegree = Integer.toString(1);
        int saveInterpolation = 0;
        boolean saveMean = true;    	
        /**
         * Snapshots alpha as a double, degree as its item string and interpolation as an index,
         * which are the same forms that reset feeds back into the widgets.
         */
        public void save() {
        	saveAlpha = DesignerTextField.getDoubleValue(alpha.getText());
        	saveDegree = (String) degree.getSelectedItem();
        	saveInterpolation = interpolation.getSelectedIndex();
        }
        public void reset() {
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveAlpha);
        	} catch (NumberFormatException ee) {}
        	alpha.setValue(value);
        	// setSelectedItem with the saved string restores the degree because saveDegree was
        	// always read back from this combo's own items.
        	degree.setSelectedItem(saveDegree);
        	interpolation.setSelectedIndex(saveInterpolation);
        }
        
        /**
         * Seeds all three widgets from the element and updates saveDegree, saveAlpha and
         * saveInterpolation to match, so that reset returns to the element's values; with no plot,
         * fixed defaults of degree 1, alpha 0.05 and linear are shown.
         */
        private void setDefaultValues() {
             if (plot == null) {
            	 degree.setSelectedItem(Integer.toString(1));
            	 alpha.setValue(new Double(0.05));
            	 interpolation.setSelectedIndex(0);
            	 return;
             }
             Element elem = plot.getSyntaxElement();
             if (elem.hasAttribute("degree")) {
                 // On a non-editable JComboBox, setSelectedItem with a value not in the list
                 // leaves the selection unchanged; a degree attribute of "3" therefore leaves "1"
                 // selected, and saveDegree, read back on the next line, records "1".
                 degree.setSelectedItem(elem.getAttribute("degree"));
             } else {
            	 degree.setSelectedItem(Integer.toString(1));
             }
             saveDegree = (String) degree.getSelectedItem();
             Double value = new Double(0.05);
             if (elem.hasAttribute("alpha")) {
                 String attr = elem.getAttribute("alpha");
                 try {
                     value = new Double(attr);
                 } catch (NumberFormatException ee) {}
             }
             alpha.setValue(value);
             saveAlpha = value.doubleValue();
             
             if (elem.hasAttribute("interpolation")) {
            	 // The text "linear" in any letter case selects index 0, and any other present
            	 // value selects cubic and sets saveInterpolation to 1; a missing attribute
            	 // selects linear.
            	 if (elem.getAttribute("interpolation").equalsIgnoreCase("linear")) interpolation.setSelectedIndex(0);
            	 else {
            		 interpolation.setSelectedIndex(1);
            		 saveInterpolation = 1;
            	 }
             } else {
            	 interpolation.setSelectedIndex(0);
             }
         }
        
    public void setPlotProperties(PlotComponent thePlot) {
        String dval;
        String val;
        String value;
        
            // Only plot type 20 is handled.
            if (thePlot.getOverlayType() != 20) {
                return;
            }
            val = (String) degree.getSelectedItem();
            Element elem = thePlot.getSyntaxElement();
            // A missing degree is compared as "1", so leaving the default degree of 1 on a plot
            // without the attribute writes nothing.
            dval = elem.hasAttribute("degree") ? elem.getAttribute("degree"): Integer.toString(1);
           
               if (!dval.equals(val)) {
                   thePlot.updateAttr("degree", val);
               }
            dval = elem.hasAttribute("alpha") ? elem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                thePlot.updateAttr("alpha", value);  //$NON-NLS-1$
            }
            
            // Cubic is written whenever it is selected; linear is written only when an
            // interpolation attribute already exists, so a plot without one keeps relying on the
            // missing attribute meaning linear.
            if (interpolation.getSelectedIndex() == 1)
            	thePlot.updateAttr("interpolation", "cubic");
            else if (elem.hasAttribute("interpolation"))
            	thePlot.updateAttr("interpolation", "linear");
        
    }
    
    /**
     * Element form of the same update. It handles interpolation first, but each attribute is
     * decided on its own, so this order gives the same result as the PlotComponent overload.
     */
    public void setPlotProperties(int plotType, Element plotElem) {
        String dval;
        String val;
        String value;
        
            if (plotType != 20) {
                return;
            }
            if (interpolation.getSelectedIndex() == 1)
            	plotElem.setAttribute("interpolation", "cubic");
            else if (plotElem.hasAttribute("interpolation"))
            	plotElem.setAttribute("interpolation", "linear");
            val = (String) degree.getSelectedItem();
            dval = plotElem.hasAttribute("degree") ? plotElem.getAttribute("degree"): Integer.toString(1);
               if (!dval.equals(val)) {
                   plotElem.setAttribute("degree", val);
               }
            dval = plotElem.hasAttribute("alpha") ? plotElem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                plotElem.setAttribute("alpha", value);  //$NON-NLS-1$
            }
        
    }
  }

    
    /**
     * Edits a regression plot's alpha and a degree from 1 to 5; both setPlotProperties overloads
     * act only on plot type 21.
     */
    public static class Regression extends Advanced {
        public Regression(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the confidence panel
            JPanel alphaPanel = new JPanel();
            alphaPanel.setLayout(new BoxLayout(alphaPanel, BoxLayout.X_AXIS));
            JLabel confidenceLabel = new JLabel(RB.getStringResource("AlphaColon.txt")); //$NON-NLS-1$ // "Alpha:"
            alphaPanel.add(confidenceLabel);
            Dimension ps = confidenceLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(confidenceLabel);
            alphaPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);
            alpha = new DesignerTextField(df, 0.001, 0.999);
            alphaPanel.add(alpha);
            ps = alpha.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(alpha);
            alphaPanel.add(Box.createHorizontalGlue());
            
            // Let's do the degree panel
            JPanel degreePanel = new JPanel();
            degreePanel.setLayout(new BoxLayout(degreePanel, BoxLayout.X_AXIS));
            JLabel degreeLabel = new JLabel(RB.getStringResource("DegreeColon.txt")); //$NON-NLS-1$
            degreePanel.add(degreeLabel);
            ps = degreeLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(degreeLabel);
            degreePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // Degree items are the strings "1" to "5", matched as text against the degree
            // attribute.
            degree = new JComboBox(new String[]{
                   Integer.toString(1), Integer.toString(2),Integer.toString(3), Integer.toString(4), Integer.toString(5)
            });
            degreePanel.add(degree);
            ps = degree.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(degree);
            degreePanel.add(Box.createHorizontalGlue());
            add(alphaPanel);
            add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            add(degreePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        JFormattedTextField alpha;
        JComboBox degree;
        
        double saveAlpha = 0.05;
        String saveDegree = Integer.toString(1);
        public void save() {
        	saveAlpha = DesignerTextField.getDoubleValue(alpha.getText());
        	saveDegree = (String) degree.getSelectedItem();
        }
        public void reset() {
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveAlpha);
        	} catch (NumberFormatException ee) {}
        	alpha.setValue(value);
        	degree.setSelectedItem(saveDegree);
        }
        
        /**
         * Same seeding as Loess without interpolation: a degree not among the items leaves "1"
         * selected, and a missing or unparsable alpha gives 0.05; both save fields are updated
         * from the widgets.
         */
        private void setDefaultValues() {
             if (plot == null) {
            	 degree.setSelectedItem(Integer.toString(1));
            	 alpha.setValue(new Double(0.05));
            	 return;
             }
        	
             Element elem = plot.getSyntaxElement();
             if (elem.hasAttribute("degree")) {
                 degree.setSelectedItem(elem.getAttribute("degree"));
             } else {
            	 degree.setSelectedItem(Integer.toString(1));
             }
             saveDegree = (String) degree.getSelectedItem();
             
             Double value = new Double(0.05);
             if (elem.hasAttribute("alpha")) {
                 String attr = elem.getAttribute("alpha");
                 try {
                     value = new Double(attr);
                 } catch (NumberFormatException ee) {}
             }
             alpha.setValue(value);
             saveAlpha = value.doubleValue();
         }
        
    public void setPlotProperties(PlotComponent thePlot) {
            String dval;
            String val;
            String value;
        
            // Only plot type 21 is handled.
            if (thePlot.getOverlayType() != 21) {
                return;
            }
            val = (String) degree.getSelectedItem();
            Element elem = thePlot.getSyntaxElement();
            // A missing degree is compared as "1" and a missing alpha as "0.05"; each attribute is
            // updated only when its text differs from the widget's.
            dval = elem.hasAttribute("degree") ? elem.getAttribute("degree"): Integer.toString(1);
          
               if (!dval.equals(val)) {
                   thePlot.updateAttr("degree", val);
               }
            dval = elem.hasAttribute("alpha") ? elem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                thePlot.updateAttr("alpha", value);  //$NON-NLS-1$
            }
        
    }
    
    /**
     * Element form of the same update, gated on plotType 21.
     */
    public void setPlotProperties(int plotType, Element plotElem) {
            String dval;
            String val;
            String value;
        
            if (plotType != 21) {
                return;
            }
            val = (String) degree.getSelectedItem();
                       
           dval = plotElem.hasAttribute("degree") ? plotElem.getAttribute("degree"): Integer.toString(1);          
               if (!dval.equals(val)) {
                   plotElem.setAttribute("degree", val);
               }
            dval = plotElem.hasAttribute("alpha") ? plotElem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                plotElem.setAttribute("alpha", value);  //$NON-NLS-1$
            }
        
    }
  }
    
    
    /**
     * Edits a penalized B-spline plot's alpha and a degree from 1 to 3; both setPlotProperties
     * overloads act only on plot type 22.
     */
    public static class PBSpline extends Advanced {
        public PBSpline(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the confidence panel
            JPanel alphaPanel = new JPanel();
            alphaPanel.setLayout(new BoxLayout(alphaPanel, BoxLayout.X_AXIS));
            JLabel confidenceLabel = new JLabel(RB.getStringResource("AlphaColon.txt")); //$NON-NLS-1$ // "Alpha:"
            alphaPanel.add(confidenceLabel);
            Dimension ps = confidenceLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(confidenceLabel);
            alphaPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);
            alpha = new DesignerTextField(df, 0.001, 0.999);
            alphaPanel.add(alpha);
            ps = alpha.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(alpha);
            alphaPanel.add(Box.createHorizontalGlue());
            
            // Let's do the degree panel
            JPanel degreePanel = new JPanel();
            degreePanel.setLayout(new BoxLayout(degreePanel, BoxLayout.X_AXIS));
            JLabel degreeLabel = new JLabel(RB.getStringResource("DegreeColon.txt")); //$NON-NLS-1$
            degreePanel.add(degreeLabel);
            degreePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            ps = degreeLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(degreeLabel);
            // Degree items are the strings "1" to "3".
            degree = new JComboBox(new String[]{
                   Integer.toString(1), Integer.toString(2),Integer.toString(3)
            });          
            ps = degree.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(degree);
            degreePanel.add(degree);
            degreePanel.add(Box.createHorizontalGlue());
            add(alphaPanel);
            add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            add(degreePanel);
            add(Box.createVerticalStrut(GapSpecs.MARGIN));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        JFormattedTextField alpha;
        JComboBox degree; 
        
        double saveAlpha = 0.05;
        String saveDegree = Integer.toString(1);
        public void save() {
        	saveAlpha = DesignerTextField.getDoubleValue(alpha.getText());
        	saveDegree = (String) degree.getSelectedItem();
        }
        public void reset() {
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveAlpha);
        	} catch (NumberFormatException ee) {}
        	alpha.setValue(value);
        	degree.setSelectedItem(saveDegree);
        }
        
        private void setDefaultValues() {
             if (plot == null) {
            	 // Unlike Loess and Regression, the default degree here is 3, both with no plot
            	 // and when the element has no degree attribute.
            	 degree.setSelectedItem(Integer.toString(3));
            	 alpha.setValue(new Double(0.05));
            	 return;
             }
        	
             Element elem = plot.getSyntaxElement();
             if (elem.hasAttribute("degree")) {
                 degree.setSelectedItem(elem.getAttribute("degree"));
             } else {
            	 degree.setSelectedItem(Integer.toString(3));
             }
             saveDegree = (String) degree.getSelectedItem();
             
             Double value = new Double(0.05);
             if (elem.hasAttribute("alpha")) {
                 String attr = elem.getAttribute("alpha");
                 try {
                     value = new Double(attr);
                 } catch (NumberFormatException ee) {}
             }
             alpha.setValue(value);
             saveAlpha = value.doubleValue();
         }
        
    public void setPlotProperties(PlotComponent thePlot) {
            String dval;
            String val;
            String value;
        
            // Only plot type 22 is handled.
            if (thePlot.getOverlayType() != 22) {
                return;
            }
            val = (String) degree.getSelectedItem();
            Element elem = thePlot.getSyntaxElement();
            // A missing degree is compared as "3", matching the default shown by setDefaultValues,
            // so an unchanged default of 3 is not written.
            dval = elem.hasAttribute("degree") ? elem.getAttribute("degree"): Integer.toString(3);
          
               if (!dval.equals(val)) {
                   thePlot.updateAttr("degree", val);
               }
            dval = elem.hasAttribute("alpha") ? elem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                thePlot.updateAttr("alpha", value);  //$NON-NLS-1$
            }
        
    }
    
    /**
     * Element form of the same update, gated on plotType 22.
     */
    public void setPlotProperties(int plotType, Element plotElem) {
            String dval;
            String val;
            String value;
        
            if (plotType != 22) {
                return;
            }
            val = (String) degree.getSelectedItem();
            dval = plotElem.hasAttribute("degree") ? plotElem.getAttribute("degree"): Integer.toString(3);
          
               if (!dval.equals(val)) {
                   plotElem.setAttribute("degree", val);
               }
            dval = plotElem.hasAttribute("alpha") ? plotElem.getAttribute("alpha"): Double.toString(0.05);  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(alpha.getText());
            if (!dval.equals(value)) {
                plotElem.setAttribute("alpha", value);  //$NON-NLS-1$
            }
        
    }
    
  }
    


    
    /**
     * Edits the connect order of a plot through one combo box; both setPlotProperties overloads
     * act only on types 1, 2 and 5.
     */
    public static class Connect extends Advanced {
        /**
         * Builds nothing. ConnectAndOffset's constructor reaches this one through its implicit
         * super() call and then creates the connect combo itself.
         */
        public Connect() {}
        public Connect(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the connect order panel
            JPanel connectPanel = new JPanel();
            connectPanel.setLayout(new BoxLayout(connectPanel, BoxLayout.X_AXIS));
            JLabel connectLabel = new JLabel(RB.getStringResource("ConnectOrderColon.txt")); //$NON-NLS-1$ // "Connect Order:"
            connectPanel.add(connectLabel);
            Dimension ps = connectLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(connectLabel);
            connectPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // Index 0 is the axis entry and index 1 the data entry; setDefaultValues and both
            // setPlotProperties overloads map these indexes to attribute strings.
            connect = new JComboBox(new String[]{
            		RB.getStringResource("ConnectOrderAxis.txt"), RB.getStringResource("ConnectOrderData.txt")}); //$NON-NLS-1$ //$NON-NLS-2$
            ps = connect.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(connect);
            connectPanel.add(connect);
            connectPanel.add(Box.createHorizontalGlue());
            
            add(connectPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        JComboBox connect;
        
        /**
         * Starts at 0 and is set to 1 only when setDefaultValues finds a non-axis order, so reset
         * before save returns to the element's order.
         */
        int saveConnect = 0;
        public void save() {
        	saveConnect = connect.getSelectedIndex();
        }
        public void reset() {
        	connect.setSelectedIndex(saveConnect);
        }
        
        /**
         * With no plot, index 0 is shown. Otherwise index 0 is chosen only when connectOrder is
         * "xaxis" or "axis" in any letter case. A missing attribute reads as the empty string,
         * matches neither, and so selects index 1.
         */
        private void setDefaultValues() {
             if (plot == null) {
            	 connect.setSelectedIndex(0);
            	 return;
             }
        	
             Element elem = plot.getSyntaxElement();
             if (!elem.getAttribute("connectOrder").equalsIgnoreCase("xaxis") &&
            	 !elem.getAttribute("connectOrder").equalsIgnoreCase("axis")) {
            	 connect.setSelectedIndex(1);
            	 saveConnect = 1;
             } else {            	 
            	 connect.setSelectedIndex(0);
             }
         }
        
        public void setPlotProperties(PlotComponent thePlot) {
           
            // Only overlay types 1, 2 and 5 are handled.
            if (thePlot.getOverlayType() != 1 &&
            	thePlot.getOverlayType() != 2 &&
            	thePlot.getOverlayType() != 5) return;
            
            // The attribute word depends on the component class: SeriesComponent and StepComponent
            // take "xaxis" or "xvalues", and BandComponent takes "axis" or "values". A component
            // of another class is left unchanged.
            if (connect.getSelectedIndex() == 0) {
                if (thePlot instanceof SeriesComponent)
                	((SeriesComponent)thePlot).setConnectOrder("xaxis"); //$NON-NLS-1$
                else if (thePlot instanceof StepComponent)
                	((StepComponent)thePlot).setConnectOrder("xaxis"); //$NON-NLS-1$
                else if (thePlot instanceof BandComponent)
                	((BandComponent)thePlot).setConnectOrder("axis"); //$NON-NLS-1$
            } else {
            	if (thePlot instanceof SeriesComponent)         
                ((SeriesComponent)thePlot).setConnectOrder("xvalues"); //$NON-NLS-1$
            	else if (thePlot instanceof StepComponent)         
                    ((StepComponent)thePlot).setConnectOrder("xvalues"); //$NON-NLS-1$
            	else if (thePlot instanceof BandComponent)         
                    ((BandComponent)thePlot).setConnectOrder("values"); //$NON-NLS-1$
               
            }
        }
        
        /**
         * Picks the words by plotType instead of by class: type 5 gets "axis" or "values", and
         * types 1 and 2 get "xaxis" or "xvalues". The attribute is set on every call of a handled
         * type, whether or not it already held that value.
         */
        public void setPlotProperties(int plotType, Element plotElem) {
        	
             
             if (plotType != 1 &&
                 	plotType != 2 &&
                 	plotType != 5) return;
             
            if (connect.getSelectedIndex() == 0) {
                   if (plotType == 5)
                     plotElem.setAttribute("connectOrder", "axis");
                   else plotElem.setAttribute("connectOrder", "xaxis");
            	} else {
					if (plotType == 5)
						plotElem.setAttribute("connectOrder", "values");
					else
						plotElem.setAttribute("connectOrder", "xvalues");
				}
        }
    }
    
    /**
     * Connect order row plus a discrete offset row. It reuses Connect's save, reset,
     * setDefaultValues and setPlotProperties through super calls and extends each with the offset.
     */
    public static class ConnectAndOffset extends Connect {
        public ConnectAndOffset(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the connect order panel
            JPanel connectPanel = new JPanel();
            connectPanel.setLayout(new BoxLayout(connectPanel, BoxLayout.X_AXIS));
            JLabel connectLabel = new JLabel(RB.getStringResource("ConnectOrderColon.txt")); //$NON-NLS-1$ // "Connect Order:"
            connectPanel.add(connectLabel);
            Dimension ps = connectLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(connectLabel);
            connectPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // The combo is built again here because the implicit super() call ran Connect's empty
            // constructor, which leaves connect null.
            connect = new JComboBox(new String[]{
            		RB.getStringResource("ConnectOrderAxis.txt"), RB.getStringResource("ConnectOrderData.txt")}); //$NON-NLS-1$ //$NON-NLS-2$
            ps = connect.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(connect);
            connectPanel.add(connect);
            connectPanel.add(Box.createHorizontalGlue());
            
            JPanel offsetPanel = new JPanel();
            // addDiscreteOffset fills offsetPanel, widens this panel's label and widget sizes and
            // registers both parts; the returned field is kept so the offset can be read and
            // restored later.
            offset = addDiscreteOffset(this, offsetPanel);
            
            add(connectPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(offsetPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            
            // Because both versions are private, this calls ConnectAndOffset's setDefaultValues,
            // which in turn runs Connect's version through super before reading the offset.
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        JFormattedTextField offset;
        
        /**
         * 0 matches the null-plot offset default; setDefaultValues replaces it with the element's
         * value.
         */
        double saveOffset = 0;
        /**
         * super.save records the connect index first, and the offset is then read from its field
         * text.
         */
        public void save() {
        	super.save();
        	saveOffset = DesignerTextField.getDoubleValue(offset.getText());
        }
        /**
         * super.reset restores the connect index, and the saved offset is then put back into the
         * field.
         */
        public void reset() {
        	super.reset();
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveOffset);
        	} catch (NumberFormatException ee) {}
        	offset.setValue(value);
        }
        
        /**
         * With no plot, connect index 0 and offset 0.0 are shown. Otherwise Connect's seeding runs
         * first, then discreteOffset is parsed; for example "0.25" shows 0.25, while a missing or
         * unparsable value shows 0.0 and becomes saveOffset.
         */
        private void setDefaultValues() {
             if (plot == null) {
            	 connect.setSelectedIndex(0);
            	 offset.setValue(new Double(0.0));
            	 return;
             }
             
             super.setDefaultValues();
             
             Element elem = plot.getSyntaxElement();
             Double value = new Double(0.0);
             if (elem.hasAttribute("discreteOffset")) {
                 String attr = elem.getAttribute("discreteOffset");
                 try {
                     value = new Double(attr);
                 } catch (NumberFormatException ee) {}
             }
             offset.setValue(value);
             saveOffset = value.doubleValue();
         }
        
    public void setPlotProperties(PlotComponent thePlot) {
    	// The super call may return early for an unhandled type, but that only ends the super
    	// call; the offset step below still runs for any plot that supports a discrete legend.
    	super.setPlotProperties(thePlot);       
            
            // The offset is applied through setDiscreteOffset only when the plot reports discrete
            // legend support.
            if (!thePlot.isDiscreteLegendSupported()) return;
            
            String value = DesignerTextField.getENDoubleString(offset.getText());
            thePlot.setDiscreteOffset(Double.parseDouble(value));
    }
    
    /**
     * The connect attribute is gated on plotType inside super, but discreteOffset is compared with
     * "0.0" and written for any plotType whenever its text differs.
     */
    public void setPlotProperties(int plotType, Element plotElem) {
    	super.setPlotProperties(plotType, plotElem);       
            
    	String dval;
    	String value;
        dval = plotElem.hasAttribute("discreteOffset") ? plotElem.getAttribute("discreteOffset"): Double.toString(0.0);  //$NON-NLS-1$ //$NON-NLS-2$
        value = DesignerTextField.getENDoubleString(offset.getText());
        if (!dval.equals(value)) {
            plotElem.setAttribute("discreteOffset", value);  //$NON-NLS-1$
        }
    }

    /**
     * Converts the field text with getENDoubleString and parses it, giving the offset as a double
     * for callers outside the panel.
     */
    public double getDiscreteOffset() {
        String value = DesignerTextField.getENDoubleString(offset.getText());
        return Double.parseDouble(value);
    }
    /**
     * Only the offset field is enabled or disabled; the connect combo is not affected.
     */
    public void setDiscreteOffsetEnabled(boolean enabled) {
        offset.setEnabled(enabled);
    }
}
    
    /**
     * Edits a histogram's bin width and bin start, each behind a checkbox. NaN marks "no value" in
     * the save and prev fields, and the field text shows DesignerAxisCustomizerPanel.asterisk when
     * its box is checked and autoString when it is not. Both setPlotProperties overloads act only
     * on plot type 7.
     */
    public static class Histogram extends Advanced implements ActionListener {
        public Histogram(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // Let's do the binwidth panel
            JPanel binwidthPanel = new JPanel();
            binwidthPanel.setLayout(new BoxLayout(binwidthPanel, BoxLayout.X_AXIS));
            
            // The checkbox sits before the label and is not registered as a label or widget, so it
            // does not enter the size computation.
            useBinwidth = new JCheckBox();
            binwidthPanel.add(useBinwidth);
            JLabel binwidthLabel = new JLabel(RB.getStringResource("BinWidthColon.txt")); //$NON-NLS-1$ // "Bin Width:"
            binwidthPanel.add(binwidthLabel);
            Dimension ps = binwidthLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(binwidthLabel);
            binwidthPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // BinTextField validates its own commits; the BINWIDTH type additionally rejects zero
            // and negative numbers.
            binwidth = new BinTextField(BINWIDTH);
            binwidthPanel.add(binwidth);
            ps = binwidth.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(binwidth);
            binwidthPanel.add(Box.createHorizontalGlue());
              
            // Let's do the binstart panel
            JPanel binstartPanel = new JPanel();
            binstartPanel.setLayout(new BoxLayout(binstartPanel, BoxLayout.X_AXIS));

            useBinstart = new JCheckBox();
            binstartPanel.add(useBinstart);
            JLabel binstartLabel = new JLabel(RB.getStringResource("BinStartColon.txt")); //$NON-NLS-1$ 
            binstartPanel.add(binstartLabel);
            ps = binstartLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(binstartLabel);
            binstartPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            binstart = new BinTextField(BINSTART);
            binstartPanel.add(binstart);
            ps = binstart.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(binstart);
            binstartPanel.add(Box.createHorizontalGlue());
            
            add(binwidthPanel);
            add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
            add(binstartPanel);
            add(Box.createVerticalStrut(GapSpecs.MARGIN));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
            
            // Listeners are attached last. Programmatic setSelected calls in setDefaultValues and
            // reset do not fire ActionEvents, so those methods set the field text and enablement
            // themselves.
            useBinwidth.addActionListener(this);
            useBinstart.addActionListener(this);
        }
    
        JFormattedTextField binwidth;
        JFormattedTextField binstart;
        JCheckBox useBinwidth;
        JCheckBox useBinstart;
        
        /**
         * saveBinwidth and saveBinstart hold the snapshot for reset; prevBinwidth and prevBinstart
         * hold the last value BinTextField accepted, which is restored after an invalid entry. NaN
         * in any of them means no number.
         */
        double saveBinwidth = Double.NaN;
        double saveBinstart = Double.NaN;
        double prevBinwidth = Double.NaN;
        double prevBinstart = Double.NaN;
        boolean saveUseBinwidth = false;
        boolean saveUseBinstart = false;
       
        public void save() {
        	// save also copies the values into the prev fields, so an invalid entry after a save
        	// rolls back to the saved value.
        	saveBinwidth = prevBinwidth = DesignerTextField.getDoubleValue(binwidth.getText());
        	saveBinstart = prevBinstart = DesignerTextField.getDoubleValue(binstart.getText());
        	saveUseBinwidth = useBinwidth.isSelected();
        	saveUseBinstart = useBinstart.isSelected();
        }
        /**
         * Restores each checkbox, then its field: a NaN snapshot shows the asterisk if the box is
         * checked and autoString if not, and any other value is put back as a number. enableFields
         * then matches each field's enabled state to its box.
         */
        public void reset() {
        	useBinwidth.setSelected(saveUseBinwidth);
        	if (Double.isNaN(saveBinwidth)) {
        		if (useBinwidth.isSelected())
        			binwidth.setText(DesignerAxisCustomizerPanel.asterisk);
        		else
        			binwidth.setText(DesignerAxisCustomizerPanel.autoString);
        	}
        	else
        		binwidth.setValue(Double.valueOf(saveBinwidth));
        	useBinstart.setSelected(saveUseBinstart);
        	if (Double.isNaN(saveBinstart)) {
        		if (useBinstart.isSelected())
        			binstart.setText(DesignerAxisCustomizerPanel.asterisk);
        		else
        			binstart.setText(DesignerAxisCustomizerPanel.autoString);
        	}
        		else
        			binstart.setValue(Double.valueOf(saveBinstart));  
        	enableFields();
        }
        
        private void setDefaultValues() {
             String str = (plot == null)? "": plot.getSyntaxElement().getAttribute("nBins");
             // getAttribute yields an empty string for a missing attribute, so a missing or empty
             // binWidth leads to the autoString branch with the box unchecked. A present value is
             // shown, its box is checked, and it is parsed into both saveBinwidth and
             // prevBinwidth.
             str = (plot == null)? "": plot.getSyntaxElement().getAttribute("binWidth");
             if (str.length() > 0) {
            	binwidth.setText(str);
                useBinwidth.setSelected(true);
                saveBinwidth = prevBinwidth = Double.parseDouble(str);
                saveUseBinwidth = true;
             }
             else {
            	 binwidth.setText(DesignerAxisCustomizerPanel.autoString);
            	 useBinwidth.setSelected(false);
             }
             // Same treatment for binStart; when it is missing, the field shows autoString and the
             // checkbox keeps its initial unchecked state.
             str = (plot == null)? "": plot.getSyntaxElement().getAttribute("binStart");
             if (str.length() > 0) {
            	binstart.setText(str);
                useBinstart.setSelected(true);
                saveBinstart = prevBinstart = Double.parseDouble(str);
                saveUseBinstart = true;
             } else {
            	 binstart.setText(DesignerAxisCustomizerPanel.autoString);
             }
             
             enableFields();
         }
        
        /**
         * A field is enabled only while its checkbox is selected.
         */
        private void enableFields() {
        	 if (useBinwidth.isSelected()) {
                 binwidth.setEnabled(true);
                 useBinwidth.setEnabled(true);
            	}
            	else
            		binwidth.setEnabled(false);
                
            	if (useBinstart.isSelected()) {
                 binstart.setEnabled(true);
            	}
            	else
            		binstart.setEnabled(false);
        }
        
     
    public void setPlotProperties(PlotComponent thePlot) {          
            String dval;
            String value;
        
            // Only overlay type 7 is handled. This overload edits the plot's syntax Element
            // directly rather than going through updateAttr.
            if (thePlot.getOverlayType() != 7) return;
            
            Element elem = thePlot.getSyntaxElement();
            if (useBinwidth.isSelected()) {
                // A missing binWidth compares as "NaN". A field value of "NaN" means the text
                // holds no number, for example the asterisk, so an existing width such as "2" is
                // removed rather than replaced, and an absent width stays absent.
                dval = elem.hasAttribute("binWidth") ? elem.getAttribute("binWidth"): "NaN";  //$NON-NLS-1$
                value = DesignerTextField.getENDoubleString(binwidth.getText());
                if (!dval.equals(value)) {
                	if (value.equals("NaN"))
                		elem.removeAttribute("binWidth");
                	else
                		elem.setAttribute("binWidth", value);
                }
                // Whenever a bin width is in use, any nBins attribute is removed, so the element
                // never ends up with both a bin width and a bin count from this panel.
                if (elem.hasAttribute("nBins"))
                	elem.removeAttribute("nBins");
            } else if (elem.hasAttribute("binWidth"))
            	elem.removeAttribute("binWidth");

            // Same rules for binStart, without any attribute being removed alongside it; an
            // unchecked box removes binStart.
            if (useBinstart.isSelected()) {
                dval = elem.hasAttribute("binStart") ? elem.getAttribute("binStart"): "NaN";  //$NON-NLS-1$
                value = DesignerTextField.getENDoubleString(binstart.getText());
                if (!dval.equals(value)) {
                	if (value.equals("NaN"))
                		elem.removeAttribute("binStart");
                	else
                		elem.setAttribute("binStart", value);                	
                }
            } else if (elem.hasAttribute("binStart"))
            	elem.removeAttribute("binStart");
    }
    
    /**
     * Element form of the same update. Here a "NaN" field value removes the attribute even when
     * the stored text is the same "NaN" text, and a number is written only when it differs from
     * the stored text.
     */
    public void setPlotProperties(int plotType, Element plotElem) {          
        String dval;
        String value;
    
        if (plotType != 7) return;
        
        if (useBinwidth.isSelected()) {
            dval = plotElem.hasAttribute("binWidth") ? plotElem.getAttribute("binWidth"): "NaN";  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(binwidth.getText());
            if (value.equals("NaN"))
                plotElem.removeAttribute("binWidth");
            else if (!dval.equals(value))
                plotElem.setAttribute("binWidth", value);                
            if (plotElem.hasAttribute("nBins"))
            	plotElem.removeAttribute("nBins");
        } else if (plotElem.hasAttribute("binWidth"))
        	plotElem.removeAttribute("binWidth");
 
        if (useBinstart.isSelected()) {
            dval = plotElem.hasAttribute("binStart") ? plotElem.getAttribute("binStart"): "NaN";  //$NON-NLS-1$
            value = DesignerTextField.getENDoubleString(binstart.getText());
            if (value.equals("NaN"))
                plotElem.removeAttribute("binStart");
            else if (!dval.equals(value))
            	plotElem.setAttribute("binStart", value);                	
        } else if (plotElem.hasAttribute("binStart"))
        	plotElem.removeAttribute("binStart");
    }
    
    /**
     * Enables or disables the field whose checkbox was toggled and swaps only a non-numeric text:
     * asterisk when the box becomes checked and autoString when it becomes unchecked. A number
     * already in the field is kept in both cases.
     */
    public void actionPerformed(ActionEvent e) {
    	if (e.getSource() == useBinwidth) {
    		if (useBinwidth.isSelected()) {
    			binwidth.setEnabled(true);
    			if (DesignerTextField.getENDoubleString(binwidth.getText()).equals("NaN"))
    				binwidth.setText(DesignerAxisCustomizerPanel.asterisk);
    		} else {
    			binwidth.setEnabled(false);
    			if (DesignerTextField.getENDoubleString(binwidth.getText()).equals("NaN"))
    				binwidth.setText(DesignerAxisCustomizerPanel.autoString);
    		}
    	}		
    	else if (e.getSource() == useBinstart) {
    		if (useBinstart.isSelected()) {
    			binstart.setEnabled(true);
    			if (DesignerTextField.getENDoubleString(binstart.getText()).equals("NaN"))
    				binstart.setText(DesignerAxisCustomizerPanel.asterisk);
    		} else {
    			binstart.setEnabled(false);
    			if (DesignerTextField.getENDoubleString(binstart.getText()).equals("NaN"))
    				binstart.setText(DesignerAxisCustomizerPanel.autoString);
    		}
    	} 
    }
    
    /**
     * Compile-time constant fields, which is what lets them serve as case labels in BinTextField's
     * switch statements.
     */
    final private int BINWIDTH = 0;
    final private int BINSTART = 1;
    
    /**
     * Inner, non-static class, so each field reads and updates the prevBinwidth or prevBinstart of
     * the Histogram that created it.
     */
    class BinTextField extends DesignerTextField {
    	int type;
    	public BinTextField(int type) {
    		this.type = type;
    	}
    	
        /**
         * Validates the trimmed text before committing. Empty text and the asterisk are accepted
         * as "no value", any number is accepted (for bin width only above zero), and anything else
         * is rejected.
         */
        public void commitEdit() {
       	   String text = this.getText().trim();
       	   boolean isNum = DesignerTextField.isNumber(text);
            // Rejects text that is neither a number, empty nor the asterisk; for example "abc" is
            // rejected, while "" and the asterisk pass.
            error = !isNum && text.length() > 0 && !text.equals(DesignerAxisCustomizerPanel.asterisk);
            boolean error_neg = false;
            // For the bin width only, a number at or below zero is an error; "0" or "-2" sets both
            // flags, while a bin start of "-2" is accepted.
            if (!error && isNum && type == BINWIDTH && DesignerTextField.getDoubleValue(text) <= 0.0) {
            	error_neg = true;
            	error = true;
            }
            if (error) {
            	String m1 = "";
            	// error_neg can be set only for BINWIDTH, so its branch always shows the
            	// positive-number message; every other error shows the asterisk-or-number message.
            	if (error_neg) {
            		if (type == BINWIDTH)
            			m1 = RB.getStringResource("ValuemustbeapositivenumberMSG.txt");
            	}
            	else
            		m1 = RB.getStringResource("ValuemustbeAsteriskoranumberMSG.txt");
            	JOptionPane.showMessageDialog(this, m1,
		           RB.getStringResource("InvalidValueErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
            	// Rolls the field back to the last accepted value, for example to 5 if
            	// prevBinwidth is 5.0, or to the asterisk when that value is NaN.
            	String value = null;
            	boolean undefined = false;
            	switch (type) {
	            	case BINWIDTH:
	            		value = DesignerTextField.getNLDoubleString(prevBinwidth);
	            		undefined = Double.isNaN(prevBinwidth);
	            		break;
	            	case BINSTART:
	            		value = DesignerTextField.getNLDoubleString(prevBinstart);
	            		undefined = Double.isNaN(prevBinstart);
	            		break;
            	}
            	if (undefined)
            		value = DesignerAxisCustomizerPanel.asterisk;
            	setText(value);
            	// error is set again just before returning, and super.commitEdit is skipped, so
            	// the rejected text is never committed.
            	error = true;
            	return;
            }
            // Records the accepted entry as the new rollback point, using NaN when the accepted
            // text was empty or the asterisk.
            switch (type) {
            	case BINWIDTH:
            		if (isNum)
            			prevBinwidth = DesignerTextField.getDoubleValue(text);
            		else
            			prevBinwidth = Double.NaN;
            		break;
            	case BINSTART:
            		if (isNum)
            			prevBinstart = DesignerTextField.getDoubleValue(text);
            		else
            			prevBinstart = Double.NaN;
            		break;
            }
            // The superclass commit runs only for text that passed the checks above.
            super.commitEdit();
        }
        
        /**
         * On gaining focus, a field that shows the asterisk is cleared so the user starts typing
         * into an empty field; the event is then passed on unchanged.
         */
        public void processFocusEvent( FocusEvent fe){  
           	switch (fe.getID()) {
           		case FocusEvent.FOCUS_GAINED:
           			if (getText().equals(DesignerAxisCustomizerPanel.asterisk))
           				setText("");
           			break;
			 }
           	super.processFocusEvent(fe);
         }
    }
    }
    /**
     * Edits only a discrete offset. OffsetAndGroupType and OffsetAndWidth extend it and reuse its
     * offset field, saveOffset and offset seeding through super calls.
     */
    public static class DiscreteOffset extends Advanced {
        /**
         * Builds nothing; subclasses reach it through their implicit super() call and build their
         * own layout, including the offset row.
         */
        public DiscreteOffset() {}
        public DiscreteOffset(PlotComponent plot) {
            this.plot = plot;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            JPanel offsetPanel = new JPanel();
            offset = addDiscreteOffset(this, offsetPanel);            
            add(offsetPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
            add(Box.createVerticalGlue());
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        DesignerTextField offset;
        
        /**
         * 0 matches the null-plot default; setDefaultValues replaces it with the element's offset.
         */
        double saveOffset = 0;
        public void save() {
        	saveOffset = DesignerTextField.getDoubleValue(offset.getText());
        }
        public void reset() {
        	// The saved primitive is boxed and put back into the offset field.
        	Double value = new Double(0.05);
        	try {
        		value = new Double(saveOffset);
        	} catch (NumberFormatException ee) {}
        	offset.setValue(value);
        }
        
        /**
         * With no plot, 0.0 is shown. Otherwise discreteOffset is parsed, with a missing or
         * unparsable value giving 0.0, and the result also becomes saveOffset.
         */
        private void setDefaultValues() {
             if (plot == null) {
            	 offset.setValue(new Double(0.0));
            	 return;
             }
        	
             Element elem = plot.getSyntaxElement();
             Double value = new Double(0.0);
             if (elem.hasAttribute("discreteOffset")) {
                 String attr = elem.getAttribute("discreteOffset");
                 try {
                     value = new Double(attr);
                 } catch (NumberFormatException ee) {}
             }
             offset.setValue(value);
             saveOffset = value.doubleValue();
         }
        
    public void setPlotProperties(PlotComponent thePlot) {
            // There is no overlay type check here; any plot that supports a discrete legend
            // receives the offset.
            if (!thePlot.isDiscreteLegendSupported()) return;
            
            String value = DesignerTextField.getENDoubleString(offset.getText());
            thePlot.setDiscreteOffset(Double.parseDouble(value));
    }
    
    /**
     * There is no plotType check; discreteOffset is compared with "0.0" and set whenever its text
     * differs.
     */
    public void setPlotProperties(int plotType, Element plotElem) {         
        String dval;
        String value;
        dval = plotElem.hasAttribute("discreteOffset") ? plotElem.getAttribute("discreteOffset"): Double.toString(0.0);  //$NON-NLS-1$ //$NON-NLS-2$
        value = DesignerTextField.getENDoubleString(offset.getText());
        if (!dval.equals(value)) {
            plotElem.setAttribute("discreteOffset", value);  //$NON-NLS-1$
        }
    }

    public double getDiscreteOffset() {
        String value = DesignerTextField.getENDoubleString(offset.getText());
        return Double.parseDouble(value);
    }
    public void setDiscreteOffsetEnabled(boolean enabled) {
        offset.setEnabled(enabled);
    }
}
    /**
     * Offset, bar width from 0 to 1 and a stack or cluster group display. Its PlotComponent
     * overload handles overlay types 10 and 28 and treats the plot as a BarComponent.
     */
    public static class OffsetAndGroupType extends DiscreteOffset {

        public OffsetAndGroupType(PlotComponent plot) {
            this.plot = plot;
            
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // The offset panel
            JPanel offsetPanel = new JPanel();
            // The offset row goes first, and addDiscreteOffset measures it into this panel's sizes
            // before the width and group rows are measured.
            offset = addDiscreteOffset(this, offsetPanel);
            
            // The bar width panel
            JPanel widthPanel = new JPanel();
            widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));
            JLabel widthLabel = new JLabel(RB.getStringResource("BarWidthColon.txt")); //$NON-NLS-1$
            widthPanel.add(widthLabel);
            Dimension ps = widthLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            addLabel(widthLabel);
            widthPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            // Two fixed fraction digits, so a width of 0.85 formats as 0.85 and 1 as 1.00 in a
            // locale that uses a period as the decimal separator.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);

            barWidth = new DesignerTextField(df, 0.0, 1.0);
            ps = barWidth.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            addWidget(barWidth);
            widthPanel.add(barWidth);
            widthPanel.add(Box.createHorizontalGlue());
            
            // The group type (stack/cluster) panel
            JPanel typePanel = new JPanel();
            typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
            JLabel typeLabel = new JLabel(RB.getStringResource("GroupDisplayColon.txt")); //$NON-NLS-1$
            typePanel.add(typeLabel);
            typePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            ps = typeLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            labels.add(typeLabel);
            // Index 0 is stack and index 1 is cluster, matching the groupDisplay values written by
            // both setPlotProperties overloads.
            groupType = new JComboBox(new String[]{
            		RB.getStringResource("Stack.txt"), RB.getStringResource("Cluster.txt")});
            typePanel.add(groupType);
            typePanel.add(Box.createHorizontalGlue());
            ps = groupType.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            widgets.add(groupType);
            
            add(offsetPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(widthPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(typePanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
      
        JComboBox groupType;
        DesignerTextField barWidth;
        
        int saveType = 0;
        double saveWidth = 0.85;
        /**
         * Sets saveOffset directly instead of calling super.save, with the same result, then
         * snapshots the group index and the width.
         */
        public void save() {
        	saveOffset = DesignerTextField.getDoubleValue(offset.getText());
        	saveType = groupType.getSelectedIndex();
        	saveWidth = DesignerTextField.getDoubleValue(barWidth.getText());
        }
        public void reset() {
        	// super.reset restores the offset, and this override then restores the width and the
        	// group index.
        	super.reset();
        	barWidth.setValue(new Double(saveWidth));
        	groupType.setSelectedIndex(saveType);
        }
        
        /**
         * With no plot, fixed defaults are shown: offset 0.0, width 0.85 and stack. Otherwise
         * DiscreteOffset's seeding sets the offset, and the group display and width are read from
         * the element.
         */
        private void setDefaultValues() {
            if (plot == null) {
               offset.setValue(new Double(0.0));
               barWidth.setValue(new Double(0.85));
               groupType.setSelectedIndex(0);
               return;
            }
            
            super.setDefaultValues();
       	
            Element elem = plot.getSyntaxElement();
            if (elem.hasAttribute("groupDisplay")) {
               String str = elem.getAttribute("groupDisplay");
               // "cluster" in any letter case selects index 1 and any other present value selects
               // stack; saveType is copied only when the attribute exists, which leaves it at 0
               // otherwise.
               if (str.equalsIgnoreCase("cluster"))
            	   groupType.setSelectedIndex(1);
               else
            	   groupType.setSelectedIndex(0);
               saveType = groupType.getSelectedIndex();
            } else {
            	groupType.setSelectedIndex(0);
            }
            
            // A missing or unparsable barWidth gives 0.85, which is also recorded in saveWidth.
            Double value = new Double(0.85);
            if (elem.hasAttribute("barWidth")) {
               String attr = elem.getAttribute("barWidth");
               try {
                   value = new Double(attr);
               } catch (NumberFormatException ee) {}
            }
            barWidth.setValue(value);
            saveWidth = value.doubleValue();
        }
        
        public void setPlotProperties(PlotComponent thePlot) {      
        	// Only overlay types 10 and 28 are handled, and the plot is then cast to BarComponent
        	// to set offset, group display and bar width.
        	if (thePlot.getOverlayType() != 10 &&
        		thePlot.getOverlayType() != 28) return;
        	
        	BarComponent bar = (BarComponent) thePlot;
        	
            String value = DesignerTextField.getENDoubleString(offset.getText());
            bar.setDiscreteOffset(Double.parseDouble(value));
            
            if (groupType.getSelectedIndex() == 1)
            	bar.setGroupDisplayType("cluster");
            else
            	bar.setGroupDisplayType("stack");
            value = DesignerTextField.getENDoubleString(barWidth.getText());
            bar.setBarWidth(Double.parseDouble(value));
        }
  
    public void setPlotProperties(int plotType, Element plotElem) {
        // super writes discreteOffset. Cluster is written when selected, and stack is written only
        // over an existing groupDisplay, so a missing attribute is left missing. barWidth is
        // compared with "0.85".
        super.setPlotProperties(plotType, plotElem);
        
        if (groupType.getSelectedIndex() == 1)
             plotElem.setAttribute("groupDisplay", "cluster");
        else if (plotElem.hasAttribute("groupDisplay"))
        	 plotElem.setAttribute("groupDisplay", "stack");
        
        String dval = plotElem.hasAttribute("barWidth") ? plotElem.getAttribute("barWidth"): Double.toString(0.85);  //$NON-NLS-1$ //$NON-NLS-2$
        String value = DesignerTextField.getENDoubleString(barWidth.getText());
        if (!dval.equals(value)) {
        	plotElem.setAttribute("barWidth", value);  //$NON-NLS-1$
        }
    }

	public double getDiscreteOffset() {
	    String value = DesignerTextField.getENDoubleString(offset.getText());
	    return Double.parseDouble(value);
	}
	public void setDiscreteOffsetEnabled(boolean enabled) {
	    offset.setEnabled(enabled);
	}
}
    
    /**
     * Offset plus a width, in bar or box mode as chosen by the constructor flag. The mode picks
     * the label, the attribute (barWidth or boxWidth), the default width (0.85 or 0.40) and which
     * component class setPlotProperties accepts.
     */
    public static class OffsetAndWidth extends DiscreteOffset {
        public OffsetAndWidth(PlotComponent plot, boolean bar) {
        	// Field initializers run before this body, so these assignments override the initial
        	// bar = true and saveWidth = 0.85. bar must already be set when setDefaultValues runs
        	// at the end of the constructor.
        	this.bar = bar;
        	this.plot = plot;
        	if (bar)
        		saveWidth = 0.85;
        	else
        		saveWidth = 0.40;
         
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            
            // The offset panel
            JPanel offsetPanel = new JPanel();
            offset = addDiscreteOffset(this, offsetPanel);
            
            // The bar width panel
            JPanel widthPanel = new JPanel();
            widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));
            // Only the label text depends on the mode; the field itself is the same, with two
            // decimals, in both modes.
            String label = bar? RB.getStringResource("BarwidthColon.txt"): RB.getStringResource("BoxwidthColon.txt"); 
            JLabel widthLabel = new JLabel(label);
            widthPanel.add(widthLabel);
            Dimension ps = widthLabel.getPreferredSize();
            labelSize.width = Math.max(ps.width, labelSize.width);
            labelSize.height = Math.max(ps.height, labelSize.height);
            addLabel(widthLabel);
            widthPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
            
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            df.setMinimumIntegerDigits(1);
            df.setMaximumIntegerDigits(3);

            barWidth = new DesignerTextField(df, 0.0, 1.0);
            ps = barWidth.getPreferredSize();
            widgetSize.width = Math.max(ps.width, widgetSize.width);
            widgetSize.height = Math.max(ps.height, widgetSize.height);
            addWidget(barWidth);
            widthPanel.add(barWidth);
            widthPanel.add(Box.createHorizontalGlue());
            
            add(offsetPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(widthPanel);
            add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
            add(Box.createVerticalGlue());
            
            setDefaultValues();
            setLabelPreferredSize(null);
            setWidgetPreferredSize(null);
        }
        
        boolean bar = true;
        DesignerTextField barWidth;

        int saveType = 0;
        double saveWidth = 0.85;
        /**
         * Snapshots the offset and the width; the group type used by OffsetAndGroupType has no
         * counterpart here.
         */
        public void save() {
        	saveOffset = DesignerTextField.getDoubleValue(offset.getText());
        	saveWidth = DesignerTextField.getDoubleValue(barWidth.getText());
        }
        public void reset() {
        	// super.reset restores the offset, then the saved width is put back.
        	super.reset();
        	barWidth.setValue(new Double(saveWidth));
        }
        
        /**
         * With no plot, the offset is 0.0 and the width is the mode's default. Otherwise
         * DiscreteOffset's seeding sets the offset, and the width comes from barWidth in bar mode
         * or boxWidth in box mode; a missing or unparsable value keeps the mode's default.
         */
        private void setDefaultValues() {
            if (plot == null) {
               offset.setValue(new Double(0.0));
               if (bar)
                  barWidth.setValue(new Double(0.85));
               else
                  barWidth.setValue(new Double(0.4));
               return;
            }
            
            super.setDefaultValues();
       	
            Element elem = plot.getSyntaxElement();

            Double value;
            if (bar)
            	value = new Double(0.85);
            else
            	value = new Double(0.4);
            if (bar && elem.hasAttribute("barWidth")) {
                String attr = elem.getAttribute("barWidth");
                try {
                    value = new Double(attr);
                } catch (NumberFormatException ee) {}
             } else if (!bar && elem.hasAttribute("boxWidth")) {
                String attr = elem.getAttribute("boxWidth");
                try {
                    value = new Double(attr);
                } catch (NumberFormatException ee) {}
             }
            barWidth.setValue(value);
             saveWidth = value.doubleValue();
        }
        
        /**
         * The local variable bar shadows the field, so the mode is read through this.bar. A
         * BoxComponent is updated only in box mode and a BarComponent only in bar mode; any other
         * pairing changes nothing.
         */
        public void setPlotProperties(PlotComponent thePlot) {    	  
        	String value;
        	if (!this.bar && thePlot instanceof BoxComponent) {
        	   BoxComponent box = (BoxComponent) thePlot;
            	
               value = DesignerTextField.getENDoubleString(offset.getText());
               box.setDiscreteOffset(Double.parseDouble(value));
            
               value = DesignerTextField.getENDoubleString(barWidth.getText());
               box.setBoxWidth(Double.parseDouble(value));
        	}
        	else if (this.bar && thePlot instanceof BarComponent) {
        	   BarComponent bar = (BarComponent) thePlot;
       	        	   
               value = DesignerTextField.getENDoubleString(offset.getText());
               bar.setDiscreteOffset(Double.parseDouble(value));
            
               value = DesignerTextField.getENDoubleString(barWidth.getText());
               bar.setBarWidth(Double.parseDouble(value));
        	}
        }
         
    public void setPlotProperties(int plotType, Element plotElem) {
        // super writes discreteOffset. In both modes the width is compared with "0.85" when its
        // attribute is missing, so a box width of 0.40 on an element without boxWidth differs from
        // that text and is written.
        super.setPlotProperties(plotType, plotElem);
        String dval;
        String value;
        if (!bar) {
            dval = plotElem.hasAttribute("boxWidth") ? plotElem.getAttribute("boxWidth"): Double.toString(0.85);  //$NON-NLS-1$ //$NON-NLS-2$
            value = DesignerTextField.getENDoubleString(barWidth.getText());
            if (!dval.equals(value)) {
            	plotElem.setAttribute("boxWidth", value);  //$NON-NLS-1$
            }
        } else {
            dval = plotElem.hasAttribute("barWidth") ? plotElem.getAttribute("barWidth"): Double.toString(0.85);  //$NON-NLS-1$ //$NON-NLS-2$
            value = DesignerTextField.getENDoubleString(barWidth.getText());
            if (!dval.equals(value)) {
            	plotElem.setAttribute("barWidth", value);  //$NON-NLS-1$
            }
      }
    }

	/**
	 * Reads the offset field's text through getENDoubleString and parses it as a double.
	 */
	public double getDiscreteOffset() {
	    String value = DesignerTextField.getENDoubleString(offset.getText());
	    return Double.parseDouble(value);
	}
	public void setDiscreteOffsetEnabled(boolean enabled) {
	    offset.setEnabled(enabled);
	}
}
    
    /**
     * Builds the discrete offset row into the caller's offsetPanel and widens the parent's shared
     * label and widget sizes in place. It must run before the parent's preferred-size calls, and
     * the caller still has to add offsetPanel to its own layout.
     */
    public static DesignerTextField addDiscreteOffset(ASGCustomizerPanel parent, JPanel offsetPanel) {
        offsetPanel.setLayout(new BoxLayout(offsetPanel, BoxLayout.X_AXIS));
        JLabel offsetLabel = new JLabel(RB.getStringResource("DiscreteOffsetColon.txt")); //$NON-NLS-1$
        offsetPanel.add(offsetLabel);
        Dimension ps = offsetLabel.getPreferredSize();
        Dimension labelSize = parent.getLabelSize();
        labelSize.width = Math.max(ps.width, labelSize.width);
        labelSize.height = Math.max(ps.height, labelSize.height);
        parent.addLabel(offsetLabel);
        offsetPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(3);

        // The offset field uses a two-decimal format and is created with -0.5 and 0.5, in the same
        // position where the width fields pass 0.0 and 1.0.
        DesignerTextField offset = new DesignerTextField(df, -0.5, 0.5);
        ps = offset.getPreferredSize();
        Dimension widgetSize = parent.getWidgetSize();
        widgetSize.width = Math.max(ps.width, widgetSize.width);
        widgetSize.height = Math.max(ps.height, widgetSize.height);
        parent.addWidget(offset);
        offsetPanel.add(offset);
        offsetPanel.add(Box.createHorizontalGlue());
        return offset;
    }

}
