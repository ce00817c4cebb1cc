/*
 * Analytics interceptor that fills each chain's parameter map in place. It adds the current
 * process id and, when known, the process name, then merges in the provider's common parameters.
 */
package com.meta.shadow.library.analyticsfunc.interceptor;

import com.meta.shadow.library.analytics.AnalyticsChain;
import com.meta.shadow.library.analytics.AnalyticsInterceptor;
import com.meta.shadow.library.analyticsfunc.AnalyticsInit;
import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.utils.ProcessUtil;

import java.util.Map;

public class CommonParamAnalyticsInterceptor implements AnalyticsInterceptor {

  private final AnalyticsInit.ICommonParamsProvider paramsProvider;

  public CommonParamAnalyticsInterceptor(
      AnalyticsInit.ICommonParamsProvider paramsProvider) {
    this.paramsProvider = paramsProvider;
  }

  @Override
  public void intercept(AnalyticsChain chain) throws Exception {


    Map<String, Object> params = chain.params();
    addProcessParams(params);
    // Merging runs last, so the provider's values replace processID or processName if it returns
    // those keys.
    params.putAll(paramsProvider.get());


  }

  private void addProcessParams(Map<String, Object> params) {
    params.put("processID", android.os.Process.myPid());
    String currentProcessName = ProcessUtil.INSTANCE.getProcessName(HostApp.INSTANCE.getContext());
    if (currentProcessName != null) {
      params.put("processName", currentProcessName);
    }
  }

}
