/*
 * Polls the subscription reconciliation endpoint through a repository and maps each reply's
 * transaction status onto a three-way listener: complete, failed or pending. getSubsReconData
 * makes one request. startSubsRecon wraps it in an Android CountDownTimer that polls every five
 * seconds for the given number of minutes. A success or a terminal failure cancels the timer so
 * later ticks stop polling, while pending lets it run on. The caller must start the returned
 * timer, since it is not started here.
 */
package com.cashfree.pg.core.hidden.dao;

import android.os.CountDownTimer;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.hidden.network.ISubsReconResponseListener;
import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse;
import com.cashfree.pg.core.hidden.repo.SubsReconRepo;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.cashfree.pg.network.NetworkClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class SubsPaymentVerificationDAO {

    /**
     * Shared by single requests and every timer tick, so the cancel calls in startSubsRecon act on
     * the same repository that issued the polls.
     */
    private final SubsReconRepo subsReconRepo;

    public SubsPaymentVerificationDAO(ExecutorService backgroundPool, NetworkClient networkClient) {
        subsReconRepo = new SubsReconRepo(backgroundPool, networkClient);
    }

    public interface PollingListener {

        void onComplete();

        void onFail();

        void onPending();
    }

    public void getSubsReconData(CFSession cfSession, PollingListener pollingListener) {
        ISubsReconResponseListener iSubsReconResponseListener = new ISubsReconResponseListener() {
            @Override
            public void onFailure() {
                // A failed request is reported the same way as a terminal status, which in the
                // timer path also stops polling.
                pollingListener.onFail();
            }

            @Override
            public void onSuccess(SubsReconResponse subsReconResponse) {
                // SUCCESS is checked first and returns, so it is reported as complete even if
                // ValidationUtil also counts it as terminal.
                if (subsReconResponse.getTxStatus() == TxnState.SUCCESS) {
                    pollingListener.onComplete();
                    return;
                }
                // Every other status becomes a failure when ValidationUtil calls it terminal, and
                // pending otherwise.
                if (ValidationUtil.isSubscriptionTransactionTerminal(subsReconResponse.getTxStatus())) {
                    pollingListener.onFail();
                } else {
                    pollingListener.onPending();
                }
            }
        };
        subsReconRepo.getSubsReconData(cfSession, iSubsReconResponseListener);
    }

    public CountDownTimer startSubsRecon(CFSession cfSession, int countDownMinute, PollingListener pollingListener) {
        // Runs for countDownMinute minutes with a 5000 ms interval; for example, 2 minutes gives
        // 120000 ms and about 24 polls, while zero or a negative value goes straight to onFinish
        // with no poll.
        return new CountDownTimer(TimeUnit.MINUTES.toMillis(countDownMinute), TimeUnit.SECONDS.toMillis(5)) {

            @Override
            public void onTick(long millisUntilFinished) {
                // drop any request still in flight before polling again
                subsReconRepo.cancel();
                getSubsReconData(cfSession, new PollingListener() {
                    @Override
                    public void onComplete() {
                        pollingListener.onComplete();
                        // PollingListener has no cancel method, so this cancels the enclosing
                        // CountDownTimer and no further ticks poll.
                        cancel();
                    }

                    @Override
                    public void onFail() {
                        pollingListener.onFail();
                        cancel();
                    }

                    @Override
                    public void onPending() {
                        // The timer keeps running, so the next tick polls again.
                        pollingListener.onPending();

                    }
                });
            }

            @Override
            public void onFinish() {
                // On timeout the caller's listener gets no final callback; only the in-flight
                // request is dropped.
                subsReconRepo.cancel();
            }
        };
    }
}
