/*
 * Base for transforms that create data sources and hold a name, an extension and text. getFullName
 * appends the extension to a set name when missing; without a name it builds defaultName, a
 * running count and the extension.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.lang.StringDataInterface;

import java.io.Serializable;

abstract public class ToDataSourceTransform implements TransformInterface, Serializable, StringDataInterface  {
	static final long serialVersionUID = -8799995098109110702L;
  protected String extension;
  protected String defaultName;
  /**
   * Transient, so after deserialization the name is null and getFullName falls back to generated
   * names.
   */
  protected transient String dataSourceName;
  protected String text;
  protected int count;

  abstract public Object transform(Object obj) throws TransformException;

  protected String getFullName() {
    String ext  = getExtension();
    String name = getName();

    if (name == null) {
      // With defaultName "data", count 0 and extension ".txt" this gives "data0.txt", and count
      // becomes 1.
      name = defaultName + count++ + ext;

    } else if (!name.endsWith(ext)) {
      name = name + ext;
    }

    return name;
  }

// StringDataInterface

  public String getExtension() {
    return extension;
  }

  public String getName() {
    return dataSourceName;
  }

  /**
   * Implementation of method specified by StringDataInterface.
   * @param name String.
   */
  public void setName(String name) {
    dataSourceName = name ;
  }

  public String getText() {
    return text;
  }

  public void setText(String txt) {
    text = txt;
  }
}
