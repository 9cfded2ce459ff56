package com.calnetia.trakingonservice.model;

/**
 * Reply of Tracking/UpdateVersion.
 */
public class UpdateVersion extends ResultWithModel {
}
