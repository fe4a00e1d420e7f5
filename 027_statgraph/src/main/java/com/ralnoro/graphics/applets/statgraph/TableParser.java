/*
 * Builds a Table component from a table XML element. It reads each child element as a column spec
 * (name, format, display, label, sort), then binds the table to a data model in one of two ways:
 * every column of the data set named by the data attribute, or only the listed columns. After that
 * it applies the common component and border options, header and data fonts and colors from style
 * defaults or HeaderAttrs/DataAttrs children, and grid, wrapping and header flags, and finally
 * sizes the table.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The function of this class is to read the DOM element corresponding
 * to the XML elemnt table and place all the table data into a
 * the Table object.
 */
public final class TableParser extends GraphComponentParser
{
   /**
    * Parses a table element from the XML DOM tree.
    *
    * @param graph the StatGraph to be constructed.
    * @param elem the XML element to read the table from.
    * @param comp new empty component for enclosed plots too reference
    * @param cont container that will contain component
    * @return whether the component was parsed successfully.
    */
   public static boolean load(StatGraph graph, Element elem, JComponent comp, JComponent cont)
   {
      graph.addSupportedGraph();
      String attr = null;
      Table table = (Table)comp;
      String dataName = "";

      String[] columnName;
      String[] columnFormat;
      String[] columnDisplay;
      String[] columnLabel;
      String sortVar = null;
      boolean sortAscending = true;

      // The first pass counts Element children so the four arrays are sized exactly; both passes
      // skip non-Element nodes, so array index x means the same column in each.
      int x = 0;
      for (Node tNode = elem.getFirstChild();
         tNode != null; tNode = tNode.getNextSibling()) {
         if (tNode instanceof Element) {
           x++;
         }
      }

      columnName = new String[x];
      columnFormat = new String[x];
      columnDisplay = new String[x];
      columnLabel = new String[x];

      x = 0;
      for (Node tNode = elem.getFirstChild();
         tNode != null; tNode = tNode.getNextSibling()) {
         if (tNode instanceof Element) {
            Element el = (Element)tNode;
            columnName[x] = el.getAttribute("name");
            columnFormat[x] = el.getAttribute("format");
            columnDisplay[x] = el.getAttribute("display");
            columnLabel[x] = el.getAttribute("label");
            // Only the last child with a non-empty sort attribute takes effect, and any value
            // other than "ascending" (case-insensitive) sorts descending.
            attr = el.getAttribute("sort");
            if (!attr.equals(""))
            {
               sortVar = columnName[x];
               sortAscending = attr.equalsIgnoreCase("ascending");
            }
            x++;
         }
      }

      // With a data attribute the table shows every model column in model order, so 3 data columns
      // give hack {0,1,2}; the column specs then only adjust format, display and label for the
      // model column each name resolves to.
      attr = elem.getAttribute("data");
      if (!attr.equals(""))
      {
          dataName = attr;

          DataModel data = graph.getData(dataName);
          int[] hack = new int[data.getColumnCount()];
          for (int i = 0 ; i < hack.length; i++)
            hack[i] = i;
          table.setModel(data, hack);
          if (sortVar != null)
            table.sortColumn(data.getColumn(StatGraph.getVarID(
              sortVar)), sortAscending);

          if (columnName.length > 0)
          {
             // Here formats, display and label are indexed by model column, because every model
             // column is shown.
             String[] formats = table.getFormats();
             for (int i = 0; i < columnName.length; i++)
             {
                int index = data.getColumn(StatGraph.getVarID(columnName[i]));
                if (!columnFormat[i].equals(""))
                   formats[index] = columnFormat[i];
                if (!columnDisplay[i].equals(""))
                   table.setDisplay(index, columnDisplay[i]);
                if (!columnLabel[i].equals(""))
                   table.setLabel(index, columnLabel[i]);
             }
             table.setFormats(formats);
          }
      }
      else if (columnName.length > 0)
      {
         // Without a data attribute the data set comes from the first column name alone, so all
         // listed columns are looked up in it; hack maps table position to model column, e.g.
         // names b,a over model columns a,b,c give {1,0}.
         dataName = StatGraph.getDataName(columnName[0]);
         DataModel data = graph.getData(dataName);
         int[] hack = new int[columnName.length];
         for (int i = 0 ; i < hack.length; i++)
            hack[i] = data.getColumn(StatGraph.getVarID(columnName[i]));
         table.setModel(data, hack);
         if (sortVar != null)
            table.sortColumn(data.getColumn(StatGraph.getVarID(
              sortVar)), sortAscending);

         // set the formats
         String[] formats = table.getFormats();
         // Here the index is the table position i, not the model column, because the table holds
         // only the listed columns.
         for (int i = 0; i < columnDisplay.length; i++)
         {
            if (!columnFormat[i].equals(""))
               formats[i] = columnFormat[i];
            if (!columnDisplay[i].equals(""))
               table.setDisplay(i, columnDisplay[i]);
            if (!columnLabel[i].equals(""))
               table.setLabel(i, columnLabel[i]);
         }
         table.setFormats(formats);
      }

      // parse the common component options
      boolean sucess = GraphComponentParser.load(graph, elem, comp, cont);

      StatGraph.parseBorderOpts(graph, comp, elem, null);

      // load the font style
      Color headerBackgroundColor = Color.lightGray;
      Color headerForegroundColor = Color.black;

      TextStyle textStyle = new TextStyle();
      // Header defaults come from the "TableHeaderText" style; a HeaderAttrs child replaces only
      // the font, and the header foreground color stays the style value.
      GraphStyle.setDefaultTextStyle(graph, null, textStyle, "TableHeaderText");
      Font headerFont = textStyle.getFont();
      headerForegroundColor = textStyle.getColor();

      Element taElem = StatGraph.getOptionAttrsElement(elem, "HeaderAttrs");
      if (taElem != null)
      {
         textStyle = new TextStyle();
         StatGraph.parseTextAttrs(graph, taElem, textStyle);
         table.setHeaderFont(textStyle.getFont());
      }
      else
         table.setHeaderFont(headerFont);

      FillAttrs fillStyle = new FillAttrs();
      GraphStyle.setDefaultFillStyle(graph, null, fillStyle, "TableHeaderFill");
      headerBackgroundColor = fillStyle.getColor();

      Color rowBackgroundColor = Color.white;
      Color rowForegroundColor = Color.black;

      // The row font and foreground color come from the "TableDataText" style; a DataAttrs child
      // replaces only the font.
      GraphStyle.setDefaultTextStyle(graph, null, textStyle, "TableDataText");
      Font rowFont = textStyle.getFont();
      rowForegroundColor = textStyle.getColor();

      taElem = StatGraph.getOptionAttrsElement(elem, "DataAttrs");
      if (taElem != null)
      {
         textStyle = new TextStyle();
         StatGraph.parseTextAttrs(graph, taElem, textStyle);
         table.setFont(textStyle.getFont());
      }
      else
         table.setFont(rowFont);

      // The same FillAttrs object is reused for the data fill; the header color was already copied
      // out at the previous step.
      GraphStyle.setDefaultFillStyle(graph, null, fillStyle, "TableDataFill");
      rowBackgroundColor = fillStyle.getColor();

      Color gridLineColor = Color.black;
      LineAttrs lineStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(graph, null, lineStyle, "TableGridLines");
      gridLineColor = lineStyle.getColor();

      table.setColors(headerBackgroundColor, headerForegroundColor,
                           rowBackgroundColor, rowForegroundColor, gridLineColor);

      attr = elem.getAttribute("columnGrid");
      // Column and row grids are on by default, and only the value "false" turns them off.
      table.setColumnGrid(!attr.equalsIgnoreCase("false"));

      attr = elem.getAttribute("rowGrid");
      table.setRowGrid(!attr.equalsIgnoreCase("false"));

      attr = elem.getAttribute("header");

      attr = elem.getAttribute("headerWrapping");
      // Header and data wrapping are off unless the attribute is exactly "true", ignoring case.
      table.setHeaderWrapping(attr.equalsIgnoreCase("true"));

      attr = elem.getAttribute("dataWrapping");
      table.setDataWrapping(attr.equalsIgnoreCase("true"));

      attr = elem.getAttribute("columnHeaders");
      // Headers are shown unless the attribute is "false".
      table.setHeader(!attr.equalsIgnoreCase("false"));

      // Sizing is the last step, after the fonts, wrapping and header flags have been set.
      table.calculateSize();

      // The result reflects only the common component parse, not the column binding done above.
      return sucess;
   }
}
