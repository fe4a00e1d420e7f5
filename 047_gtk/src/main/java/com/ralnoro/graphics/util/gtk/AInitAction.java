/*
 * Carries the state of one init pass through an element network. It holds a stack of value-count
 * frames that elements push, set and pop, so that sibling properties must agree on how many values
 * they hold. It also keeps the time stamps that tell whether a property container was already
 * initialized in this pass, and the category pipe and tables that elements hand to one another.
 * apply starts a pass with a fresh time stamp and wraps the node's init in its own frame. Every
 * push must be matched by a pop, while setValueCount and setConstantValueCount only replace the
 * top frame.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Stack;

/**
 * This class implements the init action. Init actions propagate values and
 * non-value data to the root of the VTK element network.
 * 
 */
public class AInitAction extends Action {
  /**
   * Always mirrors the top of valueCountStack.
   */
  private int topValueCount;

  /**
   * The constructor pushes a base frame. Pushes and pops must balance, or popValueCount's peek
   * throws EmptyStackException.
   */
  private Stack valueCountStack;

  private boolean categoryRequest;

  private IntegerPipe categoryPipe;

  private PipedVector uniqueValueVector;

  private PipedHashtable valueToCategoryTable;

  /**
   * The stamp of the current pass; beenInitialized writes it into containers that are seen for the
   * first time.
   */
  private long currentTime;

  /**
   * An element's data has changed since initialization if its
   * <code>dataChangedTime</code> exceeds the initialization time returned by
   * the element's property container.
   */
  private long dataChangedTime;

  /** A constant denoting a constant number of values. **/
  static public int CONSTANT_VALUE_COUNT = -1;

  /**
   * Creates a new init action with no opaque arguments.
   */
  public AInitAction() {
    this(null);
  }

  /**
   * Constructs a new init action with an opaque arguments.
   * 
   * @param opaqueArg an opaque argument
   */
  public AInitAction(Object opaqueArg) {
    super(opaqueArg);

    valueCountStack = new Stack();
    pushValueCount();
    categoryPipe = null;
    uniqueValueVector = null;
    categoryRequest = false;
    // dataChangedTime is left at its default of 0 until beenInitialized or setDataChangedTime sets
    // it.
    currentTime = Action.getTimeStamp();
  }

  /**
   * Applies the init action to an element. Determines the current time stamp,
   * clears any visits in the visited list, and then
   * allows the element access to the action's data.
   * 
   * @param node an <code>Element</code>.
   */
  public void apply(Element node) {
    // A fresh time stamp is taken on each pass. The frame pushed around node.init keeps the
    // element's value count from leaking to the caller.
    currentTime = Action.getTimeStamp();
    clearVisits();
    topValueCount = CONSTANT_VALUE_COUNT;
    pushValueCount();
    node.init(this);
    popValueCount();
  }

  /**
   * Returns true when the container's init time is nonzero and not older than dataChangedTime or
   * currentTime, and carries that time into dataChangedTime. Otherwise it stamps the container
   * with currentTime and returns false, so a second call in the same pass returns true.
   */
  public boolean beenInitialized(PropertyContainer c) {
    // A time of 0 means the container has never been stamped, and such a container always takes
    // the false path.
    long containerTime = c.getInitTime();

    // A container has been initialized when its initialization has occurred
    // after dataChangedTime or currentTime.
    if (containerTime != 0
        && (containerTime >= dataChangedTime || containerTime >= currentTime)) {
      // For example, a container time of 100 with dataChangedTime 90 returns true and raises
      // dataChangedTime to 100.
      dataChangedTime = containerTime;
      return true;
    }

    // Initialize the container if it has not been initialized.
    dataChangedTime = currentTime;
    c.setInitTime(currentTime);

    return false;
  }

  public IntegerPipe getCategoryPipe() {
    return categoryPipe;
  }

  public long getCurrentTime() {
    return currentTime;
  }

  public PipedVector getUniqueValueVector() {
    return uniqueValueVector;
  }

  public int getValueCount() {
    // The cached value is returned, so no stack peek or unboxing happens on each read.
    return topValueCount;
  }

  public PipedHashtable getValueToCategoryTable() {
    return valueToCategoryTable;
  }

  /**
   * Determines whether the last action request requested category indices or
   * raw values.
   * 
   * @return True if category indices were requested last; otherwise false.
   */
  public boolean isCategoryRequest() {
    return categoryRequest;
  }

  /** Pops the value count of the data received by an element. */
  public void popValueCount() {
    // Pops the element's frame and restores the caller's count.
    valueCountStack.pop();
    // The base frame pushed by the constructor keeps the stack from being empty here after a
    // balanced pop.
    topValueCount = ((Integer) valueCountStack.peek()).intValue();
  }

  /**
   * Pushes the value count for data received by an element.
   */
  public void pushValueCount() {
    // A new frame starts as constant until setValueCount fixes it.
    topValueCount = CONSTANT_VALUE_COUNT;
    valueCountStack.push(new Integer(topValueCount));
  }

  public void setCategoryPipe(IntegerPipe categoryPipe) {
    this.categoryPipe = categoryPipe;
  }

  public void setCategoryRequest(boolean b) {
    categoryRequest = b;
  }

  /**
   * Replaces the top frame instead of adding one, so it needs no matching pop.
   */
  public void setConstantValueCount() {
    // Unlike setValueCount, this skips the mismatch check, so a fixed count of 5 becomes -1
    // without an error.
    valueCountStack.pop();
    topValueCount = CONSTANT_VALUE_COUNT;
    valueCountStack.push(new Integer(topValueCount));
  }

  public long getDataChangedTime() {
    return dataChangedTime;
  }

  public void setDataChangedTime(long time) {
    dataChangedTime = time;
  }

  public void setUniqueValueVector(PipedVector uniqueValueVector) {
    this.uniqueValueVector = uniqueValueVector;
  }

  /**
   * Used to make value counts implicit in VTK networks.
   * 
   * @param valueCount an integer representing the number of values pushed as
   *          data down the network.
   * @throws MismatchedValueCountException if a value count other than
   *           CONSTANT_VALUE_COUNT has already been set and differs from the
   *           argument.
   */
  public void setValueCount(int valueCount) {
    // The first non-constant count fixes the frame. Later counts must match it: 5 then 5 is
    // accepted, but 5 then 6 throws "5 != 6".
    if (valueCount == CONSTANT_VALUE_COUNT) {// Ignore this instruction.
      // Returning early means a constant property never conflicts with a counted sibling in the
      // same frame.
      return;
    }

    if (topValueCount == CONSTANT_VALUE_COUNT || topValueCount == valueCount) {
      valueCountStack.pop();
      topValueCount = valueCount;
      valueCountStack.push(new Integer(topValueCount));
    } else {
      throw new MismatchedValueCountException(topValueCount + " != "
          + valueCount);
    }
  }

  public void setValueToCategoryTable(PipedHashtable valueToCategoryTable) {
    this.valueToCategoryTable = valueToCategoryTable;
  }
}
