/*
 * Carries the details of one change to a collection: how it changed, the item involved, and a
 * half-open index range from start to end. The shorter constructors delegate to the five-argument
 * one, using -1 for both bounds when no position is given and start + 1 for end when a single
 * position is given.
 */
package com.ralnoro.collection;

/**
 * CollectionChangedInfo describes the nature of the CollectionInterface changes to
 * ContentsListeners of a StaticCollectionInterface.
 * 
 */
public class CollectionChangedInfo extends ContentsChangedEvent
{
	static final long serialVersionUID = 8615346923146893134L;

	/**
	 * Fields are public and assignable, so listeners read them directly.
	 */
	public HowChanged howChanged;
	public Object whatChanged;
	public int start;
	public int end;

	public CollectionChangedInfo(Object source)
	{
		this(source, null, HowChanged.OTHER, -1, -1);
	}

	public CollectionChangedInfo(Object source, HowChanged howChanged)
	{
		this(source, null, howChanged, -1, -1);
	}

	public CollectionChangedInfo(Object source, Object origItem, HowChanged howChanged)
	{
		this(source, origItem, howChanged, -1, -1);
	}

	public CollectionChangedInfo(Object source, HowChanged howChanged, int start)
	{
		// A single position becomes a range one wide, e.g. start 4 gives end 5.
		this(source, null, howChanged, start, start + 1);
	}

	public CollectionChangedInfo(Object source, Object origItem, HowChanged howChanged, int start)
	{
		this(source, origItem, howChanged, start, start + 1);
	}

	public CollectionChangedInfo(Object source, HowChanged howChanged, int start, int end)
	{
		this(source, null, howChanged, start, end);
	}

	public CollectionChangedInfo(Object source, Object origItem, HowChanged howChanged, int start, int end)
	{
		super(source);
		this.howChanged = howChanged;
		this.whatChanged = origItem;
		this.start = start;
		this.end = end;
	}

	/**
	 * Passes prop and two nulls to the superclass constructor instead of the plain source form
	 * used by the other constructors.
	 */
	public CollectionChangedInfo(Object src, String prop, Object whatChanged, HowChanged howChanged, int start, int end)
	{
		super(src, prop, null, null);
		this.howChanged = howChanged;
		this.whatChanged = whatChanged;
		this.start = start;
		this.end = end;
	}

	public Object clone(ContentsChangedSource src) throws CloneNotSupportedException
	{
		// Copies the event and sets src as the copy's source, leaving the change details as they
		// were.
		CollectionChangedInfo cci = (CollectionChangedInfo) super.clone();
		cci.source = src;
		return cci;
	}

}
