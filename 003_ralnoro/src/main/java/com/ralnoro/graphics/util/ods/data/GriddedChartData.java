/*
 * Builds a rectangular grid of response values from the rows of a BaseData set for gridded charts.
 * BuildGriddedData resolves the x, y and response columns and fixes each axis as either the sorted
 * distinct values or bin midpoints. It then drops every usable row's response into its cell
 * through the Find overloads, and rows sharing a cell are combined by the duplicate rule in
 * resolveDups. SetDataSource must come first; bins, the duplicate rule, unique-value limits and
 * interpolation settings are fields read at build time. Results live in x, y, resp, the strides
 * and respMin/respMax, which the getters return by reference.
 */
package com.ralnoro.graphics.util.ods.data;

import com.ralnoro.MissingValues;

import java.util.Vector;

public class GriddedChartData
{
  /**
   * Axis selectors for SetBins; any other value is refused there.
   */
  public static final int X_BINS = 0;
  public static final int Y_BINS = 1;

  /**
   * Codes for combining the responses of rows that fall in one cell; SetResolveDuplicates and
   * GetResolveDuplicates translate them to and from names such as "MEAN".
   */
  public static final int DUPLICATE_COUNT =  0;
  public static final int DUPLICATE_FIRST =  1;
  public static final int DUPLICATE_LAST =   2;
  public static final int DUPLICATE_MAX =    3;
  public static final int DUPLICATE_MEAN =   4;
  public static final int DUPLICATE_MIN =    5;
  public static final int DUPLICATE_NMISS =  6;
  public static final int DUPLICATE_RANGE =  7;
  public static final int DUPLICATE_SUM =    8;

  /**
   * Current rule, one of the DUPLICATE_ codes; MEAN unless SetResolveDuplicates changes it.
   */
  protected int     resolveDups = DUPLICATE_MEAN;

  /**
   * Offsets in resp between neighbouring cells along x and along y; 0 until a build gets past its
   * argument checks, then N and 1.
   */
  protected int xStride = 0;
  protected int yStride = 0;
  /**
   * Smallest and largest non-NaN cell of the last build; NaN before one.
   */
  protected double  respMin = Double.NaN;
  protected double  respMax = Double.NaN;
  /**
   * Ascending cell coordinates along each axis (M and N long) and the M*N response cells, stored x
   * index major.
   */
  protected double[] x = null;
  protected double[] y = null;
  protected double[] resp = null;

  /**
   * Integer bin count or double[] edges from SetBins, handed to the build by the three-argument
   * BuildGriddedData.
   */
  protected Object xbins = null;
  protected Object ybins = null;

  /**
   * Columns of the last successful build; a build that fails after clearing the fields leaves
   * these null.
   */
  protected DataVariableInterface xvar = null;
  protected DataVariableInterface yvar = null;
  protected DataVariableInterface respvar = null;

  /**
   * Must be set through SetDataSource before building, since the build fails while it is null.
   */
  protected BaseData  data = null;     // source data set


  // inserts d into the sorted vector unless already present; returns its index
  protected int Add(Vector v, Double d) {
    // Find gives the index of an equal element or -(insertion point + 1); for v = [1, 3] and d = 2
    // it gives -2.
    int i = Find(d.doubleValue(), v);
    if(i>=0)
      return(i);

    // A result of -1-size means d is larger than every element, so it is appended at the end.
    if(i==-1-v.size()) {
      v.addElement(d);
      i = v.size()-1;
    }
    else {
      // Decode the insertion point: -2 becomes 1, placing 2 between 1 and 3, so v stays sorted and
      // free of duplicates.
      i = -i - 1;
      v.insertElementAt(d,i);
    }

    return(i);
  }

  /**
   * Uses the bins stored by SetBins for both axes.
   */
  public boolean
  BuildGriddedData(Object src1, Object src2, Object src3) {
    return(BuildGriddedData(src1, src2, src3, xbins, ybins));
  }

