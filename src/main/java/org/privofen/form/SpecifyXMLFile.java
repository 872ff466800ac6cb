/*
 * Struts upload form for one file. validate requires a file name ending in ".xml" and a size of at
 * most 1024 * 1024 = 1,048,576 bytes, and reset drops the previous upload.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Struts form bean that handles uploading of the XML file for a
 * signal transduction pathway.
 */

public final class SpecifyXMLFile extends ActionForm
{
	FormFile XMLFile = null;
	
	
	public void setXMLFile(FormFile XMLFile)
	{
		this.XMLFile = XMLFile;
	}

	public FormFile getXMLFile()
	{
		return XMLFile;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		XMLFile = null;
		
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();

		// The extension test is case-sensitive, so "path.XML" is rejected.
		if ((XMLFile == null) || (XMLFile.getFileName() == null) ||
		    XMLFile.getFileName().length() == 0)
		{
			errors.add("XMLFile",
				new ActionError("errors.XMLUpload.NoFileSpecified"));
		}
		else if (!XMLFile.getFileName().endsWith(".xml"))
			errors.add("XMLFile", new ActionError("errors.XMLUpload.InvalidContentType"));

		// Checked separately from the name, so an oversized file with the wrong extension gets
		// both errors. A file of 1,048,576 bytes passes; one more byte fails.
		if (XMLFile != null && XMLFile.getFileSize() > 1024 * 1024)
			errors.add("XMLFile", new ActionError("errors.XMLUpload.FileTooBig"));
		return errors;
	}
}
