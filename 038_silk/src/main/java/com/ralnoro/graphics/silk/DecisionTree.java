/*
 * Wraps a TreeCanvas inside a scroll pane and exposes it as a Swing component that can be charted,
 * printed, paged, styled and bound to data roles. Nearly every method forwards to the canvas held
 * in the chart field, either by calling it or by reading and writing its public fields directly. A
 * tree model is installed by the one-argument constructor, by setTreeModel, or by setDataSource
 * when no model is present yet. Role, variable and sort methods are passed on to the tree model
 * only when it implements RoleInterface. The component also listens to its own resize events to
 * refit the tree and switch empty-node drawing in fit-to-page mode.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.dtree.DTreeNode;
import com.ralnoro.graphics.silk.dtree.NodeRenderer;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/** 
 * The Decision Tree component visually represents hierarchical data.
 * 
 * <ul><li>The data for this component is represented using {@link TreeModel}. 
 * <li>Guide to the API: {@link DecisionTreeInterface}
 * </ul>
 * It can be used in following manner: <code><pre>
 *    TreeModelInterface tm = new TreeModel(data);
 *    DecisionTree dt = new DecisionTree();
 *    dt.setTreeModel(tm);
 * </pre></code>
 * 
 * @see TreeModel
 * @see com.ralnoro.graphics.silk.interfaces.TreeModelInterface TreeModelInterface
 * @see DecisionTreeInterface
 * @see com.ralnoro.graphics.silk.util.GraphBackground GraphBackground
 */
