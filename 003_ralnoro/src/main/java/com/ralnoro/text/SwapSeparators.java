/*
 * Registers the COMMAX, DOLLARX and NUMX numeric formats, which use a comma as decimal separator
 * and a period as grouping separator. getDefinedFormats caches the entries on first use; each has
 * a wider and a narrower width range sharing one pattern. init swaps the symbols after the
 * superclass setup.
 */
package com.ralnoro.text;

import java.text.DecimalFormatSymbols;
import java.util.Vector;

class SwapSeparators extends Pattern
{
  private static Object[] separatorFormats;
  static Class swapSeparatorsClass;

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  static Object[] getDefinedFormats()
  {
    if (separatorFormats == null)
    {
      Vector tmp = new Vector(20, 5);
      Class thisClass = swapSeparatorsClass != null ? swapSeparatorsClass :
          (swapSeparatorsClass = classForName("com.ralnoro.text.SwapSeparators"));
      String className = thisClass.getName();
      SASFormatEntry e;

      e = new SingleEntry("COMMAXw.d", className);
      e.addPattern(6, 32, "#,##0.##;-#,##0.##", true);
      e.addPattern(2, 5, "#,##0.##;-#,##0.##");
      tmp.addElement(e);

      e = new SingleEntry("DOLLARXw.d", className);
      e.addPattern(6, 32, "$#,##0.##;$-#,##0.##", true);
      e.addPattern(2, 5, "$#,##0.##;$-#,##0.##");
      tmp.addElement(e);

      e = new SingleEntry("NUMXw.d", className);
      e.addPattern(12, 32, "#0.##;-#0.##", true);
      e.addPattern(1, 11, "#0.##;-#0.##");
      tmp.addElement(e);

      separatorFormats = new Object[tmp.size()];
      tmp.copyInto(separatorFormats);
    }
    return separatorFormats;
  }

  /**
   * Runs super.init() first, then writes the changed symbols back to formatter and keeps the
   * decimalSeparator and groupingSeparator fields in step with it.
   */
  protected void init()
  {
    super.init();
    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    symbols.setDecimalSeparator(',');
    symbols.setGroupingSeparator('.');
    formatter.setDecimalFormatSymbols(symbols);
    decimalSeparator = ',';
    groupingSeparator = '.';
  }
}
