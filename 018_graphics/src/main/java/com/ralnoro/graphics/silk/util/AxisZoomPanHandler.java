package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.styles.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** 
 * The AxisZoomPanHandler implements axis zoom, pan and reset to original range
 * capabilities for an Axes.
 */

public class AxisZoomPanHandler implements MouseListener, MouseMotionListener,ActionListener, ViewportListenerInterface {
	public static final int PAN = 0;
	public static final int ZOOM = 1;
	public static final int SCROLLBAR_RESIZE = 2;
	public static final int PREFFERED_HEIGHT = 9;

	private Axes axis;
	private Rectangle axisArea;
	private Rectangle panArea = null; // pan area is a sub-set of zoom-pan area.
	private Rectangle scrollbarRect = new Rectangle();
	private boolean mouseDownInPanArea = false;
	private boolean mouseDownInResizeArea = false;
	/**
	 * Grip numbers are 1 top, 3 right, 5 bottom, 7 left.
	 */
	private int currentResizeHandle = 0; // 0 for none, otherwise 1, 3, 5 or 7.
	private boolean primaryZoomPanArea = false;

	private Color indicatorColor;
	private Color viewportIndicatorColor = Color.black;
	private Color topColor = Color.lightGray;
	private int viewportIndicatorSize=9;
	private int indicatorSize = 40;
	
	private boolean active;
	private boolean userDefinedArea;
	private boolean enabled = true; // entire zoom/pan capability
	private boolean panEnabled = true; //allow panning
	private boolean zoomMinEnabled = true;
	private boolean zoomMaxEnabled = true;
	private boolean expandDataRange = false; // when true viewport range can exceed data range
	private double minimumViewportRange = Double.NaN;
	private double dataMin = Double.NaN; 
	private double dataMax = Double.NaN; 
	private double viewportMin = Double.NaN;
	private double viewportMax = Double.NaN;
	private int prevx, prevy; 
	private double zoomPoint;

	private ArrayList viewportListeners;
	private static Cursor zoomLRCursor;
	private static Cursor zoomUDCursor;
	private static JPopupMenu popup = null;
	private static ActionListener listener = null;
	/**
	 * Shared by every handler; a press outside the strip uses this mode.
	 */
	private static int zoomPanStatus = ZOOM;
	
	/**
	 * Constructs a AxisZoomPanHandler for a given axis.
	 * 
	 * @param axis
	 *            the Axes to which the AxisZoomPanHandler is attached
	 */

	public AxisZoomPanHandler(Axes axis) {
		super();
		this.axis = axis;
		axisArea = new Rectangle();
		userDefinedArea = false; // this may change to true if the user sets the
									// axis area
		this.viewportListeners = new ArrayList();

		// compute a slightly "darker" color than the axis background, for the
		// zoom/pan indicator.
		indicatorColor = computeShadedColor(this.axis.getBackgroundColor());

		// load zoom/pan cursors
		loadCustomCursors();
	}

	/**
	 * Uses the minimum and maximum value of the given datarange to set the zoom and pan 
	 * limit of the axis. In general, the zoom and pan on the axis cannot exceed the data
	 * range. 
	 * 
	 * @param dr
	 *            a DataRange object
	 */
	public void setDataRange(DataRange dr) {
		double min = Double.NaN, max = Double.NaN;
		if (dr instanceof ContinuousRange) {
			min = ((ContinuousRange) dr).getMin();
			max = ((ContinuousRange) dr).getMax();

		} else if (dr instanceof DiscreteRange) {
			// Categories are indexed from 0, so 5 values give the range 0..4.
			min = 0;
			max = ((DiscreteRange) dr).getValuesSize() - 1;
		}
		this.setDataRange(min, max);
	}

	/**
	 * Sets the zoom and pan range limit of the axis. In general, the zoom and
	 * pan on the axis cannot exceed this range. When this method is called,
	 * both the viewport range and this range are set to the new min and max.
	 * 
	 * @param min
	 *            the minimum limit
	 * @param max
	 *            the maximum limit
	 */
	public void setDataRange(double min, double max){
		setDataRange(min,max,true);
	}
	
	/**
	 * Sets the zoom and pan range limit of the axis. In general, the zoom and
	 * pan on the axis cannot exceed this range. It also sets the viewport range
	 * if the passed in "setViewportRange" boolean is true.
	 * 
	 * @param min
	 *            the minimum limit
	 * @param max
	 *            the maximum limit
	 * @param setViewportRange
	 *            true if you want to change the viewport range to reflect the
	 *            new data range, false otherwise
	 */
	public void setDataRange(double min, double max,
			boolean setViewportRange) {
		this.dataMin = min;
		this.dataMax = max;
		if (!setViewportRange) {
			return;
		}

		// Both clamps are overridden below, so with setViewportRange true the viewport always ends
		// equal to the new data range.
		if (Double.isNaN(this.viewportMin) || this.dataMin > this.viewportMin) {
			this.viewportMin = this.dataMin;
		}
		if (Double.isNaN(this.viewportMax) || this.dataMax < this.viewportMax) {
			this.viewportMax = this.dataMax;
		}
		this.viewportMin = this.dataMin;
		this.viewportMax = this.dataMax;
	}

	/**
	 * Sets the area where the zoom/pan will operate. 
	 * 
	 * @param  area the screen rectangular area that the axis occupies in pixels
	 */

	public void setAxisArea(Rectangle area) {
		// A caller-set area is kept from now on; updateAxisArea no longer recomputes it.
		axisArea = area;
		
		// define areas
		this.panArea=new Rectangle(axisArea);
		if (axis.getDimension() == 1) {
			if (!axis.isPrimary()) {
				this.panArea.y = this.panArea.y + (axisArea.height - this.viewportIndicatorSize);
			}
			this.panArea.height = this.viewportIndicatorSize;
		} else {
			if (axis.isPrimary()) {
				this.panArea.x = this.panArea.x + (this.panArea.width - this.viewportIndicatorSize);
			}
			this.panArea.width = this.viewportIndicatorSize;
		}
		
		userDefinedArea = true;
	}

	/**
	 * Sets the style that will be used when drawing the scrollbar.     
	 * 
	 * @param style the style used with the scrollbar
	 */
	   
	public void setStyle(Style style) {
		if(style == null)  return;
		
		this.indicatorColor  = computeShadedColor(style.getFillStyleElement("Backfill").getFillColor());			
		this.viewportIndicatorColor = style.getLineStyleElement("AxisLines").getLineColor();
		this.topColor = style.getFillStyleElement("WallFill").getFillColor();
	}
	
	/**
	 * Sets the color of the zoom pan indicatior.   
	 * 
	 * @param  c the color to use for the scrollbar
	 */
	
