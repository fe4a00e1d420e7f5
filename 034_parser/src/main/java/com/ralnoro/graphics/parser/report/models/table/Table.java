package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.IEditReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.data.DataElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.measures.Length;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Data model for a <code>table</code> element which may span multiple columns
 * and rows. Columns and rows may be sub-grouped to create a hierarchical heading
 * for rows and columns.
 */
public class Table extends VisualElement implements IEditReportElement {

	// Enumeration Values for the replicate attribute values
	public static final String NONE = "none";
	public static final String ACROSS = "across";
	public static final String DOWN = "down";
	public static final String BOTH = "both";

	// Values for the "stylePrecedence" attribute
	public static final String ROW = "row";
	public static final String COLUMN = "column";

	// Table types
	public static final String TABLE_TYPE_MD = "MD";
	public static final String TABLE_TYPE_2D = "2D";

	// Data types
	public static final String DATA_TYPE_MD = "MD";
	public static final String DATA_TYPE_2D = "2D";

	/**
	 * The empty default data type makes determineTableType derive the type instead of using a
	 * fixed one.
	 */
	public Table() {
		_replicate = BOTH;
		_stylePrecedence = ROW;
		_visibleRows = 0;
		_visibleColumns = 0;
		_defaultDataType = "";
	}

	public String getReplicate() {
		return _replicate;
	}

	public void setReplicate(String replicate) {
		_replicate = replicate;
	}

	/**
	* Returns the stylePrecedence of the table ("row" or "column").
	* "row" causes row-based styles to override column-based styles; "column" means that a
	* column-based style overrides a row-based style.
	*/
	public String getStylePrecedence() {
		return _stylePrecedence;
	}

	/**
	* Sets the "stylePrecedence" ("row" or "column"). "row" causes row-based styles to
	* override column-based styles; "column" means that a column-based style overrides
	* a row-based style.
	*/
	public void setStylePrecedence(String stylePrecedence) {
		_stylePrecedence = stylePrecedence;
	}

	/**
	* Gets the number of rows that the table layout will use.
	*/
	public int getVisibleRows() {
		return _visibleRows;
	}

	/**
	* Sets the number of rows that will be used in the layout.
	*/
	public void setVisibleRows(int visibleRows) {
		_visibleRows = visibleRows;
	}

	/**
	* Gets the cell spacing of the table.
	*/
	public Length getCellSpacing() {
		return _cellSpacing;
	}

	/**
	* Sets the cell spacing of the table.
	*/
	public void setCellSpacing(Length cellSpacing) {
		_cellSpacing = cellSpacing;
	}

	/**
	* Gets the padding inside table cells.
	*/
	public Length getCellPadding() {
		return _cellPadding;
	}

	/**
	* Sets the padding inside table cells.
	*/
	public void setCellPadding(Length cellPadding) {
		_cellPadding = cellPadding;
	}

	/**
	* Gets the number of columns that the table layout will use.
	*/
	public int getVisibleColumns() {
		return _visibleColumns;
	}

	/**
	* Sets the number of columns that will actually be used in the layout
	*/
	public void setVisibleColumns(int visibleColumns) {
		_visibleColumns = visibleColumns;
	}

	public List getColumnGroups() {
		return _columnGroups;
	}

	public List getRowGroups() {
		return _rowGroups;
	}

	public List getLabels() {
		return _labels;
	}

	public Caption getCaption() {
		return _caption;
	}

	/**
	 * A caption belongs to one table. If it is held by another table, that table's reference is
	 * cleared before this table takes it. Passing null clears the field without resetting the old
	 * caption's parent.
	 */
	public void setCaption(Caption caption) {
		if (caption != null) {
			ReportElement re = caption.getParent();
			if (null != re && re != this && re instanceof Table) {
				Table table = (Table) re;
				table.setCaption(null);
			}
			caption.setParent( this );
		}

		_caption = caption;
	}

	public Columns getColumns() {
		return _columns;
	}

	/**
	 * The columns currently held are released first. If they name another table as parent, that
	 * table is also told to drop them. The new value is then parented to this table.
	 */
	public void setColumns(Columns columns) {
		if(_columns!=null){
			if(_columns.getParent() != this && _columns.getParent() instanceof Table){
				Table table = (Table)_columns.getParent();
				_columns.setParent( null );
				table.setColumns( null );
			}
			_columns.setParent( null );
		}
		_columns = columns;
		if(_columns != null)
			_columns.setParent( this );
	}

	public Rows getRows() {
		return _rows;
	}