  /**
   * src1 to src3 give the x, y and response columns as a data variable (DataVariableInterface), a column index or a
   * column name; src4 and src5 are x and y bins as checked by VerifyBins. Bad arguments return
   * false before any field changes; a failure after the reset below leaves a partial result with
   * xvar, yvar and respvar null.
   */
  public boolean
  BuildGriddedData(Object src1, Object src2, Object src3,
                   Object src4, Object src5) {
    Object xtmp = null;
    Object ytmp = null;
    Object val1 = null;
    Vector tmpx = new Vector();
    Vector tmpy = new Vector();
    double[] aux = null;
    double[] binsx = null;
    double[] binsy = null;
    DataVariableInterface xVar = null;
    DataVariableInterface yVar = null;
    DataVariableInterface respVar = null;

    int M, N, hi, lo;
    double delta, v1, v2;

    if(data==null || tmpx==null || tmpy==null              ||
       src1==null || src2==null || src3==null)
      return(false);

    if(src4!=null && !VerifyBins(src4))
      return(false);
    if(src5!=null && !VerifyBins(src5))
      return(false);

    // Each source is taken directly as a variable, looked up by column index, or looked up by
    // column name; any other type fails.
    if(src1 instanceof DataVariableInterface)
      xVar = (DataVariableInterface) src1;
    else if(src1 instanceof Integer)
      xVar = data.GetColumn(((Integer) src1).intValue());
    else if(src1 instanceof String)
      xVar = data.GetColumn((String) src1);
    else
      return(false);

    if(src2 instanceof DataVariableInterface)
      yVar = (DataVariableInterface) src2;
    else if(src2 instanceof Integer)
      yVar = data.GetColumn(((Integer) src2).intValue());
    else if(src2 instanceof String)
      yVar = data.GetColumn((String) src2);
    else
      return(false);

    if(src3 instanceof DataVariableInterface)
      respVar = (DataVariableInterface) src3;
    else if(src3 instanceof Integer)
      respVar = data.GetColumn(((Integer) src3).intValue());
    else if(src3 instanceof String)
      respVar = data.GetColumn((String) src3);
    else
      return(false);

    // All three columns must hold Double values, which the casts below rely on; a lookup that
    // found no column also fails here.
    if(xVar==null || xVar.GetObjectClass()!=Double.class ||
       yVar==null || yVar.GetObjectClass()!=Double.class ||
       respVar==null || respVar.GetObjectClass()!=Double.class)
      return(false);

    // GetBins passes edges through, turns a count into equal-width edges, and yields null for no
    // bins, in which case the axis is built from its distinct values.
    binsx = GetBins(src4,xVar);
    binsy = GetBins(src5,yVar);

    // Interpolation schemes 0 and 1 are set for scattered data that leaves grid cells empty. A
    // count above 2 in size (either sign: the default -20 gives 20) lays that many evenly spaced
    // points from the axis minimum to its maximum; other counts keep the axis's own grid.
    boolean interp = (interpolationScheme==0 || interpolationScheme==1);
    // GetGridEdges returns null when the axis minimum equals its maximum, which leaves that axis
    // on its distinct values.
    if(interp && Math.abs(xInterpolationCount)>2)
      binsx = GetGridEdges(Math.abs(xInterpolationCount), xVar);
    if(interp && Math.abs(yInterpolationCount)>2)
      binsy = GetGridEdges(Math.abs(yInterpolationCount), yVar);

    resp = null;
    y = null;
    x = null;
    respvar = null;
    yvar = null;
    xvar = null;

    yStride = 0;
    xStride = 0;

    respMin = Double.NaN;
    respMax = Double.NaN;

    // fill x and y axis and allocate frequency table

    int rows = data.GetNumberRows();

    // First pass, only for unbinned axes: collect sorted distinct values, skipping rows whose
    // value on an unbinned axis is null or missing; a binned axis is not read here.
    if(binsx==null || binsy==null)
      for(int i=0; i<rows; i++) {
        if((binsx==null && (xtmp = xVar.GetValue(i))==null) ||
           (binsy==null && (ytmp = yVar.GetValue(i))==null))
           continue;

        if((binsx==null && xtmp instanceof MissingValues) ||
           (binsy==null && ytmp instanceof MissingValues))
          continue;

        if(binsx==null) {
          // The column reported Double as its value class, and these casts rely on it.
          Add(tmpx, (Double) xtmp);
        }

        if(binsy==null) {
          Add(tmpy, (Double) ytmp);
        }
      } // end for

    // An axis without bins that has more distinct values than its limit is binned to the limit.
    if(binsx==null && xMaxUnique>2 && tmpx.size()>xMaxUnique)
      binsx = GetBins(Integer.valueOf(xMaxUnique), xVar);
    // Example: a limit of 10 with 37 distinct y values replaces them with 10 equal-width bins
    // between the y minimum and maximum.
    if(binsy==null && yMaxUnique>2 && tmpy.size()>yMaxUnique)
      binsy = GetBins(Integer.valueOf(yMaxUnique), yVar);

    // M and N count cells along x and y: the number of distinct values, or one fewer than the
    // number of edges.
    if(binsx==null)
      M = tmpx.size();
    else
      M = binsx.length-1;

    if(binsy==null)
      N = tmpy.size();
    else
      N = binsy.length-1;

    // An unbinned axis with no usable rows gives an empty grid; the fields were already cleared
    // above.
    if(M==0 || N==0)
      return(false);

    if((x = new double [M]) == null)
      return(false);

    if((y = new double [N]) == null)
      return(false);

    if((resp = new double [M*N]) == null)
      return(false);

    // Initial cell contents: COUNT and NMISS start at 0, so untouched cells count zero. MEAN
    // starts resp at NaN with a count of 0 in aux. RANGE keeps the running maximum in resp and the
    // minimum in aux, both starting at NaN. The others use NaN in resp to mark a cell no row has
    // reached.
    switch(resolveDups) {
      case DUPLICATE_MEAN:
           delta = Double.NaN;
           v2 = 0.0;
           if((aux = new double [M*N])==null)
             return(false);
           break;
      case DUPLICATE_COUNT:
           delta = v2 = 0.0;
           break;
      case DUPLICATE_NMISS:
           delta = v2 = 0.0;
           break;
      case DUPLICATE_RANGE:
           delta = v2 = Double.NaN;
           if((aux = new double [M*N])==null)
             return(false);
           break;

      case DUPLICATE_SUM:
      case DUPLICATE_MIN:
      case DUPLICATE_MAX:
      case DUPLICATE_FIRST:
      case DUPLICATE_LAST:
           delta = v2 = Double.NaN;
           break;
      default:
           delta = v2 = Double.NaN;
    }
    // Cell (i, j) sits at resp[i*N + j]; with M=3 and N=4, cell (2, 1) is resp[9].
    xStride = N;
    yStride = 1;

    FillArray(resp, delta);

    if(aux!=null)
      FillArray(aux, v2);

    // A binned axis uses bin midpoints, so edges 0, 2, 4 give coordinates 1 and 3.
    for(int i=0; i<M; i++) {
      if(binsx!=null)
        x[i] = (binsx[i]+binsx[i+1])/2.0;
      else {
        if((xtmp = tmpx.elementAt(i))==null)
          return(false);
        x[i] = ((Double) xtmp).doubleValue();
      }
    }

    for(int i=0; i<N; i++) {
      if(binsy!=null)
        y[i] = (binsy[i]+binsy[i+1])/2.0;
      else {
        if((ytmp = tmpy.elementAt(i))==null)
          return(false);
        y[i] = ((Double) ytmp).doubleValue();
      }
    }

    // Second pass: a row counts only when x and y are both present and not missing. A missing
    // response becomes NaN, which only NMISS counts, while a null response skips the row.
    for(int i=0; i<rows; i++) {
      if((xtmp = xVar.GetValue(i))!=null && (ytmp = yVar.GetValue(i))!=null) {
        if(xtmp instanceof MissingValues || ytmp instanceof MissingValues)
          continue;

        if((val1 = respVar.GetValue(i))==null)
          continue;

        if(val1 instanceof MissingValues)
          v1 = Double.NaN;
        else
          v1 = ((Double) val1).doubleValue();

        // Locate the cell; with bins, a value outside the edges yields a negative index and the
        // row is dropped.
        lo = Find(((Double) xtmp).doubleValue(),x,binsx);
        hi = Find(((Double) ytmp).doubleValue(),y,binsy);
        if(lo<0||hi<0)
          continue;

        // Running combination per cell; every rule except NMISS ignores a NaN response.
        switch(resolveDups) {
          case DUPLICATE_COUNT:
              if(!Double.isNaN(v1))
                resp[lo*N+hi] += 1.0;
              break;

          case DUPLICATE_FIRST:
              // NaN still in the cell means no value has reached it yet, so only the first value
              // is kept.
              if(!Double.isNaN(v1) && Double.isNaN(resp[lo*N+hi]))
                resp[lo*N+hi] = v1;
              break;

          case DUPLICATE_LAST:
              if(!Double.isNaN(v1))
                resp[lo*N+hi] = v1;
              break;

          case DUPLICATE_MAX:
              if(!Double.isNaN(v1)) {
                if(Double.isNaN(resp[lo*N+hi]))
                  resp[lo*N+hi] = v1;
                else if(v1>resp[lo*N+hi])
                  resp[lo*N+hi] = v1;
              }
              break;

          // resp holds the running sum and aux the number of values; post-processing divides one
          // by the other.
          case DUPLICATE_MEAN:
              if(!Double.isNaN(v1)) {
                if(Double.isNaN(resp[lo*N+hi]))
                  resp[lo*N+hi] = v1;
                else
                  resp[lo*N+hi] += v1;

                aux[lo*N+hi] += 1.0;
              }
              break;

          case DUPLICATE_MIN:
              if(!Double.isNaN(v1)) {
                if(Double.isNaN(resp[lo*N+hi]))
                  resp[lo*N+hi] = v1;
                else if(v1<resp[lo*N+hi])
                  resp[lo*N+hi] = v1;
              }
              break;

          case DUPLICATE_NMISS:
              if(Double.isNaN(v1))
                resp[lo*N+hi] += 1.0;
              break;

          case DUPLICATE_RANGE:
              if(!Double.isNaN(v1)) {
                if(Double.isNaN(resp[lo*N+hi])) {
                  // The first value is both maximum and minimum; each later value can move at most
                  // one of them.
                  resp[lo*N+hi] = aux[lo*N+hi] = v1;
                }
                else if(v1>resp[lo*N+hi])
                  resp[lo*N+hi] = v1;
                else if(v1<aux[lo*N+hi])
                  aux[lo*N+hi] = v1;
              }
              break;

          case DUPLICATE_SUM:
              if(!Double.isNaN(v1)) {
                if(Double.isNaN(resp[lo*N+hi]))
                  resp[lo*N+hi] = v1;
                else
                  resp[lo*N+hi] += v1;
              }
              break;

          default :
        } // end switch
      }
    } // end for i

    // post processing
    for(lo=0; lo<M; lo++)
      for(hi=0; hi<N; hi++)
        if(!Double.isNaN(resp[lo*N+hi])) {
          // MEAN divides the sum by the count and RANGE subtracts the minimum from the maximum:
          // values 2, 5 and 3 in one cell give 10/3 and 3.
          switch(resolveDups) {
            case DUPLICATE_MEAN:
                 resp[lo*N+hi] = resp[lo*N+hi]/aux[lo*N+hi];
                 break;
            case DUPLICATE_RANGE:
                 resp[lo*N+hi] = resp[lo*N+hi] - aux[lo*N+hi];
                 break;
          }
          // The extremes cover only non-NaN cells; under COUNT or NMISS, untouched cells hold 0
          // and so take part.
          if(Double.isNaN(respMin))
            respMin = resp[lo*N+hi];
          else if(resp[lo*N+hi]<respMin)
            respMin = resp[lo*N+hi];

          if(Double.isNaN(respMax))
            respMax = resp[lo*N+hi];
          else if(resp[lo*N+hi]>respMax)
            respMax = resp[lo*N+hi];
        }

    // When interpolating, cells no row fell in are filled from the rows and widen the extremes.
    if(interp)
      for(lo=0; lo<M*N; lo++)
        if(Double.isNaN(resp[lo])) {
          // The flat index lo maps to x[lo/N] and y[lo%N], so with N=4, lo=9 is (x[2], y[1]); the
          // axis spans scale the distances.
          resp[lo] = Interpolate(x[lo/N], y[lo%N], x[M-1]-x[0], y[N-1]-y[0], xVar, yVar, respVar);
          respMin = Double.isNaN(respMin) ? resp[lo] : Math.min(respMin, resp[lo]);
          respMax = Double.isNaN(respMax) ? resp[lo] : Math.max(respMax, resp[lo]);
        }

    // A grid with no non-NaN cell, or with all cells equal, prints a reason to standard output and
    // throws instead of returning false. Under COUNT this happens when every cell received exactly
    // one row.
    if(Double.isNaN(respMin) || Double.isNaN(respMax) || respMin==respMax) {
      if(Double.isNaN(respMin))
        System.out.println("Data Minimum Error, contact Technical Support");
      else if(Double.isNaN(respMax))
        System.out.println("Data Maximum Error, contact Technical Support");
      else if(respMin==respMax) {
        System.out.print("All data values are identical (");
        System.out.print(respMin);
        System.out.println("), at least two distinct values required.");
      }

      throw new RuntimeException("Data Error: see Java Console for additonal information");
    }

    // The variables are stored only once the grid is complete, so a build that fails after
    // clearing leaves them null.
    xvar = xVar;
    yvar = yVar;
    respvar = respVar;
    return(true);
  } // end BuildGriddedData

