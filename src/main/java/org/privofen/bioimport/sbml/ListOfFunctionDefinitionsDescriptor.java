/*
 * Tells Castor how ListOfFunctionDefinitions maps to the listOfFunctionDefinitions element in the
 * SBML level 2 namespace. The constructor registers one repeating child element,
 * functionDefinition. Its handler lets Castor read the list as an array when writing XML and
 * append one element at a time when reading it. The SBase mapping is linked as a parent
 * descriptor, not copied in. A field validator requires at least one child, and the list class's
 * validate and isValid enforce that rule.
 */
package org.privofen.bioimport.sbml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class ListOfFunctionDefinitionsDescriptor extends org.privofen.bioimport.sbml.SBaseDescriptor {
      private String nsPrefix;
      private String nsURI;
      private String xmlName;
      /**
       * Never set here, so getIdentity falls back to the parent's identity.
       */
      private XMLFieldDescriptor identity;

          public ListOfFunctionDefinitionsDescriptor() {
                super();
                // Links SBaseDescriptor as the parent mapping without copying its fields into this
                // descriptor; getExtends returns it.
                setExtendsWithoutFlatten(new org.privofen.bioimport.sbml.SBaseDescriptor());
                nsURI = "http://www.sbml.org/sbml/level2";
                xmlName = "listOfFunctionDefinitions";
                // The child elements are mapped as a sequence, in declared order.
                setCompositorAsSequence();
                XMLFieldDescriptorImpl desc           = null;
                XMLFieldHandler        handler        = null;
                FieldValidator         fieldValidator = null;

                        //-- _functionDefinitionList
                        desc = new XMLFieldDescriptorImpl(FunctionDefinition.class, "_functionDefinitionList", "functionDefinition", NodeType.Element);
                        // getValue returns the array copy for writing XML; setValue appends each
                        // functionDefinition read, in document order; newInstance gives the
                        // unmarshaller an empty object to fill before setValue receives it.
                        handler = (new XMLFieldHandler() {
                            public Object getValue( Object object ) throws IllegalStateException
                            {
                                ListOfFunctionDefinitions target = (ListOfFunctionDefinitions) object;
                                return target.getFunctionDefinition();
                            }
                            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
                            {
                                try {
                                    ListOfFunctionDefinitions target = (ListOfFunctionDefinitions) object;
                                    target.addFunctionDefinition( (FunctionDefinition) value);
                                } catch (Exception ex) {
                                    // Any failure, including a value of the wrong type, is
                                    // rethrown as IllegalStateException carrying only the original
                                    // exception's text.
                                    throw new IllegalStateException(ex.toString());
                                }
                            }
                            public Object newInstance( Object parent ) {
                                return new FunctionDefinition();
                            }
                        } );
                        desc.setHandler(handler);
                        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
                        // Required and multivalued describe one repeating element; with minOccurs
                        // 1 below, a list holding zero entries fails validation.
                        desc.setRequired(true);
                        desc.setMultivalued(true);
                        addFieldDescriptor(desc);

                        //-- validation code for: _functionDefinitionList
                        fieldValidator = new FieldValidator();
                        fieldValidator.setMinOccurs(1);
                        desc.setValidator(fieldValidator);
          }

          public AccessMode getAccessMode()
          {
                    return null;
          }

          public ClassDescriptor getExtends()
          {
                    return super.getExtends();
          }

          public FieldDescriptor getIdentity()
          {
                    // Uses its own identity when one is set, otherwise whatever the SBase parent
                    // descriptor reports.
                    return (identity == null) ? super.getIdentity() : identity;
          }

          public Class getJavaClass()
          {
                return ListOfFunctionDefinitions.class;
          }

          public String getNameSpacePrefix()
          {
                    return nsPrefix;
          }

          public String getNameSpaceURI()
          {
                    return nsURI;
          }

          public TypeValidator getValidator()
          {
                    // The descriptor validates instances itself, applying each registered field
                    // validator, such as the minimum of one child set above.
                    return this;
          }

          public String getXMLName()
          {
                    return xmlName;
          }
}
