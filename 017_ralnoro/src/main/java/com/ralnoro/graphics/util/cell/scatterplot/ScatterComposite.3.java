package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorCache;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.NumericCache;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;
import com.ralnoro.graphics.util.gtk.gl.Switch;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;

import java.awt.Rectangle;

/**
 * Builds the GTK element graph for a scatter plot cell. Markers, connecting lines, needles, error
 * bars and Tukey boxes are added as children of a Composite, and their coordinates and colors are
 * wired to mappers and properties with connectFrom instead of being set once.
 */
public class ScatterComposite extends Composite {

    /**
     * All fields are transient, so Java serialization writes none of them; they must be filled
     * again before any add method runs on a deserialized instance.
     */
    private transient DataSource dataSource;
    /**
     * addErrors indexes the x-side arrays (xVariable, leftErrorVariable, rightErrorVariable) by j
     * and the y-side arrays (yVariable, y2Variable and the up/down arrays) by k.
     */
    private transient Variable xVariable[] = null;
    private transient Variable yVariable[] = null;
    private transient Variable y2Variable[] = null;
    private transient Variable colorVariable = null;
    private transient Variable shapeVariable = null;
    private transient Variable leftErrorVariable[] = null;
    private transient Variable rightErrorVariable[] = null;
    private transient Variable upErrorVariable[] = null;
    private transient Variable downErrorVariable[] = null;
    private transient Variable up2ErrorVariable[] = null;
    private transient Variable down2ErrorVariable[] = null;
    private transient boolean groupByColor = false;
    private transient Rectangle validSelectionArea = null;
    /**
     * When isSelected is true, addErrors reads these arrays in place of the plain ones at the same
     * index, so each must be at least as long as its plain counterpart.
     */
    private transient Variable[] xVariableSelection;
    private transient Variable[] yVariableSelection;
    private transient Variable[] y2VariableSelection;
    private transient Variable[] leftErrorVariableSelection;
    private transient Variable[] rightErrorVariableSelection;
    private transient Variable[] upErrorVariableSelection;
    private transient Variable[] downErrorVariableSelection;
    private transient Variable[] up2ErrorVariableSelection;
    private transient Variable[] down2ErrorVariableSelection;


    /**
     * Add needles for a vertical line plot to a GTK composite element
     *
     * @param myComposite     GTK composite element
     * @param xMapper         x coordinates NumericMapper
     * @param yMapper         y coordinates NumericMapper
     * @param colorProperty   line color ColorProperty
     * @param lineWidth       line width double
     * @param yBaseline       baseLine y double
     */
    private void addVerticalNeedles(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            double lineWidth,
            double yBaseline
    )
    {
        // Both ends share xMapper so the segment stays vertical; it runs from the data point down
        // or up to the fixed baseline.
        LineSegment line = new LineSegment();
        line.lineWidth.setValue(lineWidth);

        line.beginX.connectFrom(xMapper);
        line.endX.connectFrom(xMapper);
        line.beginY.connectFrom(yMapper);
        line.endY.setValue(yBaseline);
        line.color.connectFrom(colorProperty);
        myComposite.addElement(line);
    }


    /**
     * Add needles for a horizontal line plot to a GTK composite element
     *
     * @param myComposite     GTK composite element
     * @param xMapper         x coordinates NumericMapper
     * @param yMapper         y coordinates
     * @param colorProperty   line color ColorProperty
     * @param lineWidth       line width double
     * @param xBaseline       baseline x double
     */
    private void addHorizontalNeedles(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            double lineWidth,
            double xBaseline
    )
    {
        // Both ends share yMapper so the segment stays horizontal, running from the data point to
        // the fixed x baseline.
        LineSegment line = new LineSegment();

        line.lineWidth.setValue(lineWidth);
        line.beginX.connectFrom(xMapper);
        line.endX.setValue(xBaseline);
        line.beginY.connectFrom(yMapper);
        line.endY.connectFrom(yMapper);
        line.color.connectFrom(colorProperty);
        myComposite.addElement(line);
    }


