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
    * Number of entries in clones that the setters update. It must never exceed clones.size().
    * clones may stay null only while this is 0.
    */
   private int              numOfCopies = 0;
   public static final int TEXT_STATE_LABEL = 0;
   public static final int TEXT_STATE_TITLE = 1; 
   public static final int TEXT_STATE_DETAIL = 2;
   
   StatGraphContext graph;
   Element elem;
   Element          defaultTitleAttrs;
   Element          defaultDetailAttrs;
   Element          defaultLabelAttrs;
   Element          titleAttrs;
   Element          detailAttrs;
   Element          labelAttrs;
   
   Element          defaultFillAttrs;
   Element          defaultLineAttrs;
   Element          defaultOutlineAttrs;
   
   Element          outlineAttrs;
   Element			fillAttrs;
   Element			lineAttrs;
   
   String name;
   
   private SGActionListener   listener;
   
   private SGPathDiagram      mainCopy;
   
   private boolean            pfdSelected = false;
   
   /**
    * Holds one of the TEXT_STATE_* constants.
    */
   private int currentTextState = TEXT_STATE_LABEL;

   PropertyChangeListener pcl;
   
   private ArrayList               clones;

   public SGPathDiagram(StatGraphContext graph,
                       Element elem)
   {
      this.graph = graph;
      this.elem = elem;
      pfd.setSGEditor(true);
      // An element with a non-empty name keeps that name, and the name is recorded with the
      // generator. Otherwise a name is generated from the "_stmt" attribute and written back to
      // the element, so later reads of "name" find it.
      name = elem.getAttribute("name");
      if(name != null && !name.equals(""))
    	  graph.nameGenerator.add(name);
      else
      {
          name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
          elem.setAttribute("name", name);
      }
      // A new diagram is its own main copy. Copies point their mainCopy at another diagram and
      // forward to it.
      mainCopy = this;
      
        _setAttributeElements();
   }
   
   /**
    * Each field is null when the element has no such option. The setters create the element on
    * demand and append it to elem.
    */
   protected void _setAttributeElements()
   {
     
      titleAttrs = StatGraph.getOptionAttrsElement(elem, "NodeTitleAttrs");
      detailAttrs = StatGraph.getOptionAttrsElement(elem, "NodeDetailAttrs");
      labelAttrs = StatGraph.getOptionAttrsElement(elem, "NodeLabelAttrs");
      
      fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
      lineAttrs = StatGraph.getOptionAttrsElement(elem, "LinkLineAttrs");
      outlineAttrs = StatGraph.getOptionAttrsElement(elem, "NodeOutlineAttrs");
   }
   
   private void saveCurrentLineAttrs()
   {
       if(listener != null)
       {
           // The listener receives a shallow copy of the link line settings as they stand before
           // the change. This call must therefore run before lineAttrs is edited. Only attributes
           // are copied, not child nodes. When no LinkLineAttrs element exists yet, an empty one
           // represents "no settings".
           Element savedElem = (lineAttrs == null)?(elem.getOwnerDocument().createElement("LinkLineAttrs")):(Element)lineAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }
   
   private void saveCurrentOutlineAttrs()
   {
       if(listener != null)
       {
           // Same as the line case, for the node outline element.
           Element savedElem = (outlineAttrs == null)?(elem.getOwnerDocument().createElement("NodeOutlineAttrs")):(Element)outlineAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }
   
   private void saveCurrentFillAttrs()
   {
       if(listener != null)
       {
           // Same as the line case, for the fill element. It is called before any fill attribute
           // is written.
           Element savedElem = (fillAttrs == null)?(elem.getOwnerDocument().createElement("FillAttrs")):(Element)fillAttrs.cloneNode(false);
           listener.actionPerformed(new SGActionEvent(this, savedElem));
       }
   }

	
	@Override
	public Color getLineColor()
	{
		// Only the main copy holds the attribute elements and the list of clones, so a copy
		// answers through it.
		if(mainCopy != this)
			return mainCopy.getLineColor();
		
		LineAttrs ls = _getDefaultLine();
		Color defaultColor = (ls == null)?null:ls.getColor();
		ls = _getLine();
		Color color = ls.getColor();
		// Null means the color equals the default, so nothing is overridden. The comparison
		// includes alpha. With no default, the color is always returned as set.
		if(defaultColor != null && color.getRGB() == defaultColor.getRGB())
			return null;
		return color;
	}


	@Override
	public int getLinePattern()
	{
		if(mainCopy != this)
			return mainCopy.getLinePattern();
		
		LineAttrs ls = _getDefaultLine();
		int defaultPattern = (ls == null)?-1:ls.getLinePattern();
		ls = _getLine();
		int pattern = ls.getLinePattern();
		// -1 means the pattern equals the default pattern.
		if(defaultPattern != -1 && defaultPattern == pattern)
			return -1;
		return pattern;
	}


	@Override
	public int getLineWidth()
	{
		if(mainCopy != this)
			return mainCopy.getLineWidth();
		
		LineAttrs ls = _getDefaultLine();
		int defaultWidth = (ls == null)?-1:ls.getWidth();
		ls = _getLine();
		int width = ls.getWidth();
		// -1 means the width equals the default width.
		if(defaultWidth != -1 && defaultWidth == width)
			return -1;
		return width;
	}
	
   public void setLinePattern(int lineStyle)
   {
      if (mainCopy != this)
      {
         mainCopy.setLinePattern(lineStyle);
         return;
      }

      // Resetting to the default does nothing when no LinkLineAttrs element exists.
      if (lineStyle < 0 && lineAttrs == null)
         return;
      
      // The order matters: save the old state first, then write the element and the pens, then
      // redraw.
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
   
   private void _setLinePattern(int pattern)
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
      
      // A negative pattern resets to the default. The default's pattern attribute is copied when
      // it has one; otherwise the explicit attribute is dropped. The pens use the default
      // pattern's style.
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
      
      // Each clone has its own pfd model, so its link pens must be updated separately.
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
      
      // Only -1 resets the thickness to the default. Any other value is stored as given.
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
   
   public void setFillColor(Color color)
   {
      // Unlike the other setters, this one treats a null mainCopy as the main copy.
      if (mainCopy != null && mainCopy != this)
      {
         mainCopy.setFillColor(color);
         return;
      }

      // Clearing the color when there are no defaults to fall back on does nothing, and nothing is
      // reported to the listener.
      if (defaultFillAttrs == null && color == null)
         return;
      
      saveCurrentFillAttrs();
      
      if(defaultFillAttrs == null)
    	  createDefaultAttrs();
      
      // Transparency comes from the existing fill element. When the fill element is created here,
      // it comes from the defaults instead. A missing or unparsable value counts as 0.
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
    	  // Null resets the fill to the default. The default's color attribute is copied when
    	  // present; otherwise the explicit one is removed.
    	  color = _getDefaultFill().getColor();
    	  if(defaultFillAttrs.hasAttribute("color"))
    		  fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color")); 
    	  else if(fillAttrs.hasAttribute("color"))
    		  fillAttrs.removeAttribute("color");    
      }
      else
      {
    	  // getRGB packs alpha into the top byte, and dropping the first two hex digits leaves
    	  // RRGGBB. For example, opaque red is 0xffff0000, which gives "CXff0000".
    	  String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
    	  fillAttrs.setAttribute("color", clr);
      }
      
      // Alpha is (int)(255 * (1 - trans)); for example, trans 0.25 gives 191. trans must stay
      // within 0 to 1, because Color rejects an alpha outside 0 to 255. At 0 the color keeps its
      // own alpha.
      if(trans != 0.0d)
    	  color = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(255d * (1d - trans)));
      
      int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
      
      for(int i = 0; i < num; i++)
      {
          PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
          PFDBrush brush = null;
          // Plain nodes take their brush from the drawable, while group nodes hold it directly.
          // Links get no fill.
          if(p instanceof PFDPathDiagramNode)
        	  brush = ((PFDPathDiagramNode)p).getDrawable().getBrush();
          else if(p instanceof PFDPathDiagramGroupNode)
        	  brush = ((PFDPathDiagramGroupNode)p).getBrush();
          if(brush != null)
        	  brush.setColor(color); 
      }
      
      // Clones receive the same color, including the transparency applied above.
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
      _update();
   }
   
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
	 * Outline settings go to node and group-node pens, whereas line settings go to link pens.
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
		
		// Null resets the outline color to the default, using the same copy-or-remove rule as the
		// fill.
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
			// This uses the same RRGGBB encoding as the fill color.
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


   public void setOutlinePattern(int lineStyle)
   {
      if (mainCopy != this)
      {
         mainCopy.setOutlinePattern(lineStyle);
         return;
      }

      // Resetting to the default does nothing when no NodeOutlineAttrs element exists.
      if (lineStyle < 0 && outlineAttrs == null)
         return;
      
      // As with lines: save the old state, then apply the change, then redraw.
      saveCurrentOutlineAttrs();
      _setOutlinePattern(lineStyle);
      _update();
   }
	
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
      
      // A negative pattern resets to the default, following the same rule as the link line
      // pattern.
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
      
      // Clone outline pens receive the same style as the main diagram's pens.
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
}
