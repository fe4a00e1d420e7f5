/*
 * Assembles a JNLP XML document as a string from public fields that the caller sets before calling
 * toString(). toString() writes a fixed element order: the jnlp root with a codebase and an
 * optional href, then information, an optional security block, an optional component-desc,
 * resources (j2se, properties, the jnlp.mc property, jars and extensions) and an optional
 * application-desc. Each optional element appears only when its field is non-null or its flag is
 * true. JAREntry renders one jar element per entry. Only property names and values pass through
 * escapeXml; every other value is appended as given.
 */
package com.ralnoro.analytics.modelmanager.webapp.jws;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A JNLP object that generates JNLP files based on the attributes of
 * the object itself. In effect, the {@link #toString()} method
 * implements facade which can produce the JNLP text for the attributes
 * defined by this object.
 * 
 * The attributes of the JNLP object are very limited to what is needed by
 * this servlet, but may be expanded as needed.
 *
 */
public class JNLPBuilder {
   
   /**
    * Security Attribute. 
    * If <code>true</code> then add an <code>&lt;all-permissions/&gt;</code> entry to the
    * <code>&lt;security&gt;</code> element of the JNLP document.
    * Default: <code>false</code>
    */
   public boolean requestPermissions = false;
   
   /**
    * Application or Component. 
    * If <code>true</code> then the resulting JNLP document names
    * a component instead of an application. 
    * Default: <code>false</code>
    */
   public boolean component = false;
   
   /**
    * <code>&lt;title&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;title&gt;</code>
    * child of the <code>&lt;information&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String title = null;
   
   /**
    * <code>&lt;vendor&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;vendor&gt;</code>
    * child of the <code>&lt;information&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String vendor = null; 
   
   /**
    * <code>&lt;description&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;description&gt;</code>
    * (with no <code>kind</code> attribute) child of the <code>&lt;information&gt;</code>
    * element of the JNLP document.
    * Default: <code>null</code>
    */
   public String description = null;
   
   /**
    * <code>&lt;description&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;description&gt;</code>
    * (with the <code>kind</code> attribute set to <code>short</code>) child of the
    * <code>&lt;information&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String shortDescription = null;
   
   
   /**
    * <code>&lt;homepage&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;homepage&gt;</code>
    * child of the <code>&lt;information&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String homepageHref = null;
   
   
   /**
    * <code>&lt;icon&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;icon&gt;</code>
    * (with no <code>kind</code> attribute) child of the <code>&lt;information&gt;</code>
    * element of the JNLP document.
    * Default: <code>null</code>
    */
   public String iconHref = null;
   
   
   /**
    * <code>&lt;icon&gt;</code> Attribute. 
    * The value of this attribute is inserted into the <code>&lt;icon&gt;</code>
    * (with the <code>kind</code> attribute set to <code>splash</code>) child
    * of the <code>&lt;information&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String splashHref = null;
   
   /**
    * <code>@codebase</code> Attribute. 
    * This required value is inserted for the <code>codebase</code> attribute
    * of the <code>&lt;jnlp&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String pageCodebase = null;
   
   /**
    * <code>@href</code> Attribute. 
    * If non-null, the value of this attribute is inserted for the <code>href</code>
    * attribute of the <code>&lt;jnlp&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String pageHref = null;
   
   /**
    * <code>&lt;j2se&gt;</code> Attribute. 
    * A non-null value of this attribute is inserted into the <code>&lt;j2se&gt;</code>
    * child of the <code>&lt;resources&gt;</code> element of the JNLP document.
    * Default: <code>null</code>
    */
   public String javaVersion = null;
   
   /**
    * <code>&lt;j2se&gt;</code> Attribute. 
    * A non-null value of this attribute is inserted as the <code>max-heap-size</code>
    * attribute of the <code>&lt;j2se&gt;</code> child of the
    * <code>&lt;resources&gt;</code> element of the JNLP document, when that child is written.
    * Default: <code>null</code>
    */
   public String maxHeapSize = null;
 
   /**
    * <code>&lt;application-desc&gt;</code> Attribute.
    * A non-null value of this attribute indicates that the JNLP can be launched
    * to execute a class in the JAR entries of the JNLP document. If <code>null</code>
    * then this JNLP should not be directly launched.
    * Default: <code>null</code>
    */
   public String mainClass = null;
   
   /**
    * Main Application Class. A non-null value of this attribute is written as the
    * <code>jnlp.mc</code> property of the JNLP document.
    * Default: <code>null</code>
    */
   public String mmMainClass = null;

   /**
    * <code>&lt;jar&gt;</code> Attribute. 
    * Each instance of the {@link JAREntry} class is rendered into a single
    * <code>&lt;jar&gt;</code> entry of the JNLP document.
    * Default: An empty list.
    */
   public List<JAREntry> jars = new ArrayList<JAREntry>();
   
   /**
    * <code>&lt;extension&gt;</code> Attribute. 
    * The values in this list are rendered into a series of <code>&lt;extension&gt;</code>
    * child entries of the <code>&lt;resources&gt;</code> element of the JNLP document.
    * Default: An empty list.
    */
   public List<String> extensionHref = new ArrayList<String>();
   
   /**
    * <code>&lt;property&gt;</code> Attribute.
    * The names and values contained in this {@link Properties} object are
    * rendered into a series of <code>&lt;property&gt;</code> child entries
    * of the <code>&lt;resources&gt;</code> element of the JNLP document.
    */
   public Properties properties = new Properties();

   /**
    * This method returns the String for the JNLP document that correspond to
    * the values of the attributes of this JNLP document.
    * @return This attributes of this JNLP document rendered as a JNLP document.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // The declaration names UTF-8, so whoever sends this string must encode it as UTF-8 to
      // match.
      sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      if (pageHref == null) {
         // MessageFormat writes a null argument as the text "null", so an unset codebase appears
         // as codebase="null" rather than being left out.
         sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\">\n", pageCodebase));
      } else {
         // With an href set, both attributes still come through MessageFormat, which writes String
         // arguments unchanged and does not escape them.
         sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\" href=\"{1}\">\n", pageCodebase, pageHref));
      }
      // <information>
      sb.append("  <information>\n");
      // The information children follow a fixed order and each is skipped when its field is null,
      // so an untouched builder yields an empty information element.
      if (title != null) sb.append("    <title>" + title + "</title>\n");
      if (vendor != null) sb.append("    <vendor>" + vendor + "</vendor>\n");
      if (homepageHref != null) sb.append("    <homepage href=\"" + homepageHref + "\" />\n");
      if (description != null) sb.append("    <description>" + description + "</description>\n");
      if (shortDescription != null) sb.append("    <description kind=\"short\">" + shortDescription + "</description>\n");
      if (iconHref != null) sb.append("    <icon href=\"" + iconHref + "\" />\n");
      // The splash image reuses the icon element with kind="splash", so it appears as a second
      // icon line after the plain icon.
      if (splashHref != null) sb.append("    <icon href=\"" + splashHref + "\" kind=\"splash\" />\n");
      sb.append("  </information>\n");
      // </information>
      // <security>
      if (requestPermissions) {
         // all-permissions is the only security entry ever written. When requestPermissions is
         // false, the whole security element is omitted.
         sb.append("  <security>\n");
         sb.append("    <all-permissions />\n");
         sb.append("  </security>\n");
      }
      // </security>
      // <component-desc />
      if (component) {
         // This check is independent of mainClass, so the caller alone decides which descriptor
         // the document carries.
         sb.append("  <component-desc />\n");
      }
      // </component-desc />
      // <resources>
      sb.append("  <resources>\n");
      // <j2se ...>
      if (javaVersion != null) {
         // The j2se element is written only when javaVersion is set, so maxHeapSize on its own has
         // no effect. For javaVersion "1.6+" and maxHeapSize "512m", the line carries
         // version="1.6+" and max-heap-size="512m".
         sb.append("    <j2se version=\"" + javaVersion + "\" href=\"http://java.sun.com/products/autodl/j2se\"");
         if (maxHeapSize != null) {
            sb.append(" max-heap-size=\"" + maxHeapSize + "\"");
         }
         sb.append(" />\n");
      }
      // </j2se>
      // properties, escaped since names and values may come from the request
      for (Object key : properties.keySet()) {
          // Each name gets the jnlp.mmapi. prefix, so a key of mmapi.launch.user becomes
          // jnlp.mmapi.mmapi.launch.user. Properties iterates in hash order, so the order of these
          // lines can vary between runs.
          sb.append(MessageFormat.format("    <property name=\"jnlp.mmapi.{0}\" value=\"{1}\"/>\n", escapeXml(key), escapeXml(properties.get(key))));
      }
      if (mmMainClass != null) {
          // The main class goes into a fixed jnlp.mc property, outside the jnlp.mmapi. namespace,
          // and is written without escaping.
          sb.append(MessageFormat.format("    <property name=\"jnlp.mc\" value=\"{0}\"/>\n", mmMainClass));
      }
      // jars
      for (JAREntry entry : jars) {
         // Jar lines follow list order and each entry renders itself; the builder only adds the
         // indentation and the newline.
         sb.append("    ");
         sb.append(entry.toString());
         sb.append("\n");
      }
      // extensions
      for (String href : extensionHref) {
         // Extension hrefs are written as given, so a relative name such as signed1.jnlp resolves
         // against the codebase on the root element.
         sb.append("    <extension href=\"" + href + "\" />\n");
      }
      sb.append("  </resources>\n");
      // </resources>
      // <application-desc>
      if (mainClass != null) {
         // Written last inside jnlp. This main class is the one Web Start starts, while
         // mmMainClass only reaches the client as a property.
         sb.append("  <application-desc main-class=\"" + mainClass + "\" />\n");
      }
      // </application-desc>
      sb.append("</jnlp>\n");
      return sb.toString();
   }

   /**
    * Escapes the XML special characters of a value written into an attribute.
    */
   private static String escapeXml(Object value) {
      // String.valueOf turns null into the text "null" instead of throwing, so a null key or value
      // still produces an attribute.
      String s = String.valueOf(value);
      // The ampersand must be replaced first; doing it later would turn the &quot; and &lt;
      // already produced into &amp;quot; and &amp;lt;. For a<"b" the result is a&lt;&quot;b&quot;.
      // Single quotes are left unchanged, and every attribute written here is double-quoted.
      return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
   }
   
   /**
    * A JAREntry object is composed of the values needed to build a single
    * <code>&lt;jar&gt;</code> entry for a JNLP document.  
    *
    */
   public static class JAREntry {
      /**
       * <code>@href</code> Attribute. 
       * The <code>href</code> attribute is the relative <code>href = "name.jar"</code>
       * reference used as an attribute of the <code>&lt;jar&gt;</code> element of the 
       * JNLP document.
       * Default: <code>null</code>
       */
      public String href = null;
      
      /**
       * <code>@download</code> Attribute. 
       * If <code>true</code> then the <strong>lazy</strong> keyword is supplied for
       * the <code>download</code> attribute of the <code> &lt;jar&gt;</code> element
       * of the JNLP document.
       * Default: <code>false</code>
       */
      public boolean lazy = false;
      
      /**
       * <code>@main</code> Attribute. 
       * If <code>true</code> then the value <strong>true</strong> is supplied for
       * the <code>main</code> attribute of the <code>&lt;jar&gt;</code> element
       * of the JNLP document.
       * Default: <code>false</code>
       */
      public boolean main = false;
      
      /**
       * <code>@version</code> Attribute.
       * If non-null, the value of this attribute is inserted for the <code>version</code>
       * attribute of the <code>&lt;jar&gt;</code> element of the JNLP document.
       * Default: <code>null</code>
       */
      public String version = null;
      
      /**
       * This method returns a rendering of this JAR entry into a single XML
       * <code>&lt;jar&gt;</code> element. 
       * @return This JAR entry rendered as a <code>&lt;jar&gt;</code> element.
       */
      @Override
      public String toString() {
         // Attributes come in a fixed order of href, main, download and version. An entry with
         // href "a.jar", main true, lazy false and version "2" renders as <jar href="a.jar"
         // main="true" version="2" />. A null href is written as href="null", and no value here is
         // escaped.
         StringBuilder sb = new StringBuilder();
         sb.append("<jar href=\"");
         sb.append(href);
         sb.append("\"");
         // main and lazy add their attributes only when true, so a false value leaves the
         // attribute out rather than writing "false".
         if (main) {
            sb.append(" main=\"true\"");
         }
         if (lazy) {
            sb.append(" download=\"lazy\"");
         }
         if (version != null) {
            sb.append(" version=\"");
            sb.append(version);
            sb.append("\"");
         }
         sb.append(" />");
         return sb.toString();
      }
   }
}
