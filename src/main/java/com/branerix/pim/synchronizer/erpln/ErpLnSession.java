package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.model.AbstractObject;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base for sessions that own an LN service: each object is converted under the converter's root
 * node and that root is sent to LN; a read-only session logs and sends nothing. Closing the session
 * closes the service.
 * 
 * @param <T> the type of the written objects
 */
public abstract class ErpLnSession<T extends AbstractObject> implements ISession<T> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnSession.class);
    private final IErpLnService erpLnService;
    private final boolean readOnly;
    private final ObjectConverter<T> converter;

    ErpLnSession(IErpLnService erpLnService, boolean readOnly, ObjectConverter<T> converter) {
        this.erpLnService = erpLnService;
        this.readOnly = readOnly;
        this.converter = converter;
    }

    /**
     * Sends the root node to LN's Store command.
     */
    protected abstract void store(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException;

    /**
     * Sends the root node to LN's Delete command.
     */
    protected abstract void remove(IErpLnService service, Element rootNode) throws DataIntegritySynchronizationException;

    @Override
    public void add(T object) throws DataIntegritySynchronizationException {
        if (isWritable("add", object)) {
            // Each call builds a fresh root, so every add, update or delete sends one object on
            // its own.
            Node rootNode = converter.createRootNode();
            converter.convertGenericToElementForNew(rootNode, object);
            // The cast holds only while createRootNode returns an Element; any other node type
            // fails here with ClassCastException.
            store(erpLnService, (Element) rootNode);
        }
    }

    @Override
    public void update(T updated, T original) throws DataIntegritySynchronizationException {
        if (isWritable("update", updated)) {
            Node rootNode = converter.createRootNode();
            // The original is passed on together with the update. The root still ends up holding a
            // single object.
            converter.convertGenericToElementForUpdate(rootNode, updated, original);
            store(erpLnService, (Element) rootNode);
        }
    }

    @Override
    public void delete(T object) throws DataIntegritySynchronizationException {
        if (isWritable("delete", object)) {
            Node rootNode = converter.createRootNode();
            // Deletes skip the new and update hooks and pass no source element.
            converter.convertToElement(rootNode, object, null);
            remove(erpLnService, (Element) rootNode);
        }
    }

    private boolean isWritable(String operation, T object) {
        if (readOnly) {
            // Nothing is sent and nothing is thrown, so to the caller a read-only write looks like
            // it succeeded.
            LOGGER.info("Read-only module: " + operation + " of " + object.getKey() + " not sent to LN");
        }
        return !readOnly;
    }

    @Override
    public void close() throws IOException {
        try {
            // The service is closed in read-only mode as well. ISession's close declares only
            // IOException, hence the wrapping.
            erpLnService.close();
        } catch (DataIntegritySynchronizationException e) {
            throw new IOException(e);
        }
    }
}
