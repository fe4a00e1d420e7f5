package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;

/**
 * Stand-in for the query library's query connector (not available): tells how a query's result
 * is structured.
 */
public class QueryConnector {

  public QueryConnector() {
  }

  /** "Tabular" for a relational model, "Multidimensional" for an OLAP one. */
  public String getResultSetStructure(BusinessQuery query) throws IntelligentQueryException {
    BusinessModel model = query.getBusinessModel();
    if (model == null || model.getStructure() == null) {
      throw new IntelligentQueryException("The query has no business model.");
    }
    return model.getStructure().isOLAP() ? "Multidimensional" : "Tabular";
  }
}
