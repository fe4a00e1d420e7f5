/*
 * Generates JNLP documents on request from the signing certificates of the JARs known to the Web
 * Start configuration. On the first GET, initialize() groups the JARs into profiles: main for the
 * certificate that signs the main JAR, signedN for each other certificate, and unsigned for
 * unsigned JARs. It also records the extension hrefs that the main document lists. Each request
 * then picks its profile by servlet path and fills a JNLPBuilder with the profile's text and jar
 * entries, plus launch settings for the main document and properties for signed ones, then writes
 * the result.
 */
package com.ralnoro.analytics.modelmanager.webapp.jws;

import com.ralnoro.analytics.modelmanager.webapp.SoftwareComponentPropertiesForJWS;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.element.JARElement;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A {@link HttpServlet} which generates and serves a JNLP file based on the
 * certificates of the JAR files known to the server. The generated JNLP file bears
 * no SAS expertise beyond the generic requirements for signed and unsigned JARs.
 * <p>
 *
 * The main JNLP document has the prefix <code>main</code>. The auxiliary certificate
 * JNLP documents have a prefix of the form <code>signed<strong>N</strong></code> where
 * <strong>N</strong> is an incrementing integer. A limited amount of configuration for
 * the generated JNLP documents is provided. The unsigned JARs are described in the <code>unsigned</code>
 * JNLP document. 
 */
public class JNLPProviderServlet extends HttpServlet {

   private static final long serialVersionUID = 2L;

   
   private static final String className = JNLPProviderServlet.class.getName();

   private static final String resourceBundleName =
      className.substring(0, className.lastIndexOf(".")) + ".Resources";

   private static Logger logger = Logger.getLogger(JNLPProviderServlet.className);

   
   // Launch config prefix 
   private static final String launchKeyPrefix = "mmapi.launch.";
   
   /*
    * Values used when generating the JNLP documents
    */
   private static final String iconPath = "images/ModelManagerApp_32.gif";
   private static final String splashPath = "images/modelDeploy_splash.gif";
   private static final String mainJar = "sas.analytics.mds.mdsapp.jar";
   private static final String mainClass = "com.ralnoro.analytics.app.mds.JWSLauncher";
   private static final String mmMainClass = "com.ralnoro.analytics.app.mds.MDSApp";
   private static final String javaVersion = "1.6+";
     
   // Variables to allow specification of properties and VM arguments to JNLP
   private Properties vmArgs = null;
   
   // Various JAR / JNLP / Certificate relationships
   private JARElement mainElement = null;
   private HashMap<String,JNLPProfile> profiles = null;
   /**
    * Assigned last in initialize, so a non-null value also marks the profiles and the main element
    * as ready.
    */
   private List<String> extensionHrefs = null;

   /**
    * The <code>doGet</code> method handles the request for the JNLP files. The JNLP is
    * generated based on the attributes of the JNLPProfile objects; the <code>version-id</code>
    * parameter is echoed in the response header (<code>0</code> when absent), and request
    * parameters starting with <code>mmapi.launch.</code> are passed on as properties of
    * signed documents.
    *
    * @param req
    *           the request object
    * @param res
    *           the response object
    */
   @Override
   public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
      /*
       * Obtain configuration information
       */
      ServletContext context = getServletContext();
      // This first check is unsynchronized. initialize is synchronized and checks again, so
      // concurrent first requests build the profiles only once.
      if (extensionHrefs == null) {
         initialize(context);
      }
      
      /*
       * Which JNLP are we trying to generate. If its non-existent then complain.
       */
      String path = req.getServletPath();
      JNLPProfile profile = profiles.get(path);
      if (profile == null) {
         logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.jnlp.not.found.fmt.txt", resourceBundleName), path));
         res.setStatus(404);
         return;
      }
      
      StringBuffer sbuf = req.getRequestURL();
      // The codebase is the request URL cut at the last occurrence of the servlet path. For
      // .../ctx/main.jnlp and the path /main.jnlp it is .../ctx, which gets a trailing slash
      // below.
      int clip = sbuf.lastIndexOf(path);
      String baseURL = sbuf.substring(0, clip);

      res.setContentType("application/x-java-jnlp-file");
      
