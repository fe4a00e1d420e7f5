/*
 * Fits a polynomial of degree 1, 2 or 3 by least squares to the x and y of a set of points and
 * draws it clipped to the join's bounding box. init counts the points without NaN coordinates and
 * calls computeModel, which builds the normal equations as an augmented matrix, reduces it with
 * the inner Matrix class and keeps the last column as the coefficients, constant term first. draw
 * then renders either a straight segment or a sampled curve from those coefficients. The
 * coefficients, matrix size and point count sit in fields shared between calls, so init must run
 * before draw or getEquation give current results.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.util.Vector;

/**
 * This custom join draws a linear or polynomial regression line to best fit a group of 2-D points. 
 *<br />
 *<br />
 *This class is NOT THREAD SAFE. Calling getEquation returns the coefficients of the last
 *model that was created in computeModel.
 */
public class RegressionLineJoin extends Join
{
	/**
	 * Each model code equals the polynomial degree; computeModel solves for degree plus one
	 * coefficients.
	 */
	static public final int REGRESSION_MODEL_LINEAR = 1;
	static public final int REGRESSION_MODEL_QUADRATIC = 2;
	static public final int REGRESSION_MODEL_CUBIC = 3;
	static public final int REGRESSION_NUM_MODELS = 3;
	
	/**
	 * Selectors passed to the summation methods to choose which coordinate of each point is raised
	 * to a power.
	 */
	private static final int VARIABLE_X = 0;
	private static final int VARIABLE_Y = 1;
	private static final int VARIABLE_Z = 2;
	private static final int VARIABLE_COUNT = 3;
	
	private static boolean debugMode = false; //Turns debug output on and off

	/**
	 * Count of points with no NaN coordinate, set by init; it is cell (0,0) of the normal
	 * equations.
	 */
	protected int joinPointsSize = 0;
    /**
     * Fitted coefficients, where index i multiplies x to the power i; null until the first
     * computeModel.
     */
    protected double[] equation;
    protected int numRows;
    protected int numCols;
    protected int regressionModel;
    protected double stepValue; //For polynomial models, this is the step size used when drawing
    
    private double tolerance = 1E-14; //Anything that is less than this will be caught
    									      //by the 0 eliminator.
	
	public RegressionLineJoin() 
	{ 
		this(REGRESSION_MODEL_LINEAR);
	}
	
	public RegressionLineJoin(int rModel)
	{
		super();
		// The code is stored as given; only setModel limits it to 1 through 3.
		this.regressionModel = rModel;
	}
	
	public void setModel(int rModel)
	{
		// Codes outside 1..3 are ignored. The new model takes effect only at the next init, so
		// equation keeps the old fit until then.
		if(rModel <= RegressionLineJoin.REGRESSION_NUM_MODELS && rModel > 0)
		{
			this.regressionModel = rModel;
		}
	
	}
	
	public void init(Vector somePoints)
	{
		this.joinPoints = somePoints;
		
		// With a null vector the count and coefficients from the previous call remain, and draw
		// then returns at once.
		if (this.joinPoints == null) return;
		
		this.joinPointsSize = 0;
		
		//count all nonempty elements
	    for (int i=0; i < this.joinPoints.size(); i++) 
	    {
	    	Vec3d currentVec = (Vec3d)this.joinPoints.elementAt(i);
	    	// Only points with all three coordinates defined are counted, the same filter the
	    	// summation methods use, so the count agrees with the sums.
	    	if(!(Double.isNaN(currentVec.x) || Double.isNaN(currentVec.y) || Double.isNaN(currentVec.z)))
	    	{
	    		this.joinPointsSize++;
	    	}	
	    }
		
	    this.computeModel();

	}
	
