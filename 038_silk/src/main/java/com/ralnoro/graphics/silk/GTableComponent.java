package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.data.Filter2TableModel;
import com.ralnoro.graphics.silk.data.TableSelectionModelAdapter;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableConstants;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
public class GTableComponent extends GTablePanel implements DataFilterListenerInterface, ComponentInterface, SourceInterface, PropertyInterface, ListSelectionListener,
    TableColumnModelListener, TableModelListener, PropertyChangeListener, ActionListener{
  
  
  private static final long serialVersionUID = -2563233637485922924L;        
  

  private DataFilterReadInterface filter     = null;
  protected Filter2TableModel     f2tModel   = null;
  private TableSelectionModelAdapter tableSelectionAdapter = null;
  private TableSelectionModelAdapter headerSelectionAdapter = null;
  private boolean  listenToEvents = true;
  
  private boolean scroll = false;
  
  Style            graphStyle      = null;
  
  ColorSchemeInterface	colorScheme = null;
  ColorSchemeInterface	newColorScheme = null;
  private Object dataSource = null;
  
  public final static int RENDERMODE_GRAPHICS = TableConstants.RENDERMODE_GRAPHICS;
  public final static int RENDERMODE_FUNNEL   = TableConstants.RENDERMODE_FUNNEL;
  public final static int RENDERMODE_TEXT     = TableConstants.RENDERMODE_TEXT;
  public final static int RENDERMODE_IMAGE    = TableConstants.RENDERMODE_IMAGE;
  
  protected Object id = null;
  protected Vector drilldownListeners = new Vector();// of DrilldownListenerInterface
  
  private boolean scrollToSelected = false;
  protected boolean editable = false; 
    
  public GTableComponent() {
    setDoubleBuffered(false);
    // property 0 is the global color scheme
    setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
		tableSelectionAdapter = new TableSelectionModelAdapter();		
		
		SILKGlobal.register(this);
  }
  
  public GTableComponent(Object source) {
    this(source, false, false, 0,0);
  }
  
  public GTableComponent(Object source, boolean showFilter, boolean rowHeader){
    this(source, showFilter, rowHeader, 0,0);
  }
  
  public GTableComponent(Object source, boolean showFilter, boolean rowHeader, int w, int ht ) {
    this();
    GTableModel gtableModel = null;
    // When a GTableModel is passed, f2tModel stays null, so later setEditable calls do not reach a
    // Filter2TableModel.
    if(source instanceof GTableModel){
      gtableModel = (GTableModel) source;
    }else{
	    f2tModel = new Filter2TableModel(FilterFactory.getDataSourceFilter(source));
	    
	    // editable is still false during construction, so the table always starts read-only; call
	    // setEditable afterwards.
	    f2tModel.setTableEditable(editable);
	    gtableModel = new GTableModel(f2tModel, false, false);	    
    }
    
    // init creates table and header, so the adapters below can only be bound after it.
    init(gtableModel, showFilter, rowHeader,w,ht);//create the gtable. 
    // This replaces the vector created by the field initializer.
    drilldownListeners = new Vector();
    tableSelectionAdapter.setModel(table.getSelectionModel());
    tableSelectionAdapter.setSorter(table.getGTableModel());
    if(header != null){
    	headerSelectionAdapter = new TableSelectionModelAdapter();
    	headerSelectionAdapter.setModel(header.getSelectionModel());
    	headerSelectionAdapter.setSorter(header.getGTableModel());
    }
    
    filter = FilterFactory.getDataSourceFilter(source);
    // With no filter, column names and formats are not set, the render modes stay as they are, and
    // no data filter listener is added.
    if(filter != null){
    	tableSelectionAdapter.setFilter(filter);
    	if (headerSelectionAdapter != null) headerSelectionAdapter.setFilter(filter);
    	
	    filter.addDataFilterListener(this);
	    
	    int numCols = table.getColumnCount();
	
	    //****set column name entries
	    setColumnNames(numCols);
	    
	    //****set column format entries
	    setColumnFormats(numCols);
	    
	    // Every column starts in text mode; setDisplayMode changes single columns.
	    for(int i = 0; i< numCols; i++)
	      table.setRenderMode(i, RENDERMODE_TEXT);
    }
    
    tableSelectionAdapter.addPropertyChangeListener(this);
    
  }

  /**
	 * Sets the header of the table.
	 * @param header JTableHeader
	 * @return boolean true if successful
	 */
	public boolean setTableHeader(JTableHeader header) {
		// A null header is refused and the table keeps its current header.
		if(header == null)
			return false;
		
		table.setTableHeader(header);
		return true;
	}

	/**
	 * Set the render mode of the table column for the variable
	 * @param variable Object - name of the variable
	 * @param displayMode int render mode
	 * @return boolean true if successful
	 */
	public boolean setDisplayMode(Object variable, int displayMode) {
		if(table == null)
			return false;
		
		TableSorter ts = table.getGTableModel();
	  // variable must be non-null; the model index is mapped to the visible column before the
	  // render mode is set.
	  int i = ts.getColumnIndexInVisibleModel(gtModel.getColumnIndex(variable.toString()));
		
		table.setRenderMode(i,displayMode);
		table.repaint();
		return true;
	}

	/**
	 * Get the display mode (format) set for the table column
	 * @param col Object - name of the variable
	 * @return int
	 */
	public int getDisplayMode(Object col) {
		if(table == null)
			return RENDERMODE_TEXT;
		
		TableSorter ts = table.getGTableModel();
		if(ts == null)
			return RENDERMODE_TEXT;
		
	  int i = ts.getColumnIndexInVisibleModel(gtModel.getColumnIndex(col.toString()));

		return table.getRenderMode(i);
	}
	
	/**
	 * Sort this column
	 * @param col Object - name of the variable
	 * @param ascending boolean - sort ascending
	 * @return boolean true if successful
	 */
	public boolean sortColumn(Object col, boolean ascending) {
		if(table == null || col == null)
			return false;
		
		TableSorter ts = table.getGTableModel();
		if(ts == null)
			return false;
		
  	// When the observation-number column is visible it is view column 0. The key is only handled
  	// in that case; otherwise it falls through to the name lookup.
  	if(TableSorter.OBS_HEADER_KEY.equals(col) &&
  			ts.isObsNumberColumnVisible() ) {  			
  		sortColumn(0,ascending);
  		return true;
  	}

  	int i = ts.getColumnIndexInVisibleModel(gtModel.getColumnIndex(col.toString()));
		sortColumn(i,ascending);
		return true;
	}

	/**
	 * Get the sort state of the column, 0 if there is no table or column.
	 * @param col Object - name of the variable
	 * @return int
	 */
	public int getSortState(Object col) {
		if(table == null || col == null)
			return 0;
		
		TableSorter ts = table.getGTableModel();
		if(ts == null)
			return 0;
		
    if(ts.isObsNumberColumnVisible() && 
       TableSorter.OBS_HEADER_KEY.equals(col)) {
      return table.getSortState(0);
    }
    
    
	  // The model index is used directly, shifted by one for the observation column. For example,
	  // model column 2 reads the sort state of view column 3 when that column is shown.
	  int i = gtModel.getColumnIndex(col.toString());
    if (ts.isObsNumberColumnVisible()) i+=1;
    
		return table.getSortState(i);
	}
	
	/**
	 * Links a data column to another column of the data. The linked column is hidden.
	 * @param dataCol Object  - name of the data column
	 * @param linkCol Object  - name of the linked column
	 * @return boolean true if successful
	 */
	public boolean linkColumn(Object dataCol, Object linkCol) {
		// Both names are looked up with toString, so null names throw; an unknown name gives a
		// negative index and returns false.
		int data = gtModel.getColumnIndex(dataCol.toString());
		int link = gtModel.getColumnIndex(linkCol.toString());
		
		if(data < 0 || link < 0)
			return false;
		
		gtModel.linkColumn(data, link);
		// The link column is hidden by its position in the visible model, taken after the link is
		// recorded.
		table.getGTableModel().setHiddenColumn(table.getGTableModel().getColumnIndexInVisibleModel(link));
		repaint();
		return true;
	}
	
	/**
	 * returns the name of the linked column. If no column is linked, null is returned
	 */
  public Object getLinkColumn(Object dataCol) {
    if(gtModel != null)
      return gtModel.getLinkColumn(dataCol);
    return null;
  }
	
	/**
	 * Sets a link for a table column.
	 * @param dataCol Object - the identifier of the column.
	 * @param link String - link associated with this column.
	 * @return boolean true if successful
	 */
	public boolean setColumnLink(Object dataCol, String link) {
		int col = gtModel.getColumnIndex(dataCol.toString());
		gtModel.setColumnLink(link, col);
		return true;
	}
	
  /**
  * Sets the column which contains the images which can be included in the table
  */
  public boolean setImageColumn(Object col) {
  	gtModel.setImageColumn(gtModel.getColumnIndex(col.toString()));
  	repaint();
  	return true;
  }
  
  /**
   * Sets the data to be displayed by the table.
   * @see com.ralnoro.graphics.silk.interfaces.SourceInterface#setDataSource(java.lang.Object)
   */
  public boolean setDataSource( Object source) {
  	if(source == null)
  		return false;
  	
  	// dataSource is stored before the filter check, so getDataSource returns it even when this
  	// method returns false.
  	dataSource = source;
    if(filter != null)
    	filter.removeDataFilterListener(this);
    filter = FilterFactory.getDataSourceFilter(source);  
    if(filter == null)
    	return false;
    	
    f2tModel = new Filter2TableModel(filter);
    f2tModel.setTableEditable(editable);
    // buildPanel creates a new table, so both selection adapters must be bound again to the new
    // selection models and sorters.
    buildPanel(new GTableModel(f2tModel, false, false), false, false, 0,0);
    tableSelectionAdapter.setModel(table.getSelectionModel());
    tableSelectionAdapter.setSorter(table.getGTableModel());
    // The header adapter follows the header: it is created when a header exists and is detached
    // and dropped when none does.
    if(header != null){
    	if(headerSelectionAdapter == null)
    		headerSelectionAdapter = new TableSelectionModelAdapter();
    	
    	headerSelectionAdapter.setModel(header.getSelectionModel());
    	headerSelectionAdapter.setSorter(header.getGTableModel());
    }else if(headerSelectionAdapter != null){
    	headerSelectionAdapter.removeListeners();
    	headerSelectionAdapter = null;
    }
    
    int numCols = table.getColumnCount();
    //****set column name entries
    setColumnNames(numCols);
    
    //****set column format entries
    setColumnFormats(numCols);
    
    for(int i = 0; i< numCols; i++)
      table.setRenderMode(i, RENDERMODE_TEXT);
    
    tableSelectionAdapter.setFilter(filter);
    if(headerSelectionAdapter != null)
    	headerSelectionAdapter.setFilter(filter);
    			
    filter.addDataFilterListener(this);
    tableSelectionAdapter.addPropertyChangeListener(this);
    

    this.revalidate();
    return true;
  }
  
  public boolean setDataSource(Object source, Object type) {
    return setDataSource(source);
  }
  
  public Object getDataSource(){
    return dataSource;
  }
  
  public Object getDataSource(Object type){
  	return getDataSource();
  }
  
  /**
   * Gets the list of registered DataSource names
   * @see com.ralnoro.graphics.silk.interfaces.SourceInterface#getDataIds()
   */
  public Object[] getDataIds() {
  	return null;
  }
  
  /**
   *	Set the column names using the filter
   **/
  private void setColumnNames(int numCols){
    String[] columnNames = new String[numCols];
    
    for(int i = 0; i< numCols; i++)
      columnNames[i] = (String)filter.getVariableId( i );
    
    gtModel.setColumnNames(columnNames);
  }
  
  /**
   *	Set the column format information. Get the format from the filter;
   *	if none or blank, use "best8." for numeric columns and "NONE" otherwise.
   **/
  private void setColumnFormats(int numCols){
    Object varId;
    Object o;
    String[] columnFormats = new String[numCols];
    
    for(int i = 0; i< numCols; i++){
      varId = filter.getVariableId( i );
      if(varId != null){
	      o = filter.getFormat(varId, String.class);
	      if(o instanceof String){
	        columnFormats[i] = (String)o;
	        // A blank format such as "  " counts as none. It becomes "best8." for a numeric column
	        // and "NONE" for any other.
	        if(columnFormats[i].trim().length() == 0)
	        	columnFormats[i] = null;
	      }
      }
      
      if(columnFormats[i] == null){
      	columnFormats[i] = gtModel.isNumericVariable(i) ? "best8." : "NONE";
      }
    }//end for
    // The same array goes to both the table and the model, so both see the same formats.
    table.setColumnFormats(columnFormats);
    gtModel.setColumnFormats(columnFormats);
  }

	public void valueChanged(ListSelectionEvent evt) {
	}
	
	private void scrollTableToSelectedRow() {

		if(table == null)
			return;

		int selectedRow = table.getSelectedRow();
		if(selectedRow < 0)
			return;

		Rectangle visibleRect = table.getVisibleRect();//get visible portion of table
		Rectangle selectedCellRect = table.getCellRect(selectedRow, 0, true); //get rect of selected row

		// Only the row's top edge is tested, so a row that is partly visible at the bottom counts
		// as visible.
		if(visibleRect.contains(visibleRect.x, selectedCellRect.y)) //return if row is already visible
			return;

		// The selected row is moved to the top of the view and the horizontal offset is kept.
		Rectangle newVisibleRect = new Rectangle(visibleRect.x, selectedCellRect.y, 
				visibleRect.width, visibleRect.height);
		table.scrollRectToVisible(newVisibleRect);
	
	}
  
	/**
	 * Main event method when DataFilterEvents are used for datasource events.
	 * @param evt DvrDataFilterEvent
	 */
  public void dataFilterChanged(DvrDataFilterEvent evt) { 
    
    // Type 2 and any unknown type are ignored, but the scroll step below still runs.
    switch (evt.type) {
			case DvrDataFilterEvent.SOURCE_CHANGE:	// Any SOURCE changes
			  dataSourceChanged(evt);
				break;
			case DvrDataFilterEvent.DATA_VALUE_CHANGE:	// VALUE changes
			  valueChanged(evt);
				break;
			case DvrDataFilterEvent.VARIABLE_ADD:	// Variable added
		    variableAdded(evt);
				break;
			case DvrDataFilterEvent.VARIABLE_REMOVE:	// Variable removed
			  variableRemoved(evt);
				break;
			case DvrDataFilterEvent.FORMAT_CHANGE:	// Any FORMAT changes
				formatChanged(evt);
				break;
			default:
			  break;
		}
    
    // Adjusting events are skipped so the view scrolls once, after the change settles, and only
    // when scrolling is enabled.
    if(!evt.isAdjusting && scroll){
    	int r = table.getSelectedRow();
    	if(r>=0)
    		table.scrollRectToVisible(table.getCellRect(r, 0, true));
    }
  } 
  
  /**
   * Received when the data source has been changed
   * @param evt DvrDataFilterEvent
   */
  public void dataSourceChanged(DvrDataFilterEvent evt){
  }
  
  /**
   * Received when a value within the data source has been changed
   * @param evt DvrDataFilterEvent
   */
  public void valueChanged(DvrDataFilterEvent evt){
    this.revalidate();
  }
  
  /**
   * Received when a variable has been added
   * @param evt DvrDataFilterEvent
   */
  public void variableAdded(DvrDataFilterEvent evt){
  }
  
  /**
   * Received when a variable has been removed
   * @param evt DvrDataFilterEvent
   */
  public void variableRemoved(DvrDataFilterEvent evt){
  }
  
  /**
   * Received when a variable has been formatted in some way
   * @param evt DvrDataFilterEvent
   */
  public void formatChanged(DvrDataFilterEvent evt){
  }
  
	public void addRowSelectionInterval(int index0, int index1) {
		table.addRowSelectionInterval(index0, index1);
		if(header != null)
			header.addRowSelectionInterval(index0, index1);
	}

	public void removeRowSelectionInterval(int index0, int index1) {
		table.removeRowSelectionInterval(index0, index1);
		if(header != null)
			header.removeRowSelectionInterval(index0, index1);
	}

	public void clearSelection() {
		table.clearSelection();
		if(header != null)
			header.clearSelection();
	}
	
  /**
   * Not supported; always returns null.
   */
  public Dialog getDialog(Object id, Object listener) {
  	return null;
  }

  /**
   * Not supported; always returns false.
   */
  public boolean setDialog(Object id, Dialog dialogIn, boolean addSelf) {
  	return false;
  }

  /**
   * Not supported; always returns false.
   */
  public boolean addTabs(Object id, Dialog dialogIn, int category) {
  	return false;
  }
  
  /**
   * Not supported; always returns false.
   */
  public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener) {
  	return false;
  }

	/**
	 * Gets whether or not the ChartTip is turned on for the chart
	 * @return boolean true if on
	 */
  public boolean areChartTipsOn() {
  	return false;
  }
  
  /**
   * Sets whether or not the ChartTip is turned on for the chart
   * @param boolean on
   */
  public void setChartTipsOn(boolean on) {

  }
	
  /**
   * Not supported; always returns null.
   */
  public TipInterface getChartTip() {
  	return null;
  }
	
	/**
	 * Not supported; always returns null.
	 */
	public String getStyle() {
		return null;
	} 

	/**
   * Accepts a Style, ColorScheme or String name of a Style to apply to this graph.
   */
	public boolean setStyle(Object newStyle) {
		// A null style is refused. buildPanel relies on this when no style has been set yet.
		if(newStyle == null)
			return false;
			
		// The Style check comes before ColorScheme; a ColorScheme contributes only its Style.
		if (newStyle instanceof Style)
    		graphStyle = (Style)newStyle;
    	else if (newStyle instanceof ColorScheme)
    		graphStyle = ((ColorScheme)newStyle).getStyle();
    	else if(newStyle instanceof String) {
    		// property 48 is the global style collection
    		StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
    	  // An unknown name returns false and keeps the current graphStyle.
    	  if(sc.getStyle((String)newStyle) == null)
    	  	return false; 
    		
        graphStyle = sc.getStyle((String)newStyle); 
    	}else
    		return false;
    	
    	// graphStyle is already assigned here, so a ColorScheme without a style leaves graphStyle
    	// null even though false is returned.
    	if(graphStyle == null)
    		return false;
    	
      setBackground(graphStyle.getFillStyleElement("Backfill").getFillColor());
      if(table != null)
        table.setGridColor(graphStyle.getLineStyleElement("TableGridLines").getLineColor());
      if(header != null)
    	header.setGridColor(graphStyle.getLineStyleElement("TableGridLines").getLineColor());

      // colors are fetched from style       
      TextStyleElement tableDataStyle =  graphStyle.getTextStyleElement("TableDataText");
      TextStyleElement tableHeaderStyle =  graphStyle.getTextStyleElement("TableHeaderText");      

      // item 1: data foreground, 3: header foreground
      style.setItemColor(1, tableDataStyle.getTextColor());
      style.setItemColor(3, tableHeaderStyle.getTextColor());

      // item 0: data background, 2: header background
  	  style.setItemColor(0, graphStyle.getFillStyleElement("TableDataFill").getFillColor());
  	  style.setItemColor(2, graphStyle.getFillStyleElement("TableHeaderFill").getFillColor());

  	  Color[] dataColors = graphStyle.getDataFillColors();
  	  // The bar colors change only when the style has at least two data fill colors; otherwise the
  	  // previous ones stay.
  	  if (dataColors != null && dataColors.length>=2) {
  	    style.positiveBarColor = dataColors[0];
  	    style.negativeBarColor = dataColors[1];
  	  }
    	
      // Link colors are fixed and do not come from the style.
      style.linkColor          = Color.blue;
      style.visitedLinkColor   = Color.MAGENTA;  	
   	  
   	  Color backSelection = graphStyle.getFillStyleElement("Selection").getFillColor();
   	  Color backSelectionSoft = ColorUtilities.setSB(backSelection, 0.1, 0.9);
   	  // item 4: selection background
  	  style.setItemColor(4, backSelectionSoft);
  	  // This runs after all item colors are set so the table picks up the whole new set at once.
  	  updateUIColors(false);
  	  
      // Fonts are only applied once the table exists.
      if(table != null){
        table.setFont(tableDataStyle.getAdjustedFont());
        table.setHeaderFont(tableHeaderStyle.getAdjustedFont());
      }
        
		return true;
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.ComponentInterface#getColorScheme()
	 */
	public ColorSchemeInterface getColorScheme() {
		return colorScheme;
	}
	
	/**
	 * Returns the name of the color scheme, or null if there is none.
	 */
	public String getColorSchemeName() {
		if(colorScheme == null)
			return null;
		
		return colorScheme.getSchemeName();
	}
	
  /**
   * Accepts the same values as setStyle.
   */
	public boolean setColorScheme(Object newScheme) {
		boolean rc = setStyle(newScheme);
		if (rc) {
			colorScheme = (newScheme instanceof ColorSchemeInterface) ?
				(ColorSchemeInterface)newScheme : new ColorScheme(graphStyle);
		}
		return rc;
	}
	
  /**
   * Get the filter that contains the data that multiple graphics components may share.
   * 
   * @return DataFilterInterface
   */
  public DataFilterReadInterface getFilter() {
    return filter;
  }
  
  /**
   * Get the filter associated with the chart

   * @param id Object - filter id
   * @return DataFilterInterface 
   */
	public DataFilterReadInterface getFilter(Object id){
    return getFilter();
  }	
  
  /**
   * Determines whether the chart filter should use notification for data change events. Defaults to true. 
   * This method is typically used to prevent the chart from processing events until a number of data changes
   * are complete and then a refresh event can be completed. Examples of this are moving through a series of BY groups
   * and updating the whole chart at once of turning off listening to every change in a bar chart of 200 bars
   * @param	listen, boolean - if true, listen to data change events.
   * @return boolean true if successful
   */
  public boolean setDataListening(boolean listen){
  	this.listenToEvents = listen;
  	if (listenToEvents) {
  		enableEvents();
    } else {
    	disableEvents();
    }
  	return true;
  }

  /**
   * Always returns false.
   * @return boolean
   */
  public boolean isDataListening(){
  	return false;
  }   
  
	/**
	 * Not supported; always returns false.
	 */
  public boolean setTitle(int index, String textString){
  	return false;
  }
    
	/**
	 * Not supported; always returns false.
	 */
  public boolean setTitle(int index, TextStyleInterface textObject) {
  	return false;
  }

	/**
	 * Not supported; always returns null.
	 */
  public TextStyleInterface getTitle(int index) {
  	return null;
  }
  
	/**
	 * Not supported; always returns false.
	 */
  public boolean setFootnote(int index, String textString) {
  	return false;
  }
  
	/**
	 * Not supported; always returns false.
	 */
  public boolean setFootnote(int index, TextStyleInterface textObject) {
  	return false;
  }
  
	/**
	 * Not supported; always returns null.
	 */
  public TextStyleInterface getFootnote(int index) {
  	return null;
  }

	/**
	 * Sets whether to use a popup menu for this component
	 * @param on boolean
	 * @return void
	 */
  public void enablePopup(boolean on) {
    // Both popup flags change only when a table exists; otherwise the call has no effect.
    if(table !=null){
      table.showPopMenu = on;
      showPopMenu = on;
    }
  }

  /**
   * Returns the popup menu for this component
   * @return JPopupMenu
   */
  public JPopupMenu getPopupMenu() {
    return table.getPopupMenu();
  }

  /**
   * @see ComponentInterface#dispose()
   */
  public void dispose() {
		// This pairs with SILKGlobal.register in the constructor.
		SILKGlobal.unregister(this);
    if(filter != null)
      filter.removeDataFilterListener(this);
    if( tableSelectionAdapter != null ){
    	tableSelectionAdapter.removePropertyChangeListener(this);
    	tableSelectionAdapter.dispose();
    }
    if(headerSelectionAdapter != null)
    	headerSelectionAdapter.dispose();
    if(table != null){
      table.dispose();
    }
  }
    
	/**
	 * Adds a where clause to the GTableComponent to alter the data through filtering.
	 * 
	 * @param whereClause the WHERE Clause
	 * @param clear passed on to the filter
	 * @return boolean true if the where clause was successfully set.
	 */
  public boolean applyWhereClause(String whereClause, boolean clear){
  	// Without a filter nothing is applied and false is returned.
  	if(filter == null)
  		return false;
  	
    boolean rc = filter.applyWhereClause(whereClause, clear);

    // The sorter is notified of a change to gtModel only when the filter accepted the clause.
    if(rc &&  table!=null){
    	TableSorter ts = table.getGTableModel();
			if(ts!=null)
				ts.tableChanged(new TableModelEvent(gtModel, 0));
    }      
    return rc;
  }   // end ApplyWhereClause method

	/**
	 * Returns the where clause of the filter, or null if there is no filter
	 * @return String
	 */
  public String getWhereClause(){
    if(filter == null)
      return null;
      
    return filter.getWhereClause();
  }
  
  /**
   * Gets whether a usage mode is on. Always returns false.
   * @param mode int- the usage mode.
   */
  public boolean getUsageMode(int mode){
  	return false;
  }
  
  /**
   * Sets whether a SILK object should use a feature of a base class. 
   * Examples of this are VBar's ResultProxyMode, where it allows a 
   * VBar to act like a result proxy, which is not designed to coexist 
   * with it's base class.
   * 
   * @param mode, int - the usage to be turned on, as defined by static 
   * int values defined in the derived class.
   * @param on - boolean = turn the mode on or off.
   */
  public void setUsageMode(int mode, boolean on) {
  }

	/**
	 * The client assigned object identifier to help with identification
	 * @return Object
	 */
  public Object getId(){
  	return id;
  }
  /**
   * The actual object identifier to help with identification
   * @param Object id
   */
  public void setId(Object idIn){
  	this.id = idIn;
  }
  
  /**
   * Accessor method for getting data editable setting.
   * @return boolean 
   */
  public boolean isEditable() {
    return editable;
  } 
  
  /**
   * Method to set the table 'data' editable.
   * @param editable, boolean - True is editable, false is read-only
   */
  public boolean setEditable(boolean editable) {
    this.editable = editable;
    if(f2tModel != null)
    	f2tModel.setTableEditable(this.editable);
    return true;
  }
  
  /**
   * Action Modes ie, PANNING, SCROLLING, ZOOMING, etc. Not supported; always returns false.
	 * @return boolean true if successful
   */
  public boolean setActionMode(int mode){return false;}
  
  /**
   * Gets the current actionMode of the object.
   */
  public int getActionMode(){return 0;}

	public AnnotateInterface getAnnotate() {
		return null;
	}

	/**
	 * Gets a chart with a matching id. Not supported; always returns null.
	 * @param id chart id to find
	 * @return Object
	 */
  public Object getChart(Object id) {
  	return null;
  }

	/**
	 * Gets a chart with a matching id
	 * @param id chart id to find
	 * @return Object
	 */
  public Object getChartObject(Object id) {
  	return getChart(id);
  }

	/**
	 * Returns whether or not the ChartBackBufferCreator should be allowed to
	 * draw into the background BufferedImage of the object.
	 * @return boolean true if on
	 */
  public boolean isBackBufferDrawEnabled() {
  	return false;
  }
	
	/**
	 * Turns the ChartBackBufferCreator on or off.
	 * @param drawback, boolean true if on
	 */
  public void setBackBufferDrawEnabled(boolean drawback) {
	
  }

	/**
	 * GTableComponent Action choices
	 * @param action
	 * @param enable
	 * @return boolean true if successful
	 */
	public boolean setActionEnabled(String action, boolean enable) { return false; }

	/**
	 * Returns an enabled status given an actionID
	 * @param action
	 * @return boolean true if successful
	 */
	public boolean isActionEnabled(String action) { return true; }  
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#isPropertySupported(int)
	 */
	public boolean isPropertySupported(int id) {
	  // property 0 is the color scheme
	  if(id == GraphPropertyInterface.GRAPH_COLOR_SCHEME)
	  	return true;
	  
	  return false;
	}

	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#isPropertyPending(int)
	 */
	public boolean isPropertyPending(int id) {
    // Only property 0 can be pending, and only while a new scheme is waiting to be applied.
    if(id == GraphPropertyInterface.GRAPH_COLOR_SCHEME){
      if(newColorScheme != null)
        return true;
      
      return false;
    }else
      return false;	
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#getPropertyValue(int)
	 */
	public Object getPropertyValue(int id) {
    // A pending scheme is reported in place of the current one until it is applied or cancelled.
    if(id == GraphPropertyInterface.GRAPH_COLOR_SCHEME) {
      if(newColorScheme == null)
        return colorScheme;
      else
        return newColorScheme;
    } else {
    	return null;
    }		
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#setPropertyValue(int, java.lang.Object)
	 */
	public boolean setPropertyValue(int id, Object value) {
    if(id == GraphPropertyInterface.GRAPH_COLOR_SCHEME){
	  	// A PropertyEvent is unwrapped to its value before the type checks.
	  	if (value instanceof PropertyEvent) {
	  		value = ((PropertyEvent) value).value;
	  	}
	  	
	  	// null clears a pending scheme and reports success; nothing is applied until
	  	// applyPropertyChanges.
	  	if (value == null) {
      	newColorScheme = null;
      	return true;
      } else if (value instanceof ColorSchemeInterface) {
	  		newColorScheme = (ColorSchemeInterface)value;
	  	} else if(value instanceof String) {
        // A String is taken as a scheme name and wrapped in a new ColorScheme.
        newColorScheme = new ColorScheme((String)value);
	  	} else {
    		return false;
    	}
			return true;
    }else
      return false;		
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#getNumberPendingProperties()
	 */
	public int getNumberPendingProperties() {

		return 0;
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#applyPropertyChanges()
	 */
	public boolean applyPropertyChanges() {
		// The pending scheme goes through setStyle. The setStyle result is not checked, so true
		// means only that something was pending.
		if(newColorScheme != null){
		  setColorScheme(newColorScheme);
      // The pending value is cleared after applying, so a second call returns false.
      newColorScheme = null;
      return true;
    }
		return false;
	}

	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#applyPropertyChanges(Object)
	 */
	public boolean applyPropertyChanges(Object source) {
		return applyPropertyChanges();
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#cancelPropertyChanges()
	 */
	public void cancelPropertyChanges() {
		newColorScheme = null; 
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#cancelPropertyChanges(Object source)
	 */
	public void cancelPropertyChanges(Object source) {
		cancelPropertyChanges();
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#getPendingChanges()
	 */
	public int[] getPendingChanges() {
		return null;
	}
	
	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#getPendingChanges()
	 */
	public int[] getPendingChanges(Object source) {
		return null;
	}

	/**
	 * @see com.ralnoro.graphics.silk.interfaces.PropertyInterface#hasUserSetValue()
	 */
	public boolean hasUserSetValue(int id) {
		return true;
	}
	
	/**
	 * Table will scroll to a selected area in response to a data event (row or cell selection)
	 * @param flag, boolean - false default
	 */
  public void setScrolling(boolean flag) {
    scroll = flag;
  }

  /**
   * Indicates if table will automatically scroll to the selection in response
   * to the data event (selection response)
   */
  public boolean isScrolling() {
    return scroll;
  }
  
  public void enableEvents(){
  	if(filter != null)
  		filter.addDataFilterListener(this);
  }
  
  public void disableEvents(){
    if(filter != null)
      filter.removeDataFilterListener(this);
  }

  private JMenu tableMenu = null;
  
  public JMenu getGTablePopMenu(String title, ActionListener listener) {

  	// The menu is built once and cached, and later calls ignore title and listener. A Swing
  	// component has one parent, so adding each item here takes it out of the table popup. The loop
  	// works on the array copy, so those removals do not disturb it.
  	if( tableMenu == null ) {
  		
  		tableMenu = new JMenu( "GTable" );
  		
  		JPopupMenu popMenu = table.getPopupMenu();
  		Component[] components = popMenu.getComponents();
  		for( int i = 0; i < components.length; i++ )
  			tableMenu.add( components[i] );
  	}
  	
  	return tableMenu;
  }
  
  public void addMouseListener(MouseListener listener){
  	super.addMouseListener(listener);
  	if(table != null){
  		table.addMouseListener(listener);
  	}
  }
  
  /**
   * Removes the mouse listener from this component and from the table.
   */
  public void removeMouseListener(MouseListener listener){
  	super.removeMouseListener(listener);
    table.removeMouseListener(listener);
  }
    
    public boolean setMaxComputedCellWidth( int width ){
        
    	// Zero and negative widths are refused and leave the current limit unchanged.
    	if( width <= 0 ) return false;
    	
    	table.maxComputedCellWidth = width;
    	return true;
    }
    
    
    public void addDrilldownListener(DrilldownListenerInterface dli){
    	if(dli != null)
    		drilldownListeners.addElement(dli);
    }
    
    public void removeDrilldownListener(DrilldownListenerInterface dli){
  		// Only the first occurrence is removed, while addDrilldownListener accepts duplicates, so
  		// a listener added twice has to be removed twice.
  		if(dli == null || !drilldownListeners.contains(dli))
    		return;
      
      drilldownListeners.removeElement(dli);
    }
  
  /**
   *  Fires a DrilldownEvent notifying any listeners that the drilldown has changed.
   */  
  protected void fireDrilldownEvent(String s) {
  	DrilldownEvent de = new DrilldownEvent(s);
    // Listeners are called in the order they were registered.
    for(int i = 0; i < drilldownListeners.size(); i++){
      ((DrilldownListenerInterface)drilldownListeners.elementAt(i)).drilldown(de);
    }    
  }
  
  /**
   * Turn off the visibility for this column in the current table.
   * @param name the name of the GTable column.
   * @param visible, boolean true if on
   */
  public void setColumnVisible(String name, boolean visible) {
  	setColumnVisible(gtModel.getColumnIndex(name), visible);
  }
  
  public void setColumnVisible(int index, boolean visible){
  	// The index is checked against the model before it is mapped to a visible column.
  	if(index < 0 || index > gtModel.getColumnCount())
  		return;
  	
  	int idx = table.getGTableModel().getColumnIndexInVisibleModel(index);
  	if(idx < 0 || idx > table.getGTableModel().getColumnCount())
  		return;
  	
  	// only hiding is supported
  	if(!visible)
  		table.hideColumn(idx);
  }
  
  /**
   * Returns true if the column is visible in the current table.
   * @param name the name of the GTable column.
   */
  public boolean isColumnVisible(String colName) {
  	if(table == null)
  		return false;
  	
    TableSorter ts = table.getGTableModel();
    if(ts == null)
      return false;
    
    return ts.isColumnVisible(colName);
  }
  
  /**
   * Set the whether column headers will wrap or not
   * @param boolean headerWrap
   */
  public void setHeaderWrap(boolean headerWrap){
  	gtModel.setHeaderWrap(headerWrap);
  }
  
  /**
   * Get whether column headers will wrap or not
   * @return boolean
   */
  public boolean isHeaderWrapped(){
  	return gtModel.isHeaderWrapped();
  }
  
  /**
   * Set the whether column cells will wrap or not
   * @param boolean cellWrap
   */
  public void setColumnWrap(String name, boolean cellWrap){
  	gtModel.setColumnWrap(name, cellWrap);
  }
  
  /**
   * Get whether column cells will wrap or not
   * @return boolean
   */
  public boolean getColumnWrap(String colName){
  	return gtModel.getColumnWrap(colName);
  }
  
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent e) {
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent e) {
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e) {
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e) {
		resetRowHeights();
	}
	
	/**
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
	
	/**
	 * Override of buildPanel that also applies the style and registers
	 * this component as listener on the table and popup menu
	 * @param gtModel GTableModel 
	 */
	public void buildPanel(GTableModel gtModel, boolean showFilter, boolean rowHeader, int w, int h) {
		// The superclass builds the table first. The listeners below are registered on the new
		// table's models on every rebuild.
		super.buildPanel(gtModel, showFilter, rowHeader,w,h);
		setStyle(graphStyle);
		table.getColumnModel().addColumnModelListener(this);
		table.getModel().addTableModelListener(this);

		if(header != null)
			header.getModel().addTableModelListener(this);
		
    JPopupMenu popup = table.getPopupMenu();
    if(popup != null) {
      
      // Action commands from this menu item reach actionPerformed, which saves this component as
      // XML.
      JMenuItem mi = MenuUtilities.getMenuItem( popup, "DEBUG__SAVE_AS_XML" );
      if(mi != null) {
      	
        EventListener[] listeners = mi.getListeners(ActionListener.class);
        if(listeners != null) {
          for(int i = 0; i < listeners.length; i++) {
            if(listeners[i] != this) {
              continue; // skip to next listener as this is not ours
            }
            else {
              break; // found our listener
            }
          }
        }
        mi.addActionListener( this );
      }
    }

    // The help item is removed before trimming so that trim sees the final item list.
    MenuUtilities.removeMenuItem(getPopupMenu(), table.getHelpMenuActionCommand());
      
    // trim the popup menu
    MenuUtilities.trim( getPopupMenu() );
  }
	
	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent evt) {
		resetRowHeights();
	}
	
    /**
     * Sets the bounds for this component.
     */
    public void setBounds( Rectangle r )
    {
        // Delegating to the int form keeps all bounds changes going through doResize.
        setBounds( r.x, r.y, r.width, r.height );
    }

    /**
     * Sets the bounds and relayouts rows and columns for the new width.
     */
    public void setBounds( int x, int y, int width, int height )
    {
        super.setBounds( x, y, width, height );
        doResize( width, height );
    }

    /**
     * Sets the size of this component.
     */
    public void setSize( Dimension d )
    {
        // Delegating to the int form keeps all size changes going through doResize.
        setSize( d.width, d.height );
    }

    public void setSize( int width, int height )
    {
        super.setSize( width, height );
        doResize( width, height );
    }

    public void setVisible( boolean visible )
    {
        super.setVisible( visible );

        // Resizing with the current size when visibility changes keeps the layout matched to the
        // size the component has now.
        Dimension d = getSize();
        doResize( d.width, d.height );
    }
    

    /**
     * Resets the row heights and resizes the columns to the given width.
     */
    private void doResize( int width, int height )
    {

    	// Row heights are reset first; the width is stored before resizeColumns so the columns fit
    	// the new width.
    	resetRowHeights();

    	this.paneWidth = width;
    	resizeColumns();
    }

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		// The command match ignores case.
		if( "DEBUG__SAVE_AS_XML".equalsIgnoreCase( command ) ) {
			
			SILKParser.saveAsXML(this, null, true);
  		}
	}

	/**
	 * Returns the fill color of the data style matching the cell's formatted value.
	 */
	public Color getCellColor(int row, int column, Object value, TableCellRenderer cellRenderer) {
    // The value passed in is replaced by the filter's formatted value for this view cell, so the
    // renderer and the caller's value never affect the color.
    value = getFormattedValue(row,column);
	    
    if(value == null)
      return null;
    
    // Missing cells take the "Missing" element with index -1 and are never matched against the
    // unique values.
    if(isMissing(row,column))
    	return SILKUtilities.getStyleElement( value.toString(), -1, 2, graphStyle, "Missing", null).
    	  getAsDataStyle().getFillColor();
    
    // This uses the full unique list (subset false), while getIndex and getNumberOfUniqueValues
    // pass true, so a color index here can differ from the index those methods return.
    Object[] allUniques = getUniqueValues(column, false);
    if(allUniques == null)
    	return null;
    
    int index = -1;
    for(int i = 0; i < allUniques.length; i++) {
    	if(allUniques[i] == null) continue;
    	// The match is case-insensitive on toString and the first match wins, so "East" and "EAST"
    	// both take the color at the same index.
    	if(value.toString().equalsIgnoreCase(allUniques[i].toString())) {
    		index = i;
    		break;
    	}
    }
    
    // The index into the unique list picks the data style, so a value keeps its color only as long
    // as its position in that list stays the same.
    if(index >=0)
    	return SILKUtilities.getStyleElement( value.toString(), index, 2, graphStyle, "GraphDataStyleDefault", null).
    	  getAsDataStyle().getFillColor();
    
		return null;
	}
	
	protected int getColumnIndexInModel(int column){
		if(table == null)
  		return -1;
  	
  	TableSorter ts = table.getGTableModel();
  	if(ts == null)
  		return -1;
  	
  	if(filter == null)
  		return -1;
  	
  	// Returns -1 when the table, the sorter or the filter is missing, and callers treat -1 as no
  	// data.
  	return ts.getColumnIndexInModel(column);
	}
	
	protected int getRowIndexInModel(int row){
		if(table == null)
  		return -1;
  	
  	TableSorter ts = table.getGTableModel();
  	if(ts == null)
  		return -1;
  	
  	if(filter == null)
  		return -1;
  	
  	return ts.getModelRowFromView(row);
	}
	
	protected Object[] getUniqueValues(int column, boolean subset){
		int id = getColumnIndexInModel(column);
		if(id == -1)
			return null;
		
		if(!(filter instanceof DataFilterInfoInterface))
			return null;
		
		DataFilterInfoInterface info = (DataFilterInfoInterface)filter;
    return info.getUniqueValues( filter.getVariableId(id), subset);
	}
	
	protected Object getFormattedValue(int row, int column){
		int id = getColumnIndexInModel(column);
		int obs = getRowIndexInModel(row);
		// Both indices must be valid; otherwise null is returned, and getCellColor then returns no
		// color.
		if(id != -1 && obs != -1)
			return filter.getFormattedValue(filter.getVariableId(id),obs,null);
		else
		  return null;
	}
	
	
	public boolean isMissing(int row, int column){
		int id = getColumnIndexInModel(column);
		int obs = getRowIndexInModel(row);
		if(id != -1 && obs != -1)
			return filter.isMissing(id, filter.getValue(id,obs));
		else
		  return false;
	}
	
	/**
	 * Unlike getCellColor, this compares with equals, so type and case must match exactly.
	 */
	protected int getIndex(Object value, int column) {

		if( value == null )
			return -1;

		Object[] uniqueValues = getUniqueValues(column,true);
    
    if(uniqueValues != null){
     for( int i = 0; i < uniqueValues.length; i++ ) {
	    	  if(value.equals(uniqueValues[i]))
	    	    return i;
	    	}

    }
    
    
		return -1;
	}
	
	protected int getNumberOfUniqueValues(int column) {
		Object[] uniqueValues = getUniqueValues(column,true);
		if(uniqueValues == null)
			return 0;
		
		return uniqueValues.length;
	}
  
  public boolean isTableScrollingToSelectedCell() {
    return scrollToSelected;
  }

  public void setScrollTableToSelectedCell(boolean scrollToSelected) {
    this.scrollToSelected = scrollToSelected;
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    // Only the adapter's selection property triggers scrolling, and only when scrollToSelected is
    // on.
    if("DATA_MODEL_SELECTION".equalsIgnoreCase(evt.getPropertyName())){
      if(scrollToSelected)
        scrollTableToSelectedRow();
    }
  }
  
}
