/*
 * Turns each observation's tuple of category indices, one per added variable, into a single
 * integer, handing out 0, 1, 2 and so on in the order new tuples are first read. Each variable is
 * read through an IntegerProperty owned by this categorizer. The numbering map is either its own
 * or, through linkTo, the one at the end of a chain of links, and it is locked while it is read
 * and extended.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers the combinations of the category values of its variables: every observation gets the
 * index of its combination (of the variables' category indices), in order of first appearance.
 * Linked categorizers share one numbering, so equal combinations get equal indices across data
 * sources. An observation missing in any variable is missing.
 */
public class Categorizer
  extends PropertyContainer implements IntegerPipe
{
  public final IntegerPipe category;
  /**
   * variables and inputs are parallel lists: entry i of inputs is the property connected to
   * variable i's category pipe.
   */
  private final List variables = new ArrayList();
  private final List inputs = new ArrayList();
  private Categorizer link;
  private final Map numbering = new HashMap();

  public Categorizer()
  {
    category = this;
  }

  public void addVariable( Variable variable)
  {
    // Null and already added variables are ignored, so each variable contributes one position to
    // the tuple.
    if ( variable == null || variables.contains( variable)) {
      return;
    }
    IntegerProperty p = new IntegerProperty( this, true);
    p.connectFrom( variable.getCategory());
    variables.add( variable);
    inputs.add( p);
    setModified();
  }

  public void removeVariable( Variable variable)
  {
    int i = variables.indexOf( variable);
    if ( i >= 0) {
      IntegerProperty p = (IntegerProperty) inputs.remove( i);
      variables.remove( i);
      p.disconnect();
      removeProperty( p);
      setModified();
    }
  }

  public void removeAllVariables()
  {
    while ( !variables.isEmpty()) {
      removeVariable( (Variable) variables.get( 0));
    }
  }

  public int getVariableCount()
  {
    return variables.size();
  }

  /**
   * Shares the numbering of another categorizer (null to number on its own again).
   */
  public void linkTo( Categorizer other)
  {
    // Linking to itself is treated as unlinking, since getNumbering would otherwise call itself
    // without end.
    link = (other == this) ? null : other;
    setModified();
  }

  private Map getNumbering()
  {
    // Follows the links to the last categorizer, whose map is the one used.
    return ( link != null) ? link.getNumbering() : numbering;
  }

  /** Number of distinct combinations seen so far. */
  public int getCategoryCount()
  {
    return getNumbering().size();
  }

  public int getValue( int index)
    throws MissingValueException
  {
    int n = inputs.size();
    // With no variables every observation is category 0 and the map is never touched, so
    // getCategoryCount stays 0.
    if ( n == 0) {
      return 0;
    }
    int[] key = new int[n];
    for ( int i = 0; i < n; i++) {
      // A missing value in any variable throws here, before the map is touched.
      key[i] = ( (IntegerProperty) inputs.get( i)).getValue( index);
    }
    Map m = getNumbering();
    // Locked because linked categorizers share this map. The size read and the put must happen
    // together, or two new tuples could get the same number.
    synchronized ( m) {
      Key k = new Key( key);
      Integer c = (Integer) m.get( k);
      if ( c == null) {
        // Example: tuples (0, 1), (2, 0), (0, 1) get 0, 1, 0.
        c = new Integer( m.size());
        m.put( k, c);
      }
      return c.intValue();
    }
  }

  /**
   * Wraps the int array so the map compares contents, since arrays use identity for equals and
   * hashCode.
   */
  private static final class Key
  {
    private final int[] v;

    Key( int[] v)
    {
      this.v = v;
    }

    public boolean equals( Object o)
    {
      return ( o instanceof Key) && java.util.Arrays.equals( v, ( (Key) o).v);
    }

    public int hashCode()
    {
      return java.util.Arrays.hashCode( v);
    }
  }
}
