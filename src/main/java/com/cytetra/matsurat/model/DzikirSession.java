/*
 * Holds a session label with its "H:M" time text. Both are set once in the constructor and only
 * read afterwards.
 */
package com.cytetra.matsurat.model;

public class DzikirSession {

    private String time;
    private String label;

    public DzikirSession(String label, String time) {
        this.label = label;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }

}
