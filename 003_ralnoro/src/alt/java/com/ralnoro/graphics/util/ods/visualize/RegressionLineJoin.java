package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;

import java.util.Vector;

//
// A class that is responsible for modeling the data defined in the
// Vector delivered to the init method. The data is modeled with either
// a regression line, quadratic or cubic equation depending on the regression
// model flag set by the user. The model defaults to the linear regression model.
// Once the model is calculated, a visual representation of the model is drawn onto
// the supplied Channel object.
//
public class RegressionLineJoin extends Join {

	// Fields //////////////////////////////////////////////

	// 
	// Indicates the type of regression model desired
	//
	public static final int REGRESSION_MODEL_LINEAR    = 1;
	/**
	 * Model values double as the polynomial degree; computeModel solves for degree + 1
	 * coefficients.
	 */
	public static final int REGRESSION_MODEL_QUADRATIC = 2;
	public static final int REGRESSION_MODEL_CUBIC     = 3;
	/**
	 * Upper bound that setModel accepts; valid models are 1 to this value inclusive.
	 */
	public static final int REGRESSION_NUM_MODELS      = 3;

	//
	// Used to define the coordinates of vectors or points
	//
	private static final int VARIABLE_X     = 0;
	/**
	 * Indices passed to the summation methods to pick a coordinate of each point.
	 */
	private static final int VARIABLE_Y     = 1;
	private static final int VARIABLE_Z     = 2;
	private static final int VARIABLE_COUNT = 3;

	//
	// The flag to turn the debugging on or off
	//
	private static boolean debugMode = false;

	//
	// The coefficients for each power in the model equation
	//
	protected double equation[];

	//
	// The dimensions of the matrix containing the carefully selected
	// summation values used to solve the equation
	//
	protected int numRows, numCols;

	//
	// The regression model used
	//
	protected int regressionModel;

	// 
	// The step value that is used to create the line for quadratic and cubic
	// regression
	//
	protected double stepValue;

	//
	// An integer to save the size of the user supplied Vector
	//
	protected int joinPointsSize = 0;

	//
	// Matrix entries smaller in magnitude than this are treated as zero
	//
	private double tolerance = 1e-14;

	//
	// Methods /////////////////////////////////////////////

	//
	// Builds this line join object so that it uses a linear regression model
	//
	public RegressionLineJoin()
	{
		this(REGRESSION_MODEL_LINEAR);
	}

	//
	// Builds this line join object so that it uses the regression model indicated
	// by the supplied value
	//
	public RegressionLineJoin(int regressionModel)
	{
		// Not range checked here, unlike setModel; a value outside 1-3 makes fillLhsMatrix return
		// null.
		this.regressionModel = regressionModel;
	}

	//
	// Calculates and sets the coefficients to a linear, quadratic or cubic
	// regression model
	//
	protected void computeModel()
	{
		if(debugMode == true)
			printPoints();

		// m + 1 rows, m + 2 cols
		numRows = regressionModel + 1;
		numCols = numRows + 1;

		// fill the matrix for calculation
		Matrix matrix = fillLhsMatrix(new Matrix(numRows, numCols));
		matrix = fillRhsMatrix(matrix);

		if(debugMode)
		{
			System.out.println("Matrix before GaussJordan:");
			System.out.println(matrix);
		}

		// set the matrix to reduced row echelon format
		Matrix reduced = matrix.gaussJordan();

		if(debugMode)
		{
			System.out.println("Matrix after GaussJordan:");
			System.out.println(reduced);
		}

		// solve, assuming there is only one unique solution
		equation = solveMatrix(reduced);
		if(debugMode)
		{
			System.out.println("\nSolution:");
			for(int i = 0; i < equation.length; i++)
				System.out.println("   " + equation[i]);
		}
	}

