package com.ralnoro.metadata.promotion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the metadata console's promotion content handler (not available): the binary
 * content of a package, per object id and content key.
 */
public interface ContentHandlerInterface {
  public void addBinaryContent(String id, String key, InputStream content) throws IOException;
  /** The content of the object by key (empty when it has none). */
  public Map<String, InputStream> getBinaryContent(String id) throws IOException;
}
