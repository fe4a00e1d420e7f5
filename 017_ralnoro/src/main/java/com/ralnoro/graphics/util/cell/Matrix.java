/*
 * Builds a Swing chart made of cells laid out in rows and columns, splitting a data source by the
 * leaf values of a column tree and a row tree. The trees are built from the matrix model's column
 * and row roles. Data and selection changes only set flags, which lead to doConstruct or doRefresh
 * either through SwingUtilities.invokeLater or synchronously from the size queries and
 * prepareToPaint. doConstruct clears earlier state, checks the leaf-count limit and calls the
 * subclass construct, which adds cells through addMatrixCellComponents and the row and column
 * tablet helpers. The cells go into a single BorderLayout panel when fitToScreen is on and neither
 * tree's first leaf has a parent. Otherwise they go into a MatrixContainer, with each cell getting
 * data source views filtered to its column and row path, and cell probe and action events gain row
 * and column labels before reaching this Matrix's listeners.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ProbeEvent;
import com.ralnoro.graphics.components.ProbeListener;
import com.ralnoro.graphics.components.ScrollModelInterface;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

///////////////////////////////////////////////////////////////////////////

/** Base component that lays out chart cells in a matrix of rows and
  * columns.
 **/

public abstract class Matrix extends JComponent
{
   /**
    * Upper bound on the leaf count of either tree. When the larger of the two counts exceeds it,
    * doConstruct sets a localized error instead of building. For example, 401 column leaves and 3
    * row leaves produce the error, while 400 and 400 do not.
    */
   private static final int MAX_ROW_OR_COLUMN_COUNT = 400;


   /**
    * Prefix passed to RB.getStringResource for this class's resource keys, used for the
    * too-many-rows-or-columns text and for layout error messages.
    */
   public final static String RB_KEY = "Matrix.";

   /**
    * Alpha component used by every COLOR_SCHEME entry. The value is read when the static colors
    * are built at class initialization, so changing it later does not alter those already created
    * colors.
    */
   static int dataAlpha = 180;
   /**
    * Alpha component used by WALL_COLOR; like dataAlpha it is read only when the static colors are
    * created.
    */
   static int wallAlpha = 90;

   public static final Color BACKGROUND_COLOR = new Color(255, 254, 189);
   public static final Color WALL_COLOR = new Color(230, 201, 112, wallAlpha);
   public static final Color FLOOR_COLOR = new Color(255, 254, 189);
   public static final Color LEGEND_COLOR = new Color(255, 254, 219);
   public static final Color AXIS_LINE_COLOR = new Color(0, 0, 0);
   public static final Color TEXT_LABEL_COLOR = new Color(0, 0, 0);
   public static final Color TEXT_VALUE_COLOR = new Color(0, 0, 0);
   public static final Color TEXT_TITLE_COLOR = new Color(0, 0, 0);
   /**
    * Palette of twelve colors, all built with the dataAlpha transparency.
    */
   public static final Color[] COLOR_SCHEME = {
      new Color(139, 63, 137, dataAlpha),
      new Color(250, 188, 70, dataAlpha),
      new Color(97, 168, 53, dataAlpha),
      new Color(63, 118, 154, dataAlpha),
      new Color(204, 0, 103, dataAlpha),
      new Color(215, 113, 0, dataAlpha),
      new Color(238, 83, 238, dataAlpha),
      new Color(128, 128, 255, dataAlpha),
      new Color(0, 128, 64, dataAlpha),
      new Color(31, 190, 203, dataAlpha),
      new Color(176, 193, 244, dataAlpha),
      new Color(125, 255, 136, dataAlpha)
   };


   /**
    * Set by reconstruct and cleared at the start of doConstruct. When it is true, a full rebuild
    * is pending, and that rebuild takes priority over a refresh both in refresh's queued runnable
    * and in prepareToPaint.
    */
   transient private boolean constructNeeded;
   /**
    * Set by refresh and cleared by doRefresh and by doConstruct, because a full construction
    * already rebuilds the cells' content.
    */
   transient private boolean refreshNeeded;



   private transient JComponent legend;

   /**
     * Constructs a Matrix.
    **/
   public Matrix() {
      // The legend panel is created once, made transparent and handed out by getLegend.
      legend = new JPanel();
      legend.setOpaque(false);
      // Legends and the cell container are added under this layout with BorderLayout constraint
      // strings.
      setLayout(new ChartLayout());
      // Starts false, so nothing is built until setDataSource, setSelectionDataSource or
      // reconstruct asks for a construction.
      constructNeeded = false;
   }


   //===========================================================
   //===========================================================
   //====================  error message handling ==============
   //===========================================================
   //===========================================================

   transient private String dataErrorMessage = null;
   /**
    * Set by doConstruct when the leaf-count limit is exceeded, and cleared at the start of every
    * doConstruct.
    */
   transient private String constructErrorMessage = null;
   /**
    * Set by validateTree when layout fails with a MatrixLayoutErrorMessage cause, and cleared
    * before every validation.
    */
   transient private String layoutErrorMessage = null;


   /**
    * Gets the error message for this Matrix.
    *
    * @return The error message for this Matrix.
    */
   protected String getErrorMessage () {
      // The first non-null message wins, in the order data, then construction, then layout. For
      // example, when both a data error and a layout error are set, only the data error is shown.
      if (dataErrorMessage != null) {
         return dataErrorMessage;
      }
      else if (constructErrorMessage != null) {
         return constructErrorMessage;
      }
      else if (layoutErrorMessage != null) {
         return layoutErrorMessage;
      }
      else
         return null;
   }


   /**
    *  Paints the children of this Matrix.
    * @param g  The graphics object to use when painting the children of this Matrix.
    */
   public void paintChildren(Graphics g) {
      // While any error message is set, the cells and legends are not painted, so paintComponent's
      // centered message is the only visible content.
      if (getErrorMessage() == null)
         super.paintChildren(g);
   }


