/*
 * Builds a name stack that holds one entry whose name is a plain Integer, and checks that the
 * iterator reports nothing to visit.
 */
package com.ralnoro.graphics.util.gtk.gl;

import static org.junit.Assert.assertFalse;

import java.util.Stack;

import org.junit.Test;

/**
 * The iterator over a select name stack moves past entries whose names are not select entries.
 */
public class NameStackIteratorTest
{
	/**
	 * The timeout turns an iterator that never moves past the entry into a failure instead of a
	 * hang.
	 */
	@Test(timeout = 5000)
	public void entryWithoutSelectEntryIsSkipped()
	{
		Stack stack = new Stack();
		// one entry of two slots: its size, then a name that is not a SelectEntry
		stack.push(Integer.valueOf(2));
		stack.push(Integer.valueOf(7));
		NetworkRoot.NameStackIterator it = new NetworkRoot.NameStackIterator();
		it.setNameStack(stack);
		assertFalse(it.hasNext());
	}
}
