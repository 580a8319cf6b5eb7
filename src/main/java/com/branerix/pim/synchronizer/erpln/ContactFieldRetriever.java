package com.branerix.pim.synchronizer.erpln;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads FIELD values of a contact element.
 */
final class ContactFieldRetriever {

    private ContactFieldRetriever() {
    }

    /**
     * @param fieldName the NAME of the field
     * @param element the element the field stands below
     * @return the text of the first FIELD with that NAME below the element, or null
     */
    static String getFieldValueFromContact(String fieldName, Element element) {
        return getFieldValue(fieldName, element);
    }

    /**
     * The loop that both contact and activity fields are read with.
     */
    static String getFieldValue(String fieldName, Element element) {
        // FIELD elements are searched in document order among all descendants, so the first match
        // wins; if none matches, the result is null.
        NodeList fields = element.getElementsByTagName("FIELD");
        for (int i = 0; i < fields.getLength(); i++) {
            // fieldName must not be null. The NAME comparison is exact and case-sensitive.
            if (fieldName.equals(((Element) fields.item(i)).getAttribute("NAME"))) {
                return fields.item(i).getTextContent();
            }
        }
        return null;
    }
}