public class DecisionTree extends JComponent implements Printable, DecisionTreeInterface, GraphBackgroundInterface,
         RoleInterface, Pageable, CompositeChartPrintInterface, PropertyInterface, ComponentListener {

   private static final long serialVersionUID = 8258480771888188790L;

   /**
    * The canvas that owns the tree model and all drawing state. It stays null after the default
    * constructor until a model is installed or a lazily creating accessor such as getChart,
    * getFootnote or getTitle(int) runs. It is set back to null by dispose.
    */
   private TreeCanvas chart = null;
   /**
    * Holds the canvas. It is created by the model constructor and again on each setTreeModel call.
    * It is null after the default constructor until a model is installed, and after dispose.
    */
   private JScrollPane scrollPane = null;
   /**
    * Keeps the image list set through setImageList even before a canvas exists, so that
    * setTreeModel can copy it onto the canvas it installs.
    */
   private ImageListInterface imageList = null;
   

   /**
    * Builds the canvas from the model and places it in the centre of a border layout inside a
    * scroll pane. The component registers itself as its own resize listener. The tree is built
    * last, once the canvas is already inside the scroll pane.
    */
   public DecisionTree(TreeModelInterface tm)    {
      chart = new TreeCanvas(tm);
      setLayout(new BorderLayout());
      scrollPane = new JScrollPane(chart);
      this.add(scrollPane, BorderLayout.CENTER);
      this.addComponentListener(this);
      chart.buildTree();
   }


   /**
    * Creates an empty component with no canvas and no scroll pane. componentResized returns early
    * until a canvas exists. Nothing is shown until setTreeModel or setDataSource installs a model.
    */
   public DecisionTree()    {
      this.addComponentListener(this);
      setLayout(new BorderLayout());
   }
 
   public int getOrientation()
      {
      return chart.getOrientation();
      }
   /**
    * A change of orientation is applied with updateTree rather than the full buildTree used by the
    * node size and link width setters.
    */
   public void setOrientation(int orientation)
      {
      chart.setOrientation(orientation);
      chart.updateTree();
      }
   /**
    * Reports the canvas flag that componentResized also sets on its own while the tree is in
    * fit-to-page mode.
    */
   public boolean isNodesEmpty()
      {
      return chart.emptyNodes;
      }
   /**
    * Setting the flag rebuilds the tree, so the change shows at once. A later resize in
    * fit-to-page mode can overwrite it.
    */
   public void setNodesEmpty(boolean empty)    {
       chart.emptyNodes = empty;
       chart.buildTree();
   }

   
   public void setLegendVisible(boolean vis)    {
      chart.setLegendVisible(vis);
   }
   
   public boolean getLegendVisible()    {
      return chart.getLegendVisible();
   }

    /** @param percentage zoom percentage, or -999 to fit the tree to the component */
    public void setZoom(int percentage)    {
       // This starting value is always replaced by one of the two branches below.
       int per = chart.xZoomPercentage;
       if(percentage == DecisionTreeInterface.ZOOM_TO_WINDOW)        {
         Rectangle rect = chart.getBounds();
         // The fit is the ratio of the canvas bounds to the default tree bounds, and the smaller
         // axis wins. For example, a 400x300 canvas with an 800x400 default tree gives ratios of
         // 0.5 and 0.75, so the zoom is (int)(100*0.5) = 50. The cast truncates the result.
         double xRatio   = (double) rect.width  / chart.defaultTreeBounds.width;
         double yRatio = (double) rect.height / chart.defaultTreeBounds.height;
         int fitToPage = (int)(100 * Math.min(xRatio, yRatio));
         per = fitToPage;
        }
        else
         per = percentage;
       // The same percentage is applied to both axes, then the tree is rebuilt at the new scale.
       chart.setScale(per, per);
       chart.buildTree();
    }
    
    /** @return the zoom percentage, or -999 in fit to page mode */
    public int getZoom()    {
      // In fit-to-page mode this returns -999 whatever percentage the canvas last stored.
      if(isFitToPageMode()) 
         return -999;
      else
         return chart.xZoomPercentage;
    }

   public Object getFocusNodeId()
      {
      // Returns null when no canvas exists yet, instead of creating one.
      if(chart==null)
         return null;
      return chart.getFocusNodeId();
      }

   public Color getLinkSolidColor()
      {
      return chart.linkSolidColor;
      }
   public void setLinkSolidColor(Color colorIn)
      {
      // A null colour is ignored and the previous colour is kept. No rebuild is requested here,
      // unlike setLinkTextVisible.
      if(colorIn == null)
         return;
      chart.linkSolidColor = colorIn;
      }
   public ColorInterface getLinkColorRamp()
      {
      return chart.linkColorRamp;
      }
   public void setLinkColorRamp(ColorInterface rampIn)
      {
      // A null ramp is ignored, so the current link ramp stays in place.
      if(rampIn == null)
         return;
      chart.linkColorRamp = rampIn;
      }
   public int getLinkWidth()
      {
      return chart.linkWidth;
      }
   public void setLinkWidth(int width)
      {
      // The width is stored as given. There is no range check and no rebuild.
      chart.linkWidth = width;
      }
   public double getLinkTransparency()
      {
      return chart.linkTransparency;
      }
   public void setLinkTransparency(double transparency)
      {
      chart.linkTransparency = transparency;
      }
   public int getLinkStyle()
      {
      return chart.linkStyle;
      }
   public void setLinkStyle(int style)
      {
      chart.linkStyle = style;
      }
   public boolean isLinkTextVisible()
      {
      return chart.linkTextVisible;
      }
   public void setLinkTextVisible(boolean visible)
      {
      chart.linkTextVisible = visible;
      chart.updateTree();
      }
   public double[] getLinkWidthRange()
      {
      // Returns a fresh two-element array of {minimum, maximum} on each call. The setter below
      // takes ints and rebuilds the tree.
      return new double[]{chart.minLinkWidth, chart.maxLinkWidth};
      }
   public void setLinkWidthRange(int minWidth, int maxWidth)
      {
      chart.minLinkWidth = minWidth;
      chart.maxLinkWidth = maxWidth;
      chart.buildTree();
      }
   public ColorInterface getNodeColorRamp()
      {
      return chart.nodeColorRamp;
      }
   public void setNodeColorRamp(ColorInterface rampIn)
      {
      // A null ramp is ignored. A non-null ramp also has its colours recorded as the user's
      // choice.
      if(rampIn==null)
         return;
      chart.nodeColorRamp = rampIn;
      chart.userSetRampColors = rampIn.getColors();
      // The ramp range is taken from the node size range at the moment of this call.
      // setNodeSizeRange does not update the ramp, so set the size range first if the two should
      // match.
      chart.nodeColorRamp.setRange(chart.minNodeSize, chart.maxNodeSize);
      }

   public void setNodeBackground(Color c)
      {
      // A new background object replaces the old one on each call. Any gradient or image set on
      // the previous node background, obtained through getNodeBackground, is dropped.
      GraphBackground gbkg = new GraphBackground();
      gbkg.setSolidBackground(c);
      
      chart.nodeBackground = gbkg;
      }
   public int getNodeOutlineWidth()
      {
      return chart.nodeOutlineWidth;
      }
   public void setNodeOutlineWidth(int width)
      {
      chart.nodeOutlineWidth = width;
      }
   public double[] getNodeSizeRange()
      {
      // Returns a fresh array of {minimum, maximum}, so changing it does not alter the canvas.
      double[] rc = new double[2];
      rc[0] = chart.minNodeSize;
      rc[1] = chart.maxNodeSize;
      return rc;
      }
   public void setNodeSizeRange(double minSize, double maxSize)
      {
      chart.minNodeSize = minSize;
      chart.maxNodeSize = maxSize;
      // Marks the sizes as chosen by the user before rebuilding, so the canvas can tell them apart
      // from its own defaults.
      chart.userSetNodeSize = true;
      chart.buildTree();
      }
   public Color getFlaggedNodeColor()
      {
      // Reads from the flagged-node background object that getFlaggedNodeBackground also hands
      // out, so changes through either path are shared.
      return chart.flaggedNodeBackground.getSolidBackground();
      }
   public void setFlaggedNodeColor(Color c)
      {
      chart.flaggedNodeBackground.setSolidBackground(c);
      }
   public int getFlaggedNodeOutlineWidth()
      {
      return chart.flaggedNodeOutlineWidth;
      }
   public void setFlaggedNodeOutlineWidth(int width)
      {
      chart.flaggedNodeOutlineWidth = width;
      }
   public void clearAllFlaggedNodes()
      {
      chart.clearAllFlaggedNodes();
      }
   
   public TextStyleInterface getTitle()
      {
         // Reads title 0 from the canvas without creating one, unlike getTitle(int) and
         // getFootnote.
         return chart.titles.getTitle(0);
      }
      public void setTitle(String t)
      {
        ((TreeCanvas)getChartObject(null)).setTitle(0, t );
      }
   
      public TextStyleInterface getFootnote()
      {
      // Creates an empty canvas with no model when none exists, so a footnote can be read before
      // any data is set.
      if (chart == null)	
         chart = new TreeCanvas(null);
         return chart.footnote.getFootnote(0);
      }
      public void setFootnote(String s)
      {
        ((TreeCanvas)getChartObject(null)).setFootnote(0, s) ;
      }

   public boolean areNodeLabelsVisible()
      {
      // The label and graph visibility accessors go through getChartObject, so they work before a
      // model is installed. The flags land on the lazily created canvas.
      return ((TreeCanvas)getChartObject(null)).showNodeLabels;
      }
   public void setNodeLabelsVisible(boolean vis)
      {
        ((TreeCanvas)getChartObject(null)).showNodeLabels = vis;
      }
   public boolean areNodeGraphsVisible()
      {
      return ((TreeCanvas)getChartObject(null)).showNodeGraphs;
      }
   public void setNodeGraphsVisible(boolean vis)
      {
        ((TreeCanvas)getChartObject(null)).showNodeGraphs = vis;
      }

    public void setFlaggedNodeGraphsVisible(boolean vis)
       {
 	    ((TreeCanvas)getChartObject(null)).showFlaggedNodeGraphs = vis;
       }
    public boolean areFlaggedNodeGraphsVisible()
       {
 	    return ((TreeCanvas)getChartObject(null)).showFlaggedNodeGraphs;
       }
   /**
    * Scrolls the viewport of scrollPane, which only exists once a tree model has been installed.
    */
   public void scrollToNode(Object ID)    {
      // The ID must match a node in the current tree, because the node is used without a check.
      // scrollRectToVisible asks the canvas's enclosing scroll pane viewport to bring the node's
      // bounds into view.
      DTreeNode node = chart.getNodeForID(ID);
      Rectangle bounds = node.getBounds();
      chart.scrollRectToVisible(bounds);
      this.repaint();
   }
    public Image getImage(int width, int height)
      {
      
      
      // The RGB image has no alpha channel, which is why it is filled with white before the tree
      // is drawn.
      BufferedImage image =  new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      
      Graphics2D g2 = image.createGraphics();
      PageFormat pf = new PageFormat();
      Paper paper = new Paper();
      
      // The printable area is the whole image, so the canvas lays out page 0 at the image's full
      // pixel width and height.
      paper.setImageableArea(0.0, 0.0, (double)width, (double)height);
      pf.setPaper(paper);
      
      // make sure the background is white
      g2.setColor(Color.white);
      g2.fillRect(0, 0, width, height);
         
      // The canvas's current print mode is saved and print mode 3 is used for this render. The
      // saved mode is then restored, so the component's own print setting is unchanged after the
      // image is made.
      int printMode = chart.getPrintMode();
      chart.setPrintMode(3);
      
      chart.print(g2, pf, 0);
      
      chart.setPrintMode(printMode);
      return image;
      }

   public Object getBackgroundObject()    {
      return chart.background.getGraphBackground();
   }
   public void setBackgroundObject(Object b)    {
      // Only a Color is applied, as a solid background. Any other object is ignored.
      if(b instanceof Color)
         chart.background.setSolidBackground((Color)b);
   } 

   public TreeModelInterface getTreeModel()    {  
      return chart.getTreeModel();
   }
   public boolean setTreeModel(TreeModelInterface tm)    {
      if(chart!=null) {
         // Removes the previous scroll pane, together with the canvas inside it, before a new one
         // is added below.
         this.removeAll();
      }           
      // A new canvas is built only on the first install. Later calls keep the existing canvas and
      // its styling, and swap only its tree model.
      if(chart==null)
         chart = new TreeCanvas(tm);
      else
         chart.tree = tm;
         // Despite the indentation, this and the following lines run in both branches. The stored
         // image list is copied onto the canvas, the canvas is wrapped in a new scroll pane, and
         // the tree is rebuilt. The method always returns true.
         chart.imageList = imageList;
         scrollPane = new JScrollPane(chart);
         add(scrollPane, BorderLayout.CENTER);

         chart.buildTree();
      return true;
      
   }


   public void printTree(boolean fitToPage)    {
     // Hands the canvas itself to the shared print utility.
     Print.print(chart);
   }
   
   public void enablePopup(boolean enable)    {
      chart.enablePopup(enable); 
   }

   /* === Pageable Interface === */
   public int getNumberOfPages()   {
        // Paging is answered entirely by the canvas.
        return chart.getNumberOfPages();
   }
   public PageFormat getPageFormat(int pageIndex) 
                    throws IndexOutOfBoundsException    {
        return chart.getPageFormat(pageIndex);
    }
   public Printable getPrintable(int pageIndex) 
                    throws IndexOutOfBoundsException   {
         // The canvas is the printable for every page index, and it receives the page index in its
         // own print call.
         return this.chart;
    }
    
    
    /* === End Pageable Interface ===*/
   
   public int getPrintMode()    {
      return chart.getPrintMode();
   }
   public boolean setPrintMode(int printMode)    {
      return chart.setPrintMode(printMode);
   }
   public int[] getSupportedPrintModes()   {
      return chart.getSupportedPrintModes();
   }   

   public int print(Graphics graphics, PageFormat pageFormat, 
                    int pageIndex)      {
      // Delegates printing to the canvas, so the component and the canvas print the same content.
      return chart.print(graphics, pageFormat, pageIndex);
   }

   
   public boolean setActionMode(int mode)  {
      ((TreeCanvas)getChart(null)).setActionMode(mode);
      return true;

   }
   public int getActionMode()    { 
      return chart.getActionMode();
   } 


   /***********************************************************************
    * No toolbar is provided for this component.
    *
    * @return null
    */
  public Component getToolBar() 
  { 
      return null;
  }
  public boolean setToolBar(Component d)
  { 
     return false;
  }



   /***********************************************************************
   * Returns the popup menu for this chart*
   */
    public JPopupMenu getPopupMenu() 
    { 
        // Returns null rather than creating a canvas when none exists.
        return (chart!=null)? chart.getPopupMenu() : null;
    }
   public Dialog getDialog(Object id, Object listener)   { 
      // Lazily creates the canvas, so a dialog can be requested before data is set.
      return ((TreeCanvas)getChartObject(null)).getDialog(id, listener);
   }
   public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf)   {
      return false;

   }
   
   public boolean addTabs(Object id, Dialog dialogIn, int category)    {
     return false;
   }
   public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener)    {
     return false;
   }
   
   public boolean areChartTipsOn()    {
      return ((TreeCanvas)getChartObject(null)).areChartTipsOn();
   }
   public void setChartTipsOn(boolean b)    {
       ((TreeCanvas)getChartObject(null)).setChartTipsOn(b);
   }
   public String getStyle()   {
        // Returns null both when no canvas exists and when the canvas has no style.
        if( (chart==null)||(chart.style==null) )
                  return null;
        return chart.style.getStyleName();
    }
   public StyleInterface getStyleObject() {
      return null;
   }

   public boolean setStyle(Object style)   {
      // Returns false when no canvas exists, without creating one.
      if(chart!=null) {
         return chart.setStyle(style);
      }                    
      return false;
   }  
   public ImageListInterface getImageList()    {
         // After setImageList this equals the stored field. If no canvas exists yet, there is
         // nothing to read it from.
         return chart.imageList;
   }