	// Implements the draw method for the line join, which draws a regression line
	// based on the data in the joinPoints Vector
	// @param globe  the Channel to draw to
	//
	public void draw(Channel globe)
	{
		// init may have stored a null Vector; nothing is drawn then.
		if(joinPoints == null)
			return;

		Vec3d maxX = getMaxX();
		// Spacing of the sampled curve is the largest data x divided by 500, e.g. max x 10 gives
		// 0.02. When that is not positive, the bounding box width divided by 500 is used.
		stepValue = maxX.x / 500.0;
		if(!(stepValue > 0))
			stepValue = (boundingBox.xmax - boundingBox.xmin) / 500.0;

		switch (regressionModel)
		{
			case REGRESSION_MODEL_LINEAR:
				drawLine(globe);
				break;

			default:
				if(stepValue > 0)
					drawPolynomial(globe, stepValue);
				break;
		}
	}

	//
	// Constructs the line from the equation found in "equation"
	// @param globe  the Channel for drawing the line
	//
	protected void drawLine(Channel globe)
	{
		// find start and end coordinates of line
		Vec3d start, end, minX, maxX;
		minX = getMinX();
		maxX = getMaxX();

		double xmin = boundingBox.xmin;
		// x1 and x2 are where the line meets ymin and ymax. For y = 1 + 2x in a box with y from 0
		// to 9, x1 = -0.5 and x2 = 4.
		double x1 = (boundingBox.ymin - equation[0]) / equation[1];
		double xmax = boundingBox.xmax;
		double x2 = (boundingBox.ymax - equation[0]) / equation[1];

		// clip the x range to where the line stays inside the y bounds
		if(equation[1] >= 0)
		{
			// With a non-negative slope, ymin is met on the left and ymax on the right, so this
			// narrows [xmin, xmax] to the part inside the y bounds. Negative slopes keep the full
			// box width.
			xmin = Math.max(xmin, x1);
			xmax = Math.min(xmax, x2);
		}

		// End z values come from the data points with the smallest and largest x.
		start = new Vec3d(xmin, xmin * equation[1] + equation[0], minX.z);
		end = new Vec3d(xmax, xmax * equation[1] + equation[0], maxX.z);
		globe.glColor(getColor());
		Shapes.addLine(globe, start, end);
	}

	//
	// Constructs a quadratic or cubic (depending on model variable) line based on
	// the equation found in "equation"
	// @param globe  the Channel for drawing the line
	// @param step   the x distance between successive line segments
	//
	protected void drawPolynomial(Channel globe, double step)
	{
		getMinX();
		getMaxX();

		double xmin = boundingBox.xmin;
		double xmax = boundingBox.xmax;

		Vec3d start, end;
		// The curve is sampled across the full bounding box width, not just the data range, with z
		// fixed at 0.
		start = new Vec3d(xmin, equation[0], 0);
		for(int i = 1; i < equation.length; ++i)
			start.y += equation[i] * Math.pow(xmin, i);

		globe.glColor(getColor());
		// x grows by step each pass, and the loop ends only once x passes xmax.
		for(double x = xmin; x <= xmax; x += step)
		{
			double y = equation[0];
			for(int i = 1; i < equation.length; ++i)
				y += equation[i] * Math.pow(x, i);
			end = new Vec3d(x, y, 0);
			// A segment is drawn only when its end is strictly inside the y bounds. start still
			// advances, so the curve shows gaps where it leaves the box.
			if(end.y < boundingBox.ymax && end.y > boundingBox.ymin)
				Shapes.addLine(globe, start, end);
			start = end;
		}
	}

	//
	// Creates a Vector of Vec3d points that fit the cubic equation:
	// y = -25 + 6x - (51)x^2 + 13x^3
	//
	private Vector fakePoints()
	{
		// 5 points
		Vector points = new Vector();

		double xPoint = 0, yPoint = 0, zPoint = 0;

		for(int i = 1; i < 6; i++)
		{
			// Points lie exactly on the cubic in the heading; x = 1 gives -25 + 6 - 51 + 13 = -57.
			xPoint = i;
			yPoint = -25 + 6 * Math.pow(xPoint, 1) - 51 * Math.pow(xPoint, 2)
				+ 13 * Math.pow(xPoint, 3);
			zPoint = 0;

			points.addElement(new Vec3d(xPoint, yPoint, zPoint));
		}

		return points;
	}

