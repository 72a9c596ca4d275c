/*
 * Contract for a host that fragments call for shared services: stored preferences, queueing and
 * cancelling Volley requests by a string id, progress dialogs, messages, toasts, alert dialogs,
 * fragment switching, keyboard hiding and a cart count. It declares only signatures, so the
 * behaviour of each call rests with the implementing class.
 */
package com.renralor.technocode.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Request;
import com.renralor.technocode.utils.SharedPreferencesData;

public interface IFragmentBasicBehaviorProvider
{
    SharedPreferencesData getSharedPreferencesData();

    /**
     * Takes the request with a string id, which is the same kind of key cancelAll accepts, plus a
     * caching flag; it reports its outcome as a boolean.
     */
    boolean addVolleyRequest(final Request request, String requestId, boolean shouldCache, IFragmentBasicBehaviorProvider iFragmentBasicBehaviorProvider);

    void cancelAll(String requestId);

    void showProgressDialog(String message);

    void showProgressDialog(String title, String message);

    void dismissProgressDialog();

    void retryProgressDialog();

    void showMessage(String message);

    void showMessage(int message);

    void showMessage(String errorMassage, int tag);

    void setCurrentFragment(Fragment fragment, String fragmentTitle);

    void hideKeyboard(View view);

    void setCartCountTextView(int CartCountTextView);

    void showToast(Context context, String toastMessage);

    void showToast(View inflaterView, String toastMessage);

    /**
     * Takes one button label but two listeners, unlike the overload below.
     */
    void
    showAlertDialog(final String title, final String message, final String btnMessage, final DialogInterface.OnClickListener onPositiveButton, final DialogInterface.OnClickListener onNegativeButton, boolean cancelable);

    /**
     * Takes separate positive and negative labels, each paired with its own listener.
     */
    void showAlertDialog(String title, String message, final String btnPositive, String btnNegative, final DialogInterface.OnClickListener onPositiveButton, final DialogInterface.OnClickListener onNegativeButton, boolean cancelable);
}
