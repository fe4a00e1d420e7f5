/*
 * Servlet context listener that runs once at web application startup. It loads the configuration
 * resource into a ConfigurationService and passes that, with the softwareComponent context
 * parameter, to SoftwareComponentPropertiesForJWS. If the resource is missing or cannot be read, a
 * warning is logged and startup continues with a default ConfigurationService.
 */
package com.ralnoro.analytics.modelmanager.webapp;

import com.ralnoro.svcs.config.client.ConfigurationService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Starts the Web Start configuration when the web application starts: reads the configuration
 * named by the context parameter <code>configuration</code> (a web resource, by default
 * <code>/WEB-INF/configuration.properties</code>) and hands it, with the software component
 * named by the context parameter <code>softwareComponent</code>, to
 * {@link SoftwareComponentPropertiesForJWS}.
 */
public class JWSContextListener implements ServletContextListener {

    private static final Logger logger = Logger.getLogger(JWSContextListener.class);

    public void contextInitialized(ServletContextEvent event) {
        ServletContext context = event.getServletContext();
        String path = context.getInitParameter("configuration");
        if (path == null) {
            path = "/WEB-INF/configuration.properties";
        }
        String component = context.getInitParameter("softwareComponent");
        // Starts as a default ConfigurationService, so a configuration object is handed on even
        // when the resource is missing or a read fails.
        ConfigurationService config = new ConfigurationService();
        InputStream in = context.getResourceAsStream(path);
        if (in == null) {
            logger.warn("No configuration at " + path);
        } else {
            try {
                try {
                    config = new ConfigurationService(in);
                } finally {
                    // Closed in finally whether or not reading succeeds. An IOException from
                    // reading or closing is logged, not thrown, so the listener never stops the
                    // application from starting.
                    in.close();
                }
            } catch (IOException e) {
                logger.warn("Cannot read configuration " + path, e);
            }
        }
        // component is null when the context parameter is missing; it is passed on as is.
        new SoftwareComponentPropertiesForJWS(config, component);
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
