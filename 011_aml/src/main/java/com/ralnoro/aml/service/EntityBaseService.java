/*
 * Reads, stores and deletes documents attached to an entity, each backed by a database row and, on
 * save, by a file on disk. Every method gets a connection from the inherited getConnection and
 * runs SQL text looked up by a property key. It maps result rows into EntityDocumentContent and,
 * in a finally block, hands the statement and connection back. Saving inserts the row first and
 * writes the file second, committing only after both succeed, so a failed write rolls the insert
 * back. SQL and file I/O failures surface as ServiceException.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.EntityDocumentContent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class EntityBaseService extends BaseService
{
  private Logger _log = Logger.getLogger(EntityBaseService.class);

  /**
   * Returns one EntityDocumentContent per row matched by the entity id, in the order the query
   * yields them. For a type other than ACC, PTY or HHD no query runs, and the result is null
   * rather than an empty list.
   */
  public ArrayList getEntityDocuments(String id, String type) throws ServiceException
  {
    Connection con = null;
    PreparedStatement stmt = null;
    ArrayList results = null;
    
    try 
    {
      // Null and empty ids are both rejected before any connection is taken, so the finally block
      // then receives null handles.
      if(null == id || 0 == id.length())
      {
        throw new ServiceException("Error getting entity documents.  Entity ID provided is null");
      }
      if(null == type || 0 == type.length())
      {
        throw new ServiceException("Error getting entity documents.  Entity Type provided is null");
      }
      // Only these three type codes reach the database, and only the id is bound into the query,
      // not the type.
      if( type.equals("ACC")
          || type.equals("PTY")
          || type.equals("HHD"))
      {
        results = new ArrayList();
        
        con = getConnection();
        stmt = prepareStatement(con, getSQLProperty( "sasaml.entity.documents.sql"));
        stmt.setString(1, id);
        ResultSet rs = stmt.executeQuery();
              
        while (rs.next())
        {
          EntityDocumentContent doc = new EntityDocumentContent();
     
          
          doc.setDocumentID( rs.getLong( "document_id"));
          // Name, MIME type, location and filename are trimmed, but description is not, so those
          // four columns must be non-null in every row for the mapping to succeed.
          doc.setName( rs.getString( "document_name").trim());
          doc.setDescription( rs.getString( "document_desc"));
          doc.setCreateDate( rs.getDate( "create_date"));          
          doc.setDocumentType( rs.getString( "document_mime_type_desc").trim());
          doc.setDocumentLocation( rs.getString( "document_location_desc").trim());          
          doc.setFilename( rs.getString( "document_file_name").trim());
          
          doc.setEntityID( rs.getString( "entity_number"));
          doc.setEntityType( rs.getString( "entity_level_code"));

          doc.setUserLongID( rs.getString( "create_user_id"));
          doc.setUserID( rs.getLong( "user_id"));
          doc.setUserName( rs.getString( "display_name"));                
          
          results.add(doc);
        }
        
        rs.close();
      }
    }
    catch (SQLException e) 
    {
      throw new ServiceException( "Error getting Alert Attachments", e);
    }
    finally 
    {
      // Runs on success and on failure, so both resources go back even when the query throws; con
      // is still null here if the type check skipped the query.
      returnStatement(stmt);
      stmt = null;
      returnConnection(con);
      con = null;
    }

    return results;
  }
  
  /**
   * Records the document's metadata and stores the stream's contents under a generated name,
   * returning true on success; any failure throws instead of returning false.
   */
  public boolean saveEntityDocument(EntityDocumentContent doc, 
      InputStream file) throws ServiceException
  {
    Connection con;
    PreparedStatement stmt;
    boolean rollback;
    
    rollback = true;
    con = null;
    stmt = null;
    
    try
    {
      // One unique id serves as both the row key and the stored filename, e.g. id 42 gives
      // 42.sasaml in the document's location.
      long uniqueID = getUniqueID();      
      StringBuffer buff = new StringBuffer();
      buff.append(uniqueID).append(".sasaml");

      String targetFile = buff.toString();
      
      
      con = getConnection();
      stmt = prepareStatement( con, getSQLProperty( "sasaml.entity.document.save.sql"));
        
      stmt.setLong(1, uniqueID);
      stmt.setString(2, doc.getName());
      stmt.setString(3, doc.getDescription());
      stmt.setString(4, doc.getDocumentType());
      stmt.setString(5, doc.getDocumentLocation());
      stmt.setString(6, targetFile);
      stmt.setString(7, doc.getEntityID());
      stmt.setString(8, doc.getEntityType());
      stmt.setString(9, doc.getUserLongID());
      stmt.setString(10, doc.getUserLongID());

      stmt.executeUpdate();
    
        
        
      // The file is written after the insert but before the commit, so a write error leaves
      // rollback true and the finally block undoes the row.
      writeFile( file, doc.getDocumentLocation(), targetFile);
        
        
      con.commit();
      // Cleared only once the commit succeeds; any earlier exception leaves it true so the finally
      // block rolls back.
      rollback = false;
        
      return true;
    
    }
    catch (SQLException e) 
    {
      throw new ServiceException("Error saving document information to the database", e);
    } 
    catch (FileNotFoundException e) 
    {
      throw new ServiceException("Error: Location to store uploaded file is not found", e);
    } 
    catch (IOException e) 
    {
      throw new ServiceException("Error saving document to disk", e);
    } 
    finally 
    {
      if (rollback && con != null) 
      {
        try 
        {
          // A failing rollback is swallowed so that the original exception is the one that
          // propagates.
          con.rollback();
        }
        catch (SQLException sqle) 
        {
        }
      }
      returnStatement(stmt);
      stmt = null;
      returnConnection(con);
      con = null;
    }
  }
  
  /**
   * Binds the filename and the numeric entity id into the delete statement and commits, returning
   * true; errors roll back and throw.
   */
  public boolean deleteEntityDocument(String documentid, String entityid, String filename) throws ServiceException
  {
    Connection con;
    PreparedStatement stmt;
    boolean rollback;
    
    rollback = true;
    con = null;
    stmt = null;
    
    try
    {
      con = getConnection();
      stmt = prepareStatement(con, 
          getSQLProperty( "sasaml.entity.document.delete.sql"));
      stmt.setString(1, filename);
      // A non-numeric entityid makes parseLong throw an unchecked NumberFormatException that
      // passes through uncaught, though the finally block still rolls back and releases the
      // connection.
      stmt.setLong(2, Long.parseLong(entityid));
      stmt.executeUpdate();
    
      con.commit();
      rollback = false;
          
      return true;
    }
    catch (SQLException e) 
    {
      String txt = "Error deleting entity document";
      // This method logs the error before wrapping it.
      _log.error(txt, e);
      throw new ServiceException(txt, e);
    } 
    finally 
    {
      if (rollback && con != null) 
      {
        try 
        {
          con.rollback();
        }
        catch (SQLException sqle) 
        {
        }
      }
      returnStatement(stmt);
      stmt = null;
      returnConnection(con);
      con = null;
    }
    
  }

  /**
   * Looks up one document by its numeric id. When no row matches, it returns a new
   * EntityDocumentContent with no fields set rather than null.
   */
  public EntityDocumentContent getEntityDocument(String docid) throws ServiceException
  {
    if(null == docid || 0 == docid.length())
    {
      throw new ServiceException("Error getting document.  Document ID provided is null");
    }
    
    EntityDocumentContent doc = new EntityDocumentContent();
    
    Connection con = getConnection();
    PreparedStatement stmt = prepareStatement(con, 
        getSQLProperty( "sasaml.entity.document.view.sql"));
    
    try
    {
       // docid must parse as a long; otherwise a NumberFormatException escapes unwrapped, while
       // the finally block still releases the statement and connection.
       stmt.setLong( 1, Long.parseLong(docid));
       ResultSet rs = stmt.executeQuery();
   
       if (rs.next())
       {
         
         doc.setDocumentID( rs.getLong( "document_id"));
         doc.setName( rs.getString( "document_name").trim());
         doc.setDescription( rs.getString( "document_desc"));
         doc.setCreateDate( rs.getDate( "create_date"));          
         doc.setDocumentType( rs.getString( "document_mime_type_desc").trim());
         doc.setDocumentLocation( rs.getString( "document_location_desc").trim());          
         doc.setFilename( rs.getString( "document_file_name").trim());
          
         doc.setEntityID( rs.getString( "entity_number"));
         doc.setEntityType( rs.getString( "entity_level_code"));
  
         doc.setUserLongID( rs.getString( "create_user_id"));
         doc.setUserID( rs.getLong( "user_id"));
         doc.setUserName( rs.getString( "display_name"));                
           
         rs.close();
       }
    }
    catch (SQLException e) 
    {
      throw new ServiceException( "Error getting an Attachment", e);
    }
    finally 
    {
      returnStatement(stmt);
      stmt = null;
      returnConnection(con);
      con = null;
    }
    
    return doc;
    
  }
}
