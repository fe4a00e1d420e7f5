/*
 * Extends the default export item with a type key and a lazily computed list of dependent objects.
 * getRelatedObjects loads the full object through PromotionUtil using this item's export
 * operation. When that object is a SmartDashboardFramework, it copies the dependents returned by
 * DashboardUtil into a cached list that later calls return directly.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.bi.dashboard.metadata.SmartDashboardFramework;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.RelatedObjectsInterface;
import com.ralnoro.metadata.logical.SimpleLogicalObjectInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.PromotionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DashboardFrameworkExportItem extends DefaultExportItem implements RelatedObjectsInterface {

    private static final Logger log = Logger.getLogger(DashboardFrameworkExportItem.class.getName());

    private DashboardUtil.TYPE_KEY type_key;
	private List<SimpleLogicalObjectInterface> _dependentObjects = null;
	/**
	 * Set before the lookup runs, so the lookup happens at most once per item; after an exception,
	 * later calls return whatever was stored without retrying, which is null if the failure came
	 * before any dependent was added.
	 */
	private boolean _isDependentObjectsEval = false;

	public DashboardFrameworkExportItem(String displayName,
			String metadataUri, TransportableTypeInterface transportableType, DashboardUtil.TYPE_KEY type) {
		super(displayName, metadataUri, transportableType);
		type_key = type;
		log.fine("entering");
	}

	/**
	 * Lazily calculates and stores related objects.
	 */
	public List<SimpleLogicalObjectInterface> getRelatedObjects(
			int relationshipType) throws LogicalTypeException {
		// Only relationship type 0 is handled
		if (relationshipType != 0) {
			return null;
		}

		if (!_isDependentObjectsEval) {
			_isDependentObjectsEval = true;
			try {
				Object fullObj = PromotionUtil.getSmartObject(
						_exportOperation, this);
				if (fullObj instanceof SmartDashboardFramework) {
					List<SimpleLogicalObjectInterface> deps = DashboardUtil
							.getDependentObjects(
									(SmartDashboardFramework) fullObj,
									getExportOperation());
					if (deps != null) {
						for (SimpleLogicalObjectInterface dep : deps) {
							// The list is created only when at least one dependent exists, so a
							// null or empty result, or a full object that is not a
							// SmartDashboardFramework, leaves the method returning null.
							if (_dependentObjects == null) {
								_dependentObjects = new ArrayList<SimpleLogicalObjectInterface>();
							}
							_dependentObjects.add(dep);
						}
					}
				}
			} catch (Exception e) {
				log.fine(e.getMessage());
				throw new LogicalTypeException(e);
			}
		}

		return _dependentObjects;
	}

}
