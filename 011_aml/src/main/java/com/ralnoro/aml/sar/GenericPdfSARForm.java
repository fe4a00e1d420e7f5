/*
 * Fills the SAR PDF form either from a SARContent or from ids alone. Built from content, populate
 * copies each readable bean property into the FDF field of the same name; built from a connection
 * and ids, content stays null, so populate leaves the FDF untouched and only the ids are carried.
 */
package com.ralnoro.aml.sar;

import com.adobe.fdf.FDFDoc;
import com.ralnoro.aml.content.SARContent;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The data of one SAR as the fields of the SAR PDF form: every readable property of the SAR
 * content fills the form field of the same name.
 */
public class GenericPdfSARForm {

	/** The blank SAR form, relative to the web application. */
	public static final String PDF_RELATIVE_PATH = "forms/sar.pdf";

	private SARContent content = null;
	private String sarId = null;
	private String alertId = null;

	public GenericPdfSARForm(SARContent content) {
		this.content = content;
		this.sarId = content == null ? null : content.getSarId();
	}

	/**
	 * A form for the given SAR of the given alert. The connection is only checked here, since
	 * the caller returns it to the pool at once.
	 */
	public GenericPdfSARForm(Connection connection, String sarId, String alertId) throws IOException, SQLException {
		if (connection == null || connection.isClosed()) {
			throw new SQLException("No database connection for SAR " + sarId);
		}
		// The result is discarded; the parse only makes a non-numeric id such as "abc" fail here
		// with an unchecked NumberFormatException.
		Long.parseLong(sarId);
		this.sarId = sarId;
		this.alertId = alertId;
	}

	public String getSarId() {
		return sarId;
	}

	public String getAlertId() {
		return alertId;
	}

	public String getPdfRelativePath() {
		return PDF_RELATIVE_PATH;
	}

	/**
	 * Sets the form fields from the SAR content.
	 */
	public void populate(FDFDoc fdf) throws Exception {
		if (content == null) {
			return;
		}
		// Stopping at Object leaves out getClass; null values are skipped so those fields keep
		// what the FDF holds, and others go in by toString, e.g. a Long 42 as "42".
		BeanInfo info = Introspector.getBeanInfo(content.getClass(), Object.class);
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getReadMethod() != null && pds[i].getReadMethod().getParameterTypes().length == 0) {
				Object value = pds[i].getReadMethod().invoke(content, new Object[0]);
				if (value != null) {
					fdf.SetValue(pds[i].getName(), value.toString());
				}
			}
		}
	}
}
