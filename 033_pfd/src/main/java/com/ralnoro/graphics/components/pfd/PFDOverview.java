package com.ralnoro.graphics.components.pfd;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollBar;

/*
 * A PFDOverview is a smaller "thumbnail" of a much larger document, shown at a small scale enabling the end
 * user to see the complete document at a glance. A rectangle of interest is shown, indicating the current position 
 * and zoom level of the document, and it is draggable to allow pan operations by dragging the rectangle around. 
 * The rectangle of interest can be resized by dragging its resize handles. There is a setting for whether to 
 * update the main document display interactively during pan and zoom operation, or only when the mouse is released 
 * after interacting with the rectangle of interest. Only one view may be attached to a PFDOverview at a time.
 */
public class PFDOverview extends PFDView implements PFDViewListener, PropertyChangeListener, MouseListener, MouseMotionListener {
	/**
	 * Update the main displayed document continuously during pan and zoom operation
	 */
	public static final int UPDATE_CONSTANTLY = 0;
	/**
	 * Update the main displayed document only when the mouse is released after
	 * panning or zooming
	 */
	public static final int UPDATE_WHEN_NEEDED = 1;

	/**
	 * Read on every drag: UPDATE_CONSTANTLY pushes each drag step to the detailed view, while
	 * UPDATE_WHEN_NEEDED pushes only the final rectangle from mouseReleased.
	 */
	private int updateMode = UPDATE_CONSTANTLY;
	private PFDRectangle roi;
	private PFDHandle roiResizeHandle;
	private Color roiColor = new Color(153, 153, 255, 51);
	private Color roiOutlineColor = new Color(150, 150, 150);

	/**
	 * cursorSpot is set only by mouseMoved, and mouseDragged only reads it, so a drag keeps the
	 * mode (move or resize) it started with even when the cursor leaves the rectangle.
	 */
	private static final int HANDLE = 0;// cursor is over a resize handle of
										// the rectangle of interest
	private static final int INSIDE = 1;// cursor is inside the rectangle of
										// interest, but not over a resize
										// handle
	private static final int OUTSIDE = 2;// cursor is outside the rectangle of
											// interest
	private int cursorSpot = OUTSIDE;

	/**
	 * Set by mouseDragged and read by mouseReleased; mousePressed resets it to ACTION_NONE, so a
	 * click without a drag changes nothing on release.
	 */
	private static final int ACTION_NONE = 0;
	private static final int ACTION_MOVE = 1;
	private static final int ACTION_RESIZE = 2;
	private int action = ACTION_NONE;

	/**
	 * Resize handle under the cursor as found by mouseMoved, or -1 when there is none;
	 * calculateNewBBox receives it as the handle number.
	 */
	private int handleIndex = -1;
	/**
	 * Width/height of the detailed view in pixels, e.g. 800x600 gives 1.333; resizes keep the
	 * rectangle at this ratio.
	 */
	private double aspect;

	private PFDView view;
	private boolean ignoreModelChanges = false;
	private boolean ignoreViewportChanges = false;
	// Listeners to deal with offscreen render timing
	private OverviewMouseAdapter ma;
	private OverviewMouseMotionAdapter mma;

	/**
	 * Document size that the current overview scale was computed from; updateOverview forces a
	 * full redraw only when the view reports a different size.
	 */
	private int currentDocWidth = 0;
	private int currentDocHeight = 0;

