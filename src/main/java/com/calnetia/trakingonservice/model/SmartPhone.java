package com.calnetia.trakingonservice.model;

public class SmartPhone {
}