   /**
     * Paints this Matrix.
     *
     * @param graphics The graphics object to use when painting this Matrix.
     */
   public void paintComponent(Graphics graphics)
   {
      // Guards against a null graphics object so that the Graphics2D cast and font metrics below
      // are never reached without one.
      if (graphics == null)
         return;

      String errorMessage = getErrorMessage();
      // An empty but non-null message still suppresses the children in paintChildren, yet no text
      // is drawn here. The length check also keeps TextLayout from receiving an empty string,
      // which it rejects.
      if (errorMessage == null || errorMessage.length() <= 0)
         return;

      Graphics2D graphics2D = (Graphics2D) graphics;
      graphics.setColor(Color.black);
      Dimension size = getSize();


      FontRenderContext renderContext = graphics2D.getFontRenderContext();
      Font font = graphics.getFont();
      // The message is measured in the current font so that its width can be used to center it.
      TextLayout layout = new TextLayout(errorMessage, font, renderContext);
      Rectangle2D bounds = layout.getBounds();
      double width = bounds.getWidth();

      // The text baseline sits at half the component height.
      int y = size.height / 2;

      // center the message horizontally unless it is wider than this Matrix
      int x = (width > size.width) ? 2 : size.width / 2 - ((int) (width / 2.));
      // For example, a 300-pixel-wide component and a 100-pixel-wide message give x = 150 - 50 =
      // 100. A 400-pixel-wide message in the same component starts at x = 2 instead.
      graphics.drawString(errorMessage, x, y);
   }


   //===========================================================
   //===========================================================
   //==========================  legend ========================
   //===========================================================
   //===========================================================

   /**
    * Adds a legend component at the given position.
    *
    * @param component the legend component
    * @param position the position code of the legend
    */
   public void addLegend (
                          JComponent component,
                          int position
                         ) {
      String key = null;
      // Only the codes 0, 1, 3 and 7 map to specific BorderLayout positions; any other code, for
      // example 5, falls through to SOUTH.
      switch (position) {
         case 0:
            key = BorderLayout.CENTER;
            break;
         case 1:
            key = BorderLayout.NORTH;
            break;
         case 3:
            key = BorderLayout.EAST;
            break;
         case 7:
            key = BorderLayout.WEST;
            break;
         default:
            key = BorderLayout.SOUTH;
            break;
      }
      // The legend is added directly to this Matrix, so removeAllLegends and doConstruct remove it
      // along with every other child.
      add(component, key);
   }


   /**
     * Removes all of the legends from this Matrix.
     */
   public void removeAllLegends()
   {
      // removeAll also removes the active cell container, so the container chosen at the last
      // construction is put back in the center. While useBorderContainer is null, as it is during
      // doConstruct, nothing is re-added.
      removeAll();

      if (useBorderContainer != null) {
         if (useBorderContainer.booleanValue()) {
            if (borderContainer != null)
               add(borderContainer, BorderLayout.CENTER);
         }
         else {
            if (matrixContainer != null)
               add(matrixContainer, BorderLayout.CENTER);
         }
      }
   }


   //===========================================================
   //===========================================================
   //=========================  dataSource =====================
   //===========================================================
   //===========================================================

   protected transient DataSource dataSource;


   /**
    * Resets the data source
    *
    * @param newVal The new data source
    * @return The new data source.
    */
   protected DataSource resetDataSource (DataSource newVal) {
      // Unlike setDataSource, this neither clears dataErrorMessage nor schedules a reconstruction;
      // the caller decides when to rebuild.
      if (dataSource != newVal) {
         dataSource = newVal;
      }
      // The cached trees are dropped even when the source is unchanged, so the next getter
      // rebuilds both of them from the current source.
      resetTrees();

      return newVal;
   }


   /**
    * Sets the data source and reconstructs this Matrix when it changes.
    *
    * @param newVal The new data source
    */
   public void setDataSource (DataSource newVal) {
      setDataSource(newVal, null);
   }

   /**
    * Sets the data source together with a data error message.
    *
    * @param newVal The new data source
    * @param errorMessage The data error message, or null
    */
   public void setDataSource (DataSource newVal, String errorMessage) {
      // The data error is replaced on every call, even when the source is the same, so passing
      // null clears a previous data error.
      dataErrorMessage = errorMessage;
      if (dataSource != newVal) {
         dataSource = newVal;
         // The trees must be dropped before reconstruct so that the rebuild reads the new source's
         // columns and rows.
         resetTrees();
         reconstruct();
      }
   }


   /**
    * Gets the data source for this Matrix.
    *
    * @return The data source for this Matrix.
    */
   public DataSource getDataSource () {
      return dataSource;
   }

   //===========================================================
   //===========================================================
   //====================  selectionDataSource =================
   //===========================================================
   //===========================================================

   protected transient GraphModel graphModel;


   /**
     * Sets the selection DataSource. This Matrix repaints when the selection
     * of the data source changes. A data source without a selection model
     * is ignored.
     *
     * @param newVal the new selectionDataSource.
     */
   public void setSelectionDataSource (DataSource newVal)
   {
      // A non-null source without a selection model is ignored completely: the previous selection
      // source and its listener stay in place. Passing null is accepted and detaches the current
      // source.
      if (newVal != null)
      {
         if (newVal.getSelectionModel() == null)
         {
            return;
         }
      }

      if (selectionDataSource != newVal)
      {
        // The listener is removed from the old model first, so selection changes there no longer
        // repaint this Matrix.
        if ((selectionDataSource != null && selectionDataSource.getSelectionModel() != null))
        {
           selectionDataSource.getSelectionModel().removeListSelectionListener(matrixListSelectionListener);
        }
        selectionDataSource = newVal;
        if ((selectionDataSource != null) && (selectionDataSource.getSelectionModel() != null))
        {
           selectionDataSource.getSelectionModel().addListSelectionListener(matrixListSelectionListener);
        }
        // Both flags end up set. A queued refresh runnable then finds constructNeeded true and
        // runs doConstruct, which also clears refreshNeeded, so only one rebuild happens.
        reconstruct();
        refresh();
      }
   }



   /**
     * Sets the GraphModel for this Matrix.
     *
     * @param graphModel The GraphModel for this Matrix.
     */
   public void setGraphModel (GraphModel graphModel)
   {
      // Only stores the model; nothing is rebuilt or repainted here.
      this.graphModel = graphModel;
   }


   /**
     * Gets the GraphModel for this Matrix.
     *
     * @return The GraphModel for this Matrix.
     */
   public GraphModel getGraphModel ()
   {
      return this.graphModel;
   }


   /**
    * Gets the selection data source.
    *
    * @return The selection data source.
    */
   public DataSource getSelectionDataSource() {
      return selectionDataSource;
   }

   /**
    * Gets the scroll model for this Matrix.
    *
    * @return The scroll model for this Matrix.
    */
   public ScrollModelInterface getScrollModel () {
      // matrixContainer is only created by a construction that chooses the grid path, so this
      // returns null until then.
      return (matrixContainer != null) ? matrixContainer.getScrollModel() : null;
   }

   /**
    * Gets the legend for this Matrix.
    *
    * @return The legend for this Matrix.
    */
   public JComponent getLegend () {
      return legend;
   }

