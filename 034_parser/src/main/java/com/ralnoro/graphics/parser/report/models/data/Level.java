/*
 * Plain holder for a level's depth, label, SAS format, encoding and level type, all as strings,
 * with no checks. The encoding starts as Text and the level type as String, both taken from the
 * class's own constants.
 */
package com.ralnoro.graphics.parser.report.models.data;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class Level extends ViewElement {
  public final static String TEXT = "Text";

  public final static String BASE64 = "Base64";

  public final static String STRING = "String";

  public final static String NUMERIC = "Numeric";

  public final static String MAPWKB = "MapWKB";

  /**
   * Only the encoding is set here; the level type's default comes from its field initializer.
   */
  public Level() {
    super();
    _encoding = TEXT;
  }

  public void setDepth(String depth) {
    _depth = depth;
  }

  public String getDepth() {
    return _depth;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public String getLabel() {
    return _label;
  }

  public void setSASFormat(String sasFormat) {
    _sasFormat = sasFormat;
  }

  public String getSASFormat() {
    return _sasFormat;
  }

  public void setEncoding(String encoding) {
    _encoding = encoding;
  }

  public String getEncoding() {
    return _encoding;
  }

  public void setLevelType(String levelType) {
    _levelType = levelType;
  }

  public String getLevelType() {
    return _levelType;
  }

  /**
   * The depth is kept as text and never parsed in this class.
   */
  private String _depth;

  private String _label;

  private String _sasFormat;

  private String _encoding;

  private String _levelType = STRING;
}
