// Stand-in for the face SDK's answer to initialize (the SDK is not served).
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errorCode, String errorMsg);
}
