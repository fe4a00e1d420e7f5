/*
 * Builds a continuous or stepped color-ramp legend as graphics elements under a NetworkRoot tied
 * to a Channel, and draws that root. Its data comes from one of two sources. One is an array of
 * value ranges, each with its own color model, given to setColorModelRanges. The other is a
 * ColorEncoder's color map. Either source becomes tick strings, tick positions, colors and color
 * stop positions, given as fractions of the ramp and wired into a ColorRampLegend. Rebuilding
 * happens in updateLeg whenever bounds, encoder or ranges change, unless both width and height are
 * zero; the ranges path runs after the encoder path and replaces its content. setChannel must come
 * first, since layout measures through the channel and adds to its root, and tick labels may be
 * rescaled by a power of ten with a matching suffix appended to the title.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.RB;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.ColorMap;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.ColorRampLegend;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.Rectangle;
import com.ralnoro.graphics.util.ods.visual.IVIZColor;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Locale;

/**
 * A legend for a continuous color ramp.
 */
public class VLegend {
    /**
     * Prefix passed with each key when getGGoodLabels looks up the text of the scale suffix.
     */
    public static final String RB_KEY = "VRectAxis.";

    /**
     * Set by setBounds; width or height gives the ramp length depending on orientation, and while
     * both are zero updateLeg and updateLeg2 do nothing.
     */
    private int x, y, width, height;
    private String title;
    private boolean horizontal = false;
    private boolean smooth = true;
    /**
     * The axis routines are asked for nTicks + 1 positions, so the default 6 requests 7; the end
     * trimming in the build methods may then drop up to two of them.
     */
    protected int nTicks = 6;
    protected SASFormat valueFormat;

    private Channel channel;
    private ColorEncoder colorEncoder;
    private ColorMap colorMap = null;
    private NetworkRoot root;

    /**
     * Public so callers can style it; this one element is re-added to root on every rebuild.
     */
    public ColorRampLegend vtkLegend = null;
    public IVIZColor colorRamp = null;
    /**
     * Tick values for the encoder path. They are read when goodLevels is set and the legend is not
     * smooth, and always by the stepped encoder branch, which then also needs colorRamp.
     */
    public double[] levels = null;
    public boolean goodLevels = false;

    /**
     * Set only by setColorModelRanges; when non-null, the ranges path rebuilds root after the
     * encoder path and so decides what is shown.
     */
    private Range[] colorModelRanges = null;
    /**
     * Span of the ranges path: the first range's min and the last range's max, so the array is
     * taken to be in ascending order.
     */
    private double minValue, maxValue;

    /**
     * Modes for the missing-value swatch: OFF never draws it, ON draws it, and AUTO draws it only
     * when plotHasMissingData is true; no mode draws it while missingColor is null.
     */
    public static final int DISPLAY_MISSING_OFF = 0;
    public static final int DISPLAY_MISSING_ON = 1;
    public static final int DISPLAY_MISSING_AUTO = 2;
    private int displayMissing = VLegend.DISPLAY_MISSING_OFF;
    private boolean plotHasMissingData = false;
    private Color missingColor = null;
    /**
     * Text drawn beside the missing-value swatch.
     */
    private String missingChickletLabel = ".";
    private Color borderLineColor = Color.black;
    private boolean autoTitle = false;
    /**
     * Read only in getGGoodLabels, and only counts when a title is set, since the scale suffix is
     * appended to the title.
     */
    private boolean extractScale = false;
    private boolean scientificScale = false;
    private boolean integer = false;

    /**
     * Constructor.
     */
    public VLegend() {
        // The ramp element exists from construction, so the style getters work before any layout;
        // root does not exist until setChannel.
        vtkLegend = new ColorRampLegend();
        vtkLegend.setSVGRender(StatGraph.VGF);
    }

    /**
     * Measures through the current channel; the result is meaningful only after a rebuild has set
     * labels and length.
     */
    public AxisMetrics getMetrics() {
        return vtkLegend.getMetrics(channel);
    }

    public void setNTicks(int nt) {
        nTicks = nt;
    }

    public TextStyle getValueStyle() {
        return vtkLegend.getLabelStyle();
    }

    public TextStyle getTitleStyle() {
        return vtkLegend.getTitleStyle();
    }

    public TickMarkStyle getTickStyle() {
        return vtkLegend.getTickStyle();
    }

