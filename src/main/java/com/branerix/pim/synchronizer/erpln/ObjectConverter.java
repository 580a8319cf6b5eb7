package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.model.AbstractObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts between synchronizer objects and the XML elements that LN reads and writes.
 * 
 * @param <T> the object type
 */
public abstract class ObjectConverter<T extends AbstractObject> {

    /** Dates cross to LN in UTC, for example 2020-01-02T03:04:05+0000. */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern(
            "yyyy'-'MM'-'dd'T'HH':'mm':'ssZ").withZone(DateTimeZone.UTC);

    /**
     * @param element the element of one object
     * @return the object, with the element as its source object
     */
    public abstract T convert(Element element);

    /**
     * Appends the element of an object to the root node.
     * 
     * @param rootNode the list container
     * @param object the object
     * @param sourceElement the element the object was read from, or null
     * @return the appended element
     */
    protected abstract Element convertToElement(Node rootNode, T object, Element sourceElement);

    /**
     * @return a new, empty list container
     */
    public abstract Node createRootNode();

    /**
     * Sets the values that a newly created object starts with.
     * 
     * @param object the new object
     */
    protected abstract void setValuesCreatingNewObject(T object);

    /**
     * Sets the new-object values, then appends the object's element to the root node.
     * 
     * @param rootNode the list container
     * @param object the new object
     * @return the appended element
     */
    public Element convertGenericToElementForNew(Node rootNode, T object) {
        // The new-object values are set first so that the element built next carries them; the
        // null source element marks an object that was never read from LN.
        setValuesCreatingNewObject(object);
        return convertToElement(rootNode, object, null);
    }

    /**
     * Appends the updated object's element to the root node, given the original's source element.
     * 
     * @param rootNode the list container
     * @param updated the updated object
     * @param original the object as it was read
     * @return the appended element
     */
    public Element convertGenericToElementForUpdate(Node rootNode, T updated, T original) {
        // The original's source object is cast to Element, so the original must come from convert,
        // which sets that element; anything other than an Element or null throws
        // ClassCastException.
        return convertToElement(rootNode, updated, (Element) original.getSourceObject());
    }

    /**
     * Appends a FIELD element with the given NAME; a null value writes no element.
     */
    protected void addFieldElement(Element parent, String name, String value) {
        if (value != null) {
            // The field name goes in the NAME attribute, so a record is a list of FIELD elements
            // told apart by NAME.
            XmlUtil.createChildElementWithText(parent, "FIELD", value).setAttribute("NAME", name);
        }
    }

    /**
     * Appends a FIELD element with the given NAME and the date in UTC; a null date writes no element.
     */
    protected void addFieldElement(Element parent, String name, DateTime value) {
        // A null date is passed on as null, so no element is written for it.
        addFieldElement(parent, name, value == null ? null : DATE_TIME_FORMATTER.print(value));
    }

    /**
     * Appends an element with the given name and text; a null value writes no element.
     */
    protected void addSimpleElement(Element parent, String name, String value) {
        XmlUtil.createChildElementWithText(parent, name, value);
    }

    /**
     * @return the date that LN wrote, or null for an empty value
     */
    protected DateTime getDateTime(String value) {
        // Empty text also gives null. Text in another pattern makes Joda throw
        // IllegalArgumentException. An offset is turned into UTC, so 2020-01-02T04:04:05+0100
        // reads as 03:04:05 UTC.
        return value == null || value.isEmpty() ? null : DATE_TIME_FORMATTER.parseDateTime(value);
    }

    /**
     * @return the text of the element, or null when there is no element
     */
    protected String getTextForNode(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
