/*
 * Holds the settings of a Gantt chart: its date and table axes, axis wall, legend, bar fill
 * styles, milestone marker, on/off switches for each kind of bar, an optional time-now line,
 * custom schedule labels, view start and annotation styles. Most contained styles are registered
 * with the superclass by name in the constructor. Every setter stores the new value and then fires
 * a property change under that property's name, so views can react. The weekend fill is shared
 * with the date axis model, and the milestone marker with the data element styles. apply copies
 * another model into this one's existing objects, which keeps that sharing intact.
 */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TableAxisModel;
import com.ralnoro.graphics.util.cell.DateInformatParser;
import com.ralnoro.graphics.util.cell.SASDateInformat;
import com.ralnoro.graphics.util.cell.SASDateTimeInformat;
import com.ralnoro.graphics.util.cell.SASTimeInformat;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;

/**
 * The weekend fill starts as light gray made 80% transparent, but it is hidden until someone turns
 * it on.
 */
public class GanttChartModel extends GraphModel {

	/**
	 * Carried through equals and apply, but no setter or getter in this class reads or writes it.
	 */
	private int orientation= 0;
	/**
	 * Null means the chart has no time-now line; setTimeNowModel keeps the contained-model
	 * registration in step with this field.
	 */
	private TimeNowModel timeNowModel= null;
	private CompoundTimeAxisModel dateAxisModel= new CompoundTimeAxisModel();
	private TableAxisModel tableAxisModel= new TableAxisModel();
	private AxisWallModel axisWallModel= new AxisWallModel();
	private LegendModel legendModel= new LegendModel();
	private LineStyle barOutlineLineStyle= new LineStyle();
	private FillStyle weekendFillStyle= new FillStyle(newColor(Color.LIGHT_GRAY, 0.8));
	private FillStyle normalJobFillStyle= new FillStyle();
	private FillStyle slackTimeFillStyle= new FillStyle();
	private FillStyle criticalJobFillStyle= new FillStyle();
	private FillStyle resourceFillStyle= new FillStyle();
	private FillStyle baselineFillStyle= new FillStyle();
	private FillStyle actualFillStyle= new FillStyle();
	private MarkerStyle milestoneMarkerStyle= new MarkerStyle();
	private boolean actualOverlaid= false;
	/**
	 * Starts at -1; apply and equals copy and compare it like the other flags.
	 */
	private int dividerLocation = -1;
	private boolean probeEnabled= true;
	private boolean showActual= true;
	private boolean showGantt= true;
	private boolean showResource= true;
	private boolean showBaseline= true;
	private boolean showConnectingLines= true;
	
