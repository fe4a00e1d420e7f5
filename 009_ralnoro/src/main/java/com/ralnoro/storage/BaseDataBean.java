/*
 * Wraps a JDBC statement and its result set in a bean that subclasses bind to named properties. It
 * offers cursor movement, row editing and typed column reads and writes. Nearly every public
 * operation first calls init, which lazily creates the statement from dataSource, runs the stored
 * query through executeQuery with calledFromInit set, and then asks the subclass to resolve column
 * indexes. Pending edits are tracked in dataNeedsCommit and pushed through commitData, weighed
 * against autoCommitLevel, before the cursor moves. Navigation calls do not throw SQL errors; they
 * record the status exception and call _fireAll, which recomputes eleven capability flags and
 * fires events only for flags that differ from the cached supported array.
 */
package com.ralnoro.storage;

import com.ralnoro.Component;
import com.ralnoro.beans.ExtendedBeanInfo;
import com.ralnoro.beans.Util;
import com.ralnoro.sasserver.datawizard.StackChecker;
import com.ralnoro.table.TableNavigationV2Interface;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;

public abstract class BaseDataBean extends Component implements TableNavigationV2Interface 
{
	/**
	 * Prefix passed together with each message name to RB.getStringResource when building error
	 * text.
	 */
	public static final String RB_KEY = "BaseDataBean.";

	/**
	 * Last value fired for each capability flag, indexed by the constants below. fpc compares
	 * against it so that only real changes produce events. Its size of 11 matches indexes 0 to 10.
	 */
	transient protected boolean supported[] = new boolean[11];

	/**
	 * One slot per capability property that _fireAll reports, in the same order _fireAll evaluates
	 * them.
	 */
	protected final static int NEXTSUPPORTED = 0;
	protected final static int PREVIOUSSUPPORTED = 1;
	protected final static int FIRSTSUPPORTED = 2;
	protected final static int LASTSUPPORTED = 3;
	protected final static int COMMITSUPPORTED = 4;
	protected final static int INSERTSUPPORTED = 5;
	protected final static int DELETESUPPORTED = 6;
	protected final static int CANCELSUPPORTED = 7;
	protected final static int REFRESHSUPPORTED = 8;
	protected final static int PAGEFORWARDSUPPORTED = 9;
	protected final static int PAGEBACKWARDSUPPORTED = 10;

	/**
	 * atBeginning and atEnd record whether the cursor sits on the first or last row and gate the
	 * first, last, previous, next and paging capabilities. badState is set by _fireAll on error
	 * paths and makes those capabilities report false until executeQuery, commit, setDataSource or
	 * initializeResults clears it.
	 */
	protected boolean atBeginning, atEnd, badState;
    /**
     * commitWithUpdate is true when commit should update the current row and false after insert,
     * when commit must insert the insert row instead. dataNeedsCommit marks edits that commitData
     * deferred. When delayCommit is true, commitData always defers.
     */
    protected boolean commitWithUpdate, dataNeedsCommit, delayCommit;
	/**
	 * autoCommitLevel is 0, 1 or 2 and is compared with the level passed to commitData. pageSize
	 * is the row step used by pageForward and pageBackward.
	 */
	protected int autoCommitLevel, pageSize;
	protected int resultSetConcurrency, resultSetType;
	/**
	 * Read once per instance. When true, init returns at once, column reads return defaults,
	 * column writes do nothing, and every capability check reports false.
	 */
	protected boolean isDesignTime = Util.isDesignTime();
	protected String queryStatement;
    protected SQLException statusException;
    /**
     * initialized becomes true only after init has run the query and resolved column indexes, and
     * property setters clear it to force a rebuild. The calledFrom flags guard against reentry
     * among init, executeQuery and _fireAll. setBadState decides whether _fireAll marks the bean
     * bad.
     */
    protected boolean initialized, calledFromExecuteQuery, calledFromInit, calledFromFireAll, setBadState;
	transient protected Connection dataSource;
	transient protected ResultSet results;
	transient protected Statement statement;
    protected transient StackChecker _stackChecker;

    /**
     * True between a successful insert and the next commit, cancel or cursor move. Column writes
     * then target the driver's insert row.
     */
    protected boolean isOnInsertRow;
    /**
     * Forward-only result sets cannot use isFirst or isLast here, so running off the end through
     * next or delete is recorded in this flag instead.
     */
    protected boolean endOfForwardOnlyResultSet;
    /**
     * Cached result of the last isCursorValid call, so that a cursorValid event fires only when
     * the value flips.
     */
    protected boolean cursorValid;
    
    /**
     * Slot indexes into each row returned by getColumnMapping. The rows hold the property name,
     * the column name, the Integer SQL type, the Integer column index and an optional formatted
     * property name.
     */
    public static int COLUMNMAP_PROPERTY_NAME = 0;
    public static int COLUMNMAP_COLUMN_NAME = 1;
    public static int COLUMNMAP_COLUMN_TYPE = 2;
    public static int COLUMNMAP_COLUMN_INDEX = 3;
    public static int COLUMNMAP_FORMATTED_PROPERTY_NAME = 4;
	public static int COLUMNMAP_BASEDATABEAN_FUTURES = 5;

    public static int COLUMNMAP_USERBASE = 6; //custom mappings can start from here


    

