/*
 * Base callbacks plus countdown, code-success and home-navigation hooks, with Context-free
 * overloads of the message and loading methods.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface LoginViewInterface extends BaseViewInterface {


    void countDown();

    void showMessage(String str);

    void showLoading();

    void hideLoading();

    void codeSucceed();

    void navToHome(String phoneNum);

    void getAppSetting(String time);
}