   //===========================================================
   //===========================================================
   //=====================  fitToScreen ========================
   //===========================================================
   //===========================================================

   /** If true and there are no row or column groups, the cells are laid
     * out in a single border container instead of the matrix container.
    **/
   private transient boolean fitToScreen = true;


   /**
     * Sets fitToScreen property for this Matrix
     */
   public void setFitToScreen (boolean flag) {
      // No rebuild is triggered. The flag is read when _addMatrixCellComponents picks a container,
      // so it takes effect at the next construction.
      fitToScreen = flag;
   }

   /**
     * Returns fitToScreen property for this Matrix
     */
   public boolean getFitToScreen () {
      return fitToScreen;
   }



   //===========================================================
   //===========================================================
   //=======================  antialiasedText property ========================
   //===========================================================
   //===========================================================



   /** If true, text is drawn using anti-aliasing.
     */
   private transient boolean antialiasedTextEnabled = true;


   /** Enables or disables text antialiasing.
     */
   public void setAntialiasedTextEnabled (boolean value)
   {
     // The value is pushed to an existing matrix container only after a construction has picked a
     // container. Otherwise _addMatrixCellComponents applies it when it creates or reuses the
     // matrix container.
     antialiasedTextEnabled = value;

      if ((useBorderContainer != null) && (matrixContainer != null)) {
         matrixContainer.setAntialiasedTextEnabled(antialiasedTextEnabled);
      }
   }


   /** Returns whether text antialiasing is enabled.
     */
   public boolean isAntialiasedTextEnabled ()
   {
      return antialiasedTextEnabled;
   }





   //===========================================================
   //===========================================================
   //=======================  matrixCellOutlineVisible property ==
   //===========================================================
   //===========================================================

   /** If true, outlines are drawn around matrix cells in a matrix chart.
     */
   private transient boolean matrixCellOutlineVisible = false;


   /** Sets property that indicates whether outlines are drawn around matrix
     * cells.
     */
   public void setMatrixCellOutlineVisible (boolean value)
   {
     // Forwarded to an existing matrix container in the same way as the antialiasing flag. In the
     // border-container path, this flag decides whether the panel gets a LineBorder.
     matrixCellOutlineVisible = value;

      if ((useBorderContainer != null) && (matrixContainer != null)) {
         matrixContainer.setMatrixCellOutlineVisible(matrixCellOutlineVisible);
      }
   }


   /** Returns property that indicates whether outlines are drawn around matrix
     * cells.
     */
   public boolean isMatrixCellOutlineVisible ()
   {
      return matrixCellOutlineVisible;
   }




   //===========================================================
   //===========================================================
   //=======================  matrixCellOutlineLineStyle property ==
   //===========================================================
   //===========================================================

   /**
    * Specifies outline line style for each cell in a matrix.
    */
   private transient LineStyle matrixCellOutlineLineStyle = null;


   /** Sets the line style used to draw an outline around cells in a matrix.
     */
   public void setMatrixCellOutlineLineStyle (LineStyle value)
   {
     // Forwarded like the other outline setting. In the border-container path with outlines
     // visible, this style's color and pixel thickness define the panel's border.
     matrixCellOutlineLineStyle = value;

      if ((useBorderContainer != null) && (matrixContainer != null)) {
         matrixContainer.setMatrixCellOutlineLineStyle(matrixCellOutlineLineStyle);
      }
   }


   /** Returns the line style used to draw an outline around cells in a matrix.
     */
   public LineStyle getMatrixCellOutlineLineStyle ()
   {
      return matrixCellOutlineLineStyle;
   }


   //===========================================================
   //===========================================================
   //===============  listener support  =========================
   //===========================================================
   //===========================================================
   private final ListSelectionListener matrixListSelectionListener =
      new ListSelectionListener()
   {
      // A selection change only repaints; the cells are neither reconstructed nor refreshed.
      public void valueChanged (ListSelectionEvent e)
      {
         repaint();
      }
   };
   /**
    * The source whose selection model carries matrixListSelectionListener; it is set only through
    * setSelectionDataSource.
    */
   private DataSource selectionDataSource = null;

   /**
    * This object stores the list of action listeners for this Matrix
    */
   protected transient GraphActionListener actionListeners;

   /**
    * Adds the specified action listener to receive action events from this Matrix.
    *
    * @param actionListener the action listener
    */
   public void addActionListener(GraphActionListener actionListener)
   {
      if (actionListener != null)
      {
         // EventMulticaster chains the listeners together. The field stays null until the first
         // add, and MyActionListener forwards events only while the field is non-null.
         actionListeners = EventMulticaster.addActionListener(actionListeners, actionListener);
      }
   }

   /**
    * Removes the specified action listener so that it no longer receives action events from this Matrix.
    *
    *
    * @param actionListener the action listener
    */
   public void removeActionListener(GraphActionListener actionListener)
   {
      if (actionListener != null)
      {
         actionListeners = EventMulticaster.removeActionListener(actionListeners, actionListener);
      }
   }



  /**
   * Chain of probe listeners built by EventMulticaster. MyProbeListener forwards events only while
   * this field is non-null, and null arguments are ignored.
   */
  protected transient ProbeListener probeListeners;
  public void addProbeListener(ProbeListener probeListener)
  {
    if (probeListener != null)
    {
      probeListeners = EventMulticaster.addProbeListener(probeListeners, probeListener);
    }
  }

  /**
   * Removes the specified probe listener so that it no longer receives probe events from this Matrix.
   *
   *
   * @param probeListener the probe listener
   */
  public void removeProbeListener(ProbeListener probeListener)
  {
    if (probeListener != null)
    {
      probeListeners = EventMulticaster.removeProbeListener(probeListeners, probeListener);
    }
  }




   //===========================================================
   //===========================================================
   //====================getSize/reconstruct====================
   //===========================================================
   //===========================================================

    private transient boolean autoRepaintEnabled = true;

    /**
     * When this is false, refresh and reconstruct only set flags. The pending work then runs on
     * the next prepareToPaint, getMinimumSize or getPreferredSize call, and reconstruct does not
     * revalidate.
     */
    public void setAutoRepaintEnabled(boolean enable)
   {
      this.autoRepaintEnabled = enable;
   }

    public boolean isAutoRepaintEnabled()
    {
      return autoRepaintEnabled;
    }

    /**
     * Gate for every invokeLater path: automatic repaint must be enabled and Util.isHeadless()
     * must report false.
     */
    private boolean isInvokeLaterAllowed()
    {
      return isAutoRepaintEnabled() && !Util.isHeadless();
    }

