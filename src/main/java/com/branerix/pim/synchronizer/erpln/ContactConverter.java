/*
 * Converts contacts to and from LN CONTACT elements whose children are FIELD elements named after
 * the ContactField constants. On the way out, convertToElement appends a CONTACT under the
 * CONTACTS root from createRootNode and writes one FIELD per constant, in enum order. On the way
 * in, convert walks the CONTACT's child elements and sets the matching Contact property. It parses
 * LAST_MODIFIED with the inherited getDateTime and keeps the LN element as the contact's source
 * object.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.erpln.util.ErplnXmlUtils;
import com.branerix.pim.synchronizer.model.Contact;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContactConverter extends ObjectConverter<Contact> {
    private static final Logger LOGGER = Logger.getLogger(ContactConverter.class);

    // Enum for fields being addressed as FIELD elements
    private enum ContactField {
        /**
         * Each name is used as-is as a FIELD NAME attribute in both directions, so renaming a
         * constant changes the XML written and the NAMEs that convert accepts.
         */
        SYNCHRONIZATION_ID, ID, FIRST_NAME, LAST_NAME, COMPANY, EMAIL, PHONE, LAST_MODIFIED
    }

    @Override
    protected Element convertToElement(final Node rootNode, final Contact contact, final Element sourceContact) {
        LOGGER.debug("ERP LN ContactConverter: convertToElement CALLED");
        // The CONTACT is appended under the given root; sourceContact is not read here.
        final Element contactElement = XmlUtil.createChildElement(rootNode, "CONTACT");
        addFieldElement(contactElement, ContactField.SYNCHRONIZATION_ID.name(), contact.getKey());
        addFieldElement(contactElement, ContactField.ID.name(), contact.getId());
        addFieldElement(contactElement, ContactField.FIRST_NAME.name(), contact.getFirstName());
        addFieldElement(contactElement, ContactField.LAST_NAME.name(), contact.getLastName());
        addFieldElement(contactElement, ContactField.COMPANY.name(), contact.getCompany());
        addFieldElement(contactElement, ContactField.EMAIL.name(), contact.getEmail());
        addFieldElement(contactElement, ContactField.PHONE.name(), contact.getPhone());
        addFieldElement(contactElement, ContactField.LAST_MODIFIED.name(), contact.getLastModified());
        return contactElement;
    }

    @Override
    public Contact convert(final Element element) {
        LOGGER.debug("ERP LN ContactConverter: convert CALLED");
        final Contact contact = new Contact();
        contact.setSourceObject(element);
        // Every child of CONTACT is a FIELD whose NAME matches a ContactField constant.
        for (Element fieldElement = XmlUtil.getFirstChildElement(element); fieldElement != null;
                fieldElement = ErplnXmlUtils.getNextSiblingElement(fieldElement)) {
            final String value = fieldElement.getTextContent();
            // A NAME matching no constant, or a missing NAME (empty string), makes valueOf throw
            // IllegalArgumentException, which stops the whole conversion.
            switch (ContactField.valueOf(fieldElement.getAttribute("NAME"))) {
                case SYNCHRONIZATION_ID:
                    contact.setKey(value);
                    break;
                case ID:
                    contact.setId(value);
                    break;
                case FIRST_NAME:
                    contact.setFirstName(value);
                    break;
                case LAST_NAME:
                    contact.setLastName(value);
                    break;
                case COMPANY:
                    contact.setCompany(value);
                    break;
                case EMAIL:
                    contact.setEmail(value);
                    break;
                case PHONE:
                    contact.setPhone(value);
                    break;
                case LAST_MODIFIED:
                    contact.setLastModified(getDateTime(value));
                    break;
                // Every constant has its own case, so this branch is not reached.
                default:
                    break;
            }
        }
        return contact;
    }

    @Override
    public Node createRootNode() {
        // The CONTACTS root is the container that sendContacts and deleteContact take.
        return XmlUtil.convertStringToNode("<CONTACTS/>");
    }

    /**
     * A new contact has no values of its own to start with.
     */
    @Override
    protected void setValuesCreatingNewObject(Contact object) {
    }
}
