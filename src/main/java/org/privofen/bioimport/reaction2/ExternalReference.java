package org.privofen.bioimport.reaction2;

/**
 * Bean for an external reference with two string fields, ac and database, bound to XML by Castor.
 * Both fields are null until set, and the setters accept null without checks.
 */
public class ExternalReference implements java.io.Serializable {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.lang.String _ac;

  private java.lang.String _database;


  //----------------/
  //- Constructors -/
  //----------------/

  public ExternalReference() {
  }


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Returns the value of field 'ac'.
   * 
   * @return the value of field 'Ac'.
   */
  public java.lang.String getAc()
  {
    return this._ac;
  }

  /**
   * Returns the value of field 'database'.
   * 
   * @return the value of field 'Database'.
   */
  public java.lang.String getDatabase()
  {
    return this._database;
  }

  /**
   * Method isValid.
   * 
   * @return true if this object is valid
   * according to the schema
   * 
   */
  public boolean isValid()
  {
    try {
      // Only a ValidationException becomes false. Any other exception from validate propagates.
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }

  /**
  * 
  * 
  * @param out  
  * @throws org.exolab.castor.xml.MarshalException if object is 
  * null or if any SAXException is thrown during marshaling
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void marshal(java.io.Writer out)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // Writes this object as XML to the writer through Castor's static Marshaller.
    org.exolab.castor.xml.Marshaller.marshal(this, out);
  }

  /**
  * 
  * 
  * @param handler  
  * @throws java.io.IOException if an IOException occurs during
  * marshaling
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  * @throws org.exolab.castor.xml.MarshalException if object is 
  * null or if any SAXException is thrown during marshaling
  */
  public void marshal(org.xml.sax.ContentHandler handler)
  throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }

  /**
   * Sets the value of field 'ac'.
   * 
   * @param ac the value of field 'ac'.
   */
  public void setAc(java.lang.String ac)
  {
    this._ac = ac;
  }

  /**
   * Sets the value of field 'database'.
   * 
   * @param database the value of field 'database'.
   */
  public void setDatabase(java.lang.String database)
  {
    this._database = database;
  }

  /**
   * Method unmarshal.
   * 
   * @param reader
   * @throws org.exolab.castor.xml.MarshalException if object is 
   * null or if any SAXException is thrown during marshaling
   * @throws org.exolab.castor.xml.ValidationException if this
   * object is an invalid instance according to the schema
   * @return the unmarshaled
   * org.privofen.bioimport.reaction2.ExternalReference
   */
  public static java.lang.Object unmarshal(java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // The return type is Object, so callers must cast again.
    return (org.privofen.bioimport.reaction2.ExternalReference) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.ExternalReference.class, reader);
  }

  /**
  * 
  * 
  * @throws org.exolab.castor.xml.ValidationException if this
  * object is an invalid instance according to the schema
  */
  public void validate()
  throws org.exolab.castor.xml.ValidationException {
    // A new Validator is created on each call and checks this instance.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
}
