/*
 * Serves an HTML status page. doGet picks a locale and loads every label into instance fields. It
 * then builds three tables into one StringBuilder: a Java Web Start launch link, build
 * information, and the client configuration. Finally it fills the status_full.htm template with
 * MessageFormat and writes the page as UTF-8. The fields are overwritten on every request, and
 * doGet is synchronized, so concurrent requests with different locales cannot mix labels. The
 * order inside buildResponse matters, because addGeneralInformation creates the componentProp that
 * addJWSInformation reads.
 */
package com.ralnoro.analytics.modelmanager.webapp.status;

import com.ralnoro.analytics.modelmanager.webapp.SoftwareComponentPropertiesForJWS;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.framework.commons.util.BuildInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class StatusServlet
  extends HttpServlet
{
  private static final long serialVersionUID = 1L;
  private static final String className;
  private static final String resourceBundleName;
  private static final Logger logger;
  /**
   * Label strings filled by getLocalizedString on each request and read later by the table
   * builders and by sendResponse.
   */
  private String productLogoAlt;
  private String title;
  private String subtitle;
  private String companyLogoAlt;
  private String componentsHeader;
  private String jwsLabel;
  private String jwsAction;
  private String descHeader;
  private String productName;
  private String productVersion;
  private String softwareComponent;
  private String buildId;
  private String buildStamp;
  private String buildBranch;
  private String buildHotFix;
  private String clientConfigHeader;
  private String jwsMaxHeap;
  private String jwsEnvUrl;
  private String jwsDefaultEnv;
  private String jwsLockEnv;
  private String jwsVmArgs;
  private String undefinedConfigValueLabel;
  /**
   * Created anew in addGeneralInformation on each request; it stays null until the first request
   * reaches that method.
   */
  private SoftwareComponentPropertiesForJWS componentProp = null;
  
  static {
    // Derives the bundle name from this class's package. For example,
    // com.ralnoro.analytics.modelmanager.webapp.status.StatusServlet gives
    // com.ralnoro.analytics.modelmanager.webapp.status.Resources.
    className = StatusServlet.class.getName();
    
    resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
    
    logger = Logger.getLogger(StatusServlet.class); }
  
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    // The fallback chain is request locale, then response locale, then the JVM default, so the
    // locale used below is never null.
    Locale locale = request.getLocale();
    if (locale == null) {
      locale = response.getLocale();
    }
    if (locale == null) {
      locale = Locale.getDefault();
    }
    
    logger.info("Locale: " + locale);
    
    response.setContentType("text/html; charset=utf-8");
    response.setLocale(locale);
    // Vary tells caches that the body depends on Accept-Language, since the labels change with the
    // locale.
    response.setHeader("Content-Language", locale.getLanguage());
    response.setHeader("Vary", "Accept-Language");
    
    getLocalizedString(locale);
    
    StringBuilder sb = new StringBuilder();
    buildResponse(sb, locale);
    
    sendResponse(sb, "status_full.htm", response);
  }
  
  /**
   * Each lookup goes through ResourceBundleHandler, which falls back to a default bundle and then
   * to the key itself, so a missing entry shows its key on the page instead of stopping the
   * request.
   */
  private void getLocalizedString(Locale locale) {
    try {
      productLogoAlt = ResourceBundleHandler.getRBString("status.product.logo.alt.txt", resourceBundleName, locale);
      
      title = ResourceBundleHandler.getRBString("status.title.txt", resourceBundleName, locale);
      subtitle = ResourceBundleHandler.getRBString("status.subtitle.txt", resourceBundleName, locale);
      companyLogoAlt = ResourceBundleHandler.getRBString("status.logo.alt.txt", resourceBundleName, locale);
      
      componentsHeader = ResourceBundleHandler.getRBString("status.header.available.components.txt", resourceBundleName, locale);
      jwsLabel = ResourceBundleHandler.getRBString("status.ac.jws.component.name.txt", resourceBundleName, locale);
      jwsAction = ResourceBundleHandler.getRBString("status.ac.jws.component.action.txt", resourceBundleName, locale);
      
      descHeader = ResourceBundleHandler.getRBString("status.header.general.info.txt", resourceBundleName, locale);
      productName = ResourceBundleHandler.getRBString("status.gi.product.name.txt", resourceBundleName, locale);
      productVersion = ResourceBundleHandler.getRBString("status.gi.product.version.txt", resourceBundleName, locale);
      softwareComponent = ResourceBundleHandler.getRBString("status.gi.software.component.txt", resourceBundleName, locale);
      buildId = ResourceBundleHandler.getRBString("status.gi.build.id.txt", resourceBundleName, locale);
      buildStamp = ResourceBundleHandler.getRBString("status.gi.build.stamp.txt", resourceBundleName, locale);
      buildBranch = ResourceBundleHandler.getRBString("status.gi.build.branch.txt", resourceBundleName, locale);
      buildHotFix = ResourceBundleHandler.getRBString("status.gi.build.hotfix.txt", resourceBundleName, locale);
      
      clientConfigHeader = ResourceBundleHandler.getRBString("status.header.jws.config.txt", resourceBundleName, locale);
      
      jwsMaxHeap = ResourceBundleHandler.getRBString("status.jc.jws.max.heap.size.txt", resourceBundleName, locale);
      jwsEnvUrl = ResourceBundleHandler.getRBString("status.jc.jws.environment.url.txt", resourceBundleName, locale);
      jwsLockEnv = ResourceBundleHandler.getRBString("status.jc.jws.lock.environment.txt", resourceBundleName, locale);
      jwsDefaultEnv = ResourceBundleHandler.getRBString("status.jc.jws.default.environment.txt", resourceBundleName, locale);
      jwsVmArgs = ResourceBundleHandler.getRBString("status.jc.jws.vm.args.txt", resourceBundleName, locale);
      
      undefinedConfigValueLabel = ResourceBundleHandler.getRBString("status.config.undefined.value.label.txt", resourceBundleName, locale);
    }
    catch (MissingResourceException ex) {
      logger.error("Static initializer failed", ex);
      throw ex;
    }
  }
  
  private void buildResponse(StringBuilder sb, Locale locale) {
    // addGeneralInformation must run before addJWSInformation, because it assigns componentProp;
    // on a first request in the reverse order, componentProp would still be null.
    addAvailableComponents(sb);
    addGeneralInformation(sb, locale);
    addJWSInformation(sb);
  }
  
  private void addAvailableComponents(StringBuilder sb) {
    // The value cell is raw HTML; makeSimpleTable appends it unescaped, so the link renders as an
    // anchor to main.jnlp.
    makeSimpleTable("comp", sb, componentsHeader, new String[] { jwsLabel }, new String[] { "<a id=\"jws_link\" href=\"main.jnlp\">" + jwsAction + "</a>" });
    
    sb.append("\n");
  }
  
  private void addGeneralInformation(StringBuilder sb, Locale locale) {
    componentProp = new SoftwareComponentPropertiesForJWS();
    
    BuildInfo bi = new BuildInfo(StatusServlet.class.getClassLoader());
    
    String prodName = bi.getApplicationDataValue("app_name");
    String prodVer = bi.getApplicationDataValue("app_version");
    String swComp = componentProp.getSoftwareComponentName();
    String bldId = bi.getBuildId();
    String bldStamp = bi.getFormattedBuildTimeStamp(locale);
    String branch = bi.getBranch();
    
    String hotfix = bi.getHotfix();
    // A null hotfix becomes an empty string; otherwise StringBuilder.append would print the text
    // "null" in the cell.
    hotfix = hotfix == null ? "" : hotfix;
    
    // Labels and values pair by position: seven labels match seven values, and makeSimpleTable
    // reads values[i] for each label index.
    makeSimpleTable("desc", sb, descHeader, new String[] { productName, productVersion, softwareComponent, buildId, buildStamp, buildBranch, buildHotFix }, new String[] { prodName, prodVer, swComp, bldId, bldStamp, branch, hotfix });
    
    sb.append("\n");
  }
  
  private void addJWSInformation(StringBuilder sb) {
    ArrayList<String> labels = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    
    labels.add(jwsMaxHeap);
    // A missing max heap shows 512m and a missing lock flag shows false. The two environment
    // entries below show the localized undefined label instead.
    values.add(componentProp.getOptions().getProperty("mmapi.max.heap.size", "512m"));
    
    labels.add(jwsEnvUrl);
    values.add(componentProp.getOptions().getProperty("mmapi.environment.url", undefinedConfigValueLabel));
    
    labels.add(jwsDefaultEnv);
    values.add(componentProp.getOptions().getProperty("mmapi.default.environment", undefinedConfigValueLabel));
    
    labels.add(jwsLockEnv);
    values.add(componentProp.getOptions().getProperty("mmapi.lock.environment", "false"));
    
    // VM arguments come last, one row per property, with the label only on the first row.
    addPropertiesSet(labels, values, componentProp.getVMArgs(), jwsVmArgs);
    
    // Every add above pairs one label with one value, so both arrays have the same length, as
    // makeSimpleTable requires.
    makeSimpleTable("client_conf", sb, clientConfigHeader, labels.toArray(new String[0]), values.toArray(new String[0]));
    
    sb.append("\n");
  }
  
  private void sendResponse(StringBuilder sb, String templateName, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
    String template = loadTemplate(templateName);
    
    // MessageFormat puts these into {0} to {4} of the template: title, subtitle, product logo alt,
    // company logo alt, then the tables' HTML. Single quotes in the template are quoting
    // characters for MessageFormat.
    Object[] args = { title, subtitle, productLogoAlt, companyLogoAlt, sb.toString() };
    String page = MessageFormat.format(template, args);
    
    // The writer encodes as UTF-8, matching the charset in the content type set in doGet;
    // autoflush makes println push the page out.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF8"), true);
    out.println(page);
  }
  
  /**
   * Precondition: values is at least as long as labels. A null title omits the header div. Labels
   * and values are appended as raw HTML, and the prefix builds the element ids and classes, for
   * example "desc_table" and "desc_label".
   */
  private void makeSimpleTable(String prefix, StringBuilder sb, String title, String[] labels, String[] values) {
    if (title != null) {
      sb.append("<div id=\"").append(prefix).append("_header\">").append(title).append("</div>\n");
    }
    
    sb.append("<table id=\"").append(prefix).append("_table\">\n");
    for (int i = 0; i < labels.length; i++) {
      sb.append("  <tr>\n");
      sb.append("    <td class=\"").append(prefix).append("_label\">").append(labels[i]).append("</td>\n");
      sb.append("    <td class=\"").append(prefix).append("_value\">").append(values[i]).append("</td>\n");
      sb.append("  </tr>\n");
    }
    sb.append("</table>\n");
  }
  
  public String loadTemplate(String filename)
  {
    try {
      // The name resolves relative to this class's package. A missing resource gives a null
      // stream, which fails in getTextContents and is rethrown as IllegalStateException, ending
      // the request with no page.
      InputStream is = getClass().getResourceAsStream(filename);
      return getTextContents(is, null, true);
    } catch (Throwable t) {
      throw new IllegalStateException(t);
    }
  }
  
  private String getTextContents(InputStream stream, String encoding, boolean closeStream)
    throws IOException
  {
    try
    {
      StringBuffer sb = new StringBuffer();
      // A null encoding means the platform default charset; loadTemplate always passes null.
      BufferedReader brdr = new BufferedReader(
        encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding));
      
      String line;
      // readLine drops line terminators and each line gets "\n" back, so CRLF input becomes LF and
      // the result always ends with a newline.
      while ((line = brdr.readLine()) != null) {
        sb.append(line);
        sb.append("\n");
      }
      System.out.println("getText contents : " + sb.toString());
      return sb.toString();
    } finally {
      // The stream is closed only when closeStream is true. A failure while closing is printed
      // rather than thrown, so it cannot replace the text already read or the exception in flight.
      if ((stream != null) && (closeStream)) {
        try {
          stream.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Adds one label row and one value row per entry, keeping both lists the same length for
   * makeSimpleTable. Only the first row carries the label; later rows get &nbsp;. Empty properties
   * give one row with an &nbsp; value. For example, entries a=1 and b=2 yield labels [label,
   * &nbsp;] and values [a=1, b=2], in Properties iteration order, which is not insertion order.
   */
  private void addPropertiesSet(List<String> labels, List<String> values, Properties properties, String label) {
    labels.add(label);
    
    if (properties.size() == 0) {
      values.add("&nbsp;");
    }
    else {
      boolean skipLabel = true;
      for (Map.Entry<Object, Object> e : properties.entrySet()) {
        if (skipLabel) {
          skipLabel = false;
        }
        else {
          labels.add("&nbsp;");
        }
        
        values.add("" + e.getKey() + "=" + e.getValue());
      }
    }
  }
}
