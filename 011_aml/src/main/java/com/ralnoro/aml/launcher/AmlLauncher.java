/*
 * Starts the AML web application in an embedded Jetty after preparing what it looks up: an
 * in-memory H2 database filled by two class path scripts, a local SMTP receiver, and JNDI bindings
 * for both under the application's names. start must run first, because getPort, getBaseUrl and
 * join all read the server it creates. stop releases the server, the pool and the SMTP receiver in
 * that order and nulls each field, so a second call does nothing. main reads the optional port and
 * directory arguments, starts, prints the entry address and then blocks in join until the server
 * ends.
 */
package com.ralnoro.aml.launcher;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import javax.mail.Session;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppClassLoader;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.jdbcx.JdbcConnectionPool;

/**
 * Starts the AML web application in an embedded Jetty on localhost, with the JNDI data sources
 * sasaml.datasource and sasaml.datasource.core bound to an embedded H2 database loaded with the
 * schema and the sample data (com/ralnoro/aml/db/sasaml-schema.sql and sasaml-data.sql), and the
 * mail session sasaml.mail.session bound to a local SMTP server that keeps the messages (also
 * written to target/aml-mail).
 *
 * <pre>java com.ralnoro.aml.launcher.AmlLauncher [port [webapp-dir]]</pre>
 *
 * The port defaults to 8080 (0 picks a free one) and the web application directory to
 * 011_aml/src/main/webapp. The application is served under /aml.
 */
public class AmlLauncher {

	public static final String CONTEXT_PATH = "/aml";
	public static final String DEFAULT_WEBAPP = "011_aml/src/main/webapp";

	/**
	 * Static and shared by every launcher in the JVM, so each start gets a new database name
	 * (sasaml1, sasaml2, ...) and two launchers never see each other's data; createDatabase is
	 * static synchronized so the increment cannot race.
	 */
	private static int databaseCount = 0;

	private Server server;
	private JdbcConnectionPool dataSource;
	private LocalSmtpServer smtpServer;

