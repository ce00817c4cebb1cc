/*
 * Lazily builds the analytics HTTP service through HttpInitialize on the first call, then hands
 * that cached AnalyticsApi instance to every later caller.
 */
package com.meta.shadow.library.analytics.net;

import com.meta.shadow.library.analytics.constant.AnalyticsApi;
import com.meta.shadow.library.net.http.HttpInitialize;
import com.meta.shadow.library.net.http.core.HttpCore;

public class AnalyticsHttpApi {

  private static AnalyticsApi api;

  public static AnalyticsApi API() {
    if (api == null) {
      api = HttpInitialize.createService(AnalyticsApi.class, HttpCore.HttpType.Analytics);
    }
    return api;
  }

}
