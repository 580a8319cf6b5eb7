// Stand-in for the ERP LN connector's DLL call parameter.
package com.branerix.erpln.jca.dllclient;

import com.branerix.erpln.util.XmlUtil;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Parameter {

    private final String name;
    private final String direction;
    private String type;
    private String value;
    private Element xmlValue;

    public Parameter(String name, String direction) {
        this.name = name;
        this.direction = direction;
    }

    /** "node" marks an XML parameter. */
    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Keeps a copy of the node in an element named after the parameter. */
    public void setValue(Node node) {
        xmlValue = (Element) XmlUtil.convertStringToNode("<" + name + "/>");
        xmlValue.appendChild(xmlValue.getOwnerDocument().importNode(node, true));
    }

    /** Returns the element that wraps the node value, or null when none is set. */
    public Node getXMLValue() {
        return xmlValue;
    }

    /** One line for logs. */
    public String toNormalizedString() {
        String shown = value;
        if (xmlValue != null) {
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(xmlValue), new StreamResult(writer));
                shown = writer.toString();
            } catch (TransformerException e) {
                shown = e.toString();
            }
        }
        return name + " (" + direction + ", " + type + "): " + shown;
    }
}
