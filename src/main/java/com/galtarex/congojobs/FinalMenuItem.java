/*
 * Holds one job post as a list row, with eight fields set once by the constructor and read back
 * through getters. MainActivity builds one for each entry of the server's "searchedresults" array.
 * It keeps them in the same list as banner AdViews, so code reading that list must check each
 * element's type.
 */
package com.galtarex.congojobs;

class FinalMenuItem {
    private final String job_name;
    private final int job_id;
    private final String job_agency;
    private final String job_location;
    private final String job_short_description;
    private final String job_type;
    private final String job_salary;
    private final String job_open_close;

    /**
     * Arguments are stored exactly as given, and null values are not rejected. job_id comes second
     * in the argument order, after job_name, which differs from the field order.
     */
    public FinalMenuItem(String job_name, int job_id, String job_agency, String job_location, String job_short_description, String job_type, String job_salary, String job_open_close) {
        this.job_name = job_name;
        this.job_id = job_id;
        this.job_agency = job_agency;
        this.job_location = job_location;
        this.job_short_description = job_short_description;
        this.job_type = job_type;
        this .job_salary = job_salary;
        this.job_open_close = job_open_close;

    }

    public String getJob_name() {
        return job_name;
    }

    public int getJob_id() {
        return job_id;
    }

    public String getJob_agency() {
        return job_agency;
    }

    public String getJob_location() {
        return job_location;
    }

    public String getJob_short_description() {
        return job_short_description;
    }

    public String getJob_salary() {
        return job_salary;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getJob_open_close() {
        return job_open_close;
    }
}