	public void draw(Channel ch) 
	{
		if (this.joinPoints == null) return;
		
		// The channel's clip is replaced by the join's bounding box for this draw and restored at
		// the end, so parts of the line outside the box are cut off.
		Bbox oldBB = ch.getClipBounds();
		ch.setClipBounds(new Bbox((float)this.boundingBox.xmin,(float)this.boundingBox.ymin,
                (float)this.boundingBox.zmin, (float)this.boundingBox.xmax,
                (float)this.boundingBox.ymax, (float)this.boundingBox.zmax));
		
        ch.glLineWidth(lineWidth);
		
		// The step is the largest x divided by 25 when that is positive, else the box width
		// divided by 25. For example, a largest x of 50 gives a step of 2.
		stepValue = getMaxX().x / 25;
		// The negated test also catches NaN. If the box width is not positive either, an infinite
		// step makes the polynomial loop take only its first sample at xMin.
		if (!(stepValue > 0))
		{
			stepValue = (this.boundingBox.xmax - this.boundingBox.xmin) / 25;
			if (!(stepValue > 0)) stepValue = Double.POSITIVE_INFINITY;
		}
		
		// Any code other than linear, including one outside 1..3, is drawn as a sampled
		// polynomial.
		switch(this.regressionModel)
		{
			case REGRESSION_MODEL_LINEAR:
				drawLine(ch);
			break;
			default:
				drawPolynomial(ch, stepValue);
		}
		ch.setClipBounds(oldBB);
	}
	
	//The 3D equivalent for a min and max in the x domain.
	protected Vec3d getMinX()
	{
		// Starts from a sentinel at Double.MAX_VALUE, so an empty list returns the sentinel. A
		// point with NaN x never wins because comparisons with NaN are false, and on ties the
		// first point is kept.
		Vec3d rc = new Vec3d(Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE);
		for (int i=0; i < joinPoints.size(); i++) 
	    {
			if(((Vec3d) joinPoints.elementAt(i)).x < rc.x)
				rc = (Vec3d) joinPoints.elementAt(i);
	    }
		return rc;
	}

	protected Vec3d getMaxX()
	{
		// Double.MIN_VALUE is the smallest positive double, not the most negative, so when no
		// point has x above it the sentinel comes back. In draw that sentinel divided by 25 gives
		// 0, so the step falls back to the box width.
		Vec3d rc = new Vec3d(Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE);
		for (int i=0; i < joinPoints.size(); i++) 
	    {
			if(((Vec3d) joinPoints.elementAt(i)).x > rc.x)
				rc = (Vec3d) joinPoints.elementAt(i);
	    }
		
		return rc;
	}
	
	/* 
	 * Draws a linear model
	 */
	protected void drawLine(Channel ch)
	{
		Vec3d Min = getMinX();
        Vec3d Max = getMaxX();
        double xMin = this.boundingBox.xmin;
        // These are the x values where y = equation[0] + equation[1]*x meets the bottom and top of
        // the box. With intercept 0, slope 2 and a box of 0..10 on both axes they are 0 and 5, so
        // the segment runs from (0,0) to (5,10).
        double xMinIntercept = (this.boundingBox.ymin - equation[0]) / equation[1];
        double xMax = this.boundingBox.xmax;
        double xMaxIntercept = (this.boundingBox.ymax - equation[0]) / equation[1];
        // Only a non-negative slope narrows the x range to the intercepts; a negative slope keeps
        // the full box width and leaves the rest to the channel clip.
        if(equation[1] >= 0)
        {
        	xMin = Math.max(xMin, xMinIntercept);
        	xMax = Math.min(xMax,xMaxIntercept);
        }
        // The endpoints take z from the points with the smallest and the largest x.
        Vec3d p1 = new Vec3d(xMin, xMin * equation[1] + equation[0], Min.z);
        Vec3d p2 = new Vec3d(xMax, xMax * equation[1] + equation[0], Max.z);
        ch.glColor(getColor());
        Shapes.addLine(ch, p1, p2);
	}
	
