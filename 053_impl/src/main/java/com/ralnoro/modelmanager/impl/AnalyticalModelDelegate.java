/*
 * Exposes analytical model operations addressed by id. Almost every method looks the object up
 * through the inherited repository accessor, casts it to an analytical model, forwards the call
 * and returns the model's result unchanged. The two addFileElement overloads differ from that
 * pattern. They wrap text or bytes in adapter streams, hand them to the repository rather than to
 * the model, and return a metadata DTO filled from the model. Score code version lookups chain
 * several repository reads, from the model to its score code content and on to a named version.
 * The version list comes back in reverse of the repository's order.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.InputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extending the folder delegate supplies the getMmRepository accessor used throughout. Each lookup
 * casts the fetched object, so an id naming something other than an analytical model fails with
 * ClassCastException.
 */
public class AnalyticalModelDelegate extends MMFolderDelegate implements AnalyticalModelServiceInterface {

	/**
	 * The text is wrapped in a ReaderAdapter over a StringReader so it is handed over as a
	 * character stream; the byte overload below differs only in using an input stream adapter.
	 */
	public MetadataDTO addFileElement(String id, FileDescriptor fileElement, String input, String path, boolean overwrite) throws RemoteException, ServiceException {
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		MMRepositoryInterface repository = getMmRepository();
		AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) repository.getObject(id);
		
		// The repository, not the model, performs the add, receiving the model together with the
		// descriptor, stream, path and overwrite flag exactly as given.
		repository.addFileElement(analyticalModel,fileElement,readerAdapter,path,overwrite);
		MetadataDTO metadataDTO = new MetadataDTO();
		
		// A fresh DTO is filled from the model object only after the add has returned, and that
		// DTO is the result.
		MetadataDelegate.fillInDTO(analyticalModel, metadataDTO);
		
