/*
 * Plain holder for one member's label, level, dimension, parent member, data item, encoding, type,
 * format and row and column spans. The type defaults to String, the encoding to Text, and both
 * spans to 1. The only behaviour is in getStyle, which maps the style names Header and Footer to
 * their table-specific names before the base lookup.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Member extends ViewElement {

  public final static String TEXT = "Text";

  public final static String BASE64 = "Base64";

  public final static String STRING = "String";

  public final static String NUMERIC = "Numeric";

  public final static String MAPWKB = "MapWKB";

  public Member() {
    super();
    _memberType = STRING;
    _encoding = TEXT;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public String getLabel() {
    return _label;
  }

  public void setLevel(String level) {
    _level = level;
  }

  public String getLevel() {
    return _level;
  }

  public void setDimension(String dimension) {
    _dimension = dimension;
  }

  public String getDimension() {
    return _dimension;
  }

  public void setParentMember(String parentMember) {
    _parentMember = parentMember;
  }

  public String getParentMember() {
    return _parentMember;
  }

  public void setDataItem(String dataItem) {
    _dataItem = dataItem;
  }

  public String getDataItem() {
    return _dataItem;
  }

  public void setEncoding(String encoding) {
    _encoding = encoding;
  }

  public String getEncoding() {
    return _encoding;
  }

  public void setMemberType(String memberType) {
    _memberType = memberType;
  }

  public String getMemberType() {
    return _memberType;
  }

  public void setSASFormat(String sasFormat) {
    _sasFormat = sasFormat;
  }

  public String getSASFormat() {
    return _sasFormat;
  }

  public void setRowSpan(int rowSpan) {
    _rowSpan = rowSpan;
  }

  public int getRowSpan() {
    return _rowSpan;
  }

  public void setColSpan(int colSpan) {
    _colSpan = colSpan;
  }

  public int getColSpan() {
    return _colSpan;
  }

  /**
   * Rewrites the stored style name, ignoring case, so the change lasts and later getStyleName
   * calls see it. For example, "header" becomes TableHeader and "FOOTER" becomes TableFooter. Any
   * other name, or null, passes through unchanged.
   */
  public Style getStyle() {
    if (getStyleName() != null) {
      if (getStyleName().equalsIgnoreCase("Header"))
        setStyleName("TableHeader");
      else if (getStyleName().equalsIgnoreCase("Footer"))
        setStyleName("TableFooter");
    }
    return super.getStyle();
  }

  private String _label;

  private String _level;

  private String _dimension;

  private String _parentMember;

  private String _dataItem;

  private String _encoding;

  private String _memberType;

  private String _sasFormat;

  /**
   * Spans default to 1, meaning one row or column; nothing here keeps them positive.
   */
  private int _rowSpan = 1;

  private int _colSpan = 1;
}
