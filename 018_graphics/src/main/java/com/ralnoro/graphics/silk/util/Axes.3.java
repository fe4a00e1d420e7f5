package com.ralnoro.graphics.silk.util;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.graphics.util.SplitDateTime;
import com.ralnoro.graphics.util.ZxAxis;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.SwingConstants;

public class Axes implements AxisInterface, PropertyInterface, GeometryInterface,
        RenderInterface, RoleInterface, UpdateInterface, PropertyChangeListener, TextListenerInterface {
    protected boolean visible;
	protected TransformInterface transformObject;
	protected double[] startPoint;
	protected double[] endPoint;
	protected boolean isXAxis;
	protected Object[] tickMarkValues;
	protected double minValue;
	protected double maxValue;
	protected double gridLineLength;
	protected Vector redrawListener;
	protected boolean fireEvent;
	protected LineAttrib axisLineStyle;
	protected LineAttrib minorTickLineStyle;
	protected TextAttrib labelStyle;
	protected TextAttrib valueLabelStyle;
	protected boolean redraw;
	protected Vector displayList;
	protected double opacity;
	protected DataFilterReadInterface filter;
	protected String axisRole;
	protected Object axisVariable;
	protected boolean rebuildRequired;
	protected Object axisFormat;
	protected boolean tickInCenter;


	protected boolean fontTooSmall;
	protected boolean hidingValueLabelsIsRequired;

	protected double axisLength;

	protected boolean redrawRequired;
	protected int startOffset;
	protected int endOffset;
	protected Rectangle bBox;
	protected boolean dataIsBinned;
	boolean categorized;
	boolean discrete;
	boolean groupAxis;
	int numberOfGroups;
	int numberOfCategories;
	int numberOfResponses;
	protected RangeModel rangeModel;
	protected RangeSlider rangeSlider;
	protected boolean missing;
	protected double missingValue;
	protected boolean resetFormat = true;
	private boolean isFirstTime = true;
	protected DateTimeTickSpacer timeTickSpacer;
	protected SplitDateTime splitDT;
	protected int timeSplittingPolicy;
	protected boolean splittingTime;
	protected boolean dateTime;
	protected boolean xReverse = false, yReverse = false;
	protected String[] valueLabels = null;
	private Object userSetLow = null;
	private Object userSetHigh = null;
	private boolean useUserSetMinMax = false;
	private boolean layoutRangeModel = true;
	private boolean reverseEnabled = true;
	protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(
	        supportedProperties);
	protected TransformObject defaultTransformObject;
	private PropertyChangeSupport _propertyListeners = new PropertyChangeSupport(this);
	protected int axisType = 1;
	protected ZxAxis.LogarithmTicks logObject = null;
	protected Object[] internalTickValueList = null;
	protected String[] internalTickDisplayList = null;
	private Object tickMarkValuesLock = new Object();

	public class AxisElement {
		public double value;
		public Line2D tick = null;
		public Color tickColor = null;
		public Object unfmtValue;
		public String label;
		public Color labelColor = null;
		public String description = null;
	}


	public boolean setScreenArea(int xmin, int ymin, int width, int height) {
		bBox.x = xmin;
		bBox.y = ymin;
		bBox.width = width;
		bBox.height = height;

		// The box is stored even when rejected. It is accepted if either dimension is positive.
		if (bBox.width > 0 || bBox.height > 0) {
		} else
			return false;

		setupTransformObject();
		// A date/time axis whose length is still 0 or 1 has ticks built without a real length.
		// Flagging a rebuild makes the build at the end regenerate them.
		if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null && axisLength <= 1)
			rebuildRequired = true;
		double[] tmp = new double[3];
		double tempMin = 0.0;
		double tempMax = 0.0;
		boolean axisLengthChanged = false;

		if (isXAxis) {
			// This is only true on the first layout, when axisLength is still 0. Later resizes do
			// not relayout the value labels.
			if (axisLength != bBox.width && axisLength == 0.0)
				axisLengthChanged = true;
			axisLength = bBox.width;
			gridLineLength = height;
			// When the drawable length (width minus both offsets) is zero, startPoint and endPoint
			// keep their previous values.
			if (bBox.width != startOffset + endOffset) {
				transformObject.unProject(xmin + startOffset, ymin + height, 0, tmp);
				if (tmp != null) {
					startPoint[0] = tempMin = tmp[0];
					startPoint[1] = tmp[1];
				}

				transformObject.unProject(xmin + width - endOffset, ymin + height, 0, tmp);

				if (tmp != null) {
					endPoint[0] = tempMax = tmp[0];
					endPoint[1] = tmp[1];
				}
			}

			/**
			 * Now have the range slider geometry reflect the changed geometry.
			 * The axis itself is changed when draw() is called.
			 */
			if (rangeSlider != null) {
				rangeSlider.setInverted(transformObject.isReverse(0));
				if (layoutRangeModel) {
					rangeSlider.setOrientation(SwingConstants.HORIZONTAL);
					rangeSlider.setComponentOrientation(ComponentOrientation.UNKNOWN);

					int left = rangeSlider.getInsets().left
					        + rangeSlider.getFocusInsets().left;
					int right = rangeSlider.getInsets().right
							+ rangeSlider.getFocusInsets().right;

					// The slider sits above the box, one thumb high. It is widened by the track
					// buffer and the insets so the track ends line up with the axis ends.
					rangeSlider.setBounds(bBox.x - rangeSlider.getTrackBuffer() - left,
							bBox.y - rangeSlider.getThumbSize().height,
							bBox.width + 1 + rangeSlider.getTrackBuffer() * 2 + left
							        + right, rangeSlider.getThumbSize().height);

					// The last argument is pixels per model unit. Width 400, range 0..100 and
					// multiplier 1 give 4.
					rangeSlider.setCalculation(rangeSlider.getTrackBuffer(), tempMin
							* rangeModel.getMultiplier(), width
							/ ((tempMax - tempMin) * rangeModel.getMultiplier()));
				}
			}

			/**
			 * Set the range model's visible values to the axis values.
			 */
			if (rangeModel != null) {
				// The visible minimum and maximum are swapped when the transform is reversed on x.
				if (transformObject.isReverse(0)) {
					rangeModel.setVisibleMinimum(new Double(tempMax));
					rangeModel.setVisibleMaximum(new Double(tempMin));
				} else {
					rangeModel.setVisibleMinimum(new Double(tempMin));
					rangeModel.setVisibleMaximum(new Double(tempMax));
				}
			}
		} else {

			if (rangeSlider != null) {
				rangeSlider.setInverted(transformObject.isReverse(1));
				if (layoutRangeModel) {
					int left = rangeSlider.getInsets().left
					        + rangeSlider.getFocusInsets().left;
					int right = rangeSlider.getInsets().right
							+ rangeSlider.getFocusInsets().right;
					// The vertical slider is placed just right of the box.
					rangeSlider.setBounds(bBox.x + bBox.width, bBox.y
							- rangeSlider.getTrackBuffer() - right + endOffset,
							rangeSlider.getThumbSize().width, bBox.height + 1
									+ rangeSlider.getTrackBuffer() * 2 + left + right);
				}
			}

			if (axisLength != bBox.height && axisLength == 0.0)
				axisLengthChanged = true;
			axisLength = bBox.height;

			gridLineLength = width;
			if (bBox.height != startOffset + endOffset) {
				// Screen y grows downward, so the top edge (after endOffset) unprojects to
				// endPoint and the bottom edge to startPoint.
				transformObject.unProject(xmin, ymin + endOffset, 0, tmp);
				if (tmp != null) {
					// With the default transform, endPoint[0] takes the right screen edge rather
					// than an unprojected value.
					if (transformObject == defaultTransformObject)
						endPoint[0] = xmin + width;
					else
						endPoint[0] = tmp[0];
					endPoint[1] = tmp[1];
				}

				transformObject.unProject(xmin, ymin + height - startOffset, 0, tmp);
				if (tmp != null) {
					startPoint[0] = tmp[0];
					startPoint[1] = tmp[1];
				}
			}

			if (rangeModel != null) {
				if (transformObject.isReverse(1)) {
					rangeModel.setVisibleMinimum(new Double(endPoint[1]));
					rangeModel.setVisibleMaximum(new Double(startPoint[1]));
				} else {
					rangeModel.setVisibleMinimum(new Double(startPoint[1]));
					rangeModel.setVisibleMaximum(new Double(endPoint[1]));
				}
			}
		}
		// This runs after the geometry update so the rebuilt ticks use the new axis length.
		if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null
				&& rebuildRequired)
			build(null);
		if (axisLengthChanged)
			layoutValueLabels(null);
		return true;
	}

	public Rectangle getScreenArea() {
		return (bBox);
	}

	public boolean setTransformObject(Object transIn) {
		if (transIn == null || !(transIn instanceof TransformInterface))
			return false;
		transformObject = (TransformInterface) transIn;
		return true;
	}

	/**
	 * Taking min and max makes the ranges independent of point order. User limits replace only
	 * this axis's range, and both must be Numbers.
	 */
	private void setupTransformObject() {
		if (defaultTransformObject == null)
			return;

		double xStart, yStart, xEnd, yEnd;
		xStart = Math.min(startPoint[0], endPoint[0]);
		yStart = Math.min(startPoint[1], endPoint[1]);
		xEnd = Math.max(startPoint[0], endPoint[0]);
		yEnd = Math.max(startPoint[1], endPoint[1]);

		if (useUserSetMinMax && userSetLow != null && userSetLow instanceof Number
				&& userSetHigh != null && userSetHigh instanceof Number) {
			double d1 = ((Number) userSetLow).doubleValue();
			double d2 = ((Number) userSetHigh).doubleValue();
			if (isXAxis) {
				xStart = Math.min(d1, d2);
				xEnd = Math.max(d1, d2);
			} else {
				yStart = Math.min(d1, d2);
				yEnd = Math.max(d1, d2);
			}
		}

		// The cross axis range is set only when it has positive extent, so a zero-width range is
		// never passed.
		if (isXAxis || xEnd - xStart > 0) {
			defaultTransformObject.setXRange(xStart, xEnd);
		}
		if (!isXAxis || yEnd - yStart > 0) {
			defaultTransformObject.setYRange(yStart, yEnd);
		}
		int x = 0, y = 0, width = 0, height = 0;
		if (isXAxis) {
			x = bBox.x + startOffset;
			width = bBox.width - startOffset - endOffset;

			y = bBox.y;
			height = bBox.height;
		} else {
			x = bBox.x;
			width = bBox.width;

			// For a y axis, endOffset is at the top. With y 10, height 200, startOffset 5 and
			// endOffset 8, the bounds are y 18, height 187.
			y = bBox.y + endOffset;
			height = bBox.height - startOffset - endOffset;
		}

		defaultTransformObject.setScreenBounds(x, y, width, height);
	}

	public void draw(Object p, boolean callHighlightDraw) {
		if (p == null || !(p instanceof Graphics2D) || transformObject == null || !visible)
			return;
		if (displayList == null)
			return;
		Graphics2D g = ((Graphics2D) p);
		// The composite is saved so it can be restored after drawing.
		java.awt.Composite comp = g.getComposite();
		RenderingHints rHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g.addRenderingHints(rHints);
		if (opacity < 1.0) {
			java.awt.AlphaComposite alphaComp = java.awt.AlphaComposite
					.getInstance(java.awt.AlphaComposite.SRC_OVER, (float) opacity);
			g.setComposite(alphaComp);
		}

		setupTransformObject();

		boolean logAxis = axisType == 2;

		if (isXAxis) {

			// With policy 0 the split check happens here on every draw; policy 1 does it in build.
			// Only collision resolutions 1 and 3 split.
			if (timeSplittingPolicy == 0 && dateTime) {
				splittingTime = false;
				if ((getCollisionResolution() == 1)
						|| (getCollisionResolution() == 3)) {
					if (splitDT == null)
						splitDT = new SplitDateTime();
					// axisFormat is cast to SASFormat, so any other non-null type throws here.
					splitDT.splitDateTimeFormat((SASFormat) axisFormat);
					if (splitDT.isSplittable()) {
						splittingTime = true;
						buildSplitedTimeAxis();
					}
				}
			}
			if (splittingTime) {
				drawSplittedTimeAxis(g, callHighlightDraw);
			} else {
				drawXAxis(g, callHighlightDraw);
			}
		} else {
			drawYAxis(g, callHighlightDraw);
		}

		// Minor ticks are drawn only on auto-calculated log or date/time axes whose value labels
		// are not hidden.
		if ((logAxis || dateTime) && minorTickLineStyle.isVisible()
		        && isAxisAutoCalculated() && !fontTooSmall && !hidingValueLabelsIsRequired) {
			double[] minor = null;
			if (dateTime)
				minor = timeTickSpacer.getMinorTickValues();
			else if (logObject != null)
				minor = logObject.minorTickValues;
			if (minor != null)
				drawMinorTicks((Graphics2D) p, minor);
		}
		g.setComposite(comp);
		// Antialiasing is reset to OFF, not to its value before the call.
		rHints.clear();
		rHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.addRenderingHints(rHints);
		redraw = false;
		redrawRequired = false;
	}


	public void drawHighlight(Object p) {
	}

	public long getMasks() {
		return 0;
	}

	public Object getOpacityValue() {
		return new Double(opacity);
	}

	public boolean isVisible() {
		return visible;
	}

	public long setMasks(long mask, long bits) {
		return 0;
	}

	public boolean setOpacityValue(Object newOpacity) {
		if (newOpacity == null || !(newOpacity instanceof Number))
			return false;
		double newValue = ((Number) newOpacity).doubleValue();
		// Opacity must lie in 0..1 inclusive. A redraw fires only when the value changes.
		if (newValue < 0 || newValue > 1)
			return false;
		if (newValue != opacity) {
			opacity = newValue;
			fireRedrawEvent(new RedrawEvent(this));
		}
		return true;
	}

	public void setVisible(boolean viz) {
		visible = viz;
		RedrawEvent e = new RedrawEvent(this);
		// Type 3 makes listeners recompute outer margins before redrawing.
		e.type = 3;
		fireRedrawEvent(e);
	}

	public boolean addRole(Object variableId, Object role) {
		return false;
	}

	public Object getDataSource() {
		return filter;
	}

	public Object getDataSource(Object id) {
		return null;
	}

	public Object[] getDataIds() {
		return null;
	}

	public int getMaxAllowed(Object role) {
		return -1;
	}

	public Object getRole(Object variableId) {
		return axisRole;
	}

	public Object getRoleValue(Object role, int which) {
		return null;
	}

	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return null;
	}

    public Object getAllVariables(Object roleInterface) {
	    return getVariable(roleInterface);
	}

	public Object getVariable(Object roleInterface) {
		return axisVariable;
	}

	public boolean isDiscrete(Object variableId) {
		return false;
	}

	public boolean isDiscrete() {
		if (!categorized && !discrete)
			return false;
		return true;
	}

	public boolean removeRole(Object variableId, Object role) {
		return false;
	}

	public boolean setDataSource(Object source) {
		if (source == null)
			return false;
		filter = FilterFactory.getDataSourceFilter(source);
		return true;
	}

	public boolean setDataSource(Object source, Object id) {
		return false;
	}

	public boolean setDiscrete(Object variableId, boolean discrete) {
		return false;
	}

	public boolean setRole(Object variableId, Object roleId) {
		isXAxis = false;
		// Role ids 24 and 1, or the listed names in any case, make this an x axis; anything else
		// is a y axis.
		if ((roleId instanceof Number
		        && ((((Number) roleId).intValue() == 24) || (((Number) roleId)
		                .intValue() == 1)))
				|| (roleId instanceof String && (((String) roleId)
				        .equalsIgnoreCase("Category")
						|| ((String) roleId).equalsIgnoreCase("Independent")
				        || ((String) roleId).equalsIgnoreCase("X")
				        || ((String) roleId).equalsIgnoreCase("XAXIS")))) {
			isXAxis = true;
		}

		axisVariable = variableId;
		// resetFormat set false keeps the current format for exactly one call.
		if (resetFormat)
			axisFormat = filter == null ? null : filter.getFormat(variableId,
					SASFormat.class);
		resetFormat = true;

		// NaN limits and a null tick list force a fresh calculation; build returns false until
		// ticks are supplied.
		minValue = Double.NaN;
		maxValue = Double.NaN;
		// Only calls after the first clear the range model.
		if (!isFirstTime)
			setRangeModel(null);
		isFirstTime = false;
		rebuildRequired = true;
		tickMarkValues = null;
		return true;
	}

	public boolean supportsMultipleAssignments(Object roleId) {
		return false;
	}

	public Object getSortOrder(Object variableId) {
		return null;
	}

	public boolean setSortOrder(Object variableId, Object sortDirection) {
		return false;
	}

	public void addRoleListener(RoleListenerInterface roleListenerObject) {
	}

	public void removeRoleListener(RoleListenerInterface roleListenerObject) {
	}

	public Object getLimit(Object role) {
		return null;
	}

	public boolean setLimit(Object role, Object limit) {
		return false;
	}

	public Object[][] getSupportedSortableRoles() {
		return null;
	}

	public int[] getSupportedSortDirections(Object variableId) {
		if (variableId == null)
			return null;
		return null;
	}

	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	/**
	 * For types 3 and 2, fireEvent is cleared after a listener is notified. The rest of this loop
	 * still runs, but every later call returns at the guard until fireEvent is set true again.
	 */
	public void fireRedrawEvent(RedrawEvent e) {
		if (!fireEvent)
			return;
		for (int i = 0; i < redrawListener.size(); i++) {
			RedrawListener listener = (RedrawListener) redrawListener.elementAt(i);
			if (listener != null)
				switch (e.type) {
					case 3:
						listener.outerMarginChanged(e);
						listener.redraw(e);
						fireEvent = false;
						break;
					case 2:
						listener.boundingBoxChanged(e);
						listener.outerMarginChanged(e);
						fireEvent = false;
						break;
					default:
						listener.redraw(e);
				}
		}
	}

	public void addRedrawListener(RedrawListener listenerObject) {
		// Duplicates are ignored; null entries are skipped when firing.
		if (!redrawListener.contains(listenerObject))
			redrawListener.addElement(listenerObject);
	}

	public void removeRedrawListener(RedrawListener listenerObject) {
		if (redrawListener.contains(listenerObject))
			redrawListener.removeElement(listenerObject);
	}

	public boolean create(Object createData) {
		return true;
	}

	public boolean isRebuildRequired() {
		return rebuildRequired;
	}


	public boolean build(Object buildData) {
		if (!rebuildRequired)
			return true;
		synchronized (displayList) {

			// The list is emptied before the null check. A false return therefore leaves an empty
			// display list, and rebuildRequired stays set.
			displayList.removeAllElements();

			if (tickMarkValues == null)
				return false;

			synchronized (tickMarkValuesLock) {

				if (timeSplittingPolicy == 1 && dateTime) {
					splittingTime = false;
					if (splitDT == null)
						splitDT = new SplitDateTime();
					splitDT.splitDateTimeFormat((SASFormat) axisFormat);
					if (splitDT.isSplittable()) {
						splittingTime = true;
						// This returns without clearing rebuildRequired or setting redraw.
						return buildSplitedTimeAxis();
					}
				}
				// This regenerates tickMarkValues from the spacer's data range, so size must be
				// read after it.
				if (dateTime && minorTickLineStyle.isVisible() && timeTickSpacer != null) {
					createTickMarkValues(timeTickSpacer.getDataMin(),
							timeTickSpacer.getDataMax());
				}
				int size = tickMarkValues.length;
				AxisElement e;
				if (!dataIsBinned && !categorized) {
					// The missing-value element is always added first, labelled ".".
					if (missing) {
						e = new AxisElement();
						e.value = missingValue;
						e.label = ".";
						e.description = e.label;
						displayList.addElement(e);
					}
					for (int i = 0; i < size; i++) {
						Object tm = tickMarkValues[i];
						// Non-Double entries are skipped, but the index i still selects the label.
						// This keeps labels aligned with tickMarkValues positions, so valueLabels
						// must be at least that long.
						if (!(tm instanceof Double))
							continue;
						e = new AxisElement();
						e.value = (Double) tm;
						e.unfmtValue = tm;
						if (valueLabels != null)
							e.label = valueLabels[i];
						else if (internalTickValueList != null
						        && internalTickDisplayList != null) {
							// A shorter internal display list yields empty labels for the extra
							// ticks.
							if (i < internalTickDisplayList.length)
								e.label = internalTickDisplayList[i];
							else
								e.label = "";
						} else
							e.label = getTickMarkLabel(tm);
						e.description = e.label;
						displayList.addElement(e);
					}
				} else {
				if (groupAxis) {
					int nCat = numberOfCategories;
					for (int i = 0; i < size; i++) {
						// Each group spans nCat slots plus one gap, and the tick sits at its
						// centre. With nCat 3, i=0 gives (0+3)/2 = 1.5 and i=1 gives (4+7)/2 =
						// 5.5.
						double p1 = i * (nCat + 1);
						double p2 = p1 + nCat;
						Object nm = tickMarkValues[i];
						e = new AxisElement();
						e.value = (p1 + p2) * .5;
						e.unfmtValue = nm;
						e.label = getTickMarkLabel(nm);
						e.description = e.label;
						displayList.addElement(e);
					}
				} else {
					int nGrp = numberOfGroups;

					int g = 0;
					// This do-while runs at least once, so one group is built even when
					// numberOfGroups is 0. Each group g is shifted by size + 1 slots; with size 4,
					// group 1 starts at 5.
					do
						for (int i = 0; i < size; i++) {
							Object nm = tickMarkValues[i];
							e = new AxisElement();
							if (tickInCenter) {
								if (numberOfResponses > 1) {
									// With 2 responses, category i=1 spans 3 to 5 and gets its
									// tick at 4.
									double p1 = i * (numberOfResponses + 1);
									double p2 = p1 + numberOfResponses;
									e.value = (p1 + p2) * .5;
								} else
									e.value = i + .5;
							} else
								e.value = i;
							e.value += g * (size + 1.0);
							e.unfmtValue = nm;
							e.label = getTickMarkLabel(nm);
							e.description = e.label;
							displayList.addElement(e);
						}
					while (++g < nGrp);
				}
			}
		}
		}
		rebuildRequired = false;
		redraw = true;
		return true;
	}

	public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
		boolean status = build(buildData);
		// The axis draws even when build fails.
		draw(drawContext, false);
		return status;
	}

	public void setReverse(int whichAxis, boolean yesNo) {
		if (!reverseEnabled)
			return;
		switch (whichAxis) {
			case 0:
				xReverse = yesNo;
				break;
			case 1:
				yReverse = yesNo;
				break;
		}
		// Property 246 is marked user-set even when whichAxis is neither 0 nor 1.
		// defaultTransformObject must be non-null.
		userSetProperties.set(246);
		defaultTransformObject.setReverse(whichAxis, yesNo);
		_propertyListeners.firePropertyChange(
		        "AXIS_REVERSE", null, new Boolean(yesNo));
	}

	public boolean isReverse(int whichAxis) {
		// This reads the transform, not xReverse or yReverse.
		return defaultTransformObject.isReverse(whichAxis);
	}

	protected Font getLabelFont() {
		return labelStyle.getFont();
	}

	protected Font getValueFont() {
		return valueLabelStyle.getFont();
	}

	protected Color getColor() {
		return axisLineStyle.getColor();
	}



}
