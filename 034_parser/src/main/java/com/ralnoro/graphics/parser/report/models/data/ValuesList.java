package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

/**
 * Holds Values rows. The count and axis attributes are kept as raw strings and are never checked
 * against the list.
 */
public class ValuesList extends ReportElement
{
  /**
   * Return the list of Values elements within the ValuesList.
   */
  public List getValuesElementList()
  {
    return _valuesElementList;    
  }
  /**
   * Set the value of the valuesCount attribute.
   */
  public void setValuesCount(String valuesCount)
  {
    _valuesCount = valuesCount;
  }

  /**
   * Return the value of the valuesCount attribute.
   */
  public String getValuesCount()
  {
    return _valuesCount;
  }
  
   /**
   * Set the column axis attribute.
   */
  public void setColumnAxis(String columnAxis)
  {
    _columnAxis = columnAxis;
  }

  /**
   * Return the column axis attribute.
   */
  public String getColumnAxis()
  {
    return _columnAxis;
  }
  
   /**
   * Set the row axis attribute
   */
  public void setRowAxis(String rowAxis)
  {
    _rowAxis = rowAxis;
  }

  /**
   * Return the row axis attribute
   */
  public String getRowAxis()
  {
    return _rowAxis;
  }
  
   /**
   * Returns the children elements of this report element.
   *
   * @return the children elements of the report element.
   */
   public List getChildren()
   {
     List children = super.getChildren();
     // The Values rows follow whatever children the superclass reports.
     appendToList(children, _valuesElementList);
     return children;
   }
   
  private final class ValuesElementList extends ReportElementList
  {
     /**
      * A Values element moved from another ValuesList is taken out of its old list first, so that
      * it has a single parent.
      */
     public void add(int index, Object element)
     { 
       ReportElement currentElement = (ReportElement) element;
       ReportElement re = currentElement.getParent();           

       if (re != null && re != ValuesList.this && re instanceof ValuesList) 
       {          
         ValuesList valuesList = (ValuesList) re;
         currentElement.setParent(null);
         List tempList = valuesList.getValuesElementList();
         tempList.remove(element);
       }
       ((Values) element).setParent(ValuesList.this);
       super.add(index, element);  
     }
  }
   private List _valuesElementList = new ValuesElementList();
   
   private String _valuesCount;
   private String _columnAxis;
   private String _rowAxis;
   
}
