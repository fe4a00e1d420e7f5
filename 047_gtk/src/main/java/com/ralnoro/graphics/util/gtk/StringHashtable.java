/*
 * Gives each distinct string of its input a dense integer, rebuilt on init. getValue answers with
 * the number of the string at an observation; the table and the index helpers come from
 * PipedHashtable.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Maps strings to a loop counter which is used like an index.
 */
public class StringHashtable extends PipedHashtable {


    public final StringProperty input = new StringProperty(this, true);


    /**
     * Get the index of a String.
     */
    public int getValue(int i)
        throws MissingValueException {

       // Returns the index that init assigned to the string at position i.
       return getIndex(input.getValue(i));
    }


    /**
     * Initiailize.
     */
    public void init(AInitAction action) {
        super.init(action);

        // super.init still runs, but the table is rebuilt at most once per action.
        if (action.beenInitialized(this))
            return;

        int n = action.getValueCount();
        // loopCount is the next free index, so the indices run from 0 to the distinct count minus
        // 1 with no gaps.
        int loopCount =0;
        // Clearing first drops strings that no longer occur in the input.
        table.clear();
        // Indices follow first appearance and duplicates keep their first index; missing values
        // get none. For example, "b","a","b" gives b=0 and a=1.
        for (int i = 0; i < n; i++) {
            try {
                String str = input.getValue(i);
                if (!table.containsKey(str))
                    putIndex(str, loopCount++);
            } catch (MissingValueException ex) {}
        }
    }

}