  /**
   * Sets every element of d to v; a null array is ignored, so the build can pass aux even when no
   * rule allocated it.
   */
  protected void FillArray(double[] d, double v) {
    if(d==null)
      return;
    int N = d.length;
    for(int i=0; i<N; i++)
      d[i] = v;
  } // end FillArray

  /**
   * Binary search of a sorted Vector of Double: returns the index of an equal element, or
   * -(insertion point + 1); an empty vector gives -1.
   */
  protected int Find(double d, Vector v) {
    int j, N, retval;
    Double val = null;

    retval = N = v.size();
    if(N==0)
      return(-(retval+1));

    retval = -1;
    j = 0;
    int lo = 0;
    int hi = N-1;
    while(lo<=hi) {
      j = (lo + hi) / 2;
      val = (Double) v.elementAt(j);
      if(d<val.doubleValue())
        retval = -1;
      else if(d>val.doubleValue())
        retval = 1;
      else
        retval = 0;

      switch(retval) {
        case -1:
          hi = j-1;
          break;
        case  0:
          return(j);
        case  1:
          lo = j+1;
          break;
      }
    }

    // After the loop, j is the last probe; if d was above it, the insertion point is j+1,
    // otherwise j. For [1, 3] and 4 this gives -3.
    if(retval!=1)
      retval = 0;

    return(-(j+1+retval));
  } // end Find

