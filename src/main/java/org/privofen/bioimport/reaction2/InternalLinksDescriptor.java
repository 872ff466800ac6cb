package org.privofen.bioimport.reaction2;

/**
 * Castor class descriptor that maps InternalLinks to the element internal-links, whose children
 * are zero or more involved-in-reaction elements in sequence.
 */
public class InternalLinksDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.lang.String nsPrefix;
  /**
   * nsPrefix, nsURI and identity are never assigned in this class and stay null, so the element
   * has no namespace and no identity field.
   */
  private java.lang.String nsURI;
  private java.lang.String xmlName;
  private org.exolab.castor.xml.XMLFieldDescriptor identity;


  //----------------/
  //- Constructors -/
  //----------------/

  public InternalLinksDescriptor() {
    super();
    xmlName = "internal-links";
    org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc   = null;
    org.exolab.castor.xml.XMLFieldHandler f_handler= null;
    org.exolab.castor.xml.FieldValidator fieldValidator = null;
    //-- set grouping compositor
    setCompositorAsSequence();

    //-- initialize element descriptors

    //-- _involvedInReactionList
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.privofen.bioimport.reaction2.InvolvedInReaction.class, "_involvedInReactionList", "involved-in-reaction", org.exolab.castor.xml.NodeType.Element);
    // getValue reads the list as a fresh array. setValue is called once per child element and
    // appends it, so document order becomes list order.
    f_handler = (new org.exolab.castor.xml.XMLFieldHandler() {


      public java.lang.Object getValue( java.lang.Object object )
      throws java.lang.IllegalStateException
      {
        InternalLinks target = (InternalLinks) object;
        return target.getInvolvedInReaction();
      }


      public void setValue( java.lang.Object object, java.lang.Object value)
      throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
      {
        try {
          InternalLinks target = (InternalLinks) object;
          target.addInvolvedInReaction( (InvolvedInReaction) value);
        }
        catch ( java.lang.Exception ex ) {
          // Any failure, including a wrong value type, becomes IllegalStateException carrying only
          // the original exception's text.
          throw new java.lang.IllegalStateException(ex.toString());
        }
      }


      public java.lang.Object newInstance( java.lang.Object parent ) {
        // A fresh InvolvedInReaction is made for each child element. The parent argument is not
        // used.
        return new InvolvedInReaction();
      }

    } );
    desc.setHandler(f_handler);
    // Unlike ExcludedReactionsDescriptor, setRequired is not called here. Together with minOccurs
    // 0 below, an internal-links element with no children is valid.
    desc.setMultivalued(true);
    addFieldDescriptor(desc);

    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setMinOccurs(0);
    desc.setValidator(fieldValidator);
  }


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Method getAccessMode.
   * 
   * @return the access mode specified for this class.
   */
  @Override
  public org.exolab.castor.mapping.AccessMode getAccessMode()
  {
    return null;
  }

  /**
   * Method getExtends.
   * 
   * @return the extended super class
   */
  @Override
  public org.exolab.castor.mapping.ClassDescriptor getExtends()
  {
    return null;
  }

  /**
   * Method getIdentity.
   * 
   * @return the identity field, null if this class has no
   * identity.
   */
  @Override
  public org.exolab.castor.mapping.FieldDescriptor getIdentity()
  {
    return identity;
  }

  /**
   * Method getJavaClass.
   * 
   * @return the Java class represented by this descriptor.
   */
  @Override
  public java.lang.Class getJavaClass()
  {
    return org.privofen.bioimport.reaction2.InternalLinks.class;
  }

  /**
   * Method getNameSpacePrefix.
   * 
   * @return the namespace prefix to use when marshaling as XML.
   */
  @Override
  public java.lang.String getNameSpacePrefix()
  {
    return nsPrefix;
  }

  /**
   * Method getNameSpaceURI.
   * 
   * @return the namespace URI used when marshaling and
   * unmarshaling as XML.
   */
  @Override
  public java.lang.String getNameSpaceURI()
  {
    return nsURI;
  }

  /**
   * Method getValidator.
   * 
   * @return a specific validator for the class described by this
   * ClassDescriptor.
   */
  @Override
  public org.exolab.castor.xml.TypeValidator getValidator()
  {
    // The descriptor serves as its own TypeValidator, using the field validator registered in the
    // constructor.
    return this;
  }

  /**
   * Method getXMLName.
   * 
   * @return the XML Name for the Class being described.
   */
  @Override
  public java.lang.String getXMLName()
  {
    return xmlName;
  }
}
