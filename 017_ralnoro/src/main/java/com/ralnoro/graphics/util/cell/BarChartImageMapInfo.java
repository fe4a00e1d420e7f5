/*
 * Builds a Swing demo that draws a stacked bar chart from a fixed table of sales figures and, when
 * a button is pressed, asks the chart for its image-map info and walks its label zones and value
 * zones. For each zone it outlines the zone's shape in blue directly on the applet's Graphics and
 * prints the matching labels, variable names and raw and formatted values to standard output. init
 * must run first, because it builds the data model, the chart and the button and stores the chart
 * in the graph field that the inner listener reads. The listener's annotate methods share one
 * pattern, and each ends in dumpValues, which walks a variable list and a value list side by side.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ChartImageMapInfo;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.components.VariableList;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/**
 * Runs inside an applet host or standalone through main; the graph field is written once by init
 * and read only by the button listener.
 */
public class BarChartImageMapInfo extends JApplet 
{
    /** Graph */
    Graph graph = null;
    
    /** shape color */
    static final Color  shapeColor = Color.blue;

	/**
	 * With no applet host, main calls init by hand before adding the applet to the frame, so the
	 * content pane already holds the chart and button when pack sizes the frame from their
	 * preferred sizes.
	 */
	public static void main( String[] args )
	{
        JFrame f = new JFrame();
        // Closing the window ends the whole JVM, not just this frame.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JApplet applet = new BarChartImageMapInfo();
        applet.init();
        f.getContentPane().add( applet );
        f.pack();
        f.setVisible( true );
    }

    /**
     * Sets up the pieces in order: table model, category, subgroup and response columns, style,
     * then the chart. The chart is built only after the model has all three column roles set.
     */
    public void init() 
    {
        // Create Table Data Model for BarChart
        BarLineChartTableDataModel barLineChartTableDataModel =
            new BarLineChartTableDataModel( new TestData() );

        // Set categories from the data
        barLineChartTableDataModel.setCategoryVariable( new ClassificationVariable( 4 ) );

        // Set subgroup from the data
        barLineChartTableDataModel.setSubgroupVariable( new ClassificationVariable( 3 ) );

        // Set bar response from the data.
        AnalysisVariable av1 = new AnalysisVariable( 1,  "dollar",
                null, "Actual Sales", 10400 );
        AnalysisVariable av2 = new AnalysisVariable( "S2",  "dollar",
                null, "Predicted Sales", 10400 );
        new AnalysisVariableList( new AnalysisVariable[] {av1, av2} );
        // Only av1 is given to the model as the bar response, so bar heights come from its column.
        barLineChartTableDataModel.setBarResponseVariable( av1 );

        // -------------------------------------------------------------------
        // Create a style for this graph.
        // -------------------------------------------------------------------
        GraphStyle gstyle = new GraphStyle( GraphStyle.STYLE_GEARS );

        // Instantiate presentation for Graph from all other objects.
        BarLineChart barLineChart = new BarLineChart( barLineChartTableDataModel, gstyle );

        // Draw the graph
        Container      cont  = this.getContentPane();
        
        // set the graph
        graph = barLineChart;
        // The chart takes the CENTER region, and the button panel goes to SOUTH, so the chart gets
        // all the space the strip below does not need.
        cont.add( barLineChart, BorderLayout.CENTER );
        // Turns stacking on in the chart's graph model. This is done after the chart is built and
        // added, so the setting is applied to the live chart.
        barLineChart.getGraphModel().setStackBarPolicy( GraphConstants.TRUE );
        
        // A BorderLayout panel with the button at EAST pins the button to the right end of the
        // bottom strip and keeps it at its preferred width.
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        JButton button = new JButton("Get Zones");
        // The listener is an inner class, so its handler reaches this applet's graph field and
        // getGraphics.
        button.addActionListener(new MyZoneActionListener());
        
        p.add(button,BorderLayout.EAST);
        this.getContentPane().add(p,BorderLayout.SOUTH);
    }
    
