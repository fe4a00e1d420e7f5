package com.ralnoro.graphics.util.ods.collections;

public class MySubString
{
    // removes embedded rtf sequences from a string, replacing each with a space
    public static String stripRTF(String buffer)
    {
        boolean sub = false;	// substitution currently or not
        StringBuffer sb = new StringBuffer();
        char c = '\0', cc = '\0';

        // its format is	^[rtf string]^

        if (buffer == null || buffer.length() <= 4 ||
                buffer.indexOf("^[") < 0 || buffer.indexOf("]^") < 0)
            return buffer;

        int len = buffer.length();

        // Example: "a^[b]^c" gives "a c". A "^[" with no closing "]^" drops the rest of the
        // string. A stray "]^" is also replaced by a space.
        for (int x = 0; x < len-1; x++)
        {
            c = buffer.charAt(x); cc = buffer.charAt(x+1);
            if (c == '^' && cc == '[') sub = true;
            else if (c == ']' && cc == '^')
            {
                // A sequence at the very end adds no space: "a^[b]^" gives "a".
                if (x == len-2) // both bytes left?
                    return new String(sb);
                // Skips the '^' of "]^".
                x++;
                sub = false;
                // put a space here in place of the substitution.
                sb.append(' ');
                continue;
            }
            if (!sub) sb.append(c);
        }
        // The loop stops one short so that charAt(x+1) stays in range. The last char is added here
        // unless it falls inside a sequence.
        if (!sub) sb.append(buffer.charAt(len-1));
        return new String(sb);
    }


    /**
     * end is inclusive, so ("abcde", 1, 3) gives "bcd". end < 0 means the last char. start < 0 or
     * end past the last char returns null, and start > end returns "".
     */
    public static String substring(String buffer, int start, int end)
    {
        int ch;
        StringBuffer sb = new StringBuffer();
        int i;
	if(end < 0) end = buffer.length() - 1; // get to the end
        if(start >= 0 && end < buffer.length() && sb != null)
        {
            for(i = start; i <= end; i++)
	    {
            	ch = buffer.charAt(i);
            	sb.append((char)ch);
	    }
            return new String(sb);
        }
        return null;
    }

}
