package com.ralnoro.collection.hlist;

import com.ralnoro.MissingValues;
import com.ralnoro.collection.LongKeyDictionary;
import com.ralnoro.collection.OrderedCollection;
import com.ralnoro.collection.Permuter;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * <p>
 * A hierarchical list of (optionally named) items.
 */
public class HList extends OrderedCollection implements HListInterface
{
    /**
     * The resource bundle base name for resources.
     */
    public static final String RB_KEY = "HList."; // NLS-AP RB_KEY=com.ralnoro.collection.hlist.HList.
 
    static final long serialVersionUID = 6781672087264149182L;
    /**
     * Stream version 1; attributes are written as a short.
     */
    public static final int IO_VERSION_1 = 1;
    /**
     * Stream version 2; attributes are written as an int.
     */
    public static final int IO_VERSION_2 = 2;
    /**
     * Stream version 3; the encoding name is written after the version.
     */
    public static final int IO_VERSION_3 = 3;
    /**
     * Latest version of the stream format.
     */
    public static final int LATEST_IO_VERSION = IO_VERSION_3;
    
    /**
     * This counter is shared by newId(). Allocated ids run -1, -2, -3 and so on, and HList(int)
     * does not consume a value from it.
     */
    private static int nextId = -1;

    private static final boolean DEBUG = false;
    /**
     * Identifier persisted on stream I/O. Allocated ids are decremented
     * from -1 to avoid potential conflict with user ids which will often start
     * from 1.
     *
     * @serial
     */
    protected int id;

    /**
     * Returns the unique identifier of this list.  ID is assigned from a
     * decrementing counter.  Cloned objects are given a new unique identifier.
     *
     * @return id of <code>HList</code>
     */
    public int getId()
    {
        return id;
    }

    /**
     * Attributes of this list.
     *
     * @serial
     */
    protected int attributes;

    /**
     * Global attribute flag.
     */
    protected static int GLOBAL = 0x40000000;  
    /**
     * Attribute which indicates that this list has been "visited" 
     * in certain operations.
     */
    protected static int VISITED = 0x80000000;  
    /**
     * Secondary visited attribute flag.
     */
    protected static int VISITED2 = 0x10000000;  

    /**
     * Creates a new <code>HList</code>.
     */
    public HList() 
    {
        newId(); 
    }

    /**
     * Creates a new <code>HList</code> and assigns supplied
     * id.
     *
     * @param id  identification value
     */
    public HList(int id)
    {
        // The supplied id is used as given and the shared counter is left untouched.
        this.id = id;
    } 


    /**
     * Instantiates an <code>HList</code> by reading it from a 
     * <code>DataInputStream</code>.
     *
     * @param is the input stream from which to read the list
     *
     * @throws IOException Unsupported version in stream
     */

    public HList(DataInputStream is) throws IOException
    {
        // The list starts from an empty backing collection, so read() appends from index 0 and the
        // stream alone decides the contents.
        super(0);
        read(is);
    }

    /**
     * Instantiates an <code>HList</code> by reading it from a 
     * <code>DataInputStream</code>.
     *
     * @param is the input stream from which to read the list
     * @param env the stream environment
     *
     * @throws IOException Unsupported version in stream
     */

    public HList(DataInputStream is, StreamEnv env) throws IOException
    {
        super(0);
        read(is, env);
    }

    /**
     * Returns a shallow copy of this <code>HList</code>.
     *
     * @return a shallow copy of this <code>HList</code>
     */
    public synchronized Object clone()
    {
        try
        {
            // super.clone copies the item references, so items are shared with the original and
            // only the id is new.
            HList ret = (HList) super.clone();
            ret.newId();
            return ret;
        }
        catch (CloneNotSupportedException ex)
        {
            // This should never happen
            throw new InternalError(ex.getMessage());
        }
    }

    /**
     * Interface HListInterface requires that HList have a set method
     *
     * @see HListInterface#set
     */
    public synchronized void set(int idx, Object o)
    {
        setItem(idx, (HListItem)o);
    }

    /**
     * Interface HListInterface requires that HList have an add method
     *
     * @see HListInterface#set
     */
    public synchronized void add(Object o, int idx)
    {
        addItem((HListItem)o, idx);
    }

    /**
     * Add a string value as item with given name
     *
     * @param value string value of new item
     * @param idx index at which to add new item
     * @param name name of new item
     */
    public void addItem(String value, int idx, String name)
    {
        addItem(new StringItem(value, name), idx);
    }

    /**
     * Add a double value as a new item with given name
     *
     * @param value double value of new item
     * @param idx index at which to add new item
     * @param name name of new item
     */
    public void addItem(double value, int idx, String name)
    {
        // NaN is stored as the Dot missing value, so getDouble reports it as NaN again through
        // isMissing.
        if(Double.isNaN(value)) 
            addItem(MissingValues.Dot, idx, name);
        else
            addItem(new DoubleItem(value, name), idx);
    }

    /**
     * Add a <code>MissingValues</code> value as a new item with given name
     *
     * @param value value of new item
     * @param idx index at which to add new item
     * @param name name of new item
     */
    public void addItem(MissingValues value, int idx, String name)
    {
        addItem(new DoubleItem(value, name), idx);
    }

    /**
     * Add a <code>HListInterface</code> value as item with given name
     *
     * @param value value of new item
     * @param idx index at which to add new item
     * @param name name of new item
     */
    public void addItem(HListInterface value, int idx, String name)
    {
        addItem(new ListItem(value, name), idx);
    }

    /**
     * Add an object value as item with given name.
     *
     * @param value value of new item
     * @param idx index at which to add new item
     * @param name name of new item
     */
    public void addItem(Object value, int idx, String name)
    {
        addItem(new ObjectItem(value,name),idx);
    }

