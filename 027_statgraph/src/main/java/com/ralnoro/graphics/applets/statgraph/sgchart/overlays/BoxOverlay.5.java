package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BoxOverlay extends Overlay 
{
  private boolean numericX=true;
  private boolean numericY=true;
  private boolean numericL=true;
 
  private Variable xvalueVar;           
  private Variable yvalueVar;          
  private Variable labelVar;  
  private Variable groupVar;   
  private Variable indexVar; 
  private Variable urlVar;
  
  private Variable outlierYVar;
  private Variable outlierXVar;
  private Variable outlierGVar;
    
  private Variable missingValueControlVar;
  
  
  private NumericVectorVariable numericXVar;
  private StringVariable stringGroupVar;
  private StringVector allLabels;//labels for all outliers
  private Probe outlierProbe;
  private double boxScale=.4;//default
  private boolean userSetBoxScale=false;
  
  StringVector tukeyURL=null;
  StringVector outlierURL=null;
  
  StringVector xPipe=new StringVector();
  StringVectorVariable tukeyGroupVar=new StringVectorVariable();  
  private int orientation=0;
  
  private boolean discreteX =true;
  private boolean customTips=false;
  private String[] customTipList;
  private ArrayList statTips=new ArrayList();//contains the default statistic Tip roles.
  //only those that the user has requested to have in the tip will appear on the list
  private HashMap statTipLabel;
  private HashMap statTipFormat;
  
  private boolean customOutlierTips=false;
  
  private double clusterWidth=.7;//default
  /**
   * Used to repeat per-category tip values once per box.
   */
  private int[] groupsPerCategory;//array containing a series of counts that reflect the number of y values associated with the jth category
  
  private int connectionOrder=0;
  
  HashMap outlierTipRoleMap;

  /**
   * Connects the role columns, keeps only rows whose x or group is not missing when missing
   * categories are off, sets up a VariableProcessor when sorting, ordering or subsetting is
   * needed, then builds the tip probes for the boxes and for the outliers.
   */
  protected void connectVars()
    { 
      CRD crd=model;      
      if (crd.isAvailable(10))
      {
        numericX=crd.getColumnClass(10)==Double.class;

        		if (!discreteX&&numericX)
        {
          xvalueVar=connectRaw((short)10,false);//break the link to the suggested format.
        }
        else
        {
          xvalueVar=connectCategory((short)10,missingCategoryOn);
        }
        // Orientation 0 maps to connection order 1; any other orientation maps to 2.
        if (orientation==0)
        	connectionOrder=1;
        else
        	connectionOrder=2;
        
        // With missing categories off, the raw x column decides which rows count as missing; a
        // numeric x overrides this below and uses xvalueVar itself.
        if (!missingCategoryOn) 
        {
          missingValueControlVar = connectRaw((short)10);
        }

        if (numericX) 
        {        
          missingCategoryOn = false;
          missingValueControlVar = xvalueVar;     
        }
        if (numericX &&discreteX){
          numericXVar=new NumericVectorVariable();
          numericXVar.connectFrom(crd.getDoubleColumn(10));                                           
          SASFormat fmt=((ColumnMetadata)crd.getColumnLabel(10)).getFormat();
          if(fmt==null)
            fmt=DataModel.defaultFormat;
          numericXVar.setFormat(new GTKFormat(fmt));             
        }
        
        // Remember whether a discrete x was numeric, then clear numericX, so from here on numericX
        // means a continuous numeric axis.
        if (discreteX)
        {
          numericDiscreteX=numericX;
          numericX=false; 
       }        
        // A continuous numeric axis gets wider boxes unless the user set the scale.
        if(numericX&&!userSetBoxScale){
          boxScale=.85d;
        }
        
      }
      else
    {
      xvalueVar=null;//set to null incase this is a refresh
      numericX=false;
      // With no x role there is one cluster, which takes the full width.
      clusterWidth=1;
    }    
      
      
      if (crd.isAvailable(11))
      {
        numericY=crd.getColumnClass(11)==Double.class;
        yvalueVar=connectRaw((short)11);
      }
      else
        yvalueVar=null;
      
      if (crd.isAvailable(5))
      {
        numericL=crd.getColumnClass(5)==Double.class;
        labelVar=connectCategory((short)5,false);        
      }
      else
        labelVar=null;
        
      if (crd.isAvailable(3))
      {
        groupVar=connectRaw((short)3);
        // Missing group values format without throwing.
        groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
        stringGroupVar=(StringVariable)connectCategory((short)3,true);            
        
      }
      else
        groupVar=null;      
        
      if (crd.isAvailable(44))
      {
        indexVar=connectRaw((short)44);
      }
      else
        indexVar=null;
      
      urlVar=connectCategory((short)52,false);
      int[] obs=null;
      int obsCount=0;
      boolean subset=false;
      
      if ((!missingCategoryOn&&missingValueControlVar!=null)||(!missingGroupOn&&groupVar!=null))
      {
        // The row count comes from the x control variable when there is one, otherwise from the
        // group variable.
        int count=(missingValueControlVar!=null) ?
                     missingValueControlVar.getValueCount()
                   : groupVar.getValueCount();
        
        
        // obs is sized for every row; only the first obsCount entries are valid. For example, 5
        // rows with x missing in rows 1 and 3 give obs starting 0,2,4 and obsCount 3, so subset
        // becomes true.
        obs=new int[count];//set it up conservatively
        for(int i=0;i<count;i++)
        {
          // When both filters apply, a row is kept only if both x and group are non-missing.
          if (!missingCategoryOn&&missingValueControlVar!=null&&!missingGroupOn&&groupVar!=null) 
          {
            if((!missingValueControlVar.isMissing(i)&&!groupVar.isMissing(i)))              
              obs[obsCount++]=i;
          }
          else if ((missingValueControlVar!=null)&&!missingCategoryOn&&!missingValueControlVar.isMissing(i))
             obs[obsCount++]=i;
          else if ((groupVar!=null)&&!missingGroupOn&&!groupVar.isMissing(i))
            obs[obsCount++]=i;   
        }
        if (obsCount<count)
        subset=true;
      }

      VariableProcessor vp=null;
      
      // The processor exists only for an x sort, a group order other than 0 or 3, a row subset or
      // a where expression; otherwise vp stays null and custom tip columns are not added to it.
      if ((crd.getSortRole()==10&&xvalueVar!=null)||
          (groupVar!=null&&groupOrder!=0&&groupOrder!=3)||
          subset||
          crd.whereExpression!=null)
      { 
        vp=new VariableProcessor();
        
        if(xvalueVar!=null){
          vp.addVariable(xvalueVar);
          if(crd.getSortRole()==10)
            vp.setSort(xvalueVar,1);//check to see if user asked that the boxes be sorted
        }                
        
        if(numericXVar!=null){
          vp.addVariable(numericXVar);
        }
        if (groupVar!=null){          
          vp.addVariable(groupVar);
          if ((getGroupOrder()==1)){
            groupVar.setUniqueValueSort(1);
          }
          else if((getGroupOrder()==2)){
            groupVar.setUniqueValueSort(2);
          }
          groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
          // Excluding missing groups also restricts the where handling to the group role.
          if (!missingGroupOn) whereRoles=new int[]{3};
          vp.addVariable(stringGroupVar);
        }
        
        if (indexVar!=null)
          vp.addVariable(indexVar);
        
        if ((urlVar!=null))
          vp.addVariable(urlVar);           
        
        // Y and labels join the processor only when subsetting, so they are cut to the same rows;
        // the model keeps the same subset.
        if (subset)        
        {
          vp.addVariable(yvalueVar);          
          addVarToVP(vp,labelVar);
          vp.setSubsetByObservation(obs,obsCount);
          model.subsetObs=obs;
          model.subsetObsCount=obsCount;
        }          
        
        addCRDWhereClause(vp);
        
      }
    createInternalVariable();
    probe=new Probe();
    probe.setTrimOn(true);
    
    if (probeID!=null){
       probe.addString(probeIDLabel,""+probeID);
    }
    
    if(urlVar!=null){
      probe.addPipe("_URL_", tukeyURL);        
    }
    GTKFormat fmt=null;
    
    SASFormat sfmt=getFormat(11);
    if(sfmt==null)
      fmt=new GTKFormat(DataModel.defaultFormat);
    else
      fmt=new GTKFormat(sfmt);
    
    
    if (customTips){
      //Check if there is a request for the default statistics.
      int xCount=xvalueVar!=null?xvalueVar.getUniqueValueCount():-1;
      for(int i=0;i<customTipList.length;i++)
      { 
        if (customTipList[i]!=null)
        {
        	// Stat names are matched in upper case; statTips holds only the default statistics the
        	// user requested.
        	if(statTips.contains(customTipList[i].toUpperCase())){   
        		String tipRole=customTipList[i].toUpperCase();
        		String label=null;
        		GTKFormat tipFmt=fmt;
          
        		if (statTipLabel!=null){
        			label=(String)statTipLabel.get(tipRole);        
        		}
        		if (statTipFormat!=null){
        			String fName=(String)statTipFormat.get(tipRole); 
        			// A tip format is used only when it is non-blank and resolves to a numeric
        			// format; otherwise the Y format stays.
        			if (fName!=null&&fName.trim().length()>0){      			
        				SASFormat sasFmt=SASFormat.getInstance(fName);
        				if (sasFmt!=null&&!sasFmt.isCharacterFormat())
        					tipFmt= new GTKFormat(sasFmt);
        			}
        		}    
        		addStatTipPipe(tipFmt,tipRole,label);//adds it if present 
        	}
        	else         	
        	{     
        		//Else check if it is a custom role request.
        	  int cnt=0;
        		// Custom tip roles are numbered consecutively from 300; the scan stops at the
        		// first role that is not available.
        		while(model.isAvailable(300+cnt))
        		{          
        			int r=300+cnt;
        			String roleName=(tipRoleMap!=null)?(String)tipRoleMap.get(new Integer(r)):null;
            
        			if (roleName!=null&&roleName.equals(customTipList[i].toUpperCase()))
        			{ 
        				ColumnMetadata cmd=getRoleMetadata(roleName);
        				int col=model.getSrcModel().getColumn(cmd.getName());
        				StringVector uniqueValue=new StringVector();
        				if (cmd.getType()==1)
        				{
        					NumericVectorVariable nvv=new NumericVectorVariable();
        					nvv.connectFrom(model.getSrcModel().getDoubleColumn(col));
        					if (vp!=null)
        						vp.addVariable(nvv);
        					if (cmd.getFormat()!=null)
        						nvv.setFormat(new GTKFormat(cmd.getFormat()));
        					else
        						nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
                  
        					for(int ii=0;ii<nvv.getUniqueValueCount();ii++){
        						try{
        							uniqueValue.addValue(nvv.formattedUniqueValue.getValue(ii));}
        						catch(MissingValueException e){uniqueValue.addValue(StatGraph.missingOption);}
        					}
        				}
        				else
        				{ 
        					StringVectorVariable svv=new StringVectorVariable();
        					svv.connectFrom(model.getSrcModel().getStringColumn(col));
        					if (vp!=null)
        						vp.addVariable(svv);            
        					if (cmd.getFormat()!=null)
        						svv.setFormat(new GTKFormat(cmd.getFormat()));
        					for(int ii=0;ii<svv.getUniqueValueCount();ii++){
        						try{
        						uniqueValue.addValue(svv.formattedUniqueValue.getValue(ii));}
        						catch(MissingValueException e){uniqueValue.addValue(StatGraph.missingCharacter);}
        					}
        				} 
        				// Without x there is one box, so only the first unique value is shown.
        				if (xCount<0){
                  try{
                    probe.addString(cmd.getLabel(),uniqueValue.getValue(0));
                  }catch(MissingValueException mve){};
        				}
        				else
        				{
        					// A role is shown only when it has one unique value per x category;
        					// otherwise it is left out of the tip.
        					if (uniqueValue.getValueCount()==xCount)
        					{
        						if (groupVar==null)
        						{	
        							probe.addPipe(cmd.getLabel(),uniqueValue);
        						}
        						else
        						{
        							// With groups each category value is repeated once per box in
        							// that category. Categories A and B with 2 and 3 groups give
        							// A,A,B,B,B.
        							StringVector sv=new StringVector();
        							for(int ii=0;ii<uniqueValue.getValueCount();ii++)
        							{
        								try{
        									String v=uniqueValue.getValue(ii);
        									for(int g=0;g<groupsPerCategory[ii];g++)                
        										sv.addValue(v);
        								}
        								catch(MissingValueException e){};
        							}
        							probe.addPipe(cmd.getLabel(),sv);
        						}
        					}		
        				}     
        			}
            cnt++;
        		}
        	}
        }
      }
    }    
    else
    {
      String xName="";
      if (xvalueVar!=null)
      {
        xName=xvalueVar.getLabel();
        if (groupVar==null)
        {
          if (numericX)
          {
            // A numeric x with no format has each unique value formatted with the default format;
            // missing values show as the missing option.
            if(((NumericVariable)xvalueVar).getFormat()==null)
            {
              StringVector xvalPipe=new StringVector();
              int n=xvalueVar.getUniqueValueCount();
              for (int i=0;i<n;i++)
              {
                try{
                  xvalPipe.addValue(DataModel.defaultFormat.format(new Double(((NumericVariable)xvalueVar).uniqueValue.getValue(i))));
                }catch(MissingValueException e){xvalPipe.addValue(StatGraph.missingOption);};
              }
              probe.addPipe(xName,xvalPipe);
            }
            else 
              probe.addPipe(xName,((NumericVariable)xvalueVar).formattedUniqueValue);
          }
           else 
           probe.addPipe(xName,((StringVariable)xvalueVar).uniqueValue);                      
        }
      	else
      	{
      		// With groups the x tip uses xPipe, and the group tip uses tukeyGroupVar's values.
      		probe.addPipe(xName,xPipe);
      		probe.addPipe(groupVar.getLabel(),tukeyGroupVar.value);          
      	}
      }
    else 
      if(groupVar!=null)          
        probe.addPipe(groupVar.getLabel(),tukeyGroupVar.value);       
      
      addStatTipPipe(fmt,"DATAMIN");       
      addStatTipPipe(fmt,"MIN"); 
      addStatTipPipe(fmt,"Q1");
      addStatTipPipe(fmt,"MEDIAN");
      addStatTipPipe(fmt,"Q3");
      addStatTipPipe(fmt,"MAX"); 
      addStatTipPipe(fmt,"DATAMAX");
      addStatTipPipe(fmt,"MEAN");
      addStatTipPipe(fmt,"STD");
      addStatTipPipe(fmt,"N");
      addStatTipPipe(fmt,"SUMWGT");
    }


    outlierProbe=new Probe();
    outlierProbe.setTrimOn(true);
    
    if(urlVar!=null){
      outlierProbe.addPipe("_URL_", outlierURL);        
    }
    	    
    if (customOutlierTips)
    {
    	int cnt=0;    	    	    	
      // Role 47 names the statistic for each row; only OUTLIER and FAROUTLIER rows feed the
      // outlier tips, so every column pipe has one entry per outlier.
      String[] stats=getSubsettedStringColumn((short)47);
      
    	// Outlier tip roles are numbered consecutively from 350.
    	while(model.isAvailable(350+cnt))
    	{
    		int r=350+cnt;
    		if (outlierTipRoleMap!=null&&outlierTipRoleMap.get(new Integer(r))!=null)
    		{
    			String roleName=(String)outlierTipRoleMap.get(new Integer(r));
    			// The Y role reuses the already formatted outlier Y values.
    			if (roleName.equals("Y"))
    			{    				
    				outlierProbe.addPipe(yvalueVar.getLabel(),((NumericVariable)outlierYVar).formattedValue);
    			}
    			else
    			{
    				StringVector sv=new StringVector();
    				
    				ColumnMetadata cmd=getRoleMetadata(roleName);
    				
    				if (cmd.getType()==1)
    				{
    					double[] v=getSubsettedDoubleColumn((short)r);
    					
    					String formattedMiss=StatGraph.missingOption;
    					
    					SASFormat tipFmt=cmd.getFormat();
    					
    					if (tipFmt!=null&&!tipFmt.isCharacterFormat())
    					{
    						// Missing numbers show as the format's own rendering of NaN; "." falls
    						// back to the missing option.
    						formattedMiss=tipFmt.format(new Double(Double.NaN)).trim();
    						if (formattedMiss==null||formattedMiss.equals(".")) 
    							formattedMiss=StatGraph.missingOption;
    					}
    					else
    						tipFmt=DataModel.defaultFormat;
    			    				
    					for(int i=0;i<stats.length;i++)
    					{    						  						
    						if (stats[i].equalsIgnoreCase("OUTLIER")||
    								stats[i].equalsIgnoreCase("FAROUTLIER"))    	
    						{
    							if (Double.isNaN(v[i]))
    								sv.addValue(formattedMiss);
    							else
    								sv.addValue(tipFmt.format(new Double(v[i])));
    						}
    					}
    				}
    				else //string
    				{
    					String[] v=getSubsettedStringColumn((short)r);
    					String formattedMiss=StatGraph.missingCharacter;
    					
    					SASFormat tipFmt=cmd.getFormat();
    					
    					if (tipFmt!=null&&tipFmt.isCharacterFormat())
    					{
    						// Missing strings show as the format's rendering of a blank; an empty
    						// result falls back to the missing character.
    						formattedMiss=tipFmt.format(" ").trim();    						 
    						if (formattedMiss==null||formattedMiss.length()==0) //Important: space instead of null
    							formattedMiss=StatGraph.missingCharacter;
    					}    					
   				    					 
    					for(int i=0;i<stats.length;i++)
    					{    						  						
    						if (stats[i].equalsIgnoreCase("OUTLIER")||
    								stats[i].equalsIgnoreCase("FAROUTLIER"))    	
    						{
    							// Both null and empty strings count as missing.
    							if (v[i]==null||v[i].length()==0)
    							{
    								sv.addValue(formattedMiss);
    							}
    							else
    							{
    								if (tipFmt!=null)
    									sv.addValue(tipFmt.format(v[i]));
    								else
    									sv.addValue(v[i]);
    							}
    						}
    					}    					
    				}
    				outlierProbe.addPipe(cmd.getLabel(),sv);
    			}
    		}
    		cnt++;
    	}    	
    }
    else
    {
       if (xvalueVar!=null)
       {
       	String xName=xvalueVar.getLabel();                    
       	if(numericX)
       		outlierProbe.addPipe(xName,((NumericVariable)outlierXVar).formattedValue);
       	else 
       		outlierProbe.addPipe(xName,((StringVariable)outlierXVar).value);
       }    	
       //put in the Y
       String yName=yvalueVar.getLabel();                    
       outlierProbe.addPipe(yName,((NumericVariable)outlierYVar).formattedValue);
    	
    	if (labelVar!=null){     	
    		outlierProbe.addPipe(labelVar.getLabel(),allLabels);
    	}       
    	if (groupVar!=null){     	    		   		
    		outlierProbe.addPipe(groupVar.getLabel(),((StringVariable)outlierGVar).value);
    	}      	
    }    
  }
  
  /**
   * Adds the statistic's pipe with no custom label.
   */
  private void addStatTipPipe(GTKFormat fmt,String stat)
  {
    addStatTipPipe(fmt,stat,null);
  }
}
