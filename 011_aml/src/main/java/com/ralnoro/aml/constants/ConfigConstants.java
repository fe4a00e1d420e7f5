/*
 * Names the configuration: the application name and resource path, and parameter keys for the
 * config file, datasources, database and SQL property files. Most database-related keys come in
 * pairs with a ".core" variant. The file also names the direct sasshare connection settings, the
 * message bundle names, rows per page, the more-info entity types and the security settings.
 */
package com.ralnoro.aml.constants;

/**
 * ConfigConstants provides constants for configuring the application
 */ 
public class ConfigConstants {
	public final static String APPLICATION_NAME = "sasaml";
	/* resource path of the application */
	public final static String APPLICATION_PATH = "com/ralnoro/aml/";
	/**
	 * The config path and the config parameter name share the same string value.
	 */
	public final static String SASAML_CONFIG_PATH = "sasaml.config";
	public final static String SASAML_CONFIG_PARAMETER = "sasaml.config";
	public final static String SASAML_ATTACHMENTS_DIR_PARAMETER = "sasaml.attachments.dir";

	public final static String MESSAGES_FILE = "ApplicationResources";
	public final static String UI_METADATA_MESSAGES_FILE = "UIMetadataResources";
	public final static String MESSAGE_RESOURCES = "messageResources";
	public final static String REG_REPT_MESSAGES_FILE = "RegulatoryReportResources";

	// configuration parameters
	public final static String SASAML_DATASOURCE = "sasaml.datasource";
	public final static String SASAML_DATASOURCE_CORE = "sasaml.datasource.core";

	public final static String SASAML_DATABASE = "sasaml.database";
	public final static String SASAML_DATABASE_CORE = "sasaml.database.core";

	public final static String SASAML_DATABASE_OVERRIDE = "sasaml.database.properties.override";
	public final static String SASAML_DATABASE_OVERRIDE_CORE = "sasaml.database.properties.override.core";

	public final static String SASAML_SQL_PROPERTIES = "sasaml.sql.properties";
	public final static String SASAML_SQL_PROPERTIES_CORE = "sasaml.sql.properties.core";

	/**
	 * All sasshare.direct keys share this prefix; the base key comes first, followed by its url,
	 * driver, user, password, application name and sapw entries.
	 */
	public final static String SASAML_SASSHARE_DIRECT = "sasaml.sasshare.direct";
	public final static String SASAML_SASSHARE_DIRECT_URL = "sasaml.sasshare.direct.url";
	public final static String SASAML_SASSHARE_DIRECT_DRIVER = "sasaml.sasshare.direct.driver";
	public final static String SASAML_SASSHARE_DIRECT_USERID = "sasaml.sasshare.direct.userid";
	public final static String SASAML_SASSHARE_DIRECT_PASSWORD = "sasaml.sasshare.direct.password";
	public final static String SASAML_SASSHARE_DIRECT_APPNAME = "sasaml.sasshare.direct.appname";
	public final static String SASAML_SASSHARE_DIRECT_SAPW = "sasaml.sasshare.direct.sapw";
	// DBMS names that need workarounds
	public final static String DBMS_NO_MAXFIELD_ZERO = "SAS";
	public final static String DBMS_NO_ABSOLUTE_ROW = "SAS";
	public final static String DBMS_NO_LONG = "SAS";
	public final static String DBMS_NO_AUTO_COMMIT = "SAS";
	public final static String DBMS_NO_ESCAPE_QUOTES = "SAS";
	
	/**
	 * The key is spelled "rowsperpage" although the constant name says ROWPERPAGE; the string
	 * value is what gets looked up.
	 */
	public final static String SASAML_ROWPERPAGE = "sasaml.rowsperpage";
	public final static String SASAML_SERVICES_PATH = "sasaml.services";
	public final static String SASAML_SERVICES_PARAMETER = "sasaml.properties";

    /**
     * These four type strings repeat the values of the matching SASAML_DETAIL_ constants in
     * ApplicationConstants.
     */
    public final static String ACCOUNT_MORE_INFO_TYPE     = "account";
    public final static String CUSTOMER_MORE_INFO_TYPE    = "customer";
    public final static String HOUSEHOLD_MORE_INFO_TYPE   = "household";
    public final static String ASSOCIATE_MORE_INFO_TYPE   = "associate";
        
	/**
	 * EXTERNAL and INTERNAL are plain value strings; SECURITY_TYPE is the parameter key, and the
	 * two keys after it sit under its external sub-path.
	 */
	public final static String SECURITY_TYPE_EXTERNAL = "EXTERNAL";
	public final static String SECURITY_TYPE_INTERNAL = "INTERNAL";
	public final static String SECURITY_TYPE = "sasaml.security.type";
	public final static String SECURITY_PUBLIC_CREDENTIALS_CLASS = "sasaml.security.external.publicCredentialsClass";
	public final static String SECURITY_UID_HEADER_FIELD = "sasaml.security.external.uidHeaderField";
	
}
