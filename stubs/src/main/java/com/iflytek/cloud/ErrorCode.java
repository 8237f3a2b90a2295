// Stand-in for the iFlytek cloud speech SDK: result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