  /**
   * Same search over a sorted double array, with the same return encoding.
   */
  protected int Find(double d, double[] v) {
    int j, N, retval;

    N = v.length;
    if(N==0)
      return(-(N+1));

    retval = -1;
    j = 0;
    int lo = 0;
    int hi = N-1;
    while(lo<=hi) {
      j = (lo + hi) / 2;
      if(d<v[j])
        retval = -1;
      else if(d>v[j])
        retval = 1;
      else
        retval = 0;

      switch(retval) {
        case -1:
          hi = j-1;
          break;
        case  0:
          return(j);
        case  1:
          lo = j+1;
          break;
      }
    }

    if(retval!=1)
      retval = 0;

    return(-(j+1+retval));
  } // end Find


  // maps d to a bin index when bin edges v2 are given, else searches v1
  protected int Find(double d, double[] v1, double[] v2) {
    // Without edges the value must equal an axis value exactly; any other value comes back
    // negative.
    if(v2==null)
      return(Find(d,v1));

    int N = v2.length;
    int M = Find(d, v2);

    // With edges [0, 10, 20]: 5 gives cell 0, 10 on an inner edge also goes to cell 0, 20 on the
    // last edge goes to cell 1, and -1 or 25 come back negative.
    switch(M) {
      case -1:
      case  0:
        return(M);
      default:
        if(M==-1-N)
          return(M);
        else if(M>0)
          return(M-1);
        else
          return(-M-2);
    }
  } // end Find