	/**
	 * Creates a new database, loads it, binds it and starts the server. Returns once the
	 * application has started.
	 */
	public void start(int port, String webappDir) throws Exception {
		// the application logs through log4j: without a configuration, warnings and errors go
		// to the console
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			// Runs only when the root logger has no appenders, so a log4j configuration found on
			// the class path is kept; otherwise a console appender is added and the level WARN
			// drops info and debug output.
			BasicConfigurator.configure();
			Logger.getRootLogger().setLevel(Level.WARN);
		}
		// The resources are all prepared and bound before the server starts, so they are in place
		// when the application initializes.
		createAttachmentDirectory();
		dataSource = createDatabase();
		// Port 0 lets the system pick a free port; the port actually bound is handed to
		// bindResources so the mail session points at this receiver.
		smtpServer = new LocalSmtpServer(0, new File("target/aml-mail"));
		bindResources(dataSource, smtpServer.getPort());

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		// With port 0 the real port is known only after start; getPort reads it from the
		// connector.
		connector.setPort(port);
		server.addConnector(connector);

		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath(CONTEXT_PATH);
		webapp.setResourceBase(new File(webappDir).getAbsolutePath());
		// With parent priority, classes on the launcher's class path win over copies under
		// WEB-INF.
		webapp.setParentLoaderPriority(true);
		// the JSP compiler finds the tag libraries in the jars of the class loaders above the
		// application; name the Struts and JSTL jars there, also when the class path is hidden
		// behind a manifest-only jar
		webapp.setClassLoader(new WebAppClassLoader(new URLClassLoader(hiddenJars(new String[] {
				"org.apache.struts.taglib.html.FormTag", "org.apache.taglibs.standard.tag.rt.core.ForEachTag" }),
				AmlLauncher.class.getClassLoader()), webapp));
		// Asks Jetty to report an unavailable context as an exception from start instead of only
		// logging it; the checks after start cover the cases that still return normally.
		webapp.setThrowUnavailableOnStartupException(true);
		// the tag libraries of the class path (Struts, JSTL) are found by the JSP compiler
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/struts-[^/]*\\.jar$|.*/standard-[^/]*\\.jar$|.*/jstl-[^/]*\\.jar$|.*/[^/]*taglibs[^/]*\\.jar$");
		// Jetty applies these configurations in the listed order; the annotation step needs the
		// Jetty annotations classes on the class path.
		webapp.setConfigurationClasses(new String[] {
				"org.eclipse.jetty.webapp.WebInfConfiguration",
				"org.eclipse.jetty.webapp.WebXmlConfiguration",
				"org.eclipse.jetty.webapp.MetaInfConfiguration",
				"org.eclipse.jetty.webapp.FragmentConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration",
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration" });
		server.setHandler(webapp);
		server.start();
		Throwable failure = webapp.getUnavailableException();
		// A servlet whose init fails does not make the context unavailable, so the Struts servlet
		// is checked by name; web.xml must declare a servlet called action, since getServlet
		// returns null otherwise.
		if (failure == null && !webapp.getServletHandler().getServlet("action").isAvailable()) {
			failure = webapp.getServletHandler().getServlet("action").getUnavailableException();
			if (failure == null) {
				failure = new IllegalStateException("The Struts action servlet is not available");
			}
		}
		if (failure != null) {
			// Stopping before rethrowing frees the port, the database and the SMTP socket, so the
			// caller has nothing left to clean up.
			stop();
			throw new Exception("The AML web application did not start", failure);
		}
	}

	/** The port the server listens on. */
	public int getPort() {
		// The only connector is the one added in start; its local port is the real one even when 0
		// was asked for.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** The address of the application, e.g. http://localhost:8080/aml */
	public String getBaseUrl() {
		return "http://localhost:" + getPort() + CONTEXT_PATH;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/** The SMTP server the application's mail goes to. */
	public LocalSmtpServer getSmtpServer() {
		return smtpServer;
	}

	public void stop() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
		if (dataSource != null) {
			dataSource.dispose();
			dataSource = null;
		}
		if (smtpServer != null) {
			smtpServer.stop();
			smtpServer = null;
		}
	}

	public void join() throws InterruptedException {
		// Blocks the calling thread until the server stops; it needs start to have run and stop
		// not to have nulled the server yet.
		server.join();
	}

	/** The jars the given classes are loaded from that java.class.path does not name. */
	private static URL[] hiddenJars(String[] classNames) throws Exception {
		// Surrounding the class path with separators lets each entry be matched whole: for
		// ":a.jar:b.jar:" the path b.jar is found as ":b.jar:", while ab.jar would not match it.
		String classPath = File.pathSeparator + System.getProperty("java.class.path") + File.pathSeparator;
		java.util.ArrayList urls = new java.util.ArrayList();
		for (int i = 0; i < classNames.length; i++) {
			// Class.forName throws when Struts or JSTL is absent, which makes start fail before
			// the server is built.
			URL url = Class.forName(classNames[i]).getProtectionDomain().getCodeSource().getLocation();
			// The code source URL is turned into a file path so it compares in the same form as
			// the entries of java.class.path.
			String path = new File(url.toURI()).getPath();
			if (classPath.indexOf(File.pathSeparator + path + File.pathSeparator) < 0) {
				urls.add(url);
			}
		}
		return (URL[]) urls.toArray(new URL[urls.size()]);
	}

	/** The directory named by sasaml.attachments.dir holds the uploaded documents. */
	private static void createAttachmentDirectory() throws Exception {
		Properties config = new Properties();
		// When sasaml.config is missing, or its sasaml.attachments.dir is empty or blank, no
		// directory is made; the mkdirs result is not checked.
		java.io.InputStream in = AmlLauncher.class.getClassLoader().getResourceAsStream("sasaml.config");
		if (in != null) {
			try {
				config.load(in);
			} finally {
				in.close();
			}
			String dir = config.getProperty("sasaml.attachments.dir");
			if (dir != null && dir.trim().length() > 0) {
				new File(dir.trim()).mkdirs();
			}
		}
	}

	private static synchronized JdbcConnectionPool createDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// without it the loaded data would vanish once the script connection below is returned.
		String url = "jdbc:h2:mem:sasaml" + (++databaseCount) + ";DB_CLOSE_DELAY=-1";
		JdbcConnectionPool pool = JdbcConnectionPool.create(url, "sasaml", "");
		Connection conn = pool.getConnection();
		try {
			Statement stmt = conn.createStatement();
			// The schema script must run before the data script, which inserts into its tables.
			stmt.execute("RUNSCRIPT FROM 'classpath:/com/ralnoro/aml/db/sasaml-schema.sql' CHARSET 'UTF-8'");
			stmt.execute("RUNSCRIPT FROM 'classpath:/com/ralnoro/aml/db/sasaml-data.sql' CHARSET 'UTF-8'");
			stmt.close();
		} finally {
			conn.close();
		}
		return pool;
	}

	private static void bindResources(DataSource ds, int smtpPort) throws Exception {
		// A factory chosen by the caller through the system property is kept; Jetty's JNDI factory
		// is set only when none is named.
		if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.eclipse.jetty.jndi.InitialContextFactory");
		}
		InitialContext ctx = new InitialContext();
		// Both names are bound to the same pool, so the main and the core data source share one
		// database.
		ctx.rebind("sasaml.datasource", ds);
		ctx.rebind("sasaml.datasource.core", ds);
		Properties mail = new Properties();
		mail.setProperty("mail.transport.protocol", "smtp");
		mail.setProperty("mail.smtp.host", "localhost");
		mail.setProperty("mail.smtp.port", String.valueOf(smtpPort));
		// Session.getInstance builds a new session from these properties rather than the shared
		// default one.
		ctx.rebind("sasaml.mail.session", Session.getInstance(mail));
	}

	public static void main(String[] args) throws Exception {
		// A port that is not a number ends main with a NumberFormatException before anything
		// starts.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String webappDir = args.length > 1 ? args[1] : DEFAULT_WEBAPP;
		AmlLauncher launcher = new AmlLauncher();
		launcher.start(port, webappDir);
		System.out.println("AML is running at " + launcher.getBaseUrl() + "/vxi/Auth"
				+ " (mail goes to localhost:" + launcher.getSmtpServer().getPort() + " and target/aml-mail)");
		launcher.join();
	}
}