	//
	// Calls the appropriate fillMatrix method depending on the model
	// @param matrix  the Matrix to fill
	//
	protected Matrix fillLhsMatrix(Matrix matrix)
	{
		switch(regressionModel)
		{
			case REGRESSION_MODEL_LINEAR:
				return fillMatrixLinear(matrix);

			case REGRESSION_MODEL_QUADRATIC:
				return fillMatrixQuadratic(matrix);

			case REGRESSION_MODEL_CUBIC:
				return fillMatrixCubic(matrix);

			default:
				// Unknown model values yield null; computeModel relies on regressionModel being 1,
				// 2 or 3.
				return null;
		}
	}

	//
	// Fills the given Matrix with the
	// appropriate values for the cubic regression model
	// @param matrix  the Matrix to fill
	//
	protected Matrix fillMatrixCubic(Matrix matrix)
	{
		// The quadratic fill sets the top-left 3 x 3 block; this adds row and column 3. Every
		// entry still equals the sum of x^(row + col).
		matrix = fillMatrixQuadratic(matrix);

		double x3, x4, x5, x6;
		x3 = summationOfVariableToPower(VARIABLE_X, 3);
		x4 = summationOfVariableToPower(VARIABLE_X, 4);
		x5 = summationOfVariableToPower(VARIABLE_X, 5);
		x6 = summationOfVariableToPower(VARIABLE_X, 6);

		matrix.set(0, 3, x3);
		matrix.set(1, 2, x3); matrix.set(1, 3, x4);
		matrix.set(2, 2, x4); matrix.set(2, 3, x5);
		matrix.set(3, 0, x3); matrix.set(3, 1, x4);
		matrix.set(3, 2, x5); matrix.set(3, 3, x6);

		return matrix;
	}

	//
	// Fills the given Matrix with the appropriate values for the linear
	// regression model
	// @param matrix  the Matrix to fill
	//
	protected Matrix fillMatrixLinear(Matrix matrix)
	{
		// Sum of x^0 over the points, i.e. the count of points with no NaN coordinate, as counted
		// by init.
		matrix.set(0, 0, joinPointsSize);

		double x, x2;
		x  = summationOfVariableToPower(VARIABLE_X, 1);
		x2 = summationOfVariableToPower(VARIABLE_X, 2);

		matrix.set(0, 1, x); matrix.set(1, 0, x);
		matrix.set(1, 1, x2);

		return matrix;
	}

	//
	// Fills the given Matrix with the
	// appropriate values for the quadratic regression model
	// @param matrix  the Matrix to fill
	//
	protected Matrix fillMatrixQuadratic(Matrix matrix)
	{
		// The linear fill sets the top-left 2 x 2 block; this adds row and column 2.
		matrix = fillMatrixLinear(matrix);

		double x2, x3, x4;
		x2 = summationOfVariableToPower(VARIABLE_X, 2);
		x3 = summationOfVariableToPower(VARIABLE_X, 3);
		x4 = summationOfVariableToPower(VARIABLE_X, 4);

		matrix.set(0, 2, x2);
		matrix.set(2, 0, x2);
		matrix.set(1, 2, x3); matrix.set(2, 1, x3);
		matrix.set(2, 2, x4);

		return matrix;
	}

