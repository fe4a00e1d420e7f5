/*
 * Declares a chart data object that holds an ISASData object and an integer id, looks up roles by
 * name, binds variables to roles and offers Prebuild and Postbuild steps that report success.
 */
package com.ralnoro.graphics.util.ods.data;

public interface ISASChartData
{
  public ISASData GetDataObject();
  public int GetId();
  public int GetNumberRoles();
  public ISASChartDataRole GetRole(String role);
  public boolean Postbuild();
  public boolean Prebuild();
  public boolean SetDataObject(ISASData data);
  public boolean SetId(int d);
  public ISASChartDataRole SetRoleVariable(String role, String var);


}
