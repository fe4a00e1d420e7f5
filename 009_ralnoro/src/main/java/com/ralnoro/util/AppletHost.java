package com.ralnoro.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements an AppletHost for AWT applets.
 */
public class AppletHost extends Frame
    implements AppletStub, AppletContext, java.awt.event.ActionListener {
    static final long serialVersionUID = 1520319457200582336L;
    
    protected Hashtable params = new Hashtable();
    protected Vector applets = new Vector();
    protected TextField status;
    protected Button startButton, stopButton;
    protected int initial_width, initial_height;

    /**
     * Main entry point for this appletviewer - just create one that has the
     * necessary parameters.
     */
    public static void main(String[] args) {
        new AppletHost(args);
    }
    
    /**
     * Uses a default applet area of 640 by 480, which -width and -height in args can override.
     */
    public AppletHost(Applet applet, String[] args) {
        this(applet, 640, 480, args);
    }

    public AppletHost(Applet applet, int w, int h, String[] args) {
        super(applet.getClass().getName());
        init(applet, w, h, args, 0);
    }

    /**
     * The named class is loaded and instantiated through its public no-argument constructor. Any
     * failure, including a class that is not an Applet, prints the trace and exits the JVM with
     * status 1.
     */
    public AppletHost(String name, int w, int h, String[] args) {
        super(name);
        try {
            init((Applet)Class.forName(name).newInstance(), w, h, args, 0);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    public AppletHost(String[] args) {
        // args[0] must be the applet class name, and an empty array fails here, outside the try.
        // Parsing starts at offset 1 so the class name is not read as a parameter.
        super(args[0]);
        try {
            init((Applet)Class.forName(args[0]).newInstance(), 640, 480, args, 1);
        } catch (Exception e) { 
            e.printStackTrace(); 
            System.exit(1);
        }
    }

    /**
     * Order matters here. The stub is set first. parseArgs runs after the defaults are stored so
     * -width and -height win. The status field exists before appletResize reads its preferred
     * height.
     */
    private void init(Applet applet, int w, int h, String[] args, int offset) {
        applets.addElement(applet);
        applet.setStub(this);
        this.initial_width = w;
        this.initial_height = h;
        
        parseArgs(args, offset);
        
        status = new TextField();
        status.setEditable(false);
        startButton = new Button("Start");
        startButton.addActionListener(this);
        stopButton = new Button("Stop");
        stopButton.addActionListener(this);

        // panel for the buttons
        
        Panel p = new Panel();
        GridBagLayout g = new GridBagLayout();
        p.setLayout(g);
        GridBagConstraints c = new GridBagConstraints();
        // The buttons keep their natural size and the status field takes the rest of the row.
        // GridBagLayout copies the constraints on each setConstraints call, so reusing c is
        // allowed.
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 0;
        c.ipady = 10;
        g.setConstraints(startButton, c);
        g.setConstraints(stopButton, c);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints(status, c);
        p.add(startButton);
        p.add(stopButton);
        p.add(status);
        
        add("Center", applet);
        add("South", p);
        appletResize(initial_width, initial_height);
        show();

        // initialize and start the applet
        
        applet.init();
        validate();
        applet.start();
        // Without this mask processWindowEvent would not receive WINDOW_CLOSING.
        enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
    }

    public void parseArgs(String[] args, int offset) {
        // Entries are read from offset: a key and the value after it, or one name=value entry. -width and
        // -height take an integer value.
        for (int i = offset; i < args.length; i += 2) {
            try {
                if (args[i].equals("-width")) { 
                    initial_width = Integer.parseInt(args[i+1]);
                } else if (args[i].equals("-height")) { 
                    initial_height = Integer.parseInt(args[i+1]);
                } else {
                    // A name=value entry is split at its first '='. A leading '-' is dropped
                    // first, so -bg=red stores bg -> red, and the stripped form is written back
                    // into the caller's array. An '=' at position 0 is not treated as this form.
                    int index = args[i].indexOf("=");
                    if (index > 0) {
                        if (args[i].startsWith("-")) {
                            args[i] = args[i].substring(1);
                            index--;
                        }
                        params.put(args[i].substring(0, index), args[i].substring(index + 1));
                        i--;
                    } else {
                        // Otherwise the entry is a name and the next entry is its value. A name
                        // with no value following it is ignored.
                        if (i+1 < args.length) {
                            params.put(args[i], args[i+1]);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric -width or -height only warns, and the size stays as it was.
                System.err.println("Warning: command line argument "+
                          args[i] + " is not a valid number.");
            }
        }
    }
    
    public void processWindowEvent(WindowEvent evt) {
        // The superclass call goes first so registered window listeners still get the event before
        // the JVM exits.
        super.processWindowEvent(evt);
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == startButton) {
            // Start and Stop act on every hosted applet.
            for (int i = 0 ; i < applets.size() ; i++) {
                ((Applet)applets.elementAt(i)).start();
            }
        } else if (evt.getSource() == stopButton) {
            for (int i = 0 ; i < applets.size() ; i++) {
                ((Applet)applets.elementAt(i)).stop();
            }
        }
    }

    // AppletStub Interface ----------------------------------------------
    
    /*
     * Determines if the applet is active. 
     */
    public boolean isActive() {
        // Reported as active even after Stop has been pressed.
        return true;
    }

    /*
     * Gets the a URL for the current document.
     */
    public java.net.URL getDocumentBase() {
        java.net.URL url = null;
        try {
            // The document base is a file URL for a file in the current working directory, and the
            // file need not exist.
            String filePath = new File("dummy.html").getAbsolutePath();
            // This code makes the file url compliant with the URI specification.
            //
            // filePath.charAt(0) == File.separator.charAt(0) only fails on
            // platforms that use a drive letter or other token as the start of
            // their paths - incidentally such platforms don't use '/' as the URI
            // separator so that's addressed below.
            if (!File.separator.equals("/")) {
                // On Windows, C:\work\dummy.html becomes /C|/work/dummy.html: a leading slash is
                // added, separators become '/', and '|' replaces the drive colon.
                StringBuffer newfile = new StringBuffer();
                
                // If the absolute path doesn't start with File.separator (e.g.
                // drive letter on Windows) then make the URI start with an extra
                // slash.
                if (filePath.charAt(0) != File.separator.charAt(0))
                    newfile.append('/');
                
                StringTokenizer st = new StringTokenizer(filePath, File.separator);
                while (st.hasMoreTokens())
                    newfile.append(st.nextToken()).append("/");
                
                // if on Windows and there's a drive letter, get rid of the ':'
                // and replace it with '|'
                if (File.separator.equals("\\") && newfile.charAt(2) == ':')
                    newfile.setCharAt(2,'|');
                filePath = newfile.toString();
                // Drops the trailing '/' that the token loop appended after the last segment.
                filePath = filePath.substring(0, filePath.length()-1);
            }
            
            url = new java.net.URL("file", "", -1, filePath);
        } catch (java.net.MalformedURLException me) {
            me.printStackTrace();
        }
        // Null if the URL could not be built.
        return url;
    }

    /*
     * Returns the document base as the code base.
     */
    final public java.net.URL getCodeBase() {
        // Code base and document base are the same URL.
        return getDocumentBase();
    }

    /*
     * Returns the value of the named parameter given on the command line.
     */
    final public String getParameter(String name) {
        return (String)params.get(name);
    }

    /*
     * Returns the context for this applet. 
     */
    final public AppletContext getAppletContext() {
	return (AppletContext)this;
    }

    /*
     * Resizes the frame to fit the requested applet size.
     */
    public void appletResize(int width, int height) {
        Insets i = getInsets();
        // The extra height covers the button row, measured by its panel's preferred height, plus the
        // frame insets.
        setSize(width + i.left + i.right, height + status.getParent().getPreferredSize().height + i.top + i.bottom);
    }

    // AppletContext Interface ------------------------------------------
    
    /*
     * Audio clips are not supported; returns null.
     */
    final public AudioClip getAudioClip(java.net.URL url) {
        return null;
    }

    /*
     * Returns an image which is generated from the
     * specified URL. 
     */
    final public java.awt.Image getImage(java.net.URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /*
     * No-op method.
     */
    final public Applet getApplet(String name) {
        return null;
    }

    /*
     * Returns all the applets currently running 
     * in this docuemnt.
     */
    final public Enumeration getApplets() {
        // Lists every applet this host holds, while getApplet by name always returns null.
        return applets.elements();
    }

    /*
     * Shows the request to display the specified URL in the status field.
     */
    public void showDocument(java.net.URL url) {
        status.setText("AppletContext request to show URL " + url.toString());
    }
    
    public void showDocument(java.net.URL url, String target) {
        status.setText("AppletContext request to show URL " + url.toString() + 
                       " in target: " + target);
    }
    

    /*
     * Shows a message in the status field.
     */
    public void showStatus(String message) {
        status.setText(message);
    }

    // Stream operations - not supported
    
    public void setStream(String key, InputStream stream) {
    }
    
    public InputStream getStream(String key) {
        return null;
    }
    
    public Iterator getStreamKeys() {
        return null;
    }
    
    
}
