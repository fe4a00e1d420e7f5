/*
 * Converts report annotation models to and from XML elements, one nested handler per model type.
 * XMLAnnotate writes and reads an Annotations container, whose AnnotationData children go through
 * XMLAnnotationData. XMLAnnotationData holds a mixed list of annotation items and routes each one
 * to the handler for its type: by instanceof when saving and by element tag when loading. Every
 * save calls super.saveElement before writing its own attributes, and passes a freshly built
 * instance's value alongside each current value. Almost every load builds a new model object,
 * links it to the parent, runs super.loadElement, then reads each attribute back with the fresh
 * object's value as the second argument.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.graph.annotate.AnnotationData;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Annotations;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Bar;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Cntl2Txt;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Draw;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Draw2Text;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Frame;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Image;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Label;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Marker;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Move;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Pie;
import com.ralnoro.graphics.parser.report.models.graph.annotate.PieCenter;
import com.ralnoro.graphics.parser.report.models.graph.annotate.PieXY;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Point;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Polygons;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Pop;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Push;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Swap;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Txt2Cntl;
import com.ralnoro.graphics.parser.report.models.graph.annotate.Vertex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Handler for the Annotations container; unlike the nested handlers below it derives from
 * XMLVisualElement, so its inherited save and load steps come from that class.
 */
class XMLAnnotate extends XMLVisualElement {
  XMLAnnotate() {	
  }
  
  /**
   * Records the given name through setName; every nested handler below offers the same pair of
   * constructors.
   */
  XMLAnnotate(String name) {
	  this.setName(name);  
  }
  
  /**
   * Returns true only when the element is an Annotations and was written; any other type returns
   * false without writing anything, so the caller can tell whether this handler took the element.
   */
  boolean saveElement(ReportElement element) throws IOException {
    if (element instanceof Annotations) {
      Annotations __element = (Annotations) element;
      Annotations __default = new Annotations();
      // Inherited properties are written first, then one child per AnnotationData, so the children
      // follow whatever super.saveElement produces.
      super.saveElement(__element);
      // Each entry of the AnnotationData list is handed to XMLAnnotationData under the tag
      // "AnnotationData"; the load side reads that same tag, so the two strings must change
      // together.
      saveSubelements("AnnotationData", __element.getAnnotationDataList(), XMLAnnotationData.class);
      return true;
    }
    return false;
  }
  
  /**
   * Builds a new Annotations, attaches it to the given parent, applies the inherited loading, then
   * rebuilds the AnnotationData list from the child elements.
   */
  ReportElement loadElement(ReportElement __parent) throws IOException {
     Annotations __element = new Annotations();
     // The parent link is set before super.loadElement runs, the order most loaders in this file
     // follow.
     __element.setParent(__parent);
     super.loadElement(__element, __parent);
     // The explicit type argument makes loadSubelements yield AnnotationData items. addAll appends
     // them, so anything already in the list from construction or super.loadElement stays in
     // front.
     __element.getAnnotationDataList().addAll(this.<AnnotationData>loadSubelements("AnnotationData", XMLAnnotationData.class, __element));
     return __element;
  }

  /**
   * Handler for one AnnotationData, whose annotation list can mix eighteen model types.
   * saveSubelements takes a single handler class, so this handler instead dispatches each item by
   * hand on save and on load.
   */
  static class XMLAnnotationData extends XMLViewElement {
	  XMLAnnotationData() {		  
	  }
	  
	  XMLAnnotationData(String name) {
		  this.setName(name);	   
	  }
	  
