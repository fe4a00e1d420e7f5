/*
 * Serves the JAR files registered in the Web Start configuration by name. The name is the last
 * segment of the servlet path, looked up in the configuration's name map. Unknown names get a 404.
 * HEAD requests get only the content type, version and date headers and the length, and other
 * requests get the file's bytes streamed back.
 */
package com.ralnoro.analytics.modelmanager.webapp.jws;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.text.Message;
import com.ralnoro.webstart.element.JARElement;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A {@link HttpServlet} that provides access to the JAR files known to the Web Start configuration.
 * The requested <code>version-id</code> parameter is echoed in the response header.
 *
 */
public class JARProviderServlet extends HttpServlet {

   private static final long serialVersionUID = 1L;

   private static final String className = JARProviderServlet.class.getName();

   private static final String resourceBundleName =
      className.substring(0, className.lastIndexOf(".")) + ".Resources";

   private static Logger logger = Logger.getLogger(JARProviderServlet.className);

   /**
    * The <code>doGet</code> method handles the request for the JAR files.
    *
    * @param req
    *           the request object
    * @param res
    *           the response object
    */
   @Override
   public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
      String jarName = req.getServletPath();
      int slashIndex = jarName.lastIndexOf('/');
      // Only the part after the last slash is used, unless there is no slash or the slash ends the
      // path: "/lib/a.jar" becomes "a.jar", while "/lib/" is looked up unchanged.
      if (slashIndex != -1 && slashIndex+1 != jarName.length()) {
         jarName = jarName.substring(slashIndex+1);
      }
      JARElement element = JWSConfiguration.getNameMap(getServletContext()).get(jarName);
      if (element == null) {
         logger.warn(Message.format(ResourceBundleHandler.getRBString("warn.jar.not.found.fmt.txt", resourceBundleName), jarName));
         res.setStatus(404);
         return;
      }
      res.setContentType("application/java-archive");
      String versionID = req.getParameter("version-id");
      res.addHeader("x-java-jnlp-version-id", versionID);
      Long lastMod = element.getLastModifiedTimestamp();
      // A missing timestamp becomes 0, so Last-Modified then reports the epoch.
      if (lastMod == null) lastMod = 0L;
      // HttpServlet's default doHead calls doGet, so this branch is how HEAD requests are answered
      // without reading the JAR.
      if (req.getMethod().equals("HEAD")) {
         res.addDateHeader("Last-Modified", lastMod);
         res.setContentLength(element.getLength());
         return;
      }

      InputStream is = element.openStream();
      BufferedInputStream bis = new BufferedInputStream(is);
      try {
      byte[] buffer = new byte[32*1024];
      OutputStream out = res.getOutputStream();
      int bytesRead = -1;
      // read returns -1 at the end of the stream, which ends the loop. The finally block closes
      // the JAR stream whether or not the copy fails.
      while ((bytesRead = bis.read(buffer, 0, buffer.length)) > 0) {
         out.write(buffer, 0, bytesRead);
      }

      out.flush();
      out.close();
      } finally {
         bis.close();
      }
   }

}
