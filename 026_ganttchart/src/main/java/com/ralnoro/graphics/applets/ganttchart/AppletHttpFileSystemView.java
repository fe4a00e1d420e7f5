/*
 * Presents a directory tree reached over HTTP to JFileChooser as a FileSystemView whose single
 * root comes from a URL given at construction. Each constructor installs an Authenticator, builds
 * the root and optional home directory through AppletHttpFile.get (passing this view), and
 * registers a weak reference in a static list that getAllRoots walks and close prunes.
 * Package-private accessors expose a pathname-keyed cache of AppletHttpFile objects, which a
 * daemon timer clears after a period without recorded activity. Creating folders always throws, so
 * the view is read-only.
 */
package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.util.componentsui.HttpAuthentication;
import com.ralnoro.graphics.util.componentsui.HttpFileAccessException;
import com.ralnoro.graphics.util.componentsui.NotWritableException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
This class implements a pseudo-filesystem working over HTTP, in which the
<i>root</i> of the filesystem is given as a URL when the view is created.<br><br>

It implements the FileSystemView abstract class, and is used by the Java Swing
JFileChooser.
 */
public class AppletHttpFileSystemView extends FileSystemView {

    private String rootUrlString;
    private AppletHttpFile[] roots;
    private AppletHttpFile homeDir;
    private HttpAuthentication auth;
    /**
     * Hashtable is synchronized, so the timer thread can clear it while other threads read or
     * write entries.
     */
    private Hashtable cache = new Hashtable();
    /**
     * Stays 0 until updateCacheActivityTimestamp runs, so the first timer check sees a huge idle
     * time and flushes any cached entries.
     */
    private long activityTimestamp;
    private long cacheValidityDuration;
    /**
     * The timer period is derived from this value once, in initFileCache; later setCacheValidity
     * calls change the idle threshold but not how often it is checked.
     */
    private long cacheInactivityFlush;
    private Timer cacheFlushTimer;
    private TimerTask cacheFlushTask;
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * 1000;
    private static final String HTTP_SEPARATOR = "/";
    /**
     * Weak references keep registration from holding views in memory; every access synchronizes on
     * the Vector itself.
     */
    private static Vector allInstances = new Vector();
    private boolean authenticationRequired = false;

    public AppletHttpFileSystemView(String root) {
        this(root, null, true);
    }

    public AppletHttpFileSystemView(String root, String home) {
        this(root, home, true);
    }

    public AppletHttpFileSystemView(String root, boolean auth) {
        this(root, null, auth);
    }

    /**
     * With auth true, an Auth without credentials is installed, so a challenge only sets
     * authenticationRequired and gets null back. Authenticator.setDefault is JVM-wide, so the most
     * recently built view's Auth handles every challenge.
     */
    public AppletHttpFileSystemView(String root, String home, boolean auth) {
        if (auth)
            new Auth();
        init(root, home);
        addInstance();
    }

    public AppletHttpFileSystemView(String root, String user, String pass) {
        this(root, null, user, pass);
    }

    public AppletHttpFileSystemView(String root, String home, String user, String pass) {

        // pass must be non-null, since Auth calls toCharArray on it.
        new Auth(user, pass);
        init(root, home);
        addInstance();

    }

    private void init(String rootUrl, String homeUrl) {

        // Runs first so the default validity is set before the timer period is computed from it.
        initFileCache();

        while(rootUrl.endsWith(HTTP_SEPARATOR)) {
            rootUrl = rootUrl.substring(0, rootUrl.length() - 1);
        }
        rootUrlString = rootUrl;
        roots = new AppletHttpFile[] { AppletHttpFile.get(this, null, rootUrl, true) };
        for(int i = 0; i < roots.length; i++) {
            if (!roots[i].exists()) missingFile(roots[i]);
        }
        // A null home leaves homeDir null.
        setHomeDirectory(homeUrl);

    }

    private void initFileCache() {
        setCacheValidity(MINUTE);// default validity is 60 seconds
        cacheFlushTimer = new Timer(true);
        cacheFlushTask = new TimerTask() {
            public void run() {
                // With the default 60000 ms validity the idle threshold is 360000 ms; the check
                // first runs after 30000 ms, then every 180000 ms.
                if ((getTime() - activityTimestamp) > cacheInactivityFlush) {
                    if (!cache.isEmpty()) flushCache();
                }
            }
        };
        cacheFlushTimer.scheduleAtFixedRate(cacheFlushTask, MINUTE/2, cacheInactivityFlush/2);
    }

    public File createFileObject(File parentDir, String name) {
        return AppletHttpFile.get(this, (AppletHttpFile) parentDir, name, false);
    }

    public File createFileObject(String path) {
        // A path starting with the root URL is resolved with no parent; anything else, e.g.
        // "docs/a.txt", is resolved under roots[0].
        File p = (path.startsWith(rootUrlString)) ? null : roots[0];
        return createFileObject(p, path);
    }

    protected File createFileSystemRoot(File f) {
        return f;
    }

    public File createNewFolder(File path) throws IOException {
        throw new NotWritableException();
    }

    public File getChild(File path, String name) {
        return AppletHttpFile.get(this, (AppletHttpFile) path, name, false);
    }

    public File getDefaultDirectory() {
        return roots[0];
    }

    /**
     * useFileHiding is ignored; the listing is whatever the file's listFiles returns.
     */
    public File[] getFiles(File dir, boolean useFileHiding) {
        return dir.listFiles();
    }

