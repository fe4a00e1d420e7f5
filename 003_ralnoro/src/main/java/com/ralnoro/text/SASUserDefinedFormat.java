/*
 * Parses the text of a user-defined VALUE or PICTURE format definition into a format description
 * that is registered in the shared lookup table. createFormat tokenizes the text and asks
 * SASPictureFormat or SASValueFormat to create and register the entry. It then reads optional
 * format-wide options in parentheses, followed by each range = value pair and, for picture
 * formats, that pair's own options. setRangeSegment splits each range string into comma-separated
 * pieces with optional '-' and '<' marks, and addSegment turns each piece into a numeric,
 * character or missing-value segment added to the entry. Unsupported or unknown options are
 * reported on standard error and passed over, while malformed ranges raise exceptions.
 */
package com.ralnoro.text;

import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.RangeSegment;
import com.ralnoro.util.StringRangeSegment;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The SASUserDefinedFormat class is only used internally by the factory
 * methods in the SASValueFormat and SASPictureFormat classes to create
 * formatting objects that format values according to user-defined formats.
 */
public abstract class SASUserDefinedFormat extends SASFormat {

    protected SASUserDefinedFormat(){
        super();
    }
    /**
     * Indexes into keywords; each constant must equal the position of its word in that array.
     */
    private static int KW_LOW = 0;
    private static int KW_HIGH = 1;
    private static int KW_OTHER = 2;
    private static int KW_PICTURE = 3;
    private static int KW_VALUE = 4;
    private static int KW_INVALUE = 5;
    /**
     * Format types are matched against tokens that lowerCaseMode has already lowercased, so these
     * words must stay in lower case; the range code compares them ignoring case.
     */
    private static String[] keywords = {
        "low",   //0
        "high",  //1
        "other", //2
        "picture",//3
        "value",  //4
        "invalue",//5
    };
    /**
     * An option's position in this array is the code switched on in parseFormatOptions, so
     * inserting or reordering names changes which option a word selects.
     */
    static String[] foptions = {      // user-defined format options
        "min",         //0
        "max",         //1
        "default",     //2
        "just",        //3   not supported
        "upcase",      //4   not supported
        "notsorted",   //5
        "fuzz",        //6   not supported
        "round"        //7
    };
    /**
     * The same position-as-code rule applies for parsePictureOptions; mult and multiplier, at 1
     * and 2, share one handler.
     */
    static String[] poptions = {      // picture format options
        "fill",        //0
        "mult",        //1
        "multiplier",  //2
        "prefix",      //3
        "noedit",      //4
    };


    /**
     * Add a new range segment with a non-numeric range (either data or missing
     * values) to a value format.
     */
    private static RangeSegment addCharacterRange(String start, String end) {
        String startVal, endVal;
        RangeSegment p;
        // The check runs on the raw text, before quotes are stripped, and compareTo is
        // case-sensitive. Start "high", end "low", or a start that sorts after the end is
        // rejected; the ordering test is skipped when the start is "low" or the end is "high".
        // Both strings must be non-empty.
        if(start.equalsIgnoreCase(keywords[KW_HIGH]) ||
           end.equalsIgnoreCase(keywords[KW_LOW]) ||
           (!start.equalsIgnoreCase(keywords[KW_LOW]) &&
            !end.equalsIgnoreCase(keywords[KW_HIGH]) &&
            start.compareTo(end) > 0))
            throw new RuntimeException("Error: Start value is greater then end value");

        // A closing 'high' leaves the end open as null; otherwise one pair of surrounding quotes
        // is removed, so 'Z' becomes Z.
        if(end.equalsIgnoreCase(keywords[KW_HIGH]))
            endVal = null;
        else if(end.charAt(0) == '\'' && end.charAt(end.length()-1) == '\'' )
            endVal = end.substring(1, end.length()-1);
        else
            endVal = end;

        // Likewise an opening 'low' becomes null, an open lower bound.
        if(start.equalsIgnoreCase(keywords[KW_LOW]))
            startVal = null;
        else if(start.charAt(0) == '\'' && start.charAt(start.length()-1) == '\'' )
            startVal = start.substring(1, start.length()-1);
        else
            startVal = start;
        p =  new StringRangeSegment(startVal, endVal);
        return p;
    }