    /**
     * Interface HListInterface requires that HList have an add method
     *
     * @see HListInterface#add
     */
    public synchronized void add(Object o)
    {
        // The item is appended at count(); insertIndex leaves a non-negative index unchanged.
        addItem((HListItem)o,count());
    }

    /**
     * Creates a unique identifier on initialization or cloning. 
     * Allocate decrementing negative values to avoid conflict
     * with user-defined ids.
     */
    private void newId()
    {
        // Post-decrement means this list takes the current value and the next list gets one less,
        // for example -1 then -2.
        id = nextId--;
    }
    
    public void write(DataOutputStream os) throws IOException
    {
        // The default stream form is version 1. Every list writes its own version header, and
        // attributes go out as a short, which keeps only the low 16 bits.
        write(os, IO_VERSION_1, "UTF8");
    }

    public void write(DataOutputStream os, int version) throws IOException
    {
        // No encoding is passed here, so the environment's own default applies.
        StreamEnv env = StreamEnv.getInstance(null);

        env.setVersion(version);
        write(os, env);
        StreamEnv.returnInstance(env);
    }

    public void write(DataOutputStream os, int version, String encoding) throws IOException
    {
        StreamEnv env = StreamEnv.getInstance(version, encoding);

        write(os, env);
        StreamEnv.returnInstance(env);
    }
    
    public void write(DataOutputStream os, StreamEnv env) throws IOException
    {
        // VISITED stays set while this list's items are written, so a list that contains itself,
        // directly or through nested lists, arrives here a second time and the write is refused
        // with an IOException.
        if (visited())
        {
            throw new IOException(RB.getStringResource(RB_KEY,
                                                       "noRecursiveStreaming.ex.txt"));
        }

        visit(null);

        // Write version number for the root list or for older stream versions
        if (env.root || env.version < IO_VERSION_3)
        {
            // In version 3 only the root list carries the version and encoding, and nested lists
            // share env.version. Older versions repeat the version before every list, which read()
            // expects. Clearing root makes every later list in the same write count as nested.
            os.writeInt(env.version);
            env.root = false;
            if (env.version >= IO_VERSION_3)
                env.writeStringDefaultEncoding(env.encoding, os);
        }
        os.writeInt(id);

        if (env.version < IO_VERSION_2)
            os.writeShort(attributes);
        else
            os.writeInt(attributes);

        // The count is written as a long to match read(), which rejects a negative count or one
        // that would exceed Integer.MAX_VALUE items.
        long length = count();

        os.writeLong( length );

        try
        {
            for (int i = 0; i < length; i++)
                getItem(i).write(os, env);
        }
        finally
        {
            // The flag is cleared only after the items are written or the write fails, so the
            // cycle check covers the whole subtree.
            unvisit();
        }
    }

    /**
     * Resets the contents of this list using the data read from the indicated
     * <code>DataInputStream</code>.
     *
     * @param is the input stream from which to read the list
     *
     * @throws IOException Unsupported version in stream
     */
    public void read(DataInputStream is) throws IOException
    {
        
        StreamEnv env = null;

        read(is, "UTF8");
    }

    /**
     * Resets the contents of this list using the data read from the indicated
     * <code>DataInputStream</code>.
     *
     * @param is the input stream from which to read the list
     * @param encoding the string encoding
     *
     * @throws IOException Unsupported version in stream
     */
    public void read(DataInputStream is, String encoding) throws IOException
    {
        StreamEnv env = StreamEnv.getInstance(encoding);
        read(is, env);
        StreamEnv.returnInstance(env);
    }
    
    /**
     * Resets the contents of this list using the data read from the indicated
     * <code>DataInputStream</code>.
     *
     * @param is the input stream from which to read the list
     * @param env the stream environment
     *
     * @throws IOException Unsupported version in stream
     */
    public void read(DataInputStream is, StreamEnv env) throws IOException
    {
        boolean r = env.root;

        // Read version number for the root list or for older stream versions
        if (env.root || env.version < IO_VERSION_3) {
            // This mirrors write(). The root list, or every list in a pre-version-3 stream, starts
            // with its own version, while nested version 3 lists reuse env.version. root is
            // cleared first, so nested lists read through the same env skip this header.
            env.root = false;
            env.version = is.readInt();
            if (env.version >= IO_VERSION_3) {
                // A missing, empty or any-case "UTF8" encoding name is normalized to "UTF8" before
                // it is set on the environment.
                String encoding = env.readStringDefaultEncoding(is);
                if (encoding == null ||
                    encoding.length() == 0 ||
                    "UTF8".equalsIgnoreCase(encoding)) {
                    encoding = "UTF8";
                }
                env.setEncoding(encoding);
            }
        }

        // All three versions share one layout apart from the attribute width. Any other value,
        // including one read from a nested header in an older stream, raises invalidStreamVersion.
        switch (env.version)
        {
        case IO_VERSION_3:
        case IO_VERSION_2:
        case IO_VERSION_1:
        {
            id = is.readInt();

            // short used for version numbers < 2
            if (env.version < IO_VERSION_2)
            {
                // For version 1 attributes, a short whose low byte is 0xFF reads as 0. Any other
                // short is widened with sign extension, so 0x0012 becomes 18.
                short sattr = is.readShort();

                attributes = ((sattr & 0x00FF) == 0x00FF) ? 0 : (int)sattr;
            }
            else
            {
                attributes = is.readInt() & ~VISITED;
            }

            //  Read the items
            long length = is.readLong();

            // add the items as they are read
            synchronized (this)
            {
                // The lock order is this list, then the stream. Other code holding both should
                // take them in the same order so the two cannot deadlock.
                synchronized (is)
                {
                    // Items are appended after those already present, so reading into a non-empty
                    // list keeps the old items in front. The stream constructors start from an
                    // empty list.
                    int start = count();
                    // start is an int and length a long, so the sum is computed as a long and
                    // cannot wrap. A negative count, or one that would take the list past
                    // Integer.MAX_VALUE items, is reported as a bad stream.
                    if (length < 0 || start + length > Integer.MAX_VALUE)
                        throw new IOException(Message.format(RB.getStringResource(RB_KEY, "invalidStreamVersion.ex.txt"),
                                                             new Integer(env.version)));
                    try 
                    {
                        // Events are held back for the bulk add and re-enabled in finally even
                        // when an item fails to read. Items added before the failure stay in the
                        // list.
                        disableEvents();
                        for (long i = 0; i < length; i++)
                        {
                            HListItem item = HListItem.newFromStream(is,env);
                            // A null item ends the read with an exception rather than being
                            // skipped.
                            if(item==null) 
                            {    
                                throw new IOException(Message.format(RB.getStringResource(RB_KEY, "invalidStreamVersion.ex.txt"),
                                                                     new Integer(env.version)));
                            }
                            addItem(item);
                        }
                    } finally { enableEvents(null); }
                }
            }
            break;
        }

        default:
            throw new IOException(Message.format(RB.getStringResource(RB_KEY,
                                                                      "invalidStreamVersion.ex.txt"),
                                                 new Integer(env.version)));

        }
    }
    