	/*
	 * Draws a Polynomial
	 */
	protected void drawPolynomial(Channel ch, double step)
	{
		getMinX();
        getMaxX();
        double xMin = this.boundingBox.xmin;
        double xMax = this.boundingBox.xmax;
        
        // The first sample is the polynomial evaluated at the box's left edge, with z fixed at 0.
        Vec3d lastVec = new Vec3d(xMin, equation[0], 0);
        for(int i = 1; i < equation.length; i++)
        {
        	lastVec.y += equation[i] * Math.pow(xMin, (double) i);
        }
        
        ch.glColor(getColor());
          
        // Each segment joins the previous sample to the current one, but is added only when the
        // current y lies strictly inside the box's y range. The previous sample always advances,
        // so the curve picks up again after it leaves the box.
        for(double x = xMin; x <= xMax; x+=step)
        {
        	double y = equation[0];
        	for(int i = 1; i < equation.length; i++)
            {
            	 y = y + equation[i] * Math.pow(x, (double) i);
            }
        	
        	Vec3d currentVec = new Vec3d(x, y, 0);
        	if(currentVec.y < this.boundingBox.ymax && currentVec.y > this.boundingBox.ymin)
        	{
        		Shapes.addLine(ch, lastVec, currentVec);
        	}
        	lastVec = currentVec;
        }
	}
	
	/*
	 * This method is for debugging and creates a fake set of points at
	 * x = 1 to 5 that lie on the polynomial
	 * -25.0 + 6.0*x - 51.0*(x^2) + 13.0*(x^3)
	 */
	private Vector fakePoints()
	{
		Vector v = new Vector();
		int x = 0;
		int y = 0;
		int z = 0;
		
		for(int i = 1; i <  6; i++)
		{
			v.addElement(new Vec3d(i, -25.0 + 6.0*Math.pow((double) i,1) - 51.0*Math.pow((double)i,2) + 13.0*Math.pow((double)i,3), 0));
		}
		
		return v;
	}
	
	//Populates the 2D Matrix with the model and solves it using a GaussJordan based function
	//in the Matrix class.
	protected void computeModel()
	{
		if(debugMode) printPoints();
		
		// One row per coefficient plus a right-hand column, so a cubic gives a 4 by 5 augmented
		// matrix.
		this.numRows = regressionModel + 1;
		this.numCols = numRows + 1;
		
		// The new Matrix is an identity in its square part; the fill methods overwrite every cell
		// that is used.
		Matrix myMatrix = new Matrix(numRows, numCols);
		myMatrix = fillLhsMatrix(myMatrix);
		myMatrix = fillRhsMatrix(myMatrix);
		
		if(debugMode) 
		{
			 System.out.println("Matrix before GaussJordan:");
			 System.out.println(myMatrix); 
		}
		
		// For points (0,1), (1,3), (2,5) the linear system is [3 3 | 9; 3 5 | 13]. Reduction gives
		// [1 0 | 1; 0 1 | 2], so equation becomes {1, 2}, that is y = 1 + 2x.
		myMatrix = myMatrix.gaussJordan();
		 
		if(debugMode) 
		{
			 System.out.println("Matrix after GaussJordan:");
			 System.out.println(myMatrix); 
		}
		
		this.equation = solveMatrix(myMatrix);
		
		if(debugMode) 
		{
			System.out.println("\nSolution:");
			for(int i = 0; i < equation.length; i++)
			{
				System.out.println("   " + equation[i]);
			}
		}
		
	}

	private void printPoints()
	{
		for (int i=0; i < joinPoints.size(); i++) 
	    {
			Vec3d currentVec = (Vec3d)this.joinPoints.elementAt(i);
			String str = new String();
			str = str + currentVec.x + " " + currentVec.y + " " + currentVec.z;
	    	System.out.println(str);
	    }	
	}
	
