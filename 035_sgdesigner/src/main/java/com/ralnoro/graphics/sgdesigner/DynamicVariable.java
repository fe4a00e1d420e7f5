/*
 * Holds one dynamic variable's name, the column mapping it resolves to, and an integer type code
 * that defaults to 0.
 */
package com.ralnoro.graphics.sgdesigner;

public class DynamicVariable {
  /**
   * The map argument is kept in value, which getMap and setMap read and write.
   */
  public DynamicVariable(String varname, String map, int type) {
        dynname = varname;
        value = map;
        this.type = type;
    }

    public String getDynamicName() {
        return dynname;
    }

    public void setDynamicName(String dynname) {
        this.dynname = dynname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMap() {
        return value;
    }

    public void setMap(String value) {
        this.value = value;
    }

     public String dynname;
     public String value;
     public int type = 0; // matching data type for the dynamic variable

}
