package com.ralnoro.util;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;

import java.io.Serializable;
import java.text.Collator;

/**
 * A string comparator which is used by a sort, see also {@link Sort}.
 * <p>
 * The comparator is ascending if <b>ascending</b> is set to <b>true</b> or, descending if
 * <b>ascending</b> is set to <b>false</b>.
 * <p>
 * The comparator is case-sensitive if <b>caseSensitive</b> is set to <b>true</b> or, case-insensitive if
 * <b>caseSensitive</b> is set to <b>false</b>.
 * <p>
 * The appropriate <b>startChar</b> to commence comparing (0 being the origin) can be set. Setting this
 * property to a non-zero value is a way of ignoring a fixed-length string prefix. For example,
 * if comparing the list of task names with a <b>startChar</b> set to <b>3</b> will
 * ignore any task prefixes.<br>
 * Not thread-safe.
 *
 */
public class StringComparator extends Component
    implements Comparator, PublicClonable, Serializable, java.util.Comparator
{
    //---------------------- Class constants ----------------------
    final static String RB_KEY = "StringComparator.";
    static final long serialVersionUID = 770854091247656479L;

    /**
     * A shared mutable instance: calling its setters changes it for every user.
     */
    public static final StringComparator defaultInstance = new StringComparator();

    //---------------------- Instance variables ----------------------
    private boolean ascending;
    private boolean caseSensitive;
    private int startChar;
    /**
     * When set, the collator decides the comparison and caseSensitive only controls its strength.
     */
    private Collator collator;

    //---------------------- Instance methods ----------------------

    /**
     * Creates a new ascending comparator, that is case-sensitive, starting at character 0.
     * Equivalent to <code>StringComparator(true, true, 0)</code>.
     */
    public StringComparator()
    {
        this(true, true, 0);
    }

    /**
     * Create a new comparator using a specified collator.
     *
     * @param collator The Collator used by the comparator.
     */
    public StringComparator(Collator collator)
    {
        this(true, true, 0);
        // Assigned directly, so no event fires and the collator keeps the strength it was given;
        // the setCaseSensitive call inside this() ran before it was assigned.
        this.collator = collator;
    }

    /**
     * Creates a new case-sensitive comparator, starting at character 0.
     * Equivalent to <code>StringComparator(ascending, true, 0)</code>.
     *
     * @param ascending <b>true</b> to compare by ascending order, <b>false</b> to
     *                  compare by descending order.
     */
    public StringComparator(boolean ascending)
    {
        this(ascending, true, 0);
    }

    /**
     * Creates a new comparator, starting at character 0.
     * Equivalent to <code>StringComparator(ascending, caseSensitive, 0)</code>.
     *
     * @param ascending <b>true</b> to compare by ascending order, <b>false</b> to
     *                  compare by descending order.
     * @param caseSensitive <b>true</b> compare is case-sensitive, <b>false</b> to
     *                  compare is case-insensitive.
     */
    public StringComparator(boolean ascending, boolean caseSensitive)
    {
        this(ascending, caseSensitive, 0);
    }

    /**
     * Creates a new comparator.
     *
     * @param ascending <b>true</b> to compare by ascending order, <b>false</b> to
     *                  compare by descending order.
     * @param caseSensitive <b>true</b> compare is case-sensitive, <b>false</b> to
     *                  compare is case-insensitive.
     * @param startChar The initial position in which the comparison of the objects begins.
     */
    public StringComparator(boolean ascending, boolean caseSensitive, int startChar)
    {
        // Fields start as false/0, so only values that differ from those defaults fire change
        // events here.
        setAscending(ascending);
        setStartChar(startChar);
        setCaseSensitive(caseSensitive);
    }

    /**
     * Gets whether this comparator is ordered in ascending or descending order.
     *
     * @return <b>true</b> if this comparator is ordered in ascending order
     * or <b>false</b> if the comparator is ordered in descending order.
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * Sets the comparator as to whether this comparator is ordered in ascending or descending order.
     *
     * @param ascending <b>true</b> to compare by ascending order, <b>false</b> to
     *                  compare by descending order.
     */
    public void setAscending(boolean ascending) {
        if (this.ascending == ascending) return;
        this.ascending = ascending;
        firePropertyChange("ascending", this.ascending);
    }

    /**
     * Gets whether this comparator is case-sensitive.
     *
     * @return <b>true</b> if this comparator is case-sensitive, or
     *         <b>false</b> if the comparator is case-insensitive.
     */
    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    /**
     * Sets whether this comparator is case-sensitive.
     *
     * @param caseSensitive the case-sensitive when comparing.
     */
    public void setCaseSensitive(boolean caseSensitive)
    {
        // Applied before the unchanged check, so the collator strength is set even when the flag
        // does not change. TERTIARY tells case apart; PRIMARY ignores case and accents.
        if (collator != null)
            collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.PRIMARY);

        if (this.caseSensitive == caseSensitive) return;
        this.caseSensitive = caseSensitive;
        firePropertyChange("caseSensitive", this.caseSensitive);
    }

    /**
     * The old value is taken as the opposite of the new one, which holds only because callers
     * return early when nothing changed.
     */
    void firePropertyChange(String name, boolean newV)
    {
        if (newV) firePropertyChange(name, Boolean.FALSE, Boolean.TRUE);
        else firePropertyChange(name, Boolean.TRUE, Boolean.FALSE);
    }

    /**
     * Sets the locale sensitive Collator.
     *
     * @param collator The Collator used by the comparator.
     */
    public void setCollator(Collator collator)
    {
        if (Util.equal(this.collator, collator)) return;
        java.text.Collator old = this.collator;
        this.collator = collator;
        firePropertyChange("collator", old, this.collator);
    }

    /**
     * Gets the Collator used by this comparator.
     *
     * @return the locale sensitive Collator.
     */
    public Collator getCollator()
    {
        return collator;
    }

    /**
     * Gets the character position at which the field comparison of the objects begins.
     *
     * @return the starting character position within the object string to start comparing.
     */
    public int getStartChar() {
        return startChar;
    }

    /**
     * Sets the position at which the field comparison of the objects begins.
     *
     * @param startChar The initial position within the object string to start comparing.
     */
    public void setStartChar(int startChar) {
        // A negative start is rejected before any compare can use it.
        if (startChar < 0) throw new IllegalArgumentException("startChar < 0");
        if (this.startChar == startChar) return;
        Integer oldV = new Integer(this.startChar);
        Integer newV = new Integer(startChar);
        this.startChar = startChar;
        firePropertyChange("startChar", oldV, newV);
    }

    /**
     * Compares the <code>first</code> and <code>second</code> objects using a
     * comparison of their string representation, returning -1, 0 or 1 if the
     * <code>first</code> object is less than, equal to or greater than the
     * <code>second</code>, reversed when <b>ascending</b> is <b>false</b>.<br>
     * <b>null</b> sorts before any other value. Comparison begins at
     * <b>startChar</b>; a string shorter than <b>startChar</b> is treated as <b>null</b>.
     * If a collator is set it is used; otherwise, if the value of
     * <b>caseSensitive</b> is <b>false</b> then the comparison is case-insensitive.
     *
     * @param first the first object<br>
     * @param second the second object
     * @return -1, 0 or 1 if the first is less than, equal to or greater than the second.
     */
    public int compare(Object first, Object second)
    {
        // The same reference, including both null, compares equal.
        if (first == second) return 0;
        // Null sorts first when ascending and last when descending.
        if (first == null) return ascending ? -1 : 1;
        if (second == null) return ascending ? 1 : -1; 

        if ((first instanceof String) && (second instanceof String))
        {

            int res;
            String f  = (String) first;
            String s = (String) second;

            if (startChar > 0)
            {
                // With startChar 3, "ab" becomes null, "abc" becomes "" and "abcd" becomes "d". An
                // empty result is not null.
                if (f.length() < startChar) f = null;
                else f = f.substring(startChar);
                if (s.length() < startChar) s = null;
                else s = s.substring(startChar);
                // Both strings too short compares as equal.
                if (f == s) return 0;
                if (f == null) return ascending ? -1 : 1;
                if (s == null) return ascending ? 1 : -1;
            }

            // The collator takes precedence over caseSensitive.
            if (collator != null)
                res = collator.compare(f, s);
            else if (caseSensitive)
                res = f.compareTo(s);
            else
                res = f.toLowerCase().compareTo(s.toLowerCase());

            // normalise result to 1, 0 or -1
            if (res < 0) res = ascending ? -1 : 1;
            else if (res > 0) res = ascending ? 1 : -1;
            // Always -1, 0 or 1, with the sign flipped when descending.
            return res;
        }

        // Non-strings are compared by their toString text, re-entering the String branch with the
        // same settings.
        String f = first.toString();
        String s = second.toString();
        return compare(f, s);
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return The clone of this instance.
     * @exception CloneNotSupportedException if cloning is not supported.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * String representation of the object.
     *
     * @return The string representation.
     */
    public String toString() {
        return "ascending: " + ascending + ", caseSensitive:" + caseSensitive + ", startChar:" + startChar + " StringComparator ";
    }
}