	/**
	 * Same ownership handling as setColumns, applied to rows.
	 */
	public void setRows(Rows rows) {
		if(_rows!=null){
			if(_rows.getParent() != this && _rows.getParent() instanceof Table){
				Table table = (Table)_rows.getParent();
				_rows.setParent( null );
				table.setRows( null );
			}
			_rows.setParent( null );
		}
		_rows = rows;
		if(_rows != null)
			_rows.setParent( this );
	}

	public Crumbtrail getCrumbtrail() {
		return _crumbtrail;
	}

	/**
	 * Same ownership handling as setColumns, applied to the crumbtrail.
	 */
	public void setCrumbtrail(Crumbtrail crumbtrail) {
		if(_crumbtrail!=null){
			if(_crumbtrail.getParent() != this && _crumbtrail.getParent() instanceof Table){
				Table table = (Table)_crumbtrail.getParent();
				_crumbtrail.setParent( null );
				table.setCrumbtrail( null );
			}
			_crumbtrail.setParent( null );
		}
		_crumbtrail = crumbtrail;
		if(_crumbtrail != null)
			_crumbtrail.setParent( this );
	}

	public DisplayFilter getDisplayFilter() {
		return _displayFilter;
	}

	/**
	 * Same ownership handling as setColumns, applied to the display filter.
	 */
	public void setDisplayFilter(DisplayFilter displayFilter) {
		if(_displayFilter!=null){
			if(_displayFilter.getParent() != this && _displayFilter.getParent() instanceof Table){
				Table table = (Table)_displayFilter.getParent();
				_displayFilter.setParent( null );
				table.setDisplayFilter( null );
			}
			_displayFilter.setParent( null );
		}
		_displayFilter = displayFilter;
		if(_displayFilter != null)
			_displayFilter.setParent( this );
	}

	/**
	* Returns "MD" if the table has column or row groups, otherwise "2D".
	*/
	public String getTableType() {
		// Reflects only the group structure; determineTableType also consults the data.
		return (_columnGroups.size() > 0 || _rowGroups.size() > 0) ? TABLE_TYPE_MD : TABLE_TYPE_2D;
	}

	/**
	* Gets a label for the variable with a given name. Uses the label of the matching
	* result item if one exists, otherwise the variable name itself. Returns null if
	* the table has no effective data.
	*/
	Label getVariableLabel(String variableName) {
		DataElement reportData = getEffectiveData();
		String labelName = null;
		Label label = null;

		if (reportData == null) {
			   return null;
		}

		BusinessQuery bq = null;

		if (reportData instanceof IQData) {
			// Any failure leaves bq null, and the label falls back to the variable name.
			try {
				bq = ((IQData) reportData).getBusinessQuery(getDataIndex());
			} catch (Exception e) {
			}
		}

		if (bq != null) {
			try {
				List resultItems = bq.getResultItems();
				for (Iterator it = resultItems.iterator(); it.hasNext(); ) {
					DataItem resultItem = (DataItem) it.next();
					String itemName = resultItem.getResultSetID();
					// Case-insensitive and first match wins. A failure while scanning, such as a
					// null id, also falls back to the variable name.
					if (itemName.equalsIgnoreCase(variableName)) {
						labelName = resultItem.getLabel();
						break;
					}
				}

			} catch (Exception e) {
			}
		}
		// When effective data exists, a label is always returned, holding a single StringData.
		if (labelName != null) {
			label = new Label();
			StringData sd = new StringData();
			sd.setText(labelName);
			label.getRichTextElements().add(sd);
		} else {
			label = new Label();
			StringData sd = new StringData();
			sd.setText(variableName);
			label.getRichTextElements().add(sd);
		}
		return label;
	}

	/**
	* Gets the default data type for this table. Defaults to the empty string.
	*/
	public String getDefaultDataType() {
		return _defaultDataType;
	}

	/**
	* Sets the default data type for this table.
	*/
	public void setDefaultDataType(String defaultDataType) {
		_defaultDataType = defaultDataType;
	}

	@Override
	public Style getEffectiveStyle() {
		Style style = super.getEffectiveStyle();
		// Zero spacing leaves the style untouched. A style whose bottom border is already solid is
		// also left alone; this includes one already passed through updateStyleForTableBorders,
		// which sets it solid.
		if (_cellSpacing.getMagnitude() != 0.0D) {
			String bottomBorderStyle = style.getProperty("borderBottomStyle");
			if ((bottomBorderStyle == null) || (!bottomBorderStyle.equalsIgnoreCase("solid"))) {
				// The double magnitude is concatenated with the unit's string form. For example,
				// 2.0 becomes "2.0" followed by the unit text.
				String width = _cellSpacing.getMagnitude() + _cellSpacing.getUnit().toString();
				String color = style.getProperty("backgroundColor");
				updateStyleForTableBorders(style, width, color);
			}
		}
		return style;
	}

