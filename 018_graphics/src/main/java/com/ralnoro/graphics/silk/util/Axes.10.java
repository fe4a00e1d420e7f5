package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.SplitDateTime;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * One chart axis. It keeps a display list of tick elements, draws them, and can own a range slider
 * bound to a RangeModel. The slider is added as a child to every redraw listener that is a
 * JComponent.
 */
public class Axes implements AxisInterface, PropertyInterface, GeometryInterface, RenderInterface,
		RoleInterface, UpdateInterface, PropertyChangeListener, TextListenerInterface {

	/**
	 * One tick entry in the display list. value is in axis coordinates and is compared against
	 * startPoint and endPoint to decide whether the tick is drawn.
	 */
	public class AxisElement {
		public double value; // the mapped value
		public Line2D tick;
		public Color tickColor;
		public Object unfmtValue; // the unformatted value (could be string or
									// double)
		public String label;
		public Color labelColor;
		public String description;

		public AxisElement() {
			tick = null;
			tickColor = null;
			labelColor = null;
			description = null;
		}
	}

	// Class variables
	protected int GAP;
	protected AxisDefaults axisDefaults;

	protected Vector displayList;
	protected boolean reduceFont;
	protected boolean fontTooSmall;
	protected boolean rebuildRequired;
	/**
	 * labelTooSmall indicates that the axis label would render too small to
	 * be readable. In this case the label is not rendered.
	 */
	protected boolean labelTooSmall;
	protected boolean hidingValueLabelsIsRequired;
	protected double axisLength;
	protected int valueLabelFontSizeInUse;
	protected Rectangle bBox;

	protected Vector redrawListener;
	protected boolean fireEvent;
	protected boolean redraw;

	// Drawing styles
	protected LineAttrib axisLineStyle;
	protected LineAttrib majorTickLineStyle;
	protected LineAttrib minorTickLineStyle;

	protected TextAttrib labelStyle;

	protected TextAttrib valueLabelStyle;
	protected double gridLineLength;
	protected double[] startPoint;
	protected double[] endPoint;
	protected boolean isXAxis;
	protected TransformInterface transformObject;
	protected Object[] tickMarkValues;
	protected String axisLabel;
	protected boolean defaultLabelPosition;

	// Range slider.
	protected RangeModel rangeModel;
	protected RangeSlider rangeSlider;
	protected boolean missing;
	protected double missingValue;
	protected boolean rangeMinSet = false;
	protected boolean rangeMaxSet = false;
	protected Color backgroundColor = Color.gray;
	protected Color wallColor = Color.lightGray;
	protected int thumbSize = 12;
	protected boolean userSetThumbSize = false;
	protected boolean suppressRangeSlider = true;
	protected ReferenceRange focusedRange = null;
	protected boolean lowValueTip = false;
	protected boolean highValueTip = false;
	protected AxesMouseListener aml = null;
	protected TipInterface chartTip = null;

	// Time landmarking fields.
	protected SplitDateTime splitDT;
	boolean primary;
	protected int timeInterval;
	protected int timeSplittingPolicy;
	protected boolean splittingTime;
	protected String[] longTermLabels; // for landmarks in time
	protected String[] shortTermLabels;
	protected boolean fixedFormat = false;
	protected double minimumTimeSpan = Double.NaN;

	int maxAxisLabelLength;
	protected boolean fisheyeView = false;
	protected Color chartWallColorBright = null;
	protected Color chartWallColorDark = null;
	protected Color chartBackgroundColorBright = null;

	// Range slider may change while NOT recomputing data min and max
	// Save full data min and max
	private double fullDataMin = Double.NaN;
	private double fullDataMax = Double.NaN;
	protected boolean distinctRangeSliderBackground = false;

	// ///////////////////////////////////////////////////////////// RANGE SLIDER
	// SUPPORT

	/**
	 * Set range data
	 * 
	 * @param obj
	 *            the RangeModel to use, or null to remove the current one
	 * @return true if the model was set or removed, false otherwise
	 */
	public boolean setRangeModel(Object obj) {
		// Passing null detaches this axis from the current model and tears the slider down.
		// Passing null with no model falls through and returns false.
		if (obj == null && rangeModel != null) {
			// We are removing the model, remove the listener too
			rangeModel.removePropertyChangeListener(this);
			if (rangeSlider != null) {
				// Remove the range slider from the listeners and remove all
				// components
				rangeSlider.removeMouseListener(aml);
				removeRangeSliderFromListeners();
				rangeSlider.removeAll();
				rangeSlider.setVisible(false);
				rangeSlider = null;
			}
			rangeModel = (RangeModel) obj;
			return true;
		}
		// Anything that is not a RangeModel is rejected and leaves the current state untouched.
		if (!(obj instanceof RangeModel)) {
			return false;
		}
		rangeModel = (RangeModel) obj;
		rangeModel.addPropertyChangeListener(this);
		// An existing slider is reused and reconfigured by rangeSliderSetup.
		if (rangeSlider == null) {
			rangeSlider = new RangeSlider();
		}
		// Cleared before setup. Only later "minimum" or "maximum" property changes set these flags
		// again.
		rangeMinSet = false;
		rangeMaxSet = false;
		rangeSliderSetup(); // Configure range slider and model
		return true;
	}

	/**
	 * Set and return the RangeModel
	 * 
	 * @param createFlag
	 *            If true create a new RangeModel
	 * @return returns the range model
	 */

	public Object getRangeModel(boolean createFlag) {
		if (createFlag && rangeModel == null) {
			rangeModel = new RangeModel();
			if (rangeModel != null) {
				rangeMinSet = false;
				rangeMaxSet = false;
				rangeModel.addPropertyChangeListener(this);
				rangeSlider = new RangeSlider();
				rangeSliderSetup();
			}
		}
		return rangeModel;

	}

	/**
	 * Method to add rangeSlider to listeners
	 */

	private void addRangeSliderToListeners() {
		// Add range slider to JComponent listeners
		RedrawEvent re = new RedrawEvent(this);
		re.type = 7;
		// redrawListener must be non-null here. Listeners that are not JComponents are skipped and
		// get no event.
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener
					.elementAt(i);
			if (listener != null && listener instanceof JComponent) {
				((JComponent) listener).add(rangeSlider);
				listener.redraw(re);
			}
		}
	}

	/**
	 * Method to remove rangeSlider from listeners
	 */
	private void removeRangeSliderFromListeners() {
		// Remove the rangeSlider from JComponent listeners
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener
					.elementAt(i);
			if (listener != null && listener instanceof JComponent) {
				((JComponent) listener).remove(rangeSlider);
			}
		}
	}

	/**
	 * Function to listen for changes to the RangeModel and do some update stuff
	 * in response
	 * 
	 * @param evt
	 *            property change
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		// The source must be a RangeModel; any other source throws ClassCastException.
		RangeModel rm = (RangeModel) evt.getSource();

		// Get property name as it defines action to take
		String propName = evt.getPropertyName();

		// Property names are matched ignoring case.
		if (propName.equalsIgnoreCase("minimum")) {
			rangeMinSet = true;
		}
		if (propName.equalsIgnoreCase("maximum")) {
			rangeMaxSet = true;
		}

		if (propName.equalsIgnoreCase("precision") && rangeSlider != null) {
			// Minor tick spacing controls snapping
			int mp = rm.getMappedPrecision();
			rangeSlider.setMinorTickSpacing(mp);
			// A mapped precision of -1 turns snapping off. Any other value snaps to the minor tick
			// spacing.
			rangeSlider.setSnapToTicks(mp != -1);
		}

		// Cleared on every event, so only a lowValue or highValue event leaves a focused range
		// set.
		focusedRange = null;
		if (propName.equalsIgnoreCase("lowValue")) {
			lowValueTip = true;
			Object obj = evt.getNewValue();
			// The new value must be an Object[] whose first element is a ReferenceRange.
			focusedRange = (ReferenceRange) ((Object[]) obj)[0];
		}
		if (propName.equalsIgnoreCase("highValue")) {
			highValueTip = true;
			Object obj = evt.getNewValue();
			focusedRange = (ReferenceRange) ((Object[]) obj)[0];
		}

		// Always set fireEvent, so we trigger a redraw event
		fireEvent = true;

		// Set up the redraw event
		RedrawEvent e = new RedrawEvent(rm);
		// The event is fired for every property change, including names not handled above, and its
		// source is the model.
		e.type = 4;
		// Tell anyone listening that the range has changed
		fireRedrawEvent(e);
		return;
	}

	private void setDefaultRangeSliderThumbSize(int height) {
		// A size chosen by the user through setRangeSliderThumbSize is never overridden here.
		if (!userSetThumbSize) {
			// if not user set, calculate size from the axis defaults
			int size = (int) (height * axisDefaults.rangeSliderSizeFraction);
			// The size is clamped to the configured minimum and maximum. If the fraction were 0.1
			// and the height 200, the size would be 20 before clamping. The minimum is applied
			// last, so it wins if it exceeds the maximum.
			size = Math.max(axisDefaults.minRangeSliderSize,
					Math.min(axisDefaults.maxRangeSliderSize, size));
			thumbSize = size;
			if (rangeSlider != null) {
				rangeSlider.setThumbSize(thumbSize);
			}
		}
	}

	/**
	 * Method to return the range slider thumb size.
	 */
	public int getRangeSliderThumbSize() {
		int size = 0;
		// The thumb size is 0 when there is no slider or it is hidden. The x axis reports the
		// thumb height and the y axis its width.
		if (rangeSlider != null && rangeSlider.isVisible()) {
			size = (isXAxis) ? rangeSlider.getThumbSize().height : rangeSlider
					.getThumbSize().width;
		}
		return size;
	}

	/**
	 * Method to set the range slider height (in pixels)
	 * 
	 * @param size
	 *            integer denoting range slider height
	 */
	public void setRangeSliderThumbSize(int size) {
		thumbSize = size;
		// This marks the size as user-set, so later default sizing leaves it alone. The resize
		// event is fired only when a slider exists.
		userSetThumbSize = true;
		if (rangeSlider != null) {
			rangeSlider.setThumbSize(thumbSize);
			// Always set fireEvent, so we trigger a Resize event
			fireEvent = true;
			// Set up the redraw event
			RedrawEvent e = new RedrawEvent(this);
			e.type = 2;
			// Tell anyone listening that the slider has changed
			fireRedrawEvent(e);
		}
	}

	/**
	 * Method to set the missing and missing value plot properties.
	 * 
	 * @param show
	 *            show missing property, true of false
	 * @param missingVal
	 *            missing value
	 */
	public void setShowMissing(boolean show, double missingVal) {
		missing = show;
		missingValue = missingVal;
		// Forces the display list to be rebuilt on the next update.
		rebuildRequired = true;
	}

	/**
	 * Method to set range slider colors in order to get connected range space
	 * to look as one chart
	 */
	private void updateRangeSliderColors() {
		if (rangeSlider == null) {
			return;
		}

		// Color with Chart background color
		if (distinctRangeSliderBackground) {
			rangeSlider.setOpaque(true);
			float hsb[] = new float[3];
			hsb = Color.RGBtoHSB(backgroundColor.getRed(),
					backgroundColor.getGreen(), backgroundColor.getBlue(), hsb);
			// Bright backgrounds (HSB brightness above 0.6666) get a slightly darker slider and
			// darker ones a slightly brighter slider, so the slider stands out.
			if (hsb[2] > 0.6666) {
				rangeSlider.setColorScheme(ColorUtilities.darker(
						backgroundColor, 0.1));
			} else {
				rangeSlider.setColorScheme(ColorUtilities.brighter(
						backgroundColor, 0.1));
			}
		} else {
			rangeSlider.setOpaque(false);
			rangeSlider.setColorScheme(backgroundColor);
		}
	}

	/**
	 * Method to set up range slider properties
	 */

	private void rangeSliderSetup() {
		if (rangeSlider != null) {

			// Orientation
			if (!isXAxis) {
				rangeSlider.setOrientation(JSlider.VERTICAL);
				// Right-to-left orientation applies only to the vertical slider.
				rangeSlider
						.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			} else {
				rangeSlider.setOrientation(JSlider.HORIZONTAL);
			}

			// Visual range slider properties
			rangeSlider.setPaintLabels(false);
			rangeSlider.setPaintTicks(false);
			rangeSlider.setThumbSize(thumbSize);
			rangeSlider.setPaintTrack(false);

			rangeSlider.setALAF(true);

			// Call to adjust color of range to one color theme
			updateRangeSliderColors();

			// Add other components to range slider
			rangeSlider.setModel(rangeModel.getModel());
			rangeSlider.setPopupMenu(new RangeMenu(rangeSlider));
			rangeSlider.setCursorFeedback(true);
			// The slider is visible when suppressRangeSlider is true, which is its default.
			rangeSlider.setVisible(suppressRangeSlider);

			// Add and set up the range model listeners
			aml = new AxesMouseListener();
			rangeSlider.addMouseListener(aml);
			rangeSlider.addMouseMotionListener(aml);

			// Allow clicking in empty track region to create range
			// with thumb adjacent to clicking point
			rangeSlider.setClickCreate(true);

			// Set the min and max values
			double[] endPt = getEndPoint(false, false);
			if (endPt != null) {
				if (!Double.isNaN(endPt[0]) && !Double.isNaN(endPt[1])) {
					rangeModel
							.setMinimum(new Double(Math.min(endPt[0], endPt[1])));
					rangeModel
							.setMaximum(new Double(Math.max(endPt[1], endPt[0])));
					rangeModel.setVisibleMinimum(new Double(Math.min(endPt[0],
							endPt[1])));
					rangeModel.setVisibleMaximum(new Double(Math.max(endPt[1],
							endPt[0])));
				}
			} else if (!Double.isNaN(fullDataMin) && !Double.isNaN(fullDataMax)) {
				rangeModel.setMinimum(new Double(Math
						.min(fullDataMin, fullDataMax)));
				rangeModel
						.setMaximum(new Double(Math.max(fullDataMax, fullDataMin)));
				rangeModel.setVisibleMinimum(new Double(Math.min(fullDataMin,
						fullDataMax)));
				rangeModel.setVisibleMaximum(new Double(Math.max(fullDataMax,
						fullDataMin)));
			}

			// Add the range slider to the listeners
			addRangeSliderToListeners();
		}
		return;
	}

	/**
	 * Method to get the background color of the chart
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Method to set the background color of the chart
	 * 
	 * @param clr
	 *            Color object that specifies the new color of the background
	 */
	public void setBackgroundColor(Color clr) {
		if (clr == null) {
			return;
		}
		backgroundColor = clr;
		// create color for effects
		chartBackgroundColorBright = ColorUtilities.brighter(backgroundColor,
				0.2);
		// force range slider color to chart colors
		if (rangeSlider != null) {
			// Applies the background directly, whatever distinctRangeSliderBackground says.
			rangeSlider.setColorScheme(backgroundColor);
		}
	}

	/**
	 * Method to set the wall color of the chart
	 * 
	 * @param clr
	 *            Color object that specifies the new color of the wall
	 */

	public void setWallColor(Color clr) {
		if (clr == null) {
			return;
		}
		wallColor = clr;
		chartWallColorBright = ColorUtilities.brighter(wallColor);
		chartWallColorDark = ColorUtilities.darker(wallColor);
	}

	/**
	 * Method to set up the tip object
	 * 
	 * @param ti
	 *            (Chart) TipInterface object that specifies the tip associated
	 *            with the chart
	 */

	public void setChartTip(TipInterface ti) {
		chartTip = ti;
	}

	/**
	 * Method to return the timeInterval
	 */

	public int getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Method to set the timeInterval
	 * 
	 * @param intvl
	 *            timeInterval to be set
	 */

	public void setTimeInterval(int intvl) {
		timeInterval = intvl;
	}

	/**
	 * Method to return the time splitting policy
	 */

	public int getTimeSplittingPolicy() {
		return timeSplittingPolicy;
	}

	/**
	 * Method to set the time splitting policy
	 * 
	 * @param policy
	 *            The policy which should be set
	 */

	public void setTimeSplittingPolicy(int policy) {
		// Only policies 0, 1 and 2 are accepted; any other value is ignored. Accepting one resets
		// splittingTime and forces a rebuild.
		switch (policy) {
		case 0:
		case 1:
		case 2:
			timeSplittingPolicy = policy;
			splittingTime = false;
			rebuildRequired = true;
		}
		return;
	}

	/**
	 * returns true if date time format is locked down
	 */

	public boolean isFixedFormat() {
		return fixedFormat;
	}

	/**
	 * Sets boolean variable to true when the date time format is locked down
	 * 
	 * @param fix
	 */
	public void setFixedFormat(boolean fix) {
		fixedFormat = fix;
	}

	/**
	 * Sets the minimum time span
	 * 
	 * @param span
	 *            minimum time span
	 */

	public void setMinimumTimeSpan(double span) {
		minimumTimeSpan = span;
	}

	// splits the time axis into rows and columns
	private boolean buildSplitedTimeAxis() {
		displayList.removeAllElements();
		int len = tickMarkValues.length;
		double[] values = new double[len];
		for (int i = 0; i < len; i++) {
			// Every tick mark value must be a Number, or this throws ClassCastException.
			values[i] = ((Number) tickMarkValues[i]).doubleValue();
		}
		// Both label arrays must be at least as long as tickMarkValues.
		longTermLabels = splitDT.getLongTermLabels(values);
		shortTermLabels = splitDT.getShortTermLabels(values);
		for (int i = 0; i < len; i++) {
			AxisElement e = new AxisElement();
			e.value = values[i];
			e.unfmtValue = tickMarkValues[i];
			e.label = shortTermLabels[i];
			e.description = e.label;
			displayList.addElement(e);
		}
		rebuildRequired = false;
		redraw = true;
		// Always returns true.
		return true;
	}

	private void drawSplittedTimeAxis(Graphics2D g, boolean callHighlightDraw) {
		// Set up the font
		FontRenderContext frc = g.getFontRenderContext();
		Font valueFont = valueLabelStyle.getFont();

		// Scale the font
		valueFont = valueFont
				.deriveFont((float) SILKUtilities.adjustFontSize(valueFont
						.getSize()));

		// With reduceFont set, the reduced size in use replaces the scaled font size.
		Font tmvFont = (reduceFont) ? FontManager.getFont(
				valueLabelStyle.getFont().getName(), valueLabelStyle.getFont()
						.getStyle(), valueLabelFontSizeInUse) : valueFont;

		Color tmColor = getTickMarkColor();
		Color tmvColor = getValueColor();

		Stroke oldStroke = g.getStroke();
		int width = majorTickLineStyle.getWidth();
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL));
		// Only collision resolution 8 thins the labels. With skips = 2, elements 0, 3, 6 and so on
		// are major (6px tick plus label) and the rest get a bare 3px tick.
		int skips = 0;
		if (getCollisionResolution() == 8) {
			skips = getTickmarkValueSkips(frc);
		}
		double[] scr = new double[3];
		double overall_max_y = 0.0;

		int size = displayList.size();
		String longTerm = null;

		double longTermXrt = 0.0;
		for (int i = 0; i < size; i++) {
			double max_y = 0.0;
			AxisElement e = (AxisElement) displayList.elementAt(i);
			boolean major = false;
			int ticksize;
			// The range test uses only the x coordinates and assumes startPoint[0] <= endPoint[0].
			// Elements outside the axis get neither a tick nor a label.
			if (e.value >= startPoint[0] && e.value <= endPoint[0]) {
				/*
				 * Add the tick mark
				 */
				if ((i % (skips + 1)) == 0) {
					major = true;
					ticksize = 6;
				} else {
					major = false;
					ticksize = 3;
				}
				transformObject.project(e.value, startPoint[1], 0.0, scr);
				e.tick = new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
						+ ticksize);
				max_y = scr[1];
				if (majorTickLineStyle.isVisible() == true && !fontTooSmall
						&& !hidingValueLabelsIsRequired) {
					Color col = ((e.tickColor == (Color) null) ? tmColor
							: e.tickColor);
					g.setColor(col);
					g.draw(e.tick);
					// Tick labels start 6px below the tick whatever its drawn length.
					max_y += 6;
				}
				if (areGridLinesOn()) {
					g.setColor(getGridLineColor());
					// Grid lines run upward from the axis, toward smaller y.
					g.drawLine((int) scr[0], (int) scr[1], (int) scr[0],
							(int) (scr[1] - gridLineLength));
				}
			}
			/*
			 * Add the tick mark label
			 */
			if (((e.value < startPoint[0]) || (e.value > endPoint[0]))
					|| ((e.label == null) || (e.label.trim().equals("")) || (!major))) {
				// Nothing to do
			} else if (valueLabelStyle.isVisible() == true && !fontTooSmall
					&& !hidingValueLabelsIsRequired) {
				max_y += GAP;
				String tklab = e.label;
				// Under collision resolution 6 or 7, labels of 9 or more characters keep only
				// their first two and last two characters, e.g. "September" becomes "Se...er".
				if ((getCollisionResolution() == 6 || getCollisionResolution() == 7)
						&& (tklab.length() >= 9)) {
					tklab = e.label.substring(0, 2);
					tklab = tklab.concat("...");
					tklab = tklab.concat(e.label.substring(
							e.label.length() - 2, e.label.length()));
				}
				TextLayout textString = new TextLayout(tklab, tmvFont, frc);
				Rectangle2D bounds = textString.getBounds();
				double textHeight = textString.getAscent()
						+ textString.getDescent();
				double tx = scr[0] - (bounds.getWidth() * 0.5);
				double ty = max_y + textString.getAscent();
				max_y += textHeight;
				// Engraving draws a bright copy offset by one pixel beneath the real text.
				if (SILKUtilities.useGraphEngraving()) {
					g.setColor(chartBackgroundColorBright);
					// slightly underscore the tick mark labels
					textString.draw(g, (float) tx + 1.0f, (float) ty + 1.0f);
				}
				Color col = ((e.labelColor == (Color) null) ? tmvColor
						: e.labelColor);
				g.setColor(col);
				textString.draw(g, (float) tx, (float) ty);
				// draw the long term label
				if (!longTermLabels[i].equals(longTerm)) {
					longTerm = longTermLabels[i];
					textString = new TextLayout(longTerm, tmvFont, frc);
					ty = max_y + textString.getAscent();
					if ((tx + textString.getBounds().getWidth() < (bBox.x + bBox.width))
							&& tx > longTermXrt) {
						textString.draw(g, (float) tx, (float) ty);
						max_y += (textString.getAscent() + textString
								.getDescent());
						longTermXrt = tx + textString.getBounds().getWidth();
					}
				} else if (i == size - 1) {
					tx = tx + textString.getBounds().getWidth();
					longTerm = longTermLabels[i];
					textString = new TextLayout(longTerm, tmvFont, frc);
					ty = max_y + textString.getAscent();
					if (tx < (bBox.x + bBox.width)) {
						tx = tx - (textString.getBounds().getWidth() - 1);
						if (tx > longTermXrt) {
							textString.draw(g, (float) tx, (float) ty);
							max_y += (textString.getAscent() + textString
									.getDescent());
							longTermXrt = tx;
						}
					}
				}
				if (max_y > overall_max_y) {
					overall_max_y = max_y;
				}
			} else {
				overall_max_y = max_y;
			}
		}
		// Reset the stroke
		g.setStroke(oldStroke);

		/*
		 * Add the line along the axis
		 */
		if (axisLineStyle.isVisible() == true) {
			g.setColor(getColor());
			oldStroke = g.getStroke();
			width = axisLineStyle.getWidth();
			g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL));
			double[] scr1 = transformObject.project(startPoint[0],
					startPoint[1], startPoint[2], null);
			// The axis line spans the whole bBox width at the projected y of startPoint, not just
			// the distance between the end points.
			Line2D.Double line = new Line2D.Double(bBox.x, scr1[1], bBox.x
					+ bBox.width, scr1[1]);
			g.draw(line);
			g.setStroke(oldStroke);
		}

		/*
		 * Add the axis label
		 */
		String label = (getUserLabel() == null) ? axisLabel : getUserLabel();
		if (((label == null) || (label.trim().equals("")))
				|| (!labelStyle.isVisible()) || labelTooSmall) {
			return;
		} else {
			// Length truncation applies only when the label is not in its default position.
			if (defaultLabelPosition == false
					&& maxAxisLabelLength < label.length()) {
				label = label.substring(0, maxAxisLabelLength);
				label = label.concat("...");
			}
			Font labFont = labelStyle.getFont();
			// Scale the font
			labFont = labFont.deriveFont((float) SILKUtilities
					.adjustFontSize(labFont.getSize()));
			Color labColor = getLabelColor();
			TextLayout textString = new TextLayout(label, labFont, frc);
			Rectangle2D bounds = textString.getBounds();
			// fit the labels in the axis space
			if (bounds.getWidth() > axisLength) {
				int len = label.length();
				// Labels are shortened from len-4 characters downward plus "..." until the width
				// is strictly below axisLength. A 20-character label first tries 16 characters
				// plus "...". If nothing fits, only "..." remains. Labels shorter than 4
				// characters are left as they are.
				for (int i = len - 4; i >= 0; i--) {
					String lab = label.substring(0, i);
					lab = lab.concat("...");
					textString = new TextLayout(lab, labFont, frc);
					bounds = textString.getBounds();
					if (bounds.getWidth() < axisLength) {
						break;
					}
				}
			}
			double x = (startPoint[0] + endPoint[0]) * 0.5;
			transformObject.project(x, startPoint[1], 0.0, scr);
			double tx = scr[0] - (bounds.getWidth() * 0.5);
			// The axis label goes GAP pixels below whichever is lower: the tick labels or the axis
			// itself.
			double ty = Math.max(overall_max_y, scr[1]) + GAP
					+ textString.getAscent();
			if (SILKUtilities.useGraphEngraving()) {
				g.setColor(chartBackgroundColorBright);
				textString.draw(g, (float) (tx + 1.0), (float) (ty + 1.0));
			}
			g.setColor(labColor);
			textString.draw(g, (float) tx, (float) ty);
			// Draw reference line if exist
			this.drawReferenceLines(g);
			return;
		}
	}

	/**
	 * Method to draw the minor tick marks
	 * 
	 * @param g
	 *            Graphics2D object to be drawn
	 * @param values
	 *            minor tick values
	 */
	private void drawMinorTicks(Graphics2D g, double[] values) {
		Color tmColor = getTickMarkColor();

		Stroke oldStroke = g.getStroke();
		int width = minorTickLineStyle.getWidth();
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL));
		double scr[] = new double[3];
		int size = values.length;
		int ticksize = 3;
		g.setColor(tmColor);

		for (int i = 0; i < size; i++) {
			// Accept values between the end points in either direction
			if ((values[i] >= startPoint[getAxisIndex()] && values[i] <= endPoint[getAxisIndex()])
					|| ((values[i] <= startPoint[getAxisIndex()]) && (values[i] >= endPoint[getAxisIndex()]))) {
				if (isXAxis) {
					transformObject.project(values[i], startPoint[1],
							0.0, scr);
					// Primary x ticks point down and secondary ones up. Primary y ticks point left
					// with a 1px offset and secondary ones point right.
					if (primary) {
						g.draw(new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
								+ ticksize));
					} else {
						g.draw(new Line2D.Double(scr[0], scr[1], scr[0], scr[1]
								- ticksize));
					}
				} else {
					transformObject.project(startPoint[0],
							values[i], 0.0, scr);
					if (primary) {
						g.draw(new Line2D.Double(scr[0] - 1, scr[1], scr[0]
								- ticksize - 1, scr[1]));
					} else {
						g.draw(new Line2D.Double(scr[0], scr[1],
								scr[0] + ticksize, scr[1]));
					}

				}
			}
		}
		g.setStroke(oldStroke);
	}

	/**
	 * converts double to integer
	 * 
	 * @param val
	 *            double to be coverted to integer
	 * @return integer
	 */

	private int getInt(double val) {
		// Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		return (int) Math.round(val);
	}

	/**
	 * Method to query if chart should be drawn in fisheye
	 */

	public boolean isFisheyeView() {
		return fisheyeView;
	}

	/**
	 * Method to set fisheye view in a chart
	 * 
	 * @param fisheye
	 *            boolean
	 */

	public void setFisheyeView(boolean fisheye) {
		fisheyeView = fisheye;
	}
}
