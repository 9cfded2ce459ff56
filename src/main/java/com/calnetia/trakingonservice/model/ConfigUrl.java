package com.calnetia.trakingonservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A company's service URLs; socket is "host:port".
 */
public class ConfigUrl {
    private String companyCode, soap, base, mobile, nodeApi, node, socket;
    @SerializedName("interface")
    private String _interface;

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getSoap() {
        return soap;
    }

    public String getBase() {
        return base;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInterface() {
        return _interface;
    }

    public String getNodeApi() {
        return nodeApi;
    }

    public String getNode() {
        return node;
    }

    public String getSocket() {
        return socket;
    }
}