    /**
     * Add a new range segment with a numeric range (either data or missing
     * values) to a value format.
     */
    private static RangeSegment addNumericRange(String start, String end){
        double startVal, endVal;
        RangeSegment p;

        // Each bound must be low, high, or text starting with '-' or a digit; new Double then
        // parses it, so 1e3 gives 1000.0 and text such as 1x fails with NumberFormatException.
        char ch = start.charAt(0);
        if(start.equalsIgnoreCase(keywords[KW_LOW]))
            startVal = Double.NEGATIVE_INFINITY;
        else if(start.equalsIgnoreCase(keywords[KW_HIGH]))
            startVal = Double.POSITIVE_INFINITY;
        else if((ch == '-') || Character.isDigit(ch))
            startVal = new Double(start).doubleValue();
        else
            throw new RuntimeException("Error: The quoted string "+start+" is not acceptable to a numeric format");

        ch = end.charAt(0);
        if(end.equalsIgnoreCase(keywords[KW_LOW]))
            endVal = Double.NEGATIVE_INFINITY;
        else if(end.equalsIgnoreCase(keywords[KW_HIGH]))
            endVal = Double.POSITIVE_INFINITY;
        else if((ch == '-') || Character.isDigit(ch))
            endVal = new Double(end).doubleValue();
        else
            throw new RuntimeException("Error: The quoted string "+end+" is not acceptable to a numeric format");

        // Equal bounds are allowed, so a lone 5 gives 5.0 to 5.0; high-low gives +infinity to
        // -infinity and is rejected here.
        if(startVal > endVal)
            throw new RuntimeException("Error: The start value ("+start+") is greater then the end value ("+end+")");
        p =  new NumericRangeSegment(startVal, endVal);
        return p;
    }


    /**
     * Add a new range segment to a value or picture format.
     */
    private static void addSegment(Object start, Object end,
                                   boolean minExclude, boolean maxExclude,
                                   String value, ValueEntry entry, PictureOptions po) {
        String st = (String)start, en = (String)end;
        RangeSegment p;

        // The first character decides the kind. Two bounds starting with '.' form a missing-value
        // range such as .a-.z, two bounds without it form a data range, and a mix is rejected, so
        // a numeric bound written .5 counts as missing.
        if((st.charAt(0)!='.') && (en.charAt(0)!='.')) // data range
            if (entry.isCharacterFormat())
                p = addCharacterRange(st, en);
           else {
                p = addNumericRange(st, en);
                // Picture options wrap only numeric and missing-value segments; a character range
                // keeps none even when po is given.
                if (po != null)
                    p = new PictureRangeSegment((NumericRangeSegment)p, po);
            }

        else if((st.charAt(0)=='.') && (en.charAt(0)=='.')) { // missing value(s) range
           p = new MissingValueRangeSegment(st, en);
           if (po != null)
               p = new PictureRangeSegment((MissingValueRangeSegment)p, po);
        }
        else
            throw new RuntimeException("Error: Cannot mix missing and non-missing values in same range");

        // Value and exclusion flags are set on the final object, which may be the picture wrapper,
        // before it joins the entry.
        p.setValue(value);
        p.setMinExclude(minExclude);
        p.setMaxExclude(maxExclude);
        entry.addRangeSegment(p);
    }

