/*
 * Binds a MapVariable to one column of a static row table, chosen by label or by column number.
 * The column class decides the mode: a Double column becomes a numeric variable with a BEST
 * default format, and any other class becomes a string variable whose category codes feed i2d.
 * After that, the inherited dispatch methods read from the table.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.vtk.NumericStaticTableVariable;
import com.ralnoro.graphics.util.vtk.StringStaticTableVariable;
import com.ralnoro.graphics.util.vtk.VTKFormat;
import com.ralnoro.table.StaticColumnLabelInterface;
import com.ralnoro.table.StaticRowTemplateTableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.text.SASFormat;

public class StaticMapVariable extends MapVariable {
   public StaticMapVariable()
   {
   }

   public StaticMapVariable(int _type)
   {
   }

   public void connectFrom(StaticRowTemplateTableInterface staticRowTable, int colID)
   {
      try
      {
         // The column number is turned into its label, and the lookup by name does the rest of the
         // work.
         varName = (String)((StaticColumnLabelInterface)staticRowTable).getColumnLabel(colID);
      }
      catch(TableException e)
      {
         //handle this exception
      }

      this.connectFrom(staticRowTable, varName);
   }

   public void connectFrom(StaticRowTemplateTableInterface staticRowTable, String name)
   {
      int colID = getIndexFromName(staticRowTable, name);

      // An unknown label leaves type, varName and both variables unchanged.
      if(colID == -1)
         return;
      try
      {
         varName = name;
         if(staticRowTable.getColumnClass(colID) == Double.class)
         {
            type = NUMERIC;
            numericVariable = new NumericStaticTableVariable();
             numericVariable.setFormat(new VTKFormat(SASFormat.getInstance("BEST"))); //set the default to best
            ((NumericStaticTableVariable)numericVariable).connectFrom(staticRowTable, name);
         }
         else
         {
            type = CHARACTER;
            stringVariable = new StringStaticTableVariable();
            ((StringStaticTableVariable)stringVariable).connectFrom(staticRowTable, name);
            // Feeds the category codes into i2d, which numericOutputPipe and getDoubleValue read
            // in character mode.
            i2d.input.connectFrom(stringVariable.category);
         }
      }
      catch(TableException e)
      {
         //need to handle this exception
      }
   }

   protected int getIndexFromName(StaticRowTemplateTableInterface staticRowTable, String colName)
   {
      int colID = -1;
      try
      {
         // Columns run from 1 to getColumnCount inclusive, and labels match case-insensitively.
         // The loop does not stop at a match, so the last matching column wins: labels Pop and POP
         // both match pop, and the second is chosen.
         for(int i =  1; i <= staticRowTable.getColumnCount(); i++)
         {
            String currName = (String)((StaticColumnLabelInterface)staticRowTable).getColumnLabel(i);
            if(colName.equalsIgnoreCase(currName))
            {
               colID = i;
            }
         }
      }
      catch(TableException e)
      {
         //need to handle this exception
      }


      return colID;
   }

}
