package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.ods.collections.DoubleCompare;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.StringCompare;
import java.io.Serializable;
import java.util.Vector;

public class Pie extends Visualization implements Serializable {

  private boolean missingCatEnabled = false;
  
  // Define required fields
  protected IndependentVariable detailVariable;
  protected transient Mapper detailMapper;
  protected IndependentVariable groupVariable;
  protected transient Mapper groupMapper;
  protected IndependentVariable sectorVariable;
  protected DiscreteColorLegendStyle sectorLegendStyle;
  protected transient DiscreteColorMapper sectorMapper;
  protected DependentVariable weightVariable;
  protected PolarLegendStyle weightLegendStyle;
  protected transient ContinuousMapper weightMapper;

  // Define optional fields
  protected boolean clockwise;
  /**
   * The maximum slice count includes the Other slice when one is made.
   */
  private int maxSlices = 8;
  private int otherMode;
  private String otherLabel;
  private double otherThreshold;
  protected boolean[] sliceIsInOther;
  protected int numOther = 0;

  // Define internal fields
  private int sortByStatistic;
  private transient double totalWeight;
  private transient int[] index;
  private transient boolean[] invisible;
  private transient boolean[] explode;
  private transient Vector invisibleSlices;
  private transient Vector explodeSlices;
  protected Class invisibleType;
  protected Class explodeType;
  private transient boolean[] makeOther;
  private transient int numValidRows; // number of valid rows in the data
  private transient boolean[] validRows;
  private int numGroups = 1;
  private int[] groupRowCount;
  private boolean missingGroupEnabled = false;
  private boolean detail = false;
  /**
   * This threshold is a fraction of the main total weight, not an absolute weight.
   */
  private double detailThreshold = 0.04;
  private boolean detailClockwise;
  private DataModel detailData;
  private transient int[] detailIndex;
  private transient boolean[] detailIncluded;
  private int sortDetailByStatistic;
  private transient int numValidDetail; // number of valid rows in the detail data
  private transient boolean[] validDetail;
  protected int detailWeightIndex;
  protected Vector fixedMidpointList = null;

