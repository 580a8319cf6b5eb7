/*
 * Wraps another ERP LN service and runs the contact and calendar XML elements that pass through it
 * through a validator. Contacts use one validator, while calendar events and activities share the
 * other; both are built once in the constructor and reused on every call.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.TechnicalSynchronizationException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ValidatingErpLnService extends DecoratedErpLnService {
	private final XmlElementValidator contactsValidator;
	private final XmlElementValidator calendareventsValidator;
	
	public ValidatingErpLnService(IErpLnService erpLnService) {
		super(erpLnService);
		
		// Validator creation failures surface as an unchecked TechnicalSynchronizationException,
		// so construction fails outright rather than yielding a service without validation.
		try {
			contactsValidator = XmlValidators.createContactsValidator();
			calendareventsValidator = XmlValidators.createCalendarEventsValidator();
		} catch (SAXException e) {
			throw new TechnicalSynchronizationException(e);
		}
	}
	
	@Override
	public Element getContactElements( final DateTime fromDate ) throws DataIntegritySynchronizationException {
		// Retrieved elements are validated after delegation and returned unchanged once validate
		// completes without throwing.
		final Element contactsElement = super.getContactElements( fromDate );
		contactsValidator.validate( contactsElement );
		return contactsElement;
	}

	@Override
	public Element getCalendarEventElements( final String user ) throws DataIntegritySynchronizationException {
		final Element eventsElement = super.getCalendarEventElements(user);
		calendareventsValidator.validate( eventsElement );
		return eventsElement;
	}

	@Override
	public void sendActivities( final Element element ) throws DataIntegritySynchronizationException {
		// Validation runs before delegating, so a throwing validate stops the element before it
		// reaches the wrapped service.
		calendareventsValidator.validate( element );
		super.sendActivities( element );
	}

	@Override
	public void sendContacts( final Element element ) throws DataIntegritySynchronizationException {
		contactsValidator.validate( element );
		super.sendContacts( element );
	}

	@Override
	public Element getCalendarEventElement(final String id, final String username) throws DataIntegritySynchronizationException {
		final Element xmlElement = super.getCalendarEventElement(id, username);
		calendareventsValidator.validate( xmlElement );
		return xmlElement;
	}

	@Override
	public String toString() {
		// With no fields appended, SHORT_PREFIX_STYLE yields just the short class name with empty
		// brackets, ValidatingErpLnService[].
		return new ToStringBuilder( this, ToStringStyle.SHORT_PREFIX_STYLE ).toString();
	}
}
