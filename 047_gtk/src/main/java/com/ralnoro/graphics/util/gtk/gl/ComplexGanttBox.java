/*
 * Draws one Gantt chart row group as a composite of up to five child GanttBox elements: a
 * highlight box, a schedule bar, and optional actual, resource and baseline bars stacked inside
 * one row thickness. The constructor wires the children's properties to this object's properties.
 * init adds only the children whose start values are connected and counts them. processTaskPoints
 * then builds a task-to-geometry map and the marker and annotation tables. render splits the
 * thickness among the stacked bars for each value. reset uses the map, the markers and the view
 * bounds last stored by isClipped to draw arrowed connector lines from each task to its
 * successors, then draws the markers.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.SelectEntry;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Composite whose children are GanttBox instances; the BOX_STYLE and ARROW_SHAPE constants name
 * the integer codes that render reads from boxStyle and that reset reads from shape.
 */
public class ComplexGanttBox extends Composite {
    public static final int BOX_STYLE_HALF_BOX = 0;
    public static final int BOX_STYLE_MILESTONE = 1;
    public static final int BOX_STYLE_SUMMARY = 2;
    public static final int BOX_STYLE_SUMMARY_ALL = 3;
    public static final int BOX_STYLE_FULL_BOX = 4;
    public static final int BOX_STYLE_FULL_MILESTONE = 5;
    public static final int ARROW_SHAPE_OPEN = 0;
    public static final int ARROW_SHAPE_CLOSED = 1;
    public static final int ARROW_SHAPE_FILLED = 2;
    public static final int ARROW_SHAPE_BARBED = 3;
    /**
     * Arrowhead style read by reset; it starts at 2, which matches ARROW_SHAPE_FILLED, and values
     * outside 0 to 3 draw no head.
     */
    public int shape;
    public final NumericProperty earlyStart;
    public final NumericProperty earlyFinish;
    public final NumericProperty lateStart;
    public final NumericProperty lateFinish;
    public final NumericProperty actualStart;
    public final NumericProperty actualFinish;
    public final NumericProperty resourceStart;
    public final NumericProperty resourceFinish;
    public final NumericProperty baselineStart;
    public final NumericProperty baselineFinish;
    public final NumericProperty duration;
    public final NumericProperty target;
    public final StringProperty color;
    public final NumericProperty drawBar;
    public final ColorProperty normalColor;
    public final ColorProperty slackColor;
    public final ColorProperty actualColor;
    public final ColorProperty resourceColor;
    public final ColorProperty baselineColor;
    public final ColorProperty criticalColor;
    public final ColorProperty milestoneColor;
    public final IntegerProperty milestoneSymbol;
    public final NumericProperty milestoneSize;
    public final BooleanProperty milestoneVisible;
    public final ColorProperty targetColor;
    public final IntegerProperty targetSymbol;
    public final NumericProperty targetSize;
    public final BooleanProperty targetVisible;
    public final ColorProperty outlineColor;
    public final IntegerProperty normalFillStyle;
    public final IntegerProperty slackFillStyle;
    public final IntegerProperty actualFillStyle;
    public final IntegerProperty resourceFillStyle;
    public final IntegerProperty baselineFillStyle;
    public final IntegerProperty criticalFillStyle;
    public final StringProperty markerTask;
    public final StringProperty markerLocation;
    public final NumericProperty markerPosition;
    public final IntegerProperty markerSymbol;
    public final StringProperty markerSymbolColor;
    public final StringProperty markerText;
    public final StringProperty markerTextColor;
    /**
     * One entry per marker value, built by processTaskPoints through _setupMarkers and drawn in
     * reset; null when neither markerPosition nor markerLocation is connected.
     */
    ComplexGanttBox.MarkerInfo[] markerInfo;
    public final StringProperty annoTask;
    public final StringProperty annoLocation;
    public final NumericProperty annoPosition;
    public final IntegerProperty annoSymbol;
    public final StringProperty annoSymbolColor;
    public final StringProperty annoText;
    public final StringProperty annoTextColor;
    private Font annoFont;
    private Color annoFontColor;
    /**
     * Annotation counterpart of markerInfo, sized by the annotation pipes' own value count, which
     * is read inside a pushValueCount/popValueCount pair.
     */
    ComplexGanttBox.MarkerInfo[] annoInfo;
    public final IntegerProperty boxConnectionStyle;
    public final IntegerProperty boxStyle;
    public final NumericProperty orientation;
    public final NumericProperty boxThickness;
    public final NumericProperty boxSizeAdjustment;
    public final BooleanProperty actualOverlaid;
    public final BooleanProperty contained;
    public final BooleanProperty fangWidthAdjust;
    public final StringProperty task;
    /**
     * StringPipes that give, for each value index, the name of a successor task; reset draws one
     * connector per pipe per value whose task and successor both resolve in taskPoints.
     */
    private ArrayList successorPipes;
    /**
     * Maps a trimmed task name to its BoxPoints; processTaskPoints clears and refills it, and
     * reset and the marker methods only read it.
     */
    private HashMap taskPoints;
    public final IntegerProperty yStart;
    public final IntegerProperty yEnd;
    public final IntegerProperty xEnd;
    protected GanttBox highlightBox;
    protected GanttBox ganttBox;
    protected GanttBox actualBox;
    protected GanttBox resourceBox;
    protected GanttBox baselineBox;
    /**
     * These four hold 0 or 1, set by init according to whether that child bar was added; render
     * uses them to divide the row thickness.
     */
    protected int ganttSize;
    protected int actualSize;
    protected int resourceSize;
    protected int baselineSize;
    protected int totalBoxSize;
    private int valueCount;
    /**
     * View bounds copied from yStart and yEnd by the last isClipped call; reset compares connector
     * end points against them.
     */
    private int viewStart;
    private int viewEnd;
    /**
     * Thickness given to the schedule bar by the last render call; _drawMarkers derives the marker
     * size from it.
     */
    private double ganttSpace;
    static ArrayList linePoints = null;
    public final BooleanProperty highlightOn;
    public final ColorProperty highlightFillColor;
    public final ColorProperty highlightEdgeColor;
    boolean ok;

