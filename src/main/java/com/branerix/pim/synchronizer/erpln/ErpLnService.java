/*
 * Sends contact and calendar-event requests to LN over one JCA connection by calling functions in
 * two LN DLLs. Each public method puts its inputs into an arguments XML element built by
 * ArgumentXMLCreator, an object element, or both. It then logs the call through doLog and hands
 * everything to executeDLL, which builds four Parameters, runs DllExecutor.execute and returns the
 * object parameter's node as it comes back. The read methods return the first child element of
 * that node, and the store and delete methods ignore it. Every call shares the one connection, and
 * close releases it.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.erpln.util.ErplnXmlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Element;

/**
 * Implementation for erpln service. Please see interface for method comments
 * 
 * 
 */
public class ErpLnService implements IErpLnService {

    private static final Logger LOGGER = Logger.getLogger(ErpLnService.class);
    private static final String DATE_TIME_PATTERN = "yyyy'-'MM'-'dd'T'HH':'mm':'ssZ";
    /**
     * Modified-since timestamps are formatted in UTC; the Z pattern letter prints the offset
     * without a colon, so every formatted value ends in +0000.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern(DATE_TIME_PATTERN)
            .withZone(DateTimeZone.UTC);

    // Contact related constants
    private static final String CONTACTS_DLL = "otccomdll4041";
    /**
     * The DLL name and the function name go to DllExecutor.execute, and the command string chosen
     * by each method is sent as the value of the command parameter.
     */
    private static final String CONTACTS_FUNCTION = "tccom.dll4041.contact";
    private static final String GET_CONTACTS_COMMAND = "Get";
    private static final String STORE_CONTACT_COMMAND = "Store";
    private static final String DELETE_CONTACT_COMMAND = "Delete";
    private static final String ACTIVITIES_DLL = "otccomdll6008";
    private static final String ACTIVITIES_FUNCTION = "tccom.dll6008.calendar";
    private static final String GET_ACTIVITIES_COMMAND = "Get";
    private static final String STORE_ACTIVITY_COMMAND = "Store";
    private static final String DELETE_ACTIVITY_COMMAND = "Delete";
    // Command for calendar service
    private static final String GET_ACTIVITY_BY_UID_COMMAND = "GetBySyncID";

    /**
     * These are keys of the arguments XML; SYNCHRONIZATION_ID_ARG_KEY is also the field name that
     * deleteContact reads from the contact element.
     */
    private static final String USER_NAME_ARG_KEY = "USER";
    private static final String MODIFIED_SINCE_ARG_KEY = "MODIFIED_SINCE";
    private static final String SYNCHRONIZATION_ID_ARG_KEY = "SYNCHRONIZATION_ID";

    /**
     * These are the names given to the four Parameters in executeDLL; the contact or calendar name
     * labels the inout object parameter, depending on which entity the call is for.
     */
    private static final String COMMAND_PARAMETER_NAME = "command";
    private static final String ARGUMENT_PARAMETER_NAME = "arguments.node";
    private static final String RESULT_PARAMETER_NAME = "result.node";
    private static final String CONTACT_PARAMETER_NAME = "contacts.node";
    private static final String CALENDAR_PARAMETER_NAME = "calendars.node";

    // Calendar event synchronization id field
    private static final String SYNCHRONIZATION_ID_FIELD_NAME = "SYNCHRONIZATION_ID";

    /**
     * A single connection serves this service for its whole life, and every DLL call and close
     * goes through it.
     */
    private final ConnectionImpl connection;

    /**
     * Constructs new LN service for given connection
     * 
     * @param connection connection to use
     */
    ErpLnService(ConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    public void close() throws DataIntegritySynchronizationException {
        // A ResourceException is logged and rethrown as a DataIntegritySynchronizationException,
        // so callers such as ErpLnReader.close deal with one checked type.
        try {
            connection.close();
            LOGGER.debug("LN connection closed");
        } catch (ResourceException e) {
            LOGGER.error("ResourceException occurred while closing LN connection", e);
            throw new DataIntegritySynchronizationException("Closing LN connection failed", e);
        }
    }

    @Override
    public Element getContactElements(DateTime fetchDate) throws DataIntegritySynchronizationException {
        // A null fetchDate sends an empty MODIFIED_SINCE value instead of a timestamp, and the
        // same string is logged.
        String fromDate = fetchDate == null ? "" : DATE_TIME_FORMATTER.print(fetchDate);
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(MODIFIED_SINCE_ARG_KEY, fromDate);
        doLog(CONTACTS_DLL, CONTACTS_FUNCTION, GET_CONTACTS_COMMAND, fromDate);
        // Get passes no object node, so the object parameter carries only what comes back from the
        // call.
        Element resultNode = executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, GET_CONTACTS_COMMAND,
                CONTACT_PARAMETER_NAME, null, argumentXML);
        // The returned object node wraps the data, and its first child element is handed back to
        // the caller as the container of the contacts.
        return XmlUtil.getFirstChildElement(resultNode);
    }