   public void refresh ()
   {
      refreshNeeded = true;
      // Scheduling also requires reconstructionEnabled, which the first size query or validateTree
      // sets. Until then the flag simply waits for prepareToPaint or a size query.
      if (isInvokeLaterAllowed() && reconstructionEnabled)
      {
         SwingUtilities.invokeLater(new Runnable() {
            public void run ()
            {
               // The conditions are checked again when the runnable runs, because the flags may
               // have changed or been handled in between. Several queued runnables are harmless,
               // since later ones find the flags already cleared.
               if (isInvokeLaterAllowed())
               {
                  if (constructNeeded) {
                     doConstruct(true);
                  }
                  else if (refreshNeeded) {
                     doRefresh(true);
                  }
               }
            }
         });
      }
   }

   /**
    * Reconstructs this Matrix.
    */
   public void reconstruct ()
   {
      constructNeeded = true;
      // Without invokeLater permission only the flag is set, leaving the work to prepareToPaint or
      // the size queries.
      if (isInvokeLaterAllowed())
      {
         if (reconstructionEnabled)
         {
            SwingUtilities.invokeLater(new Runnable() {
                public void run ()
                {
                  if (isInvokeLaterAllowed() && constructNeeded)
                  {
                     doConstruct(true);
                  }
               }
            });
         }
         else {
            // Before reconstruction is enabled, revalidate lets Swing validate the tree.
            // validateTree then enables reconstruction and calls reconstruct again while
            // constructNeeded is still true, which now queues doConstruct.
            revalidate();
         }
      }
   }


   /**
    * Runs pending work synchronously without repainting, so a caller can paint up-to-date cells. A
    * pending construction is preferred over a refresh.
    */
   public void prepareToPaint()
   {
      if (constructNeeded) {
         doConstruct(false);
      }
      else if (refreshNeeded) {
         doRefresh(false);
      }
    }


   /**
    * Attached to NetworkComponent cells during construction. It adds this Matrix's row and column
    * labels to the probe's pick info and fires a new event to the registered probe listeners, with
    * this inner listener as the event's source.
    */
   public class MyProbeListener implements ProbeListener {
      public void probeUpdate(ProbeEvent e) {
         // With no registered probe listeners, the pick info is left unchanged.
         if (Matrix.this.probeListeners != null) {
            PickInfo pi = e.getPickInfo();
            Matrix.this.addPickInfo(pi, e.getSource());
            Matrix.this.probeListeners.probeUpdate(new ProbeEvent(this, pi));
         }
      }
   }

   /**
    * Counterpart of MyProbeListener for action events: it adds the labels through addPickInfo and
    * fires a new GraphActionEvent whose source is this inner listener.
    */
   public class MyActionListener implements GraphActionListener {
       public void actionPerformed(GraphActionEvent actionEvent) {
         // With no registered action listeners, the pick info is left unchanged.
         if (Matrix.this.actionListeners != null) {
             PickInfo actionPickInfo = actionEvent.getPickInfo();
             Matrix.this.addPickInfo(actionPickInfo, actionEvent.getSource());
             Matrix.this.actionListeners.actionPerformed(new GraphActionEvent(this, actionPickInfo));
         }
       }
   }


   /**
    * Only the border container's children are removed; the panel itself is kept for reuse.
    */
   private void cleanTabletContainers() {
      if (borderContainer != null) {
         borderContainer.removeAll();
      }
   }
   /**
    * Only the matrix container's children are removed, so the same MatrixContainer can be
    * refilled.
    */
   protected void cleanMatrixContainer() {
      if (matrixContainer != null) {
         matrixContainer.removeAll();
      }
   }

   /**
    * Lazily built caches, where null means the tree is built on next access; createTrees always
    * fills both together.
    */
   private ValueTree columnValueTree;
   private ValueTree rowValueTree;

   /**
    * False until the first getMinimumSize, getPreferredSize or validateTree call. Until then
    * refresh and reconstruct do not queue work through invokeLater.
    */
   boolean reconstructionEnabled = false;

   /**
    * Synchronized on this Matrix. Both flags are cleared first, so a refresh or reconstruct
    * requested while construct runs sets them again and leads to another pass.
    */
   private synchronized void doConstruct (boolean repaintWhenDone)
   {
      constructNeeded = false;
      refreshNeeded = false;

      // Setting this to null makes the first _addMatrixCellComponents call of this build choose
      // again between the border panel and the matrix container.
      useBorderContainer = null;
      // columnValueTree and rowValueTree are rebuilt on next access
      resetTrees();


      // Fresh listener instances are created for every build, and cells created in this build are
      // wired to them.
      probeListener = new MyProbeListener();
      actionListener = new MyActionListener();

      layoutErrorMessage = null;
      constructErrorMessage = null;

      // The order matters: with useBorderContainer already null, removeAllLegends removes every
      // child and re-adds nothing. The two containers are then emptied so they can be reused.
      removeAllLegends();
      cleanTabletContainers();
      cleanMatrixContainer();

      try {
         if (constructErrorMessage == null) {
            // This builds both trees through the getters, since resetTrees has just cleared them.
            int colCount = getMaxRowOrColumnCount();
            if (colCount > MAX_ROW_OR_COLUMN_COUNT) {
               constructErrorMessage = RB.getStringResource(RB_KEY, "TooManyRowsOrColumns.txt", getLocale());
            }
         }
         // Checks every error source, including a data error from setDataSource, so construct is
         // skipped when any error is set. Validation of the ancestor still runs, so the error
         // message gets laid out and painted.
         if (getErrorMessage() == null) {
            construct();
         }

         // If a Graph is an ancestor, let's have Graph repaint itself
         JComponent component = this;
         // Walks up the parents until it reaches a Graph or a parent that is not a JComponent. For
         // example, a Matrix inside a JPanel inside a Graph validates the Graph. A Matrix under a
         // frame's content pane reaches the frame, which is not a JComponent, so it falls back to
         // itself.
         while (true)
         {
            Container parent = component.getParent();
            if (parent instanceof JComponent)
               component = (JComponent) parent;
            else
               component = null;
            if (component == null || component instanceof Graph)
               break;
         }
         if (component == null)
            component = this;
         component.invalidate();
         component.validate();

         // Only the queued path repaints; synchronous callers such as the size queries and
         // prepareToPaint pass false.
         if (repaintWhenDone)
            component.repaint();
      } catch (IllegalStateException e) {
         // ignored
      }

   }

   /**
    * Returns the cells that doRefresh rebuilds; each element is cast to Cell.
    */
   abstract protected List getCells ();


