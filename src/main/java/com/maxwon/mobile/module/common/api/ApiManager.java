package com.maxwon.mobile.module.common.api;

/**
 * Name under which the modules refer to the API callback: ApiManager.ApiCallback is BaseApi.ApiCallback.
 */
public class ApiManager extends BaseApi {
}
