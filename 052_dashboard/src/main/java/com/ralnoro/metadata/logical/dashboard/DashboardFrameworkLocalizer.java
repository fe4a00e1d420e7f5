/*
 * Supplies localized labels, descriptions and icons for the dashboard public types. A static block
 * builds two maps keyed by the public type string that DashboardUtil.getPublicType derives from
 * each type class's type_key; one maps to a display-name resource key and the other to a
 * description resource key. getLabel and getDescription look the public type up and resolve the
 * key through RB for the requested locale. Icons are delegated to ImagesUtil by public type.
 */
package com.ralnoro.metadata.logical.dashboard;

import com.ralnoro.bi.dashboard.metadata.DashboardUtil;
import com.ralnoro.metadata.logical.dashboard.i18n.RB;
import com.ralnoro.services.information.publicobject.PublicTypeInfoInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;

public class DashboardFrameworkLocalizer implements PublicTypeInfoInterface {

	/**
	 * Both maps are filled once in the static block and only read afterwards; they hold resource
	 * keys rather than text, so translation happens on each call with the caller's locale.
	 */
	private static Map<String, String> labelMap;
	private static Map<String, String> descMap;
	
	static {
		labelMap = new HashMap<String, String>();
		// Label keys match those the type classes pass to RB for their own _displayType; for
		// example AlertEmailTemplateWrapperType uses IndicatorEmailTemplateType.DisplayType.txt
		// and DashboardDisplayEnvironmentType uses DashboardRuntimeType.DisplayType.txt, so this
		// label and getDisplayType share one resource entry.
		labelMap.put(DashboardUtil.getPublicType(DashboardType.type_key), "DashboardType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorType.type_key), "IndicatorType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(AlertEmailTemplateWrapperType.type_key), "IndicatorEmailTemplateType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(DashboardComponentType.type_key), "DashboardComponentType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(DashboardDisplayDefinitionType.type_key), "DashboardDisplayType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(DashboardDisplayEnvironmentType.type_key), "DashboardRuntimeType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(DashboardTemplateType.type_key), "DashboardTemplateType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorConfigurationType.type_key), "IndicatorConfigurationType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorDataSourceType.type_key), "IndicatorDataSourceType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorDataType.type_key), "IndicatorDataType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorGaugeDefinitionType.type_key), "IndicatorGaugeDefinitionType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorGraphicsHandlerType.type_key), "IndicatorPdvHandlerType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(IndicatorViewDefinitionType.type_key), "IndicatorViewDefintionType.DisplayType.txt");
		labelMap.put(DashboardUtil.getPublicType(RangeType.type_key), "RangeType.DisplayType.txt");
		
		descMap = new HashMap<String, String>();
		descMap.put(DashboardUtil.getPublicType(DashboardType.type_key), "DashboardType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorType.type_key), "IndicatorType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(AlertEmailTemplateWrapperType.type_key), "IndicatorEmailTemplateType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(DashboardComponentType.type_key), "DashboardComponentType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(DashboardDisplayDefinitionType.type_key), "DashboardDisplayType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(DashboardDisplayEnvironmentType.type_key), "DashboardRuntimeType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(DashboardTemplateType.type_key), "DashboardTemplateType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorConfigurationType.type_key), "IndicatorConfigurationType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorDataSourceType.type_key), "IndicatorDataSourceType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorDataType.type_key), "IndicatorDataType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorGaugeDefinitionType.type_key), "IndicatorGaugeDefinitionType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorGraphicsHandlerType.type_key), "IndicatorPdvHandlerType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(IndicatorViewDefinitionType.type_key), "IndicatorViewDefintionType.Description.txt");
		descMap.put(DashboardUtil.getPublicType(RangeType.type_key), "RangeType.Description.txt");
	}
	
    public String getLabel(String publicType, Locale locale) {
        // An unknown public type, or null when no null key was stored, returns the literal "?"
        // instead of throwing.
        if (labelMap.containsKey(publicType)) {
            return RB.getStringResource(labelMap.get(publicType), locale);
        } else {
            return "?";
        }
    }

    public String getDescription(String publicType, Locale locale) {
        if (descMap.containsKey(publicType)) {
            return RB.getStringResource(descMap.get(publicType), locale);
        } else {
            return "?";
        }
    }

    /**
     * Unlike the text lookups there is no map check here; any public type string is passed
     * straight to ImagesUtil.
     */
    public Icon getIcon(String publicType) {
        return ImagesUtil.getDashboardIcon(publicType);
    }
    
}
