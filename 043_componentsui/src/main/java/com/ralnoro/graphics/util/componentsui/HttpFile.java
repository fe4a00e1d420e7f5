/*
 * Presents paths on an HTTP server as read-only java.io.File objects for HttpFileSystemView. Every
 * instance comes from get(), which walks a path one element at a time and keeps exactly one
 * instance per full path in the view's cache, so identity serves as equality. exists, length,
 * lastModified and getFilenames send requests through connect and cache their answers per instance
 * under one shared timestamp that the view's cache validity ages out. Directory listings come from
 * parsing link tags in the server's HTML. Every mutating File operation returns false or throws.
 */
package com.ralnoro.graphics.util.componentsui;


import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Provides file-like access to HTTP servers.
 *
 * @see     com.ralnoro.graphics.util.componentsui.HttpFileSystemView
 */
public class HttpFile extends File
{

    // used to encode URL's and HTML
    private static final String UTF8 = "UTF-8";
    /**
     * Holds the first encoding failure, so its stack trace is printed only once.
     */
    private static Exception encodingProblem = null;

    // instance data
    private HttpFileSystemView filesystem;
    /**
     * null only for roots. getAbsolutePath builds the full path by following this chain upward.
     */
    private HttpFile           parent;
    private String                   name;
    /**
     * The last response code from exists(), lastModified() or length(), or 0 if none has been
     * read.
     */
    private int                      rc;
    /**
     * Fixed when the instance is created. isDirectory and isFile still also require exists().
     */
    private boolean                  directory;
    private boolean                  exist;
    private long                     lengthInBytes;
    private long                     timeLastModified;
    /**
     * getFilenames returns this Vector itself, not a copy, so a caller that modifies it changes
     * the cache.
     */
    private Vector                   filenames;

    // cache management state
    private boolean                  validExist;
    private boolean                  validLength;
    private boolean                  validTime;
    private boolean                  validFilenames;
    private long                     validityTimestamp;

    // markers used to parse directory listings and paths
    private static final String LINK_BEGIN     = "<a href=\"";
    private static final String LINK_END       = "\"";
    private static final String TEXT_BEGIN     = ">";
    private static final String TEXT_END       = "</a>";
    private static final String TEXT_ELIPSIS   = "..>";
    private static final String HTTP_SEPARATOR = "/";
    private static final String PROTOCOL       = "http://";

    // private constructor used by the get() methods
    private HttpFile(HttpFileSystemView fs, HttpFile p, String n, boolean d)
    {
        // The File superclass only holds the single name element. Paths come from
        // getAbsolutePath().
        super(n);
        filesystem  = fs;
        parent      = p;
        name        = n;
        directory   = d;
        validFilenames  = false;
        validTime       = false;
        validLength     = false;
        validExist      = false;
        validityTimestamp = 0;  //assumed invalid
        // Creating an instance counts as cache activity.
        filesystem.updateCacheActivityTimestamp();
    }