    /**
     * Every property is created with this composite as its owner; the marker and annotation
     * properties are created with false and are initialised separately by initMarkerPipes and
     * initAnnoPipes instead of with the rest.
     */
    public ComplexGanttBox() {
        this.shape = 2;
        this.earlyStart = new NumericProperty(this, true);
        this.earlyFinish = new NumericProperty(this, true);
        this.lateStart = new NumericProperty(this, true);
        this.lateFinish = new NumericProperty(this, true);
        this.actualStart = new NumericProperty(this, true);
        this.actualFinish = new NumericProperty(this, true);
        this.resourceStart = new NumericProperty(this, true);
        this.resourceFinish = new NumericProperty(this, true);
        this.baselineStart = new NumericProperty(this, true);
        this.baselineFinish = new NumericProperty(this, true);
        this.duration = new NumericProperty(this, true);
        this.target = new NumericProperty(this, true);
        this.color = new StringProperty(this, true);
        this.drawBar = new NumericProperty(this, true);
        this.normalColor = new ColorProperty(this, true);
        this.slackColor = new ColorProperty(this, true);
        this.actualColor = new ColorProperty(this, true);
        this.resourceColor = new ColorProperty(this, true);
        this.baselineColor = new ColorProperty(this, true);
        this.criticalColor = new ColorProperty(this, true);
        this.milestoneColor = new ColorProperty(this, true);
        this.milestoneSymbol = new IntegerProperty(this, true);
        this.milestoneSize = new NumericProperty(this, true);
        this.milestoneVisible = new BooleanProperty(this, true);
        this.targetColor = new ColorProperty(this, true);
        this.targetSymbol = new IntegerProperty(this, true);
        this.targetSize = new NumericProperty(this, true);
        this.targetVisible = new BooleanProperty(this, true);
        this.outlineColor = new ColorProperty(this, true);
        this.normalFillStyle = new IntegerProperty(this, true);
        this.slackFillStyle = new IntegerProperty(this, true);
        this.actualFillStyle = new IntegerProperty(this, true);
        this.resourceFillStyle = new IntegerProperty(this, true);
        this.baselineFillStyle = new IntegerProperty(this, true);
        this.criticalFillStyle = new IntegerProperty(this, true);
        this.markerTask = new StringProperty(this, false);
        this.markerLocation = new StringProperty(this, false);
        this.markerPosition = new NumericProperty(this, false);
        this.markerSymbol = new IntegerProperty(this, false);
        this.markerSymbolColor = new StringProperty(this, false);
        this.markerText = new StringProperty(this, false);
        this.markerTextColor = new StringProperty(this, false);
        this.markerInfo = null;
        this.annoTask = new StringProperty(this, false);
        this.annoLocation = new StringProperty(this, false);
        this.annoPosition = new NumericProperty(this, false);
        this.annoSymbol = new IntegerProperty(this, false);
        this.annoSymbolColor = new StringProperty(this, false);
        this.annoText = new StringProperty(this, false);
        this.annoTextColor = new StringProperty(this, false);
        this.annoFont = new Font("Helvetica", 0, 12);
        this.annoFontColor = Color.BLACK;
        this.annoInfo = null;
        this.boxConnectionStyle = new IntegerProperty(this, true);
        this.boxStyle = new IntegerProperty(this, true);
        this.orientation = new NumericProperty(this, true);
        this.boxThickness = new NumericProperty(this, true);
        this.boxSizeAdjustment = new NumericProperty(this, true);
        this.actualOverlaid = new BooleanProperty(this, true);
        this.contained = new BooleanProperty(this, true);
        this.fangWidthAdjust = new BooleanProperty(this, true);
        this.task = new StringProperty(this, true);
        this.successorPipes = new ArrayList();
        this.taskPoints = new HashMap();
        this.yStart = new IntegerProperty(this, true);
        this.yEnd = new IntegerProperty(this, true);
        this.xEnd = new IntegerProperty(this, true);
        this.highlightBox = new GanttBox();
        this.ganttBox = new GanttBox();
        this.actualBox = new GanttBox();
        this.resourceBox = new GanttBox();
        this.baselineBox = new GanttBox();
        this.ganttSize = 0;
        this.actualSize = 0;
        this.resourceSize = 0;
        this.baselineSize = 0;
        this.totalBoxSize = 0;
        this.valueCount = 0;
        this.ganttSpace = 0.0D;
        this.highlightOn = new BooleanProperty(this, true);
        this.highlightFillColor = new ColorProperty(this, true);
        this.highlightEdgeColor = new ColorProperty(this, true);
        this.ok = true;
        this.boxStyle.setValue(0);
        this.boxConnectionStyle.setValue(0);
        this.orientation.setValue(0.0D);
        this.actualOverlaid.setValue(false);
        this.boxThickness.setValue(1.0D);
        this.boxSizeAdjustment.setValue(0.25D);
        // The duration starts at -99.0 and is passed on to the schedule bar through the connection
        // made below.
        this.duration.setValue(-99.0D);
        this.target.setValue(0.0D);
        this.drawBar.setValue(1.0D);
        this.normalColor.setValue(new Color(175, 193, 122));
        this.slackColor.setValue(new Color(242, 229, 157));
        this.actualColor.setValue(new Color(156, 167, 199));
        this.resourceColor.setValue(new Color(171, 145, 169));
        this.baselineColor.setValue(new Color(195, 210, 213));
        this.criticalColor.setValue(new Color(218, 123, 123));
        this.highlightFillColor.setValue(new Color(234, 234, 234));
        this.highlightEdgeColor.setValue(Color.BLACK);
        this.highlightOn.setValue(false);
        this.outlineColor.setValue(new Color(128, 128, 128));
        this.milestoneColor.setValue(new Color(196, 232, 183));
        this.milestoneSymbol.setValue(108);
        this.milestoneSize.setValue(0.0D);
        this.milestoneVisible.setValue(true);
        this.targetColor.setValue(new Color(252, 183, 53));
        this.targetSymbol.setValue(112);
        this.targetSize.setValue(0.0D);
        this.targetVisible.setValue(true);
        this.normalFillStyle.setValue(2);
        this.slackFillStyle.setValue(2);
        this.actualFillStyle.setValue(2);
        this.resourceFillStyle.setValue(2);
        this.baselineFillStyle.setValue(2);
        this.criticalFillStyle.setValue(2);
        // The highlight box is fixed at style 3 and cannot be selected; it shares orientation,
        // highlight settings, size adjustment, task and xEnd with this composite.
        this.highlightBox.boxStyle.setValue(3);
        this.highlightBox.orientation.connectFrom(this.orientation);
        this.highlightBox.highlightOn.connectFrom(this.highlightOn);
        this.highlightBox.highlightFillColor.connectFrom(this.highlightFillColor);
        this.highlightBox.boxSizeAdjustment.connectFrom(this.boxSizeAdjustment);
        this.highlightBox.task.connectFrom(this.task);
        this.highlightBox.xEnd.connectFrom(this.xEnd);
        this.highlightBox.selectEnabled.setValue(false);
        // The schedule bar receives every schedule value (early and late start and finish,
        // duration, target) plus the normal, slack and critical colours and fill styles.
        this.ganttBox.boxStyle.setValue(0);
        this.ganttBox.boxConnectionStyle.connectFrom(this.boxConnectionStyle);
        this.ganttBox.orientation.connectFrom(this.orientation);
        this.ganttBox.earlyStart.connectFrom(this.earlyStart);
        this.ganttBox.earlyFinish.connectFrom(this.earlyFinish);
        this.ganttBox.lateStart.connectFrom(this.lateStart);
        this.ganttBox.lateFinish.connectFrom(this.lateFinish);
        this.ganttBox.duration.connectFrom(this.duration);
        this.ganttBox.drawBar.connectFrom(this.drawBar);
        this.ganttBox.target.connectFrom(this.target);
        this.ganttBox.normalColor.connectFrom(this.normalColor);
        this.ganttBox.slackColor.connectFrom(this.slackColor);
        this.ganttBox.criticalColor.connectFrom(this.criticalColor);
        this.ganttBox.normalFillStyle.connectFrom(this.normalFillStyle);
        this.ganttBox.slackFillStyle.connectFrom(this.slackFillStyle);
        this.ganttBox.criticalFillStyle.connectFrom(this.criticalFillStyle);
        this.ganttBox.outlineColor.connectFrom(this.outlineColor);
        this.ganttBox.fangWidthAdjust.connectFrom(this.fangWidthAdjust);
        this.ganttBox.milestoneColor.connectFrom(this.milestoneColor);
        this.ganttBox.milestoneSymbol.connectFrom(this.milestoneSymbol);
        this.ganttBox.milestoneSize.connectFrom(this.milestoneSize);
        this.ganttBox.milestoneVisible.connectFrom(this.milestoneVisible);
        this.ganttBox.targetColor.connectFrom(this.targetColor);
        this.ganttBox.targetSymbol.connectFrom(this.targetSymbol);
        this.ganttBox.targetSize.connectFrom(this.targetSize);
        this.ganttBox.targetVisible.connectFrom(this.targetVisible);
        this.ganttBox.color.connectFrom(this.color);
        this.actualBox.boxStyle.setValue(0);
        this.actualBox.orientation.connectFrom(this.orientation);
        // Actual, resource and baseline bars feed the same start and finish into both the early
        // and late slots, and their own colour and fill style go into the critical slots, so each
        // one shows one span in one colour.
        this.actualBox.earlyStart.connectFrom(this.actualStart);
        this.actualBox.earlyFinish.connectFrom(this.actualFinish);
        this.actualBox.lateStart.connectFrom(this.actualStart);
        this.actualBox.lateFinish.connectFrom(this.actualFinish);
        this.actualBox.criticalColor.connectFrom(this.actualColor);
        this.actualBox.criticalFillStyle.connectFrom(this.actualFillStyle);
        this.actualBox.outlineColor.connectFrom(this.outlineColor);
        this.actualBox.fangWidthAdjust.connectFrom(this.fangWidthAdjust);
        this.actualBox.milestoneColor.connectFrom(this.milestoneColor);
        this.actualBox.milestoneSymbol.connectFrom(this.milestoneSymbol);
        this.actualBox.milestoneSize.connectFrom(this.milestoneSize);
        this.actualBox.milestoneVisible.connectFrom(this.milestoneVisible);
        this.actualBox.targetSize.connectFrom(this.targetSize);
        this.actualBox.targetVisible.connectFrom(this.targetVisible);
        this.actualBox.drawBar.connectFrom(this.drawBar);
        this.resourceBox.boxStyle.setValue(0);
        this.resourceBox.orientation.connectFrom(this.orientation);
        this.resourceBox.earlyStart.connectFrom(this.resourceStart);
        this.resourceBox.earlyFinish.connectFrom(this.resourceFinish);
        this.resourceBox.lateStart.connectFrom(this.resourceStart);
        this.resourceBox.lateFinish.connectFrom(this.resourceFinish);
        this.resourceBox.criticalColor.connectFrom(this.resourceColor);
        this.resourceBox.criticalFillStyle.connectFrom(this.resourceFillStyle);
        this.resourceBox.outlineColor.connectFrom(this.outlineColor);
        this.resourceBox.fangWidthAdjust.connectFrom(this.fangWidthAdjust);
        this.resourceBox.milestoneColor.connectFrom(this.milestoneColor);
        this.resourceBox.milestoneSymbol.connectFrom(this.milestoneSymbol);
        this.resourceBox.milestoneSize.connectFrom(this.milestoneSize);
        this.resourceBox.milestoneVisible.connectFrom(this.milestoneVisible);
        this.resourceBox.targetSize.connectFrom(this.targetSize);
        this.resourceBox.targetVisible.connectFrom(this.targetVisible);
        this.resourceBox.drawBar.connectFrom(this.drawBar);
        this.baselineBox.boxStyle.setValue(0);
        this.baselineBox.orientation.connectFrom(this.orientation);
        this.baselineBox.earlyStart.connectFrom(this.baselineStart);
        this.baselineBox.earlyFinish.connectFrom(this.baselineFinish);
        this.baselineBox.lateStart.connectFrom(this.baselineStart);
        this.baselineBox.lateFinish.connectFrom(this.baselineFinish);
        this.baselineBox.criticalColor.connectFrom(this.baselineColor);
        this.baselineBox.criticalFillStyle.connectFrom(this.baselineFillStyle);
        this.baselineBox.outlineColor.connectFrom(this.outlineColor);
        this.baselineBox.fangWidthAdjust.connectFrom(this.fangWidthAdjust);
        this.baselineBox.milestoneColor.connectFrom(this.milestoneColor);
        this.baselineBox.milestoneSymbol.connectFrom(this.milestoneSymbol);
        this.baselineBox.milestoneSize.connectFrom(this.milestoneSize);
        this.baselineBox.milestoneVisible.connectFrom(this.milestoneVisible);
        this.baselineBox.targetSize.connectFrom(this.targetSize);
        this.baselineBox.targetVisible.connectFrom(this.targetVisible);
        this.baselineBox.drawBar.connectFrom(this.drawBar);
    }

