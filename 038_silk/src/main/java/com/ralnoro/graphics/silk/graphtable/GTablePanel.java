package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.data.Filter2TableModel;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.SILKTableInterface;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.util.table.TableStyle;
import com.ralnoro.graphics.util.BMPWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
* This is a swing panel built around a <code>GTable</code>.
* It has an optional filter panel and can freeze the left column
* of the table (a row header) when the table does not fit in the panel width.
* <p>
* Changing the style or the target of the panel is possible.
* </p>
*
**/
public class GTablePanel extends JPanel implements ListSelectionListener, SILKTableInterface, Printable, Pageable{
    private static final long serialVersionUID = -91006733465943617L;

    protected JApplet applet                   = null;
    
    /**
    * Swing <code>JTable</code> extended for use in SAS/Graph.
    * @see com.ralnoro.graphics.silk.graphtable.GTable
    */
    protected GTable table;

    /**
     * Set only when buildPanel freezes the first column; the forwarding methods check it for null
     * first.
     */
    protected GTable header;           // A special instance of GTable used for frozen left column.
    
    protected GTableModel gtModel;     // The GTableModel behind the table
    
    protected GTableFilter filterPanel; // The filter panel associated with this table panel.
    protected JScrollPane  scrollPane;  // The swing ScrollPane used to contain the table and
                                        // optionally the header freeze pane.
    protected TableStyle   style = new TableStyle(0);
    protected TableColumnModel tcm;
    protected TableColumn  firstColumn;
    protected JViewport    jViewport;
    protected JScrollBar   vScrollBar;
    protected ScrollBarUI  vScrollUI;
    protected BasicScrollBarUI vScrollBasicUI;
    protected JComponent   c;
    protected ComponentUI  cUI;
    protected JTableHeader tHeader;
    protected TableHeaderUI tHeaderUI;
    protected Rectangle    headerRect;
    protected Dimension    viewSize;
    protected Dimension    vScrollSize;
    protected Dimension    headerSize;
    protected boolean      vScrollVis;
    protected boolean      rowHeader = false;
    protected boolean      showPopMenu;
    protected boolean      statistics;
    /**
     * The width taken by the frozen column, subtracted from the pane width when columns are
     * refitted.
     */
    protected int          headerWidth = 0;
    protected int          tableWidth;
    /**
     * These start as the sizes given to buildPanel. They are then reduced by the filter panel
     * height, the table header height and, when the rows overflow, the vertical scroll bar width,
     * so they hold the space left for the table body.
     */
    protected int          paneWidth;
    protected int          paneHeight;
    private int            origPaneWidth;
    private int            origPaneHeight;
    protected int          vScrollWidth;
    protected int          tableHeight;
    protected int          filterHeight = 0;
    protected int          headerHeight = 0;
    /**
     * 0, 1 or 2 as passed to printPanel, and read by print.
     */
    protected int          printMode = 0;
    /**
     * The largest height requested for each row since the last reset; values only grow.
     */
    protected int[]        rowHeights = null;
	private   boolean      sortEnabled = true; // if true then the columns in the view respond to sort requests

	/**
    * Default constructor.
    * The "buildPanel" method has to be called after using this constructor.
    */
    public GTablePanel() {
        // The filter panel goes in SOUTH and the scroll pane in CENTER.
        super(new BorderLayout());
        // Set before any scroll pane is built, using the style-0 colors. These UIManager defaults
        // are global, not per panel.
        UIManager.put("ScrollBar.thumb",style.headerBackColor);
        UIManager.put("ScrollBar.track",style.headerBackColor);
        UIManager.put("button.background",style.headerBackColor);
    }

    /**
    * Creates the panel that is inhabited by the GTable. The table has
    * an optional filter panel.
    *
    * @param gtModel       The swing TableModel behind the table.
    * @param showFilter    Whether the filter panel is visible.
    * @param rowHeader     Whether the first column is frozen when the table is too wide.
    * @param appWidth      The table panel width.
    * @param appHeight     The table panel height.
    */
    public GTablePanel(GTableModel gtModel,
                       boolean showFilter,
                       boolean rowHeader,
                       int appWidth,
                       int appHeight) {
        this();
        init(gtModel, showFilter, rowHeader, appWidth, appHeight);
    }

