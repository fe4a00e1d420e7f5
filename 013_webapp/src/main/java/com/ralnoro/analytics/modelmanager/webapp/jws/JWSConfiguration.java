/*
 * Reads the Web Start JAR list once per servlet context and caches the result as a context
 * attribute. Each static getter goes through get, which on first use parses the properties file.
 * Each listed path is resolved to a web resource and wrapped in a JARElement, which is filed by
 * its served name and either by its signing certificate or as unsigned. The getters return the
 * cached collections themselves, not copies, so a change made by one caller is seen by every later
 * caller.
 */
package com.ralnoro.analytics.modelmanager.webapp.jws;

import com.ralnoro.webstart.element.JARElement;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * The JAR files of the Web Start application, read once per web application from
 * <code>WEB-INF/jws.config</code>. The file holds the lines printed by
 * {@link com.ralnoro.analytics.modelmanager.webapp.util.GenerateJWSConfigFileByHand}:
 * <code>element.N.type=webresource</code> and <code>element.N.path=WEB-INF/jws-lib/a.jar</code>.
 * A JAR is served under its file name. The results are kept as attributes of the servlet context.
 */
public class JWSConfiguration {

   public static final String CONFIG_PATH = "/WEB-INF/jws.config";

   /**
    * Attribute name under which the cached instance is stored in the servlet context.
    */
   private static final String ATTRIBUTE = JWSConfiguration.class.getName();

   private static Logger logger = Logger.getLogger(JWSConfiguration.class);

   /**
    * Insertion follows the element numbers, so iteration lists the JARs by number. A later JAR
    * with the same file name replaces the earlier one in this map, but both stay in the
    * certificate or unsigned lists.
    */
   private final Map<String, JARElement> nameMap = new LinkedHashMap<String, JARElement>();
   private final Map<Certificate, Collection<JARElement>> certificateMap =
      new LinkedHashMap<Certificate, Collection<JARElement>>();
   private final Collection<JARElement> unsignedJars = new ArrayList<JARElement>();

   /**
    * The signed JARs, by the certificate they are signed with.
    */
   public static Map<Certificate, Collection<JARElement>> getCertificateMap(ServletContext context) {
      return get(context).certificateMap;
   }

   /**
    * The JARs that are not signed.
    */
   public static Collection<JARElement> getUnsignedJars(ServletContext context) {
      return get(context).unsignedJars;
   }

   /**
    * Every JAR, by the name it is served under.
    */
   public static Map<String, JARElement> getNameMap(ServletContext context) {
      return get(context).nameMap;
   }

   /**
    * Synchronized on the class, so concurrent first calls read the file only once. A read that
    * throws stores no attribute, and the next call tries again. A missing file still caches an
    * empty configuration.
    */
   private static synchronized JWSConfiguration get(ServletContext context) {
      JWSConfiguration config = (JWSConfiguration) context.getAttribute(ATTRIBUTE);
      if (config == null) {
         config = new JWSConfiguration();
         config.read(context);
         context.setAttribute(ATTRIBUTE, config);
      }
      return config;
   }

   private void read(ServletContext context) {
      Properties props = new Properties();
      InputStream in = context.getResourceAsStream(CONFIG_PATH);
      if (in == null) {
         logger.warn("No Web Start configuration at " + CONFIG_PATH);
         return;
      }
      try {
         try {
            props.load(in);
         } finally {
            in.close();
         }
      } catch (IOException e) {
         // An unreadable file is an error, unlike a missing one; the exception reaches whoever
         // called the getter.
         throw new IllegalStateException(e);
      }
      // element numbers in numeric order
      Map<Integer, String> paths = new TreeMap<Integer, String>();
      // Only keys of the form element.N.path count. The type defaults to webresource when
      // element.N.type is absent, and any other type is skipped.
      for (String key : props.stringPropertyNames()) {
         if (key.startsWith("element.") && key.endsWith(".path")) {
            String n = key.substring("element.".length(), key.length() - ".path".length());
            String type = props.getProperty("element." + n + ".type", "webresource");
            if (!"webresource".equals(type)) {
               continue;
            }
            try {
               // N must parse as an integer. The TreeMap orders element.2 before element.10, which
               // string order would not.
               paths.put(Integer.valueOf(n), props.getProperty(key).trim());
            } catch (NumberFormatException e) {
               logger.warn("Ignoring " + key);
            }
         }
      }
      for (String path : paths.values()) {
         // The served name is the text after the last slash: WEB-INF/jws-lib/a.jar is served as
         // a.jar, and a path without a slash is its own name.
         String name = path.substring(path.lastIndexOf('/') + 1);
         try {
            // ServletContext.getResource needs a leading slash, so one is added to relative paths.
            // A MalformedURLException is an IOException, so such an entry is only logged and
            // skipped.
            URL url = context.getResource(path.startsWith("/") ? path : "/" + path);
            if (url == null) {
               logger.warn("Web Start JAR not found: " + path);
               continue;
            }
            JARElement elem = new JARElement(name, url);
            nameMap.put(name, elem);
            Certificate cert = elem.getPrincipalCertificate();
            // A null principal certificate files the JAR as unsigned. Otherwise JARs are grouped
            // under equal certificates, in file order.
            if (cert == null) {
               unsignedJars.add(elem);
            } else {
               Collection<JARElement> members = certificateMap.get(cert);
               if (members == null) {
                  members = new ArrayList<JARElement>();
                  certificateMap.put(cert, members);
               }
               members.add(elem);
            }
         } catch (IOException e) {
            logger.warn("Cannot read Web Start JAR " + path, e);
         }
      }
   }
}
