package com.ralnoro.graphics.applets.statgraph.sgchart.decisiontree.util;

import com.ralnoro.graphics.applets.statgraph.sgchart.regions.DecisionTreeRegion;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Decision Tree Container for all objects in the small multiples grid.
 * 
 */
public class ItemManager {

	/**
	 * The owner of the items.
	 */
	private DecisionTreeRegion decisionTree;

	/**
	 * The collection of Items in the small multiples grid.
	 */
	private Vector<NodeLinkDiagramItem> items;

	/**
	 * The collection of indexed small multiple Items in the small multiples grid.
	 */
	private Vector<NodeLinkDiagramItem> indexedItems;

	/**
	 * The collection of Items in the small multiples grid that are currently rendered on the display list.
	 */
	private Vector<NodeLinkDiagramItem> displayedItems;

	/**
	 * The collection of Items in the small multiples grid that are currently
	 * rendered on the display list as item representations (used to supported
	 * item overview goo).
	 */
	private Vector<NodeLinkDiagramItem> displayedOverviewedItems;

	/**
	 * Hash map used to help quickly map item ids to item objects in the
	 * collection of Items in the small multiples grid.
	 */
	private HashMap<String, NodeLinkDiagramItem> idMap;

	/**
	 * Items added since the last endAddItems call; endAddItems compares it with idMap to find
	 * items that were not added again, then clears it.
	 */
	private HashSet<NodeLinkDiagramItem> addedItems;
	
	/**
	 * Each queue map is keyed by a parent vector; an empty set is removed from its map, so a key
	 * present in a map means at least one item is pending for that parent.
	 */
	private HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>> loadQueues; // Item parent -> collection of 
																						   // items queued for load from
																						   // the parent.
	private HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>> unloadQueues; // Item parent -> collection of 
																						     // items queued for unload from
																						     // the parent.
	private HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>> reloadQueues; // Item parent -> collection of 
																						     // items queued for reload from
																						     // the parent (items will be 
																						     // queued for unload, then 
																							 // queued for load after the
																							 // unload has taken place).
	private HashMap<NodeLinkDiagramItem,Vector<NodeLinkDiagramItem>> itemLoadParentMap;   // Item -> Items parent in load
																						 // queue.
	private HashMap<NodeLinkDiagramItem,Vector<NodeLinkDiagramItem>> itemUnloadParentMap; // Item -> Items parent in unload
																						 // queue.
	
	private Vector<NodeLinkDiagramItem> itemInitQueue;
	private HashSet<NodeLinkDiagramItem> itemDisposeQueue;
	/**
	 * Above zero while an immediate disposal is running; any disposeItem or disposeItems call made
	 * during that time is also done immediately instead of being queued.
	 */
	private int disposeImmediateDepth = 0;
	
	/**
	 * The bounds of the rendered content of the item manager (i.e. the cells, cell labels and 
	 * reference lines).
	 */
	private Rectangle2D diagramBounds;

	/**
	 * The bounds of all content of the item manager (i.e. the cells, cell labels, reference lines, 
	 * plus unrendered items, such as items used primarily for goo calculations).
	 */
	private Rectangle2D allItemsDiagramBounds;

	/**
	 * Flag to indicate that the diagram bounds need to be recalculated.
	 */
	private boolean diagramBoundsInvalid = false;

	private boolean forceLinksToBack;

	/**
	 * init() creates every collection and allItemsDiagramBounds; diagramBounds is created only
	 * here, so the same rectangle object lives as long as the manager.
	 */
	public ItemManager(DecisionTreeRegion owner) {
		decisionTree = owner;
		diagramBounds = new Rectangle2D.Double();
		forceLinksToBack = true;
		init();
	}

	/**
	 * Add an item.
	 *
	 * @param item
	 * 			Item to be added.
	 */
	public void addItem(NodeLinkDiagramItem item) {
		// Items added this way are always queued for initializeItems.
		addItem(item, true);
	}