    protected void init(GTableModel gtModel,
                       boolean showFilter,
                       boolean rowHeader,
                       int appWidth,
                       int appHeight) {
        buildPanel(gtModel, showFilter, rowHeader, appWidth, appHeight);
    }

    
    /**
    * Clears the panel and builds out the table.
    * If the filter panel is shown, a GTableFilter is created for the table.
    *
    * @param gtModel       The swing TableModel behind the table.
    * @param showFilter    Whether the filter panel is visible.
    * @param rowHeader     Whether the table is expected to create row header for a wide table.
    * @param appWidth      The table panel width.
    * @param appHeight     The table panel height.
    */
    public void buildPanel(GTableModel gtModel,
                            boolean showFilter,
                            boolean rowHeader,
                            int appWidth,
                            int appHeight) {

        // Clearing first keeps a rebuild from stacking a second scroll pane or filter panel. With
        // a null model the panel is left empty.
        removeAll();

        if (gtModel == null)
          return;

        int columnCount = gtModel.getColumnCount();
        this.rowHeader = rowHeader;
        this.gtModel = gtModel;

        paneWidth = appWidth;
        paneHeight = appHeight;
        origPaneWidth = appWidth;
        origPaneHeight = appHeight;

        showPopMenu = true;
       
        statistics = showFilter;

        // The popup setting carries over from the previous table. The new table is built with the
        // popup on and then given the old value; on the first build it is true.
        boolean oldShowPopup = true;
        if (table != null)
            oldShowPopup = table.showPopMenu;


        table = new GTable(gtModel, style, "Table ",
                           statistics, showPopMenu,
                           paneWidth,this);

        if(table.getTableHeader()!=null)
        	table.getTableHeader().setReorderingAllowed(false);
        table.setAppletContext(applet);
        tableWidth = table.getTableWidth();
        table.showPopMenu = oldShowPopup;

        scrollPane = new JScrollPane(table);   
        scrollPane.setBorder(new LineBorder(Color.black, 1));
        
        // Add the optional filter panel if configured to show one.
        if (showFilter)
        {
            filterPanel = new GTableFilter(table, style);                    
            add(filterPanel, BorderLayout.SOUTH);

            // The filter panel's preferred height is taken out of the height left for the table.
            Dimension size = filterPanel.getPreferredSize();
            filterHeight = size.height;
            paneHeight   = paneHeight - filterHeight;
        }

        header = null;
        headerWidth = 0;

        // If the table is too wide and a row header is wanted,
        // freeze the first column in a separate header table.
        if((rowHeader) &&(tableWidth > paneWidth))
        {
            int pad = 0;

            // turn popup menu off
            showPopMenu = false;

            // A second GTable over the same model. It is built with the popup off, and the panel's
            // showPopMenu also stays false afterwards.
            header = new GTable(gtModel, style, "Header",
                                 statistics, showPopMenu,
                                 paneWidth,this);

            // Give applet context to the header
            header.setAppletContext(applet);                    
            // The header hides every column except index 0. With a one-column model the loop does
            // nothing, and that single column then appears only in the header.
            tcm = header.getColumnModel();

            // Hide every column but the first
            for (int i = columnCount-1; i > 0; i--)
              header.hideColumn(i);

            firstColumn = tcm.getColumn(0);
            header.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            
            if(table.getTableHeader()!=null)
        	    header.getTableHeader().setReorderingAllowed(false);

            // Worked example: a preferred width of 80 plus a column margin of 1 plus pad 0 gives
            // headerWidth 81.
            headerWidth = firstColumn.getPreferredWidth()+
            header.getColumnModel().getColumnMargin()+pad;
            Dimension size = new Dimension(headerWidth, 0);
            header.setPreferredScrollableViewportSize(size);
            // Min and max are pinned to the same value so the frozen column cannot be dragged out
            // of the width reserved for it.
            firstColumn.setMinWidth(headerWidth);
            firstColumn.setMaxWidth(headerWidth);

            // The main table hides column 0 so the frozen column is not shown twice.
            table.hideColumn(0);
            
            // The row header view scrolls vertically with the main viewport but not horizontally.
            // That is what keeps the first column fixed while the rest of the table scrolls
            // sideways.
            scrollPane.setRowHeaderView(header);   // sync the header and the table
            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());
            
            table.revalidate();
            // Synchronisation is set in both directions.
            table.setSyncTable(header);            // sync the table and the header
            header.setSyncTable(table);

            // Have the table and header required to synchronize
            table.getSelectionModel().addListSelectionListener(this);
            // Both selection models feed valueChanged, which copies the selection to the other
            // side.
            header.getSelectionModel().addListSelectionListener(this);

        }

        add(scrollPane,   BorderLayout.CENTER);

        rowHeights = new int[gtModel.getRowCount()];
        resetRowHeights();
        
        // Enforce style screen item settings
        updateUIColors(false);

