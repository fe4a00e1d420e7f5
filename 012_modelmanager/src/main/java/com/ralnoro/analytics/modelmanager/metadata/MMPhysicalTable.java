/*
 * Adapts a metadata physical table to the model manager's table view, deriving paths, names,
 * library details and column descriptions from the wrapped table and its library. Most methods
 * rethrow any failure as a RuntimeException, while getSbipPath and getReposId print the stack
 * trace and return null instead. Library-based values build a fresh MMLibrary around the table's
 * library on each call.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMPhysicalTable implements MMPhysicalTableInterface
{

    private PhysicalTableInterface table;

    public MMPhysicalTable(PhysicalTableInterface table)
    {
        this.table = table;
    }

    @Override
    public String getPath()
    {
        try
        {
            return this.table.getLibrary().getName() + "/" + this.table.getName();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    
    
    @Override
    public List<ColumnDTO> getColumns() {
        
        try {
            List<ColumnDTO> rtnVal = new ArrayList<ColumnDTO>();
            List<ColumnInterface> columns = table.getColumns();
            
            for (ColumnInterface column : columns)
            {
                // Copies the length, description, type and name of each column into a new DTO, and
                // a failure on any column discards the whole list.
                ColumnDTO dto = new ColumnDTO();
                
                dto.setSasColumnLen( column.getColumnAttributes().getSasColumnLength());
                dto.setDescription( column.getColumnAttributes().getDescription());
                dto.setSasColumnType( column.getColumnAttributes().getSasColumnType());
                dto.setName( column.getName());
                
                rtnVal.add(dto);
            }
            
            return rtnVal;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MMLibraryInterface getLibrary()
    {
        try
        {
            return new MMLibrary(this.table.getLibrary());
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getName()
    {
        try
        {
            // Prefers the table name attribute and falls back to the object name only when it is
            // exactly the empty string, so a null table name is returned as is.
            String tableName = this.table.getTableName();
            if( !"".equals( tableName)) {
                return tableName;
            }
            return this.table.getName();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getLibraryName()
    {
        String rtnVal = "";
        try
        {
            // The cast assumes the repository entity is a PhysicalTable, and a failed cast, like
            // any other error here, is caught below as a Throwable and rethrown wrapped.
            PhysicalTable pt =  (PhysicalTable)this.table.getRepositoryEntity();
            RelationalSchema rSchema = pt.getTablePackage();
                
            // resolve the library name from a SASLibrary or a DatabaseSchema package
            if( rSchema instanceof SASLibrary) {
                rtnVal = ((SASLibraryInterface)this.table.getSchema()).getName();
            }
            else if( rSchema instanceof DatabaseSchema) {
                DatabaseSchema dsSchema = (DatabaseSchema)rSchema;
                AssociationList list = dsSchema.getUsedByPackages();
                Iterator iterator = list.iterator();
	            // When several SASLibrary packages use the schema, the loop keeps the last one
	            // found, and with none the empty-string default is returned.
	            while (iterator.hasNext()) 
	            {
	                Object obj = iterator.next();
	                if( obj instanceof SASLibrary) {
	                    rtnVal = ((SASLibrary)obj).getName();
	                }
	            }
            }
            return rtnVal;
        }
        catch(Throwable t) {
            throw new RuntimeException(t);
        }

    }

    @Override
    public String getLibref()
    {
        return this.getLibrary().getLibref();
    }

    @Override
    public String getLibrefStatement()
    {
        return this.getLibrary().generateLibref();
    }


    @Override
    public void setLibrefStatement(String librefStatement)
    {
        // The statement is only ever generated from the library by getLibrefStatement, so it
        // cannot be set.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDataSource()
    {
        try
        {
            // Joins the library name and the object name with a dot, while getPath uses a slash
            // and getLibrefDotTable uses the libref and the preferred table name.
            return this.getLibrary().getName() + "." + this.table.getName();
        }
        catch (RemoteException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    
    @Override
    public String getLibrefDotTable() {
        // For example, a libref of lib and a table name of myTable give lib.myTable.
        return new StringBuilder(this.getLibref()).append(".").append(this.getName()).toString();
    }

	@Override
	public String getSbipPath() {
		String sbipPath = null;
		try {
			// Any of the three exceptions caught below leaves the result null.
			sbipPath = table.getPathUrl().toString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return sbipPath;
	}

	@Override
	public String getReposId() {
		String resositoryId = null;
		try {
			resositoryId = table.getReposId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return resositoryId;
	}
}
