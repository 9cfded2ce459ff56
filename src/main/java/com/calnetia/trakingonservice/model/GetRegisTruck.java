/*
 * Holds four string values (code, mileage, name and value) with get_RT/set_RT accessors and no
 * logic. Unset fields return null.
 */
package com.calnetia.trakingonservice.model;

public class GetRegisTruck {
    private String Code, Mile, Name, Value;

    public GetRegisTruck() {
    }

    public String get_RTCode() {
        return Code;
    }

    public void set_RTCode(String Code) {
        this.Code = Code;
    }

    public String get_RTName() {
        return Name;
    }

    public void set_RTName(String Name) {
        this.Name = Name;
    }

    public String get_RTValue() {
        return Value;
    }

    public void set_RTValue(String Value) {
        this.Value = Value;
    }

    public String get_RTMile() {
        return Mile;
    }

    public void set_RTMile(String Mile) {
        this.Mile = Mile;
    }
}
