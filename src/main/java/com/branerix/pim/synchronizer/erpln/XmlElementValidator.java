package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.io.IOException;

import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Checks XML elements against one schema.
 */
public class XmlElementValidator {

    private final Schema schema;

    /**
     * @param schema the schema to check against
     */
    XmlElementValidator(Schema schema) {
        this.schema = schema;
    }

    /**
     * @param element the element to check
     * @throws DataIntegritySynchronizationException with the schema's reason when the element breaks it
     */
    public void validate(Element element) throws DataIntegritySynchronizationException {
        try {
            // A JAXP Schema may be shared across threads but a Validator may not, so each call
            // makes its own validator.
            schema.newValidator().validate(new DOMSource(element));
        } catch (SAXException | IOException e) {
            // Read errors are wrapped as well. The message keeps the schema's reason, such as the
            // name of an element that is not allowed.
            throw new DataIntegritySynchronizationException("Invalid LN XML: " + e.getMessage(), e);
        }
    }
}
