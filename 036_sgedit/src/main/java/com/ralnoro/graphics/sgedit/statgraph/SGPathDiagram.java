/*
 * Edits the styling of a path diagram. Line, node outline, fill, transparency and three node text
 * groups (title, details, outside label) are kept as option child elements of the diagram's DOM
 * element, and are pushed onto the pens, brushes and labels of the pfd model's default layer. An
 * instance built from an element is its own main copy. Stamps made by newStamp share that element
 * and forward most getters and setters to it, and the main copy repeats its visual changes over
 * the clones list. The style setters first send the listener a snapshot of what they will change,
 * then edit the element and repaint through _update; undo takes such a snapshot back and returns
 * the state it displaced. Defaults are snapshotted lazily and serve as the targets of null or -1
 * arguments, and TextPropertyEvents reach the text setters through propertyChange, while the last
 * part selects, moves and aligns nodes and edits link break points.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDBrush;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramLink;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramSelfLink;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.sg.util.Util;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import javax.swing.JComponent;
import org.w3c.dom.Node;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.components.pfd.PFDText;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Component;
import java.awt.Font;
import java.awt.geom.Point2D;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDSelfLink;
import java.awt.Dimension;
import java.util.Vector;

/*
 * Editable path diagram. Line, outline and fill settings are stored as attribute
 * elements of the diagram's element and applied to the diagram and its copies.
 */
