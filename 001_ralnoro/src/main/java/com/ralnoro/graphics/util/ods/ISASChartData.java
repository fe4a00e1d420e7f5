/*
 * Declares a chart's data binding: an ISASData object, an int id, and per-role variable
 * assignments looked up by role name, plus Prebuild and Postbuild steps that each return a
 * boolean.
 */
package com.ralnoro.graphics.util.ods;

/**
 * Interface for defining ChartData Objects.
 */
public interface ISASChartData
{
    /**
     * The array holds twenty-one role names in alphabetical order, and this interface declares no
     * index constants for them.
     */
    public static final String[] knownRoles = {
        "Block","Category","Choro","Color","Detail","Error",
        "Frequency","Group","Label","Prism","Response",
        "Series","Shape","Size","Spatial","Subgroup",
        "URL","Width","X","Y","Z"};

    abstract public boolean Prebuild ();
    abstract public boolean Postbuild ();

    abstract public ISASData GetDataObject ();
    abstract public boolean SetDataObject (ISASData newDataObject);
    abstract public int GetId ();
    abstract public boolean SetId (int newId);
    abstract public ISASChartDataRole GetRole (String role);
    abstract public ISASChartDataRole SetRoleVariable (String role, String variable);
}
