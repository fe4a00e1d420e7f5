/*
 * Serves as the function of an apply walk, writing each item, indented by two spaces, to the given
 * writer.
 */
package com.ralnoro.collection;

import com.ralnoro.util.ApplyInterface;

import java.io.PrintWriter;

/**
 * Prints each item it is applied to on a line of its own, for dumping a collection.
 */
public class PrintContents implements ApplyInterface
{
    private final PrintWriter out;

    public PrintContents(PrintWriter out)
    {
        this.out = out;
    }

    /** Prints the item and goes on (returns 0). */
    public int apply(Object item)
    {
        out.println("  " + item);
        // Flushing after each item puts the output out even when the walk stops early.
        out.flush();
        // Returning 0 keeps the walk going, because the walk stops only when the function returns
        // 1.
        return 0;
    }
}