	/**
	* Sets the style attributes to simulate the cell spacing using borders in the style:
	* top and left borders get the given width, bottom and right borders get a width of 0px,
	* all four borders get the given color and a solid style.
	*
	* @param style A Style object to be updated.
	* @param width The border width, example "1px".
	* @param color The CSS color of the borders, usually the background color.
	*/
	public static void updateStyleForTableBorders(Style style, String width, String color) {
		// A null width or color leaves the style unchanged. The style itself must be non-null
		// here, because it is not checked.
		if ((width == null) || (color == null)) {
			   return;
		}
		style.putProperty("borderBottomWidth", "0px");   // No width on the bottom ...
		style.putProperty("borderTopWidth", width);      //
		style.putProperty("borderRightWidth", "0px");    // and right sides.
		style.putProperty("borderLeftWidth", width);     //
		                                         // Border lines take on the background style color.
		style.putProperty("borderBottomColor", color);
		style.putProperty("borderTopColor", color);
		style.putProperty("borderRightColor", color);
		style.putProperty("borderLeftColor", color);
		style.putProperty("borderBottomStyle", "solid");
		style.putProperty("borderTopStyle", "solid");
		style.putProperty("borderRightStyle", "solid");
		style.putProperty("borderLeftStyle", "solid");
	}

	/**
	 * Applies the table's cell spacing to the given style as borders in the table's
	 * background color, unless one of the Seaside, Festival, Meadow or Plateau schemes
	 * is in effect.
	 */
	public void updateStyleForCellSpacing(Style style) {
		if (style == null)
			return;
		if (_cellSpacing.getMagnitude() != 0.0D) {
			// The whole superscheme chain is checked, so a scheme derived from one of these named
			// schemes also skips the spacing.
			for (Scheme scheme = getEffectiveStyleScheme(); scheme != null; scheme = scheme.getSuperscheme()) {
				String schemeName = scheme.getName();
				if ((schemeName.equalsIgnoreCase("Seaside")) ||
					(schemeName.equalsIgnoreCase("Festival")) ||
					(schemeName.equalsIgnoreCase("Meadow")) ||
					(schemeName.equalsIgnoreCase("Plateau")))
				{
					return;
				}
			}
			String width = _cellSpacing.getMagnitude() + _cellSpacing.getUnit().toString();
			// The border color comes from the table's effective background, not from the style
			// being updated.
			String color = getEffectiveStylePropertyValue("backgroundColor");
			applyCellSpacing(style, width, color);
		}
	}

	/**
	* Applies the cell spacing to a style, as a collection of border properties.
	* @param style The output style.
	* @param width The width of the spacing, example 1px.
	* @param color The color of the CSS spacing, this is usually the same as the background color of the table itself.
	*/
	public static void applyCellSpacing(Style style, String width, String color) {
		if ((width == null) || (color == null) || (style == null)) {
			return;
		}
		// This mirrors updateStyleForTableBorders: the width goes on the bottom and right instead
		// of the top and left.
		style.putProperty("borderBottomWidth", width);   // Add the cellspacing on the
		style.putProperty("borderTopWidth", "0px");      //
		style.putProperty("borderRightWidth", width);    // bottom & right sides.
		style.putProperty("borderLeftWidth", "0px");     //
		style.putProperty("borderBottomColor", color);
		style.putProperty("borderTopColor", color);
		style.putProperty("borderRightColor", color);
		style.putProperty("borderLeftColor", color);
		style.putProperty("borderBottomStyle", "solid");
		style.putProperty("borderTopStyle", "solid");
		style.putProperty("borderRightStyle", "solid");
		style.putProperty("borderLeftStyle", "solid");
	}

	@Override
	public void updateForEdits(VisualElement newVersion, VisualElement oldEditedVersion) {
		if (oldEditedVersion == null || newVersion == null) {
			return;
		}
		VisualElement mergedVersion = ReportUtils.DefaultVisualUpdate(oldEditedVersion, newVersion, this);
		ReportUtils.swapVisuals(mergedVersion, newVersion);
	}

