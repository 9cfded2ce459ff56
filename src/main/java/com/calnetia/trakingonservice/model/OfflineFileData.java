package com.calnetia.trakingonservice.model;

public class OfflineFileData extends ResultWithModel {
}
