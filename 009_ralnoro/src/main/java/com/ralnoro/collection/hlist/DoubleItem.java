/*
 * Holds either a number or a missing value, never both. For a number, missing is null; for a
 * missing value, the number is NaN. The setters keep that rule, and NaN is never stored as a
 * number but turned into ".". Reading and writing put the value after the header handled by
 * HListItem, so both must run in that order.
 */
package com.ralnoro.collection.hlist;

import com.ralnoro.MissingValues;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item whose value is a number or a SAS missing value. In a stream the value is a byte that is
 * 0 for a number (followed by the double) or the index of the missing value plus 1.
 */
public class DoubleItem extends HListItem
{
    static final long serialVersionUID = 1L;

    public final static char streamCode = 'D';
    public final static byte itemType = 2;

    /**
     * Meaningful only while missing is null.
     */
    protected double value;
    protected MissingValues missing;

    /**
     * Without a setter call, the item holds the number 0 and has no name.
     */
    public DoubleItem()
    {
    }

    public DoubleItem(double value, String name)
    {
        super(name);
        setValue(value);
    }

    public DoubleItem(double value, String name, short attribs)
    {
        super(name, attribs);
        setValue(value);
    }

    public DoubleItem(MissingValues value)
    {
        setValue(value);
    }

    public DoubleItem(MissingValues value, String name)
    {
        super(name);
        setValue(value);
    }

    public DoubleItem(MissingValues value, String name, short attribs)
    {
        super(name, attribs);
        setValue(value);
    }

    /** The number; NaN when the item holds a missing value. */
    public double getValue()
    {
        // Gives NaN for every missing value, so a caller needs getMissingValue to tell which one
        // it is.
        return missing != null ? Double.NaN : value;
    }

    /** Sets a number; NaN is stored as the missing value ".". */
    public void setValue(double value)
    {
        if (Double.isNaN(value)) {
            setValue(MissingValues.Dot);
        } else {
            this.value = value;
            this.missing = null;
        }
    }

    /** Sets a missing value; null is taken as ".". */
    public void setValue(MissingValues mv)
    {
        // Keeping value at NaN makes the number read as NaN on every path.
        this.missing = (mv == null) ? MissingValues.Dot : mv;
        this.value = Double.NaN;
    }

    public boolean isMissing()
    {
        return missing != null;
    }

    /** The missing value, or null when the item holds a number. */
    public MissingValues getMissingValue()
    {
        return missing;
    }

    /** A Double, or the MissingValues for a missing value. */
    public Object toObject()
    {
        return missing != null ? (Object) missing : (Object) Double.valueOf(value);
    }

    protected final char streamCode()  { return streamCode; }
    protected final byte itemType()  { return itemType; }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof DoubleItem))
            return false;
        DoubleItem d = (DoubleItem) obj;
        // Missing values match by identity and numbers by ==, so 0.0 equals -0.0.
        return missing != null ? missing == d.missing : (d.missing == null && value == d.value);
    }

    public int hashCode()
    {
        return toObject().hashCode();
    }

    public String toString()
    {
        return super.toString() + (missing != null ? missing.toString() : String.valueOf(value));
    }

    private void readValue(DataInputStream ds) throws IOException
    {
        int code = ds.readByte();
        // Code 0 means a double follows. Any other code is an index plus 1, so index 3 is read
        // from code 4.
        if (code == 0) {
            setValue(ds.readDouble());
        } else {
            MissingValues mv = null;
            // Each code is checked against a known missing value's index plus 1. For letters, the
            // offset from A's code picks the letter: code A.getIndex()+3 gives ".C", which is then
            // looked up by name. This relies on the letters' indexes running in order from A to Z.
            if (code == MissingValues._BLANK_.getIndex() + 1) mv = MissingValues._BLANK_;
            else if (code == MissingValues.__.getIndex() + 1) mv = MissingValues.__;
            else if (code == MissingValues.Dot.getIndex() + 1) mv = MissingValues.Dot;
            else if (code >= MissingValues.A.getIndex() + 1 && code <= MissingValues.Z.getIndex() + 1)
                mv = MissingValues.get("." + (char) ('A' + code - 1 - MissingValues.A.getIndex()));
            // Unknown codes fail the read instead of being taken as numbers.
            if (mv == null)
                throw new IOException("missing value code " + code);
            setValue(mv);
        }
    }

    private void writeValue(DataOutputStream ds) throws IOException
    {
        if (missing != null) {
            // The double is written only for numbers, so a missing value takes a single byte.
            ds.writeByte(missing.getIndex() + 1);
        } else {
            ds.writeByte(0);
            ds.writeDouble(value);
        }
    }

    public void read(DataInputStream ds) throws IOException
    {
        // The header comes first, matching the order of write.
        super.read(ds);
        readValue(ds);
    }

    public void read(DataInputStream ds, StreamEnv env) throws IOException
    {
        super.read(ds, env);
        readValue(ds);
    }

    public void write(DataOutputStream ds) throws IOException
    {
        super.write(ds);
        writeValue(ds);
    }

    public void write(DataOutputStream ds, StreamEnv env) throws IOException
    {
        super.write(ds, env);
        writeValue(ds);
    }
}
