package com.ralnoro.iquery.metadata.expr;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the query library's expression helpers (not available): the JDBC types a data
 * item's expression type maps to, most general last.
 */
public final class ExpressionUtil {

  /** Expression type codes. */
  public static final int NUMERIC = 1;
  public static final int DATE = 2;
  public static final int CHARACTER = 3;
  public static final int TIME = 4;
  public static final int DATETIME = 5;
  public static final int BOOLEAN = 6;

  private ExpressionUtil() {
  }

  /** The java.sql.Types codes (as Integers) that hold values of the expression type. */
  public static List getJdbcTypes(int expressionType) {
    List types = new ArrayList();
    switch (expressionType) {
      case NUMERIC:
        types.add(Integer.valueOf(Types.INTEGER));
        types.add(Integer.valueOf(Types.DOUBLE));
        break;
      case DATE:
        types.add(Integer.valueOf(Types.DATE));
        break;
      case TIME:
        types.add(Integer.valueOf(Types.TIME));
        break;
      case DATETIME:
        types.add(Integer.valueOf(Types.TIMESTAMP));
        break;
      case BOOLEAN:
        types.add(Integer.valueOf(Types.BOOLEAN));
        break;
      default:
        types.add(Integer.valueOf(Types.CHAR));
        types.add(Integer.valueOf(Types.VARCHAR));
    }
    return types;
  }
}