  /**
   * Builds a fresh mapper for each aesthetic from the current sort modes. Here sort 0 means data
   * order, 1 sorted, 2 reverse sorted and 3 reverse data order.
   */
  protected void createMappers() {
    boolean continous = data.isContinuous(sectorVariable);
    // saved sort modes, restored at the end when sorting by a statistic
    int sort = 0;
    int detailSort = 0;
    xSizePixels = width - leftMargin - rightMargin;
    ySizePixels = height - topMargin - bottomMargin;

    // Set Group Mapper
    if (isNoneVariable(groupVariable)) {
      groupMapper = new ConstantMapper(1, 0.0);
    } else {
      switch (groupVariable.sort) {
        case 0:
          groupMapper = new DiscreteMapper(0.0);
          break;
        case 1:
          groupMapper = new SortedDiscreteMapper(0.0, comparator);
          break;
        case 2:
          groupMapper = new ReverseSortedDiscreteMapper(0.0, comparator);
          break;
        case 3:
          groupMapper = new ReverseDataDiscreteMapper(0.0);
          break;
        default:
          break;
      }
    }

    // Set Detail Mapper
    if (sortDetailByStatistic > 0) {
      // The sort mode is forced to sorted or reverse sorted for a moment so that a sorted mapper
      // gets built. The saved value is put back at the end of createMappers.
      detailSort = detailVariable.sort;
      if (!detailClockwise) {
        detailVariable.sort = 1;
      } else {
        detailVariable.sort = 2;
      }
    }

    if (isNoneVariable(detailVariable)) {
      detailMapper = new ConstantMapper(1, 0.0);
    } else {
      switch (detailVariable.sort) {
        case 0:
          detailMapper = new DiscreteMapper(0.0);
          break;
        case 1:
          detailMapper = new SortedDiscreteMapper(0.0, comparator);
          break;
        case 2:
          detailMapper = new ReverseSortedDiscreteMapper(0.0, comparator);
          break;
        case 3:
          detailMapper = new ReverseDataDiscreteMapper(0.0);
          break;
        default:
          break;
      }
    }

    // Set Weight Mapper
    double sectorOrigin = weightLegendStyle.getOrigin() * Math.PI / 180d;
    // The legend origin is in degrees and is turned into radians, then mirrored as 2π minus the
    // angle so that the angle runs the other way. For example, an origin of 90 gives π/2, then
    // 3π/2, and the mapper then spans 3π/2 to 7π/2, one full turn.
    sectorOrigin = 2d * Math.PI - sectorOrigin;
    weightMapper = new ContinuousMapper(
                                       1, sectorOrigin, sectorOrigin + 2.0 * Math.PI);


    // Set Sector Mapper
    if (sortByStatistic > 0) {
      // Same temporary override as for the detail variable; restored after the sector mapper is
      // built.
      sort = sectorVariable.sort;
      if (!clockwise) {
        sectorVariable.sort = 1;
      } else {
        sectorVariable.sort = 2;
      }
    }

    switch (sectorVariable.sort) {
      case 0:
        if (defaultColors) {
          if (continous) sectorMapper = new DiscreteNumericColorMapper();
          else
            sectorMapper = new DiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {

          if (continous) {
            sectorMapper = new DiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new DiscreteColorMapper(mapFills);
        }
        break;
      case 1:

        if (defaultColors) {
          if (continous) sectorMapper = new SortedDiscreteNumericColorMapper();
          else
            sectorMapper = new SortedDiscreteColorMapper(getMissingSymbol(), comparator);
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new SortedDiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new SortedDiscreteColorMapper(
                                                        mapFills, getMissingSymbol(), comparator);
        }
        break;
      case 2:
        if (defaultColors) {
          if (continous) sectorMapper = new ReverseSortedDiscreteNumericColorMapper();
          else
            sectorMapper = new ReverseSortedDiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new ReverseSortedDiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new ReverseSortedDiscreteColorMapper(mapFills);
        }
        break;
      case 3:
        if (defaultColors) {
          if (continous) sectorMapper = new ReverseDataDiscreteNumericColorMapper();
          else
            sectorMapper = new ReverseDataDiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new ReverseDataDiscreteNumericColorMapper(mapFills);
          } else {
            sectorMapper = new ReverseDataDiscreteColorMapper(mapFills);
          }
        }
        break;
      default:
        break;
    }

    // re-set the sort mode to the original
    if (sortByStatistic > 0) {
      sectorVariable.sort = sort;
    }
    if (sortDetailByStatistic > 0) {
      detailVariable.sort = detailSort;
    }

  }

  /**
   * Initialize the maps used for each of the aesthetics.
   */
  protected void initializeMappers() {

    // Fill initial weight mapper to make sure that 0 is always the lowerbound of the mapping
    totalWeight = 0;
    // Seeding the weight mapper with 0 fixes its lower bound. The upper bound is added only at the
    // end, as the total weight, so together the two bounds map the whole weight onto one full
    // circle.
    weightMapper.addValue("0");
    sectorMapper.setOtherString(otherLabel);

    groupRowCount = new int[1];
    String lastGroup = null;
    numValidRows = 0;
    numGroups = 0;

    int rowCount = data.getRowCount();
    for (int r = 0; r < rowCount; r++) {
      data.setRow(r);
      String group = data.getString(groupVariable);
      // Groups are counted as runs of equal adjacent values. A group value that appears again
      // after a different one counts as a new group, so the rows must be ordered by group.
      if (!group.equals(lastGroup)) {
        lastGroup = group;
        // The count array grows by one slot for each new group, and the earlier counts are copied
        // into it.
        int[] tempRowCount = (int[]) (int[]) groupRowCount.clone();
        groupRowCount = new int[numGroups + 1];
        for (int u = 0; u < numGroups; u++) {
          groupRowCount[u] = tempRowCount[u];
        }
        numGroups++;
      }
      groupRowCount[numGroups - 1]++; // add row numbers for this particular group
    }

    // More than one group sends the work to the grouped path. In that case makeOther is not
    // reallocated here, and detail slices are turned off.
    if (numGroups > 1) { // grouped pie; detail slices are not drawn
      initializeMappersGrouped();
      detail = false;
      return;
    }
    // Only element 0 of this array is used. It records whether an Other slice was made.
    makeOther = new boolean[1]; // only set if not a grouped pie

    int detailCount = 0; // not 0 only if there is actually detail data plotted
    if (detail) {
      detailCount = detailData.getRowCount();
    }

    validRows = new boolean[rowCount];
    validDetail = new boolean[detailCount];
    int num = 0, detailNum = 0;

    sliceIsInOther = new boolean[rowCount];
    detailIncluded = new boolean[detailCount];

    data.isContinuous(sectorVariable);
    data.isContinuous(sectorVariable);

    numOther = 0;
    int i;

    // Make everything false at first.
    for (i = 0; i < rowCount; i++)
      sliceIsInOther[i] = false;

    for (i = 0; i < detailCount; i++)
      detailIncluded[i] = false;

    for (i = 0; i < rowCount; i++) {
      data.setRow(i);
      if ((data.isValueMissing(sectorVariable) && !missingCatEnabled)
              || (data.isValueMissing(groupVariable) && !missingGroupEnabled)
              || (data.isValueMissing(weightVariable))) {
        validRows[i] = false;
      } else {
        double w = DoubleData.valueOf(data.getString(weightVariable));
        // Zero weights are valid, but negative weights mark the row invalid. Only valid rows add
        // to totalWeight.
        if (w >= 0) {
          totalWeight += w;
          validRows[i] = true;
          num++;
        } else
          validRows[i] = false;
      }
    }

    for (i = 0; i < detailCount; i++) {
      detailData.setRow(i);
      if ((detailData.isValueMissing(sectorVariable) && !missingCatEnabled)
              || (detailData.isValueMissing(groupVariable) && !missingGroupEnabled)
              || (detailData.isValueMissing(detailWeightIndex))) {
        validDetail[i] = false;
      } else {
        double w = DoubleData.valueOf(detailData.getString(detailWeightIndex));
        // Detail weights are checked the same way but are never added to totalWeight.
        if (w >= 0) {
          validDetail[i] = true;
          detailNum++;
        } else
          validDetail[i] = false;
      }
    }

    // Valid rows are placed first, in data order, and invalid rows fill from the end in reverse
    // order. For example, valid = [T,F,T,F] gives index = [0,2,3,1].
    index = new int[rowCount];
    int end = rowCount - 1;
    int next = 0;

    for (i = 0; i < rowCount; i++) {
      if (validRows[i])
        index[next++] = i;
      else
        index[end--] = i;
    }

    // identity index for the detail data, modified later if sorting is being done
    detailIndex = new int[detailCount];
    for (i = 0; i < detailCount; i++)
      detailIndex[i] = i;

    // Should we sort by a statistic?
    if (otherMode != 2) {
      switch (sortByStatistic) {
        case 1:
          indexSort(weightVariable, false);
          break;
        case 2:
          indexSort(weightVariable, true);
          break;
        default:
          break;
      }

      // We've sorted weight data
      // now we need to sort detail data
      switch (sortDetailByStatistic) {
        case 1:
          indexSortDetail(detailWeightIndex, false);
          break;
        case 2:
          indexSortDetail(detailWeightIndex, true);
          break;
        default:
          break;
      }
    }

    int count;
    double weight;

    int onlyother = -1;
    int numOtherIncludes = 0;
    int numDetailNotIncluded = 0;

    // if doing a grouped chart, don't create an "other" group
    if (!isNoneVariable(groupVariable)) {
      otherThreshold = 0.0;
      otherMode = 0;
      makeOther[0] = false;
    }

    // If we have a fixed list, add all the name values needed for the categories
    if (fixedMidpointList != null) {
      // The type of the first element decides whether the fixed list is used at all, so the list
      // must hold at least one element. A mismatched type means the whole list is ignored.
      Object curVal = fixedMidpointList.elementAt(0);
      if ((curVal instanceof String && data.getType(sectorVariable) == String.class)
              || (curVal instanceof Number && data.getType(sectorVariable) != String.class)) {
        for (int k = 0; k < fixedMidpointList.size(); k++) {
          curVal = fixedMidpointList.elementAt(k);
          if (curVal instanceof String) {
            if (curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue((String) curVal);
            }
          } else if (curVal instanceof Number) {
            if (curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue(DoubleData.toString((Double) curVal));
            }
          }
        }
      }
    }

    switch (otherMode) {
      default:

        for (i = 0; i < rowCount; i++) {
          if (validRows[i]) {
            data.setRow(i);
            String id = data.getString(sectorVariable);
            if (data.isValueMissing(sectorVariable)) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue(id);
            }
            groupMapper.addValue(data.getString(groupVariable));
          }
        }
        // Modes other than 1 and 2 fall here, and every valid row becomes a slice.
        makeOther[0] = false;
        numValidRows = num;
        break;
      case 1:
        // loop through all the categories to see if they meet threshold
        count = 0;
        // The threshold is a fraction of the valid total. For example, a threshold of 0.05 with a
        // total of 200 gives 10, and only slices weighing more than 10 are kept.
        weight = otherThreshold * totalWeight;

        onlyother = -1;

        for (i = 0; i < rowCount; i++) {
          if (validRows[i]) {
            data.setRow(i);
            if (DoubleData.valueOf(data.getString(weightVariable)) > weight) {
              count++;
            } else
              onlyother = i;
          }
        }

        numOtherIncludes = num - count;
        for (i = 0; i < rowCount; i++) {
          boolean dataUsed = false;
          if (validRows[i]) {
            data.setRow(i);
            // When exactly one valid slice is at or below the threshold, it is kept as a slice of
            // its own rather than becoming an Other slice with a single member.
            if (numOtherIncludes == 1 || DoubleData.valueOf(data.getString(weightVariable)) > weight) {
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
              dataUsed = true;
            }
            // Check to see if the current slice belongs in "Other"?.
            // This adds to the current size of "Other"
            if (!dataUsed) {
              if (numOtherIncludes > 1) sliceIsInOther[i] = true;
            }
          }
        }

        numOther = num - count;
        // An Other slice is made only when at least two valid slices fall at or below the
        // threshold. The slice count is then the slices above the threshold plus one.
        if (count < rowCount && numOtherIncludes > 1) {
          sectorMapper.addValue(otherLabel);
          // The group value comes from whichever row was last selected in the loop above.
          groupMapper.addValue(data.getString(groupVariable));
          makeOther[0] = true;
          numValidRows = count + 1; // count of major slices + 1 for "other" slice
        } else {
          // An "other" slice wasn't created.
          data.setRow(onlyother);
          if (data.isValueMissing(sectorVariable)) {
            sectorMapper.addValue(missingSymbol);
          } else {
            sectorMapper.addValue(data.getString(sectorVariable));
          }
          groupMapper.addValue(data.getString(groupVariable));
          makeOther[0] = false;
          numValidRows = rowCount;
        }
        break;
      case 2:
        // With more valid rows than maxSlices, the rows are sorted by weight in descending order
        // and the largest maxSlices - 1 are kept, plus Other. For example, 12 rows with a
        // maxSlices of 8 give the 7 largest plus Other, 8 slices in all.
        if (num > maxSlices) {
          makeOther[0] = true;
          indexSort(weightVariable, true);

          for (i = 0; i < maxSlices - 1; i++) {
            if (validRows[i]) {
              data.setRow(index[i]);
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
            }
          }
          sectorMapper.addValue(otherLabel);
          groupMapper.addValue(data.getString(groupVariable));
          numValidRows = maxSlices; // includes the extra slice for "other"
        } else {
          for (i = 0; i < rowCount; i++) {
            if (validRows[i]) {
              data.setRow(i);
              String id = data.getString(sectorVariable);
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(id);
              }

              groupMapper.addValue(data.getString(groupVariable));
            }
          }

          makeOther[0] = false;
          numValidRows = num;
        }
        break;
    }

