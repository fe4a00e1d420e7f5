package com.ralnoro.graphics.parser.report.models.layout;

/**
 * Private class for tracking information about units.
 */
class UnitInfo {
  
  /**
   * All fields are package-visible and set only here. Nothing in this class changes them after
   * construction.
   */
  public UnitInfo(String name, int id, double normf, String longName) {
    this.name = name;
    this.id = id;
    this.normf = normf;
    this.longName = longName;
  }
  
  String name;    // Unit name.
  int id;         // Unit id.
  double normf;   // Normalization factor.
  String longName;// The long name of the unit.
  
}
