/*
 * Carries the details of one change to a dictionary: how it changed, the key when one is given,
 * and the values before and after. Unlike the collection event it has no index range, and
 * howChanged is fixed once constructed.
 */
package com.ralnoro.collection;

/**
 * DictionaryChangedInfo describes the nature of the changes to ContentsListeners of a DictionaryInterface.
 * 
 */
public class DictionaryChangedInfo extends ContentsChangedEvent
{
	static final long serialVersionUID = -5686098704989320331L;

	public Object origItem; // Item removed
	public Object newItem; // Item added
	public Object key; // Key associated with item
	public final HowChanged howChanged;

	public DictionaryChangedInfo(Object source)
	{
		super(source);
		this.howChanged = HowChanged.OTHER;
	}

	public DictionaryChangedInfo(Object source, HowChanged howChanged)
	{
		super(source);
		this.howChanged = howChanged;
	}

	/**
	 * This form leaves key null.
	 */
	public DictionaryChangedInfo(Object source, HowChanged howChanged, Object origItem, Object newItem)
	{
		super(source);
		this.howChanged = howChanged;
		this.origItem = origItem;
		this.newItem = newItem;
	}

	/**
	 * One item fills both origItem and newItem, as when a single value is added or removed.
	 */
	public DictionaryChangedInfo(Object source, HowChanged howChanged, Object origItem)
	{
		super(source);
		this.howChanged = howChanged;
		this.origItem = origItem;
		this.newItem = origItem;
	}

	public DictionaryChangedInfo(Object source, HowChanged howChanged, Object key, Object origItem, Object newItem)
	{
		super(source);
		this.howChanged = howChanged;
		this.key = key;
		this.origItem = origItem;
		this.newItem = newItem;
	}

	/**
	 * Copies the event and sets src as the copy's source, leaving howChanged, key and items as
	 * they were.
	 */
	public Object clone(ContentsChangedSource src) throws CloneNotSupportedException
	{
		DictionaryChangedInfo dci = (DictionaryChangedInfo) super.clone();
		dci.source = src;
		return dci;
	}

}
