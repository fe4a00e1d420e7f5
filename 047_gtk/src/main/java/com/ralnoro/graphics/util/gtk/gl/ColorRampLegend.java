/*
 * Builds a labelled color ramp by nesting a continuous Legend (the colored bar) and a
 * RectangularAxis (the labels and title) inside one child Composite. Callers set the public
 * properties and layout fields, then call init. getMetrics and getPreferredMetrics also call init
 * themselves. init wires the ramp colors into the legend, turns the ramp percentages into label
 * offsets, and places the two parts with translations. Orientation 2 lays them out vertically and
 * any other value horizontally, while primary picks which side the axis takes. Layout setters such
 * as setLength, setOrientation and setPrimary only store values that take effect at the next init.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AxisMetrics;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.TickMarkStyle;

/**
 * This class generates a color ramp axis consisting of an instance of the Legend object (to obtain the color ramp), and the RectangularAxis
 * object (to obtain the labels).
 */
public class ColorRampLegend extends Composite {
	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;
	public static final int POSITION_LEFT = 2;
	public static final int POSITION_RIGHT = 3;

	public final StringProperty title = new StringProperty(this, true);
	public final StringProperty labels = new StringProperty(this,false);
	public final NumericProperty rampPercentage = new NumericProperty(this,false);
	/**
	 * An alias of rampPercentage, not a separate property, so setting either one sets the
	 * fractions that place the labels along the axis.
	 */
	public final NumericProperty labelPlacementPercentage = rampPercentage;
	public final ColorProperty colors = new ColorProperty(this,false);
	public final NumericProperty colorPlacementPercentage = new NumericProperty(this,false);

	/**
	 * Extent of the ramp along its long direction. The axis gets the same length unless setupAxis
	 * subtracts a title height.
	 */
	private double length = 1;
	/**
	 * 2 selects vertical layout, which is the default. Every other value is treated as horizontal.
	 */
	private int orientation = 2;
	/**
	 * Captured in init. setupTransforms measures text and bounding boxes on it, so init must run
	 * before any measuring.
	 */
	private Channel channel;
	/**
	 * Rebuilt on each setupAxis call. It holds one distance along the axis for each value index
	 * that has a ramp percentage.
	 */
	private NumericVector labelOffset;
	private int titlePosition;
	private boolean primary = true;
	/**
	 * The inner container holds both axis and legend, so they share one parent while each keeps
	 * its own translation.
	 */
	private Composite composite = new Composite();
	private RectangularAxis axis= new RectangularAxis();
	private Legend legend = new Legend();

	private boolean titleOn = true;
	private double axisLength = 0;

	private double titleHeight = 0;
	private double titleWidth = 0;
	/**
	 * -1 means setupTitle picks the angle from orientation and primary.
	 */
	private double titleAngle = -1;

	/**
	 * Wires the fixed child tree once. init reconfigures these same children each time rather than
	 * creating new ones, and the default fit matches labelFitAlgorithm's default.
	 */
	public ColorRampLegend(){
		addElement(composite);
		composite.addElement(axis);
		composite.addElement(legend);
		axis.setFitAlgorithm(new String[]{"thinkeepend"});
	}

	/**
	 * Order matters: the title must be on the axis before setupAxis runs, and setupTransforms
	 * measures the legend and axis already configured. A null or empty title leaves the axis title
	 * as it was.
	 */
	public void init(AInitAction action){
		channel = (Channel) action.getGraphicsContext();
		if (titleOn && title.getValue() != null && title.getValue().length() > 0){
			setupTitle();
		}
		setupLegend(action);
		setupAxis(action);
		setupTransforms();
	}

	private void setupLegend(AInitAction action){
		legend.colors.connectFrom(colors);
		legend.colorPlacementPercentages.connectFrom(colorPlacementPercentage);

		legend.setLabelingMethod(0);

		// Make the ramp continuous.
		legend.setContinuous(true);

		legend.getStyle().setBorderOn(false);
		legend.getStyle().setVerticalMargin(0);
		legend.getStyle().setHorizontalMargin(0);

		// Orientation 2 gives a vertical ramp; any other value gives a horizontal one. The ramp is
		// getLegendThickness() (2 units unless scaled) thick across its length.
		if (orientation == 2){
			legend.setLayoutByRow(false);
			legend.setHeight(length);
			legend.setWidth(getLegendThickness());
		}else{
			legend.setLayoutByRow(true);
			legend.setWidth(length);
			legend.setHeight(getLegendThickness());
		}

		legend.init(action);
	}