	/**
	* Caches the renderable state if it is not cached yet.
	*/
	public void cacheRenderable() {
		int assertedState = isAssertedRenderable();
		// State -1 means unknown, 1 renderable, 0 not renderable. A cached value stays until
		// unCacheRenderable, so edits that change renderability must clear it first.
		if (-1 == assertedState) {
			if (isRenderable()) {
				setAssertedRenderable(1);
			} else {
				setAssertedRenderable(0);
			}
		}
	}

	/**
	* Un-caches the renderable state.
	*/
	public void unCacheRenderable() {
		setAssertedRenderable(-1);
	}

	/**
	* Returns True if the Table Element is renderable.
	*/
	public boolean isRenderable() {
		int assertedAnswer = isAssertedRenderable();
		LoggerInterface logger = ReportUtils.getElementLogger(Table.class.getName());
		if (1 == assertedAnswer) {
			if ((null != logger) && (logger.isLevelEnabled(30000))) {
				logger.log(10000, "Avoided isRenderable Call: TRUE");
			}
			return true;
		}
		if (0 == assertedAnswer) {
			if ((null != logger) && (logger.isLevelEnabled(30000))) {
				logger.log(10000, "Avoided isRenderable Call: FALSE");
			}

			return false;
		}
		// Computed before the embedded check, which returns true whatever type it finds.
		String tableType = determineTableType();

		DataElement dataElement = getEffectiveData();            // OK with 2D & MD table types
		if (dataElement instanceof IQData) {
			String dataType = ((IQData) dataElement).getDataType();
			// Embedded data counts as renderable without a valid business query or any role
			// checks.
			if ("2DEmbedded".equals(dataType) || "MDEmbedded".equals(dataType)) {
				   return true;
			}
		}
		BusinessQuery tableQuery = getBusinessQuery(); // OK with 2D & MD table types
		if ((null == tableQuery) || (!tableQuery.isValid()))        // Cannot render without a valid BusinessQuery.
		{
			return false;
		}

		if (TABLE_TYPE_MD.equals(tableType)) {
			if (!_isCrosstabRenderable())
				return false;
		} else {
			if (!_isListingRenderable()) {
				return false;
			}
		}
		// Can't handle more than one row and one col "element"
		List columnGroups = getColumnGroups();
		int numColumnsFound = numColumns(columnGroups);

		Columns columns = getColumns();

		if ((null != columns) && (!columns.getColumnsList().isEmpty())) {
			numColumnsFound++;
		}
		if (numColumnsFound > 1) {
			return false;
		}
		else {
			// Rows are counted only when the columns passed, using the same rule of at most one
			// non-empty Rows element.
			List rowGroups = getRowGroups();
			int numRowsFound = numRows(rowGroups);

			Rows rows = getRows();
			if ((null != rows) && (!rows.getRowsList().isEmpty()))
				numRowsFound++;
			if (numRowsFound > 1) {
				return false;
			}
		}
		   return true;
	}

	/**
	 * Counts every group at every depth, across all siblings, whose Columns holds at least one
	 * entry.
	 */
	private int numColumns(List columnGroups) {
	    int numColumnsFound = 0;
	    for (int i = 0; null != columnGroups && !columnGroups.isEmpty() && (i < columnGroups.size()); i++) {
	        ColumnGroup columnGroup = (ColumnGroup)columnGroups.get( i );
	        Columns columns = columnGroup.getColumns();
	        if (null != columns && !isEmpty(columns.getColumnsList())) {
	            numColumnsFound++;
	        }
	        List subColumnGroups = columnGroup.getColumnGroups();
	        if (null != subColumnGroups && !subColumnGroups.isEmpty()) {
	            numColumnsFound += numColumns(subColumnGroups);
	        }
	    }
	    return numColumnsFound;
	}

	private int numRows(List rowGroups) {
	    int numRowsFound = 0;
	    for (int i = 0; null != rowGroups && !rowGroups.isEmpty() && (i < rowGroups.size()); i++) {
	        RowGroup rowGroup = (RowGroup)rowGroups.get(i);
	        Rows rows = rowGroup.getRows();
	        if (null != rows && !isEmpty(rows.getRowsList())) {
	            numRowsFound++;
	        }
	        List subRowGroups = rowGroup.getRowGroups();
	        if (null != subRowGroups && !subRowGroups.isEmpty()) {
	            numRowsFound += numRows(subRowGroups);
	        }
	    }
	    return numRowsFound;
	}

