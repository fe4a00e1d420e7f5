/*
 * Holds the diagram as an ordered list of layers, with the default layer first, and gives them one
 * flat index that runs through the layers in order. Adding or removing a primitive sets or clears
 * its model and tells the listeners. Bounds and size are computed from the visible primitives at
 * each call. Listeners are not serialized, so every listener method first checks for null.
 */
package com.ralnoro.graphics.components.pfd;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The document of a diagram: layers of primitives (nodes, links, texts) in model
 * coordinates. Primitives go to the default layer unless a layer is named.
 */
public class PFDModel implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private Vector<PFDLayer> layers = new Vector<PFDLayer>();
	private PFDLayer defaultLayer;
	private Dimension minSize = new Dimension(0, 0);
	/**
	 * Transient: after deserialization this is null until a listener is added.
	 */
	private transient Vector<PFDModelListener> listeners = new Vector<PFDModelListener>();

	public PFDModel() {
		defaultLayer = new PFDLayer("default");
		layers.add(defaultLayer);
	}

	public PFDLayer getDefaultLayer() {
		return defaultLayer;
	}

	public int getNumLayers() {
		return layers.size();
	}

	public PFDLayer getLayer(int i) {
		return layers.get(i);
	}

	public void addLayer(PFDLayer layer) {
		layers.add(layer);
	}

	public void addPrimitive(PFDPrimitive p) {
		addPrimitive(p, defaultLayer);
	}

	public void addPrimitive(PFDPrimitive p, PFDLayer layer) {
		if (p == null)
			return;
		layer.addPrimitive(p);
		p.setModel(this);
		fireModelChanged(new PFDModelEvent(this, PFDModelEvent.PRIMITIVE_ADDED, p));
	}

	/**
	 * Inserts a primitive at an index counted as in getPrimitive, in the layer holding that
	 * index (the default layer when the index is past the end).
	 */
	public void addPrimitive(int index, PFDPrimitive p) {
		if (p == null)
			return;
		// A negative index, or one past all layers, falls through to the end of the default layer.
		PFDLayer layer = defaultLayer;
		int local = defaultLayer.getNumPrimitives();
		for (int k = 0; k < layers.size(); k++) {
			PFDLayer l = layers.get(k);
			// Example: with layers of 3 and 2 primitives and index 4, the first layer fails (4 >
			// 3), the index becomes 1, and the second layer takes it at position 1. Index 3 is
			// taken by the first layer at its end, because the test is <=.
			if (index >= 0 && index <= l.getNumPrimitives()) {
				layer = l;
				local = index;
				break;
			}
			index -= l.getNumPrimitives();
		}
		layer.insertPrimitive(local, p);
		p.setModel(this);
		fireModelChanged(new PFDModelEvent(this, PFDModelEvent.PRIMITIVE_ADDED, p));
	}

	public void removePrimitive(PFDPrimitive p) {
		for (int i = 0; i < layers.size(); i++) {
			// Only the first layer that holds the primitive loses it; no event is sent when no
			// layer holds it.
			if (layers.get(i).removePrimitive(p)) {
				p.setModel(null);
				fireModelChanged(new PFDModelEvent(this, PFDModelEvent.PRIMITIVE_REMOVED, p));
				return;
			}
		}
	}

	/** The number of primitives in all layers. */
	public int getNumPrimitives() {
		int n = 0;
		for (int i = 0; i < layers.size(); i++)
			n += layers.get(i).getNumPrimitives();
		return n;
	}

	/** The i-th primitive counting through the layers in order. */
	public PFDPrimitive getPrimitive(int i) {
		for (int k = 0; k < layers.size(); k++) {
			PFDLayer l = layers.get(k);
			if (i < l.getNumPrimitives())
				return l.getPrimitive(i);
			i -= l.getNumPrimitives();
		}
		// Reached when i is at or past the total count.
		throw new IndexOutOfBoundsException();
	}

	/** The index (as in getPrimitive) of a primitive, or -1. */
	public int indexOfPrimitive(PFDPrimitive p) {
		int base = 0;
		for (int k = 0; k < layers.size(); k++) {
			PFDLayer l = layers.get(k);
			for (int j = 0; j < l.getNumPrimitives(); j++)
				if (l.getPrimitive(j) == p)
					return base + j;
			base += l.getNumPrimitives();
		}
		return -1;
	}

	/** Removes a link and detaches it from its ports. */
	public void removeLink(PFDLink link) {
		// The ports are cleared first, so they no longer list the link once it leaves the model.
		link.setFromPort(null);
		link.setToPort(null);
		removePrimitive(link);
	}

	public void removeAll() {
		for (int i = 0; i < layers.size(); i++)
			layers.get(i).removeAll();
		// Primitives keep their model reference; a single MODEL_CHANGED event without a primitive
		// is sent.
		fireModelChanged(new PFDModelEvent(this, PFDModelEvent.MODEL_CHANGED, null));
	}

	/**
	 * Every primitive that is a link (PFDLink), in layer order.
	 */
	public Vector getAllLinks() {
		Vector<PFDPrimitive> v = new Vector<PFDPrimitive>();
		for (int i = 0; i < layers.size(); i++) {
			PFDLayer l = layers.get(i);
			for (int j = 0; j < l.getNumPrimitives(); j++)
				if (l.getPrimitive(j) instanceof PFDLink)
					v.add(l.getPrimitive(j));
		}
		return v;
	}

	/**
	 * Every primitive that is a node (PFDAbstractNode), in layer order.
	 */
	public Vector getAllNodes() {
		Vector<PFDPrimitive> v = new Vector<PFDPrimitive>();
		for (int i = 0; i < layers.size(); i++) {
			PFDLayer l = layers.get(i);
			for (int j = 0; j < l.getNumPrimitives(); j++)
				if (l.getPrimitive(j) instanceof PFDAbstractNode)
					v.add(l.getPrimitive(j));
		}
		return v;
	}

	/**
	 * Moves the whole content so that its top left corner is at the origin, after nodes were
	 * dragged past the top or left edge or away from it; the document (getSize) is then cropped
	 * to the content. Links follow their nodes; their own points are moved with them.
	 */
	public void normalizedAndCrop() {
		Rectangle b = getBounds();
		// Nothing is done for an empty model or for content already at the origin.
		if (b == null || (b.x == 0 && b.y == 0))
			return;
		for (int i = 0; i < layers.size(); i++) {
			PFDLayer l = layers.get(i);
			for (int j = 0; j < l.getNumPrimitives(); j++) {
				PFDPrimitive p = l.getPrimitive(j);
				// Links are moved only by their own points, since their ends are recomputed from
				// the nodes. Example: bounds at (-20,15) shift everything by (20,-15).
				if (p instanceof PFDLink) {
					((PFDLink) p).move(-b.x, -b.y);
				} else {
					Point loc = p.getLocation();
					p.setLocation(loc.x - b.x, loc.y - b.y);
				}
			}
		}
		fireModelChanged();
	}

	public void setMinSize(Dimension d) {
		minSize = new Dimension(d);
	}

	public Dimension getMinSize() {
		return new Dimension(minSize);
	}

	/**
	 * The union of the bounding boxes of every visible primitive, or null for an empty model.
	 */
	public Rectangle getBounds() {
		Rectangle r = null;
		for (int i = 0; i < layers.size(); i++) {
			PFDLayer l = layers.get(i);
			for (int j = 0; j < l.getNumPrimitives(); j++) {
				PFDPrimitive p = l.getPrimitive(j);
				// Hidden primitives do not count towards the bounds or the size.
				if (!p.isVisible())
					continue;
				// For a link, this call also places its label, as getRBBox positions the label
				// before measuring it.
				Rectangle b = p.getRBBox();
				if (r == null)
					r = b;
				else
					r = r.union(b);
			}
		}
		return r;
	}

	/**
	 * The document size: from the origin to the right and bottom edges of the content, at
	 * least the minimum size.
	 */
	public Dimension getSize() {
		Rectangle r = getBounds();
		int w = minSize.width, h = minSize.height;
		if (r != null) {
			// Example: bounds (10,10,100,50) with a minimum of 0 by 0 give 110 by 60, because the
			// space left of and above the content counts.
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		return new Dimension(w, h);
	}

	public void addPFDModelListener(PFDModelListener l) {
		if (listeners == null)
			listeners = new Vector<PFDModelListener>();
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public void removePFDModelListener(PFDModelListener l) {
		if (listeners != null)
			listeners.remove(l);
	}

	public void fireModelChanged() {
		fireModelChanged(new PFDModelEvent(this, PFDModelEvent.MODEL_CHANGED, null));
	}

	protected void fireModelChanged(PFDModelEvent e) {
		if (listeners == null)
			return;
		// Listeners are copied first, so a listener may add or remove listeners while being
		// notified.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((PFDModelListener) ls[i]).modelChanged(e);
	}
}