    /**
     * Sets the size of this list to the specified new size. If the 
     * specified size is larger than the current size, then the extra values 
     * are populated with double missing value (dot).
     * 
     * @param newSize - new size of this list (extra values filled with dot)
     */
    public void setSize(int newSize)
    {
        // Growing fills each new slot with a Dot DoubleItem, so going from 2 to 4 adds Dot at
        // indexes 2 and 3. Shrinking leaves the loop with nothing to do.
        int start = count();
        super.setSize(newSize);
        while (start<count())
            setItem(start++,new DoubleItem(MissingValues.Dot));
    }

    /**
     * Return an item with name
     *
     * @param name return the first item with name
     *
     * @return the item
     *
     * @exception NullPointerException
     */
    public final HListItem getItem(String name)
    {
        return getItem(name, 1, 0);
    }

    /**
     * Return an item as a string by index
     *
     * @param idx index of item to return
     *
     * @return the item
     *
     * @exception NullPointerException
     */
    public String getString(int idx)
    {
        return ((StringItem)getItem(idx)).getValue();
    }

    /**
     * Return an item as a string by name, occurrence and startpoint.
     *
     * @param name the name of the item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return the item
     *
     * @exception NullPointerException
     */
    public String getString(String name,int occurrence, int start)
    {
	int i = find(name, occurrence, start);
	// A -1 from find becomes an IndexOutOfBoundsException naming the name, occurrence and start,
	// so the typed getters never return a default for an absent item.
	if(i==-1) throw newIndexException(name, occurrence, start);
	return getString(i); 
    }

    /**
     * Return an item as a string by name.
     *
     * @param name the name of the item
     *
     * @return the item
     *
     * @exception NullPointerException
     */
    public final String getString(String name)
    {
        return getString(name, 1, 0);
    }

    /**
     * Return an item as an object by index
     *
     * @param idx index of item to return
     *
     * @return the item object value
     *
     * @exception NullPointerException
     */
    public Object getArray(int idx)
    {
        return ((ArrayItem)getItem(idx)).getValue();
    }

    /**
     * Return an item as an object by name, occurrence and startpoint.
     *
     * @param name the name of the item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return the item
     *
     * @exception NullPointerException
     */
    public Object getArray(String name, int occurrence, int start)
    {
	int i = find(name, occurrence, start);
        if(i==-1) throw newIndexException(name, occurrence, start);
	return getArray(i); 
    }

    /**
     * This only builds the exception; callers throw it.
     */
    IndexOutOfBoundsException newIndexException(String name, int occurrence, int start)
    {
	return new IndexOutOfBoundsException(Message.format(RB.getStringResource(RB_KEY, "noSuchItem.ex.txt"),
							    name,
							    new Integer(occurrence), 
                                                            new Integer(start)));
    }
    
    /**
     * Return an item as an object by name
     *
     * @param name the name of the item
     *
     * @return the object
     *
     * @exception NullPointerException
     */
    public final Object getArray(String name)
    {
        return getArray(name,1,0);
    }

    /**
     * Returns the HListItem value as a double given an index.  Returns
     * Double.NaN if the value is a missing value.
     *
     * @param idx index of element
     *
     * @return double value, Double.NaN if the value is a missing value.
     *
     * @exception ClassCastException item is not a DoubleItem
     */
    public double getDouble(int idx)
    {
        DoubleItem d = (DoubleItem)getItem(idx);
        if(d.isMissing())
        return Double.NaN;
        return d.getValue();
    }

    /**
     * Returns the value of a HListItem as a double  given a name,
     * occurrence and startpoint.  Returns Double.NaN if the value is
     * a missing value.
     *
     * @param name name of item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return double value, Double.NaN if the value is a missing value.
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a DoubleItem
     */
    public double getDouble(String name,int occurrence, int start)
    {
	int i = find(name, occurrence, start);
	if(i==-1) throw newIndexException(name, occurrence, start);
	return getDouble(i); 
    }


    /**
     * Returns the value of a HListItem as a double given a name.
     * Returns Double.NaN if the value is a missing value.
     *
     * @param name name of item 
     *
     * @return double value, Double.NaN if the value is a missing value.
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a DoubleItem
     */
    public final double getDouble(String name)
    {
        return getDouble(name,1,0);
    }
    /**
     * Returns the value of a HListItem as a MissingValues given an index
     *
     * @param idx index of element
     *
     * @return MissingValues value
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a DoubleItem
     */
    public MissingValues getMissingValue(int idx) 
    {
        return ((DoubleItem)getItem(idx)).getMissingValue();
    }

