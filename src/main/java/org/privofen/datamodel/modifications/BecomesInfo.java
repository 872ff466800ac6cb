/*
 * ModificationInfo subtype that adds no fields or methods of its own.
 */
package org.privofen.datamodel.modifications;

public class BecomesInfo extends ModificationInfo {

}
