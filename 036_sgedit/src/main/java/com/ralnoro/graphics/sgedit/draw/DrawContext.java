/*
 * Keeps the editing state for drawn annotations on a graph: one current draw (curDraw), a
 * multi-draw selection or group (curList), the named groups, and default style elements that new
 * drawings copy. Commands that create, delete, paste, group, reorder, move or restyle draws change
 * the XML tree and the graph's front and back annotation lists together. Each command sends an XML
 * record to the action listener. undo reads such a record, applies its reverse, and then flips the
 * record's property or swaps its stored values, so the same record can be replayed as redo. A
 * static map keeps each deleted element's parent so undelete and paste can find where to reattach
 * it, and repaint passes change notices to the single property change listener.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.AreaAnno;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.MarkerAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.SGAnnotationContainer;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.util.NameGenerator;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.UnDoable;
import com.ralnoro.graphics.sgedit.statgraph.SGGraphOverlay;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphContext;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Manages active draw element(s)
 *
 */
public class DrawContext implements UnDoable {
	// rotation operation
	private static final int ROTATE = 0;
	/**
	 * Supplies the front and back annotation lists, the element-to-object and ID-to-draw maps, and
	 * the root panel that every command here reads and changes.
	 */
	StatGraphContext graph;

	// The following members track the current draw image style
	public NameGenerator nameGenerator = new NameGenerator();
	/**
	 * Default style elements that createDrawElement and createDrawImageElement copy into new
	 * drawings. The constructor gives each one exactly one attribute that names its style, so an
	 * attribute count above one means at least one real style value has been set.
	 */
	public Element textAttrs, fillAttrs, lineAttrs, markerAttrs, backAttrs,
			borderAttrs;
	/**
	 * Written as the display attribute of each new rectangle and oval.
	 */
	public String display = "OUTLINE"; // ALL, OUTLINE, FILL, NONE
	/**
	 * Written as the border attribute of each new text and image element.
	 */
	public String border = "false";

	// User's action should lead to new element
	// -- create and attach element to tree
	// -- undo of it should take then remove and detach the element
	//
	// User delete or edit an element
	// -- clone the original element, edit it, attach it to the tree
	// and put the original node pending to be removed and detached
	// when the user makes another change or committed.
	//

	SGActionListener listener;
	/**
	 * Takes priority over curList whenever it is non-null, in delete, copy, getState, startMove,
	 * move and finishMove.
	 */
	private SGDraw curDraw; // current active object for editing
	/**
	 * Multi-draw selection. Its group field is set when the selection is a whole named group.
	 * After group() runs, its list is the same ArrayList object stored in allGroups, so methods
	 * replace curList with a fresh SGList instead of clearing the list whenever group is set.
	 */
	private SGList curList; // current selected list
	/**
	 * Maps a group ID to its member draws. IDs come from nameGenerator, and group() keeps drawing
	 * new IDs until it gets one not already used as a key here.
	 */
	HashMap<String, ArrayList<SGDraw>> allGroups;
	Document document;
	boolean activeList = false; // single selection or list selection

	/**
	 * importNode makes copies of the default style elements that are owned by the new document, so
	 * they can be cloned into and appended to that document's elements. The old elements are left
	 * as they were.
	 */
	public void setDocument(Document doc) {
		document = doc;
		markerAttrs = (Element) doc.importNode(markerAttrs, true);
		fillAttrs = (Element) doc.importNode(fillAttrs, true);
		textAttrs = (Element) doc.importNode(textAttrs, true);
		lineAttrs = (Element) doc.importNode(lineAttrs, true);
		backAttrs = (Element) doc.importNode(backAttrs, true);
		borderAttrs = (Element) doc.importNode(borderAttrs, true);
	}

	/**
	 * Builds each default style element in the owner document of elem, with only its naming
	 * attribute, and starts with an empty, ungrouped selection list.
	 */
	public DrawContext(StatGraphContext graph, Element elem) {
		this.graph = graph;
		document = elem.getOwnerDocument();
		//
		// Initialize the default draw attributes
		markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
		markerAttrs.setAttribute("markerAttrs", "AnnoShape");
		fillAttrs = elem.getOwnerDocument().createElement("fillAttrs");
		fillAttrs.setAttribute("fillAttrs", "AnnoShape");
		textAttrs = elem.getOwnerDocument().createElement("TextAttrs");
		textAttrs.setAttribute("textAttrs", "AnnoText");
		lineAttrs = elem.getOwnerDocument().createElement("LineAttrs");
		lineAttrs.setAttribute("lineAttrs", "AnnoLine");
		backAttrs = elem.getOwnerDocument().createElement("BackgroundAttrs");
		backAttrs.setAttribute("backgroundAttrs", "Backfill");
		borderAttrs = elem.getOwnerDocument().createElement("BorderAttrs");
		borderAttrs.setAttribute("borderAttrs", "BorderLines");

		// Starts with no groups. The first SGList wraps an empty list with no group name.
		allGroups = new HashMap<String, ArrayList<SGDraw>>();
		ArrayList<SGDraw> selectList = new ArrayList<SGDraw>();
		curList = new SGList(this, selectList);
	}

	/**
	 * This hashmap keeps the parent relation of the child that is deleted for
	 * undo. Using old parent is not good enough. The child is usually detached
	 * and reattacted to a clone of the node.
	 */
	private static HashMap<Element, Element> drawChildParent = new HashMap<Element, Element>();

	/**
	 * The map is static, so clearing it drops the saved parent links for every DrawContext. After
	 * that, undelete of a cloned element falls back to the StatGraph element.
	 */
	public static void resetStaticVars() {
		drawChildParent.clear();
	}

	/**
	 * delete the given object
	 * 
	 * @param obj
	 */
	public void delete(DrawInterface obj) {
		// A draw argument becomes the current draw. If its text caret is showing, one character is
		// deleted and the element stays. Any other argument is taken as the list to delete, and
		// because curDraw was set to null, delete() then works on that list.
		curDraw = null;
		if (obj instanceof SGDraw) {
			curDraw = (SGDraw) obj;
			if (curDraw.isCaretOn()) {
				curDraw.deleteChar(true);
				return;
			}
		} else
			curList = (SGList) obj;

		delete();
	}