	private double[] solveMatrix(Matrix myMatrix)
	{
		// Adds minus entry (j,i) times row i to row j for each column right of the diagonal. This
		// clears whatever remains above the diagonal, so the last column holds the coefficients
		// with the constant term first.
		for(int j = 0; j < (this.numRows - 1); j++)
		{
			 for(int i = (this.numRows - 1); i > j; i--)
			 {
				 myMatrix = myMatrix.addRowAndMultiply(i, j, -1*myMatrix.get(j,i)); 
			 }
		}
		
		if(debugMode) 
		{
			 System.out.println("Matrix after solving:");
			 System.out.println(myMatrix);
		}

		return myMatrix.getColumn(this.numCols - 1);
	}
	
	protected Matrix fillRhsMatrix(Matrix myMatrix)
	{
		int lastCol = numCols-1;
		int row = 0;
		// Each right-hand cell is the sum of y times x to the row's power: row 0 holds the sum of
		// y, row 1 the sum of x*y, and so on up to the degree. Here the literal 1 selects y and 0
		// selects x.
		myMatrix.set(row++,lastCol,summationOfVariableToPower(1,1));
		myMatrix.set(row++,lastCol,summationOfVariablesToPower(0,1,1,1));
		
		if(this.regressionModel > 1)
		{
			myMatrix.set(row++,lastCol,summationOfVariablesToPower(0,2,1,1));
		}
		if(this.regressionModel > 2)
		{
			myMatrix.set(row++,lastCol,summationOfVariablesToPower(0,3,1,1));
		}

		return myMatrix;	
	}
	
	protected Matrix fillLhsMatrix(Matrix myMatrix)
	{
		
		// Each higher model first fills the lower model's cells and then adds its own row and
		// column.
		switch(this.regressionModel)
		{
			case REGRESSION_MODEL_LINEAR:
				myMatrix = fillMatrixLinear(myMatrix);
				break;
			case REGRESSION_MODEL_QUADRATIC:
				myMatrix = fillMatrixQuadratic(myMatrix);
				break;
			case REGRESSION_MODEL_CUBIC:
				myMatrix = fillMatrixCubic(myMatrix);
				break;
			default:
				return null;
		} 
		
		return myMatrix;	
	}
	
	/*
	 * The following methods fill the left hand side of the normal equations
	 * for each polynomial model.
	 */
	
	//Linear Model
	protected Matrix fillMatrixLinear(Matrix myMatrix)
	{
		// Cell (i,j) of the normal equations is the sum of x to the power i+j, and cell (0,0) is
		// the point count.
		myMatrix.set(0, 0, this.joinPointsSize);
		double sumX = summationOfVariableToPower(VARIABLE_X,1);
		double sumXSquared = summationOfVariableToPower(VARIABLE_X,2);
		
		myMatrix.set(0,1,sumX);
		myMatrix.set(1, 0, sumX);
		
		myMatrix.set(1, 1, sumXSquared);
		
		return myMatrix;
	}
	
	//Quadratic Model
	protected Matrix fillMatrixQuadratic(Matrix myMatrix)
	{
		myMatrix = fillMatrixLinear(myMatrix);
		
		double sumXSquared = summationOfVariableToPower(VARIABLE_X,2);
		double sumXCubed = summationOfVariableToPower(VARIABLE_X,3);
		double sumX4 = summationOfVariableToPower(VARIABLE_X,4);
		
		myMatrix.set(0,2,sumXSquared);
		myMatrix.set(2,0,sumXSquared);
		
		myMatrix.set(1,2,sumXCubed);
		myMatrix.set(2,1,sumXCubed);
		
		myMatrix.set(2,2,sumX4);
		
		return myMatrix;
	}
	
