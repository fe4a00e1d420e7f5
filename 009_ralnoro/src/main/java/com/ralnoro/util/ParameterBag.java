/*
 * Adds two things to DynamicPropertyBag: a code-generation class name, and bean metadata that
 * marks inherited and bookkeeping properties such as beanInfo, class and userCodeGenClass as
 * hidden.
 */
package com.ralnoro.util;

import com.ralnoro.beans.ExtendedBeanInfo;

/**
	Simple Bag that can have dynamic properties.
*/
public class ParameterBag extends DynamicPropertyBag {

	static final long serialVersionUID = 1417870213469913241L;

    public String getUserCodeGenClass(){
		// Yields the class name "com.ralnoro.ide.codeGen.UserCodeGenParameterBag".
		return new StringBuffer().append("com.ralnoro.ide.code").append("Gen.UserCodeGenParameterBag").toString();
	}

    public static ExtendedBeanInfo getExtendedBeanInfo() {
		// Each row pairs a property name with a Hidden flag of true.
		String beanInfo[][][] = {
			{{"Name", "beanInfo"},{"Hidden", "true"}},
			{{"Name", "class"},{"Hidden", "true"}},
			{{"Name", "modelInterface"},{"Hidden", "true"}},
			{{"Name", "requiredInterfaces"},{"Hidden", "true"}},
			{{"Name", "userCodeGenClass"},{"Hidden", "true"}},
			{{"Name", ""},{"Hidden", "true"}}
		};
		ExtendedBeanInfo xbi = new ExtendedBeanInfo();
		// Only the property metadata is set on the new ExtendedBeanInfo.
		xbi.propertyMetadata  = beanInfo;
		return xbi;
	}


}