  /**
   * Turns a bin argument into edges: null stays null and a double[] is used as given. An Integer
   * above 2 becomes that many equal-width bins over the variable's range, and anything else yields
   * null.
   */
  protected double[] GetBins(Object o1, DataVariableInterface v) {
    Object min = null;
    Object max = null;
    double[] bins = null;

    if(o1==null)
      return(null);

    if(o1 instanceof double[])
      return((double[]) o1);

    if(v==null)
      return(null);

    if(o1 instanceof Integer && ((Integer) o1).intValue()>2) {
      int M = ((Integer) o1).intValue();
      if((bins = new double[M+1])==null)
        return(null);

      // A variable without a non-NaN Double minimum and maximum cannot be binned.
      if((min = v.GetMinimumValue())==null || !(min instanceof Double) ||
         ((Double) min).isNaN())
        return(null);
      if((max = v.GetMaximumValue())==null || !(max instanceof Double) ||
         ((Double) max).isNaN())
        return(null);

      bins[0] = ((Double) min).doubleValue();
      bins[M] = ((Double) max).doubleValue();
      // Fills only the inner edges; the outer ones are exactly the minimum and maximum, so 4 bins
      // over 0..8 give edges 0, 2, 4, 6, 8.
      for(int i=1; i<M; i++)
        bins[i] = bins[0] + (bins[M]-bins[0])/M * i;
    }

    return(bins);
  } // end GetBins

