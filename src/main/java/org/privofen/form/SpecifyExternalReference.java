/*
 * Form for an external reference given as a database name and accession code, plus the previous
 * pair in the old fields. validate first takes the parent's errors, then requires database and ac
 * to be non-empty; the old values are never checked.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm for an external reference.  The 'database' and 'ac'
 * ('accession code') are given values here.  The inherited
 * SpecifyPrivoFenEntity class gives the spid.
 */
public class SpecifyExternalReference extends SpecifyPrivoFenEntity {

	private String _database;
	private String _ac;
	private String _oldDatabase;
	private String _oldAC;
	
	public SpecifyExternalReference() {
	}
	
	public void setDatabase( String database ) {
		_database =  database;
	}
	
	public String getDatabase() {
		return _database;
	}
	
	public void setAc( String ac ) {
		_ac = ac;
	}
	
	public String getAc() {
		return _ac;
	}
	
	public void setOldAc( String oldAC ) {
		_oldAC = oldAC;
	}
	
	public String getOldAc() {
		return _oldAC;
	}
	
	public void setOldDatabase( String oldDatabase ) {
		_oldDatabase =  oldDatabase;
	}
	
	public String getOldDatabase() {
		return _oldDatabase;
	}

	/**
	 * Clears only the four fields declared here; super.reset is not called.
	 */
	public void reset( ActionMapping mapping,
					   HttpServletRequest request ) {
		_ac = null;
		_database = null;
		_oldAC = null;
		_oldDatabase = null;
	}
	
	public ActionErrors validate( ActionMapping mapping, 
                                  HttpServletRequest request ) {
		ActionErrors errors = super.validate( mapping, request );
		
		// Errors are filed under the keys "db" and "ac", not the property names, with the field
		// label passed as the message argument.
		if ( _database == null || _database.length() == 0 )  {
		  errors.add( "db", new ActionError( "errors.requiredField", "Database" ) );
		}
		if ( _ac == null || _ac.length() == 0 )  {
		  errors.add( "ac", new ActionError( "errors.requiredField", "Accession Code" ) );  
		}	
		return errors;
	}// end validate	
}// end class SpecifyExternalReference
