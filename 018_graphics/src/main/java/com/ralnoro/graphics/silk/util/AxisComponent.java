/*
 * Wraps an Axes object in a Swing component that lays out and draws one chart axis, either along
 * the component's width (dimension INNER) or its height (dimension OUTER). The owning layout
 * supplies inner and outer margins and a default font height. Each of those calls runs recompute,
 * which fits the axis into the component, pushes margins and screen area into Axes, and works out
 * the margins the axis would like. When those preferred margins exceed the assigned ones,
 * MarginChangeEvents go to the registered listeners so the layout can grow them. setRange turns a
 * continuous or discrete data range, plus any zoom, pan or viewport state, into one Axes.setAxis
 * call. Painting, and most property, style and tick calls, are handed straight to the wrapped
 * Axes.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridAxisInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public class AxisComponent extends JComponent implements MouseListener, GridAxisInterface, PropertyInterface, AxisInterface, RenderInterface 
{
	private static final long serialVersionUID = 3217122989729501086L;
	
	/**
	 * The only accepted dimension codes; setDimension rejects any other value, and
	 * throwMarginChangedEvent uses the same codes to say which margin changed.
	 */
	private static final int INNER = 1;
	private static final int OUTER = 2;
	/**
	 * Stays 0, matching neither code, until setDimension succeeds; until then updateAxis sets no
	 * offsets, calcPrefMargin computes nothing and setBounds sets no axis margin.
	 */
	private int dimension;	
	/**
	 * setRange leaves at most one of numericRange and discreteRange non-null.
	 */
	private ContinuousRange numericRange = null;
	private DiscreteRange discreteRange = null;
	private Axes axis = null;
	/**
	 * Preferred margins are written by calcPrefMargin, while the inner and outer margins are
	 * assigned through setInnerMargin and setOuterMargin. The getters hand out these same Insets
	 * objects.
	 */
	private Insets prefInnerMargin = new Insets(0, 0, 0, 0);
	private Insets prefOuterMargin = new Insets(0, 0, 0, 0);
	private Insets innerMargin = new Insets(0, 0, 0, 0);
	private Insets outerMargin = new Insets(0, 0, 0, 0);
	/**
	 * Reused on every computeAxisRegion call and copied into the axis by updateAxis.
	 */
	private Rectangle axisArea = null;
	private boolean primary = true;
	/**
	 * Set once updateAxis succeeds; nothing in this class sets it back to false, so later paints
	 * skip the lazy update.
	 */
	private boolean axisReady = false;
	/**
	 * updateAxis does nothing until both of these flags are true.
	 */
	private boolean innerMarginSet = false;
	private boolean outerMarginSet = false;
	private MarginListenerList marginListeners = null;
	private boolean autoCalculate = true;
	/**
	 * True only while throwMarginChangedEvent is dispatching. It stops calcPrefMargin from firing
	 * nested events when a listener reassigns margins and so triggers recompute.
	 */
	private boolean marginEvent = false;
	private boolean calculateMargin = true;
	/**
	 * recompute does nothing until setDefaultFont has run at least once.
	 */
	private boolean fontHeightSet = false;
	/**
	 * -1 means not set. It is passed to setAxis, and calcPrefMargin uses numMajorTicks - 1 as the
	 * index of the top value label.
	 */
	private int numMajorTicks = -1;
	private boolean innerMarginAdjust = true;
	private Color backgroundColor = null;
	private Color wallColor = Color.LIGHT_GRAY;
	/**
	 * Size cached by setBounds and used by computeAxisRegion and the background fill.
	 */
	private int compWidth, compHeight;
	private Boolean equalSpace = null;
	/**
	 * Holds the value given for property id 0 until applyPropertyChanges applies it as a Style or
	 * a cancel discards it.
	 */
	private Object tempColorScheme = null;
    private boolean addNotifyCalled = false;
    private boolean isZooming = false;
    private boolean isPanning = false;
    private boolean hasViewport = false;
    private AxisZoomPanHandler zoomPanHandler = null;
    /**
     * -1 disables padding, because Math.max(-1, n) is n for any value count n.
     */
    private int minDiscreteTickCount = -1;
    /**
     * When non-null, these ticks take priority over every other tick source in setRange and widen
     * getOutputRange.
     */
    private Object[] fixedTickValues = null;
	
	/**
	 * Sets up the wrapped Axes as an external axis with zero margin and no layout range model.
	 * Discrete axes default to equal spacing.
	 */
	public AxisComponent() 
	{		
		axis = new Axes();
		axis.setMargin(0);
		axis.setLayoutRangeModel(false);
		axis.setExternalAxis(true);
		axisArea = new Rectangle();
		marginListeners = new MarginListenerList();
		this.addMouseListener(this);
		equalSpace = new Boolean(true);
	}
	
	/**
	 * Only applies dim and label when dim is INNER or OUTER; any other value leaves the dimension
	 * at 0 and the label unset. The label's text value is then removed from its user-set
	 * properties, so the label passed here is not reported as user-set.
	 */
	public AxisComponent(int dim, String label) 
	{
		this();
		
		if (dim == INNER || dim == OUTER) {
			this.setDimension(dim);
			setLabel(label);
			if (axis != null) {
				TextStyleInterface l = axis.getLabel();
				if (l instanceof TextAttrib) {
					TextAttrib text = (TextAttrib)l;
					text.userSetProperties.clear(TextPropertyInterface.TEXT_PROPERTY_VALUE);
				} 
			} 
		}
	}
	
	/**
	 * The flag records that the component has joined a displayable hierarchy;
	 * drawToGraphicsContext relies on it to choose whether to translate into the component's own
	 * coordinates.
	 */
	@Override
    public void addNotify()
	{
	    super.addNotify();
	    addNotifyCalled = true;
	}
		
	/**
	 * Set the dimension for this axis.
	 * 
	 * @param dim The dimension.
	 */
	public boolean setDimension(int dim) 
	{
		if (dim != INNER && dim != OUTER) {
			return false;
		}
		dimension = dim;
		axis.setDimension(dimension);	
		return true;
	}
	
	/**
	 * Whether discrete axis should be equally spaced.
	 * @param flag
	 */
	public void setEqualSpace(boolean flag) 
	{
		equalSpace = new Boolean(flag);
	}
	
	public boolean setAutoCalculate(boolean flag) 
	{
	    autoCalculate = flag;
	    return true;
	}
	
	/**
	 * Accepts a SASFormat, or a String that SASFormat.getInstance turns into one. Null and any
	 * other type return false without touching the axis.
	 */
	public boolean setLabelFormat(Object fmt)
	{
		if (fmt == null) {
			return false;
		}
		SASFormat format = null;
		if (fmt instanceof SASFormat) {
			format = (SASFormat)fmt;
		} else if (fmt instanceof String) {
			format = SASFormat.getInstance((String)fmt);
		} else {
			return false;
		}
		axis.setLabel(format);
		return true;
	}
	
	/**
	 * Same conversion rules as setLabelFormat, but the format is applied to the value labels.
	 */
	public boolean setValuesFormat(Object fmt)
	{
		if (fmt == null) {
			return false;
		}
		SASFormat format = null;
		if (fmt instanceof SASFormat) {
			format = (SASFormat)fmt;
		} else if (fmt instanceof String) {
			format = SASFormat.getInstance((String)fmt);
		} else {
			return false;
		}
		axis.setValues(format);
		return true;
	}
		
	/**
	 * Paint the axis on itself.
	 */
	public void paintComponent(Graphics g)
	{
	    drawToGraphicsContext(g);
	} 
		
	/**
	 * Draw the axis in g.
	 * 
	 * @param g The given Graphics context.
	 */
	private void drawToGraphicsContext(Graphics g) 
	{
		if (!axisReady) {
			updateAxis();
		}
        Shape oldClip = g.getClip();
        if (!addNotifyCalled) { //trick the axis into thinking the origin is 0,0
            g.setClip(getBounds().x, getBounds().y, getBounds().width + 1, getBounds().height + 1);
            g.translate( getBounds().x, getBounds().y);
        }
		// The fill uses local coordinates and the size cached by setBounds, so it covers the whole
		// component.
		if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, compWidth, compHeight);
		}
		axis.draw((Graphics2D) g, false);
        if (!addNotifyCalled) {
            // The translation is undone before the clip is restored because oldClip was captured
            // in the untranslated coordinate space.
            g.translate(-getBounds().x, -getBounds().y);
            g.setClip(oldClip);
        }
	} // end of drawToGraphicsContext()	
	
	/**
	 * Compute the rectangular area of the primary 2D axis.
	 */
	private void computeAxisRegion()
	{
		axisArea.x = outerMargin.left;
		axisArea.y = outerMargin.top;
		axisArea.width = compWidth - outerMargin.left - outerMargin.right;
		axisArea.height = compHeight - outerMargin.top - outerMargin.bottom;
		if (axisArea.width == 0) {
			axisArea.width = -1;
		}
		if (axisArea.height == 0) {
			axisArea.height = -1;
		}
	}
	
	/**
	 * Update the primary axis bounds and endpoints.
	 * @return A flag indicating if the update was successful or not.
	 */
	public boolean updateAxis()
	{
		if (innerMarginSet && outerMarginSet) {
			if (dimension == INNER) {
                if (hasViewport && axis.isDiscrete()) {
                    axis.setOffset(0, 0);
                } else {
                    axis.setOffset(innerMargin.left, innerMargin.right);
                }
			} else if (dimension == OUTER) {
                if (hasViewport && axis.isDiscrete()) {
                    axis.setOffset(0, 0);
                } else {
                    axis.setOffset(innerMargin.bottom, innerMargin.top);
                }
			}
			axis.setScreenArea(axisArea.x, axisArea.y, axisArea.width, axisArea.height);
			axisReady = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Keeps the wrapped axis's visibility in step with the component's.
	 */
	public void setVisible(boolean aFlag)
	{
	    super.setVisible(aFlag);
		axis.setVisible(aFlag);
	}

	/**
	 * Determine when the axis is to hide the values on the axis. 
	 * @return True if the axis is to hide the values.
	 */
	public boolean isAxisHidingLabels() 
	{
		return axis.isHideValues();
	}
	
	/**
	 * Compute the preferred axis margin.
	 * 
	 * @param throwEvent A flag indicating if a margin changed event should be thrown.
	 */
	private void calcPrefMargin(boolean throwEvent) 
	{
		boolean adjustOuterMargin = false;
		boolean adjustInnerMargin = false;
		Insets tempOuterMargin = new Insets(0, 0, 0, 0);
		int halfTickWidth = 0; 
		int halfBottomTickHeight = 0; 
		int halfTopTickHeight = 0;
		boolean hidingValueLabels = axis.isHideValues();
		
		if (dimension == INNER) {
			halfTickWidth = 0;
			if (!hidingValueLabels) {
			    // Half of the value width the axis reports, so a label centred on an end tick has
			    // room; e.g. 30 gives 15.
			    halfTickWidth = (int) (0.5 * axis.getValueWidth((Graphics2D)getGraphics()));
			}	
			if (innerMarginAdjust) {
				prefInnerMargin.left = halfTickWidth;
				prefInnerMargin.right = halfTickWidth;
			} else {
				prefOuterMargin.left = halfTickWidth;
				prefOuterMargin.right = halfTickWidth;
			}
			if (primary) {
				prefOuterMargin.bottom = axis.getBottomHeight((Graphics2D)getGraphics());
				// On the side the axis occupies, the whole component height stands in for the
				// current outer margin. With a height of 40 and a bottom height of 55 from the
				// axis, the check below requests a larger outer margin.
				tempOuterMargin.bottom = getHeight();
			} else {
				prefOuterMargin.top = axis.getTopHeight((Graphics2D)getGraphics());
				tempOuterMargin.top = getHeight();
			}
			tempOuterMargin.left = outerMargin.left;
			tempOuterMargin.right = outerMargin.right;
		} else if (dimension == OUTER) {
			halfBottomTickHeight = hidingValueLabels ? 0 : 
			    (int) (0.5 * axis.getValueHeight((Graphics2D)getGraphics(), 0));
			halfTopTickHeight = hidingValueLabels ? 0 : 
				(int) (0.5 * axis.getValueHeight((Graphics2D)getGraphics(), (numMajorTicks > 0) ? (numMajorTicks - 1) : 0));			
			if (innerMarginAdjust) {
				prefInnerMargin.top = halfTopTickHeight;
				prefInnerMargin.bottom = halfBottomTickHeight;
			} else {
				prefOuterMargin.top = halfTopTickHeight;
				prefOuterMargin.bottom = halfBottomTickHeight;
			}
			if (primary) {
				prefOuterMargin.left = axis.getLeftWidth((Graphics2D)getGraphics());
				tempOuterMargin.left = getWidth();
			} else {
				prefOuterMargin.right = axis.getRightWidth((Graphics2D)getGraphics());
				tempOuterMargin.right = getWidth();
			}
			tempOuterMargin.top = outerMargin.top;
			tempOuterMargin.bottom = outerMargin.bottom;
		}
		if (tempOuterMargin.top < prefOuterMargin.top ||
			tempOuterMargin.bottom < prefOuterMargin.bottom ||
			tempOuterMargin.left < prefOuterMargin.left ||
			tempOuterMargin.right < prefOuterMargin.right) {
			adjustOuterMargin = true;
		}		
		if (innerMargin.top < prefInnerMargin.top ||
			innerMargin.bottom < prefInnerMargin.bottom ||
			innerMargin.left < prefInnerMargin.left ||
			innerMargin.right < prefInnerMargin.right) {
			adjustInnerMargin = true;
		}
		
		// An inner-margin event is fired only when tick room is being added to the inner margin;
		// an outer shortfall always fires when events are allowed.
		if (!marginEvent && throwEvent) {
			if (adjustOuterMargin) {
				throwMarginChangedEvent(OUTER);
			}
			if (innerMarginAdjust && adjustInnerMargin) {
			    throwMarginChangedEvent(INNER);
			}
		}
	} // end calcPrefMargin
	
	/**
	 * While true, recompute does not fire margin changed events.
	 */
	private boolean firstCompute = true;
	
	/**
	 * Recompute the size of the axis and its preferred inner and outer
	 * margins based on the size and position of the added axes.
	 */
	public void recompute() 
	{
		if (fontHeightSet) {
			computeAxisRegion();
			if (updateAxis() && calculateMargin) {
				calcPrefMargin(!firstCompute);
			}
		}
	}
		
	/**
	 * Notify all the observers of this axes that a margin has changed.
	 * @param margin The type of margin which changed (inner/outer).
	 */
	private void throwMarginChangedEvent(int margin) 
	{
		marginEvent = true;
		MarginChangeEvent e = new MarginChangeEvent(this);
		if (margin == INNER) {
			e.setInnerChanged(true);
			e.setOuterChanged(false);
		} else {
			e.setOuterChanged(true);
			e.setInnerChanged(false);
		}
		marginListeners.marginChanged(e);
		marginEvent = false;
	}
	
	/**
	 * Sets whether or not the maximum/minimum tick margin 
	 * is factored into the inner margin or the outer margin.  By default, the
	 * maximum/minimum tick margin is added to the inner axis margin.
	 * 
	 * @param flag When true, the margin is added to the inner axis.
	 * @return Always true.
	 */
	public boolean setInnerMarginAdjust(boolean flag) {
		innerMarginAdjust = flag;
		return true;
	}
	
	/**
	 * The constructor registers the component as its own mouse listener, so mouse events reach
	 * these handlers, which do nothing.
	 */
	public void mouseClicked(MouseEvent evt) {};
	public void mousePressed(MouseEvent evt) {};
	public void mouseReleased(MouseEvent evt) {};
	public void mouseEntered(MouseEvent evt) {};
	public void mouseExited(MouseEvent evt) {};
	
	/**
	 * Set the dimension for this axis.
	 * 
	 * @param dim The dimension.
	 */
	public void setDimension(byte dim) 
	{
		setDimension((int) dim);
	}
	
	/**
	 * Returns 0 if no valid dimension has been set.
	 */
	public byte getDimension() 
	{
		return (byte) dimension;
	}
	
	public boolean isPrimary() 
	{
		return primary;
	}
	/**
	 * Also decides which outer side calcPrefMargin fills and which axis margin setBounds applies.
	 */
	public void setPrimary(boolean primary) 
	{
		this.primary = primary;
		axis.setPrimary(primary);
	}
		
	/**
	 * Null clears both stored ranges and resets the axis. A ContinuousRange picks its ticks in
	 * priority order: fixed ticks, then the user tick list bounded to the range, then, while
	 * panning in a viewport, the current ticks shifted by the pan handler. A DiscreteRange is
	 * expanded into a value array, padded to minDiscreteTickCount, and handed to the axis.
	 */
	public void setRange(DataRange range) 
	{
	    if (range == null) {
	        numericRange = null;
	        discreteRange = null;  
	        if (axis != null) {
	            axis.resetRange();
	        }
	    } else if (range instanceof ContinuousRange) {
            numericRange = (ContinuousRange) range;
            discreteRange = null;  
            Object[] tickValueList = null;
            // E.g. user ticks {0, 5, 10, 15} with a range of 0..12 are bounded to {0, 5, 10}.
            if (isTickValueListValid(true)) {
                tickValueList = boundTickValueList(true, numericRange);
            }
            Object[] tickValues = null;
            if (fixedTickValues != null) {
                tickValues = fixedTickValues;
            } else if (tickValueList != null) {
                tickValues = tickValueList;
            } else if (isPanning && hasViewport) {
                tickValues = AxisZoomPanHandler.panTickValues
                        (numericRange.getMin(), numericRange.getMax(), 
                                axis.getTickMarkValues(false));
            }
            // The equal-spacing argument is FALSE when explicit tick values are passed and null
            // otherwise.
            Boolean esd = Boolean.FALSE;
            Double min = new Double(numericRange.getMin());
            Double max = new Double(numericRange.getMax());
            // A NaN bound resets the axis and returns before setAxis, although numericRange has
            // already been stored.
            if (Double.isNaN(min.doubleValue()) || Double.isNaN(max.doubleValue())) {
                axis.resetRange();
                return;
            }
            if (tickValues == null) {
                esd = null;
            }
            // The axis keeps user min/max while a viewport is shown or ticks are fixed.
            axis.setUseUserSetMinMax(hasViewport || fixedTickValues != null);
            axis.setAxis(min, max, numMajorTicks, -1, tickValues, autoCalculate, esd);
        } else if (range instanceof DiscreteRange) {
            //from zoom/pan, viewport axis should be set separately, here
            // just update values, keeping track of the full range range
            if (discreteRange == null && (isZooming || isPanning)) {
                // While zooming or panning, a discrete range is ignored until one has been stored
                // by an earlier call.
                return; 
            }
            
            boolean rangeChanged = false;
            // An empty range resets the axis and returns without changing either stored range.
            if (((DiscreteRange)range).isEmpty()) {
                axis.resetRange();
                return;
            }
            
            // While the pan handler shows a viewport, the stored full range is kept and the
            // argument only triggers a rebuild of the axis values.
            if (zoomPanHandler == null || !zoomPanHandler.hasViewport()) {
                discreteRange = (DiscreteRange) range;
                rangeChanged = true;
            }
            numericRange = null;
            if (discreteRange.getValuesSize() > 0) {
                // E.g. a minimum of 5 with 3 values gives an array of 5 slots, filled from the
                // padded range.
                int size = Math.max(minDiscreteTickCount, discreteRange.getValuesSize());
                Object[] values = new Object[size];
                DiscreteRange dr = SILKUtilities.createPaddedRange(discreteRange, minDiscreteTickCount);
                // The padded range replaces the stored one only when the argument was adopted
                // above.
                if (rangeChanged) {
                    discreteRange = dr;
                }
                int i = 0;
                Enumeration list = dr.getEnumeration();
                while (list.hasMoreElements()) {
                    values[i++] = list.nextElement();
                }
                Double min = null;
                Double max = null;
                Boolean auto = null;
                // Auto-calculation is requested when there is no viewport or a zoom is in
                // progress; otherwise null is passed.
                if (!hasViewport || isZooming) {
                    auto = Boolean.TRUE;
                }
                if (zoomPanHandler != null) {
                    // Inside a viewport the endpoints come from the pan handler, and the axis is
                    // told to keep them as user-set.
                    if (zoomPanHandler.hasViewport()) {
                        min = new Double(zoomPanHandler.getViewportMin());
                        max = new Double(zoomPanHandler.getViewportMax());
                    }
                    axis.setUseUserSetMinMax(zoomPanHandler.hasViewport());
                }
                axis.setAxis(min, max, -1, -1, values, auto, equalSpace);
            }
        }
	}
	
	/**
	 * Priority is the continuous range, then the viewport bounds as a ContinuousRange, then the
	 * discrete range, which may be null.
	 */
	public DataRange getDataRange() {
	    if (numericRange != null) {
	        return numericRange;
	    }
        if (zoomPanHandler != null && zoomPanHandler.hasViewport()) { 
            return new ContinuousRange
            (zoomPanHandler.getViewportMin(), zoomPanHandler.getViewportMax());
        }
        return discreteRange;
	}
	
	/**
	 * For a continuous axis with transform type 1 and both user limits set, returns those limits.
	 * Otherwise it returns the axis endpoints ordered low to high; e.g. {100, 0} gives 0..100.
	 * Fixed ticks widen this to cover the data range (data 5..120 with endpoints 0..100 gives
	 * 0..120). A valid user tick list yields the data range itself. Without endpoints, the stored
	 * numeric range is returned.
	 */
	public DataRange getOutputRange()
	{
		if (numericRange != null) {
			if (axis.getTransformType() == 1 &&
			    axis.hasUserSetMax() && axis.hasUserSetMin()) {
				return new ContinuousRange(axis.getUserMin(), axis.getUserMax());
			} else {
				double[] range = axis.getEndPoint(false, false);
				if (range != null) {
					double d1 = Math.min(range[0], range[1]);
					double d2 = Math.max(range[0], range[1]);
					Object[] tickValueList = axis.getTickValueList();
					if (fixedTickValues != null) {
					    d1 = Math.min(numericRange.getMin(), d1);
					    d2 = Math.max(numericRange.getMax(), d2);
					} else if (tickValueList != null && tickValueList.length > 0 &&
					        isTickValueListValid(true)) {
					    return new ContinuousRange(numericRange.getMin(), numericRange.getMax());
					} 
					return new ContinuousRange(d1, d2);
				}
				return numericRange;
			}
		} 
		return discreteRange;
	}
	
    /**
     * Bound the IDs if they hold a numeric value and they are within the range specified.
     * 
     * @param numericList The flag on whether the ticks are numeric or not.
     * @return The bound IDs.
     */
    private Object[] boundTickValueList(boolean numericList, DataRange range) {
        if (!isTickValueListValid(numericList)) {
            return null;
        }
        if (isZooming || isPanning) {
            return axis.getInternalTickValueList();
        }
        Object[] tickValueList = axis.getTickValueList();
        if (numericList) {
            if (range instanceof ContinuousRange) {
                ContinuousRange cr = (ContinuousRange) range;
                Vector v = new Vector();
                Vector display = new Vector();
                String[] tickDisplayList = axis.getTickDisplayList();
                
                for (int i=0; i<tickValueList.length; i++) {
                    // isTickValueListValid has already checked that every entry is a Number, so
                    // this cast holds.
                    double tv = ((Number)tickValueList[i]).doubleValue();
                    if (cr.getMin() <= tv && cr.getMax() >= tv) { 
                        v.add(tickValueList[i]);
                        if (tickDisplayList != null && i < tickDisplayList.length) {
                            display.add(tickDisplayList[i]);
                        }
                    }
                }
                // When every tick survives, the internal lists first mirror the user lists. The
                // display list set here stays if no display strings were collected below.
                if (v.size() == tickValueList.length) { //no changes
                    axis.setInternalTickValueList(axis.getTickValueList());
                    axis.setInternalTickDisplayList(axis.getTickDisplayList());
                } 
                if (v.size() > 0) {
                    axis.setInternalTickValueList(v.toArray());
                    if (display.size() > 0) {
                        String[] tdl = new String[display.size()];
                        for (int i = 0; i < tdl.length; i++) {
                            Object td = display.elementAt(i);
                            if (td != null) {
                                tdl[i] = td.toString();
                            }
                        }
                        axis.setInternalTickDisplayList(tdl);
                    }
                } else {
                    axis.setInternalTickValueList(null);
                    axis.setInternalTickDisplayList(null);
                }
                return axis.getInternalTickValueList();
            } else {
                return null;
            }
        } else {
            return tickValueList;
        }
    }
	
    /**
     * Verify that the tick values specified are valid and clear them if they aren't.
     * 
     * @param numericList The flag on whether the ticks are numeric or not.
     * @return A flag indicating if the tick values are valid or not.
     */
    private boolean isTickValueListValid(boolean numericList) {
        Object[] tickValueList = axis.getTickValueList();
        if (tickValueList == null || tickValueList.length == 0) {
            return false;
        }
        if (numericList) {
            boolean valid = true;
            if ((axis.getTransformType() != 1) || 
                    axis.isDateTime()) {            
                valid = false;
            } else {
                for (int i=0; i<tickValueList.length; i++) {
                    if (!(tickValueList[i] instanceof Number)) {
                        valid = false;
                        break;
                    }
                }
            }
            if (!valid) {
                axis.clearTickValueList();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
	
	public Insets getPreferredInnerMargin() 
	{
	    return prefInnerMargin;
	}
	
	public Insets getPreferredOuterMargin() 
	{
	    return prefOuterMargin;
	} 
	
	/**
	 * Stores the caller's Insets object itself, so later changes the caller makes to it also
	 * change this margin. recompute may fire margin events from inside this call.
	 */
	public void setInnerMargin(Insets margin) 
	{
	    innerMargin = margin;
	    innerMarginSet = true;
	    recompute();
	}
	
	/**
	 * Same behaviour as setInnerMargin, but for the outer margin, which also sets the region
	 * computeAxisRegion uses.
	 */
	public void setOuterMargin(Insets margin) 
	{
	    outerMargin = margin;
	    outerMarginSet = true;
		recompute();
	}
	
	public Insets getInnerMargin() 
	{
	    return innerMargin;
	}
	
	public Insets getOuterMargin() 
	{
	    return outerMargin;
	}
	
	/**
	 * Governs whether recompute goes on to calcPrefMargin; applyPropertyChanges and setThreshold
	 * ignore this flag.
	 */
	public void enableMarginPrefCalc() 
	{
	    calculateMargin = true;
	}
	
	public void disableMarginPrefCalc() 
	{
		calculateMargin = false;
	}
	
	/**
	 * Null listeners are ignored here and in removeMarginListener.
	 */
	public void addMarginListener(MarginListener listener) 
	{
		if (listener != null) {
			marginListeners.add(listener);
		}
	}
	
	public void removeMarginListener(MarginListener listener) 
	{
		if (listener != null) {
			marginListeners.remove(listener);
		}
	}
	
	public Rectangle getBounds()
	{
	    return super.getBounds();
	}
		
	/**
	 * Caches the size for region and fill calculations and ends the first-compute quiet period. It
	 * does not call recompute. The axis margin is the height for a primary INNER axis, the width
	 * for a secondary OUTER axis, and 0 for the other two cases.
	 */
	public void setBounds(int x, int y, int width, int height)
	{	    
	    super.setBounds(x, y, width, height);
	    compWidth = width;
	    compHeight = height;
		if (firstCompute) {
			firstCompute = false;
		}
		if (dimension == INNER) {
			if (primary) {
			    axis.setMargin(height);
			} else {
			    axis.setMargin(0);
			}
		} else if (dimension == OUTER) {				
			if (primary) {				
				axis.setMargin(0);
			} else {
			    axis.setMargin(width);
			}
		}
	} // end setBounds()	
	
	public void setBounds(Rectangle r)
	{
	    setBounds(r.x, r.y, r.width, r.height);
	}	
	
	/**
	 * Changes only the Swing background property; the colour painted behind the axis comes from
	 * setSolidBackground.
	 */
	public void setBackground(Color color)
	{
	    super.setBackground(color);
	}	
	/**
	 * The height is truncated to int, e.g. 11.8 becomes 11. This is the call that lets recompute
	 * run.
	 */
	public void setDefaultFont(double height) 
	{
		axis.setDefaultFontSize((int) height);
		fontHeightSet = true;
		recompute();
	}
	
	/**
	 * Negative counts are rejected; 0 is accepted. The value takes effect at the next setRange and
	 * the next margin calculation.
	 */
	public boolean setNumMajorTickMarks(int nticks)
	{
	    if (nticks < 0) {
	        return false;
	    }
		this.numMajorTicks = nticks;
		return true;
	}
	
	public boolean isPropertySupported(int id) 
	{
		if (axis != null) {
			return axis.isPropertySupported(id);
		}
		return false;
	}
	
	public boolean isPropertyPending(int id) 
	{
		if (axis != null) {
			return axis.isPropertyPending(id);
		}
		return false;
	}
	
	public Object getPropertyValue(int id) 
	{
		if (axis != null) {
			return axis.getPropertyValue(id);
		}
		return null;
	}
	
	/**
	 * A value for id 0 is held back and applied as a Style by applyPropertyChanges. It is still
	 * passed to the axis as well.
	 */
	public boolean setPropertyValue(int id, Object value) 
	{
		if (id == 0) {
			tempColorScheme = value;
		}
		if (axis != null) {
			return axis.setPropertyValue(id, value);
		}
		return false;
	}
	
	/**
	 * Reports true when there is no wrapped axis.
	 */
	public boolean hasUserSetValue(int id) 
	{
	    boolean rc = true;
	    if (axis != null) {
	        rc = axis.hasUserSetValue(id);
	    }
		return rc;
	}
	
	public int getNumberPendingProperties()
	{
		if (axis != null) {
			return axis.getNumberPendingProperties();
		}
		return 0;
	}
	
	/**
	 * Preferred margins are recalculated, with events allowed, whenever the font height is known,
	 * whatever the axis returned. A held Style is then applied and the held value is dropped in
	 * every case.
	 */
	public boolean applyPropertyChanges() 
	{
		if (axis != null) {
			boolean returnVal = axis.applyPropertyChanges();
			if (fontHeightSet) {
				calcPrefMargin(true);
			}
			if (tempColorScheme != null) {
				if (tempColorScheme instanceof com.ralnoro.graphics.styles.Style) {
					setStyle((com.ralnoro.graphics.styles.Style) tempColorScheme);
				}
			}
			tempColorScheme = null;
			return returnVal; 
		}
		return false;
	}
	
	/**
	 * Margins are recalculated only when the axis reports that changes were applied. The held
	 * colour scheme is left for a later applyPropertyChanges or cancel.
	 */
	public boolean applyPropertyChanges(Object source) 
	{
		if (axis != null) {
			boolean returnVal = axis.applyPropertyChanges(source);
			if (returnVal && fontHeightSet) {
				calcPrefMargin(true);
			}
			return returnVal; 
		}
		return false;
	}
	
	/**
	 * Both cancel forms also drop the held colour scheme.
	 */
	public void cancelPropertyChanges() 
	{
		if (axis != null) {
			axis.cancelPropertyChanges();
		}
		tempColorScheme = null;
	}
	
	public void cancelPropertyChanges(Object source) 
	{
		if (axis != null) {
			axis.cancelPropertyChanges(source);
		}
		tempColorScheme = null;
	}
	
	public int[] getPendingChanges() 
	{
		if (axis != null) {
		    return axis.getPendingChanges();
		}
		return null;
	}
	
	public int[] getPendingChanges(Object source) 
	{
		if (axis != null) {
		    return axis.getPendingChanges(source);
		}
		return null;
	}
	
	/**
	 * The component background and wall colours are taken from the style's Backfill and WallFill
	 * elements before the rest of the style goes to the axis.
	 */
	public void setStyle(com.ralnoro.graphics.styles.Style style) 
	{
		if (style == null) {
			return;
		}
		setSolidBackground(style.getFillStyleElement("Backfill").getFillColor());
		setWall(style.getFillStyleElement("WallFill").getFillColor());		
		axis.applyStyle(style);
	}
	
	/**
	 * Accepts null to clear, a Color, or a String parsed by ColorParse. An unparseable string sets
	 * the field to null but returns false before the axis is updated. Other types return false and
	 * change nothing.
	 */
	public boolean setSolidBackground(Object c) 
	{
		if (c == null) {
			backgroundColor = null;
		} else if (c instanceof Color) {
			backgroundColor = (Color) c;
		} else if (c instanceof String) {	    			
			backgroundColor = com.ralnoro.graphics.util.ColorParse.getColorFromString((String) c);
			if (backgroundColor == null) {
			    return false;
			}
		} else {
			return false;
		}
		axis.setBackgroundColor(backgroundColor);
		repaint();
		return true;
	}
	
	/**
	 * Same rules as setSolidBackground, applied to the wall colour.
	 */
	public boolean setWall(Object c) 
	{
		if (c == null) {
			wallColor = null;
		} else if (c instanceof Color) {
			wallColor = (Color) c;
		} else if (c instanceof String) {	    			
			wallColor = com.ralnoro.graphics.util.ColorParse.getColorFromString((String) c);
			if (wallColor == null) {
			    return false;
			}
		} else {
			return false;
		}
		axis.setWallColor(wallColor);
		repaint();
		return true;
	}
	
	public LineStyleInterface getLine() 
	{
		return axis.getLine();
	}
	
	public boolean setLine(Object line) 
	{
		return axis.setLine(line);
	}
	
	public TextStyleInterface getLabel() 
	{
		return axis.getLabel();
	}
	
	public boolean setLabel(Object labelIn) 
	{
		return axis.setLabel(labelIn);
	}
	
	public String getLabelString() 
	{
		return axis.getLabelString();
	}
	
	public TextStyleInterface getValues() 
	{
		return axis.getValues();
	}
	
	public boolean setValues(Object valuesIn) 
	{
		return  axis.setValues(valuesIn);
	}
	
	public LineStyleInterface getMajorTicks() 
	{
		return axis.getMajorTicks();
	}
	
	public boolean setMajorTicks(Object ticks) 
	{
		return axis.setMajorTicks(ticks);
	}
	
	public LineStyleInterface getMinorTicks() 
	{
		return axis.getMinorTicks();
	}

	public boolean setMinorTicks(Object ticks) 
	{
		return axis.setMinorTicks(ticks);
	}
	
	public LineStyleInterface getGridLines() 
	{
		return axis.getGridLines();
	}
	
	public boolean setGridLines(Object lines) 
	{
		return axis.setGridLines(lines);
	}
	
	public boolean setAxis(Object low, Object high, int nMajor, int nMinor, 
			Object[] values, Boolean autoCalculate, Boolean equallySpacedDiscrete) 
	{
		return axis.setAxis(low, high, nMajor, nMinor, values, 
				autoCalculate, equallySpacedDiscrete);
	}
	
	public boolean isAxisAutoCalculated() 
	{
		return axis.isAxisAutoCalculated();
	}
	
	public double[] getEndPoint(boolean high, boolean screen) 
	{
		return axis.getEndPoint(high, screen);
	}
	
	public Object[] getTickMarkValues(boolean formatted) 
	{
		return axis.getTickMarkValues(formatted);
	}
	
	public int getNumberMajorTicks() 
	{
		return axis.getNumberMajorTicks();
	}
	
	public int getNumberMinorTicks() 
	{
		return axis.getNumberMinorTicks();
	}
	
	public void setMultiRole(boolean multi) 
	{
		axis.setMultiRole(multi);
	}	
	
	public ReferenceLineInterface addReferenceLine(Object value, String label) 
	{
		return axis.addReferenceLine(value, label);
	}
	
	public boolean removeReferenceLine(Object id, boolean nearest) 
	{
		return axis.removeReferenceLine(id, nearest);
	}
	
	public boolean removeAllReferenceLines() 
	{
		return axis.removeAllReferenceLines();		
	}
	
	public ReferenceLineInterface getReferenceLineByValue(Object value, boolean nearest) 
	{
		return axis.getReferenceLineByValue(value, nearest);
	}
	
	public ReferenceLineInterface getReferenceLine(int index) 
	{		
		return axis.getReferenceLine(index);
	}
	
	public int getNumberReferenceLines() 
	{	
		return axis.getNumberReferenceLines();
	}	
	
	public boolean setRangeModel(Object obj) 
	{
		return axis.setRangeModel(obj);
	}
	
	public Object getRangeModel(boolean createFlag) 
	{
		return axis.getRangeModel(createFlag);
	}
	
	public int getTimeSplittingPolicy() 
	{
		return axis.getTimeSplittingPolicy();
	}
	
	public void setTimeSplittingPolicy(int policy) 
	{
	    axis.setTimeSplittingPolicy(policy);
	}
	
	public boolean isFixedFormat() 
	{
		return axis.isFixedFormat();
	}
	
	public void setFixedFormat(boolean fix) 
	{
	    axis.setFixedFormat(fix);
	}
	
	/**
	 * getTransformType returns -1 and getTransformInfo returns null when there is no wrapped axis.
	 */
	public void setTransformType(int type, Object transInfo) 
	{
		if (axis != null) {
			axis.setTransformType(type, transInfo);
		} 
	}
	
	public int getTransformType() 
	{
		if (axis != null) {
			return axis.getTransformType();
		} 
		return -1;
	}
	
	public Object getTransformInfo(int transformType) 
	{
		if (axis != null) {
			return axis.getTransformInfo(transformType);
		} 
		return null;
	}
	
	/**
	 * Masks carry no state here: both methods return 0 and store nothing.
	 */
	public long getMasks() 
	{
		return 0;	
	}
	
	public long setMasks(long mask, long bits) 
	{
		return 0;
	}
		
	/**
	 * Opacity is not supported; the getter returns null and the setter returns false.
	 */
	public Object getOpacityValue()
	{
	    return null;
	}
	
	public boolean setOpacityValue(Object newOpacity)
	{
	    return false;
	}
	
	/**
	 * Anything other than a Graphics is ignored. Drawing goes through the same path as
	 * paintComponent.
	 */
	public void draw(Object p, boolean callHighlightDraw) 
	{
	    if (p instanceof Graphics) {
            Graphics g = (Graphics) p;
            drawToGraphicsContext(g);
	    }
	}
	
	public void drawHighlight(Object p) 
	{
	}

    /**
     * Returns the live Axes object, so changes made through it bypass this component's
     * bookkeeping.
     */
    public AxisInterface getInternalAxis() {
        return axis;
    }

    public boolean isPanning() {
        return isPanning;
    }

    /**
     * Panning and zooming are mutually exclusive: turning one on turns the other off, while
     * turning one off leaves the other as it was.
     */
    public void setPanning(boolean isPanning) {
        this.isPanning = isPanning;
        if (isPanning) {
            isZooming = false;
        }
    }

    public boolean isZooming() {
        return isZooming;
    }

    public void setZooming(boolean isZooming) {
        this.isZooming = isZooming;
        if (isZooming) {
            isPanning = false;
        }
    }

    public boolean isHasViewport() {
        return hasViewport;
    }

    /**
     * Read by updateAxis and setRange; setting it neither re-lays out nor repaints.
     */
    public void setHasViewport(boolean hasViewport) {
        this.hasViewport = hasViewport;
    }
    
    
    /**
     * Recomputes preferred margins with events allowed, even if no font height has been set yet.
     */
    public void setThreshold(double value)
    {
        if (axis != null) {
            axis.setThreshold(value);
            calcPrefMargin(true);
        }
    }

    public AxisZoomPanHandler getZoomPanHandler() {
        return zoomPanHandler;
    }

    public void setZoomPanHandler(AxisZoomPanHandler zoomPanHansler) {
        this.zoomPanHandler = zoomPanHansler;
    }
    
    /**
     * A discrete range is mapped to index bounds, e.g. 4 values give 0..3. Null or any other type
     * passes NaN for both bounds.
     */
    public void setFullDataRange(DataRange range) 
    {
        if (axis != null) {
            if (range instanceof ContinuousRange) {
                axis.setFullDataRange(((ContinuousRange)range).getMin(), 
                  ((ContinuousRange)range).getMax());  
            } else if (range instanceof DiscreteRange) { //indices.
                axis.setFullDataRange(0.0, ((DiscreteRange)range).getValuesSize() - 1);
            } else { //reset
                axis.setFullDataRange(Double.NaN, Double.NaN);
            }
        }
    }

    public int getMinDiscreteTickCount() {
        return minDiscreteTickCount;
    }

    public void setMinDiscreteTickCount(int minDiscreteTickCount) {
        this.minDiscreteTickCount = minDiscreteTickCount;
    }
    
    public boolean hasUserSetMin() {
        return axis.hasUserSetMin();
    }
    
    public boolean hasUserSetMax() {
        return axis.hasUserSetMax();
    }
    
    public double getUserSetMin() {
        return axis.getUserMin();
    }
    
    public double getUserSetMax() {
        return axis.getUserMax();
    }

    public Object[] getFixedTickValues() {
        return fixedTickValues;
    }

    /**
     * The ticks are always pushed to the axis for drawing. When requested, setRange is re-run with
     * the stored continuous range; if none is stored, this passes null, which clears the discrete
     * range and resets the axis.
     */
    public void setFixedTickValues(Object[] fixedTickValues, boolean updateInternalAxis) {
        this.fixedTickValues = fixedTickValues;
        if (axis != null) {
            axis.setFixedTicks(fixedTickValues); //stored in axis anyway, for draw
        }
        if (updateInternalAxis) {
            setRange(numericRange);
        }
    }

    /**
     * Places the axis without calculating preferred margins or firing margin events.
     */
    public void setAxisSize() 
    {
        computeAxisRegion();
        updateAxis();
    }
    
    public void layoutValueLabels(Graphics g)
    {
        axis.layoutValueLabels(null);
    }
	
} // end of AxisComponent class