	/**
	 * The marker symbol and size are set before registration, so the registered milestone style
	 * already carries them.
	 */
	public GanttChartModel() {
		weekendFillStyle.setVisible(false);
		milestoneMarkerStyle.setVisible(true);
		milestoneMarkerStyle.setSymbol(118);
		milestoneMarkerStyle.setSize(new BaseLength(0.0,"px"));
		// Each style is registered under the same string as its field name.
		setContainedModel("dateAxisModel", dateAxisModel);
		setContainedModel("tableAxisModel", tableAxisModel);
		setContainedModel("axisWallModel", axisWallModel);
		setContainedModel("legendModel", legendModel);
		setContainedModel("barOutlineLineStyle", barOutlineLineStyle);
		setContainedModel("weekendFillStyle", weekendFillStyle);
		setContainedModel("milestoneMarkerStyle", milestoneMarkerStyle);
		setContainedModel("normalJobFillStyle", normalJobFillStyle);
		setContainedModel("slackTimeFillStyle", slackTimeFillStyle);
		setContainedModel("criticalJobFillStyle", criticalJobFillStyle);
		setContainedModel("resourceFillStyle", resourceFillStyle);
		setContainedModel("baselineFillStyle", baselineFillStyle);
		setContainedModel("actualFillStyle", actualFillStyle);
		// The date axis model and the data element styles hand out the same weekend fill and
		// milestone marker styles as this model.
		dateAxisModel.setWeekendBandFillStyle(weekendFillStyle);
		// Gives the data element styles this same marker object, so a change made through either
		// side reaches the other.
		getDataElementStyles().setMilestoneMarkerStyle(milestoneMarkerStyle);
		// If someone installs a different marker style object on the data element styles, its
		// settings are copied into this model's own marker. The marker object itself is kept, so
		// the two stay in step.
		getDataElementStyles().addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				if ("milestoneMarkerStyle".equals(evt.getPropertyName())
						&& evt.getNewValue() != GanttChartModel.this.milestoneMarkerStyle)
					GanttChartModel.this.milestoneMarkerStyle.apply((MarkerStyle) evt.getNewValue());
			}
		});
	}
	
	/**
	 * Compares the flags and each contained model with Util.equal, then ends with the superclass
	 * comparison. Because instanceof is used, an instance of a subclass can compare equal here.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || !(o instanceof GanttChartModel)) return false;
		GanttChartModel ganttChartModel= (GanttChartModel) o;
		return orientation == ganttChartModel.orientation &&
		actualOverlaid == ganttChartModel.actualOverlaid &&
		dividerLocation == ganttChartModel.dividerLocation &&
		probeEnabled == ganttChartModel.probeEnabled &&
		showActual == ganttChartModel.showActual &&
		showGantt == ganttChartModel.showGantt &&
		showBaseline == ganttChartModel.showBaseline &&
		showResource == ganttChartModel.showResource &&
		showConnectingLines == ganttChartModel.showConnectingLines &&
		Util.equal(dateAxisModel, ganttChartModel.dateAxisModel) &&
		Util.equal(tableAxisModel, ganttChartModel.tableAxisModel) &&
		Util.equal(axisWallModel, ganttChartModel.axisWallModel) &&
		Util.equal(legendModel, ganttChartModel.legendModel) &&
		Util.equal(barOutlineLineStyle, ganttChartModel.barOutlineLineStyle) &&
		Util.equal(weekendFillStyle, ganttChartModel.weekendFillStyle) &&
		Util.equal(normalJobFillStyle, ganttChartModel.normalJobFillStyle) &&
		Util.equal(slackTimeFillStyle, ganttChartModel.slackTimeFillStyle) &&
		Util.equal(criticalJobFillStyle, ganttChartModel.criticalJobFillStyle) &&
		Util.equal(resourceFillStyle, ganttChartModel.resourceFillStyle) &&
		Util.equal(baselineFillStyle, ganttChartModel.baselineFillStyle) &&
		Util.equal(actualFillStyle, ganttChartModel.actualFillStyle) &&
		Util.equal(milestoneMarkerStyle, ganttChartModel.milestoneMarkerStyle) &&
		super.equals(o);
	}
	
	/**
	 * Every instance of the same class gets the same hash, so the value doesn't move when the
	 * mutable settings change. The cost is that all such models land in one hash bucket.
	 */
	public int hashCode() {
		return getClass().getName().hashCode();
	}
	
	/**
	 * Copies every setting from o, starting with the superclass state. Style and axis objects are
	 * updated in place through their own apply, not swapped, so other components that hold them
	 * see the new values. Change events are switched off during the copy. Afterwards one event
	 * fires with an empty name and this model as the new value. A null argument leaves everything
	 * as it was.
	 */
	public final void apply(GanttChartModel o) {
		if (o == null) return;
		disablePropertyChange();
		super.apply(o);
		orientation= o.orientation;
		actualOverlaid= o.actualOverlaid;
		dividerLocation= o.dividerLocation;
		probeEnabled= o.probeEnabled;
		showActual= o.showActual;
		showGantt= o.showGantt;
		showBaseline= o.showBaseline;
		showResource= o.showResource;
		showConnectingLines= o.showConnectingLines;
		// The time-now model is matched to the source: cleared when the source has none, otherwise
		// created if needed and then filled from the source's.
		if (o.timeNowModel == null)
			setTimeNowModel(null);
		else {
			if (timeNowModel == null)
				setTimeNowModel(new TimeNowModel());
			timeNowModel.apply(o.timeNowModel);
		}
		// These later fields are copied here too, so apply covers every setting in the class.
		slackTimeEnabled= o.slackTimeEnabled;
		custom1BarEnabled= o.custom1BarEnabled;
		custom2BarEnabled= o.custom2BarEnabled;
		customSchedule1Label= o.customSchedule1Label;
		customSchedule2Label= o.customSchedule2Label;
		viewStart= o.viewStart;
		annotationLabelTextStyle.apply(o.annotationLabelTextStyle);
		annotationSymbolSize= o.annotationSymbolSize;
		dateAxisModel.apply(o.dateAxisModel);
		axisWallModel.apply(o.axisWallModel);
		legendModel.apply(o.legendModel);
		barOutlineLineStyle.apply(o.barOutlineLineStyle);
		tableAxisModel.apply(o.tableAxisModel);
		weekendFillStyle.apply(o.weekendFillStyle);
		normalJobFillStyle.apply(o.normalJobFillStyle);
		slackTimeFillStyle.apply(o.slackTimeFillStyle);
		criticalJobFillStyle.apply(o.criticalJobFillStyle);
		resourceFillStyle.apply(o.resourceFillStyle);
		baselineFillStyle.apply(o.baselineFillStyle);
		actualFillStyle.apply(o.actualFillStyle);
		milestoneMarkerStyle.apply(o.milestoneMarkerStyle);
		enablePropertyChange();
		firePropertyChange("", null, this);
	}

	/**
	 * Rejects null, so the date axis getter never returns null. Only the field is replaced, and
	 * the old object goes out as the old value in the event.
	 */
	public final void setDateAxisModel(CompoundTimeAxisModel dateAxisModel)
			throws IllegalArgumentException {
		if (dateAxisModel == null)
			throw new IllegalArgumentException();
		CompoundTimeAxisModel oldDateAxisModel = this.dateAxisModel;
		this.dateAxisModel = dateAxisModel;
		firePropertyChange("dateAxisModel", oldDateAxisModel, dateAxisModel);
	}

	public final CompoundTimeAxisModel getDateAxisModel() {
		return dateAxisModel;
	}

	/**
	 * Each call returns a brand-new AxisModel that is not stored. Settings made on the result are
	 * not kept by this model.
	 */
	public final AxisModel getTaskAxisModel() {
		return new AxisModel();
	}

	public final void setTableAxisModel(TableAxisModel tableAxisModel)
			throws IllegalArgumentException {
		if (tableAxisModel == null)
			throw new IllegalArgumentException();
		TableAxisModel oldTableAxisModel = this.tableAxisModel;
		this.tableAxisModel = tableAxisModel;
		firePropertyChange("tableAxisModel", oldTableAxisModel, tableAxisModel);
	}

	public final TableAxisModel getTableAxisModel() {
		return tableAxisModel;
	}

	public final void setAxisWallModel(AxisWallModel axisWallModel)
			throws IllegalArgumentException {
		if (axisWallModel == null)
			throw new IllegalArgumentException();
		AxisWallModel oldAxisWallModel = this.axisWallModel;
		this.axisWallModel = axisWallModel;
		firePropertyChange("axisWallModel", oldAxisWallModel, axisWallModel);
	}

	public final AxisWallModel getAxisWallModel() {
		return axisWallModel;
	}

	/**
	 * Rejects null. The new object is stored only in this model's field; it is not passed to the
	 * data element styles.
	 */
	public final void setMilestoneMarkerStyle(MarkerStyle milestoneMarkerStyle)
			throws IllegalArgumentException {
		if (milestoneMarkerStyle == null)
			throw new IllegalArgumentException();
		MarkerStyle oldMilestoneMarkerStyle = this.milestoneMarkerStyle;
		this.milestoneMarkerStyle = milestoneMarkerStyle;
		firePropertyChange("milestoneMarkerStyle", oldMilestoneMarkerStyle,
				milestoneMarkerStyle);
	}

	public final MarkerStyle getMilestoneMarkerStyle() {
		return milestoneMarkerStyle;
	}

	/**
	 * Unlike the other style setters, this one has no null check.
	 */
	public final void setWeekendFillStyle(FillStyle weekendFillStyle) {
		FillStyle oldWeekendFillStyle = this.weekendFillStyle;
		this.weekendFillStyle = weekendFillStyle;
		firePropertyChange("weekendFillStyle", oldWeekendFillStyle,
				weekendFillStyle);
	}

	public final FillStyle getWeekendFillStyle() {
		return this.weekendFillStyle;
	}

	public final void setLegendModel(LegendModel legendModel)
			throws IllegalArgumentException {
		if (legendModel == null)
			throw new IllegalArgumentException();
		LegendModel oldLegendModel = this.legendModel;
		this.legendModel = legendModel;
		firePropertyChange("legendModel", oldLegendModel, legendModel);
	}

	public final LegendModel getLegendModel() {
		return legendModel;
	}

	public final void setActualOverlaid(boolean actualOverlaid) {
		boolean oldActualOverlaid = this.actualOverlaid;
		this.actualOverlaid = actualOverlaid;
		firePropertyChange("actualOverlaid", oldActualOverlaid, actualOverlaid);
	}

	public final boolean isActualOverlaid() {
		return this.actualOverlaid;
	}

	/**
	 * Fires under the capitalised name "ActualEnabled", not the field name. Listeners must use
	 * exactly that string, and the same holds for the Gantt, Baseline, Resource and
	 * ConnectingLines switches below.
	 */
	public final void setActualEnabled(boolean showActual) {
		boolean oldShowActual = this.showActual;
		this.showActual = showActual;
		firePropertyChange("ActualEnabled", oldShowActual, showActual);
	}

	public final boolean isActualEnabled() {
		return this.showActual;
	}

	public final void setGanttEnabled(boolean showGantt) {
		boolean oldShowGantt = this.showGantt;
		this.showGantt = showGantt;
		firePropertyChange("GanttEnabled", oldShowGantt, showGantt);
	}

	public final boolean isGanttEnabled() {
		return this.showGantt;
	}

	public final void setBaselineEnabled(boolean showBaseline) {
		boolean oldShowBaseline = this.showBaseline;
		this.showBaseline = showBaseline;
		firePropertyChange("BaselineEnabled", oldShowBaseline, showBaseline);
	}

	public final boolean isBaselineEnabled() {
		return this.showBaseline;
	}

	public final void setResourceEnabled(boolean showResource) {
		boolean oldShowResource = this.showResource;
		this.showResource = showResource;
		firePropertyChange("ResourceEnabled", oldShowResource, showResource);
	}

	public final boolean isResourceEnabled() {
		return this.showResource;
	}

	public final void setConnectingLinesEnabled(boolean showConnectingLines) {
		boolean oldShowConnectingLines = this.showConnectingLines;
		this.showConnectingLines = showConnectingLines;
		firePropertyChange("ConnectingLinesEnabled", oldShowConnectingLines,
				showConnectingLines);
	}

	public final boolean isConnectingLinesEnabled() {
		return this.showConnectingLines;
	}

	/**
	 * Unregisters the old contained model before the field changes, then registers the new one
	 * only when it is non-null. Passing null therefore removes the time-now entry completely.
	 */
	public final void setTimeNowModel(TimeNowModel timeNowModel) {
		TimeNowModel oldTimeNowModel = this.timeNowModel;
		if (this.timeNowModel != null)
			setContainedModel("timeNowModel", null);
		this.timeNowModel = timeNowModel;
		if (this.timeNowModel != null)
			setContainedModel("timeNowModel", this.timeNowModel);
		firePropertyChange("timeNowModel", oldTimeNowModel, timeNowModel);
	}

	public final TimeNowModel getTimeNowModel() {
		return this.timeNowModel;
	}

	// informats value according to value format and current system date/time
	public final double getInformatValue(String value, String format)
			throws IllegalStateException {
		if (value == null)
			throw new IllegalStateException();
		Object informatObj = null;
		double informatVal = 0.0;
		// The current time is captured once, before parsing, and is only used by the fallback
		// branches.
		Date javaDate = new Date();
		DateInformatParser attr = new DateInformatParser(format);
		String dtType = attr.getTextPart();
		if (dtType.equalsIgnoreCase("DATETIME")) {
			try {
				informatVal = (new SASDateTimeInformat()).informat(value);
			} catch (ParseException e) {
				informatVal = SASDateTimeFormat
						.javaDateToSASDateTime(javaDate.getTime());
			}
		} else if (dtType.equalsIgnoreCase("TIME")) {
			try {
				informatVal = (new SASTimeInformat()).informat(value);
			} catch (ParseException e) {
				informatVal = SASDateTimeFormat
						.javaDateToSASTime(javaDate.getTime());
			}
		} else if (dtType.equalsIgnoreCase("DATE")) {
			try {
				informatVal = (new SASDateInformat()).informat(value);
			} catch (ParseException e) {
				informatVal = SASDateTimeFormat
						.javaDateToSASDate(javaDate.getTime());
			}
		} else {
			String msg = com.ralnoro.graphics.components.RB
					.getStringResource("inFormatNotSupported.fmt.txt");
			msg = Message.format(msg, format.trim());
			throw new IllegalStateException(msg);
		}
		return informatVal;
	}
	
	/**
	 * Scales the colour's existing alpha by (1 - transparency). For LIGHT_GRAY, whose alpha is
	 * 255, with 0.8: 1.0 - 0.8 is slightly below 0.2 in double arithmetic, so 255 × that is just
	 * under 51 and the int cast gives 50. A transparency of 0 keeps the alpha, and 1 gives 0.
	 */
	private Color newColor(Color c, double transparency) {
		int currentAlpha= c.getAlpha();
		int alpha= (int)((currentAlpha/255.0)*(1.0-transparency)*255.0);
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	// Later names of the bar switches: the same properties as the ones above.

	public final void setActualBarOverlaid(boolean overlaid) {
		setActualOverlaid(overlaid);
	}

	public final boolean isActualBarOverlaid() {
		return isActualOverlaid();
	}

	public final void setActualBarEnabled(boolean enabled) {
		setActualEnabled(enabled);
	}

	public final boolean isActualBarEnabled() {
		return isActualEnabled();
	}

	public final void setGanttBarEnabled(boolean enabled) {
		setGanttEnabled(enabled);
	}

	public final boolean isGanttBarEnabled() {
		return isGanttEnabled();
	}

	public final void setBaselineBarEnabled(boolean enabled) {
		setBaselineEnabled(enabled);
	}

	public final boolean isBaselineBarEnabled() {
		return isBaselineEnabled();
	}

	public final void setResourceBarEnabled(boolean enabled) {
		setResourceEnabled(enabled);
	}

	public final boolean isResourceBarEnabled() {
		return isResourceEnabled();
	}

	/**
	 * Sets the time-now line: the reference line of the time-now model (created when there is
	 * none).
	 */
	public final void setTimeNowReferenceLineModel(ReferenceLineModel model) {
		if (getTimeNowModel() == null)
			setTimeNowModel(new TimeNowModel(model));
		else
			getTimeNowModel().setReferenceLineModel(model);
	}

	/**
	 * Returns null both when there is no time-now model and when the model has no line.
	 */
	public final ReferenceLineModel getTimeNowReferenceLineModel() {
		return (getTimeNowModel() == null) ? null : getTimeNowModel().getReferenceLineModel();
	}

	/**
	 * Shows or hides the time-now line. Shown without a line of its own, it is a line at the
	 * current time (position NaN).
	 */
	public final void setTimeNowEnabled(boolean enabled) {
		ReferenceLineModel line = getTimeNowReferenceLineModel();
		if (line == null) {
			if (!enabled)
				return;
			line = new ReferenceLineModel(Double.NaN);
			setTimeNowReferenceLineModel(line);
		}
		line.setVisible(enabled);
	}

	/**
	 * False when there is no time-now model or line, so it matches the case where
	 * setTimeNowEnabled(false) returned early.
	 */
	public final boolean isTimeNowEnabled() {
		ReferenceLineModel line = getTimeNowReferenceLineModel();
		return line != null && line.isVisible();
	}

	/**
	 * This and the fields below are declared in the middle of the class, but as instance field
	 * initialisers they are still set before the constructor body runs.
	 */
	private boolean slackTimeEnabled = true;

	/**
	 * Whether slack time is drawn after the tasks.
	 */
	public final void setSlackTimeEnabled(boolean slackTimeEnabled)
	{
		boolean old = this.slackTimeEnabled;
		this.slackTimeEnabled = slackTimeEnabled;
		firePropertyChange("slackTimeEnabled", old, slackTimeEnabled);
	}

	public final boolean isSlackTimeEnabled()
	{
		return slackTimeEnabled;
	}

	private boolean custom1BarEnabled = true;

	/**
	 * Whether the bars of the first custom schedule are drawn.
	 */
	public final void setCustom1BarEnabled(boolean custom1BarEnabled)
	{
		boolean old = this.custom1BarEnabled;
		this.custom1BarEnabled = custom1BarEnabled;
		firePropertyChange("custom1BarEnabled", old, custom1BarEnabled);
	}

	/**
	 * Named isCustomBar1Enabled, while the setter is setCustom1BarEnabled; callers must use both
	 * names exactly as written.
	 */
	public final boolean isCustomBar1Enabled()
	{
		return custom1BarEnabled;
	}

	private boolean custom2BarEnabled = true;

	/**
	 * Whether the bars of the second custom schedule are drawn.
	 */
	public final void setCustom2BarEnabled(boolean custom2BarEnabled)
	{
		boolean old = this.custom2BarEnabled;
		this.custom2BarEnabled = custom2BarEnabled;
		firePropertyChange("custom2BarEnabled", old, custom2BarEnabled);
	}

	public final boolean isCustomBar2Enabled()
	{
		return custom2BarEnabled;
	}

	/**
	 * The default label is read from the package's resource bundle each time a model is built.
	 * apply and the setter can replace it with any string.
	 */
	private String customSchedule1Label = com.ralnoro.graphics.components.ganttchart.RB.getStringResource("GanttChart.", "customSchedule1.txt");

	/**
	 * The legend label of the first custom schedule.
	 */
	public final void setCustomSchedule1Label(String customSchedule1Label)
	{
		String old = this.customSchedule1Label;
		this.customSchedule1Label = customSchedule1Label;
		firePropertyChange("customSchedule1Label", old, customSchedule1Label);
	}

	public final String getCustomSchedule1Label()
	{
		return customSchedule1Label;
	}

	private String customSchedule2Label = com.ralnoro.graphics.components.ganttchart.RB.getStringResource("GanttChart.", "customSchedule2.txt");

	/**
	 * The legend label of the second custom schedule.
	 */
	public final void setCustomSchedule2Label(String customSchedule2Label)
	{
		String old = this.customSchedule2Label;
		this.customSchedule2Label = customSchedule2Label;
		firePropertyChange("customSchedule2Label", old, customSchedule2Label);
	}

	public final String getCustomSchedule2Label()
	{
		return customSchedule2Label;
	}

	/**
	 * NaN is the default, and apply copies NaN through like any other value.
	 */
	private double viewStart = Double.NaN;

	/**
	 * The date (or datetime) the visible part of the date axis starts at; NaN for the start of the data.
	 */
	public final void setViewStart(double viewStart)
	{
		double old = this.viewStart;
		this.viewStart = viewStart;
		firePropertyChange("viewStart", old, viewStart);
	}

	public final double getViewStart()
	{
		return viewStart;
	}

	/**
	 * apply copies o's text style into this object instead of replacing it. The setter, by
	 * contrast, replaces the object.
	 */
	private com.ralnoro.graphics.components.TextStyle annotationLabelTextStyle = new com.ralnoro.graphics.components.TextStyle();

	/**
	 * The text style of annotation labels.
	 */
	public final void setAnnotationLabelTextStyle(com.ralnoro.graphics.components.TextStyle annotationLabelTextStyle)
	{
		com.ralnoro.graphics.components.TextStyle old = this.annotationLabelTextStyle;
		this.annotationLabelTextStyle = annotationLabelTextStyle;
		firePropertyChange("annotationLabelTextStyle", old, annotationLabelTextStyle);
	}

	public final com.ralnoro.graphics.components.TextStyle getAnnotationLabelTextStyle()
	{
		return annotationLabelTextStyle;
	}

	/**
	 * Defaults to 8 pixels; apply shares the source's BaseLength object rather than copying it.
	 */
	private BaseLength annotationSymbolSize = new BaseLength(8.0, "px");

	/**
	 * The size of annotation symbols.
	 */
	public final void setAnnotationSymbolSize(BaseLength annotationSymbolSize)
	{
		BaseLength old = this.annotationSymbolSize;
		this.annotationSymbolSize = annotationSymbolSize;
		firePropertyChange("annotationSymbolSize", old, annotationSymbolSize);
	}

	public final BaseLength getAnnotationSymbolSize()
	{
		return annotationSymbolSize;
	}
}