	/**
	 * Fills the last column: row r holds the sum of x^r * y. Exactly regressionModel + 1 rows are
	 * written, matching numRows.
	 */
	protected Matrix fillRhsMatrix(Matrix matrix)
	{
		int column, row;
		column = numCols - 1;
		row = 0;

		// first: summation of y
		matrix.set(row++, column,
				summationOfVariableToPower(VARIABLE_Y, 1));

		// second: summation of x * y
		matrix.set(row++, column,
				summationOfVariablesToPower(
					VARIABLE_X, 1, VARIABLE_Y, 1));

		// third: summation of x^2 * y
		if(regressionModel > 1)
		{
			matrix.set(row++, column,
					summationOfVariablesToPower(
						VARIABLE_X, 2, VARIABLE_Y, 1));
		}

		// fourth: summation of x^3 * y
		if(regressionModel > 2)
		{
			matrix.set(row++, column,
					summationOfVariablesToPower(
						VARIABLE_X, 3, VARIABLE_Y, 1));
		}

		return matrix;
	}

	//
	// Returns the Vec3d data point with the largest x value
	//
	protected Vec3d getMaxX()
	{
		// Starts below every finite x so the first point always replaces it. With no points, this
		// placeholder is returned. The returned point is the element itself, not a copy.
		Vec3d maxX = new Vec3d(-Double.MAX_VALUE, -Double.MAX_VALUE,
				-Double.MAX_VALUE);

		for (int i = 0; i < joinPoints.size(); i++)
		{
			// A NaN x never compares greater, so such points are passed over.
			if ( ((Vec3d)joinPoints.elementAt(i)).x > maxX.x )
			{
				maxX = (Vec3d)joinPoints.elementAt(i);
			}
		}

		return maxX;
	}

	//
	// Returns the Vec3d data point with the smallest x value
	//
	protected Vec3d getMinX()
	{
		Vec3d minX = new Vec3d(Double.MAX_VALUE, Double.MAX_VALUE,
				Double.MAX_VALUE);

		for (int i = 0; i < joinPoints.size(); i++)
		{
			if ( ((Vec3d)joinPoints.elementAt(i)).x < minX.x )
			{
				minX = (Vec3d)joinPoints.elementAt(i);
			}
		}

		return minX;
	}


	// Implements the init method for the line join, which initializes with the
	// the Vector of Vec3d points and computes the regression model
	// @param points  the Vector of Vec3d points
	//
    public void init(Vector points)
	{
		// Stored even when null; draw checks for that.
		joinPoints = points;

		if ( joinPoints == null )
		  return;

		// Reset so a second init does not add to the old count.
		joinPointsSize = 0;

		// Count only the data points without NaN coordinates
		for ( int i = 0; i < joinPoints.size(); i++ )
		{
			Vec3d value = (Vec3d)joinPoints.elementAt(i);

			// A NaN in any coordinate excludes the point, matching the test in both summation
			// methods.
			if ( Double.isNaN(value.x)
			||   Double.isNaN(value.y)
			||   Double.isNaN(value.z) )
			{
			}
			else
			{
				joinPointsSize++;
			}
		}

		// The model is recomputed on every init; changing the model with setModel takes effect
		// only at the next init.
		computeModel();
	}

	//
	// Prints the joinPoints Vector to the console
	//
	private void printPoints()
	{
		String str;
		Vec3d point;

		for(int i = 0; i < joinPoints.size(); ++i)
		{
			point = (Vec3d)joinPoints.elementAt(i);

			str = new String();
			str = str + point.x + " " + point.y + " " + point.z;
			System.out.println(str);
		}
	}

	//
	// Sets the regression model to the one specified by the given integer value
	// @param model  the regression model
	//
	public void setModel(int model)
	{
		// Values outside 1 to REGRESSION_NUM_MODELS are ignored and the current model is kept.
		if( model <= REGRESSION_NUM_MODELS &&
			model > 0)
		{
			regressionModel = model;
		}
	}

	//
	// Eliminates the entries above the diagonal of the reduced matrix and returns
	// a double[] representing the equation coefficients
	// @param matrix  the reduced Matrix
	//
	private double[] solveMatrix(Matrix matrix)
	{
		// for i = 0 to rows - 1
		for(int i = 0; i < numRows - 1; ++i)
		{
			// for j = rows - 1 to i + 1
			for(int j = numRows - 1; j > i; --j)
			{
				// rows[i] += -1 * rows[i][j] * rows[j]
				matrix = matrix.addRowAndMultiply(j, i,
						-1 * matrix.get(i, j));
			}
		}
		if(debugMode)
		{
			System.out.println("Matrix after solving:");
			System.out.println(matrix);
		}

		// The last column holds the coefficients in order of increasing power.
		return matrix.getColumn(numCols - 1);
	}