    /**
     * Writes the inherited properties, then one child element per list item, in list order, so
     * reading the children back in document order rebuilds the list in the same sequence.
     */
    boolean saveElement(ReportElement element) throws IOException {
      if (element instanceof AnnotationData) {
        AnnotationData __element = (AnnotationData) element;
        // The list is read once up front; the loop below walks this same list object after
        // super.saveElement has run.
        List<ViewElement> dpList = __element.getAnnotationList();
        super.saveElement(__element);
        // With an empty list the loop is skipped, so the element carries only what
        // super.saveElement wrote.
        if (dpList.size() > 0) {
          Iterator<ViewElement> iter = dpList.iterator();
          while (iter.hasNext()) {
        	ViewElement obj = iter.next();
        	// Only the first matching branch of this chain runs, so an item that is an instance of
        	// more than one listed class is written under the earliest tag. Reordering the
        	// branches can change the tag an item gets.
        	if (obj instanceof com.ralnoro.graphics.parser.report.models.graph.annotate.Bar) {
        		this.saveSubelement("Bar", (Bar) obj, XMLBar.class);
        	}
        	else if (obj instanceof Cntl2Txt) {
        		// The tag here is "Cntl2Text", not the class name Cntl2Txt. The load branch tests
        		// this exact string, so renaming one side alone would stop these items coming
        		// back.
        		this.saveSubelement("Cntl2Text", (Cntl2Txt) obj, XMLCntl2Txt.class);
        	}
        	else if (obj instanceof Draw) {
        		// Each branch casts to the type it just tested and names the handler whose
        		// saveElement accepts that type; a mismatched pair would make that handler return
        		// false.
        		this.saveSubelement("Draw", (Draw) obj, XMLDraw.class);
        	}
        	else if (obj instanceof Draw2Text) {
        		this.saveSubelement("Draw2Text", (Draw2Text) obj, XMLDraw2Text.class);
        	}
        	else if (obj instanceof Frame) {
        		this.saveSubelement("Frame", (Frame) obj, XMLFrame.class);
        	}
        	else if (obj instanceof com.ralnoro.graphics.parser.report.models.graph.annotate.Image) {
        		// Image, Label, Pie and Bar are matched by fully qualified name; these resolve to
        		// the same classes as the imports at the top.
        		this.saveSubelement("Image", (Image) obj, XMLImage.class);
        	}
        	else if (obj instanceof com.ralnoro.graphics.parser.report.models.graph.annotate.Label) {
        		this.saveSubelement("Label", (Label) obj, XMLLabel.class);
        	}
        	else if (obj instanceof Marker) {
        		this.saveSubelement("Marker", (Marker) obj, XMLMarker.class);
        	}
        	else if (obj instanceof Move) {
        		this.saveSubelement("Move", (Move) obj, XMLMove.class);
        	}
        	else if (obj instanceof com.ralnoro.graphics.parser.report.models.graph.annotate.Pie) {
        		this.saveSubelement("Pie", (Pie) obj, XMLPie.class);
        	}
        	else if (obj instanceof PieCenter) {
        		// PieCenter and PieXY are tested after Pie; if either were a subclass of Pie, it
        		// would be written under "Pie" instead.
        		this.saveSubelement("PieCenter", (PieCenter) obj, XMLPieCenter.class);
        	}
        	else if (obj instanceof PieXY) {
        		this.saveSubelement("PieXY", (PieXY) obj, XMLPieXY.class);
        	}
        	else if (obj instanceof Point) {
        		this.saveSubelement("Point", (Point) obj, XMLPoint.class);
        	}
        	else if (obj instanceof Polygons) {
        		// A Polygons item writes its own Vertex children inside its element, so one
        		// annotation here can produce a nested subtree.
        		this.saveSubelement("Polygons", (Polygons) obj, XMLPolygons.class);
        	}
        	else if (obj instanceof Pop) {
        		this.saveSubelement("Pop", (Pop) obj, XMLPop.class);
        	}
        	else if (obj instanceof Push) {
        		this.saveSubelement("Push", (Push) obj, XMLPush.class);
        	}
        	else if (obj instanceof Swap) {
        		this.saveSubelement("Swap", (Swap) obj, XMLSwap.class);
        	}
        	else if (obj instanceof Txt2Cntl) {
        		// As with Cntl2Txt, the tag "Text2Cntl" swaps the class-name spelling and must
        		// match the load branch. Items of a type not listed in this chain are passed over
        		// without error.
        		this.saveSubelement("Text2Cntl", (Txt2Cntl) obj, XMLTxt2Cntl.class);
        	}
          }
        }
        // Returns true for any AnnotationData, even if some list items matched no branch and were
        // left out.
        return true;
      }
      return false;
    }
    /**
     * Rebuilds an AnnotationData by walking the DOM children of this handler's element directly,
     * since the items vary in type and cannot go through one loadSubelements call.
     */
    ReportElement loadElement(ReportElement __parent) throws IOException {
      AnnotationData __element = new AnnotationData();
      __element.setParent(__parent);
      super.loadElement(__element, __parent);
      // Items are appended to the element's own list object, so the returned AnnotationData holds
      // them without a separate setter.
      List<ViewElement> fList = __element.getAnnotationList();
      // getElement gives the DOM node being read; siblings are visited from its first child in
      // document order, which matches the order save wrote them.
      Node child = this.getElement().getFirstChild();
      if (child != null) {
        while (child != null) {
          // Only element nodes are dispatched; text, whitespace and comment nodes between the
          // annotation elements are passed over.
          if (child.getNodeType() == Node.ELEMENT_NODE) {
            // getNodeName returns the qualified name, prefix included, so a tag written as a
            // prefixed name would match none of the branches below.
            String type = child.getNodeName();
            if (type.equals("Bar")) {
            	// Each branch passes the child node, the handler class for that tag and the new
            	// AnnotationData as parent, then casts the result. The cast assumes the handler
            	// returns the type paired with the tag.
            	fList.add((Bar)this.loadSubelement("Bar", child, XMLBar.class, __element));
            }
            else if (type.equals("Cntl2Text")) {
            	// Must stay in step with the "Cntl2Text" tag written by saveElement.
            	fList.add((Cntl2Txt)this.loadSubelement("Cntl2Text", child, XMLCntl2Txt.class, __element));
            }
            else if (type.equals("Draw")) {
            	fList.add((Draw)this.loadSubelement("Draw", child, XMLDraw.class, __element));
            }
            else if (type.equals("Draw2Text")) {
            	fList.add((Draw2Text)this.loadSubelement("Draw2Text", child, XMLDraw2Text.class, __element));
            }
            else if (type.equals("Frame")) {
            	fList.add((Frame)this.loadSubelement("Frame", child, XMLFrame.class, __element));
            }
            else if (type.equals("Image")) {
            	fList.add((Image)this.loadSubelement("Image", child, XMLImage.class, __element));
            }
            else if (type.equals("Label")) {
            	fList.add((Label)this.loadSubelement("Label", child, XMLLabel.class, __element));
            }
            else if (type.equals("Marker")) {
            	fList.add((Marker)this.loadSubelement("Marker", child, XMLMarker.class, __element));
            }
            else if (type.equals("Move")) {
            	fList.add((Move)this.loadSubelement("Move", child, XMLMove.class, __element));
            }
            else if (type.equals("Pie")) {
            	// Tags are compared exactly and case-sensitively with equals, so "pie" or "PIE"
            	// would not load as a Pie.
            	fList.add((Pie)this.loadSubelement("Pie", child, XMLPie.class, __element));
            }
            else if (type.equals("PieCenter")) {
            	fList.add((PieCenter)this.loadSubelement("PieCenter", child, XMLPieCenter.class, __element));
            }
            else if (type.equals("PieXY")) {
            	fList.add((PieXY)this.loadSubelement("PieXY", child, XMLPieXY.class, __element));
            }
            else if (type.equals("Point")) {
            	fList.add((Point)this.loadSubelement("Point", child, XMLPoint.class, __element));
            }
            else if (type.equals("Polygons")) {
            	// A Polygons child is loaded through XMLPolygons, which also reads its nested
            	// Vertex elements.
            	fList.add((Polygons)this.loadSubelement("Polygons", child, XMLPolygons.class, __element));
            }
            else if (type.equals("Pop")) {
            	fList.add((Pop)this.loadSubelement("Pop", child, XMLPop.class, __element));
            }
            else if (type.equals("Push")) {
            	fList.add((Push)this.loadSubelement("Push", child, XMLPush.class, __element));
            }
            else if (type.equals("Swap")) {
            	fList.add((Swap)this.loadSubelement("Swap", child, XMLSwap.class, __element));
            }
            else if (type.equals("Text2Cntl")) {
            	// Matches the "Text2Cntl" tag from saveElement. A child element whose name matches
            	// no branch is dropped without error and the walk goes on.
            	fList.add((Txt2Cntl)this.loadSubelement("Text2Cntl", child, XMLTxt2Cntl.class, __element));
            }
          }
          // Advancing sits outside the element-node test so the walk also moves past skipped
          // nodes; moving it inside that test would loop forever on the first text or comment
          // node.
          child = child.getNextSibling();
        }
      }
      // A node with no children yields an AnnotationData whose annotation list holds only what
      // construction and super.loadElement put there.
      return __element;
    }
  }
  