/**********************************************************************
  * Sets the image list with images to use for customized nodes.
  *
  * @param ili the image list
  * @return true
  **/
   public boolean setImageList(ImageListInterface ili)    {
      // Stored here as well as on the canvas, so a later setTreeModel still applies it. Always
      // returns true.
      imageList = ili;
      if(chart != null)
         chart.imageList = ili;
      return true;
   }     
   
   public ColorSchemeInterface getColorScheme()   {
      return chart.getColorScheme();
   }   
   
   public String getColorSchemeName()    {
      return chart.getColorSchemeName();
   }
   
   public boolean setColorScheme(Object scheme)   {  
      // Lazily creates the canvas and returns the canvas's result.
      return ((TreeCanvas)getChart(null)).setColorScheme(scheme);
   } 

   public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface  getFilter() {
             // Reads the canvas's filter. The overload below returns the same filter for any id.
             return ((TreeCanvas)getChartObject(null)).getFilter();
         }
  public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface  getFilter(Object id) {
      return getFilter();
   }


  public boolean isDataListening()  {  
   // Data listening is a canvas setting. The setter reports true whatever the canvas does.
   return ((TreeCanvas)getChartObject(null)).isDataListening();

  }   
  public boolean setDataListening(boolean b)    {
      ((TreeCanvas)getChartObject(null)).setDataListening(b);
      return true;
  }                  
   
    /**
     * Axes, external axes and legends are not offered by this component. These return null or
     * false.
     */
    public AxisInterface getAxis(Object which)    {
      return null;
    }
    
    
    public boolean setExternalAxis(Object which,  AxisInterface axis)
       {
       return false;
       }
    
    public LegendInterface getLegend(Object which)
       {
       return null;
       } 
    public boolean applyWhereClause(String clause, boolean clearPrevious)    {
      // A where clause needs both a canvas and a tree model, and returns false otherwise.
      // clearPrevious is passed on to the canvas to decide whether earlier clauses stay in force.
      if((chart!=null)&&(chart.tree!=null))
          return chart.applyWhereClause(clause, clearPrevious);
      else
          return false;
      
   }
    public String getWhereClause()    {
          // Returns null when there is no canvas or no model.
          if((chart!=null)&&(chart.tree!=null))
              return chart.getWhereClause();
          else
              return null;
      }

    public boolean setTitle(int index, String textString)    {
        setTitle(textString);
        return true;
     }
     public boolean setTitle(int index, TextStyleInterface textObject)    {
        // Returns false when there is no canvas or no title set, without creating a canvas.
        if((chart!=null)&&(chart.titles!=null)) {
           chart.titles.setText(index, textObject);
           return true;
        } else
           return false;
     }
     public TextStyleInterface getTitle(int index)    {
        // Creates an empty canvas so that titles can be read before any model is installed.
        if(chart==null) {
           chart = new TreeCanvas(null);
        }
      return chart.getTitle(index);
     }
     public boolean setFootnote(int index, String textString)    {
        setFootnote(textString);
       return true;
     }
     public boolean setFootnote(int index, TextStyleInterface textObject)    {
            ((TreeCanvas)getChartObject(null)).setFootnote(index, textObject) ;
            return true;
     }
    public TextStyleInterface getFootnote(int index)    {
    // Lazily creates the canvas, as getTitle(int) does.
    if(chart==null) {
         chart = new TreeCanvas(null);
      }
    return chart.getFootnote(index);
     }
   public Object getLegendPosition(Object which)    {
      // Lazily creates the canvas before asking it for the legend position.
      if(chart==null) {
         chart = new TreeCanvas(null);
      }

      return chart.getLegendPosition(which) ;
   }
   public boolean setLegendPosition(Object which, Object positionIn)    {
     // Legend position and bounds cannot be changed here. These return false or null.
     return false;
   }
   public Rectangle getLegendBounds()     {
      return null;
   }
   public boolean setLegendBounds(Rectangle rect)   {

      return false;
   }
   public TipInterface getChartTip()    {
      // Lazily creates the canvas to return its tip settings.
      return ((TreeCanvas)getChart(null)).getChartTip();
    }
    
   public void dispose() {
      // The scroll pane is removed from this component before the canvas is disposed, and then
      // every reference is cleared. Afterwards, accessors that go through getChart build a fresh
      // empty canvas. Methods that read chart directly need a new setTreeModel first.
      this.removeAll();   //clean up the component
      if (chart != null)
          chart.dispose();
      chart = null;
      if (scrollPane != null) 
         scrollPane.removeAll();
      scrollPane = null;
      imageList = null;
   }
   
   public boolean isBackBufferDrawEnabled()   {
      // Back-buffer drawing, model attributes, selection behaviour, usage modes and viewport
      // listeners are not supported. These return fixed values or do nothing.
      return false;

   }
   
   public boolean isModelAttributeHonored(Object attribute) {
      return false;
   }
   
   public void setBackBufferDrawEnabled(boolean drawback)  {
   }
   
   public boolean setHonorModelAttribute(Object attribute, boolean honorit)   {
      return false;
   }
      
   public int getSelectionBehavior()  {
      return 0;
   }
   public Object getSelectionBehaviorValue()  {
      return null;
   }
   public boolean setSelectionBehavior(int behavior, Object value)   {
      return false;
   }
        
   public boolean getUsageMode(int mode)  {
      return false;
   }
        
   public void setUsageMode(int mode, boolean on)  {
   }
        
    public void addViewportListener(Object listener)
    { 
    }

   public void removeViewportListener(Object listener)
    {
    }
    
    public Object getId()   
    {
      return ((TreeCanvas)getChart(null)).getId();
    }
    
    public void setId(Object id)
    {
       ((TreeCanvas)getChart(null)).setId(id);
    }
    
    public Object getChart(Object id)
    {
       if(chart==null)
          chart = new TreeCanvas(null);
       return chart;
    }
    
    public Object getChartObject(Object id)
    {
       // Same as getChart.
       return getChart(id);
    }
    
    public boolean isEditable()
    {
        return false;
    }

    public boolean setEditable(boolean editable)
    {
        return false;
    }
    
    
   public boolean setActionEnabled(String action, boolean enable)
   {
       return false;
   }
    
    public boolean isActionEnabled(String action)
    {
       return true;
    }


   public AnnotateInterface getAnnotate()                                                                  
    {
       return null;
    }
    
    /************************************************************
    * No data ids are tracked by this component.
    *
    * @return null
    */ 
      public Object[] getDataIds() 
       {
       return null;
       }   
       
    /***************************************************************
    * @param id not used
    * @return the data source of the tree model, or null if there is none
    */
    public Object getDataSource(Object id)
    {
      if((chart!=null)&&(chart.tree!=null)) {
          // The assignment compiles without a cast, so the canvas's tree field is declared as a
          // RoleInterface. Its data source is returned directly.
          RoleInterface ri = chart.tree;
          return ri.getDataSource();
      } else
          return null;
    }
    public Object getDataSource()
    {
        return getDataSource(null);
    }
       
    
   public boolean setDataSource(Object source, Object id)
    {
      if((chart!=null)&&(chart.tree!=null)) {
            // When a model exists, the new source is given to that model. The canvas is then reset
            // and the component laid out and repainted, and the model's own result is returned.
            if(!(chart.tree instanceof RoleInterface)) 
                   return false;
           RoleInterface ri = (RoleInterface)chart.tree;
           boolean rc =ri.setDataSource(source);
           chart.reset();
           this.revalidate();
           this.repaint();
         return rc;
        } else  {
            TreeModelInterface model = null;
            // When no model exists, a source that is already a tree model is used as is. Any other
            // source is wrapped in a new TreeModel. Either way it is installed through
            // setTreeModel, and true is returned.
            if (source instanceof TreeModelInterface)               
                 model = (TreeModelInterface) source;
            else
                 model = new TreeModel(source);
             this.setTreeModel(model);
            return true;
         }      
    }
   
   public boolean setDataSource(Object source)
   {
     // Same as setDataSource(source, null).
     return setDataSource(source, null);     
   }
    
   
   /** @return the variable assigned to the role, as returned by getVariable
    */
   public Object getAllVariables(Object role)
   {
     // Returns the same value as getVariable(role).
     return getVariable(role);     
   }
   
   /** @return identifier for the variable 
    *   that is playing the role <TT>role</TT>*/
     public Object getVariable(Object role)
     {
      // Like the role methods below, this returns null when there is no canvas, no model, or a
      // model that does not implement RoleInterface. Otherwise it forwards the call to the model.
      if((chart!=null)&&(chart.tree!=null)) 
        {
            if(!(chart.tree instanceof RoleInterface)) 
                   return null;
           RoleInterface ri = (RoleInterface)chart.tree;
         return ri.getVariable(role);
        } else 
            return null;            
      }

     /** @param variableId the variable to look up
     * @return the role(s) the variable is playing*/
    public Object getRole(Object variableId)
    {
      // Follows the same guard as getVariable, returning null in each failing case.
      if((chart!=null)&&(chart.tree!=null)) 
        {
            if(!(chart.tree instanceof RoleInterface)) 
                   return null;
           RoleInterface ri = (RoleInterface)chart.tree;
         return ri.getRole(variableId);
        } else 
            return null;            
    }

   /** Multiple role assignments are not required for this component.
    *   @return false*/
   public boolean requiresMultipleRoleAssignments()
    {
        return false;
    }     
    
   /** Adds a role to a variable; same as setRole.
    * @param varID the variable
    * @param role The role to add this variable to. */
   public boolean addRole(Object varID, Object role)
    {
     // Adding a role is handled exactly like setting one.
     return setRole(varID, role);
    }
    
    /**
    * This assigns a role to this variable
    * @param variableId critical for named roles
    */
    public boolean setRole(Object variableId, Object role)        {
        // Returns false when there is no canvas, no model, or a model without role support.
        // Otherwise the model's result is returned.
        if((chart!=null)&&(chart.tree!=null)) 
        {
            if(!(chart.tree instanceof RoleInterface)) 
                   return false;
           RoleInterface ri = (RoleInterface)chart.tree;
         return ri.setRole(variableId, role);
        } else 
            return false;
    }
       
   
   /** Remove the association between a variableId and a role.
   *
   * @param variableId critical for named roles
   * @return the result from the tree model, false if there is none
   */  
  public boolean removeRole(Object variableId, Object role)  {
      // Uses the same three checks as setRole, with false as the fallback.
      if((chart!=null)&&(chart.tree!=null)) 
       {
          if(!(chart.tree instanceof RoleInterface)) 
                  return false;
         RoleInterface ri = (RoleInterface)chart.tree;
         return ri.removeRole(variableId, role);
       } else 
           return false;
  }
  
  /**
   * Is this variable discrete or not.
   **/
   public boolean isDiscrete(Object variableId)  {
        // Returns false in the same cases as setRole, which callers cannot tell apart from a model
        // answer of continuous.
        if((chart!=null)&&(chart.tree!=null)) 
         {
            if(!(chart.tree instanceof RoleInterface)) 
                   return false;
           RoleInterface ri = (RoleInterface)chart.tree;
           return ri.isDiscrete(variableId);
         } else 
             return false;

    }
    /**
     * Sets whether this variable is discrete.
     **/
   public boolean setDiscrete(Object variableId, boolean discrete)  {
        // Returns false when there is no canvas, no model, or no role support, and otherwise
        // returns the model's result.
        if((chart!=null)&&(chart.tree!=null)) 
         {
            if(!(chart.tree instanceof RoleInterface)) 
                   return false;
           RoleInterface ri = (RoleInterface)chart.tree;
           return ri.setDiscrete(variableId, discrete);
         } else 
             return false;
    }

   public Object getRoleValue(Object role, int which)  {
        // Role values, sortable roles, sort directions and limits are not provided. These return
        // null or false.
        return null;
    }
   

   /**  Returns all roles supported by the tree model.
   *
   * @param variableId not used
   * @param  displayedOnly passed on to the tree model
   * @return Object[] the supported roles, or null
   */
   public Object[] getSupportedRoles(Object variableId, boolean displayedOnly)  {
        if((chart!=null)&&(chart.tree!=null)) 
         {
            if(!(chart.tree instanceof RoleInterface)) 
                   return null;
           RoleInterface ri = (RoleInterface)chart.tree;
           // The model is asked with a null variable, so the result covers every role, filtered
           // only by displayedOnly.
           return ri.getSupportedRoles(null, displayedOnly);
        } else 
           return null;

    }

   
  /** @param o a role for which you need to find out the max number of variables
   *  that can be assigned to this role.
   * @return 1*/
  public int getMaxAllowed(Object o)
  {
       // Each role accepts at most one variable, which matches the false answers for multiple
       // assignments.
       return 1;
  }
   
  /** Multiple assignments are not supported for this component.
  * @return false*/
     public boolean supportsMultipleAssignments(Object role)
       {
       return false;
       }

  /** Get sort order of the variable from the tree model.
   *
   * @param variableId role or variable id
   * @return the sort order, or null
   */   
   
  public Object getSortOrder(Object variableId)
      {
        // Returns null when there is no canvas, no model, or no role support.
        if((chart!=null)&&(chart.tree!=null)) 
         {
            if(!(chart.tree instanceof RoleInterface)) 
                   return null;
           RoleInterface ri = (RoleInterface)chart.tree;
           return ri.getSortOrder(variableId);
        } else 
           return null;

  }

   /** No sortable roles are provided.
    *
    * @return null*/
