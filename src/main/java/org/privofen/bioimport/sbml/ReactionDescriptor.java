package org.privofen.bioimport.sbml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;

/**
 * Castor metadata that maps Reaction to the reaction element in the SBML level 2 namespace.
 */
public class ReactionDescriptor extends SBaseDescriptor {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public ReactionDescriptor() {
        super();
        // The annotation field comes from the SBaseDescriptor constructor; SBase is also named
        // as the type this one extends.
        setExtendsWithoutFlatten(new SBaseDescriptor());
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "reaction";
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
        return (identity == null) ? super.getIdentity() : identity;
    }

    public Class getJavaClass()
    {
        return Reaction.class;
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
        return this;
    }

    public String getXMLName()
    {
        return xmlName;
    }
}
