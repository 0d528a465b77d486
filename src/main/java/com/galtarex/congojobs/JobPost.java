/*
 * Holds one job post as eight values fixed by the constructor and exposed only through getters, so
 * an instance never changes after it is built. The fields and constructor argument order are the
 * same as FinalMenuItem's, so the same eight arguments can build either type.
 */
package com.galtarex.congojobs;

public class JobPost {

    private final String job_name;
    private final String job_agency;
    private final String job_salary;
    private final String job_location;
    private final String job_type;
    private final String job_open_close;
    private final String job_short_description;
    private final int job_id;

    /**
     * job_id is the second argument even though it is declared last. Strings are stored as passed,
     * including null.
     */
    public JobPost(String job_name, int job_id, String job_agency, String job_location, String job_short_description, String job_type, String job_salary, String job_open_close) {
        this.job_name = job_name;
        this.job_agency = job_agency;
        this.job_salary = job_salary;
        this.job_location = job_location;
        this.job_type = job_type;
        this.job_open_close = job_open_close;
        this.job_short_description = job_short_description;
        this.job_id = job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getJob_agency() {
        return job_agency;
    }

    public String getJob_salary() {
        return job_salary;
    }

    public String getJob_location() {
        return job_location;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getJob_open_close() {
        return job_open_close;
    }

    public String getJob_short_description() {
        return job_short_description;
    }

    public int getJob_id() {
        return job_id;
    }



}
