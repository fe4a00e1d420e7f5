package com.ralnoro.collection.hlist;

import com.ralnoro.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item whose value is a nested list, streamed as a presence byte followed by that list.
 */
public class ListItem extends HListItem
{
    static final long serialVersionUID = -5371725108692453945L;
    
    protected HListInterface value;

    /**
     * Character used to code this object to an IO Stream.  
     */
    public final static char streamCode = 'L';
    
    /**
     * Identification value used for streaming.
     */
    public final static byte itemType = 3;

    /**
     * Constructs an empty <code>ListItem</code>.
     */
    public ListItem() 
    {
    }
    
    /**
     * Create a copy of existing <code>ListItem</code>.
     * 
     * @param copy The list item to be copied
     */
    public ListItem(ListItem copy)
    {
    super(copy.name, copy.attributes);
    // The same list reference is shared and the nested list is not copied.
    this.value = copy.value;
    }
    
    /**
     * Constructs an <code>ListItem</code> with a list value.
     */
    public ListItem(HListInterface value) 
    {
        this.value = value;
    }

    /**
     * Constructs an <code>ListItem</code> with a list value,
     * a name and attributes.
     *
     * @param value list value of <code>ListItem</code>
     * @param name name of <code>ListItem</code>
     * @param attribs attributes of <code>ListItem</code>
     */

    public ListItem(HListInterface value, String name,short attribs) 
    {
        super(name,attribs);
        this.value = value;
    }

    /**
     * Constructs an <code>ListItem</code> with a list value
     * and a name.
     *
     * @param value list value of <code>ListItem</code>
     * @param name name of <code>ListItem</code>
     */

    public ListItem(HListInterface value, String name) 
    {
        super(name);
        this.value = value;
    }

    /**
     * Retrieves the value of this <code>ListItem</code>.
     *
     * @return the list value of this <code>ListItem</code>
     */
    public HListInterface getValue() 
    {
        return value;
    }
    
    /**
     * Sets the list value of this <code>ListItem</code>.
     *
     * @param value the new value of the item 
     */
    public void setValue(HListInterface value) 
    {
        this.value = value;
    }
    
    /**
     * Compares the specified object with this <code>ListItem</code>
     * for equality.  Returns <tt>true</tt> if the given object is also a
     * <code>ListItem</code> with an equal value.
     *
     * @param obj object to be compared for equality with this <code>ListItem</code>
     * @return <code>true</code> if the specified object is equal to this <code>ListItem</code>
     */
    public boolean equals(Object obj) 
    {
        if(!(obj instanceof ListItem))
            return false;
        ListItem li = (ListItem)obj;
        
        // Only the values are compared; name and attributes are not consulted here.
        return Util.equal(value,li.value);
    }

    /** 
     * Return a string representation of the item followed by the list id.
     */
    public String toString()
    {
    String arr = super.toString();
    // An item without a list shows id 0.
    int id = (value!=null)?value.getId():0;
      return arr+"["+id+"]";
    }
    
    public Object toObject()
    {
        return value;
    }

    /**
     * Resets the contents of this list using the data read from the indicated 
     * <code>DataInputStream</code>.
     * 
     * @param ds the input stream from which to read the list
     *
     * @throws IOException Unsupported version in stream
     */    
    public void read(DataInputStream ds) throws IOException
    {
    super.read(ds);
        // A positive flag byte means a list follows; write() emits 1 or 0.
        if (ds.readByte()>0)
            value = new HList(ds);
        else 
            value = null;
    }

    /**
     * Resets the contents of this list using the data read from the indicated 
     * <code>DataInputStream</code>.
     * 
     * @param ds the input stream from which to read the list
     * @param env the stream environment
     *
     * @throws IOException Unsupported version in stream
     */    
    public void read(DataInputStream ds, StreamEnv env) throws IOException
    {
    super.read(ds,env);
        // The nested list continues the caller's stream state (version, encoding, root already
        // cleared) instead of reading a new root header.
        if (ds.readByte()>0)
            value = new HList(ds,env);
        else 
            value = null;
    }

    protected final char streamCode()  { return streamCode; }
    protected final byte itemType()  { return itemType; }

    /**
     * Writes this item to a <code>DataOutputStream</code>.
     *
     * @param ds the output stream to which to write this item
     *
     * @throws IOException
     */

    public void write(DataOutputStream ds) throws IOException
    {
        super.write(ds);
        ds.writeByte((byte)(value==null?0:1));
        // Without an env, the nested list writes itself through its own write(DataOutputStream).
        // For an HList that is a version 1 stream with its own header, which read(DataInputStream)
        // consumes through new HList(ds).
        if (value!=null) value.write(ds);
    }

    /**
     * Writes this item to a <code>DataOutputStream</code>.
     *
     * @param ds the output stream to which to write this item
     * @param env the stream environment
     *
     * @throws IOException
     */

    public void write(DataOutputStream ds, StreamEnv env) throws IOException
    {
        super.write(ds,env);
        ds.writeByte((byte)(value==null?0:1));
        // The env path needs an HList value; the cast fails for other HListInterface types.
        if (value!=null) ((HList)value).write(ds,env);
    }
    


}