	public void setBackgroundColor(Color c) {
	  indicatorColor = computeShadedColor(c);	
	}
	
	/**
	 * Returns true if zoom/pan is enabled, false otherwise.
	 * 
	 * @return true if zoom/pan is enabled, false otherwise.
	 */
	public boolean isZoomPanEnabled() {
		return enabled;
	}

	/**
	 * Enables or disables zoom/pan. 
	 * @param e true indicates that zoom/pan is to be enabled 
	 * 
	 */
	public void setZoomPanEnabled(boolean e) {
		enabled = e;
	}
	/**
	 * Sets whether zoom and panning functionality should be enabled.
	 * This method can be used to control independently if
	 * pan and changes of the viewport minimum and maximum should be allowed.     
	 * @param pan allow pan
	 * @param zoomMin allow zooming to change the viewport minimum 
	 * @param zoomMax allow zooming to change the viewport maximum 
	 */
	public void setZoomPanEnabled(boolean pan, boolean zoomMin, boolean zoomMax) {
		panEnabled = pan;
		zoomMinEnabled = zoomMin;
		zoomMaxEnabled = zoomMax;
	}
	/**
	 * Sets whether panning functionality should be enabled.
	 * @param pan   a boolean indicating if pan should be allowed
	*/
	   
	public void setPanEnabled(boolean pan) {
		panEnabled = pan;
	}
	/**
	 * Sets whether zooming may change the viewport minimum.
	 * @param b  a boolean indicating if the viewport minimum may be changed
	 */
	   
	public void setZoomMinEnabled(boolean b){
		zoomMinEnabled = b;
	}
	/**
	 * Sets whether zooming may change the viewport maximum.
	 * @param b a boolean indicating if the viewport maximum may be changed
	 */
	  
	public void setZoomMaxEnabled(boolean b){
		zoomMaxEnabled = b;
	}
	/**
	 * On any zoom out operation, the minimum allowed viewport range
	 * can be the data range. In some case, you may want to limit this range
	 * by a certain amount before padding. Some plots like a Bar plot have implicit
	 * padding in them and hence the data range is padded by default. The minimum
	 * viewport range is enforced by the AxisZoomPanHandler when zooming in on an axis.
	 * @see #setMinimumViewportRange(double) 
	 * @return the minimum viewport range 
	 */
	public double getMinimumViewportRange() {
		return minimumViewportRange;
	}
	
	/**
	 * When the AxisZoomPanHandler zooms out, the minimum viewport range
	 * can be the data range. In some case, you may want to limit this range
	 * by a certain amount before padding. Some plots like a Bar plot have 
	 * implicit padding in them and hence the data range is padded by default. 
	 * The minimum viewport range is enforced by the AxisZoomPanHandler 
	 * when zooming in on an axis.If represents the minimum viewport range  
	 * that can be achieved. 
	 * @param range the minimum viewport range
	 */
	public void setMinimumViewportRange(double range) {
		minimumViewportRange = range;
	}
	/**
	 * By default, the AxisZoomPanHandler will respect the dataRange
	 * set on the axis and it will not zoom out of that range. This
	 * method allows you to change this behavior. By returning true,
	 * the axisZoomPanHandler will allow the user to zoom out past the
	 * dataRange on the axis.
	 * @see #setExpandDataRange(boolean)
	 *  @return  a boolean indicating if data range should be expanded or not
	 */
	public boolean isExpandDataRange() {
		return expandDataRange;
	}
	/**
	 * By default, the AxisZoomPanHandler will respect the dataRange
	 * set on the axis and it will not zoom out of that range. This
	 * method allows you to change this behavior. By returning true,
	 * the axisZoomPanHandler will allow the user to zoom out past the
	 * dataRange on the axis.
	 *
	 *  @param expand expand datarange if true.  
	 */
	public void setExpandDataRange(boolean expand) {
		expandDataRange = expand;
	}

	/**
	 * True if for example, the zoom pan area is a horizontal scrollbar on the top
	 * of a non-primary axis 
	 * @return true if primaryZoomPanArea
	 */
	public boolean isPrimaryZoomPanArea() {
		return primaryZoomPanArea;
	}

	/**
	 * Sets the primary boolean.  If set to true when 
	 * the AxisZoomPanHandler asks for its area on an axis,
	 * it will ask for an area that is appropriate for a primary axis instead
	 * of non-primary. For example, if the axis is a bottom axis, normally
	 * it returns an area that is in the bottom. But if setPrimaryZoomPanArea
	 * is true, it will get an area that is on the top of the axis. 
	 * @param b
	 */
	public void setPrimaryZoomPanArea(boolean b) {
		this.primaryZoomPanArea = b;
	}
	
		/**
	 * AxisZoomPanHandler fires viewport change events when it pans or zooms figure
	 * in order to inform external objects. This method allows external objects to listen 
	 * to these events. 
	 * 
	 * @param listener
	 */
	public void addViewportListener(Object listener) {
		if (listener == null) {
			return;
		}
		// Objects that are not viewport listeners are ignored, and duplicates are added once.
		if (!(listener instanceof ViewportListenerInterface)) {
			return;
		}
		if (!this.viewportListeners.contains(listener)) {
			this.viewportListeners.add(listener);
		}
	}

	/**
	 * 
	 * Removes a viewport listener added to the figure. 
	 * @param listener
	 */
	public void removeViewportListener(Object listener) {
		if (listener == null) {
			return;
		}
		if (!(listener instanceof ViewportListenerInterface)) {
			return;
		}
		if (this.viewportListeners.contains(listener)) {
			this.viewportListeners.remove(listener);
		}
	}

	// MOUSE EVENT LISTENERS
	
	/*
	 * Mouse clicks are ignored by the AxisZoomPanHandler.
	 * 
	 * @param evt
	 *            a MouseEvent
	 */
	public void mouseClicked(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
		// The press position is stored before the active check, so the first drag step always
		// measures from where the button went down.
		prevx = evt.getX();
		prevy = evt.getY();
		if (!active) {
			return;
		}
		if(evt.isPopupTrigger()){
			bringUpPopupMenu(evt);
			return;
		}
		if (isMouseInPanArea(evt)) {
			mouseDownInPanArea = true;
		}
		if(isInScrollBarResizeRegion(evt.getPoint())){
			mouseDownInResizeArea = true;
		}
		setCursor(evt,true);
		if (active && this.getCurrentZoomPanStatus() == AxisZoomPanHandler.ZOOM) {
			if (axis.getDimension() == 1) {
				// Fraction of the axis length where the press happened, used as the fixed point
				// while zooming. For example, area x = 100 and width 200 with a press at x = 150
				// gives 0.25. On a vertical axis it is inverted, so the bottom is 0 and the top is
				// 1.
				zoomPoint = (double)(prevx - axisArea.x) /axisArea.width;
			} else {
				zoomPoint = 1.0 -(double)(prevy - axisArea.y) / axisArea.height;
			}
		}
		evt.getComponent().requestFocus();
	}

