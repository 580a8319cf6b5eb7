package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.erpln.util.ErplnXmlUtils;
import com.branerix.pim.synchronizer.model.AbstractObject;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Makes an Iterator out of the children elements of a container element.
 */
public class ElementIterator<T extends AbstractObject> implements Iterator<T> {

    private static final Logger LOGGER = Logger.getLogger(ElementIterator.class);
    private final Element containerElement;
    private final ObjectConverter<T> converter;
    private Element nextElement;

    /**
     * contructor
     * 
     * @param container the container element
     * @param converter the appropriate object converter
     */
    public ElementIterator(Element container, ObjectConverter<T> converter) {
        // Only the converter and container are logged; a null container is accepted and yields an
        // empty iterator.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ElementIterator constructor. Converter : " + converter);
            LOGGER.debug("ElementIterator constructor. containerElement : " + container);
        }
        containerElement = container;
        this.converter = converter;
        if (containerElement != null) {
            // The first child is fetched eagerly so hasNext can be a plain null check.
            nextElement = XmlUtil.getFirstChildElement(containerElement);
        }
    }

    @Override
    public boolean hasNext() {
        return nextElement != null;
    }

    @Override
    public T next() {
        // Once exhausted, next returns null instead of throwing NoSuchElementException, so callers
        // must check hasNext.
        T nextObject = null;
        if (nextElement != null) {
            nextObject = converter.convert(nextElement);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("next CALLED");
            }
            // Text or comment nodes between children, such as indentation, are skipped.
            nextElement = ErplnXmlUtils.getNextSiblingElement(nextElement);
        }
        return nextObject;
    }

    @Override
    public void remove() {
        // implementation not needed
    }

}