    /**
     * Returns the value of a HListItem as a MissingValues given a name,
     * occurrence and startpoint.
     *
     * @param name name of item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return MissingValues value
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a DoubleItem
     */
    public MissingValues getMissingValue(String name,int occurrence,int start)
    {
	int i = find(name, occurrence, start);
	if(i==-1) throw newIndexException(name, occurrence, start);
	return getMissingValue(i); 
    }

    /**
     * Returns the value of a HListItem as a MissingValues given a name.
     *
     * @param name name of item
     *
     * @return MissingValues value
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a DoubleItem
     */
    public final MissingValues getMissingValue(String name)
    {
        return getMissingValue(name, 1, 0);
    }

    /**
     * Returns the value of a HListItem as an HListInterface given an index
     *
     * @param idx index of element
     *
     * @return HList value
     *
     * @exception IndexOutOfBoundsException no such indexed element
     * @exception ClassCastException item is not a ListItem
     */
    public HListInterface getList(int idx) 
    {
        return ((ListItem)getItem(idx)).getValue();
    }


    /**
     * Returns the value of a HListItem as an HListInterface given a name,
     * occurrence and startpoint.
     *
     * @param name name of item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return list value
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a ListItem
     */
    public HListInterface getList(String name,int occurrence,int start)
    {
	int i = find(name, occurrence, start);
	if(i==-1) throw newIndexException(name, occurrence, start);
	return getList(i); 
    }

    /**
     * Returns the value of a HListItem as an HListInterface given a name.
     *
     * @param name name of item
     *
     * @return list value
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a ListItem
     */
    public final HListInterface getList(String name)
    {
        return getList(name,1,0);
    }

    /**
     * Returns the value of a HListItem as an Object given an index
     *
     * @param idx index of element
     *
     * @return an object
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a ObjectItem
     */
    public Object getObject(int idx) 
    {
        return ((ObjectItem)getItem(idx)).getValue();
    }

    /**
     * Returns the value of a HListItem as an Object given a name,
     * occurrence and startpoint.
     *
     * @param name name of item
     * @param occurrence the occurrence of the item with the name
     * @param start the starting random access value
     *
     * @return an object
     *
     * @exception IndexOutOfBoundsException no such named element
     * @exception ClassCastException item is not a ObjectItem
     */
    public Object getObject(String name,int occurrence,int start)
    {
	int i = find(name, occurrence, start);
	if(i==-1) throw newIndexException(name, occurrence, start);
	return getObject(i); 
    }

    /**
     * Returns the value of a HListItem as an Object given a name.
     *
     * @param name name of item
     *
     * @return object
     *
     * @exception ClassCastException item is not a ObjectItem
     */
    public final Object getObject(String name)
    {
        return getObject(name,1,0);
    }

    /**
     * Searches this list for the specified name and return the item with name. The search 
     * begins at the specified start index and searches for the occurence index.
     *
     * @param name name of item
     * @start start index for searching
     * @occurence occurence of the name
     *
     * @return the item or null if not found
     */
    public synchronized HListItem getItem(String name,int occurence, int start)
    {
        // Unlike the typed getters, this returns null when no item matches.
        return getAt(name,occurence,start);
    }

    /**
     * Returns true if this list contains the name of an item. The search 
     * begins at the specified start index and searches for the occurence index.
     *
     * @param name name of item
     * @start start index for searching
     * @occurence occurence of the name
     *
     * @return true if such an item exists
     */    
    public boolean itemExists(String name,int occurence,int start)
    {
	 return itemExists(this,name,occurence,start);
    }

    /**
     * Returns true if HList contains the name of an item. The search 
     * begins at the specified start index and searches for the occurence index.
     *
     * @param HListInterface list
     * @param name name of item
     * @start start index for searching
     * @occurence occurence of the name
     *
     * @return true if such an item exists
     */
    public static boolean itemExists(HListInterface list, String name, int occurence, int start)
    {
        // find's range check still applies here, so a start outside a non-empty list throws
        // instead of returning false.
        return(list.find(name,occurence,start)!=-1);
    }
    
    /**
     * Searches this list for the specified name. The search 
     * begins at the specified start index and searches for the occurence index.
     *
     * @param name name of item
     * @start start index for searching
     * @occurence occurence of the name
     *
     * @return index index of the named item
     */
    public synchronized int find(String name,int occurence, int start)
    {
        int count = count();
        // start must lie in 0..count-1. On an empty list any non-negative start is accepted and
        // the loop returns -1.
        if(start<0 || (count>0 && start>=count))
                  throw new IndexOutOfBoundsException(Message.format(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"),
                                                                     "start", new Integer(start)));
        // occurrence is 1-based and counts matches from start, so occurrence 2 returns the second
        // matching index at or after start. An occurrence of 0 or less never reaches zero and
        // yields -1.
        for (int i=start;i<count;i++)
            if (sameName(getItem(i).getName(),name) &&--occurence==0)
                return i;
        return -1;
    }

    /* 
     * Compares two item names ignoring case; a null name only matches null.
     */
    private boolean sameName(String name1, String name2)
    {
        // The identity check covers two nulls and the same string instance. Otherwise names match
        // ignoring case.
        if (name1 == name2)
            return true;
        if (name1 == null || name2 == null)
            return false;
        return name1.equalsIgnoreCase(name2);
    }
    
    /**
     * Returns the interned instance of the given string as provided by
     * <code>Strings.intern</code>.
     * 
     * @return string instance to use
     */
    protected static String intern (String str)
    {
        return Strings.intern(str);
    }

