/*
 * Hosts an RMI registry behind a set of service callbacks. serviceStart sends standard output and
 * error to a log file, stores the arguments, clears stopFlag and starts a worker thread through
 * SecuritySupport. run installs a security manager if none exists, makes a class loader over
 * env.class.path the context loader, creates a registry on port 1099 and sleeps until stop or
 * shutdown sets stopFlag. Pause and continue only log.
 */
package com.ralnoro.util.ntservice;

import com.ralnoro.security.SecuritySupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RMIRegistry implements NTServiceInterface, Runnable {
	/**
	 * Polled once a second by run; setting it ends the wait loop and so the worker thread.
	 */
	private transient boolean stopFlag;
	private transient Registry registry;
	private java.lang.String[] args;
	private ResourceBundle resources = null;

	private String time() {
		return new Date(System.currentTimeMillis()).toString();
	}

	public void serviceContinue() {
		System.out.println("RMIRegistry Service Continued " + time());
	}

	public void servicePause() {
		System.out.println("RMIRegistry Service Paused " + time());
	}

	public void serviceShutdown() {
		System.out.println("RMIRegistry Service Shutdown " + time());
		stopFlag = true;
	}

	public void serviceStop() {
		System.out.println("RMIRegistry Service Stop" + time());
		stopFlag = true;
	}

	public void serviceStart(String args[]) {
		try {
			// Used when no arguments are given; otherwise the first argument names the log file.
			// If the file cannot be opened the exception is swallowed and output stays on the
			// previous streams.
			String path = "c:\\RMIRegsitry.txt";
			if ((args != null) && (args.length > 0))
				path = args[0];
			PrintStream stream = new PrintStream(new BufferedOutputStream(new FileOutputStream(new File(path))), true);
			System.setOut(stream);
			System.setErr(stream);
			System.out.println("Initializing RMIRegsitry Service Provider " + time());
		} catch (Exception ex) {
		}
		// Kept so run can quote the first argument in its error message.
		this.args = args;
		stopFlag = false;
		SecuritySupport.securitySupport.createThread(this).start();
	}

	public void run() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		try {
			String str = System.getProperty("env.class.path");
			if (str == null)
				str = ".";
			// Each entry of the path becomes a file URL; with the property unset, the single entry
			// "." gives the current directory.
			String parts[] = str.split(File.pathSeparator);
			URL aurl[] = new URL[parts.length];
			for (int j = 0; j < parts.length; j++)
				aurl[j] = new File(parts[j]).toURI().toURL();
			URLClassLoader urlclassloader = new URLClassLoader(aurl);
			// Set as the context loader, which RMI uses to resolve the classes of bound objects
			// against this path.
			Thread.currentThread().setContextClassLoader(urlclassloader);
			int port = 1099;
			try {
				registry = LocateRegistry.createRegistry(port);
			} catch (Exception ex) {
				ex.printStackTrace();
				stopFlag = true;
			}
			System.out.println("RMIRegistry Initialized");
			while (!stopFlag) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
			}
		} catch (java.lang.NumberFormatException numberformatexception) {
			System.err.println(MessageFormat.format(getTextResource("rmiregistry.port.badnumber"), new String[] { args[0] }));
			System.err.println(MessageFormat.format(getTextResource("rmiregistry.usage"), new String[] { "rmiregistry" }));
		} catch (java.lang.Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Loads the bundle lazily and caches it; when the bundle or the key is missing, a bracketed
	 * placeholder naming the key is returned instead of throwing.
	 */
	private String getTextResource(String key) {
		if (resources == null)
			try {
				resources = ResourceBundle.getBundle("sun.rmi.registry.resources.rmiregistry");
			} catch (MissingResourceException missingresourceexception) {
			}
		if (resources == null)
			return "[missing resource file: " + key + "]";
		String text = null;
		try {
			text = resources.getString(key);
		} catch (MissingResourceException missingresourceexception1) {
		}
		if (text == null)
			return "[missing resource: " + key + "]";
		else
			return text;
	}

	/**
	 * Runs a MiddleWareService for about five seconds after listing the system properties whose
	 * names start with "java".
	 */
	public static void main(String args[]) {
		NTServiceInterface ntsi = new MiddleWareService();
		System.out.println("starting ");
		Enumeration en = System.getProperties().propertyNames();
		while (en.hasMoreElements()) {
			String nxt = (String) en.nextElement();
			if (nxt.startsWith("java"))
				System.out.println(nxt + "=" + System.getProperty(nxt));
		}
		ntsi.serviceStart(args);
		try {
			Thread.sleep(5000);
		} catch (Exception ex) {
		}
		ntsi.serviceStop();
		System.out.println("done!");
	}
}