    /**
     * Returns a new HttpFile instance.  All constructions must invoke this method.
     */
    public static HttpFile get(HttpFileSystemView fs, HttpFile p, String n, boolean d)
    {
        String pn = null;
        String fn = n;  //filename is either the fully resolved name (pn/n) or just n

        // check if this instance has already been created
        if (p != null)
        {
            pn = p.getAbsolutePath();
            fn = pn + HTTP_SEPARATOR + fn;
        }
        // The cache key is the full path, so repeated requests for a path return the same
        // instance.
        HttpFile f = fs.getCachedFile(fn);
        if (f != null) return f;

        // otherwise create the instance
        File[] roots = fs.getRoots();
        // Any file can be resolved against a root once roots exist, or when a parent is given, or
        // when a file is requested. Otherwise a directory with no parent becomes a new root.
        if ((roots != null && roots.length != 0) || p != null || !d)
        {
            // A path that no known root covers yields null instead of an instance.
            HttpFile root = fs.findRootForFile(fn);
            if (root == null)
                return null;
            if (p == null)
            {
                // first time here: start walking the path to the new file from its root
                p = root;
                pn = p.getAbsolutePath();
                n = fn.substring((pn.length() + 1));
            }

            // at this point, fn is a name gathered so far, f is the last single unit of fn, and p is
            // the parent file of f, n is the remaining portion of the full path to be walked
            int n1 = 0;
            // Each element creates or reuses one cached instance, and each becomes the parent of
            // the next. Only the last element takes the requested directory flag.
            for (int n0=0; n0<n.length(); n0=(n1 + 1))
            {

                // set flags: true means directory
                boolean dd = true;
                // With a trailing separator, as in "a/", the last element "a" is found here rather
                // than in the n1 == -1 branch, so it always becomes a directory whatever d says.
                n1 = n.indexOf(HTTP_SEPARATOR, n0);

                // check if this element in the path is terminated, manage results accordingly
                if (n1 == -1)
                {
                    n1 = n.length();
                    // last element takes the requested type
                    dd = d;
                }
                // add child if not empty (skips repeated "/")
                if (n1 > n0)
                {
                    // name element (one level down from parent)
                    String ns = n.substring(n0, n1);
                    // Every key is the parent's absolute path plus one name. This is the same
                    // string getAbsolutePath later gives for that instance, so lookups and stored
                    // keys agree.
                    fn = pn + HTTP_SEPARATOR + ns;  // f's fully resolved name
                    f = fs.getCachedFile(fn);
                    if (f == null)
                    {
                        f = new HttpFile(fs, p, ns, dd);
                        // add to cache
                        fs.putCachedFile(fn, f);
                    }
                    // f is parent of next; update state accordingly
                    p = f;
                    pn = p.getAbsolutePath();
                }
            }

            // return result of entire operation
            return f;
        }

        // no roots defined yet: create a root directory without trailing separators
        while (n.endsWith(HTTP_SEPARATOR))
            n = n.substring(0, n.length() - 1);
        // Only reached with no roots, no parent and a directory request. The stripped name becomes
        // both the root's absolute path and its cache key.
        f = new HttpFile(fs, p, n, d);
        fs.putCachedFile(n, f);
        return f;
    }

    // a trailing separator marks a directory
    public static HttpFile get(HttpFileSystemView fs, HttpFile p, String n)
    {
        // check for directory
        boolean d = false;
        // A trailing separator, as in directory links like "sub/", requests a directory.
        if (n.endsWith(HTTP_SEPARATOR))
        {
            // Example: "sub/" from a directory listing yields a directory, while "b.txt" yields a
            // file.
            d = true;
        }
        return get(fs, p, n, d);
    }

    // canonical and absolute are the same
    @Override
    public File getAbsoluteFile()
    {
        // Through the cache this normally returns this same instance.
        return get(filesystem, parent, name, directory);
    }

    @Override
    public boolean isAbsolute()
    {
        // Only roots have no parent.
        return parent == null;
    }

    // absolute and canonical are the same
    @Override
    public File getCanonicalFile()
    {
        return get(filesystem, parent, name, directory);
    }


    // canonical and absolute are the same
    @Override
    public String getAbsolutePath()
    {
        String p = "";
        if (parent != null)
        {
            p = parent.getAbsolutePath();
            if (!p.endsWith(HTTP_SEPARATOR))
                p += HTTP_SEPARATOR;
        }
        return p + name;
    }

