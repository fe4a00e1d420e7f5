/*
 * Adapts annotation coordinate conversion so that vertical positions in percent-of-plot space (3)
 * and data space (2), and percent heights, are measured against the plot body: the container
 * height minus all title and footnote heights. The constructor picks which of two container kinds
 * supplies those titles and footnotes. getScreenPoint and getScreenSize run the parent conversion
 * first and then replace only the y value. The two update methods invert the same formulas to
 * write a dragged location or size back into the annotation's stored value. Title and footnote
 * heights are summed again on every call, so results follow the current layout.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.anno.DefaultAnnotationContainer;
import com.ralnoro.graphics.anno.PointAndSpace;
import com.ralnoro.graphics.anno.SizeAndSpace;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SGAnnotationContainer extends DefaultAnnotationContainer
{
   /**
    * Set only when the wrapped container is a BaseOverlayContainer whose direct parent is the
    * graph container; that check is what lets update use boc.getY() as an offset in
    * graph-container coordinates.
    */
   private BaseOverlayContainer boc = null;
   /**
    * Set when the wrapped container is a TrellisPlot; at most one of boc and trellisPlot is
    * non-null, and when both are null every override below leaves the parent's result unchanged.
    */
   private TrellisPlot trellisPlot = null;

   /**
    * c is the container the annotation belongs to and gc the graph container that screen
    * coordinates are measured in; a BaseOverlayContainer nested more than one level below gc gets
    * no adjustment.
    */
   public SGAnnotationContainer(Container c, Container gc) {
       super(c,gc);
       if (c instanceof BaseOverlayContainer) {
           if (c.getParent() == gc)
	       boc = (BaseOverlayContainer)c;
       }
       else if (c instanceof TrellisPlot)
	   trellisPlot = (TrellisPlot)c;
   }

   /**
    * Returns the inherited container field.
    */
   public Container getPrimaryContainer() {
      return container;
   }

   public Point2D.Double getScreenPoint(PointAndSpace p, double dataDPIScaleFactor) {

      // The parent conversion supplies x, and also supplies y whenever the space, the value type
      // or the container kind does not qualify for the recomputation below.
      Point2D.Double pt = super.getScreenPoint(p,dataDPIScaleFactor);

      // space 3 is plot percent, space 2 is data
      if ((p.ySpace == 3 || p.ySpace == 2) &&
          (p.y instanceof Number) && (boc != null || trellisPlot != null)) {

	 double yd =  ((Number)p.y).doubleValue();

	 double yo = 0;
	 double height = 0;

	 // Top-left corner of the wrapped container in graph-container coordinates; a null container
	 // falls back to (0,0).
	 Point origin = (container != null ? 
	    SwingUtilities.convertPoint(container, 0, 0, graphContainer) : new Point(0,0));

         if (boc != null) {

	    int y1 = 0;
	    // Title heights add up to the body's offset from the container top, and footnote heights
	    // are taken off the bottom.
	    for (int i = 0; i < boc.getTitleCount(); i++)
	      y1+=boc.getTitle(i).getHeight();
            int y2 = 0;
	    for (int i = 0; i < boc.getFootnoteCount(); i++)
	      y2+=boc.getFootnote(i).getHeight();

	    // Example: a 500-pixel container with a 60-pixel title and a 40-pixel footnote, at origin
	    // y 0, gives height 400 and yo 60.
	    height = (double)(boc.getHeight() - y1 - y2);
            yo = origin.y + y1;
         }
         else if (trellisPlot != null) {

	    int y1 = 0;
	    // The lists are untyped, so each item is cast to Component to read its height.
	    ArrayList titles = trellisPlot.getTitles();
    	    for (int i = 0; i < titles.size(); i++)
	       y1+=((Component)titles.get(i)).getHeight();
            int y2 = 0;
            ArrayList footnotes = trellisPlot.getFootnotes();
	    for (int i = 0; i < footnotes.size(); i++)
	       y2+=((Component)footnotes.get(i)).getHeight();

	    height = (double)(trellisPlot.getHeight() - y1 - y2);
            yo = origin.y + y1;
         }
         else {
	    if (!(graphContainer instanceof BaseStatGraphPanel))
	       return pt;

            BaseStatGraphPanel gr = (BaseStatGraphPanel)graphContainer;
	    JPanel pp = gr.graph.getTitlePanel();
	    double y1 = (pp == null ? 0 : pp.getHeight());
            y1 = (y1 > TrellisLayout.titleFootnoteSpacing) ? (y1+=2*TrellisLayout.titleFootnoteSpacing) : 0;
            pp = gr.graph.getFootnotePanel();
	    double y2 = (pp == null ? 0 : pp.getHeight());
            y2 = (y2 > TrellisLayout.titleFootnoteSpacing) ? (y2+=2*TrellisLayout.titleFootnoteSpacing) : 0;
	    height = gr.getHeight() - y1 - y2;
            yo = origin.y + y1;
         }
         
         // Data space treats yd times the DPI scale factor as a pixel distance up from the body
         // bottom; with yo 60 and height 400, yd 100 at scale 1 lands at 60 + 400 - 100 = 360.
         if (p.ySpace == 3) {
            // Percent space spreads yd over the body height, with 0 at the bottom and 100 at the
            // top; yd 25 gives 60 + 75*400/100 = 360.
            pt.setLocation(pt.getX(), yo + ((100-yd)*height/100));
         }
         else
            pt.setLocation(pt.getX(), yo + (height-(yd*dataDPIScaleFactor)));

      }

      return pt;
   }

   public Point2D.Double getScreenSize(SizeAndSpace sz, double dataDPIScaleFactor) {

      // Width always comes from the parent; only a percent height is rescaled.
      Point2D.Double size = super.getScreenSize(sz, dataDPIScaleFactor);

      // A NaN height is left as the parent computed it.
      if (sz.heightSpace == 3 && !Double.isNaN(sz.height) &&
          (boc != null || trellisPlot != null))  {

	 double ht = 0;

         if (boc != null) {

	    int y1 = 0;
	    for (int i = 0; i < boc.getTitleCount(); i++)
	      y1+=boc.getTitle(i).getHeight();
            int y2 = 0;
	    for (int i = 0; i < boc.getFootnoteCount(); i++)
	      y2+=boc.getFootnote(i).getHeight();

	    // This is the same body height as in getScreenPoint, but with no vertical offset, because
	    // a size has no position.
	    ht = (double)(boc.getHeight() - y1 - y2);
         }
         else if (trellisPlot != null) {

	    int y1 = 0;
	    ArrayList titles = trellisPlot.getTitles();
    	    for (int i = 0; i < titles.size(); i++)
	       y1+=((Component)titles.get(i)).getHeight();
            int y2 = 0;
            ArrayList footnotes = trellisPlot.getFootnotes();
	    for (int i = 0; i < footnotes.size(); i++)
	       y2+=((Component)footnotes.get(i)).getHeight();

	    ht = (double)(trellisPlot.getHeight() - y1 - y2);
         }
         else {
	    if (!(graphContainer instanceof BaseStatGraphPanel))
	       return size;

            BaseStatGraphPanel gr = (BaseStatGraphPanel)graphContainer;
	    JPanel pp = gr.graph.getTitlePanel();
	    double y1 = (pp == null ? 0 : pp.getHeight());
            y1 = (y1 > TrellisLayout.titleFootnoteSpacing) ? (y1+=2*TrellisLayout.titleFootnoteSpacing) : 0;
            pp = gr.graph.getFootnotePanel();
	    double y2 = (pp == null ? 0 : pp.getHeight());
            y2 = (y2 > TrellisLayout.titleFootnoteSpacing) ? (y2+=2*TrellisLayout.titleFootnoteSpacing) : 0;
	    ht = gr.getHeight() - y1 - y2;
         }

         // Example: 25 percent of a 400-pixel body becomes 25*400/100 = 100 pixels.
         size.setLocation(size.getX(), sz.height*ht/100);     
      }

      return size;
   }

   public void update(PointAndSpace p, double dataDPIScaleFactor, Point2D.Double loc) {

      // The parent updates the stored point first; y is then overwritten with the inverse of
      // getScreenPoint's formulas.
      super.update(p, dataDPIScaleFactor, loc);

      if ((p.ySpace == 3 || p.ySpace == 2) && (p.y instanceof Number) &&
           (boc != null || trellisPlot != null)){

	 double yd =  ((Number)p.y).doubleValue();

	 int yo = 0;
	 int height = 0;

         if (boc != null) {
	    int y1 = 0;
	    for (int i = 0; i < boc.getTitleCount(); i++)
	      y1+=boc.getTitle(i).getHeight();
            int y2 = 0;
	    for (int i = 0; i < boc.getFootnoteCount(); i++)
	      y2+=boc.getFootnote(i).getHeight();

	    height = boc.getHeight() - y1 - y2;
            // boc.getY() is measured in boc's parent, which the constructor guarantees is the
            // graph container, so this equals the converted origin used in getScreenPoint.
            yo = boc.getY() + y1;
         }
         else if (trellisPlot != null) {
	    int y1 = 0;
	    ArrayList titles = trellisPlot.getTitles();
    	    for (int i = 0; i < titles.size(); i++)
	       y1+=((Component)titles.get(i)).getHeight();
            int y2 = 0;
            ArrayList footnotes = trellisPlot.getFootnotes();
    	    for (int i = 0; i < footnotes.size(); i++)
	       y2+=((Component)footnotes.get(i)).getHeight();

	    height = trellisPlot.getHeight() - y1 - y2;
            // The trellis plot may sit deeper in the tree, so its origin is converted into
            // graph-container coordinates.
            yo = SwingUtilities.convertPoint(container, 0, 0, graphContainer).y + y1;
         }
         else {
	    if (!(graphContainer instanceof BaseStatGraphPanel))
	       return;

            BaseStatGraphPanel gr = (BaseStatGraphPanel)graphContainer;
	    JPanel pp = gr.graph.getTitlePanel();
	    int y1 = (pp == null ? 0 : pp.getHeight());
            y1 = (y1 > TrellisLayout.titleFootnoteSpacing) ? (y1+=2*TrellisLayout.titleFootnoteSpacing) : 0;
            pp = gr.graph.getFootnotePanel();
	    int y2 = (pp == null ? 0 : pp.getHeight());
            y2 = (y2 > TrellisLayout.titleFootnoteSpacing) ? (y2+=2*TrellisLayout.titleFootnoteSpacing) : 0;
	    height = gr.getHeight() - y1 - y2;
            yo = gr.getY() + y1;
         }

         // With yo 60 and height 400, a location y of 360 yields 100 - 300*100/400 = 25 percent,
         // or (400 - 300)/1 = 100 in data space; loc.getY() makes the arithmetic double, so in
         // percent space a zero body height gives an infinite or NaN value rather than an
         // exception.
         if (p.ySpace == 3)
            p.y = new Double(100-((loc.getY()-yo)*100/height));
         else
	    p.y = new Double((height-(loc.getY()-yo))/dataDPIScaleFactor);
      }

      return;

   }

   public void update(SizeAndSpace size, double dataDPIScaleFactor, Point2D.Double newSize) { 

   // The parent update runs first; a percent height is then replaced by the new pixel height
   // expressed as a percent of the body.
   super.update(size, dataDPIScaleFactor, newSize);

     if (size.heightSpace == 3 && (boc != null || trellisPlot != null)) {
        int ht = 0;

        if (boc != null) {
	   int y1 = 0;
	   for (int i = 0; i < boc.getTitleCount(); i++)
	      y1+=boc.getTitle(i).getHeight();
           int y2 = 0;
	   for (int i = 0; i < boc.getFootnoteCount(); i++)
	      y2+=boc.getFootnote(i).getHeight();

	   ht = boc.getHeight() - y1 - y2;
         }
         else if (trellisPlot != null) {
	   int y1 = 0;
	   ArrayList titles = trellisPlot.getTitles();
    	   for (int i = 0; i < titles.size(); i++)
	      y1+=((Component)titles.get(i)).getHeight();
           int y2 = 0;
           ArrayList footnotes = trellisPlot.getFootnotes();
	   for (int i = 0; i < footnotes.size(); i++)
	      y2+=((Component)footnotes.get(i)).getHeight();

	    ht = trellisPlot.getHeight() - y1 - y2;
         }
         else {
	    if (!(graphContainer instanceof BaseStatGraphPanel))
	       return;

            BaseStatGraphPanel gr = (BaseStatGraphPanel)graphContainer;
	    JPanel pp = gr.graph.getTitlePanel();
	    int y1 = (pp == null ? 0 : pp.getHeight());
            y1 = (y1 > TrellisLayout.titleFootnoteSpacing) ? (y1+=2*TrellisLayout.titleFootnoteSpacing) : 0;
            pp = gr.graph.getFootnotePanel();
	    int y2 = (pp == null ? 0 : pp.getHeight());
            y2 = (y2 > TrellisLayout.titleFootnoteSpacing) ? (y2+=2*TrellisLayout.titleFootnoteSpacing) : 0;
	    ht = gr.getHeight() - y1 - y2;
         }
         
        // Example: a new height of 100 pixels on a 400-pixel body stores 100*100/400 = 25; because
        // newSize.getY() is a double, a zero ht gives infinity or NaN.
        size.height = new Double(newSize.getY()*100/ht);
     }

     return;
   }


}
