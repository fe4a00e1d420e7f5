/*
 * Builds a Swing legend panel for a graph cell from a LegendCellModel, in one of two forms: a
 * color ramp when the model is a ColorRampLegendCellModel, or a discrete legend of labels, colors
 * and markers otherwise. The constructor does all the work: it picks the border, copies title and
 * label text styles and shadows, and connects model vectors or mappers into the legend's inputs.
 * getPreferredSize sizes the legend against the space it is given. _computeSelectableShapes turns
 * the rendered shapes into value and label zones, which getValueZones and getLabelZone return.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.ValueZone;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.LegendDetail;
import com.ralnoro.graphics.util.gtk.LegendStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.gl.ColorRampLegend;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class LegendCell extends Cell {

    /**
     * Exactly one of colorRampLegend and legend is non-null, fixed by the model type in the
     * private constructor. Most methods branch on which one it is.
     */
    private final ColorRampLegend colorRampLegend;
    private final Legend legend;
    private final JLegend jlegend;
    /**
     * Set by _computeSelectableShapes from the legend's label and data shapes. It stays null if no
     * label shape is found.
     */
    LabelZoneList labelZone;
    /**
     * Cache of entry zones. getValueZones fills it on first use, and it stays null until a Legend
     * shape has been seen.
     */
    ValueZone[] valueZones;

    /**
     * Decides the legend kind once, so the final fields can be assigned. A color ramp is made
     * non-opaque, while a discrete legend keeps the JLegend's default opacity. Either way the
     * JLegend fills the centre of a BorderLayout.
     */
    private LegendCell(LegendCellModel model_, JLegend legend_) {
	super(model_, legend_.getNetworkRoot());
	jlegend = legend_;
	if (model_ instanceof ColorRampLegendCellModel) {
	    this.legend = null;
	    this.colorRampLegend = new ColorRampLegend();
	    jlegend.setColorRampLegend(colorRampLegend);
	    jlegend.setOpaque(false);
	} else {
	    this.legend = new Legend();
	    colorRampLegend = null;
	    jlegend.setLegend(legend);
	}
	setLayout(new BorderLayout());
	add(jlegend, "Center");
    }

    public LegendCell(LegendCellModel model_) {
	this(model_, new JLegend());
	// The channel is used here to measure text for the gap, to register the title marker, and
	// later to size things.
	Channel out = getChannel();
	// Set border
	Border border = model_.getBorder();
	// An explicit model border wins. Otherwise an empty border of about a fifth of the value text
	// height is used, e.g. text height 14 gives ceil(2.8) = 3 pixels.
	if (border != null) {
	    jlegend.setBorder(border);
	} else {
	    out.glSelect2DFont(model_.getLegendModel().getValueTextStyle().getFont());
	    int gap = (int)(Math.ceil(out.glGetTextHeight() * 0.2));
	    Integer placement = model_.getPlacement();
	    Insets insets = null;
	    // Put the gap on the side facing the plot
	    if (placement != null) {
		switch (placement.intValue()) {
		case 1:
		    insets = new Insets(0, 0, gap, 0);
		    break;

		case 3:
		    insets = new Insets(0, gap, 0, 0);
		    break;

		case 5:
		    insets = new Insets(gap, 0, 0, 0);
		    break;

		case 7:
		    insets = new Insets(0, 0, 0, gap);
		    break;
		}
	    }
	    // With no placement, or a placement other than 1, 3, 5 or 7, the gap goes on all four
	    // sides.
	    if (insets == null) {
		insets = new Insets(gap, gap, gap, gap);
	    }
	    jlegend.setBorder(new EmptyBorder(insets));
	}
	// The title marker is registered on every path, but its index is only used by the discrete
	// legend when the drill icon is visible.
	int drillIconIndex_ = out.addCustomMarker(model_.getTitleMarker());
	if (colorRampLegend != null) {
	    // Styles
	    TextStyle labelStyle = colorRampLegend.getLabelStyle();
	    TextStyle titleStyle = colorRampLegend.getTitleStyle();
	    LegendModel legendModel_ = model_.getLegendModel();
	    com.ralnoro.graphics.components.TextStyle labelTextStyle_ = legendModel_.getValueTextStyle();
	    com.ralnoro.graphics.components.TextStyle labelLabelTextStyle_ = legendModel_.getLabelTextStyle();
	    legendModel_.getBackgroundFillStyle();
	    legendModel_.getShadowStyle();

	    // Title
	    if (labelLabelTextStyle_ != null) {
		// Copy values from label style
		titleStyle.setFont(labelLabelTextStyle_.getFont());
		// Shadow offsets are read as pixel magnitudes and truncated to int. The background is
		// cleared so only the legend's own background shows.
		titleStyle.setColor(labelLabelTextStyle_.getColor());
		ShadowStyle shadow_ = labelLabelTextStyle_.getShadowStyle();
		if (shadow_.isVisible()) {
		    titleStyle.setShadowOn(true);
		    titleStyle.setShadowColor(shadow_.getColor());
		    titleStyle.setShadowOffsetX((int) shadow_.getOffsetX().getMagnitude("px"));
		    titleStyle.setShadowOffsetY((int) shadow_.getOffsetY().getMagnitude("px"));
		    titleStyle.setShadowSoftness((float) shadow_.getSoftness());
		}
		titleStyle.setBackgroundColor(null);
	    }

	    // Labels
	    if (labelTextStyle_ != null) {
		// Copy values from value style
		labelStyle.setFont(labelTextStyle_.getFont());
		labelStyle.setColor(labelTextStyle_.getColor());
		ShadowStyle shadow_ = labelTextStyle_.getShadowStyle();
		if (shadow_.isVisible()) {
		    labelStyle.setShadowOn(true);
		    labelStyle.setShadowColor(shadow_.getColor());
		    labelStyle.setShadowOffsetX((int) shadow_.getOffsetX().getMagnitude("px"));
		    labelStyle.setShadowOffsetY((int) shadow_.getOffsetY().getMagnitude("px"));
		    labelStyle.setShadowSoftness((float) shadow_.getSoftness());
		}
		labelStyle.setBackgroundColor(null);
	    }

	    // Title
	    if (labelLabelTextStyle_.isVisible()) {
	        // The legend model's label is the title when it is set. Otherwise the cell model's
	        // default label is used.
	        colorRampLegend.title.setValue((legendModel_.getLabel() != null) ? legendModel_.getLabel() : model_.getDefaultLabel());
	    }

	    //
	    // Draw with smooth shading
	    //
	    ColorRampLegendCellModel contourModel_ = (ColorRampLegendCellModel) model_;
	    // A null placement reads as 0 and falls into the bottom/top branch. Placements 3 and 7
	    // give a vertical ramp whose title sits at the side, rotated 270 degrees.
	    colorRampLegend.setSmoothShading(true);
            int placement_;
            Integer placementValue_ = contourModel_.getPlacement();
            if ((placement_ = (placementValue_ != null) ? placementValue_.intValue() : 0) == 3 || placement_ == 7) {
                // Right or left
                colorRampLegend.setOrientation(2);
                colorRampLegend.setTitlePosition(3);
                colorRampLegend.setTitleAngle(270D);
            } else {
                // Bottom or top
                colorRampLegend.setOrientation(1);
                colorRampLegend.setTitlePosition(1);
            }

            ColorProperty color_;
            ColorVector colors_;
            color_ = new ColorProperty();
            colors_ = new ColorVector();
            // Every model color is copied into a ColorVector. That vector feeds the ramp through
            // an intermediate ColorProperty.
            Color[] model_color_ = contourModel_.getColors();
            if (model_color_ != null && model_color_.length > 0) {
		for (int colorIndex_=0; colorIndex_ < model_color_.length; colorIndex_++) {
		    colors_.addValue(model_color_[colorIndex_]);
		}
            }
            color_.connectFrom(colors_);
            colorRampLegend.colors.connectFrom(color_);

            // Placement
            NumericVector placements_ = new NumericVector();
            // Explicit color values give the stop positions. Without them the colors are spread
            // evenly from 0 to 1, e.g. three colors give 0/2 = 0, 1/2 = 0.5 and 2/2 = 1.
            Double[] model_placement_ = contourModel_.getColorValues();
            if (model_placement_ != null && model_placement_.length > 0) {
		for (int placementIndex_=0; placementIndex_ < model_placement_.length; placementIndex_++) {
		    placements_.addValue(model_placement_[placementIndex_]);
		}
            } else {
		for (int placementIndex_=0; placementIndex_ < model_color_.length; placementIndex_++) {
		    placements_.addValue((placementIndex_ / (model_color_.length - 1D)));
		}
            }
            colorRampLegend.colorPlacementPercentage.connectFrom(placements_);

            // Labels
            StringVector labels_ = new StringVector();
            // Explicit labels are used as given. Otherwise one label per color is computed as low
            // + stop * (high - low), e.g. low 10, high 30 and stop 0.5 give 20. Each label is
            // formatted with the fixed "12.2" format rather than the model's value format.
            String[] model_label_ = contourModel_.getLabels();
            if (model_label_ != null && model_label_.length > 0) {
		for (int labelIndex_=0; labelIndex_ < model_label_.length; labelIndex_++) {
		    labels_.addValue(model_label_[labelIndex_]);
		}
            } else {
		double lowValue_ = contourModel_.getLowValue();
		double deltaValue_ = contourModel_.getHighValue() - lowValue_;
		contourModel_.getValueFormat();
		GTKFormat format_ = new GTKFormat(SASFormat.getInstance("12.2"));
		for (int labelIndex_=0; labelIndex_ < model_color_.length; labelIndex_++) {
		    // A value the format rejects is skipped after printing its trace, so fewer labels than
		    // colors may result.
		    try {
			labels_.addValue(""+format_.format(new Double(lowValue_ + placements_.getValue(labelIndex_) * deltaValue_)));
		    } catch (MissingValueException me) {
			me.printStackTrace();
		    }
		}
            }
            colorRampLegend.labels.connectFrom(labels_);
            NumericVector labelPlacements_ = new NumericVector();
            Double[] model_label_placements_ = contourModel_.getLabelValues();
            // Explicit label values place the labels. Otherwise the color stops are reused only
            // when their count equals the label count, and in any other case label placement is
            // left unconnected.
            if (model_label_placements_ != null && model_label_placements_.length > 0) {
		for (int labelPlacementIndex_=0; labelPlacementIndex_ < model_label_placements_.length; labelPlacementIndex_++) {
		    labelPlacements_.addValue(model_label_placements_[labelPlacementIndex_]);
		}
		colorRampLegend.labelPlacementPercentage.connectFrom(labelPlacements_);
            } else {
		if (placements_.getValueCount() == labels_.getValueCount())
		    colorRampLegend.labelPlacementPercentage.connectFrom(placements_);
            }

            // Set size
            Dimension size_ = getPreferredSize();
            if (placement_ == 3 || placement_ == 7) {
                colorRampLegend.setLength(size_.getHeight());
            } else {
                colorRampLegend.setLength(size_.getWidth());
            }
	} else if (legend != null) {
	    LegendStyle legendStyle_ = legend.getStyle();

	    // Styles
	    TextStyle labelStyle = legendStyle_.getLabelStyle();
	    TextStyle titleStyle = legendStyle_.getTitleStyle();
	    LegendModel legendModel_ = model_.getLegendModel();

	    // Returning here leaves the discrete legend with no data, title or styles applied.
	    if ((model_ == null) || (legendModel_ == null)) {
		return;
	    }
	    com.ralnoro.graphics.components.TextStyle labelTextStyle_ = legendModel_.getValueTextStyle();
	    com.ralnoro.graphics.components.TextStyle labelLabelTextStyle_ = legendModel_.getLabelTextStyle();
	    FillStyle fillStyle_ = legendModel_.getBackgroundFillStyle();
	    legendModel_.getShadowStyle();

	    // Colors or markers
	    ColorMapper colorMapper_;
	    boolean isLabelSet_ = true;
	    // Orientation 1 gives shape policy 2 and entries not laid out by row. Any other or null
	    // orientation gives policy 1 with layout by row.
	    boolean isHorizontal_ = (model_.getOrientation() != null) && (model_.getOrientation().intValue() == 1);
	    legend.getStyle().setShapePolicy(isHorizontal_ ? 2 : 1);
	    legend.setLayoutByRow(!isHorizontal_);
	    // If no specific mapper is needed, then we are either using a set of colors
	    // or just one color.  The label will be an array of strings.
	    if ((colorMapper_ = model_.getMapper()) == null) {
		// Either a color vector or a single color
		StringVector labelVector_ = model_.getStringVector();
		ColorVector colorVector_ = model_.getColorVector();
		if ((labelVector_ == null) || (colorVector_ == null)) {
		    if (model_.getMarkerColor() == null) {
			return;
		    }
		    legend.colors.setValue(model_.getMarkerColor());
		    if (labelVector_ != null) {
                        legend.labels.connectFrom(model_.getStringVector());
		    } else {
                        // Cleared so that the marker mapper's labels can fill the legend later on.
                        isLabelSet_ = false;
		    }
		} else {
		    // Both vectors are given, so take them.
		    legend.labels.connectFrom(model_.getStringVector());
		    legend.colors.connectFrom(model_.getColorVector());
		}
	    } else {
		// A mapper to take label to color
		if (colorMapper_ instanceof ContinuousRangeToColorMapper)
		    legend.setContinuous(true);
		else
		    legend.setContinuous(false);

		legend.labels.connectFrom(colorMapper_.label);
		legend.colors.connectFrom(colorMapper_.uniqueValue);
		isLabelSet_ = true;
	    }

	    // Title
	    if (labelLabelTextStyle_ != null) {
		titleStyle.setFont(labelLabelTextStyle_.getFont());
		titleStyle.setColor(labelLabelTextStyle_.getColor());
		ShadowStyle shadow_ = labelLabelTextStyle_.getShadowStyle();
		if (shadow_.isVisible()) {
		    titleStyle.setShadowOn(true);
		    titleStyle.setShadowColor(shadow_.getColor());
		    titleStyle.setShadowOffsetX((int) shadow_.getOffsetX().getMagnitude("px"));
		    titleStyle.setShadowOffsetY((int) shadow_.getOffsetY().getMagnitude("px"));
		    titleStyle.setShadowSoftness((float) shadow_.getSoftness());
		}
		titleStyle.setBackgroundColor(null);
	    }

	    // Labels
	    if (labelTextStyle_ != null) {
		labelStyle.setFont(labelTextStyle_.getFont());
		labelStyle.setColor(labelTextStyle_.getColor());
		ShadowStyle shadow_ = labelTextStyle_.getShadowStyle();
		if (shadow_.isVisible()) {
		    labelStyle.setShadowOn(true);
		    labelStyle.setShadowColor(shadow_.getColor());
		    labelStyle.setShadowOffsetX((int) shadow_.getOffsetX().getMagnitude("px"));
		    labelStyle.setShadowOffsetY((int) shadow_.getOffsetY().getMagnitude("px"));
		    labelStyle.setShadowSoftness((float) shadow_.getSoftness());
		}
		labelStyle.setBackgroundColor(null);
	    }

	    // Title
	    if (labelLabelTextStyle_.isVisible()) {
	        legend.title.setValue((legendModel_.getLabel() != null) ? legendModel_.getLabel() : model_.getDefaultLabel());
	    }
	    // The marker registered earlier becomes the title marker, sized from the model's title
	    // marker.
	    if (legendModel_.isDrillIconVisible()) {
                legendStyle_.setTitleMarkerVisible(true);
                legendStyle_.setTitleMarkerId(drillIconIndex_);
		legendStyle_.setTitleMarkerSize(model_.getTitleMarker().getSize());
	    }

	    // Placement - Need to set the justification
	    int vert_place_ = 3;
	    int hori_place_ = 1;
	    int title_place_ = 2;
	    switch (legendModel_.getLabelPlacement()) {
		case GraphConstants.PLACEMENT_INSIDE:
		    vert_place_ = 3;
		    hori_place_ = 1;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_OUTSIDE:
		    vert_place_ = 0;
		    hori_place_ = 1;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_ACROSS:
		    vert_place_ = 1;
		    hori_place_ = 0;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_LEFT:
		    vert_place_ = 3;
		    hori_place_ = 0;
		    title_place_ = 2;
		    break;

		case GraphConstants.PLACEMENT_RIGHT:
		    vert_place_ = 3;
		    hori_place_ = 2;
		    title_place_ = 2;
		    break;

		case GraphConstants.PLACEMENT_INSIDE_LEFT:
		    vert_place_ = 3;
		    hori_place_ = 0;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_INSIDE_CENTER:
		    vert_place_ = 3;
		    hori_place_ = 1;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_INSIDE_RIGHT:
		    vert_place_ = 3;
		    hori_place_ = 2;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_ACROSS_LEFT:
		    vert_place_ = 1;
		    hori_place_ = 0;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_ACROSS_CENTER:
		    vert_place_ = 1;
		    hori_place_ = 1;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_ACROSS_RIGHT:
		    vert_place_ = 1;
		    hori_place_ = 2;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_OUTSIDE_LEFT:
		    vert_place_ = 0;
		    hori_place_ = 0;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_OUTSIDE_CENTER:
		    vert_place_ = 0;
		    hori_place_ = 1;
		    title_place_ = 0;
		    break;

		case GraphConstants.PLACEMENT_OUTSIDE_RIGHT:
		    vert_place_ = 0;
		    hori_place_ = 2;
		    title_place_ = 0;
		    break;
	    }

	    titleStyle.setVerticalJustification(vert_place_);
	    titleStyle.setHorizontalJustification(hori_place_);
	    legendStyle_.setTitlePosition(title_place_);
	    // The background
	    if (fillStyle_ != null) {
		legendStyle_.setBackgroundOn(fillStyle_.isVisible());
		legendStyle_.setBackgroundColor(fillStyle_.getSolidFillColor());
	    }

	    LineStyle lineStyle_ = legendModel_.getFrameLineStyle();
	    ShadowStyle shadow_ =  legendModel_ .getShadowStyle();
	    // With a shadow style present, its visibility picks border style 2 or 0 and its color
	    // becomes the border color. The frame is then always turned on, but its line is made fully
	    // transparent when the frame visibility policy is FALSE.
	    if (shadow_ != null) {
		if (shadow_.isVisible())
		    legendStyle_.setBorderStyle(2);
		else
		    legendStyle_.setBorderStyle(0);
		legend.borderColor.setValue(shadow_.getColor());
		legendStyle_.setShadowOffsetX((int) shadow_.getOffsetX().getMagnitude("px"));
		legendStyle_.setShadowOffsetY((int) shadow_.getOffsetY().getMagnitude("px"));
		legendStyle_.setShadowSoftness((float) shadow_.getSoftness());

		// Frame
		legendStyle_.setBorderOn(true);
		legendStyle_.setBorderLineWidth((float) lineStyle_.getThickness().getMagnitude("px"));
		if (legendModel_.getFrameLineStyle().getVisibilityPolicy() != GraphConstants.FALSE)
		    legend.borderLineColor.setValue(lineStyle_.getColor());
		else
		    legend.borderLineColor.setValue(new Color(0, 0, 0, 0)); // Transparent
	    } else if (lineStyle_.getVisibilityPolicy() != GraphConstants.FALSE) {
		legend.borderLineColor.setValue(lineStyle_.getColor());
		legendStyle_.setBorderLineWidth((float) lineStyle_.getThickness().getMagnitude("px"));
		legendStyle_.setBorderOn(true);
	    } else {
		legendStyle_.setBorderOn(false);
	    }

	    // Markers
	    if (model_.getMarkerMapper() != null) {
		legend.markerTypes.connectFrom(model_.getMarkerMapper().uniqueValue);
		if (!isLabelSet_)
		    legend.labels.connectFrom(model_.getMarkerMapper().label);
	    } else {
		if (model_.getMarkerVector() != null) {
		    legend.markerTypes.connectFrom(model_.getMarkerVector());
		} else {
		    if (model_.getMarkerType() != null)
			legend.markerTypes.setValue(model_.getMarkerType());
		}
	    }

	    // Marker outline
	    LineStyle markerLine = model_.getMarkerOutlineLineStyle();
	    // Only the edge color is taken from the marker outline style.
	    if (markerLine != null) {
		legendStyle_.setMarkerEdgeColor(markerLine.getColor());
	    }
	}
    }

    //
    // Makes the legend take its marker types from the mapper and, if no
    // other labels are set, its labels too. Returns false for a color ramp.
    //
    public boolean setMarkerMapper(StringToNumberMapper mapper_) {
	// The model is updated as well as the legend, so later reads of getMarkerMapper see the new
	// mapper.
	if (legend != null) {
	    LegendCellModel model_ = (LegendCellModel) getModel();
	    model_.setMarkerMapper(mapper_);
	    legend.markerTypes.connectFrom(mapper_);

	    // Mapper labels are used only when neither a color mapper nor a string vector already
	    // supplies labels.
	    if ((model_.getMapper() == null) && (model_.getStringVector() == null)) {
		legend.labels.connectFrom(mapper_.label);
	    }
	}
	return legend != null;
    }

    //
    // Makes the legend take its marker types from the vector.
    // Returns false for a color ramp.
    //
    public boolean setMarkerVector(IntegerVector vector_) {
	if (legend != null) {
	    LegendCellModel model_ = (LegendCellModel) getModel();
	    // Only the marker types change. The labels are left as they are.
	    model_.setMarkerVector(vector_);

	    legend.markerTypes.connectFrom(vector_);
	}
	return legend != null;
    }

    /**
     * Does nothing, because the constructor builds everything.
     */
    protected synchronized void construct() {
    }

    public Dimension getPreferredSize(Dimension availableSpace_) {
	LegendCellModel model_ = (LegendCellModel) getModel();
	// A missing model or legend model, or one that is not visible, makes the cell take no space.
	if (model_ == null) {
	    return new Dimension(0, 0);
	} else {
	    LegendModel legendModel_ = model_.getLegendModel();
	    if (legendModel_ == null) {
		return new Dimension(0, 0);
	    }
	    if (!legendModel_.isVisible()) {
		return new Dimension(0, 0);
	    }
	}

	if (colorRampLegend != null) {
	    Dimension size_ = super.getPreferredSize();
            // Vertical ramps (placement 3 or 7) grow to at least 70% of the available height, e.g.
            // 500 gives 350. Otherwise the width grows to at least 70% of the available width, and
            // a positive height is trimmed by 4.
            Integer placementValue_ = ((ColorRampLegendCellModel) getModel()).getPlacement();
            int placement_ = (placementValue_ != null) ? placementValue_.intValue() : 0;
		if (placement_ == 3 || placement_ == 7)
		    size_.height = Math.max(size_.height, (int) (0.7D * availableSpace_.height));
		else {
		    size_.width = Math.max(size_.width, (int) (0.7D * availableSpace_.width));
		    if (size_.height > 0) {
			size_.height -= 4;
		    }
		}
	    return size_;
	} else if (legend != null) {
	    // Width and height are set to -1 before asking the JLegend for its preferred size. The
	    // maximum size bounds that request to the available space.
	    legend.setWidth(-1.D);
	    legend.setHeight(-1.D);
	    //sets max size to the available screen real estate
	    //Preferred size is then requested from the Legend Component
	    jlegend.setMaximumSize(availableSpace_);
	    return jlegend.getPreferredSize();
	} else {
	    return new Dimension(0, 0);
	}
    }

    /**
     * The current size is passed as the available space, so the result depends on what layout has
     * already assigned. The constructor calls this before any layout has happened.
     */
    public Dimension getPreferredSize() {
	return getPreferredSize(getSize());
    }

    /**
     * The minimum size equals the preferred size, so layouts cannot shrink the legend below it.
     */
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public PickInfo createPickInfo(int x_, int y_, int dataSetIndex_) {

        return null;
    }


    public ValueZone[] getValueZones() {
	// Computed lazily. If no Legend shape was found, it stays null and the next call tries again.
	if (valueZones == null)
	    _computeSelectableShapes();

        return valueZones;
    }


    public LabelZoneList getLabelZone() {
	// Clearing the field first means every call recomputes the zones from the current shapes.
	labelZone = null;
	if (labelZone == null)
	    _computeSelectableShapes();

        return labelZone;
    }

    /**
     * Walks every selectable shape of the rendered network and keeps only those whose element is a
     * Legend. Entry details become value zones keyed by the entry's label. Label and data details
     * record shapes for the label zone.
     */
    private void _computeSelectableShapes() {
	NetworkRoot networkRoot_ = jlegend.getNetworkRoot();
	if (networkRoot_ != null) {
	    Vector selectableShapes_ = networkRoot_.computeSelectableShapes();
	    if (selectableShapes_ != null) {
		int selectableShapesCount_ = selectableShapes_.size();

		Shape labelShape_ = null;
		Shape dataShape_ = null;
		ArrayList valueZoneList_ = new ArrayList(selectableShapesCount_);
		for (int selectableShapeIndex_=0; selectableShapeIndex_<selectableShapesCount_; selectableShapeIndex_++) {
		    // Evaluate type
		    SelectableShape shape_ = (SelectableShape) selectableShapes_.get(selectableShapeIndex_);
		    SelectResult selectedElement_ = shape_.getSelectResult();
		    Element element_ = selectedElement_.getElement();
		    if (element_ instanceof Legend) {
			LegendDetail detail_ = (LegendDetail)selectedElement_.getDetail();
			if (detail_ != null) {
			    switch (detail_.getType()) {
				case 0: // Entry
				    try {
					// The entry's label fills both value slots of the ValueList. If the label is
					// missing, the entry is skipped.
					ValueList valueList_ = new ValueList(
						((Legend) element_).labels.getValue(detail_.getLabelIndex()),
						((Legend) element_).labels.getValue(detail_.getLabelIndex()),
						null);
					valueZoneList_.add(new ValueZone(shape_.getShape(),valueList_));
				    } catch (MissingValueException mve_) {
				    }
				    break;

				case 1: // Label
				    labelShape_ = shape_.getShape();
				    break;

				case 2: // Data
				    dataShape_ = shape_.getShape();
				    break;
			    }
			}
			// Rebuilt after each Legend shape once a label shape is known. The data shape may
			// still be null if it has not been reached yet.
			if (labelShape_ != null) {
			    LegendCellModel model_ = (LegendCellModel) getModel();
			    labelZone = new LabelZoneList(labelShape_,
				    model_.getDefaultLabel(),
				    model_.getDefaultLabel(),
				    new DataZone(dataShape_),
				    null);

			}
			// Reassigned after each Legend shape, so after the loop it holds every entry collected
			// so far.
			valueZones = (ValueZone[]) valueZoneList_.toArray(new ValueZone[0]);
		    }
		}
	    }
	}
    }

}
