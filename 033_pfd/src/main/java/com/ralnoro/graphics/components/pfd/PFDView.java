/*
 * Drives painting from paintComponent: it runs a pending layout, makes sure both buffers match the
 * component size, and redraws the clean buffer only when cleanBufferDirty is set. It then copies
 * the clean buffer to the back buffer, paints the dragged primitives over it and shows the result.
 * Setters that change what is shown mark cleanBufferDirty and usually call repaint. Each render
 * recomputes the model-to-component transform into currentXfm, which the mouse handlers and
 * coordinate conversions reuse; before the first paint it is null and the mouse handlers do
 * nothing. Selection lives both in selectedList and in each primitive's selected flag, and drawing
 * and dragging read that flag.
 */
package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.interfaces.LayoutStrategyInterface;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Shows a PFDModel. Model coordinates are mapped to the component either by scaling the
 * whole content to fit (inside the outer margin), or by a zoom scale and a view position
 * (the model point at the top-left corner).
 *
 * Drawing is double buffered: the primitives that are not being dragged are drawn once into
 * a clean buffer, which is copied to a back buffer before the dragged ones are drawn over
 * it. renderMode says what renderDrawablePrimitives draws: 0 everything, 1 only what is not
 * dragged, 2 only what is dragged.
 */
public class PFDView extends JComponent implements PFDModelListener, MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;

	protected PFDModel model;
	protected BufferedImage cleanBuffer;
	protected BufferedImage backBuffer;
	/**
	 * True forces the next paint to redraw the clean buffer; it is cleared only by
	 * copyToCleanBuffer.
	 */
	protected boolean cleanBufferDirty = true;
	/**
	 * Set on every render and by setViewRect and setViewPosition, so it holds the transform last
	 * shown.
	 */
	protected AffineTransform currentXfm = null;
	/**
	 * copyToCleanBuffer and renderDraggedPrimitives change this only for their own pass and
	 * restore it afterwards.
	 */
	protected int renderMode = 0;

	/** Last pressed position, and the offset from it to the dragged item, in pixels. */
	protected int clickedX, clickedY;
	protected double initialOffsetX, initialOffsetY;

	/** Scales the content to fit whenever the view is drawn, whatever zoom was set. */
	public boolean userSetAlwaysCropAndScaleToFit = false;

	private boolean scaleToFit = false;
	/**
	 * setZoomScale and setViewRect clamp the zoom to the range from minZoomScale to maxZoomScale,
	 * and maxZoomScale also caps the scale chosen when fitting.
	 */
	private double zoomScale = 1.0;
	private double maxZoomScale = 8.0;
	private double minZoomScale = 0.01;
	/**
	 * The model point shown at the top-left corner; it is used only when not fitting.
	 */
	private Point2D viewPosition = new Point2D.Double(0, 0);
	/**
	 * Used only by fitting; it shrinks the area the content is fitted into.
	 */
	private Insets outerMargin = new Insets(0, 0, 0, 0);

	/**
	 * While true, paintComponent returns without drawing anything.
	 */
	private boolean holdDisplay = false;
	/**
	 * While false, model change events are ignored; see disableChangeUpdate.
	 */
	private boolean changeUpdate = true;
	private boolean toolTipEnabled = true;
	private boolean mouseEnabled = true;
	private boolean keyboardEnabled = true;
	private boolean sgEditor = false;

	private PageFormat pageFormat = new PageFormat();
	private boolean pageDividerVisible = false;

	private LayoutStrategyInterface layout = null;
	/**
	 * Set when the model or layout strategy changes, and cleared when the layout has run.
	 */
	private boolean layoutDirty = true;

	/**
	 * The listeners are copied before dispatch, so a listener may add or remove listeners while
	 * handling an event.
	 */
	private Vector<PFDViewListener> viewListeners = new Vector<PFDViewListener>();
	protected PFDAnnotateComponent annotateComponent;
	/** The selected primitives (selectPrimitive, deselectPrimitive). */
	protected PFDLayer selectedList = new PFDLayer("selection");

	public PFDView() {
		this(new PFDModel());
	}

	public PFDView(PFDModel m) {
		// With no layout manager, the annotate component is placed only by the setBounds override
		// below.
		setLayout(null);
		setModel(m);
		annotateComponent = createAnnotateComponent();
		if (annotateComponent != null)
			add(annotateComponent);
		addMouseListener(this);
		addMouseMotionListener(this);
		// A non-null tooltip text registers the component with the Swing tooltip manager, which
		// then asks getToolTipText(MouseEvent) for each position.
		setToolTipText("");
	}

	// ---------------------------------------------------------------- mouse

	/**
	 * A click selects the selectable primitive under the mouse (Control adds to the
	 * selection); dragging moves the selected nodes.
	 */
	public void mousePressed(MouseEvent e) {
		// The press position is stored even when the mouse is disabled, so a later drag always
		// measures from the latest press.
		clickedX = e.getX();
		clickedY = e.getY();
		// currentXfm is null until the first paint, and the point conversions need a transform to
		// act on.
		if (!mouseEnabled || model == null || currentXfm == null)
			return;
		PFDPrimitive p = getPrimitiveAt(e.getX(), e.getY());
		if (p != null && p.isSelectable()) {
			// A plain click on a primitive that is not yet selected replaces the selection, while
			// a click on one already selected keeps the group, so that a drag moves all of it.
			if (!e.isControlDown() && !p.isSelected())
				clearSelection();
			selectPrimitive(p);
		} else if (!e.isControlDown()) {
			clearSelection();
		}
		// The selection frames are part of the clean buffer, so it must be redrawn.
		cleanBufferDirty = true;
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if (!mouseEnabled || model == null || currentXfm == null)
			return;
		// Both points go to model coordinates so that the step is in model units, e.g. a 10 pixel
		// move at zoom 2 moves nodes by 5.
		Point a = new Point(clickedX, clickedY), b = e.getPoint();
		ViewToModel(a);
		ViewToModel(b);
		int dx = b.x - a.x, dy = b.y - a.y;
		// Rounding can give zero for a small move; the press position is then kept, so small moves
		// add up until they reach a whole unit.
		if (dx == 0 && dy == 0)
			return;
		boolean moved = false;
		for (int i = 0; i < model.getNumLayers(); i++) {
			PFDLayer l = model.getLayer(i);
			for (int j = 0; j < l.getNumPrimitives(); j++) {
				PFDPrimitive p = l.getPrimitive(j);
				// Only selected nodes move; other selected primitives stay where they are.
				if (p.isSelected() && p instanceof PFDAbstractNode) {
					Rectangle r = ((PFDAbstractNode) p).getNodeBounds();
					((PFDAbstractNode) p).setNodeLocation(r.x + dx, r.y + dy);
					moved = true;
				}
			}
		}
		if (moved) {
			// The reference point moves to the current position, so each event applies only the
			// movement since the last step.
			clickedX = e.getX();
			clickedY = e.getY();
			// Model listeners are told once per drag step, not once per node.
			model.fireModelChanged();
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Subclasses may override this to return null, in which case no annotate component is added.
	 */
	protected PFDAnnotateComponent createAnnotateComponent() {
		return new PFDAnnotateComponent(this);
	}

	public PFDAnnotateComponent getAnnotateComponent() {
		return annotateComponent;
	}

	// ---------------------------------------------------------------- model

	public PFDModel getModel() {
		return model;
	}

	public void setModel(PFDModel m) {
		PFDModel oldVal = model;
		// Setting the same model again fires no event; otherwise the view stops listening to the
		// old model before it listens to the new one.
		if (model == m)
			return;
		if (model != null)
			model.removePFDModelListener(this);
		model = m;
		if (model != null)
			model.addPFDModelListener(this);
		layoutDirty = true;
		cleanBufferDirty = true;
		repaint();
		// Listeners receive the previous model as the old value.
		firePropertyChange("model", oldVal, model);
	}

	@Override
	public void modelChanged(PFDModelEvent e) {
		if (!changeUpdate)
			return;
		cleanBufferDirty = true;
		repaint();
	}

	/**
	 * Pairs with enableChangeUpdate; view listeners are told where a batch of model changes begins
	 * and ends.
	 */
	public void disableChangeUpdate() {
		changeUpdate = false;
		fireViewChanged(PFDViewEvent.MODEL_CHANGE_BEGIN);
	}

	public void enableChangeUpdate() {
		changeUpdate = true;
		// Changes made while updates were off are shown at the next paint, but no repaint is
		// requested here.
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.MODEL_CHANGE_END);
	}

	public void setHoldDisplay(boolean b) {
		holdDisplay = b;
		// Releasing the hold repaints at once; setting it repaints nothing.
		if (!b)
			repaint();
	}

	public boolean isHoldDisplay() {
		return holdDisplay;
	}

	// ---------------------------------------------------------------- layout

	public LayoutStrategyInterface getPFDLayout() {
		return layout;
	}

	public void setPFDLayout(LayoutStrategyInterface l) {
		layout = l;
		layoutDirty = true;
		cleanBufferDirty = true;
		repaint();
	}

	/**
	 * Runs the layout on the model; without force only when the model or layout changed
	 * since the last run.
	 */
	public void doPFDLayout(boolean force) {
		// Without a layout strategy or a model there is nothing to lay out, and layoutDirty stays
		// set.
		if (layout == null || model == null)
			return;
		if (!force && !layoutDirty)
			return;
		// The strategy moves the nodes in place in the model.
		layout.layout(model);
		layoutDirty = false;
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.LAYOUT_DONE);
		repaint();
	}

	// ---------------------------------------------------------------- flags

	public void setToolTipEnabled(boolean b) {
		toolTipEnabled = b;
		// A null tooltip text unregisters the component from the tooltip manager.
		setToolTipText(b ? "" : null);
	}

	public boolean isToolTipEnabled() {
		return toolTipEnabled;
	}

	public void setMouseEnabled(boolean b) {
		mouseEnabled = b;
	}

	public boolean isMouseEnabled() {
		return mouseEnabled;
	}

	public void setKeyboardEnabled(boolean b) {
		keyboardEnabled = b;
		// Keyboard input also depends on the component being able to take the focus.
		setFocusable(b);
	}

	public boolean isKeyboardEnabled() {
		return keyboardEnabled;
	}

	public void setSGEditor(boolean b) {
		sgEditor = b;
	}

	public boolean isSGEditor() {
		return sgEditor;
	}

	public void setCursor(int type) {
		setCursor(Cursor.getPredefinedCursor(type));
	}

	// ---------------------------------------------------------------- page

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pf) {
		PageFormat old = pageFormat;
		pageFormat = pf;
		cleanBufferDirty = true;
		firePropertyChange("pageFormat", old, pf);
		repaint();
	}

	public boolean isPageDividerVisible() {
		return pageDividerVisible;
	}

	public void setPageDividerVisible(boolean b) {
		boolean old = pageDividerVisible;
		pageDividerVisible = b;
		cleanBufferDirty = true;
		firePropertyChange("pageDividerVisible", old, b);
		repaint();
	}

	/**
	 * Draws dashed lines at the page edges inside the model rectangle r.
	 */
	protected void renderPageDivider(Graphics2D g2d, Rectangle r) {
		// The imageable page size is in points (1/72 inch) and is used directly as model units.
		double pw = pageFormat.getImageableWidth(), ph = pageFormat.getImageableHeight();
		if (pw <= 0 || ph <= 0)
			return;
		g2d.setColor(Color.lightGray);
		// A 1 unit line dashed 4 on and 4 off.
		g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
		// The first line lies one page from the left edge, and a line exactly on the far edge is
		// not drawn; e.g. a width of 1000 with pages of 468 gives lines at 468 and 936.
		for (double x = r.x + pw; x < r.x + r.width; x += pw)
			g2d.drawLine((int) x, r.y, (int) x, r.y + r.height);
		for (double y = r.y + ph; y < r.y + r.height; y += ph)
			g2d.drawLine(r.x, (int) y, r.x + r.width, (int) y);
	}

	// ---------------------------------------------------------------- viewport

	public void setScaleToFit(boolean b) {
		scaleToFit = b;
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.SCALE_TO_FIT_CHANGED);
		repaint();
	}

	public boolean isScaleToFit() {
		// The user override forces fitting even after setZoomScale has turned scaleToFit off.
		return scaleToFit || userSetAlwaysCropAndScaleToFit;
	}

	public void setMaxZoomScale(double s) {
		// The current zoom is not re-clamped to the new limit.
		maxZoomScale = s;
	}

	public double getMaxZoomScale() {
		return maxZoomScale;
	}

	public double getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(double s) {
		// Example: 20 with the default maximum of 8 gives 8. Fitting is turned off, but
		// userSetAlwaysCropAndScaleToFit can still keep isScaleToFit true.
		zoomScale = Math.max(minZoomScale, Math.min(maxZoomScale, s));
		scaleToFit = false;
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.ZOOM_CHANGED);
		repaint();
	}

	public void setOuterMargin(Insets m) {
		// The insets are copied in and out, so a caller's Insets object cannot change the margin
		// later.
		outerMargin = m == null ? new Insets(0, 0, 0, 0) : (Insets) m.clone();
		cleanBufferDirty = true;
	}

	public Insets getOuterMargin() {
		return (Insets) outerMargin.clone();
	}

	public int getDocumentWidth() {
		return model == null ? 0 : model.getSize().width;
	}

	public int getDocumentHeight() {
		return model == null ? 0 : model.getSize().height;
	}

	/**
	 * The transform from model to component coordinates as it is now.
	 */
	protected AffineTransform computeTransform() {
		AffineTransform xfm = new AffineTransform();
		if (isScaleToFit() && model != null) {
			Rectangle b = model.getBounds();
			Dimension min = model.getMinSize();
			// With no bounds, the minimum size from the origin is fitted, at least 1 by 1.
			if (b == null)
				b = new Rectangle(0, 0, Math.max(1, min.width), Math.max(1, min.height));
			int aw = getWidth() - outerMargin.left - outerMargin.right;
			int ah = getHeight() - outerMargin.top - outerMargin.bottom;
			// Example: a 500 by 300 component with no margin and bounds (0, 0, 1000, 400) gives s
			// = min(0.5, 0.75) = 0.5.
			double s = Math.min(aw / (double) Math.max(1, b.width), ah / (double) Math.max(1, b.height));
			s = Math.min(s, maxZoomScale);
			// Margins wider than the component leave no room and give a scale of zero or less, so
			// the smallest zoom is used instead.
			if (s <= 0)
				s = minZoomScale;
			// Centres the scaled content in the free area and shifts its origin to it; in the
			// example above tx is 0 and ty is (300 - 200) / 2 = 50.
			double tx = outerMargin.left + (aw - b.width * s) / 2 - b.x * s;
			double ty = outerMargin.top + (ah - b.height * s) / 2 - b.y * s;
			xfm.translate(tx, ty);
			xfm.scale(s, s);
		} else {
			// Scaling after the translation maps a model point x to zoom * (x - viewPosition.x),
			// so viewPosition lands at the component's corner.
			xfm.scale(zoomScale, zoomScale);
			xfm.translate(-viewPosition.getX(), -viewPosition.getY());
		}
		return xfm;
	}

	public AffineTransform getCurrentXfm() {
		return currentXfm;
	}

	private AffineTransform xfm() {
		// Before the first paint the transform is computed on the spot.
		return currentXfm != null ? currentXfm : computeTransform();
	}

	public void ViewToModel(Point p) {
		try {
			// If the transform cannot be inverted, the point is left as it was.
			Point2D q = xfm().inverseTransform(p, null);
			p.setLocation((int) Math.round(q.getX()), (int) Math.round(q.getY()));
		} catch (NoninvertibleTransformException e) {
		}
	}

	public void ViewToModel(Dimension d) {
		// Only the x scale is used, since both ways of building the transform scale x and y alike.
		double s = Math.abs(xfm().getScaleX());
		if (s > 0) {
			d.width = (int) Math.round(d.width / s);
			d.height = (int) Math.round(d.height / s);
		}
	}

	public void ViewToModel(Rectangle r) {
		// The corner is converted as a point and the size as a dimension, so the translation does
		// not affect the size.
		Point p = r.getLocation();
		Dimension d = r.getSize();
		ViewToModel(p);
		ViewToModel(d);
		r.setBounds(p.x, p.y, d.width, d.height);
	}

	public void ModelToView(Point p) {
		Point2D q = xfm().transform(p, null);
		p.setLocation((int) Math.round(q.getX()), (int) Math.round(q.getY()));
	}

	/**
	 * The model rectangle shown by the component.
	 */
	public Rectangle getViewRect() {
		// The far corner is at least (1, 1), so a component with no size still gives a non-empty
		// rectangle.
		Point a = new Point(0, 0), b = new Point(Math.max(1, getWidth()), Math.max(1, getHeight()));
		ViewToModel(a);
		ViewToModel(b);
		return new Rectangle(a.x, a.y, b.x - a.x, b.y - a.y);
	}

	/**
	 * Shows the given model rectangle: the zoom fits it and its corner becomes the view
	 * position. Scale to fit is turned off.
	 */
	public void setViewRect(Rectangle r) {
		if (r.width <= 0 || r.height <= 0 || getWidth() <= 0 || getHeight() <= 0)
			return;
		scaleToFit = false;
		// The smaller ratio makes the whole rectangle fit; e.g. an 800 by 600 component and a 400
		// by 100 rectangle give min(2, 6) = 2.
		zoomScale = Math.max(minZoomScale, Math.min(maxZoomScale, Math.min(getWidth() / (double) r.width, getHeight() / (double) r.height)));
		viewPosition = new Point2D.Double(r.x, r.y);
		// Updated now, so conversions made before the next paint already use the new view.
		currentXfm = computeTransform();
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.ZOOM_CHANGED);
		repaint();
	}

	public void setViewPosition(Point p) {
		// Fitting ignores the view position, so the current fit scale is taken over as the zoom
		// and fitting is switched off.
		if (isScaleToFit()) {
			// leave fitting at the current scale so the position can take effect
			currentXfm = computeTransform();
			// The fitted transform scales x and y alike, so its x scale is the whole scale.
			zoomScale = currentXfm.getScaleX();
			scaleToFit = false;
		}
		viewPosition = new Point2D.Double(p.x, p.y);
		currentXfm = computeTransform();
		cleanBufferDirty = true;
		fireViewChanged(PFDViewEvent.VIEWPORT_CHANGED);
		repaint();
	}

	public Point getViewPosition() {
		// Fractional positions are truncated toward zero.
		return new Point((int) viewPosition.getX(), (int) viewPosition.getY());
	}

	public Dimension getMinViewSize() {
		// The smallest model area that can be shown at the highest zoom, e.g. 800 pixels at zoom 8
		// show 100 units.
		return new Dimension((int) Math.ceil(Math.max(1, getWidth()) / maxZoomScale), (int) Math.ceil(Math.max(1, getHeight()) / maxZoomScale));
	}

	public Dimension getMaxViewSize() {
		return new Dimension(Math.max(1, getDocumentWidth()), Math.max(1, getDocumentHeight()));
	}

	// ---------------------------------------------------------------- selection

	/**
	 * The topmost visible primitive under the component point, or null.
	 */
	public PFDPrimitive getPrimitiveAt(int x, int y) {
		if (model == null)
			return null;
		Point p = new Point(x, y);
		ViewToModel(p);
		// Layers and primitives are searched from last to first, so the one drawn on top is found
		// first.
		for (int i = model.getNumLayers() - 1; i >= 0; i--) {
			PFDLayer l = model.getLayer(i);
			for (int j = l.getNumPrimitives() - 1; j >= 0; j--) {
				PFDPrimitive pr = l.getPrimitive(j);
				if (pr.isVisible() && pr.contains(p.x, p.y))
					return pr;
			}
		}
		return null;
	}

	/** The primitive under a component point, as getPrimitiveAt. */
	public Object pickPrimitive(int x, int y) {
		return getPrimitiveAt(x, y);
	}

	/** The selected primitives, in the order they were selected. */
	public PFDLayer getSelectedList() {
		return selectedList;
	}

	public boolean isSelected(PFDPrimitive p) {
		return selectedList.containsPrimitive(p);
	}

	public void selectPrimitive(PFDPrimitive p) {
		if (p == null)
			return;
		// The list holds no duplicates; the primitive's own flag is set as well, since drawing and
		// dragging read the flag.
		if (!selectedList.containsPrimitive(p))
			selectedList.addPrimitive(p);
		p.setSelected(true);
		repaint();
	}

	public void deselectPrimitive(PFDPrimitive p) {
		if (p == null)
			return;
		selectedList.removePrimitive(p);
		p.setSelected(false);
		repaint();
	}

	/** Deselects every primitive of the selected list. */
	public void clearSelections() {
		// Only members of the list are reset here; compare clearSelection.
		for (int i = 0; i < selectedList.getNumPrimitives(); i++)
			selectedList.getPrimitive(i).setSelected(false);
		selectedList.removeAllPrimitives();
		repaint();
	}

	/** Makes a node the only selected primitive; null selects nothing. */
	public void setSelectedNode(PFDAbstractNode n) {
		clearSelections();
		if (n != null)
			selectPrimitive(n);
	}

	/**
	 * Unlike clearSelections, this clears the flag of every primitive in every layer of the model
	 * and does not repaint; the list is emptied even when there is no model.
	 */
	public void clearSelection() {
		selectedList.removeAllPrimitives();
		if (model == null)
			return;
		for (int i = 0; i < model.getNumLayers(); i++) {
			PFDLayer l = model.getLayer(i);
			for (int j = 0; j < l.getNumPrimitives(); j++)
				l.getPrimitive(j).setSelected(false);
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		if (!toolTipEnabled)
			return null;
		PFDPrimitive p = getPrimitiveAt(e.getX(), e.getY());
		if (p instanceof PFDPathDiagramNode) {
			String t = ((PFDPathDiagramNode) p).getLabel().getText();
			// An empty label gives null, so no tooltip is shown.
			return t.length() == 0 ? null : t;
		}
		if (p instanceof PFDLink)
			return ((PFDLink) p).getMiddleLabel();
		return null;
	}

	// ---------------------------------------------------------------- events

	public void addPFDViewListener(PFDViewListener l) {
		// Null and duplicate listeners are not added.
		if (l != null && !viewListeners.contains(l))
			viewListeners.add(l);
	}

	public void removePFDViewListener(PFDViewListener l) {
		viewListeners.remove(l);
	}

	protected void fireViewChanged(int type) {
		PFDViewEvent e = new PFDViewEvent(this, type);
		Object[] ls = viewListeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((PFDViewListener) ls[i]).viewChanged(e);
	}

	// ---------------------------------------------------------------- drawing

	public void resetRenderMode() {
		renderMode = 0;
		cleanBufferDirty = true;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Compared before super.setBounds changes the size.
		boolean resized = w != getWidth() || h != getHeight();
		super.setBounds(x, y, w, h);
		if (annotateComponent != null)
			annotateComponent.setBounds(0, 0, w, h);
		if (resized) {
			cleanBufferDirty = true;
			fireViewChanged(PFDViewEvent.RESIZED);
		}
	}

	/**
	 * Draws the primitives of every visible layer through the view transform, as chosen by
	 * renderMode.
	 */
	protected synchronized void renderDrawablePrimitives(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The incoming transform is kept and the view transform is concatenated onto it, so the
		// component's own offset is kept; it is restored at the end for later painting on the same
		// graphics.
		AffineTransform defaultXfm = g2d.getTransform();
		// Also refreshes the transform that mouse handling and the conversions use.
		currentXfm = computeTransform();
		AffineTransform newXfm = new AffineTransform(defaultXfm);
		newXfm.concatenate(currentXfm);
		g2d.setTransform(newXfm);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (model != null) {
			// The page divider belongs under the primitives, so the pass that draws only dragged
			// ones skips it.
			if (renderMode != 2 && pageDividerVisible) {
				Dimension ms = model.getSize();
				renderPageDivider(g2d, new Rectangle(0, 0, ms.width, ms.height));
			}
			for (int i = 0; i < model.getNumLayers(); i++) {
				PFDLayer layer = model.getLayer(i);
				if (!layer.isVisible())
					continue;
				for (int j = 0; j < layer.getNumPrimitives(); j++) {
					PFDPrimitive p = layer.getPrimitive(j);
					// Mode 1 skips dragged primitives and mode 2 skips all others; mode 0 draws
					// everything.
					if ((renderMode == 1 && p.isDragged()) || (renderMode == 2 && !p.isDragged()))
						continue;
					p.render(g2d, this);
					// The frame lies 2 model units outside the box, so it scales with the zoom;
					// the dragged pass leaves it out.
					if (p.isSelected() && renderMode != 2) {
						g2d.setColor(new Color(0, 120, 215));
						g2d.setStroke(new BasicStroke(1f));
						Rectangle r = p.getRBBox();
						g2d.drawRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
					}
				}
			}
		}
		g2d.setTransform(defaultXfm);
	}

	private boolean ensureBuffers() {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0)
			return false;
		// New buffers of the current size replace both when the size changes, and the clean buffer
		// is marked for redrawing; with no area, painting is skipped.
		if (cleanBuffer == null || cleanBuffer.getWidth() != w || cleanBuffer.getHeight() != h) {
			cleanBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			backBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			cleanBufferDirty = true;
		}
		return true;
	}

	private static void clear(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		// The Clear composite makes every pixel fully transparent rather than painting a colour.
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
	}

	/**
	 * Draws everything that is not dragged into the clean buffer.
	 */
	protected void copyToCleanBuffer() {
		if (!ensureBuffers())
			return;
		clear(cleanBuffer);
		Graphics2D g = cleanBuffer.createGraphics();
		// Only an opaque view fills its background; otherwise the buffer stays transparent.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, cleanBuffer.getWidth(), cleanBuffer.getHeight());
		}
		int save = renderMode;
		renderMode = 1;
		renderDrawablePrimitives(g);
		renderMode = save;
		g.dispose();
		cleanBufferDirty = false;
	}

	/**
	 * Copies the clean buffer to the back buffer.
	 */
	protected void blitCleanBuffer() {
		if (cleanBuffer == null || backBuffer == null)
			return;
		// The back buffer is cleared first because the clean buffer may hold transparent pixels,
		// which drawImage would blend over the previous frame.
		clear(backBuffer);
		Graphics2D g = backBuffer.createGraphics();
		g.drawImage(cleanBuffer, 0, 0, null);
		g.dispose();
	}

	/**
	 * Draws the dragged primitives over the back buffer.
	 */
	protected void renderDraggedPrimitives() {
		if (backBuffer == null)
			return;
		Graphics2D g = backBuffer.createGraphics();
		int save = renderMode;
		renderMode = 2;
		renderDrawablePrimitives(g);
		renderMode = save;
		g.dispose();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (holdDisplay)
			return;
		// Layout runs before the buffers are drawn, so the clean buffer shows the laid-out
		// positions.
		if (layoutDirty)
			doPFDLayout(false);
		if (!ensureBuffers())
			return;
		// Only the clean buffer is skipped when nothing changed; the copy and the dragged pass run
		// on every paint.
		if (cleanBufferDirty)
			copyToCleanBuffer();
		blitCleanBuffer();
		renderDraggedPrimitives();
		g.drawImage(backBuffer, 0, 0, null);
	}
}
