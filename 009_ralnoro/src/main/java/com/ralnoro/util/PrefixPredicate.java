package com.ralnoro.util;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A <code>PredicateInterface</code> which indicates whether an object begins 
 * with a given String, or performs the same test on an item in an enumeration.
 * The <code>predicate</code> method expects arguments which are convertable to
 * Strings via the their <code>toString</code> methods.
 */

public class PrefixPredicate implements PredicateInterface, StringPredicateInterface, Serializable {

	static final long serialVersionUID = -7258935290920315127L;

    private String prefix;

/**
 * Constructor
 * @param  prefix    The prefix string on which to base the test.
 */            
    public PrefixPredicate(String prefix) {
       // A null prefix makes every test on a non-null object throw NullPointerException.
       this.prefix = prefix;
    }

/**
 * Test for the presence of the specified prefix.
 * <p>
 * @param  object   The object to test for the specified prefix.
 * @return <code>true</code> if the <code>object</code> starts with this
 * predicate's prefix; otherwise <code>false</code>.
 */ 

   public boolean predicate(Object object) {
       // A null object never matches.
       if (object == null) {
           return false;
       }
       else {
           // Matching uses toString, so any object whose text starts with the prefix matches.
           return object.toString().startsWith(prefix);
       }
    }

/**
 * Test for the presence of this predicate's prefix.
 * <p>
 * @param  string   The String to test for the predicate's prefix.
 * @return <code>true</code> if <code>string</code> starts with this predicate's 
 * prefix; otherwise <code>false</code>.
 */ 

   public boolean predicate(String string) {
       if (string == null) {
           return false;
       }
       else {
           return string.startsWith(prefix);
       }
    }


/**
 * Sets the value of the property "<code>prefix</code>".
 *
 * @param prefix The prefix for which we are searching.
 */ 

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

/**
 * Returns the value of the property "<code>prefix</code>".
 *
 * @return The string used to test for the predicate's prefix.
 */ 

    public String getPrefix() {
        return prefix;
    }

/**
 * Test for the presence of this predicate's prefix on an element of an 
 * <code>Enumeration</code>.
 * @param  enumeration The <code>Enumeration</code> to be searched for the prefix.
 * @param  start The starting position for the search.
 * @return The (zero-based) position of the first element of the enumeration 
 *         that begins with the prefix, or -1 if there is none.
 */
 
    public int findItemByPrefix(Enumeration enumeration, int start) {
    // The enumeration is consumed: elements before start are still read and discarded, and
    // positions count from wherever it currently stands. It is left just past the match, or
    // exhausted.
    if ((start >= 0) && (enumeration != null)) {
           int pos = 0;
           while (enumeration.hasMoreElements()) {
              Object obj = enumeration.nextElement();
              if ((pos >= start) && predicate(obj)) {
                 return pos;
              }
              pos++;
           }
    }
        // Also returned for a negative start or a null enumeration.
        return -1;
    }

/**
 * Test for the presence of this predicate's prefix on an element of an 
 * <code>IndexedGetInterface</code>.
 * @param  items The <code>IndexedGetInterface</code> to be searched for the prefix.
 * @param  start The starting position for the search.
 * @return The (zero-based) position of the first element of the 
 *         <code>IndexedGetInterface</code> that begins with the prefix,
 *         or -1 if there is none.
 */
 
    public int findItemByPrefix(IndexedGetInterface items, int start) {
    if ((start >= 0) && (items != null)) {
           int count = items.count();
           // A start at or beyond count finds nothing and returns -1.
           for (int pos = start; pos < count; pos++) {
              if (predicate(items.get(pos))) {
                 return pos;
              }
           }
        }
        return -1;
    }
}
