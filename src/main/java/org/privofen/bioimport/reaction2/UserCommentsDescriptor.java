/*
 * Castor XML class descriptor that maps a UserComments object to a "user-comments" element holding
 * zero or more "user-comment" child elements, each bound to a UserComment. The constructor builds
 * the one field descriptor and attaches an anonymous handler. On marshalling, the handler reads
 * the comments through getUserComment. On unmarshalling, it creates a fresh UserComment for each
 * child element and appends it with addUserComment. The namespace prefix, namespace URI and
 * identity fields are never assigned, so their getters return null.
 */
package org.privofen.bioimport.reaction2;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class UserCommentsDescriptor extends XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;



    public UserCommentsDescriptor() {
        super();
        xmlName = "user-comments";
        // Child elements are matched as an ordered sequence rather than in any order.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler         handler        = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator = null;


        // Binds the field named "_userCommentList" to child elements called "user-comment" of type
        // UserComment.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.privofen.bioimport.reaction2.UserComment.class, "_userCommentList",  "user-comment", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
                public java.lang.Object getValue( java.lang.Object object ) throws java.lang.IllegalStateException {
                    UserComments target = (UserComments) object;
                    return target.getUserComment();
                }
                // Each unmarshalled element is appended, never replacing earlier ones; any failure
                // is rethrown as IllegalStateException carrying only the original exception's
                // toString text.
                public void setValue( java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                    try {
                        UserComments target = (UserComments) object;
                        target.addUserComment( (UserComment) value);
                    } catch (java.lang.Exception ex) {
                        throw new IllegalStateException(ex.toString());
                    }
                }
                public java.lang.Object newInstance( java.lang.Object parent ) {
                    return new UserComment();
                }
             }
        );
        desc.setHandler(handler);
        // Multivalued, so Castor calls setValue once per matching element instead of once for the
        // whole field.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator( );
        // A minimum of zero lets an empty "user-comments" element validate; no maximum is set, so
        // there is no upper limit.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    public java.lang.Class getJavaClass() {
        return org.privofen.bioimport.reaction2.UserComments.class;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * The descriptor acts as its own type validator for UserComments instances.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
    }
}
