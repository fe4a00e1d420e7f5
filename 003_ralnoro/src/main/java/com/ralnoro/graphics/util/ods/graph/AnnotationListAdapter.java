/*
 * Tries to create, by reflection, an annotation list class named by a fixed string, and keeps it
 * in list; if loading or creating it fails, list points back to this adapter. Methods that test
 * list != this forward to the loaded object, or else return null-object bags and poly lists, false
 * or null. Other methods answer on their own without consulting list.
 */
package com.ralnoro.graphics.util.ods.graph;

import com.ralnoro.graphics.util.annotate.AnnotationBagInterface;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.annotate.PolyListInterface;

/**
 * AnnotationListAdapter.java
 * 
 * This class attempts to dynamically load com.ralnoro.graphics.util.annotate.AnnotationList.class
 * and delegates to a new instance of it. If it can't load the class, it acts as its own
 * instance of AnnotationListInterface which draws nothing and allows for Annotations to be
 * loaded, without actually rendering them.
 * 
 * @see AnnotationList
 * @see AnnotationListInterface
 * @see PolyListInterface
 *
 */

public class AnnotationListAdapter implements AnnotationListInterface {
	/**
	 * Held only by this adapter; SetId and GetId never forward it to list.
	 */
	protected Object id = null;
	/**
	 * Either the reflectively created object or this adapter itself, which marks the no-delegate
	 * case.
	 */
	public Object list;

	/**
	 * Null object that discards every appended property.
	 */
	class NullPropertyBag implements AnnotationBagInterface {
		public void AppendProperty(String name, Object value) {
		}
	}

	/**
	 * Null poly list whose bags are all NullPropertyBag instances, so callers can append without
	 * checks.
	 */
	class NullPolyList implements PolyListInterface {
		public AnnotationBagInterface NewPropertyBag() {
			return (AnnotationBagInterface) new NullPropertyBag();
		}

		public AnnotationBagInterface NewPropertyBag(String name) {
			return new NullPropertyBag();
		}

		public void AppendProperty(String name, Object value) {
		}
	};

	public AnnotationListAdapter() {
		Class classObj = null;

		try {
			// forName either returns a class or throws, so a load failure goes to the
			// ClassNotFoundException branch below.
			if ((classObj = Class.forName("com.ralnoro.graphics.util.annotate.AnnotationList")) != null)
				list = classObj.newInstance();
		} catch (InstantiationException ex) {
			list = this;
		} catch (IllegalAccessException ex) {
			list = this;
		} catch (ClassNotFoundException ex) {
			list = this;
		}
	}

	/**
	 * Returns the same shared object on every call; in the fallback case that is this adapter.
	 */
	public AnnotationListInterface NewAnnotationList() {
		return (AnnotationListInterface) list;
	}

	public AnnotationBagInterface NewPropertyBag(String name) {
		// With no delegate, NewPropertyBag("x") gives a fresh NullPropertyBag that ignores what is
		// added.
		return (list != this) ? (((AnnotationListInterface) list).NewPropertyBag(name)) : ((AnnotationBagInterface) new NullPropertyBag());

	}

	public PolyListInterface NewPolyList() {
		return (list != this) ? (((AnnotationListInterface) list).NewPolyList()) : ((PolyListInterface) new NullPolyList());
	}

	/**
	 * Answers false whether or not a delegate was loaded.
	 */
	public boolean setChannel(Object channel) {
		return false;
	}

	public boolean setAnnotatable(Object dataobj) {
		return false;
	}

	public boolean render(Object dataobj, Object channel) {
		return false;
	}

	public boolean render() {
		return render(null, null);
	}

	public void draw(int when) {
	}

	public boolean isEmpty() {
		return true;
	}

	public Object GetId() {
		return id;
	}

	public boolean SetId(Object id) {
		this.id = id;
		return true;
	}

	public boolean isSwapCategory() {
		return false;
	}

	public void setSwapCategory(boolean swap) {
	}

	public boolean isAnnoPresent(int glevel) {
		return (list != this) ? (((AnnotationListInterface) list).isAnnoPresent(glevel)) : false;
	}

	public boolean isSwapYZValues() {
		return (list != this) ? (((AnnotationListInterface) list).isSwapYZValues()) : false;

	}

	public void setSwapYZValues(boolean swap) {
		if (list != this)
			((AnnotationListInterface) list).setSwapYZValues(swap);
	}

	/**
	 * Null when no delegate exists, so callers must handle a null page.
	 */
	public String getHTML(int pixelWidth, int pixelHeight) {
		return (list != this) ? (((AnnotationListInterface) list).getHTML(pixelWidth, pixelHeight)) : null;
	}

};