  /**
   * Handler for a Bar annotation, written with coordinates, coordinate systems, grouping keys,
   * fill and line styling, an html value and a when value.
   */
  static class XMLBar extends XMLViewElement {
	  XMLBar() {		  
	  }
	  
	  XMLBar(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for anything but a Bar. Otherwise it writes the inherited properties, then
	   * each Bar property paired with the value a new Bar holds.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Bar) {
	    	Bar __element = (Bar) element;
	    	// A fresh Bar is built on each call just to supply the comparison value for every
	    	// saveAttribute call below.
	    	Bar __default = new Bar();
	      // The inherited properties go through super.saveElement before any Bar attribute, as in
	      // every save in this file.
	      super.saveElement(__element);
	      // XML does not order attributes, so reordering these calls does not change what a reader
	      // sees. Only the attribute names must stay the same as in loadElement.
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("pattern", __element.getPattern(), __default.getPattern());
	      // The name "barLineStyle" is specific to Bar; other types use "lineStyle" or
	      // "pieLineStyle", and each load side reads back the name its own save wrote.
	      saveAttribute("barLineStyle", __element.getBarLineStyle(), __default.getBarLineStyle());
	      saveAttribute("lineSize", __element.getLineSize(), __default.getLineSize());
	      saveAttribute("html", __element.getHtml(), __default.getHtml());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Bar, but in a different order from the other loaders: every attribute is read
	   * first, and the parent link and super.loadElement come last.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Bar __element = new Bar();
	     // Each loadAttribute call receives the fresh Bar's own value for that property, and the
	     // setter stores whatever comes back.
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setPattern(loadAttribute("pattern", __element.getPattern()));
	     __element.setBarLineStyle(loadAttribute("barLineStyle", __element.getBarLineStyle()));
	     __element.setLineSize(loadAttribute("lineSize", __element.getLineSize()));
	     __element.setHtml(loadAttribute("html", __element.getHtml()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     // Here the parent is attached only after all attributes are set, the reverse of the other
	     // handlers in this file.
	     __element.setParent(__parent);
	     // Inherited loading runs after the Bar setters, so anything super.loadElement sets on
	     // this object is applied last.
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for a Cntl2Txt item, which has no attributes of its own: only its tag and inherited
   * properties carry it.
   */
  static class XMLCntl2Txt extends XMLViewElement {
	  XMLCntl2Txt() {		  
	  }
	  
	  XMLCntl2Txt(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Writes only the inherited properties; it is reached from XMLAnnotationData under the tag
	   * "Cntl2Text".
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Cntl2Txt) {
	    	Cntl2Txt __element = (Cntl2Txt) element;
	      super.saveElement(__element);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds the item from inherited properties alone; any attributes in the XML beyond those
	   * are not read here.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Cntl2Txt __element = new Cntl2Txt();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for a Draw item: coordinates and their systems, grouping keys, an extra hSys value,
   * line colour, size and style, and a when value.
   */
  static class XMLDraw extends XMLViewElement {
	  XMLDraw() {		  
	  }
	  
	  XMLDraw(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for non-Draw elements. Otherwise it writes the inherited properties, then
	   * each Draw property with a fresh Draw's value beside it.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Draw) {
	    	Draw __element = (Draw) element;
	    	Draw __default = new Draw();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      // hSys is written for Draw but not for Bar, so the two handlers are not interchangeable
	      // even though they share most attribute names.
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("lineSize", __element.getLineSize(), __default.getLineSize());
	      saveAttribute("lineStyle", __element.getLineStyle(), __default.getLineStyle());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Draw, links it to the parent, applies inherited loading, then reads each
	   * attribute named in saveElement.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Draw __element = new Draw();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     // The fresh Draw's value is passed with each name, so the setters store what
	     // loadAttribute returns for that pair.
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setLineSize(loadAttribute("lineSize", __element.getLineSize()));
	     __element.setLineStyle(loadAttribute("lineStyle", __element.getLineStyle()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Draw2Text item, which carries no coordinates: only hSys, line colour, size and
   * style, and a when value.
   */
  static class XMLDraw2Text extends XMLViewElement {
	  XMLDraw2Text() {		  
	  }
	  
	  XMLDraw2Text(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Writes inherited properties, then five attributes, each paired with the value held by a
	   * new Draw2Text.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Draw2Text) {
	    	Draw2Text __element = (Draw2Text) element;
	    	Draw2Text __default = new Draw2Text();
	      super.saveElement(__element);
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("lineSize", __element.getLineSize(), __default.getLineSize());
	      saveAttribute("lineStyle", __element.getLineStyle(), __default.getLineStyle());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Draw2Text in the usual order: parent link, inherited loading, then the same
	   * five attribute names that save wrote.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Draw2Text __element = new Draw2Text();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setLineSize(loadAttribute("lineSize", __element.getLineSize()));
	     __element.setLineStyle(loadAttribute("lineStyle", __element.getLineStyle()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Frame item: x and y coordinate systems plus hSys, but no coordinates or z
   * system, together with line styling, a fill pattern and a when value.
   */
  static class XMLFrame extends XMLViewElement {
	  XMLFrame() {		  
	  }
	  
	  XMLFrame(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for anything but a Frame; otherwise it writes inherited properties and eight
	   * attributes compared with a fresh Frame.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Frame) {
	    	Frame __element = (Frame) element;
	    	Frame __default = new Frame();
	      super.saveElement(__element);
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("lineSize", __element.getLineSize(), __default.getLineSize());
	      saveAttribute("lineStyle", __element.getLineStyle(), __default.getLineStyle());
	      saveAttribute("pattern", __element.getPattern(), __default.getPattern());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Frame, attaches it, applies inherited loading, then reads the eight attributes
	   * back by the same names.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Frame __element = new Frame();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setLineSize(loadAttribute("lineSize", __element.getLineSize()));
	     __element.setLineStyle(loadAttribute("lineStyle", __element.getLineStyle()));
	     __element.setPattern(loadAttribute("pattern", __element.getPattern()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for an Image item: coordinates and systems, grouping keys, a path to the image, a
   * style and a when value.
   */
  static class XMLImage extends XMLViewElement {
	  XMLImage() {		  
	  }
	  
	  XMLImage(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for a non-Image; otherwise it writes inherited properties and each Image
	   * property beside a fresh Image's value.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Image) {
	    	Image __element = (Image) element;
	    	Image __default = new Image();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      // imagePath is written as a plain attribute; nothing here reads or checks the path it
	      // names.
	      saveAttribute("imagePath", __element.getImagePath(), __default.getImagePath());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      // The imageStyle property is stored under the shorter attribute name "style". The load
	      // side reads "style" too, so both must change together.
	      saveAttribute("style", __element.getImageStyle(), __default.getImageStyle());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds an Image in the usual order and reads every attribute by the name save used,
	   * including "style" for imageStyle.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Image __element = new Image();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setImagePath(loadAttribute("imagePath", __element.getImagePath()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     // Reads "style" back into imageStyle, matching the name used by saveElement.
	     __element.setImageStyle(loadAttribute("style", __element.getImageStyle()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Label item, the richest type here: position, font settings, colours, border and
   * box colours, angles, html and when as attributes, plus its text as element content.
   */
  static class XMLLabel extends XMLViewElement {
	  XMLLabel() {		  
	  }
	  
	  XMLLabel(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Writes inherited properties and every Label attribute beside a fresh Label's value, then
	   * the text as the element's content.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Label) {
	    	Label __element = (Label) element;
	    	Label __default = new Label();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      // Font family, style, decoration, weight and size follow; each is a separate attribute
	      // and each is read back by the same name.
	      saveAttribute("position", __element.getPosition(), __default.getPosition());
	      saveAttribute("fontFamily", __element.getFontFamily(), __default.getFontFamily());
	      saveAttribute("fontStyle", __element.getFontStyle(), __default.getFontStyle());
	      saveAttribute("textDecoration", __element.getTextDecoration(), __default.getTextDecoration());
	      saveAttribute("fontWeight", __element.getFontWeight(), __default.getFontWeight());
	      saveAttribute("fontSize", __element.getFontSize(), __default.getFontSize());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("cBorder", __element.getCBorder(), __default.getCBorder());
	      saveAttribute("cBox", __element.getCBox(), __default.getCBox());
	      // baselineAngle and rotate are saved as two separate attributes and loaded the same way.
	      saveAttribute("baselineAngle", __element.getBaselineAngle(), __default.getBaselineAngle());
	      saveAttribute("rotate", __element.getRotate(), __default.getRotate());
	      saveAttribute("html", __element.getHtml(), __default.getHtml());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      // A null text is written as an empty string, so the element always gets a content value.
	      // Reading that back leaves the text unset, because load only sets text that is
	      // non-blank.
	      saveValue(__element.getText() != null ? __element.getText() : "");
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Label, attaches it, applies inherited loading, reads all attributes, then takes
	   * the text from the element content.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Label __element = new Label();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     // position and the font attributes are read in the same order as they were written,
	     // although attribute order carries no meaning in XML.
	     __element.setPosition(loadAttribute("position", __element.getPosition()));
	     __element.setFontFamily(loadAttribute("fontFamily", __element.getFontFamily()));
	     __element.setFontStyle(loadAttribute("fontStyle", __element.getFontStyle()));
	     __element.setTextDecoration(loadAttribute("textDecoration", __element.getTextDecoration()));
	     __element.setFontWeight(loadAttribute("fontWeight", __element.getFontWeight()));
	     __element.setFontSize(loadAttribute("fontSize", __element.getFontSize()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setCBorder(loadAttribute("cBorder", __element.getCBorder()));
	     __element.setCBox(loadAttribute("cBox", __element.getCBox()));
	     __element.setBaselineAngle(loadAttribute("baselineAngle", __element.getBaselineAngle()));
	     __element.setRotate(loadAttribute("rotate", __element.getRotate()));
	     __element.setHtml(loadAttribute("html", __element.getHtml()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     // The text is set only when its trimmed content is non-empty, and the untrimmed value is
	     // stored. For example "  Q1 " is kept with its spaces, while "   " leaves the new Label's
	     // own text unchanged.
	     if (loadValue().trim().length() > 0) __element.setText(loadValue());
	     return __element;
	  }
	}
	
  /**
   * Handler for a Marker item: coordinates and systems, grouping keys, hSys, shape and size,
   * colour, box colour, html and a when value.
   */
  static class XMLMarker extends XMLViewElement {
	  XMLMarker() {		  
	  }
	  
	  XMLMarker(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for non-Marker elements; otherwise it writes inherited properties and each
	   * Marker property with a fresh Marker's value beside it.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Marker) {
	    	Marker __element = (Marker) element;
	    	Marker __default = new Marker();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      // Shape and size are written as separate attributes, "markerShape" and "markerSize";
	      // load reads the same two names.
	      saveAttribute("markerShape", __element.getMarkerShape(), __default.getMarkerShape());
	      saveAttribute("markerSize", __element.getMarkerSize(), __default.getMarkerSize());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("cBox", __element.getCBox(), __default.getCBox());
	      saveAttribute("html", __element.getHtml(), __default.getHtml());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Marker: parent link, inherited loading, then the attributes by the same names
	   * as save.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Marker __element = new Marker();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     __element.setMarkerShape(loadAttribute("markerShape", __element.getMarkerShape()));
	     __element.setMarkerSize(loadAttribute("markerSize", __element.getMarkerSize()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setCBox(loadAttribute("cBox", __element.getCBox()));
	     __element.setHtml(loadAttribute("html", __element.getHtml()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Move item, which carries only coordinates, their systems, grouping keys and a
   * when value, with no styling.
   */
  static class XMLMove extends XMLViewElement {
	  XMLMove() {		  
	  }
	  
	  XMLMove(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false unless given a Move; otherwise it writes inherited properties and the
	   * coordinate and grouping attributes against a fresh Move.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Move) {
	    	Move __element = (Move) element;
	    	Move __default = new Move();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Move, attaches it, applies inherited loading, then reads the same eleven
	   * coordinate and grouping attributes plus when.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Move __element = new Move();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Pie item: coordinates and systems, grouping keys, hSys, line style, radius,
   * start angle, rotation, colour, pattern, html and when.
   */
  static class XMLPie extends XMLViewElement {
	  XMLPie() {		  
	  }
	  
	  XMLPie(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for non-Pie elements; otherwise it writes inherited properties and each Pie
	   * property next to a fresh Pie's value.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Pie) {
	    	Pie __element = (Pie) element;
	    	Pie __default = new Pie();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("hSys", __element.getHSys(), __default.getHSys());
	      // Line style for a Pie uses the attribute name "pieLineStyle", which differs from the
	      // "lineStyle" used by Draw, Frame and Polygons.
	      saveAttribute("pieLineStyle", __element.getPieLineStyle(), __default.getPieLineStyle());
	      saveAttribute("radius", __element.getRadius(), __default.getRadius());
	      saveAttribute("startAngle", __element.getStartAngle(), __default.getStartAngle());
	      saveAttribute("rotate", __element.getRotate(), __default.getRotate());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("pattern", __element.getPattern(), __default.getPattern());
	      saveAttribute("html", __element.getHtml(), __default.getHtml());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Pie in the usual order and reads every attribute written by saveElement, under
	   * the same names.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Pie __element = new Pie();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setHSys(loadAttribute("hSys", __element.getHSys()));
	     __element.setPieLineStyle(loadAttribute("pieLineStyle", __element.getPieLineStyle()));
	     __element.setRadius(loadAttribute("radius", __element.getRadius()));
	     __element.setStartAngle(loadAttribute("startAngle", __element.getStartAngle()));
	     __element.setRotate(loadAttribute("rotate", __element.getRotate()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setPattern(loadAttribute("pattern", __element.getPattern()));
	     __element.setHtml(loadAttribute("html", __element.getHtml()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a PieCenter item: coordinates and systems, grouping keys, a radius and a when
   * value, with no colour or line styling.
   */
  static class XMLPieCenter extends XMLViewElement {
	  XMLPieCenter() {		  
	  }
	  
	  XMLPieCenter(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for anything but a PieCenter; otherwise it writes inherited properties and
	   * thirteen attributes compared with a fresh PieCenter.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof PieCenter) {
	    	PieCenter __element = (PieCenter) element;
	    	PieCenter __default = new PieCenter();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("radius", __element.getRadius(), __default.getRadius());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a PieCenter, attaches it, applies inherited loading, then reads the same thirteen
	   * attributes.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     PieCenter __element = new PieCenter();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setRadius(loadAttribute("radius", __element.getRadius()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a PieXY item, which has only a start angle, a radius multiplier and a when value
   * of its own.
   */
  static class XMLPieXY extends XMLViewElement {
	  XMLPieXY() {		  
	  }
	  
	  XMLPieXY(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Writes inherited properties and three attributes, each beside the value a new PieXY holds.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof PieXY) {
	    	PieXY __element = (PieXY) element;
	    	PieXY __default = new PieXY();
	      super.saveElement(__element);
	      saveAttribute("startAngle", __element.getStartAngle(), __default.getStartAngle());
	      saveAttribute("radiusMultiplier", __element.getRadiusMultiplier(), __default.getRadiusMultiplier());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a PieXY in the usual order and reads its three attributes by the names save used.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     PieXY __element = new PieXY();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setStartAngle(loadAttribute("startAngle", __element.getStartAngle()));
	     __element.setRadiusMultiplier(loadAttribute("radiusMultiplier", __element.getRadiusMultiplier()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Point item: coordinates and systems, grouping keys, a colour and a when value.
   */
  static class XMLPoint extends XMLViewElement {
	  XMLPoint() {		  
	  }
	  
	  XMLPoint(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for a non-Point; otherwise it writes inherited properties and each Point
	   * property next to a fresh Point's value.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Point) {
	    	Point __element = (Point) element;
	    	Point __default = new Point();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      saveAttribute("color", __element.getColor(), __default.getColor());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Point, attaches it, applies inherited loading, then reads the attributes written
	   * by saveElement.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Point __element = new Point();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     __element.setColor(loadAttribute("color", __element.getColor()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Polygons item. It stores fill and line styling, html and when as attributes, and
   * its vertices as nested "Vertex" child elements handled by XMLVertex.
   */
  static class XMLPolygons extends XMLViewElement {
	  XMLPolygons() {		  
	  }
	  
	  XMLPolygons(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Writes inherited properties, then the styling attributes against a fresh Polygons, then
	   * one Vertex child per entry of the vertex list.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Polygons) {
	    	Polygons __element = (Polygons) element;
	    	Polygons __default = new Polygons();
	      super.saveElement(__element);
	      // Polygons keeps separate "fillColor" and "lineColor" attributes where most other types
	      // have a single "color".
	      saveAttribute("fillColor", __element.getFillColor(), __default.getFillColor());
	      saveAttribute("pattern", __element.getPattern(), __default.getPattern());
	      saveAttribute("lineColor", __element.getLineColor(), __default.getLineColor());
	      saveAttribute("lineStyle", __element.getLineStyle(), __default.getLineStyle());
	      saveAttribute("lineSize", __element.getLineSize(), __default.getLineSize());
	      saveAttribute("html", __element.getHtml(), __default.getHtml());
	      saveAttribute("when", __element.getWhen(), __default.getWhen());
	      // Vertices are written after all attributes and in list order; the load side reads the
	      // same "Vertex" tag back through XMLVertex.
	      saveSubelements("Vertex", __element.getVertices(), XMLVertex.class);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Polygons: parent link, inherited loading, styling attributes, then the vertex
	   * list from its Vertex children.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Polygons __element = new Polygons();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setFillColor(loadAttribute("fillColor", __element.getFillColor()));
	     __element.setPattern(loadAttribute("pattern", __element.getPattern()));
	     __element.setLineColor(loadAttribute("lineColor", __element.getLineColor()));
	     __element.setLineStyle(loadAttribute("lineStyle", __element.getLineStyle()));
	     __element.setLineSize(loadAttribute("lineSize", __element.getLineSize()));
	     __element.setHtml(loadAttribute("html", __element.getHtml()));
	     __element.setWhen(loadAttribute("when", __element.getWhen()));
	     // Loaded vertices are appended to the existing vertex list with the new Polygons as their
	     // parent, so vertex order follows document order.
	     __element.getVertices().addAll(this.<Vertex>loadSubelements("Vertex", XMLVertex.class, __element));
	     return __element;
	  }
	}
	
  /**
   * Handler for a Pop item, which has no attributes of its own and is described only by its tag
   * and inherited properties.
   */
  static class XMLPop extends XMLViewElement {
	  XMLPop() {		  
	  }
	  
	  XMLPop(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false unless given a Pop; otherwise it writes only the inherited properties.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Pop) {
	    	Pop __element = (Pop) element;
	      super.saveElement(__element);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Pop from inherited properties alone, after linking it to the parent.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Pop __element = new Pop();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for a Push item; like Pop, it has no attributes beyond the inherited ones.
   */
  static class XMLPush extends XMLViewElement {
	  XMLPush() {		  
	  }
	  
	  XMLPush(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for non-Push elements; otherwise it writes only the inherited properties.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Push) {
	    	Push __element = (Push) element;
	      super.saveElement(__element);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Push, attaches it to the parent and applies inherited loading; nothing else is
	   * read.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Push __element = new Push();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for a Swap item, which carries no attributes of its own.
   */
  static class XMLSwap extends XMLViewElement {
	  XMLSwap() {		  
	  }
	  
	  XMLSwap(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false unless given a Swap; otherwise it writes only the inherited properties.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Swap) {
	    	Swap __element = (Swap) element;
	      super.saveElement(__element);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Swap from its parent link and inherited properties alone.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Swap __element = new Swap();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for a Txt2Cntl item, reached from XMLAnnotationData under the tag "Text2Cntl"; it has
   * no attributes of its own.
   */
  static class XMLTxt2Cntl extends XMLViewElement {
	  XMLTxt2Cntl() {		  
	  }
	  
	  XMLTxt2Cntl(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for anything but a Txt2Cntl; otherwise it writes only the inherited
	   * properties.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Txt2Cntl) {
	    	Txt2Cntl __element = (Txt2Cntl) element;
	      super.saveElement(__element);
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Builds a Txt2Cntl, links it to the parent and applies inherited loading; nothing else is
	   * read.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Txt2Cntl __element = new Txt2Cntl();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     return __element;
	  }
	}
	
  /**
   * Handler for one Vertex of a Polygons: coordinates, their systems and grouping keys. It is the
   * only handler here with no when attribute.
   */
  static class XMLVertex extends XMLViewElement {
	  XMLVertex() {		  
	  }
	  
	  XMLVertex(String name) {
		  this.setName(name);	  
	  }
	  
	  /**
	   * Returns false for non-Vertex elements; otherwise it writes inherited properties and eleven
	   * coordinate and grouping attributes against a fresh Vertex.
	   */
	  boolean saveElement(ReportElement element) throws IOException {
	    if (element instanceof Vertex) {
	    	Vertex __element = (Vertex) element;
	    	Vertex __default = new Vertex();
	      super.saveElement(__element);
	      saveAttribute("x", __element.getX(), __default.getX());
	      saveAttribute("y", __element.getY(), __default.getY());
	      saveAttribute("z", __element.getZ(), __default.getZ());
	      saveAttribute("xC", __element.getXC(), __default.getXC());
	      saveAttribute("yC", __element.getYC(), __default.getYC());
	      saveAttribute("group", __element.getGroup(), __default.getGroup());
	      saveAttribute("category", __element.getCategory(), __default.getCategory());
	      saveAttribute("subgroup", __element.getSubgroup(), __default.getSubgroup());
	      saveAttribute("xSys", __element.getXSys(), __default.getXSys());
	      saveAttribute("ySys", __element.getYSys(), __default.getYSys());
	      saveAttribute("zSys", __element.getZSys(), __default.getZSys());
	      return true;
	    }
	    return false;
	  }
	  

	  /**
	   * Rebuilds a Vertex whose parent is the Polygons passed in by XMLPolygons, then reads the
	   * same eleven attributes that save wrote.
	   */
	  ReportElement loadElement(ReportElement __parent) throws IOException {
	     Vertex __element = new Vertex();
	     __element.setParent(__parent);
	     super.loadElement(__element, __parent);
	     __element.setX(loadAttribute("x", __element.getX()));
	     __element.setY(loadAttribute("y", __element.getY()));
	     __element.setZ(loadAttribute("z", __element.getZ()));
	     __element.setXC(loadAttribute("xC", __element.getXC()));
	     __element.setYC(loadAttribute("yC", __element.getYC()));
	     __element.setGroup(loadAttribute("group", __element.getGroup()));
	     __element.setCategory(loadAttribute("category", __element.getCategory()));
	     __element.setSubgroup(loadAttribute("subgroup", __element.getSubgroup()));
	     __element.setXSys(loadAttribute("xSys", __element.getXSys()));
	     __element.setYSys(loadAttribute("ySys", __element.getYSys()));
	     __element.setZSys(loadAttribute("zSys", __element.getZSys()));
	     return __element;
	  }
	}
  
}