    boolean missingExists = false;

    if (!makeOther[0]) {
      int j;
      // The mapped value of a sorted mapper is used as a position, so each row is written to its
      // sorted slot. Rows that share a category write to the same slot, and the last one wins.
      if (sectorVariable.sort != 0) {
        // the sector mapper is sorted: place each row at its mapped position
        for (i = 0; i < rowCount; i++) {
          data.setRow(i);
          if (data.isValueMissing(sectorVariable)) {
            j = (int) sectorMapper.getMappedValue(missingSymbol);
            missingExists = true;
          } else {
            j = (int) sectorMapper.getMappedValue(data.getString(sectorVariable));
          }

          // With a fixed midpoint list, the index keeps the order it had before.
          if (fixedMidpointList == null) index[j] = i;
        }
      }
      // This moves the missing category to the front and shifts the entries before it back by one.
      // For example, with missing at 3, [a,b,c,m,e] becomes [m,a,b,c,e].
      if (missingExists) {
        // if any missing values exist, then the missing category should be pushed up towards the top
        // this way, the missing category will appear first even if the rest of the sectors are sorted
        int missingIndex = (int) sectorMapper.getMappedValue(missingSymbol);
        int missingIndexValue = index[missingIndex];
        for (int n = missingIndex; n > 0; n--) {
          index[n] = index[n - 1];
        }
        index[0] = missingIndexValue;
      }
    }