	public void mouseReleased(MouseEvent evt) {
		mouseDownInPanArea = false;
		mouseDownInResizeArea = false;
		if (!active) {
			return;
		}
		if(evt.isPopupTrigger()){
			bringUpPopupMenu(evt);
			return;
		}
		setCursor(evt,false);
		evt.getComponent().repaint();
	}

	public void mouseEntered(MouseEvent evt) {

	}

	public void mouseExited(MouseEvent evt) {
	}
	
	public void mouseDragged(MouseEvent evt) {
		zoomPanAxis(evt.getPoint());
	}

	public void mouseMoved(MouseEvent evt) {
		mouseDownInPanArea = false;
		// Plain movement ends any press state, so a later drag cannot inherit a stale pan or
		// resize mode.
		mouseDownInResizeArea = false;
		setCursor(evt,false);
		evt.getComponent().repaint();
	}

	/**
	 * Besides answering, this sets active, which decides whether the scrollbar is drawn and
	 * whether drags act.
	 */
	public boolean isMouseInPanArea(MouseEvent evt) {
		if (this.enabled) {
			updateAxisArea(evt);
			this.active = panArea.contains(evt.getX(), evt.getY());
		} else {
			this.active = this.enabled;
		}
		return this.active;
	}
	public Rectangle getPanArea() { return this.panArea; }

