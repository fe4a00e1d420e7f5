/*
 * Assigns a color to each distinct string value drawn from one or more string pipes, and publishes
 * the distinct values' colors, labels and category numbers. init gathers the distinct values,
 * through singlePipeInit for one pipe and multiPipeInit otherwise. It then fills uniqueValueVector
 * and labelVector and replaces gtable, and getValue(int, StringPipe) answers later lookups from
 * gtable. User colors in table outlast every init and win over remembered ones. The owner must be
 * set before init, and the category output is rewired on every init.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Map strings to colors.
 *
 */
public class StringToColorMap extends ColorMap {

    /**
     * table holds user colors and gtable the colors from the last init. ttable is filled during
     * init and then becomes gtable.
     */
    private Hashtable table;         // string to user-assigned color.
    /**
     * Never null after construction: init replaces it with ttable rather than setting it to null.
     */
    private Hashtable gtable;        // string to color from the last init.
    private Hashtable ttable;        // string to color, built during init.

    /** 
     * all of the string objects which are mapped to a color model.  
     */
    private Vector stringPipes = new Vector();

    /** 
     * sort type:  NONE, ASCENDING, DESCENDING.  NONE is the default value.
     */
    private int sortType;


    /**
     * The unique string values being mapped.
     */
    private StringVector rawLabels;

    /**
     * The unique string values combined from all pipes.
     */
    private StringVector combinedLabels = new StringVector();

    /**
     * Maps the combined string values to categories.
     */
    private StringHashtable combinedLabelsToCategory = new StringHashtable();

    /**
     * Maps string values to categories.
     */
    private StringHashtable valueToCategoryTable;

    /**
     *  Output is the category.
     */
    private IntegerPipeSwitcher categorySwitcher = new IntegerPipeSwitcher(this);

    /**
     * Output is the category.
     */
    public final IntegerPipe category = categorySwitcher;
    

    /**
     * Construct an empty StringToColorMap.
     */
    public StringToColorMap() {
        // Initial capacity 101 with load factor 0.85.
        table = new Hashtable(101, 0.85f);
        gtable = new Hashtable(101, 0.85f);
	categorySwitcher.setOwner(this);
    }


    /**
     * Construct a StringToColorMap from labels and their colors.
     */
    public StringToColorMap(String labels[], Color colors[]) {
        table = new Hashtable(101, 0.85f);
        gtable = new Hashtable(101, 0.85f);
	categorySwitcher.setOwner(this);

        //  Use the minimum number of labels for which a color is provided.
        //  If there are more labels than colors, randomly assign colors.
        for ( int x = 0; x < labels.length; x++ ) {
            // Labels beyond the color array get random colors, and extra colors are ignored; a
            // null label or color throws from Hashtable.
            if ( colors.length > x ) {
                // Example: labels a, b, c with colors red and green give a = red, b = green, and c
                // a random color.
                this.table.put(labels[x], colors[x]);
            }
            else {
                // Each channel is a random float in [0,1), so the color is fully opaque and
                // differs from run to run.
                Color color = new Color((float)Math.random(),
                                        (float)Math.random(),
                                        (float)Math.random());
                this.table.put(labels[x], color);
            }
        }
    }


    /**
     * Create new color.
     */
    public void add(String key, Color value) {
        // Null keys and values are ignored, because Hashtable rejects them.
        if(key != null && value != null) {
            // The color goes into table, which init checks first, so it wins over any remembered
            // color at the next init.
            this.table.put(key, value);
            setModified();
        }
    }


    public void addStringPipe(StringPipe sProp)
    {
        // The pipe's distinct values join the map at the next init. One registered pipe takes the
        // single-pipe path; any other count takes the combining one.
        this.stringPipes.addElement(sProp);
    }


    public int getSortType() { return sortType; }