	/**
	 * Add an item.
	 *
	 * @param item
	 * 			Item to be added.
	 * @param addToInitQueue
	 *			Flag to determine if item should be added to the item init queue 
	 *			(this is false if the item is being added to the model outside the 
	 *			normal layout process).
	 */
	public void addItem(NodeLinkDiagramItem item, boolean addToInitQueue) {
		// A null item is ignored. An item whose id already maps to a different instance is dropped
		// without notice.
		if (item != null) {
			String uid = item.getId();
			NodeLinkDiagramItem existingItem = idMap.get(uid);
			if (existingItem == null || existingItem == item) {
				addedItems.add(item);
				if (addToInitQueue) {
					if (itemInitQueue == null) {
						itemInitQueue = new Vector<NodeLinkDiagramItem>();
					}
					itemInitQueue.add(item);
				}
				// The owner is told only when the id is first registered; adding the same instance
				// again only marks it as added for this pass.
				if (existingItem == null) {
					idMap.put(uid, item);
					decisionTree.itemAdded(item);
				}
			}
		}
	}

	/**
	 * Notification method for when all items of a layout pass have been added 
	 * to the item manager.
	 *
	 * @param disposeMissingItems
	 *			Flag to indicate if items that were not explicitly added should
	 *			be queued for disposal.
	 */
	public void endAddItems(boolean disposeMissingItems) {
		// Missing items are only queued here; they are disposed later by disposeItemsFromQueue.
		// addedItems is cleared in every case so the next pass starts empty.
		if (disposeMissingItems) {
			Iterator<NodeLinkDiagramItem> items = idMap.values().iterator();
			if (itemDisposeQueue == null) {
				itemDisposeQueue = new HashSet<NodeLinkDiagramItem>();
			}			
			while (items.hasNext()) {
				NodeLinkDiagramItem item = items.next();
				if (!addedItems.contains(item)) {
					itemDisposeQueue.add(item);
				}
			}
		}
		addedItems.clear();
	}

	/**
	 * Remove an item.
	 * 
	 * @param item
	 * 			Item to be removed.
	 */
	public void removeItem(NodeLinkDiagramItem item) {
		// Only the id map, the added set and the init queue change here; the parent, the load and
		// unload queues and the items vectors are left as they are.
		if (item != null) {
			idMap.remove(item.getId());
			addedItems.remove(item);
			if (itemInitQueue != null && itemInitQueue.contains(item)) {
				itemInitQueue.remove(item);
			}
			decisionTree.itemRemoved(item);
		}
	}

	/**
	 * Get the item with the given unique identifier.
	 * 
	 * @param uid
	 * 			The item's unique identifier.
	 * @return Item associated with uid (null if not found).
	 */
	public NodeLinkDiagramItem getItem(String uid) {
		// A null or empty id returns null without a lookup.
		return ((uid != null && uid.length() > 0) ? (idMap.get(uid)) : (null));
	}

	/**
	 * The position in indexedItems is the observation index; an out-of-range index such as -1
	 * gives null.
	 */
	public NodeLinkDiagramItem getItemForObsIndex(int obsIndex) {
		return ((obsIndex >= 0 && obsIndex < indexedItems.size()) ? (indexedItems.elementAt(obsIndex)) : (null));
	}

	/**
	 * Get collection of indexed items for this item manager.
	 * 
	 * @return Collection of indexed items.
	 */
	public Vector<NodeLinkDiagramItem> getIndexedItems() {
		// The live vector is returned, not a copy.
		return indexedItems;
	}

	/**
	 * Get collection of items for this item manager.
	 * 
	 * @return Collection of items.
	 */
	public Vector<NodeLinkDiagramItem> getItems() {
		return items;
	}
	
	/**
	 * Order: the item leaves its parent, an unload is queued for that parent, the id is
	 * unregistered, the owner is notified, and item.dispose() runs last.
	 */
	public void disposeItemImpl(NodeLinkDiagramItem item) {
        // Unload the item from its parent.
		Vector<NodeLinkDiagramItem> itemParent = item.getParent();
		if (itemParent != null) {
			itemParent.remove(item);
			unloadItem(item, itemParent);
		}
		removeItem(item);
		decisionTree.disposingItem(item);
		item.dispose();
	}

