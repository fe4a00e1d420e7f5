package com.ralnoro.graphics.silk.event;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

/**
 * Describes a change in the DataFilterInterface.
 */

public class DvrDataFilterEvent
{
  /**
   * Constant indicating that the data target has changed.
   */
  public final static int		SOURCE_CHANGE = 1;
  /**
   * Constant indicating that some data has been selected
   */
  public final static int		DATA_SELECTION = 2;
  /**
   * Constant indicating that some data has been changed
   */
  public final static int		DATA_VALUE_CHANGE = 3;
  /**
   * Constant indicating that user added a variable to the dataset.
   */
  public final static int		VARIABLE_ADD = 4;
  /**
   * Constant indicating that user removed a variable from the dataset.
   */
  public final static int		VARIABLE_REMOVE = 5;
  /**
   * Constant indicating that format for a variable has changed.
   */
  public final static int		FORMAT_CHANGE = 6;
  /**
   * Constant indicating that the display needs to be repainted.
   */
  public final static int		REPAINT = 7;
  /**
   * Constant indicating that some data has been graphed
   */
  public final static int     	DATA_GRAPHED = 8;
  /**
   * Constant indicating that some data has color change
   */
  public final static int     	DATA_COLOR = 9;


  /**
   * Only the copy constructor sets source; the type-only constructors leave it null.
   */
  public DataFilterReadInterface                    source;
  public boolean                                    isAdjusting;
  public int                                        type;
  public int                                        info;
  public int                                        varStartIndex;
  public int                                        varEndIndex;
  public int                                        obsStartIndex;
  public int                                        obsEndIndex;
  public Object                                     oldValue;
  public Object                                     newValue;

  /**
   * Creates an <B>DvrDataFilterEvent</B> object.
   */

  public DvrDataFilterEvent( int type )
  {
    super();
    this.type=type;
    isAdjusting=false;
    info=0;
    // All four index bounds start at -1, so a listener can tell "no range given" apart from a
    // range that starts at index 0.
    varStartIndex = -1;
    varEndIndex = -1;
    obsStartIndex = -1;
    obsEndIndex = -1;
    oldValue = null;
    newValue = null;
  }

  /**
   * Creates a clone from an <B>DvrDataFilterEvent</B> object.
   */

  public DvrDataFilterEvent( DvrDataFilterEvent event )
  {
    super();
    // A field-by-field copy: source, oldValue and newValue are shared references, so both events
    // point at the same objects.
    source = event.source;
    isAdjusting = event.isAdjusting;
    type=event.type;
    info = event.info;
    varStartIndex = event.varStartIndex;
    varEndIndex = event.varEndIndex;
    obsStartIndex = event.obsStartIndex;
    obsEndIndex = event.obsEndIndex;
    oldValue = event.oldValue;
    newValue = event.newValue;
  }

  /**
   * Creates an <B>DvrDataFilterEvent</B> object.
   */

  public DvrDataFilterEvent()
  {
    // Type 0 matches none of the named constants, which start at 1.
    this(0);
  }
}
