package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.AnnotationContainer;
import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.anno.ImageAnno;
import com.ralnoro.graphics.anno.LineAnno;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.SGTextConverter;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyEvent;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.styles.TextStyleElement;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.w3c.dom.Element;

/**
 * This class implements common drawing elements.
 */
public class SGDraw implements DrawInterface,CopyDefaultInterface,TextPropertyListener,DefaultAreaInterface,
                               DefaultTextInterface,DefaultMarkerInterface,FocusListener, KeyListener,AlignInterface,CompositeTextInterface
{
    public boolean hasImage()
    {
        return anno instanceof ImageAnno;
    }

    /**
    * method to return list of points on graphic
    */
    public ArrayList<java.awt.geom.Point2D.Double> getAllScreenPoint2Ds()
    {
        // Points are read from the first annotation in the list, so the list must not be empty.
        return annoList.get(0).getAllScreenPoint2Ds();
    }

    public boolean canAttachedToData()
    {
        return anno.getContainer().isDataValueSupported();
    }

    /**
    * @param index index into list of points on graphic
    * @return Point2D at index.
    */
    public Point2D getPointAt(int index)
    {
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        if(index >= dlist.size())
            return null;

        Rectangle r = anno.getContainer().getGraphBounds();

        ArrayList<Point2D.Double> slist = anno.getAllScreenPoint2Ds();
        Point2D.Double pj = slist.get(index);

        // An off-plot point is pulled back along the line through its neighbour, which is the next
        // point for index 0 and the previous point otherwise. Index 0 therefore needs at least two
        // points.
        if(!r.contains(pj))
        {   Point2D.Double pi = (index == 0) ? slist.get(1) : slist.get(index - 1);
            double x, y;
            if(pi.x == pj.x)
            {   if(pj.y > (r.y + r.height))
                {   y = r.y + r.height;
                    x = pi.x;
                    pj.setLocation(x, y);
                }
                else if(pj.y < r.y)
                {   y = r.y;
                    x = pi.x;
                    pj.setLocation(x, y);
                }
            }
            else
            {   double c =  pj.y - pj.x * (pj.y - pi.y) / (pj.x - pi.x);

                if(pj.x > (r.x + r.width))
                {   x = r.x + r.width;
                    y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                    pj.setLocation(x, y);
                }
                else if(pj.x < r.x)
                {       x = r.x;
                        y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                        pj.setLocation(x, y);
                }

                // The y clamp runs after the x clamp with the same c, so a point beyond a corner
                // ends up on the line and inside both edges.
                if(pj.y > (r.y + r.height))
                {   y = r.y + r.height;
                    x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                    pj.setLocation(x, y);
                }
                else if(pj.y < r.y)
                {   y = r.y;
                    x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                    pj.setLocation(x, y);
                }
            }
            // The clamped screen position is written back into the data point, so the value read
            // below reflects the clipped point.
            anno.getContainer().update(dlist.get(index), anno.getDataDPIScaleFactor(), pj);
        }
        PointAndSpace p = dlist.get(index);
        PointAndSpace pas = new PointAndSpace(p.x, p.y, p.xSpace, p.ySpace,
                                              p.xPrimary, p.yPrimary);
        double x,y;
        // Overlay containers can hold data values that are not plain numbers and convert them. Any
        // other container must hold Number values in x and y, or the cast fails.
        if(anno.getContainer() instanceof BaseOverlayContainer)
        {   double [] xy = ((BaseOverlayContainer)anno.getContainer()).convertDataToDouble(p);
            x = xy[0];
            y = xy[1];
        }
        else
        {   x = ((Number) pas.x).doubleValue();
            y = ((Number) pas.y).doubleValue();
        }
        return new Point2D.Double(x, y);
    }
    
    /** bring points in attribute's point list, if out of graph bounds, into bounds 
     * @return false if a point out of bounds could not be updated because its point list is not set, otherwise true
     */
    public boolean bringPointsIn()
    {   boolean done = true;
        for(int i = 0; i < annoList.size(); i++)
        {   AbstractAnno aa = annoList.get(i);
            Rectangle r = aa.getContainer().getGraphBounds();
            // Rectangle.contains excludes the right and bottom edges. Widening by one keeps points
            // lying on those edges from being treated as outside.
            r.width += 1;  //to make sure the right and bottom edges are in.
            r.height += 1;

            ArrayList<Point2D.Double> slist;
            ArrayList<PointAndSpace> dlist;
            
            if(aa instanceof TextAnno)
            {   //text annotation only has one set of points
                slist = new ArrayList<Point2D.Double>();
                slist.add(((TextAnno)aa).getAnchorScreen2D());
                dlist = new ArrayList<PointAndSpace>();
                dlist.add(((TextAnno)aa).getAnchorPoint());
            }
            else
            {   slist = aa.getAllScreenPoint2Ds();
                dlist = aa.getAllPointAndSpacePoints();
            }
            for(int j = 0; j < slist.size(); j++)
            {   Point2D.Double pj = slist.get(j);
                if(!r.contains(pj))
                {   double x,y;
                    // A text anchor has no neighbour to clip along, so it is clamped one pixel
                    // inside the bounds on each axis independently.
                    if(aa instanceof TextAnno)
                    {   if(pj.y > (r.y + r.height))
                            pj.y = r.y + r.height - 1;
                        else if(pj.y < r.y)
                            pj.y = r.y + 1;
                        if(pj.x > (r.x + r.width))
                            pj.x = r.x + r.width - 1;
                        else if(pj.x < r.x)
                            pj.x = r.x + 1;
                    }
                    else
                    {
                        // Non-text annotations need at least two screen points here, because index
                        // 0 reads index 1.
                        Point2D.Double pi = (j == 0) ? slist.get(1) : slist.get(j - 1);  // find neighbouring point
                        if(pi.x == pj.x)
                        {   if(pj.y > (r.y + r.height))
                            {   y = r.y + r.height;
                                x = pi.x;
                                pj.setLocation(x, y);
                            }
                            else if(pj.y < r.y)
                            {   y = r.y;
                                x = pi.x;
                                pj.setLocation(x, y);
                            }
                        }
                        else
                        {   double c = pj.y - pj.x * (pj.y - pi.y) / (pj.x - pi.x);
                      
                            if(pj.x > (r.x + r.width))
                            {   x = r.x + r.width;
                                y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                                pj.setLocation(x, y);
                            }
                            else if(pj.x < r.x)
                            {       x = r.x;
                                    y = (int)Math.round((x * (pj.y - pi.y)) / (pj.x - pi.x) + c);
                                    pj.setLocation(x, y);
                            }
                    
                            if(pj.y > (r.y + r.height))
                            {   y = r.y + r.height;
                                x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                                pj.setLocation(x, y);
                            }
                            else if(pj.y < r.y)
                            {   y = r.y;
                                x = (int)Math.round((y - c) * (pj.x - pi.x) / (pj.y - pi.y));
                                pj.setLocation(x, y);
                            }
                        }
                    }
                    // A missing data point list only marks the result false. The remaining points
                    // and annotations are still processed.
                    if(dlist == null)
                        done = false;
                    else
                        aa.getContainer().update(dlist.get(j), aa.getDataDPIScaleFactor(), pj);
                }
            }
        }
        return done;
    }

     /**
    * Set a point on object.
    * @param index index into list of points on graphic
    * @param np new point coordinates
    */
    public void setPointAt(int index, Point2D np)
    {
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        if(index >= dlist.size())
            return;

        // Only line annotations accept point edits. Any other type, like an out-of-range index,
        // returns without firing any event.
        if(!(anno instanceof LineAnno)) {
            return;
        }
        // A deep copy of the element is sent to the listener before the change, so the listener
        // receives the state as it was before the edit.
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e = (Element)elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, main));
        _setPointAt(index, np);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    public MarkerInterface getGlobalMarker() {
        return dc.getCurrentMarker();
    }

    /**
    * Set a point on object.
    * @param index index into list of points on graphic
    * @param np new point coordinates
    */
    void _setPointAt(int index, Point2D np)
    {
        ArrayList<PointAndSpace> dlist = anno.getAllPointAndSpacePoints();
        PointAndSpace p = dlist.get(index);
        p.x = new Double(np.getX());
        p.y = new Double(np.getY());
        // Offsets are cleared so the new coordinates are taken as given.
        p.xOffset = 0d;
        p.yOffset = 0d;
        // For space 2 the point is resolved through its screen position and written back, so the
        // stored value matches what the container draws.
        if(Constants.getSpace(p.xSpace) == 2 || Constants.getSpace(p.ySpace) == 2)
        {
            Point2D.Double screen = anno.getContainer().getScreenPoint(p, anno.getDataDPIScaleFactor());
            anno.getContainer().update(p, anno.getDataDPIScaleFactor(), screen);
        }
        // Every other annotation in the list gets the same coordinates at the same index, so each
        // must have at least index+1 points.
        for(AbstractAnno aa : annoList)
        {   if(aa == anno)
                continue;
            ArrayList<PointAndSpace> dd = aa.getAllPointAndSpacePoints();
            PointAndSpace pp = dd.get(index);
            pp.x = p.x;
            pp.y = p.y;
            pp.xOffset = p.xOffset;
            pp.yOffset = p.yOffset;
        }

        updatePositionXML();
        // Handles are cached shapes. Clearing them forces a rebuild from the new points.
        handles = null;
    }

    /**
     * Sets all points in the point list.
     * @param points list of point objects
    */
    public void setAllPointAndSpacePoints(ArrayList<PointAndSpace> points)
    {
        Element main = dc.document.createElement("State");
        main.setAttribute("property", "state");
        Element e =(Element)elem.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, main));
        _setAllPointAndSpacePoints(points);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }
    /**
     * Sets all points in the point list.
     * @param points list of point objects
    */
    void _setAllPointAndSpacePoints(ArrayList<PointAndSpace> points)
    {
        anno.setAllPointAndSpacePoints(points);
        ArrayList<PointAndSpace> new_pas = anno.getAllPointAndSpacePoints();
        int len, l1 = new_pas.size();
        // Only x and y are copied, and only up to the shorter list, so extra points in either list
        // are left untouched.
        for(AbstractAnno draw: annoList)
        {
            if(anno == draw)
                continue;
            ArrayList<PointAndSpace> pas = draw.getAllPointAndSpacePoints();
            len = Math.min(l1, pas.size());
            for(int i = 0; i < len; i++) {
                PointAndSpace np = new_pas.get(i);
                PointAndSpace op = pas.get(i);
                op.x = np.x;
                op.y = np.y;
            }
        }
        handles = null;
    }

    /**
     * @param index index into list of points on graphic
     * @return range of the space for the point at index.
    */
    public Rectangle2D getSpaceRange(int index)
    {
        ArrayList<PointAndSpace> pl = anno.getAllPointAndSpacePoints();
        if(index >= pl.size())
            return null;
        AnnotationContainer ac = anno.getContainer();
        PointAndSpace p = pl.get(index);
        int widthSpace, heightSpace;
        // More than one annotation means a panel layout, where spaces 1 and 2 measure against the
        // window bounds instead of the plot bounds.
        boolean panel = annoList.size() > 1;
        Rectangle r3 = anno.getContainer().getGraphBounds();
        Rectangle r2 = panel ? anno.getContainer().getBounds() : r3;
        PointAndSpace origin = new PointAndSpace(p.x, p.y, p.xSpace, p.ySpace,
                                                 p.xPrimary, p.yPrimary);
       // Spaces 0, 2, 4 and 6 give the size in space 0. Any other space keeps its own space for
       // the size.
       if(p.xSpace == 0 || p.xSpace == 4 || p.xSpace == 2 || p.xSpace == 6)
            widthSpace = 0;
        else
            widthSpace = p.xSpace;

        if(p.ySpace == 0 || p.ySpace == 4 || p.ySpace == 2 || p.ySpace == 6)
            heightSpace = 0;
        else
            heightSpace = p.ySpace;
        SizeAndSpace size = new SizeAndSpace(0.0, 0.0, widthSpace, heightSpace, p.xPrimary, p.yPrimary);
        if(panel)
        {   switch(Constants.getSpace(p.xSpace))
            {   case 1:
                case 2:
                    ac.update(origin, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r2.x, r2.y));
                    ac.update(size, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r2.width, r2.height));
                    break;
                default:
                    ac.update(origin, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r3.x, r3.y));
                    ac.update(size, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r3.width, r3.height));
            }
            switch(Constants.getSpace(p.ySpace))
            {   case 1:
                case 2:
                    ac.update(origin, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r2.x, r2.y+r2.height));
                    ac.update(size, anno.getDataDPIScaleFactor(),
                              new Point2D.Double(r2.width, r2.height));
                default:
            }
            ac.update(origin, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.x, r3.y+r3.height));
            ac.update(size, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.width, r3.height));
        }
        else
        {   ac.update(origin, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.x, r3.y+r3.height));
            ac.update(size, anno.getDataDPIScaleFactor(),
                      new Point2D.Double(r3.width, r3.height));
        }
        double x, y;
        if(ac instanceof BaseOverlayContainer)
        {   double [] xy = ((BaseOverlayContainer)ac).convertDataToDouble(origin);
            x = xy[0];
            y = xy[1];
        }
        else
        {   x = ((Number) origin.x).doubleValue();
            y = ((Number) origin.y).doubleValue();
        }
        // Negative extents are normalised. For example, x=100 with width -50 becomes x=50 with
        // width 50.
        if(size.width < 0.0d)
        {   x += size.width;
            size.width *= -1.0d;
        }
        if(size.height < 0.0d)
        {   y += size.height;
            size.height *= -1.0d;
        }
        return new Rectangle2D.Double(x, y, size.width, size.height);
    }

    /**
    * @param index index into list of points on graphic
    * @return Rectangle of screen unit at index.
    */
    public Rectangle getScreenBounds(int index)
    {
        ArrayList<PointAndSpace> pl = anno.getAllPointAndSpacePoints();
        if(index >= pl.size())
            return null;
        PointAndSpace p = pl.get(index);
        int x, width, y, height;
        Rectangle r2 = anno.getContainer().getBounds();  //window bounds
        Rectangle r3 = anno.getContainer().getGraphBounds(); //plot bounds

        boolean panel = annoList.size() > 1;

        // In a panel layout, spaces 1 and 2 use the window bounds and every other space uses the
        // plot bounds. A single annotation always uses the plot bounds.
        if(panel)
        {   switch(Constants.getSpace(p.xSpace))
            {   case 1:
                case 2:
                    x = r2.x;
                    width = r2.width;
                    break;
                default:
                    x = r3.x;
                    width = r3.width;
            }
            switch(Constants.getSpace(p.ySpace))
            {   case 1:
                case 2:
                    y = r2.y;
                    height = r2.height;
                    break;
                default:
                    y = r3.y;
                    height = r3.height;
            }            
        }
        else
        {   x = r3.x;
            width = r3.width;
            y = r3.y;
            height = r3.height;
        }
        return new Rectangle(x, y, width, height);
    }

     /**
    * Sets point on graphic clipped to bounds of plot.  Otherwise, can draw to
    * the edge of wall.
    * @param onOrOff true to turn clip on.
    */
    public void setClipOn(boolean onOrOff)
    {
        boolean oldValue = anno.isClip();
        // Setting the current value again fires no event and no repaint.
        if(onOrOff == oldValue)
            return;
        Element e = dc.document.createElement("Clip");
        e.setAttribute("property","clip");
        e.setAttribute("item"+Integer.toString(0),name);
        // The event records the clip attribute before it is changed.
        e.setAttribute("clip"+Integer.toString(0), elem.getAttribute("clip"));

        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, e));
        _setClipOn(onOrOff);
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    /**
     * Applies the flag to the primary annotation, to every annotation in the list, and to the
     * element so the state persists in the document.
     */
    void _setClipOn(boolean onOrOff)
    {
        anno.setClip(onOrOff);
        for(int i = 0; i < annoList.size(); i++)
            annoList.get(i).setClip(onOrOff);
        elem.setAttribute("clip",onOrOff ? "true" : "false");
    }

    public Shape getTextBoundingBox()
    {   return anno.getTextBoundingBox();
    }

    @Override
    public void propertyChange(TextPropertyEvent evt) {
        SGTextConverter src = evt.getSource();
        if(evt.getPropertyName().equalsIgnoreCase("labelstyle")) {
            // Sub-property codes 0 to 6 update one text attribute each. Any other code replaces
            // the whole style from the converter.
            switch(evt.getSubProperty()) {
                case 0:
                    setFontColor(src.getFontColor());
                    break;
                case 1:
                    setFont(src.getFont());
                    break;
                case 2:
                    setFontFamily(src.getFontFamily());
                    break;
                case 3:
                    setFontStyle(src.getFontStyle());
                    break;
                case 4:
                    setFontSize(src.getFontSize());
                    break;
                case 5:
                    setBold(src.isBold());
                    break;
                case 6:
                    setItalic(src.isItalic());
                    break;
                default:
                    setLabelTextStyle(src);
            }
        }
    }

    public TextInterface getLabelTextStyle()
    {
        // Compound text has no single style to edit, so null is returned.
        if(hasCompoundText()) {
            return null;
        }
        TextStyleElement textElem = SGTextConverter.getTextElement(dc.graph, "AnnoText",
                                                 elem.getAttribute("textAttrs"),textAttrsElement);
        SGTextConverter tc = new SGTextConverter(dc.graph, textElem, "labelstyle", this);
        return (tc);

    }

    public void setLabelTextStyle(TextInterface ts) {

        if(ts == null && defaultTextAttrs == null)
            return;
        Element main = dc.document.createElement("TextAttrs");
        main.setAttribute("property", "textAttrs");
        Element e = (Element)textAttrsElement.cloneNode(true);
        e.setAttribute("item", name);
        main.appendChild(e);
        if(listener != null)
            listener.actionPerformed(new SGActionEvent(dc, e));
        _setFontColor(ts.getFontColor());
        // The shared text attributes in the context take this item's values, so they mirror the
        // last style applied here.
        dc.textAttrs.setAttribute("color", textAttrsElement.getAttribute("color"));
        _setFont(ts.getFont());
        dc.textAttrs.setAttribute("family", textAttrsElement.getAttribute("family"));
        dc.textAttrs.setAttribute("size", textAttrsElement.getAttribute("size"));
        dc.textAttrs.setAttribute("style", textAttrsElement.getAttribute("style"));
        dc.textAttrs.setAttribute("weight", textAttrsElement.getAttribute("weight"));
        if(pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    public int getTextWrappingWidth()
    {   if(hasCompoundText())
            return ((TextAnno)anno).getWrappingWidth();
        // Line labels are never wrapped. Other annotations wrap to their object width only for
        // anchor 0.
        if(anno instanceof LineAnno)
            return Integer.MAX_VALUE;
        int textPosition;
        textPosition = anno.getTextAnchor();
        switch(textPosition)
        {   case 0:
                return anno.getObjectBounds().width;
        }
        return Integer.MAX_VALUE;
    }
    /** Returns the anchor style (position relative to anchor point).
     * @return one of the values defined in <code>
     * com.ralnoro.graphics.anno.Constants.ALIGNMENT[]</code>*/
    public String getTextAnchor()
    {   int anchor = anno.getTextAnchor();
        // The anchor is used as an index into Constants.ALIGNMENT, so values outside that array
        // throw.
        return Constants.ALIGNMENT[anchor];
    }

    /** Returns the label text angle.
     * @return angle in degrees. */
    public double getTextAngle()
    {   return Math.toDegrees(anno.getTextAngle());
    }

    static final Stroke textBorder = Util.getStroke(2, 1f);
    /**
     * The colours come from a default Swing text field, so label selection looks like selection in
     * ordinary text fields. The fields are created once, when the class loads.
     */
    static final Color selectionColor = new JTextField().getSelectionColor();
    static final Color selectedTextColor = new JTextField().getSelectedTextColor();
    
    /**
     * -1 means no selection anchor. A selection exists only when the anchor differs from the
     * caret.
     */
    private int selectAnchor = -1;
    private int caretPosition = -1;
    private boolean formattingEnabled;
    private Component c;

    //called when drawing label to show selected text or the caret
    void _drawBorderAndCaret(Graphics2D gc)
    {
        boolean extsel = (selectAnchor != -1 && selectAnchor != caretPosition);

        if(extsel)
        {   // Text selected
            // Type 0 is drawn as a text annotation, which can highlight the exact range between
            // the caret and the anchor. Other types highlight the whole label.
            if(type == 0)
                ((TextAnno)anno).drawText(gc, -1, caretPosition, selectAnchor, selectionColor);
            else
                anno.drawText(gc, -1, true, selectionColor);
            // Formatting controls are enabled while text is selected or the label is empty.
            formattingEnabled = true;
        }
        else
        {   anno.drawText(gc, caretPosition, false, null);
            String label = getLabel();
            formattingEnabled = label.length() == 0;
        }
    }

    public final boolean isCaretOn() {
        return caretOn;
    }
    
    /**
     * This has no effect unless the caret is showing. The caret goes to 0, the anchor to the end
     * of the label, and listeners are asked to refresh formatting.
     */
    public void setSelectAll()
    {   if(caretOn)
        {   caretPosition = 0;
            selectAnchor = getLabel().length();
            if(pcl != null)
            {   PropertyChangeEvent pce = new PropertyChangeEvent(this, "updateFormat", null, null);
                pcl.propertyChange(pce);
            }
        }
    }

    boolean placeHolderText = false;

    /**
     * Cached handle shapes. Null means they must be rebuilt.
     */
    protected Shape [] handles;
    public ArrayList<AbstractAnno> annoList;
    public AbstractAnno anno;

    protected Element elem;
    protected String name;
    protected int type;

    Element defaultTextAttrs;
    Element textAttrsElement;

    protected int prevx;
    protected int prevy;

    DrawContext dc;

    boolean caretOn = false;
    private SGActionListener listener;

    protected PropertyChangeListener pcl = null;
}