    /**
     * Parsing method for creating a new format description.
     * Parses a VALUE or PICTURE format definition and creates
     * the matching format description.
     *
     * @param s the format description text
     * @return the format description.
     */
    public static FormatDescription createFormat(String s)
        throws ParseException  {
        ValueEntry fEntry = null;
        String key, fname;
        s = s.trim();

        try {
            StreamTokenizer st =  new StreamTokenizer ( new StringReader(s) );
            // resetSyntax clears the default table, so only the classes set below apply: printable
            // ASCII and 160-255 form words, control characters and space separate tokens, and the
            // five marks come back as single tokens. Because '-', ',' and '<' stay inside words,
            // 1-10 arrives as one token.
            st.resetSyntax();
            st.wordChars(33, 126);    // all but space
            st.wordChars(160, 255);   // all but space
            st.whitespaceChars(0, 32);//space
            // Set after wordChars, this overrides the word class for the single quote, so quoted
            // text keeps its spaces and case.
            st.quoteChar('\'');

            //tokens, for which stream tokenizer should stop
            st.ordinaryChar('=');
            st.ordinaryChar('(');
            st.ordinaryChar(')');
            st.ordinaryChar('[');
            st.ordinaryChar(']');

            // Word tokens, including the format name and range bounds, are lowercased; quoted
            // strings are not.
            st.lowerCaseMode(true);

            if (st.nextToken() != StreamTokenizer.TT_WORD)//format type
                throw new ParseException("Error parsing format type", 0);

            // to parse type
            key = st.sval;

            // The name is passed on lowercased, and the create methods uppercase it.
            if (st.nextToken() == StreamTokenizer.TT_WORD) //format name
                fname = st.sval;
            else
                throw new ParseException("Error parsing format name", 0);

            // Either create method returns null when the name already belongs to a format whose
            // class does not directly extend SASUserDefinedFormat; otherwise the new entry
            // replaces the table's earlier one.
            if (key.equals(keywords[KW_PICTURE])) {
                fEntry =(ValueEntry) SASPictureFormat.createPictureFormat(fname);
            }
            else if (key.equals(keywords[KW_VALUE])) {
                fEntry = (ValueEntry) SASValueFormat.createValueFormat(fname);
            }
            else if (key.equals(keywords[KW_INVALUE]))
                throw new ParseException("InValue format is not supported", 0);
            else
                throw new ParseException(key+" format is not supported", 0);

            boolean is_picture = (fEntry instanceof PictureEntry);

            //user-defined format options
            int ttype = st.nextToken();
            // Nothing after the name is an error. A '(' opens format-wide options, and any other
            // token is pushed back to start the first range.
            if (ttype == StreamTokenizer.TT_EOF)
                throw new ParseException("Incomplete format definition", 0);
            if (ttype == '(')
                parseFormatOptions(fEntry, st, is_picture);
            else
                st.pushBack();

            StringBuffer st1 = new StringBuffer(100); //range
            StringBuffer st2 = new StringBuffer(100); //range value
            PictureOptions pictureOptions = null;
            String value;

            ttype = st.nextToken();
            while (ttype != StreamTokenizer.TT_EOF) {
                st1.setLength(0);
                st2.setLength(0);

                // parse range
                st1.append(st.sval);
                // Tokens up to '=' are joined without spaces, so low - 12 and low-12 give the same
                // range string, and quoted tokens join without their quotes.
                while (((ttype = st.nextToken()) != '=') &&
                       (ttype != StreamTokenizer.TT_EOF)) {
                    switch (ttype) {
                    case StreamTokenizer.TT_WORD :
                        st1.append(st.sval);
                        break;
                    case '\"':
                    case '\'':
                        st1.append(st.sval);
                        break;
                    default:
                        st1.append((char)ttype);
                    }
                }
                if (ttype != '=')
                    throw new ParseException("Incomplete range-value definition", 0);

                // parse range value
                ttype = st.nextToken();
                // A quoted value is stored with its quotes and original case, while an unquoted
                // word arrives lowercased; a bracketed value is rebuilt from its tokens with
                // spaces dropped.
                if(ttype == '\''){
                    st2.append('\''+st.sval+'\'');
                }
                if(ttype == StreamTokenizer.TT_WORD) {
                    st2.append(st.sval);
                }
                else if (ttype == '['){
                    st2.append('[');
                    while (((ttype = st.nextToken()) != ']') &&
                           (ttype != StreamTokenizer.TT_EOF)) {
                        switch (ttype) {
                        case StreamTokenizer.TT_WORD :
                            st2.append(st.sval);
                            break;
                        default:
                            st2.append((char)ttype);
                        }
                    }
                    if (ttype == ']')
                        st2.append(']');
                }
                value = st2.toString();

                // parse range options
                if ((ttype = st.nextToken()) == '(') { //parse options
                    if (!is_picture)
                        while ((ttype = st.nextToken()) != ')' &&
                               ttype != StreamTokenizer.TT_EOF);
                    else
                        pictureOptions = parsePictureOptions((PictureEntry)fEntry, st);
                } else //undo token
                    st.pushBack();

                setRangeSegment(st1.toString(), value, fEntry, pictureOptions);
                // Reset so that one range's picture options never carry over to the next.
                pictureOptions = null;
                // The token after the value or its options starts the next range, or ends the loop
                // at end of input.
                ttype = st.nextToken();
            }

        } catch (IOException e) {
            // The reader is a StringReader over text already in memory; whatever entry has been
            // built is still returned.
            System.err.println(e.toString());
        }
        return fEntry;
    }

