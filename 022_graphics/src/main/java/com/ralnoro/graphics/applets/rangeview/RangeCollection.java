package com.ralnoro.graphics.applets.rangeview;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * RangeCollection is a class used to hold segments of a range.
 * <BR>
 * The range will by default start at 0 and run to 100. Any segments
 * added will be continuous to make up the range.
 *
 **/
public class RangeCollection implements RangeCollectionInterface, Serializable
{
	/**
	 * Kept fixed so serialized collections stay readable when the class changes.
	 */
	static final long serialVersionUID = -547193798215671377L;

  // Collection of range segments
  protected Vector segments;
  // Boolean flag used to indicate whether or not the segments contained in the range must be contiguous.
  // If the segments must be contiguous, any addition or removal of segments must be coordinated to ensure ranges are filled.
  protected boolean contiguousSegmentsRequired;

  /**
   * Resource bundle to use with the applet, if found..<BR>
   **/
  protected transient ResourceBundle appRB = null;

  /**
   * Constructor, called with default parameters. Will have a collection Default
   * segments of Color mapping to Red(0 to 33), Yellow(33 to 67), and Green (67 to 100).
   */
  public RangeCollection()
  {
    // Create the collection.
    this.segments = new Vector(3, 3);

    // Neighbouring defaults share the bounds 33 and 67. Lookups treat both bounds as inclusive and
    // take the first match, so 33 maps to red.
    this.segments.addElement(new RangeSegment(new Double(0), new Double(33), Color.red));
    this.segments.addElement(new RangeSegment(new Double(33), new Double(67), Color.yellow));
    this.segments.addElement(new RangeSegment(new Double(67), new Double(100), Color.green));

    // initialize the resourceBundle
    try
    {
      // The bundle is optional. With appRB null, every message falls back to its inline text.
      appRB = ResourceBundle.getBundle("rvapp");
    }
    catch(MissingResourceException mre)
    {
      appRB = null;
    }

    // Both constructors end here, so any default set in init applies to either.
    init();
  }

  /**
   * Constructor, called with the segments to use.
   * @param segments is the array segments to use.
   */
  public RangeCollection(RangeSegmentInterface[] segments)
  {
    // Create the collection.
    this.segments = new Vector(segments.length);

    // Segments are stored as given, with no check of order, overlap or contiguity.
    for(int i=0;i<segments.length;i++)
      this.segments.addElement(segments[i]);

    init();
  }

  /**
   * init() is called from the constructors.
   * Performs other initialization
   */
  public void init()
  {
    // Contiguous by default. Change it before adding or removing, since both behave differently
    // per mode.
    contiguousSegmentsRequired = true;
  }

	/**
	 * An internal method to lookup resource strings used in errors and messages.<BR>
	 * @param rtag The id of the resource in the properties file.<BR>
	 * @param mystring The string to use if the resource bundle or the resource<BR>
	 *                 is not available<BR>.
	 **/
  protected String getResourceString(String rtag,String mystring)
  {
    String str=null;

    // A null tag skips the bundle and returns the fallback text.
    if(rtag == null) return mystring;

    try
    {
      if(appRB!=null)
        str = appRB.getString(rtag);
    }
    catch (MissingResourceException e)
    {
      str = null;
    }

    return (str!=null) ? str : mystring;
  }

	/**
	 * isContiguousSegmentsRequired() returns a boolean
	 * indicating whether or not the Collection must have contiguous segments.
	 *
   * @return boolean value, if true, segments that are added need to be continuous.
	 */
  public boolean isContiguousSegmentsRequired()
  {
    return contiguousSegmentsRequired;
  }

	/**
	 * setContiguousSegmentsRequired(boolean contiguousSegmentsRequired) sets a boolean
	 * indicating whether or not the Collection must have contiguous segments. this method needs to be called prior to any collection modifications.
	 *
	 * @param contiguousSegmentsRequired specifies the status of the flag
	 */
  public void setContiguousSegmentsRequired(boolean contiguousSegmentsRequired)
  {
    this.contiguousSegmentsRequired = contiguousSegmentsRequired;
  }