	/**
	 * Hit-tests the last drawn thumb (scrollbarRect) for a resize grip: the 5 pixels inside each
	 * end, exclusive of the edges. Thumbs 10 pixels or narrower have no grips. currentResizeHandle
	 * is cleared first so a miss never leaves an old handle behind. Handles are 7 left, 3 right, 1
	 * top, 5 bottom.
	 */
	private boolean isInScrollBarResizeRegion(Point p) {
		this.currentResizeHandle = 0;
		if(this.scrollbarRect==null) return false;
		if(!this.scrollbarRect.contains(p)) return false;
		if(this.scrollbarRect.width<=10) return false;
		
		if(axis.getDimension()==1){ // x-axis
			if(p.x>this.scrollbarRect.x && p.x<this.scrollbarRect.x+5){
				this.currentResizeHandle=7;
				return true; // left end
			} 
			if(p.x>this.scrollbarRect.x+this.scrollbarRect.width-5){
				if(p.x<this.scrollbarRect.x+this.scrollbarRect.width){
					this.currentResizeHandle=3;
					return true; // right end
				}
			}
		} else { // y-axis
			if(p.y>this.scrollbarRect.y && p.y<this.scrollbarRect.y+5){
				this.currentResizeHandle=1;
				return true; // top end
			} 
			if(p.y>this.scrollbarRect.y+this.scrollbarRect.height-5){
				if(p.y<this.scrollbarRect.y+this.scrollbarRect.height){
					this.currentResizeHandle=5;
					return true; // bottom end
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the Axes area contains the mouse coordinates of the mouse event,
	 * false otherwise.
	 * 
	 * @param evt a MouseEvent
	 * @return true if the axis area contains the coordinates, false otherwise
	 */
	public boolean isMouseInZoomPanArea(MouseEvent evt) {
		if (this.enabled) {
			updateAxisArea(evt);
			this.active = axisArea.contains(evt.getX(), evt.getY());
		} else {
			this.active = this.enabled;
		}
		return this.active;
	}
	
	/**
	 * Sets the active boolean. If true, the scrollbar indicator of the axis will
	 * be drawn. 
	 * @param b a boolean
	 */
	public void setActive(boolean b){
		this.active = b;
	}
	
	/** 
	 * 
	 * @return an int that indicates if the cursor is in zoom or pan mode
	 */
	public int getZoomPanStatus(){
		return AxisZoomPanHandler.zoomPanStatus;
	}
	
	/**
	 * Draws the viewport indicator if viewport range is not same as data range. 
	 * 
	 * @param g
	 *            A Graphics object
	 */
	public void drawViewportIndicator(Graphics g){
		int x1, x2, y1, y2;
		int size,y,x;
		if ((this.viewportMax == this.dataMax && this.viewportMin == this.dataMin )|| !this.enabled) {
			return;
		}
		if (Double.isNaN(this.dataMin) || Double.isNaN(this.dataMax)
				|| Double.isNaN(this.viewportMin)
				|| Double.isNaN(this.viewportMax)) {
			return;
		}
		updateAxisArea(null);
		g.setColor(this.viewportIndicatorColor);
		if (axis.getDimension() == 1) { // x-axis
			if (axis.isPrimary()) {
				y1 = y2 = this.axisArea.y;
			} else {
				y1 = y2 = this.axisArea.y + this.axisArea.height - this.viewportIndicatorSize - 2;
			}
			// Maps the viewport onto pixels in proportion to the data range. For example, data
			// 0..100, area x = 50, width 200 and viewport 25..75 give x1 = 100 and x2 = 200. A
			// reversed axis measures from the right edge instead.
			if (axis.isReverse(0)) {
				x2 = this.axisArea.x + this.axisArea.width
						- (int) ((double)this.axisArea.width * ((viewportMin - dataMin) / (dataMax - dataMin)));
				x1 = this.axisArea.x + this.axisArea.width
						- (int) ((double)this.axisArea.width * ((viewportMax - dataMin) / (dataMax - dataMin)));
			} else {
				x1 = this.axisArea.x
						+ (int) ((double)this.axisArea.width * ((viewportMin - dataMin) / (dataMax - dataMin)));
				x2 = this.axisArea.x
						+ (int) ((double)this.axisArea.width * ((viewportMax - dataMin) / (dataMax - dataMin)));
			}
			// Very narrow thumbs are widened by 2 pixels on each side so they stay visible and
			// grabbable.
			if (x2 - x1 < 4) {
				x1 -= 2;
				x2 += 2;
			}
			size = Math.min(9,this.indicatorSize);
			// The drawn thumb is stored for the hit tests in isInScrollBarResizeRegion, so grips
			// only work after a paint.
			this.scrollbarRect.setBounds(x1, y1, x2 - x1, size);
			if (this.active) {
				Color c1 = ColorUtilities.brighter(this.indicatorColor, 0.25);
				Color c2 = ColorUtilities.darker(this.indicatorColor, 0.10);
				GradientPaint gp = new GradientPaint(new Point(x1, y1 + 1), c1, new Point(x1, y1 + 1 + size), c2);
				((Graphics2D) g).setPaint(gp);
				g.fillRect(x1, y1 + 1, x2 - x1, size);
				Color lineColor = ColorUtilities.darker(this.indicatorColor, 0.25);
				if (x2 - x1 > 20) {
					g.setColor(lineColor);
					if(zoomMinEnabled) g.drawLine(x1 + 6, y1 + 1, x1 + 6, y1 + 1 + size);
					if(zoomMaxEnabled) g.drawLine(x2 - 6, y1 + 1, x2 - 6, y1 + 1 + size);
					if(zoomMinEnabled) g.drawLine(x1 + 3, y1 + 3, x1 + 3, y1 + 1 + size - 2);
					if(zoomMaxEnabled) g.drawLine(x2 - 3, y1 + 3, x2 - 3, y1 + 1 + size - 2);
				}
				if (x2 - x1 > 10) {
					int center = x1 + (x2 - x1)/2;
					g.setColor(this.topColor);
					g.drawLine(center - 4, y1 + 3, center - 4, y1 + 1 + size - 2);
					g.drawLine(center - 2, y1 + 3, center - 2, y1 + 1 + size - 2);
					g.drawLine(center, y1 + 3, center, y1 + 1 + size - 2);
					g.drawLine(center + 2, y1 + 3, center + 2, y1 + 1 + size - 2);

					g.setColor(lineColor);
					g.drawLine(center - 3, y1 + 3, center - 3, y1 + 1 + size - 2);
					g.drawLine(center - 1, y1 + 3, center - 1, y1 + 1 + size - 2);
					g.drawLine(center + 1, y1 + 3, center + 1, y1 + 1 + size - 2);
					g.drawLine(center + 3, y1 + 3, center + 3, y1 + 1 + size - 2);
				}
				g.setColor(lineColor);
				// border
				g.drawRect(x1, y1 + 1, x2 - x1, size);
			} else {
				y = axis.isPrimary() ? y1 : y1  + this.viewportIndicatorSize;
				// double thickness line
				g.drawLine(x1, y, x2, y); 
				g.drawLine(x1, y + 1, x2, y + 1); 
			}
		} else {
			if (axis.isPrimary()) {
				x1 = x2 = this.axisArea.x + this.axisArea.width - 1;
			} else {
				x1 = x2 = this.axisArea.x + this.viewportIndicatorSize + 1;
			}
			if (axis.isReverse(1)) {
				y2 = this.axisArea.y
						+ (int) ((double)this.axisArea.height * ((viewportMin - dataMin)/ (dataMax - dataMin)));
				y1 = this.axisArea.y
						+ (int) ((double)this.axisArea.height * ((viewportMax - dataMin)/ (dataMax - dataMin)));
			} else {
				// Vertical: y1 is the screen position of viewportMin (lower) and y2 that of
				// viewportMax (upper), so y1 - y2 is the thumb height.
				y1 = this.axisArea.y
						+ this.axisArea.height
						- (int) ((double)this.axisArea.height * ((viewportMin - dataMin)/ (dataMax - dataMin)));
				y2 = this.axisArea.y
						+ this.axisArea.height
						- (int) ((double)this.axisArea.height * ((viewportMax - dataMin)/ (dataMax - dataMin)));
			}
			size = Math.min(9,this.indicatorSize);
			this.scrollbarRect.setBounds(x1 - 1 - size, y2, size, y1 - y2);
			if (this.active) {
				Color c1 = ColorUtilities.brighter(this.indicatorColor, 0.25);
				Color c2 = ColorUtilities.darker(this.indicatorColor, 0.10);
				GradientPaint gp = new GradientPaint(new Point(x1 - 1, y1), c1,	new Point(x1 - size - 1, y1), c2);
				((Graphics2D) g).setPaint(gp);
				g.fillRect(x1 - 1 - size, y2, size, y1 - y2);
				Color lineColor = ColorUtilities.darker(this.indicatorColor, 0.25);
				if (y1 - y2 > 20) {
					g.setColor(lineColor);
					if(zoomMaxEnabled) g.drawLine(x1 - 1, y2 + 6, x1 - 1 - size, y2 + 6);
					if(zoomMinEnabled) g.drawLine(x1 - 1, y1 - 6, x1 - 1 - size, y1 - 6);
					if(zoomMaxEnabled) g.drawLine(x1 - 3, y2 + 3, x1 - 1 - size + 2, y2 + 3);
					if(zoomMinEnabled) g.drawLine(x1 - 3, y1 - 3, x1 - 1 - size + 2, y1 - 3);
				}
				if (y1 - y2 > 10) {
					int center = y2 + (y1 - y2) / 2;
					g.setColor(this.topColor);
					g.drawLine(x1 - 3, center + 4, x1 - 1 - size + 2, center + 4);
					g.drawLine(x1 - 3, center + 2, x1 - 1 - size + 2, center + 2);
					g.drawLine(x1 - 3, center, x1 - 1 - size + 2, center);
					g.drawLine(x1 - 3, center - 2, x1 - 1 - size + 2, center - 2);

					g.setColor(lineColor);
					g.drawLine(x1 - 3, center + 3, x1 - 1 - size + 2, center + 3);
					g.drawLine(x1 - 3, center + 1, x1 - 1- size + 2, center + 1);
					g.drawLine(x1 - 3, center - 1, x1 - 1 - size + 2, center - 1);
					g.drawLine(x1 - 3, center - 3, x1 - 1 - size + 2, center - 3);

				}
				g.setColor(lineColor);
				// border
				g.drawRect(x1 - 1 - size, y2, size, y1 - y2);
			} else if(enabled) {
				x = axis.isPrimary() ? x1 : x1 - viewportIndicatorSize;
				g.drawLine(x, y1, x, y2);
				g.drawLine(x - 1, y1, x - 1, y2);
			}
		}
	}

	/**
	 * Handles the drawing of the indicator during panning.
	 * @param g A Graphics object
	 */
	public void drawZoomPanIndicator(Graphics g){
		if (this.active && this.enabled) {
				g.setColor(this.indicatorColor);
				int size =  Math.min(9,this.indicatorSize);
				if(axis.getDimension() == 1){ // x-axis	
					int y;
					if(axis.isPrimary())
						y=axisArea.y;
					else
						y=axisArea.y+axisArea.height-size;
					g.fillRoundRect(axisArea.x, y, axisArea.width - 1, size, 5, 5);
				} else {
					int x;
					if(axis.isPrimary())
						x=axisArea.x+axisArea.width-size;
					else
						x=axisArea.x;
					g.fillRoundRect(x, axisArea.y, size, axisArea.height - 1, 5, 5);
				}
		}
	}

	/** 
	 * Recomputes the area where the zoom/pan will operate, unless the user
	 * has defined their own area.
	 * 
	 */
	private void updateAxisArea(MouseEvent evt) {
		if (userDefinedArea) {
			return;
		}
		
		Graphics2D g = evt==null?null:(Graphics2D)evt.getComponent().getGraphics();
		Rectangle bbox = axis.getScreenArea();
		if (axis.getDimension() == 1) { // x-axis
			axisArea.x = bbox.x;
			axisArea.width = bbox.width;
			if (axis.isPrimary()) {
				// The indicator thickness follows the axis margin measured with the component's
				// graphics, clamped to 6..40 pixels. Without an event the previous size is kept.
				this.indicatorSize = g==null?indicatorSize:axis.getBottomHeight(g);
				this.indicatorSize = Math.min(40, Math.max(6,indicatorSize));
				axisArea.y = bbox.y + bbox.height;
				axisArea.height = indicatorSize;
			} else {
				this.indicatorSize = g==null?indicatorSize:axis.getTopHeight(g);
				this.indicatorSize = Math.min(40, Math.max(6,indicatorSize));
				if (primaryZoomPanArea) {
					axisArea.y = bbox.y + bbox.height - indicatorSize;
					axisArea.height = indicatorSize;
				} else {
					// The strip above a non-primary x-axis is kept from going above y = 0 and is
					// no taller than the space above the axis.
					axisArea.y = Math.max(0, bbox.y - indicatorSize);
					axisArea.height = Math.min(bbox.y, indicatorSize);
				}
			}
		} else { // y-axis
			axisArea.y = bbox.y;
			axisArea.height = bbox.height;
			if (axis.isPrimary()) {
				this.indicatorSize = g==null?indicatorSize:axis.getLeftWidth(g);
				this.indicatorSize = Math.min(40, Math.max(6,indicatorSize));
				// Likewise the strip left of a primary y-axis is kept from going left of x = 0.
				axisArea.x = Math.max(0, bbox.x - indicatorSize);
				axisArea.width = Math.min(bbox.x, indicatorSize);
			} else {
				this.indicatorSize = g==null?indicatorSize:axis.getRightWidth(g);
				this.indicatorSize = Math.min(40, Math.max(6,indicatorSize));
				if (primaryZoomPanArea) {
					axisArea.x = bbox.x;
					axisArea.width = indicatorSize;
				} else {
					axisArea.x = bbox.x + bbox.width;
					axisArea.width = indicatorSize;
				}
			}
		}
	
	// define areas
	this.panArea=new Rectangle(axisArea);
	if (axis.getDimension() == 1) {
		if (!axis.isPrimary()) {
			this.panArea.y = this.panArea.y + (axisArea.height - this.viewportIndicatorSize);
		}
		int size = Math.min(9,this.indicatorSize);
		this.panArea.height = size;
	} else {
		if (axis.isPrimary()) {
			this.panArea.x = this.panArea.x + (this.panArea.width - this.viewportIndicatorSize);
		}
		this.panArea.width = this.viewportIndicatorSize; 
	}
}
	
	
	/** 
	 * Returns zoom, pan or scrollbar resize depending on which one is being performed.
	 * 
	 */
	public int getCurrentZoomPanStatus() {
		if(this.mouseDownInResizeArea){
			return AxisZoomPanHandler.SCROLLBAR_RESIZE;
		}
		if(this.mouseDownInPanArea){
			return AxisZoomPanHandler.PAN;
		} else {
			return AxisZoomPanHandler.zoomPanStatus;
		}
	}
	
	// pt is the point in the drag function
	private void zoomPanAxis(Point pt) {
		if(this.active==false){
			return;
		}
		int dimension = (axis.getDimension()==1?0:1);
		boolean reversed = ((TransformInterface) axis.getTransformObject()).isReverse(dimension);
		
		getCurrentViewport();
		
		double viewportMin_curr = this.viewportMin;
		double viewportMax_curr = this.viewportMax;
		double ratio = 0;
		
		double dpix=0, dval=0;
		if(axis.getDimension()==1){ // horizontal axis
			ratio = (dataMax - dataMin) / axisArea.width;
			// Horizontal: dragging left gives a positive dval. Vertical (next branch): dragging
			// down gives a positive dval, because screen y grows downward.
			dpix = prevx - pt.x;
			dval = dpix * ratio;					
		} else if(axis.getDimension()==2){ // vertical axis
			ratio = (dataMax - dataMin) / axisArea.height;
			dpix = pt.y - prevy;
			dval = dpix * ratio;		
		}
		 
		double curVRange = this.viewportMax-this.viewportMin;
		double minVRange = Double.isNaN(minimumViewportRange)?0:minimumViewportRange;
				
		curVRange = Math.max(curVRange,minVRange);
		
		switch(getCurrentZoomPanStatus()){
		case AxisZoomPanHandler.PAN:
			{	
				if (!panEnabled) {
					break;
				}
				
				// When the press started on the scrollbar strip the sign is flipped so the thumb
				// follows the mouse. A drag elsewhere moves the data the other way.
				if(mouseDownInPanArea)	dval = -dval;
				
				// Panning keeps the viewport width fixed. One end is moved and clamped to the data
				// range, and the other end is derived from it, so hitting a limit stops the pan
				// instead of shrinking the range.
				double range = this.viewportMax - this.viewportMin;
				if(dval<0){
					if(reversed){
						this.viewportMax -= dval;
						if(!this.expandDataRange) this.viewportMax = Math.min(this.viewportMax,dataMax);
						this.viewportMin = this.viewportMax-range;
					} else { 
						this.viewportMin += dval;
						if(!this.expandDataRange) this.viewportMin = Math.max(this.viewportMin,dataMin);
						this.viewportMax = this.viewportMin+range;
					}
				} else {
					if(reversed){
						this.viewportMin -= dval;
						if(!this.expandDataRange) this.viewportMin = Math.max(this.viewportMin,dataMin);
						this.viewportMax = this.viewportMin+range;
					} else {
						this.viewportMax += dval;
						if(!this.expandDataRange) this.viewportMax = Math.min(this.viewportMax,dataMax);
						this.viewportMin = this.viewportMax-range;
					}
				}
				break;
			}
		
		case AxisZoomPanHandler.ZOOM:
			{				
				// A negative dval narrows the range (zoom in). Stop once the range is already at
				// the minimum viewport range.
				if(dval<0){
					if(curVRange-minVRange<=0){
						break;
					}
				}
				// The data value under the press point (zoomPoint) stays fixed while the range
				// changes. For example, viewport 0..100, zoomPoint 0.25 and dval -20 give focus
				// 25, vrange 80, min 25 - 0.25*80 = 5 and max 25 + 0.75*80 = 85.
				double vrange = this.viewportMax-this.viewportMin;
				if(reversed){
					double focusPoint = this.viewportMax-zoomPoint*vrange;
					vrange += dval;
					if(zoomMaxEnabled) this.viewportMax = focusPoint+zoomPoint*vrange;
					if(zoomMinEnabled) this.viewportMin = focusPoint-(1-zoomPoint)*vrange;
				} else {
					double focusPoint = this.viewportMin + zoomPoint*vrange;
					vrange += dval;
					if(zoomMinEnabled) this.viewportMin = focusPoint - zoomPoint*vrange;
					if(zoomMaxEnabled) this.viewportMax = focusPoint + (1-zoomPoint)*vrange;
				}				
				// Enforces the minimum range by moving whichever end zooming may change. The data
				// range clamp below runs afterwards, so it can still cut the range under the
				// minimum.
				if(!this.zoomMaxEnabled) this.viewportMin = Math.min(this.viewportMin,this.viewportMax-minVRange);
				else this.viewportMax = Math.max(this.viewportMax,this.viewportMin+minVRange);
				if(!this.expandDataRange) {
					this.viewportMin = Math.max(viewportMin,this.dataMin);
					this.viewportMax = Math.min(viewportMax,this.dataMax);
				}
			}
			break;
		case AxisZoomPanHandler.SCROLLBAR_RESIZE:
			{
				// diff >= 0 means the thumb is already at or below the minimum range. Dragging a
				// handle inward is then ignored: 7/5 with negative dval, 3/1 with positive dval.
				double diff = minVRange-curVRange;
				if(dval<0 && diff>=0 && (this.currentResizeHandle==7 || this.currentResizeHandle==5)){
					break;
				}
				if(dval>0 && diff>=0 && (this.currentResizeHandle==3 || this.currentResizeHandle==1)){
					break;
				}
				double sign = dval<0?-1:1;				
				// A single step larger than the whole current range is cut to the size of the
				// minimum range, keeping its direction. With no minimum range set, such a step
				// moves nothing.
				if(Math.abs(dval)>Math.abs(this.viewportMax-this.viewportMin)){
					dval = Math.abs(minVRange)*sign;
				}
				switch(this.currentResizeHandle){
				// Handle 1 is the top end of a vertical scrollbar, which shows the maximum unless
				// the axis is reversed. So it moves viewportMax, or viewportMin when reversed.
				// Handle 3 (right end) does the same for a horizontal axis.
				case 1:
					if(zoomMaxEnabled){
						if(reversed){
							this.viewportMin += dval;
						} else {
							this.viewportMax -= dval;
						}
					}
					break;
				case 3:
					if(zoomMaxEnabled){
						if(reversed){
							this.viewportMin += dval;
						} else {
							this.viewportMax -= dval;
						}
					}
					break;
				// Handles 5 (bottom) and 7 (left) are the low end unless reversed. They are gated
				// by zoomMinEnabled even when reversed, where they move viewportMax.
				case 5:
					if(zoomMinEnabled){
						if(reversed){
							this.viewportMax += dval;
						} else {
							this.viewportMin -= dval;
						}
					}
					break;
				case 7:
					if(zoomMinEnabled){
						if(reversed){
							this.viewportMax += dval;
						} else {
							this.viewportMin -= dval;
						}
					}
					break;
				default:
					break;
				}
				if(!this.expandDataRange){
					this.viewportMax = Math.min(this.viewportMax,this.dataMax);
					this.viewportMin = Math.max(this.viewportMin,this.dataMin);
				} 
			}
		}
		// Listeners hear only about real changes; a drag blocked by the limits fires nothing.
		if(this.viewportMin!=viewportMin_curr || this.viewportMax!=viewportMax_curr){
			fireViewportChangeEvent();
		}
		prevx = pt.x;
		prevy = pt.y;
	}

	/** 
	 * Resets the axis to the original data range.
	 * 
	 */
	public void resetAxis() {
		this.viewportMin = this.dataMin;
		this.viewportMax = this.dataMax;
		// An empty thumb rectangle makes every resize hit test fail until the indicator is drawn
		// again.
		this.scrollbarRect.setBounds(0,0,-1,-1);
		fireViewportChangeEvent();
	}
	
	private void fireViewportChangeEvent() {
		double xmin=Double.NaN, xmax=Double.NaN;
		double ymin=Double.NaN, ymax=Double.NaN;
		double zmin=Double.NaN, zmax=Double.NaN;
		// Only this axis's dimension is filled in; the others stay NaN so receivers can ignore
		// them.
		if(axis.getDimension()==1){
			xmin = viewportMin;
			xmax = viewportMax;
		} else if(axis.getDimension()==2){
			ymin = viewportMin;
			ymax = viewportMax;
		}
		
		ViewportEvent evt = new ViewportEvent((Object) this, 1,
				xmin, xmax, ymin, ymax, zmin, zmax);
		for (int i = 0; i < this.viewportListeners.size(); i++) {
			((ViewportListenerInterface) this.viewportListeners.get(i)).viewportChanged(evt);
		}
		// Recomputes the strip from the axis bounds, reusing the cached indicator size since no
		// graphics are available here.
		updateAxisArea(null);
	}
	/**
	 * Sets the current cursor if it is in the axis area. On the resize handles
	 * of the scrollbar a resize cursor is used, elsewhere in the pan area the
	 * default cursor, and in the rest of the axis area the zoom cursor.
	 * 
	 * @param evt MouseEvent
	 */
	private void setCursor(MouseEvent evt, boolean mouseDown) {
		if (this.isMouseInPanArea(evt)) {
			if(isInScrollBarResizeRegion(evt.getPoint())){
				if(axis.getDimension()==1){
					// The resize cursor is shown only if that end may change; otherwise the
					// current cursor is left as it is.
					if(this.currentResizeHandle==7 && zoomMinEnabled || this.currentResizeHandle==3 && zoomMaxEnabled){
							evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					}
				} else {
					if(this.currentResizeHandle==1 && zoomMaxEnabled || this.currentResizeHandle==5 && zoomMinEnabled){
						evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					}
				}
				return;
			} 
			evt.getComponent().setCursor(Cursor.getDefaultCursor());
			return;
		}
		if (!this.isMouseInZoomPanArea(evt)) {
			evt.getComponent().setCursor(Cursor.getDefaultCursor());
			return;
		}
		this.setCursor(evt.getComponent(), this.getCurrentZoomPanStatus(),
				mouseDown);

	}

	/*
	 * Sets the cursor to the zoom cursors defined in the resources folder.
	 */
	private void setCursor(Component parent, int status, boolean mouseDown) {
		Cursor zoomPanCursor = null;
		if(axis.getDimension()==1){
			if(status==AxisZoomPanHandler.ZOOM && (zoomMinEnabled || zoomMaxEnabled)){ // left right zoom cursor 
				zoomPanCursor = zoomLRCursor;
			} 
		} else {
			if(status==AxisZoomPanHandler.ZOOM && (zoomMinEnabled || zoomMaxEnabled)){ // up down zoom cursor
				zoomPanCursor = zoomUDCursor;
			}
		}
		// A null cursor makes the component use its parent's cursor, which happens in pan mode or
		// when zooming is off.
		parent.setCursor(zoomPanCursor);
	}

	/**
	 * Returns true if the viewport range is not same as the data range to 
	 * indicate that the viewport range has changed. In reverse, the axis 
	 * has no viewport and therefore it has not been zoomed or panned. 
	 * 
	 * @return a Boolean 
	 */
	public boolean hasViewport() {
		getCurrentViewport();
		if (Double.isNaN(this.viewportMax) || Double.isNaN(this.viewportMin)
				|| ((Double.isNaN(dataMax) || Double.isNaN(dataMin)))) {
			return false;
		} 
		double d1 = this.viewportMax - this.viewportMin;
		double d2 = dataMax - dataMin;
		// A viewport as wide as the data range or wider (possible with expandDataRange) is not
		// treated as zoomed.
		if (viewportMax - viewportMin >= dataMax - dataMin) {
			return false;
		}
		// Ranges within 1/10000 of the data range count as equal. For example, data 0..100 gives a
		// tolerance of 0.01, so a viewport 99.995 wide reports no viewport.
		if (Math.abs(d1 - d2) < (d2/10000)) {
			return false;
		}
		return true;
	}

	/**
	 * Initialize the viewport, if it has not been defined yet.
	 * 
	 */
	private void getCurrentViewport() {
		if (Double.isNaN(viewportMin) || Double.isNaN(viewportMax)) {
			this.viewportMin = this.dataMin;
			this.viewportMax = this.dataMax;
			return;
		}
	}
/*	Shows the shared axis popup menu*/
	private void bringUpPopupMenu(MouseEvent evt) {
		if (!(evt.getSource() instanceof JComponent)){
			return;
		}
		// One popup menu is shared by all handlers. On each show, its item listeners are moved to
		// the handler that opened it and the menu is moved to that component, so Reset acts on the
		// axis that was clicked.
		if(AxisZoomPanHandler.popup==null){
			AxisZoomPanHandler.popup = createAxisPopupMenu();
		}
		if(AxisZoomPanHandler.listener!=this){
			removeListenerFromPopup(listener);
			addListenerToPopup(this);
			listener = this;

			if(AxisZoomPanHandler.popup.getParent() == null){
				((JComponent) evt.getComponent()).add(popup);
			} else if(AxisZoomPanHandler.popup.getParent() != evt.getComponent()){
				AxisZoomPanHandler.popup.getParent().remove(popup);
				((JComponent) evt.getComponent()).add(popup);
			}
		}
	    	AxisZoomPanHandler.popup.show(evt.getComponent(), evt.getX(), evt.getY());
	}
	/**
	 * Adds action listeners to all menu items of the popup.
	 */
	
	private void addListenerToPopup(ActionListener l) {
		if(AxisZoomPanHandler.popup==null){
			return;
		}
		int count = AxisZoomPanHandler.popup.getComponentCount();
	    for(int i=0;i<count;i++){
	    	if(AxisZoomPanHandler.popup.getComponent(i) instanceof JMenuItem){
	    		JMenuItem mi = (JMenuItem) AxisZoomPanHandler.popup.getComponent(i);
	    		mi.addActionListener(l);
	        }
	    }
	}
	private void removeListenerFromPopup(ActionListener l) {
		if(AxisZoomPanHandler.popup==null){
			return;
		}
		int count = AxisZoomPanHandler.popup.getComponentCount();
	    for(int i=0;i<count;i++){
	    	if(AxisZoomPanHandler.popup.getComponent(i) instanceof JMenuItem){
	    		JMenuItem mi = (JMenuItem) AxisZoomPanHandler.popup.getComponent(i);
	    		mi.removeActionListener(l);
	        }
	    }
	}
	public void actionPerformed(ActionEvent evt) {
		// Matches the action command set in createAxisPopupMenu.
		if(evt.getActionCommand().equalsIgnoreCase("Reset")){
			this.resetAxis();
		}
	}
	public static void setSelectedItemInPopUp(JPopupMenu popup, JMenuItem item) {
		if(popup==null){
			return;
		}
		int count = popup.getComponentCount();
	    for(int i=0;i<count;i++){
	    	// Selects the given item and clears every other check box item, so they act as one
	    	// choice.
	    	if(popup.getComponent(i) instanceof JCheckBoxMenuItem){
	    		JCheckBoxMenuItem mi = (JCheckBoxMenuItem) popup.getComponent(i);
	    		if(mi==item){
	    			mi.setSelected(true);
	    		} else {
	    			mi.setSelected(false);
	    		}
	        }
	    }
	}
	
	public static void loadCustomCursors() {
		// Custom cursors need a display. They are static, so they are loaded once and shared by
		// all handlers.
		if (GraphicsEnvironment.isHeadless())
	        return;
		
		Class theClass = AxisZoomPanHandler.class;
		Toolkit tk = Toolkit.getDefaultToolkit();
		if(zoomLRCursor==null){
			URL url = theClass.getResource("/icons/ZoomLR.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			zoomLRCursor = tk.createCustomCursor(image, new Point(14, 7), "ZoomLR");
		}
		if(zoomUDCursor==null){
			URL url = theClass.getResource("/icons/ZoomUD.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			zoomUDCursor = tk.createCustomCursor(image, new Point(14, 14), "zoomUD");
		}
	}
	
	public static Color computeShadedColor(Color c){
		// Bright colours are darkened by 15% and dark ones brightened by 15%, capped at full
		// brightness. For example, brightness 0.8 becomes 0.68 and 0.4 becomes 0.46. Alpha 100 of
		// 255 keeps the result translucent.
		float fac, hsb[] = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);		
		fac = hsb[2]>0.5?0.85f:1.15f;		
		Color newCol = Color.getHSBColor(hsb[0], hsb[1], Math.min(1, hsb[2]*fac));		
		Color shadedColor = new Color(newCol.getRed(), newCol.getGreen(), newCol.getBlue(),100);		
		return shadedColor;
	}

/**
 * Creates the popup menu that is associated with an Axes object.
 * Users may add other menu items to it. 
 * 
 * @return JPopupMenu
 */
	public static JPopupMenu createAxisPopupMenu() {
		ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");

		// popup menu
		JPopupMenu menu = new JPopupMenu();

		//  Create and add a menu item
		JMenuItem mi = new JMenuItem(ResourceLoader.getResourceString(rb,"AxisZoomPanHandler.resetAxis.txt", "Reset Axis"));
		mi.setMnemonic(KeyEvent.VK_R);
		mi.setActionCommand("Reset");
		menu.add(mi);
		
		return menu;
	}
	/**
	 * Implements ViewportListenerInterface. When this method is called, the
	 * event main contain information pertaining to a changing viewport. This
	 * function updates the viewport variables according.
	 * 
	 * @param evt
	 */

	public void viewportChanged(ViewportEvent evt) {
		// Type 0 resets to the data range first. Non-NaN bounds for this axis's dimension then
		// override it. No event is fired back, so linked handlers do not echo each other.
		if(evt.type == ViewportEvent.RESET_VIEWPORT){
			this.resetAxis();
		}
		if (this.axis.getDimension() == 1) {
			if (!Double.isNaN(evt.xMin))
				viewportMin = evt.xMin;
			if (!Double.isNaN(evt.xMax))
				viewportMax = evt.xMax;
		} else {
			if (!Double.isNaN(evt.yMin))
				viewportMin = evt.yMin;
			if (!Double.isNaN(evt.yMax))
				viewportMax = evt.yMax;
		}
	}
	
	/**
	 * Sets the viewport min and max coordinates that Silk uses for each axis
	 * when doing zoom and pan. The values are clamped to the data range.
	 * 
	 */
	public void setViewport(double min, double max){
		// NaN values are taken over unchanged
		if (Double.isNaN(min) || Double.isNaN(max))
		{
			// NaN bounds skip all clamping and are stored and broadcast as given.
			viewportMin = min;
			viewportMax = max;
			fireViewportChangeEvent();
			return;
		}
		// The bounds are accepted in either order. A request entirely outside the data range is
		// ignored without an event. One that overlaps is clipped to it, and one that spans it
		// collapses to it.
		double min1 = Math.min(min,max);
		double max1 = Math.max(min,max);
		if(min1<this.dataMin && max1>this.dataMax){
			min1 = this.dataMin;
			max1 = this.dataMax;
		} else if(min1<this.dataMin && max1<this.dataMin 
				|| min1>this.dataMax && max1>this.dataMax){
			return;
		} else if(min1<this.dataMin && max1>this.dataMin){
			min1 = this.dataMin;
		} else if(min1<this.dataMax && max1>this.dataMax){
			max1 = this.dataMax;
		}
		double minVRange = Double.isNaN(minimumViewportRange)?0:minimumViewportRange;
		// A range below the minimum is grown around its centre, and the centre is moved so the
		// result fits the data range. For example, data 0..100, minimum 10 and request 98..99 give
		// centre 98.5 moved to 95, so 90..100.
		if((max1-min1)<minVRange){
			double mid = (max1-min1)/2 + min1;
			double half = minVRange/2;
			mid = Math.min(this.dataMax - half, Math.max(this.dataMin + half,mid));
			max1 = mid + minVRange/2;
			min1 = mid - minVRange/2;
		}
		// Ends that zooming may not change keep their old value, even though the clamped request
		// is computed for both.
		if(zoomMinEnabled) viewportMin = min1;
		if(zoomMaxEnabled) viewportMax = max1;
		fireViewportChangeEvent();
	}
	/** 
	 * Gets the maximum allowed value for this axis.
	 * 
	 * @return the maximum data value for this axis.
	 */
	public double getDataMax() {
		return dataMax;
	}
	
	/** 
	 * Gets the minimum allowed value for this axis.
	 * 
	 * @return the minimum data value for this axis.
	 */
	public double getDataMin() {
		return dataMin;
	}
	
	/** get the viewport maximum value 
	 * 
	 * @return  viewport range max
	 */
	public double getViewportMax() {
		return viewportMax;
	} 
	/** Get the viewport minimum value. 
	 * @return viewport range min
	 */
	public double getViewportMin() {
		return viewportMin;
	}
	
	/**
	 * Pan the ticks to show ticks similar to what is originally set if the untransformed
	 * viewport range is within the untransformed data range.
	 * @param min
	 * @param max
	 * @param tickvalues
	 * @return pan tick values
	 */
	public static double [] panTickValues(double min, double max, double [] tickvalues){
		// Shifts a regular tick grid, with the step taken from the first two ticks, to the first
		// tick at or above min. It keeps every tick up to max. For example, ticks 0,10,20 with min
		// 23 and max 57 give 30,40,50. Fewer than two ticks give null.
		if(tickvalues==null || tickvalues.length<2) return null;
		double intv = tickvalues[1] - tickvalues[0];
		double start = tickvalues[0];
		if(min<start){
			while(start-min>=intv){
				start -= intv;
			}
		} else {
			while(start<min){
				start += intv;
			}
		}
		int num = (int)((max-start)/intv)+1;
		double [] ticks = new double [num];
		for(int i=0;i<num;i++){
			ticks[i] = start + (double)i*intv;
		}
		return ticks;
	}
	
	public static Object [] panTickValues(double min, double max, Object [] ticks){
		if(ticks==null || ticks.length<2) return null;
		// Only numeric tick lists are handled; the type of the first element decides, and every
		// element is then cast to Number.
		if(!(ticks[0] instanceof Number)) return null;
		double [] oldValues = new double [ticks.length];
		for(int i=0;i<ticks.length;i++){
			oldValues[i] = ((Number)ticks[i]).doubleValue();
		}
		double [] newValues = AxisZoomPanHandler.panTickValues(min, max, oldValues);
		Object [] ticks1 = new Object [newValues.length];
		for(int i=0;i<newValues.length;i++){
			ticks1[i] = new Double(newValues[i]);
		}
		return ticks1;
	}

	/**
	 * Gets the axis on which the zoom and pan happens
	 * @return axis the axis
	 */
	public Axes getAxis() {
		return axis;
	}

	/**
	 * Displays a string representation of the object
	 */
	public String toString() {
		return "AxisZoomPanHandler: data min/max=("+dataMin
				+","+dataMax+") viewportMin/max=("+viewportMin
				+","+viewportMax+")";
	}
}
