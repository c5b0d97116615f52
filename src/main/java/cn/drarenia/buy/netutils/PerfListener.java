/*
 * Counts started, successful, failed and cancelled requests, and adds up the wait time reported
 * with each completion. Averages and outstanding counts are worked out from these totals when
 * asked for.
 */
package cn.drarenia.buy.netutils;

// A listener class to get the details about requests
public class PerfListener {

    private long mSumOfWaitTime = 0;
    private long mStartedRequests = 0;
    private long mSuccessfulRequests = 0;
    private long mCancelledRequests = 0;
    private long mFailedRequests = 0;

    public void reportSuccess(long time) {
        mSumOfWaitTime += time;
        mSuccessfulRequests++;
    }

    public void reportFailure(long time) {
        mSumOfWaitTime += time;
        mFailedRequests++;
    }

    public void reportCancellation(long time) {
        mSumOfWaitTime += time;
        mCancelledRequests++;
    }

    public void reportStart() {
        mStartedRequests++;
    }

    public long getAverageWaitTime() {
        long completedRecords = getCompletedRequests();
        // Integer division truncates: a sum of 250 over 3 completed requests gives 83. With none
        // completed it returns 0 rather than dividing by zero.
        return completedRecords > 0 ? mSumOfWaitTime / completedRecords : 0;
    }

    public long getCompletedRequests() {
        return mSuccessfulRequests + mCancelledRequests + mFailedRequests;
    }

    public long getOutstandingRequests() {
        // Started minus completed. The result goes negative if completions are reported without
        // matching reportStart calls.
        return mStartedRequests - getCompletedRequests();
    }

    public long getCancelledRequests() {
        return mCancelledRequests;
    }
}
