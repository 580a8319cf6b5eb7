// Stand-in for the ERP LN connector's DOM helpers.
package com.branerix.erpln.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class XmlUtil {

    private XmlUtil() {
    }

    /** Parses the XML and returns its document element; bad XML throws IllegalArgumentException. */
    public static Node convertStringToNode(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not well-formed XML: " + xml, e);
        }
    }

    /** Returns the first child element, or null. */
    public static Element getFirstChildElement(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    /** Returns the first child element with the given name, or null; the module never searches deeper. */
    public static Element getFirstChildElementNamed(Element element, String name, boolean deep) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && child.getNodeName().equals(name)) {
                return (Element) child;
            }
        }
        return null;
    }

    /** Appends a new element with the given name to the node. */
    public static Element createChildElement(Node parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
    }

    /** Appends a new element with the given name and text; null text appends nothing and returns null. */
    public static Element createChildElementWithText(Element parent, String name, String text) {
        if (text == null) {
            return null;
        }
        Element child = createChildElement(parent, name);
        child.setTextContent(text);
        return child;
    }
}