	/**
	 * Builds design-time metadata in which each entry is a list of key and value pairs: a property
	 * Name followed by one attribute. resultSetType, resultSetConcurrency and autoCommitLevel each
	 * appear twice, once to mark them Expert and once to name their property editor class.
	 */
	public static ExtendedBeanInfo getExtendedBeanInfo()
	{
		String descriptors[][][] =
		{
			{
				{"Name", "statement"},
				{"Expert", "true"}
			},

			{
				{"Name", "rowValues"},
				{"Expert", "true"}
			},

			{
				{"Name", "pageSize"},
				{"Expert", "true"}
			},

			{
				{"Name", "statusException"},
				{"Expert", "true"}
			},

			{
				{"Name", "autoCommitLevel"},
				{"Expert", "true"}
			},

			{
				{"Name", "resultSetType"},
				{"Expert", "true"}
			},

			{
				{"Name", "resultSetConcurrency"},
				{"Expert", "true"}
			},

			{
				{"Name", "pageBackwardSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "pageForwardSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "lastSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "firstSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "insertSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "deleteSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "cancelSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "commitSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "previousSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "nextSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "row"},
				{"Expert", "true"}
			},

			{
				{"Name", "rowCount"},
				{"Expert", "true"}
			},

			{
				{"Name", "refreshSupported"},
				{"Hidden", "true"}
			},

			{
				{"Name", "modified"},
				{"Expert", "true"}
			},

			{
				{"Name", "modelInterface"},
				{"Hidden", "true"}
			},

			{
				{"Name", "dataSource"},
				{"Property editor class", "com.ralnoro.beans.editors._InstanceEditor"}
			},

			{
				{"Name", "resultSetType"},
				{"Property editor class", "com.ralnoro.beans.editors._BaseDataBeanResultSetTypeEditor"}
			},

			{
				{"Name", "resultSetConcurrency"},
				{"Property editor class", "com.ralnoro.beans.editors._BaseDataBeanResultSetConcurEditor"}
			},

			{
				{"Name", "autoCommitLevel"},
				{"Property editor class", "com.ralnoro.beans.editors._BaseDataBeanCommitLevelEditor"}
			}
		};
		// queryStatement serves as both the default input property and the default output
		// property.
		ExtendedBeanInfo ebi = new ExtendedBeanInfo();
		ebi.defaultInputPropertyName = "queryStatement";
		ebi.defaultOutputPropertyName = "queryStatement";
		ebi.propertyMetadata = descriptors;
		return ebi;
	}



	/**
	 * Starts read-only with no connection. At run time, any operation that needs init then records
	 * a connection-null status exception until setDataSource supplies one.
	 */
	public BaseDataBean()
	{
		super();
		resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		initializeData();
	}

	/**
	 * Fires dataSource and cursorValid with a null old value so that listeners see initial values.
	 * initializeData runs last and fires the remaining defaults.
	 */
	public BaseDataBean(Connection dataSource, int resultSetConcurrency) throws SQLException
	{
		super();
		this.dataSource = dataSource;
		this.resultSetConcurrency = resultSetConcurrency;
		firePropertyChange("dataSource",null,dataSource);

        firePropertyChange("cursorValid",null,Boolean.FALSE);

		initializeData();
	}