    /**
     * Get a string pipe.
     */
    public StringPipe getStringPipe(int i) 
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // getStringPipeCount() minus 1.
        return (StringPipe)(this.stringPipes.elementAt(i));
    }


    /**
     * Get the number of string pipes.
     */
    public int getStringPipeCount()
    {
        return this.stringPipes.size();
    }


    /**
     * The color of a key: the color added for it, else its color as of the last init; the
     * missing-value replacement (or null without replacement) for an unknown key.
     */
    public Color getValue(String key)
    {
        // table can answer keys that never appeared in the data, which the pipe lookup cannot. A
        // null key throws NullPointerException from Hashtable.get.
        Color color = (this.table != null) ? (Color) this.table.get(key) : null;
        if (color == null && this.gtable != null)
            color = (Color) this.gtable.get(key);
        if (color == null && isReplaceMissingValues())
            color = this.getMissingReplacement();
        return color;
    }

    /**
     * Get the value.
     */
    public Color getValue(int index, StringPipe data)
        throws MissingValueException {

        // Lookups use gtable, so colors added after an init take effect only at the next init.
        Color color = null;
        // In replace mode a missing or unmapped value gets the replacement color; otherwise it is
        // reported as missing.
        if (isReplaceMissingValues()) {
            try {
                if (this.gtable != null)
                    color = (Color) this.gtable.get(data.getValue(index));
                if (color == null)
                    color = this.getMissingReplacement();
            } catch (MissingValueException ex) {
                // Each kind of missing value can have its own replacement color, so the
                // exception's missing value chooses it.
                color = this.getMissingReplacement(ex.getMissingValue());
            }
        } else {
            String key;
            try {
                key = data.getValue(index);
            } catch (MissingValueException ex) {
                // A missing value replaced on its own gets its own color.
                if (isReplaceMissingValues(ex.getMissingValue()))
                    return this.getMissingReplacement(ex.getMissingValue());
                throw ex;
            }
            if (this.gtable != null)
                color = (Color) this.gtable.get(key);
            // An unmapped string, for example one that first appeared after the last init, is
            // reported with the default missing value rather than a value of its own.
            if (color == null)
                throw MissingValueException.getDefaultMissingValueExeption();
        }
        return color;
    }


    /** 
     * Initialize the object using the information provided in the action.
     */	
    public void init(AInitAction a) {

        boolean stringValuesSorted = false;

        // A single pipe supplies its own unique values. Zero or several pipes go through the
        // combining path.
        if (this.stringPipes.size() == 1)
            stringValuesSorted = this.singlePipeInit(a);
        else
            stringValuesSorted = this.multiPipeInit(a);

        //  Finished if the values were already initialized.
        int nUniques = this.rawLabels.size();
        // The action's value count becomes the number of distinct values. It is set even when the
        // early return below keeps the old vectors.
        a.setValueCount(nUniques);
        // When this map was already initialized in this action, the labels and colors from that
        // pass are kept.
        if (stringValuesSorted == true)
            return;
            
        // The owner must be set before init, because it supplies the formatter.
        Formatter formatter  = this.getOwner().getFormatter();

        // Clear the vectors and hashtables,
        // Gets set in the for loop.
        this.uniqueValueVector.removeAllValues();
        this.labelVector.removeAllValues();

        // The vectors are sized up front so setValueAt can fill slot i. A slot for a missing value
        // that is not both labelled and replaced is left as setSize made it.
        this.uniqueValueVector.setSize(nUniques);
        this.labelVector.setSize(nUniques);

        // A separate table collects this pass's colors, because the loop still reads gtable for
        // remembered colors and it can only be replaced at the end.
        this.ttable = new Hashtable(101, 0.85f);

        for ( int i = 0; i < nUniques; i++) 
        {
            try 
            {
                //  Get the string.
                String uniqueStringValue = this.rawLabels.getValue(i);

                // Find or create the color
                Color color;   
                // Color precedence is user color, then the color from the last init, then random,
                // so a value keeps its color across inits.
                if ( this.table.containsKey(uniqueStringValue) ) 
                {
                    color = (Color)this.table.get(uniqueStringValue);
                }
                else if (this.gtable.containsKey(uniqueStringValue) ) 
                {
                    color = (Color)this.gtable.get(uniqueStringValue);
                }
                else
                {
                    color = new Color((float)Math.random(),
                                      (float)Math.random(),
                                      (float)Math.random());
                }

                // The formatter changes only the label. The raw string stays the key in ttable, so
                // formatting never changes which color a value gets.
                String label = formatter.format(uniqueStringValue);
                String trimmedLabel = label.trim();
                // An all-blank label is kept untrimmed, so it never becomes empty.
                if ((trimmedLabel.length() == 0))
                    trimmedLabel = label;
                // For example, "  a " becomes the label "a", while a label of three blanks stays
                // three blanks.
                this.labelVector.setValueAt(trimmedLabel, i);

                //  Add the color and its corresponding string value to the superclasses'
                //  valueVector and labelVector.
                uniqueValueVector.setValueAt(color, i);

                // Only present values enter ttable. A missing-value slot takes its color from the
                // replacement, never from the tables.
                this.ttable.put( uniqueStringValue, color );

            }
            catch (MissingValueException ex) 
            {
                // don't supply a label for missing values unless user requests it.
                if ((this.isReplaceMissingValues(ex.getMissingValue())) && (this.isLabelMissingValues(ex.getMissingValue()))) 
                {
                    // Both checks take this particular missing value, so only kinds that are
                    // labelled and replaced get a slot.
                    this.labelVector.setValueAt(this.getMissingValueLabel(ex.getMissingValue()), i);        
                    uniqueValueVector.setValueAt(this.getMissingReplacement(ex.getMissingValue()), i);
                }
            }
        }
        // Swapping in ttable drops remembered colors for values that no longer appear.
        this.gtable.clear();
        this.gtable = this.ttable;
    }


    /**
     * multiPipeInit 
     */
    private boolean multiPipeInit(AInitAction a) {
        // Starts true so the & below gives true only when every pipe reports this map initialized.
        // With no pipes it stays true, the old combined labels are reused, and init keeps its
        // vectors.
        boolean stringValuesSorted = true;

        Pipe pipe = null;
    
        // gets the unique values for each string pipe
        int nPipes = this.stringPipes.size();
        StringVector[] uniqueValueVectors = new StringVector[nPipes];
        for ( int pipe_i = 0; pipe_i < nPipes; pipe_i++ ) 
        {
            pipe = (StringPipe)this.stringPipes.elementAt(pipe_i);
            // Each pipe's value count is pushed and popped, so one pipe's count does not carry
            // over to the next.
            a.setCategoryRequest(true);
            a.pushValueCount();
            // The category request is set before each pipe's init, and the pipe's distinct values
            // are read from the action right after it.
            pipe.init(a);

            uniqueValueVectors[pipe_i] = (StringVector)a.getUniqueValueVector();

            a.popValueCount();
            // The result is sorted only if every pipe reports this map as initialized; the
            // non-short-circuit & calls beenInitialized for each pipe.
            stringValuesSorted = stringValuesSorted & a.beenInitialized(this);
        }

        //  If the string values have not been sorted yet, combine them all.
        if (! stringValuesSorted)
        {
            //  Pull them together, one category per distinct value.
            this.combinedLabels.removeAllValues();
            // Both are rebuilt from scratch on every combine, and the categories are renumbered
            // from 0.
            this.combinedLabelsToCategory.removeAllValues();

            String label;
            // Categories are numbered by first appearance across the pipes, and a duplicate keeps
            // its first number. Example: pipe 0 gives a, b and pipe 1 gives b, c; the result is
            // a=0, b=1, c=2.
            int categoryCount = 0;
            boolean saveThisMissing = false;
            for ( int pipe_i = 0; pipe_i < nPipes; pipe_i++ ) 
            {
                StringVector vector = uniqueValueVectors[pipe_i];
                int nValues = vector.size();
                for ( int label_j = 0; label_j < nValues; label_j++ ) 
                {
                    saveThisMissing = false;
                    Object key = null;
                    try 
                    {
                        label = vector.getValue(label_j);
                        key = label;
                    }
                    catch (MissingValueException ex) 
                    {
                        label = null;
                        // All missing values share the MissingValue.value key and form one
                        // category, kept only when both label and replace are on.
                        key = MissingValue.value;
                        saveThisMissing = true;
                    }

                    // A present value always passes. A missing one passes only when some missing
                    // value is both labelled and replaced.
                    if ( ( saveThisMissing == false ) ||
                         ( (saveThisMissing == true) && (isLabelMissingValuesAny()) && (isReplaceMissingValuesAny()) ) )
                    {
                        if ( ! this.combinedLabelsToCategory.containsKey(key)) 
                        {
                            //  New label, new category; kept in order only when unsorted (0).
                            if (this.sortType == 0) 
                            {
                                if ( saveThisMissing == true )
                                    this.combinedLabels.addValue(MissingValue.value);
                                else
                                    this.combinedLabels.addValue(label);
                            }

                            this.combinedLabelsToCategory.putIndex(key, categoryCount++);
                        }
                    }
                }
            }

            // For a sorted map the loop did not collect labels. Sort reorders the category table
            // and then rebuilds combinedLabels from it in that order.
            if (this.sortType != 0) 
            {
                Sort.sortCategoryTable(this.combinedLabelsToCategory.table, this.sortType);
                Sort.makeOrderedVector(this.combinedLabels, this.combinedLabelsToCategory.table);
            } 
        }
        // Even when the combine was skipped, the combined labels and table become current, so
        // after this path rawLabels never refers to a single pipe's vector.
        this.rawLabels = this.combinedLabels;
        // The category output is read from the combined table.
        this.categorySwitcher.connectFrom(this.combinedLabelsToCategory);
        this.valueToCategoryTable = this.combinedLabelsToCategory;

        // The result tells init whether to keep its existing label and color vectors.
        return stringValuesSorted;
    }


    /**
     * Remove the color.
     */
    public void remove(String key) {
        // Only the user color is removed. gtable still holds the value's last color, which the
        // next init picks as the second choice.
        this.table.remove(key);
        setModified();
    }


    /**
     * Remove all the colors.
     */
    public void removeAll() {
        // gtable is untouched, so values already seen keep their last colors instead of getting
        // new random ones.
        this.table.clear();
        setModified();
    }


    /**
     * Changing the pipe list does not mark the map modified.
     */
    public void removeAllStringPipes()
    {
        this.stringPipes.removeAllElements();
    }


    public void removeStringPipe(StringPipe sProp)
    {
        // Vector.removeElement drops only the first occurrence matched by equals.
        this.stringPipes.removeElement(sProp);
    }


    /**
     * Set behavior.
     */
    public void setLabelMissingValues(boolean labelMissingValues) {
        // labelMissingValues is an inherited field. Together with replacement, it decides whether
        // a missing value gets a slot in init.
        this.labelMissingValues = labelMissingValues;
        this.setModified();
    }


    /**
     * Set the sort type: NONE, ASCENDING, DESCENDING. NONE is the default.
     */
    public void setSortType(int s) 
    {
        // Sorting applies only on the combining path. Values arriving through singlePipeInit keep
        // the order their pipe reports.
        sortType = s;
        setModified();
    }


    /**
     * singlePipeInit 
     */
    private boolean singlePipeInit(AInitAction action) {
        Pipe pipe = null;
        pipe = (StringPipe)this.stringPipes.elementAt(0);
        // Unlike the combining path, this uses the single pipe's own category pipe and
        // value-to-category table directly.
        action.setCategoryRequest(true);

        action.pushValueCount();
        pipe.init(action);
        action.popValueCount();
        
        this.categorySwitcher.connectFrom(action.getCategoryPipe());
        
        this.rawLabels = (StringVector)action.getUniqueValueVector();
        this.valueToCategoryTable = (StringHashtable)action.getValueToCategoryTable();
        
        // When the values contain missing entries that are not both labeled and replaced, the
        // combining path rebuilds the values and drops them.
        if ((this.rawLabels.containsMissing()) && 
            ((! this.isLabelMissingValuesAny() || (! this.isReplaceMissingValuesAny()) ))) 
        {
            // The pipe's init has already run; multiPipeInit runs it again and replaces the
            // category connection made above with the combined table.
            return this.multiPipeInit(action);
        }
        else
        {
            // Otherwise the labels count as ready only if the action has already seen this map, in
            // which case init keeps its old vectors.
            return action.beenInitialized(this);
        }
    }

}