        // Read after the table is placed in the scroll pane. Its height is the full table height
        // and decides below whether a vertical scroll bar is expected.
        jViewport = scrollPane.getViewport();
        viewSize = jViewport.getViewSize();             

        vScrollBar = scrollPane.getVerticalScrollBar();
        // Columns are refitted whenever the vertical bar appears, disappears or changes size.
        vScrollBar.addComponentListener(new ScrollBarComponentListener());
        c = vScrollBar;

        vScrollUI = vScrollBar.getUI();
        vScrollSize = vScrollUI.getPreferredSize(c);
        vScrollWidth = vScrollSize.width;
          
        tHeader = table.getTableHeader();
        tHeaderUI = tHeader.getUI();
        cUI = tHeaderUI;
        headerSize = cUI.getPreferredSize(tHeader);
        // The header height is its preferred height plus 2 pixels, and it is removed from the
        // height left for the rows.
        headerHeight = headerSize.height + 2;
        paneHeight = paneHeight - headerHeight;

        tableHeight = viewSize.height;
        // The rows are taller than the space left, so the vertical scroll bar will show and takes
        // width from the columns. Example: a pane width of 500 and a bar width of 17 leave 483.
        if (tableHeight > paneHeight)
           paneWidth = paneWidth - vScrollWidth;
           