	/**
	 * An explicit "2D" or "MD" default wins. Any other value, including the empty default, derives
	 * the type from the data and then from the business query. This can disagree with
	 * getTableType, which looks only at the group structure.
	 */
	public String determineTableType() {
		String romTableType = getDefaultDataType();

		if ((!TABLE_TYPE_2D.equals(romTableType)) && (!TABLE_TYPE_MD.equals(romTableType))) {

			// No default data type for the table. Derive it from the data.
			DataElement effectiveTableData  = getEffectiveData();
			if (effectiveTableData instanceof IQData) {
				romTableType  = ((IQData) effectiveTableData).getDataType();
				if ((TABLE_TYPE_MD.equals(romTableType)) ||
					("MDEmbedded".equals(romTableType))) {
					return TABLE_TYPE_MD;
				} else if ((TABLE_TYPE_2D.equals(romTableType)) ||
					("2DEmbedded".equals(romTableType))) {
					return TABLE_TYPE_2D;
				}
			}

			// Still unknown: decide from the business query.
			String retval = TABLE_TYPE_2D;
			BusinessQuery businessQuery = getBusinessQuery();
			if (null == businessQuery) {
				return retval;
			}

			// Relational models are MD only when some result item has the ROW role. OLAP models
			// are always MD.
			if (!businessQuery.getBusinessModel().getStructure().isOLAP()) {
				retval = TABLE_TYPE_2D; // Wont use. Just for emphasis.

				 // A result item with the ROW role makes it a multidimensional table.
				DataItem di = null;
				Iterator tableDataItems = businessQuery.getResultItems().iterator();
				while (tableDataItems.hasNext()) {
					di = (DataItem) tableDataItems.next();
					try {
						if (businessQuery.getResultItemRole(di) == Role.ROW) {
							return TABLE_TYPE_MD;
						}
					} catch (MetadataException mExc) {
						   mExc.printStackTrace();
					}
				}
			} else {
				retval = TABLE_TYPE_MD;
			}
			return retval;
		}

		return romTableType;
	}

	/**
	 * Always uses the query at index 0, unlike getVariableLabel, which uses getDataIndex. Returns
	 * null when the data has no queries or the lookup throws.
	 */
	private BusinessQuery getBusinessQuery() {
		BusinessQuery retval = null;
		DataElement dataElement = getEffectiveData();
		if (dataElement instanceof IQData) {
			try {
				IQData iqData = (IQData) dataElement;
				if (iqData.getBusinessQueryCount() > 0) {
					retval = iqData.getBusinessQuery(0);
				}
			} catch (MetadataException me) {
				me.printStackTrace();
			}
		}
		return retval;
	}

	private DataItem _getResultItem(String resultSetId, BusinessQuery businessQuery) {
		List resultItems = businessQuery.getResultItems();
		return _getDataItemByResultSetId(resultSetId, resultItems);

	}

	/**
	 * Matching is case-sensitive and the first match wins; a null id matches nothing.
	 */
	private DataItem _getDataItemByResultSetId(String resultSetId, List resultItems) {
		   if (resultSetId == null) {
			 return null;
		   }

		   Iterator dataItemItor = resultItems.iterator();
		   while (dataItemItor.hasNext()) {
			 DataItem dataItem = (DataItem) dataItemItor.next();
			 if (resultSetId.equals(dataItem.getResultSetID())) {
				return dataItem;
			 }
		   }
		   return null;
	}