    /**
     * Hands the same user data to the composite and all five children, so a selection on any child
     * carries this object's data.
     */
    public void setUserData(Object userData) {
        super.setUserData(userData);
        this.highlightBox.setUserData(userData);
        this.ganttBox.setUserData(userData);
        this.actualBox.setUserData(userData);
        this.resourceBox.setUserData(userData);
        this.baselineBox.setUserData(userData);
    }

    /**
     * A null font is ignored, so the current annotation font stays in place.
     */
    public void setAnnoFont(Font newAnnoFont) {
        if (newAnnoFont != null) {
            this.annoFont = newAnnoFont;
        }

    }

    /**
     * A null colour is ignored; the stored colour is the default text colour passed to
     * _setupMarkers for both tables.
     */
    public void setAnnoFontColor(Color newAnnoFontColor) {
        if (newAnnoFontColor != null) {
            this.annoFontColor = newAnnoFontColor;
        }

    }

    /**
     * Pipes are kept in insertion order; the same pipe added twice draws its connectors twice.
     */
    public void addSuccessorPipe(StringPipe taskSuccessor) {
        this.successorPipes.add(taskSuccessor);
    }

    public void removeAllSuccessorPipes() {
        // Removing the list from itself empties it.
        this.successorPipes.removeAll(this.successorPipes);
    }

