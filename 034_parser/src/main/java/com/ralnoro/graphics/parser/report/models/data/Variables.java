package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;

import java.util.List;

public class Variables extends ReportElement
{


  
  /**
   * Returns the variables element list for a Variables node
   */
  public List getVariableList()
  {
    return _variableList;
  }
  
  private final class VariableList extends ReportElementList
  {

    /**
     * A Variable taken from another Variables list is removed from that list before it is
     * re-parented here.
     */
    public void add(int index,Object element)
    { 

       ReportElement currentElement = (ReportElement) element;
       ReportElement re = currentElement.getParent();           

       if (re != null && re != Variables.this && re instanceof Variables) 
       {          
         Variables variables = (Variables) re;
         currentElement.setParent(null);
         List tempList = variables.getVariableList();
         tempList.remove(element);
       }
       ((Variable) element).setParent(Variables.this);
       super.add(index, element);  
   }
  }
  
  private List _variableList = new VariableList();

  /**
   * Returns the children elements of this report element.
   *
   * @return the children elements of the report element.
   */
  public List getChildren()
  {
    List children = super.getChildren();
    // The variables follow whatever children the superclass reports.
    appendToList(children, _variableList);
    return children;
  }

}
