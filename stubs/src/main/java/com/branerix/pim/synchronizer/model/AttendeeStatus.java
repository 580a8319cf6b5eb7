// Stand-in for the synchronizer engine's attendee answer.
package com.branerix.pim.synchronizer.model;

public enum AttendeeStatus {
    NEEDS_ACTION, ACCEPTED, TENTATIVE, DECLINED
}
