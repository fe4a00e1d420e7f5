/*
 * Sets up the web application when the Struts module starts. It reads the "sasaml.config"
 * classpath resource into `_configProperties` and publishes it in the servlet context. It then
 * resolves and tests the CTR and COR data sources through JNDI and loads two database-dependent
 * property files plus "sasaml.services". It passes all of these to `ServiceLoader` and stores the
 * returned service map in the context. `destroy` unloads those services and drops both fields.
 */
package com.ralnoro.aml.struts.plugin;

import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.ServiceLoader;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Struts Plugin that loads the application configuration and services
 * and stores them in the web application context.
 */
public class ApplicationInitPlugin implements PlugIn {

	/**
	 * Filled by `loadProperties` and read by `getDataSource` and `loadServices`, so it must be
	 * loaded before either runs; set to null in `destroy`.
	 */
	Properties _configProperties = new Properties();
	/**
	 * Service map returned by `ServiceLoader.load`; stays null until `loadServices` succeeds.
	 */
	HashMap _services = null;

	/**
	 * The `Class` for the logger is resolved once through `classForName` and cached in the static
	 * `appInitPluginClass` field.
	 */
	private Logger _log = Logger.getLogger(appInitPluginClass == null ? (appInitPluginClass = classForName("com.ralnoro.aml.struts.plugin.ApplicationInitPlugin")) : appInitPluginClass);

	public ApplicationInitPlugin() {
	}

	protected void loadProperties(ServletContext context) throws ServletException {

		InputStream in = null;
		BufferedInputStream stream = null;

		try {
			in = (this.getClass().getClassLoader()).getResourceAsStream("sasaml.config");
            stream = new BufferedInputStream(in);
            _configProperties.load(stream);

			// Stored under the same name as the resource so other components can read the
			// configuration from the context.
			context.setAttribute("sasaml.config", _configProperties);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new ServletException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServletException(e.getMessage());
		} finally {
			// Closes the buffered stream on every path; a failure while closing is ignored.
			try { stream.close(); } catch (IOException ex) {}
		}
	}
	
	protected DataSource getDataSource(String datasourceName) throws ServletException {
		// Load the application datasource by the name or provider
		String appDataSourceName = null;
		// Names are matched ignoring case. "CTR" uses `sasaml.datasource`. Any other name returns
		// null when `sasaml.sasshare.direct` is "enabled" in any case, or else uses
		// `sasaml.datasource.core`. For example, "COR" with direct enabled returns null with no
		// lookup or test.
		if ("CTR".equalsIgnoreCase(datasourceName))
		    appDataSourceName = _configProperties.getProperty("sasaml.datasource");
		else if ("enabled".equalsIgnoreCase(_configProperties.getProperty("sasaml.sasshare.direct"))){
			// the core data is accessible using a direct SAS/Share connection -- no need for DataSource here
			_log.info(datasourceName + " data is accessible via direct SAS/Share connection");	
			return null;
		} else
		    appDataSourceName = _configProperties.getProperty("sasaml.datasource.core");

		DataSource ds = null;
		
		// A null or empty configured name fails startup with a `ServletException`; a failed JNDI
		// lookup is wrapped the same way.
		if (appDataSourceName != null && appDataSourceName.length() != 0) {
			try {

				InitialContext ctx = new InitialContext();
				ds = (DataSource) ctx.lookup(appDataSourceName);

			} catch (NamingException e) {
				throw new ServletException("Error: Unable to find DataSource " + appDataSourceName + " for " + datasourceName + " data",
						e);
			}
			// Validated here so a misconfigured data source stops initialization instead of
			// failing on first use.
			testDataSource(ds, datasourceName);
		} else {
		    throw new ServletException("Error: Application Data Source " + datasourceName + " is not provided");
		}
		return ds;
	}

	protected void testDataSource(DataSource ds, String datasourceName) throws ServletException {
		Connection conn = null;
		Statement stmt = null;
		try {
			// Opens one connection, logs the database product name from its metadata and closes
			// it; any `SQLException` becomes a `ServletException`.
			conn = ds.getConnection();
			stmt = conn.createStatement();
			_log.info(datasourceName + " data is accessible via " + conn.getMetaData().getDatabaseProductName());
			stmt.close();
			conn.close();

		} catch (SQLException e) {
			throw new ServletException("Error: Application Data Source is not valid.", e);
		}
	}