    /**
     * Sets item with name and occurence with given item value. (Replaces existing item 
     * or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param item the item name is changed to the given name
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,HListItem item)
    {
        // The search runs before the rename. The item then takes the search name, so a later find
        // with that name matches it. If there is no match, the item is appended at the end rather
        // than at start.
        int r = find(name,occurence,start);
        item.setName(name);
        if (r==-1) add(item);
        else setItem(r,item);
    }
    
    /**
     * Sets string item with name and occurence with given item string value. (Replaces existing item
     * or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param value the string value
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,String value)
    {
	int i = find(name,occurence,start);
	// A match is updated through the index setter, which keeps its name and attributes. Otherwise
	// a new named item is appended at the end.
	if (i >= 0)
	    setItem(i,value);
	else
	    addItem(value,count(),name);
    }

    /**
     * Sets item with name and occurence with given item double value. (Replaces existing item
     * or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param value the double value
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,double value)
    {
	int i = find(name,occurence,start);
	if (i >= 0)
	    setItem(i,value);
	else
	    addItem(value,count(),name);
    }

    /**
     * Sets item to with name and occurence with given MissingValues. (Replaces existing item
     * or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param value MissingValues containing new value
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,MissingValues value)
    {
	int i = find(name,occurence,start);
	if (i >= 0)
	    setItem(i,value);
	else
	    addItem(value,count(),name);
    }


    /**
     * Sets Item with name and occurence to an HListInterface. (Replaces
     * existing item or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param value given HListInterface value
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,HListInterface value)
    {
	int i = find(name,occurence,start);
	if (i >= 0)
	    setItem(i,value);
	else
	    addItem(value,count(),name);
    }

    /**
     * Sets Item with name and occurence to an object. (Replaces
     * existing item or add new item to list if not such item exists.)
     * The search begins at the specified start index and searches for the occurrence index.
     *
     * @param value given value
     * @param name name of item
     * @param occurence occurrence
     * @param start start index of search
     */
    public synchronized void setItem(String name,int occurence,int start,Object value)
    {
	int i = find(name,occurence,start);
	if (i >= 0)
	    setItem(i,value);
	else
	    addItem(value,count(),name);
    }

    
    /**
     * Each shortcut targets the first occurrence, searching from index 0.
     */
    public final synchronized void setItem(String name,String value) { setItem(name,1,0,value); }
    public final synchronized void setItem(String name,double value)  { setItem(name,1,0,value); } 
    public final synchronized void setItem(String name,MissingValues value) { setItem(name,1,0,value); } 
    public final synchronized void setItem(String name,HListInterface value) { setItem(name,1,0,value); } 
    public final synchronized void setItem(String name,Object value) { setItem(name,1,0,value); } 
    public final synchronized void setItem(String name,HListItem item) { setItem(name,1,0,item); } 
    
    
    /**
     * Sets item at given index to a string (but preserves name and attributes). 
     *
     * @param idx index of item
     * @param str given string
     */
    public synchronized void setItem(int idx, String str)
    {
    // An existing StringItem is updated in place, so other holders of that item see the change.
    // Any other item type is replaced by a new StringItem with the same name and attributes.
    HListItem item = getItem(idx);
    if(item instanceof StringItem)
            ((StringItem)item).setValue(str);
    else
        setItem(idx,new StringItem(str,item.getName(),item.attributes));
    }
    
    /**
     * Sets item at given index to a double (but preserves name and attributes). 
     *
     * @param idx index of item
     * @param d given value
     */
    public synchronized void setItem(int idx, double d)
    {
    HListItem item = getItem(idx);
    // NaN is routed to the MissingValues setter, so this path never stores NaN in a DoubleItem.
    if( Double.isNaN(d)) setItem(idx,MissingValues.Dot);
    else if(item instanceof DoubleItem)
        ((DoubleItem)item).setValue(d);
    else
        setItem(idx,new DoubleItem(d,item.getName(),item.attributes));
    }
    
    /**
     * Sets item at given index to MissingValues (but preserves name and attributes). 
     *
     * @param idx index of item
     * @param mv given value
     */    
    public synchronized void setItem(int idx, MissingValues mv)
    {
    HListItem item = getItem(idx);
    if(item instanceof DoubleItem)
        ((DoubleItem)item).setValue(mv);
    else
        setItem(idx,new DoubleItem(mv,item.getName(),item.attributes));
    }

    /**
     * Sets item at given index to HListInterface (but preserves name and attributes). 
     *
     * @param idx index of item
     * @param list given list
     */
    public synchronized void setItem(int idx, HListInterface list)
    {
    HListItem item = getItem(idx);
    if(item instanceof ListItem)
        ((ListItem)item).setValue(list);
    else
        setItem(idx,new ListItem(list,item.getName(),item.attributes));
    }
    
    /**
     * Sets item at with object given an index. 
     *
     * @param idx index of item
     * @param object given object
     */
    public synchronized void setItem(int idx, Object o)
    {
    // Arguments whose compile-time type is HListItem bind to setItem(int, HListItem) instead. This
    // overload always wraps the value in a new ObjectItem carrying the old name.
    setItem(idx,new ObjectItem(o,getItem(idx).getName()));
    }

    /**
     * Returns an item in the list with name, occurence and start point. Returns null if no
     * such object exists.
     *
     * @param name name of item
     * @param occurence occurrence number (1 is first)
     *
     * @return named item 
     */
    public synchronized HListItem getAt(String name,int occurence, int start)
    {
        int idx = find(name,occurence, start);
        // An absent item gives null here rather than an exception.
        if(idx==-1) return null;
        return getItem(idx);
    }

    /**
     * Returns an item in the list with name. Returns null if no
     * such object exists.
     *
     * @param name name of item
     *
     * @return named item
     */
    public HListItem getAt(String name)
    {
        return getAt(name,1,0);
    }

