// Stand-in for the 7moor customer-service SDK's com.moor.imkf.requesturl.RequestUrl: which of the service's server
// groups the chat would use.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;
    private static int requestBasic = TENCENT_REQUEST;

    public static void setRequestBasic(int which) {
        requestBasic = which;
    }
}