public Object[][] getSupportedSortableRoles() { 
    return null;
}

/** No sort directions are provided.
   * @return null
   */
   public int[] getSupportedSortDirections(Object role) {
     return null;

  }
  /** This method sets sort order for members of this role
   *
   * @param variableId role or variable named to be sorted
   * @param order sorted order for each name.
   * @see RoleInterface
   */   
   public boolean setSortOrder(Object variableId, Object order)
      {
        // Returns false in the same three cases as getSortOrder, and otherwise the model's result.
        if((chart!=null)&&(chart.tree!=null)) 
         {
            if(!(chart.tree instanceof RoleInterface)) 
                   return false;
           RoleInterface ri = (RoleInterface)chart.tree;
           return ri.setSortOrder(variableId, order);
        } else 
           return false;
  }   
   
   /** Add a listener. These listeners will be called back to handle changes to the roles and
   * variables.
   */   
  public void addRoleListener(RoleListenerInterface rli)
     {
        // Listeners attach to the current tree model and are dropped silently when none exists.
        // Because setTreeModel swaps the model, listeners stay on the model they were added to.
        if((chart!=null)&&(chart.tree!=null)) 
        {
           if(!(chart.tree instanceof RoleInterface)) 
                  return;
          RoleInterface ri = (RoleInterface)chart.tree;
           ri.addRoleListener(rli);
       } 
  }


  /** Remove a listener. These listeners will be called back to handle changes to the roles and
   * variables.
   */   
  public void removeRoleListener(RoleListenerInterface rli)
     {
        // Removes the listener from the current model only.
        if((chart!=null)&&(chart.tree!=null)) 
        {
           if(!(chart.tree instanceof RoleInterface)) 
                  return;
          RoleInterface ri = (RoleInterface)chart.tree;
           ri.removeRoleListener(rli);
       } 
  }


  public Object getLimit(Object role)
    {
      return null;
    }
   public boolean setLimit(Object role, Object value)
    {
      return false;
    }
    
    
    public void addMouseListener(MouseListener ml)
   {
      // Mouse listeners go to the canvas rather than this component. A call made before a canvas
      // exists has no effect, so register listeners after a model is set.
      if(chart==null) return;
      chart.addMouseListener(ml);
   }

   public void removeMouseListener(MouseListener ml)
   {  
      if(chart==null) return;      
      // Removes the listener from the canvas, matching addMouseListener.
      chart.removeMouseListener(ml);
   }

   public Object[] getGraphBackground()
   {
      // The chart background accessors lazily create the canvas, so the background can be set
      // before any data is installed.
      return ((TreeCanvas)getChart(null)).background.getGraphBackground();
   }

   public boolean setGradientBackground(Object startColor, Object endColor, Object orientation)
   {
   return ((TreeCanvas)getChart(null)).background.setGradientBackground(startColor, endColor, orientation);

   }
   public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend)
   {
   return((TreeCanvas)getChart(null)).background.setImageBackground(img, fitStyle, x, y, blend);

   }

   public Color getSolidBackground()
   {
      return((TreeCanvas)getChart(null)).background.getSolidBackground();
   }

   public boolean setSolidBackground(Object c)
   {
      return ((TreeCanvas)getChart(null)).background.setSolidBackground(c);
   }
   public void redrawGraphBackground(Component c)
   {
      ((TreeCanvas)getChart(null)).background.redrawGraphBackground(c);
   }

   public boolean supportsGradientBackground()
   {
      return (((TreeCanvas)getChart(null)).background.supportsGradientBackground());
   }

   public boolean supportsImageBackground()
   {
      return (((TreeCanvas)getChart(null)).background.supportsImageBackground());
   }

   public GraphBackgroundInterface getNodeBackground()
   {
      // Returns the canvas's own background object, so changes made to it affect node drawing
      // directly.
      return chart.nodeBackground;
   }
   public GraphBackgroundInterface getFlaggedNodeBackground()
   {
      // The same shared object that getFlaggedNodeColor and setFlaggedNodeColor use.
      return chart.flaggedNodeBackground;
   }
   
    public int getInitialDisplayDepth()    {
        return chart.initialDisplayLevel;
    }
    public void setInitialDisplayDepth(int depth)    {
       // Only depths above zero are stored. A zero or negative depth leaves the old value, though
       // the component still repaints.
       if (depth > 0)
          chart.initialDisplayLevel = depth;
       this.repaint();
    }
    
   public void setBarData(Object data)
   {
     // The raw data is wrapped in a data source filter and handed to the tree model, so a model
     // must be installed first.
     chart.tree.setGraphData( FilterFactory.getDataSourceFilter(data));
   } 
   
   public NodeRenderer getCustomNodeRenderer()
   {
      // Returns null when no canvas exists.
      if (chart != null)
          return chart.getNodeRenderer();
      return null;
   }
   public void setCustomNodeRenderer(NodeRenderer r)     
   {
      // A null renderer is ignored here, while the tooltip setter below passes null through to the
      // canvas.
      if (r != null)
           chart.setNodeRenderer(r);
   }
  
   public NodeRenderer getCustomTooltipRenderer()
   {
      if (chart != null)
          return chart.getTooltipRenderer();
      return null;
   }
   
   public void setCustomTooltipRenderer(NodeRenderer r)
   {
     if (chart != null)
         chart.setTooltipRenderer(r);
   }

   public void reset()
   {
   chart.reset();
   }

   public void removeMenuItem(String item)
   {
   chart.removeMenuItem(item);
   }
   
   public boolean setNodeText(TextStyleInterface textIn)
   {
       // Normal and flagged node text share one canvas method. Its boolean argument selects the
       // flagged style, here false.
       return chart.setNodeText(textIn, false);
   }
   public TextStyleInterface getNodeText()
   {
      return chart.getNodeText(false);
   }
   public boolean setFlaggedNodeText(TextStyleInterface textIn)
   {
       // The true flag routes this style to flagged nodes.
       return chart.setNodeText(textIn, true);
   }
   
   public void addDrilldownListener(DrilldownListenerInterface listener)    {
      
   }
   public void removeDrilldownListener(DrilldownListenerInterface listener)    {
      
   }

   protected void doResize(int compWidthIn, int compHeightIn)    {
       // Only refits in fit-to-page mode. In any other mode a resize leaves the scale unchanged.
       if (chart.isFitToPageMode()){
          chart.fitToPage();
       }
   }
   
   public void setBounds(Rectangle r){    
    // The Rectangle and Dimension forms route through the int forms. A subclass that overrides the
    // int forms therefore sees every bounds and size change.
    setBounds(r.x, r.y, r.width, r.height);
   }  
   
   public void setBounds(int x, int y, int width, int height)    {
     super.setBounds(x, y, width, height);
   }
   
   public void setSize(Dimension d)    {
      setSize(d.width, d.height);
   }
   
   public void setSize(int width, int height)    {
      super.setSize(width, height);
   }

    public void setNodeUseTipText(boolean use)    {
       // The value is stored on the canvas and read back from its nodesUseTipText field.
       chart.setNodeUseTipText(use);
    
    }
    public boolean isNodeUseTipText()    {
       return chart.nodesUseTipText;
    }
   /********************************************************
     * Returns true if the component is in Fit to Page mode
     * @return boolean
     */
    public boolean isFitToPageMode()    {
       // Also drives getZoom, which reports -999 while this is true.
       return chart.isFitToPageMode();
   }
   public void setFitToPageMode(boolean on)    {
      chart.setFitToPageMode(on);
   }
   public void setLinkText(TextStyleInterface text)
   {
     chart.setLinkText(text);
   }

   public TextStyleInterface getLinkText()
   {
       return chart.getLinkText();
   }
 
   public void addNotify()    {
      // Once the component has its native peer, the canvas nodes are rebuilt, provided a canvas
      // exists.
      super.addNotify();
      if(chart!=null)
         chart.rebuildNodes();
   }
   
   /******************************************************************
   * Apply all changes from gui editors
   * @return the chart's result, false if there is no chart
   ****************************************************************/
   public boolean applyPropertyChanges(){ if(chart!=null) return chart.applyPropertyChanges(); else return false;}
   public boolean applyPropertyChanges(Object source){ if(chart!=null) return chart.applyPropertyChanges(source); else return false;}


  /**********************************************************************************
   * Cancels all changes from gui editors
   ************************************************************************************/
   public void cancelPropertyChanges(){ if(chart!=null) chart.cancelPropertyChanges(); }

   public void cancelPropertyChanges(Object source){ if(chart!=null) chart.cancelPropertyChanges(source);}


  /**********************************************************************************
   * reads number of changes from all gui editors since last update
   *************************************************************************************/
   public int getNumberPendingProperties(){if(chart!=null) return chart.getNumberPendingProperties(); else return 0;}

  /**********************************************************************************
   * reads pending changes from all gui editors since last update
   *************************************************************************************/
   public int[] getPendingChanges(){if(chart!=null) return chart.getPendingChanges(); else return null;}
   public int[] getPendingChanges(Object source){if(chart!=null) return chart.getPendingChanges(source); else return null;}

  /**********************************************************************************
   * gets specified value from chart
   *
   * @param id property id
   *************************************************************************************/
   public Object  getPropertyValue(int id){if(chart!=null) return chart.getPropertyValue(id); else return null;}
   public boolean hasUserSetValue(int id){if(chart!=null) return chart.hasUserSetValue(id); else return false;}


  /**********************************************************************************
   * reads if property is pending
   *
   * @param id property id
   *************************************************************************************/
   public boolean isPropertyPending(int id){if(chart!=null) return chart.isPropertyPending(id); else return false;}
   public boolean isPropertySupported(int id){if(chart!=null) return chart.isPropertySupported(id); else return false;}


  /**********************************************************************************
   * sets value into chart
   *
   * @param id property id
   *************************************************************************************/
   public boolean setPropertyValue(int id, Object value){if(chart!=null) return chart.setPropertyValue(id, value); else return false;}


    
    public void componentHidden(ComponentEvent e) {

    }    
    public void componentMoved(ComponentEvent e) {

    }    
    public void componentResized(ComponentEvent e) 
    {
       // Resize events before any canvas exists are ignored.
       if(chart==null)
          return;
       if(chart.isFitToPageMode())
         {
         // In fit-to-page mode, a scale below 0.05 (5%) on either axis makes nodes draw empty. For
         // example, an xScale of 0.04 sets the flag, and scales of 0.5 on both axes clear it.
         if((chart.xScale<0.05)||(chart.yScale<0.05))
                  chart.emptyNodes = true;
         else 
            chart.emptyNodes = false;
         }

      // The flag above is decided from the current scale before doResize refits the tree to the
      // new size.
      doResize(this.getWidth(), this.getHeight());
    }    
    public void componentShown(ComponentEvent e) {

    }   
   
    
}
