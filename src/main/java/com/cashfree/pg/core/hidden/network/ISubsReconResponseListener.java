package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse;

/** Reply of one subscription reconciliation check. */
public interface ISubsReconResponseListener {
  void onSuccess(SubsReconResponse subsReconResponse);

  void onFailure();
}
