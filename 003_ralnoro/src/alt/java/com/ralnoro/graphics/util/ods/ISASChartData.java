/*
 * Binds an ISASData object to chart roles, which are looked up or assigned a variable by role
 * name; Prebuild and Postbuild are declared as separate steps alongside the id accessors.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASChartData {

  /**
   * Role names indexed by the constants below, e.g. SubroleTable[Response] is "Response" at 9.
   * NoRole is -1 and lies outside the table, so it must be checked before indexing.
   */
  public static final String SubroleTable[] = {
    "Block", "Category", "Choro", "Color", "Error", "Frequency", "Group", "Label", "Prism", "Response",
    "Series", "Shape", "Size", "Spatial", "Subgroup", "URL", "Width", "X", 
    "Y", "Z"
  };
  public static final int NoRole = -1;
  public static final int Block = 0;
  public static final int Category = 1;
  public static final int Choro = 2;
  public static final int Color = 3;
  public static final int Error = 4;
  public static final int Frequency = 5;
  public static final int Group = 6;
  public static final int Label = 7;
  public static final int Prism = 8;
  public static final int Response = 9;
  public static final int Series = 10;
  public static final int Shape = 11;
  public static final int Size = 12;
  public static final int Spatial = 13;
  public static final int Subgroup = 14;
  public static final int URL = 15;
  public static final int Width = 16;
  public static final int X = 17;
  public static final int Y = 18;
  public static final int Z = 19;

  public abstract ISASData GetDataObject();

  public abstract int GetId();

  public abstract ISASChartDataRole GetRole(String role);

  public abstract boolean Postbuild();

  public abstract boolean Prebuild();

  public abstract boolean SetDataObject(ISASData data);

  public abstract boolean SetId(int id);

  /**
   * Both role and variable are passed by name, and an ISASChartDataRole is returned.
   */
  public abstract ISASChartDataRole SetRoleVariable(String role, String variable);
}
