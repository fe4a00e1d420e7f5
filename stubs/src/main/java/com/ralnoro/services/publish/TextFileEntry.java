package com.ralnoro.services.publish;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the maker's publishing library (not available): a text file of a result package,
 * in an encoding (UTF-8 unless set).
 */
public class TextFileEntry extends FileEntry implements TextFileEntryInterface {

  static final long serialVersionUID = 1L;

  private String encoding = "utf-8";

  public TextFileEntry(InputStream in, String name) {
    super(in, name);
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public String getEncoding() {
    return encoding;
  }

  public String getText() throws UnsupportedEncodingException {
    return new String(getBytes(), encoding);
  }
}