	/**
	 * Dispose of the item immediately.
	 */
	public void disposeItem(NodeLinkDiagramItem item) {
		disposeItem(item, true);
	}

	/**
	 * Dispose of the item logically, and optionally queue it for disposal in 
	 * the render() loop of the small multiples layout.
	 */
	public void disposeItem(NodeLinkDiagramItem item, boolean disposeImmediately) {
		// The depth counter wraps the disposal so nested disposeItem calls from the callbacks also
		// run immediately.
		if (disposeImmediately || disposeImmediateDepth > 0) {
			disposeImmediateDepth++;
			disposeItemImpl(item);
			disposeImmediateDepth--;
		} else {
			if (itemDisposeQueue == null) {
				itemDisposeQueue = new HashSet<NodeLinkDiagramItem>();
			}			
			itemDisposeQueue.add(item);
		}
	}
	
	/**
	 * Dispose of the given items immediately, or queue them for later disposal.
	 */
	public void disposeItems(Set<NodeLinkDiagramItem> items, boolean disposeImmediately) {
        if (disposeImmediately || disposeImmediateDepth > 0) {
	        disposeImmediateDepth++;
			Iterator<NodeLinkDiagramItem> it = items.iterator();
			while (it.hasNext()) {
				disposeItemImpl(it.next());
			}
			disposeImmediateDepth--;
		} else {
			if (itemDisposeQueue == null) {
				itemDisposeQueue = new HashSet<NodeLinkDiagramItem>();
			}			
			itemDisposeQueue.addAll(items);
		}
	}

	/**
	 * Dispose of all queued items and return how many were disposed.
	 */
	public int disposeItemsFromQueue() {
		// Returns 0 when there is no queue. Each queued item is disposed once, since the queue is
		// a set.
		if (itemDisposeQueue == null) return 0;
		int disposeCount = 0;
		Iterator<NodeLinkDiagramItem> it = itemDisposeQueue.iterator();
		while (it.hasNext()) {
			disposeItemImpl(it.next());
			disposeCount++;
		}
		itemDisposeQueue.clear();
		return disposeCount;
	}

	/**
	 * Dispose of every item known to the item manager (by id), and clear the
	 * dispose queue.
	 */
	public void disposeAllItems() {
		// Copy first, since disposing removes entries from the id map.
		ArrayList<NodeLinkDiagramItem> list = new ArrayList<NodeLinkDiagramItem>();
		Iterator<NodeLinkDiagramItem> it = idMap.values().iterator();
		while (it.hasNext()) {
			list.add(it.next());
		}
		for (int i = 0; i < list.size(); i++) {
			disposeItemImpl(list.get(i));
		}
		if (itemDisposeQueue != null) {
			itemDisposeQueue.clear();
		}
	}
	
	/**
	 * A parent with no queue entry means the item is not queued.
	 */
	public boolean isInQueue(HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>> queueMap, NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		HashSet<NodeLinkDiagramItem> pset = queueMap.get(parent);
		if (pset == null) return false;
		return pset.contains(item);
	}
	
	boolean isItemLoadPending(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		return isInQueue(loadQueues, item, parent);
	}
	
	boolean isItemUnloadPending(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		return isInQueue(unloadQueues, item, parent);
	}
	
	boolean isItemReloadPending(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		return isInQueue(reloadQueues, item, parent);
	}
	
	/**
	 * Attempt to load an item from it's parent.  Capture the parent at this
	 * time in case the item changes position in the hierarchical structure (or
	 * is removed) before the graph is re-drawn.
	 */
	public void loadItem(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		// A pending unload for this parent is cancelled instead of queuing a load; the bounds are
		// invalidated only when a queue actually changed. The reload queue is not touched.
		if (item != null) {
			boolean loaded = false;
			HashSet<NodeLinkDiagramItem> unloadQueue = unloadQueues.get(parent);
			if (unloadQueue != null && unloadQueue.contains(item)) {
				unloadQueue.remove(item);
				itemUnloadParentMap.remove(item);
				if (unloadQueue.isEmpty()) {
					unloadQueues.remove(parent);
				}
				loaded = true;
			}
			if (!loaded) {
				HashSet<NodeLinkDiagramItem> loadQueue = loadQueues.get(parent);
				if (loadQueue == null || !loadQueue.contains(item)) {
					if (loadQueue == null) {
						loadQueue = new HashSet<NodeLinkDiagramItem>();
						loadQueues.put(parent, loadQueue);
					}
					loadQueue.add(item);
					itemLoadParentMap.put(item, parent);
					loaded = true;
				}
			}
			if (loaded) {
				invalidateDiagramBounds();
			}
		}
	}
	
