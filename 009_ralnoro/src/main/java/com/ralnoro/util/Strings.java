/*
 * Provides substring search, replacement and quoting helpers, along with an intern table shared by
 * the whole process. replace builds on positions to find its matches. quote and needsQuoting work
 * as a pair: a word that needsQuoting rejects can be written bare, and any other word is written
 * through quote. The intern table is a static Hashtable locked during each lookup, and it holds
 * every distinct string passed to intern.
 */
package com.ralnoro.util;

import java.util.Hashtable;

/**
 * Static string helpers: finding and replacing substrings, and quoting text so that the list
 * transforms can read it back.
 */
public final class Strings
{
    /**
     * Maps each string to the first equal instance seen, so every key is also its own value.
     */
    private static final Hashtable interned = new Hashtable();

    private Strings()
    {
    }

    /**
     * The start positions of the non-overlapping occurrences of <code>sub</code> in
     * <code>s</code> between <code>start</code> and <code>end</code>.
     * @param end the end (exclusive) of the part searched; -1 for the end of the string.
     * @param ignoreCase true to compare letters without regard to case.
     */
    public static int[] positions(String s, int start, int end, String sub, boolean ignoreCase)
    {
        // A negative end or one past the string means the rest of the string; a negative start is
        // raised to 0 in the loop below.
        if (end < 0 || end > s.length())
            end = s.length();
        int n = sub.length();
        // Sized so that any count fits, since even a one-character sub can match at most
        // s.length() times.
        int[] found = new int[s.length() + 1];
        int count = 0;
        // An empty sub finds nothing; matching it would otherwise stick at one position.
        if (n > 0) {
            for (int i = Math.max(start, 0); i + n <= end;) {
                if (s.regionMatches(ignoreCase, i, sub, 0, n)) {
                    found[count++] = i;
                    // Skipping past a match keeps the results non-overlapping: "aa" in "aaaa"
                    // gives 0 and 2, not 0, 1 and 2.
                    i += n;
                } else {
                    i++;
                }
            }
        }
        int[] result = new int[count];
        System.arraycopy(found, 0, result, 0, count);
        return result;
    }

    /**
     * The positions of the character <code>c</code> in <code>s</code> between <code>start</code>
     * and <code>end</code> (exclusive; -1 for the end of the string).
     */
    public static int[] positions(String s, int start, int end, char c)
    {
        return positions(s, start, end, String.valueOf(c), false);
    }

    /**
     * Replaces every occurrence of <code>from</code> between <code>start</code> and
     * <code>end</code> (exclusive; -1 for the end of the string) by <code>to</code>.
     */
    public static String replace(String s, int start, int end, String from, String to)
    {
        if (end < 0 || end > s.length())
            end = s.length();
        // Matching here is always case-sensitive.
        int[] pos = positions(s, start, end, from, false);
        if (pos.length == 0)
            return s;
        StringBuffer sb = new StringBuffer(s.length());
        int last = 0;
        for (int i = 0; i < pos.length; i++) {
            // Copies the text between the previous match and this one, then the replacement; last
            // starts at 0, so the text before start is kept unchanged.
            sb.append(s, last, pos[i]).append(to);
            last = pos[i] + from.length();
        }
        // The text after the last match, anything past end included, is kept as it is.
        sb.append(s.substring(last));
        return sb.toString();
    }

    /**
     * Replaces each character <code>chars[i]</code> in <code>s</code> by <code>with[i]</code>.
     */
    public static String replace(String s, char[] chars, String[] with)
    {
        // Example: chars {'<', '&'} with {"&lt;", "&amp;"} turns "a<b" into "a&lt;b".
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int j = 0;
            // A linear search for c, where the first index wins if chars holds duplicates; with
            // needs an entry at every index of chars that can match.
            while (j < chars.length && chars[j] != c)
                j++;
            if (j < chars.length)
                sb.append(with[j]);
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Writes <code>s</code> in double quotes, with backslash escapes for backslashes, double
     * quotes and line ends, as java.io.StreamTokenizer reads quoted strings.
     */
    public static String quote(String s)
    {
        StringBuffer sb = new StringBuffer(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Tab, carriage return and newline become two-character escapes, so the quoted text
            // always stays on one line.
            switch (c) {
                case '"':  sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:   sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * True when <code>s</code> would not read back as the same single word without quotes: it is
     * empty, it starts like a number, or it holds a character other than a letter, a digit, '_'
     * or '.'.
     */
    public static boolean needsQuoting(String s)
    {
        if (s.length() == 0)
            return true;
        char first = s.charAt(0);
        // A leading digit, sign or dot could read back as a number, so "1a" needs quotes while
        // "a1" does not.
        if (Character.isDigit(first) || first == '-' || first == '.' || first == '+')
            return true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.'))
                return true;
        }
        return false;
    }

    /**
     * One shared instance for equal strings, kept in a table of this class (not the JVM's
     * string pool). Null gives null.
     */
    public static String intern(String s)
    {
        if (s == null)
            return null;
        // The lock covers both the get and the put, so two threads interning equal new strings end
        // up sharing one instance.
        synchronized (interned) {
            String shared = (String) interned.get(s);
            if (shared == null) {
                interned.put(s, s);
                shared = s;
            }
            return shared;
        }
    }
}
