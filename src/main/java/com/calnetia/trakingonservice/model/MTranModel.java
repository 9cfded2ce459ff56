package com.calnetia.trakingonservice.model;

public class MTranModel {
}