      String reqVer = req.getParameter("version-id");
      // A missing or empty version-id is answered as 0; any other value is echoed unchanged.
      reqVer = (null != reqVer  && !"".equalsIgnoreCase(reqVer) ?  req.getParameter("version-id") : "0");         
      res.addHeader("x-java-jnlp-version-id", reqVer);
      
      if (req.getMethod().equals("HEAD")) {
         // The timestamp is the current time on every HEAD request, because the document is
         // generated rather than stored.
         res.addDateHeader("Last-Modified", System.currentTimeMillis());
         return;
      }
      JNLPBuilder builder = new JNLPBuilder();
      builder.title = profile.type.information.title;
      builder.vendor = profile.type.information.vendor;
      builder.description = profile.type.information.longDescription;
      builder.shortDescription = profile.type.information.shortDescription;
      builder.pageCodebase = baseURL;
      if (!builder.pageCodebase.endsWith("/")) {
         builder.pageCodebase = builder.pageCodebase+'/';
      }
      builder.pageHref = null;
      // A profile counts as signed when its constructor found a principal certificate, and only
      // signed documents request all permissions.
      builder.requestPermissions = (profile.certificate != null);
      builder.component = (profile.type != JNLPType.MAIN);      
      
        // Obtain config info (Web Start properties and VM arguments) if any to include in JNLP
        SoftwareComponentPropertiesForJWS componentProp = new SoftwareComponentPropertiesForJWS();

        /*
       * Make the main JNLP capable of launching the MDS app.
       */
      if (builder.component == false) {
          // The component properties built above reread the configuration service on each request.
          // The heap size falls back to 512m when it was not configured.
          builder.maxHeapSize = componentProp.getOptions().getProperty(SoftwareComponentPropertiesForJWS.KEY_MAX_HEAP_SIZE, "512m");
          builder.homepageHref = req.getContextPath();
          builder.iconHref = iconPath;
          builder.splashHref = splashPath;
          builder.mainClass = mainClass;
          builder.mmMainClass = mmMainClass;
          builder.javaVersion = javaVersion;
          // Every auxiliary and unsigned document is listed as an extension, so fetching the main
          // document pulls in all the others.
          builder.extensionHref.addAll(extensionHrefs);
      }
         
      
      /*
       * If any of the JARs are signed, then add in VM arguments to control
       * the launch of MDS.
       */
      if (builder.requestPermissions) {
         Properties localVmArgs;
         // obtainVMArgs replaces the shared vmArgs field. The rebuild and the read of the new map
         // therefore happen under one lock, and the later steps use the local reference to the map
         // this request produced.
         synchronized (this) {
            obtainVMArgs(componentProp.getOptions(), componentProp.getVMArgs());
            localVmArgs = vmArgs;
         }

         Map<String, String[]> m = req.getParameterMap();
         for (String key : m.keySet()) {
             String[] values = m.get(key);
             if (logger.isDebugEnabled()) {
                 StringBuffer buf = new StringBuffer();
                 for (String val : values) {
                     buf.append(val).append(",");
                 }
                 // With an empty values array, a lone comma is added so that the substring below,
                 // which drops the last character, yields an empty string instead of failing.
                 if (buf.length() == 0) {
                     buf.append(",");
                 }
                 logger.debug("Request Property: [" + key + "]=[" + buf.substring(0, buf.length()-1) + "]");
             }
             // Only single-valued parameters under mmapi.launch. are passed on; multi-valued ones
             // are ignored. The builder adds its jnlp.mmapi. prefix when writing them.
             if (values.length == 1 && key.startsWith(launchKeyPrefix)) {
                 builder.properties.setProperty(key, values[0]);
             }
         }
          
         for (Object key : localVmArgs.keySet()) {
             // Configured VM arguments are copied after the request parameters, so on a shared key
             // the configured value wins.
             builder.properties.setProperty((String)key, localVmArgs.getProperty((String)key));
         }           
      }
         