    // canonical and absolute are the same
    @Override
    public String getCanonicalPath()
    {
        return getAbsolutePath();
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public boolean canWrite()
    {
        return false;
    }


    @Override
    public int compareTo(File f)
    {
        // A plain lexicographic comparison of full path strings, so ordering is case-sensitive.
        return getAbsolutePath().compareTo(f.getAbsolutePath());
    }


    @Override
    public boolean createNewFile()
    {
        return false;
    }

    public static File createTempFile(String p, String s)
    throws NotWritableException
    {
        // Both createTempFile variants always throw.
        throw new NotWritableException();
    }

    public static File createTempFile(String p, String s, File d)
    throws NotWritableException
    {
        throw new NotWritableException();
    }

    @Override
    public boolean delete()
    {
        return false;
    }

    @Override
    public void deleteOnExit()
    {
    }

    /**
     * Identity works only because get() hands out one instance per cached path. hashCode uses the
     * path, so it stays consistent with this.
     */
    @Override
    public boolean equals(Object obj)
    {
        // instances are cached, so identity is equality
        return obj == this;
    }


    @Override
    public boolean exists()
    {
        // A failed connection leaves validExist unchanged and rc at its previous value, so the
        // next call retries.
        if (validExist && cacheTimestampIsFresh())
            return exist;

        exist = false;
        HttpURLConnection c = null;
        String absPath = getAbsolutePath();
        try
        {
            c = connect(absPath);
            rc = c.getResponseCode();
            // Only 200 counts as existing. Any other code, such as 401 or 404, is cached as absent
            // until the timestamp goes stale.
            exist = (rc == HttpURLConnection.HTTP_OK);
            validExist = true;
            setCacheTimestamp();
        }
        catch (Exception x)
        {
            // connection failure: treated as not existing
        }
        finally
        {
            // Runs on every path, so no connection stays open after a check.
            if (c != null)
                c.disconnect();
        }
        return exist;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public File getParentFile()
    {
        return parent;
    }

    @Override
    public String getParent()
    {
        return (parent == null) ? null : parent.getAbsolutePath();
    }

    // canonical and absolute are the same
    @Override
    public String getPath()
    {
        return getAbsolutePath();
    }

    /**
     * isDirectory and isFile both call exists(), so either one may send a request when the cache
     * is stale.
     */
    @Override
    public boolean isDirectory()
    {
        // directory: return true only if it exists and is a directory
        return exists() && directory;
    }

    // note: isDirectory && isFile deliberately cannot be the same
    @Override
    public boolean isFile()
    {
        return exists() && !directory;
    }

    @Override
    public boolean isHidden()
    {
        return false;
    }

    @Override
    public synchronized long lastModified()
    {
        // Unlike exists, this method and length are synchronized on the instance.
        if (validTime && cacheTimestampIsFresh())
            return timeLastModified;

        timeLastModified = 0;

        HttpURLConnection c = null;
        try
        {
            // getLastModified sends the request. A missing header yields 0, which is cached like
            // any other non-404 answer.
            c = connect(getAbsolutePath());
            // A 404 yields 0 and is not cached, so the next call asks the server again. Other
            // response codes are cached.
            timeLastModified = c.getLastModified();
            rc = c.getResponseCode();
            if (rc == HttpURLConnection.HTTP_NOT_FOUND)
                timeLastModified = 0;
            else
            {
                validTime = true;
                setCacheTimestamp();
            }
        }
        catch (RuntimeException x)
        {
            throw x;
        }
        catch (Exception x)
        {
            // This method declares no checked exception, so HttpFileAccessException is unchecked.
            // connect's own HttpFileAccessException therefore leaves through the RuntimeException
            // catch above, unwrapped.
            throw new HttpFileAccessException(x);
        }
        finally
        {
            if (c != null)
                c.disconnect();
        }
        return timeLastModified;
    }

    @Override
    public boolean setLastModified(long time)
    {
        return false;
    }

    @Override
    public boolean setReadOnly()
    {
        return false;
    }

    @Override
    public synchronized long length()
    {
        if (validLength && cacheTimestampIsFresh())
            return lengthInBytes;

        lengthInBytes = 0;
        HttpURLConnection c = null;
        try
        {
            // A -1 from a response without a length header is cached as the length whenever the
            // code is not 404.
            c = connect(getAbsolutePath());
            // getContentLength() gives -1 when the server sends no length.
            lengthInBytes = c.getContentLength();
            rc = c.getResponseCode();
            if (rc == HttpURLConnection.HTTP_NOT_FOUND)
                lengthInBytes = 0;
            else
            {
                validLength = true;
                setCacheTimestamp();
            }
        }
        catch (RuntimeException x)
        {
            throw x;
        }
        catch (Exception x)
        {
            throw new HttpFileAccessException(x);
        }
        finally
        {
            if (c != null)
                c.disconnect();
        }
        return lengthInBytes;
    }

    @Override
    public String[] list()
    {
        // directory: list vector returned by filenames
        // otherwise null:
        // 1) "[if] this abstract pathname does not denote a directory, then this method returns null"
        if (!directory)
            return null;

        // A failed fetch yields an empty array, not null.
        Vector names = getFilenames();
        return (String[]) names.toArray(new String[0]);
    }

    @Override
    public File[] listFiles()
    {
        // directory not file: return null
        if (!directory)
            return null;

        // fill files, by name
        Vector names = getFilenames();
        Vector files = new Vector();
        for (int i=0; i<names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            // Names come back decoded, and get() resolves each one under this directory. A name
            // ending in "/" becomes a directory instance.
            File file = get(filesystem, this, name);  //convert name to File instance
            files.addElement(file);
        }
        return (File[]) files.toArray(new File[0]);
    }


    @Override
    public String[] list(FilenameFilter ff)
    {
        // directory: list vector returned by filenames
        // otherwise null:
        // 1) "[if] this abstract pathname does not denote a directory, then this method returns null"
        if (!directory)
            return null;

        // Copied because getFilenames hands back the cached Vector, and the removals below would
        // otherwise delete names from the cache.
        Vector names = new Vector(getFilenames());
        // The index advances only when a name is kept, because a removal shifts the next name into
        // i.
        for (int i=0; i<names.size(); ) //no increment
        {
            String name = (String) names.elementAt(i);
            if (ff.accept(this, name))
            {
                i++;
                continue;
            }
            names.removeElementAt(i);
        }
        return (String[]) names.toArray(new String[0]);
    }


    @Override
    public File[] listFiles(FileFilter ff)
    {
        // directory not file: return null
        if (!directory)
            return null;

        // fill files, by name
        Vector names = getFilenames();
        Vector files = new Vector();
        for (int i=0; i<names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            File file = get(filesystem, this, name);  //convert name to File instance
            if (ff.accept(file))
                files.addElement(file);
        }
        return (File[]) files.toArray(new File[0]);
    }

    @Override
    public File[] listFiles(FilenameFilter ff)
    {
        // directory not file: return null
        if (!directory)
            return null;

        // fill files, by name
        Vector names = getFilenames();
        Vector files = new Vector();
        for (int i=0; i<names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            if (ff.accept(this, name))
            {
                File file = get(filesystem, this, name); //convert name to File instance
                files.addElement(file);
            }
        }
        return (File[]) files.toArray(new File[0]);
    }


    /**
     * Delegates to a static method of the view, so the roots are not tied to any one instance.
     */
    public static File[] listRoots()
    {
        return HttpFileSystemView.getAllRoots();
    }


    @Override
    public boolean mkdir()
    {
        return false;
    }

    @Override
    public boolean mkdirs()
    {
        return false;
    }

    public boolean renameTo(String s)
    {
        return false;
    }

    @Override
    public boolean renameTo(File f)
    {
        return false;
    }


    @Override
    public int hashCode()
    {
        return getAbsolutePath().hashCode();
    }

    @Override
    public URI toURI()
    throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return getAbsolutePath();
    }


    @Override
    public URL toURL()
    throws MalformedURLException
    {
        // Each path element is percent-encoded separately. The scheme and host prefix is kept as
        // it is.
        String spec = encodeUrl(getAbsolutePath());
        URL urlObj = new URL(spec);
        return urlObj;
    }

    public static URL toURL(String path)
    throws MalformedURLException
    {
        String spec = encodeUrl(path);
        URL urlObj = new URL(spec);
        return urlObj;
    }


    // CUSTOM METHODS...


    public HttpFileSystemView getFileSystem()
    {
        return filesystem;
    }

    public int getResponseCode()
    {
        // Stays 0 until exists, lastModified or length has read a response.
        return rc;
    }

    public boolean isParent(HttpFile f)
    {
        HttpFile d = this;
        String dp = null;
        String fp = null;
        try
        {
            dp = d.getCanonicalPath();
            fp = f.getCanonicalPath();
        }
        catch (Exception x)
        {
            throw new HttpFileAccessException(x);
        }
        if (!dp.endsWith(HTTP_SEPARATOR))
            dp += HTTP_SEPARATOR;
        return (   d.isDirectory()
                   && fp.startsWith(dp)
                   && (fp.length() > dp.length())
                   && (fp.lastIndexOf(HTTP_SEPARATOR) == (dp.length()-1)) );
    }

    public synchronized Vector getFilenames()
    {
        // While fresh, each cached name is checked again with exists(), which can send one request
        // per entry whose own cache is stale. Iterating backwards keeps removals from shifting
        // entries not yet visited.
        if (validFilenames && cacheTimestampIsFresh())
        {
            // remove entries cached but deleted
            for (int i=filenames.size()-1; i>=0; i--)
            {
                String name = (String) filenames.elementAt(i);
                HttpFile f = get(filesystem, this, name);
                if (!f.exists())
                    filenames.removeElement(name);
            }
            return filenames;
        }
        // A failed fetch returns an empty list and leaves validFilenames false, so the next call
        // fetches again.
        filenames = new Vector();
        // Returns null on a checked failure or non-stream content, which leads to the early return
        // below.
        String contentString = httpGet(getAbsolutePath());
        if (contentString == null)
            return filenames;
        // collect the links of the directory listing whose text names the link target
        int pos0 = 0;
        while (pos0 < contentString.length())
        {
            // Each entry is scanned case-insensitively as <a href="LINK"> up to the next quote,
            // then TEXT from the next ">" up to "</a>". A missing marker ends the scan, and the
            // names found so far are kept.
            pos0 = indexOfIgnoreCase(contentString, LINK_BEGIN, pos0);
            if (pos0 == -1)
                break;
            pos0 += LINK_BEGIN.length();
            int pos1 = indexOfIgnoreCase(contentString, LINK_END, pos0);
            if (pos1 == -1)
                break;
            String link = contentString.substring(pos0, pos1);
            pos0 = pos1 + LINK_END.length();
            pos0 = indexOfIgnoreCase(contentString, TEXT_BEGIN, pos0);
            if (pos0 == -1)
                break;
            pos0 += TEXT_BEGIN.length();
            pos1 = indexOfIgnoreCase(contentString, TEXT_END, pos0);
            if (pos1 == -1)
                break;
            String text = contentString.substring(pos0, pos1);
            pos0 = pos1 + TEXT_END.length();
            // The URL is decoded before the entities are decoded, so "..&gt;" becomes the "..>"
            // ending checked below. URLDecoder also turns "+" into a space.
            link = decodeHtml(link);
            text = decodeHtml(text);
            // accept truncated link texts such as "ACEtest.java.h..>"
            String t = null;
            if (text.endsWith(TEXT_ELIPSIS))
                t = text.substring(0, text.length() - TEXT_ELIPSIS.length());
            // Only links whose text repeats the target are kept. For example, <A
            // HREF="b.txt">b.txt</A> is kept, while sort links or a "Parent Directory" link with
            // another target are dropped. The text "ACEtest.java.h..>" keeps any link starting
            // with "ACEtest.java.h".
            if (  link.equals(text.trim())
                  ||(t != null && link.startsWith(t))  )
            {
                // The stored name is the decoded link. connect encodes it again when the entry is
                // later requested.
                filenames.addElement(link);
            }
        }
        validFilenames = true;
        setCacheTimestamp();
        return filenames;
    }

    private static String decodeHtml(String s)
    {
        try
        {
            // Malformed % escapes throw here. The raw string is returned instead.
            String s2 = URLDecoder.decode(s, UTF8);
            // "&amp;" is replaced last, so "&amp;gt;" becomes "&gt;" and not ">".
            return s2.replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&amp;", "&");
        }
        catch (Exception x)
        {
            // Shared by decodeHtml and encodeHtml. Only the first failure is printed, and later
            // ones return the raw string silently.
            if (encodingProblem == null)
            {
                encodingProblem = x;
                x.printStackTrace();
            }
            return s;
        }
    }


    // encodes each path element separately, keeping the protocol prefix, the host and the separators
    private static String encodeUrl(String url)
    {
        StringBuffer result = new StringBuffer("");
        int pos = 0;
        // handle the scheme and host, such as "http://host:port", which are kept as given
        int scheme = url.indexOf("://");
        if (scheme != -1 && url.indexOf(HTTP_SEPARATOR) == scheme + 1)
        {
            pos = url.indexOf(HTTP_SEPARATOR, scheme + 3);
            if (pos == -1)
                pos = url.length();
            result.append(url.substring(0, pos));
        }
        // handle forward slashes
        while (pos < url.length())
        {
            // Runs of separators are copied as they are, so "//" is kept and only the text between
            // separators is encoded.
            while (url.startsWith(HTTP_SEPARATOR, pos))
            {
                result.append(HTTP_SEPARATOR);
                pos += HTTP_SEPARATOR.length();
            }
            // end of url: done processing
            if (pos == url.length())
                break;
            int next = url.indexOf(HTTP_SEPARATOR, pos);
            // last element: runs to the end of url
            if (next == -1)
                next = url.length();
            String part = url.substring(pos, next);
            result.append(encodeHtml(part));
            pos = next;
        }
        return result.toString();
    }

    private static String encodeHtml(String s)
    {
        try
        {
            // URLEncoder writes a space as "+", which is changed to %20 for path segments. A
            // literal "+" is encoded as %2B, so the replacement does not touch it.
            String s2 = URLEncoder.encode(s, UTF8);
            return s2.replaceAll("\\+", "%20");
        }
        catch (Exception x)
        {
            if (encodingProblem == null)
            {
                encodingProblem = x;
                x.printStackTrace();
            }
            return s;
        }
    }

    /**
     * Returns the first index at or after strpos where substr matches, ignoring case. For example,
     * the scan finds "<A HREF=\"" for LINK_BEGIN.
     */
    private int indexOfIgnoreCase(String source, String substr, int strpos)
    {
        int strlen = source.length();
        int sublen = substr.length();
        // A start position past the last possible match returns -1.
        for (int i=strpos; i<=strlen-sublen; i++)
            if (source.regionMatches(true, i, substr, 0, sublen))
                return i;
        return -1;
    }

    /**
     * Static and synchronized, so only one listing is fetched at a time across all instances. Any
     * checked failure gives null.
     */
    private static synchronized String httpGet(String url)
    throws HttpFileAccessException
    {
        String contentString = null;
        HttpURLConnection c = null;
        try
        {
            c = connect(url);
            Object contentObject = c.getContent();
            // Only stream content is read. Any other object from getContent leaves the result
            // null.
            if (contentObject instanceof InputStream)
            {
                InputStream is = (InputStream) contentObject;
                byte[] buf = new byte[1024];
                StringBuffer sb = new StringBuffer();
                while (true)
                {
                    int n = is.read(buf);
                    if (n == -1)
                        break;
                    // Each chunk is decoded with the platform default charset.
                    sb.append(new String(buf, 0, n));
                }
                is.close();
                contentString = sb.toString();
            }
        }
        catch (RuntimeException x)
        {
            // This includes HttpFileAccessException from connect, so a URL that cannot be opened
            // propagates rather than giving null.
            throw x;       //rethrow these
        }
        catch (Exception x)
        {
            // access failure: no content
        }
        finally
        {
            if (c != null)
                c.disconnect();
        }
        return contentString;
    }

    private static HttpURLConnection connect(String urlString)
    throws HttpFileAccessException
    {
        HttpURLConnection c = null;
        try
        {
            // openConnection only prepares the connection. No network traffic happens here.
            c = (HttpURLConnection) new URL(encodeUrl(urlString)).openConnection();
        }
        catch (Exception x)
        {
            throw new HttpFileAccessException(x);
        }
        // Set before the request is sent. The request itself goes out on the first
        // getResponseCode() or getContent() call.
        c.setAllowUserInteraction(true);
        return c;
    }

    private boolean cacheTimestampIsFresh()
    {
        // One timestamp serves all four cached values, so storing any value refreshes the others
        // too, and one stale check drops them all. Values are fresh while the elapsed milliseconds
        // stay below the file system's validity period.
        boolean fresh = ((getTime() - validityTimestamp) < filesystem.getCacheValidity());
        // Checking freshness counts as cache activity, just as creating an instance does.
        filesystem.updateCacheActivityTimestamp();
        // stale: all cached values have to be fetched again
        if (!fresh)
            validFilenames = validTime = validLength = validExist = false;
        return fresh;
    }

    private void setCacheTimestamp()
    {
        // Called only after a successful fetch, so a failed request never extends the freshness of
        // the other cached values.
        validityTimestamp = getTime();
    }

    private static long getTime()
    {
        return System.currentTimeMillis();
    }


}//class HttpFile
