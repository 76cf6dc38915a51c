/*
 * Pairs a name with a timestamp; sorting orders by timestamp ascending, while equals matches on
 * the name alone.
 */
package com.belmevex.antivirus_SecurityMaster.model;

public final class NamedTimestamp implements Comparable {
    private String name;
    private long timestamp;

    @Override
    public final int compareTo(Object o) {
        // Any argument that is not a NamedTimestamp throws ClassCastException here.
        NamedTimestamp other = (NamedTimestamp) o;
        return Long.valueOf(timestamp).compareTo(other.timestamp);
    }

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof NamedTimestamp)
            return name.equals(((NamedTimestamp) o).name);
        // Objects of other types fall back to identity comparison, so they are never equal.
        return super.equals(o);
    }
}