	public BaseDataBean(Connection connection) throws SQLException
	{
		this(connection, ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * The query is stored after initializeData and without an event. It first runs lazily when
	 * init is called.
	 */
	public BaseDataBean(Connection dataSource, String queryStatement, int resultSetConcurrency) throws SQLException
	{
		this(dataSource, resultSetConcurrency);
		this.queryStatement = queryStatement;
	}

	public BaseDataBean(Connection connection, String queryStatement) throws SQLException
	{
		this(connection, queryStatement, ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * Clears badState and swaps the connection, firing an event only when it differs. The
	 * concurrency is stored without an event. At run time, pending edits go through commitData(1).
	 * If they are still pending, because autoCommitLevel is 0 or delayCommit is set, an
	 * IllegalStateException is thrown before initialized is cleared.
	 */
	public void setDataSource(Connection dataSource, int resultSetConcurrency) throws SQLException
	{
		badState = false;
		Connection oldDataSource = this.dataSource;

		if(com.ralnoro.util.Util.unequal(oldDataSource,dataSource))
		{
			this.dataSource = dataSource;
			firePropertyChange("dataSource",oldDataSource,dataSource);
		}

		this.resultSetConcurrency = resultSetConcurrency;

		if(!isDesignTime)
		{
			if (dataNeedsCommit)
			{
				commitData(1);
				if (dataNeedsCommit)
					throw new IllegalStateException(RB.getStringResource(RB_KEY, "ModifiedDataNotCommited.txt"));
			}

			initialized = false;
		}
	}

	/**
	 * Keeps the current concurrency setting.
	 */
	public void setDataSource(Connection dataSource) throws SQLException
	{
		setDataSource(dataSource,getResultSetConcurrency());
	}

	/**
	 * Only flushes pending edits. The setters that call this have already cleared initialized and
	 * dropped the statement, so the next init rebuilds both.
	 */
	protected void initializeResults() throws SQLException
	{
		badState = false;
		if (dataNeedsCommit)
		{
			commitData(1);
			if (dataNeedsCommit)
				throw new IllegalStateException(RB.getStringResource(RB_KEY, "ModifiedDataNotCommited.txt"));
		}
		
	}

	public Connection getDataSource()
	{
		return dataSource;
	}

	/**
	 * Because initialized is cleared, the next init replaces this statement with a new one created
	 * from dataSource.
	 */
	public void setStatement(Statement statement)
	{
		this.statement = statement;
		initialized = false;
	}

	public Statement getStatement()
	{
		return statement;
	}

	public boolean executeQuery()
	{
		return executeQuery(queryStatement);
	}

	/**
	 * Handles three entry cases. If the bean is not yet initialized and the caller is not init,
	 * the query is routed through init. If it is initialized, the query is re-run directly, which
	 * is how refresh works. When init itself is the caller, the query runs here. A failed run
	 * returns false with the status exception set, while unflushable pending edits throw
	 * IllegalStateException.
	 */
	public boolean executeQuery(String queryStatement)
	{
		// Outside init and not yet set up: init runs the stored query through the calledFromInit
		// path, so the passed query is stored for that run and kept only if init succeeds.
		// Afterwards initialized is true and the execution block below is skipped, so the query
		// does not run twice.
		if(!initialized && !calledFromInit)
		{
			// Kept false so that, once init succeeds, the execution block below is skipped.
			calledFromExecuteQuery = false;
			String oldQueryStatement = this.queryStatement;
			this.queryStatement = queryStatement;

			try
			{
				init();
			}
			catch(SQLException e)
			{
				// The finally block below still restores the previous query before false is
				// returned.
				_fireAll();
				setStatusException(e);
				return false;
			}
			finally
			{
				// Inside init, setQueryStatement sees the new text already stored and fires
				// nothing. Restoring the old text first lets this call fire a single old-to-new
				// event, and only after a successful run.
				String ranQueryStatement = this.queryStatement;
				this.queryStatement = oldQueryStatement;
				if(initialized)
					setQueryStatement(ranQueryStatement);
			}
		}
		else if(initialized && !calledFromInit)
			calledFromExecuteQuery = true;
		else
			calledFromExecuteQuery = false;

		badState = false;

		// Pending edits must be flushed or rejected before the result set they belong to is
		// replaced.
		if (dataNeedsCommit)
		{
			commitData(1);
			if (dataNeedsCommit)
				throw new IllegalStateException(RB.getStringResource(RB_KEY, "ModifiedDataNotCommited.txt"));
		}

		// True either for the run started by init or for a direct re-run on an initialized bean.
		if((!initialized && calledFromInit) || (initialized && calledFromExecuteQuery))
		{
			try
			{
				// A null query reaches the driver as an empty string.
				if(queryStatement == null)
					queryStatement = "";
				results = statement.executeQuery(queryStatement);
				 // JDBC considers this at the beginning, but we prefer to consider
				 // a newly-evaluated cursor to be "at neither end"
				atEnd = false;
				endOfForwardOnlyResultSet = false;
                cursorValid = false;
                firePropertyChange("cursorValid", null, Boolean.FALSE);
  
				// For the duration of next(), code reached from it sees the bean as initialized.
				// Afterwards the flag is reset so that init can finish initColumnIndexes before
				// marking the bean initialized itself.
				if(calledFromInit)
					initialized = true;

				// Moves onto the first row and fires rowChanged. An empty result makes next return
				// false and set a status exception, but executeQuery still returns true.
				next();

				if(calledFromInit)
					initialized = false;

				// we only want to set the definition if it executes ok
				setQueryStatement(queryStatement);

			}
			catch (SQLException exception)
			{
				_fireAll();
				setStatusException(exception);
				return false;
			}
		}

		return true;
	}

	/**
	 * Fires only when com.ralnoro.util.Util.unequal reports a difference. It does not clear
	 * initialized, so new text runs only on the next executeQuery or refresh.
	 */
	public void setQueryStatement(String queryStatement)
	{
		String oldQueryStatement = getQueryStatement();

		if(com.ralnoro.util.Util.unequal(oldQueryStatement,queryStatement))
		{
			this.queryStatement = queryStatement;

			firePropertyChange("queryStatement",oldQueryStatement,queryStatement);
		}
	}

	public String getQueryStatement()
	{
		return queryStatement;
	}

	/**
	 * Rejects anything other than the three JDBC scroll types. The event and the reset happen only
	 * when the value differs from getResultSetType, which may be the driver-reported type.
	 */
	public void setResultSetType(int resultSetType) throws SQLException
	{
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY &&
			resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE &&
			resultSetType != ResultSet.TYPE_SCROLL_SENSITIVE)
		{
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,"InvalidResultSetTypeValue.txt"));
		}

	 	// Cleared even when the value is unchanged, so the next operation re-runs init.
	 	initialized = false;
		int oldResultSetType = getResultSetType();

		if(oldResultSetType != resultSetType)
		{
			this.resultSetType = resultSetType;

			firePropertyChange("resultSetType",new Integer(oldResultSetType),new Integer(this.resultSetType));

			// At run time the statement is dropped and pending edits are flushed.
			// initializeResults can still throw IllegalStateException after the new type has been
			// stored and announced.
			if(!isDesignTime && dataSource != null)
			{
				statement = null;
				initializeResults(); // reset ResultSet
			}
		}
	}

	/**
	 * Prefers the type reported by the open result set, which can differ from the requested field.
	 * It falls back to the field before the first query or when the driver throws.
	 */
	public int getResultSetType()
	{
		if(results != null)
		{
			try
			{
				return results.getType();
			}
			catch(SQLException e)
			{}
		}

		return resultSetType;
	}

	/**
	 * Same flow as setResultSetType, but the comparison is against the stored field, because
	 * getResultSetConcurrency never consults the result set.
	 */
	public void setResultSetConcurrency(int resultSetConcurrency) throws SQLException
	{
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY &&
			resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
		{
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,"InvalidResultSetConcurrencyValue.txt"));
		}

		initialized = false;
		int oldResultSetConcurrency = getResultSetConcurrency();