    /**
     * Removes an item in the list with name, occurence and start point and returns its
     * value.
     *
     * @param name name of item
     * @param occurence occurence of item
     * @param start start point of search
     *
     * @return removed item value or null if not found
     */
    public synchronized Object removeAt(String name,int occurence, int start)
    {
        int idx = find(name,occurence, start);
        // Only the matched item is removed. null means nothing matched.
        return idx>-1?removeAt(idx):null;
    }
    
    /**
     * Removes an item in the list with name and returns its value.
     *
     * @param name name of item
     *
     * @return removed item value
     */
    public Object removeAt(String name)
    {
        return removeAt(name,1,0);
    }


    // Any item list may be recusively traversed by calling visit and
    // unvisit on item lists and checking for visitation between. An
    // exception is generated if a stream-out is done of a recursive
    // list.  To make sure that a visit flag is removed, these
    // functions are not exposed.  Removing or adding the visited flag
    // within a methods must be inside a synchronized method and
    // removed before other synchronized calls are called.

    /**
     * Returns whether this list has been visited.
     * 
     * @return true if visited else false
     */
    protected final boolean visited( )
    {
        // VISITED is the sign bit 0x80000000 of attributes, tested through the mask.
        return (attributes&VISITED)==VISITED;
    }
    /**
     * Marks this list as being visited.
     * 
     * @param v vector of visited lists or null if list can't be traversed in
     * order to be unvisited later
     */
    protected final synchronized void visit( java.util.Vector v )
    {
        // With a null vector nothing records the list, so the caller must call unvisit itself.
        // With a vector, unvisitAll clears the flag later.
        attributes |= VISITED;
        if (v != null) v.addElement(this);
    }

    /**
     * Removes the visit flag from the list.
     */
    protected final void unvisit( )
    {
        attributes &= ~VISITED;
    }

    protected static synchronized void unvisitAll(java.util.Vector v)
    {
        int size = v.size();
        for (int j=0; j<size; j++)
        {
            // Every element must be an HList; the cast fails for other HListInterface types.
            HList h = (HList)v.elementAt(j);
            h.unvisit();
        }
    }

    /**
     * Converts the HL to an Object array.
     *
     * @param list HListInterface to convert
     *
     * @return Object array conversion of input HListInterface
     */
    public synchronized static Object[] toObjectArray(HListInterface list)
    {
        // The static method holds the HList class lock and then the list's lock, so count and
        // items are read under one lock on the list.
        synchronized (list)
        {
            int count = list.count();
            Object[] objects = new Object[count];
    
            for (int i = 0; i < count; i++)
                objects[i] = list.getItem(i).toObject();
    
            return objects;
        }
    }

    /**
     * Converts the HL to an HListItem array.
     *
     * @param list HListInterface to convert
     *
     * @return HListItem array conversion of input HListInterface
     */
    public synchronized static HListItem[] toArray(HListInterface list)
    {
        synchronized (list)
        {
            int count = list.count();
            HListItem[] items = new HListItem[count];
    
            for (int i = 0; i < count; i++)
                items[i] = list.getItem(i);
    
            return items;
        }
    }

    /** 
     * Convert the HListInterface into a String[], by items without names. 
     */
    public synchronized static String[] toStringArray(HListInterface list)
    {
        return toStringArray(list,false);
    }

    /** 
     * Convert the HListInterface into a String[]. The including names flag controls 
     * whether names (if exist) are included as NAME=VALUE or not.
     */
    public synchronized static String[] toStringArray(HListInterface list, boolean includenames)
    {
        synchronized (list)
        {
            int count = list.count();
            String[] items = new String[count];
            StringBuffer bufline = new StringBuffer();
            for (int i=0; i<count; i++)
            {
                // The buffer is reused across items and cleared first, so each string holds
                // exactly one item.
                bufline.setLength(0);
                HListItem item = list.getItem(i);
                String name  = item.getName();
                Object value = item.toObject(); 
                // The name prefix appears only when requested and the item is named, for example
                // "x=3". A null value prints as "null".
                if (includenames && name!=null)
                {
                    bufline.append(name);
                    bufline.append("=");
                }
                bufline.append(value==null?"null":value.toString());
                items[i] = bufline.toString();
            }
            return items;
        }
    }
    
    /**
     * Converts a <code>HList</code> to a string representation of the list.
     * No names are printed and strings are not delimited.
     */
    public synchronized String toString()
    {
        return toString(null, 1, false);
    }
   
    protected String toString(java.util.Vector v)
    {
        return toString(null, 1, false);
    }

