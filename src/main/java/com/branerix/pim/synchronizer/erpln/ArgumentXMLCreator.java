package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the ARGUMENTS element of an LN DLL call.
 */
final class ArgumentXMLCreator {

    private ArgumentXMLCreator() {
    }

    /**
     * @param key the argument name
     * @param value the argument value
     * @return ARGUMENTS with one ARGUMENT
     */
    static Element constructArgumentXML(String key, String value) {
        // One name with one value gives exactly one ARGUMENT element.
        return constructArgumentXML(Collections.singletonMap(key, Collections.singletonList(value)));
    }

    /**
     * @param arguments the values of each argument name
     * @return ARGUMENTS with one ARGUMENT per value
     */
    static Element constructArgumentXML(Map<String, List<String>> arguments) {
        Element argumentsElement = (Element) XmlUtil.convertStringToNode("<ARGUMENTS/>");
        // ARGUMENT elements follow the map's iteration order. For example, {"A": ["1", "2"]} gives
        // two ARGUMENT elements, both with NAME="A". An empty list adds none, and an empty map
        // leaves ARGUMENTS with no children.
        for (Map.Entry<String, List<String>> argument : arguments.entrySet()) {
            for (String value : argument.getValue()) {
                Element argumentElement = XmlUtil.createChildElement(argumentsElement, "ARGUMENT");
                argumentElement.setAttribute("NAME", argument.getKey());
                argumentElement.setTextContent(value);
            }
        }
        return argumentsElement;
    }
}
