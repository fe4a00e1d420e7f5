/*
 * Declares the list operations shared by the object-backed and double-backed vectors and supplies
 * the pipe-style formatter, init and reset they inherit. An owner, when set, supplies the
 * formatter and is initialized and reset before this vector. With no owner, the default formatter
 * applies, and init and reset touch only the action.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Base list that borrows its formatter, init and reset from an optional owner pipe.
 */
public abstract class PipedVector 
{
	/**
	 * Null means no owner, and setOwner can set it back to null.
	 */
	protected Pipe owner = null;

	protected PipedVector() { }


	public abstract void addValue(MissingValue mv);
	
	public abstract int capacity();

	public abstract boolean containsMissing();

	public Formatter getFormatter() {
		Formatter f = Formatter.defaultFormatter;
		if (owner != null)
			f = owner.getFormatter();

		return f;
	}

	public Pipe getOwner() { return owner; }

	public abstract int getValueCount();

	/**
	 * The owner's count is pushed and popped away, so this vector's own size is the count left
	 * set.
	 */
	public void init(AInitAction action) { 
		if (owner != null) {
			action.pushValueCount();
			owner.init(action);
			action.popValueCount();
		}
		action.setValueCount(getValueCount());
	}

	public abstract void insertValueAt(MissingValue mv,int index);


	public abstract boolean isEmpty();

	
	public abstract boolean isMissing(int index);

	public abstract void removeAllValues();


	public abstract void removeValueAt(int index);
	
	public void reset(AResetAction action) { if (owner != null) owner.reset(action);	}

	public void setOwner(Pipe owner) { this.owner = owner; }
	
 	public abstract void setSize(int newSize);

	public abstract void setValueAt(MissingValue mv,int index);
 
	public abstract int size();

	public abstract void trimToSize();
	
}