	/**
	 * Attempt to unload an item that is loaded to a given parent.
	 */
	public void unloadItem(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		// A pending load for this parent is cancelled instead of queuing an unload. Queuing an
		// unload also removes the item from this parent's reload queue.
		if (item != null) {
			boolean unloaded = false;
			HashSet<NodeLinkDiagramItem> loadQueue = loadQueues.get(parent);
			if (loadQueue != null && loadQueue.contains(item)) {
				loadQueue.remove(item);
				itemLoadParentMap.remove(item);
				if (loadQueue.isEmpty()) {
					loadQueues.remove(parent);
				}
				unloaded = true;
			}
			if (!unloaded) {
				HashSet<NodeLinkDiagramItem> unloadQueue = unloadQueues.get(parent);
				if (unloadQueue == null || !unloadQueue.contains(item)) {
					if (reloadQueues.containsKey(parent)) {
						HashSet<NodeLinkDiagramItem> reloadQueue = reloadQueues.get(parent);
						if (reloadQueue != null) {
							reloadQueue.remove(item);
							if (reloadQueue.isEmpty()) {
								reloadQueues.remove(parent);
							}
						}
					}
					if (unloadQueue == null) {
						unloadQueue = new HashSet<NodeLinkDiagramItem>();
						unloadQueues.put(parent, unloadQueue);
					}
					unloadQueue.add(item);
					itemUnloadParentMap.put(item, parent);
					unloaded = true;
				}
			}
			if (unloaded) {
				invalidateDiagramBounds();
			}
		}
	}
	
	/**
	 * Attempt to reload an item.  Note: the item's parent may have changed.
	 * The parent captured in this call will override the previous parent
	 * affiliation.
	 */
	public void reloadItem(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		// A pending unload for this parent is dropped and the item is put in the reload queue; the
		// load queue and the diagram bounds flag are left unchanged.
		if (item != null) {
			HashSet<NodeLinkDiagramItem> reloadQueue = reloadQueues.get(parent);
			if (reloadQueue == null || !reloadQueue.contains(item)) {
				if (unloadQueues.containsKey(parent)) {
					HashSet<NodeLinkDiagramItem> unloadQueue = unloadQueues.get(parent);
					if (unloadQueue != null) {
						unloadQueue.remove(item);
						itemUnloadParentMap.remove(item);
						if (unloadQueue.isEmpty()) {
							unloadQueues.remove(parent);
						}
					}
				}
				if (reloadQueue == null) {
					reloadQueue = new HashSet<NodeLinkDiagramItem>();
					reloadQueues.put(parent, reloadQueue);
				}
				reloadQueue.add(item);
			}
		}
	}
	
	private void addItemToInitQueue(NodeLinkDiagramItem item) {
		if (item != null) {
			itemInitQueue.add(item);
		}
	}
	
	/**
	 * Two passes: every queued item gets preInitializeItem before any item gets initializeItem.
	 * The size is read again on each step, so items queued by the callbacks are included before
	 * the queue is cleared.
	 */
	public void initializeItems() {
		if (!itemInitQueue.isEmpty()) {
			for (int i = 0; i < itemInitQueue.size(); i++) {
				decisionTree.preInitializeItem(itemInitQueue.elementAt(i));
			}
			for (int i = 0; i < itemInitQueue.size(); i++) {
				decisionTree.initializeItem(itemInitQueue.elementAt(i));
			}
			itemInitQueue.clear();
		}
	}
	
