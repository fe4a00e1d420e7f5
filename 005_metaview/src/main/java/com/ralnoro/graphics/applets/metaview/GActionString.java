/*
 * Reads one clickable action area from the metafile buffer, a rectangle or a polygon, followed by
 * a keyword text that parse turns into link, target, media tag, data-tip, popup menu and script
 * settings. The constructor does all of the reading and parsing. adjust must then map the stored
 * coordinates to screen space, because contains and the probe placement in getProbe use only the
 * adjusted rect or poly. Parsing walks a StringTokenizer that returns delimiters as tokens. The
 * helpers nextWord, seek and nextString report how they stopped through ParseRC bits, which parse
 * checks after every step.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

class GActionString {

    /**
     * Area kind read from the buffer. Only RECTANGLE and POLYGON get coordinates; any other value
     * leaves both shapes null, so contains returns false for every point.
     */
    int type;
    /**
     * Screen-space shapes built by adjust from the buffer coordinates. type is fixed, so at most
     * one of rect and poly is ever set.
     */
    Polygon poly;
    Rectangle rect;
    /**
     * Raw keyword text read after the coordinates; syntax warnings quote it whole.
     */
    String htmlString;
    /**
     * hrefString, target, mrefString and mtagString each hold the first value parse found for
     * their keyword, or null if the keyword never appeared.
     */
    String hrefString;
    String target;
    String mrefString;
    String mtagString;
    /**
     * Data-tip lines from every alt and datatip setting, in order of appearance and split at line
     * breaks.
     */
    Vector dataTips;
    /**
     * The four menu vectors are filled together by parse, so the same index in each describes one
     * popup item. menuTargets holds null where an item names no target.
     */
    Vector menuItemStrings;
    Vector menuCommandStrings;
    Vector menuTargets;
    Vector menuCommands;
    /**
     * Cached by getProbe and cleared by adjust, so it is rebuilt whenever the geometry changes.
     */
    Probe probe;
    /**
     * Read from the buffer for every area type, but it only drives the reading and mapping of
     * polygon vertices.
     */
    int polygonPoints;
    String javascriptMethod;
    Vector javascriptArguments;
    /**
     * Coordinates in buffer units before adjust: rx/ry are the two rectangle corners, px/py the
     * polygon vertices.
     */
    int rx1, rx2, ry1, ry2;
    int px[], py[];
    /** type of action area ROI */
    protected static final int POLYGON = 80;
    protected static final int RECTANGLE = 82;

    /**
     * Supplies the keyword names and the warning text, and shows the syntax warnings.
     */
    protected MVAResources resources;
    
    /**
     * Keyword names that parse compares ignoring case. They are static, so the first instance
     * built with non-null resources loads them and all later instances reuse them.
     */
    static String POPUPMENU_HTML_COMMAND;
    static String DATATIP_HTML_COMMAND;
    static String ALT_HTML_COMMAND;
    static String MREF_HTML_COMMAND;
    static String MTAG_HTML_COMMAND;
    static String HREF_HTML_COMMAND;
    static String TARGET_HTML_COMMAND;
    static String JAVASCRIPT_HTML_COMMAND;
    
    /** Cached list of MyPopupMenuItem objects */
    private MyPopupMenuItem[] cachedListOfMenuItems;
    
    /** ascii new line character */
    private static final char NEW_LINE = 10;
    /** ascii carriage return character */
    private static final char CARRIAGE_RETURN = 13;
    
    /** collection start characters */
    static final String collectionBeginBrackets[] = {"[", "{"};
    /** collection end characters */
    static final String collectionEndBrackets[] = {"]", "}"};
    /** menuitem command end characters */
    static final String commandEndBrackets[] = {"]", "}", ">"};
    /** delimiters for the main parse commands */
    static final String delimiters[] = {"\"", "[", "]", "{", "}", "=", "<", ">"};
    /** delimiters string for the main parse commands */
    static final String delimitersString = "\"[]{} =<>";
    /** constructor */
    public GActionString(MetaBuffer mbuffer, int i, int m, MVAResources r) {
        // Reads from the buffer starting at i, which is a local copy, so the caller's index does
        // not move. The order is one skipped value, the type, the point count, then four corner
        // values for a rectangle or x,y pairs for a polygon. A 3-point polygon thus uses 3 + 6 = 9
        // values before the text, which GStringReader.readString reads with m.
        resources=r;
        
        // Testing the first keyword field makes the resource lookups run once for the class rather
        // than once per area.
        if ( (resources != null) && (POPUPMENU_HTML_COMMAND == null) )
        {
            POPUPMENU_HTML_COMMAND=resources.getString("popupmenuHtmlCommand");
            DATATIP_HTML_COMMAND=resources.getString("datatipHtmlCommand");
            ALT_HTML_COMMAND=resources.getString("altHtmlCommand");
            MREF_HTML_COMMAND=resources.getString("mrefHtmlCommand");
            MTAG_HTML_COMMAND=resources.getString("mtagHtmlCommand");
            HREF_HTML_COMMAND=resources.getString("hrefHtmlCommand");
            TARGET_HTML_COMMAND=resources.getString("targetHtmlCommand");
            JAVASCRIPT_HTML_COMMAND=resources.getString("javascriptHtmlCommand");
        }

        //Leading value, not used
        mbuffer.intAt(i++);

        //GMFAction Area Type
        type = mbuffer.intAt(i++);

        //GMFAction Number of Points in Area
        polygonPoints = mbuffer.intAt(i++);

        // A rectangle always reads four values, whatever polygonPoints says.
        if (type == RECTANGLE) {

            //GMFAction X1
            rx1 = mbuffer.intAt(i++);

            //GMFAction Y1
            ry1 = mbuffer.intAt(i++);

            //GMFAction X2
            rx2 = mbuffer.intAt(i++);

            //GMFAction Y2
            ry2 = mbuffer.intAt(i++);
        } else if (type == POLYGON) {

            //Graphics points array
            px = new int[polygonPoints];
            py = new int[polygonPoints];

            int k;

            for (k = 0; k < polygonPoints; k++) {

                //GMFAction X
                px[k] = mbuffer.intAt(i++);

                //GMFAction Y
                py[k] = mbuffer.intAt(i++);
            }
        }

        htmlString = GStringReader.readString(mbuffer, i, m);
        // Any exception thrown while parsing is reported as the same syntax warning as a parse
        // error instead of leaving the constructor.
        try {
            this.parse(htmlString);
        } catch (Exception e) {
            this.resources.showWarning(this.resources.getString("HtmlVarSyntaxWarning")+"\""+htmlString+"\"");
        }

    }

    /**
     * adjust the action area for the current translation, scaling factors,
     * and graphics window height
     */
    public void adjust(double A, double B, double C, double D, double height) {

        // Maps buffer coordinates to pixels as x*A + C and (height - y)*B + D, so y is flipped
        // against the window height before scaling. For example, with A = 2, C = 10, B = 1, D = 0
        // and height 100, the point (5, 30) becomes (20, 70). Results are truncated to int.
        if (type == RECTANGLE) {
            int x1, y1, x2, y2;
            x1 = (int) (rx1 * A + C);
            y1 = (int) ((height - ry1) * B + D);
            x2 = (int) (rx2 * A + C);
            y2 = (int) ((height - ry2) * B + D);

            // Width and height are the corner differences after mapping, taken from the second
            // corner minus the first.
            rect = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        } else if (type == POLYGON) {

            //translate and scale coordinate points
            int [] xPoints = new int[polygonPoints];
            int [] yPoints = new int[polygonPoints];

            int i;

            for (i = 0; i < polygonPoints; i++) {
                xPoints[i] = (int) (px[i] * A + C);
                yPoints[i] = (int) ((height - py[i]) * B + D);
            }

            poly = new Polygon(xPoints, yPoints, polygonPoints);
        }

        // Dropping the cached probe forces getProbe to recompute its position and outline from the
        // new shape.
        probe = null;
    }

    /**
     * returns true if current point (x,y) is within a rectangular or
     * polygonial region of action string
     */
    public boolean contains(int x, int y) {
        // Until adjust has run, both shapes are null and every point counts as outside.
        if (rect != null)
            return rect.inside(x, y);
        if (poly != null)
            return poly.inside(x, y);
        return false;
    }

    /**
     * returns the hypertext reference link string within the hrefString field
     */
    public String getHrefString() {
        return hrefString;
    }

    /**
     * returns the target string within the target field
     */
    public String getTarget() {
        return target;    
    }
    
    /**
     * returns the multimedia reference link string within the mrefString field
     */
    public String getMrefString() {
        return mrefString;
    }

    /**
     * returns the mtagString string within the mtagString field
     */
    public String getMtagString() {
        return mtagString;
    }

    /** get function */
    public String getHtmlString() 
    {
        return htmlString;    
    }    

    public String getJavascriptMethod() 
    {
        return javascriptMethod;    
    }    
    
    public String[] getJavascriptArgs() 
    {
        String [] args=null;
        
        // Null unless a script setting with an argument list was parsed. Otherwise the result is a
        // new array, so changing it leaves the stored vector alone.
        if (javascriptArguments != null)
        {
            args=new String[javascriptArguments.size()];
            for (int i=0;i<args.length;i++)
            {
                args[i]=(String)javascriptArguments.elementAt(i);
            }    
        }
        
        return args;    
    }    
    
    /** get list of popup menu items */
    public MyPopupMenuItem[] getMenuItems() 
    {
        // Needs the vectors a popup menu setting creates. menuTargets is not tested because parse
        // creates it alongside the others. The array is built on the first call, and that same
        // instance is returned afterwards, so all callers share it.
        MyPopupMenuItem[] list=null;
        
        if ((menuItemStrings != null) && (menuCommands != null) && (menuCommandStrings != null))
        {
            if (cachedListOfMenuItems == null)
            {
                int i, length = menuItemStrings.size();

                cachedListOfMenuItems=new MyPopupMenuItem[length];
                for (i=0;i<length;i++)
                {
                    MyPopupMenuItem item=new MyPopupMenuItem();

                    // Index i takes the matching entries from the parallel vectors filled by
                    // parse.
                    item.label=(String)menuItemStrings.elementAt(i);
                    item.command=(String)menuCommands.elementAt(i);
                    item.commandString=(String)menuCommandStrings.elementAt(i);
                    item.target=(String)menuTargets.elementAt(i);
                    cachedListOfMenuItems[i]=item;
                }
            }
            list=cachedListOfMenuItems;
        }    

        return list;    
    }    
    
    /** get list of popup menu items */
    public Vector getMenuItemStrings() 
    {
        // Vector.clone is shallow: the caller gets a new vector holding the same strings.
        return (menuItemStrings==null) ? null : (Vector)menuItemStrings.clone();
    }    

    /** get list of popup menu commands */
    public Vector getMenuCommandStrings() 
    {
        return (menuCommandStrings==null) ? null : (Vector)menuCommandStrings.clone();
    }    

    /** get list of popup menu command types */
    public Vector getMenuCommands() 
    {
        return (menuCommands==null) ? null : (Vector)menuCommands.clone();
    }    

    /**
     * Retrieves the probe (data tip) object for the current action string.
     */
    public Probe getProbe(int height, boolean isfill, Color color) {
        // Builds a probe only when data tips exist and none is cached; with no data tips the
        // result is null. The position is the centre of the adjusted shape, and each displacement
        // is half its extent plus 10. For a rectangle at x = 10 with width 40, that gives x 30 and
        // x displacement 30.
        if ((probe == null) && (dataTips != null)) {
            probe = new Probe();

            int i, length = dataTips.size();

            //Data items
            String[] items = new String[length];

            for (i = 0; i < length; i++)
                items[i] = (String) dataTips.elementAt(i);
            
            probe.setDataItems(items);
            
            if (rect != null) {
                probe.setX(rect.x + rect.width / 2);
                probe.setXDisplacement(rect.width / 2 + 10);
                probe.setY(rect.y + rect.height / 2);
                probe.setYDisplacement(rect.height / 2 + 10);

                // The outline is the four corners, the first corner again to close the loop, then
                // the four corners shifted one pixel left and down: nine points. It is attached
                // only when a colour is given.
                if (isfill) {
                    Point2[] hpoints = new Point2[9];
                    hpoints[0] = new Point2(rect.x, rect.y);
					hpoints[1] = new Point2(rect.x, rect.y + rect.height);
					hpoints[2] = new Point2(rect.x + rect.width, rect.y + rect.height);
					hpoints[3] = new Point2(rect.x + rect.width, rect.y);
					hpoints[4] = hpoints[0];

                    for (i = 0; i < 4; i++) {
                        hpoints[5 + i] = new Point2(hpoints[i].x - 1, hpoints[i].y + 1);
                    }
                    if (color != null) {
                        probe.setHighlightOutline(hpoints);
                        probe.setHighlightColor(color);
                    }
                }
            } else if (poly != null) {

                // A polygon with no points gets data items but no position or outline.
                if (poly.npoints > 0) {

					// Tracks the bounding box of the vertices; for x values 0, 10 and 4 the probe
					// x is 5 and its displacement 15.
					int mx = poly.xpoints[0];
					int Mx = poly.xpoints[0];
					int my = poly.ypoints[0];
					int My = poly.ypoints[0];

					for (i = 1; i < poly.npoints; i++) {
                        if (mx > poly.xpoints[i])
                            mx = poly.xpoints[i];
                        if (my > poly.ypoints[i])
                            my = poly.ypoints[i];
                        if (Mx < poly.xpoints[i])
                            Mx = poly.xpoints[i];
                        if (My < poly.ypoints[i])
                            My = poly.ypoints[i];
                    }

                    probe.setX((mx + Mx) / 2);
                    probe.setXDisplacement((Mx - mx) / 2 + 10);
                    probe.setY((my + My) / 2);
                    probe.setYDisplacement((My - my) / 2 + 10);

                    if (isfill) {

						// Holds 2n+1 points: the n vertices at 0..n-1, the last vertex shifted one
						// pixel left and down at n, then every vertex shifted the same way at
						// n+1..2n. A triangle gives 7 points.
						Point2[] hpoints = new Point2[poly.npoints * 2 + 1];
						for (i = 0; i < poly.npoints; i++) {
                            hpoints[i] = new Point2(poly.xpoints[i], poly.ypoints[i]);
                            hpoints[i + poly.npoints + 1] = new Point2(poly.xpoints[i] - 1, poly.ypoints[i] + 1);
                        }
                        hpoints[poly.npoints] = new Point2(poly.xpoints[poly.npoints - 1] - 1, poly.ypoints[poly.npoints - 1] + 1);
                        probe.setHighlightOutline(hpoints);
                        probe.setHighlightColor(color);
                    }
                }
            }

        }
        return probe;
    }
    
    /** returns true if the token is a delimiter */
    private boolean isDelimiter(String token, String delims[])
    {
        // Only single-character tokens can match. A null list or token never matches, which is how
        // callers that pass null turn delimiter stops off.
        if ( (delims == null) || (token == null) || (token.length() != 1) )
        {
            return false;    
        }
        else
        {
            int i, length = delims.length;
         
            for (i=0;i<length;i++)
            {
                if ( delims[i].equals(token) )
                {
                    return true;    
                }    
            }
        }

        return false;    
    }    

    /** returns true if the token is a delimiter */
    private boolean isDelimiter(String token, String delimsString)
    {
        // Same test, against each character of a string.
        if ( (delimsString == null) || (token == null) || (token.length() != 1) )
        {
            return false;    
        }
        else
        {
            int i, length = delimsString.length();
         
            for (i=0;i<length;i++)
            {
                if ( token.equals(delimsString.substring(i,i+1)) )
                {
                    return true;    
                }    
            }
        }

        return false;    
    }    

    /** 
     * gets the next word (token) 
     * 
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC nextWord(StringTokenizer tokenizer, String delims[])
    {
        // Skips lone-space tokens and returns the first other token with rc untouched. A token in
        // delims stops at once with rc 6 and that delimiter as value. Running out of tokens gives
        // rc 8 without setting value. This is why a stray bracket, quote or equals sign where
        // parse expects a keyword becomes an error.
        ParseRC nextcode=new ParseRC();

        String token=null;
         
        while ( (token == null) && tokenizer.hasMoreTokens() )
        {
            token=tokenizer.nextToken();
            if (this.isDelimiter(token, delims))
            {
                nextcode.rc=6; // 2 and 4
                nextcode.value=token;
                return nextcode;
            }
            // Spaces arrive as tokens because the tokenizer returns its delimiters, so they are
            // dropped here.
            if ( " ".equals(token) )
                token=null;
        }
            
        if (token != null)
        {
            nextcode.value=token;
        }
        else
        {
            nextcode.rc=8;    
        }

        return nextcode;    
    }    

    /** 
     * seeks the next specific word (token) 
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC seek(StringTokenizer tokenizer, String token)
    {
        // With no delimiter list, only a match or the end of input ends the search.
        return seek(tokenizer,token,null);    
    }    

    /** 
     * seeks one of the list of value tokens 
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC seek(StringTokenizer tokenizer, String tokenList[])
    {
        return seek(tokenizer,tokenList,null);    
    }    
    
    /** 
     * seeks the next specific value 
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC seek(StringTokenizer tokenizer, String token, String delims[])
    {
        // Returns as soon as token is read, with bit 1 set if any other non-space token came
        // first. Callers treat any non-zero rc as failure, so the wanted token must be the next
        // non-space one: seek("=") on ' = "a"' gives rc 0, on ' x = "a"' rc 1. A listed delimiter
        // gives rc 6. End of input ORs in 8 and leaves the last token read as value.
        ParseRC seekcode=new ParseRC();
            
        while ( tokenizer.hasMoreTokens() )
        {
            seekcode.value=tokenizer.nextToken();
            if (token.equals(seekcode.value))
            {
                return seekcode;    
            }    
            else if ( " ".equals(seekcode.value) )
            {
            }
            else if (this.isDelimiter(seekcode.value,delims))
            {
                seekcode.rc=6;
                return seekcode;    
            }
            else
            {
                seekcode.rc = seekcode.rc | 1;
            }    
        }
            
        seekcode.rc = seekcode.rc | 8;
        return seekcode;    
    }    
    
    /** 
     * seeks one of the list of value tokens 
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC seek(StringTokenizer tokenizer, String tokenList[], String delims[])
    {
        // Same rules as the single-token seek, accepting any entry of tokenList. The list is
        // checked before the space test.
        ParseRC seekcode=new ParseRC();
            
        while ( tokenizer.hasMoreTokens() )
        {
            seekcode.value=tokenizer.nextToken();
            for (int i=0;i<tokenList.length;i++)
            {
                if (tokenList[i].equals(seekcode.value))
                {
                    return seekcode;    
                }    
            }    
            if ( " ".equals(seekcode.value) )
            {
                continue;
            }
            else if (this.isDelimiter(seekcode.value,delims))
            {
                seekcode.rc=6;
                return seekcode;    
            }
            else
            {
                seekcode.rc = seekcode.rc | 1;
            }    
        }
        seekcode.rc = seekcode.rc | 8;

        return seekcode;    
    }    
    
    /** 
     * reads a string value
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC nextString(StringTokenizer stringTokenizer)
    {
        // Without a delimiter list, stray tokens before the opening quote only set bit 1.
        return nextString(stringTokenizer, null);
    }    

    /** 
     * reads a string value
     * rc bits
     *
     * 1 - non-terminator
     * 2 - hard-error
     * 4 - delimiter
     * 8 - EOF terminator
     */
    private ParseRC nextString(StringTokenizer stringTokenizer, String delims[])
    {
        // Once a quote token opens the string, every token up to the next quote is appended
        // verbatim, spaces and delimiters included. The tokens ", a, space, b, " give "a b" with
        // rc 0, and two adjacent quotes give the empty string. There is no escape, so a value
        // cannot contain a quote.
        ParseRC strcode=new ParseRC();
        String token=null;
        
        while ( stringTokenizer.hasMoreTokens() )
        {
            token=stringTokenizer.nextToken();
            if ( "\"".equals(token) )
            {
               if (strcode.value==null)
               {
                   strcode.value=""; // This is a null string.
               }
               else
               {
                   break;    
               }
            }
            else if ( strcode.value != null )
            {
                strcode.value+=token;
            }
            else if (" ".equals(token))
            {
            }
            else if (this.isDelimiter(token,delims))
            {
                // A listed delimiter before any opening quote is how list loops detect a closing
                // bracket: rc gets bits 2 and 4, and value holds the bracket.
                strcode.rc=strcode.rc | 2 | 4;  // error &| delimiter-stop
                strcode.value=token;
                break;
            }    
            else
            {
                strcode.rc = strcode.rc | 1;
            }    
        }    
  
        // No opening quote was found before input ran out. Once a quote has opened, running out
        // before the closing quote still returns the text gathered so far.
        if (strcode.value == null)
        {
           strcode.rc = strcode.rc | 2 | 8; // error &| eof-stop
        }    

        return strcode;    
    }    
    
    // Returns true if ch is a EndOfLine (EOL) character.
    // New Line - line feed (LF) - U+000A
    // Carriage Return - (CR) - U+000D 
    private static final boolean isEOL(char ch)
    {
        // True only for line feed (10) or carriage return (13).
        return (Character.isSpace(ch) &&
               ((ch == CARRIAGE_RETURN) || (ch == NEW_LINE)));
    }                    
    
    // Returns true if string is the same as one of the strings
    // referenced in the string array 'list'.
    private static final boolean isa(String string, String list[])
    {
        // Exact, case-sensitive membership; a null string matches nothing.
        for (int i=0;i<list.length; i++)
        {
            if ( list[i].equals(string) )
            {
                return true;    
            }    
        }    

        return false;        
    }                    

    // Returns a vector of strings parsed from one long
    // end-of-line separated string in magic syntax
    // i.e. "my long string \nwith embedded end-of-line
    // characters."
    private static final Vector parseMultiLineString(Vector v, 
                                                     String value)
    {
        // Appends the pieces of value, split at line feeds and carriage returns, to v, creating v
        // if it is null, and returns it. A null value returns v unchanged. "a\nb" adds "a" and
        // "b"; "a\n" adds only "a"; text with no break, even the empty string, is added whole.
        if (value!=null)
        {
            if (v==null)
            {
                v=new Vector();
            }    
    
            int offset=0;
    
            // Extract all lines that begin and end with an EOL sequence.
            char ch [] = value.toCharArray();
            for (int i = 0; i<ch.length; i++)
            {
                if ( isEOL(ch[i]) && (offset < i) )
                {
                    v.addElement(value.substring(offset, i));
                    offset = i+1;
                }    
            }    
    
            if (offset==0)
            {
                // if no EOL chars detected then just add value to the list
                v.addElement(value);    
            }
            else if (offset < ch.length)
            {    
                // add the text after the last EOL character
                v.addElement(value.substring(offset,ch.length));    
            }
        }

        return v;    
    }

    // parse string
    protected void parse(String actionAreaString)
    {
        // Expects settings such as key = "value", key = [ "a" "b" ], a menu key = [ "label" = <
        // key = "value" ... > ... ] and a script key = < "method" = [ "arg" ... ] >, matching
        // keyword names from the static fields ignoring case. Each step that returns a non-zero rc
        // stores the failing value in token and sets error. A single warning quoting the whole
        // text follows at the end.
        String token=null;
        ParseRC parcode=null;
        StringTokenizer tokenizer = new StringTokenizer(actionAreaString, delimitersString, true);
        String var=null;
        boolean error=false;
         
		// token is set only on failure. Along with the breaks, this ends the loop after a failing
		// step, and error stays set for the warning either way.
		while ((token == null) && tokenizer.hasMoreTokens())
		{
            // All delimiters count here, so a bracket, quote or equals sign in place of a keyword
            // is a syntax error.
            parcode=this.nextWord(tokenizer,delimiters);
            if ( (parcode.rc & 8) != 0)
            { // eof-stop
                break;
            }
            else if (parcode.rc != 0)
            { // any other stop is an error
                token=parcode.value;
                error=true;
                break;
            }    

            var=parcode.value;
            // href, target, mref and mtag keep only their first value. Later settings are still
            // read, and so syntax-checked, but are ignored.
            if (HREF_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Hypertext reference
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                
                if (hrefString == null)
                {
                    hrefString=parcode.value;
                }    
            }
            else if (TARGET_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Target
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                
                if (target == null)
                {
                    target=parcode.value;
                }    
            }
            else if (ALT_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Data item
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                          
                // Every alt setting adds to dataTips, one entry per line of its text.
                dataTips=parseMultiLineString(dataTips, parcode.value);
            }
            else if (MREF_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Multimedia reference
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                          
                if (mrefString == null)
                {
                    mrefString=parcode.value;
                }    
            }
            else if (MTAG_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Mtag string
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                          
                if (mtagString == null)
                {
                    mtagString=parcode.value;
                }    
            }
            else if (DATATIP_HTML_COMMAND.equalsIgnoreCase(var))
            {
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                
                // Either bracket kind opens the list and either kind closes it; the two need not
                // match.
                parcode=this.seek(tokenizer,collectionBeginBrackets);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }        
                
                while ( tokenizer.hasMoreTokens() )
                {
                    // Each quoted entry is added split into lines. The list ends when nextString
                    // meets a closing bracket instead of an opening quote.
                    parcode=this.nextString(tokenizer,collectionEndBrackets);
                    if ( ((parcode.rc & 4) != 0) &&
                         isa(parcode.value,collectionEndBrackets) )
                    {
                        break;
                    }
                    else if (parcode.rc != 0)
                    {
                        token=parcode.value;
                        error=true;
                        break;    
                    }    
                    
                    dataTips=parseMultiLineString(dataTips, parcode.value);
                }    
            }
            else if (POPUPMENU_HTML_COMMAND.equalsIgnoreCase(var))
            {
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    

                parcode=this.seek(tokenizer,collectionBeginBrackets);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }        
                
                // The vectors are created even if the menu ends up empty, so getMenuItems then
                // returns an empty array rather than null.
                if (menuItemStrings == null)
                {
                    menuItemStrings=new Vector();
                }    
                if (menuCommandStrings == null)
                {
                    menuCommandStrings=new Vector();
                }    
                if (menuCommands == null)
                {
                    menuCommands=new Vector();
                }    
                if (menuTargets == null)
                {
                    menuTargets=new Vector();
                }    
                // error is tested here because failures in the command loop below only break out
                // of that loop.
                while ( tokenizer.hasMoreTokens() && (error == false) )
                {
                    // item label -- start
                    parcode=this.nextString(tokenizer,collectionEndBrackets);
                    if ( ((parcode.rc & 4) != 0) &&
                         isa(parcode.value,collectionEndBrackets) )
                    {
                        break;
                    }
                    else if (parcode.rc != 0)
                    {
                        token=parcode.value;
                        error=true;
                        break;    
                    }    
                    String itemLabel=parcode.value;    
                    // item label -- end

                    parcode=this.seek(tokenizer,"=");
                    if (parcode.rc != 0)
                    {
                        token=parcode.value;
                        error=true;
                        break;    
                    }    
                    
                    // After the label and =, the item's keywords sit between < and >.
                    parcode=this.seek(tokenizer,"<");
                    if (parcode.rc != 0)
                    {
                        token=parcode.value;
                        error=true;
                        break;    
                    }    
                    
                    // menu command -- start
                    String command=null;
                    String commandString=null;
                    String target=null;
                    while ( tokenizer.hasMoreTokens() )
                    {
                        // > ends the item. A ] or } here is an error, because both are in
                        // commandEndBrackets but are not >.
                        parcode=this.nextWord(tokenizer,commandEndBrackets);
                        if ( ((parcode.rc & 4) != 0) && 
                             ">".equals(parcode.value) )
                        {
                            break;
                        }
                        else if (parcode.rc != 0)
                        {
                            token=parcode.value;
                            error=true;
                            break;    
                        }    
                        String keyword=parcode.value;
                        
                        // Only the first href, mref or mtag keyword sets the command. It is
                        // recorded as the fixed code HREF, MREF or MTAG whatever the configured
                        // keyword text, and commandString holds its quoted value.
                        if ( command == null )
                        {
                            // Hypertext reference
                            if (HREF_HTML_COMMAND.equalsIgnoreCase(keyword))
                            {
                                command="HREF";    
                            }    
                            else if (MREF_HTML_COMMAND.equalsIgnoreCase(keyword))
                            {
                                command="MREF";    
                            }    
                            else if (MTAG_HTML_COMMAND.equalsIgnoreCase(keyword))
                            {
                                command="MTAG";    
                            }    
                            
                            if ( command != null )
                            {
                                parcode=this.seek(tokenizer,"=");
                                if (parcode.rc != 0)
                                {
                                    token=parcode.value;
                                    error=true;
                                    break;    
                                }    
                                parcode=this.nextString(tokenizer,commandEndBrackets);
                                if (parcode.rc != 0)
                                {
                                    token=parcode.value;
                                    error=true;
                                    break;    
                                }    
                                          
                                commandString=parcode.value;
                                continue;
                            }    
                        }
                       
                        // This target is a local that shadows the field, so a menu item's target
                        // never sets the area's own target. Words matching no expected keyword,
                        // including a repeated command or target, are passed over without error.
                        if ( target == null )
                        {
                            if (TARGET_HTML_COMMAND.equalsIgnoreCase(keyword))
                            {
                                parcode=this.seek(tokenizer,"=");
                                if (parcode.rc != 0)
                                {
                                    token=parcode.value;
                                    error=true;
                                    break;    
                                }    
                                parcode=this.nextString(tokenizer,commandEndBrackets);
                                if (parcode.rc != 0)
                                {
                                    token=parcode.value;
                                    error=true;
                                    break;    
                                }    
                                          
                                target=parcode.value;
                            }    
                        }
                    }
                    // menu command -- end

                    if ( (command != null) && (commandString != null) )
                    {
                        menuItemStrings.addElement(itemLabel);	
                        menuCommands.addElement(command);
                        menuCommandStrings.addElement(commandString);
                        menuTargets.addElement(target);
                    }
                }    
            }
            else if (JAVASCRIPT_HTML_COMMAND.equalsIgnoreCase(var))
            {
                // Javascript 
                parcode=this.seek(tokenizer,"=");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                parcode=this.seek(tokenizer,"<");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                // The method name is the first quoted string after <.
                parcode=this.nextString(tokenizer);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
                          
                javascriptMethod=parcode.value;
                
                parcode=this.seek(tokenizer,"=");
                // Checked before rc because in the no-argument case seek passes over > and ends
                // with a non-zero rc. If > is the last token, that value is >, and this break
                // leaves the outer loop without an error. A call without arguments is therefore
                // accepted only as the last setting.
                if (">".equals(parcode.value))
                {
                    // method without arguments ends the parse
                    break;
                }
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    

                parcode=this.seek(tokenizer,collectionBeginBrackets);
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }        
                
                if (javascriptArguments == null)
                {
                    javascriptArguments=new Vector();
                }    

                while ( tokenizer.hasMoreTokens() )
                {
                    // An entry that is not a quoted string ends the argument list without marking
                    // an error; the closing > is still required afterwards.
                    parcode=this.nextString(tokenizer,collectionEndBrackets);
                    if ( ((parcode.rc & 4) != 0) &&
                         isa(parcode.value,collectionEndBrackets) )
                    {
                        break;
                    }
                    else if (parcode.rc != 0)
                    {
                        break;    
                    }    
                    javascriptArguments.addElement(parcode.value);    
                }    

                parcode=this.seek(tokenizer,">");
                if (parcode.rc != 0)
                {
                    token=parcode.value;
                    error=true;
                    break;    
                }    
            }    
            else if (" ".equals(var))
            {
            }
            else
            {
                // An unrecognised keyword is an error; setting token ends the loop at its next
                // check.
                token=parcode.value;
                error=true; // trash
            }    
        }    
            
        if (error==true)
        {
            // print warning
            this.resources.showWarning(this.resources.getString("HtmlVarSyntaxWarning")+"\""+actionAreaString+"\"");
        }    

        return;    
    }    
}