    /**
     * Like the other plain setters here, this changes nothing on screen until the next rebuild,
     * which setBounds, setColorEncoder or setColorModelRanges trigger.
     */
    public void setValueFormat(SASFormat valueFormat) {
        this.valueFormat = valueFormat;
    }

    public void setHorizontal(boolean b) {
        this.horizontal = b;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setSmooth(boolean b) {
        this.smooth = b;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rebuilds at once, so when the bounds are already nonzero the channel must have been set.
     */
    public void setColorEncoder(ColorEncoder encoder) {
        this.colorEncoder = encoder;
        updateLeg();
    }

    public ColorEncoder getColorEncoder() {
        return colorEncoder;
    }

    /**
     * Set the contig color model ranges.
     *
     * @param crs the color model ranges.
     */
    public void setColorModelRanges(Range[] crs) {
        // A null array leaves the previous ranges, smooth flag and span untouched.
        if ((crs == null)) {
            return;
        }

        // Smooth shading is chosen when any range has more than one color. Three single-color
        // ranges give a stepped legend; swap one of them for a two-color range and it becomes
        // smooth.
        smooth = false;
        for (int i = 0; (i < crs.length); i++) {
            if (crs[i].getColorModel().getColors().length > 1) {
                smooth = true;
                break;
            }
        }
        minValue = crs[0].getMin().getValue();
        maxValue = crs[crs.length - 1].getMax().getValue();

        this.colorModelRanges = crs;

        updateLeg();
    }

    private void updateLeg() {
        // The test uses &&, so a layout with only one zero dimension still builds.
        if (((width == 0) && (height == 0))) {
            // only think about this if we've already layed out
            return;
        }

        // The encoder path builds and installs its own content first; when ranges are also set,
        // the rest of this method clears root and replaces that content.
        if ((colorEncoder != null)) {
            updateLeg2();
        }

        // The border color is pushed on each rebuild, so setBorderLineColor shows only after the
        // next one.
        vtkLegend.getStyle().setMarkerEdgeColor(borderLineColor);
        vtkLegend.getStyle().getTickStyle().setColor(borderLineColor);

        if ((colorModelRanges != null)) {
            // One pixel comes off the available extent before any further space is reserved.
            int length = horizontal ? width : height;
            length--;

            int missingChickletSize = 0;
            int mcs_total = 0;
            Rectangle missingChicklet = null;
            RasterLabel mRasterLabel = null;

            // now do missings
            boolean drawMissingChicklet = false;

            switch (displayMissing) {
                case VLegend.DISPLAY_MISSING_ON:
                    drawMissingChicklet = true;
                    break;
                case VLegend.DISPLAY_MISSING_AUTO:
                    drawMissingChicklet = plotHasMissingData;
                    break;
                case VLegend.DISPLAY_MISSING_OFF:
                default:
                    drawMissingChicklet = false;

            }
            // Space for the swatch is its side, the legend thickness times the scale factor and
            // one larger when horizontal, plus a gap of 10 times the factor. Example: thickness
            // 12, factor 1.0, horizontal, width 200 gives a side of 13, a gap of 10 and a ramp
            // length of 199 - 23 = 176.
            if (drawMissingChicklet && missingColor != null) {
                double sf = StatGraph.dataSizeScaleFactor;
                missingChickletSize = (int) (vtkLegend.getLegendThickness() * sf);
                if (horizontal) {
                    missingChickletSize++;
                }
                int padding = (int) (10.0 * sf);
                // reserve space for the chicklet and its gap at the end of the ramp
                mcs_total = missingChickletSize + padding;
                length -= mcs_total;

                missingChicklet = new Rectangle();
                missingChicklet.sizeX.setValue(missingChickletSize);
                missingChicklet.sizeY.setValue(missingChickletSize);
                missingChicklet.fillOn.setValue(true);
                missingChicklet.color.setValue(missingColor);
                missingChicklet.edgeOn.setValue(true);
                missingChicklet.edgeColor.setValue(borderLineColor);
            }

            double min = minValue;
            double max = maxValue;
            double r = max - min;

            // reformat is true when the format is not a named one, or is a numeric format that
            // supports a decimal width. Only then do ticks go through getGGoodLabels, and branches
            // that format directly first swap an unnamed format for the default.
            SASFormat f = ((valueFormat == null) ? DataModel.defaultFormat : valueFormat);
            boolean reformat = (!NumericFormat.isNamedFormat(f) || ((f != null) && f.isNumericFormat() && f.getFormatDescription().isDecimalWidthSupported()));

            StringVector ticks = new StringVector();
            ColorVector colors = new ColorVector();
            NumericVector tickPct = new NumericVector();
            // cccc holds color stop positions as fractions from 0 to 1 of the ramp, matched by
            // index with colors; tickPct does the same for ticks.
            NumericVector cccc = new NumericVector();
            String suffix = "";

            vtkLegend.setSmoothShading(smooth);
            if ((smooth)) {
                if (colorModelRanges.length == 1) {
                    // A single value has no span, so a span of 2 is made up, with ticks min, min +
                    // 1 and min + 2 at 0, 0.5 and 1; 5 gives 5, 6, 7. In integer mode the cast
                    // truncates first, so 5.7 also gives 5, 6, 7.
                    if (min == max) {
                        if (integer) {
                            min = (int) min;
                        }
                        if (reformat && !NumericFormat.isNamedFormat(f)) {
                            f = DataModel.defaultFormat;
                        }

                        max = min + 2;
                        ticks.addValue(f.format(new Double(min)));
                        ticks.addValue(f.format(new Double(min + 1)));
                        ticks.addValue(f.format(new Double(min + 2)));
                        tickPct.addValue(0.0);
                        tickPct.addValue(.5);
                        tickPct.addValue(1.0);
                    } else {
                        // integer axis only when there is an integer inside the range
                        boolean useIntegerAxis = integer;
                        // With no whole number inside the span, the integer routine has nothing to
                        // land on: min 2.2 and max 2.8 give ceil 3 > floor 2, so the general
                        // routine is used instead.
                        if (integer && Math.ceil(min) > Math.floor(max)) {
                            useIntegerAxis = false;
                        }
                        double val[] =
                                (useIntegerAxis ? ZxAxis.ziaxis((long) Math.floor(min), (long) Math.ceil(max),
                                        true, false, nTicks + 1, 0.2, 0.8)
                                        : ZxAxis.znaxis(min, max, true, false, nTicks + 1, 0.2, 0.8));

                        // The result is read as the first tick in val[0], the step in val[1] and
                        // the tick count in val[2], so prn counts steps.
                        double r1min = val[0];
                        int prn = (int) (val[2] - 1);
                        double r1max = val[0] + val[1] * prn;
                        double r1inc = val[1];
                        // When more than one step remains, an end tick that lies outside the data
                        // or less than a quarter step inside it is dropped. Example: min 3, max 97
                        // and a result of {0, 20, 6} give prn 5 and r1max 100; 0 - 3 < 5 moves
                        // r1min to 20 with prn 4, and 97 - 100 < 5 leaves prn 3, so the ticks are
                        // 20, 40, 60, 80.
                        if (prn > 1) {
                            if (r1min - min < r1inc / 4.0) {
                                r1min = r1min + r1inc;
                                prn--;
                            }
                            if (max - r1max < r1inc / 4.0) {
                                prn--;
                            }
                        }

                        // getGGoodLabels writes prn + 1 possibly rescaled strings into ticks and
                        // returns the title suffix, while positions use the unscaled values: with
                        // min 3 and span 94, tick 20 sits at 17 / 94, about 0.18.
                        if (reformat) {
                            suffix = getGGoodLabels(r1min, r1max, r1inc, prn + 1, f, ticks);

                            for (int i = 0; i < prn + 1; i++) {
                                double v = r1min + (i * r1inc);
                                tickPct.addValue(fixPercentage((v - min) / r));
                            }
                        } else {
                            for (int i = 0; i < prn + 1; i++) {
                                double v = r1min + (i * r1inc);

                                ticks.addValue(f.format(new Double(v)));
                                tickPct.addValue(fixPercentage((v - min) / r));
                            }
                        }
                    }

                    // Since smooth is true and this is the only range, it has at least two colors,
                    // so c.length - 1 is never zero; three colors land at 0, 0.5 and 1.
                    Color[] c = (colorModelRanges[0].getColorModel()).getColors();
                    for (int i = 0; (i < c.length); i++) {
                        colors.addValue(c[i]);
                        cccc.addValue(fixPercentage(i / ((double) (c.length - 1))));
                    }
                } else {
                    // multiple ranges
                    if (reformat && !NumericFormat.isNamedFormat(f)) {
                        f = DataModel.defaultFormat;
                    }
                    r = max - min;

                    // Ticks are the first range's min, then each range's max. A one-color range
                    // adds its color at both of its ends, giving a flat band, while a multi-color
                    // range spreads its colors evenly: 10..20 with three colors puts stops at 10,
                    // 15 and 20.
                    double mn = colorModelRanges[0].getMin().getValue();
                    ticks.addValue(f.format(new Double(mn)));
                    tickPct.addValue(fixPercentage((mn - min) / r));

                    for (int i = 0; (i < colorModelRanges.length); i++) {
                        Range range = colorModelRanges[i];
                        double v1 = range.getMin().getValue();
                        double v2 = range.getMax().getValue();

                        ticks.addValue(f.format(new Double(v2)));
                        tickPct.addValue(fixPercentage((v2 - min) / r));

                        Color[] c = range.getColorModel().getColors();
                        if (c.length == 1) {
                            colors.addValue(c[0]);
                            cccc.addValue(fixPercentage((v1 - min) / r));
                            colors.addValue(c[0]);
                            cccc.addValue(fixPercentage((v2 - min) / r));
                        } else {
                            // spread the colors evenly across the range
                            for (int j = 0; j < c.length; j++) {
                                mn = v1 + (v2 - v1) / (c.length - 1.0) * j;
                                colors.addValue(c[j]);
                                cccc.addValue(fixPercentage((mn - min) / r));
                            }
                        }
                    }
                    // This smooth multi-range path passes a single empty name to
                    // setLabelFitAlgorithm, unlike the stepped path, which uses
                    // thin_beginning_to_end.
                    vtkLegend.setLabelFitAlgorithm(new String[]{""});
                }
            } else {
                // noninterpolated
                if (reformat && !NumericFormat.isNamedFormat(f)) {
                    f = DataModel.defaultFormat;
                }

                r = max - min;
                // A zero span would divide by zero below, so only the first range is drawn: its
                // min and max as ticks at 0 and 1, and its first color as one stop at 1.
                if (r == 0) {
                    double mn = colorModelRanges[0].getMin().getValue();
                    ticks.addValue(f.format(new Double(mn)));
                    tickPct.addValue(0.0);

                    Color c = colorModelRanges[0].getColorModel().getColors()[0];

                    mn = colorModelRanges[0].getMax().getValue();

                    ticks.addValue(f.format(new Double(mn)));

                    tickPct.addValue(1.0);
                    colors.addValue(c);
                    cccc.addValue(1.0);
                } else {
                    // Each range adds only its first color, placed at its own max, with ticks at
                    // the first min and at every max. Ranges 0..10 and 10..30 give ticks 0, 10 and
                    // 30 at 0, 1/3 and 1, and color stops at 1/3 and 1.
                    double mn = colorModelRanges[0].getMin().getValue();
                    ticks.addValue(f.format(new Double(mn)));
                    tickPct.addValue(fixPercentage((mn - min) / r));

                    for (int i = 0; (i < colorModelRanges.length); i++) {
                        mn = colorModelRanges[i].getMax().getValue();
                        Color c = colorModelRanges[i].getColorModel().getColors()[0];

                        ticks.addValue(f.format(new Double(mn)));

                        tickPct.addValue(fixPercentage((mn - min) / r));
                        colors.addValue(c);
                        cccc.addValue(fixPercentage((mn - min) / r));
                    }
                }
                vtkLegend.setLabelFitAlgorithm(new String[]{"thin_beginning_to_end"});
            }
            // The four vectors feed the legend's inputs; labels pair with labelPlacementPercentage
            // and colors with colorPlacementPercentage, by index.
            vtkLegend.labels.connectFrom(ticks);
            vtkLegend.colors.connectFrom(colors);
            vtkLegend.colorPlacementPercentage.connectFrom(cccc);
            vtkLegend.labelPlacementPercentage.connectFrom(tickPct);

            // This first length is set only so getMetrics can measure the labeled ramp; the final
            // length is set below.
            vtkLegend.setLength(length);
            vtkLegend.title.setValue(title + suffix);
            vtkLegend.setTitleOn(title != null);
            vtkLegend.setShowThinnedTicks(false);
            if ((suffix != null) && (suffix.length() > 0)) {
                vtkLegend.setTitleTruncateEndCount(suffix.length());
                vtkLegend.setDropAxisAsNeeded(true);
            }
            if (horizontal) {
                vtkLegend.setOrientation(1);
                vtkLegend.setTitlePosition(1);
                vtkLegend.setTitleAngle(0.);
            } else {
                vtkLegend.setOrientation(2);
                vtkLegend.setTitlePosition(3);
                vtkLegend.setTitleAngle(90.);
            }
            AxisMetrics m = getMetrics();

            // The high and low extenders come off the length and the ramp is shifted by the low
            // one, so the ramp plus both extenders fits the length computed above; vertically it
            // moves one pixel more.
            vtkLegend.setLength(length - m.getHighExtender() - m.getLowExtender());
            if (horizontal) {
                vtkLegend.transform.translateX.setValue(m.getLowExtender());
                vtkLegend.transform.translateY.setValue(0.0);
            } else {
                vtkLegend.transform.translateX.setValue(0.0);
                vtkLegend.transform.translateY.setValue(m.getLowExtender() + 1.0);
            }
            // Below a scale factor of 1 the bar thickness is set from the factor; at 1 or more the
            // legend keeps its own thickness.
            if (StatGraph.dataSizeScaleFactor < 1.0) {
                vtkLegend.setContinuousColorBarThickness(StatGraph.dataSizeScaleFactor);
            }

            // The label is measured in a throwaway root so its size is known before placement; the
            // real root receives it only at the end.
            if (missingChicklet != null) {
                mRasterLabel = new RasterLabel();
                mRasterLabel.string.setValue(missingChickletLabel);
                // measure the label in a temporary network
                NetworkRoot nr = new NetworkRoot();
                nr.addElement(mRasterLabel);
                BoundingBox bb = nr.computeBoundingBox(channel);
                int labelWidth = (int) bb.getSize().x;
                int labelHeight = (int) bb.getSize().y;
                // Horizontally, the swatch center sits past the shrunken ramp by the gap plus half
                // its side, at the bottom edge, with the label centered above it; both shift by
                // the low extender, as the ramp does.
                if (horizontal) {
                    int xpos = (int) vtkLegend.getLength() + (int) (10.0 * StatGraph.dataSizeScaleFactor)
                            + missingChickletSize / 2;
                    missingChicklet.coordX.setValue(xpos);
                    missingChicklet.coordY.setValue(height - missingChickletSize / 2);
                    missingChicklet.transform.translateX.setValue(m.getLowExtender());
                    mRasterLabel.coordX.setValue(xpos - labelWidth / 2);
                    mRasterLabel.coordY.setValue(height - missingChickletSize - 5.0 * StatGraph.dataSizeScaleFactor
                            - labelHeight / 2);
                    mRasterLabel.transform.translateX.setValue(m.getLowExtender());
                } else {
                    // Vertically, the swatch sits past the ramp end along y, and the label starts
                    // 5 scaled pixels to its right.
                    int ypos = (int) vtkLegend.getLength() + (int) (10.0 * StatGraph.dataSizeScaleFactor)
                            + missingChickletSize / 2;
                    missingChicklet.coordX.setValue(missingChickletSize / 2);
                    missingChicklet.coordY.setValue(ypos);
                    missingChicklet.transform.translateY.setValue(m.getLowExtender() + 1.0);
                    mRasterLabel.coordX.setValue(missingChickletSize + 5.0 * StatGraph.dataSizeScaleFactor);
                    mRasterLabel.coordY.setValue(ypos - missingChickletSize / 2);
                    mRasterLabel.transform.translateY.setValue(m.getLowExtender() + 1.0);
                }
            }

            // root is cleared and refilled on every rebuild, so elements from earlier passes never
            // pile up; it is null until setChannel has been called.
            root.removeAllElements();
            root.addElement(vtkLegend);
            if (missingChicklet != null) {
                root.addElement(missingChicklet);
            }
            if (mRasterLabel != null) {
                root.addElement(mRasterLabel);
            }
        }
    }

    /**
     * Clamps a fraction into the range 0 to 1: -0.2 gives 0, 1.3 gives 1, and 0.4 passes through.
     */
    private double fixPercentage(double val) {
        return Math.min(1., Math.max(val, 0.));
    }

    /**
     * Builds the legend from the color encoder's color map.
     */
    private void updateLeg2() {
        if (((width == 0) && (height == 0))) {
            // only think about this if we've already layed out
            return;
        }

        // colorMap is cleared on each call; when the encoder's value map is not a ColorMap,
        // nothing below runs and root keeps its old content.
        colorMap = null;
        if ((colorEncoder != null)) {
            ValueMap m = colorEncoder.getValueMap();
            if (m instanceof ColorMap) {
                colorMap = (ColorMap) m;
            }
        }

        if ((colorMap != null)) {
            int length = horizontal ? width : height;
            length--;

            double min;
            double max;

            // Stepped legends with good levels take their span from the first and last level; in
            // every other case the encoder input must be a ContinuousRange, or the cast fails.
            if (goodLevels && !smooth) {
                min = levels[0];
                max = levels[levels.length - 1];
            } else {
                ContinuousRange range = (ContinuousRange) colorEncoder.getInput();
                min = range.getMin();
                max = range.getMax();
            }
            double r = max - min;

            SASFormat f = ((valueFormat == null) ? DataModel.defaultFormat : valueFormat);
            boolean reformat = (!NumericFormat.isNamedFormat(f) || ((f != null) && f.isNumericFormat() && f.getFormatDescription().isDecimalWidthSupported()));

            StringVector ticks = new StringVector();
            ColorVector colors = new ColorVector();
            NumericVector tickPct = new NumericVector();
            NumericVector cccc = new NumericVector();
            String suffix = "";

            vtkLegend.setSmoothShading(smooth);
            if ((smooth)) {
                // The same made-up span of 2 as in updateLeg, without the integer truncation.
                if (min == max) {
                    if (reformat && !NumericFormat.isNamedFormat(f)) {
                        f = DataModel.defaultFormat;
                    }

                    max = min + 2;
                    ticks.addValue(f.format(new Double(min)));
                    ticks.addValue(f.format(new Double(min + 1)));
                    ticks.addValue(f.format(new Double(min + 2)));
                    tickPct.addValue(0.0);
                    tickPct.addValue(.5);
                    tickPct.addValue(1.0);
                } else {
                    // Only the general axis routine is used here; the integer flag is not
                    // consulted on this path.
                    double val[] = ZxAxis.znaxis(min, max, true, false, nTicks + 1, 0.2, 0.8);
                    double r1min = val[0];
                    int prn = ((int) (val[2] - 1));
                    double r1max = val[0] + val[1] * prn;
                    double r1inc = val[1];
                    // Same end trimming as the ranges path.
                    if (prn > 1) {
                        if (r1min - min < r1inc / 4.0) {
                            r1min += r1inc;
                            prn--;
                        }
                        if (max - r1max < r1inc / 4.0) {
                            prn--;
                        }
                    }
                    if (reformat) {

                        suffix = getGGoodLabels(r1min, r1max, r1inc, prn + 1, f, ticks);

                        for (int i = 0; i < prn + 1; i++) {
                            double v = r1min + (i * r1inc);
                            tickPct.addValue(fixPercentage((v - min) / r));
                        }
                    } else {
                        for (int i = 0; i < prn + 1; i++) {
                            double v = r1min + (i * r1inc);

                            ticks.addValue(f.format(new Double(v)));
                            tickPct.addValue(fixPercentage((v - min) / r));
                        }
                    }
                }

                // A smooth ramp always uses the encoder's start, medium and end colors at 0, 0.5
                // and 1, whatever the map contains.
                colors.addValue(colorEncoder.startColor);
                colors.addValue(colorEncoder.mediumColor);
                colors.addValue(colorEncoder.endColor);
                cccc.addValue(0.0);
                cccc.addValue(.5);
                cccc.addValue(1.0);

            } else {
                // noninterpolated
                if (reformat && !NumericFormat.isNamedFormat(f)) {
                    f = DataModel.defaultFormat;
                }
                // The stepped branch reads levels whatever goodLevels says, and needs colorRamp.
                // Each level gets a tick, and each level after the first gets a color queried at
                // that level with the start color's alpha. Levels 0, 10, 20, 40 give ticks at 0,
                // 0.25, 0.5 and 1, and color stops at 0.25, 0.5 and 1, one per interval.
                int alpha = colorEncoder.startColor.getAlpha();
                min = levels[0];
                max = levels[levels.length - 1];
                r = max - min;

                for (int i = 0; i < levels.length; i++) {
                    ticks.addValue(f.format(new Double(levels[i])));
                    tickPct.addValue(fixPercentage((levels[i] - min) / r));

                    if (i > 0) {
                        Color c = colorRamp.Query(levels[i], levels[0], levels[levels.length - 1], false);
                        colors.addValue(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
                        cccc.addValue(fixPercentage((levels[i] - min) / r));
                    }
                }
            }

            vtkLegend.labels.connectFrom(ticks);
            vtkLegend.colors.connectFrom(colors);
            vtkLegend.colorPlacementPercentage.connectFrom(cccc);
            vtkLegend.labelPlacementPercentage.connectFrom(tickPct);

            vtkLegend.setLength(length);
            vtkLegend.title.setValue(title + suffix);
            vtkLegend.setTitleOn(title != null);
            if ((suffix != null) && (suffix.length() > 0)) {
                vtkLegend.setTitleTruncateEndCount(suffix.length());
                vtkLegend.setDropAxisAsNeeded(true);
            }
            if (horizontal) {
                vtkLegend.setOrientation(1);
                vtkLegend.setTitlePosition(1);
                vtkLegend.setTitleAngle(0.);
            } else {
                vtkLegend.setOrientation(2);
                vtkLegend.setTitlePosition(3);
                vtkLegend.setTitleAngle(90.);
            }

            AxisMetrics m = getMetrics();
            vtkLegend.setLength(length - m.getHighExtender() - m.getLowExtender());
            if (horizontal) {
                vtkLegend.transform.translateX.setValue(m.getLowExtender());
                vtkLegend.transform.translateY.setValue(0.0);
            } else {
                vtkLegend.transform.translateX.setValue(0.0);
                vtkLegend.transform.translateY.setValue(m.getLowExtender() + 1.0);
            }

            if (StatGraph.dataSizeScaleFactor < 1.0) {
                vtkLegend.setContinuousColorBarThickness(StatGraph.dataSizeScaleFactor);
            }

            // Only the ramp is added here; the missing-value swatch exists only in the ranges path
            // of updateLeg.
            root.removeAllElements();
            root.addElement(vtkLegend);
        }

    }

    /**
     * Picks a display format and a power of ten for the ticks, writes pRowCnt tick strings into
     * ticks, and returns the title suffix that names that power, which is empty for power 0.
     */
    private String getGGoodLabels(double min, double max, double inc, int pRowCnt, SASFormat format,
                                  StringVector ticks) {

        // Exact scaling needs a title to carry the suffix; groupBy3 is on unless scientific scale
        // has been requested.
        boolean exactScaling = (extractScale && (title != null));
        boolean groupBy3 = !scientificScale;

        Object aa[] = NumericFormat.getGGoodFormat(min, max, inc, -1, -1, -1, exactScaling, groupBy3);
        SASFormat f = (SASFormat) aa[0];
        int pow = 0;
        // A null power means no scaling. scale is 10 to the -pow, so pow 3 gives 0.001, and 2000
        // and 4000 print as 2 and 4 with the thousand suffix.
        if (aa[1] != null) {
            pow = ((Number) aa[1]).intValue();
        }
        double scale = Math.pow(10.0, -pow);

        String baseFormatName = ((format != null) && NumericFormat.isNamedFormat(format) ? format.getBaseFormatName() : null);
        // A named caller format keeps its base name and max width, with decimals taken from the
        // chosen format when it supports them. For percent formats, either the decimals drop by 2
        // (not below 0), or, under exact scaling without grouping, the power rises by 2 and values
        // shrink by a further factor of 100.
        if (baseFormatName != null) {
            int w = format.getFormatDescription().getMaxWidth();

            int d;
            if (f.getFormatDescription().isDecimalWidthSupported()) {
                d = f.getDecimalWidth();
                if (format.isPercent()) {
                    if (!exactScaling || groupBy3) {
                        d -= 2;
                        d = Math.max(0, d);
                    } else {
                        pow += 2;
                        scale /= 100.;
                    }
                }
            } else {
                // A chosen format without decimal width support cancels the scaling and keeps the
                // caller's decimals.
                d = format.getDecimalWidth();
                pow = 0;
                scale = 1.0;
            }

            f = SASFormat.getInstance(baseFormatName + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
            f.setInsertBlanks(false);
        }

        // The default locale is swapped for the session locale while the suffix text is looked up,
        // then restored, so other code sees it unchanged.
        Locale activeLocale = Locale.getDefault();
        StatGraph.setSessionLocale();
        String suffix = " ";
        // Powers 1, 2, 3, 6, 9, 12, -6, -9 and -12 each have their own key; any other nonzero
        // power is inserted into the exponent pattern.
        switch (pow) {
            case 1:
                suffix += RB.getStringResource(RB_KEY, "ten.txt");
                break;
            case 2:
                suffix += RB.getStringResource(RB_KEY, "hundred.txt");
                break;
            case 3:
                suffix += RB.getStringResource(RB_KEY, "thousand.txt");
                break;
            case 6:
                suffix += RB.getStringResource(RB_KEY, "million.txt");
                break;
            case 9:
                suffix += RB.getStringResource(RB_KEY, "billion.txt");
                break;
            case 12:
                suffix += RB.getStringResource(RB_KEY, "trillion.txt");
                break;
            case -6:
                suffix += RB.getStringResource(RB_KEY, "millionth.txt");
                break;
            case -9:
                suffix += RB.getStringResource(RB_KEY, "billionth.txt");
                break;
            case -12:
                suffix += RB.getStringResource(RB_KEY, "trillionth.txt");
                break;
            case 0:
                suffix = "";
                break;
            default:
                String s = RB.getStringResource(RB_KEY, "exponent.fmt.txt");
                Message exp = new Message(s);
                suffix += exp.toString(Integer.toString(pow));
                break;
        }

        // Restore the locale to whatever it was before, after we're done with all the translation stuff
        Locale.setDefault(activeLocale);

        // Each value is the previous one plus the scaled step, and processValues then adjusts them
        // using that step before formatting: min 2000, inc 2000, scale 0.001 and 3 rows give 2, 4,
        // 6.
        double v[] = new double[pRowCnt];

        v[0] = min * scale;
        for (int i = 1; i < pRowCnt; i++) {
            v[i] = (v[i - 1] + inc * scale);
        }
        v = NumericFormat.processValues(v, inc * scale);
        // Formats whose name begins with E or e also pass their text through getTrimmedValue; the
        // others only have blanks trimmed.
        boolean eFormat = (f.getName().startsWith("E") || f.getName().startsWith("e"));
        for (int i = 0; i < pRowCnt; i++) {
            if (eFormat) {
                ticks.addValue(NumericFormat.getTrimmedValue(f.format(new Double(v[i])).trim()));
            } else {
                ticks.addValue(f.format(new Double(v[i])).trim());
            }
        }
        return suffix;
    }

    public boolean isVisible() {
        return (true);
    }

    /**
     * Drawing goes through root and the channel; g is not read.
     */
    public void draw(Graphics g) {
        root.draw(channel);
    }

    /**
     * Every bounds change triggers a full rebuild of the legend.
     */
    public void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        updateLeg();
    }


    /**
     * An unsized legend is first laid out at 640 by 480 so metrics exist, which overwrites the
     * stored bounds. Along the ramp 50 is returned; across it the measured extent, rounded up
     * after subtracting 0.0001, so 30.00005 gives 30 rather than 31.
     */
    public Dimension getPreferredSize() {
        if (((width == 0) || (height == 0))) {
            setBounds(0, 0, 640, 480); // call updateLeg() with arbitrary dimensions
        }
        AxisMetrics m = getMetrics();

        if ((isHorizontal())) {
            return new Dimension(50, (int) Math.ceil(m.getHeight() - .0001));
        } else {
            return new Dimension((int) Math.ceil(m.getWidth() - .0001), 50);
        }
    }


    /**
     * Each call makes a new root and drops the previous content; call it before any sizing call,
     * since rebuilding adds to root and measures through the channel.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
        this.root = new NetworkRoot(this.channel);
    }

    public int getDisplayMissing() {
        return displayMissing;
    }

    /**
     * Takes effect at the next rebuild; in AUTO mode it relies on setPlotHasMissingData having
     * been called beforehand.
     */
    public void setDisplayMissing(int displayMissing) {
        this.displayMissing = displayMissing;
    }

    public void setExactScale(boolean flag) {
        extractScale = flag;
    }

    public boolean isExtractScale() {
        return extractScale;
    }

    public void setScientificScale(boolean b) {
        scientificScale = b;
    }

    public boolean isScientificScale() {
        return scientificScale;
    }

    public Color getMissingColor() {
        return missingColor;
    }

    public void setMissingColor(Color missingColor) {
        this.missingColor = missingColor;
    }

    public String getMissingChickletLabel() {
        return missingChickletLabel;
    }

    public void setMissingChickletLabel(String missingChickletLabel) {
        this.missingChickletLabel = missingChickletLabel;
    }

    public boolean plotHasMissingData() {
        return plotHasMissingData;
    }

    public void setPlotHasMissingData(boolean plotHasMissing) {
        this.plotHasMissingData = plotHasMissing;
    }

    public boolean isAutoTitle() {
        return autoTitle;
    }

    public void setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
    }

    public Color getBorderLineColor() {
        return borderLineColor;
    }

    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    public boolean isInteger() {
        return integer;
    }

    // Integer mode: tick values are placed on whole numbers where possible.
    public void setInteger(boolean integer) {
        this.integer = integer;
    }
}
