package com.calnetia.trakingonservice.model;

public class ResultResponse extends ResultWithModel {
}
