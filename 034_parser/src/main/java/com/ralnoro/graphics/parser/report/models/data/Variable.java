package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class Variable extends ReportElement
{
  
  public static final String TEXT = "Text";
  public static final String BASE64 = "Base64";
  public static final String STRING = "String";
  public static final String NUMERIC = "Numeric";
  public static final String MAPWKB = "MapWKB";

  /**
   * A new variable is a STRING with TEXT encoding until its setters are called.
   */
  public Variable()
  {
    _variableType = STRING;
    _encoding = TEXT;
  }


  
  /**
   * Set a label for the variable element.
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * Returns the label of the variable element.
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Sets the type of encoding to use for values for the variable.
   */
  public void setEncoding(String encoding)
  {
    // Any string is accepted here; it is not checked against the constants above.
    _encoding = encoding;
  }

  /**
   * Returns the encoding for values of the variable.
   */
  public String getEncoding()
  {
    return _encoding;
  }

 /**
  * Set the variable type.
  */
  public void setVariableType(String variableType)
  {
    // Any string is accepted here; it is not checked against the constants above.
    _variableType = variableType;
  }

  /**
   * Returns the type of the variable element.
   */
  public String getVariableType()
  {
    return _variableType;
  }

 /**
  * Set the sas format of the Variable element.
  */
  public void setSASFormat(String sasFormat)
  {
    _sasFormat = sasFormat;
  }

  /**
   * Returns the sasFormat of the variable element.
   */
  public String getSASFormat()
  {
    return _sasFormat;
  }


  private String _label;
  private String _encoding;
  private String _variableType;
  private String _sasFormat;
}
