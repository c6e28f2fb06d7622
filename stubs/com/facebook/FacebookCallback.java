// Stand-in for the Facebook SDK's callback (a sign-in/share service, not served whole here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