    /**
     * Rebuilds the child list from nothing on every call, so a bar whose start was disconnected
     * since the previous init drops out. Children are added in the order highlight, schedule,
     * actual, resource, baseline, before super.init runs, so the composite initialises them too.
     */
    public void init(AInitAction initAction) {
        this.removeAllElements();
        // The highlight box, like the schedule bar, appears only when earlyStart is connected;
        // without late values it uses the early span for both late slots.
        if (this.earlyStart.isConnected()) {
            if (!this.lateStart.isConnected()) {
                this.highlightBox.lateStart.connectFrom(this.earlyStart);
                this.highlightBox.lateFinish.connectFrom(this.earlyFinish);
            } else {
                this.highlightBox.lateStart.connectFrom(this.lateStart);
                this.highlightBox.lateFinish.connectFrom(this.lateFinish);
            }

            // Duration, target and drawBar are connected here only when they have a source, on top
            // of the constructor wiring.
            if (this.duration.isConnected()) {
                this.highlightBox.duration.connectFrom(this.duration);
            }

            if (this.target.isConnected()) {
                this.highlightBox.target.connectFrom(this.target);
            }

            if (this.drawBar.isConnected()) {
                this.highlightBox.drawBar.connectFrom(this.drawBar);
            }

            this.addElement(this.highlightBox);
        }

        this.ganttSize = 0;
        if (this.earlyStart.isConnected()) {
            if (!this.lateStart.isConnected()) {
                this.ganttBox.lateStart.connectFrom(this.earlyStart);
                this.ganttBox.lateFinish.connectFrom(this.earlyFinish);
            } else {
                this.ganttBox.lateStart.connectFrom(this.lateStart);
                this.ganttBox.lateFinish.connectFrom(this.lateFinish);
            }

            if (this.duration.isConnected()) {
                this.ganttBox.duration.connectFrom(this.duration);
            }

            if (this.target.isConnected()) {
                this.ganttBox.target.connectFrom(this.target);
            }

            if (this.drawBar.isConnected()) {
                this.ganttBox.drawBar.connectFrom(this.drawBar);
            }

            this.ganttSize = 1;
            this.addElement(this.ganttBox);
        }

        this.actualSize = 0;
        if (this.actualStart.isConnected()) {
            if (this.duration.isConnected()) {
                this.actualBox.duration.connectFrom(this.duration);
            }

            if (this.drawBar.isConnected()) {
                this.actualBox.drawBar.connectFrom(this.drawBar);
            }

            this.actualSize = 1;
            this.addElement(this.actualBox);
        }

        this.resourceSize = 0;
        if (this.resourceStart.isConnected()) {
            if (this.duration.isConnected()) {
                this.resourceBox.duration.connectFrom(this.duration);
            }

            if (this.drawBar.isConnected()) {
                this.resourceBox.drawBar.connectFrom(this.drawBar);
            }

            this.resourceSize = 1;
            this.addElement(this.resourceBox);
        }

        this.baselineSize = 0;
        if (this.baselineStart.isConnected()) {
            if (this.duration.isConnected()) {
                this.baselineBox.duration.connectFrom(this.duration);
            }

            if (this.drawBar.isConnected()) {
                this.baselineBox.drawBar.connectFrom(this.drawBar);
            }

            this.baselineSize = 1;
            this.addElement(this.baselineBox);
        }

        // For example, with schedule and actual bars connected and the others not, totalBoxSize is
        // 2.
        this.totalBoxSize = this.ganttSize + this.actualSize + this.resourceSize + this.baselineSize;
        super.init(initAction);

        // Successor pipes are not children of the composite, so each is initialised here with the
        // same action.
        for(int pipe = 0; pipe < this.successorPipes.size(); ++pipe) {
            ((StringPipe)this.successorPipes.get(pipe)).init(initAction);
        }

        // Read after super.init so it reflects the value count the children set up; reset loops
        // over this many values and resetNetwork does nothing while it is 0.
        this.valueCount = initAction.getValueCount();
    }

