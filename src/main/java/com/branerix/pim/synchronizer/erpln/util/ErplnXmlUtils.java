package com.branerix.pim.synchronizer.erpln.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML helpers for logging and for walking sibling elements.
 */
public final class ErplnXmlUtils {

    private static final Logger LOGGER = Logger.getLogger(ErplnXmlUtils.class);

    private ErplnXmlUtils() {
    }

    /**
     * @param element the element to print
     * @return the element as indented XML, or "null" for null
     */
    public static String prettyElementPrint(Element element) {
        if (element == null) {
            return "null";
        }
        try {
            // A Transformer is not thread-safe, so each call makes its own.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // The key is namespace-qualified, so a transformer that does not know it may ignore it
            // instead of throwing. It sets two spaces per level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            LOGGER.error("Element could not be printed", e);
            // Falls back to the node's own text form, so logging never fails because of printing.
            return element.toString();
        }
    }

    /**
     * @param node the node whose following siblings are searched
     * @return the next sibling that is an element, skipping text such as indentation, or null
     */
    public static Element getNextSiblingElement(Node node) {
        // The node must not be null.
        Node sibling = node.getNextSibling();
        // Skips text, comments and every other non-element node, such as the indentation between
        // records.
        while (sibling != null && !(sibling instanceof Element)) {
            sibling = sibling.getNextSibling();
        }
        return (Element) sibling;
    }
}