	public boolean isValidItem(NodeLinkDiagramItem item) {
		if (item != null) {
			String uid = item.getId();
			// Valid only while the id map still holds this exact instance; another item with the
			// same id does not count.
			return uid != null && getItem(uid) == item;
		}
		
		return false;
	}

	/**
	 * Render all small-multiples items.
	 */
	public void draw(Graphics g) {
		// TODO support zoom.
		
		/* Render item content. */
		Rectangle2D dataBounds = getDiagramBounds(true);
		// The int casts truncate, e.g. x 10.7 becomes 10 and width 5.9 becomes 5.
		Rectangle renderArea = new Rectangle((int) dataBounds.getX(), (int) dataBounds.getY(), 
				(int) dataBounds.getWidth(), (int) dataBounds.getHeight());		
		Iterator<NodeLinkDiagramItem> it = items.iterator();
		
		// Links are drawn during the scan and nodes afterwards, so nodes paint over links. Every
		// item that is not a NodeItem must be a LinkItem, and a link is drawn only when both end
		// nodes are rendered.
		Vector<NodeItem> nList = new Vector<NodeItem>();
		while(it.hasNext()) {
			NodeLinkDiagramItem item = it.next();
			if(item instanceof NodeItem) {
				nList.add((NodeItem)item);
			}else {
				LinkItem link = (LinkItem)item;
				if(isItemRendered(link.getFromNode()) &&
						isItemRendered(link.getToNode())) {
					link.render(g, renderArea);
				}
			}
		}
		
		for(int i = 0; i < nList.size(); i++) {
			NodeItem node = nList.get(i);
			if(isItemRendered(node)) {
				node.render(g, renderArea);
			}
		}

	}

	/**
	 * True only when every item in the parent vector and the item itself are displayed; a null or
	 * empty parent checks the item alone.
	 */
	private boolean hasDisplayListNode(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		if (parent != null) {
			Iterator<NodeLinkDiagramItem> it = parent.iterator();
			while (it.hasNext()) {
				if (!displayedItems.contains(it.next())) return false;
			}
		}
		return displayedItems.contains(item);
	}
	
	/**
	 * Same rule as hasDisplayListNode, returning the item instead of true and null instead of
	 * false.
	 */
	private NodeLinkDiagramItem getDisplayListNode(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent) {
		if (parent != null) {
			Iterator<NodeLinkDiagramItem> it = parent.iterator();
			while (it.hasNext()) {
				if (!displayedItems.contains(it.next())) return null;
			}
		}
		return item;
	}
	
	private void updateDisplayListNodes(Graphics g) {
		Iterator<NodeLinkDiagramItem> it = items.iterator();
		while (it.hasNext()) {
			NodeLinkDiagramItem item = it.next();
			// Only dirty items are updated.
			if (item.isDirty()) {
				item.updateDisplayListNode(g);
			}
		}
	}
	
	/**
	 * The whole queue for the parent is dropped, but only items that were actually displayed are
	 * counted.
	 */
	private int unloadDisplayListNodesFromQueue(Vector<NodeLinkDiagramItem> parent) {
		int unloadCount = 0;
		if (unloadQueues.containsKey(parent)) {
			HashSet<NodeLinkDiagramItem> queue = unloadQueues.get(parent);
			Iterator<NodeLinkDiagramItem> it = queue.iterator();
			while (it.hasNext()) {
				NodeLinkDiagramItem item = it.next();
				if (unloadDisplayListNode(item)) {
					unloadCount++;
				}
				itemUnloadParentMap.remove(item);
			}
			unloadQueues.remove(parent);
		}
		return unloadCount;
	}
		
	private boolean unloadDisplayListNode(NodeLinkDiagramItem item) {
		return displayedItems.remove(item);
	}
	
	private NodeLinkDiagramItem loadDisplayListNode(NodeLinkDiagramItem item, Vector<NodeLinkDiagramItem> parent, Graphics editor) {
		if (displayedItems == null) {
			displayedItems = new Vector<NodeLinkDiagramItem>();
		}
		// Returns null when the item is already displayed, so displayedItems holds no duplicates.
		if (!displayedItems.contains(item)) {
			displayedItems.add(item);
			return item;
		}
		return null;
	}
	
