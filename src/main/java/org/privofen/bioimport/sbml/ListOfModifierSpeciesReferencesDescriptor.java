/*
 * Maps ListOfModifierSpeciesReferences to its XML element in the SBML level 2 namespace for
 * Castor. The constructor declares one repeating child element, modifierSpeciesReference. An
 * anonymous handler gives Castor the list as an array for writing, appends each child for reading,
 * and makes the empty objects the reader fills. The SBase mapping sits behind this one as a parent
 * descriptor, and a minimum of one child is set as a validation rule.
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

public class ListOfModifierSpeciesReferencesDescriptor extends org.privofen.bioimport.sbml.SBaseDescriptor {
      private String nsPrefix;
      private String nsURI;
      private String xmlName;
      /**
       * Not set by the constructor, so getIdentity falls through to the parent's identity.
       */
      private XMLFieldDescriptor identity;

          public ListOfModifierSpeciesReferencesDescriptor() {
                super();
                // Keeps the SBase mapping as a separate parent instead of merging its fields here;
                // getExtends hands it back.
                setExtendsWithoutFlatten(new org.privofen.bioimport.sbml.SBaseDescriptor());
                nsURI = "http://www.sbml.org/sbml/level2";
                xmlName = "ListOfModifierSpeciesReferences";
                // The children are described as an ordered sequence.
                setCompositorAsSequence();
                XMLFieldDescriptorImpl desc           = null;
                XMLFieldHandler        handler        = null;
                FieldValidator         fieldValidator = null;

                        //-- _modifierSpeciesReferenceList
                        desc = new XMLFieldDescriptorImpl(ModifierSpeciesReference.class, "_modifierSpeciesReferenceList", "modifierSpeciesReference", NodeType.Element);
                        // getValue reads the whole list as a copied array for writing; setValue is
                        // called once per modifierSpeciesReference read and appends it;
                        // newInstance supplies the empty object Castor fills before calling
                        // setValue.
                        handler = (new XMLFieldHandler() {
                            public Object getValue( Object object ) throws IllegalStateException
                            {
                                ListOfModifierSpeciesReferences target = (ListOfModifierSpeciesReferences) object;
                                return target.getModifierSpeciesReference();
                            }
                            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
                            {
                                try {
                                    ListOfModifierSpeciesReferences target = (ListOfModifierSpeciesReferences) object;
                                    target.addModifierSpeciesReference( (ModifierSpeciesReference) value);
                                } catch (Exception ex) {
                                    // A cast failure or any other exception from the append
                                    // surfaces as IllegalStateException holding only the original
                                    // exception's text.
                                    throw new IllegalStateException(ex.toString());
                                }
                            }
                            public Object newInstance( Object parent ) {
                                return new ModifierSpeciesReference();
                            }
                        } );
                        desc.setHandler(handler);
                        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
                        // A repeating required element; with the minimum of 1 below, zero children
                        // fail validation, while two children pass and are kept in order.
                        desc.setRequired(true);
                        desc.setMultivalued(true);
                        addFieldDescriptor(desc);

                        //-- validation code for: _modifierSpeciesReferenceList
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
                    // Prefers an identity set on this descriptor, otherwise asks the SBase parent.
                    return (identity == null) ? super.getIdentity() : identity;
          }

          public Class getJavaClass()
          {
                return ListOfModifierSpeciesReferences.class;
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
                    // Acts as its own type validator, running each field's validator, such as the
                    // occurrence check above.
                    return this;
          }

          public String getXMLName()
          {
                    return xmlName;
          }
    
}
