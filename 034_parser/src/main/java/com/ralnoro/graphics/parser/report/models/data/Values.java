package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.text.Note;

import java.util.List;

public class Values extends ViewElement
{
  /**
   * Return the value element list
   */
   public List getValues()
   {
     return _values;
   }

  /**
   * Set the tuple string.
   */
  public void setTuple(String tuple)
  {
    _tuple = tuple;
  }

  /**
   * Return the tuple string.
   */
  public String getTuple()
  {
    return _tuple;
  }
    /**
   * Set a note.
   */
  public void setNote(Note note)
  {
    // A null note is ignored, so a note once set cannot be cleared through this method.
    if (note != null)
    {
      _note = note;
      note.setParent(this);
    }
  }

  /**
   * Return the note.
   */
  public Note getNote()
  {
    return _note;
  }
  /**
   * Returns the children elements of this report element.
   *
   * @return the children elements of the report element.
   */
   public List getChildren()
   {
     List children = super.getChildren();
     appendToList(children, _values);
     return children;
   }

  private final class ValueList extends ReportElementList
  {
     /**
      * Adding a Value owned by another Values first removes it from that list and then re-parents
      * it here.
      */
     public void add(int index, Object element)
     { 
       ReportElement currentElement = (ReportElement) element;
       ReportElement re = currentElement.getParent();           

       if (re != null && re != Values.this && re instanceof Values) 
       {          
         Values values = (Values) re;
         currentElement.setParent(null);
         List tempList = values.getValues();
         tempList.remove(element);
       }
       ((Value) element).setParent(Values.this);
       super.add(index, element);  
     }
  }
  
   /**
    * Holds one row of Value elements, kept in insertion order.
    */
   private List _values = new ValueList();
   
   private String _tuple;
   private Note _note;
}