  /**
   * M+1 edges whose cell midpoints are M evenly spaced points from the variable's minimum to its
   * maximum: M=3 over 0..10 gives edges -2.5, 2.5, 7.5, 12.5 and so points 0, 5 and 10. Returns
   * null when the minimum or maximum is not a usable Double or they are equal.
   */
  protected double[] GetGridEdges(int M, DataVariableInterface v) {
    Object min = v.GetMinimumValue();
    Object max = v.GetMaximumValue();
    if(!(min instanceof Double) || !(max instanceof Double))
      return(null);

    double lo = ((Double) min).doubleValue();
    double step = (((Double) max).doubleValue()-lo)/(M-1);
    // Rejects a zero, negative or NaN step, for example when all values are equal.
    if(!(step>0.0))
      return(null);

    double[] bins = new double[M+1];
    // Edges sit half a step on either side of each grid point.
    for(int i=0; i<=M; i++)
      bins[i] = lo + step*(i-0.5);
    return(bins);
  } // end GetGridEdges

  /**
   * Inverse-distance-weighted response at (px,py) over the rows whose x, y and response are all
   * present: each row weighs 1/d^2, with d measured in units of the axis spans sx and sy, and a
   * row lying on the point gives its own value. NaN when no row qualifies.
   */
  protected double Interpolate(double px, double py, double sx, double sy,
                               DataVariableInterface xVar, DataVariableInterface yVar,
                               DataVariableInterface respVar) {
    Object xo, yo, ro;
    double d, dx, dy, sum = 0.0, wsum = 0.0;

    for(int i=0; i<data.GetNumberRows(); i++) {
      if(!((xo = xVar.GetValue(i)) instanceof Double) || !((yo = yVar.GetValue(i)) instanceof Double) ||
         !((ro = respVar.GetValue(i)) instanceof Double) || ((Double) ro).isNaN())
        continue;

      // Scaling by the spans keeps axes in different units comparable; a span of zero or less
      // counts as 1.
      dx = (((Double) xo).doubleValue()-px)/(sx>0.0 ? sx : 1.0);
      dy = (((Double) yo).doubleValue()-py)/(sy>0.0 ? sy : 1.0);
      // A row exactly on the point returns its own response, which also avoids dividing by zero.
      if((d = dx*dx+dy*dy)==0.0)
        return(((Double) ro).doubleValue());
      sum += ((Double) ro).doubleValue()/d;
      wsum += 1.0/d;
    }

    // With no qualifying row both sums stay 0, and 0/0 gives NaN.
    return(sum/wsum);
  } // end Interpolate

