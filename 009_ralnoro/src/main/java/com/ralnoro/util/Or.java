package com.ralnoro.util;

import com.ralnoro.PublicClonable;

import java.io.Serializable;

/**
 *  A logical OR operator of two <code>PredicateInterface</code>s.
  */

public class Or implements PredicateInterface, Serializable, PublicClonable {

	static final long serialVersionUID = 9074553108595643121L;

/**
 * Either of the <code>PredicateInterface</code>s to be used for OR'ing.
 * The right-hand predicate is only evaluated if the left-hand one
 * returns <code>false</code>.
 */

   private PredicateInterface lhs;
   private PredicateInterface rhs;

/**
 * Construct an OR predicate
 * <p>
 * @param lhs    One of the possible predicates.
 * @param rhs    The other of the possible predicates.
 */

   public Or(PredicateInterface lhs, PredicateInterface rhs) {
      // Neither predicate is null-checked; a null one throws at its first use.
      this.lhs = lhs;
      this.rhs = rhs;
   }

/**
 * Evaluate the underlying predicates to see if either is <code>true</code>.
 * <p>
 * @param  object   The object under consideration.
 * @return If either of the two underlying predicates return <code>true</code>,
 * then true is returned. Otherwise, the return value is <code>false</code>.
 */ 

   public boolean predicate(Object object) {
      // Short-circuits: rhs runs only for objects lhs rejects, which matters when rhs keeps state,
      // as NthPredicate does.
      return lhs.predicate(object) || rhs.predicate(object);
   }

/**
 * Returns an object identical to this one.
 *
 * @return 	a clone of this object.
 */

   public Object clone() {
	  try{
        // Shallow clone; both predicates are shared with the copy.
        return super.clone();
	  }catch(CloneNotSupportedException cnse) {
        return null;
	  }
   }
}