	/**
	 * Create a PFDOverview for the given view
	 * 
	 * @param detailedView
	 *            the detailed view to use for the overview component
	 */
	public PFDOverview(PFDView detailedView) {
		super();
		this.cleanBufferDirty = true;
		ma = new OverviewMouseAdapter(this);
		mma = new OverviewMouseMotionAdapter(this);
		this.addMouseListener(ma);
		this.addMouseMotionListener(mma);
		// Must run before anything reads this.view; it also dereferences the argument, so
		// detailedView cannot be null.
		attachView(detailedView);
		// Display hold and change updates stay off until the end of the constructor, so the
		// half-built rectangle is never drawn.
		setHoldDisplay(true);// don't redraw everything until we've initialized
		disableChangeUpdate();
		setToolTipEnabled(false);// wouldn't make any sense to have a tooltip
									// over an overview pane.
		setMouseEnabled(false);// mouse enabled would make it possible to join
								// nodes and links in the overview.
		setKeyboardEnabled(false);// shouldn't make it possible to click on a
									// node, press ESC and delete that node while
									// in the overview pane
		currentDocWidth = this.view.getDocumentWidth();
		currentDocHeight = this.view.getDocumentHeight();

		if (view.isPageDividerVisible())
			this.setPageFormat(view.getPageFormat());
		// create the rectangle of interest
		Rectangle viewRect = view.getViewRect();
		roi = new PFDRectangle();
		roi.setBBox(viewRect);
		roi.getBrush().setColor(roiColor);
		roi.getPen().setColor(roiOutlineColor);

		roiResizeHandle = new PFDHandle(roi);
		roiResizeHandle.setBBoxIncludeHandle(false);// bbox doesn't include the
													// resize handles
		roiResizeHandle.getBrush().setColor(new Color(0xff, 0xcc, 0x66, 0x80));
		roiResizeHandle.getPen().setColor(Color.gray);

		// Same formula as in updateOverview, so resizes get a ratio before the first view event
		// arrives.
		aspect = view.getWidth() / (double) view.getHeight();

		// A null transform makes mouseMoved ignore input until renderDrawablePrimitives has set a
		// real scale, because ViewToModel depends on it.
		this.currentXfm = null;
		enableChangeUpdate();
		setHoldDisplay(false);
	}