	/**
	 * getSegmentCount() returns an integer showing the number of segments in the collection.
	 * @return int number of elements in the collection
	 */
  public int getSegmentCount()
  {
    return this.segments.size();
  }

	/**
	 * Used to return an enumerator object for the collection, each element is a RangeSegmentInterface..<BR>
	 * @return enumerator object that enumerates to segments of the collection
	 * @see RangeSegmentInterface
	 **/
  public Enumeration getSegments()
  {
    return this.segments.elements();
  }

	/**
   * getSegment(int index) returns a RangeSegmentInterface for the segment given by the
	 * index passed in.
	 *
	 * @param index Integer specifying the specific segment to get.
	 * @see RangeSegmentInterface
   * @return RangeSegmentInterface to the requested segment, will be null if the collection is empty
	 * @throws IndexOutOfBoundsException if <i>index</i> is invalid, ie less than 0 or larger than number of elements in the collection.
	 */
  public RangeSegmentInterface getSegment(int index)
  {
		// The empty check comes first, so an empty collection returns null for any index instead
		// of throwing.
		if(segments.isEmpty()) return null;
		if(index<0 || index >= segments.size()) throw new IndexOutOfBoundsException (getResourceString("Error.InvalidIndex","Invalid index specified for RangeCollection."));
    return (RangeSegmentInterface)this.segments.elementAt(index);
  }

	/**
   * getSegment(double value) returns a RangeSegmentInterface for the segment given by the
	 * value passed in.
	 *
	 * @param value Double is a value used to determine the segment that this specific segment to get.
	 * @see RangeSegmentInterface
   * @return RangeSegmentInterface to the requested segment; if no segment contains the value this is
   *  the last segment for contiguous collections, else null
	 */
  public RangeSegmentInterface getSegment(double value)
  {
    RangeSegmentInterface ans = null;

		if(segments.isEmpty()) return ans;

    if(isContiguousSegmentsRequired())
    {
      // When contiguous, values below the first minimum clamp to the first segment and values
      // above the last maximum to the last. This relies on the segments being in ascending order.
      if (value < ((RangeSegmentInterface)this.segments.firstElement()).getMinimumNumber().doubleValue() )
        return (RangeSegmentInterface)this.segments.firstElement();

      // The last segment also serves as the result when no segment contains the value
      ans = (RangeSegmentInterface)this.segments.lastElement();
   	  if (value > ans.getMaximumNumber().doubleValue() )
		    return ans;
    }

		for(int i=0; i<this.segments.size(); i++)
		{
		  RangeSegmentInterface segment = (RangeSegmentInterface)this.segments.elementAt(i);
      // Both bounds are inclusive. A value on a shared boundary goes to the earlier segment.
      if ( value >= segment.getMinimumNumber().doubleValue()
      && value <= segment.getMaximumNumber().doubleValue() )
      {
        ans = segment;
  		  break;
      }
		}

		return ans;
  }



	/**
	 * addSegment(RangeSegmentInterface segment) adds a segment to the collection.
	 *
	 * @see RangeSegmentInterface
	 * @param segment object you wish to add to the collection, will be added to either begining or end of collection
	 */
  public void addSegment(RangeSegmentInterface segment)
  {
    // If contiguous segments are required, determine where the segment can be added.
    if(isContiguousSegmentsRequired())
    {
        // This has the effect of being able to add the segment to an empty range collection.
        if(this.segments.isEmpty())
        {
          // The first segment is accepted whatever its bounds; it sets where later segments must
          // attach.
          this.segments.addElement(segment);
          return;
        }

        // If the segment ends where the lowest segment in the collection starts, insert it at the beginning,
        // else add it at the end if it starts where the highest segment in the collection ends.
        if(segment.getMaximumNumber().doubleValue() == ((RangeSegmentInterface)this.segments.firstElement()).getMinimumNumber().doubleValue())
        this.segments.insertElementAt(segment, 0);
        else
        {
          // Attachment needs exact double equality. A segment that touches neither end is not
          // added, and no error is raised.
          if(segment.getMinimumNumber().doubleValue() == ((RangeSegmentInterface)this.segments.lastElement()).getMaximumNumber().doubleValue())
          this.segments.addElement(segment);
        }
    }
    else
    // Noncontiguous segments, add it to the collection.
    this.segments.addElement(segment);
  }


