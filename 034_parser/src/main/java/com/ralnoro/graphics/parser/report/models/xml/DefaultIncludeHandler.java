package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultIncludeHandler implements IncludeHandler {
	
	public InputStream getInputStream( String fileName ) throws IOException {
		InputStream in = null;
		// A repository name that fails to load throws its IOException, as a missing local file
		// throws FileNotFoundException. A null name throws NullPointerException.
		if ( fileName.startsWith( "SBIP:" ) ) {
			in = ReportUtils.getRepositoryEntry( null, fileName );
		}
		else {
			File file = new File( fileName );
			in = new FileInputStream( file );
		}
		return in;
	}

}