	/**
	 * Connects the labels to the axis and converts each ramp percentage into a distance along the
	 * axis. Example: length 10 with percentages 0, 0.5 and 1 gives offsets 0, 5 and 10. A value
	 * index whose percentage is missing is skipped, so no offset is added for it.
	 */
	private void setupAxis(AInitAction action){
		labelOffset = new NumericVector();

		labels.init(action);
		AxisStyle style = axis.getStyle();

		axis.labels.connectFrom(labels);

		// In vertical layout with a titled legend, titleHeight is subtracted so the offsets scale
		// to the shortened axis.
		axisLength = length;
		if (orientation == 2 && legend.getStyle().isTitleOn() && legend.title.getValue() != null && legend.title.getValue().length() > 0){
			axisLength -= titleHeight;
		}
		for (int i=0; i<action.getValueCount(); i++){
			try {
				labelOffset.addValue(axisLength * rampPercentage.getValue(i));
			} catch (MissingValueException e) {
			}
		}

		axis.labelOffset.connectFrom(labelOffset);
		axis.setOrientation(orientation);
		axis.setLength(axisLength);
		axis.setUseLabelFromStyle(true);
		style.setAxisLineOn(false);
		// Vertical ramps give the axis the inverse of primary, while horizontal ones pass it
		// unchanged. Title justification also flips with primary in both layouts.
		if (orientation == 2){
			style.setVerticalLabelSpace(.25);
			style.getTitleStyle().setVerticalJustification(1);
			style.getLabelStyle().setVerticalJustification(1);
			style.getLabelStyle().setHorizontalJustification(2);
			if (primary) {
				style.getTitleStyle().setHorizontalJustification(0);
			}else{
				style.getTitleStyle().setHorizontalJustification(2);
			}

			axis.setPrimary(!primary);
			axis.setLabelOrientation(1);
		}else{
			style.getTitleStyle().setHorizontalJustification(1);
			style.getLabelStyle().setHorizontalJustification(1);
			style.getLabelStyle().setVerticalJustification(0);
			if (primary){
				style.getTitleStyle().setVerticalJustification(0);
			}else{
				style.getTitleStyle().setVerticalJustification(3);
			}
			axis.setPrimary(primary);
			axis.setLabelOrientation(2);
		}
	}

	public TextStyle getTitleStyle(){
		return axis.getStyle().getTitleStyle();
	}

	public TextStyle getLabelStyle(){
		return axis.getStyle().getLabelStyle();
	}

	public TickMarkStyle getTickStyle(){
		return axis.getStyle().getMajorTickStyle();
	}



	/**
	 * Sets the axis directly without updating labelFitAlgorithm, so a later setLabelFitAlgorithm
	 * or setDropAxisAsNeeded call replaces this value.
	 */
	public void setFitAlgoritm(String[] fitAlgorithm){
		axis.setFitAlgorithm(fitAlgorithm);
	}

	/**
	 * Angle -1 means automatic: 270 for vertical primary, 90 for vertical secondary and 0 for
	 * horizontal. The local copy keeps the field at -1, so the choice is made again if orientation
	 * or primary change.
	 */
	private void setupTitle() {
		axis.title.setValue(title.getValue());
		double titleAngle = this.titleAngle;
		if (this.titleAngle == -1){
			if (orientation == 2){
				if (isPrimary()) {
					titleAngle = 270;
				} else {
					titleAngle = 90;
				}
			}else{
				titleAngle = 0;
			}
		}
		axis.getStyle().getTitleStyle().setAngle(titleAngle);
	}


	/**
	 * Places legend and axis using the legend's bounding box, computed through a temporary
	 * NetworkRoot, together with the axis metrics. Vertical primary puts the axis at x equal to
	 * the legend width, and vertical secondary moves both parts along x by the axis width.
	 * Horizontal primary moves both along y by the axis height, and horizontal secondary puts the
	 * axis at y equal to the legend height. Both horizontal layouts also pull the legend back by
	 * its label margin.
	 */
	private void setupTransforms() {
		double axisX= 0;
		double axisY= 0;
		double legX = 0;
		double legY = 0;

		NetworkRoot root = new NetworkRoot();
		root.addElement(legend);
		BoundingBox b1 = root.computeBoundingBox(channel);
		
		AxisMetrics m2 = axis.getMetrics(channel);
		if (orientation == 2){
			if (primary){
				axisX = b1.getSize().x;
				axisY = 0;
				
				channel.glSelect2DFont(legend.getStyle().getLabelStyle().getFont());
				double h = channel.glGetTextHeight();
				// If the title is wider than one line of the legend's label font, the axis moves
				// back by the excess. For example, titleWidth 14 with text height 10 shifts it 4
				// units toward x = 0.
				if (titleWidth > h){
					axisX -= titleWidth - h;
				}
			}else{
				axisX = m2.getWidth();
				legX = m2.getWidth();
			}
		}else{
			if (primary) {
				axisY = m2.getHeight();
				legX = -legend.getLabelMargin();
				legY = m2.getHeight();
			}else{
				axisY = b1.getSize().y;
				legX = -legend.getLabelMargin();
			}
		}
		legend.transform.translateX.setValue(legX);
		legend.transform.translateY.setValue(legY);

		axis.transform.translateX.setValue(axisX);
		axis.transform.translateY.setValue(axisY);

	}

