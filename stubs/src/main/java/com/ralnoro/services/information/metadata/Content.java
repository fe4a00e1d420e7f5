package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the maker's content class (not available): a document (file) of the in-memory
 * metadata repository: its bytes and content type.
 */
public class Content extends Metadata implements ContentInterface {

  static final long serialVersionUID = 1L;

  public Content() {
    super();
    entity.kind = "content";
  }

  public Content(Object o) {
    super(o);
  }

  public void setContentType(String contentType) {
    entity.put("contentType", contentType);
  }

  public String getContentType() {
    return (String) entity.get("contentType");
  }

  /** Stores the text as UTF-8. */
  public void setContent(String text) {
    entity.put("bytes", text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
  }

  /** Reads the stream to its end and stores its bytes; the stream is closed. */
  public void setContentFromStream(InputStream in) throws java.rmi.RemoteException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      try {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
          out.write(buf, 0, n);
        }
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new java.rmi.RemoteException("Cannot read the content of " + entity.name, e);
    }
    entity.put("bytes", out.toByteArray());
  }

  public byte[] getContentAsBytes() {
    return getContentBytes();
  }

  public void setContentFromBytes(byte[] bytes) {
    entity.put("bytes", bytes == null ? new byte[0] : bytes.clone());
  }

  public String getProperty(String name) {
    return entity.attributes.get(name);
  }

  public void setProperty(String name, String value) {
    entity.attributes.put(name, value);
  }

  /**
   * Keeps the current content as an earlier version named by the version number it had ("1.0"
   * first, then "1.1", ...), and returns that name.
   */
  public String keepVersion() {
    synchronized (entity) {
      List<Object> versions = entity.attributesOf("versions");
      String name = "1." + versions.size();
      Content copy = new Content();
      copy.entity.name = entity.name;
      copy.entity.path = entity.path;
      copy.entity.parent = entity.parent;
      copy.entity.attributes.putAll(entity.attributes);
      copy.entity.attributes.put("VersionName", name);
      copy.entity.put("bytes", getContentBytes());
      copy.entity.put("contentType", getContentType());
      copy._repository = _repository;
      versions.add(copy);
      return name;
    }
  }

  public byte[] getContentBytes() {
    byte[] b = (byte[]) entity.get("bytes");
    return b == null ? new byte[0] : b.clone();
  }

  public InputStream getContentAsStream() {
    return new ByteArrayInputStream(getContentBytes());
  }

  /** The content as UTF-8 text. */
  public String getContentAsString() {
    return new String(getContentBytes(), StandardCharsets.UTF_8);
  }

  public long getContentLength() {
    byte[] b = (byte[]) entity.get("bytes");
    return b == null ? 0 : b.length;
  }
}
