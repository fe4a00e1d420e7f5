package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * One data value with optional MapWKB children. The type constants are plain strings and are not
 * checked by the setters.
 */
public class Value extends ViewElement
{
  public static final String NONE = "";
  public static final String TEXT = "Text";
  public static final String BASE64 = "Base64";
  public static final String STRING = "String";
  public static final String NUMERIC = "Numeric";
  public static final String MAPWKB = "MapWKB";
  
  /**
   * Return the list of mapWKB elements within the value.
   */
  public List getMapWKBList()
  {
    return _mapWKBList;
  }

  /**
   * Set the string value for the value element.
   */
  public void setString(String string)
  {
    _string = string;
  }

  /**
   * Return the string value for the value element.
   */
  public String getString()
  {
    return _string;
  }

  /**
   * Set the missing string value for the value element.
   */
  public void setMissing(String missing)
  {
    _missing = missing;
  }

  /**
   * Return the missing string value for the value element.
   */
  public String getMissing()
  {
    return _missing;
  }

  /**
   * Set if the value is null.
   */
  public void setNull(boolean nullValue)
  {
    _null = nullValue;
  }

  /**
   * Return true if the value is null.
   */
  public boolean isNull()
  {
    return _null;
  }

   /**
   * Set the inline style name associated with the value element.
   */
  public void setInlineStyleName(String inlineStyleName)
  {
    _inlineStyleName = inlineStyleName;
  }

  /**
   * Return the inline style name associated with the value element.
   */
  public String getInlineStyleName()
  {
    return _inlineStyleName;
  }
  
 /**
  * Set the sas format of the value element.
  */
  public void setSASFormat(String sasFormat)
  {
    _sasFormat = sasFormat;
  }

  /**
   * Returns the sasFormat of the value element.
   */
  public String getSASFormat()
  {
    return _sasFormat;
  }
  
  /**
   * Sets the value type of the value element.
   */
   public void setValueType(String variableType)
   {
     _valueType = variableType;
   }
  
  /**
   * Returns the value type of the value element.
   */
  public String getValueType()
  {
    return _valueType;
  }
  
  /**
   * Sets the prefix for the values(similar to currency prefix)
   */
  
   public void setPrefix(String prefix)
   {
      _prefix = prefix;
   }
  
  /**
   * Returns the prefix for the values.
   */
   public String getPrefix()
   {
     return _prefix;
   }
  
  /**
   * Sets the suffix for the values(similar to percent suffix)
   */
  
  public void setSuffix(String suffix)
  {
     _suffix = suffix;
  }
 
  /**
   * Returns the suffix for the values.
   */
  public String getSuffix()
  {
    return _suffix;
  }
  /**
   * Returns the children elements of this report element.
   *
   * @return the children elements of the report element.
   */
  public List getChildren()
  {
    // The MapWKB children follow whatever children the superclass reports.
    List children = super.getChildren();
    appendToList(children, _mapWKBList);
    return children;
  }


  private final class MapWKBList extends ReportElementList
  {

    /**
     * Adding a MapWKB that belongs to another Value first detaches it from that Value's list, so
     * an element has only one owning Value.
     */
    public void add(int index, Object element)
    {

      ReportElement currentElement = (ReportElement) element;
      ReportElement re = currentElement.getParent();

      if (re != null && re != Value.this && re instanceof Value)
      {
        Value value = (Value) re;
        currentElement.setParent(null);
        List tempList = value.getMapWKBList();
        tempList.remove(element);
      }
      ((MapWKB)element).setParent(Value.this);

      super.add(index, element);
    }
  }

  private List _mapWKBList = new MapWKBList();

  private String _string;
  private String _missing;
  private boolean _null;
  private String  _inlineStyleName;
  private String  _sasFormat;
  /**
   * The value type starts as NONE until it is set.
   */
  private String _valueType=NONE;
  private String _prefix;
  private String _suffix;

}