	//
	// Returns the sum of a variable raised to a power for every joinPoint data point
	// @param variable  the value of the variable to sum
	// @param powerFactor  the power to raise the value to
	//
	protected double summationOfVariableToPower(int variable, int powerFactor)
	{
		double sum = 0;

		for(int i = 0; i < joinPoints.size(); ++i)
		{
			// Same exclusion as init, so the sums agree with joinPointsSize.
			if ( Double.isNaN(((Vec3d)joinPoints.elementAt(i)).x)
			||   Double.isNaN(((Vec3d)joinPoints.elementAt(i)).y)
			||   Double.isNaN(((Vec3d)joinPoints.elementAt(i)).z) )
			{
			}
			else
			{
				if(variable == VARIABLE_X)
					sum += Math.pow(((Vec3d)joinPoints.elementAt(i)).x, powerFactor);
				else if(variable == VARIABLE_Y)
					sum += Math.pow(((Vec3d)joinPoints.elementAt(i)).y, powerFactor);
				else if(variable == VARIABLE_Z)
					sum += Math.pow(((Vec3d)joinPoints.elementAt(i)).z, powerFactor);
			}
		}

		return sum;
	}

	//
	// Returns the sum of the products of each pair of values raised to their
	// indicated powers for every joinPoints data point
	//
	protected double summationOfVariablesToPower(int variable1, int power1,
		int variable2, int power2)
	{
		double sum = 0;

		for(int i = 0; i < joinPoints.size(); ++i)
		{
			if ( Double.isNaN(((Vec3d)joinPoints.elementAt(i)).x)
			||   Double.isNaN(((Vec3d)joinPoints.elementAt(i)).y)
			||   Double.isNaN(((Vec3d)joinPoints.elementAt(i)).z) )
			{
			}
			else
			{
				double product1 = 0, product2 = 0;

				if(variable1 == VARIABLE_X)
					product1 = Math.pow(((Vec3d)joinPoints.elementAt(i)).x, power1);
				else if(variable1 == VARIABLE_Y)
					product1 = Math.pow(((Vec3d)joinPoints.elementAt(i)).y, power1);
				else if(variable1 == VARIABLE_Z)
					product1 = Math.pow(((Vec3d)joinPoints.elementAt(i)).z, power1);

				if(variable2 == VARIABLE_X)
					product2 = Math.pow(((Vec3d)joinPoints.elementAt(i)).x, power2);
				else if(variable2 == VARIABLE_Y)
					product2 = Math.pow(((Vec3d)joinPoints.elementAt(i)).y, power2);
				else if(variable2 == VARIABLE_Z)
					product2 = Math.pow(((Vec3d)joinPoints.elementAt(i)).z, power2);

				// Points with NaN coordinates were skipped above, so they add nothing.
				sum += product1 * product2;
			}
		}

		return sum;
	}

	////////////////////////////////////////////////
	//
	// A class the handles the data model for the regression line join
	//
	////////////////////////////////////////////////
	private class Matrix
	{
		//
		// Fields ////////////////////////////////////
		//
		private int rows, cols;
		private double[][] matrix;

		//
		// Methods ///////////////////////////////////
		//   

		//  
		// Constructs a square Matrix with 1's on the diagonal
		// from top left to bottom right and 0's everywhere else
		// @param size  the desired size of the Matrix
		//     
		public Matrix(int size)
		{ 
			this(size, size);
		}


