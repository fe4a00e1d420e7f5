/*
 * Hosts a chart composite and turns mouse, key and popup-menu input into viewport changes (axis
 * drag zoom and pan, rubberband zoom, reset, fixed zoom factors) and into observation selection.
 * Per-axis arrays indexed by X, X2, Y and Y2 hold data extents, the shown viewport and, for
 * discrete axes, pixel start and stride offsets. initViewport fills them from the composite's axes
 * at paint time, and setViewport pushes one axis's viewport back into its range, ticks, encoder
 * and grid lines, then refreshes every overlay. Changes go to registered viewport listeners and
 * arrive back through viewportChanged. Static fields hold the pan/zoom mode, the held key, the
 * axis popup and the cursors, so every instance shares them.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.BinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.CustomBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.SimpleBinnedRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.CopyToClipboard;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

/**
 * A <code>OverlayContainer</code> graphical container for ordered graphical
 * overlays.
 */
public class OverlayContainer extends BaseOverlayContainer implements
		ActionListener, KeyListener, ViewportListener {

	/**
	 * Range kinds kept per axis in rangeType; they pick the branch taken by setViewport,
	 * updateViewport and the zoom and pan code.
	 */
	private static final int CONTINUOUS_RANGE = 0;
	private static final int DISCRETE_RANGE = 1;
	private static final int BINNED_RANGE = 2;

	/**
	 * Axis slot indices into every per-axis array. X and X2 are horizontal (dimension 1), Y and Y2
	 * vertical (dimension 2), so a test of index < NUM_X means a horizontal axis.
	 */
	public static final int X = 0;
	public static final int X2 = 1;
	public static final int Y = 2;
	public static final int Y2 = 3;

	private static final int NUM_AXIS = 4;

	/**
	 * The first NUM_X slots are the horizontal ones; the loops over horizontal axes stop here.
	 */
	private static final int NUM_X = 2;

	/**
	 * Used as the first vertical slot in updateViewport; it equals NUM_X, so a loop from NUM_Y to
	 * NUM_AXIS covers Y and Y2.
	 */
	private static final int NUM_Y = 2;

	/**
	 * Thickness in pixels of the shaded band that drawViewportIndicator paints inside the area of
	 * the axis under the mouse.
	 */
	public static final int INDICATOR_SIZE = 15;

	/**
	 * Inner-margin pixels per axis. computeAxisArea reads them from the composite, paint2 can
	 * overwrite them from user parameters, and setViewport copies them into the stored user
	 * parameters.
	 */
	private double[] offsetMin = new double[NUM_AXIS];
	private double[] offsetMax = new double[NUM_AXIS];
	/**
	 * Full extent of each axis in data units, set by initViewport; discrete axes use category
	 * indices 0 to n-1. Resets return the viewport to these values and zoom and pan clamp to them.
	 */
	private double[] dataMin = new double[NUM_AXIS];
	private double[] dataMax = new double[NUM_AXIS];
	/**
	 * Range now shown on each axis, in data units or, for discrete axes, category indices.
	 */
	private double[] viewportMin = new double[NUM_AXIS];
	private double[] viewportMax = new double[NUM_AXIS];
	/**
	 * Category values of each discrete axis; updateViewport maps rubberband labels back to their
	 * positions in this list.
	 */
	private Vector[] discreteValue = new Vector[NUM_AXIS];
	/**
	 * Base pixel stride per category, read from the discrete axis's value map; zoom factors for
	 * discrete axes are computed relative to it.
	 */
	private double[] strideValue = new double[NUM_AXIS];
	/**
	 * Pixel shift of the first category; with strideOffset (extra pixels added to each stride) it
	 * positions a discrete axis. Both at zero means unzoomed and unpanned.
	 */
	private double[] startOffset = new double[NUM_AXIS];
	private double[] strideOffset = new double[NUM_AXIS];
	private int[] rangeType = new int[NUM_AXIS];
	/**
	 * Axes placed in their slots by initViewport or setRectAxis; empty slots stay null and every
	 * loop skips them.
	 */
	private AbstractAxis[] axis = new AbstractAxis[NUM_AXIS];
	/**
	 * Per-axis permission to zoom and pan; isViewportEnabled() is true as soon as any slot is set.
	 */
	private boolean[] viewporting = new boolean[NUM_AXIS];
	/**
	 * Set when an axis came with explicit ticks and no equated square format; setViewport then
	 * keeps those ticks and only turns off tick value priority.
	 */
	private boolean[] userSetTick = new boolean[NUM_AXIS];
	/**
	 * Tick value priority the axis had at initViewport, restored by setViewport while resetting.
	 */
	private boolean[] userTickPriority = new boolean[NUM_AXIS];
	/**
	 * Pixel change of the current drag step on discrete axes; cleared on every mouse press.
	 */
	private double[] accumulatedChange = new double[NUM_AXIS];
	/**
	 * When true the next paint2 rebuilds all axis state through initViewport before drawing.
	 */
	private boolean initViewport = false;
	/**
	 * Rubberband box in container pixels, margin included; drawn and erased in XOR mode by
	 * dragRubberband.
	 */
	protected Rectangle rubberband = null;
	/**
	 * Set once a rubberband or axis drag has really moved; mouse release and key handling test it.
	 */
	protected boolean dragged;
	/**
	 * True after the pointer left the component; on release the hovered axis is then cleared
	 * instead of recomputed.
	 */
	private boolean exited = false;
	/**
	 * Set while a popup is shown and cleared by any menu action; it keeps the hovered axis when
	 * the pointer leaves onto the popup.
	 */
	private boolean popupOn = false;

	/**
	 * Drag modes. ZOOM_MIN and ZOOM_MAX move only one end of the viewport.
	 */
	public static final int PAN = 0;
	public static final int ZOOM = 1;
	public static final int ZOOM_MIN = 2;
	public static final int ZOOM_MAX = 3;
	/**
	 * Default mode picked in the axis popup; static, so a choice made on one container applies to
	 * all of them.
	 */
	public static int zoomPanStatus = PAN;
	/**
	 * Axis popup shared by every instance; axisListener records which container currently receives
	 * its actions.
	 */
	public static JPopupMenu axisPopup = null;
	public static ActionListener axisListener = null;
	/**
	 * Last key pressed, shared by all instances, set to -1 on release. Shift forces pan and
	 * Control forces zoom in getCurrentZoomPanStatus.
	 */
	public static int keyCode;
	private JPopupMenu chartPopup = null;
	/**
	 * Cursor captured at construction and shown whenever the pointer is not over an axis; left
	 * null when noComposite is true.
	 */
	private Cursor defaultCursor;

	/**
	 * Pixel rectangle of each axis band in container coordinates, used to find the axis under the
	 * mouse and to turn drag pixels into data units.
	 */
	private Rectangle[] axisArea = new Rectangle[NUM_AXIS];

	/**
	 * Set whenever bounds or layout change so the next paint or hit test recomputes axisArea.
	 */
	private boolean updateAxisArea = true;
	/**
	 * Slot of the axis under the mouse or being dragged; -1 when none.
	 */
	private int zoomPanAxisID = -1;

	/**
	 * Maps each viewport listener to a boolean[NUM_AXIS] marking the axes it follows.
	 */
	private HashMap viewportListener;

	/**
	 * When a pair is synchronized, dragging or resetting one axis of it also moves the other axis
	 * of that pair.
	 */
	private boolean sync_x = true;
	private boolean sync_y = false;

	/**
	 * Set by getZoomPanInfo when the pointer is inside the composite's outer region and not over
	 * an axis band.
	 */
	protected boolean mouseOnChart = false;

	private Color indicatorColor;
	/**
	 * Fraction along the dragged axis where zoom is anchored: 0 at the left or bottom end, 1 at
	 * the right or top end.
	 */
	private double zoomPoint = Double.NaN;

	/**
	 * Mode of the current gesture. Programmatic changes set -1, which makes fireViewportEvent send
	 * mode 1 instead of pan (2) or zoom (3).
	 */
	private int currentZoomPanStatus = zoomPanStatus;

	/**
	 * Last viewport recorded per axis. setViewport writes it after every change;
	 * setUserViewportParams supplies it from outside, and paint2 applies it when setUserViewport
	 * is set.
	 */
	private UserViewportParams[] userViewportParams = new UserViewportParams[NUM_AXIS];
	protected boolean setUserViewport = false;
	/**
	 * Read by setViewport to restore the default tick priority and a non-dynamic fit; setViewport
	 * clears it when done.
	 */
	protected boolean resetting = false;

	// support for tooltips
	private ToolTipManager ttm;
	private static long tipStartTime = -1;
	private static String tipText = null;
	private boolean showToolTip = false;

	/**
	 * Custom cursors created lazily by loadCustomCursors; they stay null without a display.
	 */
	public static Cursor panOpenLRCursor = null;
	public static Cursor panOpenUDCursor = null;
	public static Cursor panClosedLRCursor = null;
	public static Cursor panClosedUDCursor = null;
	public static Cursor zoomLRCursor = null;
	public static Cursor zoomUDCursor = null;
	private ArrayList selectionListener;

	/**
	 * Prefix for the resource keys of the popup menu labels.
	 */
	public static final String RB_KEY = "OverlayContainer.";

	/**
	 * Constructs an <code>OverlayContainer</code> without software buffering
	 * and without interaction.
	 * 
	 * @param view2D
	 *            Identifies whether the transformation is VIEW2D or VIEW3D.
	 */
	public OverlayContainer(boolean view2D) {
		this(view2D, false, false);
	}

	/**
	 * Constructs an <code>OverlayContainer</code> that hosts a composite.
	 * 
	 * @param view2D
	 *            Identifies whether the transformation is VIEW2D or VIEW3D.
	 * @param softwareBuffered
	 *            Indicates whether this container should use staging software to
	 *            buffered its rendering.
	 */
	public OverlayContainer(boolean view2D, boolean softwareBuffered,
			boolean interactive) {
		// Passes noComposite as false, so this container also gets the key listener and default
		// cursor.
		this(view2D, softwareBuffered, interactive, false);
	}

	/**
	 * Constructs an <code>OverlayContainer</code>.
	 * 
	 * @param view2D
	 *            Identifies whether the transformation is VIEW2D or VIEW3D.
	 * @param softwareBuffered
	 *            Indicates whether this container should use staging software to
	 *            buffered its rendering.
	 * @param noComposite
	 *            Identifies the constructed base container will not be used as
	 *            base rendering space for graph composites. If set to
	 *            <code>false</code>, this container also listens to key events
	 *            for zoom and pan interactions.
	 */
	public OverlayContainer(boolean view2D, boolean softwareBuffered,
			boolean interactive, boolean noComposite) {
		super(view2D, softwareBuffered, interactive, noComposite);
		// Only a composite host listens for Shift and Control; without one, defaultCursor stays
		// null.
		if (noComposite == false) {
			addKeyListener(this);
			defaultCursor = getCursor();
		}
	}

	/**
	 * Sets whether the viewport should be initialized at the next paint.
	 */
	public void setInitViewport(boolean bool) {
		initViewport = bool;
	}

	/**
	 * Sets whether the axis areas should be recomputed.
	 */
	public void setUpdateAxisArea(boolean b) {
		updateAxisArea = b;
	}

	/**
	 * Sets new bounds of the container and marks the axis areas for
	 * recomputation.
	 */
	public void setBounds(int x, int y, int w, int h) {
		// New bounds move the axis bands, so their rectangles are flagged for recomputation before
		// the size change is applied.
		updateAxisArea = true;
		super.setBounds(x, y, w, h);
	}

	/**
	 * When true no axis indicator is drawn, and any rubberband drag on the chart zooms instead of
	 * selecting.
	 */
	protected boolean isEditor = false;

	/**
	 * Delegates so subclasses that replace paint can still reach the container's own drawing
	 * through paint2.
	 */
	public void paint(Graphics g) {
		paint2(g);
	}

	/**
	 * Paints this container, initializing and applying the viewport when
	 * needed, and draws the selection indicators on top. Subclasses that
	 * override paint call it to draw the container itself.
	 */
	public void paint2(Graphics g) {
		// Order matters: initViewport must fill the axis slots before computeAxisArea measures
		// them.
		if (initViewport) {
			initViewport();
		}
		if (isViewportEnabled() && updateAxisArea) {
			computeAxisArea();
		}
		if (isViewportEnabled()) {
			if (!isEditor) {
				// The indicator is drawn before super.paint renders the composite.
				drawViewportIndicator(g);
			}
		}
		// NaN entries in these local arrays mean no user offset for that axis. They are handed to
		// the composite as userOffsetMin and userOffsetMax, then every axis gets its stored
		// viewport through setUserViewport, which clears the flag once it completes for an axis.
		if (setUserViewport) {
			double[] offsetMin = { Double.NaN, Double.NaN, Double.NaN,
					Double.NaN };
			double[] offsetMax = { Double.NaN, Double.NaN, Double.NaN,
					Double.NaN };
			for (int i = 0; i < NUM_AXIS; i++) {
				if (userViewportParams[i] != null
						&& userViewportParams[i].hasUserSetViewport()) {
					if (Double.isNaN(userViewportParams[i].offsetMin) == false) {
						offsetMin[i] = userViewportParams[i].offsetMin;
						this.offsetMin[i] = userViewportParams[i].offsetMin;
					}
					if (Double.isNaN(userViewportParams[i].offsetMax) == false) {
						offsetMax[i] = userViewportParams[i].offsetMax;
						this.offsetMax[i] = userViewportParams[i].offsetMax;
					}
				}
			}
			getComposite().userOffsetMin = offsetMin;
			getComposite().userOffsetMax = offsetMax;
			for (int i = 0; i < NUM_AXIS; i++) {
				setUserViewport(i);
			}
		}
		super.paint(g);

		// Draw selection indicators
		if (this.isGraphComposite()) {
			Insets margin = getMargin();
			g.translate(margin.left, margin.top);
			getComposite().drawSelection(g);
			g.translate(-margin.left, -margin.top);
		}
	}

	/**
	 * Margin between container pixels and composite pixels: the surrounding insets of ol plus this
	 * component's own insets. Example: ol top 10 and component top 2 give 12, so a mouse y of 50
	 * becomes composite y 38.
	 */
	protected Insets getMargin() {
		Insets I = ol.getSurroundingInsets();
		Insets om = new Insets(I.top + this.getInsets().top, I.left
				+ this.getInsets().left, I.bottom + this.getInsets().bottom,
				I.right + this.getInsets().right);
		return om;
	}

	/**
	 * Only a button-1 click on a graph composite selects. The point is probed with a 3 by 3 pixel
	 * box; Control extends the current selection instead of replacing it.
	 */
	protected void performMouseClicked(MouseEvent e) {
		if (this.isGraphComposite() == false || e.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		int x = e.getX() - getMargin().left;
		int y = e.getY() - getMargin().top;
		ProbeResult pr = getComposite().probe(new Point(x, y),
				new Dimension(3, 3));
		boolean extended = e.isControlDown();
		updateSelection(pr, extended);
		repaint();
		
	}

	/**
	 * The popup check runs on both press and release because the event that triggers a popup is
	 * platform dependent. On an axis, the mode for the whole gesture is fixed here from the held
	 * key or the default.
	 */
	protected void performMousePressed(MouseEvent e) {
		if (!isViewportEnabled()) {
			return;
		}

		if (e.isPopupTrigger()) {
			bringUpPopupMenu(e);
		} else if (zoomPanAxisID > -1) {
			currentZoomPanStatus = getCurrentZoomPanStatus();
			setZoomPanCursor(currentZoomPanStatus, true);
			// Zoom anchor from the press position. Example: area x 100, width 400 and prevx 200
			// give 0.25; for a vertical area at y 50, height 200 and prevy 100 the value is 1 -
			// 0.25 = 0.75, because screen y grows downward.
			if (currentZoomPanStatus == ZOOM) {
				if (zoomPanAxisID == X || zoomPanAxisID == X2) {
					zoomPoint = (double) (prevx - axisArea[zoomPanAxisID].x)
							/ axisArea[zoomPanAxisID].width;
				} else {
					zoomPoint = 1.0 - ((double) (prevy - axisArea[zoomPanAxisID].y) / axisArea[zoomPanAxisID].height);
				}
			}
			// Each gesture starts with no accumulated discrete change.
			for (int i = 0; i < NUM_AXIS; i++) {
				accumulatedChange[i] = 0.0;
			}
		}
	}

	protected void performMouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			bringUpPopupMenu(e);
			return;
		}

		// A finished drag on the chart either zooms (Shift, or editor mode) by turning the
		// rubberband into viewports, or selects every observation the box covers. After an axis
		// drag mouseOnChart is false and only the post-processing runs.
		if (dragged) {
			if (mouseOnChart) {
				if (e.isShiftDown() || isEditor) {
					probe = null;
					updateViewport();
				} else {
					int x = rubberband.x - getMargin().left;
					int y = rubberband.y - getMargin().top;
					ArrayList pr = getComposite().extendedProbe(new Point(x, y),
							new Dimension(rubberband.width, rubberband.height));
					updateSelection(pr, e.isControlDown());
				}
			}

			dragged = false;

			// Restores curve labels and data skins hidden during the drag, here and in every
			// listening container.
			postZoomPanProcess(true);
		}

		// After release the hovered axis and cursor are recomputed, unless the pointer has left
		// the component.
		if (exited) {
			zoomPanAxisID = -1;
		} else {
			getZoomPanInfo(e.getX(), e.getY());
			currentZoomPanStatus = getCurrentZoomPanStatus();
			setZoomPanCursor(currentZoomPanStatus, false);
		}

	}

	protected void performMouseEntered(MouseEvent e) {
		if (isViewportEnabled()) {
			// Focus is needed so this key listener receives Shift and Control while the pointer is
			// over the chart.
			requestFocusInWindow();
		}
		exited = false;
	}

	protected void performMouseExited(MouseEvent e) {
		// During a drag or with a popup open the hovered axis is kept, so the indicator and popup
		// actions still target it.
		if (dragged == false && popupOn == false) {
			zoomPanAxisID = -1;
		}
		exited = true;
	}

	/**
	 * Zoom and pan apply only to a 2D view.
	 */
	protected void performMouseDragged(MouseEvent e) {
		if (cc.isView2D() == false) {
			return;
		}
		if (zoomPanAxisID != -1) {
			boolean userSync = false;

			if (zoomPanAxisID == X || zoomPanAxisID == X2) {
				userSync = sync_x;
			} else {
				userSync = sync_y;
			}

			// A synchronized pair always moves together; otherwise both axes of the pair move
			// unless Shift and Control are both held. Example: sync_y false with Shift and Control
			// down gives false, so only the dragged vertical axis moves.
			boolean sync = userSync ? userSync
					: !e.isShiftDown() || !e.isControlDown();

			// Curve labels and data skins are hidden in this and every listening container while
			// the viewport changes.
			preZoomPanProcess(true);
			zoomPanAxis(e.getPoint(), currentZoomPanStatus, sync);

		} else if (mouseOnChart) {
			// Shift draws a viewport box, which spans the full inner region on axes that cannot
			// zoom; a plain drag draws a selection box.
			if (e.isShiftDown()) {
				dragRubberband(e.getPoint(), false);
			} else {
				dragRubberband(e.getPoint(), true);
			}
		}

	}

	/**
	 * Hover tracking: finds the axis or chart region under the pointer and shows the cursor for
	 * the mode now in effect.
	 */
	protected void performMouseMoved(MouseEvent e) {
		getZoomPanInfo(e.getX(), e.getY());
		currentZoomPanStatus = getCurrentZoomPanStatus();
		setZoomPanCursor(currentZoomPanStatus, false);
	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * Ignored when no axis is hovered or a drag is running. Auto-repeat sends the same key code
	 * again, so a repeat of the stored key is dropped. Shift shows the pan cursor, Control the
	 * zoom cursor; other keys are only recorded.
	 */
	public void keyPressed(KeyEvent e) {
		if (zoomPanAxisID == -1 || dragged) {
			return;
		} else {
			if (keyCode == e.getKeyCode()) {
				return;
			}
			keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_SHIFT) {
				setZoomPanCursor(PAN, false);
			} else if (keyCode == KeyEvent.VK_CONTROL) {
				setZoomPanCursor(ZOOM, false);
			}
		}
	}

	public void keyReleased(KeyEvent e) {
		// Unless a drag is running, the cursor falls back to the popup-chosen mode; clearing
		// keyCode lets getCurrentZoomPanStatus return that mode again.
		if (keyCode != -1 && !dragged) {
			setZoomPanCursor(zoomPanStatus, false);
		}
		keyCode = -1;
	}

	/**
	 * Identifies whether this container supports viewport (clipping of the
	 * window) and viewpoting by using zoom and pan interactions.
	 */
	public boolean isViewportEnabled() {
		// Needs a transformation, a 2D view and at least one axis allowed to zoom and pan.
		return cc != null && cc.isView2D()
				&& (viewporting[X] || viewporting[X2] || viewporting[Y] || viewporting[Y2]);
	}

	/**
	 * Sets whether this container should support viewport (clipping of the
	 * window) and viewpoting by using zoom and pan interactions.
	 * 
	 * @param bool
	 *            New value identifying whether or not this container can
	 *            support viewport and viewpoting by using zoom and pan
	 *            interactions.
	 */
	public void setViewportEnabled(boolean bool) {
		// Enabling every axis also schedules initViewport for the next paint; disabling clears
		// that request.
		initViewport = bool;
		for (int i = 0; i < NUM_AXIS; i++) {
			viewporting[i] = bool;
		}
	}

	/**
	 * Identifies whether this container supports viewport (clipping of the
	 * window) and viewpoting by using zoom and pan interactions.
	 */
	public boolean isViewportEnabled(int axisID) {
		return viewporting[axisID];
	}

	/**
	 * Sets whether this container should support viewport (clipping of the
	 * window) and viewpoting by using zoom and pan interactions.
	 * 
	 * @param axisID
	 *            Identifies the concerned axis
	 * @param bool
	 *            New value identifying whether or not this container can
	 *            support viewport and viewpoting by using zoom and pan
	 *            interactions for the concerned axis.
	 */
	public void setViewportEnabled(int axisID, boolean bool) {
		viewporting[axisID] = bool;
		// initViewport then tracks whether any axis is still enabled.
		initViewport = isViewportEnabled();
	}

	/**
	 * Dimension 1 is the horizontal pair and 2 the vertical pair; any other value reports false.
	 * By default the horizontal pair is synchronized and the vertical one is not.
	 */
	public boolean isViewportSynchronized(byte dimension) {
		switch (dimension) {
		case 1:
			return sync_x;
		case 2:
			return sync_y;
		default:
			return false;
		}
	}

	/**
	 * Values other than 1 or 2 are ignored.
	 */
	public void setViewportSynchronized(byte dimension, boolean sync) {
		switch (dimension) {
		case 1:
			sync_x = sync;
			break;
		case 2:
			sync_y = sync;
			break;
		default:
			break;
		}
	}

	/**
	 * One listener can be added for several axes; each call sets one more flag in its array. Null
	 * listeners are ignored.
	 */
	public void addViewportListener(int axisID, ViewportListener listener) {
		if (listener == null) {
			return;
		}

		if (viewportListener == null) {
			viewportListener = new HashMap();
		}

		// An existing flag array is changed in place; putting it back leaves the map the same.
		boolean[] id = null;
		if (viewportListener.containsKey(listener)) {
			id = (boolean[]) viewportListener.get(listener);
		} else
			id = new boolean[NUM_AXIS];
		id[axisID] = true;
		viewportListener.put(listener, id);
	}

	/**
	 * Clears one axis flag and drops the listener once none of its flags remain set.
	 */
	public void removeViewportListener(int axisID, ViewportListener listener) {
		if (viewportListener == null || listener == null) {
			return;
		}

		if (viewportListener.containsKey(listener)) {
			boolean[] id = (boolean[]) viewportListener.get(listener);
			id[axisID] = false;

			boolean remove = true;
			for (int i = 0; i < NUM_AXIS; i++) {
				if (id[i]) {
					remove = false;
					break;
				}

			}
			if (remove) {
				viewportListener.remove(listener);
			}
		}
	}

	/**
	 * Applies a viewport change broadcast by another container or a grid axis. Events from this
	 * container are ignored so a change does not echo back. This method sends no viewport event of
	 * its own.
	 */
	public void viewportChanged(ViewportEvent evt) {
		if (evt.source == this) {
			return;
		}

		for (int i = 0; i < NUM_AXIS; i++) {

			// ignore if nothing to change
			if (Double.isNaN(evt.min[i]) || Double.isNaN(evt.max[i]) || (viewportMin[i] == evt.min[i] && viewportMax[i] == evt.max[i] && startOffset[i] == evt.startOffset[i] && strideOffset[i] == evt.strideOffset[i])) {
				continue;
			}

			// changed
			viewportMin[i] = evt.min[i];
			viewportMax[i] = evt.max[i];
			startOffset[i] = evt.startOffset[i];
			strideOffset[i] = evt.strideOffset[i];

			if(evt.mode == 2) {
				zoomPanAxisID = i;
				currentZoomPanStatus = PAN;
			} else if(evt.mode == 3) {
				zoomPanAxisID = i;
				currentZoomPanStatus = ZOOM;
			}

			setViewport(i);

			zoomPanAxisID = -1;
			currentZoomPanStatus = zoomPanStatus;
		}

		// Clearing the probe and marking the container dirty forces a full redraw with the new
		// ranges.
		probe = null;
		this.dirty = true;
		this.repaint();

		// A change coming from a grid axis no longer matches any fixed zoom item, so all chart
		// popup check marks are cleared.
		if (evt.source instanceof GridAxis) {
			setSelectedItemInPopUp(chartPopup, null);
		}
	}

	/**
	 * Notifies only grid-axis listeners that follow axisID. One event wraps the arrays; only the
	 * axisID entry gets real values, and the NaN entries make receivers skip every other axis.
	 */
	private void fireViewportEvent(int axisID) {
		if (viewportListener == null) {
			return;
		}

		double min[] = new double[NUM_AXIS];
		double max[] = new double[NUM_AXIS];
		double start[] = new double[NUM_AXIS];
		double stride[] = new double[NUM_AXIS];
		for (int i = 0; i < NUM_AXIS; i++) {
			min[i] = Double.NaN;
			max[i] = Double.NaN;
			start[i] = 0.0;
			stride[i] = 0.0;
		}
		ViewportEvent evt = new ViewportEvent(this, min, max, start, stride);
		for (Iterator iter = viewportListener.keySet().iterator(); iter
				.hasNext();) {
			ViewportListener listener = (ViewportListener) iter.next();
			boolean[] id = (boolean[]) viewportListener.get(listener);
			if (listener instanceof GridAxis) {
				if (id[axisID]) {
					min[axisID] = viewportMin[axisID];
					max[axisID] = viewportMax[axisID];
					start[axisID] = startOffset[axisID];
					stride[axisID] = strideOffset[axisID];
					listener.viewportChanged(evt);
				}
			}
		}
	}

	/**
	 * One event object is reused for every listener and its arrays are refilled before each call,
	 * so each listener sees only the axes it follows that exist here, with NaN elsewhere. A
	 * listener must read the arrays during the call.
	 */
	private void fireViewportEvent() {
		if (viewportListener == null) {
			return;
		}

		double min[] = new double[NUM_AXIS];
		double max[] = new double[NUM_AXIS];
		double start[] = new double[NUM_AXIS];
		double stride[] = new double[NUM_AXIS];

		// Mode 1 marks a programmatic change, 2 an axis pan and 3 an axis zoom.
		int mode = 1;
		if(zoomPanAxisID > -1 && currentZoomPanStatus == PAN)
			mode = 2;
		else if(zoomPanAxisID > -1 && currentZoomPanStatus == ZOOM)
			mode = 3;
		ViewportEvent evt = new ViewportEvent(this, mode, min, max, start, stride);

		for (Iterator iter = viewportListener.keySet().iterator(); iter
				.hasNext();) {

			boolean fire = false;

			ViewportListener listener = (ViewportListener) iter.next();

			boolean[] id = (boolean[]) viewportListener.get(listener);

			for (int i = 0; i < NUM_AXIS; i++) {
				if (id[i] && this.axis[i] != null) {
					min[i] = viewportMin[i];
					max[i] = viewportMax[i];
					start[i] = startOffset[i];
					stride[i] = strideOffset[i];
					fire = true;
				} else {
					min[i] = Double.NaN;
					max[i] = Double.NaN;
					start[i] = 0.0;
					stride[i] = 0.0;
				}
			}
			if (fire) {
				listener.viewportChanged(evt);
			}
		}
	}

	/**
	 * Handles both popups. Pan and Zoom change the shared default mode and tick the chosen item;
	 * Reset clears the hovered axis or all of them; 150 to 300 zoom around the data centre;
	 * ResetAll restores the full range and turns dynamic fitting off; Copy copies the enclosing
	 * StatGraphPanel.
	 */
	public void actionPerformed(ActionEvent evt) {
		popupOn = false;
		if (evt.getActionCommand().equalsIgnoreCase("Pan")) {
			zoomPanStatus = OverlayContainer.PAN;
			setSelectedItemInPopUp(axisPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("Zoom")) {
			zoomPanStatus = OverlayContainer.ZOOM;
			setSelectedItemInPopUp(axisPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("Reset")) {
			resetViewport();
		} else if (evt.getActionCommand().equalsIgnoreCase("150")) {
			setZoomFactor(150);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("200")) {
			setZoomFactor(200);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("250")) {
			setZoomFactor(250);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("300")) {
			setZoomFactor(300);
			setSelectedItemInPopUp(chartPopup, (JMenuItem) evt.getSource());
		} else if (evt.getActionCommand().equalsIgnoreCase("ResetAll")) {
			// resetting makes the next setViewport restore the default tick priority and a
			// non-dynamic fit.
			resetting = true;
			getComposite().userOffsetMin = null;
			getComposite().userOffsetMax = null;
			// Factor 100 gives scale 1, so each viewport becomes the full data range and discrete
			// offsets become 0 and 0.
			setZoomFactor(100);
			getComposite().dynamic = false;
			for (int i = 0; i < NUM_AXIS; i++) {
				if (axis[i] instanceof VRectAxis) {
					((VRectAxis) axis[i]).setDynamic(false);
				}
			}
			setSelectedItemInPopUp(chartPopup, null);
		} else if (evt.getActionCommand().equalsIgnoreCase("Copy")) {
			// Searches up the parent chain; nothing is copied when no StatGraphPanel encloses this
			// container.
			Component parent = getStatGraphPanel();
			if (parent != null && parent instanceof StatGraphPanel) {
				CopyToClipboard.toClipboard((JComponent) parent);
			}
			setSelectedItemInPopUp(chartPopup, null);
		}

		// Whatever the command, the cursor is refreshed for the mode now in effect.
		currentZoomPanStatus = getCurrentZoomPanStatus();
		setZoomPanCursor(currentZoomPanStatus, false);
	}

	/**
	 * Rebuilds per-axis state from the composite. A dimension-1 axis goes to X when it is a
	 * primary VRectAxis and otherwise to X2; dimension 2 fills Y or Y2 the same way. A later axis
	 * for the same slot replaces an earlier one.
	 */
	private void initViewport() {
		if (getComposite() == null) {
			return;
		}

		// get and assumes primary axes are drawed first if not then whatever.
		// this important to get primary and get into correct axis slot
		Object[] axes = getComposite().getAxes();

		for (int i = 0; i < axes.length; i++) {
			AbstractAxis a = (AbstractAxis) axes[i];
			if (a.getDimension() == 1) {
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary()) {
					axis[X] = a;
				} else {
					axis[X2] = a;
				}
			}

			else if (a.getDimension() == 2) {
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary()) {
					axis[Y] = a;
				} else {
					axis[Y2] = a;
				}
			}
		}

		for (int i = 0; i < NUM_AXIS; i++) {
			// The slot decides which dimension's data range is read.
			byte dim = i < NUM_X ? (byte) 1 : (byte) 2;

			if (axis[i] != null) {
				DataRange dr = axis[i].getDataRange(dim);

				if (dr instanceof ContinuousRange) {
					dataMin[i] = ((ContinuousRange) dr).getMin();
					dataMax[i] = ((ContinuousRange) dr).getMax();
					rangeType[i] = CONTINUOUS_RANGE;
				}

				else if ((Object) dr instanceof SimpleBinnedRange) {
					if (dr.getDual() instanceof ContinuousRange) {
						dataMin[i] = ((ContinuousRange) dr.getDual()).getMin();
						dataMax[i] = ((ContinuousRange) dr.getDual()).getMax();
					} else {
						dataMin[i] = ((SimpleBinnedRange) (Object) dr)
								.getFirstMidpoint();
						dataMax[i] = ((SimpleBinnedRange) (Object) dr).getLastMidpoint();
						if (((SimpleBinnedRange) (Object) dr).isEndLabels()) {
							dataMin[i] -= .5
									* ((SimpleBinnedRange) (Object) dr).getBinSize();
							dataMax[i] += .5
									* ((SimpleBinnedRange) (Object) dr).getBinSize();
						}
					}
					rangeType[i] = BINNED_RANGE;
				}

				else if ((Object) dr instanceof CustomBinnedRange) {
					if (dr.getDual() instanceof ContinuousRange) {
						dataMin[i] = ((ContinuousRange) dr.getDual()).getMin();
						dataMax[i] = ((ContinuousRange) dr.getDual()).getMax();
					} else {
						dataMin[i] = ((CustomBinnedRange) (Object) dr).getMin();
						dataMax[i] = ((CustomBinnedRange) (Object) dr).getMax();
					}
					rangeType[i] = BINNED_RANGE;
				}

				else if (dr instanceof DiscreteRange) {
					dataMin[i] = 0;
					dataMax[i] = ((DiscreteRange) dr).getValuesSize() - 1;
					discreteValue[i] = ((DiscreteRange) dr).getValues();
					rangeType[i] = DISCRETE_RANGE;
					PositionEncoder pe = (PositionEncoder) axis[i]
							.getEncoder(dim);
					if (pe != null) {
						strideValue[i] = ((StringToNumericMap) pe.getValueMap())
								.getStrideValue();
					}
				}

				// The viewport starts as the full data range with no discrete offsets.
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				startOffset[i] = 0.0;
				strideOffset[i] = 0.0;

				// Explicit ticks count as user ticks only when the composite uses no equated
				// square format.
				if (axis[i] instanceof VRectAxis) {
					if (((VRectAxis) axis[i]).getTicks() != null
							&& this.getComposite().getSquareFormat() == Simple2DOverlayComposite.EQUATED_NONE) {
						userSetTick[i] = true;
					} 
				}
				userTickPriority[i] = ((VRectAxis) axis[i]).getTickValuePriority();

				// disable classification and broken axes
				if (axis[i].getType() == AbstractAxis.LOG
						|| axis[i] instanceof VRectAxis
						&& ((VRectAxis) axis[i]).isBrokenAxis()) {
					viewporting[i] = false;
				}
			}
		}

		// Cursors, the translucent indicator colour and the chart popup are prepared once the axes
		// are known; the popup is created only once, and this container is added to its items on
		// each call.
		loadCustomCursors();
		indicatorColor = computeShadedColor(getBackground());

		if (chartPopup == null) {
			chartPopup = createChartPopupMenu();
		}

		addListenerToPopup(chartPopup, this);

		// Tool tips use the shared manager, appearing at once and closing after 10 seconds.
		if (ttm == null) {
			ttm = ToolTipManager.sharedInstance();
		}
		ttm.registerComponent(this);
		ttm.setInitialDelay(0);
		ttm.setDismissDelay(10000);

		// Cleared so later paints skip this rebuild.
		initViewport = false;
	}

	protected void setUserViewport(int axisID) {
		/**
		 * This code will be evaluated only when the user has set the viewport
		 * through the setUserViewportParams(params, axisID) method.
		 */

		if (!isViewportEnabled()) {
			return;
		}
		if (axis[axisID] == null) {
			return;
		}

		((VRectAxis) axis[axisID]).setDynamic(true);
		getComposite().dynamic = true;

		byte dim = axisID < NUM_X ? (byte) 1 : (byte) 2;

		// Continuous axes take the stored min and max when both are set, otherwise the full data
		// range.
		if (rangeType[axisID] == CONTINUOUS_RANGE) {
			if (userViewportParams[axisID] != null
					&& userViewportParams[axisID]
							.hasUserSetViewport(rangeType[axisID])) {
				viewportMin[axisID] = userViewportParams[axisID].viewportMin;
				viewportMax[axisID] = userViewportParams[axisID].viewportMax;
			} else {
				viewportMin[axisID] = dataMin[axisID];
				viewportMax[axisID] = dataMax[axisID];
			}

			// A copy of the axis's data range narrowed to the viewport becomes the axis input
			// range.
			ContinuousRange dr = new ContinuousRange(axis[axisID]
					.getDataRange(axis[axisID].getDimension()));
			dr.setMin(viewportMin[axisID]);
			dr.setMax(viewportMax[axisID]);

			// Without user ticks the stored ticks are restored, or null lets the axis compute its
			// own.
			if (userSetTick[axisID] == false) {
				if (userViewportParams[axisID] != null
						&& userViewportParams[axisID]
								.hasUserSetViewport(rangeType[axisID])) {
					((VRectAxis) axis[axisID])
							.setTicks(userViewportParams[axisID].viewportTicks);
				} else {
					((VRectAxis) axis[axisID]).setTicks(null);
				}
			} else {
				// user tick priority
				((VRectAxis) axis[axisID]).setTickValuePriority(false);
			}

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange(dr);

			// The axis encoder is kept when there is no label map or explicit ticks exist;
			// otherwise a new encoder over the narrowed range copies the label map's label count
			// and output bounds. Every grid-line set registered for this axis in A2GLV gets the
			// same encoder and ticks so the lines match the axis.
			if (axis[axisID] instanceof VRectAxis) {
				PositionEncoder pe = null;
				if (((VRectAxis) axis[axisID]).getAxisLabelMap() == null
						|| ((VRectAxis) axis[axisID]).getTicks() != null) {
					pe = (PositionEncoder) axis[axisID].getEncoder(dim);
				} else {
					ContinuousRangeToNumericMap axisMap = ((VRectAxis) axis[axisID])
							.getAxisLabelMap();
					pe = new PositionEncoder(dr);
					if (pe.getValueMap() instanceof ContinuousRangeToNumericMap) {
						ContinuousRangeToNumericMap peMap = (ContinuousRangeToNumericMap) pe
								.getValueMap();
						peMap.setLabelCount(axisMap.getLabelCount());
						pe.setOutputMin(axisMap.getOutputMin());
						pe.setOutputMax(axisMap.getOutputMax());
					}
				}
				Vector glv = (Vector) this.getComposite().A2GLV.get(axis[axisID]);
				if (glv != null) {
					for (int j = 0; j < glv.size(); j++) {
						VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
						rgl.setEncoder(pe);
						if (((VRectAxis) axis[axisID]).getTicks() != null) {
							rgl.setTicks(((VRectAxis) axis[axisID]).getTicks());
							rgl.setTickValuePriority(((VRectAxis) axis[axisID]).getTickValuePriority());
						} else {
							rgl.setTicks(null);
						}
					}
				}
			}

		} else if (rangeType[axisID] == BINNED_RANGE) {
			if (userViewportParams[axisID] != null
					&& userViewportParams[axisID]
							.hasUserSetViewport(rangeType[axisID])) {
				viewportMin[axisID] = userViewportParams[axisID].viewportMin;
				viewportMax[axisID] = userViewportParams[axisID].viewportMax;
			} else {
				viewportMin[axisID] = dataMin[axisID];
				viewportMax[axisID] = dataMax[axisID];
			}

			Object dr = null;

			if ((Object) axis[axisID].getDataRange(axis[axisID].getDimension()) instanceof SimpleBinnedRange)
				dr = new SimpleBinnedRange(axis[axisID]
						.getDataRange(axis[axisID].getDimension()));
			else
				dr = new CustomBinnedRange(axis[axisID]
						.getDataRange(axis[axisID].getDimension()));
			((ContinuousRange) ((BinnedRange) dr).getDual()).setMin(viewportMin[axisID]);
			((ContinuousRange) ((BinnedRange) dr).getDual()).setMax(viewportMax[axisID]);

			double[] ticks = null;
			if (userViewportParams[axisID] != null && userViewportParams[axisID].hasUserSetViewport(rangeType[axisID])) {
				ticks = userViewportParams[axisID].viewportTicks;
			} else{
				ticks = VRectAxis.getBinTickList((BinnedRange) dr);
			}

			if (axis[axisID] instanceof VRectAxis) {
				((VRectAxis) axis[axisID]).setTicks(ticks);
			}

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange((DataRange) dr);

			Vector glv = (Vector) this.getComposite().A2GLV.get(axis[axisID]);
			if (glv != null) {
				for (int j = 0; j < glv.size(); j++) {
					VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
					rgl.setTicks(ticks);
				}
			}

		} else if (rangeType[axisID] == DISCRETE_RANGE) {
			if (userViewportParams[axisID] != null
					&& userViewportParams[axisID]
							.hasUserSetViewport(rangeType[axisID])) {
				startOffset[axisID] = userViewportParams[axisID].startOffset;
				strideOffset[axisID] = userViewportParams[axisID].strideOffset;
			} else {
				startOffset[axisID] = 0.0;
				strideOffset[axisID] = 0.0;
			}

			PositionEncoder pe = (PositionEncoder) axis[axisID].getEncoder(dim);
			pe.setStrideOffset(strideOffset[axisID]);
			pe.setStartOffset(startOffset[axisID]);
			((VRectAxis) axis[axisID]).setFitStrategy(null);
			((VRectAxis) axis[axisID]).getVTKAxis().setForceFitAlgorithm(null);
			axis[axisID].setEncoder(dim, pe);
		}

		// visualize the positionning (refit overlays encoder range: call
		// updateNetwork() )
		ArrayList overlays = this.getComposite().getOverlays();
		for (int i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.get(i)).updateNetwork();
		}

		setUserViewport = false;
	}

	private void setViewport(int axisID) {
		/**
		 * Applies the current viewport of the axis after a rubberband, zoom,
		 * pan or reset.
		 */

		if (!isViewportEnabled()) {
			return;
		}
		if (axis[axisID] == null) {
			return;
		}
		
		// While resetting the tick value priority read at initViewport is restored.
		if (resetting == true) {
			// back to the default
			((VRectAxis) axis[axisID]).setTickValuePriority(userTickPriority[axisID]);
		}
		
		// allow only non default fit after interaction
		((VRectAxis) axis[axisID]).setDynamic(!resetting);
		getComposite().dynamic = !resetting;

		// The stored parameters are refreshed on every change; ticks and discrete offsets are
		// cleared here and refilled by the matching branch below.
		if (userViewportParams[axisID] == null) {
			userViewportParams[axisID] = new UserViewportParams();
		}

		userViewportParams[axisID].viewportMin = viewportMin[axisID];
		userViewportParams[axisID].viewportMax = viewportMax[axisID];
		userViewportParams[axisID].viewportTicks = null;
		userViewportParams[axisID].startOffset = 0.0;
		userViewportParams[axisID].strideOffset = 0.0;
		userViewportParams[axisID].offsetMin = offsetMin[axisID];
		userViewportParams[axisID].offsetMax = offsetMax[axisID];

		byte dim = axisID < NUM_X ? (byte) 1 : (byte) 2;

		if (rangeType[axisID] == CONTINUOUS_RANGE) {
			ContinuousRange dr = new ContinuousRange(axis[axisID]
					.getDataRange(axis[axisID].getDimension()));
			dr.setMin(viewportMin[axisID]);
			dr.setMax(viewportMax[axisID]);

			// Fixed-interval ticks are built when interval computation is off and the axis has a
			// major interval, or during an axis pan on a linear axis. The start is the first tick,
			// the label map's input minimum or the data minimum.
			if (userSetTick[axisID] == false) {
				if (!enableComputeIntervals
						&& ((VRectAxis) axis[axisID]).getMajorInterval() != null
						|| zoomPanAxisID > -1 && currentZoomPanStatus == PAN
						&& axis[axisID].getType() == AbstractAxis.LINEAR) {
					double intv = ((VRectAxis) axis[axisID]).getMajorInterval()
							.getSize();
					double start;
					if (((VRectAxis) axis[axisID]).getTicks() != null) {
						start = ((VRectAxis) axis[axisID]).getTicks()[0];
					} else if (((VRectAxis) axis[axisID]).getAxisLabelMap() != null) {
						start = ((VRectAxis) axis[axisID]).getAxisLabelMap()
								.getInputMin();
					} else {
						start = ((ContinuousRange) axis[axisID]
								.getDataRange(dim)).getMin();
					}

					// The start steps by whole intervals to the first tick not below the viewport
					// minimum. Example: interval 10, start 50 and minimum 23 step to 40, then 30,
					// and stop, since 30 - 23 < 10.
					if (viewportMin[axisID] < start) {
						while (start - viewportMin[axisID] >= intv) {
							start -= intv;
						}
					} else {
						while (start < viewportMin[axisID]) {
							start += intv;
						}
					}

					// Ticks that fit up to the maximum. Example: start 30, maximum 57 and interval
					// 10 give (int)(2.7) + 1 = 3 ticks: 30, 40, 50.
					int num = (int) ((viewportMax[axisID] - start) / intv) + 1;
					double[] ticks = new double[num];
					for (int i = 0; i < num; i++) {
						ticks[i] = start + i * intv;
					}

					((VRectAxis) axis[axisID]).setTicks(ticks);
					userViewportParams[axisID].viewportTicks = ticks;

				} else {
					((VRectAxis) axis[axisID]).setTicks(null);
				}
			} else {
				// user tick priority
				((VRectAxis) axis[axisID]).setTickValuePriority(false);
			}

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange(dr);
			if (axis[axisID] instanceof VRectAxis) {
				PositionEncoder pe = null;
				if (((VRectAxis) axis[axisID]).getAxisLabelMap() == null
						|| ((VRectAxis) axis[axisID]).getTicks() != null) {
					pe = (PositionEncoder) axis[axisID].getEncoder(dim);
				} else {
					ContinuousRangeToNumericMap axisMap = ((VRectAxis) axis[axisID]).getAxisLabelMap();
					pe = new PositionEncoder(dr);
					if (pe.getValueMap() instanceof ContinuousRangeToNumericMap) {
						ContinuousRangeToNumericMap peMap = (ContinuousRangeToNumericMap) pe.getValueMap();
						peMap.setLabelCount(axisMap.getLabelCount());
						pe.setOutputMin(axisMap.getOutputMin());
						pe.setOutputMax(axisMap.getOutputMax());
					}
				}
				Vector glv = (Vector) this.getComposite().A2GLV.get(axis[axisID]);
				if (glv != null) {
					for (int j = 0; j < glv.size(); j++) {
						VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
						rgl.setEncoder(pe);
						if (((VRectAxis) axis[axisID]).getTicks() != null) {
							rgl.setTicks(((VRectAxis) axis[axisID]).getTicks());
							rgl.setTickValuePriority(((VRectAxis) axis[axisID]).getTickValuePriority());
						} else {
							rgl.setTicks(null);
						}
					}
				}
			}
		} else if (rangeType[axisID] == BINNED_RANGE) {
			// Binned axes always get ticks recomputed from the bins inside the new range, and
			// those ticks are stored.
			Object dr = null;
			if ((Object) axis[axisID].getDataRange(axis[axisID].getDimension()) instanceof SimpleBinnedRange)
				dr = new SimpleBinnedRange(axis[axisID].getDataRange(axis[axisID].getDimension()));
			else
				dr = new CustomBinnedRange(axis[axisID].getDataRange(axis[axisID].getDimension()));

			((ContinuousRange) ((BinnedRange) dr).getDual()).setMin(viewportMin[axisID]);
			((ContinuousRange) ((BinnedRange) dr).getDual()).setMax(viewportMax[axisID]);

			double[] ticks = VRectAxis.getBinTickList((BinnedRange) dr);

			if (axis[axisID] instanceof VRectAxis) {
				((VRectAxis) axis[axisID]).setTicks(ticks);
			}
			
			userViewportParams[axisID].viewportTicks = ticks;

			axis[axisID].setUseRange(null, false);
			axis[axisID].setInputDataRange((DataRange) dr);

			Vector glv = (Vector) this.getComposite().A2GLV.get(axis[axisID]);
			if (glv != null) {
				for (int j = 0; j < glv.size(); j++) {
					VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
					rgl.setTicks(ticks);
				}
			}

		} else if (rangeType[axisID] == DISCRETE_RANGE) {
			// Discrete axes write the current pixel offsets to the encoder and record them as the
			// stored viewport.
			PositionEncoder pe = (PositionEncoder) axis[axisID].getEncoder(dim);
			pe.setStartOffset(startOffset[axisID]);
			pe.setStrideOffset(strideOffset[axisID]);
			userViewportParams[axisID].startOffset = startOffset[axisID];
			userViewportParams[axisID].strideOffset = strideOffset[axisID];
			((VRectAxis) axis[axisID]).setFitStrategy(null);
			((VRectAxis) axis[axisID]).getVTKAxis().setForceFitAlgorithm(null);
			axis[axisID].setEncoder(dim, pe);
		}

		// visualize the positionning (refit overlays encoder range: call
		// updateNetwork() )
		ArrayList overlays = this.getComposite().getOverlays();
		for (int i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.get(i)).updateNetwork();
		}
		
		// Cleared after a single axis, so only the first axis updated after a reset takes the
		// reset branch.
		resetting = false;
	}

	/**
	 * Turns the rubberband into viewports: horizontal axes from its x span, vertical axes from its
	 * y span. Then one event is fired and the fixed-zoom check marks are cleared.
	 */
	private void updateViewport() {
		currentZoomPanStatus = -1;

		for (int id = 0; id < NUM_X; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}
			if (rangeType[id] == CONTINUOUS_RANGE
					|| rangeType[id] == BINNED_RANGE) {
				// Box edges, moved into the composite's inner region, are mapped back to values
				// through the encoder; on a reversed axis the right edge gives the minimum.
				ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) axis[id]
						.getEncoder((byte) 1).getValueMap();
				if (axis[id].isReverse()) {
					viewportMin[id] = map.getInverseValue(rubberband.x
							- getMargin().left - getComposite().innerRegion.x
							+ rubberband.width);
					viewportMax[id] = map.getInverseValue(rubberband.x
							- getMargin().left - getComposite().innerRegion.x);
				} else {
					viewportMin[id] = map.getInverseValue(rubberband.x
							- getMargin().left - getComposite().innerRegion.x);
					viewportMax[id] = map.getInverseValue(rubberband.x
							- getMargin().left - getComposite().innerRegion.x
							+ rubberband.width);
				}

			} else if (rangeType[id] == DISCRETE_RANGE) {
				StringToNumericMap map = (StringToNumericMap) axis[id]
						.getEncoder((byte) 1).getValueMap();
				// A discrete axis asks the map which categories fall inside the box's pixel span.
				String[] values = map.getInverseValues(rubberband.x
						- getMargin().left - getComposite().innerRegion.x,
						rubberband.x - getMargin().left
								- getComposite().innerRegion.x
								+ rubberband.width);
				// With no category in the box, the viewport is placed outside the index range, at
				// -2 to -1 before the first category or n to n+1 after the last. Which side
				// depends on which end categories have a mapped value.
				if (values == null || values.length == 0) {
					double first = Double.NaN;
					try {
						first = map.getValue(String.valueOf(discreteValue[id].elementAt(0)));
					} catch (MissingValueException mve) {
					}
					double last = Double.NaN;
					try {
						last = map.getValue(String.valueOf(discreteValue[id].elementAt(discreteValue[id]
								.size()
								- 1)));
					} catch (MissingValueException mve) {
					}
					if (!Double.isNaN(first) && Double.isNaN(last)) {
						viewportMax[id] = -1;
						viewportMin[id] = -2;
					} else if (Double.isNaN(first) && !Double.isNaN(last)) {
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					} else if (!Double.isNaN(first) && !Double.isNaN(last)) {
						// When both ends map, the box's left edge relative to the inner region is
						// compared with the first category's mapped value.
						if ((rubberband.x - getComposite().innerRegion.x) < first) {
							viewportMax[id] = -1;
							viewportMin[id] = -2;
						} else {
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					} else {
						if (viewportMin[id] < 0) {
							viewportMax[id] = -1;
							viewportMin[id] = -2;
						} else {
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					}
				} else {
					// Otherwise the minimum is the first index matching the first returned label
					// and the maximum the last index matching the last label.
					for (int i = 0; i < discreteValue[id].size(); i++) {
						if (discreteValue[id].elementAt(i).equals(values[0])) {
							viewportMin[id] = i;
							break;
						}
					}
					for (int i = discreteValue[id].size() - 1; i >= 0; i--) {
						if (discreteValue[id].elementAt(i).equals(
								values[values.length - 1])) {
							viewportMax[id] = i;
							break;
						}
					}
				}
			}
			setViewport(id);
		}
		// Only continuous and discrete vertical axes get new bounds here; any other vertical axis
		// is reapplied with its current viewport.
		for (int id = NUM_Y; id < NUM_AXIS; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}
			if (rangeType[id] == CONTINUOUS_RANGE) {
				ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) axis[id]
						.getEncoder((byte) 2).getValueMap();
				if (axis[id].isReverse()) {
					// The inverse value is reflected through the data range, since screen y grows
					// downward. Example: data 0 to 100 and an inverse of 30 at the box top give
					// 100 - 30 = 70 as the maximum on a normal axis.
					viewportMin[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- getComposite().innerRegion.y);
					viewportMax[id] = dataMin[id]
							+ dataMax[id]
							- map
									.getInverseValue(rubberband.y
											- getMargin().top
											- getComposite().innerRegion.y
											+ rubberband.height);
				} else {
					viewportMax[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- getComposite().innerRegion.y);
					viewportMin[id] = dataMin[id]
							+ dataMax[id]
							- map.getInverseValue(rubberband.y - getMargin().top
									- getComposite().innerRegion.y
									+ rubberband.height);
				}

			} else if (rangeType[id] == DISCRETE_RANGE) {
				StringToNumericMap map = (StringToNumericMap) axis[id]
						.getEncoder((byte) 2).getValueMap();

				// The box is converted to pixels counted up from the bottom of the inner region.
				// Example: height 300, inner y 20, box top 120 and box height 50 give y2 200 and
				// y1 150.
				int y2 = getComposite().innerRegion.height
						- (rubberband.y - getComposite().innerRegion.y);
				int y1 = y2 - rubberband.height;
				String[] values = map.getInverseValues(y1, y2);
				if (values == null || values.length == 0) {
					double first = Double.NaN;
					try {
						first = map.getValue(String.valueOf(discreteValue[id].elementAt(0)));
					} catch (MissingValueException mve) {
					}
					double last = Double.NaN;
					try {
						last = map.getValue(String.valueOf(discreteValue[id].elementAt(discreteValue[id]
								.size()
								- 1)));
					} catch (MissingValueException mve) {
					}
					if (!Double.isNaN(first) && Double.isNaN(last)) {
						viewportMax[id] = -1;
						viewportMin[id] = -2;
					} else if (Double.isNaN(first) && !Double.isNaN(last)) {
						viewportMin[id] = discreteValue[id].size();
						viewportMax[id] = discreteValue[id].size() + 1;
					} else if (!Double.isNaN(first) && !Double.isNaN(last)) {
						if (y2 < first) {
							viewportMax[id] = -1;
							viewportMin[id] = -2;
						} else {
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					} else {
						if (viewportMin[id] < 0) {
							viewportMax[id] = -1;
							viewportMin[id] = -2;
						} else {
							viewportMin[id] = discreteValue[id].size();
							viewportMax[id] = discreteValue[id].size() + 1;
						}
					}
				} else {
					for (int i = 0; i < discreteValue[id].size(); i++) {
						if (discreteValue[id].elementAt(i).equals(values[0])) {
							viewportMin[id] = i;
							break;
						}
					}
					for (int i = discreteValue[id].size() - 1; i >= 0; i--) {
						if (discreteValue[id].elementAt(i).equals(
								values[values.length - 1])) {
							viewportMax[id] = i;
							break;
						}
					}
				}
			}
			setViewport(id);
		}
		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);
	}

	/**
	 * sel true draws a selection box; false draws a viewport box and needs zooming enabled.
	 * Nothing happens until the pointer is at least 5 pixels from the press point on both axes;
	 * for a viewport box, axes that cannot zoom span the whole inner region.
	 */
	protected void dragRubberband(Point pt, boolean sel) {
		if (sel == false && !isViewportEnabled()) {
			return;
		}

		int dx = Math.abs(pt.x - prevx);
		int dy = Math.abs(pt.y - prevy);
		// Example: dx 10 and dy 3 draw nothing, so a purely horizontal drag never starts a box.
		if (dx < 5 || dy < 5) {
			return;
		}

		if (rubberband == null) {
			rubberband = new Rectangle();
		}

		if (rubberband != null) {
			Graphics g = getGraphics();
			// In XOR mode drawing the same rectangle twice erases it, so the previous box is
			// erased only once one has been drawn.
			if (dragged == true) {
				g.setColor(Color.black);
				g.setXORMode(Color.white);
				g.drawRect(rubberband.x, rubberband.y, rubberband.width,
						rubberband.height);
			}

			int x1;
			int x2;
			if (sel || viewporting[X]) {
				x1 = Math.min(prevx, pt.x);
				x2 = Math.max(prevx, pt.x);
				// Box edges are clamped to the inner region shifted by the margin.
				x1 = Math.max(x1, getComposite().innerRegion.x
						+ getMargin().left);
				x2 = Math.min(x2, getComposite().innerRegion.x
						+ getComposite().innerRegion.width + getMargin().left);
			} else {
				x1 = getComposite().innerRegion.x + getMargin().left;
				x2 = getComposite().innerRegion.x
						+ getComposite().innerRegion.width + getMargin().left;
			}

			int y1;
			int y2;
			if (sel || viewporting[Y]) {
				y1 = Math.min(prevy, pt.y);
				y2 = Math.max(prevy, pt.y);
				y1 = Math.max(y1, getComposite().innerRegion.y
						+ getMargin().top);
				y2 = Math.min(y2, getComposite().innerRegion.y
						+ getComposite().innerRegion.height + getMargin().top);
			} else {
				y1 = getComposite().innerRegion.y + getMargin().top;
				y2 = getComposite().innerRegion.y
						+ getComposite().innerRegion.height + getMargin().top;
			}

			rubberband.x = x1;
			rubberband.y = y1;
			rubberband.width = x2 - x1;
			rubberband.height = y2 - y1;

			g.setColor(Color.black);
			g.setXORMode(Color.white);
			g.drawRect(rubberband.x, rubberband.y, rubberband.width,
					rubberband.height);

			// getGraphics returns a new context, which is disposed after drawing.
			g.dispose();
			dragged = true;
		}
	}

	/**
	 * Places each axis band just outside the composite's outer region: X below, X2 above, Y left,
	 * Y2 right. Thickness is the axis's outside length; the extent along the axis is the outer
	 * region minus the overlay margins. Example for X: outer x 40, y 10, w 300, h 200, overlay
	 * margins 5 and 5, margin left 2 and top 3, length 25 give (47, 213, 290, 25).
	 */
	private void computeAxisArea() {
		if (!updateAxisArea) {
			return;
		}

		Channel ch = getComposite().getChannel();
		if (axis[X] != null && ((VRectAxis) axis[X]).getVTKAxis() != null) {
			int ht = (int) (((VRectAxis) axis[X]).getVTKAxis().getMetrics(ch).getOutsideLength());
			if (axisArea[X] == null) {
				axisArea[X] = new Rectangle();
			}
			axisArea[X].x = getComposite().outerRegion.x
					+ getComposite().overlayMargin.left + getMargin().left;
			axisArea[X].width = getComposite().outerRegion.width
					- getComposite().overlayMargin.left
					- getComposite().overlayMargin.right;
			axisArea[X].y = getComposite().outerRegion.y
					+ getComposite().outerRegion.height + getMargin().top;
			axisArea[X].height = ht;
			offsetMin[X] = getComposite().getInnerMargin().left;
			offsetMax[X] = getComposite().getInnerMargin().right;
		}
		if (axis[X2] != null && ((VRectAxis) axis[X2]).getVTKAxis() != null) {
			int ht = (int) (((VRectAxis) axis[X2]).getVTKAxis().getMetrics(ch).getOutsideLength());
			if (axisArea[X2] == null) {
				axisArea[X2] = new Rectangle();
			}
			axisArea[X2].x = getComposite().outerRegion.x
					+ getComposite().overlayMargin.left + getMargin().left;
			axisArea[X2].width = getComposite().outerRegion.width
					- getComposite().overlayMargin.left
					- getComposite().overlayMargin.right;
			axisArea[X2].y = getComposite().outerRegion.y - ht + getMargin().top;
			axisArea[X2].height = ht;
			offsetMin[X2] = getComposite().getInnerMargin2().left;
			offsetMax[X2] = getComposite().getInnerMargin2().right;
		}
		if (axis[Y] != null && ((VRectAxis) axis[Y]).getVTKAxis() != null) {
			int wd = (int) (((VRectAxis) axis[Y]).getVTKAxis().getMetrics(ch).getOutsideLength());
			if (axisArea[Y] == null) {
				axisArea[Y] = new Rectangle();
			}
			axisArea[Y].x = getComposite().outerRegion.x - wd + getMargin().left;
			axisArea[Y].width = wd;
			axisArea[Y].y = getComposite().outerRegion.y
					+ getComposite().overlayMargin.top + getMargin().top;
			axisArea[Y].height = getComposite().outerRegion.height
					- getComposite().overlayMargin.top
					- getComposite().overlayMargin.bottom;
			offsetMin[Y] = getComposite().getInnerMargin().top;
			offsetMax[Y] = getComposite().getInnerMargin().bottom;
		}
		if (axis[Y2] != null && ((VRectAxis) axis[Y2]).getVTKAxis() != null) {
			int wd = (int) (((VRectAxis) axis[Y2]).getVTKAxis().getMetrics(ch).getOutsideLength());
			if (axisArea[Y2] == null) {
				axisArea[Y2] = new Rectangle();
			}
			axisArea[Y2].x = getComposite().outerRegion.x
					+ getComposite().outerRegion.width + getMargin().left;
			axisArea[Y2].width = wd;
			axisArea[Y2].y = getComposite().outerRegion.y
					+ getComposite().overlayMargin.top + getMargin().top;
			axisArea[Y2].height = getComposite().outerRegion.height
					- getComposite().overlayMargin.top
					- getComposite().overlayMargin.bottom;
			offsetMin[Y2] = getComposite().getInnerMargin2().top;
			offsetMax[Y2] = getComposite().getInnerMargin2().bottom;
		}

		// Cleared so areas are measured only once per layout change.
		updateAxisArea = false;

	}

	/**
	 * The first enabled axis band containing the point wins, in X, X2, Y, Y2 order; otherwise the
	 * point is tested against the outer region in composite coordinates.
	 */
	private void getZoomPanInfo(int x, int y) {
		zoomPanAxisID = -1;
		mouseOnChart = false;

		if (!isViewportEnabled()) {
			return;
		}

		for (int i = 0; i < NUM_AXIS; i++) {
			if (viewporting[i] && axisArea[i] != null && axisArea[i].contains(x, y)) {
				zoomPanAxisID = i;
				break;
			}
		}

		if (zoomPanAxisID == -1) {
			x -= getMargin().left;
			y -= getMargin().top;
			if (getComposite().outerRegion.contains(x, y)) {
				mouseOnChart = true;
			}
		}
	}

	/**
	 * Horizontal axes get left-right cursors and vertical axes up-down ones; pan shows an open or
	 * closed hand depending on the mouse button, and off-axis the default cursor returns.
	 */
	private void setZoomPanCursor(int zoomPanStatus, boolean mouseDown) {

		Cursor zoomPanCursor = defaultCursor;

		if (zoomPanAxisID == X || zoomPanAxisID == X2) {
			if (zoomPanStatus == PAN) {
				zoomPanCursor = (mouseDown) ? panClosedLRCursor : panOpenLRCursor;
			} else {
				zoomPanCursor = zoomLRCursor;
			}
		} else if (zoomPanAxisID == Y || zoomPanAxisID == Y2) {
			if (zoomPanStatus == PAN) {
				zoomPanCursor = (mouseDown) ? panClosedUDCursor : panOpenUDCursor;
			} else {
				zoomPanCursor = zoomUDCursor;
			}
		}

		setCursor(zoomPanCursor);
	}

	/**
	 * Applies one drag step to every enabled axis. Pixels become data units through the data range
	 * over the band size. Example: data 0 to 100 on a 400-pixel band give 0.25 per pixel, so an
	 * 8-pixel move is a change of 2.
	 */
	protected void zoomPanGraph(Point pt, int zoomPanStatus, boolean sync) {

		for (int id = 0; id < NUM_AXIS; id++) {
			if (axis[id] == null || axisArea[id] == null || !viewporting[id]) {
				continue;
			}
			// Zoom-in stops once the viewport is no wider than 0.1 percent of the data range (0.1
			// for data 0 to 100); discrete axes have no limit.
			double zoomLimit = (this.rangeType[id] == OverlayContainer.DISCRETE_RANGE ? 0 : (dataMax[id] - dataMin[id]) * (0.1 / 100.0));
			double ratio = 0;
			double dpix = 0;
			double dval = 0;

			switch (id) {
			case X:
			case X2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].width;
				dpix = axis[id].isReverse() ? prevx - pt.x : pt.x - prevx;
				dval = dpix * ratio;
				break;
			case Y:
			case Y2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].height;
				dpix = axis[id].isReverse() ? prevy - pt.y : pt.y - prevy;
				dval = dpix * ratio;
			}

			// On a discrete axis, pan shifts startOffset, clamped between 0.5 * strideOffset - n *
			// strideOffset and 0.5 * strideOffset. Example: n 4 and strideOffset 20 give -70 to
			// 10. Zoom grows the stride by the pixel change and moves the start by change * n *
			// zoomPoint, skipped if the stride would go negative.
			if (rangeType[id] == DISCRETE_RANGE) {
				accumulatedChange[id] = axis[id].isReverse() ? dpix : -dpix;

				PositionEncoder pe = (PositionEncoder) axis[id].getEncoder(axis[id]
						.getDimension());

				int n = discreteValue[id].size();
				if (zoomPanStatus == PAN) {
					startOffset[id] = pe.getStartOffset()
							+ accumulatedChange[id];

					startOffset[id] = Math.min(startOffset[id],
							0.5 * strideOffset[id]);
					startOffset[id] = Math.max(startOffset[id], 0.5
							* strideOffset[id] - n * strideOffset[id]);
				}

				else if (zoomPanStatus == ZOOM) {
					double startOffsetChange = -accumulatedChange[id]
							* (double) n * zoomPoint;
					if ((pe.getStrideOffset() - accumulatedChange[id]) >= 0) {
						strideOffset[id] = pe.getStrideOffset()
								- accumulatedChange[id];
						startOffset[id] = pe.getStartOffset()
								- startOffsetChange;
					}
				}

			} else {
				// A continuous or binned axis with no change in value is skipped.
				if (dval == 0) {
					continue;
				}
			}

			double vrange = viewportMax[id] - viewportMin[id];

			switch (zoomPanStatus) {
			// Pan keeps the viewport width and clamps the leading end to the data. Example:
			// viewport 20 to 40, data 0 to 100 and a change of -25 give 0 to 20.
			case PAN:
				if (dval < 0) {
					viewportMin[id] = viewportMin[id] + dval;
					viewportMin[id] = Math.max(viewportMin[id], dataMin[id]);
					viewportMax[id] = viewportMin[id] + vrange;
				} else {
					viewportMax[id] = viewportMax[id] + dval;
					viewportMax[id] = Math.min(viewportMax[id], dataMax[id]);
					viewportMin[id] = viewportMax[id] - vrange;
				}
				break;
			case ZOOM:
				if (zoomPanAxisID == X || zoomPanAxisID == X2) {
					zoomPoint = (double) (prevx - axisArea[id].x) / axisArea[id].width;
				} else {
					zoomPoint = 1.0 - ((double) (prevy - axisArea[id].y) / axisArea[id].height);
				}

				// Near the low end only the minimum moves, near the high end only the maximum, and
				// otherwise the width changes around the focus point. Example: viewport 20 to 60,
				// zoomPoint 0.5 and a change of -8 give focus 40, width 32, hence 24 to 56.
				if (zoomPoint < 0.05) {
					if (vrange <= zoomLimit && dval < 0)
						continue;
					viewportMin[id] = viewportMin[id] - dval
							* (1.0 - zoomPoint);
					viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				} else if (zoomPoint > 0.95) {
					if (vrange <= zoomLimit && dval > 0)
						continue;
					viewportMax[id] = viewportMax[id] - dval * zoomPoint;

					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				} else {
					if (vrange <= zoomLimit && dval < 0)
						continue;
					double focusPoint = viewportMin[id] + zoomPoint * vrange;
					vrange = vrange + dval;
					viewportMin[id] = focusPoint - zoomPoint * vrange;
					viewportMax[id] = focusPoint + (1.0 - zoomPoint) * vrange;
					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				}
				viewportMin[id] = Math.max(viewportMin[id],
						dataMin[id]);
				viewportMax[id] = Math.min(viewportMax[id],
						dataMax[id]);
				break;
			case ZOOM_MIN:
				viewportMin[id] -= dval;
				viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				break;
			case ZOOM_MAX:
				viewportMax[id] -= dval;
				viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				break;
			}

			setViewport(id);
		}

		probe = null;
		this.dirty = true;
		this.repaint();

		// The reference point advances so the next drag event is measured from here.
		prevx = pt.x;
		prevy = pt.y;

		fireViewportEvent();
	}

	/**
	 * Applies one drag step to the dragged axis, or to both axes of its pair when synchronized.
	 * The horizontal change is negated, so the content follows the pointer. Example: data 0 to 100
	 * on a 400-pixel band and a 40-pixel move right give -10, panning 30 to 60 into 20 to 50.
	 */
	private void zoomPanAxis(Point pt, int zoomPanStatus, boolean sync) {

		if (zoomPanAxisID == -1) {
			return;
		}

		int start, end;
		if (sync) {
			if (zoomPanAxisID == X || zoomPanAxisID == X2) {
				start = X;
				end = X2;
			} else {
				start = Y;
				end = Y2;
			}
		} else {
			start = end = zoomPanAxisID;
		}

		for (int id = start; id <= end; id++) {
			if (axis[id] == null || axisArea[id] == null) {
				continue;
			}
			double zoomLimit = (this.rangeType[id] == OverlayContainer.DISCRETE_RANGE ? 0 : (dataMax[id] - dataMin[id]) * (0.1 / 100.0));
			double ratio = 0;
			double dpix = 0;
			double dval = 0;

			switch (id) {
			case X:
			case X2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].width;
				dpix = axis[id].isReverse() ? prevx - pt.x : pt.x - prevx;
				dval = -dpix * ratio;
				break;
			case Y:
			case Y2:
				ratio = (dataMax[id] - dataMin[id]) / axisArea[id].height;
				dpix = axis[id].isReverse() ? prevy - pt.y : pt.y - prevy;
				dval = dpix * ratio;
				break;
			}

			if (rangeType[id] == DISCRETE_RANGE) {
				accumulatedChange[id] = axis[id].isReverse() ? dpix : -dpix;

				PositionEncoder pe = (PositionEncoder) axis[id].getEncoder(axis[id].getDimension());

				int n = discreteValue[id].size();
				if (zoomPanStatus == PAN) {
					startOffset[id] = pe.getStartOffset() + accumulatedChange[id];
					startOffset[id] = Math.min(startOffset[id], 0.5 * strideOffset[id]);
					startOffset[id] = Math.max(startOffset[id], 0.5 * strideOffset[id] - n * strideOffset[id]);
				}

				else if (currentZoomPanStatus == ZOOM) {
					double startOffsetChange = -accumulatedChange[id]
							* (double) n * zoomPoint;
					if ((pe.getStrideOffset() - accumulatedChange[id]) >= 0) {
						strideOffset[id] = pe.getStrideOffset()
								- accumulatedChange[id];
						startOffset[id] = pe.getStartOffset()
								- startOffsetChange;
					}
				}

			} else {
				if (dval == 0) {
					continue;
				}
			}

			double vrange = viewportMax[id] - viewportMin[id];

			switch (zoomPanStatus) {
			case PAN:
				if (dval < 0) {
					viewportMin[id] = viewportMin[id] + dval;
					viewportMin[id] = Math.max(viewportMin[id], dataMin[id]);
					viewportMax[id] = viewportMin[id] + vrange;
				} else {
					viewportMax[id] = viewportMax[id] + dval;
					viewportMax[id] = Math.min(viewportMax[id], dataMax[id]);
					viewportMin[id] = viewportMax[id] - vrange;
				}
				break;
			case ZOOM:
				if (zoomPoint < 0.05) {
					if (vrange <= zoomLimit && dval < 0) {
						continue;
					}
					viewportMin[id] = viewportMin[id] - dval * (1.0 - zoomPoint);
					viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				} else if (zoomPoint > 0.95) {
					if (vrange <= zoomLimit && dval > 0) {
						continue;
					}
					viewportMax[id] = viewportMax[id] - dval * zoomPoint;

					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				} else {
					if (vrange <= zoomLimit && dval < 0) {
						continue;
					}
					double focusPoint = viewportMin[id] + zoomPoint * vrange;
					vrange = vrange + dval;
					viewportMin[id] = focusPoint - zoomPoint * vrange;
					viewportMax[id] = focusPoint + (1.0 - zoomPoint) * vrange;
					viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				}
				viewportMin[id] = Math.max(viewportMin[id], dataMin[id]);
				viewportMax[id] = Math.min(viewportMax[id], dataMax[id]);
				break;

			case ZOOM_MIN:
				viewportMin[id] -= dval;
				viewportMin[id] = Math.min(viewportMin[id], viewportMax[id]);
				break;
			case ZOOM_MAX:
				viewportMax[id] -= dval;
				viewportMax[id] = Math.max(viewportMax[id], viewportMin[id]);
				break;
			}

			setViewport(id);
		}

		probe = null;
		this.dirty = true;
		this.repaint();

		prevx = pt.x;
		prevy = pt.y;

		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);

		// Marked dragged so mouse release runs the post-processing.
		dragged = true;		
	}

	protected void resetDefaultViewport() {
		resetViewport();
	}

	/**
	 * With no axis hovered every axis returns to its full data range; otherwise the hovered axis
	 * does, or its whole pair when that pair is synchronized. Discrete offsets return to zero and
	 * the composite's user offsets are dropped.
	 */
	private void resetViewport() {
		resetting = true;
		
		currentZoomPanStatus = -1;
		getComposite().userOffsetMin = null;
		getComposite().userOffsetMax = null;
		if (zoomPanAxisID == -1) {
			for (int i = 0; i < NUM_AXIS; i++) {
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				startOffset[i] = 0.0;
				strideOffset[i] = 0.0;
				setViewport(i);
			}
		} else {
			int start = zoomPanAxisID, end = zoomPanAxisID;

			if (zoomPanAxisID == X || zoomPanAxisID == X2) {
				if (sync_x) {
					start = X;
					end = X2;
				}

			} else {
				if (sync_y) {
					start = Y;
					end = Y2;
				}
			}
			for (int i = start; i <= end; i++) {
				viewportMin[i] = dataMin[i];
				viewportMax[i] = dataMax[i];
				startOffset[i] = 0.0;
				strideOffset[i] = 0.0;
				setViewport(i);
			}
		}

		this.dirty = true;
		postZoomPanProcess(true);
		this.repaint();
		fireViewportEvent();
		setSelectedItemInPopUp(chartPopup, null);
	}

	/**
	 * fac is a percentage; the viewport keeps the data centre and shows 100/fac of the range.
	 * Example: 200 on data 0 to 100 gives 25 to 75. A discrete axis gets strideOffset =
	 * strideValue * (fac/100 - 1) and is centred: stride 30, factor 200 and 4 categories give
	 * strideOffset 30 and startOffset -60.
	 */
	private void setZoomFactor(double fac) {
		currentZoomPanStatus = -1;
		double scale = 100.0 / fac;

		for (int id = 0; id < NUM_AXIS; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			double drange = dataMax[id] - dataMin[id];
			double mid = 0.5 * (dataMin[id] + dataMax[id]);

			viewportMin[id] = mid - 0.5 * drange * scale; // min
			viewportMax[id] = mid + 0.5 * drange * scale; // max
			viewportMax[id] = Math.max(viewportMin[id], viewportMax[id]);

			if (rangeType[id] == OverlayContainer.DISCRETE_RANGE) {
				int n = discreteValue[id].size();
				strideOffset[id] = strideValue[id] * (1.0 / scale - 1);
				startOffset[id] = -strideOffset[id] * n * 0.5;
			}

			// Grid-axis listeners of this axis hear about it before the axis itself is updated.
			fireViewportEvent(id);
			setViewport(id);
		}

		this.dirty = true;
		// Post-processing runs here only; listening containers are not told.
		postZoomPanProcess(false);
		this.repaint();
	}

	/**
	 * Only the hovered axis shows the band, placed on the edge of its area nearest the plot: top
	 * of X, bottom of X2, right of Y, left of Y2.
	 */
	private void drawViewportIndicator(Graphics g) {
		g.setColor(indicatorColor);
		int size = INDICATOR_SIZE;

		for (int i = 0; i < 2; i++) {
			if (isShowIndicator(i)) {
				int y1;
				if (i == 0) {
					y1 = axisArea[i].y;
				} else {
					y1 = axisArea[i].y + axisArea[i].height - size;
				}
				g.fillRect(axisArea[i].x, y1, axisArea[i].width - 1, size);
			}
		}

		for (int i = 2; i < 4; i++) {
			if (isShowIndicator(i)) {
				int x1;
				if (i == 2) {
					x1 = axisArea[i].x + axisArea[i].width - size;
				} else {
					x1 = axisArea[i].x;
				}
				g.fillRect(x1, axisArea[i].y, size, axisArea[i].height - 1);
			}
		}
	}

	/**
	 * The band needs the axis hovered, allowed to zoom, present and visible.
	 */
	private boolean isShowIndicator(int axisID) {
		return zoomPanAxisID == axisID && viewporting[axisID]
				&& axis[axisID] != null && axis[axisID].isVisible();
	}

	/**
	 * Over an axis the shared axis popup is shown. If another container last used it, the popup's
	 * listener moves to this container and the popup is reparented here. Over the chart the chart
	 * popup is shown, reparented first if needed.
	 */
	protected void bringUpPopupMenu(MouseEvent e) {

		if (!isViewportEnabled()) {
			return;
		}
		
		if (zoomPanAxisID != -1) {
			if (OverlayContainer.axisPopup == null) {
				OverlayContainer.axisPopup = createAxisPopupMenu();
			}

			if (OverlayContainer.axisListener != this) {
				removeListenerFromPopup(OverlayContainer.axisPopup, OverlayContainer.axisListener);
				addListenerToPopup(axisPopup, this);
				OverlayContainer.axisListener = this;
				if (OverlayContainer.axisPopup.getParent() != null
						&& OverlayContainer.axisPopup.getParent() != this) {
					OverlayContainer.axisPopup.getParent().remove(OverlayContainer.axisPopup);
					this.add(OverlayContainer.axisPopup);
				}
			}
			axisPopup.show(e.getComponent(), e.getX(), e.getY());
		} else if (mouseOnChart) {
			if (chartPopup.getParent() != null
					&& chartPopup.getParent() != this) {
				chartPopup.getParent().remove(chartPopup);
				this.add(chartPopup);
			}
			chartPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		// Set even when no popup was shown, so leaving the component keeps the hovered axis until
		// a menu action clears it.
		popupOn = true;
	}

	// implement selection mechanism
	public void addSelectionListener(SelectionListener l) {
		if (selectionListener == null) {
			selectionListener = new ArrayList();
		}

		if (l != null && selectionListener.contains(l) == false) {
			selectionListener.add(l);
		}

	}

	public void removeSelectionListener(SelectionListener l) {
		if (selectionListener == null) {
			return;
		} else {
			if (l != null && selectionListener.contains(l)) {
				selectionListener.remove(l);
			}
		}
	}

	/**
	 * Each list entry is a ProbeResult array for one overlay, whose element is read from entry 0.
	 * Without extension every selection is cleared first. A first pass counts the overlays that
	 * allow highlighting, which sets the size of the arrays sent in the event.
	 */
	protected void updateSelection(ArrayList prList, boolean extended) {
		if (extended == false) {
			unselectedAll();
		}
		if (prList == null || prList.size() < 1) {
			return;
		}

		int size = prList.size();
		for (int i = 0; i < prList.size(); i++) {
			ProbeResult[] pr = (ProbeResult[]) prList.get(i);
			Overlay ov = (Overlay) pr[0].getElement();
			if (!ov.isHighlight()) {
				size--;
			}
		}

		Object[] overlays = new Object[size];
		int[][] currObs = new int[size][];
		int idx = 0;
		for (int i = 0; i < prList.size(); i++) {
			ProbeResult[] pr = (ProbeResult[]) prList.get(i);
			Overlay ov = (Overlay) pr[0].getElement();
			if (ov.isHighlight()) {
				int[] prevObs = ov.getSelection();
				// An extended selection keeps rows in only one of the old or new sets: old 1, 2, 3
				// and new 3, 4 give 1, 2, 4. Matched rows are marked -1 in both arrays, including
				// the array returned by getSelection.
				if (extended && prevObs != null) {
					int prevSize = prevObs.length;
					int[] newObs = getProbeableObs(ov, pr);
					int selSize = newObs.length;
					// exclude selected
					for (int j = 0; j < newObs.length; j++) {
						for (int k = 0; k < prevObs.length; k++) {
							if (prevObs[k] == newObs[j]) {
								prevObs[k] = -1;
								prevSize--;

								newObs[j] = -1;
								selSize--;
								break;
							}
						}
					}
					// new array
					currObs[idx] = new int[prevSize + selSize];
					int ii = 0;
					for (int j = 0; j < prevObs.length; j++) {
						if (prevObs[j] >= 0) {
							currObs[idx][ii] = prevObs[j];
							ii++;
						}
					}
					for (int j = 0; j < newObs.length; j++) {
						if (newObs[j] >= 0) {
							currObs[idx][ii] = newObs[j];
							ii++;
						}
					}
					ov.setSelection(currObs[idx]);
				} else {
					currObs[idx] = getProbeableObs(ov, pr);
					ov.setSelection(currObs[idx]);
				}
				// Overlay IDs and their row arrays share the same index in the event.
				overlays[idx] = ov.getID();
				idx++;
			}
		}
		fireSelectionEvent(new SelectionEvent(overlays, currObs));
	}

	/**
	 * Returns the rows of the results that carry a probe, in order; other results are skipped.
	 */
	private int[] getProbeableObs(Overlay overlay, ProbeResult[] pr) {
		ArrayList al = new ArrayList();
		for (int i = 0; i < pr.length; i++) {
			if (pr[i].getProbe() != null) {
				al.add(pr[i]);
			}
		}
		int[] obs = new int[al.size()];
		for (int i = 0; i < obs.length; i++) {
			obs[i] = ((ProbeResult) al.get(i)).getRow();
		}
		return obs;
	}

	/**
	 * A Control-click toggles one row: selection 5, 7 clicked on 7 becomes 5; clicked on 9 becomes
	 * 5, 7, 9. If the row appears more than once, its last position is removed. An overlay that
	 * does not allow highlighting changes nothing.
	 */
	protected void updateSelection(ProbeResult pr, boolean extended) {
		if (extended == false) {
			unselectedAll();
		}
		if (pr == null) {
			return;
		}

		Overlay ov = (Overlay) pr.getElement();
		if (!ov.isHighlight())
			return;
		int[] currObs = ov.getSelection();
		if (extended && currObs != null) {
			// unselect
			int exclude = -1;
			for (int i = 0; i < currObs.length; i++) {
				if (currObs[i] == pr.getRow()) {
					exclude = i;
				}
			}

			if (exclude >= 0) {
				int[] obs = new int[currObs.length - 1];
				int idx = 0;
				for (int i = 0; i < exclude; i++) {
					obs[idx] = currObs[i];
					idx++;
				}
				for (int i = exclude + 1; i < currObs.length; i++) {
					obs[idx] = currObs[i];
					idx++;
				}
				currObs = obs;
			} else {
				// select
				int[] obs = new int[currObs.length + 1];
				int idx = 0;
				for (int i = 0; i < currObs.length; i++) {
					obs[idx] = currObs[i];
					idx++;
				}

				obs[idx] = pr.getRow();
				currObs = obs;
			}
		} else {
			currObs = new int[1];
			currObs[0] = pr.getRow();
		}
		ov.setSelection(currObs);
		fireSelectionEvent(new SelectionEvent(ov.getID(), currObs));
	}

	/**
	 * Clears every overlay and sends a null event, so selection listeners must accept null.
	 */
	protected void unselectedAll() {
		int onum = getComposite().overlays.size();
		for (int i = 0; i < onum; i++) {
			((Overlay) getComposite().overlays.get(i)).setSelection(null);
		}
		fireSelectionEvent(null);
	}

	private void fireSelectionEvent(SelectionEvent evt) {
		if (selectionListener == null) {
			return;
		}
		for (int i = 0; i < selectionListener.size(); i++) {
			((SelectionListener) selectionListener.get(i)).selectionPerformed(evt);
		}
	}

	// tooltips management
	public String getToolTipText(MouseEvent evt) {
		return null;
	}

	public Point getToolTipLocation(MouseEvent evt) {
		// Tips appear 30 pixels below the pointer.
		return new Point(evt.getX(), evt.getY() + 30);
	}

	/**
	 * Pale yellow tip with black bold 12-point Arial and a 1-pixel black border; the font comes
	 * from FontManager when StatGraph.useFontManager is set.
	 */
	public JToolTip createToolTip() {
		JToolTip toolTip = new JToolTip();
		toolTip.setBackground(new Color(255, 255, 225));
		toolTip.setForeground(Color.black);
		if (StatGraph.useFontManager) {
			toolTip.setFont(FontManager.getFont("Arial",
					Font.BOLD, 12));
		} else {
			toolTip.setFont(new Font("Arial", Font.BOLD, 12));
		}
		toolTip.setBorder(new LineBorder(Color.black, 1));
		return toolTip;
	}

	/**
	 * Each of the six cursors is created once from an image found relative to the StatGraph class,
	 * with its hotspot at (5, 5).
	 */
	public static void loadCustomCursors() {
		// Without a display (a panel painted into an image) there are no cursors; the fields
		// stay null, which setCursor treats as the parent's cursor.
		if (java.awt.GraphicsEnvironment.isHeadless())
			return;
		Class theClass = StatGraph.class;
		Toolkit tk;
		tk = Toolkit.getDefaultToolkit();

		if (panOpenLRCursor == null) {
			URL url = theClass.getResource("sgchart/res/PanOpenLR.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			panOpenLRCursor = tk.createCustomCursor(image, new Point(5, 5), "MoveOpen");
		}

		if (panOpenUDCursor == null) {
			URL url = theClass.getResource("sgchart/res/PanOpenUD.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			panOpenUDCursor = tk.createCustomCursor(image, new Point(5, 5), "MoveClosed");
		}

		if (panClosedLRCursor == null) {
			URL url = theClass.getResource("sgchart/res/PanClosedLR.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			panClosedLRCursor = tk.createCustomCursor(image, new Point(5, 5), "MoveOpen");
		}

		if (panClosedUDCursor == null) {
			URL url = theClass.getResource("sgchart/res/PanClosedUD.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			panClosedUDCursor = tk.createCustomCursor(image, new Point(5, 5), "MoveClosed");
		}

		if (zoomLRCursor == null) {
			URL url = theClass.getResource("sgchart/res/ZoomLR.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			zoomLRCursor = tk.createCustomCursor(image, new Point(5, 5), "ZoomLR");
		}

		if (zoomUDCursor == null) {
			URL url = theClass.getResource("sgchart/res/ZoomUD.gif");
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			zoomUDCursor = tk.createCustomCursor(image, new Point(5, 5),
					"zoomUD");
		}
	}

	/**
	 * Darkens bright colours and lightens dark ones, with alpha 100 of 255. Example: white has
	 * brightness 1.0 and becomes 0.85, a translucent light grey; brightness 0.4 becomes 0.46.
	 */
	public static Color computeShadedColor(Color c) {
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(),
				null);

		float fac = hsb[2] > .5 ? 0.85f : 1.15f;
		Color newCol = Color.getHSBColor(hsb[0], hsb[1], Math.min(1.0f, hsb[2]
				* fac));
		Color shadedColor = new Color(newCol.getRed(), newCol.getGreen(),
				newCol.getBlue(), 100);

		return shadedColor;
	}

	/**
	 * Labels are loaded under the system locale, then the previous default locale is restored. Pan
	 * starts checked, matching the default mode.
	 */
	public static JPopupMenu createAxisPopupMenu() {
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSystemLocale();

		JPopupMenu menu = new JPopupMenu();
		JMenuItem mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY,
				"pan.txt"));
		mi.setMnemonic(KeyEvent.VK_P);
		mi.setActionCommand("Pan");
		mi.setSelected(true);
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY, "zoom.txt"));
		mi.setMnemonic(KeyEvent.VK_Z);
		mi.setActionCommand("Zoom");
		menu.add(mi);

		menu.addSeparator();
		mi = new JMenuItem(RB.getStringResource(RB_KEY, "resetAxis.txt"));
		mi.setMnemonic(KeyEvent.VK_R);
		mi.setActionCommand("Reset");
		menu.add(mi);

		Locale.setDefault(currentLocale);

		return menu;
	}

	/**
	 * Same locale handling. The zoom items are check boxes so the active factor can be marked;
	 * Reset All and Copy are plain items.
	 */
	public static JPopupMenu createChartPopupMenu() {
		Locale currentLocale = Locale.getDefault();
		StatGraph.setSystemLocale();

		JPopupMenu menu = new JPopupMenu();

		JMenuItem mi = new JCheckBoxMenuItem(RB.getStringResource(RB_KEY,
				"zoom150.txt"));
		mi.setActionCommand("150");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB
				.getStringResource(RB_KEY, "zoom200.txt"));
		mi.setActionCommand("200");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB
				.getStringResource(RB_KEY, "zoom250.txt"));
		mi.setActionCommand("250");
		menu.add(mi);

		mi = new JCheckBoxMenuItem(RB
				.getStringResource(RB_KEY, "zoom300.txt"));
		mi.setActionCommand("300");
		menu.add(mi);

		menu.addSeparator();

		mi = new JMenuItem(RB.getStringResource(RB_KEY, "resetAll.txt"));
		mi.setMnemonic(KeyEvent.VK_R);
		mi.setActionCommand("ResetAll");
		menu.add(mi);

		menu.addSeparator();

		mi = new JMenuItem(RB.getStringResource(RB_KEY, "copy.txt"));
		mi.setMnemonic(KeyEvent.VK_C);
		mi.setActionCommand("Copy");
		menu.add(mi);

		Locale.setDefault(currentLocale);
		return menu;
	}

	/**
	 * Adds the listener to every menu item, except a Copy item that already has a listener, which
	 * keeps only that one.
	 */
	public static void addListenerToPopup(JPopupMenu popup,
			ActionListener listener) {
		if (popup == null) {
			return;
		}
		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (popup.getComponent(i) instanceof JMenuItem) {
				JMenuItem mi = (JMenuItem) (popup.getComponent(i));
				// a copy item that already has a listener keeps it alone
				if (mi.getActionCommand().equalsIgnoreCase("Copy")
						&& mi.getActionListeners() != null
						&& mi.getActionListeners().length > 0) {
					continue;
				}

				mi.addActionListener(listener);
			}
		}
	}

	public static void removeListenerFromPopup(JPopupMenu popup,
			ActionListener listener) {
		if (popup == null) {
			return;
		}
		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (popup.getComponent(i) instanceof JMenuItem) {
				JMenuItem mi = (JMenuItem) (popup.getComponent(i));
				mi.removeActionListener(listener);
			}
		}
	}

	/**
	 * Makes the check boxes act as one group: only item stays checked, and null unchecks them all.
	 */
	public static void setSelectedItemInPopUp(JPopupMenu popup, JMenuItem item) {
		if (popup == null) {
			return;
		}
		int count = popup.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (popup.getComponent(i) instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem mi = (JCheckBoxMenuItem) popup.getComponent(i);
				if (mi == item) {
					mi.setSelected(true);
				} else {
					mi.setSelected(false);
				}
			}
		}
	}

	/**
	 * A held Shift or Control key overrides the popup-chosen mode.
	 */
	public static int getCurrentZoomPanStatus() {
		int status;
		if (keyCode == KeyEvent.VK_SHIFT) {
			status = PAN;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			status = ZOOM;
		} else {
			status = zoomPanStatus;
		}
		return status;
	}

	public void setChartPopupMenu(JPopupMenu m) {
		this.chartPopup = m;
	}

	/**
	 * Walks up the parents and returns the first StatGraphPanel, or null.
	 */
	private Component getStatGraphPanel() {
		Component comp = this.getParent();
		while (comp != null && !(comp instanceof StatGraphPanel)) {
			comp = comp.getParent();
		}
		return comp;
	}

	/**
	 * Hides curve labels and data skins during a viewport change. With propagate true, listening
	 * containers do the same with false, so the call does not bounce back.
	 */
	public void preZoomPanProcess(boolean propagate) {
		if (getComposite().hasCurveLabels()) {
			getComposite().setCurveLabelsOn(false);
		}

		ArrayList ovs = getComposite().getOverlays();
		for (int i = 0; i < ovs.size(); i++) {
			((Overlay) ovs.get(i)).unsetDataSkin();
		}

		if (propagate == false) {
			return;
		}

		if (viewportListener != null) {
			for (Iterator iter = viewportListener.keySet().iterator(); iter
					.hasNext();) {
				ViewportListener listener = (ViewportListener) iter.next();
				if (listener instanceof OverlayContainer) {
					((OverlayContainer) listener).preZoomPanProcess(false);
				}
			}
		}
	}

	/**
	 * Undoes preZoomPanProcess, updates curve label elements, resizes the composite and flags the
	 * axis areas. Margin listeners are told and the layout invalidated, since axis sizes may have
	 * changed.
	 */
	public void postZoomPanProcess(boolean propagate) {
		if (getComposite().hasCurveLabels()) {
			getComposite().setCurveLabelsOn(true);
			ArrayList overlays = getComposite().getOverlays();

			for (int i = 0; overlays != null && i < overlays.size(); i++) {
				((Overlay) overlays.get(i)).updateCurveLabelElements();
			}
		}

		ArrayList ovs = getComposite().getOverlays();
		for (int i = 0; i < ovs.size(); i++) {
			((Overlay) ovs.get(i)).resetDataSkin();
		}

		getComposite().resize();
		updateAxisArea = true;
		this.dirty = true;

		if (mlList.count() > 0) {
			MarginChangeEvent mce = new MarginChangeEvent(this);
			mlList.marginChanged(mce);
			invalidate();
		}
		if (propagate == false) {
			return;
		}

		if (viewportListener != null) {
			for (Iterator iter = viewportListener.keySet().iterator(); iter
					.hasNext();) {
				ViewportListener listener = (ViewportListener) iter.next();
				if (listener instanceof OverlayContainer) {
					((OverlayContainer) listener).postZoomPanProcess(false);
				}
			}
		}

	}

	/**
	 * Hit-tests against areas that include tick label overhang, measured again first when the
	 * layout changed.
	 */
	protected VRectAxis getRectAxisAt(int x, int y) {
		if (updateAxisArea) {
			setRectAxis();
		}
		for (int i = 0; i < NUM_AXIS; i++) {
			if (axisArea[i] != null && axisArea[i].contains(x, y)) {
				return (VRectAxis) axis[i];
			}
		}
		return null;
	}

	/**
	 * Same slot assignment as initViewport without reading ranges; the bands are then widened by
	 * each axis's label extent.
	 */
	private void setRectAxis() {
		// get and assumes primary axes are drawed first if not then whatever.
		// this important to get primary and get into correct axis slot
		Object[] axes = getComposite().getAxes();

		for (int i = 0; i < axes.length; i++) {
			AbstractAxis a = (AbstractAxis) axes[i];
			if (a.getDimension() == 1) {
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary()) {
					axis[X] = a;
				} else {
					axis[X2] = a;
				}
			} else if (a.getDimension() == 2) {
				if (a instanceof VRectAxis && ((VRectAxis) a).getPrimary()) {
					axis[Y] = a;
				} else {
					axis[Y2] = a;
				}
			}
		}

		computeAxisArea();
		// add extended area that tick label may occupied
		if (axis[X] instanceof VRectAxis) {
			Insets extent = ((VRectAxis) axis[X]).getLabelExtent();
			// Example: extent left 10 and right 4 grow the band 7 on each side, then shift it 5 -
			// 2 = 3 left, so the left edge moves out 10 and the right edge 4.
			if (extent.left > 0 || extent.right > 0) {
				axisArea[X].grow((extent.left + extent.right) / 2, 0);
				axisArea[X].translate(-extent.left / 2 + extent.right / 2, 0);
			}
		}
		if (axis[X2] instanceof VRectAxis) {
			Insets extent = ((VRectAxis) axis[X2]).getLabelExtent();
			if (extent.left > 0 || extent.right > 0) {
				axisArea[X2].grow((extent.left + extent.right) / 2, 0);
				axisArea[X2].translate(-extent.left / 2 + extent.right / 2, 0);
			}
		}
		if (axis[Y] instanceof VRectAxis) {
			Insets extent = ((VRectAxis) axis[Y]).getLabelExtent();
			if (extent.top > 0 || extent.bottom > 0) {
				axisArea[Y].grow(0, (extent.top + extent.bottom) / 2);
				axisArea[Y].translate(0, -extent.top / 2 + extent.bottom / 2);
			}
		}
		if (axis[Y2] instanceof VRectAxis) {
			Insets extent = ((VRectAxis) axis[Y2]).getLabelExtent();
			if (extent.top > 0 || extent.bottom > 0) {
				axisArea[Y2].grow(0, (extent.top + extent.bottom) / 2);
				axisArea[Y2].translate(0, -extent.top / 2 + extent.bottom / 2);
			}
		}
	}

	public Rectangle getAxisArea(int axisType) {
		if (updateAxisArea) {
			setRectAxis();
		}
		return axisArea[axisType];
	}

	public void hideAllPointLabels() {
		getComposite().hideAllPointLabels();
	}

	public void showAllPointLabels() {
		getComposite().showAllPointLabels();
	}

	public void hidePointLabels(Overlay overlay, int[] indices) {
		overlay.hidePointLabels(indices);
	}

	public void layoutPointLabels() {
		layoutPointLabels(false);
	}

	/**
	 * With relayout the point label layout manager rebuilds its graph before the repaint.
	 */
	public void layoutPointLabels(boolean relayout) {
		if (getComposite().getPointLabelLayoutManager() == null) {
			return;
		}

		if (relayout) {
			getComposite().getPointLabelLayoutManager().initGraph();
		}
		this.dirty = true;
		this.repaint();
	}

	public void setProbe(Probe probe) {
		this.probe = probe;
	}

	/** Takes the probe of a probe result; null clears it. */
	public void setProbe(ProbeResult pr) {
		// Takes the probe of a probe result; null clears it.
		setProbe(pr == null ? null : pr.getProbe());
	}

	public UserViewportParams getUserViewportParams(int axisID) {
		return userViewportParams[axisID];
	}

	/**
	 * Parameters that hold a viewport enable that axis and schedule their application at the next
	 * paint.
	 */
	public void setUserViewportParams(UserViewportParams params, int axisID) {
		userViewportParams[axisID] = params;
		if (params.hasUserSetViewport()) {
			setUserViewport = true;
			this.setViewportEnabled(axisID, true);
		}
	}

	/**
	 * Stored viewports become unset; the values on screen stay until the next change.
	 */
	public void resetUserViewportParams() {
		for (int i = 0; i < OverlayContainer.NUM_AXIS; i++) {
			if (userViewportParams[i] != null) {
				userViewportParams[i].reset();
			}
		}
	}

	/**
	 * Stored viewport of one axis; NaN means unset.
	 */
	public class UserViewportParams {
		public double[] viewportTicks = null;
		public double viewportMin = Double.NaN;
		public double viewportMax = Double.NaN;
		public double startOffset = Double.NaN;
		public double strideOffset = Double.NaN;
		public double offsetMin = Double.NaN;
		public double offsetMax = Double.NaN;

		/**
		 * Discrete axes need both pixel offsets; other axes need both viewport ends.
		 */
		public boolean hasUserSetViewport(int type) {
			if (type == DISCRETE_RANGE) {
				return Double.isNaN(startOffset) == false
						&& Double.isNaN(strideOffset) == false;
			}
			return Double.isNaN(viewportMin) == false
					&& Double.isNaN(viewportMax) == false;
		}

		/**
		 * True when either the offset pair or the min and max pair is fully set.
		 */
		public boolean hasUserSetViewport() {
			if (Double.isNaN(startOffset) == false
					&& Double.isNaN(strideOffset) == false) {
				return true;
			}
			if (Double.isNaN(viewportMin) == false
					&& Double.isNaN(viewportMax) == false) {
				return true;
			}
			return false;
		}

		public void reset() {
			viewportTicks = null;
			viewportMin = Double.NaN;
			viewportMax = Double.NaN;
			startOffset = Double.NaN;
			strideOffset = Double.NaN;
			offsetMin = Double.NaN;
			offsetMax = Double.NaN;
		}
	}

	/**
	 * When false and an axis has a major interval, setViewport builds fixed-interval ticks.
	 */
	protected boolean enableComputeIntervals = true;

	/**
	 * Zoom the graph based on rubberband.
	 * 
	 * @param fromPt
	 *            The start point of the zoom
	 * @param toPt
	 *            The ending point of the zoom
	 * @param sync
	 *            Whether the other graph should do the same action.
	 */
	protected void zoomGraph(Point fromPt, Point toPt, boolean sync) {

		// Converts the drag into a zoom percentage. Example: a continuous x axis (coefficient
		// 100), a 50-pixel drag right over 500 pixels and a current factor 100 give 100 + 100 * 1
		// = 200. Upward drags zoom y in, and the result never falls below 100.
		Rectangle r = getComposite().getInnerRegion();
		// this code is a little weird it scales max then adds 100.
		// we want same uniformity for max and min
		double[] zoom = new double[] {
				((this.getMaxZoomForX() * .1) * (toPt.getX() - fromPt.getX()))
						/ (double) r.width,
				((this.getMaxZoomForY() * .1) * (fromPt.getY() - toPt.getY()))
						/ (double) r.height };

		double xfactor = getViewZoomFactor(X);
		double yfactor = getViewZoomFactor(Y);

		double adjXZoom = Math.max(100.0, xfactor + 100 * zoom[0]);
		double adjYZoom = Math.max(100.0, yfactor + 100 * zoom[1]);

		setViewZoomFactor(adjXZoom, adjYZoom, toPt, false);
	}

	/**
	 * Pan the graph based on the a pan event.
	 * 
	 * @param fromPt
	 *            The starting point
	 * @param toPt
	 *            The ending point
	 * @param stayInLimit
	 *            Whether the ends of the axes are still in limit
	 */
	protected void panGraph(Point fromPt, Point toPt, boolean stayInLimit) {
		// Moves each enabled axis by the drag scaled to its current viewport; moving right shows
		// lower values. Example: viewport 20 to 60 over 400 pixels and a 100-pixel move right give
		// 10 to 50. With stayInLimit the viewport stays within the data range.
		Rectangle r = getComposite().getInnerRegion();

		double dval;
		int dpix;
		double viewsize = 0.0;

		for (int id = 0; id < NUM_AXIS; id++) {
			if (axis[id] == null || axisArea[id] == null || !viewporting[id]) {
				continue;
			}

			double vrange = viewportMax[id] - viewportMin[id];

			switch (id) {
			case X:
			case X2:
				dval = (fromPt.getX() - toPt.getX()) * vrange
						/ r.getWidth();
				dpix = toPt.x - fromPt.x;
				viewsize = r.width;
				break;
			case Y:
			case Y2:
				dval = (toPt.getY() - fromPt.getY()) * vrange
						/ r.getHeight();
				dpix = toPt.y - fromPt.y;
				viewsize = r.getHeight();
				break;
			default:
				dval = 0;
				dpix = 0;
				viewsize = r.getWidth();
				break;
			}

			// A discrete axis shifts its start by the pixel change; with stayInLimit the start is
			// clamped to -strideOffset * n through 0, for example -120 through 0 for strideOffset
			// 30 and 4 categories.
			if (rangeType[id] == DISCRETE_RANGE) {
				accumulatedChange[id] = axis[id].isReverse() ? -dpix : dpix;
				PositionEncoder pe = (PositionEncoder) axis[id]
						.getEncoder(axis[id].getDimension());
				int n = discreteValue[id].size();
				startOffset[id] = pe.getStartOffset() + accumulatedChange[id];
				if (stayInLimit) {
					startOffset[id] = Math.min(startOffset[id], 0);
					double offset = viewsize - strideValue[id] * n;
					startOffset[id] = Math.max(startOffset[id],
							viewsize - (strideValue[id] + strideOffset[id]) * n
									- offset);
				}
			} else {
				viewportMin[id] = viewportMin[id] + dval;
				if (stayInLimit) {
					viewportMin[id] = Math.max(dataMin[id], viewportMin[id]);
					viewportMin[id] = Math.min(viewportMin[id], dataMax[id]
							- vrange);
				}
				viewportMax[id] = viewportMin[id] + vrange;
			}
			setViewport(id);
		}

		this.dirty = true;
		this.repaint();
		fireViewportEvent();
	}

	/**
	 * @param axisid
	 *            The axis whose dimension is considered, or -1 for all axes
	 */
	protected double getViewZoomFactor(int axisid) {
		double scale = 1000.0;
		// compute zoom factor
		for (int id = 0; id < NUM_AXIS; id++) {
			if (axisid != -1) {
				if ((id == X || id == X2) && (axisid == Y || axisid == Y2)) {
					continue;
				}
				if ((id == Y || id == Y2) && (axisid == X || axisid == X2)) {
					continue;
				}
			}
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			if (rangeType[id] == OverlayContainer.DISCRETE_RANGE) {
				scale = ((strideOffset[id] + strideValue[id]) * 100)
						/ strideValue[id];
			} else {
				double drange = dataMax[id] - dataMin[id];
				double vrange = viewportMax[id] - viewportMin[id];
				scale = Math.min((drange * 100) / vrange, scale);
			}
		}
		return scale;
	}

	protected void setViewZoomFactor(double xfac, double yfac, Point pt) {
		setViewZoomFactor(xfac, yfac, pt, true);
	}

	/**
	 * Sets the view zoom factor.
	 * 
	 * @param xfac
	 *            The x axis zoom factor
	 * @param yfac
	 *            The y axis zoom factor
	 * @param pt
	 *            The focused point
	 * @param postProcess
	 *            Whether the post processing should be invoked or not
	 */
	protected void setViewZoomFactor(double xfac, double yfac, Point pt,
			boolean postProcess) {
		// Sets x and y zoom percentages around pt. A continuous axis keeps the value under pt at
		// the same fraction of the axis and shows 100/fac of the range. Example: viewport 0 to
		// 100, factor 200 and pt at 25 percent give 12.5 to 62.5.
		currentZoomPanStatus = -1;
		double xscale = xfac / 100.0;
		double yscale = yfac / 100.0;
		Rectangle r = getComposite().innerRegion;

		for (int id = 0; id < NUM_AXIS; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			double scale;
			double size = 1;
			double pixOffset = 0.0;
			double zoomPoint;

			if (id == X || id == X2) {
				scale = xscale;
				size = r.getWidth();
				pixOffset = pt.getX() - r.getX();
				zoomPoint = pixOffset / size;
			} else {
				scale = yscale;
				size = r.getHeight();
				pixOffset = pt.getY() - r.getY();
				zoomPoint = 1.0 - pixOffset / size;
			}

			// A discrete axis keeps its start's position relative to pt as a fraction of the total
			// length. Example: size 400, stride 100, 4 categories, pt at 200 and factor 200 give
			// total 800 and start -200, within the -400 to 0 clamp.
			if (rangeType[id] == OverlayContainer.DISCRETE_RANGE) {
				int n = discreteValue[id].size();
				double offset = size - strideValue[id] * n;
				double oldTotal = (strideValue[id] + strideOffset[id]) * n
						+ offset;
				double start = (startOffset[id] - pixOffset) / oldTotal;
				strideOffset[id] = Math.max(0.0, strideValue[id] * (scale - 1));
				double total = (strideValue[id] + strideOffset[id]) * n
						+ offset;
				startOffset[id] = start * total + pixOffset;
				startOffset[id] = Math.max(startOffset[id], -total + size);
				startOffset[id] = Math.min(startOffset[id], 0);
			} else {
				scale = 1 / scale;
				double drange = dataMax[id] - dataMin[id];
				double mid = viewportMin[id] + zoomPoint
						* (viewportMax[id] - viewportMin[id]);
				viewportMin[id] = mid - zoomPoint * drange * scale;
				viewportMin[id] = Math.max(dataMin[id], viewportMin[id]);
				viewportMin[id] = Math.min(viewportMin[id], dataMax[id] - drange
						* scale);
				viewportMax[id] = viewportMin[id] + drange * scale;
			}

			// Grid-axis listeners of this axis hear of each change before the axis itself is
			// updated.
			fireViewportEvent(id);
			setViewport(id);
		}

		this.dirty = true;
		if (postProcess) {
			postZoomPanProcess(false);
		}
		this.repaint();
	}

	/**
	 * Turns the rubberband into zoom percentages from the first enabled horizontal and vertical
	 * axes, pans the box centre to the view centre without limits, then zooms there. Example:
	 * viewport 0 to 100 over 400 pixels and a 100-pixel box starting 100 pixels in give 25 to 50,
	 * so 400 percent.
	 */
	protected void updateRubberBandViewport() {
		currentZoomPanStatus = -1;
		Point midPoint = new Point(rubberband.x + rubberband.width / 2,
				rubberband.y + rubberband.height / 2);

		Rectangle r = getComposite().innerRegion;
		double xscale = 1.0;
		double yscale = 1.0;
		for (int id = 0; id < NUM_X; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			if (rangeType[id] == CONTINUOUS_RANGE
					|| rangeType[id] == BINNED_RANGE) {
				double vrange = viewportMax[id] - viewportMin[id];
				double rbmin = viewportMin[id] + vrange
						* (rubberband.getX() - r.getX()) / r.getWidth();
				double rbmax = rbmin + vrange * rubberband.getWidth()
						/ r.getWidth();
				xscale = 100.0 * (dataMax[id] - dataMin[id]) / (rbmax - rbmin);
				break;
			} else if (rangeType[id] == DISCRETE_RANGE) {
				// On a discrete axis the box width in strides gives how many categories it holds,
				// and the factor is categories over that count, times 100.
				double rbnum = rubberband.getWidth()
						/ (strideValue[id] + strideOffset[id]);
				xscale = 100.0 * discreteValue[id].size() / rbnum;
				break;
			}
		}

		for (int id = NUM_X; id < NUM_AXIS; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			if (rangeType[id] == CONTINUOUS_RANGE) {
				double vrange = viewportMax[id] - viewportMin[id];
				// Vertical box edges are measured up from the bottom of the inner region.
				double rbmin = viewportMin[id] + vrange
						* (r.getY() + r.getHeight() - rubberband.getY() - rubberband
								.getHeight()) / r.getHeight();
				double rbmax = viewportMin[id] + vrange
						* (r.getY() + r.getHeight() - rubberband.getY())
						/ r.getHeight();
				yscale = 100.0 * (dataMax[id] - dataMin[id]) / (rbmax - rbmin);
				break;
			} else if (rangeType[id] == DISCRETE_RANGE) {
				double rbnum = rubberband.getHeight()
						/ (strideValue[id] + strideOffset[id]);
				yscale = 100.0 * discreteValue[id].size() / rbnum;
				break;
			}
		}

		Point viewcenter = new Point(r.x + r.width / 2, r.y + r.height / 2);
		// stay in limit; we control it here
		panGraph(midPoint, viewcenter, false);

		// setViewZoomFactor then runs with interval computation on.
		enableComputeIntervals = true;
		setViewZoomFactor(xscale, yscale, viewcenter);
	}

	/**
	 * The first enabled horizontal axis decides: continuous or binned gives 100, discrete gives
	 * its category count; with none, 100.
	 */
	public double getMaxZoomForX() {
		double coeff = 100.0;
		for (int id = 0; id < NUM_X; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			if (rangeType[id] == CONTINUOUS_RANGE
					|| rangeType[id] == BINNED_RANGE) {
				return coeff;
			} else if (rangeType[id] == DISCRETE_RANGE) {
				coeff = discreteValue[id].size();
				return coeff;
			}
		}
		return coeff;
	}

	/**
	 * Same rule for the vertical axes.
	 */
	public double getMaxZoomForY() {
		double coeff = 100.0;

		for (int id = NUM_X; id < NUM_AXIS; id++) {
			if (axis[id] == null || !viewporting[id]) {
				continue;
			}

			if (rangeType[id] == CONTINUOUS_RANGE
					|| rangeType[id] == BINNED_RANGE) {
				return coeff;
			} else if (rangeType[id] == DISCRETE_RANGE) {
				coeff = discreteValue[id].size();
				return coeff;
			}
		}
		return coeff;
	}
}
