package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>
 * Represents a Row element.
 * </p>
 * <p>
 * Component developers can get the label and the cell object of a row through the getter methods.
 * </p>
 * 
 */
public class Row extends ViewElement {

	
	private Cell _cell;
	private List _labels = new LabelList(); // supports multiple labels
	private String _variable;
	private boolean _isVisible = true;

	/** 
	 * Individual labels take precedence if present, else the variable's label. 
	 */
    public Label getEffectiveLabel()
    {
        // The last label in the list takes precedence over the variable's label from the table.
        if((_labels != null) && (_labels.size() > 0))
        {
            return(Label)_labels.get(_labels.size() -1);
        }
        else if (_variable != null)
        {
            // Searches the nearest Table ancestor and re-parents the label it finds to this row.
            Table table = null;

            ReportElement parent = this;
            while(parent != null)
            {
                parent = parent.getParent();
                if(parent instanceof Table)
                {
                    table = (Table) parent;
                    break;
                }
            }

            if(table != null)
            {
                Label l = table.getVariableLabel( _variable );
                if(l != null)
                {
                    l.setParent(this);
                }

                return l;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    /**
     * Gets the list of labels from the Row.
     * 
     * @return the List of labels.
     */
    public List getLabels() {
        return _labels;
    }
    
    /**
     * Gets a Label of the Row. Returns the last label in the list.
     * 
     * @return the Label.
     */
    public Label getLabel() {
        // Returns the last list entry, or null when the list is empty.
        if((_labels != null) && (_labels.size() > 0)) {
        	return _labels.get(_labels.size()-1)!=null?(Label)_labels.get(_labels.size()-1):null;
        }
        else {      	
       		return null;
        }
    }
    
    /**
     *  Sets the label of the Row.
     * 
     * @param label the Label parameter to set.
     * 
     */
    public void setLabel(Label label) 
    {       
        if (_labels == null) 
        {
            _labels = new LabelList();
            _labels.add(0, label);
        }
        else 
        {
        	int n = _labels.size();
        	for(int i=0; i < n ; i++) {
        		_labels.remove(0);
        	}        	
        	_labels.add(0, label);            
        }
    }
    
    /**
     * Gets the cell of the Row.
     * 
     * @return the Cell.
     */
    public Cell getCell() {
        return _cell;
    }
    
    /**
     *  Sets the cell of the Row. If there is already cell assigned to this Row deletes the current cell.
     *  
     * @param cell the Cell parameter to set.
     */
    public void setCell(Cell cell) {
        // A cell parented by another row is first unset on that row. That parent is cast to Row.
        if (_cell != null) {
            if (_cell.getParent() != this && _cell.getParent() instanceof Row) { // parent of Cell is different, so remove it from there
                Row currParentRow = (Row) _cell.getParent();
                _cell.setParent(null);
                currParentRow.setCell(null);
            }
            _cell.setParent(null);
        }
        
        if (cell != null && cell.getParent() != this && cell.getParent() instanceof Row) {
            ((Row) cell.getParent()).setCell(null);
        }
        
        _cell = cell;
        
        if (_cell != null) {
            _cell.setParent(this);
        }
    }
    
    /**
     * Gets variable of the Row.
     * 
     * @return the variable.
     */
    public String getVariable() {
        return _variable;
    }
    
    /**
     * Sets the variable of the Row.
     * 
     * @param variable the variable to set.
     */
    public void setVariable(String variable) {
        _variable = variable;
    }
    
    /**
     * Returns isVisible of this Row.
     * 
     * @return the isVisible
     */
    public boolean isVisible() {
        return _isVisible;
    }

    /**
     * Sets isVisible of this Row.
     * 
     * @param isVisible the isVisible to set
     */
    public void setVisible(boolean isVisible) {
        this._isVisible = isVisible;
    }
    
    /**
     * Needs a Table ancestor; the walk has no null stop.
     */
    public Style getEffectiveStyle()
    {
        Style rowStyle = super.getEffectiveStyle();

        ViewElement parent = (ViewElement)this.getParent();

        while(!(parent instanceof Table))
        {
            parent = (ViewElement)parent.getParent();
        }

        Table theTable = (Table)parent;

        theTable.updateStyleForCellSpacing(rowStyle);

        return rowStyle;
    }
    
    /**
     * Returns all child elements of the Row.
     * 
     * @return all child elements.
     */
    public List getChildren() {
        List retValue = super.getChildren();
                
        /* There are two child elements to a Row. 1) the cell and 2) the label list*/
        appendToList(retValue, _cell);
        // Children are appended in this order: cell, then labels.
        appendToList(retValue, _labels);        
        return retValue;
    }
    
    /**
     * List of Label elements that keeps their parent set to this Row.
     */
    private final class LabelList extends ReportElementList {	    	
    	/**
    	 * A label parented by another Row is removed from that row's list before it is re-parented
    	 * here. The element is cast to Label.
    	 */
    	public void add(int index, Object element) {
    		// To be more robust, apply the parent change here. In most cases, the removal of the old parent will be done by the previous call to a setter method on the element, but
    		// just in case a developer explicitly decided to maintain the parent, remove the old parent here.
    		
    		ReportElement currentElement = (ReportElement)element;
    		ReportElement re = currentElement.getParent();
    		
    		// First we need to remove the original parent on the object being added to the list.
    		if( re != null && (re != Row.this) && (re instanceof Row)) {
    			Row oldRow = (Row)re;
    			currentElement.setParent(null);
    			List tempList = oldRow.getLabels();
    			tempList.remove(element);
    		}
    		
    		((Label)element).setParent(Row.this);
    		super.add(index, element);
    	}
    }
}