    /**
     * Builds the task map used for connectors and markers from the current translateY values, then
     * builds the marker and annotation tables. It reads values directly, so it has to run after
     * the properties have data, and reset shows whatever this call left behind.
     */
    public void processTaskPoints() {
        double boxThickness = 1.0D;

        try {
            // A missing thickness leaves the default of 1.0.
            boxThickness = this.boxThickness.getValue(0);
        } catch (MissingValueException e) {
        }

        AInitAction initAction = new AInitAction();
        // A fresh init action on translateY gives the number of rows to scan, independent of the
        // value count stored by init.
        this.transform.translateY.init(initAction);
        int valueNum = initAction.getValueCount();
        this.taskPoints.clear();

        for(int valueIndex = 0; valueIndex < valueNum; ++valueIndex) {
            try {
                // A missing task name throws to the outer catch and skips the whole row.
                String task = this.task.getValue(valueIndex).trim();
                double x_beg = Double.NaN;
                double x_end = Double.NaN;
                double es = Double.NaN;
                double lf = Double.NaN;
                double test_lbox = Double.NaN;

                try {
                    es = this.earlyStart.getValue(valueIndex);
                    x_beg = es;
                } catch (MissingValueException e) {
                }

                // The bar end falls back from late finish to late start to early finish
                try {
                    // If all of lateFinish, lateStart and earlyFinish are missing, the last lookup
                    // throws to the outer catch and the row is skipped; a missing earlyStart only
                    // leaves x_beg as NaN.
                    lf = this.lateFinish.getValue(valueIndex);
                    x_end = lf;
                } catch (MissingValueException e) {
                    try {
                        test_lbox = this.lateStart.getValue(valueIndex);
                        x_end = test_lbox;
                    } catch (MissingValueException e1) {
                        test_lbox = this.earlyFinish.getValue(valueIndex);
                        x_end = test_lbox;
                    }
                }

                double ef = Double.NaN;

                try {
                    ef = this.earlyFinish.getValue(valueIndex);
                } catch (MissingValueException e) {
                }

                double ls = Double.NaN;

                try {
                    ls = this.lateStart.getValue(valueIndex);
                } catch (MissingValueException e) {
                }

                // A missing translateY also skips the row.
                double y_raw = this.transform.translateY.getValue(valueIndex);
                // The centre is taken relative to row 0 and moved down a quarter thickness; for
                // example row 0 at 10, this row at 13 and thickness 1 give 3 + 0.25 = 3.25.
                double y_mid = y_raw - this.transform.translateY.getValue(0);
                y_mid += boxThickness * 0.25D;
                // Rows with the same task name merge into one box spanning the smallest begin and
                // the largest end; for example spans 2 to 5 then 1 to 4 become 1 to 5. Centre, raw
                // y and the schedule values stay those of the first row, and a NaN on either side
                // makes Math.min or Math.max yield NaN.
                ComplexGanttBox.BoxPoints box = (ComplexGanttBox.BoxPoints)this.taskPoints.get(task);
                if (box == null) {
                    box = new ComplexGanttBox.BoxPoints(x_beg, x_end, y_mid, y_raw, es, ef, ls, lf);
                    this.taskPoints.put(task, box);
                } else {
                    box.xBegin = Math.min(box.xBegin, x_beg);
                    box.xEnd = Math.max(box.xEnd, x_end);
                }
            } catch (MissingValueException e) {
            }
        }

        this.initMarkerPipes(initAction);
        // The marker table is sized by the value count left after the marker pipes are initialised
        // on the same action.
        this.markerInfo = this._setupMarkers(initAction.getValueCount(), this.markerTask, this.task, this.markerLocation, this.markerPosition, this.markerSymbol, this.markerSymbolColor, this.markerText, this.markerTextColor, this.annoFontColor);
        // Pushing before the annotation pipes and popping after lets their count be read on its
        // own and then restores the action's earlier count.
        initAction.pushValueCount();
        this.initAnnoPipes(initAction);
        int annoValueCount = initAction.getValueCount();
        initAction.popValueCount();
        this.annoInfo = this._setupMarkers(annoValueCount, this.annoTask, this.task, this.annoLocation, this.annoPosition, this.annoSymbol, this.annoSymbolColor, this.annoText, this.annoTextColor, this.annoFontColor);
    }

