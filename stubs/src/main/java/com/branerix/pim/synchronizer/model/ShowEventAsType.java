// Stand-in for the synchronizer engine's free/busy value of an event.
package com.branerix.pim.synchronizer.model;

public enum ShowEventAsType {
    FREE, TENTATIVE, BUSY, OUT_OF_OFFICE
}
