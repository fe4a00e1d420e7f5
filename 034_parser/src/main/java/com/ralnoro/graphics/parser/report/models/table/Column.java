package com.ralnoro.graphics.parser.report.models.table;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * <p>
 * Represents a Column element.
 * </p>
 * 
 */
public class Column extends ViewElement
{

    public static final String ON = "on";
    public static final String OFF = "off";

    private Cell _cell;
    private Label _label;
    private String _variable;
    private boolean _isVisible = true;
    private String _mergeRepeatedCells = Column.OFF;

   	/**
   	 * The argument only decides whether to search. The lookup itself always uses _variable.
   	 * Returns null when there is no Table ancestor or the table has no label for the variable.
   	 */
   	private Label getVariableLabel(String variable)
   	{
   		Label returnLabel = null;
   		if(variable != null)
   		{		
   			Table table = null;
   		
   			ReportElement parent = this;
   			while(parent != null)
   			{
   				parent = parent.getParent();
   				if(parent instanceof Table)
   				{
   					table = (Table)parent;
   					break;
   				}
   			}
   			
   			if(table != null)
   			{
   				Label l = table.getVariableLabel(_variable);
   				if(l != null)
   				{
   					// The table's label is re-parented to this column on every call, so it now
   					// reports this column as its parent.
   					l.setParent(this);
   				}
	   			returnLabel = l;
   			}
   			
			return returnLabel;
   		}
   		else
   		{
   			return returnLabel;
   		}
   		
   	}
   	
   	/**
   	 * Gets a label of the column.
   	 * 
   	 * @return label of the column
   	 */
   	public Label getEffectiveLabel()
   	{
   		
   		// A label with rich text wins outright. An empty label acts as an override: its visible,
   		// stacked, position and inline style are laid onto the table's label for the variable, or
   		// onto a fresh Label. With no label at all, the variable's label is returned, or null.
   		if (_label != null)
   		{
	   		List subelementList = _label.getRichTextElements();
	   		
	   		if(subelementList.size() < 1)
	   		{
		   		Label tableLabel = getVariableLabel(_variable);
		   		
		   		if(tableLabel == null)
		   		{
			   		// This case can happen, if we were un able to locate the label for this column by it's variable.
			   		// Since we already have the label element in the column, create a fresh one.
			   		tableLabel = new Label();
			   		tableLabel.setParent(this);
		   		}
		   		
		   		// Retrieve the visible, stacked and position attributes from _label
		   		boolean isVisible = _label.isVisible();
		   		boolean isStacked = _label.isStacked();
		   		String position = _label.getPosition();
		   		
		   		// Now update the style of tableLabel with style of _label 
		   		if(_label.containsInlineStyle())
		   		{
		   			// A new Style is built around the label's property bag, so the target label
		   			// does not share the Style object itself.
		   			Style newInlineStyle = new Style();
		   			newInlineStyle.setNewPropertyBag(_label.getInlineStyle().getNewPropertyBag());
		   			tableLabel.setInlineStyle(newInlineStyle);
		   		}
		   		
		   		// These setters change the label the table returned, so the overrides also show
		   		// wherever that label is used.
		   		tableLabel.setStacked(isStacked);
		   		tableLabel.setVisible(isVisible);
		   		tableLabel.setPosition(position);
		   		
		   		return tableLabel;
	   		}
	   		else
	   		{
	   			return _label;
	   		}
   		}
   		else
   		{
       		return getVariableLabel(_variable);
   		}
   	}   

    /**
     * Gets a label of the column.
     * 
     * @return label of the column
     */
    public Label getLabel()
    {
        return _label;
    }
    
    /**
     *  Sets the label of the column. If there is already a label assigned to this column deletes the current label.
     *  
     * @param label the label object
     */
    public void setLabel(Label label)
    {
        // A current label whose parent is another column is also unset on that column before being
        // detached here. That parent is cast to Column.
        if (_label != null)
        {
            if (_label.getParent() != this && _label.getParent() != null)
            {
                Column currParentColumn = (Column) _label.getParent();
                _label.setParent(null);
                currParentColumn.setLabel(null);
            }
            _label.setParent(null);
        }
        
        _label = label;
        
        if (_label != null)
        {
            _label.setParent(this);
        }
    }
    
    /**
     * Gets the cell of the column.
     * 
     * @return Cell object of the column
     */
    public Cell getCell()
    {
        return _cell;
    }
    
    /**
     *  Sets the cell of the column. If there is already cell assigned to this column deletes the current cell.
     *  
     * @param cell the cell object
     */
    public void setCell(Cell cell)
    {
        // Same hand-over rule as setLabel: the cell is first removed from any other column that
        // still holds it.
        if (_cell != null)
        {
            if (_cell.getParent() != this && _cell.getParent() != null)
            {
                Column currParentColumn = (Column) _cell.getParent();
                _cell.setParent(null);
                currParentColumn.setCell(null);
            }
            _cell.setParent(null);
        }
        
        _cell = cell;
        
        if (_cell != null)
        {
            _cell.setParent(this);
        }
    }
    
    /**
     * Gets variable of the column.
     * 
     * @return variable of the column
     */
    public String getVariable()
    {
        return _variable;
    }
    
    /**
     * Sets the variable of the column.
     * 
     * @param variable of the column
     */
    public void setVariable(String variable)
    {
        _variable = variable;
    }
   
    /**
     * Returns a boolean value indicating whether a column is visible
     * 
     * @return true if the column is visible otherwise false
     */
       
       public boolean isVisible()
       {
            return _isVisible;
       }
       
       /**
        * Set the visibility property of the column
        * 
        * @param isVisible 
        */
       public void setVisible(boolean isVisible)
       {
            _isVisible = isVisible;
       }
       
       /**
        * Returns "on" or "off" indicating whether repeated cells will be merged
        * 
        * @return string representation of merge cell option
        */ 
       public String getMergeRepeatedCells()
       {
        return _mergeRepeatedCells;
       } 
       
       /**
        * Sets the value of mergerepeatedcells. Value should be on/off only.
        * 
        * @param mergeRepeatedCells the merge options
        * 
        */ 
       public void setMergeRepeatedCells(String mergeRepeatedCells)
       {
            // Not validated; the expected values are ON and OFF.
            _mergeRepeatedCells = mergeRepeatedCells;
       }
    
   
    /**
     * Needs a Table ancestor, as in Cell; the walk has no null stop.
     */
    public Style getEffectiveStyle()
    {
        Style columnStyle = super.getEffectiveStyle();

        ViewElement parent = (ViewElement)this.getParent();

        while(!(parent instanceof Table))
        {
            parent = (ViewElement)parent.getParent();
        }

        Table theTable = (Table)parent;

        theTable.updateStyleForCellSpacing(columnStyle);

        return columnStyle;
    }


    /**
     * Returns all child elements of the column.
     * 
     * @return all child elements
     */
    public List getChildren()
    {
        // Children are appended in this order: label, then cell.
        List retValue = super.getChildren();

        appendToList(retValue, _label);
        appendToList(retValue, _cell);

        return retValue;
    }

}