    // parse general user-defined format options
    private static void parseFormatOptions(ValueEntry fEntry,
                                           StreamTokenizer st, boolean is_picture) {
        int option;
        String str;
        int ttype;

        try {
            ttype = st.nextToken();//parse options
            // Only word tokens are looked up, so any other token, such as a stray '=', is passed
            // over.
            while ((ttype != ')') && ttype != StreamTokenizer.TT_EOF) {
                option = -1;
                if (ttype == StreamTokenizer.TT_WORD) {
                    str = st.sval;
                    // A linear search leaves option at -1 for an unknown word, which falls to the
                    // default branch.
                    for(int i=0; i < foptions.length && option==-1; i++)
                        if (str.equals(foptions[i]))
                            option = i;

                    switch (option) {
                    case 0:  //min
                        // Each valued option expects name = value: the first nextToken skips the
                        // '=' and the second reads the number, so min=5 sets a minimum width of 5.
                        // A value that is not a number word makes Integer.parseInt throw
                        // NumberFormatException.
                        ttype = st.nextToken();
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            fEntry.setMinWidth(Integer.parseInt(st.sval));
                        else
                            System.err.println("Error: format option MIN specified with no numeric value");
                        break;
                    case 1:  //max
                        ttype = st.nextToken();
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            fEntry.setMaxWidth(Integer.parseInt(st.sval));
                        else
                            System.err.println("Error: format option MAX specified with no value");
                        break;
                    case 2:  //default
                        ttype = st.nextToken();
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            fEntry.setDefaultWidth(Integer.parseInt(st.sval));
                        else
                            System.err.println("Error: format option DEFAULT specified with no value");
                        break;
                    case 3: //just
                        System.err.println("Error: format option JUST not supported");
                        break;
                    case 4: //upcase
                        System.err.println("Error: format option UPCASE not supported");
                        break;
                    case 5: //notsorted
                        fEntry.setNotSorted(true);
                        break;
                    case 6: //fuzz
                        System.err.println("Error: format option FUZZ not supported");
                        // FUZZ is reported, but its '=' and value are still consumed so that they
                        // are not read as option names.
                        ttype = st.nextToken();
                        ttype = st.nextToken();
                        break;
                    case 7: //round
                        // For value formats ROUND is accepted without effect.
                        if (is_picture)
                            ((PictureEntry)fEntry).setRound(true);
                        break;
                    default:
                        System.err.println("Error: format option " + str + " not supported");
                    }
                }

                ttype = st.nextToken();
            }

        } catch (IOException e) {
            System.err.println(e.toString());
        }
    }

    /**
     * Every call returns null and leaves status unchanged, so callers get no parsed value from
     * this class.
     */
    public Object parseObject(String source, ParsePosition status) {
        return null;
    }

    //process user-defined picture options
    private static PictureOptions parsePictureOptions(PictureEntry fEntry,
                                                      StreamTokenizer st) {
        int option;
        String str;
        int ttype;
        PictureOptions po = new PictureOptions();

        try {
            ttype = st.nextToken();//parse options
            while ((ttype != ')') && ttype != StreamTokenizer.TT_EOF) {
                option = -1;
                if (ttype == StreamTokenizer.TT_WORD) {
                    str = st.sval;
                    for(int i = 0; i < poptions.length && option == -1; i++)
                        if (str.equals(poptions[i]))
                            option = i;

                    switch (option) {
                    case 0: //fill
                        ttype = st.nextToken();
                        // Only the first character of the value is kept, so fill='*' sets '*'.
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            po.setFill(st.sval.charAt(0));
                        else
                            System.err.println("Error: picture option FILL was incorrectly specified");
                        break;
                    case 2: // mult or multiplier
                    case 1:
                        ttype = st.nextToken();
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            po.setMult(new Double(st.sval));
                        else
                            System.err.println("Error: picture option mult was incorrectly specified");
                        break;
                    case 3:  //prefix
                        ttype = st.nextToken();
                        // A quoted prefix arrives without its quotes and keeps its case, while an
                        // unquoted one is lowercased.
                        if ((ttype = st.nextToken()) != StreamTokenizer.TT_EOF)
                            po.setPrefix(st.sval);
                        else
                            System.err.println("Error: picture option PREFIX was incorrectly specified");
                        break;
                    case 4: //noedit
                        po.setNoEdit(true);
                        break;
                    default:
                        System.err.println("Error: format option " + str + " not supported");
                    }
                }

                ttype = st.nextToken();
            }
            return po;

        } catch (IOException e) {
            System.err.println(e.toString());
        }
        // Reached only after an IOException, so the range then gets no picture options.
        return null;
    }


