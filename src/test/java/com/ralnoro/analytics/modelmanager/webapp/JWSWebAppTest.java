/*
 * Builds a throwaway copy of the Web Start web application and fills its WEB-INF/jws-lib with five
 * generated JARs, three of them signed with one of two keys. It then has
 * GenerateJWSConfigFileByHand write jws.config in a child JVM, serves the copy from Jetty, and
 * checks the JNLP files, the Status page and a JAR download over HTTP. start() sets the static
 * war, server and base once for the class, and the request helpers need base to be set. Child
 * processes go through run(), which fails the test on any non-zero exit.
 */
package com.ralnoro.analytics.modelmanager.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Web Start web application (013) in Jetty: the shipped web.xml, a jws.config made by
 * GenerateJWSConfigFileByHand over JARs signed with two keys plus one unsigned JAR.
 */
public class JWSWebAppTest {

  /**
   * Stays null if start() fails before Jetty is created, which is why stop() checks it.
   */
  private static Server server;
  private static String base;
  private static Path war;

  @BeforeClass
  public static void start() throws Exception {
    war = Files.createTempDirectory("jwswar");
    // Resolved against the working directory, so the test must start from the folder that holds
    // 013_webapp.
    Path src = Paths.get("013_webapp/src/main/webapp");
    try (Stream<Path> s = Files.walk(src)) {
      // The cast turns the stream's iterator method into an Iterable for the for-each loop.
      // Files.walk yields a directory before its contents, so each folder exists before files are
      // copied into it.
      for (Path p : (Iterable<Path>) s::iterator) {
        Path to = war.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(to);
        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    File lib = war.resolve("WEB-INF/jws-lib").toFile();
    lib.mkdirs();
    // The keystore sits in the copied folder only while signing and is deleted afterwards, so
    // Jetty does not serve it.
    File ks = new File(war.toFile(), "keys.jks");
    run(tool("keytool"), "-genkeypair", "-keystore", ks.getPath(), "-storepass", "secret1",
        "-keypass", "secret1", "-alias", "main", "-dname", "CN=Main", "-keyalg", "RSA", "-validity", "30");
    run(tool("keytool"), "-genkeypair", "-keystore", ks.getPath(), "-storepass", "secret1",
        "-keypass", "secret1", "-alias", "other", "-dname", "CN=Other", "-keyalg", "RSA", "-validity", "30");
    String mainJar = "sas.analytics.mds.mdsapp.jar";
    // The version 2.1 goes into the manifest's Implementation-Version and is expected back as
    // version="2.1" on the main jar element.
    makeJar(new File(lib, mainJar), "2.1");
    makeJar(new File(lib, "helper.jar"), null);
    makeJar(new File(lib, "thirdparty.jar"), "1.0");
    makeJar(new File(lib, "plain.jar"), null);
    makeJar(new File(lib, "servlet-api.jar"), null); // excluded by the generator
    // The signing groups decide how the JNLP files split: main.jnlp gets the JARs signed with
    // "main", signed1.jnlp gets the one signed with "other", and unsigned.jnlp gets plain.jar.
    sign(ks, new File(lib, mainJar), "main");
    sign(ks, new File(lib, "helper.jar"), "main");
    sign(ks, new File(lib, "thirdparty.jar"), "other");
    ks.delete();

    // The generator prints the config, and run() returns that output with stderr merged in.
    // ISO-8859-1 maps each byte to one char and back, so the bytes are written unchanged.
    String config = run(java(), "-cp", System.getProperty("java.class.path"),
        "com.ralnoro.analytics.modelmanager.webapp.util.GenerateJWSConfigFileByHand",
        lib.getPath(), "WEB-INF/jws-lib/", "true");
    Files.write(war.resolve("WEB-INF/jws.config"), config.getBytes(StandardCharsets.ISO_8859_1));

    // Port 0 asks for any free port; the bound port is read back from the first connector once the
    // server is running.
    server = new Server(0);
    WebAppContext ctx = new WebAppContext(war.toString(), "/mm");
    server.setHandler(ctx);
    server.start();
    base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/mm/";
  }

  @AfterClass
  public static void stop() throws Exception {
    if (server != null) server.stop();
  }

  @Test
  public void mainJnlpStatusAndJar() throws Exception {
    String cfg = new String(Files.readAllBytes(war.resolve("WEB-INF/jws.config")), StandardCharsets.ISO_8859_1);
    assertTrue(cfg.contains("element.1.type=webresource"));
    assertTrue(!cfg.contains("servlet-api.jar"));

    String main = get("main.jnlp");
    assertTrue(main, main.contains("<jar href=\"sas.analytics.mds.mdsapp.jar\" main=\"true\" version=\"2.1\" />"));
    assertTrue(main, main.contains("<jar href=\"helper.jar\" />"));
    assertTrue(main, !main.contains("thirdparty.jar"));
    assertTrue(main, main.contains("<extension href=\"signed1.jnlp\" />"));
    assertTrue(main, main.contains("<extension href=\"unsigned.jnlp\" />"));
    assertTrue(main, main.contains("<all-permissions />"));
    assertTrue(main, main.contains("jnlp.mmapi.log.level"));

    String signed = get("signed1.jnlp");
    assertTrue(signed, signed.contains("thirdparty.jar") && signed.contains("<component-desc />"));
    String unsigned = get("unsigned.jnlp");
    assertTrue(unsigned, unsigned.contains("plain.jar") && !unsigned.contains("all-permissions"));

    String status = get("Status");
    assertTrue(status, status.contains("href=\"main.jnlp\""));
    assertTrue(status, status.contains("1024m"));

    byte[] jar = getBytes("helper.jar");
    assertEquals(Files.size(war.resolve("WEB-INF/jws-lib/helper.jar")), jar.length);
    // Checked directly because getBytes fails on any status other than 200.
    assertEquals(404, ((HttpURLConnection) new URL(base + "nothing.jar").openConnection()).getResponseCode());
  }

  private static String get(String path) throws Exception {
    return new String(getBytes(path), StandardCharsets.UTF_8);
  }

  private static byte[] getBytes(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    assertEquals(path, 200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    }
  }

  private static void makeJar(File f, String version) throws Exception {
    Manifest mf = new Manifest();
    mf.getMainAttributes().putValue("Manifest-Version", "1.0");
    if (version != null) mf.getMainAttributes().putValue("Implementation-Version", version);
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f), mf)) {
      out.putNextEntry(new JarEntry("data/" + f.getName() + ".txt"));
      out.write(("content of " + f.getName()).getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
  }

  private static void sign(File ks, File jar, String alias) throws Exception {
    run(tool("jarsigner"), "-keystore", ks.getPath(), "-storepass", "secret1", jar.getPath(), alias);
  }

  private static String tool(String name) {
    return System.getProperty("java.home") + File.separator + "bin" + File.separator + name;
  }

  private static String java() {
    return tool("java");
  }

  private static String run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so a child that fills the pipe cannot stall
    // the test. A non-zero exit fails the test with that output as the message.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    assertEquals(out, 0, p.waitFor());
    return out;
  }
}