  public Object GetDataSource()
  {
    return(data);
  } // end GetDataSource

  /**
   * Name of the current rule, the inverse of SetResolveDuplicates; null for a code it does not
   * list.
   */
  public String GetResolveDuplicates()
  {
    String  str = null;

    switch(resolveDups) {
      case DUPLICATE_COUNT:
           str = "COUNT";
           break;

      case DUPLICATE_FIRST:
           str = "FIRST";
           break;

      case DUPLICATE_LAST:
           str = "LAST";
           break;

      case DUPLICATE_MAX:
           str = "MAX";
           break;

      case DUPLICATE_MEAN:
           str = "MEAN";
           break;

      case DUPLICATE_MIN:
           str = "MIN";
           break;

      case DUPLICATE_NMISS:
           str = "NMISS";
           break;

      case DUPLICATE_RANGE:
           str = "RANGE";
           break;

      case DUPLICATE_SUM:
           str = "SUM";
           break;

      default:
           break;

    } // end switch

    return(str);
  }

  /**
   * Only one response grid exists, at index 0; any other index gives null here, and NaN or null in
   * the response getters below.
   */
  public double[] GetResponseData(int z)
  {
    if(z!=0)
      return(null);
    return(resp);
  } // end GetResponseData

  public double GetResponseMax(int z)
  {
    if(z!=0)
      return(Double.NaN);
    return(respMax);
  } // end GetResponseMax

  public double GetResponseMin(int z)
  {
    if(z!=0)
      return(Double.NaN);
    return(respMin);
  } // end GetResponseMin

  public Object GetResponseVariable(int z)
  {
    if(z!=0)
      return(null);
    return(respvar);
  } // end GetResponseVariable

  public double[] GetXData()
  {
    return(x);
  } // end GetXdata

  /**
   * x is ascending, being sorted distinct values or midpoints of increasing edges, so its ends are
   * the extremes; NaN before a build.
   */
  public double GetXMax()
  {
    if(x==null || x.length<=0)
      return(Double.NaN);
    return(x[x.length-1]);
  } // end GetXMax

  public double GetXMin()
  {
    if(x==null || x.length<=0)
      return(Double.NaN);
    return(x[0]);
  } // end GetXMin

  /**
   * Step in resp between adjacent x cells: the cell index is the x index times this plus the y
   * index times GetYStride.
   */
  public int GetXStride()
  {
    return(xStride);
  } // end GetXStride

  public Object GetXVariable()
  {
    return(xvar);
  } // end GetXVariable

  public double[] GetYData()
  {
    return(y);
  } // end GetYdata

  public double GetYMax()
  {
    if(y==null || y.length<=0)
      return(Double.NaN);
    return(y[y.length-1]);
  } // end GetYMax

  public double GetYMin()
  {
    if(y==null || y.length<=0)
      return(Double.NaN);
    return(y[0]);
  } // end GetYMin

  public int GetYStride()
  {
    return(yStride);
  } // end GetYStride

  public Object GetYVariable()
  {
    return(yvar);
  } // end GetYVariable