    /**
     * Add a new ranges.
     * This is called while parsing a format description.
     * @param range user-defined format range specification string.
     * @param value the value for the range.
     * @param entry the format description being created.
     * @param po user-defined picture options.
     */
    private static void setRangeSegment(String range, String value,
                                        ValueEntry entry,
                                        PictureOptions po){
        boolean skip = false;
        boolean minE = false, maxE = false;
        boolean minus_flag = false;

        // Delimiters come back as tokens, so 1<-10 splits into 1, <, -, 10 and -5--1 into -, 5, -,
        // -, 1.
        StringTokenizer st = new StringTokenizer(range, ",-<", true);
        // A single token is either OTHER, which sets the fallback value and, for pictures, its
        // options, or a one-value range such as 5, made into 5 to 5.
        if (st.countTokens() == 1) {//one value
            String start = st.nextToken();

            if (start.equalsIgnoreCase(keywords[KW_OTHER])) {

                entry.setOtherValue(value);
                if (po != null)
                    ((PictureEntry)entry).setPictureOptions(po);
            }
            else
                addSegment(start, start, false, false, value, entry, po);
        }
        else {
            // Holds the start and, when present, the end of the current comma-separated piece.
            Vector valueStringList = new Vector();
            String str = "", prevstr = "";

            while(st.hasMoreTokens()) {
                // When skip is set, str already holds a token read ahead by the previous step. A
                // look-ahead that reads '-' leaves skip false, so that dash is discarded as a
                // plain separator between two values.
                if (!skip) {
                    prevstr = str;
                    str = st.nextToken().trim();
                } else
                    skip = false;

                if (str.length() == 1)
                    switch (str.charAt(0)){
                    case ',':
                        // A comma closes a piece. One value gives a single-value segment and two
                        // give a range, then the list and exclusion flags reset; 1,3,5-7 gives 1
                        // to 1, 3 to 3 and 5 to 7.
                        if (valueStringList.size() == 1)
                            addSegment(valueStringList.elementAt(0), valueStringList.elementAt(0),
                                       minE, maxE, value, entry, po);
                        else
                            addSegment(valueStringList.elementAt(0), valueStringList.elementAt(1),
                                       minE, maxE, value, entry, po);

                        valueStringList.removeAllElements();
                        maxE = minE=false;
                        break;
                    case '-':
                        // A dash that was not consumed as a separator marks the next number as
                        // negative, as in -5--1, which gives -5 to -1.
                        minus_flag = true;
                        break;
                    case '<':
                        // A '<' after '-' excludes the end, as in 1-<10. Otherwise it excludes the
                        // start and drops the next token, the '-' in 1<-10.
                        if (prevstr.equals("-"))
                            maxE = true;
                        else {
                            minE = true;
                            st.nextToken();
                        }
                        break;
                    default:
                        if (minus_flag) {
                            // The sign attaches only to a value starting with a digit; any other
                            // value after a lone '-' is dropped.
                            if (Character.isDigit(str.charAt(0)))
                                valueStringList.addElement("-"+str);
                            minus_flag = false;
                        } else
                            valueStringList.addElement(str);

                        if (st.hasMoreTokens()) {
                            prevstr = str;
                            str = st.nextToken().trim();
                            if (!str.equals("-")) skip=true;
                        }
                    }
                else {
                    // Tokens longer than one character cannot be delimiters and are stored the
                    // same way as in the default case above.
                    if (minus_flag) {
                        if (Character.isDigit(str.charAt(0)))
                            valueStringList.addElement("-"+str);
                        minus_flag = false;
                    } else
                        valueStringList.addElement(str);

                    if (st.hasMoreTokens()) {
                        prevstr = str;
                        str = st.nextToken().trim();
                        if (!str.equals("-")) skip=true;
                    }

                }
            }
            // The last piece has no trailing comma and is added here, which also covers ranges
            // that contain no comma at all.
            if (valueStringList.size() == 1)
                addSegment(valueStringList.elementAt(0), valueStringList.elementAt(0),
                           minE, maxE, value, entry, po);
            else
                addSegment(valueStringList.elementAt(0), valueStringList.elementAt(1),
                           minE, maxE, value, entry, po);
        }
    }
}