	//Cubic Model
	protected Matrix fillMatrixCubic(Matrix myMatrix)
	{
		myMatrix = fillMatrixQuadratic(myMatrix);
		
		double sumXCubed = summationOfVariableToPower(VARIABLE_X,3);
		double sumX4 = summationOfVariableToPower(VARIABLE_X,4);
		double sumX5 = summationOfVariableToPower(VARIABLE_X,5);
		double sumX6 = summationOfVariableToPower(VARIABLE_X,6);
		
		//rows(y axis)
		//cols(x axis)
		
		myMatrix.set(0,3,sumXCubed);
		
		// Cells (1,2) and (2,2) are rewritten with the same sums the quadratic fill already set;
		// the new cells are the fourth row and the fourth column.
		myMatrix.set(1,2,sumXCubed);
		myMatrix.set(1,3,sumX4);
		
		myMatrix.set(2,2,sumX4);
		myMatrix.set(2,3,sumX5);
		
		myMatrix.set(3,0,sumXCubed);
		myMatrix.set(3,1,sumX4);
		myMatrix.set(3,2,sumX5);
		myMatrix.set(3,3,sumX6);
		
		return myMatrix;
	}
	
	/*
	 * This method is used to build the matrices above. It just sums a variable to a power, skipping
	 * any point that has a NaN coordinate
	 */
	protected double summationOfVariableToPower(int variable, int n)
	{
		double summation = 0;
		for(int i = 0; i < joinPoints.size(); i++)
		{
			// Points with any NaN coordinate are skipped, the same filter init uses for
			// joinPointsSize. A variable code outside the three selectors adds nothing.
			if(!(Double.isNaN(((Vec3d) joinPoints.elementAt(i)).x) || 
					Double.isNaN(((Vec3d) joinPoints.elementAt(i)).y) ||
					Double.isNaN(((Vec3d) joinPoints.elementAt(i)).z)))
			{
				if(variable == VARIABLE_X)
				{
					summation = summation + Math.pow(((Vec3d) joinPoints.elementAt(i)).x, n);
				}
				else if(variable == VARIABLE_Y)
				{	
					summation = summation + Math.pow(((Vec3d) joinPoints.elementAt(i)).y, n);
				}
				else if(variable == VARIABLE_Z)
				{
					summation = summation + Math.pow(((Vec3d) joinPoints.elementAt(i)).z, n);
				}
			}
		}
		return summation;
	}
	
	/*
	 * This method sums, over all points without NaN coordinates, the product of
	 * variable v1 raised to n1 and variable v2 raised to n2.
	 */
	protected double summationOfVariablesToPower(int v1, int n1, int v2, int n2)
	{
		double summation = 0;
		for(int i = 0; i < joinPoints.size(); i++)
		{
			if(!(Double.isNaN(((Vec3d) joinPoints.elementAt(i)).x) || 
					Double.isNaN(((Vec3d) joinPoints.elementAt(i)).y) ||
					Double.isNaN(((Vec3d) joinPoints.elementAt(i)).z)))
			{
				// A variable code outside the three selectors leaves its factor at 0, so that
				// point adds nothing to the sum.
				double coord1 = 0;
				double coord2 = 0;
				
				if(v1 == VARIABLE_X)
				{
					coord1 = Math.pow(((Vec3d) joinPoints.elementAt(i)).x, n1);
					
				}
				else if(v1 == VARIABLE_Y)
				{
					coord1 = Math.pow(((Vec3d) joinPoints.elementAt(i)).y, n1);
				}
				else if(v1 == VARIABLE_Z)
				{
					coord1 = Math.pow(((Vec3d) joinPoints.elementAt(i)).z, n1);
				}
				
				if(v2 == VARIABLE_X)
				{
					coord2 = Math.pow(((Vec3d) joinPoints.elementAt(i)).x, n2);
				}
				else if(v2 == VARIABLE_Y)
				{
					coord2 = Math.pow(((Vec3d) joinPoints.elementAt(i)).y, n2);
				}
				else if(v2 == VARIABLE_Z)
				{
					coord2 = Math.pow(((Vec3d) joinPoints.elementAt(i)).z, n2);
				}
				summation = summation + coord1*coord2;
			}
		}
		return summation;
	}
	
