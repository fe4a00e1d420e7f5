package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

/**
 * An independent data variable. An independent variable maps to an
 * <em>independent</em> or <em>group</em> axis.
 *
 * @invisible
 */
public class IndependentVariable extends Variable implements Serializable {

   /**
    * Changing this value makes previously serialized IndependentVariable instances fail to
    * deserialize.
    */
   static final long serialVersionUID = 7288535046633052217L;;

   /**
    * Unsorted independent variable.
    *
    */
   public final static int NONE_SORT               = 0;

   /**
    * Independent variable sorted in ascending
    * (low to high) order.
    *
    */
   public final static int ASCENDING_SORT          = 1;

   /**
    * Independent variable sorted in descending
    * (high to low) order.
    *
    */
   public final static int DESCENDING_SORT         = 2;

   /**
    * Independent variable sorted in reverse
    * order.
    *
    */
   public final static int REVERSE_SORT            = 3;
   
   
   
   /**
    * Holds one of NONE_SORT..REVERSE_SORT (0..3) when set through setSort. The constructors store
    * their argument without that check, so an out-of-range value can still reach this field.
    */
   protected int    sort;
   

  /**
   * Creates an uninitialized independent variable. Its sort is
   * NONE_SORT.
   *
   */
   public IndependentVariable() {
      this(NONE_SORT);
   }

  /**
   * Creates an independent variable initialized to the specified 
   * sort.
   *
   * @param   sort Type of sort for this independent variable.
   * @see #NONE_SORT
   * @see #ASCENDING_SORT
   * @see #DESCENDING_SORT
   * @see #REVERSE_SORT
   */
   public IndependentVariable(int sort) {
      // There is no range check here, unlike in setSort.
      this.sort = sort;
   }

  /**
   * Creates an independent variable initialized to the state of the
   * passed variable. The copied state is the variable's name, labels,
   * indices, automatic and hide-label flags, and sort.
   *
   * @param   var Source variable, from which the state is drawn.
   */
   public IndependentVariable(IndependentVariable var) {
      // Copies field by field from var. Reference fields such as name and label end up pointing to
      // the same objects as in var.
      this.name  = var.name;
      this.label = var.label;
      this.userLabel = var.userLabel;
      this.index = var.index;
      this.indexIn = var.indexIn;
      this.automatic = var.automatic;
      this.hideLabel = var.hideLabel;
      this.sort  = var.sort;
   }

  /**
   * Creates an independent variable initialized to the passed name,
   * label and sort.
   *
   * @param   name Name of this independent variable.
   * @param   label Label of this independent variable.
   * @param   sort Type of sort for this independent variable.
   * @see #NONE_SORT
   * @see #ASCENDING_SORT
   * @see #DESCENDING_SORT
   * @see #REVERSE_SORT
   */
   public IndependentVariable(String name, String label, int sort) {
      super(name, label);
      this.sort  = sort;
   }

  /**
   * Returns the type of sort for this independent variable.
   *
   * @return  Type of sort for this independent variable. The variable is
   *          either: unsorted (NONE_SORT), sorted in ascending
   *          (low to high) order (ASCENDING_SORT), sorted in descending
   *          (high to low) order (DESCENDING_SORT), or sorted in reverse
   *          order (REVERSE_SORT).
   * @see #NONE_SORT
   * @see #ASCENDING_SORT
   * @see #DESCENDING_SORT
   * @see #REVERSE_SORT
   */
   public int getSort() {
   
      return sort;
   }

  /**
   * Sets the type of sort for this independent variable.
   *
   * @param   sort Type of sort for this independent variable. The type is
   *          either: unsorted (NONE_SORT), sorted in ascending
   *          (low to high) order (ASCENDING_SORT), sorted in descending
   *          (high to low) order (DESCENDING_SORT), or sorted in reverse
   *          order (REVERSE_SORT).  If the argument is not a legal sort,
   *          no action is taken.
   * @see #NONE_SORT
   * @see #ASCENDING_SORT
   * @see #DESCENDING_SORT
   * @see #REVERSE_SORT
   */
   public void setSort(int sort) {
     // Out-of-range values are dropped silently and the previous sort stays. For example,
     // setSort(4) or setSort(-1) leaves it unchanged.
     if (sortValid(sort))
      this.sort = sort;
   }

   /**
    * Relies on the sort constants being contiguous from NONE_SORT to REVERSE_SORT. A new constant
    * outside that span would be rejected unless these bounds move.
    */
   private boolean sortValid(int sort) {
      return ((sort >= NONE_SORT) && (sort <= REVERSE_SORT));
   }
}
