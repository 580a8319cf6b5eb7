package com.branerix.pim.synchronizer.erpln;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Creates the validators of the XML that crosses to LN, from the schemas on the class path.
 */
public final class XmlValidators {

    private XmlValidators() {
    }

    /**
     * @return a validator of CONTACTS elements
     * @throws SAXException if the schema cannot be loaded
     */
    public static XmlElementValidator createContactsValidator() throws SAXException {
        return create("contacts.xsd");
    }

    /**
     * @return a validator of ACTIVITIES elements
     * @throws SAXException if the schema cannot be loaded
     */
    public static XmlElementValidator createCalendarEventsValidator() throws SAXException {
        return create("calendarevents.xsd");
    }

    private static XmlElementValidator create(String schemaResource) throws SAXException {
        // Each call parses the schema again, so callers keep the validator instead of creating one
        // per element. A SchemaFactory is not thread-safe, so each call makes a new one.
        return new XmlElementValidator(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(
                XmlValidators.class.getClassLoader().getResource(schemaResource)));
    }
}