  /**
   * True only for bins set through SetBins, not for bins made from a unique-value limit or for
   * interpolation.
   */
  public boolean IsXCategorized() {
    return(xbins!=null);
  }

  public boolean IsYCategorized() {
    return(ybins!=null);
  }

  /**
   * A null value clears binning for that axis; an invalid one is refused and the stored value is
   * kept.
   */
  public boolean SetBins(int i, Object bins) {
    if(bins!=null && !VerifyBins(bins))
      return(false);

    switch(i) {
      case X_BINS:  xbins = bins; break;
      case Y_BINS:  ybins = bins; break;
      default:

        return(false);
    }

    return(true);
  }

  /**
   * Anything other than a BaseData is refused and the current source is kept.
   */
  public boolean SetDataSource(Object o)
  {
    if(!(o instanceof BaseData))
      return(false);
    data = (BaseData) o;
    return(true);
  } // end SetDataSource

  /**
   * Names match case-insensitively; an unknown or null name returns false and keeps the current
   * rule.
   */
  public boolean SetResolveDuplicates(String str) {
    if(str==null)
      return(false);

    if(str.equalsIgnoreCase("COUNT"))
      resolveDups = DUPLICATE_COUNT;
    else if(str.equalsIgnoreCase("FIRST"))
      resolveDups = DUPLICATE_FIRST;
    else if(str.equalsIgnoreCase("LAST"))
      resolveDups = DUPLICATE_LAST;
    else if(str.equalsIgnoreCase("MAX"))
      resolveDups = DUPLICATE_MAX;
    else if(str.equalsIgnoreCase("MEAN"))
      resolveDups = DUPLICATE_MEAN;
    else if(str.equalsIgnoreCase("MIN"))
      resolveDups = DUPLICATE_MIN;
    else if(str.equalsIgnoreCase("NMISS"))
      resolveDups = DUPLICATE_NMISS;
    else if(str.equalsIgnoreCase("RANGE"))
      resolveDups = DUPLICATE_RANGE;
    else if(str.equalsIgnoreCase("SUM"))
      resolveDups = DUPLICATE_SUM;
    else
      return(false);

    return(true);
  } // end SetResolveDuplicates

  /**
   * Accepts an Integer above 2 or a double[] whose elements strictly increase, so {0, 1, 1} fails.
   */
  protected boolean VerifyBins(Object o) {
    if(o==null)
      return(false);

    if(!(o instanceof Integer) && !(o instanceof double[]))
      return(false);

    if(o instanceof Integer && ((Integer) o).intValue()<=2)
      return(false);

    if(o instanceof double[]) {
      double[] d = (double[]) o;
      for(int i=1; i<d.length; i++)
        if(d[i]<=d[i-1])
          return(false);
    }

    return(true);
  } // end VerifyBins

  /** Largest number of distinct x (y) values kept as grid lines; 0 for no limit. */
  protected int xMaxUnique = 0;
  protected int yMaxUnique = 0;
  /** How cells without data are filled: 0 or 1 interpolates them in BuildGriddedData, others leave them NaN. */
  protected int interpolationScheme = -1;

  /**
   * A limit of 2 or less disables it, since the build applies only values above 2.
   */
  public void setXMaxUniqueValueCount(int n) { xMaxUnique = n; }
  public void setYMaxUniqueValueCount(int n) { yMaxUnique = n; }
  public void setInterpolationScheme(int scheme) { interpolationScheme = scheme; }
  /** Grid points per axis when interpolating; the size counts, so -20 gives 20, and a size of 2 or less keeps the data's grid. */
  protected int xInterpolationCount = 0;
  protected int yInterpolationCount = 0;
  public void setInterpolationCounts(int xCount, int yCount) { xInterpolationCount = xCount; yInterpolationCount = yCount; }

  /**
   * Leaves every setting at its field default; a data source must still be supplied before
   * building.
   */
  public GriddedChartData()
  {
  }

} // end class GriddedChartData

// end GriddedChartData.java