    /**
     * Calls the Store function of the contact DLL to store a contact sent in an element.
     * 
     * @param element A contact in the form of an XML element.
     * @throws DataIntegritySynchronizationException Thrown on an SFCore related error
     */
    @Override
    public void sendContacts(Element element) throws DataIntegritySynchronizationException {
        // Store sends the element as the object parameter with no arguments, and the node that
        // comes back is ignored.
        doLog(CONTACTS_DLL, CONTACTS_FUNCTION, STORE_CONTACT_COMMAND);
        executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, STORE_CONTACT_COMMAND, CONTACT_PARAMETER_NAME,
                element, null);
    }

    /**
     * Calls the Delete function of the contact DLL to delete a contact sent in an element.
     * 
     * @param element A contact in the form of an XML element.
     * @throws DataIntegritySynchronizationException Thrown on an SFCore related error
     */
    @Override
    public void deleteContact(Element element) throws DataIntegritySynchronizationException {
        // The delete request carries only the synchronization id read from the contact element, as
        // a one-entry list under SYNCHRONIZATION_ID; the element itself is not sent as the object.
        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();
        List<String> syncIds = new ArrayList<String>();
        syncIds.add(ContactFieldRetriever.getFieldValueFromContact(SYNCHRONIZATION_ID_ARG_KEY, element));
        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, syncIds);
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);
        // syncIds holds exactly one value here, so get(0) is the id being deleted.
        doLog(CONTACTS_DLL, CONTACTS_FUNCTION, DELETE_CONTACT_COMMAND, syncIds.get(0));
        executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, DELETE_CONTACT_COMMAND, CONTACT_PARAMETER_NAME, null,
                argumentXML);
    }

    @Override
    public Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException {
        // USER is the only argument; unlike the contact read, no modified-since value is sent.
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(USER_NAME_ARG_KEY, username);
        doLog(ACTIVITIES_DLL, ACTIVITIES_FUNCTION, GET_ACTIVITIES_COMMAND, username);
        Element resultNode = executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, GET_ACTIVITIES_COMMAND,
                CALENDAR_PARAMETER_NAME, null, argumentXML);

        // The first child element of the returned calendar node is unwrapped here. Pretty-printing
        // it is guarded by the debug check because it serializes the whole tree.
        Element result = XmlUtil.getFirstChildElement(resultNode);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ErpLnService.getCalendarEventElements CALLED. Result :"
                    + ErplnXmlUtils.prettyElementPrint(result));
        }
        return result;
    }

    @Override
    public void sendActivities(Element element) throws DataIntegritySynchronizationException {
        // This has the same shape as sendContacts, but it calls the activities DLL and uses the
        // calendar object name.
        doLog(ACTIVITIES_DLL, ACTIVITIES_FUNCTION, STORE_ACTIVITY_COMMAND);
        executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, STORE_ACTIVITY_COMMAND, CALENDAR_PARAMETER_NAME,
                element, null);
    }

    /**
     * Calls the Delete function of the activity DLL to delete an activity sent in an element.
     * 
     * @param element A calendar event in the form of an XML element.
     * @throws DataIntegritySynchronizationException Thrown on an SFCore related error
     */
    @Override
    public void deleteCalendarEvent(Element element, String userName) throws DataIntegritySynchronizationException {
        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();
        List<String> syncIds = new ArrayList<String>();
        // SYNCHRONIZATION_ID is read from the activity element and sent under the argument key of
        // the same name, together with the USER entry added below.
        syncIds.add(CalendarFieldRetriever.getFieldValueFromActivity(SYNCHRONIZATION_ID_FIELD_NAME, element));
        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, syncIds);
        // The user name is passed as an argument too.
        List<String> userNameList = new ArrayList<String>();
        userNameList.add(userName);
        argumentMap.put(USER_NAME_ARG_KEY, userNameList);
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);
        // The user is logged before the id, for example data=[u1, 42, ].
        doLog(ACTIVITIES_DLL, ACTIVITIES_FUNCTION, DELETE_ACTIVITY_COMMAND, userName, syncIds.get(0));
        executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, DELETE_ACTIVITY_COMMAND, CALENDAR_PARAMETER_NAME,
                null, argumentXML);
    }

    @Override
    public Element getCalendarEventElement(String uid, String username) throws DataIntegritySynchronizationException {

        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();

        // Each lookup is a one-element list: the requested sync id and the owning user.
        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, Arrays.asList(uid));
        argumentMap.put(USER_NAME_ARG_KEY, Arrays.asList(username));

        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);
        // Only the user name is logged for this call, not the uid.
        doLog(ACTIVITIES_DLL, ACTIVITIES_FUNCTION, GET_ACTIVITY_BY_UID_COMMAND, username);
        Element resultNode = executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, GET_ACTIVITY_BY_UID_COMMAND,
                CALENDAR_PARAMETER_NAME, null, argumentXML);

        // This is the same unwrapping as in getCalendarEventElements: the first child element of
        // the returned calendar node.
        Element activitiesNode = XmlUtil.getFirstChildElement(resultNode);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ErpLnService.getCalendarEventElement CALLED. Result :"
                    + ErplnXmlUtils.prettyElementPrint(activitiesNode));

        }
        return activitiesNode;

    }

    /**
     * Every call follows the same sequence. It builds command (in, plain value), arguments (in,
     * node), object (inout, node) and result (out, node), runs the function through
     * DllExecutor.execute with a void return type, normalizes the result node and passes it to
     * DllExecutor.handleCallResultNode, and only then reads back and returns the object node.
     */
    private static Element executeDLL(ConnectionImpl connection, String dllName, String functionName, String command,
            String objectName, Element objectNode, Element arguments) throws DataIntegritySynchronizationException {
        // Parameter with command type

        Parameter commandParameter = new Parameter(COMMAND_PARAMETER_NAME, "in");
        commandParameter.setValue(command);
        // Parameter with argument type
        Parameter argumentsParameter = new Parameter(ARGUMENT_PARAMETER_NAME, "in");
        argumentsParameter.setType("node");
        // A null arguments element leaves the node-typed parameter without a value, as happens for
        // Store calls.
        if (arguments != null) {
            argumentsParameter.setValue(arguments);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Arguments parameter for calling BaanDLL (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + argumentsParameter.toNormalizedString());
        }
        // Parameter with object (data) type, direction inout
        Parameter objectParameter = new Parameter(objectName, "inout");
        objectParameter.setType("node");
        // Get and Delete calls pass no object node, but the inout parameter is still sent, and
        // whatever it holds after the call is what this method returns.
        if (objectNode != null) {
            objectParameter.setValue(objectNode);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Object parameter for calling BaanDLL (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + objectParameter.toNormalizedString());
        }
        // Parameter with result type
        Parameter resultParameter = new Parameter(RESULT_PARAMETER_NAME, "out");
        resultParameter.setType("node");
        // The parameters are passed in the order command, arguments, object, result.
        DllExecutor.execute(connection, dllName, functionName, "void", commandParameter, argumentsParameter,
                objectParameter, resultParameter);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Result parameter after BaanDLL call (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + resultParameter.toNormalizedString());
        }

        // Obtain the result XML element of the result parameter.
        Element callResultNode = (Element) resultParameter.getXMLValue();
        // Normalize the retrieved element.
        callResultNode.normalize();
        // This runs on the result node before the object node is read, so any exception it raises
        // ends the call without returning data.
        DllExecutor.handleCallResultNode(callResultNode);
        Element objectResultNode = (Element) objectParameter.getXMLValue();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Object parameter node after BaanDLL call (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + objectParameter.toNormalizedString());
        }
        // The object node can come back null; it is normalized only when present, and null is
        // returned otherwise.
        if (objectResultNode != null) {
            objectResultNode.normalize();
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ErpLnService.executeDLL CALLED. Command: " + command + " Result: "
                    + ErplnXmlUtils.prettyElementPrint(objectResultNode));
        }
        return objectResultNode;

    }

    /**
     * Log the data as to what is being transferred.
     * 
     * @param dllName Name of the DLL being called
     * @param functionName Name of the function being called
     * @param commandName Command name.
     * @param data Actual data used for this call
     */
    private void doLog(String dllName, String functionName, String commandName, String... data) {

        // The message is built only when INFO is enabled. Each data value gets a trailing ", ", so
        // doLog(d, f, "Delete", "u1", "42") logs "Calling LN DLL: d::f, command=Delete, data=[u1,
        // 42, ]"; with no data the data part is left out.
        if (LOGGER.isInfoEnabled()) {
            StringBuilder output = new StringBuilder();
            output.append("Calling LN DLL: ").append(dllName);
            output.append("::").append(functionName);
            output.append(", command=").append(commandName);
            if (data.length > 0) {
                output.append(", data=[");
                for (String field : data) {
                    output.append(field).append(", ");
                }
                output.append("]");
            }
            LOGGER.info(output.toString());
        }
    }
}