    if (detail) {
      // The detail threshold is also a fraction of the main total. The default of 0.04 with a
      // total of 500 gives 20.
      weight = detailThreshold * totalWeight;
      count = 0;

      int parentIndex = -1;
      data.setRow(0);
      String tempParent = null;

      for (i = 0; i < detailCount; i++) {
        detailData.setRow(i);
        String dP = detailData.getString(sectorVariable);

        if (validDetail[i]) {
          // now loop through the data and find parent category
          for (int k = 0; k < rowCount; k++) {
            data.setRow(k);
            tempParent = data.getString(sectorVariable);
            if (tempParent.equals(dP)) {
              parentIndex = k;
              break;
            }
          }
          if (parentIndex == -1) {
            // a detail category without a parent slice is assigned to the first
            // or last slice, depending on the direction the chart is drawn in
            if (clockwise) {
              parentIndex = rowCount - 1; //last slice
            } else {
              parentIndex = 0; //first slice
            }
          }
          data.setRow(parentIndex);
          double weightValue = DoubleData.valueOf(detailData.getString(detailWeightIndex));
          double parentWeight = DoubleData.valueOf(data.getString(weightVariable));

          String dv = detailData.getString(detailVariable);
          String pv = detailData.getString(sectorVariable);
          // detailIncluded is set for rows that are not counted as their own slice. These are rows
          // below the threshold, rows whose parent is in Other, and rows identical to their
          // parent.
          if ((weightValue >= weight) && !sliceIsInOther[parentIndex]) {
            if (weightValue == parentWeight && dv.equals(pv)) {
              // don't want a detail slice if exactly the same as parent
              detailIncluded[i] = true;
            } else {
              // the detail is used
              count++;
            }
          } else
            detailIncluded[i] = true;
        }
      }

      // This count covers the invalid detail rows as well, since it is taken from all detail rows.
      numDetailNotIncluded = detailCount - count; // number of detail rows not used as slices

      for (i = 0; i < detailCount; i++) {
        if (validDetail[i]) {
          detailData.setRow(i);

          if (numDetailNotIncluded <= 1
                  || DoubleData.valueOf(detailData.getString(detailWeightIndex)) >= weight) {
            detailMapper.addValue(detailData.getString(detailVariable));
          } else {
            if (numDetailNotIncluded > 1) {
              detailMapper.addValue(detailData.getString(detailVariable));
            }
          }
        }
      }

      numValidDetail = count; // the number of detail slices added

      if (detailVariable.sort != 0) {
        // the detail mapper is sorted: place each detail row at its mapped position
        for (i = 0; i < detailIndex.length; i++) {
          int j;
          detailData.setRow(i);

          detailData.getString(detailVariable);
          j = (int) detailMapper.getMappedValue(detailData.getString(detailVariable));

          detailIndex[j] = i;
        }
      }
      // the detail index needs to be reversed
      if (detailClockwise != clockwise) {
        int N = detailIndex.length;
        int numby2 = N / 2;
        for (i = 0; i < numby2; i++) {
          int swap = detailIndex[i];
          detailIndex[i] = detailIndex[N - 1 - i];
          detailIndex[N - 1 - i] = swap;
        }
      }

      // Reorder the detailIndex so that the detail data appears in the order of
      // the parent slices of the main data.
      int nextDetailIndex = 0;
      int[] tempIndex = new int[detailIndex.length];
      System.arraycopy(detailIndex, 0, tempIndex, 0, detailIndex.length);

      for (i = 0; i < rowCount; i++) {
        data.setRow(index[i]);
        String currentParent = data.getString(sectorVariable);

        // Loop over all the detail values and place those that are detail to the current parent
        // into the detail index array
        for (int k = 0; k < detailIndex.length; k++) {
          int detailParentIndex = 0;
          int curIndex = tempIndex[k];
          detailData.setRow(curIndex);

          String detailParent = detailData.getString(sectorVariable);

          // See if the detail category's parent matches the current parent we are looking
          // for (in the first loop iteration it will be parent 1, 2nd will be parent 2, etc.)
          if (detailParent.equals(currentParent)) {
            detailIndex[nextDetailIndex] = curIndex;
            nextDetailIndex++;
          }
        }
      }
    }

