/*
 * Request body for ApiService.UpdateHandheld and CreateHandheld. It describes one handheld:
 * company, id, group, speed limit, tag, Bluetooth name, short name, license, three cost figures
 * and an endpoint. Each field has a VH_-prefixed getter and setter with no checks. The nested
 * DataCreate holds a separate set of four strings (code, description, group id and group name)
 * with VT_ accessors.
 */
package com.calnetia.trakingonservice.model;

public class ValidateHandheldModel {
    private String shortname;
    private String license;
    /**
     * The speed limit is kept as a String, not a number, so any parsing is up to the code that
     * reads it.
     */
    private String companyid, hhid, groupid, groupname, speedlimit, speedlimitname, tag, btname;
    /**
     * The three cost fields are primitive doubles, so an unset cost is 0.0, never null.
     */
    private double fuelcost;
    private double fixedcost;
    private double timecost;
    private String endpoint;

    public ValidateHandheldModel() {
    }

    public String getVH_companyid() {
        return companyid;
    }

    public void setVH_companyid(String companyid) {
        this.companyid = companyid;
    }

    public String getVH_hhid() {
        return hhid;
    }

    public void setVH_hhid(String hhid) {
        this.hhid = hhid;
    }

    public String getVH_groupid() {
        return groupid;
    }

    public void setVH_groupid(String groupid) {
        this.groupid = groupid;
    }

    public String getVH_groupname() {
        return groupname;
    }

    public void setVH_groupname(String groupname) {
        this.groupname = groupname;
    }

    public String getVH_speedlimit() {
        return speedlimit;
    }

    public void setVH_speedlimit(String speedlimit) {
        this.speedlimit = speedlimit;
    }

    public String getVH_speedlimitname() {
        return speedlimitname;
    }

    public void setVH_speedlimitname(String speedlimitname) {
        this.speedlimitname = speedlimitname;
    }

    public String getVH_tag() {
        return tag;
    }

    public void setVH_tag(String tag) {
        this.tag = tag;
    }

    public double getVH_fuelcost() {
        return fuelcost;
    }

    /**
     * Takes a boxed Double, unlike the other cost setters, so passing null throws
     * NullPointerException when it is unboxed.
     */
    public void setVH_fuelcost(Double fuelcost) {
        this.fuelcost = fuelcost;
    }

    public double getVH_fixedcost() {
        return fixedcost;
    }

    public void setVH_fixedcost(double fixedcost) {
        this.fixedcost = fixedcost;
    }

    public String getVH_btname() {
        return btname;
    }

    public void setVH_btname(String btname) {
        this.btname = btname;
    }

    public String getVH_shortname() {
        return shortname;
    }

    public void setVH_shortname(String shortname) {
        this.shortname = shortname;
    }

    public String getVH_license() {
        return license;
    }

    public void setVH_license(String license) {
        this.license = license;
    }

    public double getVH_timecost() {
        return timecost;
    }

    public void setVH_timecost(double timecost) {
        this.timecost = timecost;
    }

    public String getVH_endpoint() {
        return endpoint;
    }

    public void setVH_endpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Being static, it holds no reference to an outer ValidateHandheldModel and can be created on
     * its own.
     */
    public static class DataCreate {
        /**
         * All four fields start as null and stay null until their VT_ setters are called.
         */
        private String description, code, group_id, group_name;

        public DataCreate() {
        }

        public void setVT_code(String code) {
            this.code = code;
        }

        public String getVT_code() {
            return code;
        }

        public void setVT_description(String description) {
            this.description = description;
        }

        public String getVT_description() {
            return description;
        }

        public void setVT_group_id(String group_id) {
            this.group_id = group_id;
        }

        public String getVT_group_id() {
            return group_id;
        }

        public void setVT_group_name(String group_name) {
            this.group_name = group_name;
        }

        public String getVT_group_name() {
            return group_name;
        }
    }
}
