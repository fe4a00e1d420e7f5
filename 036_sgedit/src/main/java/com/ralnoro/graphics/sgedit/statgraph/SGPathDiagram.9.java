package com.ralnoro.graphics.sgedit.statgraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDCurvedLink;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDSelfLink;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class SGPathDiagram extends PathDiagramRegion
                     implements PathDiagramInterface, Stampable,
                                TextPropertyListener, DefaultTextInterface, SGOverlay, CopyDefaultInterface,
                                DefaultAreaInterface, DefaultLineInterface  {
			
  @Override
  public void selectArea(int x, int y, int w, int h) {
    // The hold is released at the end of the method, after selectedNodes has been rebuilt and the
    // first node reselected.
    pfd.setHoldDisplay(true);

    Rectangle r = new Rectangle(x, y, w, h);
    // The rectangle arrives in view coordinates; primitives test it in model coordinates.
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
    // Deselecting and reselecting the first node passes it through selectPrimitive again.
    // alignSelectedPrimitives takes its reference from the last node in the selected list.
    if (selectedNodes.size() > 1) {
      pfd.deselectPrimitive((PFDPrimitive)selectedNodes.firstElement());
      pfd.selectPrimitive((PFDPrimitive)selectedNodes.firstElement());		    
    }
    pfd.setHoldDisplay(false);  
  }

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
  @Override
  public void moveSelectedPrimitives(int x, int y) {
    pfd.setHoldDisplay(true);

    for (int i=0; i<pfd.getSelectedList().getNumPrimitives(); i++) {
      PFDPrimitive sp = pfd.getSelectedList().getPrimitive(i);
      if (sp instanceof PFDAbstractNode) {
        PFDPrimitive pp = pfd.getSelectedList().getPrimitive(i);
        Point p = pp.getLocation();
        Point np = new Point(p.x, p.y);
        
        // Apply the offset in view coordinates, then map back to the model
        pfd.ModelToView(np);
        np.x += x;
        np.y += y;
        pfd.ViewToModel(np);
        pp.setLocation(np.x, np.y);
        PFDPort port = ((PFDPathDiagramNode)pp).getPort();
        int numLinks = port.getNumLinks();
        for (int l=0; l<numLinks; l++) {
          if (port.getLink(l) instanceof PFDSelfLink) {
            PFDSelfLink sl = (PFDSelfLink)port.getLink(l);
            int loc = sl.getRelativeLocation();
            // A self link is only re-sided when its port has exactly three links. It is moved to
            // the side facing away from the first other link's far node, above/below for 2/6 and
            // left/right for 8/4.
            if (numLinks == 3) {
              for (int k=0; k<numLinks; k++) {
                if (l != k && port.getLink(k) != sl) {
                  PFDLink link = port.getLink(k);
                  PFDAbstractNode n1 = (PFDAbstractNode)link.getFromNode();
                  PFDAbstractNode n2 = (PFDAbstractNode)link.getToNode();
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
            // This is called even when loc is unchanged, so the self link is laid out again around
            // the node's new position.
            sl.setRelativeLocation(loc, true);
          }
        }
      }
      else if (sp instanceof PFDSelfLink) {
        PFDSelfLink sl = (PFDSelfLink)sp;
        PFDAbstractNode from = (PFDAbstractNode) sl.getFromNode();
        // curPoint starts at the press point recorded by selectPrimitive and collects every offset
        // since, in view coordinates.
        curPoint.x += x;
        curPoint.y += y;
        Point p = new Point(curPoint);
        pfd.ViewToModel(p);
        // Inside the node the self link keeps its side; it is only re-sided once the drag leaves
        // the node.
        if (!from.contains(p.x, p.y)) {
          Point center = from.getCenterLocation();
          double dx = p.x - center.x;
          double dy = p.y - center.y;
          // atan2 gives -π..π, so adding π gives 0..2π and index is 0..8. A point straight left of
          // the centre gives π+π, index 8, location 8. A point straight right gives 0+π, index 4,
          // location 4. Indices 0 and 8 are the same direction.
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
        Dimension delta = new Dimension(x, y);
        // The delta is converted as a size, so only scaling applies, not the view origin.
        pfd.ViewToModel(delta);
        PFDCurvedLink link = (PFDCurvedLink)sp;
        PFDPrimitive from = (PFDPrimitive)link.getFromNode();
        PFDPrimitive to = (PFDPrimitive)link.getToNode();
        // The whole link moves only when both end nodes are also selected and move with it.
        // Otherwise only its own control point follows the drag.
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
    // This runs once after all moves rather than once per primitive.
    pfd.getModel().normalizedAndCrop();

    pfd.setHoldDisplay(false);  
  }
  
  @Override
  public void alignSelectedPrimitives(boolean vertically) {
    pfd.setHoldDisplay(true);  

	  Point alignLoc = null;
    // The loop runs backwards, so the last node in the selected list fixes the centre line and
    // keeps its own position.
    for (int i=pfd.getSelectedList().getNumPrimitives()-1; i>= 0; i--) { 
    	PFDPrimitive sp = pfd.getSelectedList().getPrimitive(i);
    	if (sp instanceof PFDAbstractNode) {
    	  PFDPrimitive pp = pfd.getSelectedList().getPrimitive(i);
    	  if (alignLoc == null) {
    	    Point p = pp.getLocation();
    	 	  Dimension d = pp.getSize();
    	 	  // Example: location (100,50) and size 40x20 give centre (120,60). A 30-wide node
    	 	  // aligned vertically then gets x = 120-15 = 105.
    	 	  alignLoc = new Point(p.x + d.width/2, p.y + d.height/2);	
    	  } else {
    	    Point np = pp.getLocation();
    	    Dimension d = pp.getSize();
    	 	  if (vertically)
    	 	    np.x = alignLoc.x-d.width/2;
    	 	  else
    	 	    np.y = alignLoc.y-d.height/2;
          pp.setLocation(np.x, np.y);
          PFDPort port = ((PFDPathDiagramNode)pp).getPort();
          int numLinks = port.getNumLinks();
          for (int l=0; l<numLinks; l++) {
            if (port.getLink(l) instanceof PFDSelfLink) {
              PFDSelfLink sl = (PFDSelfLink)port.getLink(l);
              int loc = sl.getRelativeLocation();
              // The same location is set again so the self link follows the moved node.
              sl.setRelativeLocation(loc, true);
            }
          }
	    }
      }
    }
    pfd.getModel().normalizedAndCrop();

    pfd.setHoldDisplay(false);  
  }
   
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
      // The 5-unit grab radius is measured after conversion, in model units.
      Point p = new Point(x, y);
      pfd.ViewToModel(p);
      PFDLink link = (PFDLink)pp;
      PFDPrimitive from = (PFDPrimitive)link.getFromNode();
      PFDPrimitive to = (PFDPrimitive)link.getToNode();
      boolean all = from != null && pfd.getSelectedList().containsPrimitive(from)
                    && to != null && pfd.getSelectedList().containsPrimitive(to);
      // When both end nodes are selected, the whole link drags, wherever it was pressed.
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

  Point curPoint = new Point();
  PFDLink selectedLink = null;
  Vector<PFDAbstractNode> selectedNodes = new Vector<PFDAbstractNode>();
  
  @Override
  public void selectPrimitive(PFDPrimitive pp, int x, int y, boolean toggle) { 
    pfd.setHoldDisplay(true);
    selectedLink = null;
    // Stored in view coordinates as the drag origin that moveSelectedPrimitives accumulates into.
    curPoint.setLocation(x, y);
    if (pp instanceof PFDSelfLink) {
      // Pressing a self link drops every other selection, so a drag moves only that link.
      pfd.clearSelections();
	}
    // Links are never deselected here. toggle only affects which break point is selected.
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
    // This is the same reselection of the first node as in selectArea.
    if (selectedNodes.size() > 1) {
      pfd.deselectPrimitive((PFDPrimitive)selectedNodes.firstElement());
      pfd.selectPrimitive((PFDPrimitive)selectedNodes.firstElement());		    
    }
    pfd.setHoldDisplay(false);  
  } 

  public boolean isDeleteEnabled() {
    return selectedLink != null && (selectedLink.getSelectedBreaks().length > 0);
  }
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
  public boolean isNodePopupItemsEnabled() {
    // Node popup items need at least two selected nodes.
    return !selectedNodes.isEmpty() && selectedNodes.size() > 1;
  }

  public void insertCusomPointAt(int x, int y) {
    if (selectedLink == null) {
      return;
    }
    Point p = new Point(x, y);
    pfd.ViewToModel(p);
    Point breakPoints[] = selectedLink.getBreakPoints();
    int insertAt = 0;
    // Squared distances are compared, so no square root is needed. With no break points, the new
    // point goes in at index 0.
    double dist = Double.MAX_VALUE;
    for (int i=0; i<breakPoints.length; i++) {
      Point pt = breakPoints[i];
      double dd = (p.x-pt.x)*(p.x-pt.x)+(p.y-pt.y)*(p.y-pt.y);
      if (dd < dist) {
        insertAt = i;
        dist = dd;
      }
    }
    // Custom break points are switched on first so the inserted point takes effect.
    if (!selectedLink.isCustomBreakPointsUsed()) {
      selectedLink.setCustomBreakPointsUsed(true);
    }
    selectedLink.insertBreakPointAt(p, insertAt);
  }

  /**
   * This expects a non-null selectedLink, which isDeleteEnabled ensures.
   */
  public void removeSelectedCustomPoints() {
    pfd.setHoldDisplay(true);

    Point points[] = selectedLink.getSelectedBreaks();
    for ( int j=0; j<points.length; j++) {
      selectedLink.removeBreakPoint(points[j]);
    }
    // Once the last break point is gone, the link goes back to automatic routing.
    if (selectedLink.getBreakPoints().length == 0) {
      selectedLink.setCustomBreakPointsUsed(false);
    }

    pfd.setHoldDisplay(false);  
  }

  @Override
  public void clearSelections() {
    pfd.clearSelections();
    selectedNodes.clear();
    selectedLink = null;
    pfd.setSelectedNode(null);
  } 

  public void copyLinkProperties(PFDLink from, PFDLink to) {
    to.setMiddleLabel(from.getMiddleLabel());
    to.setMiddleLabelVisible(from.isMiddleLabelVisible());
    to.setFromArrowVisible(from.isFromArrowVisible());
    to.setToArrowVisible(from.isToArrowVisible());
    to.setPen(from.getPen());
    
    com.ralnoro.graphics.components.pfd.PFDLinkLabel middleLabel = null;
    // When the target has a middle label, the source is expected to have one too, since its font
    // and colour are read.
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

  public void setSelectedLinkCurved(boolean curved) {
    // This is checked before the display is held, so the early return does not leave the hold on.
    if (selectedLink == null) {
      return;
    }
    pfd.setHoldDisplay(true);

    Object o = null;
    if (curved && !(selectedLink instanceof PFDCurvedLink)) {
      Point p1 = selectedLink.getFromNode().getCenterLocation();
      Point p2 = selectedLink.getToNode().getCenterLocation();
      Point midPoint = new Point((p1.x + p2.x)/2, (p1.y + p2.y)/2);
      // The control point is pushed off the straight line so the new curve visibly bends. Centres
      // (0,0) and (100,3) give midpoint (50,1). Since |dy| is 3, below 5, that becomes (50,21).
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
    
    // o stays null when the link already has the requested shape, and then nothing changes.
    if (o != null) {
      copyLinkProperties(selectedLink,(PFDLink)o);

      PFDModel model = pfd.getModel();
      int index = model.indexOfPrimitive(selectedLink);
      // The replacement is inserted at the old link's index before the old one is removed, so the
      // drawing order is kept.
      model.addPrimitive(index, (PFDPrimitive)o);
      model.removeLink(selectedLink);
      pfd.selectPrimitive((PFDPrimitive)o);
      selectedLink = (PFDLink)o;

      pfd.getModel().normalizedAndCrop();
    }
    pfd.setHoldDisplay(false);    
  }

}