    public static FileSystemView getFileSystemView() {
        // Each call builds a new view, which starts its own timer, registers itself and replaces
        // the default Authenticator.
        return new AppletHttpFileSystemView("http://localhost"); // returns a default view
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

    /**
     * Skips views already collected and drops roots equal to one already gathered, so shared roots
     * appear once.
     */
    public static File[] getAllRoots() {
        Vector allRoots = new Vector();
        synchronized(allInstances) {
            for(int i = 0; i < allInstances.size(); i++) {
                WeakReference w = (WeakReference) allInstances.elementAt(i);
                AppletHttpFileSystemView fs = (AppletHttpFileSystemView) w.get();
                if (fs == null)
                    continue;
                File[] fsroots = fs.getRoots();
                for(int j = 0; j < fsroots.length; j++) {
                    if (!allRoots.contains(fsroots[j]))
                        allRoots.addElement(fsroots[j]);
                }
            }
        }
        return (File[]) allRoots.toArray(new File[0]);

    }

    public String getSystemDisplayName(File f) {
        if (f == null) return "";
        return f.getName();
    }

    public Icon getSystemIcon(File f) {
        return null; // default icon
    }

    public String getSystemTypeDescription(File f) {
        if (f == null) return "null";
        // Directories report "/". For files the text after the last dot is upper-cased:
        // "plan.gantt" gives "GANTT", and a name without a dot, such as "readme", gives "README"
        // because lastIndexOf returns -1.
        if (f.isDirectory()) return HTTP_SEPARATOR;
        String s = f.getName();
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
        if ((d instanceof AppletHttpFile) && (f instanceof AppletHttpFile))
            return ((AppletHttpFile) d).isParent((AppletHttpFile) f);
        return super.isParent(d, f);
    }

    public boolean isRoot(File f) {
        if (f == null)
            return false;
        for(int i = 0; i < roots.length; i++) {
            if (f.equals(roots[i])) return true;
        }
        return false;
    }

    public Boolean isTraversable(File f) {
        return new Boolean(f.isDirectory());
    }

    public void setHomeDirectory(String s) {
        if (s == null) setHomeDirectory((AppletHttpFile) null);
        else {
            try {
                new URL(s);
            } catch(MalformedURLException x) {
                s = rootUrlString + HTTP_SEPARATOR + s;
            }
            setHomeDirectory(AppletHttpFile.get(this, null, s, true));
        }
    }

    public void setHomeDirectory(AppletHttpFile d) {
        // null clears the home directory; a file from another view or one that does not exist goes
        // to the handlers and leaves homeDir unchanged.
        if (d == null) homeDir = d;
        else if (d.getFileSystem() != this) wrongFileSystem(d);
        else if (!d.exists()) missingFile(d);
        else homeDir = d;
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
            // Walks backwards so removing an element does not shift entries not yet visited; dead
            // references are pruned along the way.
            for(int i = allInstances.size() - 1; i >= 0; i--) {
                WeakReference w = (WeakReference) allInstances.elementAt(i);
                AppletHttpFileSystemView fs = (AppletHttpFileSystemView) w.get();
                if ((fs == null) || (fs == this))
                    allInstances.removeElementAt(i);
            }
        }
    }

    AppletHttpFile findRootForFile(String filename) {
        for(int i = 0; i < roots.length; i++) {
            // Matches an exact name or the name followed by "/", so "a/b" falls under root "a" but
            // "ab" does not.
            if ( (filename.equals(roots[i].getName()))
                    || (filename.startsWith(roots[i].getName() + HTTP_SEPARATOR)) ) {
                return roots[i];
            }
        }
        return null;
    }

    private void wrongFileSystem(AppletHttpFile f) throws HttpFileAccessException {
    }

    private void missingFile(AppletHttpFile f) throws HttpFileAccessException {
    }

    public class Auth extends Authenticator {
        String scheme;
        String host = null;
        String user;
        String pass;
        int port;
        PasswordAuthentication passAuth = null;

        public Auth() {
            Authenticator.setDefault(this);
        }

        public Auth(String user, String pass) {
            passAuth = new PasswordAuthentication(user, pass.toCharArray());
            Authenticator.setDefault(this);
        }

        /**
         * Invoked by the networking layer when a server asks for credentials; it marks this view
         * and returns the stored credentials, or null for the no-argument constructor.
         */
        protected PasswordAuthentication getPasswordAuthentication() {
            authenticationRequired = true;
            return passAuth;
        }
    }//end Auth

    /** set file caching validity duration in milliseconds. The cache is flushed
     * once no activity has been recorded for this duration plus five minutes.
     */
    public void setCacheValidity(long milliseconds) {
        cacheValidityDuration = milliseconds;
        cacheInactivityFlush = cacheValidityDuration + (5 * MINUTE);
    }

    public long getCacheValidity() {
        return cacheValidityDuration;
    }

    public void updateCacheActivityTimestamp() {
        this.activityTimestamp = getTime();
    }

    AppletHttpFile getCachedFile(String pathname) {
        return (AppletHttpFile) cache.get(pathname);
    }

    void putCachedFile(String pathname, AppletHttpFile f) {
        // Replacing an entry with a different object prints a warning but still stores it; putting
        // the same object again is silent.
        if ((cache.containsKey(pathname)) && (cache.get(pathname) != f))
            System.out.println("HttpFileSystemView.putCachedFile() overwriting cache entry!");
        cache.put(pathname, f);
    }

    public void flushCache() {
        cache.clear();
    }

    /**
     * Wall-clock milliseconds, so a system clock change shifts the measured idle time.
     */
    private static long getTime() {
        return System.currentTimeMillis();
    }

    /** returns true once an authentication request has been
     * received by the authenticator of this view.
     */
    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

}