    /**
     * Add x and y error bars to a GTK composite element 
     *
     * @param myComposite        GTK composite element
     * @param errorElementStyles styles of the error lines and markers
     * @param xMapper            x coordinates NumericMapper
     * @param yMapper            y coordinates NumericMapper
     * @param colorProperty      line color ColorProperty
     * @param j                  index of variable of x data
     * @param k                  index of variable of y data
     * @param iPrimary           flag if is primary plot
     * @param isSelected         flag based on selection
     */
    private void addErrors(
            Composite myComposite,
            DataElementStyles errorElementStyles,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            int j,
            int k,
            boolean iPrimary,
            boolean isSelected
    )
    {
        Calculator leftCalculator;
        Calculator upCalculator;
        Variable xg;
        Variable yg;
        Variable eg;

        // xg, yg and every non-null eg are later cast to NumericVariable, so any variable that
        // carries an error bar must be numeric.
        if (isSelected) {
            xg = xVariableSelection[j];
            yg = iPrimary ? yVariableSelection[k] : y2VariableSelection[k];
            eg = leftErrorVariableSelection[j];
        } else {
            xg = xVariable[j];
            yg = iPrimary ? yVariable[k] : y2Variable[k];
            eg = leftErrorVariable[j];
        }

        // Style index 0 is read unconditionally, so both style arrays must hold at least one
        // entry. Index 1 is for the right and down sides, 2 for up and 3 for down, with fallbacks
        // when an array is shorter.
        MarkerStyle[] errorMarkerStyles = errorElementStyles.getErrorMarkerStyles();
        StrokeLineStyle[] errorLineStyles = errorElementStyles.getErrorLineStyles();
        StrokeLineStyle usedErrorLineStyle = errorLineStyles[0];
        MarkerStyle usedErrorMarkerStyle = errorMarkerStyles[0];
        int sizeMarkerStyles = errorMarkerStyles.length;
        int sizeErrorLineStyles = errorLineStyles.length;

        // Pass 0 handles the left error variable and pass 1 the right. Each pass keeps the style
        // left by the previous one unless a longer array supplies index 1.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                eg = isSelected ? rightErrorVariableSelection[j] : rightErrorVariable[j];

                if (sizeErrorLineStyles > 1) {
                    usedErrorLineStyle = errorLineStyles[1];
                }

                if (sizeMarkerStyles > 1) {
                    usedErrorMarkerStyle = errorMarkerStyles[1];
                }

            }