		return metadataDTO;		
	}
	
	public MetadataDTO addFileElement(String id, FileDescriptor fileElement, byte[] input, String path, boolean overwrite) throws RemoteException, ServiceException {
		// The byte array is read through a BytesInputStream that is wrapped as an InputStream
		// adapter before being passed on.
		InputStream target = new InputStreamAdapter(new BytesInputStream(input));
		MMRepositoryInterface repository = getMmRepository();
		AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) repository.getObject(id);
		
		repository.addFileElement(analyticalModel,fileElement,target,path,overwrite);
		MetadataDTO metadataDTO = new MetadataDTO();
		
		MetadataDelegate.fillInDTO(analyticalModel, metadataDTO);
		
		return metadataDTO;
	}
		
	/**
	 * From here on most methods are one-line pass-throughs: fetch by id, cast, then call the model
	 * method of the same name with the remaining arguments.
	 */
	public ContentInterface addModelBinaryDoc(String id, InputStreamAdapter file, String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addModelBinaryDoc(file, name);
	}
	public ContentInterface addModelInput(String id, InputStreamAdapter input) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addModelInput(input);
	}
	public ContentInterface addModelOutput(String id, InputStreamAdapter output) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addModelOutput(output);
	}
	public ContentInterface addModelTarget(String id, InputStreamAdapter targetXml) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addModelTarget(targetXml);
	}
	public ContentInterface addModelTextDoc(String id, ReaderAdapter file, String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addModelTextDoc(file, name);
	}
	public ContentInterface addScoreCode(String id, ReaderAdapter code) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addScoreCode(code);
	}
	public ContentInterface addUserBinaryDoc(String id, InputStreamAdapter input, String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addUserBinaryDoc(input, name);
	}
	public ContentInterface addUserTextDoc(String id, ReaderAdapter input, String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).addUserTextDoc(input, name);
	}
	/**
	 * The generate methods return code as strings, except generateResultPackage, which returns the
	 * model's result package object.
	 */
	public String generatePostCode(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generatePostCode();
	}
	public String generatePreCode(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generatePreCode();
	}
	public ResultPackageInterface generateResultPackage(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateResultPackage();
	}		
	/**
	 * The six generateScoreCode overloads differ only in which source table, target table,
	 * variable maps or library reference they forward; the caller's argument types pick the
	 * overload.
	 */
	public String generateScoreCode(String id, PhysicalTableInterface source) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source);
	}
	public String generateScoreCode(String id, PhysicalTableInterface source, Map<String, String> inputMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source,inputMap);
	}
	public String generateScoreCode(String id, PhysicalTableInterface source, Map<String, String> inputMap, Map<String, String> outputMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source,inputMap, outputMap);
	}
	public String generateScoreCode(String id, PhysicalTableInterface source, PhysicalTableInterface target) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source,target);
	}
	public String generateScoreCode(String id, PhysicalTableInterface source, Map<String, String> inputMap, PhysicalTableInterface target,Map<String, String> outputMap) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source,inputMap,target,outputMap);
	}
	public String generateScoreCode(String id, PhysicalTableInterface source, SASLibraryInterface libref) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).generateScoreCode(source, libref);		
	}
	public String getCopyFrom(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getCopyFrom();
	}
	/**
	 * searchParent is forwarded unchanged; the other default table getters below follow the same
	 * pattern.
	 */
	public String getDefaultScoringTaskInputTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getDefaultScoringTaskInputTable(searchParent); 
	}
	public String getDefaultTrainTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getDefaultTrainTable(searchParent);
	}
	public String getDefaultScoringTaskOutputTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getDefaultScoringTaskOutputTable(searchParent);
	}
	public String getDefaultPerformanceTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getDefaultPerformanceTable(searchParent);
	}
	public String getDefaultTestTable(String id, boolean searchParent) throws RemoteException, ServiceException{
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getDefaultTestTable(searchParent);
	}
	/**
	 * The model's own Date object is returned; this method makes no copy of it.
	 */
	public Date getExpirationDate(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getExpirationDate();
	}
	public String getModelAlgorithm(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelAlgorithm();
	}
	public ContentInterface getModelDocument(String id, String docName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelDocument(docName);
	}
	public String getModelFunction(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelFunction();
	}
	/**
	 * Input and output variables come back as Variable arrays, while the ...AsStream methods
	 * return the content objects instead.
	 */
	public Variable[] getModelInput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelInput();
	}
	public ContentInterface getModelInputAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelInputAsStream();
	}
	public String getModelLabel(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelLabel();
	}
	public Variable[] getModelOutput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelOutput();
	}
	public ContentInterface getModelOutputAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelOutputAsStream();
	}
	public ContentInterface getModelPostCodeAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelPostCodeAsStream();
	}
	/**
	 * The returned map is whatever the model gives back; this method adds nothing to it.
	 */
	public Map<String, String> getModelProjectVarMap(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelProjectVarMap();
	}
	public ContentInterface getModelTargetAsStream(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelTargetAsStream();
	}
	public String getModelTemplateName(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelTemplateName();
	}
	public String getModelTool(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModelTool();
	}
	public String getModeler(String id) throws RemoteException, ServiceException {		
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getModeler();
	}
	public Date getPublishedDate(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getPublishedDate();
	}
	public MetadataDTO getScoreCode(String id) throws RemoteException, ServiceException {
		// The model's score code object is wrapped in a new MetadataDTO, so callers receive its
		// metadata, including the id that later lookups reuse, instead of the object itself.
		return  new MetadataDTO(((AnalyticalModelInterface)getMmRepository().getObject(id)).getScoreCode());
	}
	/**
	 * Uses two lookups. The score code DTO's id fetches the content object again, and the named
	 * version is then read as a string.
	 */
	public String getScoreCodeInStringForVersion(String id, String versionName) throws RemoteException, ServiceException {
		MetadataDTO metadataDTO = getScoreCode(id);
        ContentInterface content = (ContentInterface) getMmRepository().getObject(metadataDTO.getId());
        // The version object is cast back to ContentInterface before its text is read.
        return ((ContentInterface) content.getVersion(versionName)).getContentAsString();
	}
	public String getScoreCodeType(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getScoreCodeType();
	}
	/**
	 * Returns the score code's previous version names in reverse of the repository's order, for
	 * example [v1, v2, v3] becomes [v3, v2, v1].
	 */
	public List getSASCodeVersionsList(String id) throws ServiceException, RemoteException {
		List rtnVersions = null;
        MetadataDTO content = this.getScoreCode(id);
        // The content object is fetched again by its DTO id for each of the repository reads in
        // this method rather than being held in a variable.
        List versions = getMmRepository().getObject(content.getId()).getPreviousVersionNames();
        // A new score code object may have no previous versions yet; bump its version number and read them again.
        if (versions != null && versions.isEmpty()) {
            ((MMContentInterface) getMmRepository().getObject(content.getId())).increaseVersionNumber();
            // The names are read again after the increase so that the reversal works on the
            // updated list.
            versions = getMmRepository().getObject(content.getId()).getPreviousVersionNames();    
        }
        rtnVersions = reverse(versions);        
        return rtnVersions;
	}
	public List<List<String>> getScoringTaskInfo(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getScoringTaskInfo();
	}
	public String getSourceCodeAsString(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getSourceCodeAsString();
	}
	public ContentInterface getUserDocument(String id, String docName) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).getUserDocument(docName);
	}
	/**
	 * The flag getters below return the model's answer directly, with nothing cached here.
	 */
	public boolean isChallenger(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).isChallenger();
	}
	public boolean isChampion(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).isChampion();
	}
	public boolean isComplete(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).isComplete();
	}
	public boolean isPublished(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).isPublished();
	}
	public Map<String, String> mapModelVarToProjectVar(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).mapModelVarToProjectVar();
	}
	/**
	 * The void methods below send their change straight to the model object, and this class keeps
	 * no copy of its own.
	 */
	public void refreshModelMeta(String id) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).refreshModelMeta();
	}
	public void setCopyFrom(String id, AnalyticalModelInterface src) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setCopyFrom(src);
	}
	public void setModelAlgorithm(String id, String modelAlgorithm) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setModelAlgorithm(modelAlgorithm);
	}
	public void setModelFunction(String id, String modelFunction) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setModelFunction(modelFunction);
	}
	public void setModelProjectVarMap(String id, Map<String, String> varMap) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setModelProjectVarMap(varMap);
	}
	public void setModelTool(String id, String tool) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setModelTool(tool);
	}	
	public void setScorecode(String id, String code) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).setScorecode(code);
	}
	/**
	 * The validation and valid-input/output checks pass null as their single argument, so only the
	 * id chooses what is checked.
	 */
	public void validateModelForProject(String id) throws RemoteException, ServiceException {
		((AnalyticalModelInterface)getMmRepository().getObject(id)).validateModelForProject(null);
	}
	public boolean modelHasValidInput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).modelHasValidInput(null);
	}
	public boolean modelHasValidOutput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).modelHasValidOutput(null);
	}
	/**
	 * The verify methods forward the caller's variable arrays and mapping unchanged and return the
	 * model's boolean.
	 */
	public boolean verifyModelInputVar(String id, Variable[] vars) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).verifyModelInputVar(vars);
	}
	public boolean verifyModelOutput(String id, Variable[] vars) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).verifyModelOutput(vars);
	}
	public boolean verifyModelMapping(String id, Map<String, String> varMapping, Variable[] pOutput) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface)getMmRepository().getObject(id)).verifyModelMapping( varMapping,  pOutput);
	}
	/**
	 * Compares the model's score code type to "Data Step" ignoring case, so "DATA STEP" gives true
	 * while "DataStep" gives false.
	 */
	public boolean isDataStepOfModelSASCodeType(String id) throws ServiceException, RemoteException {
		boolean sasCodeType = false;        
        AnalyticalModelInterface model = (AnalyticalModelInterface)getMmRepository().getObject(id);
        String type = model.getScoreCodeType();
        if (type.equalsIgnoreCase("Data Step")){
        	sasCodeType = true;
        }
        return sasCodeType;
	}
	/**
	 * Builds a new list by walking the original from its last index down to 0 and leaves the
	 * original untouched; for size 3 the loop visits indexes 2, 1 and 0, and an empty list gives
	 * an empty result.
	 */
	private ArrayList reverse(List orig) {
		ArrayList reversed = new ArrayList();
    	for( int i=orig.size()-1; i>=0; i--) {
        	Object obj = orig.get(i);
        	reversed.add(obj);
    	}
    	return reversed;
	}
}
