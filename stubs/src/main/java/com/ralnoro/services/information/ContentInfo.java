package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services content facts (not available): the type and
 * length of a folder's content. Only passed along by the callers here.
 */
public class ContentInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String contentType;
  private final long length;

  public ContentInfo(String contentType, long length) {
    this.contentType = contentType;
    this.length = length;
  }

  public String getContentType() {
    return contentType;
  }

  public long getLength() {
    return length;
  }
}