    /**
     * A non-static inner class, so its methods call the applet's getGraphics and read its graph
     * field. Each press prints a fresh report and draws outlines over whatever is already painted;
     * a later repaint of the applet does not keep them.
     */
    class MyZoneActionListener implements ActionListener
    {
       public void actionPerformed(ActionEvent e)
       {
            // graph stays null until init has run, and this test also guards the cast. For
            // anything other than a BarLineChart the press does nothing.
            if(graph instanceof BarLineChart)
            {
                // getImageMapInfo yields a single ChartImageMapInfo here, so the next call
                // resolves to the single-zone annotateCategoryAxis overload, not the array one.
                // Output then comes in a fixed order: category, data elements, subgroup.
                ChartImageMapInfo zones = ((BarLineChart)graph).getImageMapInfo();

                //-------------------------------------------------------------
                //output index base information on the Category Labels
                //-------------------------------------------------------------

                annotateCategoryAxis( zones );
                
                //-------------------------------------------------------------
                //output data values
                //-------------------------------------------------------------

                annotateDataElements( zones );
                
                //-------------------------------------------------------------
                //output subgroup data values
                //-------------------------------------------------------------

                annotateSubgroupElements( zones );
            }
        }
    
            
        /**
         * annotateCategoryAxis - outputs info for an axis
         * 
         * @param zones
         */
        public void annotateCategoryAxis(ChartImageMapInfo[] zones)
        {
            
            //--------------------------------------------------------------------
            //Output:
            //    Label
            //    bounds of the label
            //        XY Pairs
            //--------------------------------------------------------------------

            if(zones != null)
            {
                //loop through zone info output info
                for(int j=0; j<zones.length; j++)
                {
                    // Each element goes to the single-zone overload, which returns early on null,
                    // so a null entry in the array is skipped rather than causing an exception.
                    annotateCategoryAxis( zones[j] );
                }
            }
        }
        
        /**
         * annotateSubgroupElements
         * 
         * @param zone
         */
        public void annotateSubgroupElements( ChartImageMapInfo zone )
        {
            ChartValueZone[]         valueZones;
            
            //--------------------------------------------------------------------
            //Output:
            //    Label
            //    bounds of the label
            //        XY Pairs
            //
            //    Subgroup value
            //--------------------------------------------------------------------

            Graphics2D          gs = (Graphics2D)getGraphics();

            // getGraphics returns null while the applet is not displayable. In that case the
            // method prints nothing at all; it does not merely skip the drawing.
            if(zone == null || gs == null )
                return;
            
            // The blank line separates this report from the one printed before it.
            System.out.println( "" );

                String           annotationName;

                //---------------------------
                //Output Subgroup Labels
                //---------------------------
                
                annotationName = "subgroup";
                // Subgroup labels are handled before the value zones, so the label block always
                // comes before the value block in the output.
                annotateLabelShapes( gs, zone.getSubgroupLabelZoneList(), annotationName );
                
                //---------------------------
                // Output Subgroup zone info
                //---------------------------
                valueZones = zone.getSubgroupValueZones();

                // A null array prints no heading. An empty array prints the heading and no
                // entries.
                if(valueZones != null)
                {
                    //loop through zone info output info
                    System.out.println( "\n\n<=========================================>\n\n" + "Subgroup" +
                                        " Value information" );
                    for(int j=0; j<valueZones.length; j++)
                    {
                        //output value info
                        Shape shape = valueZones[j].getShape();
                        // A zone with no shape still has its values dumped. The notice is printed
                        // first, so the dump that follows identifies the zone that had no shape.
                        if(shape != null)
                        {
                            gs.setColor(shapeColor);
                            // draw only strokes the outline, so the bar or label beneath stays
                            // visible inside the blue border.
                            gs.draw(shape);
                        }
                        else
                        {
                            
                            System.out.println("No shape found for:");
                        }

                        //subgroup value - include names and labels
                        dumpValues( zone.getSubgroupVariableList(),
                                    valueZones[j].getSubgroupValue(), annotationName );

                        // The rule line closes each zone's entry, so entries stay apart even when
                        // dumpValues printed nothing for them.
                        System.out.println( "+------------------------------------------------------------+" );
                    }
                }
        }
        
        /**
         * annotateDataElements
         * 
         * @param zone
         */
        public void annotateDataElements( ChartImageMapInfo zone )
        {
            ChartValueZone[]         valueZones;
            
            //--------------------------------------------------------------------
            //Output:
            //
            //    BarValue value
            //--------------------------------------------------------------------

            Graphics2D          gs = (Graphics2D)getGraphics();

            // The same rule as the other annotate methods applies: a null zone or no Graphics
            // means no output and no drawing.
            if(zone == null || gs == null )
                return;
            
            System.out.println( "" );

                //---------------------------
                // Output Data Element zone info
                //---------------------------
                valueZones = zone.getDataElementValueZones();

                // A null array prints no heading; an empty array prints only the heading.
                if(valueZones != null)
                {
                    //loop through zone info output info
                    System.out.println( "\n\n<=========================================>\n\n" + "DataElement" +
                                        " Value information" );
                    // Each data element prints up to six variable/value pairs in a fixed order:
                    // column, row, category, subgroup, response, response2. dumpValues drops any
                    // pair whose variable list or value list is null.
                    for(int j=0; j<valueZones.length; j++)
                    {
                        //output value info
                        Shape shape = valueZones[j].getShape();
                        if(shape != null)
                        {
                            gs.setColor(shapeColor);
                            gs.draw(shape);
                        }
                        else
                        {
                            
                            // The message stays open-ended because the value dump printed next
                            // shows which element had no shape.
                            System.out.println("No shape found for:");
                        }

                        //values - include names and labels
                        dumpValues( zone.getColumnVariableList(),
                                    valueZones[j].getColumnValue(), "column" );

                        dumpValues( zone.getRowVariableList(),
                                    valueZones[j].getRowValue(), "row" );

                        dumpValues( zone.getCategoryVariableList(),
                                    valueZones[j].getCategoryValue(), "category" );
                        
                        dumpValues( zone.getSubgroupVariableList(),
                                valueZones[j].getSubgroupValue(), "subgroup" );

                        // The response pair carries the bar value itself, printed both unformatted
                        // and formatted by dumpValues.
                        dumpValues( zone.getResponseVariableList(),
                                valueZones[j].getResponseValue(), "response" );

                        dumpValues( zone.getResponse2VariableList(),
                                valueZones[j].getResponse2Value(), "response2" );

                        System.out.println( "+------------------------------------------------------------+" );
                    }
                }
        }
        
