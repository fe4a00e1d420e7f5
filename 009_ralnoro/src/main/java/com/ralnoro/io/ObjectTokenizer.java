/*
 * Turns a delimited value list into objects on top of StreamTokenizer, returning a TT_OBJECT code
 * with the value available from getLastObject. Each nextObject call first makes the given
 * delimiters ordinary characters, then reads one token and classifies it. For the input "a b", 12,
 * c with delimiter "," and conversion on, successive calls return TT_OBJECT ("a b"), ',',
 * TT_OBJECT (12.0), ',', TT_OBJECT ("c"), then TT_EOF.
 */
package com.ralnoro.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Reads the values of a delimited list, such as <code>"a b", 12, c</code>. Values are quoted
 * strings (double or single quotes, with backslash escapes as {@link com.ralnoro.util.Strings#quote}
 * writes them) or unquoted words; an unquoted word that reads as a number may be taken as a
 * Double. Blanks between values are skipped.
 */
public class ObjectTokenizer extends StreamTokenizer
{
    /** The token type returned by nextObject when a value was read. */
    public static final int TT_OBJECT = -600;

    /**
     * Left unchanged by calls that return a delimiter or TT_EOF.
     */
    private Object lastObject;

    public ObjectTokenizer(Reader r)
    {
        super(r);
        // Clearing the syntax first removes StreamTokenizer's own number parsing and comment
        // characters, so "12" stays a word and is converted only in nextObject.
        resetSyntax();
        wordChars(33, 255);
        whitespaceChars(0, ' ');
        quoteChar('"');
        quoteChar('\'');
    }

    /**
     * Reads the next value, or the next delimiter.
     * @param delimiters the characters that separate values; they become single-character tokens
     *        from now on.
     * @param convertNumbers true to read unquoted numbers as Doubles.
     * @return {@link #TT_OBJECT} when a value was read (see {@link #getLastObject()}), the
     *         delimiter character when one comes first, TT_EOF (-1) at the end of the input, or
     *         the token type of anything else.
     */
    public int nextObject(String delimiters, boolean convertNumbers) throws IOException
    {
        // ordinaryChar also takes the character out of the word range, so a,b splits into three
        // tokens. The change lasts for later calls too.
        for (int i = 0; i < delimiters.length(); i++)
            ordinaryChar(delimiters.charAt(i));
        int t = nextToken();
        if (t == TT_WORD) {
            // An unquoted null is the null value; the string "null" is written quoted.
            if (sval.equals("null")) {
                lastObject = null;
                return TT_OBJECT;
            }
            lastObject = sval;
            if (convertNumbers) {
                try {
                    // Double.valueOf also accepts forms such as NaN or 1e3, which then become
                    // Doubles too.
                    lastObject = Double.valueOf(sval);
                } catch (NumberFormatException e) {
                    // stays a String
                }
            }
            return TT_OBJECT;
        }
        if (t == '"' || t == '\'') {
            lastObject = sval;
            return TT_OBJECT;
        }
        return t;
    }

    /** The value read by the last nextObject call that returned TT_OBJECT. */
    public Object getLastObject()
    {
        return lastObject;
    }
}