	/**
	 * removeSegment(RangeSegmentInterface) removes a segment from the range collection.
	 *
	 * @see RangeSegmentInterface
	 * @param segment object you wish to remove from the collection. If collection is continuos, removes begining or end of collection
	 */
  public void removeSegment(RangeSegmentInterface segment)
  {
    // An empty collection ignores the request.
    if(this.segments.isEmpty()) return;

    // If contiguous segments are required, ensure that remaining segments are continuous
    if(isContiguousSegmentsRequired())
    {
      // Only the first or the last segment may be removed; otherwise the collection is left unchanged.
      if(segment==(RangeSegmentInterface)this.segments.firstElement())
        this.segments.removeElementAt(0);
      else if(segment==(RangeSegmentInterface)this.segments.lastElement())
        this.segments.removeElementAt(this.segments.size()-1);
    }
    else  //Noncontiguous
      this.segments.removeElement(segment);
  }

	/**
	 * removeSegment(int index) removes a segment from the range collection. If contiguous segments are required,
   * this may only remove the highest or lowest segment in the range list.
	 *
	 * @see RangeSegmentInterface
	 * @param index The position in the collection to remove.
	 */
  public void removeSegment(int index)
  {
    // In noncontiguous mode a bad index throws from Vector.removeElementAt. In contiguous mode it
    // is ignored.
    if(this.segments.isEmpty()) return;

    // If contiguous segments are required, ensure that remaining segments are continuous
    if(isContiguousSegmentsRequired())
    {
      // Only the first or the last segment may be removed; otherwise the collection is left unchanged.
      if(index==0||index==this.segments.size()-1) this.segments.removeElementAt(index);
    }
    else  //Noncontiguous
      this.segments.removeElementAt(index);
		}

	/**
	 * removeAllSegments() will remove all segments from the collection.<BR>
	 */
	public void removeAllSegments()
	{
		this.segments.removeAllElements();
  }

  /**
   * Returns the color of a number in the range collection.
   * @param number is the double to find in the range list.
   * @return Color of the range that the number falls into.
   */
  public Color getColor(double number)
  {
    RangeSegmentInterface segment = null;

    // An empty collection paints black.
    if (this.segments.isEmpty())
      return Color.black;

    if(isContiguousSegmentsRequired())
    {
      if (number < ((RangeSegmentInterface)this.segments.firstElement()).getMinimumNumber().doubleValue() )
	 	return ((RangeSegmentInterface)this.segments.firstElement()).getColor();

      // The last segment also serves as the result when no segment contains the number
      segment = (RangeSegmentInterface)this.segments.lastElement();
	    if (number > segment.getMaximumNumber().doubleValue() )
		    return segment.getColor();
    }

		for(int i=0; i<this.segments.size(); i++)
    {
      RangeSegmentInterface candidate = (RangeSegmentInterface)this.segments.elementAt(i);

      if ( number >= candidate.getMinimumNumber().doubleValue()
    	 && number <= candidate.getMaximumNumber().doubleValue() )
      {
        segment = candidate;
        break;
      }
    }

    // Null is possible only in noncontiguous mode when no segment holds the number, so callers
    // must handle a null Color.
    return (segment==null)?null:segment.getColor();
  }

	/**
   * clone(void) created a clone (copy) of this object
   *
   * @throws CloneNotSupportedException
   * @see Cloneable
   * @return Copy of the Range
   */
  public Object clone() throws CloneNotSupportedException
  {
    RangeCollection col = (RangeCollection)super.clone();
    // The copy gets its own Vector, so adding or removing segments does not touch the original.
    // The segment objects are still shared, so setColor shows in both.
    col.segments = (Vector)this.segments.clone();
    return col;
  }
}
