package com.ralnoro.workflow.engine.client;

import java.util.Map;

/**
 * Stand-in for the maker's workflow engine client (not available): a condition on a process
 * operand: operand OPERATOR value, where operator 2 is equals (the only one the callers use) and
 * the last argument is the value's type (0 text).
 */
public class QueryComponent implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public static final int EQUALS = 2;

  private final String operand;
  private final int operator;
  private final String value;
  private final int valueType;

  public QueryComponent(String operand, int operator, String value, int valueType) {
    this.operand = operand;
    this.operator = operator;
    this.value = value;
    this.valueType = valueType;
  }

  /** Whether the operands (by name) meet the condition. */
  public boolean matches(Map<String, String> operands) {
    if (operator != EQUALS) {
      throw new IllegalArgumentException("Unsupported operator " + operator);
    }
    String actual = operands.get(operand);
    return value == null ? actual == null : value.equals(actual);
  }
}