	/**
	 * Adds aggregate-usage items without removing duplicates. Callers only test whether the result
	 * is empty.
	 */
	private List _getMeasures(List dataItems, List accumulatorList) {
		Iterator diItor = dataItems.iterator();
		while (diItor.hasNext()) {
			DataItem dataItem = (DataItem) diItor.next();
			if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
				accumulatorList.add(dataItem);
			}
		}
		return accumulatorList;
	}

	/**
	 * A listing needs valid column references and at least one column item; rows are not checked.
	 */
	private boolean _isListingRenderable() {
		BusinessQuery tableQuery = getBusinessQuery();

		// 1. Verify they all have column variable references
		List columnElements = _getColumnElements();
		if (!isColumnVariableReferencesValid(columnElements, tableQuery)) {
			return false;
		}

		// 2. See which items have column roles.
		try {
			TableRoleAssignmentsMemento presentationRoleAssignments = toRoleAssignmentMemento();

			// 3. At least one column item is needed.
			if (!presentationRoleAssignments.getColumnItems().isEmpty()) {
				return true;
			}
		} catch (MetadataException mExc) {
			mExc.printStackTrace();
		}
		return false;
	}

	private boolean _isCrosstabRenderable() {
	BusinessQuery tableQuery = getBusinessQuery();

		// 1. Verify that all columns/rows have column/row variable references.
		List columnElements = _getColumnElements();
		if (!isColumnVariableReferencesValid(columnElements, tableQuery)) {
			return false;
		}
		List rowElements = _getRowElements();
		if (!isRowVariableReferencesValid(rowElements,tableQuery)) {
		    return false;
		}
		try {
		// 2. Require column items, row items and at least one measure.
			TableRoleAssignmentsMemento presentationRoleAssignments = toRoleAssignmentMemento();
			if (presentationRoleAssignments.getColumnItems().isEmpty()) {
			return false;
			}
			if (presentationRoleAssignments.getRowItems().isEmpty()) {
			return false;
			}

			List measureAccumulator = new ArrayList();
			_getMeasures(presentationRoleAssignments.getColumnItems(), measureAccumulator);
			_getMeasures(presentationRoleAssignments.getRowItems(), measureAccumulator);
			_getMeasures(presentationRoleAssignments.getBackgroundItems(), measureAccumulator);
			if (!measureAccumulator.isEmpty()) {
			return true;
			}

		} catch (MetadataException mExc) {
			mExc.printStackTrace();
		}
		return false;
	}

	/**
	 * Every column element must name a result item that holds the COLUMN role. An empty element
	 * list passes.
	 */
	private boolean isColumnVariableReferencesValid(List columnElements, BusinessQuery businessQuery) {
		Iterator ceItor = columnElements.iterator();
		while (ceItor.hasNext()) {
			Object columnElement = ceItor.next();
			String resultSetId = _getRowColumnResultSetId(columnElement);

			if (null == resultSetId) {
			return false; // Table column element is missing its variable reference.
		}

			// Verify that a DataItem with this resultSetId is registered in the businessQuery with the column role.
			try {
			DataItem resultItem = _getResultItem(resultSetId, businessQuery);
			if ((null == resultItem) || (!Role.COLUMN.equals(businessQuery.getResultItemRole(resultItem)))) {
				return false;
			}
		} catch (MetadataException mExc) {
			mExc.printStackTrace();
			return false;
		}
		}
		return true;
	}

	/**
	 * Row elements need only a matching result item; their role is not checked.
	 */
	private boolean isRowVariableReferencesValid(List rowElements, BusinessQuery businessQuery) {
		Iterator reItor = rowElements.iterator();
		while (reItor.hasNext()) {
		Object rowElement = reItor.next();
		String resultSetId = _getRowColumnResultSetId(rowElement);

		if (null == resultSetId || _getResultItem(resultSetId,businessQuery) == null) {
			return false;
		}
		}
		return true;
	}

	/**
	* Flattens the column object model into a list:
	*
	* @return	<ul>
	*             <li> Column Group (Optional)
	*             <li> Column Definition (Optional)
	*             <li> Column Group (Optional)
	*             <li> Column Definition (Optional)
	*           </ul>
	*/
	private List _getColumnElements() {
		// Follows only the first group at each nesting level. Each group comes before its Column
		// entries, and the table's own columns come last. Entries that are not Column instances
		// are skipped.
		List outElements = new ArrayList();
		List columnGroups = getColumnGroups();
		ColumnGroup columnGroup = null; // only the first column group at each level is followed
		while (null != columnGroups && !columnGroups.isEmpty()) {
			columnGroup = (ColumnGroup) columnGroups.get(0);
			columnGroups = columnGroup.getColumnGroups();

			outElements.add(columnGroup); // Column Group element.
			Columns columns = columnGroup.getColumns();
			if ((null != columns) && (!isEmpty(columns.getColumnsList()))) {
			Iterator columnItor = columns.getColumnsList().iterator();
			while (columnItor.hasNext()) {
				Object columnCandidate = columnItor.next();
				if (columnCandidate instanceof com.ralnoro.graphics.parser.report.models.table.Column) {
					outElements.add(columnCandidate); // Column element.
				}
			}
			}
		}
		Columns columns = getColumns();
		if ((null != columns) && (!isEmpty(columns.getColumnsList()))) {
		Iterator columnItor = columns.getColumnsList().iterator();
		while (columnItor.hasNext()) {
			Object columnCandidate = columnItor.next();
			if (columnCandidate instanceof com.ralnoro.graphics.parser.report.models.table.Column) {
			outElements.add(columnCandidate); // Column element.
			}
		}
	}
		return outElements;
	}

	/**
	* Flattens the row object model into a list:
	*
	* @return	<ul>
	*             <li> Row Group (Optional)
	*             <li> Row Definition (Optional)
	*             <li> Row Group (Optional)
	*             <li> Row Definition (Optional)
	*           </ul>
	*/
	private List _getRowElements() {
		List outElements = new ArrayList();
		List rowGroups = getRowGroups();
		RowGroup rowGroup = null; // only the first row group at each level is followed

		while (null != rowGroups && !rowGroups.isEmpty()) {
				rowGroup = (RowGroup) rowGroups.get(0);
				rowGroups = rowGroup.getRowGroups();

				outElements.add(rowGroup); // Row Group element.
				Rows rows = rowGroup.getRows();
				if ((null != rows) && (!isEmpty(rows.getRowsList()))) {
					Iterator rowItor = rows.getRowsList().iterator();
					while (rowItor.hasNext()) {
						Object rowCandidate = rowItor.next();
						if (rowCandidate instanceof com.ralnoro.graphics.parser.report.models.table.Row) {
							outElements.add(rowCandidate); // Row element.
						}
					}
				}
		}

		Rows rows = getRows();
		if ((null != rows) && (!isEmpty(rows.getRowsList()))) {
			Iterator rowItor = rows.getRowsList().iterator();
			while (rowItor.hasNext()) {
				Object rowCandidate = rowItor.next();
				if (rowCandidate instanceof com.ralnoro.graphics.parser.report.models.table.Row) {
					outElements.add(rowCandidate); // Row element.
				}
			}
		}

		return outElements;
	}

	private boolean isColumDataOrderAuthoritative() {
		Columns authoritativeColumns = getColumns();
		return ((null != authoritativeColumns) && ("data".equals(authoritativeColumns.getOrder())));
	}

	private boolean isRowDataOrderAuthoritative() {
		Rows authoritativeRows = getRows();
		return ((null != authoritativeRows) && ("data".equals(authoritativeRows.getOrder())));
	}


	private String _getRowColumnResultSetId(Object rowColumn) {
		String resultSetId = null;
		if ((rowColumn instanceof Column)) {
			Column column = (Column) rowColumn;
			resultSetId = column.getVariable();
		} else if ((rowColumn instanceof ColumnGroup)) {
			ColumnGroup columnGroup = (ColumnGroup) rowColumn;
			resultSetId = columnGroup.getVariable();
		} else if ((rowColumn instanceof Row)) {
			Row row = (Row) rowColumn;
			resultSetId = row.getVariable();
		} else if ((rowColumn instanceof RowGroup)) {
			RowGroup rowGroup = (RowGroup) rowColumn;
			resultSetId = rowGroup.getVariable();
		}
		return resultSetId;
	}

	private List _toDataItems(List rowColumnElements, List dataItemCandidates) {
		List outList = new ArrayList(rowColumnElements.size());
		Iterator rceItor = rowColumnElements.iterator();
		while (rceItor.hasNext()) {
			Object rowColumnElement = rceItor.next();
			String resultSetId = _getRowColumnResultSetId(rowColumnElement);
			DataItem dataItem = _getDataItemByResultSetId(resultSetId, dataItemCandidates);
			if (dataItem != null) {
				outList.add(dataItem);
			}
		}
		return outList;
	}

	/**
	 * Builds the role lists from the first business query, so it requires that query to exist.
	 * Background items are also added to the hidden list, so they appear under both hidden and
	 * background.
	 */
	TableRoleAssignmentsMemento toRoleAssignmentMemento() throws MetadataException {
		List columnElements = _getColumnElements();
		List rowElements = _getRowElements();

		BusinessQuery tableQuery = getBusinessQuery();
		List dataColumnItems = tableQuery.getResultItems(Role.COLUMN);
		List dataRowItems = tableQuery.getResultItems(Role.ROW);
		List dataHiddenItems = tableQuery.getResultItems(Role.HIDDEN);
		List dataBackgroundItems = tableQuery.getResultItems(Role.BACKGROUND);
		dataHiddenItems.addAll(dataBackgroundItems);

		boolean isColumnDataOrderAuthoritative = isColumDataOrderAuthoritative();
		boolean isRowDataOrderAuthoritative = isRowDataOrderAuthoritative();

		TableRoleAssignmentsMemento roleAssignments = new TableRoleAssignmentsMemento();
		// When the table's own columns have order "data", every COLUMN-role item is taken in query
		// order. Otherwise only items named by column elements are taken, in element order, and
		// names with no match are dropped.
		if (isColumnDataOrderAuthoritative) {
			roleAssignments.getColumnItems().addAll(dataColumnItems);
		} else {
			roleAssignments.getColumnItems().addAll(_toDataItems(columnElements, dataColumnItems));
		}
		if (isRowDataOrderAuthoritative) {
			roleAssignments.getRowItems().addAll(dataRowItems);
		} else {
			roleAssignments.getRowItems().addAll(_toDataItems(rowElements, dataRowItems));
		}
		roleAssignments.getHiddenItems().addAll(dataHiddenItems);
		roleAssignments.getBackgroundItems().addAll(dataBackgroundItems);

		return roleAssignments;
	}

	public RowNumber getRowNumber() {
		return _rowNumber;
	}

	public void setRowNumber(RowNumber rowNumber) {
		_rowNumber = rowNumber;
	}

	/**
	* Container for the column, row, hidden and background role assignments of the table.
	**/
	private static class TableRoleAssignmentsMemento {

		List _columnItems;
		List _rowItems;
		List _hiddenItems;
		List _backgroundItems;

		TableRoleAssignmentsMemento() {
			_columnItems = new LinkedList();
			_rowItems = new LinkedList();
			_hiddenItems = new LinkedList();
			_backgroundItems = new LinkedList();
		}

		public List getColumnItems() {
			return _columnItems;
		}

		public List getRowItems() {
			return _rowItems;
		}

		public List getHiddenItems() {
			return _hiddenItems;
		}

		public List getBackgroundItems() {
			return _backgroundItems;
		}

		/**
		* Flatten all row, column, hidden and background items into a single List.
		*/
		public List getItemsWithRoles() {
			// The capacity is only a size hint. Rows come before columns. Background items are
			// already in the hidden list, so they appear twice.
			List outList = new ArrayList(getColumnItems().size() + getRowItems().size() + getHiddenItems().size());
			outList.addAll(getRowItems());
			outList.addAll(getColumnItems());
			outList.addAll(getHiddenItems());
			outList.addAll(getBackgroundItems());
			return outList;
		}
	}

	private boolean isEmpty(Collection c) {
		return c == null || c.isEmpty();
	}

	private final class ColumnGroupList extends ReportElementList {
		/**
		* Set the parent before adding an element to this
		**/
		@Override
		public void add( int index, Object element ) {
			// A group that belongs to another table is removed from that table's list before it is
			// parented here. Elements that are not ColumnGroup fail the cast.
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (null != re && re != Table.this && re instanceof Table) {
				Table table = (Table)re;
				currentElement.setParent( null );
				List tempList = table.getColumnGroups();
				tempList.remove( element );
			}
			((ColumnGroup)element).setParent( Table.this );
			super.add( index, element );
		}
	}

	private final class RowGroupList extends ReportElementList {
		/**
		* Set the parent before adding an element to this
		**/
		@Override
		public void add( int index, Object element ) {
			// Same move rule as ColumnGroupList, for RowGroup elements.
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (null != re && re != Table.this && re instanceof Table) {
				Table table = (Table)re;
				currentElement.setParent( null );
				List tempList = table.getRowGroups();
				tempList.remove( element );
			}
			((RowGroup)element).setParent( Table.this );
			super.add( index, element );
		}
	}

	private final class LabelList extends ReportElementList {
		/**
		* Set the parent before adding an element to this
		**/
		@Override
		public void add( int index, Object element ) {
			// Same move rule as ColumnGroupList, for Label elements.
			ReportElement currentElement = (ReportElement) element;
			ReportElement re = currentElement.getParent();
			if (null != re && re != Table.this && re instanceof Table) {
				Table table = (Table)re;
				currentElement.setParent( null );
				List tempList = table.getLabels();
				tempList.remove( element );
			}
			((Label)element).setParent( Table.this );
			super.add( index, element );
		}
	}

	@Override
	public List getChildren() {

		List children = super.getChildren();

		appendToList( children, _caption );
		appendToList( children, _columnGroups );
		appendToList( children, _columns );
		appendToList( children, _crumbtrail );
		appendToList( children, _displayFilter );
		appendToList( children, _labels );
		appendToList( children, _rowGroups );
		appendToList( children, _rows );

		return children;
	}

	private Caption _caption = null;
	private List _columnGroups = new ColumnGroupList();
	private Columns _columns;
	private Crumbtrail _crumbtrail;
	private DisplayFilter _displayFilter;
	private List _labels = new LabelList();
	private List _rowGroups = new RowGroupList();
	private Rows _rows;
	private RowNumber _rowNumber;
	private String _replicate;
	private String _stylePrecedence;
	private int _visibleRows;
	private int _visibleColumns;
	private String _defaultDataType;
	/**
	 * A zero magnitude turns off every cell-spacing style change.
	 */
	private Length _cellSpacing = new Length(0.0D,"in");
	private Length _cellPadding = new Length(0.0D,"in");
}
