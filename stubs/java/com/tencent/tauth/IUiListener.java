// Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (not served by any registry): the three
// methods the app's share listeners implement.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
