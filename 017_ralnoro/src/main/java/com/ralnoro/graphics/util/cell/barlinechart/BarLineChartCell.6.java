package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Mapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.measures.BaseLength;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

/**
 * This cell lays out a bar-line chart: one category axis, up to two response axes, and fonts for
 * the bar and marker labels. It registers itself as a listener on the shared category axis cell
 * model.
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener {
    private final transient StringVariable categoryVariable;

    private final transient Variable[] barVariableArray;
    private final transient Variable[] lineVariableArray;
    private final transient Variable[] bar2VariableArray;
    private final transient Variable[] line2VariableArray;
    private final transient Variable[] outsideBarLabelVariableArray;
    private final transient Variable[] outsideMarkerLabelVariableArray;

    private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
    private final transient BarLineChartCellModel cellModel;
    private final transient BarLineChartModel barLineChartModel;

    // each of the maximums are the count of the number of that object for the
    // category that has the most.
    private final transient int maxBarsPerCategory;
    private final transient int barVariableCount;
    private final transient int bar2VariableCount;
    private final transient int lineVariableCount;
    private final transient int line2VariableCount;

    private final transient AxisCellModel categoryAxisCellModel;
    private final transient boolean isVerticalOrientation;
    private transient AdvancedTextStyle outsideBarLabelTextStyle;
    private transient AdvancedTextStyle insideBarLabelTextStyle;
    private transient AdvancedTextStyle outsideMarkerLabelTextStyle;

    private final transient boolean isCategoryAxisIntegrated;
    private transient double categoryAxisStride = 0;  // stride between categories on an integrated category axis
    /**
     * The angle is 45 degrees (pi/4), so cosAng is about 0.7071.
     */
    final double angle = Math.atan(1.0);
    final double cosAng = Math.cos(angle);

    Dimension cachedPreferredSize = null;
    AlignableComponentConstraints cachedAlignableComponentConstraints = null;
    /**
     * The first result is cached and returned on every later call, whatever availableSize is
     * passed.
     */
    public AlignableComponentConstraints getPreferredAlignableComponentConstraints(Dimension availableSize) {
        if (cachedAlignableComponentConstraints != null)
            return cachedAlignableComponentConstraints;
        cachedAlignableComponentConstraints = _getPreferredAlignableComponentConstraints(availableSize);
        return cachedAlignableComponentConstraints;
    }

    /**
     * The top inner margin is the taller of the outside bar label height and the outside marker
     * label height, rounded up. It is 0 when neither label is shown, either through content 10603
     * or 10602 or through a label variable array.
     */
    public AlignableComponentConstraints _getPreferredAlignableComponentConstraints(Dimension availableSize) {
        AlignableComponentConstraints acc = new AlignableComponentConstraints();
        BarLineChartModel blcm = cellModel.getBarLineChartModel();
        Channel channel = getChannel();
        int mh = 0;
        if (blcm.getOutsideBarLabelContent() == 10603 || blcm.getOutsideBarLabelContent() == 10602
            || outsideBarLabelVariableArray != null) {
            channel.glSelect2DFont(blcm.getOutsideBarLabelTextStyle().getFont());
            mh = (int) Math.ceil(channel.glGetTextHeight());
        }
        if (blcm.getOutsideMarkerLabelContent() == 10603 || blcm.getOutsideMarkerLabelContent() == 10602
            || outsideMarkerLabelVariableArray != null) {
            channel.glSelect2DFont(blcm.getOutsideMarkerLabelTextStyle().getFont());
            mh = Math.max(mh, (int) Math.ceil(channel.glGetTextHeight()));
        }
        acc.setInnerMargin(new Insets(mh, 0, 0, 0));
        return acc;
    }

    /**
     * Set the bounds of this cell and lay out its axes and label fonts.
     *
     * @param x the starting x position in pixels of the upper left corner of this cell.
     * @param y the starting y position in pixels of the upper left corner of this cell.
     * @param width the value that this cell should use for width, in pixels
     * @param height the value that this cell should use for height, in pixels
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        double chartScale = 1.0d;

        // fraction of the cross extent given to the category axis
        double amount = 0.4d;

        // Policy 11603 gives the category axis 30% of the cross extent instead of 40%. For
        // example, on a height of 500 that is 150 rather than 200.
        if (categoryAxisCellModel.getAxisModel().getValueFitPolicy() == 11603) {
            amount = 0.3d;
        }
        AxisCellModel resAxisCellModel = cellModel.getResponseAxisCellModel();
        AxisCellModel res2AxisCellModel = cellModel.getResponse2AxisCellModel();

        // The axes and label fonts are laid out only when there is a category variable, a category
        // axis and at least one response axis. Otherwise only the bounds change.
        if (categoryVariable != null && categoryAxisCellModel != null && (resAxisCellModel != null || res2AxisCellModel != null)) {
            Dimension margin = categoryAxisCellModel.getMargin();
            // The margin starts at zero. Only an integrated axis sets it, so for other axes the
            // length check below counts only the depth padding.
            margin.width = 0;
            margin.height = 0;

            Dimension sharedPreferredMargin = cellModel.getCategoryAxisCellModel().getPreferredMargin();
            Dimension categoryPreferredMargin = categoryAxisCellModel.getPreferredMargin();
            Dimension somePadding = categoryAxisCellModel.getDepth();
            if (isCategoryAxisIntegrated) {
                double minValue = 0.0d;
                if (isVerticalOrientation) {
                    categoryPreferredMargin.width = sharedPreferredMargin.width;
                    // the centers of the first and last bars are the ends of the axis
                    margin.width = (int) categoryAxisStride / 2;
                } else {
                    categoryPreferredMargin.height = sharedPreferredMargin.height;
                    margin.height = (int) categoryAxisStride / 2;
                }
                StringToNumericMapper mapper = (StringToNumericMapper) categoryAxisCellModel.getMapper();
                // The axis runs from the first category center to the last. For example, 5
                // categories with a stride of 40 give a length of 160, and a single category gives
                // 0.
                double maxValue = (mapper.getUniqueValueCount() - 1) * categoryAxisStride;
                categoryAxisCellModel.setLength(new Double(maxValue));

                // An integrated category axis reserves no title space, so the stride calculation
                // below subtracts nothing for it.
                categoryAxisCellModel.setTitleHeight(new Double(0d));
                categoryAxisCellModel.setTitleWidth(new Double(0d));

                // set direction flag
                if (isAxisReverse(categoryAxisCellModel)) {
                    mapper.setStrideValue(-categoryAxisStride);
                    mapper.setStartValue(maxValue);
                } else {
                    mapper.setStrideValue(categoryAxisStride);
                    mapper.setStartValue(minValue);
                }
            } else if (isVerticalOrientation) {
                categoryPreferredMargin.width = sharedPreferredMargin.width;
                categoryAxisCellModel.computeParameters(getChannel(), width, amount * (double) height);
            } else {
                categoryPreferredMargin.height = sharedPreferredMargin.height;
                categoryAxisCellModel.computeParameters(getChannel(), amount * (double) width, height);
            }

            AxisModel catAxisModel = barLineChartModel.getCategoryAxisModel();
            boolean hasStartOffset = catAxisModel.getStartOffset() != null;
            boolean hasEndOffset = catAxisModel.getEndOffset() != null;

            boolean extendToMargin = categoryAxisCellModel.getExtendToMargin();

            int numberOfCategoriesAdjust = ((!hasStartOffset) && (extendToMargin || categoryAxisCellModel.getExtendToStartMargin())) ? 1 : 0;
            if ((!hasEndOffset) && (
                    extendToMargin || categoryAxisCellModel.getExtendToEndMargin() != false)) {
                numberOfCategoriesAdjust++;
            }

            double barWidth = barLineChartModel.getBarWidth().getMagnitude("px");
            // The share of each slot taken by the bar; for example, a 20 px bar with 10 px of
            // space gives 0.667.
            double spaceFraction = barWidth / (barWidth + barLineChartModel.getBarWidthSpace().getMagnitude("px"));

            double tempCategoryWidth = 0;

            // This stride comes from the category mapper of this cell. A value of 0 means it is
            // unset, so a stride is derived from the cell size below.
            double categoryStride = Math.abs(categoryAxisMapper.getStrideValue());

            if (categoryStride == 0) {
                double numberOfCategories = categoryVariable.getUniqueValueCount();
                if (numberOfCategories > 0) {
                    // one extra category slot when the axis has depth
                    if (isVerticalOrientation) {
                        // The stride comes from the cell extent left after the title, divided by
                        // the category count plus one extra slot when the axis has depth. For
                        // example, (600 - 40) / (7 + 1) = 70. The depth is read here before the 3D
                        // step below updates the padding.
                        categoryStride = (width - categoryAxisCellModel.getTitleWidth().intValue())
                                / (numberOfCategories + (categoryAxisCellModel.getDepth().width > 0 ? 1 : 0));
                    } else {
                        categoryStride = (height - categoryAxisCellModel.getTitleHeight().intValue())
                                / (numberOfCategories + (categoryAxisCellModel.getDepth().width > 0 ? 1 : 0));
                    }
                }
            }

            if (categoryStride > 0) {
                // The bar is narrowed to fit the stride when growing is enabled or when the
                // configured width does not fit. For example, a stride of 70 with a fraction of
                // 0.667 gives 46.7, which replaces a configured 60.
                if (barLineChartModel.isGrowBarWidthEnabled() || (categoryStride * spaceFraction < barWidth)) {
                    tempCategoryWidth = categoryStride;
                    barWidth = categoryStride * spaceFraction;
                }
                Double commonBarWidth = cellModel.getCommonBarWidth();
                // The common bar width across cells only ever shrinks: the first cell to lay out
                // sets it, and a later cell replaces it only with a narrower width, so all cells
                // share the narrowest bar. The category width is stored with it and is 0 when this
                // cell kept its configured bar width.
                if (commonBarWidth == null || barWidth < commonBarWidth) {
                    cellModel.setCommonCategoryWidth(new Double(tempCategoryWidth));
                    cellModel.setCommonBarWidth(new Double(barWidth));
                }
            }

            // 3D: derive the depth from the common bar width
            if (barLineChartModel.getDimension() == 10101 && cellModel.getCommonBarWidth() != null) {
                if (isVerticalOrientation) {
                    // The 3D depth is the common bar width divided by the bars per category plus
                    // two, and is then slanted by the 45 degree angle. For example, 46 / (3 + 2) =
                    // 9 and 9 * 0.3 / 0.7071 = 3.8, which becomes 3.
                    somePadding.width = (int) (cellModel.getCommonBarWidth()
                            / (cellModel.getMaxBarsPerCategory().intValue() + 2.0));
                    somePadding.height = (int) (somePadding.width * (0.3 / cosAng));
                } else {
                    int barDepth = (int) (cellModel.getCommonBarWidth()
                            / (cellModel.getMaxBarsPerCategory().intValue() + 2.0));
                    somePadding.width = (int) (barDepth * (0.3 / cosAng));
                    // The sine and cosine of 45 degrees are equal, so in horizontal orientation
                    // the padding width and height come out the same.
                    somePadding.height = (int) (barDepth * (0.3 / Math.sin(angle)));
                }
                // A depth narrower than 3 px is dropped entirely and the chart is drawn flat.
                if (somePadding.width < 3) {
                    somePadding.height = 0;
                    somePadding.width = 0;
                }
            }

            Insets outerMargin = cellModel.getOuterMargin();

            Dimension newMarginDimension = null;
            if (isVerticalOrientation) {
                if (cellModel.getCommonBarWidth() != null) {
                    categoryPreferredMargin.width = Math.max(sharedPreferredMargin.width, cellModel.getCommonBarWidth().intValue() / 2);
                } else {
                    categoryPreferredMargin.width = sharedPreferredMargin.width;
                }

                // The category axis is computed again only when its length, both margins and the
                // depth padding no longer add up to the cell width.
                if ((width != categoryAxisCellModel.getLength().intValue() + (2 * margin.width) + somePadding.width)) {
                    categoryAxisCellModel.computeParameters(getChannel(), width, amount * (double) height);
                }

                int response1LabelHeight = 0;

                if (barLineChartModel.getResponseAxisModel().getValueTextStyle().isVisible()) {
                    if (barLineChartModel.getResponseAxisModel().isVisible()) {
                        if (barVariableCount + lineVariableCount > 0) {
                            BaseLength fontSize = new BaseLength(barLineChartModel.getResponseAxisModel().getValueTextStyle().getFont().getSize(), "pt");
                            response1LabelHeight = (int) fontSize.getMagnitude("py");
                        }
                    }
                }

                int response2LabelHeight = 0;
                if (barLineChartModel.getResponse2AxisModel().getValueTextStyle().isVisible()) {
                    if (barLineChartModel.getResponse2AxisModel().isVisible()) {
                        if (bar2VariableCount + line2VariableCount > 0) {
                            BaseLength fontSize = new BaseLength(barLineChartModel.getResponse2AxisModel().getValueTextStyle().getFont().getSize(), "pt");
                            response2LabelHeight = (int) fontSize.getMagnitude("py");
                        }
                    }
                }

                response1LabelHeight = Math.max(response1LabelHeight, response2LabelHeight);
                // Only 55% of the taller response value font is reserved; for example, 20 px gives
                // 11.
                response1LabelHeight = (int) (response1LabelHeight * 0.55);

                if (!isCategoryAxisIntegrated) {
                    response1LabelHeight = Math.max(response1LabelHeight, categoryAxisCellModel.getCatAxisAdj().intValue());
                }

                if (cellModel.getMinCatAxisAdj() != null) {
                    response1LabelHeight = (int) Math.max(response1LabelHeight, cellModel.getMinCatAxisAdj().doubleValue());
                }

                // The bottom margin only grows. The larger value is published on the model's
                // shared category axis cell model so that other cells can match it, and this
                // cell's own adjustment is then cleared.
                if (response1LabelHeight > outerMargin.bottom) {
                    outerMargin.bottom = response1LabelHeight;
                    cellModel.getCategoryAxisCellModel().setCatAxisAdj(new Double(response1LabelHeight));
                } else {
                    response1LabelHeight = outerMargin.bottom;
                }
                categoryAxisCellModel.setCatAxisAdj(null);

                double dynamicWidth = cellModel.getChartAreaWidth() != null ? cellModel.getChartAreaWidth().intValue() : (double) width;

                dynamicWidth *= chartScale;

                // When both response axes have variables, each is laid out in half of the
                // available width.
                if ((barVariableCount + lineVariableCount > 0) && (bar2VariableCount + line2VariableCount > 0)) {
                    // both response axes in use
                    dynamicWidth = dynamicWidth / 2.0d;
                }

                if (barVariableCount + lineVariableCount > 0) {
                    resAxisCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
                    resAxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                    newMarginDimension = resAxisCellModel.getMargin();
                }

                if ((bar2VariableCount + line2VariableCount) > 0) {
                    int prevMarginHeight = newMarginDimension == null ? 0 : newMarginDimension.height;
                    res2AxisCellModel.setCatAxisAdj(new Double(outerMargin.bottom));
                    res2AxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                    newMarginDimension = res2AxisCellModel.getMargin();

                    // When the second axis needs a taller margin than the first, the first axis is
                    // computed again. newMarginDimension still holds the second axis margin.
                    if (newMarginDimension.height > prevMarginHeight) {
                        if (resAxisCellModel != null) {
                            resAxisCellModel.computeParameters(getChannel(), dynamicWidth, height);
                        }
                    }
                }
            } else {
                // Set the horizontal orientation.
                if (cellModel.getCommonBarWidth() != null) {
                    categoryPreferredMargin.height =
                        Math.max(sharedPreferredMargin.height,
                                 cellModel.getCommonBarWidth().intValue() / 2);
                } else {
                    categoryPreferredMargin.height = sharedPreferredMargin.height;
                }
                if (!isCategoryAxisIntegrated && (height != categoryAxisCellModel.getLength().intValue() + (2 * margin.height) + somePadding.height)) {
                    categoryAxisCellModel.computeParameters(getChannel(), amount * (double) width, height);
                }

                int xLabelHeight = categoryAxisCellModel.getResAxisAdj().intValue();
                // Without an integrated axis, the left margin grows to the category label
                // adjustment and is published on the shared model. With one, it reserves half the
                // width of the first response label plus 1, capped at 20% of the cell width. For
                // example, a 30 px label gives 16, and a width of 100 caps it at 20.
                if (cellModel.getIntegratedAxisEnabled() == false) {
                    if (xLabelHeight > outerMargin.left) {
                        outerMargin.left = xLabelHeight;
                        cellModel.getCategoryAxisCellModel().setResAxisAdj(new Double(xLabelHeight));
                    } else {
                        xLabelHeight = outerMargin.left;
                    }
                } else {
                    // leave room for half of the first response value label
                    Mapper numAxisMapper;
                    Font valueFont;
                    if (resAxisCellModel != null) {
                        numAxisMapper = resAxisCellModel.getMapper();
                        valueFont = resAxisCellModel.getAxisModel().getValueTextStyle().getFont();
                    } else { // must be second axis for horizontal.
                        numAxisMapper = res2AxisCellModel.getMapper();
                        valueFont = res2AxisCellModel.getAxisModel().getValueTextStyle().getFont();
                    }

                    String nValues2;
                    try {
                        // When the first value is missing, its width is measured from the
                        // missing-value label instead.
                        nValues2 = numAxisMapper.label.getValue(0);
                    } catch (MissingValueException e) {
                        nValues2 = numAxisMapper.getMissingValueLabel();
                    }
                    Channel chan = getChannel();
                    chan.glSelect2DFont(valueFont);

                    double heightSub = Math.min(chan.glGetTextWidth(nValues2) / 2.0d + 1, width * .2);

                    outerMargin.left = Math.max(outerMargin.left, (int) heightSub);
                }
                categoryAxisCellModel.setResAxisAdj(null);

                double dynamicHeight = cellModel.getChartAreaHeight() != null ? cellModel.getChartAreaHeight().intValue() : (double) height;
                dynamicHeight *= chartScale;

                // Here the halving depends on both response axis cell models being present, not on
                // the variable counts.
                if (resAxisCellModel != null && res2AxisCellModel != null) {
                    // both response axes in use
                    dynamicHeight = dynamicHeight / 2.0d;
                }

                if (barVariableCount + lineVariableCount > 0) {
                    resAxisCellModel.setResAxisAdj(new Double(outerMargin.left));
                    resAxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                    newMarginDimension = resAxisCellModel.getMargin();
                }

                if (bar2VariableCount + line2VariableCount > 0) {
                    int prevMarginWidth = newMarginDimension == null ? 0 : newMarginDimension.width;
                    res2AxisCellModel.setResAxisAdj(new Double(outerMargin.left));
                    res2AxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                    newMarginDimension = res2AxisCellModel.getMargin();
                    if (newMarginDimension.width > prevMarginWidth) {
                        if (resAxisCellModel != null) {
                            resAxisCellModel.computeParameters(getChannel(), width, dynamicHeight);
                        }
                    }
                }
            }

            // shrink the label fonts (down to 8) until the labels fit
            if (categoryStride != 0d) {
                outsideBarLabelTextStyle.apply(barLineChartModel.getOutsideBarLabelTextStyle());
                insideBarLabelTextStyle.apply(barLineChartModel.getInsideBarLabelTextStyle());
                outsideMarkerLabelTextStyle.apply(barLineChartModel.getOutsideMarkerLabelTextStyle());

                String outsideBarLabel = cellModel.getLongestOutsideBarLabel();
                String insideBarLabel = cellModel.getLongestInsideBarLabel();
                String outsideMarkerLabel = cellModel.getLongestOutsideMarkerLabel();
                String tallestOutsideLabel = cellModel.getTallestOutsideLabel();

                if (isVerticalOrientation) {
                    {
                        Font font = outsideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(outsideBarLabel);
                        // With fewer than two bars per category a label may use the whole category
                        // stride. Otherwise it gets one bar's share of this cell's bar width; for
                        // example, 45 px over 3 bars gives 15 px.
                        double targetLength = (maxBarsPerCategory < 2) ? categoryStride : barWidth / maxBarsPerCategory;
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(outsideBarLabel);
                            } else {
                                break;
                            }
                        }
                        int labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                        // The height check continues from the size reached by the width check, so
                        // it can only shrink the font further. It compares against the margin of
                        // the last response axis computed above.
                        while (labelHeight > newMarginDimension.height) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                            } else {
                                break;
                            }
                        }
                        outsideBarLabelTextStyle.setFont(font);
                    }

                    {
                        Font font = insideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(insideBarLabel);
                        double targetLength = (maxBarsPerCategory < 2) ? categoryStride : barWidth / maxBarsPerCategory;
                        // For a single bar the inside label must fit within the bar itself, not
                        // the whole category.
                        if (targetLength == categoryStride) {
                            targetLength = barWidth;
                        }
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(insideBarLabel);
                            } else {
                                break;
                            }
                        }
                        // The horizontal branch never resizes this font, so it keeps the size
                        // taken from the chart model.
                        insideBarLabelTextStyle.setFont(font);
                    }

                    // outsideMarkerLabel
                    {
                        Font font = outsideMarkerLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        double length = chan.glGetTextWidth(outsideMarkerLabel);
                        double targetLength = categoryStride;
                        while (length > targetLength) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = chan.glGetTextWidth(outsideMarkerLabel);
                            } else {
                                break;
                            }
                        }

                        int labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                        while (labelHeight > newMarginDimension.height) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                labelHeight = (int) chan.glGetTextHeight(tallestOutsideLabel);
                            } else {
                                break;
                            }
                        }
                        outsideMarkerLabelTextStyle.setFont(font);
                    }
                } else {
                    {
                        Font font = outsideBarLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        int length = (int) chan.glGetTextWidth(outsideBarLabel);
                        // Horizontal labels are fitted to the width of the last response axis
                        // margin computed above.
                        while (length > newMarginDimension.width) {
                            if (labelSize > 8) {  // keeps the text from being too small to read.
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = (int) chan.glGetTextWidth(outsideBarLabel);
                            } else {
                                break;
                            }
                        }
                        outsideBarLabelTextStyle.setFont(font);
                    }

                    // outsideMarkerLabel
                    {
                        Font font = outsideMarkerLabelTextStyle.getFont();
                        Channel chan = getChannel();
                        chan.glSelect2DFont(font);
                        int labelSize = font.getSize();
                        int length = (int) chan.glGetTextWidth(outsideMarkerLabel);
                        while (length > newMarginDimension.width) {
                            if (labelSize > 8) {
                                labelSize--;
                                font = new Font(font.getFamily(), font.getStyle(), labelSize);
                                chan.glSelect2DFont(font);
                                length = (int) chan.glGetTextWidth(outsideMarkerLabel);
                            } else {
                                break;
                            }
                        }
                        outsideMarkerLabelTextStyle.setFont(font);
                    }
                } // end horizontal orientation
            }

            // The preferred size is recomputed after every full layout because the axis margins
            // and fonts may have changed.
            cachedPreferredSize = _getPreferredSize();
            setPreferredSize(cachedPreferredSize);
        }

        // This runs on every call, including calls where the layout block was skipped.
        if (cellModel.getCategoryAxisCellModel() != null) {
            cellModel.getCategoryAxisCellModel().addPropertyChangeListener(this);
        }
    }

    /*
    ** Returns the first bar variable, or else the first line variable,
    ** of the primary response axis; null if there is neither.
    */
    Variable getFirstResponseVariable() {
        // Only the first element is checked, and a null first bar entry falls through to the line
        // variables.
        if (barVariableArray != null && barVariableArray[0] != null) {
            return barVariableArray[0];
        }
        if (lineVariableArray != null && lineVariableArray[0] != null) {
            return lineVariableArray[0];
        }
        return null;
    }

    /*
    ** Returns the first bar variable, or else the first line variable,
    ** of the secondary response axis; null if there is neither.
    */
    Variable getFirstResponse2Variable() {
        if (bar2VariableArray != null && bar2VariableArray[0] != null) {
            return bar2VariableArray[0];
        }
        if (line2VariableArray != null && line2VariableArray[0] != null) {
            return line2VariableArray[0];
        }
        return null;
    }

}
