package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.collections.DoubleCompare;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.StringCompare;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public class Pie extends Visualization implements Serializable
{
  protected double pieHeight = 0.1;
  private boolean uniformSideColor = true;

  private boolean missingCatEnabled = false;

  protected transient Mapper detailMapper;
  protected IndependentVariable groupVariable;

  protected transient Mapper groupMapper;

  protected IndependentVariable sectorVariable;
  protected transient DiscreteColorMapper sectorMapper;
  protected DependentVariable weightVariable;
  protected transient ContinuousMapper weightMapper;

  /**
   * Whether the slices are to be displayed clockwise, starting
   * from the left of center.
   */
  protected boolean clockwise;

  /**
  * The maximum number of slices to display. Any more than this will
  * appear within an "Other" slice.
  */
  private int maxSlices=8;

  /**
  * The method of combining some observations into "Other".
  */
  private int otherMode;
  /**
  * The label for the "other" catagory for sector-based charts (Slice).
  */
  private String otherLabel;
  /**
  * The fraction of the group weight that determines which slices go into "Other".
  */
  private double otherThreshold;

  protected boolean[] sliceIsInOther;
  protected int numOther = 0;

  /**
  * The statistic used for sorting the slice ids.
  */
  private int sortByStatistic;

  private transient double totalWeight;
  private transient double radius;

  private double pieSizeFactor = 1.0d;
  private boolean pieSizeSet = false;

  /**
   * Maps drawing position to data row. invisible and explode are indexed the same way.
   */
  private transient int[] index;
  private transient boolean[] invisible;
  private transient boolean[] explode;
  private transient String[] idValues;
  private transient String[] outsideValues;
  private transient String[] detailValues;
  private transient double[] weightValues;
  private transient String[] weightString;
  private transient Vector invisibleSlices;
  private transient Vector explodeSlices;
  protected Class invisibleType;
  protected Class explodeType;

  protected transient DataCell[][] cells;
  protected transient short[][] cellRow;
  protected transient double[] groupWeight;
  private transient boolean build_done = false;

  private transient double incAngle;

  private transient boolean[] makeOther;
  private transient int numValidRows;
  private transient boolean[] validRows;

  private int labelLines = 0;
  private int detailLabelLines = 0;

  private int numGroups = 1;
  private int numMids = 1;
  private int[] groupRowCount;
  private int[] otherIndex;

  private boolean missingGroupEnabled = false;
  private int numDetailSlices = 0;
  private boolean detail = false;

  private transient int numValidDetail;
  protected double[] xoff; //To keep track of offsets for pie slices during code for pie slice popup labels
  protected double[] zoff;
  protected Color otherColor = null;
  protected Vector fixedMidpointList = null; //Fixed midpoints for the slices

  /**
   * Map the data rows to slices,
   * within an "Other" slice if necessary.
   */

  protected void initializeMappersGrouped() {
    totalWeight = 0D;
    int rowCount = data.getRowCount();
    int end;
    makeOther = new boolean[numGroups];
    groupWeight = new double[numGroups];
    validRows = new boolean[rowCount]; //test each observation
    otherIndex = new int[numGroups];

    int num = 0;

    boolean[] sliceIsInOther = new boolean[rowCount];

    data.isContinuous(sectorVariable);

    int[] numOther = new int[numGroups];


    for(int k = 0; k < rowCount; k++) {
      sliceIsInOther[k] = false;
    }


    // Group indices advance only when the group value differs from the previous row, so rows of
    // one group must be adjacent. Otherwise one group gets several indices, and curGroup must stay
    // below numGroups.
    data.setRow(0);
    String lastGroup = data.getString(groupVariable);

    int curGroup = 0;
    for(int i = 0; i < rowCount; i++) {
      data.setRow(i);
      String group = data.getString(groupVariable);
      if(!group.equals(lastGroup)) {
        lastGroup = group;
        curGroup++;
      }
      // A missing weight always invalidates a row. Missing sector or group values are allowed only
      // when enabled. Negative weights are rejected, but 0 is kept.
      if((data.isValueMissing(sectorVariable) && !missingCatEnabled) ||
         (data.isValueMissing(groupVariable) && !missingGroupEnabled) ||
          data.isValueMissing(weightVariable)) {
        validRows[i] = false;
      }
      else {
        double w = DoubleData.valueOf(data.getString(weightVariable));
        if(w >= 0D) {
          groupWeight[curGroup] += w;
          totalWeight += w;
          validRows[i] = true;
          num++;
        }
        else {
          validRows[i] = false;
        }
      }
    }
    // Valid rows fill index from the front in data order, and invalid rows fill it from the back
    // in reverse. Example: 5 rows with rows 0, 2 and 3 valid give index = [0, 2, 3, 4, 1].
    index = new int[rowCount];
    int next = 0;
    end = rowCount - 1;
    for(int i = 0; i < rowCount; i++) {
      if(validRows[i]) {
        index[next++] = i;
      }
      else {
        index[end--] = i;
      }
    }
    // Mode 2 sorts by weight itself, so this sort is skipped for it. Other sortByStatistic values
    // keep data order.
    if(otherMode != 2) {
      switch(sortByStatistic) {
        case 1:
          indexSort(weightVariable, false);
          break;
        case 2:
          indexSort(weightVariable, true);
          break;
      }
    }

    int[] numOtherIncludes = new int[numGroups];

    int start = 0;
    end = 0;

    // Seeding sectorMapper from the list first fixes slice order to list order. This happens only
    // when the first element's type matches the sector variable: String with String, Number with
    // non-String. elementAt(0) requires a non-empty list.
    if(fixedMidpointList != null) { //Direct match up of categories and midpoints
      Object curVal = fixedMidpointList.elementAt(0);
      if((curVal instanceof String && data.getType(sectorVariable) == String.class) ||
        (curVal instanceof Number && data.getType(sectorVariable) != String.class)) {
        for(int k = 0;k < fixedMidpointList.size(); k++) {
          curVal = fixedMidpointList.elementAt(k);
          if(curVal instanceof String) {
            if(curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);}
            else {
              sectorMapper.addValue( (String)curVal);
            }
          }
          else if(curVal instanceof Number) {
             // Double.equals treats NaN as equal to NaN, unlike ==, so a NaN entry maps to the
             // missing symbol.
             if(curVal.equals(new Double(Double.NaN))) {
               sectorMapper.addValue(missingSymbol);}
             else {
               sectorMapper.addValue(DoubleData.toString( (Double)curVal));
             }
          }
        }
      }
    }

    for(int gg = 0; gg < numGroups; gg++) {
      numOtherIncludes[gg] = 0;

      // Follow method for grouping categories into other specified by user
      switch(otherMode) {
        case 1:
          int count = 0;
          // Example: otherThreshold 0.05 with a group weight of 200 gives a threshold of 10. Rows
          // weighing 10 or less go to Other.
          double threshold = otherThreshold *
              groupWeight[gg];
          int onlyother = -1;

          for(int i = start; i < groupRowCount[gg] + start; i++) {
            if(validRows[i]) {
              data.setRow(i);
              double weight = DoubleData.valueOf(data.getString(weightVariable));
              if(weight > threshold) {
                count++;
              }
              else {
                sliceIsInOther[i] = true;
                onlyother = i; //If only one value is "other", treat it as a regular vertex
                if(weight > 0D) {
                  numOtherIncludes[gg]++;  //If vertex weight is less than or equal 0, no vertex created, so don't worry about it
                }
              }
            }
          }

          //If fixedMidpointList is being used, the mapped values from the data
          //to the midpoint list can change

          for(int i = start; i < groupRowCount[gg] + start; i++) {
            if(validRows[i]) {
              data.setRow(i);
              if(data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              }
              else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
            }
          }
          // An Other slice is made only from two or more positive-weight small rows. A single one
          // is drawn as its own slice, which is the last such row seen. Rows of weight 0 are
          // flagged but never counted.
          if(count < groupRowCount[gg] && numOtherIncludes[gg] > 1) {
            sectorMapper.addValue(otherLabel);
            groupMapper.addValue(data.getString(groupVariable));
            makeOther[gg] = true;
            numValidRows++;
          }
          else if(numOtherIncludes[gg] == 1) {
            data.setRow(onlyother);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(data.getString(sectorVariable));
                }
                groupMapper.addValue(data.getString(groupVariable));
                makeOther[gg] = false;
                numValidRows++;
          }
          numValidRows += count;
          break;
        case 2:
          // num counts valid rows across all groups. This keeps the first maxSlices - 1 sorted
          // entries plus Other, for example 7 + Other = 8 when maxSlices is 8.
          if(num > maxSlices) {
            makeOther[gg] = true;
            indexSort(weightVariable, true);
            for(int i = 0; i < maxSlices - 1; i++) {
              if(validRows[i]) {
                data.setRow(index[i]);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(data.getString(sectorVariable));
                }
                groupMapper.addValue(data.getString(groupVariable));
              }
            }
            sectorMapper.addValue(otherLabel);
            groupMapper.addValue(data.getString(groupVariable));
            numValidRows += maxSlices;

          }
          else {
            for(int i = 0; i < rowCount; i++) {
              if(validRows[i]) {
                data.setRow(i);
                String id = data.getString(sectorVariable);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(id);
                }

                groupMapper.addValue(data.getString(groupVariable));
              }
            }
            makeOther[gg] = false;
            numValidRows += num;
          }
          break;
        default:
             end += groupRowCount[gg];
              for(int i = start; i < end; i++) {
                  if(validRows[i]) {
                    data.setRow(i);
                    String id = data.getString(sectorVariable);
                    if(data.isValueMissing(sectorVariable)) {
                      sectorMapper.addValue(missingSymbol);
                    }
                    else {
                      sectorMapper.addValue(id);
                    }
                    groupMapper.addValue(data.getString(groupVariable));
                    numValidRows++;
                  }
              }
          makeOther[gg] = false;
      }
      // With a sorted sector variable and no Other slice, index is rewritten so that index[mapped
      // position] = row, and drawing follows mapper order. Positions past index.length are
      // dropped.
      if(!makeOther[gg]) {
        if(sectorVariable.sort != 0) {
          for(int i = start; i < groupRowCount[gg] + start; i++) {
            data.setRow(i);
		        int j = (int)sectorMapper.getMappedValue(data.getString(sectorVariable));
		        if(j < index.length){
			        index[j] = i;
		        }
          }
        }
      }
      start += groupRowCount[gg];
      // weightMapper receives each group's total weight.
      weightMapper.addValue(DoubleData.toString(groupWeight[gg]));

    }// end for gg
    invisible = new boolean[rowCount];
    for(int k = 0; k < rowCount; k++){
      invisible[k] = false;
    }
    explode = new boolean[rowCount];
    for(int k = 0; k < rowCount; k++){
      explode[k] = false;
    }
    //populate invisible slice array
    if(invisibleSlices != null && invisibleSlices.size() > 0) {
        data.setRow(0);
        Class dataType = data.getType(sectorVariable);
        // Returning here also skips the explode setup and the shift for Other slices, so every
        // explode flag stays false.
        if(dataType != invisibleType){ //This should not happen
            return;
        }
        else
        {
            //sort the values in the arraylist
            if(invisibleType == Double.class) {
                HeapSort.sort(new DoubleCompare(), invisibleSlices, -1);}
            else if(invisibleType == String.class) {
                HeapSort.sort(new StringCompare(), invisibleSlices, -1);}

            Object o = null;
            for (int k = 0; k < rowCount; k++) {
              int result = -1;
              data.setRow(index[k]);

              if (dataType == String.class) {
                o = data.getString(sectorVariable);
                if(o != null) {
                   result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, String.class, -1, false);
                }
                if(result > -1){
                    invisible[k] = true;
                }
              }
              else if(dataType == Double.class){
                o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
                if(o != null) {
                   result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, Double.class, -1, false);
                }
                if(result > -1){
                    invisible[k] = true;
                }
              }
            }
        }
     }

     //populate exploded slice array
     if(explodeSlices != null && explodeSlices.size() > 0) {
        data.setRow(0);
        Class dataType = data.getType(sectorVariable);
        if(dataType != explodeType){ //This should not happen
            return;
        }
        else
        {
          //sort the values in the arraylist
          if(explodeType == Double.class) {
            HeapSort.sort(new DoubleCompare(), explodeSlices, -1);
          }
          else if(explodeType == String.class) {
            HeapSort.sort(new StringCompare(), explodeSlices, -1);
          }

          Object o = null;
          for(int k = 0; k < rowCount; k++) {
            int result = -1;
            data.setRow(index[k]);

            if(dataType == String.class) {
              o = data.getString(sectorVariable);
              if(o != null) {
                result = Lookup.binarylookup(o, explodeSlices, (Vector) null, String.class, -1, false);
              }
              if(result > -1) {
                explode[k] = true;
              }
            }
            else if(dataType == Double.class) {
              o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
              if(o != null) {
                result = Lookup.binarylookup(o, explodeSlices, (Vector) null, Double.class, -1, false);
              }
              if(result > -1) {
                explode[k] = true;
              }
            }
          }
        }
      }


      // Each row in Other removes one position by shifting the later flags left, so the remaining
      // flags line up with the drawn slices. The freed tail keeps copies of the last values.
      int numRem = 0;
      for(int l = 0; l < rowCount; l++) {
        if(sliceIsInOther[l]) {
          for(int m = l - numRem; m < rowCount - 1; m++) {
            explode[m] = explode[m + 1];
            invisible[m] = invisible[m + 1];
          }
          numRem++;
        }
      }

    start = 0;
    for(int gg = 0; gg < numGroups; gg++) {
      if(!clockwise && numOther[gg] > 0) {
       boolean[] tempinvis = new boolean[invisible.length];
       boolean[] tempexplode = new boolean[explode.length];
       for(int l = start; l < groupRowCount[gg] + start - 1; l++){
         tempinvis[l + 1] =  invisible[l];
         tempexplode[l + 1] = explode[l];
        }

        invisible = tempinvis;
        explode = tempexplode;

      }
        start += groupRowCount[gg];
    }
  }

  protected void makeObservations(){
    cells = new DataCell[numGroups][numMids]; //indexed cells for popup list
    cellRow = new short[numGroups][numMids]; //corresponding rows for popup observations

    groupWeight = new double[numGroups];
    int rowCount = data.getRowCount();

    for (int obs=0; obs<rowCount; obs++){
      data.setRow(obs);
      if (data.isValueMissing(sectorVariable) || data.isValueMissing(weightVariable))
        continue;
      double weight = DoubleData.valueOf(data.getString(weightVariable));
      // Negative weights are skipped here, as in the mapping pass. Missing group values are not
      // skipped.
      if (weight < 0) continue;
      int i =  (int)groupMapper.getMappedValue(data.getString(groupVariable));
      int j = (int)sectorMapper.getMappedValue(data.getString(sectorVariable));
      // Row numbers are stored as short, so rows past 32767 wrap, for example 40000 becomes
      // -25536. Only the last row of each cell is kept.
      cellRow[i][j] = (short) obs;
      if (cells[i][j]==null) {
        cells[i][j] = new DataCell(weight);
        // A cell builds a row list such as "3, 7, 9" alongside its summed weight.
        cells[i][j].accumulate(String.valueOf(obs));
      }
      else {
        cells[i][j].accumulate(weight);
        cells[i][j].accumulate(", "+String.valueOf(obs));
      }
      groupWeight[i] += weight;
    }
  }


  @Override
  protected void addObservations(Channel ch) {

    numGroups = groupMapper.getIntervalCount();
    numMids = sectorMapper.getIntervalCount();
    numDetailSlices = detailMapper.getIntervalCount();

    Data d = (Data)dataUser.getRectangularData();
    DataVariable dvar = (DataVariable)(DataVariable)d.GetVariableByIndex(weightVariable.indexIn);
    formatSpecified = dvar.FormatSpecified();

    // More than one group takes the grouped path. Everything below draws a single pie.
    if(numGroups > 1) {
      addObservationsGrouped(ch);
      return;
    }

    computeValues(ch);
    labelLines = 0;
    detailLabelLines = 0;

    boolean atLeast1Explode = false;
    if(outsideValues[0] != null && !pieSizeSet) {
      // Counts 1 plus the newlines in the first outside label. This is skipped when the pie size
      // was set explicitly.
      labelLines = 1;         //To accomodate for any multiline labels by reducing the size of the pie chart by 10% for
                                //each extra line of text needed in the label
          for (int i=0; i<outsideValues[0].length(); i++)
            if (outsideValues[0].charAt(i)=='\n')
              labelLines++;
     }

    if(detail && numValidDetail > 0) {
            detailLabelLines = 1;
            int k;
            // Uses the first non-null detail label. A trailing newline adds no line, and the
            // larger of the two counts wins.
            for (k=0; k<detailValues.length && detailValues[k]==null; k++);
            if (k<detailValues.length) {
               for (int i=0; i<detailValues[k].length(); i++)
                  if (detailValues[k].charAt(i)=='\n' && detailValues[k].length() > i + 1)
                      detailLabelLines++;
                  if (detailLabelLines > labelLines) labelLines = detailLabelLines;
               }
    }

    int i = 0;
    for(;i < data.getRowCount(); i++) {
        if(explode[i]) {
        atLeast1Explode = true;
            break;
        }
    }

    // Each label line beyond the first shrinks the pie by 10%, so 3 lines give a scale of 0.8.
    if(labelLines > 1) {
      ch.glPushMatrix();
      double shrinkAmt = 1.0 - 0.1 * ((double)labelLines - 1.0);
      ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
    }
    // One 0.85 scale applies however many slices explode. The pops near the end must mirror these
    // pushes in reverse order: depth, explode, then labels.
    if(atLeast1Explode) {
        ch.glPushMatrix();
            ch.glScale(0.85, 0.85, 0.85);
    }

    estimateLegendPixelSize(ch);

    NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
    pf.setMaximumFractionDigits(2);

    int statistic = weightVariable.getStatistic();
    // These statistic codes are treated as already holding percents, so no percent label is added.
    boolean percent = statistic == 4 ||
      statistic == 6
      || statistic == 8
      || statistic == 10
      ;

    int num = numValidRows;

    xoff = new double[num];
    zoff = new double[num];

    int polygonMode = ch.getPolygonMode();

    // Large slice counts switch to simple polygon mode. The previous mode is restored after
    // drawing.
    if (forceSimpleGeometry && num > thresholdSize) {
      simpleGeometry = true;
      ch.glPolygonMode(2);
     }
     else
      simpleGeometry = false;

    // At least 144 steps around the circle. Example: 800x600 pixels at resolution 1 gives 600 / 4
    // = 150 steps, about 0.042 rad each.
    int precision = Math.max(144, Math.min(xSizePixels, ySizePixels) / (int)Math.pow(4, resolution));
    incAngle = Math.PI * 2 / precision;
    // The radius is fixed at 5 model units and scaled only when the pie size is set. cy is the top
    // height, for example 0.1 * 5 = 0.5.
    xSize = 5D;
    radius = xSize;
    if (pieSizeSet)
         radius*=pieSizeFactor;
    zSize = xSize;
    double cy = pieHeight * radius;
    ySize = xSize;

    // A depth of 1 flattens y and z by 0.8, and the label z values are scaled to match.
    if (depth == 1) {
      ySize *= 0.8;
      zSize *= 0.8;
      cy *= 0.8;
      ch.glPushMatrix();
      ch.glScale(1d, 0.8d, 0.8d);
    }

    createVertices(); //create the vertex array from ySize and incAngle
    setDirectionalLights(ch);

    if (uniformSideColor) {
      drawSides(ch); //extruded sides of the pie
    }

    double angle2, angle1;
    // weightValues is offset by one: element 0 is the start angle, and element i + 1 is the angle
    // in radians of entry i. The percent label divides by 2π, so π/2 shows 25%.
    angle2 = angle1 = weightValues[ 0];
    int start = 0, end = num;
    String[] label = new String[8];
    // Counter-clockwise, the Other slice is entry 0 and is drawn first. Clockwise, it is the last
    // entry, so end stops one short and the block after the loop draws it.
    if(!clockwise && makeOther[0]) {
      i = 0;
      label[0] = idValues[i];
      label[1] = weightString[i];
      angle2 += weightValues[i + 1];
      double cx = Math.cos((angle1 + angle2) / 2D) * radius * 0.5D;
      double cz = Math.sin((angle1 + angle2) / 2D) * radius * 0.5D;
      if(depth == 1) {
        cz *= 0.8;
      }
      // Label layout: id, weight text, tag, the centre point at half radius (x, y, z), then the
      // percent when the statistic is not already a percent.
      label[2] = "CTAG";
      label[3] = DoubleData.toString(cx);
      label[4] = DoubleData.toString(cy);
      label[5] = DoubleData.toString(cz);
      if(!percent) {
        label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
      }
      ch.glPushName(label);


      Color color;
        if(otherColor == null) {
          color = sectorMapper.getMappedRGBColor(idValues[i]);
        }
        else
          color = otherColor;

        String pat = "";
        if(mapFills != null && i < index.length && index[i] < mapFills.size() && mapFills.get(index[i]) != null){
            pat = ( (Fill) mapFills.get(index[i])).GetPattern();
        }
        sectorGeom(ch, angle1, angle2, color, pat);

      ch.glPopName();
      angle1 = angle2;
      start = 1;
    }
    else if(makeOther[0]) {
      end = num - 1;
    }
    for(i = start; i < end; i++) {
      // Zero-angle slices push no name and leave xoff and zoff at 0.
      if(weightValues[i + 1] != 0.0) {
        angle2 += weightValues[i + 1];
        int id = index[i] + 1;

        label = new String[8];
        label[0] = idValues[i];
        label[1] = weightString[i];
        double cx = Math.cos((angle1 + angle2) / 2D) * radius / 2D;
        double cz = Math.sin((angle1 + angle2) / 2D) * radius / 2D;
        if (depth == 1) cz *= 0.8;
        label[2] = "CTAG";
        label[3] = DoubleData.toString(cx);
        label[4] = DoubleData.toString(cy);
        label[5] = DoubleData.toString(cz);

        if (!percent) label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
        ch.glPushName(label);

        double explodeAmount = 0D;

        // An exploded slice moves 0.22 of the radius outward along its middle angle. The offsets
        // are kept for popup labels.
        if(explode[i]) {
            explodeAmount = 0.22D;
        }
        double middleAngle = calcMiddleAngle(angle1, angle2);
        xoff[i] = radius * explodeAmount * Math.cos(middleAngle);
        zoff[i] = radius * explodeAmount * Math.sin(middleAngle);
          if(idValues[i] != null) {
            Color color = sectorMapper.getMappedRGBColor(idValues[i]);
            String pat = "";
            if(mapFills != null && i < index.length && index[i] < mapFills.size() &&
               mapFills.get(index[i]) != null) {
              pat = ( (Fill) mapFills.get(index[i])).GetPattern();
            }
            // Invisible slices still consume their angle and pick name, so a gap is left where
            // they would be.
            if(!invisible[i]) {
              sectorGeom(ch, angle1, angle2, color, pat, explode[i]);
            }
          }
        ch.glPopName();
        angle1 = angle2;
      }
    }

    if(num != end) {
      i = end; //Make other slice
      label = new String[8];
      label[0] = idValues[i];
      label[1] = weightString[i];
      angle2 += weightValues[i + 1];
      double cx = Math.cos((angle1 + angle2) / 2D) * radius / 2D;
      double cz = Math.sin((angle1 + angle2) / 2D) * radius / 2D;
      if (depth == 1) cz *= 0.8;
      label[2] = "CTAG";
      label[3] = DoubleData.toString(cx);
      label[4] = DoubleData.toString(cy);
      label[5] = DoubleData.toString(cz);
      if (!percent) label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
        ch.glPushName(label);

      Color color = sectorMapper.getMappedRGBColor(idValues[i]);
      String pat = "";
      if(mapFills != null && i < index.length && index[i] < mapFills.size() && mapFills.get(index[i]) != null){
            pat = ( (Fill) mapFills.get(index[i])).GetPattern();
      }
      sectorGeom(ch, angle1, angle2, color, pat);

      ch.glPopName();
      angle1 = angle2;
      start = 1;
          }

     if(detail) {
       addObservationsDetail(ch);
     }

    if (depth == 1) ch.glPopMatrix();

        if(atLeast1Explode) {
        ch.glPopMatrix();
        }

    if (labelLines > 1) ch.glPopMatrix();

    build_done = true;
    if (simpleGeometry)
      ch.glPolygonMode(polygonMode);
  }

}