		if(oldResultSetConcurrency != resultSetConcurrency)
		{
			this.resultSetConcurrency = resultSetConcurrency;

			firePropertyChange("resultSetConcurrency",new Integer(oldResultSetConcurrency), new Integer(resultSetConcurrency));

			if(!isDesignTime && dataSource != null)
			{
				statement = null;
				initializeResults(); // reset ResultSet
			}
		}
	}

	public int getResultSetConcurrency()
	{
		return resultSetConcurrency;
	}

	/**
	 * Each typed overload ensures init, writes the value into the current or insert row of the
	 * result set, and then passes through updateColumn(col) for notification and a possible
	 * commit. At design time each one does nothing.
	 */
	protected void updateColumn(int col, String value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateString(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, double value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateDouble(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, long value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateLong(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, byte[] value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateBytes(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, boolean value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateBoolean(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, java.sql.Date value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateDate(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, java.math.BigDecimal value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateBigDecimal(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, float value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateFloat(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, int value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateInt(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, Object value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateObject(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, short value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateShort(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, java.sql.Time value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateTime(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, java.sql.Timestamp value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateTimestamp(col, value);
			updateColumn(col);
		}
	}

	protected void updateColumn(int col, byte value) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			results.updateByte(col, value);
			updateColumn(col);
		}
	}

	/**
	 * Calls the itemChanged hook and then commitData(2). Only autoCommitLevel 2 commits at once.
	 * At levels 0 and 1 the edit is left pending, and at level 1 the next cursor move commits it
	 * through commitData(1).
	 */
	protected void updateColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();
			itemChanged(col);
			commitData(2);
		}
	}

	/**
	 * Each typed getter returns null, zero or false at design time or when isCursorValid reports
	 * false, for example before the first row, after a forward-only set ends, or in bad state.
	 * Otherwise it reads from the driver. The validity check may itself fire a cursorValid event.
	 */
	protected java.sql.Array getArrayColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getArray(col);
		}

		return null;
	}

	protected byte[] getByteArrayColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getBytes(col);
		}

		return null;
	}

	/**
	 * A false result cannot be told apart from an invalid cursor. The numeric getters below behave
	 * the same way with 0.
	 */
	protected boolean getBooleanColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getBoolean(col);
		}

		return false;
	}

	protected String getStringColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getString(col);
		}

		return null;
	}

	protected double getDoubleColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getDouble(col);
		}

		return 0.0;
	}

	protected long getLongColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
			{
				return results.getLong(col);
			}
		}

		return 0L;
	}

	protected java.math.BigDecimal getBigDecimalColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getBigDecimal(col);
		}

		return null;
	}

	protected float getFloatColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getFloat(col);
		}

		return 0f;
	}

	protected int getIntColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getInt(col);
		}

		return 0;
	}

	protected Object getObjectColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getObject(col);
		}

		return null;
	}

	protected Ref getRefColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getRef(col);
		}

		return null;
	}

	protected short getShortColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getShort(col);
		}

		return 0;
	}

	protected java.sql.Time getTimeColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getTime(col);
		}

		return null;
	}
	protected java.sql.Timestamp getTimestampColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getTimestamp(col);
		}

		return null;
	}

	protected byte getByteColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getByte(col);
		}

		return 0;
	}

	protected Blob getBlobColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getBlob(col);
		}

		return null;
	}

	protected Clob getClobColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getClob(col);
		}

		return null;
	}

	protected java.sql.Date getDateColumn(int col) throws SQLException
	{
		if(!isDesignTime)
		{
			init();

			if (isCursorValid())
				return results.getDate(col);
		}

		return null;
	}

	/**
	 * Follows the shared navigation pattern: run init, require a result set, push pending edits
	 * through commitData(1) and refuse the move if they remain, then position the cursor. Any SQL
	 * error is recorded and the flags are refreshed instead of throwing.
	 */
	public boolean first()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
            setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)
		{
			commitData(1);
			if (dataNeedsCommit)
			{
                setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		// Moving off a row ends insert mode, so a later commit updates rather than inserts.
		commitWithUpdate = true;

		try
		{
			boolean pos = results.first();
            isOnInsertRow = false;

			if(!pos)
			{
				_fireAll();
                setStatusException(new SQLException(RB.getStringResource(RB_KEY,"NoRowsInResultSet.txt"),"22002"));
				return pos;
			}

			// With a single row, the cursor is both first and last, so next, last and paging
			// forward report unsupported.
			atEnd = results.isLast();
			atBeginning = true;

			rowChanged();

			return pos;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * atBeginning comes from isFirst, so for a one-row set both end flags are true.
	 */
	public boolean last()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)	
		{
			commitData(1);
			if (dataNeedsCommit)
			{
                setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		commitWithUpdate = true;

		try
		{
			boolean pos = results.last();
            isOnInsertRow = false;

			if(!pos)
			{
				_fireAll();
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"NoRowsOrInvalidCursor.txt"),"01001"));
				return pos;
			}

			atBeginning = results.isFirst();
			atEnd = true;

			rowChanged();

			return pos;

		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}

	}

	/**
	 * Any row reached by moving back has a row after it, so atEnd is cleared unconditionally.
	 */
	public boolean previous()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)	
		{
			commitData(1);
			if (dataNeedsCommit)
			{
                setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		commitWithUpdate = true;

		try
		{
			boolean pos = results.previous();
            isOnInsertRow = false;

			if(!pos)
			{
				_fireAll();
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"CursorOnInvalidRow.txt"),"01001"));
				return pos;
			}

			atBeginning = results.isFirst();
			atEnd = false;
			
			rowChanged();

			return pos;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}

	}

	/**
	 * For forward-only sets the end flags are never recomputed here. The end is detected only when
	 * next returns false, which sets endOfForwardOnlyResultSet for isNextSupported and
	 * isCursorValid.
	 */
	public boolean next()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)	
		{
			commitData(1);
			if (dataNeedsCommit)
			{
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		commitWithUpdate = true;

		try
		{
			boolean pos = results.next();
            isOnInsertRow = false;

			if(!pos)
			{
				if(results.getType() == ResultSet.TYPE_FORWARD_ONLY)
					endOfForwardOnlyResultSet = true;

				_fireAll();
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"NoMoreRowsInResultSet.txt"),"01001"));
				return pos;
			}

			if(results.getType()!= ResultSet.TYPE_FORWARD_ONLY)
			{
				atEnd = results.isLast();
				atBeginning = results.isFirst();
			}

			rowChanged();

			return pos;

		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

    public boolean isOnInsertRow()
    {
       return isOnInsertRow;
    }

    /**
     * Moves the driver to its insert row and sets commitWithUpdate false, so the next commit
     * inserts. A read-only result set makes moveToInsertRow throw, and that error is recorded and
     * reported as false.
     */
    public boolean insert()
    {
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)	
		{
			commitData(1);
			if (dataNeedsCommit)
			{
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		commitWithUpdate = false;

		try
		{
            results.moveToInsertRow();

            isOnInsertRow =  true;

			rowChanged();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);

			return false;
		}

        return true;
    }

	/**
	 * Uses JDBC absolute positioning, which is 1-based, with negative values counting from the
	 * end. For example, move(-1) lands on the last row, and move(0) leaves no current row and
	 * returns false.
	 */
	public boolean move(int rowIndex)
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)	
		{
			commitData(1);
			if (dataNeedsCommit)
			{
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		commitWithUpdate = true;

		try
		{
			boolean pos = results.absolute(rowIndex);
            isOnInsertRow = false;

			if(!pos)
			{
                setStatusException(new SQLException(RB.getStringResource(RB_KEY,"InvalidRow.txt"),"01001"));
				return false;
			}

			if(results.getType()!= ResultSet.TYPE_FORWARD_ONLY)
			{
				atEnd = results.isLast();
				atBeginning = results.isFirst();
			}

			rowChanged();

			return true;

		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * In update mode the current row is written with updateRow. In insert mode the insert row is
	 * written, the driver returns to the remembered row, and the end flags are recomputed.
	 * dataNeedsCommit is cleared only when the write succeeded.
	 */
	public boolean commit()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

        if (commitWithUpdate)
        {
	        try
    	    {
        	    results.updateRow();

                // Clears the bad marker and refreshes the flags with setBadState off, so this
                // refresh cannot mark the bean bad again, then restores the normal setting.
                if(badState)
                {
                    badState = false;
					setBadState = false;
					_fireAll();
					setBadState = true;
                }
	        }
	        catch(SQLException exception)
	        {
				exception.printStackTrace();
		        _fireAll();
                setStatusException(exception);
                return false;
	        }
        }
        else
        {
            try
            {
                results.insertRow();
                results.moveToCurrentRow();

                isOnInsertRow = false;
                // Counted after the insert, so a result set that does not show inserted rows still
                // reports its old size here.
                int rowCount = getRowCount();

                if(getRowCount() == 1) // added first row, so move to first
                    results.absolute(1);
                else
			        results.moveToCurrentRow();

				if(results.getType() != ResultSet.TYPE_FORWARD_ONLY)
				{
					// A count of 0 leaves nothing to move to, so both ends are marked.
					if(rowCount == 0)
					{
						atBeginning = true;
						atEnd = true;
					}
					else
					{
						atBeginning = results.isFirst();
						atEnd = results.isLast();
					}
				}

				commitWithUpdate = true;
				badState = false; // if it was bad before, we should be ok now.

				rowChanged();

			}
			catch(SQLException exception)
			{
				exception.printStackTrace();
				_fireAll();
				setStatusException(exception);
				return false;
			}
		}

		dataNeedsCommit = false;

        return true;
	}

	/**
	 * On the insert row, the driver returns to the remembered current row and update mode is
	 * restored. Otherwise pending column updates are discarded with cancelRowUpdates. Either way
	 * the edits are no longer pending, so dataNeedsCommit is cleared after listeners re-read the
	 * row.
	 */
	public boolean cancel()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
            if(isOnInsertRow)
            {
                results.moveToCurrentRow();
                isOnInsertRow = false;
                commitWithUpdate = true;
            }
            else
			    results.cancelRowUpdates();
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}

		rowChanged();

		dataNeedsCommit = false;

		return true;
	}

	/**
	 * An initialized bean re-runs its query directly, while an uninitialized one goes through init
	 * first.
	 */
	public boolean refresh()
	{
		return executeQuery();
	}

	/**
	 * No range check is made. pageForward and pageBackward leave the cursor in place whenever
	 * pageSize is 0 or less.
	 */
	public void setPageSize(int pageSize)
	{
		int oldPageSize = getPageSize();

		if(oldPageSize != pageSize)
		{
			this.pageSize = pageSize;

			firePropertyChange("pageSize",new Integer(oldPageSize),new Integer(pageSize));
		}
	}

	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * Overwrites any earlier error. The capability checks pass null when they report false for a
	 * non-error reason.
	 */
	protected void setStatusException(SQLException ex)
	{
        statusException = ex;
	}

	public Exception getStatusException()
	{
		return statusException;
	}

	/**
	 * Only 0, 1 and 2 are accepted. Level 0 never commits automatically, so pending edits block
	 * navigation until commit or cancel. Level 1 commits before cursor moves. Level 2 also commits
	 * after each column write.
	 */
	public void setAutoCommitLevel(int level)
	{
        if(level != 0 && level != 1 && level != 2)
        {
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,"InvalidAutoCommitLevelValue.txt"));
        }

		int oldLevel = getAutoCommitLevel();
        if(oldLevel != level)
        {
            autoCommitLevel = level;
	        firePropertyChange("autoCommitLevel",new Integer(oldLevel),new Integer(level));
        }
	}

	public int getAutoCommitLevel()
	{
		return autoCommitLevel;
	}

	protected void initializeData()
	{
		// Set some flags
        badState = false;
		// _fireAll only marks the bean as bad while this is true
		setBadState = true;
		dataNeedsCommit = false;
		delayCommit = false;
        commitWithUpdate = true;

		// Set some defaults
        setPageSize(10);
        // Level 0 equals the field's default, so no event fires here. The page size call above
        // does fire, because it changes 0 to 10.
        setAutoCommitLevel(0);
		// Scroll-insensitive is the default type. Its event always fires with a null old value.
		resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
		firePropertyChange("resultSetType",null,new Integer(resultSetType));
	}

    /**
     * Commits when the requested level is at or below autoCommitLevel and commits are not delayed.
     * Otherwise it only marks the data as pending. For example, commitData(1) with level 2
     * commits, but with level 0 it leaves dataNeedsCommit true.
     */
    protected void commitData(int level)
    {
        if (level <= autoCommitLevel && !delayCommit)
             commit();
        else
            dataNeedsCommit = true;
    }

	public boolean pageForward()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)
		{
			commitData(1);
			if (dataNeedsCommit)
			{
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
			}
		}

		try
		{
			// getRow and getRowCount return -1 on failure, and getRowCount also returns -1 for
			// forward-only sets or on the insert row, so the guard below skips the move in those
			// cases.
			int currRow = getRow();
			int rowCount = getRowCount();

			// Even when the guard skips the move, rowChanged still fires and the method returns
			// true.
			if(rowCount > 0 && pageSize > 0)
			{
				// Clamps at the end. With pageSize 10 at row 95 of 100, 105 exceeds 100 and the
				// cursor goes to the last row. At row 85 it moves to row 95.
				if(currRow + pageSize > rowCount)
					last();
				else
					results.relative(pageSize);

                isOnInsertRow = false;
				atBeginning = results.isFirst();
				atEnd = results.isLast();
			}
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}

		rowChanged();

		return true;
	}

	/**
	 * Mirrors pageForward, moving back by pageSize rows.
	 */
	public boolean pageBackward()
	{
		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		if (dataNeedsCommit)
		{
			commitData(1);
			if (dataNeedsCommit)
            {
				setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ModifiedDataNotCommited.txt"),"25000"));
				return false;
            }
		}

		try
		{
			int currRow = getRow();
			int rowCount = getRowCount();

			if(rowCount > 0 && pageSize > 0)
			{
				// Clamps at the start. With pageSize 10, row 5 gives -5, so the cursor goes to the
				// first row, while row 25 moves to row 15.
				if(currRow - pageSize < 1 )
					first();
				else
					results.relative(pageSize * -1);

                isOnInsertRow = false;
				atBeginning = results.isFirst();
				atEnd = results.isLast();
			}
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}

		rowChanged();

		return true;
	}

	/**
	 * Pending edits are not flushed before the delete. On the insert row, or in insert mode, it
	 * returns false without touching the driver.
	 */
	public boolean delete()
	{
        if(isOnInsertRow)
            return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		// rowCount is taken before the delete so the code can tell afterwards whether the only row
		// was removed.
		if (commitWithUpdate)
		{
			try
			{
				int rowCount = getRowCount();
				if(results.getType() == ResultSet.TYPE_FORWARD_ONLY)
				{
					results.deleteRow();
					// A row number of 0 after deleteRow means the cursor no longer sits on a row,
					// so the forward-only set is treated as ended.
					if(results.getRow()==0)
						endOfForwardOnlyResultSet = true;
					rowChanged();
				}
				else
				{
					// After deleting the last row the cursor is moved to the new last row. When
					// that was the only row, last() fails on the now empty set, so the end flags
					// and listeners are updated here.
					if(results.isLast())
					{
						results.deleteRow();
						last();

						if(rowCount == 1 && getRowCount() < 1)
						{
							atBeginning = results.isFirst();
							atEnd = results.isLast();
							rowChanged();
						}
					}
					else if(results.isFirst())
					{
						// Deleting the first row moves to the new first row, which also refreshes
						// the flags.
						results.deleteRow();
						first();
					}
					else
					{
						// For a middle row the end flags are recomputed from wherever the driver
						// left the cursor.
						results.deleteRow();
						atBeginning = results.isFirst();
						atEnd = results.isLast();
						rowChanged();
					}
				}
			}
			catch(SQLException e)
			{
				_fireAll();
				setStatusException(e);
				return false;
			}

			dataNeedsCommit = false;

		}
		else
			return false;

		return true;
	}

	/**
	 * Reports false at design time, for forward-only sets, on the first row, in bad state, or when
	 * the cursor is invalid. A plain false also clears the status exception. Before evaluating,
	 * this method runs init.
	 */
	public boolean isPreviousSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !atBeginning && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Uses the same condition as isPreviousSupported.
	 */
	public boolean isPageBackwardSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !atBeginning && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Unlike the other movement checks, this one allows forward-only sets, until next has run off
	 * their end.
	 */
	public boolean isNextSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(!atEnd && !badState && !(results.getType() == ResultSet.TYPE_FORWARD_ONLY && endOfForwardOnlyResultSet) && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Uses the same condition as isLastSupported: a scrollable set, not at the end, with a valid
	 * cursor.
	 */
	public boolean isPageForwardSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !atEnd && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * The condition matches isPreviousSupported: being on the first row disables moving to it.
	 */
	public boolean isFirstSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !atBeginning && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Being on the last row disables moving to it. Forward-only sets never allow it.
	 */
	public boolean isLastSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !atEnd && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Depends only on the result set being updatable. Bad state and cursor position are not
	 * checked.
	 */
	public boolean isInsertSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getConcurrency() == ResultSet.CONCUR_READ_ONLY)
			{
				setStatusException(null);
				return false;
			}

			return true;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * On an updatable set, returns true on the insert row or with a valid cursor. This check does
	 * not clear the status exception when it reports false.
	 */
	public boolean isCommitSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getConcurrency() == ResultSet.CONCUR_READ_ONLY)
			{
				return false;
			}

			if(isOnInsertRow || isCursorValid())
				return true;

			return false;

		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Also false on the insert row, matching the early return in delete.
	 */
	public boolean isDeleteSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getConcurrency() != ResultSet.CONCUR_READ_ONLY && !badState && !isOnInsertRow && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * Unlike delete, this stays true on the insert row, where cancel leaves that row.
	 */
	public boolean isCancelSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		try
		{
			if(results.getConcurrency() != ResultSet.CONCUR_READ_ONLY && !badState && isCursorValid())
				return true;

			setStatusException(null);
			return false;
		}
		catch(SQLException e)
		{
			_fireAll();
			setStatusException(e);
			return false;
		}
	}

	/**
	 * At run time, true whenever init produced a result set.
	 */
	public boolean isRefreshSupported()
	{
		if(isDesignTime)
			return false;

		try
		{
			init();
		}
		catch (SQLException exception)
		{
			_fireAll();
			setStatusException(exception);
			return false;
		}

		if (results == null)
		{
			setStatusException(new SQLException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"),"22002"));
			return false;
		}

		return true;
	}

	/**
	 * True while edits are pending, that is, while commitData deferred them and neither commit nor
	 * cancel has run since.
	 */
	public boolean isModified()
	{
		return dataNeedsCommit;
	}


  /**
   * The cursor counts as valid on the insert row, and otherwise unless the bean is in bad state, a
   * scrollable set is off any row, or a forward-only set has ended. A null result set throws
   * IllegalStateException, which is not caught here. An event fires only when the value changes.
   */
  public boolean isCursorValid()
  {
        boolean oldCursorValid = cursorValid;

        try
        {
           init();

           if(results== null)
           {
                throw new IllegalStateException(RB.getStringResource(RB_KEY,"ResultSetIsNull.txt"));
           }

           // getRow returns -1 on failure and 0 before the first or after the last row, so either
           // value marks a scrollable cursor invalid.
           int currentRow = getRow();
           int resultSetType = results.getType();

           // we won't consider it invalid if currently adding a row
           if(isOnInsertRow)
           {
               cursorValid = true;
           }
           else if(badState
                    || resultSetType != ResultSet.TYPE_FORWARD_ONLY &&  currentRow < 1
                    || resultSetType == ResultSet.TYPE_FORWARD_ONLY && endOfForwardOnlyResultSet)
           {
                cursorValid = false;
           }
           else
           {
             cursorValid = true;
           }

       }
       catch(SQLException e)
       {
         _fireAll();
         setStatusException(e);
         cursorValid = false;
      }

      // Old and new values are given as opposites of each other, matching the flip just detected.
      if(oldCursorValid != cursorValid)
        firePropertyChange("cursorValid",cursorValid?Boolean.FALSE:Boolean.TRUE,cursorValid?Boolean.TRUE:Boolean.FALSE);

      return cursorValid;

  }

  

	/**
	 * Any exception, including one from a null result set, yields -1 rather than propagating.
	 */
	public int getRow()
	{
		try
		{
			init();
			return results.getRow();		}
		catch(Exception e)
		{
			return -1;
		}
	}

	/**
	 * Counts rows by jumping to the last row and reading its number, then restores the position.
	 * For example, at row 3 of 7 it visits row 7, returns to row 3 and reports 7. When the cursor
	 * was on no row, it lands on row 1 if any rows exist, so calling this can move the cursor.
	 */
	public int getRowCount()
	{
		try
		{
			init();

			// Forward-only sets cannot jump back, and the insert row has no position to restore,
			// so both report -1.
			if(results.getType() != ResultSet.TYPE_FORWARD_ONLY && !isOnInsertRow)
			{
			int row = results.getRow();
			results.last();
	
			int rowCount = results.getRow();
	
			if(row != 0)
				results.absolute(row);
			else if(rowCount != 0)
				results.absolute(1);
	
			return rowCount;
			}
			else 
				return -1;
		}
		catch(SQLException e)
		{
            _fireAll();
            setStatusException(e);
			return -1;
		}
	}
	
	//abstract methods
	protected abstract void initColumnIndexes() throws SQLException;
	/**
	 * Returns one Object row per bound property, addressed by the COLUMNMAP_ slots. rowChanged
	 * tolerates a null result, but initPropertyNameMap does not.
	 */
	protected abstract Object[][] getColumnMapping();
	/**
	 * The map filled by initPropertyNameMap, keyed by property name. initColumnIndex reads it.
	 */
	protected abstract Hashtable getPropertyNameMap();

	/**
	 * Keys each mapping row by its property name. A later row with a duplicate name replaces the
	 * earlier one.
	 */
	protected void initPropertyNameMap(Hashtable propertyNameMap)
	{
		Object[][] columnMapping = getColumnMapping();

		for(int i=0 ; i<columnMapping.length ; ++i)
		{		
			propertyNameMap.put(columnMapping[i][COLUMNMAP_PROPERTY_NAME],columnMapping[i]);
		}
	}

    /**
     * Resolves a property's column by name and checks the driver's SQL type against the declared
     * one. The result is written back into the shared mapping row, so later lookups see it.
     */
    protected int initColumnIndex(String propertyName) throws SQLException
    {
        init();

        int columnIndex = -1;

        try
        {
            Hashtable hashtable = getPropertyNameMap();
            // A property name missing from the map leaves columnMap null, and the lookup below
            // then throws a NullPointerException, which is not caught.
            Object[] columnMap = (Object[])hashtable.get(propertyName);
 			columnIndex = results.findColumn((String) columnMap[COLUMNMAP_COLUMN_NAME]);
			int typefound = results.getMetaData().getColumnType(columnIndex);

			// A declared Types.OTHER accepts any column and records the actual type. Otherwise a
			// mismatch, such as declared INTEGER but found VARCHAR, yields -1.
			if(((Integer)columnMap[COLUMNMAP_COLUMN_TYPE]).intValue() == Types.OTHER)
				columnMap[COLUMNMAP_COLUMN_TYPE] = new Integer(typefound);
			else if(typefound != ((Integer)columnMap[COLUMNMAP_COLUMN_TYPE]).intValue())
				columnIndex = -1;
            columnMap[COLUMNMAP_COLUMN_INDEX] = new Integer(columnIndex);
        }
        catch(SQLException e)
        {
            setStatusException(e);
            throw e;
        }

        return columnIndex;
    }

	/**
	 * Hook run after each column write, before any automatic commit. It is empty here.
	 */
	protected void itemChanged(int columnIndex)
	{
	}

	/**
	 * Fires a change with null old and new values for every mapped property and formatted
	 * property, so bound listeners re-read the row. The flags are then refreshed with setBadState
	 * off, so a normal move never marks the bean bad.
	 */
	protected void rowChanged()
	{
		Object[][] columnMapping = getColumnMapping();
		if(null != columnMapping)
		{
			for(int i=0 ; i<columnMapping.length ; ++i)
			{
				firePropertyChange((String) columnMapping[i][COLUMNMAP_PROPERTY_NAME],null,null);
				if(null != columnMapping[i][COLUMNMAP_FORMATTED_PROPERTY_NAME])
					firePropertyChange((String) columnMapping[i][COLUMNMAP_FORMATTED_PROPERTY_NAME],null,null);
			}
		}
		setBadState = false;
		_fireAll();
		setBadState = true;
	}

	/**
	 * Recomputes all eleven capability flags in a fixed order. The calledFromFireAll guard stops
	 * recursion, because the checks call isCursorValid and other paths that call _fireAll on
	 * error. It also makes init return early for the whole pass.
	 */
	protected void _fireAll()
	{
        if(calledFromFireAll)
            return;

        calledFromFireAll = true;

		// On error paths setBadState is true, so the checks below already see the bean as bad and
		// report navigation as unsupported.
		if(setBadState)
			badState = true;

		fpc("nextSupported",isNextSupported(),NEXTSUPPORTED);
		fpc("previousSupported",isPreviousSupported(),PREVIOUSSUPPORTED);
		fpc("firstSupported",isFirstSupported(),FIRSTSUPPORTED);
		fpc("lastSupported",isLastSupported(),LASTSUPPORTED);
		fpc("commitSupported",isCommitSupported(),COMMITSUPPORTED);
		fpc("insertSupported",isInsertSupported(),INSERTSUPPORTED);
		fpc("deleteSupported",isDeleteSupported(),DELETESUPPORTED);
		fpc("cancelSupported",isCancelSupported(),CANCELSUPPORTED);
		fpc("refreshSupported",isRefreshSupported(),REFRESHSUPPORTED);
		fpc("pageForwardSupported",isPageForwardSupported(),PAGEFORWARDSUPPORTED);
		fpc("pageBackwardSupported",isPageBackwardSupported(),PAGEBACKWARDSUPPORTED);

        calledFromFireAll = false;
	}

	/**
	 * Fires with a null old value only when the flag differs from the cached one, then updates the
	 * cache. The cache starts all false, so the first pass fires only the flags that are true.
	 */
	protected void fpc(String propertyName, boolean isSupported, int index)
	{
		if(supported[index] != isSupported)
		{
			this.firePropertyChange(propertyName,null,isSupported?Boolean.TRUE:Boolean.FALSE);
			supported[index] = isSupported;
		}
	}

    /**
     * Returns null at design time or when no result set exists. Driver errors are recorded before
     * being rethrown.
     */
    protected ResultSetMetaData getResultSetMetaData() throws SQLException
    {
        init();

        ResultSetMetaData metaData = null;

        try
        {
            if(results != null)
                metaData = results.getMetaData();
        }
        catch(SQLException e)
        {
            setStatusException(e);
            throw e;
        }

        return metaData;
    }

    /**
     * Lazily builds the statement, runs the query and resolves column indexes. Each call that
     * passes the guard creates a new statement from dataSource, replacing any set by setStatement.
     */
    protected void init() throws SQLException
    {
        // Skipped once initialized, during a _fireAll pass, while already initializing, and at
        // design time. That last case is why design-time calls see a null result set.
        if(initialized || calledFromFireAll || calledFromInit || isDesignTime)
            return;

        if(dataSource == null)
        {
            setStatusException(new SQLException(RB.getStringResource(RB_KEY,"connNull.ex.txt"),"08003"));
            throw statusException;
        }

        try
        {
            // Uses the requested type and concurrency. getResultSetType still returns the previous
            // result set's type here if one exists.
            statement = dataSource.createStatement(getResultSetType(), getResultSetConcurrency());

            // Set before executeQuery so that the call takes its direct execution path instead of
            // calling init again.
            calledFromInit = true;
            if(!executeQuery(queryStatement))
			{
				calledFromInit = false;
				throw statusException;
			}

            // Runs only after the query succeeded, so the subclass can read the new result set's
            // columns.
            initColumnIndexes();
            calledFromInit = false;
            initialized = true;
        }
        catch(SQLException e)
        {
            setStatusException(e);
            throw e;
        }
		finally
		{
			// Clears the flag on every exit, including a thrown exception, so later calls are not
			// mistaken for the init path.
			calledFromInit = false;
		}
    }

	/**
	 * The StackChecker is created on first use because the field is transient. The method returns
	 * false when checkStack matches either of the two names given below, and true otherwise.
	 */
	protected boolean checkValue()
	{
		if(_stackChecker == null)
			_stackChecker = new StackChecker();

		if(_stackChecker.checkStack("PropertyLinkAdaptor.addLink"))
			return false; //during binding, we ignore exceptions

		// isCursorValid is evaluated before the second stack check, so it can run init and fire a
		// cursorValid event even when that check then fails.
		if(!isOnInsertRow && !isCursorValid()  && _stackChecker.checkStack("PropertyLinkAdaptor.setPropertyValue"))
			return false;

		return true;
	}
}
