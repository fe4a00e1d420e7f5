/*
 * Presents a GTable's view as a read-only data filter. Variables are the sort model's visible
 * columns, plus one leading variable when a row header sort model is present; observations are the
 * sort model's view rows. Lookups by id go through getVariableIndex, which maps a column name to a
 * visible index. getValue then reads the row header model for index 0 and the main sort model
 * otherwise. Formatting combines each column's format string with metadata-column and N-row rules.
 * Selection state is read from the underlying filter or the list selection model; most write,
 * graphing, color and listener methods do nothing and return false, null or 0.
 */
package com.ralnoro.graphics.silk.graphtable;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.Filter2TableModel;
import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.table.GTableModel;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.Locale;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class GTableAggregatedDataFilter implements
		DataFilterReadInterface {

	/**
	 * Any argument may be null. The no-argument constructor passes all nulls, and most getters
	 * then return null, 0 or false.
	 */
	public GTableAggregatedDataFilter(TableSorter sortModel, GTableModel gtableModel, ListSelectionModel gtableSelectionModel, TableSorter rowHeaderSortModel, GTableModel rowHeaderGTableModel, ListSelectionModel rowHeaderSelectionModel) {
		this.sortModel = sortModel;
		this.gtableModel = gtableModel;
		selectionModel = gtableSelectionModel;
		
		this.rowHeaderSortModel = rowHeaderSortModel;
		this.rowHeaderGTableModel = rowHeaderGTableModel;
		this.rowHeaderSelectionModel = rowHeaderSelectionModel;
	}

	TableSorter sortModel = null;
	GTableModel gtableModel = null;
	ListSelectionModel selectionModel = null;

	TableSorter rowHeaderSortModel = null;
	GTableModel rowHeaderGTableModel = null;
	ListSelectionModel rowHeaderSelectionModel = null;
	
	public GTableAggregatedDataFilter() {
		this(null, null, null,  null,  null,  null);
	}
	
	public Object getSource() {
		return null;
	}

	public boolean setSource(Object source) {
		return false;
	}

	public boolean setSource(Object source, Locale localeIn) {
		return false;
	}

	public boolean removeSource() {
		return false;
	}
	/**
	 * Counts the sort model's visible columns plus one for the row header column, so 5 columns
	 * with a row header gives 6.
	 */
	public int getNumberVariables() {
		int numVars = 0;
		if (sortModel != null) numVars+= sortModel.getColumnCount();
		if (rowHeaderSortModel != null) 
			numVars+=1;
		
		return numVars;
	}
	
	public boolean verifyVariable(Object id) {
		return false;
	}
	/**
	 * With a row header, index 0 names its first column and other indices shift down by one into
	 * the sort model, so idx 3 reads sort model column 2.
	 */
	public Object getVariableId(int idx) {
		if ((sortModel == null) || (gtableModel == null)) return null;
		if (idx <0 || idx > sortModel.getColumnCount()) return null;
		
		if (rowHeaderSortModel != null) {
			if (idx == 0) 
				return rowHeaderSortModel.getColumnName(idx);
			idx-=1;
		} 
		return sortModel.getColumnName(idx);
	}

	/**
	 * Returns the column's index in the underlying GTableModel, not its visible position. It tries
	 * the main model first, then the row header model, and returns -1 for a null or unknown id.
	 * Both models share one index space, so getFormat repeats the name lookup to tell which model
	 * matched.
	 */
	protected int getModelVariableIndex(Object id) {
		int varIdx = -1;

		if (id == null)
			return varIdx;

		if ((sortModel != null) && (gtableModel != null)) {
			varIdx = gtableModel.getColumnIndex(id.toString());
		}
		if (varIdx < 0) {
			if ((rowHeaderSortModel != null) && (rowHeaderGTableModel != null)) {
				varIdx = rowHeaderGTableModel.getColumnIndex(id.toString());
			}
		}
		
		return varIdx;
	}
	
	/**
	 * A main-model match becomes a full model position by adding the meta columns and the obs
	 * number column. One is removed again when the obs column is visible and the sum is positive,
	 * then the sort model gives the visible index. For example, dataIdx 2 with one meta column and
	 * a visible obs column gives 2+1+1 = 4, then 3.
	 */
	public int getVariableIndex(Object id) {
		int varIdx = -1;

		if (id == null)
			return varIdx;

		if ((sortModel != null) && (gtableModel != null)) {
			boolean obsNumCol = sortModel.isObsNumberColumnVisible();
			int obsColumnOffset = (obsNumCol?1:0);
			int dataIdx = gtableModel.getColumnIndex(id.toString());
			int index = dataIdx
					+ sortModel.getMetaColumnCount() + obsColumnOffset;
			if (sortModel.isObsNumberColumnVisible() && index > 0) 
				index--;
			// An id missing from the main model keeps varIdx at -1 instead of mapping a shifted
			// -1.
			if (dataIdx >= 0)
				varIdx = sortModel.getColumnIndexInVisibleModel(index);
		}
		// A main-model hit moves past the row header column. A miss falls back to the row header's
		// own visible index, which is not shifted.
		if (varIdx >= 0 && rowHeaderSortModel != null) {
			varIdx+=1;
		}
		
		if (varIdx < 0) {
			if ((rowHeaderSortModel != null) && (rowHeaderGTableModel != null)) {
				varIdx = rowHeaderSortModel.getColumnIndexInVisibleModel(rowHeaderGTableModel.getColumnIndex(id.toString()));
			}
		}
		
		 
		return varIdx;
	}

	public Object getExactVariableId(Object id) {
		return null;
	}

	public Object getVariableDescription(Object id) {
		return null;
	}

	public Object getVariableDescription(int idx) {
		return null;
	}

	public Class getVariableClass(Object id) {
		return null;
	}
	public Class getVariableClass(int idx) {
		return null;
	}
	
	/**
	 * Every variable has the same count, the sort model's view row count, so the index plays no
	 * part in the result.
	 */
	public int getNumberObservations(Object id) {
		return getNumberObservations(getVariableIndex(id));
	}
	
	public int getNumberObservations(int idx) {
		int numObs = 0;
		if (sortModel != null) {
			numObs = sortModel.getRowCount();
		}
		return numObs;
	}
	
	public boolean isMissing(Object id, Object value) {
		return false;
	}
	public boolean isMissing(int idx, Object value) {
		return false;
	}
	public Object getValue(Object variableId, long ioBs) {
		return getValue(getVariableIndex(variableId), ioBs);
	}
	
	/**
	 * ioBs is a view row. Index 0 reads column 0 of the row header model when one exists; other
	 * indices shift down by one into the sort model.
	 */
	public Object getValue(int idx, long ioBs) {
		if (gtableModel == null && sortModel == null) return null;
		if (idx <0 || idx > sortModel.getColumnCount()) return null;
		if (ioBs < 0 || ioBs > sortModel.getRowCount()) return null;
		if (rowHeaderSortModel != null){
			if (idx == 0) {
				return rowHeaderSortModel.getValueAt((int)ioBs, idx);
			}
			idx-=1;
		}
		return sortModel.getValueAt((int)ioBs, idx);
	}

	/**
	 * Each SortContext variant first maps ioBs through getSortedIndex, then delegates to the
	 * unsorted method.
	 */
	public Object getValue(int idx, long ioBs, SortContext sort) {
		return getValue(idx, getSortedIndex(ioBs,sort));
	}
	public Object getValue(Object variableId, long ioBs, SortContext sort) {
		return getValue(variableId,getSortedIndex(ioBs,sort));
	}

	
	
	public boolean isNumericVariable(Object id) {
		return false;
	}
	public boolean isNumericVariable(int idx) {
		return false;
	}
	public double getNumericValue(Object variableId, long ioBs) {
		return 0;
	}
	
	public double getNumericValue(int idx, long ioBs, SortContext sort) {
		return getNumericValue(idx, getSortedIndex(ioBs,sort));
	}
	public double getNumericValue(Object variableId, long ioBs, SortContext sort) {
		return getNumericValue(variableId,getSortedIndex(ioBs,sort));
	}
	
	public double getNumericValue(int idx, long ioBs) {
		return 0;
	}
	public Object[] getRowValues(long ioBs) {
		return null;
	}
	public int getRowValues(long ioBs, Object[] outValues) {
		return 0;
	}

	public int getRowValues(long ioBs, Object[] outValues, SortContext sort) {
		return 0;
	}
	public Object[] getRowValues(long ioBs, SortContext sort) {
		return null;
	}
	
	public Object getFormat(Object variableId, Class returnType) {
		if ((sortModel == null) && (gtableModel == null)) 
			return null;
		// idx is the underlying model index from getModelVariableIndex, not the visible index.
		int idx = getModelVariableIndex(variableId);
		if (idx < 0 || idx >= gtableModel.getColumnCount()) return null;
		
		String formatString = null;
		// An id found only in the row header model takes its format from that model.
		if ((rowHeaderGTableModel!=null) && ((sortModel == null) || (gtableModel.getColumnIndex(variableId.toString()) < 0)))
			formatString = rowHeaderGTableModel.getColumnFormat(idx);
		else
			formatString = gtableModel.getColumnFormat(idx);
		
		SASFormat fmt = SASFormat.getInstance(formatString);
		return fmt;
	}
	/**
	 * Metadata and obs-number columns show the row's value at variable index 0, or "" when that is
	 * null. N rows show the raw value unformatted: column 0 reads "N" (any case) in the last
	 * getMetaRowCount rows, such as rows 8 and 9 of 10 with 2 meta rows. All other rows go to the
	 * value-based overload.
	 */
	public String getFormattedValue(Object variableId, long ioBs, Object format) {
		if (sortModel == null)
			return null;
		Object value = getValue(variableId,ioBs);
		// Variable index 0 is the row header column when one exists, otherwise the first visible
		// column.
		Object v = getValue(0, ioBs);
		if (isMetadataColumn(variableId)){
			if (v == null)
				return "";
			return v.toString();
		}
		
		
		int metaRowCount = sortModel.getMetaRowCount();
		int rowCount = sortModel.getRowCount();
		boolean nRow = false;
		if (v !=null && v.toString().equalsIgnoreCase("N") && metaRowCount > 0 && ioBs >= rowCount - metaRowCount)
			nRow = true;
		
		if (nRow) {
			if (value != null)
				return value.toString();
			else
				return "";
			
		}
		return getFormattedValue(variableId, value, format);
	}

	/**
	 * ioBs is mapped through getSortedIndex before formatting.
	 */
	public String getFormattedValue(Object variableId, long ioBs, SortContext sort, Object format) {
		return getFormattedValue(variableId,getSortedIndex(ioBs,sort), format);
	}

	
	/**
	 * Format precedence is the explicit SASFormat argument, then the SASFormat named by the
	 * column's format string, then toString. A column that is neither visible nor metadata yields "".
	 */
	public String getFormattedValue(Object variableId, Object value, Object format) {
		if ((sortModel == null) || (gtableModel == null)) 
			return null;
		if (isColumnVisible(variableId)) {
			int idx = getModelVariableIndex(variableId);
			if (idx < 0 || idx >= gtableModel.getColumnCount()) return null;

			Object columnFormat = null;
			SASFormat fmt =  null;
			// A null value yields "" before any format is looked up.
			if (value == null)
				return "";
			if (format != null  && format instanceof SASFormat) {
				fmt = (SASFormat) format;
			}
			else if ((columnFormat = SASFormat.getInstance(gtableModel.getColumnFormat(idx))) instanceof SASFormat) {
				fmt = (SASFormat) columnFormat;	
			}
				if (fmt == null) {
					return value.toString();
				}

				return fmt.format(value);
	
		}
		
		else if (isMetadataColumn(variableId)) {
			if (value == null)
				return "";
			return value.toString();
		}
		
		return "";	
	}
	
	/**
	 * Undoes the row header shift for positive indices, then accepts indices from 0 to the sort
	 * model's column count minus one. A -1 from a failed lookup is rejected.
	 */
	private boolean isColumnVisible(Object id) {
		int varIdx = getVariableIndex(id);
		if (varIdx > 0) {
			if (rowHeaderSortModel != null)
				varIdx-=1;
		}
		
		if (varIdx < 0 || varIdx >= sortModel.getColumnCount())
			return false;
		return true;
	}
	
	/**
	 * Compares the id, ignoring case, with the sort model's meta header and obs column header; a
	 * null id never matches. sortModel is read without a null check, so both callers test it
	 * first.
	 */
	private boolean isMetadataColumn(Object id) {
		if (id != null) {
		if (id.toString().equalsIgnoreCase(sortModel.getMetaHeader()))
			return true;
		if (id.toString().equalsIgnoreCase(sortModel.getObsColumnHeader()))
			return true;
		}
		return false;
	}
	public void unselectAll() {
	}
	
	/**
	 * When the base table model is a Filter2TableModel, the view row is mapped to a model row and
	 * the filter's own selection is read. Otherwise the list selection model is asked about the
	 * view row directly. Without both models the result is false.
	 */
	public boolean isSelected(long ioBs) {
		boolean selected = false;
		if (gtableModel != null && sortModel != null) {
			
			TableModel tm = gtableModel.getTableModel();
			if (tm instanceof Filter2TableModel) {
				ioBs = sortModel.getModelRowFromView((int)ioBs);
				selected = ((Filter2TableModel)tm).getFilter().isSelected(ioBs);
			}
			
			else if (selectionModel != null)
				selected = selectionModel.isSelectedIndex((int)ioBs);
		}
		return selected;}
	public boolean isSelected(long ioBs, SortContext sort) {
		return isSelected(getSortedIndex(ioBs,sort));
	}
	
	public void setSelected(long ioBs, boolean selected) {
	}
	
	public void setSelected(long ioBs, SortContext sort, boolean selected) {
		
	}

	
	public void setSelected(Object list, boolean selected) {
		
	}
	
	public void setSelected(Object list, SortContext sort, boolean selected) {
		
	}
	
	public void setSelected(Object list, boolean selected,
			IOBSInterface operator) {
		
	}
	 
	public void setSelected(Object list, SortContext sort, boolean selected,
			IOBSInterface operator) {
	}
	
	public void setSelected(String[] variables, DataRange[] boundingBox,
			boolean selected, boolean useFormat) {
		
	}

	public void setGraphed(String[] variables, DataRange[] boundingBox,
			boolean graphed, boolean useFormat) {
		
	}

	public void setGraphed(String[] variables, DataRange[] ranges,
			boolean[] graphed, boolean[] useFormat,
			boolean extendCurrentGraphedState, boolean setOrClearAll) 
		{

	}

	public void setAllGraphed(boolean graph) {
	
	}

	public void setSelected(String[] variables, DataRange[] boundingBox,
			boolean selected) {
		
	}

	
	public boolean isGraphed(long ioBs) {
		return false;
	}
		public boolean isGraphed(long ioBs, SortContext sort) {
		return false;
	}
			public void setGraphed(long ioBs, boolean graphed) {
	}
	public void setGraphed(Object list, boolean graphed) {
		
	}

	public void setGraphed(Object list, boolean graphed, IOBSInterface operator) 
{
		
	}
	
	public void setGraphed(long iobs, SortContext sort, boolean graphed) {
		
		
	}
	public void setGraphed(Object list, SortContext sort, boolean graphed) {
		
		
	}
	public void setGraphed(Object list, SortContext sort, boolean graphed,
			IOBSInterface operator) {
		
	}

	public boolean addDataFilterListener(Object listener) {
		return false;
	}
	public boolean removeDataFilterListener(Object listener) {
		return false;
	}
	public void sendEvent(Object event) {
		
	}
	
	public Object getSubsetList() {
		return null;
	}
	
	public boolean setSubsetList(Object list) {
		return false;
	}


	public int getObservationNumber(int index) {
		return 0;
	}

	
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		return false;
	}

	
	public String getWhereClause() {
		return null;
	}
	

	
	public Color getObservationColor(long iobs) {
		return null;
	}
	
	public Color getObservationColor(long iobs, SortContext sort) {
		return getObservationColor(getSortedIndex(iobs,sort));
	}
	public boolean setObservationColor(long iobs, Color c) { return false;}

	public void setObservationColor(Object list, Color c) {
		
	}
	public void setObservationColor(Object list, Color c, IOBSInterface operator) 
	{
	}


	public boolean setObservationColor(long iobs, SortContext sort, Color c) {
		return false;
	}
	public void setObservationColor(Object list, SortContext sort, Color c) {
		
	}
	public void setObservationColor(Object list, SortContext sort, Color c, IOBSInterface operator) 
	{
	}

	/**
	 * Only a SortContext whose source is this filter's gtableModel remaps the index, and this
	 * filter is passed to it. A null context, or one built on another source, leaves iobs
	 * unchanged.
	 */
	protected long getSortedIndex(long iobs, SortContext sort) {
		if (sort == null)
			return iobs;
		if (sort.getSource() != gtableModel)
			return iobs;
		
		return sort.getSortedIndex((int)iobs,this);
	}
	public boolean isIndexInCurrentSubset(int index) {
		return false;
	}



	public SelectionIterator getSelections() {

		return null;	}


	
	public Object getAdapter(Class type) {
		return null;
	}

	
	public boolean areSelectionsLocal() {

		return false;
	}
	

	
	public void setSelectionsLocal(boolean local) {

		
	}

	
	public boolean isGraphedLocal() {
		return false;
	}

	
	public void setGraphedLocal(boolean local) {
		
	}
	
}