        /**
         * annotateCategoryAxis
         * 
         * @param zone
         */
        public void annotateCategoryAxis( ChartImageMapInfo zone )
        {
            ChartValueZone[]         valueZones;
            
            //--------------------------------------------------------------------
            //Output:
            //    Label
            //    bounds of the label
            //        XY Pairs
            //
            //    Category value
            //--------------------------------------------------------------------

            Graphics2D          gs = (Graphics2D)getGraphics();

            // The method returns without output when the zone is null or the applet cannot supply
            // a Graphics yet.
            if(zone == null || gs == null )
                return;
            
            System.out.println( "" );

                String           annotationName;

                //---------------------------
                //Output Category Labels
                //---------------------------
                
                annotationName = "category";
                // Category labels are outlined and listed before the category value zones, in the
                // same order as the subgroup report.
                annotateLabelShapes( gs, zone.getCategoryLabelZoneList(), annotationName );
                
                //---------------------------
                // Output Category zone info
                //---------------------------
                valueZones = zone.getCategoryValueZones();

                // A null array prints no heading; an empty array prints only the heading.
                if(valueZones != null)
                {
                    //loop through zone info output info
                    System.out.println( "\n\n<=========================================>\n\n" + "Category" +
                                        " Value information" );
                    // Category zones print only the column, row, category and subgroup pairs. The
                    // response pairs shown for data elements are not printed here.
                    for(int j=0; j<valueZones.length; j++)
                    {
                        //output value info
                        Shape shape = valueZones[j].getShape();
                        if(shape != null)
                        {
                            gs.setColor(shapeColor);
                            gs.draw(shape);
                        }
                        else
                        {
                            
                            System.out.println("No shape found for:");
                        }

                        //category value - include names and labels
                        dumpValues( zone.getColumnVariableList(),
                                    valueZones[j].getColumnValue(), "column" );

                        dumpValues( zone.getRowVariableList(),
                                    valueZones[j].getRowValue(), "row" );

                        dumpValues( zone.getCategoryVariableList(),
                                    valueZones[j].getCategoryValue(), "category" );
                        
                        dumpValues( zone.getSubgroupVariableList(),
                                valueZones[j].getSubgroupValue(), "subgroup" );

                        System.out.println( "+------------------------------------------------------------+" );
                    }
                }
        }

        
        /**
         * annotateLabelShapes
         * 
         * @param gs
         * @param zone
         * @param annotationName
         */
        public void annotateLabelShapes( Graphics2D gs, LabelZoneList zone, String annotationName )
        {
            //loop through zone info output info
            if(zone != null)
                System.out.println( "\n" + annotationName + " Labels:" );
            // The label zones form a singly linked list walked through getNext until null. The
            // heading just above prints only when the list has at least one node.
            while( zone != null )
            {
                //output value info
                Shape shape = zone.getShape();
                // Each node sets the colour again before drawing, so every outline is blue.
                gs.setColor( shapeColor );
                gs.draw( shape );

                //output annotation info
                System.out.println( annotationName + " label  = " + zone.getLabel() );
                System.out.println( annotationName + " name   = " + zone.getName() );
                // Bounds are printed with the Shape's own toString, so the text format depends on
                // the Shape class the zone returns.
                System.out.println( annotationName + " bounds = " + shape );

                //move to next zone
                zone = zone.getNext();
            }
        }
        