    /**
     * Lays out the stacked bars for one value and then renders the children; rows that isClipped
     * reports are skipped, and a missing thickness, style, contained flag or orientation throws to
     * the caller.
     */
    public void render(ABuildAction buildAction) throws MissingValueException {
        int valueIndex = buildAction.getValueIndex();
        if (!this.isClipped(valueIndex)) {
            double boxThickness = this.boxThickness.getValue(valueIndex);
            int boxStyle = this.boxStyle.getValue(valueIndex);
            boolean contained = this.contained.getValue(valueIndex);
            // Full styles (summary-all when not contained, full box, full milestone) divide the
            // thickness by the bar count alone; the others reserve one extra unit. For example two
            // bars at thickness 1 give a unit of 1/3, or 1/2 for a full style.
            boolean fullBox = boxStyle == 3 && !contained || boxStyle == 4 || boxStyle == 5;
            double unit = boxThickness / (double)(this.totalBoxSize + (fullBox ? 0 : 1));
            // In summary style (not contained), the first present bar in the order schedule,
            // actual, resource, baseline gets the extra unit; for example schedule plus actual at
            // thickness 1 gives 2/3 to the schedule bar and 1/3 to the actual bar.
            boolean summary = boxStyle == 2 && !contained;
            double nGantt = (double)(this.ganttSize + (summary ? 1 : 0));
            double nActual = (double)(this.actualSize + (summary && this.ganttSize == 0 ? 1 : 0));
            double nResource = (double)(this.resourceSize + (summary && this.ganttSize == 0 && this.actualSize == 0 ? 1 : 0));
            double nBaseline = (double)(this.baselineSize + (summary && this.ganttSize == 0 && this.actualSize == 0 && this.resourceSize == 0 ? 1 : 0));
            this.ganttSpace = unit * nGantt;
            double actualSpace = unit * nActual;
            double resourceSpace = unit * nResource;
            double baselineSpace = unit * nBaseline;
            int xOffset = 0;
            int yOffset = 0;
            double boxOffset = 0.0D;
            int lastIndex = -1;
            // When the actual bar is overlaid it takes no space of its own, so the bars after it
            // move up by one slot.
            if (this.actualOverlaid.getValue()) {
                actualSpace = 0.0D;
            }

            if (contained) {
                boolean horizontal = false;
                byte fullBoxOffset;
                if (boxStyle == 2 || boxStyle == 3) {
                    boxOffset = unit;
                    fullBoxOffset = 1;
                    boxStyle = 0;
                }

                double containedThickness = boxThickness - (fullBox ? 0.0D : unit) + boxOffset;
            }

            // The highlight box always spans the full thickness of the row, while each stacked bar
            // gets only its share.
            this.highlightBox.boxThickness.setValue(this.boxThickness.getValue(valueIndex));
            this.ganttBox.boxThickness.setValue(this.ganttSpace);
            if (!this.actualOverlaid.getValue()) {
                this.actualBox.boxThickness.setValue(actualSpace);
            } else {
                // Overlaid, the actual bar takes the schedule bar's thickness and keeps its
                // offset, so it draws over the schedule bar.
                this.actualBox.boxThickness.setValue(this.ganttSpace);
            }

            this.resourceBox.boxThickness.setValue(resourceSpace);
            this.baselineBox.boxThickness.setValue(baselineSpace);
            // Orientation 1 stacks the bars along x, any other value along y; each bar is offset
            // by the sum of the spaces before it, for example 1/3 and 2/3 for the second and third
            // of three equal bars.
            if (this.orientation.getValue(valueIndex) == 1.0D) {
                if (!this.actualOverlaid.getValue()) {
                    this.actualBox.transform.translateX.setValue(this.ganttSpace);
                }

                this.resourceBox.transform.translateX.setValue(this.ganttSpace + actualSpace);
                this.baselineBox.transform.translateX.setValue(this.ganttSpace + actualSpace + resourceSpace);
            } else {
                if (!this.actualOverlaid.getValue()) {
                    this.actualBox.transform.translateY.setValue(this.ganttSpace);
                }

                this.resourceBox.transform.translateY.setValue(this.ganttSpace + actualSpace);
                this.baselineBox.transform.translateY.setValue(this.ganttSpace + actualSpace + resourceSpace);
            }

            // The gantt bar and the secondary bars (actual, resource, baseline) get separate styles
            int actualBoxStyle;
            // Maps the incoming style to the child codes: milestone and full milestone set the
            // schedule bar to 2, summary sets it to 1, and summary-all sets all bars to 1; every
            // other style, full box included, sets all to 0.
            switch(boxStyle) {
                case 0:
                    boxStyle = 0;
                    actualBoxStyle = 0;
                    break;
                case 1:
                case 5:
                    boxStyle = 2;
                    actualBoxStyle = 0;
                    break;
                case 2:
                    boxStyle = 1;
                    actualBoxStyle = 0;
                    break;
                case 3:
                    boxStyle = 1;
                    actualBoxStyle = 1;
                    break;
                default:
                    boxStyle = 0;
                    actualBoxStyle = 0;
            }

            this.ganttBox.boxStyle.setValue(boxStyle);
            this.actualBox.boxStyle.setValue(actualBoxStyle);
            this.resourceBox.boxStyle.setValue(actualBoxStyle);
            this.baselineBox.boxStyle.setValue(actualBoxStyle);
            double lstart = Double.NaN;

            try {
                lstart = this.lateStart.getValue(valueIndex);
            } catch (MissingValueException e) {
            }

            double lfinish = Double.NaN;

            try {
                lfinish = this.lateFinish.getValue(valueIndex);
            } catch (MissingValueException e) {
            }

            super.render(buildAction);
        }
    }

    /**
     * Clipped rows produce no selection entry, so they cannot be picked.
     */
    public SelectEntry buildSelectEntry(int index) {
        return !this.isClipped(index) ? super.buildSelectEntry(index) : null;
    }

    /**
     * A row counts as visible when its translateY lies between yEnd and yStart inclusive, so
     * yStart is the larger bound; for example yStart 100, yEnd 0 and y 50 is visible. Missing
     * values count as visible. Each call also stores the bounds for reset.
     */
    private boolean isClipped(int valueIndex) {
        try {
            double yT = this.transform.translateY.getValue(valueIndex);
            this.viewStart = this.yStart.getValue(valueIndex);
            this.viewEnd = this.yEnd.getValue(valueIndex);
            return !(yT <= this.yStart.getValue(valueIndex) && yT >= this.yEnd.getValue(valueIndex));
        } catch (MissingValueException e) {
            return false;
        }
    }

    /**
     * Resets the network from value 0, and only after init has seen at least one value.
     */
    protected void resetNetwork(AResetAction resetAction) {
        if (this.valueCount > 0) {
            resetAction.setValueIndex(0);
            super.resetNetwork(resetAction);
        }

    }

