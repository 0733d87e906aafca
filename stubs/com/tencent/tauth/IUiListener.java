// Stand-in for Tencent QQ Connect SDK (com.tencent.tauth, not served): the result callback of a
// QQ sign-in or share request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
