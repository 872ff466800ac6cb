package org.privofen.bioimport.sbml;

/**
 * Common base of the SBML elements: carries the optional annotation element.
 */
public abstract class SBase implements java.io.Serializable {
    private Annotation _annotation;

    public SBase() {
        super();
    }


    public Annotation getAnnotation() {
        return this._annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this._annotation = annotation;
    }
}