   protected void doRefresh (boolean repaintWhenDone)
   {
      // Cleared before the loop, so a refresh requested while cells are rebuilding is not lost.
      refreshNeeded = false;

      try {
         List cells = getCells();
         if (cells != null) {
            Cell cell;
            // Each cell rebuilds its content and drops its drawing buffer, while the layout and
            // the set of cells stay as they are. A null list means nothing is done and nothing is
            // repainted.
            for (int ii = 0; ii < cells.size(); ii++) {
               cell = (Cell) cells.get(ii);
               cell.construct();
               cell.invalidateBuffer();
            }

            if (repaintWhenDone)
               repaint();
         }
      } catch (IllegalStateException e) {
         // ignored
      }
   }


   /**
    * Gets the minimum size for this Matrix.
    *
    * @return The minimum size for this Matrix.
    */
   public Dimension getMinimumSize ()
   {
      // The first size query enables queued reconstruction. Pending construction runs
      // synchronously so that the size returned reflects the new children.
      reconstructionEnabled = true;
      if (constructNeeded) {
         doConstruct(false);
      }
      return super.getMinimumSize();
   }


   /**
    * Gets the preferred size for this Matrix.
    *
    * @return The preferred size for this Matrix.
    */
   public Dimension getPreferredSize ()
   {
      // Same reasoning as getMinimumSize: any pending construction runs first so that the
      // preferred size is computed from the current cells.
      reconstructionEnabled = true;
      if (constructNeeded) {
         doConstruct(false);
      }
      return super.getPreferredSize();
   }



   public void validateTree() {
      // Cleared before each validation, so a layout error lasts only until a validation succeeds.
      layoutErrorMessage = null;
      try {
         super.validateTree();
      }
      catch (RuntimeException re) {
         Throwable cause = re.getCause();
         // Layout failures show up as a RuntimeException whose cause is a
         // MatrixLayoutErrorMessage. That cause's message is a resource key, which is looked up
         // under RB_KEY; any other runtime exception is rethrown.
         if (cause instanceof MatrixLayoutErrorMessage) {
            layoutErrorMessage = RB.getStringResource(RB_KEY, cause.getLocalizedMessage(), getLocale());
         }
         else {
            throw(re);
         }
      }

      // The first validation enables reconstruction and reissues a pending reconstruct, which can
      // now queue doConstruct.
      if (!reconstructionEnabled) {
         reconstructionEnabled = true;
         if (constructNeeded) {
            reconstruct();
         }
      }
   }


   //===============================================================
   //========================  construct =========================
   //===============================================================

   protected abstract void construct ();


   /**
    * Returns the larger leaf count of the two trees; for example, 12 column leaves and 30 row
    * leaves give 30.
    */
   private int getMaxRowOrColumnCount() {
      int rowCount, colCount;
      DefaultMutableTreeNode colRoot = getColumnValueTree().getRoot();
      DefaultMutableTreeNode rowRoot = getRowValueTree().getRoot();

      colCount = getLeafCount(colRoot);
      rowCount = getLeafCount(rowRoot);

      return (colCount > rowCount) ? colCount : rowCount;
   }

   /**
    * depthFirstEnumeration visits every node, including the starting node, so a root with no
    * children counts as one leaf.
    */
   private static int getLeafCount(DefaultMutableTreeNode node) {
      int count = 0;
      for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();) {
         if (((DefaultMutableTreeNode) e.nextElement()).isLeaf())
            ++count;
      }