    /**
     * After the normal reset, draws the connectors and then the markers straight onto the channel
     * for every value index from 0 to valueCount, using the task map and marker tables from
     * processTaskPoints.
     */
    public void reset(AResetAction resetAction) {
        super.reset(resetAction);
        this.highlightBox.clearTaskValueHashMap();
        // Assumes the reset action is the package's ResetAction; any other type fails the cast.
        Channel channel = ((ResetAction)resetAction).getChannel();
        boolean clipped = false;
        double boxThickness = this.boxThickness.getValue();
        // All connector sizes scale with the thickness; at thickness 1 the stub and lead-in are
        // 0.5, and the arrowhead is 0.25 long and 0.25 wide (0.125 each side of the centre).
        double offset = boxThickness * 0.5D;
        double lengthOut = boxThickness * 0.5D;
        double lbox = lengthOut * 0.5D;
        double hbox = lbox;

        // Draw a connector line with an arrow head from each task to each of its successors
        for(int valueIndex = 0; valueIndex < this.valueCount; ++valueIndex) {
            try {
                String task = this.task.getValue(valueIndex).trim();
                ComplexGanttBox.BoxPoints fromBox = (ComplexGanttBox.BoxPoints)this.taskPoints.get(task);

                for(int successorIndex = 0; successorIndex < this.successorPipes.size(); ++successorIndex) {
                    try {
                        String successor = ((StringPipe)this.successorPipes.get(successorIndex)).getValue(valueIndex).trim();
                        ComplexGanttBox.BoxPoints toBox = (ComplexGanttBox.BoxPoints)this.taskPoints.get(successor);
                        if (toBox != null && fromBox != null) {
                            // Marks a connector whose ends lie on opposite sides beyond both view
                            // bounds, so the line crosses the view with neither end inside; it is
                            // still drawn, at alpha 50.
                            if (fromBox.yRaw > (double)this.viewStart && toBox.yRaw < (double)this.viewEnd || fromBox.yRaw < (double)this.viewEnd && toBox.yRaw > (double)this.viewStart) {
                                clipped = true;
                            }

                            // Draws only when at least one end lies inside the view bounds or the
                            // line crosses the view.
                            if (fromBox.yRaw <= (double)this.viewStart && fromBox.yRaw >= (double)this.viewEnd || toBox.yRaw <= (double)this.viewStart && toBox.yRaw >= (double)this.viewEnd || clipped) {
                                Color lineColor1 = this.outlineColor.getValue();
                                channel.glColor(lineColor1);
                                channel.glBegin(1);
                                if (clipped) {
                                    channel.glColor(new Color(lineColor1.getRed(), lineColor1.getGreen(), lineColor1.getBlue(), 50));
                                }

                                // Leaves the predecessor's right end with a horizontal stub of
                                // length offset.
                                channel.glVertex(fromBox.xEnd, fromBox.yCenter);
                                channel.glVertex(fromBox.xEnd + offset, fromBox.yCenter);
                                double start;
                                // When the gap is shorter than stub plus lead-in, the path
                                // detours. For example, from xEnd 5 to xBegin 5.8 at thickness 1
                                // the gap 0.8 is below 1.0, so the line runs to half a thickness
                                // short of the successor's centre on the predecessor's side, back
                                // to x 5.3, then to the centre.
                                if (toBox.xBegin - fromBox.xEnd < offset + lengthOut) {
                                    if (fromBox.yCenter <= toBox.yCenter) {
                                        channel.glVertex(fromBox.xEnd + offset, toBox.yCenter - boxThickness * 0.5D);
                                        channel.glVertex(toBox.xBegin - lengthOut, toBox.yCenter - boxThickness * 0.5D);
                                    } else {
                                        channel.glVertex(fromBox.xEnd + offset, toBox.yCenter + boxThickness * 0.5D);
                                        channel.glVertex(toBox.xBegin - lengthOut, toBox.yCenter + boxThickness * 0.5D);
                                    }
                                }

                                // With a wide enough gap, such as 5 to 7, the path drops at x 5.5
                                // straight to the successor's centre line and runs across to its
                                // start.
                                if (toBox.xBegin - fromBox.xEnd >= offset + lengthOut) {
                                    channel.glVertex(fromBox.xEnd + offset, toBox.yCenter);
                                } else {
                                    channel.glVertex(toBox.xBegin - lengthOut, toBox.yCenter);
                                }

                                channel.glVertex(toBox.xBegin, toBox.yCenter);
                                channel.glEnd();
                                start = toBox.xBegin;
                                double center = toBox.yCenter;
                                // Every head has its tip at the successor's start. Closed repeats
                                // the first vertex to close the outline, filled sets a polygon
                                // mode before drawing the triangle, and barbed adds a notch on the
                                // centre line a third of the head length back from the tip.
                                if (this.shape == 1) {
                                    channel.glBegin(1);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                    channel.glVertex(start, center);
                                    channel.glVertex(start - lbox, center + hbox * 0.5D);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                } else if (this.shape == 2) {
                                    channel.glPolygonMode(3);
                                    channel.glBegin(2);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                    channel.glVertex(start, center);
                                    channel.glVertex(start - lbox, center + hbox * 0.5D);
                                } else if (this.shape == 3) {
                                    channel.glPolygonMode(4);
                                    channel.glBegin(2);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                    channel.glVertex(start, center);
                                    channel.glVertex(start - lbox, center + hbox * 0.5D);
                                    channel.glVertex(start - lbox / 3.0D, center);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                } else if (this.shape == 0) {
                                    channel.glBegin(1);
                                    channel.glVertex(start - lbox, center - hbox * 0.5D);
                                    channel.glVertex(start, center);
                                    channel.glVertex(start - lbox, center + hbox * 0.5D);
                                }

                                channel.glEnd();
                            }

                            // The flag is cleared only after a pair where both tasks resolve, so
                            // each pair is judged on its own.
                            clipped = false;
                        }
                    } catch (MissingValueException e) {
                    }
                }
            } catch (MissingValueException e) {
            }
        }

        // Both tables are drawn with the annotation font; a null table draws nothing.
        this._drawMarkers(this.markerInfo, channel, this.annoFont);
        this._drawMarkers(this.annoInfo, channel, this.annoFont);
    }

    private void initMarkerPipes(AInitAction initAction) {
        this.markerTask.init(initAction);
        this.markerLocation.init(initAction);
        this.markerPosition.init(initAction);
        this.markerSymbol.init(initAction);
        this.markerSymbolColor.init(initAction);
        this.markerText.init(initAction);
        this.markerTextColor.init(initAction);
    }

    private void initAnnoPipes(AInitAction initAction) {
        this.annoTask.init(initAction);
        this.annoLocation.init(initAction);
        this.annoPosition.init(initAction);
        this.annoSymbol.init(initAction);
        this.annoSymbolColor.init(initAction);
        this.annoText.init(initAction);
        this.annoTextColor.init(initAction);
    }

