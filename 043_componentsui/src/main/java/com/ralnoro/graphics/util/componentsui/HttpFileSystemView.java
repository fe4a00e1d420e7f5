/*
 * Presents an HTTP URL tree to a Swing JFileChooser by extending FileSystemView and creating every
 * file object through HttpFile.get with this view passed in. A constructor first installs a
 * JVM-wide Authenticator, either one that prompts with a dialog or one holding fixed credentials.
 * init then trims the root URL, builds the single root and checks that it and the home directory
 * exist, and addInstance registers a weak reference in a static list that getAllRoots reads. Each
 * view keeps a Hashtable of HttpFile objects keyed by path, and a daemon timer clears it after a
 * stretch of inactivity. close stops that timer and unregisters the view.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class HttpFileSystemView extends FileSystemView
{
    private String         rootUrlString;
    private HttpFile[]     roots;
    private HttpFile       homeDir;
    private HttpAuthentication auth;

    /**
     * Path string to HttpFile. Hashtable methods are synchronized, so the timer thread's isEmpty
     * and clear calls do not interleave with a single get or put from other threads.
     */
    private Hashtable cache = new Hashtable();
    /**
     * Starts at zero. Until updateCacheActivityTimestamp is first called, the first timer check
     * sees a gap far above the threshold and flushes any non-empty cache.
     */
    private long activityTimestamp;
    private long cacheValidityDuration;
    /**
     * Validity plus five minutes. With the default one-minute validity this is 360000 ms.
     */
    private long cacheInactivityFlush;
    private Timer cacheFlushTimer;
    private TimerTask cacheFlushTask;
    
    private static final int SECOND = 1000; // 1000 millis
    private static final int MINUTE = 60000; // 60 seconds
    
    private static final String HTTP_SEPARATOR = "/";
    
    /**Keeps track of all instances so we can find all roots.
       This Vector is synchronized. */
    private static Vector allInstances = new Vector();

    private WeakReference weakThis;
    
    /**
     * Demo that loops forever: it shows an open dialog, prints what the chosen HttpFile reports
     * and waits five seconds before showing the dialog again. Only an exception thrown outside the
     * inner sleep ends it, with a stack trace.
     */
    public static void main(String[] argv) {

        try {
            HttpFileSystemView v = new HttpFileSystemView("http://localhost/foo", "http://localhost/foo/bar/bla");

            JFileChooser fc = new JFileChooser(v);
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

            while (true) {
                int rc=fc.showOpenDialog(null);
                if (rc == JFileChooser.APPROVE_OPTION) {
                    File f = fc.getSelectedFile();
                    if (f == null) {
                        System.out.println("chooser returned null!");
                        continue;
                    } else {
                        System.out.println("You chose file: '" + f.getAbsolutePath() + "'");
                        System.out.println("Does file '" + f.getName() + "' exist? "+f.exists());
                        System.out.println("Length of file '" + f.getName() + "' is "+f.length());
                        System.out.println("Is file '" + f.getName() + "' a directory? "+f.isDirectory());
                        System.out.println("Is file '" + f.getName() + "' a regular file? "+f.isFile());
                    }
                }
                try {
                    Thread.sleep(5000L);
                } catch (Exception x) {}
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
    
    public HttpFileSystemView(String root) {
        this(root, null, true);
        
    }

    public HttpFileSystemView(String root, String home) {
        this(root, home, true);
    }
    
    public HttpFileSystemView(String root, boolean auth) {
        this(root, null, auth);
    }

    /**
     * Setting Authenticator.setDefault is global, so the most recently constructed view's Auth
     * answers credential requests for every URL connection in the process, not only this view's.
     */
    public HttpFileSystemView(String root, String home, boolean auth) {

        if (auth) new Auth();

        init(root, home);
        addInstance();
    }

    public HttpFileSystemView(String root, String user, String pass) {
        this(root, null, user, pass);
    }

    /**
     * These credentials are answered for any requesting host, because Auth leaves host null until
     * a dialog has been shown.
     */
    public HttpFileSystemView(String root, String home, String user, String pass) {

        new Auth(user, pass);

        init(root, home);
        addInstance();
    }
    
    
    /**
     * The cache and timer are set up before the first HttpFile.get call receives this view. If the
     * root or the home directory is missing, HttpFileAccessException leaves the constructor before
     * addInstance, so the view is never registered.
     */
    private void init(String rootUrl, String homeUrl) {
        initFileCache();
        
        while (rootUrl.endsWith(HTTP_SEPARATOR))
            rootUrl = rootUrl.substring(0, rootUrl.length()-1);
        rootUrlString = rootUrl;
        roots = new HttpFile[] {HttpFile.get(this, null, rootUrl, true)};
        
        for (int i=0; i<roots.length; i++)
            if (!roots[i].exists()) missingFile(roots[i]);
        setHomeDirectory(homeUrl);
    }
    
    private void initFileCache() {
       setCacheValidity(MINUTE);
       
       cacheFlushTimer = new Timer(true);
       cacheFlushTask = new TimerTask() {
          public void run() {
             if ((getTime() - activityTimestamp > cacheInactivityFlush) && !cache.isEmpty()) {
                flushCache();
             }
          }
       };
       // The first check runs after 30 s, then every cacheInactivityFlush/2, which is 180000 ms by
       // default. The period is fixed here, so a later setCacheValidity changes the threshold
       // tested in run but not how often it runs.
       cacheFlushTimer.scheduleAtFixedRate(cacheFlushTask, SECOND * 30, cacheInactivityFlush / 2);
    }

    public File createFileObject(File parentDir, String name) {
        return HttpFile.get(this, (HttpFile)parentDir, name, false);
    }
    
    public File createFileObject(String path) {
        // A plain string prefix test. A path starting with the root URL gets no parent; anything
        // else, e.g. "bar/x", is resolved with the root as parent.
        File p = (path.startsWith(rootUrlString) ) ? null : roots[0];
        return createFileObject(p, path);
    }
    
    protected File createFileSystemRoot(File f) {
        return f;
    }
    
    public File createNewFolder(File path) throws IOException {
        throw new NotWritableException();
    }
    
    public File getChild(File path, String name) {
        return HttpFile.get(this, (HttpFile)path, name, false);
    }
    
    public File getDefaultDirectory() {
        return roots[0];
    }
    
    /**
     * The hidden-file flag h is ignored; whatever listFiles returns is shown.
     */
    public File[] getFiles(File d, boolean h) {
        return d.listFiles();
    }

    public static FileSystemView getFileSystemView() {
        return new HttpFileSystemView("http://localhost");
    }
    
    public File getHomeDirectory() {
        return homeDir;
    }
    
    public File getParentDirectory(File f) {
        return (f != null) ? f.getParentFile() : null;
    }
    
    public File[] getRoots() {
        return roots;
    }
    
    /**This returns a list of all our HttpFileSystems' roots*/
    public static File[] getAllRoots() {
        
        // Roots of all live views with duplicates removed by equals through contains. Cleared weak
        // references are skipped here and pruned only by close.
        Vector allRoots = new Vector();
        synchronized(allInstances) {
            for (int i=0; i<allInstances.size(); i++) {
                WeakReference w = (WeakReference) allInstances.elementAt(i);
                HttpFileSystemView fs = (HttpFileSystemView) w.get();
                if (fs == null)
                    continue;
                File[] fsroots = fs.getRoots();
                for (int j=0; j<fsroots.length; j++) {
                    if (!allRoots.contains(fsroots[j]))
                        allRoots.addElement(fsroots[j]);
                }
            }
        }
        return (File[])allRoots.toArray(new File[0]);
    }

    public String getSystemDisplayName(File f) {
        if (f == null) return "";
        return f.getName();
    }
    
    public Icon getSystemIcon(File f) {
        return null;
    }
    
    public String getSystemTypeDescription(File f) {
        // The file extension is used as the system type description
        if (f == null) { return "null"; }
        if (f.isDirectory()) { return "/"; }
        String s = f.getName();
        // Without a dot p is -1, so the whole name is upper-cased. "a.tar.gz" yields "GZ".
        int p = s.lastIndexOf(".");
        return s.substring(p + 1).toUpperCase();
    }
    
    public boolean isComputerNode(File f) {
        return false;
    }
    
    public boolean isDrive(File f) {
        return false;
    }
    
    public boolean isFileSystem(File f) {
        return true;
    }
    
    public boolean isFileSystemRoot(File f) {
        return isRoot(f);
    }

    public boolean isFloppyDrive(File f) {
    	return false;
    }
    
    public boolean isHiddenFile(File f) {
        return f.isHidden();
    }
    
    public boolean isParent(File d, File f) {
        if ((d instanceof HttpFile) && (f instanceof HttpFile))
            return ((HttpFile)d).isParent((HttpFile)f);
        return super.isParent(d, f);
    }
    
    public boolean isRoot(File f) {
        if (f == null) return false;
        for (int i=0; i<roots.length; i++)
            if (f.equals(roots[i])) return true;
        return false;
    }
    
    public Boolean isTraversable(File f) {
        return new Boolean(f.isDirectory());
    }
    
    public void setHomeDirectory(String s) {
        if (s == null)
            setHomeDirectory((HttpFile) null);
        else {
            try {
                new URL(s);
            } catch (MalformedURLException x) {
                s = rootUrlString + HTTP_SEPARATOR + s;
            }
            setHomeDirectory(HttpFile.get(this, null, s, true));
        }
    }
    
    
    /**
     * null clears the home directory. Otherwise d must belong to this view and exist, or
     * HttpFileAccessException is thrown and homeDir stays unchanged.
     */
    public void setHomeDirectory(HttpFile d) {
        if (d == null)
            homeDir = d;
        else if (d.getFileSystem() != this)
            wrongFileSystem(d);
        else if (!d.exists())
            missingFile(d);
        else
            homeDir = d;
    }
    
    
    private void addInstance() {
        synchronized(allInstances) {
            allInstances.addElement(new WeakReference(this));
        }
    }

    public void close() {
        cacheFlushTask.cancel();
        cacheFlushTimer.cancel();
        synchronized(allInstances) {
            // Walks backwards so removing at index i does not shift entries still to be visited.
            // It also drops references whose views were collected.
            for (int i=allInstances.size()-1; i>=0; i--) {
                WeakReference w = (WeakReference) allInstances.elementAt(i);
                HttpFileSystemView fs = (HttpFileSystemView) w.get();
                if ((fs == null) || (fs == this)) {
                    allInstances.removeElementAt(i);
                }
            }
        }
    }
    
    HttpFile findRootForFile(String filename) {
        for (int i=0; i<roots.length; i++) {
            if (filename.equals(roots[i].getName()) ||
            filename.startsWith(roots[i].getName()+HTTP_SEPARATOR))
                return roots[i];
        }
        return null;
    }
    
    private void wrongFileSystem(HttpFile f) throws HttpFileAccessException {
        throw new HttpFileAccessException(new FileNotFoundException());
    }
    
    private void missingFile(HttpFile f) throws HttpFileAccessException {
        throw new HttpFileAccessException(new FileNotFoundException("http "+f.getResponseCode()));
    }
        
    public class Auth extends Authenticator {

        String scheme;
        String host=null;
        String user;
        String pass;
        int port;
        PasswordAuthentication passAuth=null;

        public Auth() {
            Authenticator.setDefault(this);
        }

        public Auth(String user, String pass) {
            passAuth = new PasswordAuthentication(user, pass.toCharArray());
            Authenticator.setDefault(this);
        }

        /**
         * Prompts when no credentials exist yet, or when a host other than the one last answered
         * through the dialog is asking. The dialog fills the Properties with "user" and
         * "password", and the requesting host is then remembered.
         */
        protected PasswordAuthentication getPasswordAuthentication() {

            if (passAuth == null || (host != null && !host.equals(getRequestingHost()))) {

                Properties p = new Properties();

                AuthenticationDialog ad = new AuthenticationDialog((Frame)null, p);
                ad.setVisible(true);

                // On cancel, null is returned and the previous credentials are kept but not sent.
                if (!ad.isCancelled()) {

                    host = getRequestingHost();
                    passAuth = new PasswordAuthentication(p.getProperty("user"), p.getProperty("password").toCharArray());
                } else {
                    return null;
                }
            }
            return passAuth;
        }
    }

    /**Set the cache validity interval in milliseconds.  The cache is flushed once it has not been
       used for five minutes longer than this interval.
     */
    public void setCacheValidity(long milliseconds) {
       cacheValidityDuration = milliseconds;
       // E.g. 60000 ms gives a flush threshold of 360000 ms.
       cacheInactivityFlush = cacheValidityDuration + (5L * MINUTE);
    }
    
    public long getCacheValidity() {
       return cacheValidityDuration;
    }
    
    /**
     * Callers must invoke this on each cache use to put off the timer's flush.
     */
    public void updateCacheActivityTimestamp() {
       activityTimestamp = getTime();
    }

    HttpFile getCachedFile(String pathname) {
       return (HttpFile) cache.get(pathname);
    }
    
    void putCachedFile(String pathname, HttpFile file) {
       // Compares by identity, so it warns only when a different object replaces an existing key.
       // The new entry is stored either way.
       if (cache.containsKey(pathname) && (cache.get(pathname) != file)) {
          System.out.println("HttpFileSystemView.putCachedFile() overwriting cache entry!");
       }
       cache.put(pathname, file);
    }
    
    /**Clear the cache of all currently cached HttpFile objects and their associated filename.
     */
    public void flushCache() {
       // Also runs on the timer thread.
       cache.clear();
    }
    
    
    private static long getTime() {
       return System.currentTimeMillis();
    }
}
