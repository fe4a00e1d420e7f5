package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
  public void setContentFromStream(InputStream in) throws ServiceException {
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
      throw new ServiceException(e, "Cannot read the content of " + entity.name);
    }
    entity.put("bytes", out.toByteArray());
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
