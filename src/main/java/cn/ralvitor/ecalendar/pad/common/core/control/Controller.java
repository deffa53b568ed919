/*
 * Operations a UI host provides to shared code: progress dialogs, toasts, network errors, closing
 * the view and starting login.
 */
package cn.ralvitor.ecalendar.pad.common.core.control;

public interface Controller {


    void showCheckNetwork();
    void dismissProgressDialog();
    void showProgressDialog();

    void showToast(int resId);
    void showNetError();
    void closeView();
    void showProgressDialog(int messageId);


    void startLogin();

    void showToast(String message);

    void startLogin(String message);
}
