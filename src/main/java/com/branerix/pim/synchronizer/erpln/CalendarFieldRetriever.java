package com.branerix.pim.synchronizer.erpln;

import org.w3c.dom.Element;

/**
 * Reads FIELD values of an activity element.
 */
final class CalendarFieldRetriever {

    private CalendarFieldRetriever() {
    }

    /**
     * @param fieldName the NAME of the field
     * @param element the element the field stands below
     * @return the text of the first FIELD with that NAME below the element, or null
     */
    static String getFieldValueFromActivity(String fieldName, Element element) {
        // Activity and contact fields share one lookup, which searches every descendant of the
        // element, not only its direct children.
        return ContactFieldRetriever.getFieldValue(fieldName, element);
    }
}
