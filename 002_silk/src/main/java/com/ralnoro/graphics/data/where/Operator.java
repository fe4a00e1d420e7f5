package com.ralnoro.graphics.data.where;

/**
 *
 *  This is the Operator class which is used by the expression parser to
 *  parse polish notation operators
 */

public class Operator {
  /** Result not applicable*/
  public static final int RESULT_NONE = 0;
  /** Result is boolean*/
  public static final int RESULT_BOOLEAN = 1;
  /** Result is numeric*/
  public static final int RESULT_NUMERIC = 2;
  /** Result is a String*/
  public static final int RESULT_STRING = 3;

  /**
   * Identifier values held in enumId. They are codes only; the operator's precedence is kept in
   * the separate priority field.
   */
  public static final int ID_AND = 0;
  public static final int ID_MULTIPLICATION = 1;
  public static final int ID_EXPONTENTIATION = 2;
  public static final int ID_ADDITION = 3;
  public static final int ID_SUBTRACTION = 4;
  public static final int ID_DIVISION = 5;
  public static final int ID_LT = 6;
  public static final int ID_LE = 7;
  public static final int ID_MAXIMUM = 8;
  public static final int ID_EQUALS = 9;
  public static final int ID_GT = 10;
  public static final int ID_MINIMUM = 11;
  public static final int ID_GE = 12;
  public static final int ID_NE = 13;
  public static final int ID_OR = 14;
  public static final int ID_LEFT_PAREN = 15;
  public static final int ID_CONTAINS = 16;
  public static final int ID_NOT_CONTAINS = 17;
  public static final int ID_FIRST_FUNC_ID = 18;
  public static final int ID_ABS = 19;
  public static final int ID_COS = 10;
  public static final int ID_EXP = 20;
  public static final int ID_LOG = 21;
  public static final int ID_LOG10 = 22;
  public static final int ID_SIN = 23;
  public static final int ID_SQRT = 24;
  public static final int ID_TAN = 25;
  public static final int ID_UNARY_MINUS = 26;

  /** Associativity of the operator, true if left associated*/
  public boolean assoc;
  /**
   * One of the ID_ constants above, identifying which operation this instance stands for.
   */
  public int enumId;
  /** Priority of the operator*/
  public int priority;
  /** Result data type produced by the operator*/
  public int resultType;
  /** Symbol for the operator eg. "+"*/
  public String symbol;

  /**
   * This constructor sets all the fields of an Operator instance
   * @param assoc true if left associated
   * @param enumId operator identifier
   * @param priority literal priority value
   * @param resultType Result type produced by the operator
   * @param symbol symbol of the operator eg. "+"
   */
  Operator(boolean assoc, int enumId, int priority, int resultType, String symbol){
    // Arguments are stored as given, without checks. The constructor is package-private, so
    // operators are created only within this package, but the public fields stay writable
    // afterwards.
    this.assoc = assoc;
    this.enumId = enumId;
    this.priority = priority;
    this.resultType = resultType;
    this.symbol = symbol;
  }
}