	/**
	 * Runs a full init on the given channel, which resets the child wiring and transforms as a
	 * side effect. The ramp's extent across its length is then added to the axis metrics: its
	 * width for vertical layout, its height otherwise.
	 */
	public AxisMetrics getMetrics(Channel channel){
		init(new InitAction(channel));

		AxisMetrics m1 = axis.getMetrics(channel);

		NetworkRoot root = new NetworkRoot();
		root.addElement(legend);
		BoundingBox b1 = root.computeBoundingBox(channel);
		double legHeight = b1.getSize().y;
		double legWidth = b1.getSize().x;
		if (orientation == 2){
			m1.setWidth(m1.getWidth() + legWidth);
		}else{
			m1.setHeight(m1.getHeight() + legHeight);
		}
		return m1;
	}

	/**
	 * Same as getMetrics, but starts from the axis's preferred metrics.
	 */
	public AxisMetrics getPreferredMetrics(Channel channel){
		init(new InitAction(channel));
		AxisMetrics m1 = axis.getPreferredMetrics(channel);
		NetworkRoot root = new NetworkRoot();
		root.addElement(legend);
		BoundingBox b1 = root.computeBoundingBox(channel);
		double legHeight = b1.getSize().y;
		double legWidth = b1.getSize().x;
		if (orientation == 2){
			m1.setWidth(m1.getWidth() + legWidth);
		}else{
			m1.setHeight(m1.getHeight() + legHeight);
		}
		return m1;
	}


	/**
	 * Set the length.
	 */
	public void setLength(double length){
		this.length = length;
	}

	/**
	 * Obtain the length.
	 */
	public double getLength(){
		return length;
	}

	/**
	 * Set the orientation.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setSmoothShading(boolean smoothShading){
		legend.setSmoothShading(smoothShading);
	}

	public boolean isSmoothShading(){
		return legend.isSmoothShading();
	}

	/**
	 * Set the position for the title.
	 */
	public void setTitlePosition(int pos) {
		this.titlePosition = pos;
	}

	public int getTitlePositon() {
		return titlePosition;
	}

	public boolean isTitleOn() {
		return titleOn;
	}

	public void setTitleOn(boolean titleOn) {
		this.titleOn = titleOn;
	}

	public void setTitleAngle(double angle){
		this.titleAngle = angle;
	}
	public double getTitleAngle(){
		return titleAngle;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	private double colorBarThicknessScale = 1.0;
	private String[] labelFitAlgorithm = new String[]{"thinkeepend"};
	private boolean dropAxisAsNeeded = false;

	/** The thickness of the color ramp across its length (2 units times the thickness scale). */
	public double getLegendThickness() {
		return 2 * colorBarThicknessScale;
	}

	/** Scales the thickness of the color ramp. */
	public void setContinuousColorBarThickness(double scale) {
		// The new thickness reaches the legend through setupLegend at the next init.
		colorBarThicknessScale = scale;
		setModified();
	}

	/** The label fitting algorithms of the ramp's axis (see Axis.setFitAlgorithm). */
	public void setLabelFitAlgorithm(String[] fitAlgorithm) {
		labelFitAlgorithm = fitAlgorithm;
		applyFitAlgorithm();
	}

	/** Whether the axis labels are dropped when no fitting algorithm makes them fit. */
	public void setDropAxisAsNeeded(boolean drop) {
		dropAxisAsNeeded = drop;
		applyFitAlgorithm();
	}

	/**
	 * A null algorithm list counts as empty. With dropAxisAsNeeded set, "NoLabels" is appended as
	 * the last entry, so {"thinkeepend"} becomes {"thinkeepend", "NoLabels"} and null becomes
	 * {"NoLabels"}.
	 */
	private void applyFitAlgorithm() {
		String[] fit = labelFitAlgorithm == null ? new String[0] : labelFitAlgorithm;
		if (dropAxisAsNeeded) {
			String[] more = new String[fit.length + 1];
			System.arraycopy(fit, 0, more, 0, fit.length);
			more[fit.length] = "NoLabels";
			fit = more;
		}
		axis.setFitAlgorithm(fit);
	}

	/** Whether ticks of thinned labels are still drawn. */
	public void setShowThinnedTicks(boolean show) {
		axis.getStyle().setShowThinnedTicks(show);
	}

	/** How many characters at the end of the title are kept when it is truncated. */
	public void setTitleTruncateEndCount(int count) {
		axis.setTitleTruncateEndCount(count);
	}

	/**
	 * Created eagerly, one per instance, so getStyle always returns the same object.
	 */
	private final RampStyle rampStyle = new RampStyle();

	/** The look of the ramp: the edge color of its color boxes and its tick marks. */
	public RampStyle getStyle() {
		return rampStyle;
	}

	/** The style parts of a ColorRampLegend that callers set. */
	public class RampStyle {
		public void setMarkerEdgeColor(java.awt.Color color) {
			legend.getStyle().setMarkerEdgeColor(color);
		}

		public TickMarkStyle getTickStyle() {
			return ColorRampLegend.this.getTickStyle();
		}
	}
}