    /**
     * Builds one MarkerInfo per value, or returns null when neither a position nor a location pipe
     * is connected. The task comes from markerTask if connected, else from the row's task. A
     * location keyword ES, EF, LS or LF, matched ignoring case, picks that value from the task's
     * box, and a connected position then overrides it. A missing or NaN value leaves -1.0, which
     * _drawMarkers treats as no position.
     */
    private ComplexGanttBox.MarkerInfo[] _setupMarkers(int valueCount, StringProperty markerTask, StringProperty task, StringProperty markerLocation, NumericProperty markerPos, IntegerProperty markerSymbol, StringProperty markerSymbolColor, StringProperty markerText, StringProperty markerTextColor, Color defTextColor) {
        ComplexGanttBox.MarkerInfo[] markerInfo = null;
        if (markerPos.isConnected() || markerLocation.isConnected()) {
            markerInfo = new ComplexGanttBox.MarkerInfo[valueCount];
        }

        if (markerInfo != null) {
            for(int i = 0; i < markerInfo.length; ++i) {
                String bTask = null;

                try {
                    if (markerTask.isConnected()) {
                        bTask = markerTask.getValue(i);
                    } else {
                        bTask = task.getValue(i);
                    }
                } catch (MissingValueException e) {
                }

                double xLoc = -1.0D;
                if (markerLocation.isConnected()) {
                    // A null task looks up the null key, which the map does not fill, so no box is
                    // found.
                    ComplexGanttBox.BoxPoints box = (ComplexGanttBox.BoxPoints)this.taskPoints.get(bTask == null ? null : bTask.trim());
                    if (box != null) {
                        try {
                            String loc = markerLocation.getValue(i);
                            if (loc.equalsIgnoreCase("ES") && !Double.isNaN(box.es)) {
                                xLoc = box.es;
                            }

                            if (loc.equalsIgnoreCase("EF") && !Double.isNaN(box.ef)) {
                                xLoc = box.ef;
                            }

                            if (loc.equalsIgnoreCase("LS") && !Double.isNaN(box.ls)) {
                                xLoc = box.ls;
                            }

                            if (loc.equalsIgnoreCase("LF") && !Double.isNaN(box.lf)) {
                                xLoc = box.lf;
                            }
                        } catch (MissingValueException e) {
                        }
                    }
                }

                if (markerPos.isConnected()) {
                    try {
                        xLoc = markerPos.getValue(i);
                    } catch (MissingValueException e) {
                    }
                }

                // A symbol of -1 means no symbol is drawn for this entry.
                int symbol = -1;
                if (markerSymbol.isConnected()) {
                    try {
                        symbol = markerSymbol.getValue(i);
                    } catch (MissingValueException e) {
                    }
                }

                String text = null;
                if (markerText.isConnected()) {
                    try {
                        text = markerText.getValue(i);
                    } catch (MissingValueException e) {
                        text = null;
                    }
                }

                // The symbol colour stays a name here and is turned into a Color only at draw
                // time; it defaults to the name BLACK.
                String symbolColor = "BLACK";
                if (markerSymbolColor.isConnected()) {
                    try {
                        symbolColor = markerSymbolColor.getValue(i);
                    } catch (MissingValueException e) {
                        symbolColor = "BLACK";
                    }
                }

                // A text colour name that the shared colour table cannot resolve keeps the default
                // colour passed in.
                Color textColor = defTextColor;
                if (markerTextColor.isConnected()) {
                    String color = null;

                    try {
                        color = markerTextColor.getValue(i);
                        Color test = SASColors.getInstance().getColor(color);
                        if (test != null) {
                            textColor = test;
                        }
                    } catch (MissingValueException e) {
                    }
                }

                markerInfo[i] = new ComplexGanttBox.MarkerInfo(xLoc, bTask, symbol, symbolColor, text, textColor);
            }
        }

        return markerInfo;
    }

    /**
     * For each entry whose task resolves in the map and whose x position is above -1, draws the
     * symbol if one is set and then the text, both at that x on the task's centre line.
     */
    private void _drawMarkers(ComplexGanttBox.MarkerInfo[] mInfo, Channel channel, Font font) {
        if (mInfo != null) {
            for(int i = 0; i < mInfo.length; ++i) {
                if (mInfo[i].task != null) {
                    String task = mInfo[i].task.trim();
                    if (task != null) {
                        ComplexGanttBox.BoxPoints box = (ComplexGanttBox.BoxPoints)this.taskPoints.get(task);
                        if (box != null && mInfo[i].xPos > -1.0D) {
                            if (mInfo[i].symbol > -1) {
                                channel.setMarkerType(mInfo[i].symbol);
                                if (mInfo[i].symbolColor != null) {
                                    // An unknown symbol colour name leaves the channel colour as
                                    // it was, so the symbol takes whatever colour was drawn last.
                                    Color symbolColor = SASColors.getInstance().getColor(mInfo[i].symbolColor.trim());
                                    if (symbolColor != null) {
                                        channel.glColor(symbolColor);
                                    }
                                }

                                // The marker size is 80 percent of the schedule bar space from the
                                // last render call, cut to an int; for example 0.5 gives 0.
                                channel.setMarkerSize((int)(this.ganttSpace * 0.8D));
                                channel.glBegin(4);
                                channel.glVertex(mInfo[i].xPos, box.yCenter);
                                channel.glEnd();
                            }

                            if (mInfo[i].text != null) {
                                // Text is aligned and drawn in the given font at the marker point;
                                // without its own colour it inherits the current channel colour.
                                channel.glTextAlign(1, 1);
                                channel.glSelect2DFont(font);
                                if (mInfo[i].textColor != null) {
                                    channel.glColor(mInfo[i].textColor);
                                }

                                channel.gl2DText(mInfo[i].text, mInfo[i].xPos, box.yCenter, 0.0D);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Geometry of one task as built by processTaskPoints: the merged horizontal span, the centre
     * used for lines and markers, the raw translateY used for view tests, and the four schedule
     * values, each NaN when missing, for marker locations.
     */
    class BoxPoints {
        protected double xBegin;
        protected double xEnd;
        protected double yCenter;
        protected double yRaw;
        protected double es;
        protected double ef;
        protected double ls;
        protected double lf;

        public BoxPoints(double xBegin, double xEnd, double yCenter, double yRaw, double es, double ef, double ls, double lf) {
            this.xBegin = xBegin;
            this.xEnd = xEnd;
            this.yCenter = yCenter;
            this.yRaw = yRaw;
            this.es = es;
            this.ef = ef;
            this.ls = ls;
            this.lf = lf;
        }
    }

    /**
     * One marker or annotation: x position (-1 when none), task name, symbol code (-1 when none),
     * symbol colour name, text and text colour.
     */
    class MarkerInfo {
        protected double xPos;
        protected int symbol;
        protected String task;
        protected String symbolColor;
        protected String text;
        protected Color textColor;

        public MarkerInfo(double xPos, String task, int symbol, String symbolColor, String text, Color textColor) {
            this.xPos = xPos;
            this.task = task;
            this.symbol = symbol;
            this.symbolColor = symbolColor;
            this.text = text;
            this.textColor = textColor;
        }
    }
}