    // The total weight becomes the upper bound of the weight mapper, which completes the circle
    // mapping.
    weightMapper.addValue(DoubleData.toString(totalWeight));

    // Identify invisible slices
    invisible = new boolean[rowCount];
    for (int k = 0; k < rowCount; k++) {
      invisible[k] = false;
    }
    // Identify exploded slices
    explode = new boolean[rowCount];
    for (int k = 0; k < rowCount; k++) {
      explode[k] = false;
    }

    if (invisibleSlices != null && invisibleSlices.size() > 0) {
      // Determine data column type
      data.setRow(0);
      Class dataType = data.getType(sectorVariable);
      // A type mismatch returns from the method right away. The explode handling and the Other
      // shifting of both arrays below are then skipped as well.
      if (dataType != invisibleType) {
        // ERROR: data type doesn't match the object array
        return;
      }

      // Sort invisibleSlices
      if (invisibleType == Double.class) {
        HeapSort.sort(new DoubleCompare(), invisibleSlices, -1);
      } else if (invisibleType == String.class) {
        HeapSort.sort(new StringCompare(), invisibleSlices, -1);
      }

      Object o = null;

      for (int k = 0; k < rowCount; k++) {
        int result = -1;
        // invisible and explode are indexed by display position k, not by data row.
        data.setRow(index[k]);
        if (dataType == String.class) {
          o = data.getString(sectorVariable);
          if (o != null) {
            result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, String.class, -1, false);
          }
          if (result > -1) {
            invisible[k] = true;
          }
        } else if (dataType == Double.class) {
          if (data.isValueMissing(sectorVariable)) {
            // Missing values are represented as NaN. Double.equals treats NaN as equal to NaN, so
            // a NaN entry in the list matches the missing category.
            o = new Double(Double.NaN);
          } else {
            o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
          }
          if (o != null) {
            for (int p = 0; p < invisibleSlices.size(); p++) {
              if (invisibleSlices.elementAt(p).equals(o)) {
                invisible[k] = true;
              }
            }

          }
        }
      }

    }

    if (explodeSlices != null && explodeSlices.size() > 0) {
      // Determine data column type
      data.setRow(0);
      Class dataType = data.getType(sectorVariable);
      if (dataType != explodeType) {
        // ERROR: data type doesn't match the object array
        return;
      }

      // Sort explodeSlices
      if (explodeType == Double.class) {
        HeapSort.sort(new DoubleCompare(), explodeSlices, -1);
      } else if (explodeType == String.class) {
        HeapSort.sort(new StringCompare(), explodeSlices, -1);
      }
      Object o = null;
      for (int k = 0; k < rowCount; k++) {
        int result = -1;
        data.setRow(index[k]);
        if (dataType == String.class) {
          o = data.getString(sectorVariable);
          if (o != null) {
            result = Lookup.binarylookup(o, explodeSlices, (Vector) null, String.class, -1, false);
          }
          if (result > -1) {
            explode[k] = true;
          }
        } else if (dataType == Double.class) {
          if (data.isValueMissing(sectorVariable)) {
            o = new Double(Double.NaN);
          } else {
            o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
          }
          if (o != null) {
            for (int p = 0; p < explodeSlices.size(); p++) {
              if (explodeSlices.elementAt(p).equals(o)) {
                explode[k] = true;
              }
            }
          }
        }
      }

    }

    int numRem = 0;

    //Modify invisible and explode boolean arrays if some slices were in "Other."
    for (int l = 0; l < rowCount; l++) {
      if (sliceIsInOther[l]) {
        for (int m = l - numRem; m < rowCount - 1; m++) {
          explode[m] = explode[m + 1];
          invisible[m] = invisible[m + 1];
        }
        numRem++;
      }
    }

    // Move the "Other" slice to the correct position if it is there
    if (clockwise) {
      // no need to modify anything here since the other slice already must be last
    } else {
      // When drawing counterclockwise, the Other slice comes first. A false entry is inserted at
      // position 0 and every entry moves up one place, so the last entry drops off.
      if (numOther > 1) {
        // just insert a new entry at the beginning of both arrays and copy data in from previous arrays
        boolean[] tempinvis = new boolean[invisible.length];
        boolean[] tempexplode = new boolean[explode.length];
        for (int l = 0; l < tempinvis.length - 1; l++) {
          tempinvis[l + 1] = invisible[l];
          tempexplode[l + 1] = explode[l];
        }
        invisible = tempinvis; //set the explode and invisible slices with the corrected arrays
        explode = tempexplode;
      }
    }
  }

}