      /*
       * Add JAR entries for all of the elements of this JNLP Profile
       */
      for (JARElement elem : profile.members) {
         JNLPBuilder.JAREntry entry = new JNLPBuilder.JAREntry();
         entry.href = elem.getName();
         entry.lazy = false;
         // This is an identity comparison, so at most the one element found in initialize carries
         // main="true".
         entry.main = (elem == mainElement);
         entry.version = elem.getVersion();
         builder.jars.add(entry);
      }
      
      /*
       * Generate the text of the requested JNLP document.
       */
      String outjnlp = builder.toString();
      
      if (logger.isDebugEnabled()) {
         logger.debug("Generated JNLP for "+path+":\n"+outjnlp);
      }
      
      PrintWriter out = res.getWriter();
      out.println(outjnlp);
      out.close();
   }
  
   /**
    * Builds the contents of the JNLP profiles based on the configuration of the JAR files in
    * this application.
    *
    * Creates a <code>signed*</code> JNLP document for each auxiliary certificate and the
    * <code>unsigned</code> JNLP document for those JAR files which are unsigned.
    * @param context The Servlet Context
    */
   private synchronized void initialize(ServletContext context) {
      /*
       * Already initialized?
       */
      if (extensionHrefs != null) return;

      /*
       * Find the main certificate and the main jar file, otherwise, fail
       * the initialization with an exception.
       */
      Map<Certificate, Collection<JARElement>> map = JWSConfiguration.getCertificateMap(context);
      for (Certificate cert : map.keySet()) {
         for (JARElement elem : map.get(cert)) {
            // The main JAR is matched by name, ignoring case. The first match over the certificate
            // map wins, and the outer break stops the search once it is found.
            if (elem.getName().equalsIgnoreCase(mainJar)) {
               mainElement = elem;
               break;
            }
         }
         if (mainElement != null) break;
      }
      if (mainElement == null) {
         // extensionHrefs is still null after this exception, so the next request runs the whole
         // initialization again.
         throw new IllegalStateException(Message.format(ResourceBundleHandler.getRBString("error.main.jar.missing.or.not.signed.fmt.txt", resourceBundleName), mainJar));
      }
      
      /*
       * Create the set of profiles for this application, chunking the profiles in JNLP
       * 
       * main contains the main Certificate and the main JAR
       * unsigned contains all the unsigned JARs and has no certificate
       * signed contains secondary certificates and their sets of JARs
       */
      profiles = new HashMap<String, JNLPProfile>();
      // The main profile takes every JAR signed by the main JAR's principal certificate, so other
      // JARs under that certificate ship in the main document too.
      JNLPProfile mainProfile = new JNLPProfile(JNLPType.MAIN, "main", map.get(mainElement.getPrincipalCertificate()));
      profiles.put(mainProfile.path, mainProfile);
      
      JNLPProfile unsignedProfile = new JNLPProfile(JNLPType.UNSIGNED, "unsigned", JWSConfiguration.getUnsignedJars(context));
      // The unsigned document exists only when there are unsigned JARs; the same check below
      // decides whether the main document lists it.
      if (unsignedProfile.members.isEmpty() == false) {
         profiles.put(unsignedProfile.path, unsignedProfile);
      }
      
      int id = 1;
      for (Certificate cert : map.keySet()) {
         // This is an identity comparison against the map key, so the certificate skipped here
         // must be the same object that the main element returns.
         if (cert == mainElement.getPrincipalCertificate()) continue;
         // Numbers follow the map's iteration order, starting from 1. With three certificates, the
         // two that are not the main one become /signed1.jnlp and /signed2.jnlp, and id ends at 3.
         JNLPProfile profile = new JNLPProfile(JNLPType.AUX, "signed"+id, map.get(cert));
         profiles.put(profile.path, profile);
         id++;
      }
      
      /*
       * Create the list of extension documents to add to the main jnlp.
       */
      extensionHrefs = new ArrayList<String>();
      // Runs i from 1 to id - 1, giving one entry per auxiliary profile. The hrefs are relative
      // and lack the leading slash of the profile paths.
      for (int i=1;i<id; i++) {
         extensionHrefs.add("signed"+i+".jnlp");      
      }
      if (unsignedProfile.members.isEmpty() == false) {
         extensionHrefs.add("unsigned.jnlp");
      }
    }
   
      /**
       * Rebuilds the shared vmArgs map from the options and the component VM arguments, while the
       * caller holds the instance lock. The parameter vmArgs shadows the field, so the final copy
       * loop reads the argument, and copying last lets a configured argument replace a computed
       * value with the same key.
       */
      private void obtainVMArgs(Properties props, Properties vmArgs) {
          this.vmArgs = new Properties();
          
          if (null != props && props.size() >= 1) {
              String value = props.getProperty(SoftwareComponentPropertiesForJWS.KEY_ENV_DEF_LOC,"");
              if (value != null && value.length() > 0) {
                  this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_ENV_DEF_LOC, value);
              }
                            
              this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_SAS_ENVIRONMENT, props.getProperty(SoftwareComponentPropertiesForJWS.KEY_SAS_ENVIRONMENT,""));
              this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_DEFAULT_ENVIRONMENT, props.getProperty(SoftwareComponentPropertiesForJWS.KEY_DEFAULT_ENVIRONMENT,"default"));
              this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_SAS_ENVIRONMENT_LOCK, props.getProperty(SoftwareComponentPropertiesForJWS.KEY_SAS_ENVIRONMENT_LOCK,"false"));

              ApplicationRegistration regSvcs = null;
              regSvcs = SoftwareComponentPropertiesForJWS.configService.getRegistration("Web Infra Platfrm ClntAccss 9.3");
              if (regSvcs != null) {
                  // The registry URL is the registration's external URL followed by
                  // /remote/ServiceRegistry, or the empty string when no registration is returned.
                  this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_HOST_REGISTRY_URL, regSvcs.getExternalUrl()+"/remote/ServiceRegistry");
              }
              else {
                  this.vmArgs.put(SoftwareComponentPropertiesForJWS.KEY_HOST_REGISTRY_URL, "");                
              }
          }

          for (Map.Entry<Object,Object> e : vmArgs.entrySet()) {
              this.vmArgs.setProperty((String)e.getKey(), (String)e.getValue());
          }     
      }
      
      /**
       * Defines the textual information that can be generated for JNLP documents.
       */
      private static enum JNLPType {
         /**
          * Each constant loads its text once, when the enum is initialized. MAIN reads
          * jnlp.main.title.txt, jnlp.main.desc.long.txt and jnlp.main.desc.short.txt, and all
          * three constants share jnlp.vendor.txt.
          */
         MAIN("main"), AUX("signed"), UNSIGNED("unsigned");
         public final JNLPInformation information = new JNLPInformation();
         
         JNLPType(String key) {
            information.title = ResourceBundleHandler.getRBString("jnlp."+key+".title.txt", resourceBundleName);
            information.vendor = ResourceBundleHandler.getRBString("jnlp.vendor.txt", resourceBundleName);
            information.longDescription = ResourceBundleHandler.getRBString("jnlp."+key+".desc.long.txt", resourceBundleName);
            information.shortDescription = ResourceBundleHandler.getRBString("jnlp."+key+".desc.short.txt", resourceBundleName);
         }
      }
      
      /**
       * Defines a set of JAR files which cause a JNLP document to be generated.
       *
       */
      private static class JNLPProfile {
         /**
          * The certificate for this profile.
          */
         public final Certificate certificate;
         /**
          * The path for this profile.
          */
         public final String path;
         /**
          * The information type for this profile, which identifies the natural
          * language fields that can be generated.
          */
         public final JNLPType type;
         /**
          * The collection of JAR files for this profile.
          */
         public final Collection<JARElement> members;
         
         public JNLPProfile(JNLPType type, String key, Collection<JARElement> members) {
            this.type = type;
            // Paths start with a slash so they match getServletPath; for example, the key main
            // gives /main.jnlp.
            this.path = "/"+key+".jnlp";
            this.members = members;
            Certificate cert = null;
            // The last member's principal certificate is the one kept. With no members, or a last
            // member without a certificate, the profile has no certificate and gets no permission
            // request.
            for (JARElement elem : members) {
               cert = elem.getPrincipalCertificate();
            }
            this.certificate = cert;
         }
      }
      
      private static class JNLPInformation {
         public String title, vendor, longDescription, shortDescription;
      }      
}
