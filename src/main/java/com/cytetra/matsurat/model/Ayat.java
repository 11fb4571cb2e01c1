/*
 * A plain holder for one dzikir entry: four texts fixed when it is built and a tally that setCount
 * replaces in place, so the same object can be counted up while it stays in its list.
 */
package com.cytetra.matsurat.model;

/**
 * One dzikir item of a list, with the number of times it has been counted.
 */
public class Ayat {

    private String title;
    private String arabic;
    private String translation;
    private String latin;
    /**
     * Holds whatever value it was given; no range is enforced here, so zero, negatives and large
     * values pass through unchanged.
     */
    private int count;

    public Ayat(String title, String arabic, String translation, String latin, int count) {
        this.title = title;
        this.arabic = arabic;
        this.translation = translation;
        this.latin = latin;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getArabic() {
        return arabic;
    }

    public String getLatin() {
        return latin;
    }

    public String getTranslation() {
        return translation;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
