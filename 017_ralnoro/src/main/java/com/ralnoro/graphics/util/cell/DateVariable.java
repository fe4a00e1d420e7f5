/*
 * A numeric variable whose values are parsed from a connected string variable using a date, time
 * or datetime informat. connectFrom validates the informat and installs one of three pipe
 * adapters, chosen by the informat's text part. Each adapter turns a parse failure into
 * MissingValueException, so text that cannot be read becomes a missing value. The value count and
 * missing flags come from the connected string variable, so connectFrom must run before values are
 * read.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.text.ParseException;

public class DateVariable extends NumericVariable
{
    public static final String RB_KEY = "DateVariable.";

    public static int DATE = 0;

    public static int MMDDYY = 1;

    private StringBuffer tmpChar = new StringBuffer();
    private StringBuffer tmpNum = new StringBuffer();
    private String informat;
    /**
     * The string variable that supplies the raw text; it is null until connectFrom is called.
     */
    private StringVariable connection;

    /**
     * Adapts a string pipe to a numeric pipe. The string at index i is parsed as a date, and a
     * ParseException becomes MissingValueException. init and reset are passed straight to the
     * wrapped pipe.
     */
    private static class String2Date implements NumericPipe
    {
 	private StringPipe ip;
 	private final SASDateInformat dateFormatter = new SASDateInformat();     
 	
 	public String2Date (StringPipe x)
 	{
 	    ip = x;
 	}
 	
 	public double getValue (int i) throws MissingValueException
 	{
 	    try {return dateFormatter.informat(ip.getValue(i));}
 	    catch (ParseException ex)
 	    {
 		throw new MissingValueException();
 	    }
 	}

 	public void init (AInitAction a) {ip.init(a);}

 	public void reset (AResetAction a) {ip.reset (a);}
 	
 	public Formatter getFormatter () {return null;}
    }
 
    /**
     * Same adapter as String2Date, but it parses datetime text.
     */
    private static class String2DateTime implements NumericPipe
    {
 	private StringPipe ip;
 	private final SASDateTimeInformat dateTimeFormatter = new SASDateTimeInformat();
 	
 	public String2DateTime (StringPipe x)
 	{
 	    ip = x;
 	}
 	
 	public double getValue (int i) throws MissingValueException
 	{
 	    try {return dateTimeFormatter.informat(ip.getValue(i));}
 	    catch (ParseException ex)
 	    {
 		throw new MissingValueException();
 	    }
 	}

 	public void init (AInitAction a) {ip.init(a);}

 	public void reset (AResetAction a) {ip.reset (a);}
 	
 	public Formatter getFormatter () {return null;}
    }
    
    /**
     * Same adapter as String2Date, but it parses time-of-day text.
     */
    private static class String2Time implements NumericPipe
    {
 	private StringPipe ip;
 	private final SASTimeInformat timeFormatter = new SASTimeInformat();
 	
 	public String2Time (StringPipe x)
 	{
 	    ip = x;
 	}
 	
 	public double getValue (int i) throws MissingValueException
 	{
 	    try {return timeFormatter.informat(ip.getValue(i));}
 	    catch (ParseException ex)
 	    {
 		throw new MissingValueException();
 	    }
 	}

 	public void init (AInitAction a) {ip.init(a);}

 	public void reset (AResetAction a) {ip.reset (a);}
 	
 	public Formatter getFormatter () {return null;}
    }

    /**
     * A null informat falls back to "DATE7.". A format is built from the informat only when the
     * second argument is null; otherwise no format is set here.
     */
    public DateVariable (String inf, String a)
    {
	if (inf == null) this.informat = new String ("DATE7.");
	else this.informat = inf;
	
	if (a == null)
	    setFormat(new GTKFormat
	    (SASFormat.getInstance(this.informat))); 
    }

    /**
     * Steps in order: validate the informat, install the matching pipe sized to the source's
     * current value count, take the source's name if this one is still a default, then finish with
     * the no-argument connectFrom.
     */
    public void connectFrom (StringVariable x)
    {
	connection = x;
	int n = connection.getValueCount();
	String2Date sd = null;
	
	// Convert string informat to canonical form.
	String inFormat;
	// The parser checks the width as well as the type, so "DATE8." throws here even though DATE is
	// handled below.
	DateInformatParser dip = new DateInformatParser(informat);
	inFormat = dip.getTextPart();
	
	// Check the type of informat and setRawvaluePipe appropriately.
	if (inFormat.equalsIgnoreCase("DATETIME")) {
		setRawValuePipe(new String2DateTime(connection.value), n);	
	}
	else if (inFormat.equalsIgnoreCase("TIME")) {
		setRawValuePipe(new String2Time(connection.value), n);
	}
	else if (inFormat.equalsIgnoreCase("DATE")) {
		setRawValuePipe(new String2Date(connection.value), n);
    }
	else {
        String message = Message.format(RB.getStringResource("inFormatNotSupported.fmt.txt"), informat.trim());			
		throw new IllegalStateException(message);
    }
	
	
	// Only a name that still starts with the default prefix is replaced; a name set explicitly is
	// kept.
	if (getName().startsWith(Variable.defaultName))
	{
	    setName(connection.getName());
	}
	
	connectFrom();
    }

    /**
     * Missing status comes from the source strings; text that is present but fails to parse is
     * flagged by the pipe's exception instead.
     */
    public boolean isMissing (int i) {return connection.isMissing(i);}

 
    /**
     * Throws RuntimeException before connectFrom has been called; after that it reports the
     * source's current value count.
     */
    protected int getRawValueCount ()
    {
	if (connection == null)
	    throw new RuntimeException
	    (RB.getStringResource(RB_KEY, "noDataConnection.ex.txt"));
	return connection.getValueCount();
    }
}
