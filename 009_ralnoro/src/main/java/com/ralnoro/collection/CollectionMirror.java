package com.ralnoro.collection;

import com.ralnoro.Component;

/**
 * CollectionMirror is a component that exhibits the same collection content as a collection it is mirroring.
 * CollectionMirror can be subclassed to create an immutable or partial mirror. If its source changes contents, the
 * CollectionMirror will re-fire the ContentsListeners.
 * 
 */
public abstract class CollectionMirror extends BaseCollection implements ContentsChangedListener
{
	static final long serialVersionUID = 5755295607940619156L;

	private ContentsChangedSource source;

	protected CollectionMirror(ContentsChangedSource source)
	{
		super();
		if (source == null) throw new IllegalArgumentException("source == null");
		this.source = source;
	}

	protected final ContentsChangedSource getSource()
	{
		return this.source;
	}

	/**
	 * Adds the listener to this static collection
	 * <p>
	 * 
	 * @param csl A listener to add
	 */
	public void addContentsChangedListener(ContentsChangedListener csl)
	{
		// The mirror subscribes to its source only when it gains its first listener, so a mirror
		// nobody observes is not registered with the source.
		if (allContentsChangedListeners == null)
		{
			allContentsChangedListeners = new ContentsChangedListenerList();
			this.source.addContentsChangedListener(this);
		}
		allContentsChangedListeners.add(csl);
	}

	/**
	 * Removes the listener to this static collection
	 * <p>
	 * 
	 * @param csl A listener to remove
	 */
	public void removeContentsChangedListener(ContentsChangedListener csl)
	{
		if (allContentsChangedListeners != null)
		{
			allContentsChangedListeners.remove(csl);
			// When the last listener leaves, the mirror unsubscribes from the source and drops the
			// list. The next add then subscribes it again.
			if (0 == allContentsChangedListeners.count())
			{
				this.source.removeContentsChangedListener(this);
				allContentsChangedListeners = null;
			}
		}
	}

	public void contentsChanged(ContentsChangedEvent info)
	{
		// Events from any other source are ignored. The re-fired event is a plain
		// ContentsChangedEvent from this mirror, so the detail of the original change is not
		// passed on.
		if ((info.getSource() == this.source) && anyContentsChangedListeners()) fireContentsChanged(new ContentsChangedEvent(
				this));
	}

	public String toString()
	{
		return this.source.toString();
	}

	/**
	 * Returns a shallow copy of the object. The source of the copy is replaced by a clone of the source.
	 * <p>
	 * 
	 * @return Copy of this object
	 * @exception CloneNotSupportedException when this object cannot be cloned
	 */
	public Object clone() throws CloneNotSupportedException
	{
		CollectionMirror cloned = (CollectionMirror) super.clone();
		cloned.source = (ContentsChangedSource) com.ralnoro.Component.clone(this.source);
		return cloned;
	}

	/**
	 * Hash code and equality both delegate to the source, so a mirror equals whatever its source
	 * equals.
	 */
	public int hashCode()
	{
		return this.source.hashCode();
	}

	public boolean equals(Object object)
	{
		if (this == object) return true;
		return this.source.equals(object);
	}

}