	/**
	 * Undo and redo commands.
	 * 
	 */
	public Object undo(Object obj) {
		// Only Element records are handled. The property attribute picks the branch. Per-item
		// branches read itemN IDs for N from 0 to count-1, with count defaulting to 1 when absent,
		// and swap the stored value with the draw's current one so that a second call restores it
		// again.
		if (!(obj instanceof Element))
			return null;

		Element oldElem = (Element) obj;
		String tag = oldElem.getAttribute("property");
		// Reverses a create or a paste. Each named live draw loses its map entries and
		// annotations, and its element is appended to the record. Because appendChild takes the
		// node out of its current parent, the record now holds the only copy for a later undelete.
		if (tag.equals("delete")) {
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			// delete the elements
			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String drawID = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(drawID);
					Element child = draw.elem;
					Element parent = (Element) child.getParentNode();
					// The parent has to be saved before appendChild below detaches the child, or
					// it would be lost.
					drawChildParent.put(child, parent);
					// The whole group entry is removed, not just this one member.
					if (child.hasAttribute("group")) {
						String group = child.getAttribute("group");
						allGroups.remove(group);
					}
					draw.clearAnnoList();
					graph.removeSGElementElementPair(draw, child);
					graph.removeObjectFromElement(child);
					oldElem.appendChild(child); // retain element
				}
			}
			// Renumbers the front list after the removals so the index attributes of the remaining
			// elements stay consecutive from 0.
			resetIndices(true);
			// Flipping the property makes the next call to undo on this record put the elements
			// back.
			oldElem.setAttribute("property", "undelete");
		} else if (tag.equals("undelete")) {
			// undelete the elements
			ArrayList<Element> childList = new ArrayList<Element>();
			// Children are gathered first because appending each one to its parent later takes it
			// out of the record, which would break iteration by sibling.
			for (Node node = oldElem.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node instanceof Element)
					childList.add((Element) node);
			}

			for (Element child : childList) {
				// A null here means the record holds a clone of the deleted element rather than
				// the key itself. The original key is then found by its name attribute, and its
				// saved parent is looked up again in the live document, since that parent may
				// itself have been replaced.
				Element parent = drawChildParent.get(child);
				Element oldChild = null;
				if (!drawChildParent.containsKey(child)) {
					// the child node has been detached and replaced with a
					// cloned one
					String cid = child.getAttribute("name");
					for (Element oc : drawChildParent.keySet()) {
						String ocid = oc.getAttribute("name");
						if (cid.equals(ocid)) {
							oldChild = oc;
							break;
						}
					}

					Element oldParent = null;
					if (oldChild != null)
						oldParent = drawChildParent.get(oldChild);
					if (oldParent != null) {
						// search if the parent exists
						NodeList list = document.getDocumentElement()
								.getElementsByTagName(oldParent.getTagName());
						// With no element of the parent's tag, parent stays null and the draw goes
						// under StatGraph. One match is used as is. With several matches, the one
						// with the same name attribute is used.
						switch (list.getLength()) {
						case 0: // parent has been deleted, leave the parent as
							// empty,
							// caller will find it can only be attached to
							// StatGraph
							break;
						case 1:
							parent = (Element) list.item(0);
							break;
						default:
							String pid = oldParent.getAttribute("name");
							for (int pi = 0; pi < list.getLength(); pi++) {
								Element pelem = (Element) list.item(pi);
								String piid = pelem
										.getAttribute("name");
								if (pid.equals(piid)) {
									parent = pelem;
									break;
								}
							}
							break;
						}
					}

					// Removing the old key keeps the map from growing with entries that later
					// undeletes would match again by name.
					drawChildParent.remove(oldChild);

					// Falls back to the first StatGraph element in the document as the top-level
					// parent.
					if (parent == null) {
						// top level
						NodeList list = document.getDocumentElement()
								.getElementsByTagName("StatGraph");
						parent = (Element) list.item(0);
					}
				}

				drawChildParent.remove(child);
				// The object bound to the parent element decides how annotations are rebuilt. The
				// index attribute holds the draw's old position in its layer list, and -1 means
				// none was stored, so the annotation is appended.
				Object container = graph.getObjectFromElement(parent);
				int index = -1;
				if (child.hasAttribute("index"))
					index = Integer.parseInt(child.getAttribute("index"));

				ArrayList<AbstractAnno> annoList = new ArrayList<AbstractAnno>();
				// An overlay parent gives one annotation per stamp. Each one is put back before
				// the first layer entry whose index is higher than the saved one. For example,
				// with entries indexed 0, 1 and 4 and a saved index of 2, it goes at position 2,
				// ahead of the entry indexed 4.
				if (container instanceof SGGraphOverlay) {
					ArrayList<SGGraphOverlay> all = ((SGGraphOverlay) container)
							.getAllStamps();
					for (int i = 0; i < all.size(); i++) {
						SGGraphOverlay sgo = all.get(i);
						AbstractAnno aa = graph.loadAnnotation(child, sgo);
						if (aa != null) {
							annoList.add(aa);
							if ("back".equalsIgnoreCase(child
									.getAttribute("layer"))) {
								if (index != -1) {
									boolean inserted = false;
									for (int ii = 0; ii < graph.annotationInBackList
											.size(); ii++) {
										if (graph.annotationInBackList.get(ii)
												.getIndex() > index) {
											graph.annotationInBackList.add(ii,
													aa);
											inserted = true;
											break;
										}
									}
									if (!inserted)
										graph.annotationInBackList.add(aa);
								} else
									graph.annotationInBackList.add(aa);
							} else {
								if (index != -1) {
									boolean inserted = false;
									for (int ii = 0; ii < graph.annotationInFrontList
											.size(); ii++) {
										if (graph.annotationInFrontList.get(ii)
												.getIndex() > index) {
											graph.annotationInFrontList.add(ii,
													aa);
											inserted = true;
											break;
										}
									}
									if (!inserted)
										graph.annotationInFrontList.add(aa);
								} else
									graph.annotationInFrontList.add(aa);
							}
						}
					}
				} else {
					// For other parents, an existing AnnotationContainer is reused, an AWT
					// Container is wrapped together with the root panel, and anything else uses
					// the root panel for both.
					AnnotationContainer annoContainer;
					if (container instanceof AnnotationContainer)
						annoContainer = (AnnotationContainer) container;
					else if (container instanceof Container)
						annoContainer = new SGAnnotationContainer(
								(Container) container, graph.rootPanel);
					else
						annoContainer = new SGAnnotationContainer(
								graph.rootPanel, graph.rootPanel);

					AbstractAnno aa = graph.loadAnnotation(child,
							annoContainer);
					if (aa != null) {
						annoList.add(aa);
						if ("back".equalsIgnoreCase(child.getAttribute("layer")))
							graph.annotationInBackList.add(aa);
						else
							graph.annotationInFrontList.add(aa);
					}
				}

				// Wraps the restored element and its new annotations in a new SGDraw. Only after
				// that is the element appended back under its parent.
				SGDraw draw = new SGDraw(this, annoList, child);
				draw.createDefaultAttrs();
				parent.appendChild(child);
			}
			// Front indices are renumbered, and the record flips back to delete so the next call
			// removes these draws again.
			resetIndices(true);
			oldElem.setAttribute("property", "delete");
		} else if (tag.equals("group")) {
			// Regroups the members listed in the record. A count below 2 returns the record
			// unchanged. An existing list for the ID is cleared and then refilled in record order,
			// so the group keeps its map entry.
			int count = Integer.parseInt(oldElem.getAttribute("count"));
			if (count < 2)
				return oldElem;

			String group = oldElem.getAttribute("group");
			ArrayList<SGDraw> list = allGroups.get(group);
			if (list != null)
				list.clear();
			else {
				list = new ArrayList<SGDraw>();
				allGroups.put(group, list);
			}

			for (int i = 0; i < count; i++) {
				String id = oldElem.getAttribute("item".concat(Integer
						.toString(i)));
				SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
				draw.setGroup(group);
				list.add(draw);
			}

			oldElem.setAttribute("property", "ungroup");
		} else if (tag.equals("ungroup")) {
			// Takes the group out of allGroups and clears each member's group. The selection is
			// reset because it may be this group's own list.
			int count = Integer.parseInt(oldElem.getAttribute("count"));
			if (count < 2)
				return oldElem;

			String group = oldElem.getAttribute("group");
			ArrayList<SGDraw> list = allGroups.get(group);
			list.clear();

			allGroups.remove(group);

			for (int i = 0; i < count; i++) {
				String id = oldElem.getAttribute("item".concat(Integer
						.toString(i)));
				SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
				draw.removeGroup();
			}

			if (curList.group != null)
				curList = new SGList(this, new ArrayList<SGDraw>());
			else
				curList.list.clear();

			oldElem.setAttribute("property", "group");

		} else if (tag.equals("display")) {
			// Each itemN has a displayN value. The draw's current line and fill state is turned
			// into a string by getDisplayString, the new value is applied, and the old string
			// replaces displayN for the next call.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldDisplay = getDisplayString(draw.isLineOn(), draw
							.isFillOn());
					String newDisplay = oldElem.getAttribute("display"
							.concat(Integer.toString(i)));
					draw._setDisplay(newDisplay);
					oldElem.setAttribute("display".concat(Integer.toString(i)),
							oldDisplay);
				}
			}
			// A group selection is replaced rather than cleared so the group's own list is kept.
			if (curList.group != null)
				curList = new SGList(this, new ArrayList<SGDraw>());
			else
				curList.list.clear();
		} else if (tag.equals("label")) {
			// Labels use the same swap: labelN is applied to the draw and the draw's previous
			// label is stored in its place.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldDisplay = draw.getLabel();
					String newDisplay = oldElem.getAttribute("label"
							.concat(Integer.toString(i)));
					draw._setLabel(newDisplay);
					oldElem.setAttribute("label".concat(Integer.toString(i)),
							oldDisplay);
				}
			}
		} else if (tag.equals("order")) {
			// indexN is the stacking position to go back to, and the draw's current index is
			// stored in its place first. The layer is chosen by whether the front list holds the
			// draw's main annotation. All of the draw's annotations are removed and reinserted at
			// that position, and then the layer is renumbered.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					int index = Integer.parseInt(oldElem
							.getAttribute("index".concat(Integer.toString(i))));
					oldElem.setAttribute("index".concat(Integer.toString(i)),
							draw.elem.getAttribute("index"));
					if (graph.annotationInFrontList.contains(draw.anno)) {
						for (AbstractAnno anno : draw.annoList) { // remove
							graph.annotationInFrontList.remove(anno);
						}

						for (AbstractAnno anno : draw.annoList) { // restore old
							// order
							graph.annotationInFrontList.add(index, anno);
						}
						resetIndices(true);
					} else {
						for (AbstractAnno anno : draw.annoList) { // remove
							graph.annotationInBackList.remove(anno);
						}

						for (AbstractAnno anno : draw.annoList) { // restore
							// old
							// order
							graph.annotationInBackList.add(index, anno);
						}
						resetIndices(false);
					}
				}
			}
		} else if (tag.equals("textAnchor")) {
			// Swaps textAnchorN with the draw's current text anchor.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldDisplay = draw.getTextAnchor();
					String newDisplay = oldElem.getAttribute("textAnchor"
							.concat(Integer.toString(i)));
					draw._setTextAnchor(newDisplay);
					oldElem.setAttribute(
							"textAnchor".concat(Integer.toString(i)),
							oldDisplay);
				}
			}
		} else if (tag.equals("clip")) {
			// clipN counts as true only for "true" in any letter case. The draw's raw clip
			// attribute is stored back as it is, which may be empty.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldDisplay = draw.elem.getAttribute("clip");
					boolean clip = "true".equalsIgnoreCase(oldElem
							.getAttribute("clip".concat(Integer.toString(i))));
					draw._setClipOn(clip);
					oldElem.setAttribute("clip".concat(Integer.toString(i)),
							oldDisplay);
				}
			}

		} else if (tag.equals("rotation")) {
			// rotationN is parsed as a double, and a value that is not numeric throws
			// NumberFormatException. The draw's current angle is stored back as a Double string,
			// for example "45.0".
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldDisplay = Double.toString(draw
							.getRotationAngle());
					String newDisplay = oldElem.getAttribute("rotation"
							.concat(Integer.toString(i)));
					draw._setRotationAngle(Double.parseDouble(newDisplay));
					oldElem.setAttribute(
							"rotation".concat(Integer.toString(i)), oldDisplay);
				}
			}
		} else if (tag.equals("size")) {
			// The old size is stored as a double string, but the new one is cut down to an int
			// when applied, so "7.9" is set as 7.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				if (oldElem.hasAttribute("item".concat(Integer.toString(i)))) {
					String id = oldElem.getAttribute("item".concat(Integer
							.toString(i)));
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					String oldSize = Double.toString(draw.getMarkerSize());
					String newSize = oldElem.getAttribute("size"
							.concat(Integer.toString(i)));
					draw._setMarkerSize((int) Double.parseDouble(newSize));
					oldElem.setAttribute("size".concat(Integer.toString(i)),
							oldSize);
				}
			}

		} else if (tag.equals("move")) {
			// Each MoveNode, as built by startMove, names a draw in its item attribute and lists
			// point children. swapPoints on that draw takes the node, which leaves the record
			// ready to be replayed the other way.
			NodeList nodes = oldElem.getElementsByTagName("MoveNode");
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				Element elem = (Element) nodes.item(i);
				String id = elem.getAttribute("item");
				SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
				draw.swapPoints(elem);
			}

		} else if (tag.equals("lineAttrs")) {
			// Only element children are used, so whitespace text nodes in the record are skipped.
			// The item attribute of each child names the draw whose line style is swapped.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("item");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapLineAttrs(elem);
				}
			}

		} else if (tag.equals("markerAttrs")) {
			// Same per-child pattern as lineAttrs, for marker style.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("item");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapMarkerAttrs(elem);
				}
			}

		} else if (tag.equals("fillAttrs")) {
			// Same per-child pattern, for fill style.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("item");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapFillAttrs(elem);
				}
			}
		} else if (tag.equals("textAttrs")) {
			// Same per-child pattern, for text style.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("item");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapTextAttrs(elem);
				}
			}
		} else if (tag.equals("text")) {
			// Same per-child pattern, for the text content of each draw.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("item");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapText(elem);
				}
			}
		} else if (tag.equals("textAnchor")) {
			int count = Integer.parseInt(oldElem.getAttribute("count"));
			for (int i = 0; i < count; i++) {
				String id = oldElem.getAttribute("item".concat(Integer
						.toString(i)));
				SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
				String newAnchor = oldElem.getAttribute("textAncor"
						.concat(Integer.toString(i)));
				oldElem.setAttribute("textAnchor".concat(Integer.toString(i)),
						draw.elem.getAttribute("textAnchor"));
				draw._setTextAnchor(newAnchor);
			}
		} else if (tag.equals("justify")) {
			// Swaps justifyN with the draw's current justify attribute. Each itemN is read here
			// without checking that it exists.
			int count = 1;
			if (oldElem.hasAttribute("count"))
				count = Integer.parseInt(oldElem.getAttribute("count"));

			for (int i = 0; i < count; i++) {
				String id = oldElem.getAttribute("item".concat(Integer
						.toString(i)));
				SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
				String newAnchor = oldElem.getAttribute("justify"
						.concat(Integer.toString(i)));
				oldElem.setAttribute("justify".concat(Integer.toString(i)),
						draw.elem.getAttribute("justify"));
				draw._setJustify(newAnchor);
			}
		} else if (tag.equals("label")) {
			String id = oldElem.getAttribute("item");
			SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
			String oldAnchor = draw.elem.getAttribute("label");
			String newAnchor = oldElem.getAttribute("label");
			draw._setLabel(newAnchor);
			oldElem.setAttribute("label", oldAnchor);
		} else if (tag.equals("state")) {
			// Each element child is matched to its draw by its name attribute and handed to that
			// draw's swapState.
			NodeList nodes = oldElem.getChildNodes();
			int size = nodes.getLength();
			for (int i = 0; i < size; i++) {
				if (nodes.item(i) instanceof Element) {
					Element elem = (Element) nodes.item(i);
					String id = elem.getAttribute("name");
					SGDraw draw = (SGDraw) graph.getSGElementFromID(id);
					draw.swapState(elem);
				}
			}
		}

		// Every branch that does not return early ends with an enableFormat notice and returns the
		// same record for the listener to keep as the next undo or redo step.
		repaint("enableFormat");
		return oldElem;
	}

	/**
	 * Sends a property change event with the given name and null old and new values to the single
	 * listener, if one is set. This class uses "repaint" after geometry changes and "enableFormat"
	 * after structural changes.
	 */
	public void repaint(String property) {
		if (pcl != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this, property,
					null, null);
			pcl.propertyChange(pce);
		}
	}

	/**
	 * Only a current draw with an area rotates. startMove(ROTATE) records the old angle as a
	 * rotation record before the new angle is set.
	 */
	public void setRotate(double angle) {
		if (curDraw != null && curDraw.hasArea) {
			startMove(ROTATE);
			curDraw.setRotate(angle);
		}
	}

	/**
	 * Takes over the default attributes, listeners and selection of another
	 * context.
	 * 
	 * @param oldDC
	 */
	public void copyOldAttrs(DrawContext oldDC) {
		// The style elements are shared with the old context, not copied, so later edits to either
		// one show in both.
		markerAttrs = oldDC.markerAttrs;
		lineAttrs = oldDC.lineAttrs;
		fillAttrs = oldDC.fillAttrs;
		textAttrs = oldDC.textAttrs;
		backAttrs = oldDC.backAttrs;
		borderAttrs = oldDC.borderAttrs;

		pcl = oldDC.pcl;
		listener = oldDC.listener;

		// The selection is rebuilt by looking up each old draw's element in this context's graph.
		// Draws with no object bound there are dropped.
		curList.list.clear();
		for (SGDraw draw : oldDC.curList.list) {
			SGDraw nd = (SGDraw) graph.getObjectFromElement(draw.elem);
			if (nd != null)
				curList.list.add(nd);
		}
	}

	/**
	 * Only one action listener is kept, so a new call replaces the previous one.
	 */
	public void addActionListener(SGActionListener l) {
		listener = l;
	}

	/**
	 * Get current state of the object
	 */
	public Element getState() {
		// The State record holds one state element for curDraw, or else one for each draw in
		// curList. Each state element's item attribute carries the draw name.
		Element parent = document.createElement("State");
		parent.setAttribute("property", "state");
		if (curDraw != null) {
			Element elem = curDraw.getState();
			elem.setAttribute("item", curDraw.name);
			parent.appendChild(elem);
		} else {
			ArrayList<SGDraw> list = curList.list;
			for (SGDraw draw : list) {
				Element elem = draw.getState();
				elem.setAttribute("item", draw.name);
				parent.appendChild(elem);
			}
		}
		return parent;
	}

	// Change multiple objects
	public SGList group() {
		// Draws group IDs until one is not already a key in allGroups. The ungroup record is sent
		// to the listener before its item and count attributes are filled in below.
		String groupID = nameGenerator.get("Group");
		while (allGroups.containsKey(groupID)) {
			groupID = nameGenerator.get("Group");
		}

		Element elem = document.createElement("Group");
		elem.setAttribute("property", "ungroup");
		elem.setAttribute("group", groupID);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, elem));

		int i = 0;
		for (SGDraw draw : curList.list) {
			String id = (String) draw.getElementID();
			elem.setAttribute("item".concat(Integer.toString(i)), id);
			draw.setGroup(groupID);
			i++;
		}

		// The group entry and the selection share one list object, so changes to curList.list
		// change the group too.
		allGroups.put(groupID, curList.list);
		curList.group = groupID;
		elem.setAttribute("count", Integer.toString(i));
		repaint("enableFormat");
		return curList;
	}

	public void ungroup() {
		if (curList.group == null)
			return;

		// The record's property is group, so undo regroups exactly these members.
		Element elem = document.createElement("Group");
		elem.setAttribute("property", "group");
		elem.setAttribute("group", curList.group);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, elem));

		int i = 0;
		for (SGDraw draw : curList.list) {
			String id = (String) draw.getElementID();
			elem.setAttribute("item".concat(Integer.toString(i)), id);
			draw.removeGroup();
			i++;
		}
		elem.setAttribute("count", Integer.toString(i));
		allGroups.remove(curList.group);
		curList.group = null;
		repaint("enableFormat");
	}

	/**
	 * Grouping needs at least two selected draws and a selection that is not already a named
	 * group. An empty group name counts as no group.
	 */
	public boolean canGroup() {
		if (curList.list.size() < 2)
			return false;
		return curList.group == null || curList.group.length() == 0;
	}

	public boolean canUnGroup() {
		return curList.group != null && curList.group.length() > 0;
	}

	/**
	 * Reordering works only on a single current draw, and only when the front list holds more
	 * annotations than the draw's own. For example, a front list of 3 entries all belonging to the
	 * current draw gives false.
	 */
	public boolean canOrder() {
		if ((curList.group != null && curList.group.length() > 0)
				|| curList.list.size() > 1)
			return false;

		return curDraw != null
				&& graph.annotationInFrontList.size() > curDraw.annoList.size();
	}

	public boolean canMoveForward() {
		if (!canOrder())
			return false;

		boolean canMove = false;

		// Scans upward from the draw's first annotation for an entry that is not its own. For [a1,
		// a2, b] with the draw owning a1 and a2, the scan passes a2 and finds b, so the result is
		// true.
		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			int index = graph.annotationInFrontList.indexOf(curDraw.anno);
			for (int max = graph.annotationInFrontList.size() - 1; index < max;) {
				if (!((curDraw.annoList).contains(graph.annotationInFrontList
						.get(++index)))) {
					canMove = true;
					break;
				}
			}
		} else {
			int index = graph.annotationInBackList.indexOf(curDraw.anno);
			for (int max = graph.annotationInBackList.size() - 1; index < max;) {
				if (!((curDraw.annoList).contains(graph.annotationInBackList
						.get(++index)))) {
					canMove = true;
					break;
				}
			}
		}

		return canMove;
	}

	public boolean canMoveBackward() {
		if (!canOrder())
			return false;

		boolean canMove = false;

		// Scans downward from the draw's first annotation for an entry that is not its own. Index
		// 0 has nothing below it, so the result is false.
		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			int index = graph.annotationInFrontList.indexOf(curDraw.anno);
			while (index > 0) {
				if (!((curDraw.annoList).contains(graph.annotationInFrontList
						.get(--index)))) {
					canMove = true;
					break;
				}
			}
		} else {
			int index = graph.annotationInBackList.indexOf(curDraw.anno);
			while (index > 0) {
				if (!((curDraw.annoList).contains(graph.annotationInBackList
						.get(--index)))) {
					canMove = true;
					break;
				}
			}
		}

		return canMove;
	}

	public boolean canGrouping() {
		return canGroup() || canUnGroup();
	}

	/**
	 * Align the selected items vertically or horizontally by the left, right or
	 * center boundary.
	 * 
	 * @param align
	 */
	public void align(int align) {
		// Needs two or more ungrouped selected draws. The first draw is the reference, and every
		// other draw is moved to match its edge or center.
		if ((curList.group != null && curList.group.length() > 0)
				|| curList.list.size() < 2)
			return;
		// Records the points of all listed draws as a single list move record (type 9), so the
		// whole alignment undoes in one step.
		startMove(9);
		SGDraw draw = curList.list.get(0);
		Rectangle r = draw.getBounds();
		// The other draws' bounds are measured in the reference's annotation container, so every
		// rectangle uses the same coordinates.
		AnnotationContainer c = draw.anno.getContainer();
		int x, y;
		switch (align) {
		// 1 aligns tops, 2 lefts, 3 bottoms, 4 rights, and any other value centers. For example,
		// with a reference min y of 40 and another draw's min y of 55, top alignment moves that
		// draw by dy = -15.
		case 1: // top
			y = (int) Math.round(r.getMinY());
			for (int i = 1; i < curList.list.size(); i++) {
				SGDraw obj = curList.list.get(i);
				Rectangle r2 = obj.getBounds(c);
				int y1 = (int) Math.round(r2.getMinY());
				obj.move(9, 0, y - y1, false);
				obj.finish();
			}
			break;
		case 2: // left
			x = (int) Math.round(r.getMinX());
			for (int i = 1; i < curList.list.size(); i++) {
				SGDraw obj = curList.list.get(i);
				Rectangle r2 = obj.getBounds(c);
				int x1 = (int) Math.round(r2.getMinX());
				obj.move(9, x - x1, 0, false);
				obj.finish();
			}
			break;
		case 3: // bottom
			y = (int) Math.round(r.getMaxY());
			for (int i = 1; i < curList.list.size(); i++) {
				SGDraw obj = curList.list.get(i);
				Rectangle r2 = obj.getBounds(c);
				int y1 = (int) Math.round(r2.getMaxY());
				obj.move(9, 0, y - y1, false);
				obj.finish();
			}
			break;
		case 4: // right
			x = (int) Math.round(r.getMaxX());
			for (int i = 1; i < curList.list.size(); i++) {
				SGDraw obj = curList.list.get(i);
				Rectangle r2 = obj.getBounds(c);
				int x1 = (int) Math.round(r2.getMaxX());
				obj.move(9, x - x1, 0, false);
				obj.finish();
			}
			break;
		default: // centered
			x = (int) Math.round(r.getCenterX());
			y = (int) Math.round(r.getCenterY());
			for (int i = 1; i < curList.list.size(); i++) {
				SGDraw obj = curList.list.get(i);
				Rectangle r2 = obj.getBounds(c);
				int x1 = (int) Math.round(r2.getCenterX());
				int y1 = (int) Math.round(r2.getCenterY());
				obj.move(9, x - x1, y - y1, false);
				obj.finish();
			}
			break;
		}

		repaint("repaint");
		return;
	}

	/**
	 * Requires no group at all and at least two listed draws.
	 */
	public boolean canAlign() {
		return curList.group == null && curList.list.size() > 1;
	}

	// --
	// -- mouse handler
	// --
	protected java.beans.PropertyChangeListener pcl = null; // Item changed
	// listener

	protected boolean finishingMove = false;

	/**
	 * The shift flag is passed to curDraw.move as its last argument. It is set by setShiftDown and
	 * selectObjectAt and cleared by finishMove.
	 */
	protected boolean shiftOn = false;
	protected boolean controlOn = false;

	public void setControlDown(boolean state) {
		controlOn = state;
	}

	/**
	 * Pressing shift while a draw is current calls setAspect on it at once. Releasing shift only
	 * clears the flag.
	 */
	public final void setShiftDown(boolean state) {
		shiftOn = state;
		if (curDraw != null && state)
			curDraw.setAspect();
	}

	/**
	 * saves the changed element for undo
	 * 
	 * @param moveType
	 */
	public void startMove(int moveType) {
		// Type 10 on a text draw with its caret showing only sets the selection anchor and records
		// nothing. Type -1, or having no listener, also records nothing.
		if (curDraw != null && curDraw.isCaretOn()
				&& moveType == 10) {
			curDraw.setSelectAnchor();
			return;
		}
		if (listener == null || moveType == -1)
			return;

		// The default record is a move record with one MoveNode per affected draw, holding its
		// current screen points rounded to ints; (12.6, 3.4) is stored as x=13, y=3. ROTATE
		// instead stores the old rotate attribute as rotation0, or "0.0" when the attribute is
		// absent.
		Element elem = document.createElement("Move");
		elem.setAttribute("property", "move");
		if (curDraw != null) {
			if (moveType == ROTATE) {
				elem.setAttribute("property", "rotation");
				elem.setAttribute("item0", curDraw.name);
				if (curDraw.elem.hasAttribute("rotate"))
					elem.setAttribute("rotation0",
							curDraw.elem.getAttribute("rotate"));
				else
					elem.setAttribute("rotation0", Double.toString(0));
			} else {
				Element e = elem.getOwnerDocument()
						.createElement("MoveNode");
				e.setAttribute("item", curDraw.name);
				ArrayList<Point2D.Double> points = curDraw
						.getAllScreenPoint2Ds();
				for (int i = 0; i < points.size(); i++) {
					Point2D.Double pt = points.get(i);
					Element p = elem.getOwnerDocument()
							.createElement("Point");
					p.setAttribute("x", Integer.toString((int) Math
							.round(pt.x)));
					p.setAttribute("y", Integer.toString((int) Math
							.round(pt.y)));
					e.appendChild(p);
				}
				elem.appendChild(e);
			}
			// resetTemps runs only after the draw's old points have been read into the record.
			curDraw.resetTemps();
		} else if (moveType == 9) {
			ArrayList<SGDraw> list = curList.list;
			int j = 0;
			for (SGDraw draw : list) {
				Element e = elem.getOwnerDocument()
						.createElement("MoveNode");
				e.setAttribute("item", draw.name);
				ArrayList<Point2D.Double> points = draw.getAllScreenPoint2Ds();
				for (int i = 0; i < points.size(); i++) {
					Point2D.Double pt = points.get(i);
					Element p = elem.getOwnerDocument()
							.createElement("Point");
					p.setAttribute("x", Integer.toString((int) Math
							.round(pt.x)));
					p.setAttribute("y", Integer.toString((int) Math
							.round(pt.y)));
					e.appendChild(p);
				}
				elem.appendChild(e);
				j++;
				draw.resetTemps();
			}
		}
		listener.actionPerformed(new SGActionEvent(this, elem));
	}

	public void move(int moveType, int dx, int dy, int x, int y) {
		if (curDraw != null) {
			// A caret drag on text (type 10) passes the absolute x and y. All other moves pass the
			// deltas dx and dy.
			if (curDraw.isCaretOn()
					&& moveType == 10) {
				curDraw.move(moveType, x, y, shiftOn);
			} else {
				curDraw.move(moveType, dx, dy, shiftOn);
			}
		} else {
			// A list move is all or nothing. When a draw's move returns false, the loop stops and
			// the draws before it call undoMove in reverse order. For example, with three draws
			// and the third one failing, i is 2 and draws 1 and then 0 are undone.
			if (moveType == 9) {
				int i = 0;
				boolean noMove = false;
				for (i = 0; i < curList.list.size(); i++) {
					SGDraw draw = curList.list.get(i);
					noMove = !draw.move(9, dx, dy, false);
					if (noMove)
						break;
				}
				if (noMove) {
					for (int j = i - 1; j >= 0; j--) {
						SGDraw draw = curList.list.get(j);
						draw.undoMove();
					}
				}
			}
		}

		// Skipped while finishMove runs, because finishMove sends its own repaint at the end.
		if (!finishingMove)
			repaint("repaint");
	}

	public void finishMove(int moveType, int x, int y) {
		// The flag stays set during the finish calls so that any move made while finishing sends
		// no repaint of its own. Shift and control are cleared so the next drag starts without
		// modifiers.
		finishingMove = true;
		controlOn = false;
		shiftOn = false;
		if (curDraw != null)
			curDraw.finish();
		else {
			if (moveType == 9) {
				for (SGDraw draw : curList.list)
					draw.finish();
			}
		}

		repaint("repaint");
		finishingMove = false;
	}

	/**
	 * Maps the line and fill flags to "all", "outline", "fill" or "none". The display branch of
	 * undo uses it to store a draw's current state.
	 */
	public static String getDisplayString(boolean line, boolean fill) {
		if (line && fill)
			return "all";
		else if (line)
			return "outline";
		else if (fill)
			return "fill";
		else
			return "none";
	}

	/**
	 * Starts from the default AnnoShape marker style, applies the current markerAttrs on top of
	 * it, and builds a marker from the resulting shape, size and color.
	 */
	public MarkerInterface getCurrentMarker() {
		MarkerAttrs ma = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, null, ma, "AnnoShape");

		StatGraph.parseMarkerAttrs(graph, markerAttrs, ma);
		return new SGMarker(ma.getShape(), ma.getSize(), ma.getColor());
	}

	/**
	 * True for a single current draw, or for a selection that is a named group.
	 */
	public boolean isAnnotatePropertyActive() {
		return (curDraw != null) || (curList.group != null);
	}

	/**
	 * Holds the clones made by copy(). It is null until the first copy, and paste leaves it as it
	 * is, so it can be pasted again and again.
	 */
	private Element buffer = null;

	public boolean isPasteActive() {
		return buffer != null;
	}

	/**
	 * delete the current selected draw element
	 */
	public void delete() {
		// The record's property is undelete, so undo restores the removed elements. Each removed
		// child is moved under the record, its parent is saved in drawChildParent, and its draw's
		// annotations and map entries are dropped.
		Element dd = document.createElement("Delete");
		dd.setAttribute("property", "undelete");
		if (curDraw != null) {
			Element child = curDraw.elem;
			Element parent=(Element)child.getParentNode();
			// The parent has to be saved before removeChild, because getParentNode returns null
			// once the node is detached.
			drawChildParent.put(child, parent);
			parent.removeChild(child);
			dd.appendChild(child);
			curDraw.clearAnnoList();
			graph.removeSGElementElementPair(curDraw, child);
			graph.removeObjectFromElement(child);
			// A single deletion writes only item0 and no count.
			dd.setAttribute("item0", curDraw.name);
			curDraw = null;
		} else {
			int count = 0;
			for (SGDraw draw : curList.list) {
				Element child = draw.elem;
				Element parent=(Element)child.getParentNode();
				drawChildParent.put(child, parent);
				parent.removeChild(child);
				dd.appendChild(child);
				draw.clearAnnoList();
				graph.removeSGElementElementPair(draw, child);
				graph.removeObjectFromElement(child);
				dd.setAttribute("item".concat(Integer.toString(count)),
						draw.name);
				count++;
			}
			// Deleting a grouped selection also removes that group's entry.
			if (curList.group != null) {
				allGroups.remove(curList.group);
				curList.group = null;
			}
			curList.list.clear();
			dd.setAttribute("count", Integer.toString(count));
		}
		// Only the front list is renumbered, while the back list keeps its old indices.
		resetIndices(true);
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, dd));
		// enableFormat tells the listener that the selection is now empty.
		repaint("enableFormat");
	}

	/**
	 * Selects every draw known to the graph and removes them as one recorded step. If only one
	 * draw exists, selectAll makes it curDraw, which delete handles too. Groups and the selection
	 * are cleared afterward.
	 */
	public void deleteAll() {
		curDraw = null;
		selectAll();
		delete();
		allGroups.clear();
		curList.group = null;
		curList.list.clear();
	}

	public void paste() {
		if (buffer == null)
			return;

		// The selection is dropped without emptying a group's list, which is still stored in
		// allGroups.
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else {
			curList.list.clear();
			curList.setSelected(false);
		}
		if (curDraw != null) {
			curDraw.setSelectionState(false);
			curDraw = null;
		}

		// Each paste since the last copy raises pasteCount, so copies land further away. With
		// pasteDelta at 10, the third paste offsets by 30.
		pasteCount++;
		// The record's property is delete, so undo removes the pasted draws.
		Element dd = document.createElement("Delete");
		dd.setAttribute("property", "delete");
		int count = 0;
		String newGroup = null;
		for (Node node = buffer.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (!(node instanceof Element))
				continue;

			// Buffer entries are cloned again, so the same buffer can be pasted many times.
			Element child = (Element) node.cloneNode(true);
			String copyFrom = child.getAttribute("copyFrom");
			// The source draw is found by its copyFrom name. If it has been deleted since the
			// copy, its old parent comes from drawChildParent instead. An entry whose source is
			// found in neither place is skipped and is not counted.
			SGDraw drawC = (SGDraw) graph.getSGElementFromID(copyFrom);
			Element copyE = null;
			Element parent = null;
			// check if the copy from has been deleted
			if (drawC == null) {
				for (Element e : drawChildParent.keySet()) {
					if (e.getAttribute("name").equals(copyFrom)) { // match found
						copyE = e;
						parent = drawChildParent.get(e);
						break;
					}
				}
				if (copyE == null)
					continue;
			} else {
				copyE = drawC.elem;
				parent = (Element) copyE.getParentNode();
			}

			// All grouped members pasted in one call share one new group ID, so the copies form
			// their own group apart from the original.
			if (copyE.hasAttribute("group")) {
				if (newGroup == null)
					newGroup = nameGenerator.get("Group");
				child.setAttribute("group", newGroup);
			}

			Object container = graph.getObjectFromElement(parent);
			boolean line = false;
			ArrayList<AbstractAnno> annoList = new ArrayList<AbstractAnno>();
			if (container instanceof SGGraphOverlay) {
				ArrayList<SGGraphOverlay> all = ((SGGraphOverlay) container)
						.getAllStamps();
				for (int i = 0; i < all.size(); i++) {
					SGGraphOverlay sgo = all.get(i);
					AbstractAnno aa = graph.loadAnnotation(child, sgo);
					if (aa != null) {
						annoList.add(aa);
						if ("back".equalsIgnoreCase(child.getAttribute("layer")))
							graph.annotationInBackList.add(aa);
						else
							graph.annotationInFrontList.add(aa);

						if (aa instanceof LineAnno)
							line = true;
					}
				}
			} else {
				AnnotationContainer annoContainer;
				if (container instanceof AnnotationContainer)
					annoContainer = (AnnotationContainer) container;
				else if (container instanceof Container)
					annoContainer = new SGAnnotationContainer(
							(Container) container, graph.rootPanel);
				else
					annoContainer = new SGAnnotationContainer(graph.rootPanel,
							graph.rootPanel);

				AbstractAnno aa = graph.loadAnnotation(child, annoContainer);
				if (aa != null) {
					annoList.add(aa);
					if ("back".equalsIgnoreCase(child.getAttribute("layer")))
						graph.annotationInBackList.add(aa);
					else
						graph.annotationInFrontList.add(aa);
					if (aa instanceof LineAnno)
						line = true;
				}
			}
			// The clone carries no name, and its index is set to the current size of the front
			// list.
			child.removeAttribute("name");
			child.setAttribute("index", Integer.toString(graph.annotationInFrontList.size()));
			SGDraw draw = new SGDraw(this, annoList, child);
			draw.isOutsideChecked = true;
			// Default attributes are copied from the source draw when it is still live, and
			// otherwise they are created fresh.
			if (drawC != null)
				draw.copyDefaultAttrs(drawC);
			else
				draw.createDefaultAttrs();

			if (child.hasAttribute("group")) {
				String group = child.getAttribute("group");
				ArrayList<SGDraw> list = allGroups.get(group);
				if (list == null) {
					list = new ArrayList<SGDraw>();
					allGroups.put(group, list);
				}
				if (!list.contains(draw))
					list.add(draw);
			}

			parent.appendChild(child);
			graph.addSGElementElementPair(draw, child);
			graph.addElementObjectPair(child, draw);
			dd.setAttribute("item".concat(Integer.toString(count)), draw.name);
			// Line copies first set their screen points from their stored positions. If their
			// vertical extent is more than pasteDelta, a horizontal shift is tried, right and then
			// left. A vertical shift, down and then up, follows if that fails. For example, a line
			// from y=10 to y=50 has an extent of 40, so it tries dx = +d first, where d =
			// pasteCount * pasteDelta.
			if (line) { // for line, check it is shift down
				AnnotationContainer ac = draw.anno.getContainer();
				double dpi = draw.anno.getDataDPIScaleFactor();
				ArrayList<PointAndSpace> pts = draw.anno
						.getAllPointAndSpacePoints();
				ArrayList<Point2D.Double> screen = new ArrayList<Point2D.Double>();
				int y1 = Integer.MAX_VALUE;
				int y2 = -Integer.MAX_VALUE;
				for (PointAndSpace p : pts) {
					Point2D.Double ss = ac.getScreenPoint(p, dpi);
					screen.add(ss);
					y2 = (int) Math.ceil(Math.max(y2, ss.y));
					y1 = (int) Math.floor(Math.min(y1, ss.y));
				}

				draw.anno.setAllScreenPoint2Ds(screen);
				boolean shift = false;
				if (y2 - y1 > pasteDelta) {
					shift = draw.move(9, pasteCount
							* pasteDelta, 0, false);
					if (!shift)
						shift = draw.move(9, -pasteCount
								* pasteDelta, 0, false);
				}
				if (!shift) {
					shift = draw.move(9, 0, pasteCount
							* pasteDelta, false);
					if (!shift)
						shift = draw.move(9, 0, -pasteCount
								* pasteDelta, false);
				}
				// Only a shift that move accepted is written back to the element's position
				// attributes.
				if (shift)
					draw.updatePositionXML();
			} else {
				draw.move(9, 0, 0, false);
				// Other shapes try the offsets (+d, +d), (-d, +d), (+d, -d) and (-d, -d) in turn,
				// where d = pasteCount * pasteDelta, and keep the first one that move accepts.
				boolean shift = draw.move(9, pasteCount
						* pasteDelta, pasteCount * pasteDelta, false);
				if (!shift)
					shift = draw.move(9, -pasteCount
							* pasteDelta, pasteCount * pasteDelta, false);
				if (!shift)
					shift = draw.move(9, pasteCount
							* pasteDelta, -pasteCount * pasteDelta, false);
				if (!shift)
					shift = draw.move(9, -pasteCount
							* pasteDelta, -pasteCount * pasteDelta, false);
				if (shift)
					draw.updatePositionXML();
			}

			count++;
		}

		// count holds only the pasted items, so the record's itemN entries are numbered from 0
		// without gaps.
		dd.setAttribute("count", Integer.toString(count));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, dd));
		repaint("enableFormat");
	}

	/**
	 * This method will also save the original parent element information.
	 */
	public void cut() {
		// copy has to run first, because delete detaches the elements and empties the selection
		// that copy reads.
		copy();
		delete();
	}

	/**
	 * The number of pastes since the last copy. copy() resets it to 0, so the first paste after a
	 * copy offsets by pasteDelta.
	 */
	private int pasteCount = 0;
	private int pasteDelta = 10;

	/**
	 * This method will save the original copy-from element information.
	 */
	public void copy() {
		// A new copy replaces the whole buffer. Each clone drops its index and name and keeps the
		// source name in copyFrom, which paste uses to find the parent and the default attributes.
		buffer = document.createElement("Copy");
		if (curDraw != null) {
			Element e = (Element) curDraw.elem.cloneNode(true);
			e.removeAttribute("index");
			e.removeAttribute("name");
			e.setAttribute("copyFrom", curDraw.name);
			buffer.appendChild(e);
		} else {
			for (SGDraw draw : curList.list) {
				Element e = (Element) draw.elem.cloneNode(true);
				e.removeAttribute("index");
				e.removeAttribute("name");
				e.setAttribute("copyFrom", draw.name);
				buffer.appendChild(e);
			}
		}
		pasteCount = 0;
	}

	public void moveToFront() {
		if (curDraw == null)
			return;
		// The index attribute is the position of the draw's first annotation in its layer. Nothing
		// happens when that index plus the draw's annotation count is larger than the list size.
		int index = Integer.parseInt(curDraw.elem.getAttribute("index"));
		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			if (index + curDraw.annoList.size() > graph.annotationInFrontList
					.size())
				return;

			Element elem = document.createElement("Order");
			elem.setAttribute("property", "order");
			elem.setAttribute("item0", curDraw.name);
			elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
			if (listener != null)
				listener.actionPerformed(new SGActionEvent(this, elem));
			// Each annotation is removed and added again at the end, so the draw's annotations
			// finish on top of the layer in their own order.
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInFrontList.remove(anno);
				graph.annotationInFrontList.add(anno);
			}
			resetIndices(true);
		} else {
			if (index + curDraw.annoList.size() > graph.annotationInBackList
					.size())
				return;
			Element elem = document.createElement("Order");
			elem.setAttribute("property", "order");
			elem.setAttribute("item0", curDraw.name);
			elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
			if (listener != null)
				listener.actionPerformed(new SGActionEvent(this, elem));
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInBackList.remove(anno);
				graph.annotationInBackList.add(anno);
			}
			resetIndices(false);
		}
		repaint("repaint");
	}

	public void moveForward() {
		if (curDraw == null)
			return;
		int index = Integer.parseInt(curDraw.elem.getAttribute("index"));
		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			// The draw is already on top when its annotations reach the end of the list, for
			// example index 3 with 2 annotations in a list of 5.
			if (index + curDraw.annoList.size() >= graph.annotationInFrontList
					.size())
				return;
			Element elem = document.createElement("Order");
			elem.setAttribute("property", "order");
			elem.setAttribute("item0", curDraw.name);
			elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
			if (listener != null)
				listener.actionPerformed(new SGActionEvent(this, elem));
			// find the next old element to move to
			// step 1, move to next element
			int nindex = index + 1;
			Element ne;
			do {
				ne = graph
						.getElementForDrawObject(graph.annotationInFrontList
								.get(nindex));
				if (ne == curDraw.elem)
					nindex++;
			} while (ne == curDraw.elem);

			nindex += ((SGDraw) graph.getObjectFromElement(ne)).annoList.size();
			// Landing exactly at the end of the list means the annotations are simply appended.
			if (nindex == graph.annotationInFrontList.size()) {

				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInFrontList.remove(anno);
					graph.annotationInFrontList.add(anno);
				}
			} else { // insert to the new position
				nindex -= curDraw.annoList.size();
				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInFrontList.remove(anno);
				}
				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInFrontList.add(nindex, anno);
				}
			}
			resetIndices(true);
		} else {
			if (index + curDraw.annoList.size() >= graph.annotationInBackList
					.size())
				return;
			Element elem = document.createElement("Order");
			elem.setAttribute("property", "order");
			elem.setAttribute("item0", curDraw.name);
			elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
			if (listener != null)
				listener.actionPerformed(new SGActionEvent(this, elem));
			// find the next old element to move to
			// step 1, move to next element
			int nindex = index + 1;
			Element ne;
			do {
				ne = graph
						.getElementForDrawObject(graph.annotationInBackList
								.get(nindex));
				if (ne == curDraw.elem)
					nindex++;
			} while (ne == curDraw.elem);

			nindex += ((SGDraw) graph.getObjectFromElement(ne)).annoList.size();
			if (nindex == graph.annotationInBackList.size()) {

				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInBackList.remove(anno);
					graph.annotationInBackList.add(anno);
				}
			} else { // insert to the new position
				nindex -= curDraw.annoList.size();
				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInBackList.remove(anno);
				}
				for (AbstractAnno anno : curDraw.annoList) {
					graph.annotationInBackList.add(nindex, anno);
				}
			}
			resetIndices(false);
		}
		repaint("repaint");
	}

	public void moveToBack() {
		if (curDraw == null)
			return;
		int index = Integer.parseInt(curDraw.elem.getAttribute("index"));
		// Index 0 is already the bottom of the layer, so no record is sent.
		if (index < 1)
			return;

		Element elem = document.createElement("Order");
		elem.setAttribute("property", "order");
		elem.setAttribute("item0", curDraw.name);
		elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, elem));

		// Every annotation of the draw is inserted at position 0 of its layer, and then the layer
		// is renumbered.
		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInFrontList.remove(anno);
				graph.annotationInFrontList.add(0, anno);
			}
			resetIndices(true);
		} else {
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInBackList.remove(anno);
				graph.annotationInBackList.add(0, anno);
			}
			resetIndices(false);
		}
		repaint("repaint");
	}

	public void moveBackward() {
		if (curDraw == null)
			return;
		int index = Integer.parseInt(curDraw.elem.getAttribute("index"));
		// A draw at index 0 has nothing below it, so nothing is recorded.
		if (index < 1)
			return;

		Element elem = document.createElement("Order");
		elem.setAttribute("property", "order");
		elem.setAttribute("item0", curDraw.name);
		elem.setAttribute("index0", curDraw.elem.getAttribute("index"));
		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, elem));

		if (graph.annotationInFrontList.contains(curDraw.anno)) {
			// get previous elem
			Element pe = graph
					.getElementForDrawObject(graph.annotationInFrontList
							.get(index - 1));
			int pindex = Integer.parseInt(pe.getAttribute("index"));
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInFrontList.remove(anno);
				graph.annotationInFrontList.add(pindex, anno);
			}
			resetIndices(true);
		} else {
			// get previous elem
			Element pe = graph.getElementForDrawObject(graph.annotationInBackList
					.get(index - 1));
			int pindex = Integer.parseInt(pe.getAttribute("index"));
			for (AbstractAnno anno : curDraw.annoList) {
				graph.annotationInBackList.remove(anno);
				graph.annotationInBackList.add(pindex, anno);
			}
			resetIndices(false);
		}
		repaint("repaint");
	}

	// -- select this object only
	public void clearSelection() {
		// Drops the current draw and the list without changing any draw's selected flag.
		// unselectAll clears the flags as well.
		curDraw = null;
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else
			curList.list.clear();
	}

	public DrawInterface selectAll() {
		curDraw = null;
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else
			curList.list.clear();

		// Walks every SGDraw key in the graph's element map, marks each one selected, and adds it
		// only once.
		for (Object see : graph.sgElementToElement.keySet()) {
			if (see instanceof SGDraw && !curList.list.contains(see)) {
				SGDraw draw = (SGDraw) see;
				draw.selected = true;
				curList.list.add(draw);
			}
		}

		// A single draw becomes curDraw and the list is emptied. Two or more draws return the
		// list, and none returns null.
		if (curList.list.size() == 1) {
			curDraw = curList.list.get(0);
			curList.list.clear();
			return curDraw;
		} else if (curList.list.size() > 0)
			return curList;
		else
			return null;
	}

	public void unselectAll() {
		// Unlike clearSelection, this clears the selected flags too. The members of a group keep
		// their flags, because the group's list is replaced rather than walked.
		if (curDraw != null) {
			curDraw.selected = false;
			curDraw = null;
		}
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else {
			for (SGDraw dd : curList.list)
				dd.selected = false;
			curList.list.clear();
		}
	}

	/**
	 * select/unselect the SGDraw, should be the selected obj found in
	 * selectObjectAt
	 * 
	 * @param draw
	 * @param selected
	 */
	public void setSelected(SGDraw draw, boolean selected) {
		// Selecting makes draw current and unmarks a different previous draw. The new draw's own
		// flag is not set here. Unselecting acts only when draw is the current one.
		if (selected) {
			if (curDraw != draw && curDraw != null) {
				curDraw.selected = false;
				curDraw = null;
			}
			curDraw = draw;
		} else if (draw == curDraw) {
			curDraw.selected = false;
			curDraw = null;
		}
	}

	/**
	 * Find and select the object at (x, y). The object is positioned on the top if there is
	 * an overlap
	 * 
	 * @param x
	 * @param y
	 */
	public boolean selectObjectAt(int x, int y, boolean shift, boolean control) {
		// The old selection is kept so that a click inside an already selected group can keep that
		// group or, with control, clear it.
		shiftOn = shift;
		SGList saveGroup = curList;
		// Without control, the old selection is unmarked first. A group's list is left intact
		// because it belongs to the group.
		if (!control) {
			if (curDraw != null)
				curDraw.selected = false;
			if (curList.group == null) {
				for (SGDraw dd : curList.list)
					dd.selected = false;
				curList.list.clear();
			}
		}

		// check back and front elements

		for (int i = 0; i < 2; i++) {
			HashSet<String> set = new HashSet<String>();
			ArrayList<AbstractAnno> alist = (i == 0) ? graph.annotationInFrontList : graph.annotationInBackList;
			for (int ii = alist.size() - 1; ii >= 0; ii--) {
				AbstractAnno anno = alist.get(ii);
				Element elem = graph.getElementForDrawObject(anno);
				String name = elem.getAttribute("name");
				if (set.contains(name))
					continue;

				set.add(name);
				SGDraw dd = (SGDraw) graph.getSGElementFromID(name);
				// Grouped draws are hit as a whole group. A click inside the saved group keeps it,
				// or with control clears the selection and returns false. Any other group under
				// the point becomes the selection and replaces the current draw.
				if (elem.hasAttribute("group")) {
					String curGroup = elem.getAttribute("group");
					if (saveGroup.group != null
							&& saveGroup.group.equals(curGroup)) {
						if (saveGroup.contains(x, y)) {
							if (control) {
								curList = new SGList(this, new ArrayList<SGDraw>());
								return false;
							} else {
								curList = saveGroup;
								return true;
							}
						}
					} else {
						SGList ll = new SGList(this, allGroups.get(curGroup), curGroup);
						if (ll.contains(x, y)) {
							for (SGDraw sd : curList.list)
								sd.selected = false;
							curList = ll;
							if (curDraw != null) {
								curDraw.selected = false;
								curDraw = null;
							}
							return true;
						}
					}
				} else if ((dd.contains(x, y))) {
					// The hit annotation is stored as the draw's anno. canOrder and the move
					// methods use anno to decide the draw's layer.
					dd.anno = anno;
					// Control toggles dd. It is unselected if it is current, removed if it is
					// listed, and added otherwise. The old current draw is folded into the front
					// of the list, and a list left with one draw turns back into curDraw.
					if (control) {
						if (curDraw == dd) {
							curDraw.selected = false;
							curDraw = null;
						} else if (curList.list.contains(dd)) {
							curList.list.remove(dd);
							dd.selected = false;
						} else {
							if (curList.group != null)
								curList = new SGList(this, new ArrayList<SGDraw>());
							dd.selected = true;
							curList.list.add(dd);
						}
						if (curDraw != null && !curList.list.contains(curDraw))
							curList.list.add(0, curDraw);

						if (curList.list.size() == 1) {
							curDraw = curList.list.get(0);
							curList.list.clear();
						} else
							curDraw = null;
					} else {
						curDraw = dd;
						curDraw.selected = true;
					}
					// True only when a single current draw results, so a control selection of
					// several draws returns false.
					return (curDraw != null);
				}
			}
		}
		return false;
	}

	public boolean isObjectSelectedAt(int x, int y) {
		// Checks the group outline first, then each listed draw, then the current draw.
		if (curList.group != null) {
			if (curList.contains(x, y))
				return true;
		}
		if (curList.list.size() > 0) {
			for (SGDraw dd : curList.list) {
				if ((dd.contains(x, y)))
					return true;
			}
		}

		if (curDraw != null) {
			if (curDraw.contains(x, y))
				return true;
		}

		return false;
	}

	/**
	 * Sets each annotation's index to its list position, and writes the first such position of
	 * each element into that element's index attribute. An element's index is therefore where its
	 * first annotation sits. For example, [A, A, B] gives A index 0 and B index 2.
	 */
	private void resetIndices(boolean front) {
		ArrayList<AbstractAnno> list = front ? graph.annotationInFrontList
				: graph.annotationInBackList;
		HashSet<Element> elist = new HashSet<Element>();
		for (int i = 0; i < list.size(); i++) { // reset indices
			AbstractAnno anno = list.get(i);
			anno.setIndex(i);
			Element e = graph.getElementForDrawObject(anno);
			if (!elist.contains(e)) { // update index in Element
				e.setAttribute("index", Integer.toString(i));
				elist.add(e);
			}
		}
	}

	/**
	 * Only one listener is kept, and a new call replaces it.
	 */
	public void addPropertyChangeListener(
			java.beans.PropertyChangeListener propertychangelistener) {
		pcl = propertychangelistener;
	}

	/**
	 * 
	 * @param pcl
	 */
	public void removePropertyChangeListener(ChangeListener pcl) {
		// Clears the listener only if the same object was registered.
		if (this.pcl == pcl)
			this.pcl = null;
	}

	public void removeAllPropertyListeners() {
		pcl = null;
	}

	// -- display code for selected and current obj
	//
	public void drawHandles(Graphics2D gc) {
		// Render handles for curDraw and curList
		gc.setColor(Color.lightGray);
		// Handles are drawn for the current draw when it is selected, otherwise for the group
		// outline, and otherwise for each listed draw.
		gc.setStroke(SGConstants.elemBorder);
		if (curDraw != null && curDraw.isSelected())
			curDraw.drawHandles(gc);
		else if (curList.group != null)
			curList.drawHandles(gc);
		else {
			for (SGDraw dd : curList.list) {
				dd.drawHandles(gc);
			}
		}
	}

	/**
	 * Copy the attributes and node elements from 'from' to 'to'.
	 * 
	 * @param from
	 * @param to
	 */
	public static boolean copy(Element from, Element to) {
		// Copies only between elements with the same tag. Before copying, every child and
		// attribute of to is removed.
		if (!from.getTagName().equals(to.getTagName()))
			return false;

		while (to.getFirstChild() != null) {
			Node child = to.getFirstChild();
			to.removeChild(child);
		}

		NamedNodeMap nnm = to.getAttributes();
		// The attribute map is live and shrinks as attributes are removed, so item 0 is removed
		// until the map is empty.
		while (nnm.getLength() != 0) {
			to.removeAttribute(nnm.item(0).getNodeName());
		}
		nnm = from.getAttributes();
		int len = nnm.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nnm.item(i);
			to.setAttribute(node.getNodeName(), node.getNodeValue());
		}

		NodeList nl = from.getChildNodes();
		// The child list is live, and appending item 0 moves that node out of from. The loop runs
		// until from has no children, which leaves from empty.
		while (nl.getLength() != 0) {
			to.appendChild(nl.item(0));
		}

		return true;
	}

	/**
	 * 
	 * (x, y) should be in layout coordinate
	 */
	public SGEditableElement getDrawElementAtFront(int x, int y) {
		// Searches the front list from the top down. Elements whose editable attribute is "false",
		// in any letter case, are skipped. Any other value, or no attribute, counts as editable.
		HashSet<String> set = new HashSet<String>();
		int size = graph.annotationInFrontList.size();
		for (int i = size - 1; i >= 0; i--) {
			AbstractAnno anno = graph.annotationInFrontList
					.get(i);
			Element elem = graph.getElementForDrawObject(anno);
			if (!(elem.hasAttribute("editable"))
					|| !"false"
							.equalsIgnoreCase(elem.getAttribute("editable"))) {
				String name = elem.getAttribute("name");
				if (set.contains(name)) 
					continue;

				set.add(name);
				SGDraw sge = (SGDraw) graph.getSGElementFromID(name);
				// A grouped element returns the current selection if it is that group and holds
				// the point, and otherwise a new list for its group. A plain draw returns the
				// selection list when it is part of that list.
				if (elem.hasAttribute("group")) {
					String group = elem.getAttribute("group");
					if (curList.group != null && group.equals(curList.group)) {
						if (curList.contains(x, y))
							return curList;
					} else {
						ArrayList<SGDraw> list = allGroups.get(group);
						SGList ll = new SGList(this, list, group);
						if (ll.contains(x, y))
							return ll;
					}
				} else if (sge.contains(x, y)) {
					if (curList.list.contains(sge))
						return curList;
					else
						return sge;
				}
			}
 		}
		return null;
	}

	public DrawInterface getCurrentDrawElement() {
		// A list counts only when it holds more than one draw, so a single listed draw with no
		// curDraw gives null.
		if (curDraw != null)
			return curDraw;

		if (curList.list.size() > 1)
			return curList;
		else
			return null;
	}

	/**
	 * 
	 * x, y should be in layout coordinate
	 */
	public SGEditableElement getDrawElementAtBack(int x, int y) {
		// Same search as getDrawElementAtFront, done over the back list.
		HashSet<String> set = new HashSet<String>();
		int size = graph.annotationInBackList.size();
		for (int i = size - 1; i >= 0; i--) {
			AbstractAnno anno = graph.annotationInBackList
					.get(i);
			Element elem = graph.getElementForDrawObject(anno);
			if (!(elem.hasAttribute("editable"))
					|| !"false"
							.equalsIgnoreCase(elem.getAttribute("editable"))) {
				String name = elem.getAttribute("name");
				if (set.contains(name)) 
					continue;

				set.add(name);
				SGDraw sge = (SGDraw) graph.getSGElementFromID(name);
				if (elem.hasAttribute("group")) {
					String group = elem.getAttribute("group");
					if (curList.group != null && group.equals(curList.group)) {
						if (curList.contains(x, y))
							return curList;
					} else {
						ArrayList<SGDraw> list = allGroups.get(group);
						SGList ll = new SGList(this, list, group);
						if (ll.contains(x, y))
							return ll;
					}
				} else if (sge.contains(x, y)) {
					if (curList.list.contains(sge))
						return curList;
					else
						return sge;
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * Create a draw image element and set a corresponding SGDraw.
	 */
	public SGDraw createDrawImageElement(Element parent, String path) {
		// The image is placed at the center, (50, 50) in graph percent, with its size in pixels.
		// Its border and background take the color, pattern, thickness and transparency of the
		// defaults.
		Element child = document.createElement("DrawImage");
		child.setAttribute("drawSpace", "graphpercent");
		child.setAttribute("sizeUnit", "pixel");
		child.setAttribute("x", Double.toString(50));
		child.setAttribute("y", Double.toString(50));
		Element ee;

		// border attributes
		ee = document.createElement("BorderAttrs");
		ee.setAttribute("color", borderAttrs.getAttribute("color"));
		ee.setAttribute("pattern", borderAttrs.getAttribute("pattern"));
		ee.setAttribute("thickness", borderAttrs.getAttribute("thickness"));
		child.appendChild(ee);
		child.setAttribute("border", border);

		// background attributes
		ee = document.createElement("BackgroundAttrs");
		ee.setAttribute("color", backAttrs.getAttribute("color"));
		ee.setAttribute("transparency", backAttrs.getAttribute("transparency"));
		child.appendChild(ee);

		// text attributes
		child.appendChild(textAttrs.cloneNode(true));

		child.setAttribute("image", path);
		child.setAttribute("labelPosition", "below");

		// A path that names an existing file is loaded from disk. Anything else is parsed as a
		// URL, and a malformed one lands in the catch and returns null.
		File file = new File(path);
		Image image = null;
		try {
			if (file.exists())
				image = Toolkit.getDefaultToolkit().getImage(path);
			else
				image = Toolkit.getDefaultToolkit().getImage(new URL(path));

			if (image == null)
				return null;

			// Blocks, checking every 100 ms, until the image is fully prepared, so its width and
			// height are known. An image that fails to load gives null.
			while (!Toolkit.getDefaultToolkit()
					.prepareImage(image, -1, -1, null)) {
				if ((Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null)
						& (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
					return null;
				Thread.sleep(100);
			}

			Rectangle r = graph.rootPanel.getBounds();
			double ih = image.getHeight(null);
			double iw = image.getWidth(null);

			// If the image is taller in proportion than the root panel and also taller in pixels,
			// its height is set to 100 percent. Otherwise, if it is wider than the panel, its
			// width is. For example, a 400x800 image in a 600x500 panel gives 2.0 > 0.83 and 500 <
			// 800, so the height becomes 100 percent.
			if (ih / iw > r.getHeight() / r.getWidth()) {
				if (r.height < ih) {
					child.setAttribute("height", Double.toString(100));
					child.setAttribute("sizeUnit", "percent");
				}
			} else if (r.width < iw) {
				child.setAttribute("width", Double.toString(100));
				child.setAttribute("sizeUnit", "percent");
			}
		} catch (Exception e) {
			image = null;
			return null;
		}

		// xml child information
		//
		child.setAttribute("name", nameGenerator.get("Draw"));

		// Do draw annotation
		//
		Object container = graph.getObjectFromElement(parent);
		ArrayList<AbstractAnno> annoList = new ArrayList<AbstractAnno>();
		// Annotations are loaded once per stamp for an overlay, or once otherwise, and all of them
		// go to the front list regardless of any layer attribute.
		if (container instanceof SGGraphOverlay) {
			ArrayList<SGGraphOverlay> all = ((SGGraphOverlay) container)
					.getAllStamps();
			for (int i = 0; i < all.size(); i++) {
				SGGraphOverlay sgo = all.get(i);
				AbstractAnno aa = graph.loadAnnotation(child, sgo);
				if (aa != null) {
					annoList.add(aa);
					graph.annotationInFrontList.add(aa);
				}
			}
		} else {
			AnnotationContainer annoContainer;
			if (container instanceof AnnotationContainer)
				annoContainer = (AnnotationContainer) container;
			else if (container instanceof Container)
				annoContainer = new SGAnnotationContainer((Container) container,
						graph.rootPanel);
			else
				annoContainer = new SGAnnotationContainer(graph.rootPanel,
						graph.rootPanel);

			AbstractAnno aa = graph.loadAnnotation(child, annoContainer);
			if (aa != null) {
				annoList.add(aa);
				graph.annotationInFrontList.add(aa);
			}
		}

		SGDraw draw = new SGDraw(this, annoList, child);
		// xml update and draw information
		//
		parent.appendChild(child);
		graph.addSGElementElementPair(draw, child);
		graph.addElementObjectPair(child, draw);

		// The new image becomes the only selection.
		curDraw = draw;
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else
			curList.list.clear();

		resetIndices(true);

		// GUI Command information
		//
		Element ae = document.createElement("Delete");
		ae.setAttribute("property", "delete");
		ae.setAttribute("item0", draw.name);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, ae));

		return draw;
	}

	/**
	 * 
	 * Create a draw element and set a corresponding SGDraw.
	 * 
	 * (0, 0) is at left TOP (x, y) should be in layout coordinate
	 */
	public SGDraw createDrawElement(int type, Element parent, Object x,
			Object y, boolean attachedToData) {
		// The type codes are 0 for text, 1 line, 2 arrow, 3 rectangle, 4 oval and 6 marker. x and
		// y are data values when the draw is attached to data, and Numbers in layout pixels
		// otherwise.
		Element child = null;
		Element ee = null;
		Object container = graph.getObjectFromElement(parent);
		// With no object bound to the parent, or a data attachment on a parent without valid data
		// space, the draw goes under the enclosing StatGraph element in layout space.
		if (container == null || (attachedToData && !StatGraph.isValidDataSpace(parent))) { // attach instead to the root
			attachedToData = false;
			while(!parent.getTagName().equals("StatGraph")) {
				parent = (Element) parent.getParentNode();
			}
			container = graph.rootPanel;
		}
		boolean primaryX = true;
		boolean primaryY = true;
		// An overlay without a primary axis makes the draw refer to the X2 or Y2 axis.
		if (container instanceof SGGraphOverlay) {
			primaryX = ((SGGraphOverlay) container).hasPrimaryXAxis();
			primaryY = ((SGGraphOverlay) container).hasPrimaryYAxis();
		}
		switch (type) {

		// Text
		//
		case 0:
			//
			// text has x, y plus and optional angle, plus width (and height)
			//
			child = document.createElement("DrawText");
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("widthUnit", "data");
				child.setAttribute("x", x.toString());
				child.setAttribute("y", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("widthUnit", "percent");
				// Layout pixels become graph percent with y flipped. On a 400x200 panel, (100, 50)
				// gives x = 25 and y = 75. The starting width of 200/width is 0.5 percent on a
				// panel 400 pixels wide.
				child.setAttribute("x", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
				child.setAttribute("width", Double.toString(200.0
						/ graph.rootPanel.getWidth()));
			}
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");

			// border attributes
			ee = document.createElement("BorderAttrs");
			child.setAttribute("borderAttrs", "BorderLines");
			child.setAttribute("border", border);
			// A style child is written only when the default holds more than its naming attribute,
			// and only the attributes listed here are copied into it.
			if (borderAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("BorderAttrs");
				if (borderAttrs.hasAttribute("color"))
					ee.setAttribute("color", borderAttrs.getAttribute("color"));
				if (borderAttrs.hasAttribute("pattern"))
					ee.setAttribute("pattern", borderAttrs
							.getAttribute("pattern"));

				if (borderAttrs.hasAttribute("thickness"))
					ee.setAttribute("thickness", borderAttrs
							.getAttribute("thickness"));
				child.appendChild(ee);
			}

			// background attributes
			child.setAttribute("backgroundAttrs", "Backfill");
			if (backAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("BackgroundAttrs");
				if (backAttrs.hasAttribute("color"))
					ee.setAttribute("color", backAttrs.getAttribute("color"));
				if (backAttrs.hasAttribute("transparency"))
					ee.setAttribute("transparency", backAttrs
							.getAttribute("transparency"));
				child.appendChild(ee);
			}

			break;

		// Line
		//
		case 1:
			child = document.createElement("DrawLine");
			// Lines start with both ends at the same point.
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("x1", x.toString());
				child.setAttribute("y1", y.toString());
				child.setAttribute("x2", x.toString());
				child.setAttribute("y2", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("x1", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y1", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
				child.setAttribute("x2", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y2", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
			}
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");

			// line attributes
			child.setAttribute("lineAttrs", "AnnoLine");
			if (lineAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("LineAttrs");
				if (lineAttrs.hasAttribute("color"))
					ee.setAttribute("color", lineAttrs.getAttribute("color"));
				if (lineAttrs.hasAttribute("pattern"))
					ee.setAttribute("pattern", lineAttrs
							.getAttribute("pattern"));

				if (lineAttrs.hasAttribute("thickness"))
					ee.setAttribute("thickness", lineAttrs
							.getAttribute("thickness"));
				child.appendChild(ee);
			}

			break;

		// Arrow
		//
		case 2:
			child = document.createElement("DrawArrow");
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("x1", x.toString());
				child.setAttribute("y1", y.toString());
				child.setAttribute("x2", x.toString());
				child.setAttribute("y2", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("x1", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y1", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
				child.setAttribute("x2", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y2", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
			}

			// line attributes
			child.setAttribute("lineAttrs", "AnnoLine");
			if (lineAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("LineAttrs");
				if (lineAttrs.hasAttribute("color"))
					ee.setAttribute("color", lineAttrs.getAttribute("color"));
				if (lineAttrs.hasAttribute("pattern"))
					ee.setAttribute("pattern", lineAttrs
							.getAttribute("pattern"));

				if (lineAttrs.hasAttribute("thickness"))
					ee.setAttribute("thickness", lineAttrs
							.getAttribute("thickness"));
				child.appendChild(ee);
			}

			// The arrow head uses entry 3 of ARROWHEADSHAPE at half scale, points out, and puts
			// the label at the start.
			child.setAttribute("arrowHeadShape",
					Constants.ARROWHEADSHAPE[3]);
			child.setAttribute("arrowHeadScale", Double
					.toString(0.5));

			child.setAttribute("labelPosition", "BEGIN");
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");
			child.setAttribute("arrowHeadDirection", "out");

			break;

		// Rect
		//
		case 3:
			child = document.createElement("DrawRectangle");
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("widthUnit", "data");
				child.setAttribute("heightUnit", "data");
				child.setAttribute("x", x.toString());
				child.setAttribute("y", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("widthUnit", "percent");
				child.setAttribute("heightUnit", "percent");
				child.setAttribute("x", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
				child.setAttribute("width", Double.toString(200.0
						/ graph.rootPanel.getWidth()));
				child.setAttribute("height", Double.toString(200.0
						/ graph.rootPanel.getHeight()));
			}
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");

			// line attributes
			child.setAttribute("outlineAttrs", "AnnoLine");
			if (lineAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("OutlineAttrs");
				if (lineAttrs.hasAttribute("color"))
					ee.setAttribute("color", lineAttrs.getAttribute("color"));
				if (lineAttrs.hasAttribute("pattern"))
					ee.setAttribute("pattern", lineAttrs
							.getAttribute("pattern"));

				if (lineAttrs.hasAttribute("thickness"))
					ee.setAttribute("thickness", lineAttrs
							.getAttribute("thickness"));
				child.appendChild(ee);
			}

			// fill attributes
			child.setAttribute("fillAttrs", "AnnoShape");
			if (fillAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("FillAttrs");
				if (fillAttrs.hasAttribute("color"))
					ee.setAttribute("color", fillAttrs.getAttribute("color"));
				if (fillAttrs.hasAttribute("transparency"))
					ee.setAttribute("transparency", fillAttrs
							.getAttribute("transparency"));

				child.appendChild(ee);
			}

			// display attributes
			child.setAttribute("display", display);
			break;

		// Oval
		//
		case 4:
			child = document.createElement("DrawOval");
			child.setAttribute("display", display);
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("widthUnit", "data");
				child.setAttribute("heightUnit", "data");
				child.setAttribute("x", x.toString());
				child.setAttribute("y", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("widthUnit", "percent");
				child.setAttribute("heightUnit", "percent");
				child.setAttribute("x", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
				child.setAttribute("width", Double.toString(200.0
						/ graph.rootPanel.getWidth()));
				child.setAttribute("height", Double.toString(200.0
						/ graph.rootPanel.getHeight()));
			}
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");

			// line attributes
			child.setAttribute("outlineAttrs", "AnnoLine");
			if (lineAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("OutlineAttrs");
				if (lineAttrs.hasAttribute("color"))
					ee.setAttribute("color", lineAttrs.getAttribute("color"));
				if (lineAttrs.hasAttribute("pattern"))
					ee.setAttribute("pattern", lineAttrs
							.getAttribute("pattern"));

				if (lineAttrs.hasAttribute("thickness"))
					ee.setAttribute("thickness", lineAttrs
							.getAttribute("thickness"));
				child.appendChild(ee);
			}

			// fill attributes
			child.setAttribute("fillAttrs", "AnnoShape");
			if (fillAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("FillAttrs");
				if (fillAttrs.hasAttribute("color"))
					ee.setAttribute("color", fillAttrs.getAttribute("color"));
				if (fillAttrs.hasAttribute("transparency"))
					ee.setAttribute("transparency", fillAttrs
							.getAttribute("transparency"));

				child.appendChild(ee);
			}
			break;

		// Marker
		//
		case 6:
			child = document.createElement("DrawMarker");
			if (attachedToData) {
				child.setAttribute("drawSpace", "datavalue");
				child.setAttribute("x", x.toString());
				child.setAttribute("y", y.toString());
			} else {
				child.setAttribute("drawSpace", "graphpercent");
				child.setAttribute("x", Double.toString(100.0
						* ((Number) x).doubleValue()
						/ graph.rootPanel.getWidth()));
				child.setAttribute("y", Double.toString(100.0 - 100.0
						* ((Number) y).doubleValue()
						/ graph.rootPanel.getHeight()));
			}
			if (!primaryX)
				child.setAttribute("xAxis", "X2");
			if (!primaryY)
				child.setAttribute("yAxis", "Y2");

			// marker attributes
			child.setAttribute("size", Double
					.toString(getCurrentMarker().getMarkerSize()));
			child.setAttribute("markerAttrs", "AnnoShape");
			if (markerAttrs.getAttributes().getLength() > 1) {
				ee = document.createElement("MarkerAttrs");
				if (markerAttrs.hasAttribute("color"))
					ee.setAttribute("color", markerAttrs.getAttribute("color"));
				if (markerAttrs.hasAttribute("symbol"))
					ee.setAttribute("symbol", markerAttrs.getAttribute("symbol"));

				child.appendChild(ee);
			}
			child.setAttribute("textAnchor", "bottom");

			break;
		}

		// text attributes
		child.setAttribute("textAttrs", "AnnoText");
		if (textAttrs.getAttributes().getLength() > 1) {
			ee = (Element) textAttrs.cloneNode(true);
			ee.removeAttribute("textAttrs");
			child.appendChild(ee);
		}

		// xml child information
		//
		child.setAttribute("name", nameGenerator.get("Draw"));
		// The index starts as the front list size, which is the top of the layer. resetIndices
		// below rewrites it from the real positions.
		child.setAttribute("index", Integer.toString(graph.annotationInFrontList
				.size()));

		// Do draw annotation
		//
		ArrayList<AbstractAnno> annoList = new ArrayList<AbstractAnno>();
		if (container instanceof SGGraphOverlay) {
			ArrayList<SGGraphOverlay> all = ((SGGraphOverlay) container)
					.getAllStamps();
			for (int i = 0; i < all.size(); i++) {
				SGGraphOverlay sgo = all.get(i);
				AbstractAnno aa = graph.loadAnnotation(child, sgo);
				if (aa != null) {
					annoList.add(aa);
					graph.annotationInFrontList.add(aa);
				}

				// When attached to data, the first stamp's annotation converts the pointer
				// position. update fills each point from screen x and y, and the resulting data
				// values, offsets and space flags are written back so the element is stored in
				// data terms.
				if (attachedToData && i == 0) {
					AnnotationContainer ac = aa.getContainer();
					PointAndSpace p = null;
					SizeAndSpace s = null;
					if (aa instanceof LineAnno) {
						LineAnno line = (LineAnno) aa;
						ArrayList<PointAndSpace> pl = line
								.getAllPointAndSpacePoints();
						p = pl.get(0);
						ac
								.update(p, aa.getDataDPIScaleFactor(),
										new Point2D.Double(((Number) x)
												.intValue(), ((Number) y)
												.intValue()));
						child.setAttribute("x1", p.x.toString());
						child.setAttribute("y1", p.y.toString());
						if (p.xOffset != 0)
							child.setAttribute("x1Offset", Double
									.toString(p.xOffset));
						if (p.yOffset != 0)
							child.setAttribute("y1Offset", Double
									.toString(p.yOffset));
						if (p.xSpace == 3) // layout percent
							child.setAttribute("x1Space", "layoutpercent");
						if (p.ySpace == 3)
							child.setAttribute("y1Space", "layoutpercent");

						p = pl.get(1);
						ac
								.update(p, aa.getDataDPIScaleFactor(),
										new Point2D.Double(((Number) x)
												.intValue(), ((Number) y)
												.intValue()));
						child.setAttribute("x2", p.x.toString());
						child.setAttribute("y2", p.y.toString());
						if (p.xOffset != 0)
							child.setAttribute("x2Offset", Double
									.toString(p.xOffset));
						if (p.yOffset != 0)
							child.setAttribute("y2Offset", Double
									.toString(p.yOffset));
						if (p.xSpace == 3)
							child.setAttribute("x2Space", "layoutpercent");
						if (p.ySpace == 3)
							child.setAttribute("y2Space", "layoutpercent");
					} else if (aa instanceof AreaAnno) {
						AreaAnno area = (AreaAnno) aa;
						p = area.getAnchorPoint();
						ac
								.update(p, aa.getDataDPIScaleFactor(),
										new Point2D.Double(((Number) x)
												.intValue(), ((Number) y)
												.intValue()));
						child.setAttribute("x", p.x.toString());
						child.setAttribute("y", p.y.toString());
						if (p.xOffset != 0)
							child.setAttribute("xOffset", Double
									.toString(p.xOffset));
						if (p.yOffset != 0)
							child.setAttribute("yOffset", Double
									.toString(p.yOffset));

						if (p.xSpace == 3)
							child.setAttribute("xSpace", "layoutpercent");
						if (p.ySpace == 3)
							child.setAttribute("ySpace", "layoutpercent");

						if (!(area instanceof MarkerAnno)) {
							s = area.getSize();
							// The area size is taken from a 2x2 screen size. Text keeps only the
							// width, and markers skip the size entirely.
							ac.update(s, aa.getDataDPIScaleFactor(),
									new Point2D.Double(2, 2));
							child.setAttribute("width", Double.toString(s.width));
							if (s.widthSpace == 3)
								child.setAttribute("widthUnit", "percent");
							
							if (!(aa instanceof TextAnno)) { 
								child.setAttribute("height", Double.toString(s.height));
								if (s.heightSpace == 3)
									child.setAttribute("heightUnit", "layoutpercent");
							}
						}
					}
				}
			}
		} else {
			// A non-overlay container reuses the annotation container of any front annotation with
			// the same primary container, and builds a new one only when none is found.
			AnnotationContainer annoContainer = null;
			if (!(container instanceof AnnotationContainer)) {
				Iterator iter = graph.annotationInFrontList.iterator();
				while (iter.hasNext()) {
					AbstractAnno aa = (AbstractAnno) iter.next();
					AnnotationContainer cc = aa.getContainer();
					if (cc.getPrimaryContainer() == container) {
						annoContainer = cc;
						break;
					}
				}
			} else
				annoContainer = (AnnotationContainer) container;

			if (annoContainer == null) {
				if (container instanceof Container)
					annoContainer = new SGAnnotationContainer(
							(Container) container, graph.rootPanel);
				else
					annoContainer = new SGAnnotationContainer(graph.rootPanel,
							graph.rootPanel);
			}

			AbstractAnno aa = graph.loadAnnotation(child, annoContainer);
			if (aa != null) {
				annoList.add(aa);
				graph.annotationInFrontList.add(aa);
			}
		}

		SGDraw draw = new SGDraw(this, annoList, child);

		// xml update and draw information
		//
		parent.appendChild(child);
		graph.addSGElementElementPair(draw, child);
		graph.addElementObjectPair(child, draw);

		// The new draw becomes the only selection. The selection of a group is replaced so that
		// the group's list survives.
		curDraw = draw;
		if (curList.group != null)
			curList = new SGList(this, new ArrayList<SGDraw>());
		else
			curList.list.clear();

		resetIndices(true);

		// GUI Command information
		//
		Element ae = document.createElement("Delete");
		ae.setAttribute("property", "delete");
		ae.setAttribute("item0", draw.name);

		if (listener != null)
			listener.actionPerformed(new SGActionEvent(this, ae));

		return draw;
	}

	/**
	 * Is it possible to have multi-point anchors
	 * 
	 * @param ac
	 */
	public static boolean hasMultipointDataRange(SGGraphOverlay ac) {
		// Builds a size that uses the overlay's axis choice and converts it against the graph
		// bounds. The result is true only when both the converted width and height are non-zero.
		Rectangle r = ac.getGraphBounds();
		// both sizes in graph data pixels
		SizeAndSpace size = new SizeAndSpace(0, 0,
				8, 8,
				ac.hasPrimaryXAxis(), ac.hasPrimaryYAxis());
		ac.update(size, 1.0, new Point2D.Double(r.width, r.height));

		return Math.abs(size.width) > 0 && Math.abs(size.height) > 0;
	}
}