public class SGPathDiagram extends PathDiagramRegion
   implements PathDiagramInterface, Stampable, TextPropertyListener,
   DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultAreaInterface,
   DefaultLineInterface
{
   /**
    * Number of stamps made by newStamp. It bounds every loop over clones and the index test in
    * getStamp, and its value just before the increment is the zero-based index of the stamp being
    * created.
    */
   private int              numOfCopies = 0;
   /**
    * Values for currentTextState. The get*TextStyle methods set it so that the default-font
    * getters answer for the text group the editor last opened; any value other than title or
    * detail falls back to the label defaults.
    */
   public static final int TEXT_STATE_LABEL = 0;
   public static final int TEXT_STATE_TITLE = 1; 
   public static final int TEXT_STATE_DETAIL = 2;
   
   /**
    * Source of name generation, style lookups, font size scaling and the element-to-container maps
    * that _update, getBounds, getContainer and newStamp rely on.
    */
   StatGraphContext graph;
   /**
    * The diagram's DOM element. Every option child element below is appended to it, replaced under
    * it or removed from it, and stamps hold this same element rather than a copy.
    */
   Element elem;
   /**
    * Text default snapshots, made together with the area ones by createDefaultAttrs the first time
    * a setter or default getter needs them. They stay null until then, and the text setters
    * restore their attributes when given a null colour or font, an empty family or a -1 size or
    * style.
    */
   Element          defaultTitleAttrs;
   Element          defaultDetailAttrs;
   Element          defaultLabelAttrs;
   /**
    * Live text option children of elem, or null when absent. The *Properties methods also test
    * getParentNode, because after an undo with an attribute-less group the field can hold an
    * element that is not attached to elem.
    */
   Element          titleAttrs;
   Element          detailAttrs;
   Element          labelAttrs;
   
   /**
    * Area default snapshots for fill, link line and node outline, made by createDefaultAttrs
    * together with the text ones; getters compare current values with them, and setters restore
    * from them.
    */
   Element          defaultFillAttrs;
   Element          defaultLineAttrs;
   Element          defaultOutlineAttrs;
   
   /**
    * Live area option children of elem, or null when the element has none, in which case the style
    * alone decides the look.
    */
   Element          outlineAttrs;
   Element			fillAttrs;
   Element			lineAttrs;
   
   /**
    * Name kept in elem's name attribute; stamps are named "name: n" with n counting from 1.
    */
   String name;
   
   /**
    * Single receiver of undo snapshots; addActionListener replaces any earlier one. With none set,
    * the setters skip the snapshot but still apply their change.
    */
   private SGActionListener   listener;
   
   /**
    * Points to this for an instance built from an element, and to the stamping instance for a
    * clone, so forwarded reads and writes all land on one set of fields.
    */
   private SGPathDiagram      mainCopy;
   
   /**
    * Selection flag, read and written through mainCopy, so selecting any stamp marks the whole
    * family as selected.
    */
   private boolean            pfdSelected = false;
   
   /**
    * The text group whose defaults the default-font getters report; it starts at the label group.
    */
   private int currentTextState = TEXT_STATE_LABEL;

   /**
    * Repaint target set by addPropertyChangeListener. When it is present, _update sends it a
    * "repaint" event instead of repainting the container directly.
    */
   PropertyChangeListener pcl;
   
   /**
    * Stamps in creation order. It stays null until the first newStamp call, which does not matter
    * to the update loops because numOfCopies is 0 until then.
    */
   private ArrayList               clones;

   /**
    * Binds the editor to a diagram element. A non-empty name attribute is registered with the
    * graph's name generator. An absent name, which DOM getAttribute reports as an empty string, is
    * replaced by a name the generator derives from the _stmt attribute, and that name is written
    * back so later reads of the element see it.
    */
   public SGPathDiagram(StatGraphContext graph,
                       Element elem)
   {
      this.graph = graph;
      this.elem = elem;
      pfd.setSGEditor(true);
      name = elem.getAttribute("name");
      if(name != null && !name.equals(""))
    	  graph.nameGenerator.add(name);
      else
      {
          name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
          elem.setAttribute("name", name);
      }
      // An instance built here is its own main copy, which makes the forwarding checks in the
      // getters and setters fall through to local work.
      mainCopy = this;
      
        // Reads the six option children once; later edits keep these fields in step with the
        // element themselves instead of looking them up again.
        _setAttributeElements();
   }
   
   /**
    * Each lookup returns null when the element has no child with that tag, and the users of these
    * fields read null as "no overrides".
    */
   protected void _setAttributeElements()
   {
     
      titleAttrs = StatGraph.getOptionAttrsElement(elem, "NodeTitleAttrs");
      detailAttrs = StatGraph.getOptionAttrsElement(elem, "NodeDetailsAttrs");
      labelAttrs = StatGraph.getOptionAttrsElement(elem, "NodeLabelAttrs");
      
      fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
      lineAttrs = StatGraph.getOptionAttrsElement(elem, "LinkLineAttrs");
      outlineAttrs = StatGraph.getOptionAttrsElement(elem, "NodeOutlineAttrs");
   }
   
   /**
    * Sends the listener an attribute-only clone of the current LinkLineAttrs element, or an empty
    * element with that tag when there is none, so undo can later put back exactly the line group
    * in force before the edit.
    */
   private void saveCurrentLineAttrs()
   {
       if(listener != null)
       {
           Element savedElem = (lineAttrs == null)?(elem.getOwnerDocument().createElement("LinkLineAttrs")):(Element)lineAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }
   
   /**
    * The same pre-change snapshot for the node outline group, matched in undo by the OUTLINE_ATTRS
    * tag.
    */
   private void saveCurrentOutlineAttrs()
   {
       if(listener != null)
       {
           Element savedElem = (outlineAttrs == null)?(elem.getOwnerDocument().createElement("NodeOutlineAttrs")):(Element)outlineAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }
   
   /**
    * The same pre-change snapshot for FillAttrs; the transparency attribute lives on this element
    * too, so it travels with the snapshot.
    */
   private void saveCurrentFillAttrs()
   {
       if(listener != null)
       {
           Element savedElem = (fillAttrs == null)?(elem.getOwnerDocument().createElement("FillAttrs")):(Element)fillAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }

	
	/**
	 * Stamps answer from the main copy. The effective colour comes from _getLine; when it matches
	 * the default colour by getRGB, alpha included, null is returned, which callers read as "not
	 * overridden". Before defaults exist, _getDefaultLine gives null and the effective colour is
	 * always returned.
	 */
	@Override
	public Color getLineColor()
	{
		if(mainCopy != this)
			return mainCopy.getLineColor();
		
		LineAttrs ls = _getDefaultLine();
		Color defaultColor = (ls == null)?null:ls.getColor();
		ls = _getLine();
		Color color = ls.getColor();
		if(defaultColor != null && color.getRGB() == defaultColor.getRGB())
			return null;
		return color;
	}


	/**
	 * Returns -1 when the effective pattern equals the default one. With no defaults yet,
	 * defaultPattern stays -1 and the test never hides a value.
	 */
	@Override
	public int getLinePattern()
	{
		if(mainCopy != this)
			return mainCopy.getLinePattern();
		
		LineAttrs ls = _getDefaultLine();
		int defaultPattern = (ls == null)?-1:ls.getLinePattern();
		ls = _getLine();
		int pattern = ls.getLinePattern();
		if(defaultPattern != -1 && defaultPattern == pattern)
			return -1;
		return pattern;
	}


	/**
	 * Width counterpart of getLinePattern: a default of 1 and an effective width of 1 give -1,
	 * while an override of 2 gives 2.
	 */
	@Override
	public int getLineWidth()
	{
		if(mainCopy != this)
			return mainCopy.getLineWidth();
		
		LineAttrs ls = _getDefaultLine();
		int defaultWidth = (ls == null)?-1:ls.getWidth();
		ls = _getLine();
		int width = ls.getWidth();
		if(defaultWidth != -1 && defaultWidth == width)
			return -1;
		return width;
	}
	
   /**
    * A negative pattern asks for the default. With no LinkLineAttrs element there is nothing to
    * revert, so the call returns before any undo snapshot; otherwise the snapshot is sent before
    * _setLinePattern edits the element, and the repaint comes last.
    */
   public void setLinePattern(int lineStyle)
   {
      if (mainCopy != this)
      {
         mainCopy.setLinePattern(lineStyle);
         return;
      }

      // Returning here keeps a revert request from creating an empty LinkLineAttrs element and an
      // undo step that would change nothing.
      if (lineStyle < 0 && lineAttrs == null)
         return;
      
      saveCurrentLineAttrs();
      _setLinePattern(lineStyle);
      _update();
   }
	
	// Maps a SAS line pattern to a pen style:
	// below 1 -> 0
	// 1 -> 1
	// 2 to 32 -> 2
	// 33 to 39 -> 3
	// 41 -> 4
	// 40 and 42 to 45 -> 5
	// anything else -> 1
	private int convertToStyle(int pattern)
	{
		int style = 1;
		// The tests run upward, so each branch sees only values at or above the bound before it;
		// 41 is matched before the under-46 test, which leaves 40 and 42 to 45 for style 5.
		if(pattern < 1)
			style = 0;
		else if(pattern < 2)
			style = 1;
		else if(pattern < 33)
			style = 2;
		else if(pattern < 40)
			style = 3;
		else if(pattern == 41)
			style = 4;
		else if(pattern < 46)
			style = 5;
		return style;
	}
   
   /**
    * Writes the pattern into LinkLineAttrs and sets the converted pen style on every link of the
    * main model and of each stamp.
    */
   private void _setLinePattern(int pattern)
   {
      // The defaults are snapshotted before LinkLineAttrs is created or edited, so they capture
      // the attributes in force before the first change and not the new value.
      if (defaultLineAttrs == null)
      {
         createDefaultAttrs();
      }
      
      if(lineAttrs == null)
      {
          lineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
          elem.appendChild(lineAttrs);
      }
      
      // A negative value copies the default's pattern attribute back, or drops the override when
      // the default has none, and takes the pattern to paint from the default line style.
      if(pattern < 0)
      {
    	  pattern = _getDefaultLine().getLinePattern();
    	  if(defaultLineAttrs.hasAttribute("pattern"))
    		  lineAttrs.setAttribute("pattern", defaultLineAttrs.getAttribute("pattern"));
    	  else if(lineAttrs.hasAttribute("pattern"))
    		  lineAttrs.removeAttribute("pattern");
      }
      else
    	  lineAttrs.setAttribute("pattern", Integer.toString(pattern));
      
      // Converted once and reused for every pen; only the three link types are matched, so node
      // outlines keep their own style.
      int style = convertToStyle(pattern);
      int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
      
      for(int i = 0; i < num; i++)
      {
          PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
          PFDPen pen = null;
          if(p instanceof PFDPathDiagramCurvedLink)
        	  pen = ((PFDPathDiagramCurvedLink)p).getPen();
          else if(p instanceof PFDPathDiagramLink)
        	  pen = ((PFDPathDiagramLink)p).getPen();
          else if(p instanceof PFDPathDiagramSelfLink)
        	  pen = ((PFDPathDiagramSelfLink)p).getPen();
          if(pen != null)
        	  pen.setStyle(style);
      }
      
      // Stamps share elem but each has its own pfd model, so the same pen change is repeated on
      // every stamp's default layer.
      for(int i = 0; i < numOfCopies; i++)
      {
          SGPathDiagram pd =  (SGPathDiagram)clones.get(i);
          
          num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
          for(int j = 0; j < num; j++)
          {
              PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
              PFDPen pen = null;
              if(p instanceof PFDPathDiagramCurvedLink)
            	  pen = ((PFDPathDiagramCurvedLink)p).getPen();
              else if(p instanceof PFDPathDiagramLink)
            	  pen = ((PFDPathDiagramLink)p).getPen();
              else if(p instanceof PFDPathDiagramSelfLink)
            	  pen = ((PFDPathDiagramSelfLink)p).getPen();
              if(pen != null)
            	  pen.setStyle(style);
          }
      }
   }
   
   /**
    * A negative width asks for the default and is ignored while no line defaults exist; otherwise
    * the snapshot, the change and the repaint run in that order.
    */
   public void setLineWidth(int thickness)
   {
      if (mainCopy != this)
      {
         mainCopy.setLineWidth(thickness);
         return;
      }

      if (thickness < 0 && defaultLineAttrs == null)
         return;
      
      saveCurrentLineAttrs();
      _setThickness(thickness);
      _update();
   }
   
   /**
    * Width counterpart of _setLinePattern. -1 reverts to the default; any other value is written
    * through Double.toString, so 3 is stored as "3.0", and the integer goes to every link pen.
    */
   private void _setThickness(int size)
   {
      if (defaultLineAttrs == null)
      {
         createDefaultAttrs();
      }
      
      if(lineAttrs == null)
      {
          lineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
          elem.appendChild(lineAttrs);
      }
      
      if(size == -1)
      {
    	  size = _getDefaultLine().getWidth();
    	  if(defaultLineAttrs.hasAttribute("thickness"))
    		  lineAttrs.setAttribute("thickness", defaultLineAttrs.getAttribute("thickness"));
    	  else if(lineAttrs.hasAttribute("thickness"))
    		  lineAttrs.removeAttribute("thickness");    
      }
      else
    	  lineAttrs.setAttribute("thickness", Double.toString(size));
      
      int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
      
      for(int i = 0; i < num; i++)
      {
          PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
          PFDPen pen = null;
          if(p instanceof PFDPathDiagramCurvedLink)
        	  pen = ((PFDPathDiagramCurvedLink)p).getPen();
          else if(p instanceof PFDPathDiagramLink)
        	  pen = ((PFDPathDiagramLink)p).getPen();
          else if(p instanceof PFDPathDiagramSelfLink)
        	  pen = ((PFDPathDiagramSelfLink)p).getPen();
          if(pen != null)
        	  pen.setLineWidth(size);
      }
      
      for(int i = 0; i < numOfCopies; i++)
      {
          SGPathDiagram pd =  (SGPathDiagram)clones.get(i);
          
          num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
          for(int j = 0; j < num; j++)
          {
              PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
              PFDPen pen = null;
              if(p instanceof PFDPathDiagramCurvedLink)
            	  pen = ((PFDPathDiagramCurvedLink)p).getPen();
              else if(p instanceof PFDPathDiagramLink)
            	  pen = ((PFDPathDiagramLink)p).getPen();
              else if(p instanceof PFDPathDiagramSelfLink)
            	  pen = ((PFDPathDiagramSelfLink)p).getPen();
              if(pen != null)
            	  pen.setLineWidth(size);
          }
      }
   }
   
   /**
    * Fill counterpart of getLineColor: null when the effective fill colour from _getFill equals
    * the default fill colour by getRGB.
    */
   public Color getFillColor()
   {
      if (mainCopy != this)
         return mainCopy.getFillColor();

      FillAttrs fs = _getDefaultFill();
      Color defaultColor = (fs == null)?null:fs.getColor();
      fs = _getFill();
      Color color = fs.getColor();
      if(defaultColor != null && color.getRGB() == defaultColor.getRGB())
    	  return null;
      return color;
   }
   
   /**
    * Sets the node fill colour, or with null restores the default colour. The forwarding test also
    * accepts a null mainCopy, in which case the instance sets its own fill.
    */
   public void setFillColor(Color color)
   {
      if (mainCopy != null && mainCopy != this)
      {
         mainCopy.setFillColor(color);
         return;
      }

      // There is nothing to revert to before a defaults snapshot exists.
      if (defaultFillAttrs == null && color == null)
         return;
      
      saveCurrentFillAttrs();
      
      if(defaultFillAttrs == null)
    	  createDefaultAttrs();
      
      // Transparency is read so the new colour keeps the alpha already in force: from the default
      // fill when FillAttrs is being created here, otherwise from the existing FillAttrs. An
      // unparsable value counts as 0.
      double trans = 0.0d;
      if(fillAttrs == null)
      {
    	  fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
    	  elem.appendChild(fillAttrs);
    	  if(defaultFillAttrs != null && defaultFillAttrs.hasAttribute("transparency"))
    		  try{
    			  trans = Double.parseDouble(defaultFillAttrs.getAttribute("transparency"));
    		  }catch(NumberFormatException e){
    			  trans = 0.0d;
    		  }
      }
      else if(fillAttrs.hasAttribute("transparency"))
    	  try{
			  trans = Double.parseDouble(fillAttrs.getAttribute("transparency"));
		  }catch(NumberFormatException e){
			  trans = 0.0d;
		  }
      
      if(color == null)
      {
    	  color = _getDefaultFill().getColor();
    	  if(defaultFillAttrs.hasAttribute("color"))
    		  fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color")); 
    	  else if(fillAttrs.hasAttribute("color"))
    		  fillAttrs.removeAttribute("color");    
      }
      else
      {
    	  // Stores RGB without alpha: opaque red has getRGB 0xFFFF0000, whose hex string
    	  // "ffff0000" loses its first two characters, giving "CXff0000".
    	  String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
    	  fillAttrs.setAttribute("color", clr);
      }
      
      // A transparency of 0.25 gives alpha (int)(255 * 0.75) = 191; at 0 the colour keeps the
      // alpha it already had.
      if(trans != 0.0d)
    	  color = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(255d * (1d - trans)));
      
      // Plain nodes get the colour through their drawable's brush, group nodes through their own
      // brush; links are not touched.
      int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
      
      for(int i = 0; i < num; i++)
      {
          PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
          PFDBrush brush = null;
          if(p instanceof PFDPathDiagramNode)
        	  brush = ((PFDPathDiagramNode)p).getDrawable().getBrush();
          else if(p instanceof PFDPathDiagramGroupNode)
        	  brush = ((PFDPathDiagramGroupNode)p).getBrush();
          if(brush != null)
        	  brush.setColor(color); 
      }
      
      for(int i = 0; i < numOfCopies; i++)
      {
          SGPathDiagram pd =  (SGPathDiagram)clones.get(i);
          
          num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
          for(int j = 0; j < num; j++)
          {
              PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
              PFDBrush brush = null;
              if(p instanceof PFDPathDiagramNode)
            	  brush = ((PFDPathDiagramNode)p).getDrawable().getBrush();
              else if(p instanceof PFDPathDiagramGroupNode)
            	  brush = ((PFDPathDiagramGroupNode)p).getBrush();
              if(brush != null)
            	  brush.setColor(color); 
          }
      }
      // The fill work is done inline here rather than in a private helper, so the repaint is
      // requested at the end of this method.
      _update();
   }
   
	/**
	 * Outline counterpart of getLineColor, resolving through _getOutline and comparing with the
	 * default outline colour.
	 */
	public Color getOutlineColor()
	{
		if(mainCopy != this)
			return mainCopy.getOutlineColor();
		
		LineAttrs ls = _getDefaultOutline();
		Color defaultColor = (ls == null)?null:ls.getColor();
		ls = _getOutline();
		Color color = ls.getColor();
		if(defaultColor != null && color.getRGB() == defaultColor.getRGB())
			return null;
		return color;
	}


	/**
	 * Sets the node outline colour, or restores the default with null. A null colour is ignored
	 * while defaultLineAttrs is null; since createDefaultAttrs fills all six defaults together,
	 * that is the same moment the outline defaults appear.
	 */
	public void setOutlineColor(Color color)
	{
		if(mainCopy != this)
		{
			mainCopy.setOutlineColor(color);
			return;
		}

		if (color == null && defaultLineAttrs == null)
			return;
		
		saveCurrentOutlineAttrs();
		_setOutlineColor(color);
		_update();
	}
	
	/**
	 * Writes the outline colour into NodeOutlineAttrs and sets the pen colour of every node and
	 * group node in the main model and each stamp. The defaults are snapshotted first so they
	 * record the pre-edit outline.
	 */
	private void _setOutlineColor(Color color)
	{
		if (defaultOutlineAttrs == null)
		{
			createDefaultAttrs();
		}
		
		if(outlineAttrs == null)
		{
			outlineAttrs = elem.getOwnerDocument().createElement("NodeOutlineAttrs");
			elem.appendChild(outlineAttrs);
		}
		
		// Null copies the default's color attribute back, or removes the override, and paints with
		// the default outline colour.
		if(color == null)
		{
			color = _getDefaultOutline().getColor();
			if(defaultOutlineAttrs.hasAttribute("color"))
				outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
			else if(outlineAttrs.hasAttribute("color"))
				outlineAttrs.removeAttribute("color");	  
		}
		else
		{
			// The same "CX" plus six hex digits encoding as the fill and line colours.
			String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
			outlineAttrs.setAttribute("color", clr);
		}
		
		int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
		
		for(int i = 0; i < num; i++)
		{
			PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
			PFDPen pen = null;
			if(p instanceof PFDPathDiagramNode)
				pen = ((PFDPathDiagramNode)p).getPen();
			else if(p instanceof PFDPathDiagramGroupNode)
				pen = ((PFDPathDiagramGroupNode)p).getPen();
			if(pen != null)
				pen.setColor(color);
		}
		
		for(int i = 0; i < numOfCopies; i++)
		{
			SGPathDiagram pd =  (SGPathDiagram)clones.get(i);
			
			num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
			for(int j = 0; j < num; j++)
			{
				PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				PFDPen pen = null;
				if(p instanceof PFDPathDiagramNode)
					pen = ((PFDPathDiagramNode)p).getPen();
				else if(p instanceof PFDPathDiagramGroupNode)
					pen = ((PFDPathDiagramGroupNode)p).getPen();
				if(pen != null)
					pen.setColor(color);
			}
		}
	}


	/**
	 * Returns -1 when the outline pattern resolved by _getOutline equals the default outline
	 * pattern, otherwise that pattern. It reads this instance's own fields without forwarding.
	 */
	public int getOutlinePattern()
	{
		LineAttrs ls = _getDefaultOutline();
		int defaultPattern = (ls == null)?-1:ls.getLinePattern();
		ls = _getOutline();
		int pattern = ls.getLinePattern();
		if(defaultPattern != -1 && defaultPattern == pattern)
			return -1;
		return pattern;
	}


	/**
	 * Outline width counterpart of getLineWidth, forwarded to the main copy for stamps.
	 */
	public int getOutlineWidth()
	{
		if(mainCopy != this)
			return mainCopy.getOutlineWidth();
		
		LineAttrs ls = _getDefaultOutline();
		int defaultWidth = (ls == null)?-1:ls.getWidth();
		ls = _getOutline();
		int width = ls.getWidth();
		if(defaultWidth != -1 && defaultWidth == width)
			return -1;
		return width;
	}


   /**
    * A negative pattern asks for the default and is ignored when there is no NodeOutlineAttrs
    * element; otherwise snapshot, change and repaint run in that order.
    */
   public void setOutlinePattern(int lineStyle)
   {
      if (mainCopy != this)
      {
         mainCopy.setOutlinePattern(lineStyle);
         return;
      }

      if (lineStyle < 0 && outlineAttrs == null)
         return;
      
      saveCurrentOutlineAttrs();
      _setOutlinePattern(lineStyle);
      _update();
   }
	
   /**
    * Writes the outline pattern and sets the converted style on each node and group node pen, in
    * the main model and each stamp, after making sure the defaults predate the edit.
    */
   private void _setOutlinePattern(int pattern)
   {			
      if (defaultOutlineAttrs == null)
      {
         createDefaultAttrs();
      }
      
      if(outlineAttrs == null)
      {
    	  outlineAttrs = elem.getOwnerDocument().createElement("NodeOutlineAttrs");
          elem.appendChild(outlineAttrs);
      }
      
      // A negative value restores the default pattern attribute, or removes the override, and
      // paints with the default outline pattern.
      if(pattern < 0)
      {
    	  pattern = _getDefaultOutline().getLinePattern();
    	  if(defaultOutlineAttrs.hasAttribute("pattern"))
    		  outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
    	  else if(outlineAttrs.hasAttribute("pattern"))
    		  outlineAttrs.removeAttribute("pattern");
      }
      else
    	  outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
      
      int style = convertToStyle(pattern);
      int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
      
      for(int i = 0; i < num; i++)
      {
          PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
          PFDPen pen = null;
          if(p instanceof PFDPathDiagramNode)
        	  pen = ((PFDPathDiagramNode)p).getPen();
          else if(p instanceof PFDPathDiagramGroupNode)
        	  pen = ((PFDPathDiagramGroupNode)p).getPen();
          if(pen != null)
        	  pen.setStyle(style);
      }
      
      for(int i = 0; i < numOfCopies; i++)
      {
          SGPathDiagram pd =  (SGPathDiagram)clones.get(i);
          
          num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
          for(int j = 0; j < num; j++)
          {
              PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
              PFDPen pen = null;
              if(p instanceof PFDPathDiagramNode)
            	  pen = ((PFDPathDiagramNode)p).getPen();
              else if(p instanceof PFDPathDiagramGroupNode)
            	  pen = ((PFDPathDiagramGroupNode)p).getPen();
              if(pen != null)
            	  pen.setStyle(style);
          }
      }
   }
   
   /**
    * A negative width asks for the default and is ignored until the outline defaults exist.
    */
   public void setOutlineWidth(int thickness)
   {
      if (mainCopy != this)
      {
         mainCopy.setOutlineWidth(thickness);
         return;
      }

      if (thickness < 0 && defaultOutlineAttrs == null)
         return;
      
      saveCurrentOutlineAttrs();
      _setOutlineThickness(thickness);
      _update();
   }


    /**
     * Tag names shared by createDefaultAttrs, the install methods and undo, whose tag tests
     * compare against these exact strings.
     */
    static final String OUTLINE_ATTRS = "NodeOutlineAttrs";
    static final String FILL_ATTRS = "FillAttrs";
    
    /**
     * Outline counterpart of _setThickness: -1 reverts to the default width, and any other value
     * is written through Double.toString and applied to node and group node pens.
     */
    private void _setOutlineThickness(int size) {
        if (defaultOutlineAttrs == null) {
            createDefaultAttrs();
        }
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement(OUTLINE_ATTRS);
            elem.appendChild(outlineAttrs);
        }
        if (size == -1) {
            //revert back to the default value
            size = _getDefaultOutline().getWidth();
            if (defaultOutlineAttrs.hasAttribute("thickness")) {
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            } else {
                if (outlineAttrs.hasAttribute("thickness")) {
                    outlineAttrs.removeAttribute("thickness");
                }
            }
        } else {
            outlineAttrs.setAttribute("thickness", Double.toString(size));
        }
        // change the pen in the default layer
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDPen pen = null;
            if ((Object) p instanceof PFDPathDiagramNode) {
                pen = ((PFDPathDiagramNode) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
            }
            if (pen != null) {
                pen.setLineWidth(size);
            }
        }

        // change the pens of all its copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramNode) {
                    pen = ((PFDPathDiagramNode) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                    pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setLineWidth(size);
                }
            }
        }

        
    }
    
    /**
     * Stamps report the main copy's name, so every stamp of one diagram answers with the same ID
     * even though each has its own "name: n" name.
     */
    @Override
    public Object getElementID() {
        if (mainCopy != null) return mainCopy.name;
        return name;
    }

    /**
     * Selection is held once, on the main copy, so isSelected answers the same for a diagram and
     * all its stamps.
     */
    @Override
    public boolean isSelected() {
        return mainCopy.pfdSelected;
    }
    @Override
    public void setSelected(boolean selected) {
        mainCopy.pfdSelected = selected;
    }
    
    /**
     * Requests a repaint after a change: through the property change listener when one is
     * registered, otherwise by repainting the container the graph maps to this element.
     */
    protected void _update() {
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
        } else {
            JComponent panel = graph.getContainerFromSGElement(this);
            panel.repaint();
        }
    }
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }

    
    /**
     * Returns the container's bounds offset by the locations of its ancestors, or null when the
     * container is not showing. Each ancestor up to and including the graph container adds its
     * location: a container at (5,5) in a parent at (10,20) inside a graph container at (0,0)
     * gives (15,25), with the width and height unchanged.
     */
    @Override
    public Rectangle getBounds() {
        Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing()) {
            Rectangle r = container.getBounds();
            int x = r.x;
            int y = r.y;
            while (container != null && container != graph.getGraphContainer()) {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            }
            return new Rectangle(x, y, r.width, r.height);
        }
        return null;
    }
    
    /**
     * Sets the link line colour, or restores the default with null; stamps forward to the main
     * copy, and a null colour is ignored while no line defaults exist.
     */
    public void setLineColor(Color color) {
        if (mainCopy != this) {
            mainCopy.setLineColor(color);
            return;
        }
        if (color == null && defaultLineAttrs == null) {
            return;
        }
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }

    /**
     * Writes the link line colour and sets it on every link pen of the main model and each stamp,
     * snapshotting the defaults first. Unlike its pattern and width siblings it also calls _update
     * itself.
     */
    private void _setLineColor(Color color) {
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        if (lineAttrs == null) {
            lineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
            elem.appendChild(lineAttrs);
        }
        if (color == null) {
            //revert back to default value
            color = _getDefaultLine().getColor();
            if (defaultLineAttrs.hasAttribute("color")) {
                lineAttrs.setAttribute("color", defaultLineAttrs.getAttribute("color"));
            } else {
                if (lineAttrs.hasAttribute("color")) {
                    lineAttrs.removeAttribute("color");
                }
            }
        } else {
            // The same "CX" plus RGB hex encoding used for every colour attribute in this class.
            String clr = "CX"+Integer.toHexString(color.getRGB()).substring(2);
            lineAttrs.setAttribute("color", clr);
        }
        // change the pens in the default layer
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDPen pen = null;
            if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramLink) {
                pen = ((PFDPathDiagramLink) (Object) p).getPen();
            } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
            }
            if (pen != null) {
                pen.setColor(color);
            }
        }

        // change the pens of all its copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                    pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramLink) {
                    pen = ((PFDPathDiagramLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                    pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setColor(color);
                }
            }
        }
        _update();
    }
    
    /**
     * Takes all six default snapshots at once, and only on the main copy. Each is an
     * attribute-only clone of the current option element, or an empty element of that tag. Because
     * it copies what is current, the first call fixes the baseline that later revert requests
     * restore and that the getters compare against.
     */
    protected void createDefaultAttrs(){
        if (this != mainCopy) return;
        if (fillAttrs != null) {
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        } else {
            defaultFillAttrs = elem.getOwnerDocument().createElement(FILL_ATTRS);
        }
        if (outlineAttrs != null) {
            defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
        } else {
            defaultOutlineAttrs = elem.getOwnerDocument().createElement(OUTLINE_ATTRS);
        }
        if (lineAttrs != null) {
            defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
        } else {
            defaultLineAttrs = elem.getOwnerDocument().createElement("LinkLineAttrs");
        }
        if (titleAttrs != null) {
            defaultTitleAttrs = (Element) titleAttrs.cloneNode(false);
        } else {
            defaultTitleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
        }
        if (detailAttrs != null) {
            defaultDetailAttrs = (Element) detailAttrs.cloneNode(false);
        } else {
            defaultDetailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
        }
        if (labelAttrs != null) {
            defaultLabelAttrs = (Element) labelAttrs.cloneNode(false);
        } else {
            defaultLabelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
        }
    }

    /**
     * Makes this main copy use another path diagram's default elements. The references are shared,
     * not cloned, so both objects then read the same default elements; other kinds of
     * CopyDefaultInterface are ignored.
     */
    @Override
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (this != mainCopy) return;
        if (oldDefaults instanceof SGPathDiagram) {
            SGPathDiagram oldOverlay = (SGPathDiagram) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs =  oldOverlay.defaultOutlineAttrs;
            defaultDetailAttrs = oldOverlay.defaultDetailAttrs;
            defaultLabelAttrs = oldOverlay.defaultLabelAttrs;
            defaultLineAttrs = oldOverlay.defaultLineAttrs;
            defaultTitleAttrs = oldOverlay.defaultTitleAttrs;
        }
    }

    /**
     * Null until createDefaultAttrs runs, which the colour, pattern and width getters read as "no
     * default to compare with".
     */
    private LineAttrs _getDefaultLine() {
        if (defaultLineAttrs == null) return null;

        LineAttrs ls = new LineAttrs();
        //Try to get the line from the overlay style first
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), ls, "GraphDataStyleDefault");
        //Then apply the saved default line attributes
        StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        return ls;
    }

    /**
     * Outline defaults: the style named by the nodeOutlineAttrs attribute with the "Outlines"
     * fallback, then the saved outline default attributes on top.
     */
    private LineAttrs _getDefaultOutline() {
        if (defaultOutlineAttrs == null) return null;

        LineAttrs ls = new LineAttrs();

        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), ls, "Outlines");

        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);

        return ls;
    }

    /**
     * Fill defaults built like the line ones, from the style named by the fillAttrs attribute and
     * then the saved default fill attributes.
     */
    private FillAttrs _getDefaultFill() {
        if (defaultFillAttrs == null) return null;

        FillAttrs fs = new FillAttrs();

        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");

        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);

        return fs;
    }

    /**
     * Effective line: style, then default attributes, then current overrides, each later layer
     * overwriting the attributes it sets.
     */
    private LineAttrs _getLine() {
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), ls, "GraphDataStyleDefault");
        if (defaultLineAttrs != null) {
            StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        }
        if (lineAttrs != null) {
            StatGraph.parseLineAttrs(graph, lineAttrs, ls);
        }
        return ls;
    }

    /**
     * Effective outline, layered like _getLine.
     */
    private LineAttrs _getOutline() {
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), ls, "Outlines");
        if (defaultOutlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        }
        if (outlineAttrs != null) {
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        }
        return ls;
    }

    /**
     * Effective fill, layered like _getLine. The transparency methods take its colour and build
     * the alpha themselves.
     */
    private FillAttrs _getFill() {
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");
        if (defaultFillAttrs != null) {
            StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        }
        if (fillAttrs != null) {
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
        }
        return fs;
    }

    public boolean isGrouped() {
        return false;
    }
    /**
     * Restores an undo snapshot and returns what it displaced, so the returned element can be
     * passed back in to redo. Stamps forward to the main copy. Non-Element states, and states
     * equal to the current element, return null. The snapshot's tag picks which group is restored,
     * and any tag not listed is treated as a full getState snapshot.
     */
    @Override
    public Object undo(Object state) {
        if (this != mainCopy) {
            return mainCopy.undo(state);
        }
        if (state instanceof Element) {
            Element oldElement = (Element) state;
            if (Util.isSame(oldElement, elem)) {
                return null;
            }
            String tag = oldElement.getTagName();
            // The transparency branch reuses the incoming element. The current transparency is
            // read first, the old value is applied, and the element is then rewritten to hold the
            // displaced value, or none, before being returned.
            if ("Transparency".equals(tag)) {
                String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null;
                _setTransparencyProperties(oldElement);
                if (transparency == null) {
                    oldElement.removeAttribute("transparency");
                } else {
                    oldElement.setAttribute("transparency", transparency);
                }
                _update();
                return oldElement;
            }  
            // Each single-group branch clones the current element before installing the old one,
            // so the return value is the state before the restore; an empty element of the same
            // tag stands for "no such group".
            if (FILL_ATTRS.equals(tag)) {
                Element node = fillAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) fillAttrs.cloneNode(false);
                _setFillProperties(oldElement);
                _update();
                return node;
            }
            if (OUTLINE_ATTRS.equals(tag)) {
                Node node = outlineAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) outlineAttrs.cloneNode(false);
                _setOutlineProperties(oldElement);
                _update();
                return node;
            }
            if ("LinkLineAttrs".equals(tag)) {
                Node node = lineAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) lineAttrs.cloneNode(false);
                _setLineProperties(oldElement);
                _update();
                return node;
            }
            // The text branches pass the snapshot as is, and the _set*Properties methods use it
            // directly when its own tag matches.
            if ("NodeTitleAttrs".equals(tag)) {
                Node node = titleAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) titleAttrs.cloneNode(false);
                _setTitleProperties(oldElement);
                _update();
                return node;
            }
            if ("NodeDetailsAttrs".equals(tag)) {
                Node node = detailAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) detailAttrs.cloneNode(false);
                _setDetailsProperties(oldElement);
                _update();
                return node;
            }
            if ("NodeLabelAttrs".equals(tag)) {
                Node node = labelAttrs == null ? elem.getOwnerDocument().createElement(tag) : (Element) labelAttrs.cloneNode(false);
                _setLabelProperties(oldElement);
                _update();
                return node;
            }
            // The full snapshot is taken before any group is replaced. _setFillProperties paints the
            // brushes without transparency, so the restored fill's transparency is applied after it.
            Element savedElem = getState();
            _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, OUTLINE_ATTRS));
            Element oldFill = StatGraph.getOptionAttrsElement(oldElement, FILL_ATTRS);
            _setFillProperties(oldFill);
            // The transparency is reapplied only when the snapshot carried a FillAttrs element;
            // without one, _setFillProperties has removed the fill group.
            if (oldFill != null)
                setFillTransparency(_getFill());
            _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LinkLineAttrs"));
            // The text setters receive the whole snapshot and find their child elements in it by
            // tag.
            _setTitleProperties(oldElement);
            _setDetailsProperties(oldElement);
            _setLabelProperties(oldElement);
            _update();
            return savedElem;
        }
        return null;
    }
    /**
     * Installs oe as the outline group: appended when none exists, swapped in when Util.isSame
     * finds it different, removed when oe is null. oe must belong to elem's document, and under
     * DOM rules appending a node that has a parent moves it out of that parent. Pens are touched
     * only when something changed.
     */
    private void _setOutlineProperties(Element oe) {
        boolean update = false;
        if (oe != null) {
            if (outlineAttrs == null) {
                elem.appendChild(oe);
                outlineAttrs = oe;
                update = true;
            } else {
                if (!Util.isSame(oe, outlineAttrs)) {
                    elem.replaceChild(oe, outlineAttrs);
                    outlineAttrs = oe;
                    update = true;
                }
            }
        } else {
            if (outlineAttrs != null) {
                elem.removeChild(outlineAttrs);
                outlineAttrs = null;
                update = true;
            }
        }
        // Pen values are resolved from the outline style and the new element.
        if (update) {
            LineAttrs lineStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("nodeOutlineAttrs"), lineStyle, "Outlines");
            if (outlineAttrs != null) {
                StatGraph.parseLineAttrs(graph, outlineAttrs, lineStyle);
            }
            // Style, colour and width are all reset on each pen, since the restored element may
            // differ from the current one in any of them.
            int style = convertToStyle(lineStyle.getLinePattern());

            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramNode) {
                    pen = ((PFDPathDiagramNode) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                    pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setStyle(style);
                    pen.setColor(lineStyle.getColor());
                    pen.setLineWidth(lineStyle.getWidth());
                }
            }

            // change the pens of all its copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDPen pen = null;
                    if ((Object) p instanceof PFDPathDiagramNode) {
                        pen = ((PFDPathDiagramNode) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramGroupNode) {
                        pen = ((PFDPathDiagramGroupNode) (Object) p).getPen();
                    }
                    if (pen != null) {
                        pen.setStyle(style);
                        pen.setColor(lineStyle.getColor());
                        pen.setLineWidth(lineStyle.getWidth());
                    }
                }
            }
        }
    }
    /**
     * Link line counterpart of _setOutlineProperties. It applies the restored style, colour and
     * width to curved, straight and self links in the main model and in each stamp.
     */
    private void _setLineProperties(Element oe) {
        boolean update = false;
        if (oe != null) {
            if (lineAttrs == null) {
                elem.appendChild(oe);
                lineAttrs = oe;
                update = true;
            } else {
                if (!Util.isSame(oe, lineAttrs)) {
                    elem.replaceChild(oe, lineAttrs);
                    lineAttrs = oe;
                    update = true;
                }
            }
        } else {
            if (lineAttrs != null) {
                elem.removeChild(lineAttrs);
                lineAttrs = null;
                update = true;
            }
        }
        if (update) {
            LineAttrs lineStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("linkLineAttrs"), lineStyle, "GraphDataStyleDefault");
            if (lineAttrs != null) {
                StatGraph.parseLineAttrs(graph, lineAttrs, lineStyle);
            }
            int style = convertToStyle(lineStyle.getLinePattern());
            
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDPen pen = null;
                if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                    pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramLink) {
                    pen = ((PFDPathDiagramLink) (Object) p).getPen();
                } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                    pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                }
                if (pen != null) {
                    pen.setStyle(style);
                    pen.setColor(lineStyle.getColor());
                    pen.setLineWidth(lineStyle.getWidth());
                }
            }

            // change the pens of all its copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDPen pen = null;
                    if ((Object) p instanceof PFDPathDiagramCurvedLink) {
                        pen = ((PFDPathDiagramCurvedLink) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramLink) {
                        pen = ((PFDPathDiagramLink) (Object) p).getPen();
                    } else if ((Object) p instanceof PFDPathDiagramSelfLink) {
                        pen = ((PFDPathDiagramSelfLink) (Object) p).getPen();
                    }
                    if (pen != null) {
                        pen.setStyle(style);
                        pen.setColor(lineStyle.getColor());
                        pen.setLineWidth(lineStyle.getWidth());
                    }
                }
            }
        }
    }



    /**
     * Fill counterpart of the install logic. Node brushes are reached through getBrush here, and
     * the colour is painted as resolved from the style and the new element, with no transparency
     * applied.
     */
    private void _setFillProperties(Element fe) {
        //set FillAttrs element
        boolean update = false;
        if (fe != null) {
            if (fillAttrs == null) {
                elem.appendChild(fe);
                fillAttrs = fe;
                update = true;
            }
            else if (!Util.isSame(fe, fillAttrs)) {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
                update = true;
            }
        }
        else {
            //need to remove fillattrs
            if (fillAttrs != null) {
                elem.removeChild(fillAttrs);
                fillAttrs = null;
                update = true;
            }
        }
        // The style name comes from elem's fillAttrs attribute with the GraphDataStyleDefault
        // fallback, as in _getFill.
        if (update) {
            FillAttrs fs = new FillAttrs();
            GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");
    
            if (fillAttrs != null)
                StatGraph.parseFillAttrs(graph, fillAttrs, fs);
            //update fill of fill primitives
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(fs.getColor());
                }
            }
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDBrush brush = null;
                    if (p instanceof PFDPathDiagramNode) {
                        brush = ((PFDPathDiagramNode) p).getBrush();
                    } else if (p instanceof PFDPathDiagramGroupNode) {
                        brush = ((PFDPathDiagramGroupNode) p).getBrush();
                    }
                    if (brush != null) {
                        brush.setColor(fs.getColor());
                    }
                }
            }
        
        }
    }
    
    /**
     * Applies newElem's transparency attribute to FillAttrs, creating the group when needed, and
     * repaints brushes with the matching alpha. The values are compared as strings, an absent
     * attribute counting as "": "0.4" against "" changes the element and paints alpha (int)(255 *
     * 0.6) = 153.
     */
    private void _setTransparencyProperties(Element newElem) {
        //set transparency attribute on FillAttrs element
        String dt = newElem.getAttribute("transparency");
        String dt2= (fillAttrs != null && fillAttrs.hasAttribute("transparency")) ? fillAttrs.getAttribute("transparency") : "";
        boolean update =  !dt.equals(dt2);
        if (update) {
            if (fillAttrs == null) {
                fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }
            if (newElem.hasAttribute("transparency")){
                fillAttrs.setAttribute("transparency", dt);
            }
            else {
                fillAttrs.removeAttribute("transparency");
            }
            //update fillcolor
            double dvalue = -1;
            // -1 marks "no transparency"; an empty or unparsable value leaves the colour exactly
            // as _getFill resolves it.
            try {
                if (!dt.equals("")) 
                    dvalue = Double.parseDouble(dt);
            }
            catch (NumberFormatException e) {
                dvalue = -1;
            }
            // The base colour is resolved after the attribute change, so it already reflects the
            // restored fill group.
            Color color = _getFill().getColor();
            if (dvalue != -1) {
                color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
            }
            
            //update fill primitives
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
            
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDBrush brush = null;
                    if (p instanceof PFDPathDiagramNode) {
                        brush = ((PFDPathDiagramNode) p).getBrush();
                    } else if (p instanceof PFDPathDiagramGroupNode) {
                        brush = ((PFDPathDiagramGroupNode) p).getBrush();
                    }
                    if (brush != null) {
                        brush.setColor(color);
                    }
                }
            } 
        }
    }
    
    /**
     * Repaints every node brush in the main model and each stamp with the current fill colour and
     * the alpha from fs's transparency, -1 meaning none. Undo calls it after restoring a full
     * snapshot.
     */
    void setFillTransparency(FillAttrs fs) {
        //update fillcolor
        double dvalue = fs.getTransparency();
        Color color = _getFill().getColor();
        if (dvalue != -1) {
            color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
        }
        //update fill primitives
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDBrush brush = null;
            if (p instanceof PFDPathDiagramNode) {
                brush = ((PFDPathDiagramNode) p).getBrush();
            } else if (p instanceof PFDPathDiagramGroupNode) {
                brush = ((PFDPathDiagramGroupNode) p).getBrush();
            }
            if (brush != null) {
                brush.setColor(color);
            }
        }
        //update copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
        } 
    }
    
    /**
     * Builds a full undo snapshot: an attribute-only clone of elem, with attribute-only clones of
     * each present option group as children. Other children of elem are left out, and undo's last
     * branch reads the six groups back by tag.
     */
    public Element getState() {
        if (this != mainCopy) {
            return mainCopy.getState();
        }
        Element curState = (Element)elem.cloneNode(false);
        if (fillAttrs != null) {
            Element fillState = (Element)fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if (outlineAttrs != null) {
            Element outlineState = (Element)outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        if (lineAttrs != null) {
            Element lineState = (Element)lineAttrs.cloneNode(false);
            curState.appendChild(lineState);
        }
        if (titleAttrs != null) {
            Element titleState = (Element)titleAttrs.cloneNode(false);
            curState.appendChild(titleState);
        }
        if (detailAttrs != null) {
            Element detailState = (Element)detailAttrs.cloneNode(false);
            curState.appendChild(detailState);
        }
        if (labelAttrs != null) {
            Element labelState = (Element)labelAttrs.cloneNode(false);
            curState.appendChild(labelState);
        }
        return curState;
    }
    
    /**
     * Returns transparency as a whole percentage: "0.5" gives 50, while a missing, non-numeric or
     * negative value gives 0. The cast truncates toward zero.
     */
    public int getFillTrans() {
        if (this != mainCopy) {
            return mainCopy.getFillTrans();
        }
        int value = -1;
        //first look for fillattrs element
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str)) {
                value = (int)(100.0*Double.parseDouble(str));
            }
        }
        if (value < 0) {
            value = 0;
        }
        return value;
    }
    
    /**
     * Takes a percentage, with -1 meaning remove the transparency: 25 is stored as "0.25" and
     * paints alpha (int)(255 * 0.75) = 191. The call returns early when the value matches
     * getFillTrans.
     */
    public void setFillTrans(int value) {
        if (mainCopy != this) {
            mainCopy.setFillTrans(value);
            return;
        }
        double dvalue = (value == -1) ? value : (1.0*value) / 100.0;
        double oldValue = getFillTrans() / 100.0;
        if (dvalue == oldValue)
            return;
       
        // The undo snapshot is a Transparency element holding only the old attribute, which is the
        // form undo's first branch expects.
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Transparency");
            if (fillAttrs != null && fillAttrs.hasAttribute("transparency"))
                savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        if (dvalue < 0)
            fillAttrs.removeAttribute("transparency");
        else 
            fillAttrs.setAttribute("transparency", Double.toString(dvalue));
        
        //update fillcolor transparency
        Color color = _getFill().getColor();
        // Without transparency the colour is rebuilt with the three-argument constructor, which
        // makes it fully opaque.
        if (dvalue >= 0) 
            color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
        else
            color = new Color( color.getRed(), color.getGreen(),color.getBlue());

         //update fill primitives
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDBrush brush = null;
            if (p instanceof PFDPathDiagramNode) {
                brush = ((PFDPathDiagramNode) p).getBrush();
            } else if (p instanceof PFDPathDiagramGroupNode) {
                brush = ((PFDPathDiagramGroupNode) p).getBrush();
            }
            if (brush != null) {
                brush.setColor(color);
            }
        }
        //update copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
        }   
        _update(); 
    }
    
    /**
     * Identifies the SGPathDiagram as an overlay type
     * @return the overlay type code of a path diagram
     */
    public int getOverlayType() {
        return 37;
    }

    /**
     * Returns the SGOverlayContainer for this object
     */
    public SGOverlayContainer getContainer(){
        Container container = graph.getContainerFromSGElement(this);
        while (container != null && !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        return (container instanceof SGOverlayContainer)? (SGOverlayContainer)container : null;
    }
 
    /**
     * Replaces any earlier listener; only one receives undo snapshots.
     */
    public void addActionListener(SGActionListener aListener) {
        listener = aListener;
    }
    /**
     * The default getters create the defaults on first use, so calling one before any edit fixes
     * the current attributes as the baseline that later reverts restore.
     */
    public Color getDefaultFillColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultFillColor();
        }
        if (defaultFillAttrs == null)
            createDefaultAttrs();
        return _getDefaultFill().getColor();
    }
    
    public int getDefaultLinePattern() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLinePattern();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getLinePattern(); 
    }
    
    public int getDefaultLineWidth() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineWidth();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getWidth();
    }
    
    /**
     * Outline defaults are resolved with the "Outlines" fallback style, as in _getDefaultOutline.
     */
    public Color getDefaultOutlineColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlineColor();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getColor();
    }
    
    public int getDefaultOutlinePattern() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlinePattern();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getLinePattern();
    }
    
    public int getDefaultOutlineWidth() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlineWidth();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getWidth();
    }
    
    public Color getDefaultLineColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineColor();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getColor();
    }
    

    public String getDefaultFillColorSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLinePatternSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineWidthSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineColorSource(){
        return RB.getStringResource("automatic.txt");
    }
    

    /**
     * Used by newStamp, which fills in graph, elem, mainCopy and name. The option fields stay null
     * on a stamp because its reads and writes are forwarded to the main copy.
     */
    public SGPathDiagram() {
    }
    
    /**
     * Creates the next stamp; the first stamp of "pd" is named "pd: 1". It registers an
     * attribute-only copy of elem carrying that name in the graph's element maps, then looks up
     * the stamp region at index numOfCopies in this diagram's overlay container and maps the clone
     * to the first CompositeComponent inside it.
     */
    public Stampable newStamp() {
        if (clones == null) {
            clones = new ArrayList();
        }
        SGPathDiagram clone = new SGPathDiagram();
        //share other objects
        clone.graph = graph;
        // The clone holds the main element itself, so attribute edits made through the main copy
        // apply to it too.
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies+1);

        clones.add(clone);
        // The registered element copies elem's attributes but not its children, and it carries the
        // clone's own name.
        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        
        //get component that represents clone
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        // The container link is made only when the overlay container is an SGGraphRegion;
        // otherwise the clone gets no container pair.
        if (c instanceof SGGraphRegion) {
            SGGraphRegion sggo = (SGGraphRegion)((SGGraphRegion)c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i=0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent)cc[i];
                    break;
                }
            }
        }
        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        // The counter is raised last, so the stamp lookup above uses the zero-based index of the
        // new stamp.
        numOfCopies++;
        return clone;
    }
    
    /**
     * Returns the stamp at a zero-based index, or null at or beyond the current count.
     */
    public Stampable getStamp(int index) {
        if (index < numOfCopies)
            return (Stampable)clones.get(index);
        else
            return null;
    }


    /**
     * Stored and returned as given.
     */
    private WhereInfo whereInfo = null;
    public WhereInfo getWhereInfo() {
        return  whereInfo;
    }
    
    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }
    
    /**
     * Installs a node title group from an undo snapshot and restyles the inside labels. The old
     * title font size is read before the swap, so label sizes can be scaled by the new size over
     * the old.
     */
    private void _setTitleProperties(Element newElem) {
    	
    	//size of the current title font, used to scale the label fonts
        double oldSize = getTitleStyle().getFont().getSize();
            
        //set NodeTitleAttrs element
        boolean update = false;
        // newElem may be the NodeTitleAttrs element itself or a parent holding one; a group with
        // no attributes counts as absent and removes the current one.
        Element oe = newElem.getTagName().equals("NodeTitleAttrs") ? newElem : 
        	StatGraph.getOptionAttrsElement(newElem, "NodeTitleAttrs");
        int num = 0;
        if (oe != null)
            num = oe.getAttributes().getLength();
        
        if (num > 0) {
            // A null field, or one holding an element detached from elem, means there is nothing
            // to replace, so oe is appended.
            if (titleAttrs == null || titleAttrs.getParentNode() == null) {
                elem.appendChild(oe);
                update = true;
            }
            else {
               if (!Util.isSame(oe, titleAttrs)) { 
                   elem.replaceChild(oe, titleAttrs);
                   update = true;
               }
            }
        }
        else {
            //need to remove titleattrs
            if (titleAttrs != null) {
                elem.removeChild(titleAttrs);
                update = true;
            }
        }
        // The field follows oe, which is null when the snapshot had no title group.
        if (update) {
            titleAttrs = oe;
            //set text property to title nodes
            TextStyle ts = new TextStyle();
            // The style is resolved from the LabelText style and the new element only, without the
            // default title attributes.
            GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");
    
            if (oe != null)
                StatGraph.parseTextAttrs(graph, oe, ts);
            
            Font newFont = null;
            
            //update node labels
            num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getLabel();
                }
                // The scaled font is computed once, from the first label found, and given to every
                // label including the stamps': a 12-point label with a new title size of 14 over
                // an old 10 gives round(16.8) = 17.
                if (label != null) {
                	
                	//scale the current label font size by the new/old title size ratio
                	if (newFont == null) {
                		Font curr = label.getFont();
                		Font font = ts.getFont();
                		newFont = new Font(font.getFamily(), font.getStyle(), 
                				(int)Math.round(((double)curr.getSize() * (double)font.getSize() / oldSize)));
                	}
                    label.setForeground(ts.getColor());
                    label.setFont(newFont);
                }
            }
            
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getLabel();
                    }
                    if (label != null) {
                        label.setForeground(ts.getColor());
                        label.setFont(newFont);
                    }
                }
            }    
        } 
    }
    
    /**
     * Default title text: the style named by the nodeTitleAttrs attribute with the LabelText
     * fallback, then the saved default title attributes.
     */
    public TextStyle getDefaultTitleStyle() {
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeTitleAttrs"), ts, "LabelText");
        if (defaultTitleAttrs != null)
            StatGraph.parseTextAttrs(graph, defaultTitleAttrs, ts);
        return ts;
    }

    /**
     * Effective title text: the defaults first, then the current title overrides on top.
     */
    public TextStyle getTitleStyle() {
        TextStyle ts = getDefaultTitleStyle();
        if (titleAttrs != null)
            StatGraph.parseTextAttrs(graph, titleAttrs, ts);
        return ts;
    }

    /**
     * Null until createDefaultAttrs runs; the title setters call that first, so they always get a
     * result here.
     */
    private TextStyleElement _getDefaultTitleStyle() {
        if (defaultTitleAttrs == null)
            return null;
        TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), defaultTitleAttrs);
        return textElem;
    }
    
    //TextProperties methods for title text
    public TextInterface getNodeTitleTextStyle() {
        // Records the title group for the default-font getters and returns a converter tied to
        // "titlestyle" with this as its listener; propertyChange routes events with that name to
        // the title setters.
        currentTextState = TEXT_STATE_TITLE;
        TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs); 
        SGTextConverter tc = new SGTextConverter(graph, textElem, "titlestyle", this);
        return tc;
    }


	
	/**
	 * Sets the current Node Title text style using a TextInterface
	 * @param ts The text interface to use for style information
	 */
	public void setNodeTitleTextStyle(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// The element is created before the snapshot, so the snapshot always holds a clone of it.
		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		/*
		 * Save our current state for any pending undo needs.
		 */
		if (listener != null) {
			// The snapshot wraps an attribute-only clone of the title group in a NodeTitleAttrs
			// element, which also carries the diagram's nodeTitleAttrs style name when one is set.
			Element e = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			if (elem.hasAttribute("nodeTitleAttrs")) {
				e.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
			}
			e.appendChild(titleAttrs.cloneNode(false));
			listener.actionPerformed(new SGActionEvent(this, e));
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		// Three views are compared: textstyle is the effective style to paint, oldFont the font
		// now stored, and df the default font that reverts use.
		TextStyle textstyle = getTitleStyle();
		// Default Style is the original defaults, not the previous attrs.
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultTitleStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;

		// A null colour means revert: the converter is given the default colour, and the default
		// color attribute is copied back or the override removed.
		if (ts.getFontColor() == null) {
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		}
		else if ( (ts.getFontColor().getRGB() & 0x00FFFFFF) != 
			(textstyle.getColor().getRGB() & 0x00FFFFFF) ) 
		{
			// Colours are compared on RGB only, so 0x80FF0000 and 0xFFFF0000 count as the same and
			// nothing is written.
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			textstyle.setColor(ts.getFontColor());
			update = true;
		}

		// A null font reverts family, size, weight and style one by one; the painted font uses the
		// default size passed through graph.scaleFontSize.
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize());
			textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			if (defaultTitleAttrs.hasAttribute("weight")) {
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			} else if (titleAttrs.hasAttribute("weight")) {
				titleAttrs.removeAttribute("weight");
			}
			if (defaultTitleAttrs.hasAttribute("style")) {
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			} else if (titleAttrs.hasAttribute("style")) {
				titleAttrs.removeAttribute("style");
			}
			update = true;
		} else if (!SGTextConverter.isFontSame(newFont, oldFont)) {
			// For a new font, each attribute equal to the default's is restored from the default
			// snapshot or removed, and each differing one is written explicitly, so the overrides
			// hold only what differs from the defaults. Here the size is written as a bare
			// integer.
			textstyle.setFont(newFont);
			if (newFont.getFamily().equals(df.getFamily())) {
				if (defaultTitleAttrs.hasAttribute("family")) {
					titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
				} else {
					titleAttrs.removeAttribute("family");
				}
			} else {
				titleAttrs.setAttribute("family", newFont.getFamily());
			}

			if (newFont.getSize() == df.getSize()) {
				if (defaultTitleAttrs.hasAttribute("size")) {
					titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
				} else {
					titleAttrs.removeAttribute("size");
				}
			} else {
				titleAttrs.setAttribute("size", Integer.toString(newFont.getSize()));
			}

			if (newFont.getStyle() == df.getStyle()) {
				if (defaultTitleAttrs.hasAttribute("weight")) {
					titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
				} else {
					titleAttrs.removeAttribute("weight");
				}
				if (defaultTitleAttrs.hasAttribute("style")) {
					titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
				} else {
					titleAttrs.removeAttribute("style");
				}
			} else {
				// Weight and style are written together whenever the style bits differ from the
				// default's, each with its explicit value.
				if (newFont.isBold()) {
					titleAttrs.setAttribute("weight", "BOLD");
				} else {
					titleAttrs.setAttribute("weight", "NORMAL");
				}
				if (newFont.isItalic()) {
					titleAttrs.setAttribute("style", "ITALIC");
				} else {
					titleAttrs.setAttribute("style", "NORMAL");
				}
			}
			// The attributes keep the unscaled size, while the painted font uses the size from
			// graph.scaleFontSize.
			int sz = graph.scaleFontSize(newFont.getSize());
			textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
			update = true;
		}

		// Every inside label of the main model and of each stamp gets the same colour and font.
		if (update) {
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					label.setForeground(textstyle.getColor());
					label.setFont(textstyle.getFont());
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(textstyle.getFont());
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the font of the current node title
	 */
	public void _setTitleFont(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		// Resolved before any attribute changes, so its size is the old size used for scaling
		// below.
		TextStyle textstyle = getTitleStyle();

		boolean update = false;
		Font font = ts.getFont();
		// Default Style is the original defaults, not the previous attrs.
		TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs);
		// The default title font, from the snapshot that the lines above make sure exists.
		Font df = _getDefaultTitleStyle().getFont();
		// Changes typically pass in a TableTextStyle dialog "inheriting"
		// and not explicitly set by user, i.e., null.
		if (font == null) {
			// A revert request when the stored font already equals the default ends here, before
			// any element change or repaint.
			if ( SGTextConverter.isFontSame(df, textElem.getFont()) ) return;
			// Set the font to the "Factory" default vs. original defaults.
			int sz = graph.scaleFontSize(df.getSize());
			// Revert target: the default family and style at the scaled default size.
			font = new Font(df.getFamily(), df.getStyle(), sz);
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("TitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			if (defaultTitleAttrs.hasAttribute("weight")) {
				titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
			} else if (titleAttrs.hasAttribute("weight")) {
				titleAttrs.removeAttribute("weight");
			}
			if (defaultTitleAttrs.hasAttribute("style")) {
				titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
			} else if (titleAttrs.hasAttribute("style")) {
				titleAttrs.removeAttribute("style");
			}
			update = true;
		} else if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
			// Family, size, weight and style are each compared with the default font, so an
			// attribute matching the default goes back to the default's value.
			if (font.getFamily().equals(df.getFamily())) {
				if (defaultTitleAttrs.hasAttribute("family")) {
					titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
				} else {
					titleAttrs.removeAttribute("family");
				}
			} else {
				titleAttrs.setAttribute("family", font.getFamily());
			}

			if (font.getSize() == df.getSize()) {
				if (defaultTitleAttrs.hasAttribute("size")) {
					titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
				} else {
					titleAttrs.removeAttribute("size");
				}
			} else {
				// The size is written with a "pt" suffix, and the font used for painting is
				// rebuilt at the scaled size.
				int size = font.getSize();

				// Labels are always in points; write the size
				// attribute as such
				titleAttrs.setAttribute("size", Integer.toString(size) + "pt"); // Always in points

				// scale the size if we are scaling up
				size = graph.scaleFontSize(size);
				font = new Font(font.getFamily(), font.getStyle(), size);

			}

			if (font.getStyle() == df.getStyle()) {
				if (defaultTitleAttrs.hasAttribute("weight")) {
					titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
				} else {
					titleAttrs.removeAttribute("weight");
				}
				if (defaultTitleAttrs.hasAttribute("style")) {
					titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
				} else {
					titleAttrs.removeAttribute("style");
				}
			} else {
				if (font.isBold()) {
					titleAttrs.setAttribute("weight", "BOLD");
				} else {
					titleAttrs.setAttribute("weight", "NORMAL");
				}
				if (font.isItalic()) {
					titleAttrs.setAttribute("style", "ITALIC");
				} else {
					titleAttrs.setAttribute("style", "NORMAL");
				}
			}
			update = true;
		}

		// Each label's new size is its current size scaled by new over old: a 9-point label going
		// from 10 to 12 becomes round(10.8) = 11. The font built from the first label goes to all
		// labels and stamps.
		if (update) {
			// Scale current font size to new size in case there is no font.
			double oldSize = textstyle.getFont().getSize();
			double newSize = font.getSize();
			Font newFont = null;

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						Font curr = label.getFont();
						newFont = new Font(font.getFamily(),
								font.getStyle(),
								(int)Math.round(newSize * curr.getSize() / oldSize));
					}
					label.setForeground(textstyle.getColor());
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the node title color.
	 */
	private void _setTitleColor(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;

		// A null colour reverts to the default title colour; otherwise the attribute is written
		// only when the RGB, ignoring alpha, differs from the effective colour.
		Color color = ts.getFontColor();
		if (color == null) {
			color = _getDefaultTitleStyle().getTextColor();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("color")) {
				titleAttrs.setAttribute("color", defaultTitleAttrs.getAttribute("color"));
			} else if (titleAttrs.hasAttribute("color")) {
				titleAttrs.removeAttribute("color");
			}
			update = true;
		}
		else if ( (ts.getFontColor().getRGB() & 0x00FFFFFF) != 
			(textstyle.getColor().getRGB() & 0x00FFFFFF) ) 
		{
			titleAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			update = true;
		}
		if (update) {
			// Only the label foreground changes; fonts are left as they are.
			textstyle.setColor(color);
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					label.setForeground(textstyle.getColor());
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setForeground(textstyle.getColor());
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the family for the node title.
	 */
	private void _setTitleFamily(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();
		boolean update = false;
		String family = ts.getFontFamily();
		// A null or empty family reverts to the default family. A non-empty one is written only
		// when it differs ignoring case, so "arial" over a current "Arial" changes nothing.
		if (family == null || family.length() == 0) {
			family = _getDefaultTitleStyle().getFont().getFamily();
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("family")) {
				titleAttrs.setAttribute("family", defaultTitleAttrs.getAttribute("family"));
			} else if (titleAttrs.hasAttribute("family")) {
				titleAttrs.removeAttribute("family");
			}
			update = true;
		} else {
			if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
				titleAttrs.setAttribute("family", family);
				update = true;
			}
		}

		if (update) {
			Font newFont = null;
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						// The new family keeps the style and size of the first label found, and
						// that one font is given to every label.
						Font curr = label.getFont();
						newFont = new Font(family,
								curr.getStyle(),
								curr.getSize());
					}
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	/**
	 * Sets the size of the node title.
	 */
	private void _setTitleSize(TextInterface ts) {
		// FIXME - have not added the overall overlay attributes
		//    font.  It may be needed at some point.
		if (ts == null && defaultTitleAttrs == null) return;

		// Save the attributes that are currently set before possibly
		// changing them
		saveCurrentTitleAttrs();

		if (titleAttrs == null) {
			titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
			elem.appendChild(titleAttrs);
		}

		if (defaultTitleAttrs == null) {
			createDefaultAttrs();
		}

		TextStyle textstyle = getTitleStyle();

		boolean update = false;
		// -1 reverts to the default size, scaled by graph.scaleFontSize like the painted fonts.
		int size = ts.getFontSize();
		if (size == -1) {
			size = _getDefaultTitleStyle().getFont().getSize();
			// scale the size if we are scaling up
			size = graph.scaleFontSize(size);
			if (titleAttrs == null) {
				titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
				elem.appendChild(titleAttrs);
			}
			if (defaultTitleAttrs.hasAttribute("size")) {
				titleAttrs.setAttribute("size", defaultTitleAttrs.getAttribute("size"));
			} else if (titleAttrs.hasAttribute("size")) {
				titleAttrs.removeAttribute("size");
			}
			update = true;
		} else {

			// Labels are always in points; write the size
			// attribute as such

			titleAttrs.setAttribute("size", Integer.toString(size) + "pt");
			// The size is written as "<n>pt" and read back through StatGraph.parseAttrFontSize, so
			// the size used for labels is the one derived from the stored attribute.
			size = StatGraph.parseAttrFontSize("size", graph, titleAttrs);
			update = true;
		}

		if (update) {
			Font newFont = null;
			Font oldfont = textstyle.getFont();
			// Old effective size for the scale ratio: with an old 10, a new 15 and a label of 8,
			// the label becomes round(12.0) = 12.
			double oldSize = oldfont.getSize();

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode)
					label = ((PFDPathDiagramNode) p).getLabel();
				if (label != null) {
					// This method sets all nodes to the same style.
					if (newFont == null) {
						Font curr = label.getFont();
						newFont = new Font(curr.getFamily(),
								curr.getStyle(),
								(int)Math.round((double) curr.getSize() * size / oldSize));
					}
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode)
						label = ((PFDPathDiagramNode) p).getLabel();
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}



    /**
     * Sets the title style of the nodes to the specified style.
     */
    private void _setTitleStyle(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null) return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();

        boolean update = false;
        // -1 reverts: the bits are rebuilt from the default font, so a bold italic default gives
        // Font.BOLD | Font.ITALIC = 3, and both attributes are restored from the defaults.
        int style = ts.getFontStyle();
        if(style == -1)
        {
            Font ts2 = _getDefaultTitleStyle().getFont();
            style = Font.PLAIN;
            if (ts2.isBold())
                style |= Font.BOLD;
            if(ts2.isItalic())
                style |= Font.ITALIC;

            if(titleAttrs == null)
            {
                titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
                elem.appendChild(titleAttrs);
            }

            if(defaultTitleAttrs.hasAttribute("weight"))
                titleAttrs.setAttribute("weight", defaultTitleAttrs.getAttribute("weight"));
            else if(titleAttrs.hasAttribute("weight"))
                titleAttrs.removeAttribute("weight");

            if(defaultTitleAttrs.hasAttribute("style"))
                titleAttrs.setAttribute("style", defaultTitleAttrs.getAttribute("style"));
            else if(titleAttrs.hasAttribute("style"))
                titleAttrs.removeAttribute("style");
            update = true;
        }
        else
        {
            // Any other value writes both style and weight from the converter's flags, whether or
            // not they changed.
            titleAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            titleAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }
        if(update)
        {
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        // Family and size come from the first label and the style from the
                        // computed bits; every label gets the same font.
                        newFont = new Font(curr.getFamily(), style, curr.getSize());
                    }

                    label.setFont(newFont);
                }

            }

            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Sets the title italic setting of the nodes to the specified setting.
     */
    private void _setTitleItalic(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null)  return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getTitleStyle();
        boolean update = false;
        // Only a change in italic is written. Bold is kept from the effective font when the new
        // style bits are built.
        boolean style = ts.isItalic();
        if(style != textstyle.getFont().isItalic())
        {
            titleAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }

        if(update)
        {
            Font oldfont = textstyle.getFont();

            // Combines the current bold flag with the requested italic: bold with italic on gives
            // 3, not bold with italic off gives 0.
            int ss = Font.PLAIN;
            if (oldfont.isBold())
                ss |= Font.BOLD;
            if(style)
                ss |= Font.ITALIC;

            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
                }
            }
            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(textstyle.getColor());
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Passes a copy of the current title attributes to the listener.
     */
    private void saveCurrentTitleAttrs()
    {
        // Pre-change snapshot of the title group, carrying the diagram's nodeTitleAttrs style name
        // when set, so undo can also tell which named style was in force.
        if(listener != null)
        {
            Element savedElem = titleAttrs == null ?
                elem.getOwnerDocument().createElement("NodeTitleAttrs") :
                (Element)titleAttrs.cloneNode(false);

            if(elem.hasAttribute("nodeTitleAttrs"))
                savedElem.setAttribute("nodeTitleAttrs", elem.getAttribute("nodeTitleAttrs"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    /**
     * Sets the title weight of the nodes to the specified weight.
     */
    private void _setTitleBold(TextInterface ts)
    {
        if(ts == null && defaultTitleAttrs == null) return;

        saveCurrentTitleAttrs();

        if(titleAttrs == null)
        {
            titleAttrs = elem.getOwnerDocument().createElement("NodeTitleAttrs");
            elem.appendChild(titleAttrs);
        }
        if(defaultTitleAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getTitleStyle();
        boolean update = false;

        // Only a change in bold is written, and italic is kept from the effective font.
        boolean style = ts.isBold();
        if(style != textstyle.getFont().isBold())
        {
            titleAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        if(update)
        {
            Font newFont = null;
            Font oldfont = textstyle.getFont();

            // Combines the requested bold with the current italic flag into Font style bits.
            int ss = Font.PLAIN;
            if(style)
                ss |= Font.BOLD;
            if(oldfont.isItalic())
                ss |= Font.ITALIC;

            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }

                    label.setFont(newFont);
                }
            }

            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    /**
     * Sets the details text properties of the nodes.
     */
    private void _setDetailsProperties(Element newElem)
    {
        // Installs a node details group from an undo snapshot. Details, like titles, are painted
        // on the nodes' inside labels (getLabel), while the label group uses getOutsideLabel. The
        // old details size is taken before the swap and used to scale.
        int oldSize = getDetailsStyle().getFont().getSize();

        boolean update = false;
        // Accepts the NodeDetailsAttrs element itself or a parent holding one; a group with no
        // attributes removes the current group.
        Element oe = newElem.getTagName().equals("NodeDetailsAttrs") ? newElem : StatGraph.getOptionAttrsElement(newElem, "NodeDetailsAttrs");

        int num = 0;
        if(oe != null)
            num = oe.getAttributes().getLength();

        if(num > 0)
        {
            // A field holding an element detached from elem counts as missing, so the new group is
            // appended instead of replacing.
            if(detailAttrs != null && detailAttrs.getParentNode() != null)
            {
                if(!Util.isSame(oe, detailAttrs))
                {
                    elem.replaceChild(oe, detailAttrs);
                    update = true;
                }
            }
            else
            {
                elem.appendChild(oe);
                update = true;
            }
        }
        else if(detailAttrs != null)
        {
            elem.removeChild(detailAttrs);
            update = true;
        }

        if(update)
        {
            // The field follows oe, including when oe is null.
            detailAttrs = oe;

            TextStyle ts = new TextStyle();
            GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");

            if(oe != null)
                StatGraph.parseTextAttrs(graph, oe, ts);
            Font newFont = null;
            num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode)
                    label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    // One font, scaled from the first label by the new size over the old, goes to
                    // every label: 10 points, new 16, old 8 gives 20.
                    if(newFont == null)
                    {
                        Font curr = label.getFont();
                        Font font = ts.getFont();
                        newFont = new Font(font.getFamily(), font.getStyle(),
                            (int)Math.round(1.0 * curr.getSize() * font.getSize() / oldSize));
                    }
                    label.setForeground(ts.getColor());
                    label.setFont(newFont);
                }
            }

            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(ts.getColor());
                        label.setFont(newFont);
                    }
                }
            }
        }

    }

    /**
     * Default details text: the style named by nodeDetailsAttrs with the LabelText fallback, then
     * the saved default details attributes.
     */
    public TextStyle getDefaultDetailsStyle()
    {
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeDetailsAttrs"), ts, "LabelText");
        if(defaultDetailAttrs != null)
            StatGraph.parseTextAttrs(graph, defaultDetailAttrs, ts);
        return ts;
    }

    /**
     * Gets the combined details style used to display details in
     * nodes of this diagram.
     *
     * @return The combined style.
     */
    public TextStyle getDetailsStyle()
    {
        // Effective details text: the defaults, then the current details overrides.
        TextStyle ts = getDefaultDetailsStyle();
        if(detailAttrs != null)
            StatGraph.parseTextAttrs(graph, detailAttrs, ts);
        return ts;
    }

    /**
     * Null until createDefaultAttrs runs; the details setters create the defaults before calling
     * it.
     */
    private TextStyleElement _getDefaultDetailsStyle()
    {
        if (defaultDetailAttrs == null)
            return null;
        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText",
            elem.getAttribute("nodeDetailsAttrs"),
            defaultDetailAttrs);
        return textElem;
    }

    public TextInterface getNodeDetailsTextStyle()
    {
        // Records the details group for the default-font getters and returns a converter tied to
        // "detailstyle", which propertyChange routes to the details setters.
        currentTextState = TEXT_STATE_DETAIL;
        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailAttrs);
        SGTextConverter tc = new SGTextConverter(graph, textElem, "detailstyle", this);
        return tc;
    }

    /**
     * Applies a whole details text style, following the same steps as setNodeTitleTextStyle: make
     * sure the group exists, send the undo snapshot, make sure defaults exist, then reconcile
     * colour and font with the defaults.
     */
    public void setNodeDetailsTextStyle(TextInterface ts)
    {
        if(ts == null && defaultDetailAttrs == null) return;
        if(detailAttrs == null)
        {
            detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        // The snapshot wraps an attribute-only clone of the details group and the nodeDetailsAttrs
        // style name.
        if(listener != null)
        {
            Element savedElem = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            if(elem.hasAttribute("nodeDetailsAttrs"))
                savedElem.setAttribute("nodeDetailsAttrs", elem.getAttribute("nodeDetailsAttrs"));
            savedElem.appendChild(detailAttrs.cloneNode(false));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        if(defaultDetailAttrs == null)
            createDefaultAttrs();
        TextStyle textstyle = getDetailsStyle();

        TextStyleElement textElem =  SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeDetailsAttrs"), detailAttrs);
        Font oldFont = textElem.getFont();

        TextStyleElement ts2 = _getDefaultDetailsStyle();
        Font df = ts2.getFont();

        Font newFont = ts.getFont();
        boolean update = false;
        // A null colour reverts to the default details colour and reports it back to the
        // converter.
        if (ts.getFontColor() == null)
        {
            if(detailAttrs == null)
            {
                detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            ts.setFontColor(ts2.getTextColor());
            if (defaultDetailAttrs.hasAttribute("color"))
                detailAttrs.setAttribute("color", defaultDetailAttrs.getAttribute("color"));
            else if (detailAttrs.hasAttribute("color"))
                detailAttrs.removeAttribute("color");
                update = true;
        }
        else if ((ts.getFontColor().getRGB() & 0x00ffffff) != (textstyle.getColor().getRGB() & 0x00ffffff))
        {
            // The colour is written only when its RGB, ignoring alpha, differs from the effective
            // colour.
            detailAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            textstyle.setColor(ts.getFontColor());
            update = true;
        }
        // A null font restores family, size, weight and style from the defaults, and paints with
        // the default font at the scaled size.
        if (newFont == null)
        {
            // use default
            ts.setFont(df);
            int sz = graph.scaleFontSize(df.getSize());
            textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
            if (defaultDetailAttrs.hasAttribute("family"))
                detailAttrs.setAttribute("family", defaultDetailAttrs.getAttribute("family"));
            else if (detailAttrs.hasAttribute("family"))
                detailAttrs.removeAttribute("family");

            if (defaultDetailAttrs.hasAttribute("size"))
                detailAttrs.setAttribute("size", defaultDetailAttrs.getAttribute("size"));
            else if (detailAttrs.hasAttribute("size"))
                detailAttrs.removeAttribute("size");

            if (defaultDetailAttrs.hasAttribute("weight"))
                detailAttrs.setAttribute("weight", defaultDetailAttrs.getAttribute("weight"));
            else if (detailAttrs.hasAttribute("weight"))
                detailAttrs.removeAttribute("weight");

            if (defaultDetailAttrs.hasAttribute("style"))
                detailAttrs.setAttribute("style", defaultDetailAttrs.getAttribute("style"));
            else if (detailAttrs.hasAttribute("style"))
                detailAttrs.removeAttribute("style");

            update = true;
        }
        else if (!SGTextConverter.isFontSame(newFont, oldFont))
        {
            textstyle.setFont(newFont);
            if (newFont.getFamily().equals(df.getFamily()))
            {
                if (defaultDetailAttrs.hasAttribute("family"))
                    detailAttrs.setAttribute("family", defaultDetailAttrs.getAttribute("family"));
                else
                    detailAttrs.removeAttribute("family");
            }
            else
                detailAttrs.setAttribute("family", newFont.getFamily());

            // The size is stored as a bare integer when it differs from the default size.
            if (newFont.getSize() == df.getSize())
            {
                if (defaultDetailAttrs.hasAttribute("size"))
                    detailAttrs.setAttribute("size", defaultDetailAttrs.getAttribute("size"));
                else
                    detailAttrs.removeAttribute("size");
            }
            else
                detailAttrs.setAttribute("size", Integer.toString(newFont.getSize()));

            if (newFont.getStyle() == df.getStyle())
            {
                if (defaultDetailAttrs.hasAttribute("weight"))
                    detailAttrs.setAttribute("weight", defaultDetailAttrs.getAttribute("weight"));
                else
                    detailAttrs.removeAttribute("weight");

                if (defaultDetailAttrs.hasAttribute("style"))
                    detailAttrs.setAttribute("style", defaultDetailAttrs.getAttribute("style"));
                else
                    detailAttrs.removeAttribute("style");
            }
            else
            {
                if (newFont.isBold())
                    detailAttrs.setAttribute("weight", "BOLD");
                else
                    detailAttrs.setAttribute("weight", "NORMAL");
                if (newFont.isItalic())
                    detailAttrs.setAttribute("style", "ITALIC");
                else
                    detailAttrs.setAttribute("style", "NORMAL");

            }
            // The painted font uses the scaled size, while the attribute keeps the unscaled one.
            int sz = graph.scaleFontSize(newFont.getSize());
            textstyle.setFont(new Font(newFont.getFamily(), newFont.getStyle(), sz));
            update = true;
        }

        // The resolved colour and font are set on the inside label of every node in the main model
        // and the stamps.
        if(update)
        {
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for(int i=0;i<num;i++)
            {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                if(label != null)
                {
                    label.setForeground(textstyle.getColor());
                    label.setFont(textstyle.getFont());
                }
            }
            for(int i=0;i<numOfCopies;i++)
            {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for(int j=0;j<num;j++)
                {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
            if (p instanceof PFDPathDiagramNode)
                label = ((PFDPathDiagramNode)p).getLabel();
                    if(label != null)
                    {
                        label.setForeground(textstyle.getColor());
                        label.setFont(textstyle.getFont());
                    }
                }
            }
            _update();
        }
    }



    /**
     * Sets the details font alone. The effective old size is captured before any change, and each
     * label is scaled by the new size over it.
     */
    public void _setDetailsFont(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        // Taken before the attributes change; the scale ratio below depends on it.
        double oldSize = textstyle.getFont().getSize();

        boolean update=false;
        Font font=ts.getFont();

        TextStyleElement textElem=SGTextConverter.getTextElement(graph,
            "LabelText",
            elem.getAttribute("nodeDetailsAttrs"),
            detailAttrs);

        // The default details font, available because the defaults were just made sure to exist.
        Font df=_getDefaultDetailsStyle().getFont();
        if (font == null) {
            // A revert request when the stored font already equals the default ends here without
            // any change.
            if (SGTextConverter.isFontSame(df,textElem.getFont())) return;
            int sz=graph.scaleFontSize(df.getSize());
            font=new Font(df.getFamily(),df.getStyle(),sz);

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("family")) {
                detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
            }
            else if (detailAttrs.hasAttribute("family")) {
                detailAttrs.removeAttribute("family");
            }

            if (defaultDetailAttrs.hasAttribute("size")) {
                detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
            }
            else if (detailAttrs.hasAttribute("size")) {
                detailAttrs.removeAttribute("size");
            }

            if (defaultDetailAttrs.hasAttribute("weight")) {
                detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
            }
            else if (detailAttrs.hasAttribute("weight")) {
                detailAttrs.removeAttribute("weight");
            }

            if (defaultDetailAttrs.hasAttribute("style")) {
                detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
            }
            else if (detailAttrs.hasAttribute("style")) {
                detailAttrs.removeAttribute("style");
            }
            update=true;
        }

        // font has changed
        else if (!SGTextConverter.isFontSame(font,textElem.getFont())) {
	    	// family
    		if (font.getFamily().equals(df.getFamily())) {
        		if (defaultDetailAttrs.hasAttribute("family")) {
        		    detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
        		}
        		else {
        		    detailAttrs.removeAttribute("family");
        		}
    		}
    		else {
	    	    detailAttrs.setAttribute("family",font.getFamily());
   	    	}

	    	// size
    		if (font.getSize() == df.getSize()) {
        		if (defaultDetailAttrs.hasAttribute("size")) {
        		    detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
        		}
        		else {
        		    detailAttrs.removeAttribute("size");
        		}
    	    }
    	    else {
            	int size=font.getSize();
                // The size is stored with a "pt" suffix, and the painting font is rebuilt at the
                // scaled size.
                detailAttrs.setAttribute("size",Integer.toString(size)+"pt");

                size=graph.scaleFontSize(size);
                font=new Font(font.getFamily(),font.getStyle(),size);
    	    }

    	    // bold/italic
    	    if (font.getStyle() == df.getStyle()) {
                if (defaultDetailAttrs.hasAttribute("weight")) {
        		    detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
        		}
        		else {
        		    detailAttrs.removeAttribute("weight");
        		}
        		
                if (defaultDetailAttrs.hasAttribute("style")) {
        		    detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
        		}
        		else {
        		    detailAttrs.removeAttribute("style");
        		}
   	    	}
	    	else {
                if (font.isBold()) detailAttrs.setAttribute("weight","BOLD");
                else detailAttrs.setAttribute("weight","NORMAL");
                if (font.isItalic()) detailAttrs.setAttribute("style","ITALIC");
                else detailAttrs.setAttribute("style","NORMAL");
            }
            update=true;
        }

        if (update) {
         
            Font newFont=null;
           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	         	    
                    // Scales from the first label: a 9-point label with a new 12 over an old 10
                    // becomes round(10.8) = 11, and that font goes to every label.
                    if (newFont == null) {
                        Font curr=label.getFont();
                        newFont=new Font(font.getFamily(),font.getStyle(),
                            (int) Math.round((double) curr.getSize()*font.getSize()/oldSize));
                    }
                    
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
               }
            }
           
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setForeground(textstyle.getColor());
					   label.setFont(newFont);
				   }
				}
			}			

            _update();
        }
    }

    private void _setDetailsColor(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        boolean update=false;
        // A null colour reverts to the default details colour; otherwise the colour is written
        // only when its RGB differs from the effective colour.
        Color color=ts.getFontColor();
        if (color == null) {
            color=_getDefaultDetailsStyle().getTextColor();

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("color")) {
                detailAttrs.setAttribute("color",defaultDetailAttrs.getAttribute("color"));
            }
            else if (detailAttrs.hasAttribute("color")) {
                detailAttrs.removeAttribute("color");
            }

            update=true;
        }
        else if ((ts.getFontColor().getRGB()&0x00ffffff) != (textstyle.getColor().getRGB()&0x00ffffff)) {
            // Stored as "CX" with six hex digits, alpha dropped.
            detailAttrs.setAttribute("color","CX"+Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            update=true;
        }

        if (update) {
            textstyle.setColor(color);
           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) label.setForeground(textstyle.getColor());
            }
           
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) label.setForeground(textstyle.getColor());
				}
			}			

            _update();
        }
    }

    private void _setDetailsFamily(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();

        boolean update=false;
        String family=ts.getFontFamily();
        // A null or empty family reverts to the default family.
        if (family == null || family.length() == 0) {
            family=_getDefaultDetailsStyle().getFont().getFamily();

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("family")) {
                detailAttrs.setAttribute("family",defaultDetailAttrs.getAttribute("family"));
            }
            else if (detailAttrs.hasAttribute("family")) {
                detailAttrs.removeAttribute("family");
            }

            update=true;
        }
        else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
            // Written only when it differs, ignoring case, from the effective family.
            detailAttrs.setAttribute("family",family);
            update=true;
        }

        if (update) { 	    	    
           Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    // The new family keeps the first label's style and size, and one font is
                    // shared by every label.
                    if (newFont == null) {
                        Font font=label.getFont();
                        newFont=new Font(family,font.getStyle(),font.getSize());
                    }
                    label.setFont(newFont);
               }
            }
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }

    private void _setDetailsSize(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();
        double oldSize = textstyle.getFont().getSize();

        boolean update=false;
        // -1 reverts to the scaled default size; any other size is stored with "pt".
        int size=ts.getFontSize();
        if (size == -1) {
            size=_getDefaultDetailsStyle().getFont().getSize();
            size=graph.scaleFontSize(size);

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("size")) {
                detailAttrs.setAttribute("size",defaultDetailAttrs.getAttribute("size"));
            }
            else if (detailAttrs.hasAttribute("size")) {
                detailAttrs.removeAttribute("size");
            }

            update=true;
        }
        else {
            detailAttrs.setAttribute("size",Integer.toString(size)+"pt");
            // Read back from the stored attribute, so the size used matches what StatGraph derives
            // from it.
            size=StatGraph.parseAttrFontSize("size",graph,detailAttrs);
            update=true;
        }

        if (update) {
            Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    // Scales the first label by the new size over the old effective size: 8 points
                    // with a new 15 over an old 10 gives 12.
                    if (newFont == null) {
                        Font curr=label.getFont();
                        newFont=new Font(curr.getFamily(),curr.getStyle(),
                            (int)Math.round(1.0*size*curr.getSize()/oldSize));
                    }
                    label.setFont(newFont);
               }
            }
			
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }


    private void _setDetailsStyle(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        boolean update=false;
        // -1 reverts, rebuilding the bits from the default font and restoring weight and style
        // from the defaults.
        int style=ts.getFontStyle();
        if (style == -1) {
            Font defaultFont=_getDefaultDetailsStyle().getFont();

            style=Font.PLAIN;
            if (defaultFont.isBold()) style|=Font.BOLD;
            if (defaultFont.isItalic()) style|=Font.ITALIC;

            if (detailAttrs == null) {
                detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
                elem.appendChild(detailAttrs);
            }
            if (defaultDetailAttrs.hasAttribute("weight")) {
                detailAttrs.setAttribute("weight",defaultDetailAttrs.getAttribute("weight"));
            }
            else if (detailAttrs.hasAttribute("weight")) {
                detailAttrs.removeAttribute("weight");
            }

            if (defaultDetailAttrs.hasAttribute("style")) {
                detailAttrs.setAttribute("style",defaultDetailAttrs.getAttribute("style"));
            }
            else if (detailAttrs.hasAttribute("style")) {
                detailAttrs.removeAttribute("style");
            }


            update=true;
        }
        else {
            // Any other value writes both style and weight from the converter's flags.
            detailAttrs.setAttribute("style",ts.isItalic() ? "ITALIC" : "NORMAL");
            detailAttrs.setAttribute("weight",ts.isBold() ? "BOLD" : "NORMAL");

            update=true;
        }

        if (update) {
            Font newFont=null;
			
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
		   for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font curr=label.getFont();
                        newFont=new Font(curr.getFamily(),style,curr.getSize());
                    }
                    label.setFont(newFont);
               }
            }
		
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setFont(newFont);
				   }
				}
			}			

            _update();
        }
    }

    private void _setDetailsItalic(TextInterface ts) {
        if (ts == null && defaultDetailAttrs == null) return;
        saveCurrentDetailsAttrs();

        if (detailAttrs == null) {
            detailAttrs=elem.getOwnerDocument().createElement("NodeDetailsAttrs");
            elem.appendChild(detailAttrs);
        }
        if (defaultDetailAttrs == null) createDefaultAttrs();

        TextStyle textstyle=getDetailsStyle();

        boolean update=false;
        // Only a change in italic is written; bold is taken from the effective font.
        boolean style=ts.isItalic();
        if (style != textstyle.getFont().isItalic()) {
            detailAttrs.setAttribute("style",style ? "ITALIC" : "NORMAL");
            update=true;
        }

        if (update) {
            Font oldfont=textstyle.getFont();

            // Combines the current bold flag with the requested italic into Font style bits.
            int styleBits=Font.PLAIN;
            if (oldfont.isBold()) styleBits|=Font.BOLD;
            if (style) styleBits|=Font.ITALIC;

            Font newFont=null;           
           int num=pfd.getModel().getDefaultLayer().getNumPrimitives();
           for (int i=0; i<num; i++) {
           	   PFDPrimitive p=pfd.getModel().getDefaultLayer().getPrimitive(i);
           		
           	   PFDText label=null;
           		
           	   if (p instanceof PFDPathDiagramNode) {
           		   label=((PFDPathDiagramNode)p).getLabel();
           	   }
           		
           	   if (label != null) {
           	   	  
                    if (newFont == null) {
                        Font font=label.getFont();
                        newFont=new Font(font.getFamily(),styleBits,font.getSize());
                    }
                    
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
               }
            }
			
			// apply the same change to the copies of this diagram
			for (int i=0; i<numOfCopies; i++) {
				SGPathDiagram pd=(SGPathDiagram)clones.get(i);
				num=pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j=0; j<num; j++) {
				   PFDPrimitive p=pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
				   		
				   PFDText label=null;
				   		
				   if (p instanceof PFDPathDiagramNode) {
				   	   label=((PFDPathDiagramNode)p).getLabel();
				   }
				   		
				   if (label != null) {
						     
					   label.setForeground(textstyle.getColor());
					   label.setFont(newFont);
				   }
				}
			}			
            _update();
        }
    }
        
    /**
     * Pre-change snapshot of the details group, with the nodeDetailsAttrs style name when set.
     */
    private void saveCurrentDetailsAttrs() {
        if (listener != null) {
            Element savedElem=
                detailAttrs == null ? elem.getOwnerDocument().createElement("NodeDetailsAttrs") :
                (Element)detailAttrs.cloneNode(false);
            if (elem.hasAttribute("nodeDetailsAttrs"))
                savedElem.setAttribute("nodeDetailsAttrs",
                    elem.getAttribute("nodeDetailsAttrs"));

            listener.actionPerformed(new SGActionEvent(this,savedElem));
        }
    }



	private void _setDetailsBold(TextInterface ts) {
		if (ts == null && defaultDetailAttrs == null)
			return;
		saveCurrentDetailsAttrs();

		if (detailAttrs == null) {
			detailAttrs = elem.getOwnerDocument().createElement("NodeDetailsAttrs");
			elem.appendChild(detailAttrs);
		}
		if (defaultDetailAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getDetailsStyle();
		boolean update = false;
		// Only a change in bold is written; italic is taken from the effective font.
		boolean style = ts.isBold();
		if (style != textstyle.getFont().isBold()) {
			detailAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
			update = true;
		}
		if (update) {
			Font oldfont = textstyle.getFont();
			// Combines the requested bold with the current italic into Font style bits.
			int ss = Font.PLAIN;
			if (style)
				ss |= Font.BOLD;
			if (oldfont.isItalic())
				ss |= Font.ITALIC;
			Font newFont = null;

			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getLabel();
				}
				if (label != null) {
					if (newFont == null) {
						Font current = label.getFont();
						newFont = new Font(current.getFamily(), ss, current.getSize());
					}
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getLabel();
					}
					if (label != null) {
						label.setFont(newFont);
					}
				}
			}

			_update();
		}
	}

	/**
	 * Installs a node label group from an undo snapshot. Labels here are the nodes' outside
	 * labels, unlike the title and details groups.
	 */
	private void _setLabelProperties(Element newElem) {
		// Resolved before the group is swapped, so its size is the old size for scaling.
		TextStyle oldStyle = getLabelStyle();
		boolean update = false;

		// Accepts the NodeLabelAttrs element itself or a parent holding one; a group with no
		// attributes removes the current group.
		Element oe = newElem.getTagName().equals("NodeLabelAttrs") ? newElem : StatGraph.getOptionAttrsElement(newElem, "NodeLabelAttrs");
		int num = 0;
		if (oe != null) {
			num = oe.getAttributes().getLength();
		}
		if (num > 0) {
			// A field holding an element detached from elem counts as missing, so the group is
			// appended.
			if (labelAttrs != null && labelAttrs.getParentNode() != null) {
				if (!Util.isSame(oe, labelAttrs)) {
					elem.replaceChild(oe, labelAttrs);
					update = true;
				}
			}
			else {
				elem.appendChild(oe);
				update = true;
			}
		} else {
			if (labelAttrs != null) {
				elem.removeChild(labelAttrs);
				update = true;
			}
		}
		if (update) {
			// The field follows oe, including when oe is null.
			labelAttrs = oe;
			TextStyle ts = new TextStyle();
			// Resolved from the LabelText style and the new element only, without the default
			// label attributes.
			GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");
			if (oe != null)
				StatGraph.parseTextAttrs(graph, oe, ts);

			Font newFont = null;
			double oldSize = oldStyle.getFont().getSize();
			num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					// One font, scaled from the first outside label by new size over old, goes to
					// every outside label: 12 points, new 9, old 12 gives 9.
					if (newFont == null) {
						Font curr = label.getFont();
						Font font = ts.getFont();
						newFont = new Font( font.getFamily(),
	   									   font.getStyle(),
	   									   (int) Math.round((double) curr.getSize() * font.getSize() / oldSize));
					}
					label.setForeground(ts.getColor());
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(ts.getColor());
						label.setFont(newFont);
					}
				}
			}
		}
	}

	/**
	 * Default label text: the style named by nodeLabelAttrs with the LabelText fallback, then the
	 * saved default label attributes.
	 */
	public TextStyle getDefaultLabelStyle() {
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeLabelAttrs"), ts, "LabelText");
		if (defaultLabelAttrs != null)
			StatGraph.parseTextAttrs(graph, defaultLabelAttrs, ts);
		return ts;
	}
	/**
	 * Effective label text: the defaults, then the current label overrides.
	 */
	public TextStyle getLabelStyle() {
		TextStyle ts = getDefaultLabelStyle();
		if (labelAttrs != null)
			StatGraph.parseTextAttrs(graph, labelAttrs, ts);
		return ts;
	}

	/**
	 * Null until createDefaultAttrs runs; the label setters create the defaults first.
	 */
	private TextStyleElement _getDefaultLabelStyle() {
		if (defaultLabelAttrs == null)
			return null;
		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), defaultLabelAttrs);
		return textElem;
	}
	public TextInterface getNodeLabelTextStyle() {

		// Records the label group for the default-font getters and returns a converter tied to
		// "labelstyle", which propertyChange routes to the label setters.
		currentTextState = TEXT_STATE_LABEL;

		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		SGTextConverter tc = new SGTextConverter(graph, textElem, "labelstyle", this);
		return tc;

	}
	/**
	 * Applies a whole label text style to the outside labels, following the same steps as the
	 * title and details versions.
	 */
	public void setNodeLabelTextStyle(TextInterface ts) {
		if (ts == null && defaultLabelAttrs == null)
			return;
		if (labelAttrs == null) {
			labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			elem.appendChild(labelAttrs);
		}
		// The snapshot wraps an attribute-only clone of the label group and the nodeLabelAttrs
		// style name.
		if (listener != null) {
			Element savedElem = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			if (elem.hasAttribute("nodeLabelAttrs"))
				savedElem.setAttribute("nodeLabelAttrs", elem.getAttribute("nodeLabelAttrs"));
			savedElem.appendChild(labelAttrs.cloneNode(false));
			listener.actionPerformed(new SGActionEvent(this, savedElem));
		}

		if (defaultLabelAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getLabelStyle();

		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		Font oldFont = textElem.getFont();
		TextStyleElement ts2 = _getDefaultLabelStyle();
		Font df = ts2.getFont();
		Font newFont = ts.getFont();
		boolean update = false;
		// A null colour reverts to the default label colour and reports it back to the converter.
		if (ts.getFontColor() == null) {
			if (labelAttrs == null) {
				labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
				elem.appendChild(labelAttrs);
			}
			ts.setFontColor(ts2.getTextColor());
			if (defaultLabelAttrs.hasAttribute("color"))
				labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
			else {
				if (labelAttrs.hasAttribute("color"))
					labelAttrs.removeAttribute("color");
			}
			update = true;
		} else if ((ts.getFontColor().getRGB() & 0xFFFFFF) != (textstyle.getColor().getRGB() & 0xFFFFFF)) {
			labelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
			textstyle.setColor(ts.getFontColor());
			update = true;
		}
		// A null font restores every font attribute from the defaults and paints with the default
		// font at the scaled size.
		if (newFont == null) {
			ts.setFont(df);
			int sz = graph.scaleFontSize(df.getSize());
			textstyle.setFont(new Font(df.getFamily(), df.getStyle(), sz));
			if (defaultLabelAttrs.hasAttribute("family"))
				labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
			else {
				if (labelAttrs.hasAttribute("family"))
					labelAttrs.removeAttribute("family");
			}
			if (defaultLabelAttrs.hasAttribute("size"))
				labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
			else {
				if (labelAttrs.hasAttribute("size"))
					labelAttrs.removeAttribute("size");
			}
			if (defaultLabelAttrs.hasAttribute("weight"))
				labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
			else {
				if (labelAttrs.hasAttribute("weight"))
					labelAttrs.removeAttribute("weight");
			}
			if (defaultLabelAttrs.hasAttribute("style"))
				labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
			else {
				if (labelAttrs.hasAttribute("style"))
					labelAttrs.removeAttribute("style");
			}
			update = true;
		} else {
			// Only a font that differs from the stored one is reconciled, attribute by attribute,
			// against the default font.
			if (!SGTextConverter.isFontSame(newFont, oldFont)) {
				textstyle.setFont(newFont);
				if (newFont.getFamily().equals(df.getFamily()))
					if (defaultLabelAttrs.hasAttribute("family"))
						labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
					else labelAttrs.removeAttribute("family");
				else
					labelAttrs.setAttribute("family", newFont.getFamily());
				// The size is stored as a bare integer when it differs from the default.
				if (newFont.getSize() == df.getSize())
					if (defaultLabelAttrs.hasAttribute("size"))
						labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
					else labelAttrs.removeAttribute("size");
				else
					labelAttrs.setAttribute("size",		Integer.toString(newFont.getSize()));
				if (newFont.getStyle() == df.getStyle()) {
					if (defaultLabelAttrs.hasAttribute("weight"))
						labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
					else labelAttrs.removeAttribute("weight");
					if (defaultLabelAttrs.hasAttribute("style"))
						labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
					else labelAttrs.removeAttribute("style");
				} else {
					if (newFont.isBold())
						labelAttrs.setAttribute("weight", "BOLD");
					else
						labelAttrs.setAttribute("weight", "NORMAL");
					if (newFont.isItalic())
						labelAttrs.setAttribute("style", "ITALIC");
					else
						labelAttrs.setAttribute("style", "NORMAL");
				}
				// The painted font uses the scaled size.
				int sz = graph.scaleFontSize(newFont.getSize());
				textstyle.setFont(new Font(newFont.getFamily(),
										   newFont.getStyle(),
										   sz));

				update = true;
			}
	    }
		if (update) {
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					label.setForeground(textstyle.getColor());
					label.setFont(textstyle.getFont());
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(textstyle.getFont());
					}
				}
			}

			_update();
		}

	}
	/**
	 * Sets the label font alone, scaling each outside label by the new size over the old effective
	 * size.
	 */
	public void _setLabelFont(TextInterface ts) {
		if (ts == null && defaultLabelAttrs == null)
			return;
		saveCurrentLabelAttrs();

		if (labelAttrs == null) {
			labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
			elem.appendChild(labelAttrs);
		}
		if (defaultLabelAttrs == null) {
			createDefaultAttrs();
		}
		TextStyle textstyle = getLabelStyle();
		boolean update = false;
		Font font = ts.getFont();
		TextStyleElement textElem =
			SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeLabelAttrs"), labelAttrs);
		Font df = _getDefaultLabelStyle().getFont();
		if (font == null) {
			// A revert request when the stored font already equals the default ends here.
			if (SGTextConverter.isFontSame(df, textElem.getFont())) {
				return;
			} else {
				// get the correct default font
				int sz = graph.scaleFontSize(df.getSize());
				font = new Font(df.getFamily(), df.getStyle(), sz);
				if (labelAttrs == null) {
					labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
					elem.appendChild(labelAttrs);
				}
				if (defaultLabelAttrs.hasAttribute("family"))
					labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
				else {
					if (labelAttrs.hasAttribute("family"))
						labelAttrs.removeAttribute("family");
				}
				if (defaultLabelAttrs.hasAttribute("size"))
					labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
				else {
					if (labelAttrs.hasAttribute("size"))
						labelAttrs.removeAttribute("size");
				}
				if (defaultLabelAttrs.hasAttribute("weight"))
					labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
				else {
					if (labelAttrs.hasAttribute("weight"))
						labelAttrs.removeAttribute("weight");
				}
				if (defaultLabelAttrs.hasAttribute("style"))
					labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
				else {
					if (labelAttrs.hasAttribute("style"))
						labelAttrs.removeAttribute("style");
				}
				update = true;
			}
		}
		else if (!SGTextConverter.isFontSame(font, textElem.getFont())) {
			if (font.getFamily().equals(df.getFamily()))
				if (defaultLabelAttrs.hasAttribute("family"))
					labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
				else labelAttrs.removeAttribute("family");
			else
				labelAttrs.setAttribute("family", font.getFamily());
			if (font.getSize() == df.getSize())
				if (defaultLabelAttrs.hasAttribute("size"))
					labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
				else labelAttrs.removeAttribute("size");
			else{
				// The size is stored with "pt", and the painting font is rebuilt at the scaled
				// size.
				int size = font.getSize();
				labelAttrs.setAttribute("size",
						Integer.toString(size) + "pt");
				size = graph.scaleFontSize(size);
				// the displayed font uses the scaled size
				font = new Font(font.getFamily(), font.getStyle(), size);
			}
			if (font.getStyle() == df.getStyle()) {
				if (defaultLabelAttrs.hasAttribute("weight"))
					labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
				else labelAttrs.removeAttribute("weight");
				if (defaultLabelAttrs.hasAttribute("style"))
					labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
				else labelAttrs.removeAttribute("style");
			} else {
				if (font.isBold())
					labelAttrs.setAttribute("weight", "BOLD");
				else
					labelAttrs.setAttribute("weight", "NORMAL");
				if (font.isItalic())
					labelAttrs.setAttribute("style", "ITALIC");
				else
					labelAttrs.setAttribute("style", "NORMAL");
			}
			update = true;
		}
		if (update) {
			Font newFont = null;
			// Old effective size for the ratio; a 10-point outside label going from 10 to 14
			// becomes 14.
			double oldSize = textstyle.getFont().getSize();
			int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
			for (int i = 0; i < num; i++) {
				PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
				PFDText label = null;
				if (p instanceof PFDPathDiagramNode) {
					label = ((PFDPathDiagramNode) p).getOutsideLabel();
				}
				if (label != null) {
					if (newFont == null) {
						Font curr = label.getFont();
						newFont = new Font( font.getFamily(),
	    				          font.getStyle(),
	    				          (int) Math.round((double) curr.getSize() * font.getSize() / oldSize));
					}
					label.setForeground(textstyle.getColor());
					label.setFont(newFont);
				}
			}
			for (int i = 0; i < numOfCopies; i++) {
				SGPathDiagram pd = (SGPathDiagram) clones.get(i);
				num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
				for (int j = 0; j < num; j++) {
					PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
					PFDText label = null;
					if (p instanceof PFDPathDiagramNode) {
						label = ((PFDPathDiagramNode) p).getOutsideLabel();
					}
					if (label != null) {
						label.setForeground(textstyle.getColor());
						label.setFont(newFont);
					}
				}
			}
			_update();
		}
	}



    /**
     * Sets the outside label colour, or with null restores the default label colour; the RGB
     * comparison ignores alpha.
     */
    private void _setLabelColor(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        Color color = ts.getFontColor();
        if (color == null) {
            color = _getDefaultLabelStyle().getTextColor();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("color")) {
                labelAttrs.setAttribute("color", defaultLabelAttrs.getAttribute("color"));
            } else if (labelAttrs.hasAttribute("color")) {
                labelAttrs.removeAttribute("color");
            }
            update = true;
        } else if ((ts.getFontColor().getRGB() & 0xffffff) != (textstyle.getColor().getRGB() & 0xffffff)) {
            // Stored as "CX" with six hex digits.
            labelAttrs.setAttribute("color", "CX" + Integer.toHexString(ts.getFontColor().getRGB()).substring(2));
            update = true;
        }
        if (update) {
            textstyle.setColor(color);

            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    // Only the outside labels are recoloured; the inside labels belong to the
                    // title and details groups.
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    label.setForeground(textstyle.getColor());
                }
            }
            
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setForeground(textstyle.getColor());
                    }
                }
            }
            
            _update();
        }
    }

    /**
     * Sets the outside label family; null or empty reverts, and a case-only difference changes
     * nothing.
     */
    private void _setLabelFamily(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        String family = ts.getFontFamily();
        if (family == null || family.length() == 0) {
            family = _getDefaultLabelStyle().getFont().getFamily();
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("family")) {
                labelAttrs.setAttribute("family", defaultLabelAttrs.getAttribute("family"));
            } else if (labelAttrs.hasAttribute("family")) {
                labelAttrs.removeAttribute("family");
            }
            update = true;
        } else if (!family.equalsIgnoreCase(textstyle.getFont().getFamily())) {
            labelAttrs.setAttribute("family", family);
            update = true;
        }
        if (update) {
            
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    // Keeps the first outside label's style and size and shares that font with
                    // every outside label.
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(family, curr.getStyle(), curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }

            _update();
        }
    }

    /**
     * Sets the outside label size: -1 reverts to the scaled default, and any other value is stored
     * with "pt" and read back through StatGraph.parseAttrFontSize.
     */
    private void _setLabelSize(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        int size = ts.getFontSize();
        if (size == -1) {
            size = _getDefaultLabelStyle().getFont().getSize();
            size = graph.scaleFontSize(size);
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("size")) {
                labelAttrs.setAttribute("size", defaultLabelAttrs.getAttribute("size"));
            } else if (labelAttrs.hasAttribute("size")) {
                labelAttrs.removeAttribute("size");
            }
            update = true;
        } else {
            labelAttrs.setAttribute("size", Integer.toString(size) + "pt");
            size = StatGraph.parseAttrFontSize("size", graph, labelAttrs);
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        // Scales by the new size over the old effective one: 12 points with a new
                        // 18 over an old 12 gives 18.
                        newFont = new Font(curr.getFamily(), curr.getStyle(),
                                (int) Math.round(1.0 * curr.getSize() * size / oldfont.getSize()));
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }
            
            _update();
        }
    }

    /**
     * Sets both weight and style of the outside labels; -1 restores them from the defaults.
     */
    private void _setLabelStyle(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        boolean update = false;
        int style = ts.getFontStyle();
        if (style == -1) {
            Font ts2 = _getDefaultLabelStyle().getFont();
            // 0 is Font.PLAIN; the bold and italic bits are added from the default font.
            style = 0;
            if (ts2.isBold()) {
                style |= Font.BOLD;
            }
            if (ts2.isItalic()) {
                style |= Font.ITALIC;
            }
            if (labelAttrs == null) {
                labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
                elem.appendChild(labelAttrs);
            }
            if (defaultLabelAttrs.hasAttribute("weight")) {
                labelAttrs.setAttribute("weight", defaultLabelAttrs.getAttribute("weight"));
            } else if (labelAttrs.hasAttribute("weight")) {
                labelAttrs.removeAttribute("weight");
            }
            if (defaultLabelAttrs.hasAttribute("style")) {
                labelAttrs.setAttribute("style", defaultLabelAttrs.getAttribute("style"));
            } else if (labelAttrs.hasAttribute("style")) {
                labelAttrs.removeAttribute("style");
            }
            update = true;
        } else {
            labelAttrs.setAttribute("style", ts.isItalic() ? "ITALIC" : "NORMAL");
            labelAttrs.setAttribute("weight", ts.isBold() ? "BOLD" : "NORMAL");
            update = true;
        }
        if (update) {
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), style, curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }
            _update();
        }
    }

    private void _setLabelItalic(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        // Only a change in italic is written, with bold kept from the effective font.
        boolean style = ts.isItalic();
        if (style != textstyle.getFont().isItalic()) {
            labelAttrs.setAttribute("style", style ? "ITALIC" : "NORMAL");
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            // Combines the current bold flag with the requested italic into Font style bits.
            int ss = 0;
            if (oldfont.isBold()) {
                ss |= Font.BOLD;
            }
            if (style) {
                ss |= Font.ITALIC;
            }
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    label.setForeground(textstyle.getColor());
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setForeground(textstyle.getColor());
                        label.setFont(newFont);
                    }
                }
            }
            
            _update();
        }
    }

    /**
     * Sends a copy of the current node label attributes to the listener
     * before they are changed.
     */
    private void saveCurrentLabelAttrs()
    {
        // Pre-change snapshot of the label group, carrying the nodeLabelAttrs style name when set.
        if (listener != null) {
            Element savedElem = labelAttrs == null ? elem.getOwnerDocument().createElement("NodeLabelAttrs")
                    : (Element) labelAttrs.cloneNode(false);
            if (elem.hasAttribute("nodeLabelAttrs")) {
                savedElem.setAttribute("nodeLabelAttrs", elem.getAttribute("nodeLabelAttrs"));
            }
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }

    private void _setLabelBold(TextInterface ts)
    {
        if (ts == null && defaultLabelAttrs == null) {
            return;
        }
        saveCurrentLabelAttrs();
        if (labelAttrs == null) {
            labelAttrs = elem.getOwnerDocument().createElement("NodeLabelAttrs");
            elem.appendChild(labelAttrs);
        }
        if (defaultLabelAttrs == null) {
            createDefaultAttrs();
        }
        TextStyle textstyle = getLabelStyle();
        boolean update = false;
        // Only a change in bold is written, with italic kept from the effective font.
        boolean style = ts.isBold();
        if (style != textstyle.getFont().isBold()) {
            labelAttrs.setAttribute("weight", style ? "BOLD" : "NORMAL");
            update = true;
        }
        if (update) {
            Font oldfont = textstyle.getFont();
            int ss = 0;
            if (style) {
                ss |= Font.BOLD;
            }
            if (oldfont.isItalic()) {
                ss |= Font.ITALIC;
            }
            Font newFont = null;
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getOutsideLabel();
                }
                if (label != null) {
                    if (newFont == null) {
                        Font curr = label.getFont();
                        newFont = new Font(curr.getFamily(), ss, curr.getSize());
                    }
                    label.setFont(newFont);
                }
            }

            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram)clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getOutsideLabel();
                    }
                    if (label != null) {
                        label.setFont(newFont);
                    }
                }
            }

            _update();
        }
    }

    /**
     * Does nothing
     */
    public Point2D convertDataToScreen(double xd, double yd)
    {
        return null;
    }

    /**
     * Does nothing
     */
    public Point2D convertDataToScreen(Object[] data)
    {
        return null;
    }

    /**
     * Does nothing
     */
    public double[] convertScreenToData(double xd, double yd)
    {
        return null;
    }

    // 1 selects the title style, 2 the details style, anything else the label style.
    private TextStyleElement _getCurrentDefaultTextStyle()
    {
        TextStyleElement ts = null;
        switch (currentTextState) {
            case TEXT_STATE_TITLE :
                ts = _getDefaultTitleStyle();
                break;
            case TEXT_STATE_DETAIL :
                ts = _getDefaultDetailsStyle();
                break;
            default :
                ts = _getDefaultLabelStyle();
                break;
        }
        return ts;
    }

    /**
     * The default-font getters create the defaults when the title default is missing, since
     * createDefaultAttrs makes all six at once, then answer for the group in currentTextState.
     */
    public Color getDefaultFontColor()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getTextColor();
    }

    public Font getDefaultFont()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont();
    }

    public String getDefaultFontFamily()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont().getFamily();
    }

    public int getDefaultFontSize()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        TextStyleElement ts = _getCurrentDefaultTextStyle();
        return ts.getFont().getSize();
    }

    /**
     * Rebuilds the style bits from the flags: bold italic gives 3, plain gives 0.
     */
    public int getDefaultFontStyle()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        Font f = _getCurrentDefaultTextStyle().getFont();
        int style = 0;
        if (f.isBold()) {
            style |= Font.BOLD;
        }
        if (f.isItalic()) {
            style |= Font.ITALIC;
        }
        return style;
    }

    /**
     * Always the title default colour, whatever currentTextState holds.
     */
    public Color getDefaultTextColor()
    {
        if (defaultTitleAttrs == null) {
            createDefaultAttrs();
        }
        return _getDefaultTitleStyle().getTextColor();
    }

    // Sub-properties: 0 color, 1 font, 2 family, 3 style, 4 size, 5 bold, 6 italic; anything else sets the whole style.
    public void propertyChange(TextPropertyEvent evt)
    {
        // Property names are matched ignoring case against those given to the converters by the
        // get*TextStyle methods; other names are ignored, and the default case applies the whole
        // style through the public setter.
        SGTextConverter src = evt.getSource();
        if (evt.getPropertyName().equalsIgnoreCase("titlestyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setTitleColor(src);
                    break;
                case 1:
                    _setTitleFont(src);
                    break;
                case 2:
                    _setTitleFamily(src);
                    break;
                case 3:
                    _setTitleStyle(src);
                    break;
                case 4:
                    _setTitleSize(src);
                    break;
                case 5:
                    _setTitleBold(src);
                    break;
                case 6:
                    _setTitleItalic(src);
                    break;
                default:
                setNodeTitleTextStyle(src);
            }
        } else if (evt.getPropertyName().equalsIgnoreCase("labelstyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setLabelColor(src);
                    break;
                case 1:
                    _setLabelFont(src);
                    break;
                case 2:
                    _setLabelFamily(src);
                    break;
                case 3:
                    _setLabelStyle(src);
                    break;
                case 4:
                    _setLabelSize(src);
                    break;
                case 5:
                    _setLabelBold(src);
                    break;
                case 6:
                    _setLabelItalic(src);
                    break;
                default:
                setNodeLabelTextStyle(src);
            }
        } else if (evt.getPropertyName().equalsIgnoreCase("detailstyle")) {
            switch (evt.getSubProperty()) {
                case 0:
                    _setDetailsColor(src);
                    break;
                case 1:
                    _setDetailsFont(src);
                    break;
                case 2:
                    _setDetailsFamily(src);
                    break;
                case 3:
                    _setDetailsStyle(src);
                    break;
                case 4:
                    _setDetailsSize(src);
                    break;
                case 5:
                    _setDetailsBold(src);
                    break;
                case 6:
                    _setDetailsItalic(src);
                    break;
                default:
                setNodeDetailsTextStyle(src);
            }
        }
    }


			
  /**
   * Selects the primitives inside a view rectangle: the rectangle is converted to model
   * coordinates, each primitive selects itself against it, and selectedNodes is rebuilt from the
   * nodes now selected.
   */
  @Override
  public void selectArea(int x, int y, int w, int h) {
    pfd.setHoldDisplay(true);

    Rectangle r = new Rectangle(x, y, w, h);
    pfd.ViewToModel(r);
	PFDModel model = pfd.getModel();
    selectedNodes.clear();
    for (int i=0; i<model.getNumPrimitives(); i++) {
      PFDPrimitive p = model.getPrimitive(i);
      p.selectArea(pfd, r);
      if (p instanceof PFDAbstractNode && pfd.isSelected(p)) {
        selectedNodes.add((PFDAbstractNode)p);
      }
    }	
    // With more than one node, the first one found is deselected and selected again, the same step
    // selectPrimitive ends with.
    if (selectedNodes.size() > 1) {
      pfd.deselectPrimitive((PFDPrimitive)selectedNodes.firstElement());
      pfd.selectPrimitive((PFDPrimitive)selectedNodes.firstElement());		    
    }
    pfd.setHoldDisplay(false);  
  }

  /**
   * Selects every node but no links. The selected list is emptied first, each node is added to
   * selectedNodes, and the diagram is repainted.
   */
  @Override
  public void selectAll() {
    selectedNodes.clear();
    pfd.getSelectedList().removeAllPrimitives();
    for (int i=0; i<pfd.getModel().getNumPrimitives(); i++) {
      PFDPrimitive p = pfd.getModel().getPrimitive(i);
      if (p instanceof PFDAbstractNode) {
        p.selectAll(pfd);
        selectedNodes.add((PFDAbstractNode)p);
      }
    }
    repaint();
  }

  @Override
  public boolean isPrimitiveSelected(PFDPrimitive p) {
    return (pfd.getSelectedList().containsPrimitive(p));
  }

  int curx = 0, cury = 0;
  /**
   * Moves the selected primitives by a view offset. Nodes move and their self links are re-placed;
   * a selected self link is re-anchored by its angle around its node; curved links and links with
   * custom break points move whole when both ends are selected, otherwise only their control point
   * or selected break points move.
   */
  @Override
  public void moveSelectedPrimitives(int x, int y) {
    pfd.setHoldDisplay(true);

    for (int i=0; i<pfd.getSelectedList().getNumPrimitives(); i++) {
      PFDPrimitive sp = pfd.getSelectedList().getPrimitive(i);
      if (sp instanceof PFDAbstractNode) {
        PFDPrimitive pp = pfd.getSelectedList().getPrimitive(i);
        Point p = pp.getLocation();
        // The offset is applied in view coordinates and mapped back, since x and y are view
        // offsets.
        Point np = new Point(p.x, p.y);
        
        // Apply the offset in view coordinates, then map back to the model
        pfd.ModelToView(np);
        np.x += x;
        np.y += y;
        pfd.ViewToModel(np);
        pp.setLocation(np.x, np.y);
        // Nodes in the selected list are cast to PFDPathDiagramNode to reach their port.
        PFDPort port = ((PFDPathDiagramNode)pp).getPort();
        int numLinks = port.getNumLinks();
        for (int l=0; l<numLinks; l++) {
          if (port.getLink(l) instanceof PFDSelfLink) {
            PFDSelfLink sl = (PFDSelfLink)port.getLink(l);
            int loc = sl.getRelativeLocation();
            // Only when the port has exactly three links is the loop reoriented. The first other
            // link gives a neighbour node: a loop at 2 or 6 takes 2 when the neighbour's y is
            // greater than the node's and 6 otherwise, and a loop at 4 or 8 takes 8 when the
            // neighbour's x is greater and 4 otherwise.
            if (numLinks == 3) {
              for (int k=0; k<numLinks; k++) {
                if (l != k && port.getLink(k) != sl) {
                  PFDLink link = port.getLink(k);
                  PFDAbstractNode n1 = link.getFromNode();
                  PFDAbstractNode n2 = link.getToNode();
                  switch(loc) {
                  case 2:
	              case 6:
	              	if(n1 == pp)
		              	loc = n2.getLocation().y > np.y ? 2 : 6;
		              else
		              	loc = n1.getLocation().y > np.y ? 2 : 6;
		              break;
		            case 8:
                  case 4:
                  	if(n1 == pp)
                  		loc = n2.getLocation().x > np.x ? 8 : 4;
                  	else
                  		loc = n1.getLocation().x > np.x ? 8 : 4;
                  	break;
                  }
                  break;
                }
              }
            }
            // Every self link on the port is re-set, whether or not its location changed.
            sl.setRelativeLocation(loc, true);
          }
        }
      }
      else if (sp instanceof PFDSelfLink) {
        PFDSelfLink sl = (PFDSelfLink)sp;
        PFDAbstractNode from = sl.getFromNode();
        // curPoint accumulates the drag in view coordinates, starting from the press that
        // selectPrimitive recorded, and the total is mapped to the model before the test.
        curPoint.x += x;
        curPoint.y += y;
        Point p = new Point(curPoint);
        pfd.ViewToModel(p);
        // Inside the node the loop stays where it is. Outside, atan2 plus π gives 0 to 2π, rounded
        // to eighths: +x from the centre gives π, so index and location 4; -x gives 2π, index 8,
        // which shares location 8 with index 0; dy > 0 with dx = 0 gives 3π/2, location 6.
        if (!from.contains(p.x, p.y)) {
          Point center = from.getCenterLocation();
          double dx = p.x - center.x;
          double dy = p.y - center.y;
          double angle = Math.atan2(dy, dx) + Math.PI;
          int index = (int)Math.round(angle*4/Math.PI);
          switch (index) {
          case 0: case 8: sl.setRelativeLocation(8, true); break;
          case 1:         sl.setRelativeLocation(1, true); break;
          case 2:         sl.setRelativeLocation(2, true); break;
          case 3:         sl.setRelativeLocation(3, true); break;
          case 4:         sl.setRelativeLocation(4, true); break;
          case 5:         sl.setRelativeLocation(5, true); break;
          case 6:         sl.setRelativeLocation(6, true); break;
          case 7:         sl.setRelativeLocation(7, true); break;
          default:        sl.setRelativeLocation(2, true); break;
          }
        }
      }
      else if (sp instanceof PFDCurvedLink) {
        // The view offset is converted to model units as a size.
        Dimension delta = new Dimension(x, y);
        pfd.ViewToModel(delta);
        PFDCurvedLink link = (PFDCurvedLink)sp;
        PFDPrimitive from = (PFDPrimitive)link.getFromNode();
        PFDPrimitive to = (PFDPrimitive)link.getToNode();
        // A link whose two end nodes are both selected moves as a whole, since those nodes move by
        // the same offset; otherwise only its control point moves.
        boolean all = from != null && pfd.getSelectedList().containsPrimitive(from)
                      && to != null && pfd.getSelectedList().containsPrimitive(to);
        if (all) {
          link.move(delta.width, delta.height);
        }
        else {
          Point point = link.getControlPoint();
          point.x += delta.width;
          point.y += delta.height;
          link.setControlPoint(point);
        }
      }
      else if (sp instanceof PFDLink && ((PFDLink)sp).isCustomBreakPointsUsed()) {
        // Straight links take part only when they use custom break points; each selected break
        // point moves by the model offset unless both ends are selected.
        Dimension delta = new Dimension(x, y);
        pfd.ViewToModel(delta);
        PFDLink link = (PFDLink)sp;
        PFDPrimitive from = (PFDPrimitive)link.getFromNode();
        PFDPrimitive to = (PFDPrimitive)link.getToNode();
        boolean all = from != null && pfd.getSelectedList().containsPrimitive(from)
                      && to != null && pfd.getSelectedList().containsPrimitive(to);
        if (all) { 
          link.move(delta.width, delta.height);
        }
        else {
          Point[] points = link.getSelectedBreaks();
          for (int j=0; j<points.length; j++) {
            link.moveBreakPoint(points[j], delta.width, delta.height);
          }
        }
    	}
    }
    // The model is normalized and cropped once, after all the moves.
    pfd.getModel().normalizedAndCrop();

    pfd.setHoldDisplay(false);  
  }
  
  /**
   * Aligns the selected nodes on one of them. The list is walked from the end, and the first node
   * met becomes the anchor; every other node is moved so its centre lines up with the anchor's, on
   * x when vertically is true and on y otherwise.
   */
  @Override
  public void alignSelectedPrimitives(boolean vertically) {
    pfd.setHoldDisplay(true);  

	  Point alignLoc = null;
    for (int i=pfd.getSelectedList().getNumPrimitives()-1; i>= 0; i--) { 
    	PFDPrimitive sp = pfd.getSelectedList().getPrimitive(i);
    	if (sp instanceof PFDAbstractNode) {
    	  PFDPrimitive pp = pfd.getSelectedList().getPrimitive(i);
    	  if (alignLoc == null) {
    	    Point p = pp.getLocation();
    	 	  Dimension d = pp.getSize();
    	 	  alignLoc = new Point(p.x + d.width/2, p.y + d.height/2);	
    	  } else {
    	    Point np = pp.getLocation();
    	    Dimension d = pp.getSize();
    	 	  // An anchor at (100,50) of size 40 by 20 has centre (120,60), so a 30-wide node
    	 	  // moves to x = 120 - 15 = 105.
    	 	  if (vertically)
    	 	    np.x = alignLoc.x-d.width/2;
    	 	  else
    	 	    np.y = alignLoc.y-d.height/2;
          pp.setLocation(np.x, np.y);
          PFDPort port = ((PFDPathDiagramNode)pp).getPort();
          int numLinks = port.getNumLinks();
          // Self links on a moved node's port are re-set at their current location.
          for (int l=0; l<numLinks; l++) {
            if (port.getLink(l) instanceof PFDSelfLink) {
              PFDSelfLink sl = (PFDSelfLink)port.getLink(l);
              int loc = sl.getRelativeLocation();
              sl.setRelativeLocation(loc, true);
            }
          }
	    }
      }
    }
    pfd.getModel().normalizedAndCrop();

    pfd.setHoldDisplay(false);  
  }
   
  /**
   * Tells whether a press at view (x, y) can start a drag. Only selected primitives qualify; nodes
   * and self links always do, and a link with custom break points does when both ends are selected
   * or the point is under 5 model units from a selected break point, so an offset of (3,4),
   * exactly 5, does not.
   */
  @Override
  public boolean isDraggableAt(PFDPrimitive pp, int x, int y) {
    if (!pfd.getSelectedList().containsPrimitive(pp)) {
      return false;
    }
    if (pp instanceof PFDAbstractNode) { 
      return true;
    }
    else if (pp instanceof PFDSelfLink) {
      return true;
	}
    else if (pp instanceof PFDLink && ((PFDLink)pp).isCustomBreakPointsUsed()) {
      Point p = new Point(x, y);
      pfd.ViewToModel(p);
      PFDLink link = (PFDLink)pp;
      PFDPrimitive from = (PFDPrimitive)link.getFromNode();
      PFDPrimitive to = (PFDPrimitive)link.getToNode();
      boolean all = from != null && pfd.getSelectedList().containsPrimitive(from)
                    && to != null && pfd.getSelectedList().containsPrimitive(to);
      if (all) { 
        return true;
      }
      Point[] pts = link.getSelectedBreaks();
      for (int i=0; i<pts.length; i++) {
        double dist = (p.x-pts[i].x)*(p.x-pts[i].x)+(p.y-pts[i].y)*(p.y-pts[i].y);
        dist = Math.sqrt(dist);
        if (dist < 5) {
          return true;
        }
       }
    }
    return false;
  }

  /**
   * View position of the last press, advanced during self-link drags.
   */
  Point curPoint = new Point();
  /**
   * Link picked by selectPrimitive, read by the menu checks and the break point edits.
   */
  PFDLink selectedLink = null;
  /**
   * Nodes selected through this class, in selection order.
   */
  Vector<PFDAbstractNode> selectedNodes = new Vector<PFDAbstractNode>();
  
  /**
   * Handles a click on pp at view (x, y). A link becomes selectedLink and is selected if it is not
   * already, and with custom break points the break point at the model point may be selected, with
   * toggle passed on. Other primitives are toggled or added, and selectedNodes tracks nodes
   * without duplicates when not toggling.
   */
  @Override
  public void selectPrimitive(PFDPrimitive pp, int x, int y, boolean toggle) { 
    pfd.setHoldDisplay(true);
    selectedLink = null;
    curPoint.setLocation(x, y);
    // A self link replaces any existing selection instead of joining it.
    if (pp instanceof PFDSelfLink) {
      pfd.clearSelections();
	}
    if (pp instanceof PFDLink) { 
      PFDLink link = (PFDLink)pp;
      selectedLink = link;
      link.setCustomBreakPointsDragable(true);
      if (!pfd.isSelected(pp)) {
    	pfd.selectPrimitive(pp);	
      }
      Point p = new Point(x, y);
      pfd.ViewToModel(p);
      if (link.isCustomBreakPointsUsed()) {
        link.selectBreakPoint(p.x, p.y, toggle);
      }
    }
    else
    if (toggle) {
      if (pfd.isSelected(pp)) {
        pfd.deselectPrimitive(pp);
        if (pp instanceof PFDAbstractNode) {
          selectedNodes.remove(pp);
        }
      }
      else {
        pfd.selectPrimitive(pp);
        if (pp instanceof PFDAbstractNode) {
          selectedNodes.add((PFDAbstractNode)pp);
        }
      }
    }
    else {
      pfd.selectPrimitive(pp);
      if (pp instanceof PFDAbstractNode && !selectedNodes.contains(pp)) {
        selectedNodes.add((PFDAbstractNode)pp);
      }
    }
    // With more than one selected node, the first one in selectedNodes is deselected and selected
    // again, as selectArea also does.
    if (selectedNodes.size() > 1) {
      pfd.deselectPrimitive((PFDPrimitive)selectedNodes.firstElement());
      pfd.selectPrimitive((PFDPrimitive)selectedNodes.firstElement());		    
    }
    pfd.setHoldDisplay(false);  
  }

  /**
   * Delete is offered only for a selected link with selected break points.
   */
  public boolean isDeleteEnabled() {
    return selectedLink != null && (selectedLink.getSelectedBreaks().length > 0);
  }
  /**
   * Break points can be inserted only on straight links, not on curved or self links.
   */
  public boolean isInsertEnabled() {
    return selectedLink != null && !(selectedLink instanceof PFDCurvedLink) 
           && !(selectedLink instanceof PFDSelfLink);
  }
  public boolean isCurvedLink() {
    return selectedLink != null && selectedLink instanceof PFDCurvedLink;
  }
  public boolean isLinkPopupEnabled() {
    return selectedLink != null && !(selectedLink instanceof PFDSelfLink);
  }
  public boolean isNodePopupEnabled() {
    return !selectedNodes.isEmpty();
  }
  /**
   * True only for two or more selected nodes.
   */
  public boolean isNodePopupItemsEnabled() {
    return !selectedNodes.isEmpty() && selectedNodes.size() > 1;
  }

  /**
   * Inserts a break point at view (x, y) on selectedLink and turns custom break points on. The
   * index is that of the existing break point nearest by squared model distance, and stays 0 when
   * there are none: for points (0,0) and (10,0) and a click at (8,1) the distances are 65 and 5,
   * so the new point goes in at index 1.
   */
  public void insertCusomPointAt(int x, int y) {
    if (selectedLink == null) {
      return;
    }
    Point p = new Point(x, y);
    pfd.ViewToModel(p);
    Point breakPoints[] = selectedLink.getBreakPoints();
    int insertAt = 0;
    double dist = Double.MAX_VALUE;
    for (int i=0; i<breakPoints.length; i++) {
      Point pt = breakPoints[i];
      double dd = (p.x-pt.x)*(p.x-pt.x)+(p.y-pt.y)*(p.y-pt.y);
      if (dd < dist) {
        insertAt = i;
        dist = dd;
      }
    }
    if (!selectedLink.isCustomBreakPointsUsed()) {
      selectedLink.setCustomBreakPointsUsed(true);
    }
    selectedLink.insertBreakPointAt(p, insertAt);
  }

  /**
   * Expects selectedLink to be set, as isDeleteEnabled reports. When the last break point is
   * removed, custom break points are turned off.
   */
  public void removeSelectedCustomPoints() {
    pfd.setHoldDisplay(true);

    Point points[] = selectedLink.getSelectedBreaks();
    for ( int j=0; j<points.length; j++) {
      selectedLink.removeBreakPoint(points[j]);
    }
    if (selectedLink.getBreakPoints().length == 0) {
      selectedLink.setCustomBreakPointsUsed(false);
    }

    pfd.setHoldDisplay(false);  
  }

  /**
   * Clears both the pfd selection and the tracking kept here, so the menu checks report nothing
   * selected.
   */
  @Override
  public void clearSelections() {
    pfd.clearSelections();
    selectedNodes.clear();
    selectedLink = null;
    pfd.setSelectedNode(null);
  }

  /**
   * Copies display settings from one link to its replacement: labels, arrows, pen, arrow sizes and
   * elbow widths.
   */
  public void copyLinkProperties(PFDLink from, PFDLink to) {
    to.setMiddleLabel(from.getMiddleLabel());
    to.setMiddleLabelVisible(from.isMiddleLabelVisible());
    to.setFromArrowVisible(from.isFromArrowVisible());
    to.setToArrowVisible(from.isToArrowVisible());
    to.setPen(from.getPen());
    
    com.ralnoro.graphics.components.pfd.PFDLinkLabel middleLabel = null;
    // When the new link has a middle label object, it is placed at position 1, made transparent
    // and given the old label's font and colour.
    if ((middleLabel = to.getMiddleLabelObject()) != null) {
      to.setMiddleLabelPosition(1);
      middleLabel.setTransparent(true);
      middleLabel.setFont(from.getMiddleLabelObject().getFont());
      middleLabel.setForeground(from.getMiddleLabelObject().getForeground());
    }
    
    to.setArrowBase(from.getArrowBase());
    to.setArrowLength(from.getArrowLength());
    to.setFromElbowLineWidth(from.getFromElbowLineWidth());
    to.setToElbowLineWidth(from.getToElbowLineWidth());
  }

  /**
   * Switches the selected link between straight and curved by building a replacement between the
   * same ports, copying its properties, inserting it at the old link's index, removing the old
   * link and selecting the new one. A request that would not change the link's kind only holds and
   * releases the display.
   */
  public void setSelectedLinkCurved(boolean curved) {
    if (selectedLink == null) {
      return;
    }
    pfd.setHoldDisplay(true);

    Object o = null;
    if (curved && !(selectedLink instanceof PFDCurvedLink)) {
      Point p1 = selectedLink.getFromNode().getCenterLocation();
      Point p2 = selectedLink.getToNode().getCenterLocation();
      // The control point starts at the midpoint offset from the straight line: nearly vertical
      // links (|dx| < 5) move it 10 in x, nearly horizontal ones 20 in y, others 10 in both.
      // Centres (0,0) and (2,100) give (1,50), moved to (11,50).
      Point midPoint = new Point((p1.x + p2.x)/2, (p1.y + p2.y)/2);
      if (Math.abs(p2.x - p1.x) < 5) {
        midPoint.x += 10;
      }
      else if (Math.abs(p2.y - p1.y) < 5) {
        midPoint.y += 20;
      } 
      else {
        midPoint.x += 10;  
        midPoint.y += 10;
      }

      o = new PFDCurvedLink(selectedLink.getFromPort(), selectedLink.getToPort(), midPoint);
    }
    else if (!curved && (selectedLink instanceof PFDCurvedLink)) {
      o = new PFDLink(selectedLink.getFromPort(), selectedLink.getToPort());
    }
    
    if (o != null) {
      copyLinkProperties(selectedLink,(PFDLink)o);

      PFDModel model = pfd.getModel();
      // The replacement goes in at the old link's index before the old link is removed, so it
      // takes the same place in the model.
      int index = model.indexOfPrimitive(selectedLink);
      model.addPrimitive(index, (PFDPrimitive)o);
      model.removeLink(selectedLink);
      pfd.selectPrimitive((PFDPrimitive)o);
      selectedLink = (PFDLink)o;

      pfd.getModel().normalizedAndCrop();
    }
    pfd.setHoldDisplay(false);    
  }
}