	//Accessor for the equation for this regression model
    public double[] getEquation()
    {
    	// Returns the field itself, with the coefficient of x^i at index i. It is null before the
    	// first fit and still holds the last fit after setModel.
    	return equation;
    }

	
	
//------------------------------------------------------------------------------------------//
//                             PRIVATE MATRIX CLASS                                         //
//------------------------------------------------------------------------------------------//
	/*
	 * This matrix class has an instance to populate, solve, and retrieve these numbers for 
	 * this model.
	 */
	
	private class Matrix
	{
	
		   private int rows;
		   private int cols;
		   private double[][] matrix;

		   
		   /**
		    * Copies the values element by element. Each row operation and gaussJordan below builds
		    * its result this way and leaves the receiver unchanged, so callers must keep the
		    * returned object.
		    */
		   public Matrix(int m, int n, double[][] data)
		   {
		      matrix = new double[m][n]; 
		      rows = m;
		      cols = n;
		      
		      for(int i = 0; i < rows; i++)
		      {
		         for(int j = 0; j < cols; j++)
		         {
		             matrix[i][j] = data[i][j];  
		         }
		      }
		   }

		   //Clone Matrix
		   public Matrix(Matrix other)
		   {
			   this(other.rows,other.cols,other.matrix);
		   }
		   
		   public Matrix(int m, int n)
		   {
		      matrix = new double[m][n]; 
		      rows = m;
		      cols = n;
		   
		      for(int i = 0; i < rows; i++)
		      {
		         for(int j = 0; j < cols; j++)
		         {
		               // The square part starts as an identity, and every other entry is 0.
		               if(i == j)
		            	 {matrix[i][j] = 1.0;}
		               else 
		            	 {matrix[i][j] = 0.0;}
		         }
		      }
		   }
		      
		   public Matrix(int rowAndCol)
		   {
			   this(rowAndCol,rowAndCol);
		   }
		   
		   public Matrix swapRow(int r1, int r2)
		   {
		      double[] rowTemp = new double[rows];
		      Matrix retMatrix = new Matrix(rows,cols,matrix);
		   
		      // Out-of-range rows raise ArithmeticException rather than an index exception.
		      if(r1 >= rows || r2 >= rows || r1 < 0 || r2 < 0) 
		    	  throw new ArithmeticException("Matrix value out of bounds");
		         
		      // Rows are swapped by exchanging the row arrays of the copy.
		      rowTemp = retMatrix.matrix[r1];
		      retMatrix.matrix[r1] = retMatrix.matrix[r2];
		      retMatrix.matrix[r2] = rowTemp;
		   
		      return retMatrix;
		   }

		   public Matrix multiplyRow(int r1, double scalar)
		   {
		      Matrix retMatrix = new Matrix(rows,cols,matrix);
		   
		      if(r1 >= rows || r1 < 0) 
		    	  throw new ArithmeticException("Matrix value out of bounds");
		      
		      for(int i = 0; i < cols; i++)
		      {
		         retMatrix.matrix[r1][i] = matrix[r1][i] * scalar ;
		      }
		   
		      return retMatrix;
		   }

		   public Matrix addRowAndMultiply(int r1, int r2, double scalar)
		   //Adds r1 multiplied by scalar to r2
		   {
		      // Row r1 is scaled in a separate copy and then added to row r2 of the result, so r1
		      // itself is unchanged.
		      Matrix retMatrix = new Matrix(rows,cols,matrix);
		      Matrix tempMatrix = new Matrix(rows,cols,matrix);
		      
		      if(r1 >= rows || r2 >= rows || r1 < 0 || r2 < 0) 
		    	  throw new ArithmeticException("Matrix value out of bounds");
		   
		      tempMatrix = tempMatrix.multiplyRow(r1,scalar);
		      
		      for(int i = 0; i < cols; i++)
		      {
		         retMatrix.matrix[r2][i] = retMatrix.matrix[r2][i] + tempMatrix.matrix[r1][i];      
		         // Entries smaller in magnitude than tolerance become 0, so the pivot searches,
		         // which test for exact 0.0, skip them. Since -0.0 == 0.0 is true in Java, the
		         // second test also turns a negative zero into positive zero.
		         if(Math.abs(retMatrix.matrix[r2][i]) < tolerance || retMatrix.matrix[r2][i] == -0.0)
		        	 retMatrix.matrix[r2][i] = 0.0;
		      } 
		   
		      return retMatrix;
		   }   
		   
