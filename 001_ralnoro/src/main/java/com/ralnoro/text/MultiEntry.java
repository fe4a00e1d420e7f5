/*
 * Describes a family of date formats that share one set of patterns. The constructor drops the
 * trailing x from the base name. getFormatDescription lists the family and one Variant per
 * separator letter. getPattern fetches the inherited pattern and swaps the default separator for
 * the one the requested name stands for.
 */
package com.ralnoro.text;

/**
 * An entry for a family of formats that differ only in the separator between their fields, such
 * as DDMMYYxw: DDMMYY uses the default separator written into the patterns, and the variants
 * DDMMYYB, DDMMYYC, DDMMYYD, DDMMYYP and DDMMYYS use a blank, colon, dash, period and slash. (The
 * variant without separator, the N form, has an entry of its own.)
 */
class MultiEntry extends SingleEntry
{
    /**
     * Variant suffixes and the separators they stand for.
     */
    private static final String SUFFIXES = "BCDPS";
    /**
     * Position i of SEPARATORS belongs to letter i of SUFFIXES, so the two strings must keep the
     * same length and order.
     */
    private static final String SEPARATORS = " :-./";

    /**
     * The separator written into the patterns.
     */
    private char separator;

    /**
     * @param keyName key name with an 'x' before the width, e.g. "DDMMYYxw".
     * @param className the class that formats values.
     * @param separator the separator used in the patterns.
     */
    public MultiEntry(String keyName, String className, char separator)
    {
        // When the base name set by the superclass ends in x, the x is cut below, so variant names
        // are the base name plus one letter.
        super(keyName, className);
        this.separator = separator;

        // drop the 'x' that stands for the separator
        if (baseFormat.endsWith("x")) {
            baseFormat = baseFormat.substring(0, baseFormat.length() - 1);
        }
    }

    /**
     * @return the default separator of the family.
     */
    public char getSeparator()
    {
        return separator;
    }

    FormatDescription[] getFormatDescription()
    {
        // Index 0 is the family itself, followed by five variants in SUFFIXES order, e.g. DDMMYYB
        // through DDMMYYS.
        FormatDescription[] fd = new FormatDescription[SUFFIXES.length() + 1];
        fd[0] = this;
        for (int i = 0; i < SUFFIXES.length(); i++) {
            fd[i + 1] = new Variant(baseFormat + SUFFIXES.charAt(i));
        }
        return fd;
    }

    public String getPattern(String name) throws InvalidFormatException
    {
        // Both lookups ask the superclass with the requested name and then replace the separator;
        // for the base name the pattern stays unchanged.
        return replaceSeparator(super.getPattern(name), getSeparator(name));
    }

    public String getPattern(String name, int width) throws InvalidFormatException
    {
        return replaceSeparator(super.getPattern(name, width), getSeparator(name));
    }

    /**
     * @param name the base name or a variant name.
     * @return the separator the name stands for.
     */
    private char getSeparator(String name)
    {
        // Only a name exactly one letter longer than the base counts as a variant: "DDMMYYC" gives
        // ':', while "DDMMYY", an unknown letter as in "DDMMYYX", or null fall back to the default
        // separator.
        if ((name != null) && (name.length() == baseFormat.length() + 1) && name.startsWith(baseFormat)) {
            int index = SUFFIXES.indexOf(name.charAt(name.length() - 1));
            if (index != -1) {
                return SEPARATORS.charAt(index);
            }
        }
        return separator;
    }

    /**
     * Puts another separator into a date pattern. A letter separator is quoted in the pattern
     * (e.g. "MM'M'yyyy"), so only quoted occurrences of it are replaced; any other separator is
     * replaced wherever it stands outside quotes.
     */
    private String replaceSeparator(String pattern, char sep)
    {
        // Nothing is replaced when there is no pattern or the wanted separator is already the
        // default.
        if ((pattern == null) || (sep == separator)) {
            return pattern;
        }

        // Example: with the default '/', "dd/MM/yy" becomes "dd-MM-yy" for the D variant. A letter
        // separator changes only inside quotes, because outside quotes the letter is a pattern
        // field. Quote characters are kept, and a doubled quote toggles twice, leaving the state
        // as it was.
        boolean letter = Character.isLetter(separator);
        boolean quoted = false;
        StringBuffer sb = new StringBuffer(pattern.length());
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            }
            else if ((c == separator) && (quoted == letter)) {
                c = sep;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Description of one separator variant; everything but the name is that of the family.
     */
    private class Variant extends TableEntry
    {
        private String name;

        Variant(String name)
        {
            // A Variant shares the family's formatting class and exists only for descriptions.
            super(name, MultiEntry.this.getClassName());
            this.name = name;
        }

        public String getBaseFormatName()
        {
            return name;
        }

        /**
         * Every range getter defers to the enclosing family, so changing the family's widths
         * changes all its variants.
         */
        public int getDefaultWidth()
        {
            return MultiEntry.this.getDefaultWidth();
        }

        public int getMaxDValue()
        {
            return MultiEntry.this.getMaxDValue();
        }

        public int getMaxWidth()
        {
            return MultiEntry.this.getMaxWidth();
        }

        public int getMinDValue()
        {
            return MultiEntry.this.getMinDValue();
        }

        public int getMinWidth()
        {
            return MultiEntry.this.getMinWidth();
        }

        public boolean isDecimalWidthSupported()
        {
            return MultiEntry.this.isDecimalWidthSupported();
        }
    }
}
