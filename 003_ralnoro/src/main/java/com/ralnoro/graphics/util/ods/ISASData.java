/*
 * A set of named variables with an id. Variables are created from a name, type and format, found
 * by name or by index, and removed.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASData {

  /**
   * DataTypeTable[TimeDate] is "TimeDate" at 3; NoType is -1 and lies outside the table.
   */
  public static final String DataTypeTable[] = {
    "Blob", "Numeric", "Text", "TimeDate", "TimeDelta"
  };
  public static final int NoType = -1;
  public static final int Blob = 0;
  public static final int Numeric = 1;
  public static final int Text = 2;
  public static final int TimeDate = 3;
  public static final int TimeDelta = 4;

  public abstract int GetId();

  public abstract int GetNumberOfVariables();

  public abstract ISASDataVariable GetVariable(String name);

  public abstract ISASDataVariable GetVariableByIndex(int index);

  public abstract String GetVariableName(int index);

  public abstract ISASDataVariable NewVariable(String name, String type, String format);

  public abstract boolean RemoveVariable(ISASDataVariable variable);

  public abstract boolean SetId(int id);
}
