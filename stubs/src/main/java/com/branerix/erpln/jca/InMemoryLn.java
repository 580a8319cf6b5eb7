// Stand-in for ERP LN itself: its contact and calendar DLL functions, over records kept in memory
// for the life of the JVM.
package com.branerix.erpln.jca;

import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.erpln.util.XmlUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class InMemoryLn {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            .withZone(DateTimeZone.UTC);
    private static final String SYNCHRONIZATION_ID = "SYNCHRONIZATION_ID";
    private static final String CONTACTS = "otccomdll4041::tccom.dll4041.contact";
    private static final String ACTIVITIES = "otccomdll6008::tccom.dll6008.calendar";
    private static final Document STORE = ((Element) XmlUtil.convertStringToNode("<LN/>")).getOwnerDocument();
    /** Records by synchronization id, per DLL function. */
    private static final Map<String, Map<String, Element>> RECORDS = new HashMap<String, Map<String, Element>>();

    static {
        RECORDS.put(CONTACTS, new LinkedHashMap<String, Element>());
        RECORDS.put(ACTIVITIES, new LinkedHashMap<String, Element>());
    }

    private InMemoryLn() {
    }

    /** Runs a call from its parameters: command, arguments, object and result, in that order. */
    static synchronized void call(String dll, String function, Parameter... parameters) {
        Element result = (Element) XmlUtil.convertStringToNode("<RESULT><STATUS>OK</STATUS></RESULT>");
        try {
            run(dll + "::" + function, parameters[0].getValue(), arguments(parameters[1]), parameters[2]);
        } catch (IllegalArgumentException e) {
            XmlUtil.getFirstChildElement(result).setTextContent("ERROR");
            XmlUtil.createChildElementWithText(result, "MESSAGE", e.getMessage());
        }
        parameters[3].setValue(result);
    }

    private static void run(String table, String command, Map<String, String> arguments, Parameter object) {
        Map<String, Element> records = RECORDS.get(table);
        if (records == null) {
            throw new IllegalArgumentException("Unknown DLL function " + table);
        }
        if ("Store".equals(command)) {
            for (Element record = XmlUtil.getFirstChildElement(XmlUtil.getFirstChildElement((Element) object
                    .getXMLValue())); record != null; record = (Element) record.getNextSibling()) {
                store(records, record);
            }
        } else if ("Delete".equals(command)) {
            if (records.remove(arguments.get(SYNCHRONIZATION_ID)) == null) {
                throw new IllegalArgumentException("No record with SYNCHRONIZATION_ID "
                        + arguments.get(SYNCHRONIZATION_ID));
            }
        } else if ("Get".equals(command) || ("GetBySyncID".equals(command) && table.equals(ACTIVITIES))) {
            Element list = (Element) XmlUtil.convertStringToNode(table.equals(CONTACTS) ? "<CONTACTS/>"
                    : "<ACTIVITIES/>");
            for (Element record : records.values()) {
                if (matches(table, command, record, arguments)) {
                    list.appendChild(list.getOwnerDocument().importNode(record, true));
                }
            }
            object.setValue(list);
        } else {
            throw new IllegalArgumentException("Unknown command " + command + " for " + table);
        }
    }

    private static void store(Map<String, Element> records, Element record) {
        Element copy = (Element) STORE.importNode(record, true);
        String id = field(copy, SYNCHRONIZATION_ID);
        if (id == null) {
            throw new IllegalArgumentException("Record without " + SYNCHRONIZATION_ID);
        }
        Element lastModified = fieldElement(copy, "LAST_MODIFIED");
        if (lastModified == null) {
            lastModified = XmlUtil.createChildElement(copy, "FIELD");
            lastModified.setAttribute("NAME", "LAST_MODIFIED");
        }
        lastModified.setTextContent(DATE_FORMAT.print(new DateTime()));
        records.put(id, copy);
    }

    private static boolean matches(String table, String command, Element record, Map<String, String> arguments) {
        if ("GetBySyncID".equals(command)) {
            return field(record, SYNCHRONIZATION_ID).equals(arguments.get(SYNCHRONIZATION_ID));
        }
        if (table.equals(ACTIVITIES)) {
            NodeList usernames = record.getElementsByTagName("USERNAME");
            for (int i = 0; i < usernames.getLength(); i++) {
                if (usernames.item(i).getTextContent().equals(arguments.get("USER"))) {
                    return true;
                }
            }
            return false;
        }
        String since = arguments.get("MODIFIED_SINCE");
        return since == null || since.isEmpty()
                || !DATE_FORMAT.parseDateTime(field(record, "LAST_MODIFIED")).isBefore(DATE_FORMAT.parseDateTime(since));
    }

    /** The text of the record's FIELD with that NAME, or null. */
    private static String field(Element record, String name) {
        Element field = fieldElement(record, name);
        return field == null ? null : field.getTextContent();
    }

    private static Element fieldElement(Element record, String name) {
        NodeList fields = record.getElementsByTagName("FIELD");
        for (int i = 0; i < fields.getLength(); i++) {
            if (name.equals(((Element) fields.item(i)).getAttribute("NAME"))) {
                return (Element) fields.item(i);
            }
        }
        return null;
    }

    private static Map<String, String> arguments(Parameter parameter) {
        Map<String, String> arguments = new HashMap<String, String>();
        if (parameter.getXMLValue() != null) {
            NodeList nodes = ((Element) parameter.getXMLValue()).getElementsByTagName("ARGUMENT");
            for (int i = 0; i < nodes.getLength(); i++) {
                arguments.put(((Element) nodes.item(i)).getAttribute("NAME"), nodes.item(i).getTextContent());
            }
        }
        return arguments;
    }
}