      return count;
   }


   //========================   helpers     ========================
   //=========================================================================
   //=========================================================================
   //============================  column and row ValueTree  ================
   //=========================================================================
   //=========================================================================

   abstract protected MatrixModel getMatrixModel();

   /**
    * Only clears the caches; the trees are rebuilt on the next getter call.
    */
   protected void resetTrees() {
      columnValueTree = null;
      rowValueTree = null;
   }

   /**
    * Either getter builds both trees, so a call to getColumnValueTree also fills rowValueTree.
    */
   protected ValueTree getColumnValueTree() {
      if (columnValueTree == null) {
         createTrees();
      }
      return columnValueTree;
   }
   protected ValueTree getRowValueTree() {
      if (rowValueTree == null) {
         createTrees();
      }
      return rowValueTree;
   }
   /**
    * Both trees are built in one call from the current dataSource and the model's column and row
    * roles; index 0 is the column tree and index 1 the row tree.
    */
   private void createTrees() {
      ValueTree[] valueTrees = ValueTree.createTrees(dataSource,
                                getMatrixModel().getColumnRole(),
                                getMatrixModel().getRowRole());
      columnValueTree = valueTrees[0];
      rowValueTree = valueTrees[1];
   }



   //=========================================================================
   //=========================================================================
   //==================== cell components ====================================
   //=========================================================================
   //=========================================================================


   protected interface CellFactoryInterface {
      /**
       * Creates one cell component for the given model and data sources; the tablet and border
       * paths always call this two-argument form.
       */
      JComponent newCellComponent (
                                   SimpleModelInterface simpleModelInterface,
                                   DataSource[] dataSources
                                  );
   }

   /**
    * Carries a grid cell's column and row leaf nodes, either of which may be null, to factories
    * that implement CellFactoryInterface2.
    */
   public static class MatrixInfo {
       private Object columnOrdinal;
       private Object rowOrdinal;

       public MatrixInfo(Object columnOrdinal, Object rowOrdinal) {
           this.columnOrdinal = columnOrdinal;
           this.rowOrdinal = rowOrdinal;
       }
       public Object getColumnOrdinal() {
          return this.columnOrdinal;
       }
       public Object getRowOrdinal() {
          return this.rowOrdinal;
       }
   }

   /**
    * Not a subtype of CellFactoryInterface. The grid path tests the factory it received with
    * instanceof, so only a factory implementing both interfaces receives a MatrixInfo there.
    */
   protected interface CellFactoryInterface2 {
       JComponent newCellComponent (
                                    SimpleModelInterface simpleModelInterface,
                                    DataSource[] dataSources,
                                    MatrixInfo matrixInfo
                                  );
   }

   /**
    * Error raised during layout; its message is a resource key.
    */
   public static class MatrixLayoutErrorMessage extends Throwable {
      /**
       * Resource key used as the message, without RB_KEY. validateTree reads it through
       * getLocalizedMessage, which by default returns getMessage.
       */
      final String messageID;

      /**
       * Extends Throwable directly, so validateTree recognizes it only as the cause of a
       * RuntimeException thrown during layout.
       */
      public MatrixLayoutErrorMessage(String messageID) {
         this.messageID = messageID;
      }

      public String getMessage() {
         return messageID;
      }
   }

   /**
    * TRUE when the cells are placed in the border container, FALSE when
    * they are placed in the matrix container, null before construction.
    */
   private transient Boolean useBorderContainer;
   /**
    * Created on the first grid build and then reused, being emptied rather than recreated.
    */
   private transient MatrixContainer matrixContainer;
   /**
    * A transparent BorderLayout panel, created on the first border build and then reused.
    */
   private transient JComponent borderContainer;

   /**
    * Replaced by every doConstruct; only NetworkComponent cells are wired to these listeners.
    */
   transient private MyProbeListener probeListener;
   transient private MyActionListener actionListener;

   /**
    * Adds the cell components of the matrix, one per column and row
    * combination, or a single one when no row or column groups exist.
    *
    * @param cellFactoryInterface
    * @param simpleModelInterface
    * @param dataSources
    * @return The ArrayList.
    */
   protected ArrayList addMatrixCellComponents (
                                                CellFactoryInterface cellFactoryInterface,
                                                SimpleModelInterface simpleModelInterface,
                                                DataSource[] dataSources
                                               ) {

      // Delegates to the private version, which picks the container on the first call of each
      // build.
      return _addMatrixCellComponents(cellFactoryInterface,
                                      simpleModelInterface,
                                      dataSources);


   }


   private ArrayList _addMatrixCellComponents (
                                                       CellFactoryInterface cellFactoryInterface,
                                                       SimpleModelInterface simpleModelInterface,
                                                       DataSource[] dataSources
                                                      ) {


      // The container choice is made once per build. Later calls, such as another set of cells,
      // reuse the same decision until doConstruct resets it to null.
      if (useBorderContainer == null) {


         boolean rowHasParent=false, columnHasParent=false;
         DefaultMutableTreeNode[] colLeafNodes = (getColumnValueTree() != null) ? getColumnValueTree().getLeafNodes() : null;
         DefaultMutableTreeNode[] rowLeafNodes = (getRowValueTree() != null) ? getRowValueTree().getLeafNodes() : null;

         // Grouping is detected from the first leaf's parent. Leaves hanging under a root report a
         // parent, whereas a tree whose only leaf is its root, or which has no leaves, does not.
         rowHasParent = (rowLeafNodes != null && rowLeafNodes.length > 0) &&
                        (rowLeafNodes[0].getParent() != null);
         columnHasParent = (colLeafNodes != null && colLeafNodes.length > 0) &&
                           (colLeafNodes[0].getParent() != null);

         // For example, with fitToScreen true and no leaf in either tree having a parent, the
         // border panel is used; with fitToScreen false, the matrix container is always used.
         if (rowHasParent || columnHasParent || !fitToScreen) {
            useBorderContainer = Boolean.FALSE;

            if (matrixContainer == null) {
               matrixContainer = new MatrixContainer();
            }
            else {
               matrixContainer.removeAll();
            }

            // The current properties are pushed here because the setters forward them only after a
            // container has been chosen.
            matrixContainer.setFitToScreen(fitToScreen);

            matrixContainer.setAntialiasedTextEnabled(antialiasedTextEnabled);
            matrixContainer.setMatrixCellOutlineVisible(matrixCellOutlineVisible);
            matrixContainer.setMatrixCellOutlineLineStyle(matrixCellOutlineLineStyle);
            add(matrixContainer, BorderLayout.CENTER);
         }
         else {
            useBorderContainer = Boolean.TRUE;
            if (borderContainer == null) {
               borderContainer = new JPanel();
               borderContainer.setLayout(new BorderLayout());
               borderContainer.setOpaque(false);
            }
            else {
               borderContainer.removeAll();
            }

            // The border's thickness is the style's pixel magnitude cast to int, so, for example,
            // 1.5 px becomes a 1-pixel line.
            if (isMatrixCellOutlineVisible())
            {
               borderContainer.setBorder(
                  new LineBorder(
                     matrixCellOutlineLineStyle.getColor(),
                     (int) matrixCellOutlineLineStyle.getThickness().getMagnitude("px")));
            }

            add(borderContainer, BorderLayout.CENTER);
         }

      }

      // Border path: one component fills the center of the panel, and the returned list holds just
      // that component.
      if (useBorderContainer.booleanValue()) {
         JComponent component = cellFactoryInterface.newCellComponent(
                                                                      simpleModelInterface,
                                                                      dataSources
                                                                     );
         borderContainer.add(component, BorderLayout.CENTER);
         // Only NetworkComponent cells forward probe and action events to this Matrix.
         if (probeListener != null && component instanceof NetworkComponent) {
            ((NetworkComponent) component).addProbeListener(probeListener);
         }
         if (actionListener != null && component instanceof NetworkComponent) {
            ((NetworkComponent) component).addActionListener(actionListener);
         }
         ArrayList cellList = new ArrayList();
         cellList.add(component);
         return cellList;
      }
      else {
         return addMatrixCellComponentsToMatrixContainer(
                                                         cellFactoryInterface,
                                                         simpleModelInterface,
                                                         dataSources
                                                        );
      }
   }


   /**
    * Adds one cell component per column and row combination to the matrix
    * container.
    *
    * @param cellFactoryInterface
    * @param simpleModelInterface
    * @param dataSources
    * @return the ArrayList
    */
   private ArrayList addMatrixCellComponentsToMatrixContainer (
                                                               CellFactoryInterface cellFactoryInterface,
                                                               SimpleModelInterface simpleModelInterface,
                                                               DataSource[] dataSources
                                                              ) {
      JComponent component;

      ArrayList cellList = new ArrayList();

      // When any input is missing, or the data source array is empty, the returned list is empty
      // and no cell is added.
      if ((cellFactoryInterface == null) ||
           (simpleModelInterface == null) ||
           (matrixContainer == null) ||
           (dataSources == null) ||
          (dataSources.length < 1)) {
         return cellList;
      }

      // The container receives both trees and their axis models before any cell is placed.
      matrixContainer.setColumnValueTree(getColumnValueTree(),
                                     getMatrixModel().getColumnModel());
      matrixContainer.setRowValueTree(getRowValueTree(),
                                     getMatrixModel().getRowModel());


      DefaultMutableTreeNode[] colLeafNodes = (getColumnValueTree() != null) ? getColumnValueTree().getLeafNodes() : null;
      DefaultMutableTreeNode[] rowLeafNodes = (getRowValueTree() != null) ? getRowValueTree().getLeafNodes() : null;

      // A null leaf array counts as one column or row with a null ordinal, while an empty array
      // gives zero and therefore no cells. For example, 3 column leaves and 2 row leaves give 6
      // cells, created column by column.
      int numColumns = (colLeafNodes == null) ? 1 : colLeafNodes.length;
      int numRows = (rowLeafNodes == null) ? 1 : rowLeafNodes.length;

      // Only more than one row leaf triggers ensureEastBufferHack here, whereas the row tablet
      // path calls it unconditionally.
      if (this.getRowValueTree().getLeafNodeCount() > 1) {
         matrixContainer.ensureEastBufferHack();
      }

      // One identifier instance is mutated and passed to setMatrixCell for every cell.
      MatrixContainer.MatrixCellIdentifier matrixCellIdentifier = new MatrixContainer.MatrixCellIdentifier();
      DataSource[]matrixCellDataSources = null;

      for (int col = 0; col < numColumns; col++) {
         matrixCellIdentifier.columnOrdinal = (colLeafNodes == null) ? null : colLeafNodes[col];
         for (int row = 0; row < numRows; row++) {
            matrixCellIdentifier.rowOrdinal = (rowLeafNodes == null) ? null : rowLeafNodes[row];
            // The leaves are cast to DataTreeGroupNode. The resulting expression selects the
            // observations on this column and row path and is used to filter every data source for
            // this cell.
            String whereClause = DataTreeUtil.getPathWhereExpression((DataTreeGroupNode)matrixCellIdentifier.columnOrdinal,
                                                                     (DataTreeGroupNode)matrixCellIdentifier.rowOrdinal);

            if (dataSources != null) {
               // A fresh array is made for each cell so that no two cells share views; null
               // entries in the input stay null.
               matrixCellDataSources = new DataSource[dataSources.length];
               for (int i = 0; i < dataSources.length; i++) {
                    if (dataSources[i] != null) {
                       matrixCellDataSources[i] = dataSources[i].
                          newDataSourceViewWhere(whereClause);
                    }
               }
            }

            MatrixInfo matrixInfo = null;


            // Only factories that also implement CellFactoryInterface2 receive the cell's column
            // and row leaves.
            if (cellFactoryInterface instanceof CellFactoryInterface2) {
               matrixInfo = new MatrixInfo(
                                matrixCellIdentifier.columnOrdinal,
                                   matrixCellIdentifier.rowOrdinal);

               component = ((CellFactoryInterface2) cellFactoryInterface).
                     newCellComponent(
                                   simpleModelInterface,
                                   matrixCellDataSources,
                                   matrixInfo
                                  );
            }
            else {
               component = cellFactoryInterface.newCellComponent(
                                   simpleModelInterface,
                                   matrixCellDataSources
                                   );
            }

            // Each component is registered at the current column and row, then returned in the
            // list in creation order.
            matrixContainer.setMatrixCell(component, matrixCellIdentifier);
            cellList.add(component);
            if (probeListener != null && component instanceof NetworkComponent) {
               ((NetworkComponent) component).addProbeListener(probeListener);
            }
            if (actionListener != null && component instanceof NetworkComponent) {
               ((NetworkComponent) component).addActionListener(actionListener);
            }

         }
      }

      // When outlines are visible, the outline is drawn once after every cell has been placed.
      if (matrixContainer.isMatrixCellOutlineVisible()) {
         matrixContainer.drawCellMatrixOutline();
      }

      return cellList;
   }


   /**
    * Adds the row tablet cell components on the west or east side.
    *
    * @param cellFactoryInterface
    * @param simpleModelInterface
    * @param dataSources
    * @param westIndicator
    * @return the ArrayList
    */
   protected ArrayList addRowTabletCellComponents(
                                                 CellFactoryInterface cellFactoryInterface,
                                                 SimpleModelInterface simpleModelInterface,
                                                 DataSource[] dataSources,
                                                 boolean westIndicator
                                                ) {
      JComponent component;

      // Both tablet methods return null before a construction has picked a container, or when the
      // picked container does not exist.
      if (useBorderContainer != null) {

         if (useBorderContainer.booleanValue()) {

            if (borderContainer != null) {
               component = cellFactoryInterface.newCellComponent(
                                                                   simpleModelInterface,
                                                                   dataSources
                                                                  );
               // Border path: a single tablet sits WEST or EAST of the center cell, depending on
               // westIndicator.
               borderContainer.add(component, westIndicator ? BorderLayout.WEST :
                                   BorderLayout.EAST);
               if (probeListener != null && component instanceof NetworkComponent) {
                  ((NetworkComponent) component).addProbeListener(probeListener);
               }
               if (actionListener != null && component instanceof NetworkComponent) {
                  ((NetworkComponent) component).addActionListener(actionListener);
               }


               ArrayList cellList = new ArrayList();
               cellList.add(component);
               return cellList;
            }
         }

         else {  // not using single container
            if  (matrixContainer != null){

               ArrayList cellList = new ArrayList();
               // One tablet is created per row leaf, or a single one when the row tree has no leaf
               // array. Every tablet uses the same unfiltered data sources; only its identifier
               // carries the leaf.
               DefaultMutableTreeNode[] rowLeafNodes = (getRowValueTree() != null) ? getRowValueTree().getLeafNodes() : null;
               int numRows = (rowLeafNodes == null) ? 1 : rowLeafNodes.length;

               DefaultMutableTreeNode leafNode;
               for (int row = 0; row < numRows; row++) {
                  leafNode =  (rowLeafNodes == null) ? null : rowLeafNodes[row];

                  component = cellFactoryInterface.newCellComponent(
                                                                   simpleModelInterface,
                                                                   dataSources
                                                                  );

                  MatrixContainer.TabletCellIdentifier tabletCellIdentifier = new MatrixContainer.TabletCellIdentifier();
                  tabletCellIdentifier.ordinal = leafNode;

                  matrixContainer.setRowTabletCell(component,
                                                    tabletCellIdentifier,
                                                    westIndicator);

                  cellList.add(component);
               }

               // Called whenever row tablets are added, regardless of the row count.
               matrixContainer.ensureEastBufferHack();

               return cellList;
            }
         }
      }
      return null;
   }


   /**
    * Adds the column tablet cell components on the south or north side.
    *
    * @param cellFactoryInterface
    * @param simpleModelInterface
    * @param dataSources
    * @param southIndicator
    * @return The ArrayList.
    */
   protected ArrayList addColumnTabletCellComponents(
                                                     CellFactoryInterface cellFactoryInterface,
                                                     SimpleModelInterface simpleModelInterface,
                                                     DataSource[] dataSources,
                                                     boolean southIndicator
                                                    ) {
      JComponent component;

      if (useBorderContainer != null) {

         if (useBorderContainer.booleanValue()) {

            if (borderContainer != null) {
               component = cellFactoryInterface.newCellComponent(
                                                                   simpleModelInterface,
                                                                   dataSources
                                                                  );


               // Border path: a single tablet sits SOUTH or NORTH of the center cell, depending on
               // southIndicator.
               borderContainer.add(component, southIndicator ? BorderLayout.SOUTH :
                                   BorderLayout.NORTH);
               if (probeListener != null && component instanceof NetworkComponent) {
                  ((NetworkComponent) component).addProbeListener(probeListener);
               }
               if (actionListener != null && component instanceof NetworkComponent) {
                  ((NetworkComponent) component).addActionListener(actionListener);
               }


               ArrayList cellList = new ArrayList();
               cellList.add(component);
               return cellList;
            }
         }

         else {

            if  (matrixContainer != null) {

               // One tablet is created per column leaf, or a single one when the column tree has
               // no leaf array. Every tablet uses the same unfiltered data sources, and its
               // identifier carries the leaf.
               DefaultMutableTreeNode[] colLeafNodes = (getColumnValueTree() != null) ? getColumnValueTree().getLeafNodes() : null;
               int numColumns = (colLeafNodes == null) ? 1 : colLeafNodes.length;

               DefaultMutableTreeNode leafNode;
               ArrayList cellList = new ArrayList();
               for (int column = 0; column < numColumns; column++) {
                  leafNode =  (colLeafNodes == null) ? null : colLeafNodes[column];

                  component = cellFactoryInterface.newCellComponent(
                                                                   simpleModelInterface,
                                                                   dataSources
                                                                  );
                  cellList.add(component);

                  MatrixContainer.TabletCellIdentifier tabletCellIdentifier = new MatrixContainer.TabletCellIdentifier();
                  tabletCellIdentifier.ordinal = leafNode;

                  matrixContainer.setColumnTabletCell(component,
                                                       tabletCellIdentifier,
                                                       southIndicator);
               }
               return cellList;
            }
         }
      }
      return null;
   }

   //=========================================================================
   //=========================================================================
   //============================   pick Info ================================
   //=========================================================================
   //=========================================================================

   protected void addPickInfo(PickInfo pickInfo, Object cell) {
      // The method returns without any change, not even the index conversion, when the pick info
      // is null, when the cell has no data source, or when neither role has variables.
      if (pickInfo == null)
         return;

      int index = pickInfo.getObservationIndex();
      DataSource dataSource = getPickInfoDataSourceGivenCell(cell);

      if (dataSource == null)
         return;

      Variable[] colVariables = dataSource.getVariable(getMatrixModel().
              getColumnRole());

      Variable[] rowVariables = dataSource.getVariable(
              getMatrixModel().getRowRole());
      if ((rowVariables == null || rowVariables.length <= 0) &&
          (colVariables == null || colVariables.length <= 0))
      {
         return;
      }

      // The original array is not modified. A copy one slot longer gets a new Vector at the end to
      // hold the row and column entries; for example, 2 existing groups become 3, with the new one
      // at index 2.
      Vector[] collection = pickInfo.getLabelValueCollection();
      // a null collection is passed on unchanged
      if (collection != null)
      {
         // Make another place in the collection to stuff the new labels
         // and values.
         Vector[] nullCollection = new Vector[collection.length + 1];
         for (int ii = 0; ii < collection.length; ii++)
         {
            nullCollection[ii] = collection[ii];
         }
         nullCollection[collection.length] = new Vector();
         collection = nullCollection;

         Vector vec = collection[collection.length -1];

         Variable variable;
         StringVariable svariable;
         Hashtable hashtable;
         String missingValueString = null;

         // A negative observation index still appends the new Vector, but it stays empty.
         if (index >= 0)
         {
            int numVariables = (rowVariables == null) ? 0 : rowVariables.length;
            for (int ic = 0; ic < numVariables; ic++)
            {
               variable = rowVariables[ic];

               if (variable instanceof StringVariable)
               {
                  svariable = (StringVariable) variable;

                  hashtable = new Hashtable();
                  // Only StringVariable variables produce entries, but ic counts every row
                  // variable. The ID therefore uses the position among all of them; for example, a
                  // numeric variable followed by a string one gives "Row1".
                  hashtable.put(PickInfo.ID, new StringBuffer().append("Row").append(ic).toString());
                  hashtable.put(PickInfo.LABEL, svariable.getLabel());

                  try
                  {
                     // Values are trimmed. A missing value is replaced by the localized
                     // missing-value text, which is looked up at most once per call.
                     hashtable.put(PickInfo.VALUE, svariable.value.getValue(index).trim());
                  }
                  catch (MissingValueException e) {
                     if (missingValueString == null) {
                        missingValueString = RB.getStringResource("missingValue.txt", getLocale());
                     }
                     hashtable.put(PickInfo.VALUE, missingValueString);
                  }


                  vec.add(hashtable);
               }
            }
            numVariables = (colVariables == null) ? 0 : colVariables.length;
            for (int ic = 0; ic < numVariables; ic++)
            {
               variable = colVariables[ic];

               if (variable instanceof StringVariable)
               {
                  svariable = (StringVariable) variable;

                  hashtable = new Hashtable();
                  // Column entries follow all row entries in the same Vector, with IDs that count
                  // every column variable in the same way.
                  hashtable.put(PickInfo.ID, new StringBuffer().append("Column").append(ic).toString());
                  hashtable.put(PickInfo.LABEL, svariable.getLabel());

                  try
                  {
                     hashtable.put(PickInfo.VALUE, svariable.value.getValue(index).trim());
                  }
                  catch (MissingValueException e) {
                     if (missingValueString == null) {
                        missingValueString = RB.getStringResource("missingValue.txt", getLocale());
                     }
                     hashtable.put(PickInfo.VALUE, missingValueString);
                  }


                  vec.add(hashtable);
               }
            }
         }
      }

      // The copied collection, or null when the pick info had none, replaces the original.
      pickInfo.setLabelValueCollection(collection);

      // The index is converted only after the labels are read, because the label lookups above use
      // the index as the cell's data source gives it.
      pickInfo.setObservationIndex(dataSource.getIndexWithoutWhereProcessing(index));

   }


   /**
    * Supplies the data source for the cell that raised an event; returning null skips adding
    * labels to that event's pick info.
    */
   abstract protected DataSource getPickInfoDataSourceGivenCell(Object cell) ;

}
