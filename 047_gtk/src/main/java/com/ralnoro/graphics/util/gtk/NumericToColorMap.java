/*
 * Assigns a color to each distinct value of one or more numeric pipes. init collects unique
 * values, either from the single pipe's own category output or by merging every pipe's unique
 * values into one category table. It then builds parallel label and color vectors and a fresh
 * value-to-color table, which getValue looks rows up in. Explicit colors from add or the array
 * constructor take priority, colors from the previous init are reused, and the rest are random.
 * Missing or unknown values throw unless replacement is on.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.ReusableDouble;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps numeric values to colors. table holds colors added explicitly, and gtable holds the colors
 * from the last init, which getValue reads.
 */
public class NumericToColorMap
  extends ColorMap
{
  private Hashtable<ReusableDouble, Color> table;
  private Hashtable<ReusableDouble, Color> gtable;
  /**
   * Scratch table that init fills and then swaps in as gtable.
   */
  private Hashtable<ReusableDouble, Color> ttable;
  /**
   * Input pipes in registration order; their count chooses between single-pipe and multi-pipe
   * init.
   */
  private Vector<NumericPipe> pipes;
  /**
   * 0 keeps first-seen order in multi-pipe init; any other value is passed to
   * Sort.sortCategoryTable.
   */
  private int sortType;

  /**
   * Unique values from the last init, taken from either the single pipe's vector or
   * combinedLabels; their order fixes the order of labels and colors.
   */
  private NumericVector rawLabels;
  private NumericVector combinedLabels;
  /**
   * Maps each merged value, or MissingValue.value, to its category index.
   */
  private NumericHashtable combinedLabelsToCategory;
  
  private NumericHashtable valueToCategoryTable;
  /**
   * category stays one fixed pipe for consumers, while init reconnects this switcher to whichever
   * category source applies.
   */
  private IntegerPipeSwitcher categorySwitcher;
  public final IntegerPipe category;

  /**
   * Reused lookup key that avoids an allocation per lookup. Stored entries always get their own
   * ReusableDouble, so changing this key never alters table keys.
   */
  private ReusableDouble rdouble;

  /**
   * Constructor
   */
  public NumericToColorMap()
  {
    super();
    pipes = new Vector<NumericPipe>();
    combinedLabels = new NumericVector();
    combinedLabelsToCategory = new NumericHashtable();
    categorySwitcher = new IntegerPipeSwitcher( this);
    category = categorySwitcher;
    rdouble = new ReusableDouble();

    // 101 initial buckets with a load factor of 0.85.
    table = new Hashtable<ReusableDouble, Color>( 101, 0.85f);
    gtable = new Hashtable<ReusableDouble,Color>( 101, 0.85f);
    categorySwitcher.setOwner( this);
  }

  /**
   * Constructor
   */
  public NumericToColorMap( double[] values,
                            Color[] colors)
  {
    // Same setup as the no-argument constructor; the pairs then go into table, where they count as
    // explicit colors.
    super();
    pipes = new Vector<NumericPipe>();
    combinedLabels = new NumericVector();
    combinedLabelsToCategory = new NumericHashtable();
    categorySwitcher = new IntegerPipeSwitcher( this);
    category = categorySwitcher;
    rdouble = new ReusableDouble();

    table = new Hashtable<ReusableDouble, Color>( 101, 0.85f);
    gtable = new Hashtable<ReusableDouble, Color>( 101, 0.85f);
    categorySwitcher.setOwner( this);

    // Values without a matching color get a random one. With 3 values and 2 colors, the third
    // value is random.
    for ( int i = 0; i < values.length; i++) {
      if ( colors.length > i) {
        // A value repeated in the array keeps the color of its last occurrence, since equal keys
        // overwrite.
        table.put( new ReusableDouble( values[ i]), colors[ i]);
      }
      else {
        Color color = new Color( (float)Math.random(),
                                 (float)Math.random(),
                                 (float)Math.random());
        table.put( new ReusableDouble( values[ i]), color);
      }
    }
  }

  public void add( double value,
                   Color color)
  {
    // A null color is replaced by a random one.
    if ( color == null) {
      color = new Color( (float)Math.random(),
                         (float)Math.random(),
                         (float)Math.random());
    }
    table.put( new ReusableDouble( value), color);
    // Only table changes here; getValue reads gtable, so the color shows only after an init that
    // rebuilds it.
    setModified();
  }

  protected void addNumericPipe( NumericPipe pipe)
  {
    // Registering a second pipe switches init to the merged multi-pipe path.
    pipes.addElement( pipe);
    setModified();
  }

  protected NumericPipe getNumericPipe( int index)
  {
    return pipes.elementAt( index);
  }

  protected int getNumericPipeCount()
  {
    return pipes.size();
  }

  public int getSortType()
  {
    return sortType;
  }

  /**
   * The pipe is passed in rather than taken from pipes, so every mapper sharing this map reads its
   * own input against the same colors. Before any init, gtable is empty, so every row takes the
   * replacement or throws.
   */
  public Color getValue( int index,
			 NumericPipe pipe)
    throws MissingValueException
  {
    Color color = null;

    // When replacement is on, missing or unmapped values get the replacement color. Otherwise an
    // unmapped value throws the shared MissingValueException.
    if ( isReplaceMissingValues()) {
      try {
        if ( gtable != null) {
          rdouble.value = pipe.getValue( index);
          color = gtable.get( rdouble);
        }
        if ( color == null) {
          color = getMissingReplacement();
        }
      }
      catch ( MissingValueException mE) {
        color = getMissingReplacement();
      }
    }
    else {
      if ( gtable != null) {
        rdouble.value = pipe.getValue( index);
        color = gtable.get( rdouble);
      }
      if ( color == null) {
        throw MissingValueException.getDefaultMissingValueExeption();
      }
    }

    return color;
  }

  /**
   * Builds labels, colors and gtable for the current pipes. Example: unique values 2.0 and 5.0
   * after add(5.0, red), with 2.0 green at the last init, give two formatted labels and the colors
   * green then red.
   */
  public void init( AInitAction record)
  {
    String label;
    Color color;
    int n, extent;
    boolean initialized;

    // A single pipe supplies its own unique values and categories.
    if ( pipes.size() == 1) {
      initialized = singlePipeInit( record);
    }
    else {
      initialized = multiPipeInit( record);
    }

    // The value count is set before the early return, so it is reported even when nothing is
    // rebuilt.
    n = rawLabels.size();
    extent = n;
    record.setValueCount( n);

    // When already initialised, the labels, colors and gtable are kept as they are.
    if ( initialized) {
      return;
    }

    // The formatter comes from the owner, so an owner must be set before init;
    // NumericToColorMapper sets it in setMap.
    Formatter formatter = getOwner().getFormatter();

    uniqueValueVector.removeAllValues();
    labelVector.removeAllValues();

    // Sizing both vectors first lets the loop fill slots by index.
    uniqueValueVector.setSize( extent);
    labelVector.setSize( extent);

    // Built apart from gtable because the loop below still reads gtable for the colors of the
    // previous init.
    ttable = new Hashtable<ReusableDouble, Color>( 101, 0.85f);

    for ( int i = 0; i < n; i++) {
      try {
        // A missing entry makes rawLabels.getValue throw, which sends it to the catch below.
        rdouble.value = rawLabels.getValue( i);

        // Color priority is explicit table, then the previous init's color, then random. This
        // keeps colors stable across re-initialisation.
        if ( table.containsKey( rdouble)) {
          color = table.get( rdouble);
        }
        else if ( gtable.containsKey( rdouble)) {
          color = gtable.get( rdouble);
        }
        else {
          color = new Color( (float)Math.random(),
                             (float)Math.random(),
                             (float)Math.random());
        }

        // A trimmed label is used unless trimming empties it, so an all-blank label keeps its
        // blanks.
        label = formatter.format( new Double( rdouble.value));
        String trimmedLabel = label.trim();
        if ( trimmedLabel.length() == 0) {
          trimmedLabel = label;
        }
        labelVector.setValueAt( trimmedLabel, i);
        uniqueValueVector.setValueAt( color, i);

        // A new key copies the value, because rdouble is reused on the next iteration.
        ttable.put( new ReusableDouble( rdouble.value), color);
      }
      catch ( MissingValueException mE) {
        // A missing entry gets a label and color only when missing values are both labelled and
        // replaced. Otherwise its slots keep what setSize left.
        if ( isReplaceMissingValues() && isLabelMissingValues()) {
          // Missing entries never enter ttable, so getValue always handles them through the
          // replacement path.
          labelVector.setValueAt( getMissingValueLabel(), i);
          uniqueValueVector.setValueAt( getMissingReplacement(), i);
        }
      }
    }

    // Swapping in ttable drops colors for values that are no longer present.
    gtable.clear();
    gtable = ttable;
  }

  /**
   * Returns true when every pipe reported this map as already initialised, in which case the
   * previous merge is reused unchanged.
   */
  private boolean multiPipeInit( AInitAction record)
  {
    NumericVector[] uniqueValues;

    NumericPipe pipe;
    NumericVector vector;
    boolean contains;
    boolean missing;
    double vv = 0.0;
    Object key;
    int kk, m, n;

    n = pipes.size();

    uniqueValues = new NumericVector[n];
    contains = true;

    // Each pipe is initialised within its own value-count scope. contains stays true only if every
    // pipe reports this map as already initialised.
    for ( int u = 0; u < n; u++) {
      pipe = pipes.elementAt( u);
      record.setCategoryRequest( true);
      record.pushValueCount();
      pipe.init( record);
      // The cast requires each pipe's unique values to be a NumericVector.
      uniqueValues[ u] = (NumericVector)record.getUniqueValueVector();
      record.popValueCount();

      // The non-short-circuit & calls beenInitialized(this) after every pipe, even once contains
      // is false.
      contains = contains & record.beenInitialized( this);
    }

    // The combined table is rebuilt only when some pipe was not yet initialised.
    if ( contains == false) {
      combinedLabels.removeAllValues();
      combinedLabelsToCategory.removeAllValues();

      // kk numbers categories across all pipes without gaps. Example: pipes with {1, 2} and {2, 3}
      // give 1→0, 2→1, 3→2.
      kk = 0;
      for ( int u = 0; u < n; u++) {
	    vector = uniqueValues[ u];
	    m = vector.size();

	    for ( int v = 0; v < m; v++) {
	      try {
	        vv = vector.getValue( v);
	        // Each key is a new object because it is stored in the table.
	        key = new ReusableDouble( vv);
	        missing = false;
	      }
	      catch (MissingValueException mE) {
	        // Every missing value shares the single key MissingValue.value, so together they form
	        // at most one category.
	        key = MissingValue.value;
	        missing = true;
	      }
	      // Missing values are included only when they are both labelled and replaced.
	      if ( !missing || (missing && isLabelMissingValues() &&
				                     isReplaceMissingValues())) {
	        // A value seen in an earlier pipe keeps its first category index.
	        if ( combinedLabelsToCategory.containsKey( key)
			       == false) {
	          // sortType 0 keeps first-seen order. Any other type sorts the table and rebuilds
	          // combinedLabels from it.
	          if (sortType == 0) {
	            if ( missing) {
	              combinedLabels.addValue( (MissingValue)key);
	            }
	            else {
	              combinedLabels.addValue( vv);
	            }
	          }

	          combinedLabelsToCategory.putIndex( key, kk++);
	        }
	      }
	    }
      }

      if (sortType != 0) {
        // With sorting, combinedLabels was left empty above and is filled here in the sorted
        // table's order.
        Sort.sortCategoryTable( combinedLabelsToCategory.table, sortType);
	    Sort.makeOrderedVector( combinedLabels,
			                    combinedLabelsToCategory.table);
      }
    }

    // The switcher is always wired to the combined table, even when nothing was rebuilt.
    rawLabels = combinedLabels;
    categorySwitcher.connectFrom( combinedLabelsToCategory);
    valueToCategoryTable = combinedLabelsToCategory;

    return contains;
  }

  /**
   * Only the explicit color goes; the value keeps its gtable color, and the next init reuses that
   * color rather than picking a random one.
   */
  public void remove( double value)
  {
    rdouble.value = value;
    table.remove( rdouble);
    setModified();
  }

  public void removeAll()
  {
    // Colors already in gtable survive, so cleared values keep their current colors at the next
    // init.
    table.clear();
    setModified();
  }

  protected void removeAllNumericPipes()
  {
    pipes.removeAllElements();
    setModified();
  }

  protected void removeNumericPipe( NumericPipe pipe)
  {
    pipes.removeElement( pipe);
    setModified();
  }

  public void setLabelMissingValues( boolean onOff)
  {
    // Takes effect at the next init, where it decides whether missing values get a label and
    // category.
    labelMissingValues = onOff;
    setModified();
  }

  public void setSortType( int sortType)
  {
    // Only multi-pipe init sorts; a single pipe keeps its own order unless missing values send it
    // down the multi-pipe path.
    this.sortType = sortType;
    setModified();
  }

  private boolean singlePipeInit( AInitAction record)
  {
    NumericPipe pipe;

    pipe = pipes.elementAt( 0);
    record.setCategoryRequest( true);
    record.pushValueCount();
    pipe.init( record);
    record.popValueCount();

    // With one pipe, categories and unique values come straight from that pipe's own output.
    categorySwitcher.connectFrom( record.getCategoryPipe());
    // The cast requires the pipe's unique values to be a NumericVector.
    rawLabels = (NumericVector)record.getUniqueValueVector();

    valueToCategoryTable = (NumericHashtable)record.getValueToCategoryTable();

    // When missing values would not be both labelled and replaced, the multi-pipe path runs, which
    // leaves them out of the labels.
    if ( rawLabels.containsMissing()) {
      if ( !isLabelMissingValues() || !isReplaceMissingValues()) {
        // The pipe's init has already run, and multiPipeInit runs it again within the same record.
        return multiPipeInit(record);
      }
    }

    return record.beenInitialized( this);
  }
}