    /**
     * Converts a <code>HList</code> to a string representation of the list.
     * If a name is supplied then the output spans multiple lines and
     * items are indented by the indentation parameter. If quoteStrings
     * is true then string values are quoted.
     */
    protected String toString(String name, int indent, boolean quoteStrings)
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        
        // This uses the platform default charset. print() flushes the PrintWriter before
        // returning, so bo holds the full text when toString reads it.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(bo));
        print(pw, name, indent, quoteStrings);
        return bo.toString();
    }

    
    /**
     * Compares the specified object with this <code>HList</code>
     * for equality.  Returns <tt>true</tt> if the given object is also a list and
     * the two lists represent the same sequence of objects.  More formally,
     * two lists <tt>l1</tt> and <tt>l2</tt> represent the same sequence
     * of objects if
     * <tt>(l1.count()==l2.count() && ((l1.getItem(i)==null ? l2.getItem(i)==null :
     * l1.getItem(i).equals(l2.getItem(i))))</tt>.  
     *
     * @param obj object to be compared for equality with this <code>HList</code>
     * @return <code>true</code> if the specified object is equal to this <code>HList</code>
     * @see com.ralnoro.collection.hlist.HListItem#equals(Object)
     *
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (o instanceof HListInterface)
            return equals((HListInterface)o);
        return false;
    }

    /**
     * Compares the specified <code>HListInterface</code> with this  for equality.
     * Returns  if the given object is also an HList and
     * the two lists represent the same sequence of objects.  More formally,
     * two lists <tt>l1</tt> and <tt>l2</tt> represent the same sequence
     * of objects if
     * <tt>(l1.count()==l2.count() && ((l1.getItem(i)==null ? l2.getItem(i)==null :
     * l1.getItem(i).equals(l2.getItem(i))))</tt>.  
     *
     * @param obj object to be compared for equality with this <code>HList</code>
     * @return <code>true</code> if the specified object is equal to this <code>HList</code>
     * @see com.ralnoro.collection.hlist.HListItem#equals(Object)
     *
     */
    public boolean equals(HListInterface l2)
    {
        if (this == l2)
            return true;
        if (l2 == null)
            return false;
        int s1 = count();
        int s2 = l2.count();
        // Counts are compared before l2 is locked.
        if (s1 != s2)
            return false;
            
        // lock access for duration of comparison
        synchronized(l2)
        {
            for(int i=0;i<s1;i++)
            {
                HListItem o1 = getItem(i);
                HListItem o2 = l2.getItem(i);
                if(o1==null && o2==null)
                    continue;
                if(o1==null || o2==null)
                    return false;
                // Item equality uses HListItem.equals. For a ListItem that compares the nested
                // list values, so equality descends into sublists.
                if(!((Object)o1).equals(o2))
                    return false; // One items is not the same
            }
            return true;
        }
        
    }

    /**
     * Prints a representation of a <code>HList</code>
     * list to a PrintWriter (System.out if null). Unnamed items are indented by a single space.
     *
     * @see #toString
     * @see #print(java.io.PrintWriter,java.lang.String,int,boolean)
     */
    public synchronized void print(PrintWriter pw)
    {
        print(pw, null, 1, false);
    }

    /** 
     * Prints a representation of a <code>HList</code>
     * list to a PrintWriter. See toString description for output description.
     * 
     * @see #toString
     */
    public synchronized void print(PrintWriter pw, String name, int indent, 
                                   boolean quoteStrings)
    {
        print(pw,this,name,indent,quoteStrings);
    }
    

    /** 
     * Prints a representation of a <code>HList</code>
     * list to a PrintWriter. See toString description for output description.
     * 
     * @see #toString
     */
    public synchronized static void print(PrintWriter pw, HListInterface l,
                                          String name, int indent, 
                                          boolean quoteStrings)
    {
        // A null writer prints to System.out. The flush below is needed because PrintWriter
        // buffers its output.
        if (pw == null) pw = new PrintWriter(System.out);
        
        // A fresh Writer per call keeps the visited bookkeeping of one print out of any other.
        Writer w = new Writer(pw, name, indent, quoteStrings);
        
        w.print(l);
        pw.flush();
    }

    protected void print(PrintWriter pw, java.util.Vector v)
    {
        print(pw,null,0,false);
    }
    
    public static class Writer
    {
        String prefix;
        int indentation;
        int currentIndentation;
        boolean first;
        boolean quoteStrings;
        int depth;
        java.util.Vector visitedLists;
        PrintWriter out;
        String printLabel;
        boolean multiline = false; // default to a long line
        LongKeyDictionary visitedKeys;
        Writer (PrintWriter pw, String printLabel, int indent, boolean quoteStrings)
        {
            out = pw;
            indentation = indent;
            this.quoteStrings = quoteStrings;
            this.printLabel = printLabel;
            // The multi-line layout is used only when a label is given; toString() and print(pw)
            // pass null and get one line.
            multiline = (this.printLabel!=null);
            visitedLists = new java.util.Vector();
            visitedKeys = new LongKeyDictionary();
        }
        void visit(HListInterface l)
        {
            // The key is hashCode(), so any list whose hash code is already recorded prints as a
            // reference.
            visitedKeys.set(key(l),l);
            visitedLists.addElement(l);
        }
        
        /**
         * Returns the key under which a list is recorded as visited.
         * 
         * @return key identifier
         */
        long key(HListInterface l)
        {
            return l.hashCode();
        }
        
        /**
         * Checks to see whether an HList has been previously
         * traversed by searching for its key in the visited dictionary.
         * 
         * @return visited true/false
         */
        boolean visited(HListInterface l)
        {
            return visitedKeys.containsKey(key(l));
        }
                     
        void print(HListInterface l)
        {            
            // unvisitAll in finally clears VISITED on every printed list even when printing
            // throws.
            try { print(l,printLabel); }
            finally { unvisitAll(visitedLists); }
        }
        
        void print(HListInterface l, String name)
        {            
            int added;
            
            // Entries are never removed during one print, so a list reached twice, whether through
            // a cycle or shared by two items, prints in full once and afterwards as "(...)[id]".
            if(l!=null && visited(l))
            { // already print this list - must be a recursive list
                out.print("(...)["+l.getId()+"]");
                return;
            }
            first = true;
            if(name==null) name = ""; 
            // This is the extra indentation for the list's items: label length, plus one for "(",
            // plus the indent step. A label "a=" with indent 2 adds 5.
            added=(name.length()+1+indentation);
            if(multiline) currentIndentation+=added;
            depth-- ;
            visit(l);
            out.print(name);
            out.print("(");
            int count=l.count();
            
            for (int i=0;i<count;i++)
            {
                print(l.getItem(i));
            }
            // The closing call passes single=false, which in multi-line mode puts ")" one column
            // left of the items.
            indent(false);
            out.print(")");
            out.print("["+l.getId()+"]");

            if(multiline) currentIndentation-=added;
            depth++ ;
        }

        void print(HListItem v)
        {
            indent(true);
            if (v instanceof ListItem)
            {
                String name = v.getName();
                if (name != null)
                {
                    name += "=";
                }
                // The nested value must be an HList for this cast.
                HList h = (HList)((ListItem)v).getValue();
                if (h != null)
                {
                    print(h,name);
                }
                else
                {
                    out.print(RB.getStringResource(RB_KEY,"invalidListId.txt"));
                }
            }
            else if (quoteStrings && (v instanceof com.ralnoro.collection.hlist.StringItem))
            {
                StringItem item = (StringItem)v;
                printName(item);
                out.print(com.ralnoro.util.Strings.quote(item.getValue()));
            }
            else
            {
                out.print(v.toString());
            }
        }
        
        void indent(boolean single)
        {
            // A negative indentation suppresses every separator and line break.
            if (indentation >= 0)
            {
                if (multiline)
                {
                    // first suppresses the break before the first item of each list, since
                    // print(list) resets it.
                    if (!first)
                    {
                        out.println();
                        indent(currentIndentation+(single?0:-1));
                    }
                    else if (single) indent(indentation);
                }
                else
                {
                    // In single-line mode each call after the first adds indentation spaces,
                    // including the closing call. Items 1 and 2 with indent 1 print as "(1 2 )"
                    // followed by the id.
                    if (!first) 
                        indent(indentation);
                }
            }
            first = false;
        }

        /**
         * Indents out n spaces
         */

        void indent(int n)
        {
            while (n-- > 0)
                out.print(" ");
        }
        
        /**
         * Prints the item name followed by "=" if the item has a name.
         */

        String printName(HListItem item)
        {
            String name = item.getName();
            if (name != null)
            {
                out.print(name);
                out.print("=");
            }
            return name;
        }

    }
    /**
     * Sets the attribute for this HList to either on or off
     */
    public synchronized void setAttribute(HListAttributes att, boolean onOff)
    {
        short a = (short)att.getValue();

        if (onOff)
            attributes |= a;
        else
            attributes &= ~(a);
    }

    /**
     * Sets the attribute for the item at idx to either on or off
     */
    public synchronized void setAttribute(int idx, HListAttributes att,
                                          boolean onOff)
    {
        HListItem item = getItem(idx);

        item.setAttribute(att, onOff);
    }
    
    /* clears the attribute bits in mask and sets them from bits (ANDed by mask)
     */
    protected synchronized void setAttributes(int bits, int mask)
    {
        // Only masked bits change. With bits 0b0110 and mask 0b0011, bits 0 and 1 are cleared,
        // then bit 1 is set.
        attributes &= ~mask; // clear the masked bits
        attributes |= bits&mask; // turn on the masked bits
    }

    protected synchronized void setAttributes(int bits, boolean onOff)
    {
        // Clearing ~(bits&attributes) has the same effect as clearing ~bits, because only bits
        // that are both requested and set change.
        if (onOff)
            attributes |= bits;
        else
            attributes &= ~(bits&attributes);
    }
    /**
     * Returns whether the specified attribute is on or off for this HList
     */
    public synchronized boolean hasAttribute(HListAttributes att)
    {
        int a = att.getValue();

        // The result is true when any bit of the attribute value is set.
        return(attributes&a)!=0;
    }

    /**
     * Returns whether the specified attribute is on or off for item at idx
     */
    public synchronized boolean hasAttribute(int idx, HListAttributes att)
    {
        return getItem(idx).hasAttribute(att);
    }

    /**
     * Returns item at position idx.
     *
     * @param idx index of item
     *
     * @return item at position idx
     */
    public synchronized HListItem getItem(int idx)
    {
        return (HListItem)super.get(at(idx));
    }

    private final int at(int idx)
    {
        // Negative indexes count from the end. With count 5, at(-1) is 4 and at(-5) is 0.
        return idx >= 0 ? idx : count() + idx;
    }

    private final int insertIndex(int idx)
    {
        // This is one more than at(), so negative positions can append. With count 5,
        // insertIndex(-1) is 5 and appends, and insertIndex(-2) is 4 and inserts before the last
        // item.
        return idx >= 0 ? idx : count() + idx + 1;
    }
    
    /**
     * Returns the name of the item at position idx.
     *
     * @param idx index of item
     *
     * @return name of the item
     */
    public synchronized String getName(int idx)
    {
        return getItem(idx).getName();
    }
    
    /**
     * Sets the name of the item at position idx.
     *
     * @param name name of item
     * @param idx index of item
     */
    public synchronized void setName(String name, int idx)
    {
        getItem(idx).setName(name);
    }

    /**
     * Adds the given item at the end of the list.
     *
     * @param item given item
     */
    public synchronized void addItem(HListItem item)
      {
          addItem(item,count());
      }

    /**
     * Inserts new item at position idx. It handles both +ve and -ve idx.
     *
     * @param idx index of item
     * @param item item to insert
     */
    public synchronized void addItem(HListItem item,int idx)
      {
          // Nulls are refused so every slot filled here holds an item; find() calls getName on
          // each slot.
          if (item==null) throw new IllegalArgumentException();
          super.add(item,insertIndex(idx));
      }
    
    /**
     * Replaces the item at idx with new item.

     * @param idx index of item
     * @param item new item
     */
    public synchronized void setItem(int idx,HListItem item)
    {
        if (item==null) throw new IllegalArgumentException();
        super.set(at(idx),item);
    }

    /**
     * Reverses elements of the list in the range specified by size 
     */
    public synchronized void reverse()
    {
    // The whole list is reversed, from index 0 to count().
    Permuter.reverse(this, 0, count( ));
    }
    
    /**
     * Rotates elements in  range specified by size by given shift
     *
     * @param shift amount to rotate
     */
    synchronized public void rotate(int shift)
    {
       Permuter.rotate(this, 0, count( ), shift);
    }
    


} // HList
