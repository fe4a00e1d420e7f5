/*
 * Keeps the used names upper-cased in one set so lookups ignore case; get both finds the first
 * free numbered name and reserves it.
 */
package com.ralnoro.graphics.sg.util;

import java.util.HashSet;

/**
 * Hands out names not yet in use: get("Line") gives "Line1", then "Line2", skipping every name
 * recorded with add.
 */
public class NameGenerator {

    private HashSet used = new HashSet();

    public NameGenerator() {
    }

    public void add(String name) {
        if (name != null)
            used.add(name.toUpperCase());
    }

    public void remove(String name) {
        if (name != null)
            used.remove(name.toUpperCase());
    }

    public String get(String prefix) {
        for (int i = 1;; i++) {
            String name = prefix + i;
            // Case is ignored: after add("LINE1"), get("Line") returns "Line2". The loop has no
            // bound and ends at the first free number.
            if (!used.contains(name.toUpperCase())) {
                used.add(name.toUpperCase());
                return name;
            }
        }
    }
}
