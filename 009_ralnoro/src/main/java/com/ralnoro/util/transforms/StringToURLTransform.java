package com.ralnoro.util.transforms;

/**
 *  Transforms a String to a URL object. No verification is performed
 *  on if the string is a valid URL or not.
 */

public class StringToURLTransform implements TransformInterface  {
  static final long serialVersionUID = -6793000224309563587L;
  public final static StringToURLTransform defaultInstance = new StringToURLTransform();

  /**
   *  Transform a String into a URL
   */
  public Object transform(Object obj) {
    // Null input yields an empty URL, never null.
    if (obj != null) {
      // Surrounding whitespace is dropped before building the URL.
      String path = ((String)obj).trim();
      return new com.ralnoro.net.URL(path);
    }
    return new com.ralnoro.net.URL();
  }
}