            // A null error variable draws nothing on that side, so one-sided bars need no special
            // handling.
            if (eg != null) {
                LineSegment line = new LineSegment();
                // Error lines and their end markers have selection disabled, so picking only ever
                // hits the plot markers.
                line.selectEnabled.setValue(false);
                myComposite.addElement(line);
                line.lineWidth.setValue(usedErrorLineStyle.getThickness().getMagnitude("py"));
                line.beginX.connectFrom(xMapper);
                line.beginY.connectFrom(yMapper);
                line.endY.connectFrom(yMapper);
                // The end mapper shares xMapper's map, so the error end is scaled like the point
                // itself. The cast requires xMapper to be a ContinuousRangeToNumericMapper; any
                // other mapper throws ClassCastException.
                ContinuousRangeToNumericMapper es = new ContinuousRangeToNumericMapper();
                es.shareMap((ContinuousRangeToNumericMapper) xMapper);
                line.endX.connectFrom(es);
                Marker errorMarker = new Marker();
                errorMarker.selectEnabled.setValue(false);
                myComposite.addElement(errorMarker);
                errorMarker.type.setValue(usedErrorMarkerStyle.getSymbol());
                errorMarker.size.setValue((int) usedErrorMarkerStyle.getSize().getMagnitude("py"));
                errorMarker.coordY.connectFrom(yMapper);
                errorMarker.coordX.connectFrom(es);

                // Without a color property the bar uses the style's own colors; otherwise it
                // follows the data color.
                if (colorProperty == null) {
                    line.color.setValue(usedErrorLineStyle.getColor());
                    errorMarker.color.setValue(usedErrorMarkerStyle.getColor());
                } else {
                    line.color.connectFrom(colorProperty);
                    errorMarker.color.connectFrom(colorProperty);
                }

                // Pass 0 computes x plus the error and pass 1 computes x minus it. With x = 10 and
                // an error of 2, the bar ends at 12 on pass 0 and at 8 on pass 1.
                leftCalculator = i == 0 ? new Calculator("inA + inB") : new Calculator("inA - inB");
                leftCalculator.inA.connectFrom(((NumericVariable) xg).value);
                leftCalculator.inB.connectFrom(((NumericVariable) eg).value);
                es.input.connectFrom(leftCalculator);
            }
        }

        // Pass 0 handles the up error variable (up2 for the secondary axis) and pass 1 the down
        // one. Pass 0 computes y plus the error and pass 1 y minus it: with y = 5 and an error of
        // 1.5, the ends are 6.5 and 3.5.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                eg = isSelected ? (iPrimary ? upErrorVariableSelection[k] : up2ErrorVariableSelection[k]) : (iPrimary ? upErrorVariable[k] : up2ErrorVariable[k]);
                // Both styles are reset here, so choices made for the horizontal bars do not carry
                // into the vertical ones.
                usedErrorLineStyle = (sizeErrorLineStyles > 2) ? errorLineStyles[2] : errorLineStyles[0];
                usedErrorMarkerStyle = (sizeMarkerStyles > 2) ? errorMarkerStyles[2] : errorMarkerStyles[0];
            } else {
                eg = isSelected ? (iPrimary ? downErrorVariableSelection[k] : down2ErrorVariableSelection[k]) :
                        (iPrimary ? downErrorVariable[k] : down2ErrorVariable[k]);
                // The down side prefers index 3, then index 1. With a single style it keeps the
                // index 0 chosen on pass 0.
                if (sizeErrorLineStyles > 3) {
                    usedErrorLineStyle = errorLineStyles[3];
                } else if (sizeErrorLineStyles > 1) {
                    usedErrorLineStyle = errorLineStyles[1];
                }
                if (sizeMarkerStyles > 3) {
                    usedErrorMarkerStyle = errorMarkerStyles[3];
                } else if (sizeMarkerStyles > 1) {
                    usedErrorMarkerStyle = errorMarkerStyles[1];
                }
            }

            // Vertical bars are also skipped when their line style's visibility policy is 10202,
            // the value addLines tests to drop a line. The horizontal pass has no such check.
            if ((eg != null) && (usedErrorLineStyle.getVisibilityPolicy() != 10202)) {
                LineSegment myLine = new LineSegment();
                myLine.lineWidth.setValue(usedErrorLineStyle.getThickness().getMagnitude("py"));
                myLine.beginX.connectFrom(xMapper);
                myLine.endX.connectFrom(xMapper);
                myLine.endY.connectFrom(yMapper);
                ContinuousRangeToNumericMapper beginYmapper = new ContinuousRangeToNumericMapper();
                // yMapper is cast here, so it must be a ContinuousRangeToNumericMapper whenever a
                // vertical error variable is present.
                beginYmapper.shareMap((ContinuousRangeToNumericMapper) yMapper);
                Marker errorMarker = new Marker();

                if (colorProperty == null) {
                    myLine.color.setValue(usedErrorLineStyle.getColor());
                    errorMarker.color.setValue(usedErrorMarkerStyle.getColor());
                }
                else {
                    myLine.color.connectFrom(colorProperty);
                    errorMarker.color.connectFrom(colorProperty);
                }

                upCalculator = i == 0 ? new Calculator("inA + inB") : new Calculator("inA - inB");
                upCalculator.inA.connectFrom(((NumericVariable) yg).value);
                upCalculator.inB.connectFrom(((NumericVariable) eg).value);
                beginYmapper.input.connectFrom(upCalculator);
                myLine.beginY.connectFrom(beginYmapper);
                myLine.selectEnabled.setValue(false);
                myComposite.addElement(myLine);
                errorMarker.type.setValue(usedErrorMarkerStyle.getSymbol());
                errorMarker.size.setValue((int) usedErrorMarkerStyle.getSize().getMagnitude("py"));
                errorMarker.coordX.connectFrom(xMapper);
                errorMarker.coordY.connectFrom(beginYmapper);
                errorMarker.selectEnabled.setValue(false);
                myComposite.addElement(errorMarker);
            }
        }
    }

    public Rectangle getValidSelectionArea() {
        return validSelectionArea;
    }


    /**
     * Add lines plot to a GTK composite element
     *
     * @param myComposite          GTK composite element
     * @param xMapper              x coordinates NumericMapper
     * @param yMapper              y coordinates NumericMapper
     * @param connectColorProperty line color ColorProperty
     * @param groupCount           index of the group line style
     * @param groupLineStyles      grouping line styles
     * @param groupLineColors      grouping line colors
     * @param connectLineColor     line color
     * @param connectLineType      line connector type
     * @param connectFillType      fill connector type
     * @param iBreakLine           flag to skip missing values
     * @return GTK element
     */
    private Element addLines(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty connectColorProperty,
            int groupCount,
            StrokeLineStyle groupLineStyles[],
            java.awt.Color groupLineColors[],
            java.awt.Color connectLineColor,
            int connectLineType,
            int connectFillType,
            boolean iBreakLine
    )
    {
        // Returns a Switch in the grouped case, the single connector otherwise, or null when the
        // ungrouped line style is hidden.
        Element el = null;
        // This style, cycled by groupCount, is used only by the ungrouped branch. Grouped levels
        // each cycle their own style by level index.
        StrokeLineStyle groupLineStyle = Util.newCycledLineStyle(groupLineStyles, groupLineColors, groupCount);
        GTKUtil.LineAttributes theAttrs = GTKUtil.getLineAttributes(groupLineStyle);

        // Lines are split into groups when a shape variable exists, when the color variable holds
        // strings, or when groupByColor is set. Each group gets its own connector inside a Switch
        // driven by the group level.
        if ((shapeVariable != null) || (colorVariable != null && ((colorVariable instanceof StringVariable) || groupByColor))) {
            
            StringToNumericMapper myChoice = new StringToNumericMapper();
            
            // The color variable takes precedence over the shape variable. A numeric color
            // variable is grouped by its formatted value, so levels follow the formatted text.
            if (colorVariable instanceof StringVariable) {
                myChoice.input.connectFrom(((StringVariable) colorVariable).value);
            }
            else if (colorVariable instanceof NumericVariable) {
                myChoice.input.connectFrom(((NumericVariable) colorVariable).formattedValue);
            }
            else if (shapeVariable instanceof StringVariable) {
                myChoice.input.connectFrom(((StringVariable) shapeVariable).value);
            }
            else {
                myChoice.input.connectFrom(((NumericVariable) colorVariable).formattedValue);
            }
            
            // Levels are numbered 0, 1, 2, and so on, and missing values are labeled so that they
            // form a level of their own.
            myChoice.setStartValue(0.0);
            myChoice.setStrideValue(1.0);
            myChoice.setLabelMissingValues(true);
            
            Switch mySwitch = new Switch();
            Util.selectEnable(mySwitch, 1);
            mySwitch.whichChoice.connectFrom(myChoice);
            // The loop below runs up to and including this maximum. With an output maximum of 2,
            // three connectors are built for levels 0, 1 and 2.
            int nColorLevels = (int) myChoice.getOutputMax();
            
            Element cEl;

            for (int m = 0; m <= nColorLevels; m++) {

                StrokeLineStyle groupLineStyle1 = Util.newCycledLineStyle(groupLineStyles, groupLineColors, m);
                // A level whose cycled style has visibility policy 10202 gets no connector.
                if (groupLineStyle1.getVisibilityPolicy() == 10202) continue;
                
                // Any connectLineType other than the values tested here produces a spline
                // connector. The step variants differ only in justification.
                if (connectLineType == 40002) {
                    cEl = new LineConnector();
                } else if (connectLineType == 40003) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(0);
                    ((StepConnector) cEl).setJoin(true);
                } else if (connectLineType == 40004) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(2);
                    ((StepConnector) cEl).setJoin(true);
                } else if (connectLineType == 40005) {
                    cEl = new StepConnector();
                    ((StepConnector) cEl).setJustification(1);
                    ((StepConnector) cEl).setJoin(true);
                } else {
                    cEl = new SplineConnector();
                }

                el = cEl;

                Util.selectEnable(el, 1);

                // Any connectFillType other than 40101 or 40102 gives connection order 0.
                if (connectFillType == 40101) {
                    ((FilledLineConnector) el).setConnectionOrder(1);
                } else if (connectFillType == 40102) {
                    ((FilledLineConnector) el).setConnectionOrder(2);
                } else {
                    ((FilledLineConnector) el).setConnectionOrder(0);
                }

                ((FilledLineConnector) el).selectEnabled.setValue(false);
                ((FilledLineConnector) el).pointX.connectFrom(xMapper);
                ((FilledLineConnector) el).pointY.connectFrom(yMapper);
                
                if (connectColorProperty == null) {
                    ((FilledLineConnector) el).color.setValue(connectLineColor);
                } else {
                    ((FilledLineConnector) el).color.connectFrom(connectColorProperty);
                }

                // When connectFillType is not 40100, points are routed through NumericCache
                // elements, and these replace the direct mapper connections made just above.
                if (connectFillType != 40100) {
                    NumericCache xCache = new NumericCache();
                    NumericCache yCache = new NumericCache();
                    ColorCache colorCache = new ColorCache();

                    // Here the caches read the mappers' value outputs; the ungrouped branch
                    // connects the mappers themselves.
                    xCache.input.connectFrom(xMapper.value);
                    yCache.input.connectFrom(yMapper.value);
                    ((FilledLineConnector) el).pointX.connectFrom(xCache);
                    ((FilledLineConnector) el).pointY.connectFrom(yCache);

                    colorCache.input.connectFrom(connectColorProperty);

                    // The color cache is inserted only when the connector's color is connected. A
                    // fixed color set above stays as it is.
                    if (((FilledLineConnector) el).color.isConnected()) {
                        colorCache.input.connectFrom(((FilledLineConnector) el).color.getConnection());
                        ((FilledLineConnector) el).color.connectFrom(colorCache);
                    }
                }

                ((FilledLineConnector) el).setSkipMissingOn(iBreakLine);

                // Stipple and width come from each level's own style, while the color is shared by
                // all levels.
                GTKUtil.LineAttributes a = GTKUtil.getLineAttributes(groupLineStyle1);
                ((FilledLineConnector) el).setStipple(a.stipplePattern, a.stippleFactor);
                ((FilledLineConnector) el).lineWidth.setValue(a.lineWidth);
                // Choices are indexed in the order they are added, and the Switch selects among
                // them through whichChoice.
                mySwitch.addChoice(el);

            }
            // Only the Switch is added to the composite; the connectors belong to it.
            myComposite.addElement(mySwitch);
            el = mySwitch;
        } else {
            // A hidden line style yields no element, so callers must accept a null return.
            if (groupLineStyle.getVisibilityPolicy() == 10202) return null;
            Element cEl;

            if (connectLineType == 40002) {
                cEl = new LineConnector();
            } else if (connectLineType == 40003) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(0);
                ((StepConnector) cEl).setJoin(true);
            } else if (connectLineType == 40004) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(2);
                ((StepConnector) cEl).setJoin(true);
            } else if (connectLineType == 40005) {
                cEl = new StepConnector();
                ((StepConnector) cEl).setJustification(1);
                ((StepConnector) cEl).setJoin(true);
            } else {
                cEl = new SplineConnector();
            }

            el = cEl;

            Util.selectEnable(el, 1);
            if (connectFillType == 40101) {
                ((FilledLineConnector) el).setConnectionOrder(1);
            } else if (connectFillType == 40102) {
                ((FilledLineConnector) el).setConnectionOrder(2);
            } else {
                ((FilledLineConnector) el).setConnectionOrder(0);
            }

            if (connectFillType != 40100) {
                NumericCache xCache = new NumericCache();
                NumericCache yCache = new NumericCache();
                new ColorCache();

                xCache.input.connectFrom(xMapper);
                yCache.input.connectFrom(yMapper);
                ((FilledLineConnector) el).pointX.connectFrom(xCache);
                ((FilledLineConnector) el).pointY.connectFrom(yCache);
            } else {
                ((FilledLineConnector) el).pointX.connectFrom(xMapper);
                ((FilledLineConnector) el).pointY.connectFrom(yMapper);
            }

            ((FilledLineConnector) el).setSkipMissingOn(iBreakLine);
            myComposite.addElement(el);
            ((FilledLineConnector) el).setStipple(theAttrs.stipplePattern, theAttrs.stippleFactor);
            ((FilledLineConnector) el).lineWidth.setValue(theAttrs.lineWidth);

            if (connectColorProperty == null) {
                ((FilledLineConnector) el).color.setValue(connectLineColor);
            }
            else {
                ((FilledLineConnector) el).color.connectFrom(connectColorProperty);
            }
        }

        return el;
    }


    /**
     * Add markers plot to a GTK composite element
     *
     * @param myComposite   GTK composite element
     * @param xMapper       x coordinates NumericMapper
     * @param yMapper       y coordinates NumericMapper
     * @param colorProperty marker color ColorProperty
     * @param sizeProperty  marker size NumericProperty
     * @param highlightFill highlight fill color
     * @param highlightEdge highlight edge color
     */
    private void addMarkers(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            ColorProperty colorProperty,
            NumericProperty sizeProperty,
            java.awt.Color markerColor,
            java.awt.Color markerEdgeColor,
            int markerType,
            NumericPipe shapePipe,
            String rowSelectVar,
            String columnSelectVar,
            java.awt.Color highlightFill,
            java.awt.Color highlightEdge,
            Variable xGroupVarSelection,
            Variable yGroupVarSelection,
            Variable xVarSelection,
            Variable yVarSelection
    )
    {
        // Selection binding depends on which group selection variables are present. The matching
        // xVarSelection or yVarSelection is what gets bound.
        Marker plotMarker = new Marker();

        if (xGroupVarSelection != null && yGroupVarSelection != null) {
            Util.selectEnable(plotMarker, xVarSelection, yVarSelection, 3);
        } else if (xGroupVarSelection != null) {
            Util.selectEnable(plotMarker, xVarSelection, 3);
        } else if (yGroupVarSelection != null) {
            Util.selectEnable(plotMarker, yVarSelection, 3);
        } else {
            Util.selectEnable(plotMarker, 3);
        }
        plotMarker.type.setValue(markerType);
        plotMarker.coordX.connectFrom(xMapper);
        plotMarker.coordY.connectFrom(yMapper);

        // Highlighting needs both highlight colors and at least one group selection variable. Both
        // xVarSelection and yVarSelection are then dereferenced for their labels, so neither may
        // be null.
        if (highlightFill != null && highlightEdge != null){
            if (xGroupVarSelection != null || yGroupVarSelection != null){
                dataSource.getModel();
                // The cell model must be a ScatterPlotCellModel or this cast throws
                // ClassCastException.
                ScatterPlotCellModel scatterModel = (ScatterPlotCellModel)getModel();
                String rowVarLabel = xVarSelection.getLabel();
                String colVarLabel = yVarSelection.getLabel();

                String ruleTargetIdentifier = scatterModel.getRuleTargetIdentifier();

                // With no rule target every marker may highlight; otherwise only when the target
                // matches the row or column variable label.
                if ((ruleTargetIdentifier == null) ||
                     ruleTargetIdentifier.equals(rowVarLabel) ||
                     ruleTargetIdentifier.equals(colVarLabel)  ) {
                    plotMarker.highlightEdgeColor.setValue(highlightEdge);
                    plotMarker.highlightFillColor.setValue(highlightFill);
                    // highlightOn is the sum of the group selection values. When only one group
                    // variable is present, the other input is left unconnected.
                    Calculator hl = new Calculator("inA+inB");
                    plotMarker.highlightOn.connectFrom(hl.value);
                    if (xGroupVarSelection != null) hl.inA.connectFrom(((NumericVariable) xGroupVarSelection).value);
                    if (yGroupVarSelection != null) hl.inB.connectFrom(((NumericVariable) yGroupVarSelection).value);
                }
            }
        }

        // A null color property gives markerColor. A connected property drives the color per
        // element, and an unconnected one contributes only its current value.
        if (colorProperty == null) {
            plotMarker.color.setValue(markerColor);
        } else if (colorProperty.isConnected()) {
            plotMarker.color.connectFrom(colorProperty);
        } else {
            plotMarker.color.setValue(colorProperty.getValue());
        }
        plotMarker.edgeColor.setValue(markerEdgeColor);

        // An unconnected size property is read once and truncated to int, so a size of 6.8 becomes
        // 6.
        if (sizeProperty.isConnected()) {
            plotMarker.size.connectFrom(sizeProperty);
        } else {
            plotMarker.size.setValue((int) sizeProperty.getValue());
        }

        // With a shape variable, the pipe overrides the fixed markerType set above.
        if (shapeVariable != null) {
            plotMarker.type.connectFrom(shapePipe);
        }

        myComposite.addElement(plotMarker);
    }


    /**
     * Add tukey box plot to a GTK composite element
     *
     * @param myComposite    GTK composite element
     * @param xMapper        x coordinates NumericMapper
     * @param yMapper        y coordinates NumericMapper
     * @param unmappedYVar   y values NumericVariable
     * @param unmappedBW     box width double
     * @param colorProperty  line color ColorProperty
     * @param sizeProperty   marker size NumericProperty
     * @param markerColor    marker color
     * @param markerEdgeColor marker edge color
     * @param markerType     marker type
     * @param shapePipe      marker shape
     */
    private void addTukeyBox(
            Composite myComposite,
            NumericMapper xMapper,
            NumericMapper yMapper,
            NumericVariable unmappedYVar,
            double unmappedBW,
            ColorProperty colorProperty,
            NumericProperty sizeProperty,
            java.awt.Color markerColor,
            java.awt.Color markerEdgeColor,
            int markerType,
            NumericPipe shapePipe
    )
    {
        TukeyBox myBox = new TukeyBox();

        myBox.transform.translateX.connectFrom(xMapper.uniqueValue);
        myBox.y.connectFrom(yMapper.value);
        // rawY receives the unmapped values while y receives the mapped ones.
        myBox.rawY.connectFrom(unmappedYVar.value);
        myBox.x.connectFrom(xMapper.value);

        // Without a color property all six box parts use markerColor; markerEdgeColor is not
        // applied to the box.
        if (colorProperty == null) {
            myBox.markerColor.setValue(markerColor);
            myBox.outlineColor.setValue(markerColor);
            myBox.whiskerColor.setValue(markerColor);
            myBox.meanColor.setValue(markerColor);
            myBox.capColor.setValue(markerColor);
            myBox.medianColor.setValue(markerColor);
            myBox.markerWidth.connectFrom(sizeProperty);
            myBox.boxWidth.setValue(unmappedBW);
            myBox.y.connectFrom(yMapper);
        } else {
            myBox.markerColor.connectFrom(colorProperty);
            myBox.outlineColor.connectFrom(colorProperty);
            myBox.whiskerColor.connectFrom(colorProperty);
            myBox.meanColor.connectFrom(colorProperty);
            myBox.capColor.connectFrom(colorProperty);
            myBox.medianColor.connectFrom(colorProperty);
            myBox.markerWidth.connectFrom(sizeProperty);
            myBox.boxWidth.setValue(unmappedBW);
            myBox.y.connectFrom(yMapper);
        }

        myComposite.addElement(myBox);

        // A shape variable drives the marker shape through the pipe; otherwise the fixed
        // markerType is used.
        if (shapeVariable == null) {
            myBox.markerShape.setValue(markerType);
        } else {
            myBox.markerShape.connectFrom(shapePipe);
        }

    }

}