	private NodeLinkDiagramItem loadOverviewDisplayListNode(NodeLinkDiagramItem item, Graphics editor, Color blendColor, HashMap<NodeLinkDiagramItem,Point2D> itemLocations) {
		if (item != null) {
			Rectangle2D overrideBounds = null;
			// overrideBounds stays null when no location is given for the item or its bounds at
			// that location are null.
			if (itemLocations != null && itemLocations.containsKey(item)) {
				Point2D point = itemLocations.get(item);
				Rectangle2D rect = item.getBoundsAtOrigin(point);
				if (rect != null) {
					overrideBounds = rect;
				}
			}
			item.createOverviewDisplayListNode(editor, overrideBounds, blendColor);
			return item;
		}
		return null;
	}

	/**
	 * Mark the diagram bounds as needing to be recalculated.
	 */
	public void invalidateDiagramBounds() {
		diagramBoundsInvalid = true;
	}

	private void validateDiagramBounds() {
		// Start values let the first item replace them; if no item lands in a group, min stays
		// above max and marks that group as empty.
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		/* Unrendered bounds. */
		double unrenderedMinX = Double.MAX_VALUE;
		double unrenderedMaxX = -Double.MAX_VALUE;
		double unrenderedMinY = Double.MAX_VALUE;
		double unrenderedMaxY = -Double.MAX_VALUE;
		
		Iterator<NodeLinkDiagramItem> it = items.iterator();
		while (it.hasNext()) {
			NodeLinkDiagramItem rectItem = it.next();
			// Only nodes count towards the bounds; links are skipped.
			if(!(rectItem instanceof NodeItem)) continue;
			Rectangle2D itemBounds = rectItem.getBounds();
			//flip the y
			((NodeItem)rectItem).flipY(itemBounds);
			if (isItemRendered(rectItem)) {
				minX = Math.min(minX, itemBounds.getX());
				maxX = Math.max(maxX, itemBounds.getX() + itemBounds.getWidth());
				minY = Math.min(minY, itemBounds.getY());
				maxY = Math.max(maxY, itemBounds.getY() + itemBounds.getHeight());
			} else {
				unrenderedMinX = Math.min(unrenderedMinX, itemBounds.getX());
				unrenderedMaxX = Math.max(unrenderedMaxX, itemBounds.getX() + itemBounds.getWidth());
				unrenderedMinY = Math.min(unrenderedMinY, itemBounds.getY());
				unrenderedMaxY = Math.max(unrenderedMaxY, itemBounds.getY() + itemBounds.getHeight());
			}
		}
		if (minX > maxX || minY > maxY) {
			// Set a zero bounds box if no renderable items.
			diagramBounds.setFrame(0, 0, 0, 0);
		} else {
			// E.g. rendered nodes at (0,0,10,5) and (20,2,5,5) give a frame of (0,0,25,7).
			diagramBounds.setFrame(minX, minY, maxX - minX, maxY - minY);
		}
		if (unrenderedMinX > unrenderedMaxX || unrenderedMinY > unrenderedMaxY) {
			// Set the all items diagram bounds to the rendered items diagram bounds 
			// if no unrendered domain items.
			allItemsDiagramBounds.setFrame(diagramBounds);
		} else if (minX > maxX || minY > maxY) {
			// Set the all items diagram bounds to the unrendered diagram bounds 
			// if no rendered diagram items.
			allItemsDiagramBounds.setFrame(unrenderedMinX, unrenderedMinY, 
				unrenderedMaxX - unrenderedMinX, unrenderedMaxY - unrenderedMinY);
		} else {
			// Set the all items diagram bounds to the union of the rendered and unrendered diagram bounds.
			double x1 = Math.min(unrenderedMinX, minX);
			double x2 = Math.max(unrenderedMaxX, maxX);
			double y1 = Math.min(unrenderedMinY, minY);
			double y2 = Math.max(unrenderedMaxY, maxY);
			allItemsDiagramBounds.setFrame(x1, y1, x2 - x1, y2 - y1);
		}
		diagramBoundsInvalid = false;
	}

