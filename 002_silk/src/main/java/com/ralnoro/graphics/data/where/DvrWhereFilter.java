package com.ralnoro.graphics.data.where;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.ParseInfoInterface;
import com.ralnoro.graphics.silk.interfaces.WhereFilterInterface;
import com.ralnoro.graphics.silk.util.Extract;

import java.util.Vector;

/*
 *  This is the DvrWhereFilter class which applies an expression to a DatasourceFilter
 */

public class DvrWhereFilter implements WhereFilterInterface, ParseInfoInterface{
	/**
	 * Row at which the parser reads variable values; -1 until an expression is applied.
	 */
	protected long iCurObs = -1;
	protected DataFilterReadInterface filter;
	protected Parser parser;

  /*
   *  Constructor with a DataFilterReadInterface
   */
	public DvrWhereFilter(DataFilterReadInterface dfri){
    // The parser must exist before setDataFilter, which returns false without it.
    parser =  new Parser();
		parser.setParseInfoObject(this);

		setDataFilter(dfri);
	}

  /*
   *  Empty Constructor
   */
	public DvrWhereFilter(){
		this(null);
	}

  /*
   * Get the class for a particular object
   * @param op
   */
	public Class getVariableClass(Object op){
    Object val = null;

    if(filter == null)
      return null;

    if((val = filter.getValue(op, iCurObs)) == null)
      return null;

    return val.getClass();
	}

  /*
   * Get the value of a particular object
   * @param op
   */
	public Object getVariableValue(Object op){
    if(filter == null)
      return null;
    else
      return filter.getValue(op, iCurObs);
	}


  /*
   * Set the current parsed data source for this object
   */
  protected void setCurrentObservation(Object cDataSource, long observation, int sourceType){
    Object tmp = null;

    // With no data source, the loop counter is the row itself. Otherwise the i-th item of the data
    // source gives the row number.
    if(cDataSource == null || sourceType <= 0)
      iCurObs = observation;
    else
      iCurObs = Extract.getInteger(cDataSource, (int)observation, sourceType);
  }

  /*
   * Set the DataFilterReadInterface to filter
   */
	public boolean setDataFilter(DataFilterReadInterface dfri){
		if(parser == null)
			return false;

		filter = dfri;

		return true;
	}

  /*
   * Get the DataFilterReadInterface that is currently being filtered
   */

	public DataFilterReadInterface getDataFilter(){
    return filter;
	}
	
  /*
   *  Apply the filter to the provided data source
   */
	public Object applyWhereFilter(String expression, Object dataSource){
		Object info, result;
		Vector postfix, ret;
    int sourceType = 0, obs;

		// Returns null when the expression does not parse or no filter is set.
		if(parser == null || filter == null)
			return null;
		else if ((info = parser.parseInfix(expression)) == null || !(info instanceof Vector))
			return null;

    if(dataSource == null){
        obs = filter.getNumberObservations(null);
    }else{
      // A data source that Extract does not recognise yields null, not an empty result.
      if((sourceType = Extract.getSourceType(dataSource)) > 0){
        obs = Extract.getNumberItems(dataSource, sourceType);
      }else
        return null;
      }

    postfix = (Vector)info;
    ret = new Vector();

		for(int i = 0; i < obs; i++){
      setCurrentObservation(dataSource, i, sourceType);

			// A single row that does not evaluate to a Boolean makes the whole call return null.
			if((result = parser.evaluatePostfix(postfix)) == null || !(result instanceof Boolean)){
        return null;
			}

			// Stores the row number read by the parser, which is the mapped row when a data source
			// was given.
			if(((Boolean)result).booleanValue())
				ret.addElement(new Long(iCurObs));
		}

		return ret;
	}
}