		   public Matrix gaussJordan()
		   {
		      int m = this.rows;
		      int n = this.cols;
		   
		      Matrix retMatrix = new Matrix(rows,cols,matrix); 
		   
		      for(int i = 0; i < m; i++)
		      {
		         // The pivot is the first nonzero column of row i. A row of zeros reaches j == n
		         // and is skipped.
		         int j = 0;
		        
		         //Find the first valid element in this row.
		         while(retMatrix.matrix[i][j] == 0.0)
		         { 
		             j++;
		             if(j == n)
		                break;
		         }
		         
		         if(j != n)
		         {
		            int k;
		 
		             // Scales the row so the pivot becomes 1, then clears the pivot column in
		             // every row above and below.
		             retMatrix = retMatrix.multiplyRow(i,(1/(retMatrix.matrix[i][j])));
		   
		             if(i != 0)
		             {
		               for(k = i-1; k >= 0; k--)
		               {
		                  retMatrix = retMatrix.addRowAndMultiply(i,k,-1*(retMatrix.matrix[k][j]));
		               }
		            }
		            
		            for(k = i+1; k < m; k++)
		            {
		               retMatrix = retMatrix.addRowAndMultiply(i,k,-1*(retMatrix.matrix[k][j]));
		            }
		         }
		      }
		    
		      int j = 0;
		      //Find the leading column of each row.
		      int[] rank = new int[m];
		      for(int i = 0; i < m; i++)
		      {
		         j = 0;
		         while(retMatrix.matrix[i][j] == 0.0)
		         { 
		             j++;
		             if(j == n)
		                break;
		         }
		         rank[i] = j;
		      }
		 
		      // An exchange sort that orders rows by leading column, so all-zero rows go last and
		      // pivots move toward the diagonal.
		      for(int i = 0; i < m-1; i++)
		      {
		         for(int j2 = i+1; j2 < m; j2++)
		         {
		            int temp;
		            if(rank[i] > rank[j2])
		            {
		               retMatrix = retMatrix.swapRow(j2,i);
		               temp = rank[i];
		               rank[i] = rank[j2];
		               rank[j2] = temp;
		            }
		         }
		      }
		      
		      j = 0;
		      // Any diagonal entry of the square part that is neither 0 nor 1 is scaled to 1 by
		      // dividing its row by it.
		      for(int i = 0; i < m && j < m; i++,j++)
		      {
		         if((retMatrix.get(i,j) != 1.0) && (retMatrix.get(i,j) != 0.0))
		         {
		            retMatrix = retMatrix.multiplyRow(i,1/(retMatrix.get(i,j)));
		         }
		      }
		      
		      return retMatrix;
		   }
		  
		  public String toString()
		   {
		      String string = " ";
		      for(int i = 0; i < rows; i++)
		      {
		         for(int j = 0; j < cols; j++)
		         {
		            string = string + matrix[i][j] + " ";
		         }
		         string = string + "\n";
		      }
		      return string;
		   }

		  public void set(int m, int n, double value)
		  { matrix[m][n] = value; }

		  public double get(int m, int n)
		  { return matrix[m][n]; }

		  public int numRows (){ return rows; }

		  public int numCols (){ return cols; }
		  
		  public double[] getColumn(int column)
		  {
		     // solveMatrix uses this to read the coefficients from the right-hand column.
		     double[] ret = new double[rows];
		     for(int i = 0; i < rows; i++)
		     {
		        ret[i] = get(i, column);
		     }
		     return ret;
		  }
//------------------------------------------------------------------------------------------//
//                                END MATRIX CLASS                                          //
//------------------------------------------------------------------------------------------//	  
		  
	}
	
}