        resizeColumns();
        
    }
    
    
   /**
   * Turn the filter panel on or off.
   * @param show <code>true<code> means on, <code>false<code> means off.
   */
   public void setShowFilter(boolean show)
   {
   	  // Rebuilding with the filter always passes false for the row header, so this setter never
   	  // shows the filter and a frozen column together. The observation number column is switched
   	  // off too. The width and height passed back in are the ones buildPanel was last given.
   	  buildPanel(gtModel,show, false, origPaneWidth,  origPaneHeight);
	  if(isObsNumberColumnVisible()) 
		setObsNumberColumnVisible(false);
	  table.getSelectionModel().addListSelectionListener(this);
	  invalidate();
	  revalidate();
	  repaint();
   }


   /**
   * Whether the filter panel is visible.
   * @return <code>true<code> means on, <code>false<code> means off.
   */
   public boolean isFilterOn()
   {
   	 return statistics;
   }
   
  /**
   * Turn on or off the row header.
   * @param showRowHeader <code>true<code> means on, <code>false<code> means off.
   */
   public void setRowHeader(boolean showRowHeader)
   {
   	   // The row header cannot be changed while the filter is on.
   	   if(isFilterOn()) return;
   	   buildPanel(gtModel,statistics, showRowHeader,  origPaneWidth,  origPaneHeight);
   	   if(isObsNumberColumnVisible()) 
		 setObsNumberColumnVisible(false);
	   table.getSelectionModel().addListSelectionListener(this);
	   invalidate();
   	   revalidate();
       repaint();
   }    

   /**
   * Whether the row header is on.
   * @return <code>true<code> means on, <code>false<code> means off.
   */
   public boolean isRowHeaderOn()
   {
   	 return rowHeader;
   }
 
   
   /**
   * Sets the showing of the observation number column on/off.
   *
   * @param obsNumberColumnVisible if true than the obs number column will be visible otherwise, not.
   */
    public void setObsNumberColumnVisible(boolean obsNumberColumnVisible)
    {
    	// The observation number column can only be toggled while neither the filter nor the row
    	// header is on. The HEADER_ROW event tells listeners the structure changed, and then the
    	// widths are refitted.
    	if(isFilterOn() || isRowHeaderOn()) return;
    	if(table != null)
    	{	
    	     TableSorter ts = table.getGTableModel();
       	     if(ts != null)
       	     {
       	     	ts.setObsNumberColumnVisible(obsNumberColumnVisible);
       	     	ts.tableChanged(new TableModelEvent(ts, TableModelEvent.HEADER_ROW));
       	     	// Re-adjust the columns
       	     	resizeColumns();
            }
      }
    }
    
   /**
   * Whether the observation number column is being shown.
   * @return <code>true<code> means on, <code>false<code> means off.
   */
    public boolean isObsNumberColumnVisible()
    {
    	if(table != null)
        {	
    	   TableSorter ts = table.getGTableModel();
           return ts.isObsNumberColumnVisible();
    	}       
    	return false;
   }
   
   /**
   * Whether variable labels will be used in the headers instead of variable names.
   * 
   * @return <code>true<code> means on, <code>false<code> means off.
   */
   public boolean isVariableDescriptionUsed()
   {
       if(table != null)
        {	
    	   TableSorter ts = table.getGTableModel();
           if(ts != null)
           {
           	   TableModel tm = ts.getModel();
               if(tm instanceof Filter2TableModel)
           	  return ((Filter2TableModel)tm).isVariableDescriptionUsed();
           }
    	}       
    	// Defaults to true when the sorter's model is not a Filter2TableModel.
    	return true;
   }
   
   /**
   * Set the option to show variable labels or not for the headers in the data table. 
   * 
   * @param useVariableDescription if <code>true<code> then use variable labels, otherwise use variable names.
   */
   public void setUseVariableDescription(boolean useVariableDescription)
   {  
   	   if(table != null)
       {	
    	   TableSorter ts = table.getGTableModel();
           if(ts != null)
           {
           	   TableModel tm = ts.getModel();
               if(tm instanceof Filter2TableModel)
               {
           	     ((Filter2TableModel)tm).setUseVariableDescription(useVariableDescription);
           	     ts.tableChanged(new TableModelEvent(ts, TableModelEvent.HEADER_ROW));
       	         // Re-adjust the columns
       	         resizeColumns();
               }
           }
       }
   }
   


	/**
	 * Mutator for the obs column header.
	 *
	 * @param obsHeader   String   obsHeader The column header text
	 *
	 */
	public void setObsColumnHeader(String obsHeader)
	{
	  if(table != null)
      {	
    	   TableSorter ts = table.getGTableModel();
           if(ts != null)
           {
           	  ts.setObsColumnHeader(obsHeader);
           	  ts.tableChanged(new TableModelEvent(ts, TableModelEvent.HEADER_ROW));
           }
     }    
	}


	/**
	 * Accessor for the obs column header.
	 *
	 * @return java.lang.String
	 */
	public String getObsColumnHeader()
	{
	  if(table != null)
      {	
    	   TableSorter ts = table.getGTableModel();
           if(ts != null)
           {          	 
           	  return ts.getObsColumnHeader();
           }
      }
      return null;    
	}
  
   /**
   * Prints the table panel with SILK's own Print command.
   * @param mode 0  means print the panel as shown, scaled to one page.
   * @param mode 1  means print the full table, scaled to one page.
   * @param mode 2  means nothing is printed.
   */
   public void printPanel(int mode)
   {
       printMode = mode;
       try
       {
    	   // Mode 2 prints nothing. Exceptions from printing are written to standard output and
    	   // not rethrown.
    	   if(printMode != 2)
               Print.print(this, false);
       }
       catch (Exception ex)
        {
            System.out.println(ex); 
        }
   }
 
  
   /**
   *  Resets the known row heights and resizes the table columns to the pane width,
   *  less the row header and a visible vertical scroll bar.
   */
    public void resizeColumns()
    {
        
        resetRowHeights();
        // Width left for the visible columns, for example 600 minus a frozen column of 81 minus a
        // visible bar of 17 gives 502.
        int width = paneWidth-headerWidth;
     
        if((vScrollBar != null) && (vScrollBar.isVisible()))
          width = width - vScrollBar.getWidth();
         
        if(table != null)
           table.resizeColumns(width);
          
     }

     
    /**
    * Method to set the applet if the table is in an applet. 
    * @param app The applet, or null.
    */
    public void setAppletContext(JApplet app)
    {
       applet = app;
       if(table != null)
           table.setAppletContext(applet);
       if(header != null)   
           header.setAppletContext(applet);
    }   
    
    /** 
    * Accessor to get instance of the underlying GTable inside the table panel.
    * @return The underlying GTable inside the table panel.
    */
    public GTable getTable() 
    {
        return table;
    }
    
    /** 
    * Accessor to get instance of the underlying JScrollPane inside the table panel.
    * @return The underlying JScrollPane inside the table panel.
    */
    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }
    
    // Largest header height seen since the row heights were last reset.
    protected int headerHt = 0;
    
	public void setHeaderHeight(int headerHeight)
	{   
	    if(table == null) return;
	   	JTableHeader jth = table.getTableHeader();
	   	if(jth == null) return;
	   	// Compared against the previous maximum before it is updated, so only a taller request
	   	// resizes the headers.
	   	boolean heightDiff = (headerHeight > headerHt);
	   	
	   	int curHeight = jth.getHeight();
	    // headerHt only grows, and the current header height counts too. It returns to 0 only in
	    // resetRowHeights.
	    headerHt = Math.max(Math.max(curHeight, headerHeight), headerHt);
	    
	    if(heightDiff) 
	    {
	    	table.getTableHeader().setSize(table.getTableHeader().getWidth(), headerHt);
           	if(header != null)
           	{	
	          header.getTableHeader().setSize(table.getTableHeader().getWidth(), headerHt);
	          TableColumnModel tcm = header.getColumnModel();
	          TableColumn firstColumn = tcm.getColumn(0);

	          // Recomputed without the pad that buildPanel adds.
	          headerWidth = firstColumn.getPreferredWidth()+
	          header.getColumnModel().getColumnMargin();
	          Dimension size = new Dimension(headerWidth, 0);
	          header.setPreferredScrollableViewportSize(size);
	          firstColumn.setMinWidth(headerWidth);
	          firstColumn.setMaxWidth(headerWidth);  
            }
            revalidate();              
	    }             
	}
	
	
	/**
	 * Set a minimum size for the row being shown.
	 *
	 */
	public void setRowHeight(int row, int rowHeight) 
	{  
	    // Does nothing until buildPanel has created the array.
	    if(rowHeights == null)return;	
	    
	    if(filterPanel != null)
	    {
	    	TableModel tm = table.getGTableModel();
	    	if(tm==null) return;
	    	// With the filter panel the row count can change. The array is resized keeping the
	    	// heights of the leading rows, and any new rows start at 0.
	    	if(rowHeights.length != tm.getRowCount())
	    	{
	    		int[] t = rowHeights;
	    	    rowHeights = new int[tm.getRowCount()];
	    	    int limit = Math.min(rowHeights.length,t.length);
	    	    for(int i=0;i<limit;i++)
	    	    	rowHeights[i] = t[i];
	    	}	
	    }    

	    // Heights are only raised, never lowered. Rows past the end of the array are ignored, and
	    // a negative row throws ArrayIndexOutOfBoundsException.
	    if((row < rowHeights.length) && (rowHeights[row] < rowHeight))
	    {
	       rowHeights[row] = rowHeight;
	     
           if(table != null)
              table.setRowHeight(row, rowHeights[row]); 
           if(header != null)   
              header.setRowHeight(row, rowHeights[row]);
        }  
	}	
	
	/**
	 * Sets a custom style for the table associated with this panel.
	 *
	 * @param   styleId   The style identifier.
	 *
	 */
	public void setStyle (int styleId) 
	{
		// A style change always rebuilds the scroll pane so the new scroll bar colors apply.
		boolean rebuildScrollPane = true;
		
	    style.setStyle (styleId);
	    // Enforce style screen item settings
	    updateUIColors(rebuildScrollPane);
	    
	    table.setStyle(style);
		
		if(filterPanel != null)
			filterPanel.setStyle(style);
	}
	 
	/**
	* Sets the color of a style item for the table panel.
	* Item 2 also rebuilds the scroll pane.
	*/
	public void setItemColor(int item, Color color) 
	{
		boolean rebuildScrollPane = false;
		
		style.setItemColor(item, color);
		
		// Only item 2 needs the scroll pane rebuilt; the other items are applied in place.
		if(item == 2)
			rebuildScrollPane = true;
	    // Enforce style screen item settings
	    updateUIColors(rebuildScrollPane);
	    
	    table.setStyle(style);
		
		if(filterPanel != null)
			filterPanel.setStyle(style);	
	}

	
	/**
	 * Use this to set the target of links to a new frame or window name.
	 * @param t The target frame or window name.
	 */
	public void setTarget(String t)
	{
		if(table!= null)
		  table.setTarget(t); 
	   if(header!= null)	
	      header.setTarget(t); 
    }
    
	/**
	 * Use this to set the target of links to a new frame or window name.
	 * @param columnName the name of the column for which you are setting a target.
	 * @param t The target frame or window name.
	 */
	public void setTarget( String columnName, String t)
	{
	  if(table!= null)
	     table.setTarget(columnName, t); 
	  if(header!= null)	
	     header.setTarget(columnName, t); 
	    	    	
    }
 	
    
	/**
	 * Use the native look and feel for the table, if called with true.
	 * @param set   If true use the native system, if false the SILK view look themes.
	 */
	public void setNativeLookAndFeel( boolean set )
	{
	  if(table!= null)
	     table.setNativeLookAndFeel( set );
	  if(header!= null)
	     header.setNativeLookAndFeel( set );	  	     	    	
    }

	/**
	 * Sort the specified column.
	 * @param columnIndex         The index of the column to sort.
	 * @param ascending           Whether to sort the column descending or ascending:
	 * <p>
	 * 		<ul>
	 * 		<li><code>true</code>   Ascending </li>
	 *      <li><code>false</code>  Descending </li>
	 * 		</ul>
	 * </p>
	 */
    public void sortColumn( int columnIndex, boolean ascending)
    {
         // true maps to 0 for ascending and false maps to 1 for descending.
         int sortOrder = (ascending == true) ? 0 : 1;
         sortColumn(columnIndex, sortOrder);
    }

	/**
	 * Sort the specified column.
	 * @param columnIndex         The index of the column to sort.
	 * @param sortOrder           If <code>0</code> then sort is ascending.
	 * If <code>1</code> then sort is descending.
	 */
	public void sortColumn( int columnIndex, int sortOrder)
	{
		// The header is sorted with the same index so the frozen column's rows stay aligned with
		// the table.
		if(table!= null)
		  table.sortColumn( columnIndex, sortOrder);
		if(header!= null)
		  header.sortColumn( columnIndex, sortOrder);
	}
	

	public void saveImageToFile(String imageFileName) {

		JPanel panel = this;
		
		BMPWriter bmpWriter = new BMPWriter();

		// Uses the current on-screen size, so the panel must be laid out first; a zero width or
		// height makes the BufferedImage constructor throw IllegalArgumentException.
		int width = panel.getWidth();
		int height = panel.getHeight();

		BufferedImage bufImg =
				new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics  g = bufImg.getGraphics();  
		
		panel.printComponents(g);

		try {
			bmpWriter.saveBitmap(imageFileName, bufImg, width, height);
		} catch (Exception ex) {
		}

	}
	
	/**
	 *  Do not let the components around the table wander out of the style scheme color scheme agreed upon,
	 *  especialy the scrollBars!
	 */
	protected void updateUIColors(boolean rebuild)
	{
		// The UIManager values must be in place before the new JScrollPane is created so its
		// scroll bars pick them up. Adding the table and header to the new pane moves them out of
		// the old one. These are global defaults, so components created later take them too.
		if(rebuild)
        {			
            UIManager.put("ScrollBar.thumb",style.headerBackColor);
            UIManager.put("ScrollBar.track",style.headerBackColor);
            UIManager.put("button.background",style.headerBackColor);
		  	remove(scrollPane); 
		    scrollPane = new JScrollPane(table);   
		    scrollPane.setBorder(new LineBorder(Color.black, 1));
  				
            if(header != null)
            {
        	   scrollPane.setRowHeaderView(header);   // sync the header and the table
               scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());
               table.revalidate();
                      
            }	      
		    add(scrollPane,   BorderLayout.CENTER);
		    
		}
		if(scrollPane != null)		    
		    scrollPane.getViewport().setBackground(style.headerBackColor);
		
		setForeground(style.headerForeColor);
		setBackground(style.headerBackColor);	
	
	}
	
	private boolean ignoreListEvents = false;
	
	/**
	* Required to satisfy the <code>ListSelectionListener</code> class.
	*/
	public void valueChanged(ListSelectionEvent evt)
	{
       // Selecting rows on the other table fires its own selection listener, which calls back into
       // this method. The flag stops that echo, so each user selection is copied across exactly
       // once.
       if (ignoreListEvents)
         return;

       Object src = evt.getSource();
       if (src instanceof ListSelectionModel)
       {
         // reselect the same selected rows on the other sides

         ignoreListEvents = true;

         GTable source, other;
         // Any source other than the table's selection model is taken to be the header's.
         if ((ListSelectionModel) src == table.getSelectionModel())
         {
           source = table;
           other = header;
         }
         else
         {
           source = header;
           other = table;
         }
         int[] selectedRows = source.getSelectedRows();
         // other is null when no column is frozen.
         if (other != null)
         {
           other.clearSelection();
           for (int i = 0; i < selectedRows.length; i++)
             other.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
         }

         ignoreListEvents = false;
       }
   	}


   /**
    * Printing is refused when either axis would need scaling below 2 percent.
    */
   private static final double MIN_PRINT_SCALE_FACTOR = 0.02;

	/**
	* Required to satisfy the <code>Printable</code> class.
	*/
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException                 
    {
        Graphics2D g2 = (Graphics2D) g;          
        AffineTransform defaultXfm = g2.getTransform ();
        AffineTransform xfm = new AffineTransform (defaultXfm);
        
        
        // Only page 0 exists, because getNumberOfPages always returns 1.
        if (pi >= getNumberOfPages ())
           return Printable.NO_SUCH_PAGE;

       
        JPanel panel = this;
        
        double pageX = pf.getImageableWidth();
        double pageY = pf.getImageableHeight();
        
        if(printMode == 0)
        {
           double compX = panel.getWidth();
           double compY = panel.getHeight();

           // Scale to fit both axes, for example a 468 by 648 printable area and a 600 by 400
           // panel give sx 0.78 and sy 1.62, so the scale is 0.78.
           double sx = pageX / compX;
           double sy = pageY / compY;

           double scale = Math.min(sx, sy);
        
           // Give up if the panel would be scaled down too far.
           if(sx < MIN_PRINT_SCALE_FACTOR || sy < MIN_PRINT_SCALE_FACTOR)
           {
         	   System.out.println(table.GRS( table.resourceBundle, "Print.ScaleError.txt" , "Table cannot be printed on one page"));
         	   return Printable.NO_SUCH_PAGE;
          }   
        
          xfm.translate(pf.getImageableX (), pf.getImageableY ());
          xfm.scale(scale, scale);
          g2.setTransform(xfm);

          panel.printComponents(g);
        }
        else if(printMode == 1)
        {
        	// Mode 1 sizes the page to the whole table: the wider of the table and the pane, and
        	// the height recorded at build time.
        	double compX = Math.max(tableWidth, paneWidth);
        	double compY = tableHeight;

        	double sx = pageX / compX;
        	double sy = pageY / compY;

        	double scale = Math.min(sx, sy);
        
            if(sx < MIN_PRINT_SCALE_FACTOR || sy < MIN_PRINT_SCALE_FACTOR)
            {
        	    System.out.println(table.GRS( table.resourceBundle, "Print.ScaleError" , "Table cannot be printed on one page"));
        	    return Printable.NO_SUCH_PAGE;
            } 
            
            xfm.translate(pf.getImageableX (), pf.getImageableY ());
            xfm.scale(scale, scale);
            g2.setTransform(xfm);
        
            JTableHeader tableHeader = table.getTableHeader();
    	    Dimension headerSize = null;
    	
    	    if(tableHeader != null)
    	       headerSize = tableHeader.getSize();
    	    else
    	       headerSize = new Dimension(0,0);
    	
    	     // The header is painted at the top, and the origin is then moved down by its height
    	     // so the rows start below it. g and g2 are the same object, so the translation also
    	     // applies to table.paint.
    	     tableHeader.paint(g2);
    	     g2.translate(0, headerSize.height);
    	     table.paint(g);
        }
        
    
        // Mode 2 reaches here with nothing drawn.
        return Printable.PAGE_EXISTS;
        
    }


    /* Get number of pages in the document
     * @return number of pages in this document
     */
    public  int getNumberOfPages()
    {
        int numPages;
        
        if(printMode == 1 || printMode == 0)
        {
           numPages = 1;
        }
        else
           numPages = 1;  
         
        return numPages;
    }

     
    /**
     * Get the page format for each page in the pageable document.
     * @param pageIndex the page number whose format is requested.
     * @return format of page pageIndex in this document
     */
    public PageFormat	getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        // The same format is returned for every page index, taken from a shared global property.
        return (PageFormat)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
    }

    
    /* Get the Printable instance responsible for rendering the
     *    requested page.
     * @param pageIndex the page number whose Printable is requested.
     * @return requested page
     */
   public Printable getPrintable(int pageIndex)
   {
      return this;
   } 
   
   
   // This routine does as it says. It clears the backing array of last known row heights.
   protected void resetRowHeights()
   {
   	    headerHt = 0;
		
	    if(table==null) return;
	  
	    // The array is sized to the table's current row count, and new Java arrays are already
	    // zero-filled.
	    rowHeights = new int[table.getRowCount()];
	    
	    if(rowHeights!= null)
	    {
	  	  for(int i=0; i < rowHeights.length; i++)
	  		rowHeights[i] = 0;
	    }    
   }    
    
   // Make sure the columns get resized when the vertical scroll bar is shown, hidden or resized
   private class ScrollBarComponentListener implements ComponentListener
   {
   	
   	    public void componentHidden (ComponentEvent e) { resizeColumns(); }
        /**
         * Moving the bar does not change the width available, so nothing is refitted.
         */
        public void componentMoved (ComponentEvent e) { }
        public void componentResized (ComponentEvent e)  {  resizeColumns(); }
        public void componentShown (ComponentEvent e) { resizeColumns(); }
        
   }
   
   /**
    * Returns the color for a cell, or null for the default color.
    * This implementation always returns null.
    *
    * @param row <code>int</code> The row location in of the cell in the table.
    * @param column <code>int</code> The column location in of the cell in the table.
    * @param cellRenderer The associated cell renderer for the table.
    * @return The color to set the cell to.
    */
    public Color getCellColor(int row, int column, Object value,  TableCellRenderer cellRenderer)
    {
        return null;
    } 
    
    protected int getIndex(Object value,  int column)
    {
      return 0;	
	}
	
	protected int getNumberOfUniqueValues(int column)
	{
      return 1;	
	}
	
	/**
	* Turn the sorting support on or off.
	*/
    public void setSortingEnabled ( boolean sortEnabled )
    {
        
		// No-op when the value is unchanged. The flag is stored even when there is no table yet,
		// and in that case no header hookup happens.
		if ( this.sortEnabled == sortEnabled )
			return;
		this.sortEnabled = sortEnabled;
		
		if (table == null )
			return;

        TableSorter tableSorter = table.getGTableModel();
        if (tableSorter == null)
            return;
		
		// If sorting is enabled, then hook the table up to the table
		// header, otherwise unhook.
		if (this.sortEnabled)
		{
			tableSorter.addMouseListenerToHeaderInTable (
			  table, 
			  table.ascendingIcon,
			  table.descendingIcon,
			  null);	
			}
		else
		{
			tableSorter.removeMouseListenerToHeaderInTable (
			  table);	
		}	
	}


    /**
	 * Check the <code>sortEnabled</code> status of the table. This refers to sort operations on columns to be handled.
	 *
	 * @return    boolean		true for if the table responds to column header click
	 *                                    sort requests otherwise false.
	 *
	 */
	public boolean isSortingEnabled()
	{
			return sortEnabled;
         }
            
     /**
      * Set the ColorRamp for a column.
      * @param column The name of the column.
      * @param ramp An instance of a color ramp implementing com.ralnoro.graphics.silk.interfaces.ColorInterface.
      * @return <code>true<code> if the column exists, <code>false<code> if the column does not exist.
 	 */    	
    	public boolean setColorRamp(Object column, ColorInterface ramp)
        {
        	if(column == null) return false;
        	TableSorter ts = table.getGTableModel();
            if( ts != null && gtModel != null)
            {
            	// Use the GTable's column model, not the panel's model
            	TableColumnModel tcm = table.getColumnModel();
                // The column must be visible in the sorter's model
            	int idx = ts.getColumnIndexInVisibleModel(gtModel.getColumnIndex(column.toString()));
        	    // The column must be visible in the sorter's model before it is looked up in the
        	    // view.
        	    if( idx < 0)
                    return false;
            	// Find the column in the view
            	int i = tcm.getColumnIndex(column);
            	if(i < 0)
            		return false;
			        
        	    TableColumn col = tcm.getColumn(i);
				if(col == null)
					return false;
					
        	    TableCellRenderer renderer = col.getCellRenderer();
				// The ramp goes to the renderer only for these two renderer types, but it is
				// always passed to the table as well.
				if(renderer instanceof com.ralnoro.graphics.silk.graphtable.FormattedColumnCellRenderer)
				    (( FormattedColumnCellRenderer)renderer).setRamp(ramp);
				 else if(renderer instanceof com.ralnoro.graphics.silk.graphtable.GraphicalColumnCellRenderer)
				    (( GraphicalColumnCellRenderer)renderer).setRamp(ramp);
				    
				table.setColorRamp(column, ramp);
				    
				return true;
			}
			return false;	
		}
		
     /**
      * Get the ColorRamp for a column.
      * @param column The name of the column.
      * @return <code>ColorInterface<code>  An instance of a color ramp or null if not found.
 	 */    	
	  public ColorInterface getColorRamp(Object column)
      {
        if(column == null) return null;
        TableColumnModel tcm = table.getColumnModel();
				
        int i = tcm.getColumnIndex(column);
        if(i < 0) return null;
				
        TableColumn col = tcm.getColumn(i);
        if(col == null)
           return null;
					
       	TableCellRenderer renderer = col.getCellRenderer();
		   
     if(renderer instanceof com.ralnoro.graphics.silk.graphtable.FormattedColumnCellRenderer)
						   
		      return (( FormattedColumnCellRenderer)renderer).getRamp();
			  
		 else if(renderer instanceof com.ralnoro.graphics.silk.graphtable.GraphicalColumnCellRenderer)
		 {
		      return (( GraphicalColumnCellRenderer)renderer).getRamp();
		}
					    			
         return null;
	}
	
	/**
      * Query for missing data. This implementation always returns false.
      * @param row The zero-based position of the row.
      * @param column The zero-based position of column.
      * @return <code>false<code> if no missing value, <code>true<code> if there is a missing value for the call.
 	 */    	
   public boolean isMissing(int row, int column)
   {
   	      return false;
   }
   
}
