package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AlphaInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Swing component that hosts one scatter chart together with its axes, wall, group and shape
 * legends, titles, footnotes, popup menu and dialogs, and draws through an off-screen back buffer.
 * Call dispose() once the component is no longer shown; it releases the chart, buffers, dialogs
 * and listener lists and unregisters the component from SILKGlobal.
 */
public class ScatterComponent extends JComponent implements GraphBackgroundInterface,
                                                                        ViewportInterface,
                                                                        ViewportListenerInterface,
                                                                        RoleInterface,
                                                                        ActionListener,
                                                                        MouseListener,
                                                                        MouseMotionListener,
                                                                        RedrawListener,
                                                                        UpdateInterface,
                                                                        Printable,
                                                                        URLSourceInterface,
                                                                        LayerInterface,
                                                                        RoleListenerInterface,
                                                                        DataFilterListenerInterface,
                                                                        PropertyInterface,
                                                                        TransformInterface,
                                                                        CellItemInterface,
                                                                        DataRangeInterface,
                                                                        TextListenerInterface,
                                                                        CustomBaseLineValueInterface,
                                                                        ScatterComponentInterface
{

// ScatterScatterComponent Variables / Fields / Members

  protected boolean equalizeAxes;   // whether axes are equalized
  protected boolean stylesEnabled;
  protected boolean viewUpdate;
  protected boolean allowPopup;   // whether context menu is enabled/allowed
  protected boolean restrictBrush;
  protected boolean bufferUpdateRequired;
  protected boolean ignorePaint;
  protected boolean noBackBufferDraw; // disables back buffer drawing

  protected int compWidth; // width of drawing area
  protected int compHeight; // height of drawing area
  protected int xMargin; // constraint on left and right component region
  protected int yMargin; // constraint on top and bottom component region
  protected int maxLegendWidth; // maximum legend width
  protected int maxLegendHeight; // maximum legend height

  protected Object id;
    /** Back buffer image that chart is drawn in and backed-up image of previously drawn chart */
  protected Image backBuffer;
  protected Image backImage;
  protected Image gpBackImage;
  protected Image scaledBackImage;
  protected Graphics2D gBack;
  protected Dimension nullDim;

  protected ScatterObjectJ2D chart;
  protected Axes xAxis, yAxis;
  protected Wall wall;
  protected AlphaInterface alphaRamp;
  protected ColorSchemeInterface scheme, userScheme;
  protected StyleInterface style;
  protected DataFilterReadInterface dataFilter;

  protected JPopupMenu menu;
  protected JMenuItem propMI;
  protected JMenuItem dataMI;
  protected JMenuItem tbMI;
  protected JMenuItem lineTypeMI, plotTypeMI, bandTypeMI;
  protected Frame parentFrame;
  protected TabbedPropertiesDialog newPropDlg;
  protected DataOptionsDialog newDataDlg;

  protected ImageListInterface imageList;
  protected RubberbandRectangle rb;

  protected Title titles;
  protected Footnote footnotes;

  protected Rectangle brushRect;

    // location at which brush is locked
  protected Point brushLockPoint;

    /** Vectors of picked elements */
  protected Vector selPickList;
  protected Vector editPickList;

    // list of drilldown listeners
  protected Vector drilldownListeners;

  protected ToolTip tips;

  protected Component toolBar;

  protected LegendObjectJ2D grpLegend, shpLegend, curLegend;

  protected Vector marginListeners;
  protected Vector dataRangeListeners;

  protected PropertyList pendingProperties;

  protected double[] temp;
  protected double[] chartBBox;

  protected String nlsColorLegend, nlsShapeLegend;
  protected String[] tipStrings;
  protected boolean editable;
  protected Point editAnchor = null;
  protected Point moveDistance;
  protected Vector viewportListeners = null;

    /** Get legend by name
      *
      * @param where  legend name ("Group", "Color", "Type", "Shape" or
      *               the localized legend names); null for the current legend
      * @return LegendInterface or null if the name is not recognized
      */
  public LegendInterface getLegend(Object where)
  {
    String txt = null;

    if (where == null)
      {
        return curLegend;
      }

    // A non-String key returns null, just like an unrecognized name.
    if (! (where instanceof String))
      {
        return null;
      }

    txt = (String) where;

    if (txt == null)
      {
        return null;
      }

    // The localized names are loaded before they are compared below.
    loadNLSStrings();

    if (txt.equalsIgnoreCase(nlsColorLegend) || (txt.equalsIgnoreCase(nlsColorLegend)) || (txt.equalsIgnoreCase("Group")) || (txt.equalsIgnoreCase("Color")))
      {
        return grpLegend;
      }

    if (txt.equalsIgnoreCase(nlsShapeLegend) || (txt.equalsIgnoreCase("Type")) || (txt.equalsIgnoreCase("Shape")))
      {
        return shpLegend;
      }

    return null;
  }

    /** Get where-clause filtering data
     *
     *  @return  Where clause; null if there is no data filter
     *
     */
  public String getWhereClause()
  {
    if (dataFilter == null)
      {
        return null;
      }

    return dataFilter.getWhereClause();
  }

    /** Apply where-clause based filter to data
     *
     *  @param whereClause where expression
     *
     *  @param resetExisting whether previous filters are cleared
     *
     *  @return true if the clause was applied
     */
  public boolean applyWhereClause(String whereClause, boolean resetExisting)
  {

    boolean status;

    if (dataFilter == null)
      {
        return false;
      }

    // The action mode changes only when the filter accepts the clause. A rejected clause returns
    // false and leaves the mode as it was.
    if ((status = dataFilter.applyWhereClause(whereClause, resetExisting)) == false)
      {
        return status;
      }

    setActionMode(5);

    return status;
  }

    /** Update chart's title object
     *
     *  @param index number of title.
     *  @param title  new title to be displayed.
     *
     *  @return true if update is successful
     *
     */
   public boolean setTitle(int index, String title)
   {
     if ((titles == null) || (!titles.setTitle(index, title)))
       {
         return false;
       }

     // Titles are laid out inside the drawing area, inset by the margins on each side. For
     // example, with compWidth 400 and xMargin 10, the width is 380, starting at x = 10.
     titles.setComponentBounds(xMargin, yMargin, (this.compWidth- (2*xMargin)),
        (this.compHeight - (2*yMargin)));

     // Both the view and the back buffer are flagged for update. A failed title change returns
     // above and leaves both flags untouched.
     viewUpdate = true;
     bufferUpdateRequired = true;

     return true;
   }

   /** Update chart's title object
    *
    *  @param index  title index.
    *  @param title  new title to be displayed.
    *
    *  @return true if update is successful
    *
    */
public boolean setTitle(int index, TextStyleInterface title)
 {
    if ((titles == null) || (!titles.setTitle(index, title)))
      {
        return false;
      }

    titles.setComponentBounds(xMargin, yMargin, (compWidth - (2*xMargin)),
        (compHeight - (2*yMargin)));
    viewUpdate = true;
    bufferUpdateRequired = true;

   return true;
 }

    /** Get title
    *
    *  @param index indicates which title is requested
    *
    *  @return title; null if there are no titles
    *
    */
  public TextStyleInterface getTitle(int index)
  {
   if (titles == null)
     {
       return null;
     }

    return titles.getTitle(index);
  }

    /** Update chart's footnote object
    *
    *  @param index footnote index.
    *  @param message new footnote to be displayed.
    *
    *  @return true if update is successful
    *
    */
  public boolean setFootnote(int index, String message)
  {
    if ((footnotes == null) || (!footnotes.setFootnote(index, message)))
      {
        return false;
      }

    // This uses the same inset layout as the titles: the drawing area minus twice each margin.
    footnotes.setComponentBounds(xMargin, yMargin,
        (compWidth - (2*xMargin)),
        (compHeight - (2*yMargin)));

    viewUpdate = true;
    bufferUpdateRequired = true;

    return true;
  }

  /** Update chart's footnote object
    *
    *  @param index footnote index.
    *  @param message new footnote to be displayed.
    *
    *  @return true if update is successful
    *
    */
public boolean setFootnote(int index, TextStyleInterface message)
{
    if ((footnotes == null) || (!footnotes.setFootnote(index, message)))
      {
        return false;
      }

  footnotes.setComponentBounds(xMargin, yMargin, (compWidth - (2*xMargin)), (compHeight - (2*yMargin)));
  viewUpdate = true;
  bufferUpdateRequired = true;

  return true;
}

    /** Get footnote
    *
    *  @param index indicates which footnote is requested
    *
    *  @return footnote; null if there are no footnotes
    *
    */
  public TextStyleInterface getFootnote(int index)
  {
   if (footnotes == null)
     {
       return null;
     }

   return footnotes.getFootnote(index);
  }


    /** Enable popup menu
     */
  public synchronized void enablePopup(boolean enable)
  {
    allowPopup = enable;
  }

    /** Release resources
     */
  public void dispose()
  {
    // disconnect models (data)

    if (this.dataFilter != null)
      {
        dataFilter.removeDataFilterListener(this);

        if (chart != null)
          {
            this.dataFilter.removeDataFilterListener(chart);
          }
      }

    // This is set before the chart, axes, legends and buffers below are cleared.
    ignorePaint = true;

    if (this.chart != null)
      {
        this.chart.removeRoleListener(this);
      }

    // shut down handler objects

    this.chart = null;
    this.xAxis = null;
    this.yAxis = null;
    curLegend = shpLegend = grpLegend = null;

    this.nullDim = null;
    this.tips = null;

    // Image.flush() releases the pixel resources held for the buffer. Graphics.dispose() below
    // frees the drawing context created on it.
    if (backBuffer != null)
      {
        backBuffer.flush();
      }

    backBuffer = null;

    if (gBack != null)
      {
        gBack.dispose();
      }

    gBack = null;
    this.tipStrings = null;
    this.scheme = userScheme = null;
    this.style = null;
    this.rb = null;
    brushRect = null;
    brushLockPoint = null;

  // Each list is emptied, not just dropped, so any other reference to the same Vector no longer
  // reaches the elements.
  if (selPickList != null)
      {
        selPickList.removeAllElements();
      }

    selPickList = null;

    if (editPickList != null)
      {
        editPickList.removeAllElements();
      }

    editPickList = null;

    if (marginListeners != null)
      {
        marginListeners.removeAllElements();
      }

    marginListeners = null;

    if (dataRangeListeners != null)
      {
        dataRangeListeners.removeAllElements();
      }

    dataRangeListeners = null;
    
    if (pendingProperties != null)
      {
        // A null source is the same key that applyPropertyChanges() and
        // getNumberPendingProperties() pass by default.
        pendingProperties.removeChangesBySource(null);
      }

    pendingProperties = null;
    
    if (viewportListeners != null)
      {
        viewportListeners.removeAllElements();
      }
    
    viewportListeners = null;
    titles = null;
    this.footnotes = null;
    this.alphaRamp = null;
    this.temp = null;

    backImage = null;
    gpBackImage = null;
    scaledBackImage = null;
    wall = null;

    dataFilter = null;
    
    if (menu != null)
      {
        remove(menu);
      }

    menu = null;
    propMI = null;
    dataMI = null;
    tbMI = null;
    lineTypeMI = plotTypeMI = bandTypeMI = null;
    parentFrame = null;

    // Dialogs are hidden before being disposed, so an open dialog does not stay on screen.
    if (newPropDlg != null)
      {
        newPropDlg.setVisible(false);
        newPropDlg.dispose();
      }

    newPropDlg = null;

    if  (newDataDlg != null)
      {
        newDataDlg.setVisible(false);
        newDataDlg.dispose();
      }

    newDataDlg = null;
    imageList = null;

    if (this.toolBar != null)
      {
        toolBar.setVisible(false);
      }

    toolBar = null;
    this.chartBBox = null;
    this.moveDistance = null;
    this.editAnchor = null;

    // This is done last, after every resource above has been released.
    SILKGlobal.unregister(this);
    return;
  }

    /** Get dialog for properties or data/model
     *
     * ID can be the String "Data" or "Properties" (case is ignored).
     *
     * @param id specifies type of dialog requested
     * @param listener passed on to the dialog that is created
     * @return Dialog <code>java.awt.Dialog</code>, or null if id is not recognized
     */
  public Dialog getDialog(Object id, Object listener)
  {
    // The id is matched through toString() and case is ignored. Any object whose string form is
    // "Data" or "Properties" selects a dialog.
    if (id == null)
      {
        return null;
      }

    if (id.toString().equalsIgnoreCase("Properties"))
    {
        return ensurePropertyDialog(listener);
    }

    if (id.toString().equalsIgnoreCase("Data"))
    {
        return ensureDataDialog(listener);
    }

    return null;
   }
 
    /** Set dialog for properties or data/model
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param dialog dialog to set
     * @param setDefaultCancelRollback ignored
     * @return false
     */
public boolean setDialog(Object id, Dialog dialog, boolean setDefaultCancelRollback)
{
    return false;
}

    /** Add tabs to dialog
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param tabs tabs to add
     * @param position position to add at
     * @return false
     */
  public boolean addTabs(Object id, Dialog tabs, int position)
  {
        return false;	
  }

    /** Add tabs to dialog registered with listener
     *
     * Not supported; always returns false.
     *
     * @param id specifies type of dialog
     * @param tabs tabs to add
     * @param position position to add at
     * @param dialogListener listener of the dialog
     * @return false
     */
  public boolean addTabs(Object id, Dialog tabs, int position, Object dialogListener)
  {
      return false;
   }

  /** Register new drilldown listener; if valid
    *
    *  A listener already registered is not added again.
    *
    * @param  drilldownListener DrilldownListener
    *
    */
  public void addDrilldownListener(DrilldownListenerInterface drilldownListener)
  {
   if (drilldownListeners == null)
      {
        // The list is created on the first call, even when the listener passed is null.
        drilldownListeners = new Vector();
      }

   if ((drilldownListener == null) ||
       (drilldownListeners == null))
      {
        return;
      }

   // This guard keeps each listener from being registered twice, so it is notified only once per
   // event.
   if (drilldownListeners.contains(drilldownListener))
      {
        return;
      }

   drilldownListeners.addElement(drilldownListener);
  }

/** Remove existing drilldown listener
 *
 * @param  drilldownListener DrilldownListener
 *
 */
public void removeDrilldownListener(DrilldownListenerInterface drilldownListener)
{
  int index = -1;
  if ((drilldownListener == null) ||
      (drilldownListeners == null))
    {
      return;
    }

  if ((index = drilldownListeners.indexOf(drilldownListener)) >= 0)
    {
      drilldownListeners.removeElementAt(index);
    }
}

  /** Register new viewport listener; if valid
    *
    *  Only instances of ViewportListenerInterface not yet registered are added.
    *
    * @param  listener instance of ViewportListener
    *
    */
  public void addViewportListener(Object listener)
  {
    // Objects that are not ViewportListenerInterface are ignored without error, and so are
    // duplicates.
    if (listener instanceof ViewportListenerInterface && !viewportListeners.contains(listener))
      {
          viewportListeners.addElement(listener);
      }
  }

  public void removeViewportListener(Object listener)
  {
      viewportListeners.removeElement(listener);
  }

    /** Fetches ScatterInterface object
     *
     *  @param id - indicates which scatter object is being accessed
     *
     */
  public Object getChartObject(Object id)
  {
    return getChart(id);
  }

  // There is only one chart, so the id argument is ignored.
  public ScatterInterface getChart(Object id)
  {
      return chart;
  }

    /** Get component's ID
     */
   public Object getId()
  {
    return id;
  }

   public void setId(Object id)
  {
    this.id = id;
  }

   public boolean setEditable(boolean editable)
   {
       // Turning editing on also makes the component selectable. Turning it off leaves
       // selectability as it is.
       if (editable)
       {
           setSelectable(true);
     }
       this.editable = editable;
       return true;
   }

   public boolean isEditable()
   {
       return this.editable;
   }

  // Per-action enabling is not supported. This always returns false, and isActionEnabled() reports
  // every action as enabled.
  public boolean setActionEnabled(String action, boolean b)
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

  public Object getWall()
  {
      return wall;
  }

  public boolean getStylesEnabled()
  {
   // This is true only when the flag is set, an image list exists and the component supports image
   // backgrounds.
   return (stylesEnabled && (imageList != null) && supportsImageBackground());
  }

  public void setStylesEnabled(boolean enable)
  {
    stylesEnabled = enable;
  }

public Object getImageList()
   {
    return imageList;
   }


   public boolean setImageList(Object listIn)
   {
    // A null argument clears the list but leaves stylesEnabled as it was. getStylesEnabled() still
    // reports false, because no list exists.
    if (listIn == null)
      {
       imageList = null;

       return true;
      }

    // A value of the wrong type is rejected, and the current list and flag are kept.
    if (!(listIn instanceof ImageListInterface))
      {
       return false;
      }

    imageList = (ImageListInterface) listIn;

    // Setting a non-null list always turns styles on.
    stylesEnabled = (imageList != null);

    return true;
   }

    /** Whether the plot shows joined lines without markers
     */
  public boolean isLineStylePlot()
  {
    int style;

    if (chart == null)
      {
        return false;
      }

    // A negative join-line style counts as not a line plot.
    if ((style = chart.getJoinLineStyle(null)) < 0)
      {
        return false;
      }

    // A line-style plot needs markers off and a join-line style other than 0.
    return (!chart.areMarkersOn() && (style != 0));
  }

  public void setLineStylePlot(boolean lineOn)
  {
    String style;
    if (chart == null)
      {
        return;
      }

    if (lineOn)
      {
        style = "Simple";
      }
    else
      {
        style = "None";
      }

    // Line mode swaps markers for a simple joining line of thickness 2. Turning it off sets the
    // style to "None" and leaves the thickness unchanged.
    chart.setMarkersOn(!lineOn);
    chart.setJoinLineStyle(style);
    if (lineOn)
      {
        chart.setJoinLineThickness(2);
      }

    // Line mode sorts ascending. Leaving it restores data order.
    if (lineOn)
      {
        chart.setSortOrder(null, RoleInterface.ROLE_SORT_ASCENDING);
      }
    else
      {
        chart.setSortOrder(null, RoleInterface.ROLE_SORT_DATA);
      }
  }

   public boolean areAxesEqualized()
   {
     return equalizeAxes;
   }

   public boolean isBubbleStylePlot()
   {
       if (chart == null)
         {
           return false;
         }

       return (chart.isBubbleStylePlot());
   }

   public void setBubbleStylePlot(boolean trans, boolean pixSquare)
   {
       // Without a chart, the equalize-axes flag is also left unchanged.
       if (chart == null)
         {
           return;
         }

       chart.setBubbleStylePlot(trans);

       // The pixSquare argument is what areAxesEqualized() later reports.
       equalizeAxes = pixSquare;
	   viewUpdate    = true;
   }


  public boolean isBrushRestricted()
  {
    return restrictBrush;
  }


  public void setBrushRestricted(boolean restrict)
  {
    restrictBrush = restrict;
  }

    /** Fetch legend position
     *
     * @param id legend name ("Group", "Color", "Type", "Shape" or the
     *       localized legend names); null for the current legend
     *  @return legend number of the legend's position, or null if no legend matches
     */
  public Object getLegendPosition(Object id)
{
    int position = -1;
    String idString = null;
    LegendObjectJ2D legend = null;

    // The localized names must be loaded before the comparisons below. A key that is neither null
    // nor a String leaves legend null and returns null.
    loadNLSStrings();

    if (id == null)
    {
        legend = curLegend;
    }
    else if (id instanceof String)
    {
        idString = (String) id;
    }

    if (idString != null)
    {
        if (idString.equalsIgnoreCase(nlsColorLegend) || (idString.equalsIgnoreCase(nlsColorLegend)) ||
                (idString.equalsIgnoreCase("Group")) || (idString.equalsIgnoreCase("Color")))
        {
            legend = grpLegend;
        }
        else if (idString.equalsIgnoreCase(nlsShapeLegend) || (idString.equalsIgnoreCase("Type")) ||
                (idString.equalsIgnoreCase("Shape")))
        {
            legend = shpLegend;
        }
    }

     if (legend == null)
    {
        return null;
    }

    position = legend.getPosition();

    // This returns the legend's number for its current position, not the raw position value.
    return legend.getLegendNumber(position);
  }

    /** Set legend position
     *
     *  @param id legend name; null for the current legend
     *
     *  @param positionSpec "North", "South", "East", "West" or a Number
     *  @return boolean status
     */
public boolean setLegendPosition(Object id, Object positionSpec)
{
    String idString = null;
    int position = -1;
    LegendObjectJ2D legend = null;

    // A null position is rejected before any legend lookup.
    if (positionSpec == null)
    {
        return false;
    }

    loadNLSStrings();

    if (id == null)
    {
        legend = curLegend;
    }
    else if (id instanceof String)
    {
        idString = (String) id;
    }

    if (idString != null)
    {
        if (idString.equalsIgnoreCase(nlsColorLegend) || (idString.equalsIgnoreCase(nlsColorLegend)) ||
                (idString.equalsIgnoreCase("Group")) || (idString.equalsIgnoreCase("Color")))
        {
            legend = grpLegend;
        }
        else if (idString.equalsIgnoreCase(nlsShapeLegend) || (idString.equalsIgnoreCase("Type")) ||
                (idString.equalsIgnoreCase("Shape")))
        {
            legend = shpLegend;
        }
    }

    if (legend == null)
    {
        return false;
    }

    if (positionSpec instanceof String)
    {
        // The id variable is reused for the position text once the legend has been found.
        idString = (String) positionSpec;

        // Names map to North 1, South 2, East 3, West 4, and case is ignored. Any other string
        // returns false.
        if (idString.equalsIgnoreCase("North"))
        {
            position = 1;
        }
        else if (idString.equalsIgnoreCase("South"))
        {
            position = 2;
        }
        else if (idString.equalsIgnoreCase("East"))
        {
            position = 3;
        }
        else if (idString.equalsIgnoreCase("West"))
        {
            position = 4;
        }
        else
        {
            return false;
        }
    }
    else
    {
        if (!(positionSpec instanceof Number))
        {
            return false;
        }

        // A Number is truncated by intValue() and passed on without a range check. For example,
        // 2.7 becomes 2, which is the same as "South".
        position = ((Number) positionSpec).intValue();
    }

    legend.setPosition(position);

    // Margin listeners are notified after the legend has moved, and only on success.
    throwMarginChangeEvent();

    return true;
  }

    /** Get the current legend area's bounds
    *
    * @return java Rectangle containing legend area;
    *         null if there is no current legend or its bounds are not set
    *
    */
public Rectangle getLegendBounds()
  {
    Rectangle ret = null;

    if (curLegend == null)
      {
        return null;
      }

      Point p = curLegend.getStartPoint();
    // The preferred size is reported, not the size last drawn. A missing start point or size gives
    // null.
    Dimension d = curLegend.getPreferredSize();

    if ((p == null) || (d == null))
      {
        return null;
      }

    ret = new Rectangle(p.x, p.y, d.width, d.height);

    return ret;
  }

    /** Set the maximum legend width and height from the given bounds
     *
     * @return false
     */
public boolean setLegendBounds(Rectangle bounds)
  {
     if (bounds == null)
     {
         return false;
     }

      // Later drawing is limited to these bounds. The method returns false even after storing
      // them.
      maxLegendWidth = bounds.width;
      maxLegendHeight = bounds.height;
      bufferUpdateRequired = true;

      return false;
  }

public boolean isBackBufferDrawEnabled()
  {
    return noBackBufferDraw ? false : true;
  }


public void setBackBufferDrawEnabled(boolean enable)
  {
    noBackBufferDraw = !enable;
  }

    /** Query support for specified model-honor attribute value
     *
     *  @param attributeSpec Number identifying the attribute (0, 1 or 2)
     *  @throws IllegalArgumentException if the attribute is not recognized
    */
public boolean isModelAttributeHonored(Object attributeSpec)
  {
    int ival;
    boolean ret = false;

      // A null or non-Number spec throws, unlike setHonorModelAttribute(), which returns false.
      if ((attributeSpec == null) ||  !(attributeSpec instanceof Number))
      {
          throw new IllegalArgumentException();
      }

      ival = ((Number) attributeSpec).intValue();

      switch (ival)
      {
          // Attribute 0 is always honored. Attributes 1 and 2 report false when there is no chart.
          case 0:
              ret = true;
              break;

          case 1:
              if (chart != null)
              {
                  ret = chart.isGraphedHonored();
              }
              break;

          case 2:
              if (chart != null)
              {
                  ret = chart.isObsColorHonored();
              }
              break;

          // Any other number throws.
          default:
              throw new IllegalArgumentException();
      }

      return ret;
  }



    /** Set whether specified model attribute is honored
     *
     * @param attributeSpec Number identifying the attribute (1 or 2)
     * @return true if the attribute was set
    */
public boolean setHonorModelAttribute(Object attributeSpec, boolean set)
  {
      int ival;

      if ((attributeSpec == null) ||
              !(attributeSpec instanceof Number))
      {
          return false;
      }

      // Only 1 and 2 can be set; 0 is not accepted. Fractions are truncated, so 1.9 sets attribute
      // 1.
      ival = ((Number) attributeSpec).intValue();

      switch (ival)
      {

          case 1:
              if (chart == null)
              {
                  return false;
              }

              chart.setGraphedHonored(set);
              break;

          case 2:
              if (chart == null)
              {
                  return false;
              }

              chart.setObsColorHonored(set);
              break;

          default:
              return false;
      }

      return true;
  }

public boolean isPropertySupported(int propertyIDEnum)
{
    // This uses the same handler as setPropertyValue(), but with no value and the last flag set.
    return handleProperty(propertyIDEnum, null, false, true);
}

public boolean isPropertyPending(int propertyIDEnum)
{
    if (pendingProperties == null)
    {
        return false;
    }

    return pendingProperties.isPending(propertyIDEnum);
}

  // The id is the property ID, not the component id set through setId().
  public Object getPropertyValue(int id)
{
    return fetchProperty(id);
  }


public boolean setPropertyValue(int id, Object spec)
{
    return handleProperty(id, spec, false, false);
}

public int getNumberPendingProperties()
{
    if (pendingProperties == null)
    {
        return 0;
    }

    // A null source is the same key that applyPropertyChanges() passes by default.
    return pendingProperties.getNumberPending(null);
}

public boolean applyPropertyChanges()
{
    return applyPropertyChanges(null);
}

// Each of the chart, the axes and the current legend applies its own changes for this source
// first, whether or not this component has pending changes. So a false return means only that
// nothing of this component's own was applied; the children may still have changed.
public boolean applyPropertyChanges(Object sourceID)
{
    Vector v;

    if (chart != null)
    {
        chart.applyPropertyChanges(sourceID);
    }

    if (xAxis != null)
    {
        xAxis.applyPropertyChanges(sourceID);
    }

    if (yAxis != null)
    {
        yAxis.applyPropertyChanges(sourceID);
    }

    if (curLegend != null)
    {
        curLegend.applyPropertyChanges(sourceID);
    }

    if (pendingProperties == null)
    {
        return false;
    }

    // A source with no pending changes returns here, so nothing is removed from the pending list.
    if (((v = pendingProperties.getChangesBySource(sourceID)) == null) ||
            (v.size() <= 0))
    {
        return false;  // nothing applied
    }

    {
        // The size is read once. The list returned for this source is then walked in the order the
        // changes were recorded.
        int n = v.size();

        for (int i = 0; i < n; i += 1)
        {
            PropertyEvent pe;

            if ((pe = (PropertyEvent) v.elementAt(i)) == null)
            {
                continue;
            }

            // This uses the same handler as setPropertyValue(), but with the third flag true. Null
            // entries are skipped.
            handleProperty(pe.id, pe.value, true, false);
        }
    }

    // This runs only after every change for this source has been handed to the handler. Changes
    // from other sources stay pending.
    pendingProperties.removeChangesBySource(sourceID);

    return true;
}

public void cancelPropertyChanges()
{
    cancelPropertyChanges(null);
}

}
