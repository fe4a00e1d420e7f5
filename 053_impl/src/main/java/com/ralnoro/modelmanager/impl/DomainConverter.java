package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.util.Map;

/**
 * This class converts a java object to a domain object
 * 
 */
public class DomainConverter {
	/**
	 * Converts a java object to a folder domain
	 * 
	 * @param dto			The domain folder that the values are set on
	 * @param general		The general properties of the folder
	 * @param specific		The specific properties of the folder
	 */
	public static void convertJavaToDomain(FolderDTO dto, Map<String,String> general, Map<String,String> specific){
		// The specific map is not used for folders; only general properties are copied.
		fillGeneralProperties(dto, general);
	}
	
	/**
	 * Converts a java object to a folder domain
	 * 
	 * @param dto			The domain folder that the values are set on
	 * @param general		The general properties of the folder
	 */
	public static void convertJavaToDomain(FolderDTO dto, Map<String,String> general){
		fillGeneralProperties(dto, general);
	}
	
	/**
	 * Converts a java object to a project domain
	 * 
	 * @param dto			The domain project that the values are set on
	 * @param general		The general properties of the project
	 * @param specific		The specific properties of the project
	 */
	public static void convertJavaToDomain(ProjectDTO dto, Map<String,String> general, Map<String,String> specific){
		fillGeneralProperties(dto, general);
		
		// Each setter reads the key of the same name. A missing key sets the field to null rather
		// than leaving its earlier value.
		dto.setClassificationRole(specific.get("ClassificationRole")); //$NON-NLS-1$
		dto.setClassTargetEvent(specific.get("ClassTargetEvent")); //$NON-NLS-1$
		dto.setClassTargetEventValues(specific.get("ClassTargetEventValues")); //$NON-NLS-1$
		dto.setClassTargetVar(specific.get("ClassTargetVar")); //$NON-NLS-1$
		dto.setDbmsTable(specific.get("DbmsTable")); //$NON-NLS-1$
		dto.setDefaultChannel(specific.get("DefaultChannel")); //$NON-NLS-1$
		dto.setDefaultVersion(specific.get("DefaultVersion")); //$NON-NLS-1$
		dto.setEventProbabilityRole(specific.get("EventProbabilityRole")); //$NON-NLS-1$
		dto.setFunction(specific.get("Function")); //$NON-NLS-1$
		dto.setInterestedParty(specific.get("InterestedParty")); //$NON-NLS-1$
		// Key type is always the empty string and is never read from the specific map.
		dto.setKeyType(""); //$NON-NLS-1$
		dto.setPredictionRole(specific.get("PredictionRole")); //$NON-NLS-1$
		dto.setProjectInputDS(specific.get("ProjectInputDS")); //$NON-NLS-1$
		dto.setProjectOutputDS(specific.get("ProjectOutputDS")); //$NON-NLS-1$
		dto.setPurpose(specific.get("Purpose")); //$NON-NLS-1$
		dto.setResponseDS(specific.get("ResponseDS")); //$NON-NLS-1$
		dto.setScorecardRole(specific.get("ScorecardRole")); //$NON-NLS-1$
		dto.setScoreInputDS(specific.get("ScoreInputDS")); //$NON-NLS-1$
		dto.setScoreOutputDS(specific.get("ScoreOutputDS")); //$NON-NLS-1$
		dto.setSegmentRole(specific.get("SegmentRole")); //$NON-NLS-1$
		dto.setState(specific.get("State")); //$NON-NLS-1$
		dto.setTestDS(specific.get("TestDS")); //$NON-NLS-1$
		dto.setTrainDS(specific.get("TrainDS")); //$NON-NLS-1$
	}
	
	/**
	 * Converts a java object to a project domain
	 * 
	 * @param dto			The domain project that the values are set on
	 * @param general		The general properties of the project
	 */
	public static void convertJavaToDomain(ProjectDTO dto, Map<String,String> general){
		fillGeneralProperties(dto, general);
	}
	
	/**
	 * Converts a java object to a version domain
	 * 
	 * @param dto			The domain version that the values are set on
	 * @param general		The general properties of the version
	 * @param specific		The specific properties of the version
	 */
	public static void convertJavaToDomain(VersionDTO dto, Map<String,String> general, Map<String,String> specific){
		// As with folders, version-specific properties are not copied.
		fillGeneralProperties(dto, general);
	}
	
	/**
	 * Converts a java object to a version domain
	 * 
	 * @param dto			The domain version that the values are set on
	 * @param general		The general properties of the version
	 */
	public static void convertJavaToDomain(VersionDTO dto, Map<String,String> general){
		fillGeneralProperties(dto, general);
	}
	
	/**
	 * Fill out the general properties for each folder, project, and version
	 * 
	 * @param dto			This folder, project, or version
	 * @param general		The general properties of the folder, project, or version
	 */
	private static void fillGeneralProperties(MetadataDTO dto, Map<String,String> general){
		// Most keys match the setter names, but "URL" feeds the entity URL and "SBIP" feeds the
		// id. Any missing key sets its field to null.
		dto.setCreationDate(general.get("CreationDate"));		//$NON-NLS-1$
		dto.setDescription(general.get("Description")); 		//$NON-NLS-1$
		dto.setEntityKey(general.get("EntityKey")); 			//$NON-NLS-1$
		dto.setEntityUrl(general.get("URL"));					//$NON-NLS-1$
		dto.setId(general.get("SBIP"));							//$NON-NLS-1$
		dto.setModificationDate(general.get("ModificationDate"));//$NON-NLS-1$
		dto.setName(general.get("Name")); 						//$NON-NLS-1$
		dto.setOwner(general.get("Owner"));						//$NON-NLS-1$
		dto.setSmmPath(general.get("SMMPath"));					//$NON-NLS-1$
		dto.setUuid(general.get("UUID"));						//$NON-NLS-1$
	}
}