	protected void loadServices(ServletContext context) throws ServletException {
		Properties serviceProperties = new Properties();
		Properties dbdependentCoreProperties = new Properties();
		Properties dbdependentCtrProperties = new Properties();

		InputStream in = null;
		BufferedInputStream stream = null;
		
		// CTR is resolved before COR, and both before any property file is read, so a data source
		// error aborts before services load.
		DataSource ctrDs = getDataSource("CTR");
		DataSource corDs = getDataSource("COR");
		// ^^^ the corDs is null in case the 'sasshare.direct=enabled'

		try {
	            // The override names the resource directly. Otherwise the name is derived from
	            // sasaml.database, e.g. a value of X gives "com/ralnoro/aml/sasaml.X".
	            String ctrDbPropertiesName = _configProperties.getProperty("sasaml.database.properties.override");
    	        if (ctrDbPropertiesName == null)
        	        ctrDbPropertiesName = "com/ralnoro/aml/sasaml." + _configProperties.getProperty("sasaml.database");
            	in = (this.getClass().getClassLoader()).getResourceAsStream(ctrDbPropertiesName);
	            stream = new BufferedInputStream(in);
        	    dbdependentCtrProperties.load(stream);
	            // Each stream is closed before the variable is reused; only the last one is left
	            // for the `finally` block.
	            stream.close();
	            String coreDbPropertiesName = _configProperties.getProperty("sasaml.database.properties.override.core");
    	        if (coreDbPropertiesName == null)
        	        coreDbPropertiesName = "com/ralnoro/aml/sasaml." + _configProperties.getProperty("sasaml.database.core");
            	in = (this.getClass().getClassLoader()).getResourceAsStream(coreDbPropertiesName);
	            stream = new BufferedInputStream(in);
        	    dbdependentCoreProperties.load(stream);

                stream.close();
                
                in = (this.getClass().getClassLoader()).getResourceAsStream("sasaml.services");
				stream = new BufferedInputStream(in);               

                serviceProperties.load(stream);

				ServiceLoader _serviceLoader = new ServiceLoader();
				// Hands over the configuration, service list, both database property sets and both
				// data sources, where `corDs` may be null.
				_services = _serviceLoader.load(_configProperties, serviceProperties, dbdependentCtrProperties, dbdependentCoreProperties, ctrDs, corDs);
				// The service map is published under the "sasaml.properties" attribute, not the
				// "sasaml.config" one.
				context.setAttribute("sasaml.properties", _services);

		} catch (FileNotFoundException e) { 
			e.printStackTrace();
			// Each checked exception is rethrown as a `ServletException`, worded by kind: property
			// file loading, service class loading, or service initialization.
			throw new ServletException("Error: Unable to load one or more of Application Property Files", e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ServletException("Error: Unable to load one or more of Application Property Files", e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new ServletException("Error: Unable to load one or more of Application Services", e);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
			throw new ServletException("Error: Unable to load one or more of Application Services", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ServletException("Error: Unable to load one or more of Application Services", e);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw new ServletException("Error: Unable to Initialize one of the Services", e);
		} finally {
			try { stream.close(); } catch (IOException ex) {}
		}
	}

	public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {

		ServletContext context = servlet.getServletContext();
		// Properties must be loaded first because `loadServices` and `getDataSource` read
		// `_configProperties`.
		loadProperties(context);
		loadServices(context);	
		_log.info("ApplicationInitPlugin Initialized.");
	}

	public void destroy() {
		_configProperties = null;

		// A fresh loader performs the unload, so no loader state is kept between `init` and
		// `destroy`.
		ServiceLoader _serviceLoader = new ServiceLoader();
		_serviceLoader.unload(_services);
		_services = null;
	}
    
	static Class appInitPluginClass;

	static Class classForName(String className)
	{

		try
		{
			// A missing class is rethrown as `NoClassDefFoundError` carrying the original message,
			// so callers need no checked handling.
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

}