		//
		// Constructs a Matrix with 1's on the diagonal
		// from top left to bottom right and 0's everywhere else
		// @param rw  the number of rows in the Matrix
		// @param cl  the number of columns in the Matrix
		//
		public Matrix(int rw, int cl)
		{
			// Square part is the identity; with more columns than rows, the extra columns stay 0.
			matrix = new double[rw][cl];

			rows = rw;
			cols = cl;

			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
					if (i == j)
						matrix[i][j] = 1;
					else
						matrix[i][j] = 0;
		}


		// 
		// Constructs a Matrix with the specified rows, columns and double data
		// @param dubArray  the 2D Array of doubles used to fill the Matrix
		// @param rw  the number of rows in the Matrix
		// @param cl  the number of columns in the Matrix 
		//
		public Matrix(int rw, int cl, double[][] dubArray)
		{  
			// Values are copied into new row arrays, so changes to the new Matrix never reach
			// dubArray.
			matrix = new double[rw][cl];

			rows = rw;
			cols = cl;

			for(int i = 0; i < rows; ++i)
			{
				for(int j = 0; j < cols; ++j)
				{
					matrix[i][j] = dubArray[i][j];
				}
			}
		}


		//
		// The copy constructor
		// @param m  the Matrix to copy
		//
		public Matrix(Matrix m)
		{
			this(m.rows, m.cols, m.matrix);
		}


		//
		// Adds a certain row's double value to the destRow's double values
		// @param certainRow  the row to multiply and add
		// @param destRow     the row to add the values to
		// @param multiple    the row factor
		//
		public Matrix addRowAndMultiply(int certainRow, int destRow, double multiple)
		{
			// Works on copies; this Matrix is left unchanged.
			Matrix toDestination = new Matrix(rows, cols, matrix);
			Matrix certain = new Matrix(rows, cols, matrix);

			// Out-of-range rows throw ArithmeticException rather than an array index exception.
			if(certainRow >= rows || destRow >= rows ||
					certainRow < 0 || destRow < 0)
			{
				String message = "Matrix value out of bounds";
				throw new java.lang.ArithmeticException(message);
			}

			certain = certain.multiplyRow(certainRow, multiple);
			for(int i = 0; i < cols; ++i)
			{
				toDestination.matrix[destRow][i] = toDestination.matrix[destRow][i]
					+ certain.matrix[certainRow][i];

				// Values smaller than tolerance are set to exactly 0, so the "== 0" pivot searches
				// in gaussJordan see rounding residue as zero.
				if (Math.abs(toDestination.matrix[destRow][i]) < tolerance || toDestination.matrix[destRow][i] == -0.0)
				{
					toDestination.matrix[destRow][i] = 0;
				}
			}

			return toDestination;
		}


		//
		// Transforms the current matrix into a matrix in reduced
		// row echelon form
		//
		public Matrix gaussJordan()
		{
			Matrix intermediate = new Matrix(rows, cols, matrix);

			// put in echelon form
			for(int i = 0; i < rows; ++i)
			{
				// find the first nonzero entry
				int j = 0;
				// Finds this row's pivot column. A row of all zeros ends with j == cols.
				while(intermediate.matrix[i][j] == 0)
				{
					++j;
					if(j == cols)
					{
						break;
					}
				}

				// go to next row if this one is null
				if(j == cols)
					continue;

				// scale row so the nonzero entry is 1
				intermediate = intermediate.multiplyRow(i, 1.0 /
						intermediate.matrix[i][j]);

				// add rows above so their entry is 0
				if(i != 0)
				{
					for(int k = i - 1; k >= 0; --k)
					{
						// add this row, multiplied by the negative entry
						// of the k-th row, to the k-th row
						intermediate = intermediate.addRowAndMultiply(i, k,
								-1 * intermediate.matrix[k][j]);
					}
				}

				// add all rows below so their entry is 0
				for(int k = i + 1; k < rows; ++k)
				{
					// add this row, multiplied by the negative entry
					// of the k-th row, to the k-th row
					intermediate = intermediate.addRowAndMultiply(i, k,
							-1 * intermediate.matrix[k][j]);
				}
			}

			// check for empty rows, sort rows upwards
			int[] pivotIndices = new int[rows];
			// A zero row records cols as its pivot, so the sort below moves it to the bottom.
			for(int i = 0; i < rows; ++i)
			{
				int j = 0;
				while(intermediate.matrix[i][j] == 0)
				{
					++j;
					if(j == cols)
					{
						break;
					}
				}
				pivotIndices[i] = j;
			}

			// Orders rows by pivot column, giving the staircase shape of echelon form.
			for(int i = 0; i < rows - 1; ++i)
			{
				for(int j = i + 1; j < rows; ++j)
				{
					if(pivotIndices[i] > pivotIndices[j])
					{
						intermediate = intermediate.swapRow(j, i);
						int temp = pivotIndices[i];
						pivotIndices[i] = pivotIndices[j];
						pivotIndices[j] = temp;
					}
				}
			}

			// make sure the diagonal's value is all 1
			int row = 0;
			int col = 0;
			// Only the square part up to rows is visited; the right-hand column is scaled along
			// with each row.
			while(row < rows && col < rows)
			{
				// scale the row if its diagonal entry is not 1
				if(intermediate.get(row, col) != 1)
				{
					intermediate = intermediate.multiplyRow(row,
							1.0 / intermediate.get(row, col));
				}
				++row;
				++col;
			}

			return intermediate;
		}


