package com.calnetia.trakingonservice.model;

import com.calnetia.trakingonservice.manager.http.Response;

/**
 * Reply of Tracking/Activation: the handheld's profile.
 */
public class ProfileModel extends Response<ProfileModel.Datas> {

    public static class Datas {
        private String HHID, UUID, ShortName, CompanyName, CompanyID, LicenseExpireDate;
        private String Base, Soap, Mobile, Interface, Node, NodeApi, Socket, SocketPort;
        private boolean IsMaster, Status;

        public String getHHID() { return HHID; }
        public void setHHID(String HHID) { this.HHID = HHID; }

        public String getUUID() { return UUID; }
        public void setUUID(String UUID) { this.UUID = UUID; }

        public String getShortName() { return ShortName; }
        public void setShortName(String shortName) { ShortName = shortName; }

        public String getCompanyName() { return CompanyName; }
        public void setCompanyName(String companyName) { CompanyName = companyName; }

        public String getCompanyID() { return CompanyID; }
        public void setCompanyID(String companyID) { CompanyID = companyID; }

        public String getLicenseExpireDate() { return LicenseExpireDate; }
        public void setLicenseExpireDate(String licenseExpireDate) { LicenseExpireDate = licenseExpireDate; }

        public void setBase(String base) { Base = base; }
        public void setSoap(String soap) { Soap = soap; }
        public void setMobile(String mobile) { Mobile = mobile; }
        public void setInterface(String anInterface) { Interface = anInterface; }
        public void setNode(String node) { Node = node; }
        public void setNodeApi(String nodeApi) { NodeApi = nodeApi; }
        public void setSocket(String socket) { Socket = socket; }
        public void setSocketPort(String socketPort) { SocketPort = socketPort; }

        public boolean IsMaster() { return IsMaster; }
        public void setIsMaster(boolean isMaster) { IsMaster = isMaster; }

        public void setStatus(boolean status) { Status = status; }
    }
}
