/*
 * Default compatibility action for analytics chains: it reports every chain as synchronous by
 * returning false.
 */
package com.meta.shadow.library.analyticsfunc;

import com.meta.shadow.library.analytics.AnalyticsChain;
import com.meta.shadow.library.analytics.OnAnalyticsCompatibleAction;

public class DefaultAnalyticsCompatibleAction implements OnAnalyticsCompatibleAction {

  @Override
  public boolean isAsyncAction(AnalyticsChain chain) {
    return false;
  }

}
