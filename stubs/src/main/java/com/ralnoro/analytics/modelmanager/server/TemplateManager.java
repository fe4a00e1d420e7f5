package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.DAVException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager server (not available): the templates of the server.
 * Uploaded template files are kept in the folder Files of the root folder Templates; a
 * "ReportTemplate" file is also read into the report template manager and a "FolderTemplate"
 * file into the folder template manager.
 */
public class TemplateManager {

  private MMRepositoryImpl repository;
  private final ModelTemplateManager modelTemplates = new ModelTemplateManager();
  private final ReportTemplateManager reportTemplates = new ReportTemplateManager();

  public void setRepository(MMRepositoryImpl repository) {
    this.repository = repository;
  }

  public FolderTemplateManager getFolderTemplateManager() {
    return FolderTemplateManager.getInstance();
  }

  public ModelTemplateManager getModelTemplateManager() {
    return modelTemplates;
  }

  public ModelTemplate getModelTemplate(String name) {
    return modelTemplates.getModelTemplate(name);
  }

  public ReportTemplateManager getReportTemplateManager() {
    return reportTemplates;
  }

  private FolderInterface files() throws RemoteException, ServiceException {
    FolderInterface templates = repository.getRootFolder(MMRepositoryImpl.TEMPLATES_FOLDER);
    FolderInterface files = templates.getSubfolder("Files");
    return files != null ? files : templates.makeSubfolder("Files");
  }

  /** Stores the file and reads it as a template of the type (ReportTemplate, FolderTemplate, SAS). */
  public void uploadTemplate(byte[] file, String fileName, String templateType, boolean overwrite)
      throws RemoteException, ServiceException, ConfigurationReadException, DAVException {
    FolderInterface folder = files();
    MetadataInterface old = folder.getItem(fileName);
    if (old != null && !overwrite) {
      throw new DAVException(fileName + " already exists");
    }
    String text = new String(file, StandardCharsets.UTF_8);
    try {
      if ("ReportTemplate".equalsIgnoreCase(templateType)) {
        reportTemplates.addReportTemplate(text);
      } else if ("FolderTemplate".equalsIgnoreCase(templateType)) {
        List<FolderTemplate> list = new ArrayList<FolderTemplate>(
            FolderTemplateManager.getInstance().getTemplates().values());
        list.addAll(FolderTemplate.makeComponents(text));
        FolderTemplateManager.getInstance().initialize(list);
      }
    } catch (IllegalArgumentException e) {
      throw new ConfigurationReadException(fileName + ": " + e.getMessage());
    } catch (TemplateFactoryException e) {
      throw new ConfigurationReadException(fileName + ": " + e.getMessage());
    }
    if (old != null) {
      old.delete();
    }
    ContentInterface content = (ContentInterface) folder.addNewItem(fileName, "Content");
    content.setContentType("SAS".equalsIgnoreCase(templateType) ? "text/plain" : "text/xml");
    content.setContentFromStream(new ByteArrayInputStream(file));
  }

  private List<ContentInterface> files(boolean sas) throws RemoteException, ServiceException {
    List<ContentInterface> list = new ArrayList<ContentInterface>();
    for (Object o : files().getItems()) {
      if (o instanceof ContentInterface) {
        ContentInterface c = (ContentInterface) o;
        if (sas == c.getName().toLowerCase().endsWith(".sas")) {
          list.add(c);
        }
      }
    }
    return list;
  }

  /** The uploaded template files (all but SAS programs). */
  public List<ContentInterface> getTemplates() throws RemoteException, ServiceException {
    return files(false);
  }

  /** The uploaded SAS programs. */
  public List<ContentInterface> getSasFiles() throws RemoteException, ServiceException {
    return files(true);
  }

  /** Deletes the uploaded file with the id (its path URL or name). */
  public void deleteTemplate(String id) throws ConfigurationReadException, ServiceException, RemoteException, DAVException {
    MetadataInterface m = repository.getObject(id);
    if (m == null) {
      m = files().getItem(id);
    }
    if (m == null) {
      throw new DAVException("No template " + id);
    }
    m.delete();
  }
}