	/**
	 * Get the diagram bounds.
	 */
	public Rectangle2D getDiagramBounds(boolean includeUnrenderedItems) {
		// Bounds are recomputed lazily, only on the first request after invalidation.
		if (diagramBoundsInvalid) {
			validateDiagramBounds();
		}
		// Both results are the manager's own rectangles, not copies; when no unrendered nodes
		// exist both hold the same frame.
		return (includeUnrenderedItems ? allItemsDiagramBounds : diagramBounds);
	}

	/**
	 * An item without a parent is never rendered. Otherwise it counts as rendered if a load is
	 * pending, or if it is displayed with its parent and no unload is pending.
	 */
	public boolean isItemRendered(NodeLinkDiagramItem item) {
		if (item != null) {
			Vector<NodeLinkDiagramItem> parent = item.getParent();
			if (parent != null) {
				return (isItemLoadPending(item, parent) ||
					  (hasDisplayListNode(item, parent) && !isItemUnloadPending(item, parent)));
			}
		}
		return false;
	}

	/**
	 * Find the item at a point in its logical coordinate system. This
	 * currently ignores item z Order.
	 */
	public NodeLinkDiagramItem getItemAtPoint(Point2D pt) {
		// The first item in items order whose bounds contain the point wins; every item's
		// getBounds must be non-null here.
		Iterator<NodeLinkDiagramItem> it = items.iterator();
		while (it.hasNext()) {
			NodeLinkDiagramItem item = it.next();
			Rectangle2D rect = item.getBounds();
			if (rect.contains(pt)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Calculate the size and offset of the given item's content.
	 */
	public Rectangle2D calculateItemSizeAndOffset(NodeLinkDiagramItem item) {
		// A null item gives an empty rectangle; the result can be null when measure() returns
		// null.
		Rectangle2D sizeAndOffset = new Rectangle2D.Double();
		if (item != null) {
			sizeAndOffset = item.measure();
		}
		return sizeAndOffset;
	}

	/**
	 * Replaces every collection with a new one, so vectors returned earlier are no longer the live
	 * ones.
	 */
	public void init() {
		addedItems = new HashSet<NodeLinkDiagramItem>();
		items = new Vector<NodeLinkDiagramItem>();
		indexedItems = new Vector<NodeLinkDiagramItem>();
		displayedItems = new Vector<NodeLinkDiagramItem>();
		displayedOverviewedItems = new Vector<NodeLinkDiagramItem>();
		idMap = new HashMap<String, NodeLinkDiagramItem>();
		loadQueues = new HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>>();
		unloadQueues = new HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>>();
		reloadQueues = new HashMap<Vector<NodeLinkDiagramItem>, HashSet<NodeLinkDiagramItem>>();
		itemLoadParentMap = new HashMap<NodeLinkDiagramItem,Vector<NodeLinkDiagramItem>>();
		itemUnloadParentMap = new HashMap<NodeLinkDiagramItem,Vector<NodeLinkDiagramItem>>();
		itemInitQueue = new Vector<NodeLinkDiagramItem>();
		itemDisposeQueue = new HashSet<NodeLinkDiagramItem>();
		disposeImmediateDepth = 0;
		allItemsDiagramBounds = new Rectangle2D.Double();
	}

	/**
	 * Clears in place, so vectors returned by getItems and getIndexedItems stay live. Items are
	 * not disposed and the owner is not notified.
	 */
	public void reset() {
		addedItems.clear();
		items.clear();
		indexedItems.clear();
		displayedItems.clear();
		displayedOverviewedItems.clear();
		idMap.clear();
		addedItems.clear();
		loadQueues.clear();
		unloadQueues.clear();
		reloadQueues.clear();
		itemLoadParentMap.clear();
		itemLoadParentMap.clear();
		itemUnloadParentMap.clear();
		itemInitQueue.clear();
		itemDisposeQueue.clear();
		disposeImmediateDepth = 0;
		diagramBounds.setFrame(0,0,0,0);
		allItemsDiagramBounds.setFrame(0,0,0,0);
		diagramBoundsInvalid = false;
		forceLinksToBack = true;	
	}
	
	
	
}
