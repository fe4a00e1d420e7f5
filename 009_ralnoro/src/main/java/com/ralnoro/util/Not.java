package com.ralnoro.util;

import com.ralnoro.PublicClonable;

import java.io.Serializable;

/**
 *  An reverse <code>PredicateInterface</code>.<br>
 *  <code>Not</code> takes a <code>PredicateInterface</code> and returns its
 *  complement for any objects provided to it. That is, if the given predicate
 *  returns <code>true</code> for an object then the <code>predicate</code>
 *  method will return <code>false</code> for that object.  Conversely, if the
 *  given predicate returns <code>false</code> for an object then the
 *  <code>predicate</code> method will return <code>true</code> for that object.
  */

public class Not implements PredicateInterface, Serializable, PublicClonable {

	static final long serialVersionUID = 4976023119196846929L;

/**
 *  The predicate used by this predicate.
 */

  private PredicateInterface predicate;

/**
 *  Constructor.
 *  <p>
 *  @param  predicate    The predicate used by this predicate.
 */
 
    public Not(PredicateInterface predicate) {
        // No null check here; a null predicate throws NullPointerException at the first test.
        this.predicate = predicate;
    }

/**
 *  Returns the complement of the underlying predicate's <code>predicate</code>
 *  method.
 *  <p>
 *  @param  object    The object to test.
 *  @return	<code>true</code> if the underlying predicate's
 *  <code>predicate</code> method returns <code>false</code>; otherwise
 *  <code>false</code>.
 */ 
    public boolean predicate(Object object) {
        // Exceptions from the wrapped predicate propagate unchanged.
        return !predicate.predicate(object);
    }

/**
 * Returns an object identical to this one.
 *
 * @return 	a clone of this object.
 */

   public Object clone() {
	  // The clone is shallow, so it shares the wrapped predicate; if cloning is refused, null is
	  // returned instead of an exception.
	  try{
        return super.clone();
	  }catch(CloneNotSupportedException cnse) {
        return null;
	  }
   }
}
