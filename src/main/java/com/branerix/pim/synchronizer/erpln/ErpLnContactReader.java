package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Contact;

import org.joda.time.DateTime;

/**
 * Reads the contacts that LN changed since a date.
 */
public class ErpLnContactReader extends ErpLnReader<Contact> {

    private final ElementIterator<Contact> contacts;

    /**
     * @param erpLnService the LN service, closed with the reader
     * @param startDate the date, or null for all contacts
     * @throws DataIntegritySynchronizationException on an LN error
     */
    ErpLnContactReader(IErpLnService erpLnService, DateTime startDate) throws DataIntegritySynchronizationException {
        super(erpLnService);
        // The contacts are fetched once, here; a null start date asks LN for all contacts. Each
        // reader uses its own converter.
        contacts = new ElementIterator<Contact>(erpLnService.getContactElements(startDate), new ContactConverter());
    }

    @Override
    public boolean hasNext() {
        return contacts.hasNext();
    }

    @Override
    public Contact next() {
        return contacts.next();
    }
}
