/*
 * Keeps an ordered list of styles, a parallel list of their sources and a current style, and
 * reports changes through PropertyChangeSupport. Styles are keyed by scheme name ignoring case, so
 * adding a style whose name is already present replaces it in place. Removing the current style
 * makes the first remaining one current. The constructors fill the collection from
 * PredefinedStyles, and each caller gets its own copies.
 */
package com.ralnoro.graphics.styles;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * An ordered set of styles, each with an optional source (the file it came from), and a current
 * style. Listeners hear "styles" when the set changes and "currentStyle" when the current style
 * changes.
 */
public class StyleCollection {

    public static final String STYLES_PROPERTY = "styles";
    public static final String CURRENT_STYLE_PROPERTY = "currentStyle";

    /**
     * styles and sources always have the same length, and index i of one belongs to index i of the
     * other; every add, replace and remove changes both.
     */
    private final ArrayList<Style> styles = new ArrayList<Style>();
    private final ArrayList<Object> sources = new ArrayList<Object>();
    private Style currentStyle = null;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public StyleCollection() {
    }

    /** A collection of the named predefined styles; names that are not predefined are skipped. */
    public StyleCollection(String[] predefinedNames) {
        if (predefinedNames != null) {
            for (int i = 0; i < predefinedNames.length; i++) {
                Style s = PredefinedStyles.getPredefinedStyle(predefinedNames[i]);
                if (s != null) addStyle(s);
            }
        }
        // Adding goes through addStyle, so a later style with the same scheme name replaces the
        // earlier one in place. The first entry then becomes current.
        if (!styles.isEmpty()) currentStyle = styles.get(0);
    }

    /** A collection of every predefined style when allPredefined is true; an empty one otherwise. */
    public StyleCollection(boolean allPredefined) {
        this(allPredefined ? PredefinedStyles.ALL_STYLES : null);
    }

    public void addChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public void addStyle(Style style) {
        addStyle(style, null);
    }

    /**
     * Adds a style with its source. A style already in the collection under the same name is
     * replaced in place (and stays current if it was).
     */
    public void addStyle(Style style, Object source) {
        if (style == null) return;
        int i = indexOf(style.getSchemeName());
        if (i >= 0) {
            Style old = styles.set(i, style);
            sources.set(i, source);
            // Replacing the current style keeps currentStyle pointing at the new object, and no
            // currentStyle event is fired.
            if (old == currentStyle) currentStyle = style;
        } else {
            styles.add(style);
            sources.add(source);
        }
        // The old value is always null here, so PropertyChangeSupport fires for every add,
        // including a replacement.
        support.firePropertyChange(STYLES_PROPERTY, null, style);
    }

    private int indexOf(String name) {
        // A style whose scheme name is null is never found, so addStyle appends it each time it is
        // added.
        if (name == null) return -1;
        for (int i = 0; i < styles.size(); i++) {
            if (name.equalsIgnoreCase(styles.get(i).getSchemeName())) return i;
        }
        return -1;
    }

    public boolean contains(Style style) {
        return styles.contains(style);
    }

    /** Removes the style with that name (ignoring case); the current style moves to the first. */
    public void removeStyle(String name) {
        int i = indexOf(name);
        if (i < 0) return;
        Style old = styles.remove(i);
        sources.remove(i);
        // When the list becomes empty, the current style becomes null.
        if (old == currentStyle) currentStyle = styles.isEmpty() ? null : styles.get(0);
        support.firePropertyChange(STYLES_PROPERTY, old, null);
    }

    /** The style with that scheme name, ignoring case; null if none. */
    public Style getStyle(String name) {
        int i = indexOf(name);
        return i >= 0 ? styles.get(i) : null;
    }

    public Style getStyleAt(int index) {
        return styles.get(index);
    }

    public Object getStyleSource(int index) {
        // Out-of-range indices give null here, while getStyleAt throws from ArrayList.
        return (index >= 0 && index < sources.size()) ? sources.get(index) : null;
    }

    /** The style added with that source (compared with equals); null if none. */
    public Style getStyleForSource(Object source) {
        if (source == null) return null;
        for (int i = 0; i < sources.size(); i++) {
            if (source.equals(sources.get(i))) return styles.get(i);
        }
        return null;
    }

    public int getNumberStyles() {
        return styles.size();
    }

    public Style[] getStyles() {
        // Returns a new array, so changing it does not affect the collection.
        return styles.toArray(new Style[styles.size()]);
    }

    public Style getCurrentStyle() {
        return currentStyle;
    }

    public void setCurrentStyle(Style style) {
        Style old = currentStyle;
        currentStyle = style;
        // PropertyChangeSupport skips the event when old and new are the same non-null object. The
        // style is not checked against the collection.
        support.firePropertyChange(CURRENT_STYLE_PROPERTY, old, style);
    }
}