	@Override
	protected PFDAnnotateComponent createAnnotateComponent() {
		// The overview has no annotation component
		return null;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {

		// The overview scale depends on the component size, so a new size needs the cached clean
		// buffer and render mode rebuilt.
		this.cleanBufferDirty = true;

		this.resetRenderMode();
		super.setBounds(x, y, w, h);

	}

	/**
	 * Set model for this PFDOverview
	 * 
	 * @param m
	 *            new model
	 */
	@Override
	public void setModel(PFDModel m) {

		// Setting the same model again is a no-op and fires no event; otherwise the listener moves
		// from the old model to the new one.
		PFDModel oldVal = model;
		if (model == m)
			return;

		if (model != null)
			model.removePFDModelListener(this);
		model = m;
		if (model != null)
			model.addPFDModelListener(this);

		this.repaint();

		firePropertyChange("model", oldVal, model);
	}

	/**
	 * Renders the page divider, the model primitives and the rectangle of
	 * interest, scaled to fit the whole document into the overview
	 * 
	 * @param g
	 *            graphics context for the operation
	 */
	@Override
	protected synchronized void renderDrawablePrimitives(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform defaultXfm = g2d.getTransform();

		int vw, vh;

		vw = this.getWidth();
		vh = this.getHeight();

		Dimension ms = view.getModel().getSize();

		int w, h;

		w = currentDocWidth;
		h = currentDocHeight;

		double sx, sy, s;

		// Uniform scale that fits the whole document: an overview of 200x150 with a document of
		// 2000x1000 gives sx 0.1, sy 0.15, so s = 0.1.
		sx = (double) vw / w;
		sy = (double) vh / h;

		s = Math.min(sx, sy);

		currentXfm = new AffineTransform();
		currentXfm.scale(s, s);

		// Concatenating keeps the component's existing transform; the original is put back at the
		// end so later painting is not scaled.
		AffineTransform newXfm = new AffineTransform(defaultXfm);
		newXfm.concatenate(currentXfm);
		g2d.setTransform(newXfm);

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

		// "handle size of 10 pixels"
		Dimension hs = new Dimension(10, 10);
		// Has to follow the transform set above: at s = 0.1, the 10-pixel handle becomes 100 model
		// units.
		ViewToModel(hs);// convert pixel dimension to model dimension

		// render mode 2 draws only the rectangle of interest, render mode 1
		// only the content
		if (this.renderMode != 2) {
			if (view.isPageDividerVisible())
				this.renderPageDivider(g2d, new Rectangle(0, 0, ms.width, ms.height));// in model space
		}

		if (this.renderMode != 2) {
			for (int i = 0; i < model.getNumLayers(); i++) {
				PFDLayer layer = model.getLayer(i);
				for (int j = 0; j < layer.getNumPrimitives(); j++) {
					PFDPrimitive p = layer.getPrimitive(j);
					p.renderOverview(g2d, this);
				}
			}
		}

		// Resize handles are shown only when the rectangle is more than four handle sizes wide and
		// high; otherwise placement 2 is used.
		if (this.renderMode != 1) {
			roi.renderOverview(g2d, this);
			Rectangle r = roi.getRBBox();

			roiResizeHandle.setHandleSize(hs.width);
			// show the resize handles only if the rectangle is large enough
			if (r.width > 4 * hs.width && r.height > 4 * hs.height)
				roiResizeHandle.setHandleSpot(0);
			else
				roiResizeHandle.setHandleSpot(2);

			roiResizeHandle.createHandles();
		}
		g2d.setTransform(defaultXfm);

	}

	/**
	 * Captures document model change events and triggers redraws
	 * 
	 * @param e
	 *            the model change event to be handled
	 */
	@Override
	public void modelChanged(PFDModelEvent e) {
		// Model events are dropped only in UPDATE_WHEN_NEEDED, between the begin (type 1) and end
		// (type 2) view events; the end event repaints once instead.
		if (this.updateMode == UPDATE_WHEN_NEEDED && this.ignoreModelChanges)
			return;
		resetRenderMode();
		this.repaint();
		this.cleanBufferDirty = true;
	}

	/**
	 * Captures view and viewport change events and alters the rectangle
	 * location and size appropriately
	 * 
	 * @param e
	 *            the view change event to be handled
	 */
	@Override
	public void viewChanged(PFDViewEvent e) {
		// Events that come before the first paint, when the buffers do not exist yet, are ignored,
		// because blitting needs both buffers.
		if (this.cleanBuffer == null || this.backBuffer == null)
			return;
		PFDView v = (PFDView) e.getSource();
		if (v.getCurrentXfm() == null)
			return;

		// Types 3, 4 and 6 to 8 only reposition the rectangle, like a viewport change; any other
		// type is ignored.
		switch (e.getType()) {
		case 0: // viewport changed
			// Set while the user drags the rectangle or a scroll bar, so the view's own echo of
			// that change does not move the rectangle back under the cursor.
			if (this.ignoreViewportChanges)
				return;
			updateOverview(false);
			break;
		case 1: // model change begins
			if (this.updateMode == UPDATE_WHEN_NEEDED)
				this.ignoreModelChanges = true;
			break;

		case 2: // model change ends
			if (this.updateMode == UPDATE_WHEN_NEEDED) {
				this.ignoreModelChanges = false;
				this.cleanBufferDirty = true;
				this.repaint();
			}
			break;

		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
			updateOverview(false);
			break;
		}

	}

	/**
	 * Captures view property change events and triggers the appropriate
	 * redraws.
	 * 
	 * @param e
	 *            the view property change event to be handled
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only the attached view is registered as a property listener source, which makes this
		// cast hold.
		PFDView v = (PFDView) e.getSource();
		if (v.getCurrentXfm() == null)
			return;

		String property = e.getPropertyName();

		if (property.equals("pageFormat")) {
			if (v.isPageDividerVisible()) {
				this.setPageFormat(v.getPageFormat());
				this.cleanBufferDirty = true;
				this.repaint();
			}
		} else if (property.equals("pageDividerVisible")) {
			this.cleanBufferDirty = true;
			this.repaint();
		} else if (property.equals("model")) {
			// After the model is swapped, the rectangle is reset to the new view's visible area
			// before redrawing.
			this.setModel(v.getModel());
			Rectangle viewRect = v.getViewRect();
			roi.setBBox(viewRect);
			resetRenderMode();
			if (cleanBuffer != null && backBuffer != null) {
				copyToCleanBuffer();// must be repainting the complete overview,
									// so copy this completely rendered overview
									// to the cleanBuffer
				blitCleanBuffer();
				this.renderDraggedPrimitives();
			}
			this.repaint();
			this.cleanBufferDirty = true;
		}
	}

	/**
	 * Attach a PFDView to this overview
	 * 
	 * @param v
	 *            view to attach to this overview
	 */
	public void attachView(PFDView v) {
		// Only one view at a time: listeners on the previous view and model are removed first.
		if (this.view != null)
			this.detachView();
		this.view = v;
		this.model = view.getModel();
		this.view.addPFDViewListener(this);
		this.view.addPropertyChangeListener(this);
		this.model.addPFDModelListener(this);

		// if the view is a member of a scroll view, then respond to scroll
		// events
		if (view.getParent() instanceof PFDScrollView) {
			PFDScrollView scroll = (PFDScrollView) view.getParent();
			scroll.vScrollBar.addMouseListener(ma);
			scroll.hScrollBar.addMouseListener(ma);
			scroll.vScrollBar.addMouseMotionListener(mma);
			scroll.hScrollBar.addMouseMotionListener(mma);
		}

	}

	/**
	 * Detach the currently attached model and view from this overview
	 */
	public void detachView() {
		if (this.view != null) {
			view.removePFDViewListener(this);
			view.removePropertyChangeListener(this);
			// The scroll view is looked up again here, so the listeners come off the scroll bars
			// of the view's current parent.
			if (view.getParent() instanceof PFDScrollView) {
				PFDScrollView scroll = (PFDScrollView) view.getParent();
				scroll.vScrollBar.removeMouseListener(ma);
				scroll.hScrollBar.removeMouseListener(ma);
				scroll.vScrollBar.removeMouseMotionListener(mma);
				scroll.hScrollBar.removeMouseMotionListener(mma);
			}
		}
		// The model listener is removed even when no view is attached.
		if (model != null)
			model.removePFDModelListener(this);
		view = null;
		model = null;
	}

	/**
	 * Calculate the new bounding box using model coordinates, based on which
	 * resize handle was selected to size the bbox, and by how much
	 * 
	 * @param r
	 *            rectangle to modify
	 * @param resizeHandle
	 *            selected resize handle
	 * @param newX
	 *            x location of resize handle drag (in screen coordinates)
	 * @param newY
	 *            y location of resize handle drag (in screen coordinates)
	 */
	protected void calculateNewBBox(Rectangle r, int resizeHandle, int newX, int newY) {

		// The drag point is moved into model units and clamped to the document before sizing.
		// Corner handles 0, 2, 4 and 6 keep the opposite corner fixed; middle handles keep the
		// opposite edge fixed and stay centred on the other axis.
		Point newPoint = new Point(newX, newY);
		ViewToModel(newPoint);// '+' Now in model coords like (r) is

		int xmax, ymax;
		xmax = currentDocWidth;
		ymax = currentDocHeight;

		Dimension mind, maxd;
		mind = view.getMinViewSize();
		maxd = view.getMaxViewSize();

		// 'make sure point is within the document bounds.
		if (newPoint.x < 0)
			newPoint.x = 0;
		if (newPoint.x > xmax)
			newPoint.x = xmax;
		if (newPoint.y < 0)
			newPoint.y = 0;
		if (newPoint.y > ymax)
			newPoint.y = ymax;

		// 'calculate size of new rectangle, maintaining previous aspect
		// ratio
		switch (resizeHandle) {
		case 0: { // top left
			int newXSize = (r.x + r.width) - newPoint.x;
			int newYSize = (r.y + r.height) - newPoint.y;
			// Keeps the aspect ratio by shrinking the larger side: with aspect 1.5, width 300 and
			// height 250, 300/1.5 = 200 <= 250, so height becomes 200.
			if ((int) (newXSize / aspect) <= newYSize)
				newYSize = (int) (newXSize / aspect);
			else
				newXSize = (int) (newYSize * aspect);

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.x = (r.x + r.width) - newXSize;
			r.y = (r.y + r.height) - newYSize;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 1: { // top middle
			int newYSize = (r.y + r.height) - newPoint.y;
			int newXSize = (int) (newYSize * aspect);
			// 'If the top middle selector has been dragged above the
			// vertical
			// 'center
			// 'of the rectangle then the rectangle will grow in both the
			// x
			// and y
			// 'direction. In order to maintain the aspect ratio and center
			// the
			// object
			// 'at the same time, it must not grow to be wider than 2x the
			// distance
			// 'from the center to any edge. Otherwise it won't be a centered
			// rectangle.
			int maxXSize;
			// Growing around the centre must not cross either document edge: centre x 100 in a
			// document 1000 wide allows at most 2 * min(100, 900) = 200.
			maxXSize = (int) (2.0 * Math.min((r.x + r.width / 2.0), (xmax - r.x - r.width / 2.0)));
			if (newXSize > maxXSize) {
				newXSize = maxXSize;
				newYSize = (int) (maxXSize / aspect);
			}

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.y = (r.y + r.height) - newYSize;
			// Integer halves, so an odd width can shift the centre by one model unit.
			r.x = (r.x + r.width / 2) - newXSize / 2;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 2: { // top right
			int newXSize = newPoint.x - r.x;
			int newYSize = (r.y + r.height) - newPoint.y;
			if ((int) (newXSize / aspect) <= newYSize)
				newYSize = (int) (newXSize / aspect);
			else
				newXSize = (int) (newYSize * aspect);
			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.y = (r.y + r.height) - newYSize;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 3: { // right middle
			int newXSize = newPoint.x - r.x;
			int newYSize = (int) (newXSize / aspect);
			// 'If the right middle selector has been dragged further right
			// than the horizontal
			// 'center of the rectangle then the rectangle will grow in
			// both
			// the x and y
			// 'direction. In order to maintain the aspect ratio and center
			// the object
			// 'at the same time, it must not grow to be taller than 2x the
			// distance
			// 'from the center to any edge. Otherwise it won't be a centered
			// rectangle.
			int maxYSize;
			maxYSize = (int) (2.0 * Math.min((r.y + r.height / 2.0), (ymax - r.y - r.height / 2.0)));
			if (newYSize > maxYSize) {
				newYSize = maxYSize;
				newXSize = (int) (maxYSize * aspect);
			}

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.y = (r.y + r.height / 2) - newYSize / 2;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 4: { // bottom right
			int newXSize = newPoint.x - r.x;
			int newYSize = newPoint.y - r.y;
			if ((int) (newXSize / aspect) <= newYSize)
				newYSize = (int) (newXSize / aspect);
			else
				newXSize = (int) (newYSize * aspect);

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 5: { // bottom middle
			int newYSize = newPoint.y - r.y;
			int newXSize = (int) (newYSize * aspect);

			// 'If the bottom middle selector has been dragged lower than
			// the
			// vertical
			// 'center
			// 'of the rectangle then the rectangle will grow in both the
			// x
			// and y
			// 'direction. In order to maintain the aspect ratio and center
			// the
			// object
			// 'at the same time, it must not grow to be wider than 2x the
			// distance
			// 'from the center to any edge. Otherwise it won't be a centered
			// rectangle.
			int maxXSize;
			maxXSize = (int) (2.0 * Math.min((r.x + r.width / 2.0), (xmax - r.x - r.width / 2.0)));
			if (newXSize > maxXSize) {
				newXSize = maxXSize;
				newYSize = (int) (maxXSize / aspect);
			}

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.x = (r.x + r.width / 2) - newXSize / 2;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 6: { // bottom left
			int newXSize = (r.x + r.width) - newPoint.x;
			int newYSize = newPoint.y - r.y;
			if ((int) (newXSize / aspect) <= newYSize)
				newYSize = (int) (newXSize / aspect);
			else
				newXSize = (int) (newYSize * aspect);

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.x = (r.x + r.width) - newXSize;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		case 7: { // left middle
			int newXSize = (r.x + r.width) - newPoint.x;
			int newYSize = (int) (newXSize / aspect);
			int maxYSize;
			maxYSize = (int) (2.0 * Math.min((r.y + r.height / 2.0), (ymax - r.y - r.height / 2.0)));
			if (newYSize > maxYSize) {
				newYSize = maxYSize;
				newXSize = (int) (maxYSize * aspect);
			}

			// 'make sure selection won't get too large
			newXSize = Math.max(Math.min(newXSize, maxd.width), mind.width);
			newYSize = Math.max(Math.min(newYSize, maxd.height), mind.height);

			r.x = (r.x + r.width) - newXSize;
			r.y = (r.y + r.height / 2) - newYSize / 2;
			r.width = newXSize;
			r.height = newYSize;
			break;
		}
		}
	}

	/**
	 * Update the overview based on the view properties. If forceRedraw is true
	 * or if the maximum document size has changed, redraw everything.
	 * Otherwise, capture the new size and position of the rectangle of
	 * interest.
	 * 
	 * @param forceRedraw
	 *            if true, update everything.
	 */
	public void updateOverview(boolean forceRedraw) {

		int newDocWidth, newDocHeight;
		newDocWidth = view.getDocumentWidth();
		newDocHeight = view.getDocumentHeight();

		aspect = view.getWidth() / (double) view.getHeight();
		Rectangle viewRect = view.getViewRect();
		roi.setBBox(viewRect);
		if (forceRedraw || (newDocWidth != currentDocWidth) || (newDocHeight != currentDocHeight)) {
			currentDocWidth = newDocWidth;
			currentDocHeight = newDocHeight;
			this.resetRenderMode();
			this.cleanBufferDirty = true;
			this.repaint();
		} else {
			blitCleanBuffer();
			this.renderDraggedPrimitives();
			this.repaint();
		}
	}

	class OverviewMouseAdapter extends MouseAdapter {
		PFDOverview oview;

		public OverviewMouseAdapter(PFDOverview overview) {
			this.oview = overview;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			int x, y;
			x = e.getX();
			y = e.getY();
			Object source = e.getSource();
			if (source == oview) {
				// The offset from the press point to the rectangle's top-left corner in pixels
				// keeps the grab point under the cursor while moving.
				oview.clickedX = x;
				oview.clickedY = y;
				Point loc = oview.roi.getLocation();
				ModelToView(loc);
				oview.initialOffsetX = loc.x - x;
				oview.initialOffsetY = loc.y - y;
				oview.action = ACTION_NONE;
			} else if (source instanceof JScrollBar && updateMode == UPDATE_WHEN_NEEDED) {
				// Viewport tracking is switched back on, and the rectangle synced once, in
				// mouseReleased.
				ignoreViewportChanges = true;
			}

		}

		@Override
		public void mouseReleased(MouseEvent e) {
			Object source = e.getSource();
			if (source == oview) {
				if (oview.action == ACTION_NONE)
					return;

				// Lets viewport events move the rectangle again; in UPDATE_WHEN_NEEDED the result
				// is applied to the view only now.
				ignoreViewportChanges = false;
				if (updateMode == UPDATE_WHEN_NEEDED) {
					Rectangle r;
					if (oview.action == ACTION_RESIZE) {
						r = oview.roi.getRBBox();
						oview.view.setViewRect(r);
					} else if (action == ACTION_MOVE) {
						r = oview.roi.getRBBox();
						oview.view.setViewPosition(new Point(r.x, r.y));
					}
				}
				oview.updateOverview(false);
			} else if (source instanceof JScrollBar && updateMode == UPDATE_WHEN_NEEDED) {
				ignoreViewportChanges = false;
				Rectangle viewRect = oview.view.getViewRect();
				oview.roi.setBBox(viewRect);
				oview.repaint();
			}
		}

	}

	class OverviewMouseMotionAdapter extends MouseMotionAdapter {
		PFDOverview oview;

		public OverviewMouseMotionAdapter(PFDOverview overview) {
			this.oview = overview;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int x, y;
			x = e.getX();
			y = e.getY();
			Object source = e.getSource();
			if (source == oview) {
				// A press outside the rectangle starts neither a move nor a resize.
				if (oview.cursorSpot == OUTSIDE)
					return;
				if (oview.cursorSpot == INSIDE) {
					// moving the selection rectangle
					oview.action = ACTION_MOVE;
					ignoreViewportChanges = true;
					Point pt = new Point((int) (x + oview.initialOffsetX), (int) (y + oview.initialOffsetY));
					oview.ViewToModel(pt);

					// set new position

					Rectangle r = oview.roi.getBBox();
					r.x = pt.x;
					r.y = pt.y;

					// keep new position within the bounds of the document
					int w = currentDocWidth;
					int h = currentDocHeight;
					// Clamps the moved rectangle so that it stays inside the document; its size is
					// unchanged.
					if (r.x < 0)
						r.x = 0;
					if (r.x + r.width > w)
						r.x = w - r.width;
					if (r.y < 0)
						r.y = 0;
					if (r.y + r.height > h)
						r.y = h - r.height;

					oview.roi.setBBox(r);
					oview.blitCleanBuffer();
					oview.renderDraggedPrimitives();
					oview.repaint();
					// In UPDATE_CONSTANTLY the view follows every drag step; otherwise it follows
					// only on release.
					if (updateMode == UPDATE_CONSTANTLY)
						oview.view.setViewPosition(new Point(r.x, r.y));

				} else {// resize handle dragged
					// create a new sizing rectangle
					oview.action = ACTION_RESIZE;
					ignoreViewportChanges = true;
					Rectangle r = oview.roi.getBBox();
					oview.calculateNewBBox(r, oview.handleIndex, x, y);

					oview.roi.setBBox(r);
					oview.blitCleanBuffer();
					oview.renderDraggedPrimitives();
					oview.repaint();
					if (updateMode == UPDATE_CONSTANTLY)
						oview.view.setViewRect(r);

				}
			}

		}

		@Override
		public void mouseMoved(MouseEvent e) {
			int x, y;
			x = e.getX();
			y = e.getY();
			Object source = e.getSource();
			if (source == this.oview) {
				// Hit testing needs the scale from the first render.
				if (this.oview.getCurrentXfm() == null)
					return;
				Point p = new Point(x, y);
				this.oview.ViewToModel(p);

				this.oview.handleIndex = (this.oview.roiResizeHandle != null ? this.oview.roiResizeHandle
						.getSelectedResizeHandle(p) : -1);
				if (this.oview.handleIndex >= 0) {

					this.oview.setCursor(Cursor.getPredefinedCursor(PFDHandle.getCursor(this.oview.handleIndex)));

					this.oview.cursorSpot = HANDLE;
				} else {
					if (this.oview.roi.contains(p.x, p.y)) {
						this.oview.setCursor(Cursor.NW_RESIZE_CURSOR);
						this.oview.cursorSpot = INSIDE;
					} else {
						this.oview.setCursor(Cursor.getDefaultCursor());
						this.oview.cursorSpot = OUTSIDE;
					}
				}
			}

		}
	}

}
