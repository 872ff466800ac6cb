package org.privofen.bioimport.reaction2;

/**
 * Bean holding one string field, spid, bound to XML by Castor. The field is null until set, and
 * setSpid accepts null without checks.
 */
public class InvolvedInReaction implements java.io.Serializable {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.lang.String _spid;


  //----------------/
  //- Constructors -/
  //----------------/

  public InvolvedInReaction() {
  }


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Returns the value of field 'spid'.
   * 
   * @return the value of field 'Spid'.
   */
  public java.lang.String getSpid()
  {
    return this._spid;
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
   * Sets the value of field 'spid'.
   * 
   * @param spid the value of field 'spid'.
   */
  public void setSpid(java.lang.String spid)
  {
    this._spid = spid;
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
   * org.privofen.bioimport.reaction2.InvolvedInReaction
   */
  public static java.lang.Object unmarshal(java.io.Reader reader)
  throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
  {
    // The return type is Object, so callers must cast again.
    return (org.privofen.bioimport.reaction2.InvolvedInReaction) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.InvolvedInReaction.class, reader);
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