        /**
         * dumpValues
         * 
         * @param variableList
         * @param valueList
         * @param annotationName
         */
        public void dumpValues( VariableList variableList, ValueList valueList, String annotationName )
        {
            // The heading needs both lists to be non-null, as the loop does, so a missing list
            // gives no output, not even an empty heading.
            if(valueList != null && variableList != null)
                System.out.println( "\n" + annotationName + " Values:" );
            // The two lists advance in lockstep, and the loop stops when either runs out. For
            // example, with three variables and two values, the third variable is never printed.
            while( valueList != null && variableList != null)
            {
                //output value info
                System.out.println( annotationName + " Name  = " + variableList.getColumnName() );
                System.out.println( annotationName + " Label = " + variableList.getLabel() );
                // The raw value is printed first and the formatted text after it, so both forms of
                // one value can be compared line by line.
                System.out.println( annotationName + " Value = " + valueList.getUnformattedValue() );
                System.out.println( annotationName + " FValue= " + valueList.getFormattedValue() );

                //move to next value
                valueList = valueList.getNext();
                // Both lists advance on every pass; advancing only one would pair names with the
                // wrong values.
                variableList = variableList.getNext();
            }
        }
    }

   
    
    //---------------------------------------------
    //Implementation of Swing TableModel
    //---------------------------------------------
    private static class TestData extends DefaultTableModel
    {
        /**
         * Column types by position: three numeric measure columns, then two text columns.
         * getColumnClass reads straight from this array.
         */
        private static Class[] columnClass = { Double.class,
                                               Double.class,
                                               Double.class,
                                               String.class,
                                               String.class
                                            };
        /**
         * Header names in the same positions as columnClass, so S1 to S3 are the Double columns
         * and C1 and C2 the String ones.
         */
        private static String[] columnNames = { "S1", "S2", "S3", "C1", "C2" };

        //lets hardcode some data
        public TestData()
        {
            //data is stored Row then Col.
            Object[][] data = new Object[][] {
                                    { new Double( 20.0 ), new Double( 25.0 ), new Double( 25.0 ), "A", "Pen"      },
                                    { new Double( 10.0 ), new Double( 10.0 ), new Double( 10.0 ), "A", "Hammer"   },
                                    { new Double( 15.0 ), new Double( 15.0 ), new Double( 15.0 ), "A", "Desk"     },
                                    { new Double( 20.0 ), new Double( 20.0 ), new Double( 20.0 ), "A", "Tack"     },
                                    { new Double( 10.0 ), new Double( 25.0 ), new Double( 25.0 ), "A", "Stick"    },
                                    { new Double( 28.0 ), new Double( 15.0 ), new Double( 42.0 ), "A", "Brush"    },
                                    { new Double( 35.0 ), new Double( 35.0 ), new Double( 35.0 ), "A", "Wrench"   },
                                    { new Double( 15.0 ), new Double( 45.0 ), new Double( 55.0 ), "A", "Pen"      },

                                    //level = b
                                    { new Double( 15.0 ), new Double( 25.0 ), new Double( 10.0 ), "B", "Hammer"   },
                                    { new Double( 13.0 ), new Double( 15.0 ), new Double( 15.0 ), "B", "Desk"     },
                                    { new Double( 41.0 ), new Double( 25.0 ), new Double( 20.0 ), "B", "Tack"     },
                                    { new Double( 10.0 ), new Double( 45.0 ), new Double( 25.0 ), "B", "Stick"    },
                                    { new Double( 32.0 ), new Double( 25.0 ), new Double( 30.0 ), "B", "Brush"    },
                                    { new Double( 11.0 ), new Double( 11.0 ), new Double( 35.0 ), "B", "Wrench"   },

                                    //level = c
                                    { new Double( 10.0 ), new Double( 52.0 ), new Double( 25.0 ), "C", "Pen"      },
                                    { new Double( 10.0 ), new Double( 10.0 ), new Double( 10.0 ), "C", "Hammer"   },
                                    { new Double( 15.0 ), new Double( 25.0 ), new Double( 15.0 ), "C", "Desk"     },
                                    { new Double( 10.0 ), new Double( 20.0 ), new Double( 20.0 ), "C", "Tack"     },
                                    { new Double( 10.0 ), new Double( 45.0 ), new Double( 25.0 ), "C", "Stick"    },
                                    { new Double( 10.0 ), new Double( 30.0 ), new Double( 30.0 ), "C", "Brush"    },
                                    { new Double( 45.0 ), new Double( 65.0 ), new Double( 35.0 ), "C", "Wrench"   }
                               };
            // setDataVector installs the 21 rows under these five names. There are eight rows at
            // level A, six at B and seven at C, and some products repeat within a level, such as
            // Pen twice in A.
            setDataVector( data, columnNames );
        }

        /**
         * Reporting Double or String per column lets table consumers treat the first three columns
         * as numbers. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
         */
        public Class getColumnClass(int col)
        {
            // The array is static, so every TestData instance reports the same column types.
            return columnClass[col] ;
        }
    }

}
