package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ZoomScrollBar;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
This ScrollBarLayout class provides two scroll bars and a "2X" button attached to the horizontal and vertical axes of a 
chart area. The "2X" button provides zoom-in features.
The scroll bars both scroll and zoom depending on where a user pushes on the scroll bar thumb. The scrolling 
and zooming are both controlled via an {@link com.ralnoro.graphics.silk.interfaces.ViewportInterface ViewportInterface}.
<p>
<pre>    ------------------------------------<br>
    |                       |         | |<br>
    |                       |         | |<br>
    |                       |         |   < vertical scrollbar<br>
    |                       |         | |<br>
    |                       |         | |<br>
    |                       |         |   < 2X zoom button<br>
    ------------------------------------<br>
                 ^          ^      <- horizontal scrollbar<br>
    <- chart area is everything above left of the scroll bars<br>
</pre>
<p>
The buttons and scroll bars are associated with a chart area. Thus, the user must call:
{@link #setChartArea setChartArea(Rectangle rect)} with the chart area defined relative to the
coordinate system of the container in which the buttons and scrollbars are to be shown.
Then, every time that:
{@link #setChartArea setChartArea(Rectangle rect)}
is called, the buttons and scrollbars will switch to a new location and dimension.
*/
public class ZoomScrollBarLayout implements ActionListener, AdjustmentListener, ViewportListenerInterface {
	/** Transform type horizontal */
	public static final int HORIZONTAL = 1;
	/** Transform type vertical */
	public static final int VERTICAL = 2;

	/** Data type dimension x */
	public static final int DIMENSION_X = 1;
	/** Data type dimension y */
	public static final int DIMENSION_Y = 2;
	/** Data type dimension z */
	public static final int DIMENSION_Z = 3;

	/** Zoom the data dimensions all 3 when the button is pushed */
	public static final int DIMENSION_ALL = 4;	//for zoomDimension variable

	/** Button status -- status is "Reset" */
	public static final int BUTTON_RESET = 1;
	/** Button status -- status is "2X" */
	public static final int BUTTON_2X = 2;

	/** The scroll bars scroll/zoom in a linear fashion */
	public static final int LINEAR_TRANSFORM = 1;
	/** The scroll bars scroll/zoom in a log fashion */
	public static final int LOG_TRANSFORM = 2;

	/** The min area in which to show scroll bars and button. */
	public static final int MIN_CHARTAREA_WIDTH = 100;
	/** The min area in which to show scroll bars and button. */
	public static final int MIN_CHARTAREA_HEIGHT = 100;

	/** Change the viewport range staying centered on the current viewport range */
	public static final int ZOOM_CENTER = 1;	//for zoomPoint variable
	/** Change the viewport range by starting from the min viewport range end point */
	public static final int ZOOM_START = 2;

	protected JComponent comp;
	protected GraphInterface graphInterface;
	protected ViewportInterface viewportInterface;
	protected AdjustmentListener adjustmentListener;
	protected ActionListener actionListener;
	protected ZoomScrollBar hScrollbar, vScrollbar;
	protected JButton button2X;
	protected boolean addedVScrollbar, addedHScrollbar, addedButton;
	protected int buttonStatus;
	protected int zoomDimension, zoomPoint;
	protected boolean hScrollbarOn, vScrollbarOn, buttonOn;
	protected int hScrollbarHeight;
	protected int vScrollbarWidth;
	protected int hScrollbarVisibleAmount;
	protected int vScrollbarVisibleAmount;
	protected double viewportXMin;
	protected double viewportXMax;
	protected double viewportYMin;
	protected double viewportYMax;
	protected double dataXMin, dataXMax;
	protected double dataYMin, dataYMax;
	protected double minXVRange, minYVRange;
	protected Rectangle chartArea;
	protected boolean[][] thumb;
	protected TipInterface tip;
	protected int hTransform, vTransform;
	protected boolean areaTooSmall = false;
	protected int hOffset, vOffset;
	protected boolean fixedAspectRatio;
	protected GlobalDefaults gDefaults;
	protected boolean hReversed, vReversed;
	protected ResourceBundle rb;

	 /** Create the layout. Add and/or remove scrollbars and button prior to laying them out. */
	 public ZoomScrollBarLayout(boolean hbarOn, boolean vbarOn, JComponent parent, ViewportInterface viewport, GraphInterface graph) {
	 	rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.util.silk_util_NLS");
		hScrollbarOn = hbarOn;
		vScrollbarOn = vbarOn;
		viewportInterface = viewport;
		graphInterface = graph;
		comp = parent;
		comp.setLayout(null);
		// The layout listens to its own bars and button by default. The bars' listener is attached
		// in update*Scrollbar, and the button's in createButton2X.
		adjustmentListener = this;
		actionListener = this;

		hScrollbarHeight = 10;
		vScrollbarWidth = 10;

		// Row 0 is the horizontal bar and row 1 the vertical bar. Columns are thumb move,
		// start-edge drag and end-edge drag. All are enabled by default.
		thumb = new boolean[2][3];
		for (int i = 0; i < 2; i++) {
			thumb[i][0] = true;
			thumb[i][1] = true;
			thumb[i][2] = true;
		}

		zoomDimension = DIMENSION_ALL;
		zoomPoint = ZOOM_CENTER;

		dataXMin = 0;
		dataXMax = 10;
		dataYMin = 0;
		dataYMax = 10;
		viewportXMin = dataXMin;
		viewportXMax = dataXMax;
		viewportYMin = dataYMin;
		viewportYMax = dataYMax;
		minXVRange = 0;
		minYVRange = 0;

		hTransform = LINEAR_TRANSFORM;
		vTransform = LINEAR_TRANSFORM;

		hOffset = 0;
		vOffset = 0;

		fixedAspectRatio = false;

		hScrollbar = new ZoomScrollBar(Adjustable.HORIZONTAL, false);
		vScrollbar = new ZoomScrollBar(Adjustable.VERTICAL, false);
		addedHScrollbar = false;
		addedVScrollbar = false;

		button2X = createAButton();
		button2X.setSize(new Dimension(hScrollbarHeight,vScrollbarWidth));
		addedButton = false;

		hReversed = false;
		// The vertical bar is reversed by default, so a viewport at the data maximum puts its
		// thumb at the top of the bar.
		vReversed = true;

		gDefaults = new GlobalDefaults();

		// Viewport events are received only when a graph is given. The shorter constructors use
		// the parent if it is a GraphInterface.
		if (graphInterface != null) graphInterface.addViewportListener(this);
	}

	/** Create the layout. Add and/or remove scrollbars and button prior to laying them out. */
	public ZoomScrollBarLayout(boolean hbarOn, boolean vbarOn, JComponent parent, ViewportInterface viewport) {
		this(hbarOn, vbarOn, parent, viewport, (parent instanceof GraphInterface) ? (GraphInterface)parent : null);
	}

	/** Default horizontal and vertical bars. Default button. */
	public ZoomScrollBarLayout(JComponent parent, ViewportInterface viewport) {
		this(true, true, parent, viewport);
	}

	/** Return the fixed aspect ratio of the ZoomScrollBarLayout. Default is false.
	 */
	public boolean isFixedAspectRatio() {
		return fixedAspectRatio;
	}

	/** Set the fixed aspect ratio of the ZoomScrollBarLayout. Default is false.
	* @param aspect
	*/
	public void setFixedAspectRatio(boolean aspect) {
		fixedAspectRatio = aspect;
	}

	/** Returns the specified transform. The default is ZoomScrollBarLayout.LINEAR_TRANSFORM. <br><br>
	  * @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL. Both default to ZoomScrollBarLayout.LINEAR_TRANSFORM.
	  */
	public int getTransformType(int which) {
		switch (which) {
		case HORIZONTAL: return hTransform;
		case VERTICAL: return vTransform;
		// Unknown values fall back to the horizontal transform.
		default: return hTransform;
		}
	}

	/** Set the transform type to either ZoomScrollBarLayout.LINEAR_TRANSFORM or ZoomScrollBarLayout.LOG_TRANSFORM.<br><br>
	 * @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL. Both default to ZoomScrollBarLayout.LINEAR_TRANSFORM
	 */
	public void setTransformType(int which, int type) {
		// Unknown transform types are ignored, and the current setting stays.
		switch (type) {
		case LINEAR_TRANSFORM:
		case LOG_TRANSFORM:
		 	switch (which) {
		 	case HORIZONTAL: hTransform = type; break;
		 	case VERTICAL: vTransform = type; break;
		 	default: break;
		 	}
		 	break;
		default: break;
		}
	}

	/** Set the tip object. */
	public void setTip(TipInterface tip) {
		this.tip = tip;
	}

	/** Set the background color */
	public void setBackgroundColor(Color backgroundColor) {
		if (backgroundColor == null) return;
		float[] hsb = Color.RGBtoHSB(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), null);
		// A light background gets a thumb 25% darker, a dark one a thumb 25% brighter, capped at
		// full brightness. Example: white gives a thumb of 191,191,191.
		float fac = (hsb[2] > 0.5) ? 0.75F : 1.25F;
		Color thumbColor = Color.getHSBColor(hsb[0], hsb[1], Math.min(1F, hsb[2] * fac));
		Color bkColor = backgroundColor;
		// Under the native look and feel, the track is the midpoint of background and thumb. For
		// white that is 223,223,223.
		if (UIManager.getLookAndFeel().isNativeLookAndFeel()) {
			int r = (int)(.5 * (backgroundColor.getRed() + thumbColor.getRed()));
			int g = (int)(.5 * (backgroundColor.getGreen() + thumbColor.getGreen()));
			int b = (int)(.5 * (backgroundColor.getBlue() + thumbColor.getBlue()));
			r = Math.min(r, 255);
			g = Math.min(g, 255);
			b = Math.min(b, 255);
			bkColor = new Color(r, g, b);
		}
		if (hScrollbar != null) {
			hScrollbar.setBackground(bkColor);
			hScrollbar.setThumbColor(thumbColor);
		}
		if (vScrollbar != null) {
			vScrollbar.setBackground(bkColor);
			vScrollbar.setThumbColor(thumbColor);
		}
		if (button2X != null) {
			button2X.setBackground(thumbColor);
			Color shadow = thumbColor.darker();
			Color hilite = thumbColor.brighter();
			button2X.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,hilite,shadow));
		}
	}

	/** Shows or hides the scrollbars and button depending on the component size, and sizes the scrollbars from the given height. */
	public void setComponentSize(int width, int height) {
		// Uses comp's current size, not the arguments. The controls are hidden only when comp is
		// below 100x100 and at least one bar is on. The height argument only sizes the bars.
		if (!((comp.getHeight() < MIN_CHARTAREA_HEIGHT || comp.getWidth() < MIN_CHARTAREA_WIDTH) && (hScrollbarOn || vScrollbarOn))) {
			//area is now bigger than the min area
			if (areaTooSmall) {
				if (hScrollbarOn && hScrollbar != null) hScrollbar.setVisible(true);
				if (vScrollbarOn && vScrollbar != null) vScrollbar.setVisible(true);
				if (buttonOn && button2X != null) button2X.setVisible(true);
				areaTooSmall = false;
			} else buttonOn = button2X.isVisible();
			int size = (int)(height * gDefaults.zoomScrollbarFraction);
			// Bar thickness is a fraction of the height, clamped to the GlobalDefaults minimum and
			// maximum. The button uses the same size on both sides.
			size = Math.max(gDefaults.minZoomScrollbarSize, Math.min(gDefaults.maxZoomScrollbarSize, size));
			hScrollbarHeight = size;
			vScrollbarWidth = size;
		} else {
			//area is now smaller than the min area
			areaTooSmall = true;
			if (hScrollbarOn && hScrollbar != null) hScrollbar.setVisible(false);
			if (vScrollbarOn && vScrollbar != null) vScrollbar.setVisible(false);
			if (buttonOn && button2X != null) button2X.setVisible(false);
		}
	}

	/** Use this method to set the location of the chart area. This actually defines where the scrollbars are located.<br>
	  * @param rect The chart area in which to offset the chart.
	  * @param hoff An offset from the right-hand side of the chart rectangle.
	  * @param voff An offset from the top side of the chart rectangle.
	  * @return true if the scrollbars were laid out, false if the area is too small.
	  */
	public boolean setChartArea(Rectangle rect, int hoff, int voff) {
		chartArea = rect;
		// Negative offsets are treated as 0. The rectangle is stored even when the area is too
		// small, so a later layout uses it.
		hOffset = Math.max(0, hoff);
		vOffset = Math.max(0, voff);
		if (areaTooSmall) return false;
		layoutScrollBars();
		return true;
	}

	/** Use this method to set the location and size of the chart area.<br>
	 * @param rect The chart area in which to offset the chart.
	 * @return true if the scrollbars were laid out, false if the area is too small.
 	 */
	 public boolean setChartArea(Rectangle rect) {
	 	return setChartArea(rect, 0, 0);
	 }

 	/** User option to get rid of move, drag start, and drag end behaviour.
  	 */
	public void setScrollBarThumbBehaviour(int which, boolean move, boolean dragStart, boolean dragEnd) {
		ZoomScrollBar sb = null;
		int no = -1;
		switch (which) {
		case HORIZONTAL: sb =  hScrollbar; no = 0; break;
		case VERTICAL: sb =  vScrollbar; no = 1; break;
		default: return;
		}
		thumb[no][0] = move;
		thumb[no][1] = dragStart;
		thumb[no][2] = dragEnd;
		if (sb != null) {
			sb.setThumbMoveEnabled(move);
			sb.setThumbStartEdgeDragEnabled(dragStart);
			sb.setThumbEndEdgeDragEnabled(dragEnd);
		}
	}

	/** Return the horizontal scrollbar so that the scrollbar ranges can be set.
	 */
	 public ZoomScrollBar getHorizontalScrollBar() {
	 	return hScrollbar;
	 }

	/** Return the vertical scrollbar so that the scrollbar ranges can be set.
	  */
	public ZoomScrollBar getVerticalScrollBar() {
		return vScrollbar;
	}

	 /** Return the button so that its properties can be modified.
	  */
	 public JButton getButton() {
	 	return button2X;
	 }

	/** The height of the horizontal scrollbar. This also controls the size of the 2x button.
	 */
	 public int getHorizontalScrollBarHeight() {
	 	// Returns 0 when the bar is off, so callers reserve no space for it.
	 	return hScrollbarOn ? hScrollbarHeight : 0;
	 }

	 public void setHorizontalScrollBarHeight(int h) {
	 	hScrollbarHeight = h;
	 }

	/** The width of the vertical scrollbar. This also controls the size of the 2x button.
	 */
	 public int getVerticalScrollBarWidth() {
	 	return vScrollbarOn ? vScrollbarWidth : 0;
	 }

	 public void setVerticalScrollBarWidth(int w) {
	 	vScrollbarWidth = w;
	 }

	/** Return the status of the specified scrollbar -- is it shown or not?
	  * @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL.
	  */
	 public boolean isScrollBarOn(int which) {
	 	switch (which) {
	 	case HORIZONTAL: return hScrollbarOn;
	 	case VERTICAL: return vScrollbarOn;
	 	default: return false;
	 	}
	 }

	 /** Turn on/off the specified scrollbar.
	 * @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL.
	 */
	 public void setScrollBarOn(int which, boolean on) {
		 switch (which) {
		 case HORIZONTAL:
			hScrollbarOn = on;
			if (hScrollbar != null && !areaTooSmall) hScrollbar.setVisible(hScrollbarOn);
			break;
		 case VERTICAL:
			vScrollbarOn = on;
			if (vScrollbar != null && !areaTooSmall) vScrollbar.setVisible(vScrollbarOn);
			break;
		 default: break;
		 }
		 // The button is hidden whenever both bars are off and shown only when both are on. With
		 // one bar on, the button keeps its current state.
		 if (button2X != null) {
			if (!hScrollbarOn && !vScrollbarOn) button2X.setVisible(false);
			else if (hScrollbarOn && vScrollbarOn && !areaTooSmall) button2X.setVisible(true);
		 }
	 }

	 /** Return the status of the button -- is it shown or not?
	  */
	 public boolean isButtonOn() {
	 	// Reflects actual visibility, which is also false while the area is too small, not the
	 	// buttonOn setting.
	 	return button2X.isVisible();
	 }

	 /** Turn on/off the button.
	  */
	 public void setButtonOn(boolean on) {
		if (button2X != null && !areaTooSmall) button2X.setVisible(on);
		// Recorded even while the area is too small, so setComponentSize can restore it later.
		buttonOn = on;
	 }

	/** Is the specified scroll bar reversed? By default the horizontal scrollbar is not reversed and the vertical one is.
	* @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL.
	*/
	public boolean isReversed(int which) {
		switch(which) {
		case HORIZONTAL: return hReversed;
		case VERTICAL: return vReversed;
		default: return false;
		}
	}

	/** Set the specified scroll bar as reversed or not. The default vertical scrollbar is reversed.
	* @param which Allowed values are ZoomScrollBarLayout.HORIZONTAL, or ZoomScrollBarLayout.VERTICAL.
	* @param reverse
	*/
	public void setReversed(int which, boolean reverse) {
		switch(which) {
		case HORIZONTAL: hReversed = reverse; break;
		case VERTICAL: vReversed = reverse; break;
		default: break;
		}
	}

	 /** Sets the range of the data. This range is used to calculate the placement of the thumb in the scroll bars.
	* @param dimension Allowed values are ZoomScrollBarLayout.DIMENSION_X, ZoomScrollBarLayout.DIMENSION_Y.
	* @param min The new min end point of the data range for the specified dimension.
	* @param max The new max end point of the data range for the specified dimension.
	*/
	 public void setDataRange(int dimension, double min, double max) {
	switch(dimension) {
	case DIMENSION_X: dataXMin = min; dataXMax = max; break;
	case DIMENSION_Y: dataYMin = min; dataYMax = max; break;
	default: break;
	}
	 }

	/** Returns the viewport range. This returned range is used to calculate the placement of the thumb in the scroll bars.
	 * @param dimension Allowed values are ZoomScrollBarLayout.DIMENSION_X, ZoomScrollBarLayout.DIMENSION_Y.
	 */
	public double[] getViewport(int dimension) {
		double[] viewport = new double[2];
		switch(dimension) {
		case DIMENSION_X: viewport[0] = viewportXMin; viewport[1] = viewportXMax; break;
		case DIMENSION_Y: viewport[0] = viewportYMin; viewport[1] = viewportYMax; break;
		default: return null;
		}
		return viewport;
	}

	/** Sets the viewport range. This range is used to calculate the placement of the thumb in the scroll bars and to calculate
		the range of values represented by the thumb in the scrollbars.
	 * @param dimension Allowed values are ZoomScrollBarLayout.DIMENSION_X, ZoomScrollBarLayout.DIMENSION_Y.
	 * @param min The new min end point of the viewport range for the specified dimension.
	 * @param max The new max end point of the viewport range for the specified dimension.
	 */
	 public void setViewport(int dimension, double min, double max) {
		switch(dimension) {
		case DIMENSION_X: viewportXMin = min; viewportXMax = max; break;
		case DIMENSION_Y: viewportYMin = min; viewportYMax = max; break;
		default: break;
		}
	  }

	/** Sets the minimum viewport range. The default is zero.
	 * @param dimension Allowed values are ZoomScrollBarLayout.DIMENSION_X, ZoomScrollBarLayout.DIMENSION_Y.
	 * @param range The new minimum viewport range for the specified dimension.
	 */
	 public void setMinimumViewportRange(int dimension, double range) {
		switch(dimension) {
		case DIMENSION_X: minXVRange = range; break;
		case DIMENSION_Y: minYVRange = range; break;
		default: break;
		}
	  }

	/** Returns the button status -- BUTTON_RESET or BUTTON_2X
	  */
	 public int getButtonStatus() {
	 	return buttonStatus;
	 }

	/** Defines the zoom dimension and the zoom start point.
	 * @param dim Allowed values are ZoomScrollBarLayout.DIMENSION_X, ZoomScrollBarLayout.DIMENSION_Y, ZoomScrollBarLayout.DIMENSION_ALL.
	* @param point Allowed values are ZoomScrollBarLayout.ZOOM_CENTER or ZoomScrollBarLayout.ZOOM_START.
	*/
	 public void setButtonBehaviour(int dim, int point) {
	zoomDimension = dim;
	zoomPoint = point;
	 }

	/** Attach a listener to the horizontal and vertical scroll bars.<br>
 	  */
	 public void setAdjustmentListener(AdjustmentListener listener) {
		adjustmentListener = listener;
		if (hScrollbar != null) hScrollbar.addAdjustmentListener(adjustmentListener);
		if (vScrollbar != null) vScrollbar.addAdjustmentListener(adjustmentListener);
	 }

	/** Attach a listener to the 2x Button.<br>
	  */
	 public void setActionListener(ActionListener listener) {
		if (button2X != null && actionListener != null) button2X.removeActionListener(actionListener);
		actionListener = listener;
		if (button2X != null && addedButton) button2X.addActionListener(actionListener);
	 }

	/** If at any time, you change the viewport range, this method will move the scroll bars accordingly.<br>
	  */
	 public void updateScrollbars() {
		if (chartArea == null) return;
		if (viewportInterface != null) {
			double[] vport = viewportInterface.getViewport(1, 2, 1);
			// A null from either axis stops here, possibly after X was already copied, and neither
			// bar is redrawn.
			if (vport == null) return;
			viewportXMin = vport[0];
			viewportXMax = vport[1];
			vport = viewportInterface.getViewport(1, 2, 2);
			if (vport == null) return;
			viewportYMin = vport[0];
			viewportYMax = vport[1];
		}
		if (hScrollbar != null)  updateHorizontalScrollbar();
		if (vScrollbar != null) updateVerticalScrollbar();
	 }

	protected void updateHorizontalScrollbar() {
		if ((hScrollbar == null) || (chartArea == null)) return;
		int min = 0;
		int max = chartArea.width;
		int vmin, vmax, minVisibleAmount;
		boolean addListener = true;

		// When the data range is no wider than the minimum viewport range, the thumb fills the
		// whole bar and the listener stays detached, so the bar sends no adjustments. This also
		// keeps the divisions below from using a zero or negative denominator.
		if (dataXMax - dataXMin - minXVRange <= 0) {
			vmin = min;
			vmax = max;
			minVisibleAmount = vmax - vmin;
			addListener = false;
		} else if (hTransform == LINEAR_TRANSFORM) {
			// Linear mapping. A minimum range reserves minTSize pixels, at least 10, so the thumb
			// never gets narrower. Example: width 200, data 0..10, minXVRange 1, viewport 2..6
			// gives minVisibleAmount 20, vmin 2/9*180 = 40 and vmax 20 + 5/9*180 = 120. A visible
			// amount of -1 means no minimum.
			minVisibleAmount = (minXVRange <= 0) ? -1 : (int)(minXVRange / (dataXMax - dataXMin) * (max - min));
			int minTSize = (minXVRange <= 0) ? 0 : Math.max(minVisibleAmount, 10);
			vmin = min + (int) ((viewportXMin - dataXMin) / (dataXMax - dataXMin - minXVRange) * (max - min - minTSize));
			vmax = min + minTSize + (int) ((viewportXMax - dataXMin - minXVRange) / (dataXMax - dataXMin - minXVRange) * (max - min - minTSize));
		} else { // LOG_TRANSFORM
			// Log mapping of range sizes, offset by 1 so a range of 0 maps to 0 pixels. Example:
			// width 200, data 0..99, viewport 0..9 gives ts = log 10 / log 100 * 200 = 100, vmax
			// 100 and vmin 0.
			minVisibleAmount = (minXVRange <= 0) ? -1 : (int)(Math.log(minXVRange + 1) / Math.log(dataXMax - dataXMin + 1) * (max - min));
			int ts = (int)(Math.log(viewportXMax - viewportXMin + 1) / Math.log(dataXMax - dataXMin + 1) * (max - min));
			vmax = min + (int)(Math.log(viewportXMax - dataXMin + 1) / Math.log(dataXMax - dataXMin + 1) * (max - min));
			vmin = vmax - ts;
		}
		// Arrow clicks move a tenth of the bar. A 200-pixel bar gives 20.
		int incr = (int)((max - min) / 10.0);
		// The listener is detached while the bar is moved from code, so these setValue calls do
		// not come back through adjustmentValueChanged and push the same viewport to the viewport
		// interface again. It is reattached only when addListener is still true.
		if (adjustmentListener != null) hScrollbar.removeAdjustmentListener(adjustmentListener);
		hScrollbar.setMinimum(min);
		hScrollbar.setMaximum(max);
		// Visible amount is set before the value so the value is not clamped against the amount
		// left over from the previous layout. If the bar clamps the amount against the current
		// value, this first call may be cut short; the second call below applies the full amount
		// once the value is in place.
		hScrollbar.setVisibleAmount(Math.max(1, vmax - vmin));	//setValue is based on the visible amount
		// A reversed bar counts its value from the far end. With width 200 and thumb 40..120, the
		// value is 80.
		if (hReversed) hScrollbar.setValue(min + max - vmax);
		else hScrollbar.setValue(vmin);
		hScrollbar.setVisibleAmount(Math.max(1, vmax - vmin));
		// With thumb moving turned off, the block increment is 0, so clicking the track does not
		// page the view.
		if (thumb[0][0]) hScrollbar.setBlockIncrement(vmax - vmin);
		else hScrollbar.setBlockIncrement(0);
		hScrollbar.setUnitIncrement(incr);
		hScrollbar.setMinimumVisibleAmount(minVisibleAmount);
		if (adjustmentListener != null && addListener) hScrollbar.addAdjustmentListener(adjustmentListener);
		if (hScrollbarOn) hScrollbar.repaint();
	}

	protected void updateVerticalScrollbar() {
		if (vScrollbar == null || chartArea == null) return;
		int min = 0;
		int max = chartArea.height;
		int vmin, vmax, minVisibleAmount;
		boolean addListener = true;

		if (dataYMax - dataYMin - minYVRange <= 0) {
			vmin = min;
			vmax = max;
			minVisibleAmount = vmax - vmin;
			addListener = false;
		} else if (vTransform == LINEAR_TRANSFORM) {
			minVisibleAmount = (minYVRange <= 0) ? -1 : (int)(minYVRange / (dataYMax - dataYMin) * (max - min));
			int minTSize = (minYVRange <= 0) ? 0 : Math.max(minVisibleAmount, 10);
			vmin = min + (int) ((viewportYMin - dataYMin) / (dataYMax - dataYMin - minYVRange) * (max - min - minTSize));
			vmax = min + minTSize + (int) ((viewportYMax - dataYMin - minYVRange) / (dataYMax - dataYMin - minYVRange) * (max - min - minTSize));
		} else { // LOG_TRANSFORM
			minVisibleAmount = (minYVRange <= 0) ? -1 : (int)(Math.log(minYVRange + 1) / Math.log(dataYMax - dataYMin + 1) * (max - min));
			int ts = (int)(Math.log(viewportYMax - viewportYMin + 1) / Math.log(dataYMax - dataYMin + 1) * (max - min));
			vmax = min + (int)(Math.log(viewportYMax - dataYMin + 1) / Math.log(dataYMax - dataYMin + 1) * (max - min));
			vmin = vmax - ts;
		}
		int incr = (int)((max - min) / 10.0);
		if (adjustmentListener != null) vScrollbar.removeAdjustmentListener(adjustmentListener);
		vScrollbar.setMinimum(min);
		vScrollbar.setMaximum(max);
		vScrollbar.setVisibleAmount(Math.max(1, vmax - vmin));
		if (vReversed) vScrollbar.setValue(min + max - vmax);
		else vScrollbar.setValue(vmin);
		vScrollbar.setVisibleAmount(Math.max(1, vmax - vmin));
		if (thumb[1][0]) vScrollbar.setBlockIncrement(vmax - vmin);
		else vScrollbar.setBlockIncrement(0);
		vScrollbar.setUnitIncrement(incr);
		vScrollbar.setMinimumVisibleAmount(minVisibleAmount);
		if (adjustmentListener != null && addListener) vScrollbar.addAdjustmentListener(adjustmentListener);
		if (vScrollbarOn) vScrollbar.repaint();
	}

	/**
	* Listener for Adjustment event is connected to each scrollbar.<br>
  	*/
	public void adjustmentValueChanged(AdjustmentEvent evt) {
		Object source = evt.getSource();
		Adjustable adj = evt.getAdjustable();

		int vmin = adj.getValue();
		int vmax = vmin + adj.getVisibleAmount();

		if (source == hScrollbar) {
			double viewportXMin_prev = viewportXMin;
			double viewportXMax_prev = viewportXMax;
			double oldViewport = viewportXMax - viewportXMin;
			int min = 0;
			int max = chartArea.width;
			// Undoes the reversal used in updateHorizontalScrollbar. Example: width 200, value 80,
			// visible amount 80 gives vmax 120 and vmin 40.
			if (hReversed) {
				vmax = min + max - vmin;
				vmin = vmax - adj.getVisibleAmount();
			}
			if (hTransform == LINEAR_TRANSFORM) {
				int minVisibleAmount = (minXVRange <= 0) ? -1 : (int)(minXVRange / (dataXMax - dataXMin) * (max - min));
				int minTSize = (minXVRange <= 0) ? 0 : Math.max(minVisibleAmount, 10);
				// Inverse of the linear mapping in updateHorizontalScrollbar. It must use the same
				// minTSize, or the thumb and the viewport drift apart on every round trip.
				viewportXMin = dataXMin + ((vmin - min) / (double)(max - min - minTSize)) * (dataXMax - dataXMin - minXVRange);
				viewportXMax = dataXMin + minXVRange + ((vmax - min - minTSize) / (double)(max - min - minTSize)) * (dataXMax - dataXMin - minXVRange);
			} else { // LOG_TRANSFORM
				double ln = Math.log(dataXMax - dataXMin + 1);
				// A full-width thumb and a thumb at the end snap to the exact data range and data
				// maximum. Otherwise exp/log rounding could leave the view slightly short of the
				// data.
				double vp = (vmax - vmin == max - min) ? dataXMax - dataXMin : Math.exp((vmax - vmin) / (double)(max - min) * ln) - 1;
				viewportXMax = (vmax == max) ? dataXMax : Math.exp((vmax - min) / (double)(max - min) * ln) + dataXMin - 1;
				viewportXMin = viewportXMax - vp;
			}
			// The viewport is pushed only when it actually changed. This keeps a rounding-only
			// adjustment from setting the viewport again.
			if (viewportInterface != null && (viewportXMin != viewportXMin_prev || viewportXMax != viewportXMax_prev)) {
				// With a fixed aspect ratio, a change of the X range size resizes Y to match and
				// keeps viewportYMin. Example: data X 0..10 and Y 0..20 with an X range of 4 gives
				// a Y range of 8. When the result passes dataYMax, the Y range is shifted down.
				if (fixedAspectRatio && viewportXMax - viewportXMin != oldViewport) {
					double dx = dataXMax - dataXMin;
					if (dx > 0) {
						double dy = dataYMax - dataYMin;
						double vx = viewportXMax - viewportXMin;
						double vy = vx * dy / dx;
						viewportYMax = viewportYMin + vy;//this may also need to be centered for log
						if (viewportYMax > dataYMax) {
							viewportYMin -= (viewportYMax - dataYMax);
							viewportYMax = dataYMax;
						}
						// The other bar is redrawn first. Its listener is detached during the
						// update, so this does not trigger a vertical adjustment event.
						updateVerticalScrollbar();
						viewportInterface.setViewport(1, viewportXMin, viewportXMax, viewportYMin, viewportYMax, 0, 0);
					}
				} else viewportInterface.setViewport(1, 1, viewportXMin, viewportXMax);
			}
		} else if (source == vScrollbar) {
			double viewportYMin_prev = viewportYMin;
			double viewportYMax_prev = viewportYMax;
			double oldViewport = viewportYMax - viewportYMin;
			int min = 0;
			int max = chartArea.height;
			if (vReversed) {
				vmax = min + max - vmin;
				vmin = vmax - adj.getVisibleAmount();
			}
			if (vTransform == LINEAR_TRANSFORM) {
				int minVisibleAmount = (minYVRange <= 0) ? -1 : (int)(minYVRange / (dataYMax - dataYMin) * (max - min));
				int minTSize = (minYVRange <= 0) ? 0 : Math.max(minVisibleAmount, 10);
				viewportYMin = dataYMin + ((vmin - min) / (double)(max - min - minTSize)) * (dataYMax - dataYMin - minYVRange);
				viewportYMax = dataYMin + minYVRange + ((vmax - min - minTSize) / (double)(max - min - minTSize)) * (dataYMax - dataYMin - minYVRange);
			} else { // LOG_TRANSFORM
				double ln = Math.log(dataYMax - dataYMin + 1);
				double vp = (vmax - vmin == max - min) ? dataYMax - dataYMin : Math.exp((vmax - vmin) / (double)(max - min) * ln) - 1;
				viewportYMax = (vmax == max) ? dataYMax : Math.exp((vmax - min) / (double)(max - min) * ln) + dataYMin - 1;
				viewportYMin = viewportYMax - vp;
			}
			// Mirrors the horizontal branch with X and Y swapped.
			if (viewportInterface != null && (viewportYMin != viewportYMin_prev || viewportYMax != viewportYMax_prev)) {
				if (fixedAspectRatio && viewportYMax - viewportYMin != oldViewport) {
					double dy = dataYMax - dataYMin;
					if (dy > 0) {
						double dx = dataXMax - dataXMin;
						double vy = viewportYMax - viewportYMin;
						double vx = vy * dx / dy;
						viewportXMax = viewportXMin + vx;//this may also need to be centered for log
						if (viewportXMax > dataXMax) {
							viewportXMin -= (viewportXMax - dataXMax);
							viewportXMax = dataXMax;
						}
						updateHorizontalScrollbar();
						viewportInterface.setViewport(1, viewportXMin, viewportXMax, viewportYMin, viewportYMax, 0, 0);
					}
				} else viewportInterface.setViewport(1, 2, viewportYMin, viewportYMax);
			}
		}
	}

	/**
	* Listener for Action event is connected to zoom button. The action listener responds to a changeable button to
	* "2X", the zoom case, and "reset", the unzoom case.
	* Every time a zoom occurs, the button changes to "reset". A "reset" returns us to the original state when the graph is launched
	* and so returns the button to the "2X" state.
 	*/
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// buttonStatus is assigned here and in the button's getToolTipText, which sets it from the
		// current viewport. Before either has run it is 0, and neither branch runs.
		if (source == button2X && buttonStatus == BUTTON_2X) {
			// zoom if possible by a factor of 2
			if (viewportInterface != null) {
				double xmin = dataXMin;
				double xmax = dataXMax;
				double ymin =  dataYMin;
				double ymax = dataYMax;
				if (zoomDimension == DIMENSION_X || zoomDimension == DIMENSION_ALL) {
					double xRange = dataXMax - dataXMin;
					if (hReversed) {
						// Zooming always starts from the full data range, never from the current
						// viewport. Example: data 0..10 with ZOOM_CENTER gives 2.5..7.5. With
						// ZOOM_START, a reversed axis keeps the upper half, since its bar starts
						// at the data maximum.
						xmin = zoomPoint == ZOOM_CENTER ? dataXMin + 0.25 * xRange : dataXMin + 0.5 * xRange;
						xmax = zoomPoint == ZOOM_CENTER ? dataXMin + 0.75 * xRange : dataXMax;
					} else {
						xmin = zoomPoint == ZOOM_CENTER ? dataXMin + 0.25 * xRange : dataXMin;
						xmax = zoomPoint == ZOOM_CENTER ? dataXMin + 0.75 * xRange : dataXMin + 0.5 * xRange;
					}
					// With a fixed aspect ratio, Y is derived from the new X range, and the Y
					// block below is skipped. Example: X 0..10 and Y 0..20 centred gives X
					// 2.5..7.5 and Y 5..15.
					if (fixedAspectRatio && xRange > 0) {
						double yRange = dataYMax - dataYMin;
						double vx = xmax - xmin;
						double vy = vx * yRange / xRange;
						if (zoomPoint == ZOOM_CENTER) {
							ymin = dataYMin + 0.5 * yRange - vy * 0.5;
							ymax = dataYMin + 0.5 * yRange + vy * 0.5;
						} else {
							ymin = dataYMin;
							ymax = dataYMin + vy;
						}
					}
				}
				if ((zoomDimension == DIMENSION_Y || zoomDimension == DIMENSION_ALL) && !fixedAspectRatio) {
					double yRange = dataYMax - dataYMin;
					if (vReversed) {
						ymin = zoomPoint == ZOOM_CENTER ? dataYMin + 0.25 * yRange : dataYMin + 0.5 * yRange;
						ymax = zoomPoint == ZOOM_CENTER ? dataYMin + 0.75 * yRange : dataYMax;
					} else {
						ymin = zoomPoint == ZOOM_CENTER ? dataYMin + 0.25 * yRange : dataYMin;
						ymax = zoomPoint == ZOOM_CENTER ? dataYMin + 0.75 * yRange : dataYMin + 0.5 * yRange;
					}
				}
				viewportInterface.setViewport(1, xmin, xmax, ymin, ymax, Double.NaN, Double.NaN);
				if (hScrollbarOn && hScrollbar != null) updateHorizontalScrollbar();
				if (vScrollbarOn && vScrollbar != null) updateVerticalScrollbar();
			}
			button2X.setToolTipText(ResourceLoader.getResourceString(rb, "ZoomScrollBarLayout.Reset.txt", "Reset")); //$NON-NLS-1$ //$NON-NLS-2$
			buttonStatus = BUTTON_RESET;
		} else if (source == button2X && buttonStatus == BUTTON_RESET) {
			// reset the viewport to the data range
			if (viewportInterface != null) {
				viewportInterface.resetViewport();
			}
			button2X.setToolTipText(ResourceLoader.getResourceString(rb, "ZoomScrollBarLayout.2X.txt", "2X")); //$NON-NLS-1$ //$NON-NLS-2$
			buttonStatus = BUTTON_2X;
		}
	}

	/** Listening for a viewport change event. */
	public void viewportChanged(ViewportEvent evt) {
		// Events sent while the viewport is still adjusting are ignored. Bars follow only settled
		// values.
		if (evt.viewportAdjusting) return;
		// A NaN bound in the event means that bound is unchanged. Each bar is updated only when
		// its own axis changed.
		double vxmin = (Double.isNaN(evt.xMin)) ? viewportXMin : evt.xMin;
		double vxmax = (Double.isNaN(evt.xMax)) ? viewportXMax : evt.xMax;
		double vymin = (Double.isNaN(evt.yMin)) ? viewportYMin : evt.yMin;
		double vymax = (Double.isNaN(evt.yMax)) ? viewportYMax : evt.yMax;
		if (vxmin != viewportXMin || vxmax != viewportXMax) {
			viewportXMin = vxmin;
			viewportXMax = vxmax;
			if (hScrollbar != null) updateHorizontalScrollbar();
		}
		if (vymin != viewportYMin || vymax != viewportYMax) {
			viewportYMin = vymin;
			viewportYMax = vymax;
			if (vScrollbar != null) updateVerticalScrollbar();
		}
	}

	/** Get rid of listeners. */
	public void dispose() {
		if (hScrollbar != null && adjustmentListener != null) {
			hScrollbar.removeAdjustmentListener(adjustmentListener);
			hScrollbar = null;
		}
		if (vScrollbar != null && adjustmentListener != null) {
			vScrollbar.removeAdjustmentListener(adjustmentListener);
			vScrollbar = null;
		}
		if (button2X != null && actionListener != null) {
			button2X.removeActionListener(actionListener);
			button2X = null;
		}
	}

	protected void layoutScrollBars() {
		if (chartArea == null) return;
		if (!(hScrollbarOn || vScrollbarOn)) return;
		if (areaTooSmall) return;

		if (hScrollbarOn) createHorizontalScrollbar();
		if (vScrollbarOn) createVerticalScrollbar();
		// A new JButton is visible, so the button is added on first layout unless it was turned
		// off before.
		if (button2X.isVisible()) createButton2X();

		if (button2X.isVisible()) {
			// The button sits right of the chart and above its top edge, where the two bars meet.
			// Offsets push both bars and the button away from the chart.
			int x = chartArea.x + chartArea.width + hOffset;
			int y = chartArea.y - hScrollbarHeight - vOffset;
			button2X.setBounds(x, y, vScrollbarWidth, hScrollbarHeight);
		}

		if (hScrollbarOn) {
			int x = chartArea.x;
			int y = chartArea.y - hScrollbarHeight - vOffset;
	  		int wt = chartArea.width;
			// Both bars are one pixel longer than the chart side.
			hScrollbar.setBounds(x, y, wt + 1, hScrollbarHeight);
		}

		if (vScrollbarOn) {
			int x = chartArea.x + chartArea.width + hOffset;
			int y = chartArea.y;
	  		int ht = chartArea.height;
			vScrollbar.setBounds(x, y, vScrollbarWidth, ht + 1);
		}

		updateScrollbars();
	}

	protected void createHorizontalScrollbar() {
		if (addedHScrollbar) return;
		if (hScrollbar == null) hScrollbar = new ZoomScrollBar(Adjustable.HORIZONTAL, false);
		comp.add(hScrollbar);
		hScrollbar.setThumbMoveEnabled(thumb[0][0]);
		hScrollbar.setThumbStartEdgeDragEnabled(thumb[0][1]);
		hScrollbar.setThumbEndEdgeDragEnabled(thumb[0][2]);
		addedHScrollbar = true;
	}

	protected void createVerticalScrollbar() {
		if (addedVScrollbar) return;
		if (vScrollbar == null) vScrollbar = new ZoomScrollBar(Adjustable.VERTICAL, false);
		comp.add(vScrollbar);
		vScrollbar.setThumbMoveEnabled(thumb[1][0]);
		vScrollbar.setThumbStartEdgeDragEnabled(thumb[1][1]);
		vScrollbar.setThumbEndEdgeDragEnabled(thumb[1][2]);
		addedVScrollbar = true;
	}

	protected void createButton2X() {
		// The added flags make sure each component is added to comp only once. Stored thumb
		// settings are applied when the bar is added, so settings made before layout take effect.
		if (addedButton) return;
		if (button2X == null) button2X = createAButton();
		comp.add(button2X);
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.registerComponent(button2X);
		// Sets the delay on the shared ToolTipManager, so it applies to every component in the
		// application, not just this button.
		ttm.setInitialDelay(0);
		if (actionListener != null) button2X.addActionListener(actionListener);
		addedButton = true;
	}

	private JButton createAButton() {
		JButton jb = new JButton() {
			private static final long serialVersionUID = -5132902407757203933L;

			public JToolTip createToolTip() {
				if (tip == null) return super.createToolTip();

				JToolTip toolTip = new JToolTip();
				ToolTipDefaults defaults = new ToolTipDefaults();

				if (tip.getChartTipBackground() != null && tip.getChartTipBackground().getSolidBackground() != null) {
					toolTip.setBackground(tip.getChartTipBackground().getSolidBackground());
				} else {
					toolTip.setBackground(new Color(245, 245, 220));
			    }

				if (tip.getChartTipTextColor() != null) {
			    	toolTip.setForeground(tip.getChartTipTextColor());
				} else {
					toolTip.setForeground(Color.black);
				}

				if (tip.getChartTipBorderColor() != null) {
			    	toolTip.setBorder(new LineBorder(tip.getChartTipBorderColor(), 1));
				} else {
					toolTip.setBorder(new LineBorder(Color.black, 1));
				}

				if (tip.getFontObject() != null) {
					toolTip.setFont(tip.getFontObject());
				} else {
					// With no font set, the font is stored on the tip object, not on this tooltip.
					// This tooltip keeps its default font, and later ones pick up the stored one.
					tip.setFontObject(FontManager.getFont(defaults.fontName, defaults.fontType, 12));
				}

				return toolTip;
			}

			public String getToolTipText() {
				String text = null;
				if (viewportInterface != null) {
					double[] vportx = viewportInterface.getViewport(1, 2, DIMENSION_X);
					double[] vporty = viewportInterface.getViewport(1, 2, DIMENSION_Y);
					// A null viewport from either axis, or no viewport interface, gives no
					// tooltip.
					if (vportx == null || vporty == null) return text;
					// Compares exactly against the data range. Any zoom or scroll made elsewhere
					// switches the label, and through buttonStatus the click action, to Reset.
					if (dataXMin == vportx[0] && dataXMax == vportx[1] && dataYMin == vporty[0] && dataYMax == vporty[1]) {
						text = ResourceLoader.getResourceString(rb, "ZoomScrollBarLayout.2X.txt", "2X");  //$NON-NLS-1$//$NON-NLS-2$
						buttonStatus = BUTTON_2X;
					} else {
						text = ResourceLoader.getResourceString(rb, "ZoomScrollBarLayout.Reset.txt", "Reset");	//$NON-NLS-1$//$NON-NLS-2$
						buttonStatus = BUTTON_RESET;
					}
				}
				return text;
			}
		};
		return jb;
	}

}
