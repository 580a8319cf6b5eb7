package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Contact;

import org.w3c.dom.Element;

/**
 * Writes contacts to LN.
 */
public class ErpLnContactSession extends ErpLnSession<Contact> {

    /**
     * @param erpLnService the LN service, closed with the session
     * @param readOnly true when nothing may be sent
     */
    ErpLnContactSession(IErpLnService erpLnService, boolean readOnly) {
        // Each session gets its own converter.
        super(erpLnService, readOnly, new ContactConverter());
    }

    @Override
    protected void store(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException {
        service.sendContacts(rootNode);
    }

    @Override
    protected void remove(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException {
        // The whole contact is sent, but LN deletes by its SYNCHRONIZATION_ID field.
        service.deleteContact(rootNode);
    }
}
