// Stand-in for the synchronizer engine's attendee role, with the word LN uses for it.
package com.branerix.pim.synchronizer.model;

public enum AttendeeType {
    ORGANIZER("organizer"), REQUIRED("required"), OPTIONAL("optional");

    private final String fieldName;

    AttendeeType(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** Returns the type whose LN word is the given one. */
    public static AttendeeType fromString(String fieldName) {
        for (AttendeeType type : values()) {
            if (type.fieldName.equals(fieldName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown attendee type: " + fieldName);
    }
}
