package com.ralnoro.table;

/**
 * Stand-in for the maker's table library class (not available): the font of table text, as a
 * family name, a style code, a weight code (1 thin .. 9 heaviest), a width code (1 narrowest ..
 * 9 widest) and a point size.
 */
public class FontStyle implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private int style;
  private int weight = 5;
  private int width = 5;
  private int size = 12;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  public int getStyle() { return style; }
  public void setStyle(int style) { this.style = style; }

  public int getWeight() { return weight; }
  public void setWeight(int weight) { this.weight = weight; }

  public int getWidth() { return width; }
  public void setWidth(int width) { this.width = width; }

  public int getSize() { return size; }
  public void setSize(int size) { this.size = size; }

  public String toString() {
    return name + " " + size + "pt style=" + style + " weight=" + weight + " width=" + width;
  }
}
