package com.calnetia.trakingonservice.model;

import com.calnetia.trakingonservice.manager.http.Response;

/**
 * Reply envelope whose "datas" Gson reads as a map or a list.
 */
public class Responses extends Response<Object> {
}
