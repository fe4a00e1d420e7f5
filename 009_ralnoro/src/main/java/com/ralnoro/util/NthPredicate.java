package com.ralnoro.util;

import com.ralnoro.text.Message;

import java.io.Serializable;

/**
 *  A <code>PredicateInterface</code> which indicates whether the Nth object to
 *  test True has occurred.
 */

public class NthPredicate implements PredicateInterface, Serializable {

	static final long serialVersionUID = 8190633528549619082L;

    public static final String RB_KEY = "NthPredicate.";

    private PredicateInterface predicate;
    /**
     * count grows only on matches and persists between calls until reset, so one instance cannot
     * be shared across independent scans.
     */
    private int count;
    private int n;
    private boolean exactly;

/**
 *  Constructor. The <code>NthPredicate</code> will return <code>true</code>
 *  when exactly the <code>n</code>th call to the <code>predicate</code> method
 *  returns <code>true</code>.
 *  <p>
 *  @param  predicate        The underlying predicate
 *  @param  n      The ordinal position of the specific object for which
 *  this <code>NthPredicate</code> should return <code>true</code>.
 */ 
    public NthPredicate(PredicateInterface predicate, int n) {
        this(predicate, n, true);
    }

/**
 *  Constructor.
 *  <p>
 *  @param  predicate        The underlying predicate
 *  @param  n      The ordinal position of the specific object for which
 *  this <code>NthPredicate</code> should return <code>true</code>.
 *  @param  exactly      <code>true</code> if the predicate is to return <code>true</code>
 *  if exactly the <code>n</code>th call to the <code>predicate</code> method
 *  returns <code>true</code>.<code>false</code> if the predicate is to return
 *  <code>true</code> if at least the <code>n</code>th call to the
 *  <code>predicate</code> method returns <code>true</code>.
 */ 
    public NthPredicate(PredicateInterface predicate, int n, boolean exactly) {
        setPredicate(predicate);
        // Both setters validate, so a null predicate or n < 1 fails at construction.
        setN(n);
        this.exactly = exactly;
    }

/**
 *  Invokes the underlying predicate's <code>predicate</code> method and
 *  returns <code>true</code> if appropriate.<br>
 *
 *  @param  object    The object to test.
 *  @return	<code>true</code> if this object is the Nth object that satisfies
 *  the underlying predicate.
 */ 
   public boolean predicate(Object object) {
        if (predicate.predicate(object)) {
            count++;
            // Example with n 3, over four matches: exactly gives false, false, true, false;
            // at-least gives false, false, true, true. Non-matching objects never count and always
            // give false.
            return exactly ? count == n : count >= n;
        }
        else {
            return false;
        }
    }

/**
 *  Resets the number of objects for which this predicate has returned true to
 *  zero.
 */ 
	public void reset() {
        // Only the count is cleared; n and the predicate are kept.
        count = 0;
    }

/**
 * Returns the count of the number of objects that satisfy the predicate.
 *
 *  @return The number of objects for which the predicate has returned 'true'.
 */ 
   public int getCount() {
        return count;
    }

/**
 * Returns the value of the property "<code>n</code>".
 *
 * @return The number of matches sought.
 */ 
   public int getN() {
        return n;
    }

/**
 * Sets the number of matches sought.
 *
 * @param n The number of matches sought.
 * @exception IllegalArgumentException If <code>n</code> is less than 1.
 */ 
    public void setN(int n) {
        if (n < 1) {
            throw new IllegalArgumentException(Message.format(RB.getStringResource(RB_KEY, "lessThanOne.ex.txt"),
                                                              new Integer(n)));
        }
        // Changing n does not reset the count.
        this.n = n;
    }

/**
 * Returns the value of the property "<code>predicate</code>".
 *
 * @return The predicate whose results are being counted.
 */ 
    public PredicateInterface getPredicate() {
        return predicate;
    }

/**
 * Sets the predicate whose results are being counted.
 *
 * @param predicate The predicate whose results are being counted.
 */ 
    public void setPredicate(PredicateInterface predicate) {
        if (predicate == null) {
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "nullPredicate.ex.txt"));
        }
        this.predicate = predicate;
    }

}
