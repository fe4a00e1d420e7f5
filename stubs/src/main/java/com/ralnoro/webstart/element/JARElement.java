package com.ralnoro.webstart.element;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Stand-in for the maker's Web Start configuration library (not available): one JAR file that
 * a Web Start application is served from. On creation it reads the JAR once, verifying every
 * entry, to learn the certificate the JAR is signed with (the first certificate of the signer's
 * chain, the same for every entry of a signed JAR) and its version (the manifest's
 * Implementation-Version).
 */
public class JARElement {

  private final String name;
  private final URL url;
  private Certificate principalCertificate;
  private String version;
  private Long lastModified;
  private int length;

  /**
   * @param name the name the JAR is served under, for example app.jar
   * @param url where its bytes are read from
   */
  public JARElement(String name, URL url) throws IOException {
    this.name = name;
    this.url = url;
    URLConnection conn = url.openConnection();
    length = conn.getContentLength();
    long mod = conn.getLastModified();
    lastModified = mod == 0 ? null : Long.valueOf(mod);
    InputStream in = conn.getInputStream();
    try {
      readSignature(in);
    } finally {
      in.close();
    }
  }

  private void readSignature(InputStream in) throws IOException {
    JarInputStream jar = new JarInputStream(in, true);
    Manifest mf = jar.getManifest();
    if (mf != null) {
      version = mf.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
    }
    byte[] buf = new byte[8192];
    boolean sawEntry = false;
    Certificate first = null;
    boolean allSigned = true;
    for (JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry()) {
      // The certificates of an entry are known only once it has been read to its end.
      while (jar.read(buf, 0, buf.length) != -1) {
      }
      if (e.isDirectory() || e.getName().toUpperCase().startsWith("META-INF/")) {
        continue;
      }
      sawEntry = true;
      Certificate[] certs = e.getCertificates();
      if (certs == null || certs.length == 0) {
        allSigned = false;
      } else if (first == null) {
        first = certs[0];
      }
    }
    principalCertificate = (sawEntry && allSigned) ? first : null;
  }

  public String getName() {
    return name;
  }

  /** The JAR's version, or null when its manifest names none. */
  public String getVersion() {
    return version;
  }

  /** The certificate every entry is signed with, or null for an unsigned JAR. */
  public Certificate getPrincipalCertificate() {
    return principalCertificate;
  }

  /** When the JAR was last changed, in milliseconds, or null when not known. */
  public Long getLastModifiedTimestamp() {
    return lastModified;
  }

  /** The JAR's length in bytes, or -1 when not known. */
  public int getLength() {
    return length;
  }

  public InputStream openStream() throws IOException {
    return url.openStream();
  }

  public String toString() {
    return name;
  }
}
