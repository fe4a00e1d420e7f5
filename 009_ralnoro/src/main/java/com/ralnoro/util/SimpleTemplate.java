/*
 * Holds a fixed template string and expands its %NAME tags on each format call in a single
 * left-to-right scan. A substituted value is appended and never scanned again for tags.
 */
package com.ralnoro.util;

import java.util.Map;

/**
 * A text with %NAME tags (letters, digits and '_'), such as
 * <code>"DrillDown?%DYNAMICATTRS"</code>, whose tags are replaced by values.
 */
public class SimpleTemplate implements java.io.Serializable
{
    static final long serialVersionUID = 1L;

    private final String template;

    public SimpleTemplate(String template)
    {
        this.template = template;
    }

    public String getTemplate()
    {
        return template;
    }

    /**
     * The text with each %NAME tag replaced by the text of <code>values.get(NAME)</code>; tags
     * without a value stay as they are.
     */
    public String format(Map values)
    {
        // Example: with values {A=1}, the template "x%A%B" gives "x1%B".
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < template.length()) {
            char c = template.charAt(i);
            int j = i + 1;
            if (c == '%') {
                // The longest run of letters, digits and '_' after '%' is taken, so "%AB_1" looks
                // up AB_1 and never a shorter key such as AB.
                while (j < template.length()
                       && (Character.isLetterOrDigit(template.charAt(j)) || template.charAt(j) == '_'))
                    j++;
                String name = template.substring(i + 1, j);
                // A bare '%', an unknown name or a null map falls through, and only the '%' is
                // copied in this pass.
                if (name.length() > 0 && values != null && values.containsKey(name)) {
                    // A key mapped to null appends "null", as StringBuffer.append(Object) does.
                    sb.append(values.get(name));
                    i = j;
                    continue;
                }
                // Resets to one past the '%' so that the characters of the name are copied one by
                // one on the following passes.
                j = i + 1;
            }
            sb.append(c);
            i = j;
        }
        return sb.toString();
    }

    public String toString()
    {
        return template;
    }
}