		//
		// Returns the matrix at the given location
		// @param row  the row of the desired index
		// @param col  the col of the desired index
		//
		public double get(int row, int col)
		{
			return matrix[row][col];
		}


		//
		// Returns the given column as a double[]
		// @param index  the column
		//
		public double[] getColumn(int index)
		{
			double[] column = new double[rows];

			for(int i = 0; i < rows; ++i)
			{
				column[i] = this.get(i, index);
			}

			return column;
		}


		//
		// Multiplies the values in row row by value
		// and returns the new array
		// @param row    the row to multiply by
		// @param value  the factor of the multiplication
		//
		public Matrix multiplyRow(int row, double value)
		{
			Matrix valuedRow = new Matrix(rows, cols, matrix);

			if(row >= rows || row < 0)
			{
				String message = "Matrix value out of bounds";
				throw new java.lang.ArithmeticException(message);
			}

			for(int i = 0; i < cols; ++i)
			{
				valuedRow.matrix[row][i] = this.matrix[row][i] * value;
			}

			return valuedRow;
		}

		//
		// Returns the current number of columns in the matrix
		//
		public int numCols()
		{
			return cols;
		}


		//
		// Returns the current number of rows in the matrix
		//
		public int numRows()
		{
			return rows;
		}


		//
		// Places the value at the given location in the matrix
		// @param row  the row of the desired index
		// @param col  the col of the desired index
		//
		public void set(int row, int col, double value)
		{      
			matrix[row][col] = value;
		}


		//
		// Swaps the rows in the matrix
		// @param a  the first row to swap
		// @param b  the second row to swap
		//
		public Matrix swapRow(int a, int b)
		{
			double[] temp = new double[rows];
			Matrix newMatrix = new Matrix(rows, cols, matrix);

			if(a >= rows || b >= rows ||
					a < 0 || b < 0)
			{
				String message = "Matrix value out of bounds";
				throw new java.lang.ArithmeticException(message);
			}

			// a switch
			temp = newMatrix.matrix[a];
			// The copy owns its row arrays, so swapping references leaves this Matrix unchanged.
			newMatrix.matrix[a] = newMatrix.matrix[b];

			newMatrix.matrix[b] = temp;

			return newMatrix;
		}


		//
		// Returns a string representation of the matrix
		//
		public String toString()
		{
			String arrayString = " ";

			for(int i = 0; i < rows; ++i)
			{
				for(int j = 0; j < cols; ++j)
				{
					arrayString += matrix[i][j] + " ";
				}
				arrayString += "\n";
			}

			return arrayString;
		}
	}
}
