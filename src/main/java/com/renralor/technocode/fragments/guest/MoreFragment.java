/*
 * Builds the guest "More" screen: a fixed list of menu labels, four social icons and a feedback
 * form. Tapping a list row is dispatched by its label text to an in-dialog web page, a share
 * chooser, the store listing, the feedback dialog or an in-app web view, while icons open web
 * views chosen by view id. The feedback flow runs feedbackDialog, then validation, then
 * hitVolleyApi, and on success sendPush. These steps share the dialog and its EditText fields
 * through instance fields, so each needs the dialog built by feedbackDialog first.
 */
package com.renralor.technocode.fragments.guest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.technocode.R;
import com.renralor.technocode.helper.LiveWebView;
import com.renralor.technocode.utils.Result;
import com.renralor.technocode.utils.SessionManager;
import com.renralor.technocode.utils.Utils;
import com.renralor.technocode.utils.WidgetUtils;
import com.renralor.technocode.volley.VolleyBack;
import com.renralor.technocode.volley.VolleyPostRequests;
import com.renralor.technocode.volley.VolleySingleton;

public class MoreFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "MoreFragment";
    /**
     * Set only by feedbackDialog and read later by validation and hitVolleyApi, so those methods
     * would throw on null if called before any feedback dialog was opened.
     */
    EditText etName, etMesage, etDialogMsg;
    Button btnSubmit;
    /**
     * Replaced on every feedbackDialog call, so the success callback in hitVolleyApi dismisses
     * whichever dialog is current when the response arrives.
     */
    Dialog dialog;
    String clientProjectCompletedPercent = "";
    ImageView icFb, icTwitter, icGplus, icLInkedIn;
    String[] moreList;
    View  view;
    Context context;
    SessionManager sessionManager;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Kept in a field because every later handler and dialog builder uses this context, which
        // makes onCreateView a prerequisite for all of them.
        context = getActivity();
        sessionManager = new SessionManager(context);

        sessionManager.getUserType();

          // The same array feeds the adapter and is the switch key in onItemClick, so editing a
          // label here without the matching case makes that row do nothing, since the switch has
          // no default.
          moreList = new String[]{"About Us", "Help and FAQs", "Share", "Rate us", "Feedback and Suggestions", "Blog"};

        final ListView listView = (ListView) view.findViewById(R.id.mobile_list);

        icFb = (ImageView) view.findViewById(R.id.ic_fb);
        icTwitter = (ImageView) view.findViewById(R.id.ic_twitter);
        icGplus = (ImageView) view.findViewById(R.id.ic_gplus);
        icLInkedIn = (ImageView) view.findViewById(R.id.ic_linked_in);

        icFb.setOnClickListener(this);
        icTwitter.setOnClickListener(this);
        icGplus.setOnClickListener(this);
        icLInkedIn.setOnClickListener(this);

        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.row_list, moreList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The position indexes the same array the adapter displays, so the row tapped maps
                // straight to its label.
                switch (moreList[position]) {
                    case "About Us":
                        showAlert("About Us", "https://company.example/app/aboutus.php?a=android");
                        break;
                    case "Help and FAQs":
                        showAlert(getString(R.string.header_help_and_faq), "https://company.example/app/faq.php?a=android");
                        break;
                    case "Share": {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text));
                        sendIntent.setType("text/plain");
                        // Wrapping in a chooser shows the app picker on every share rather than
                        // reusing a remembered default.
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                        break;
                    }
                    case "Rate us": {
                        // If no installed app handles this link, startActivity throws
                        // ActivityNotFoundException, which nothing here catches.
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_app_link)));
                        startActivity(intent2);
                        break;
                    }
                    case "Feedback and Suggestions":
                        feedbackDialog();
                        break;
                    case "Blog":
                        WidgetUtils.openWebView(context, "Company Blog", "http://blog.example/");
                        break;
                }
            }
        });


        return view;
    }

    @Override
    public void onClick(View view) {
        WidgetUtils.clickOnlyOnce();
        // Only the four icon ids wired in onCreateView are handled, and any other id falls through
        // silently.
        switch (view.getId()) {
            case R.id.ic_fb:
                WidgetUtils.openWebView(context, "Facebook", "http://facebook.com/examplecompany");

                break;
            case R.id.ic_gplus:

                WidgetUtils.openWebView(context, "Google+", "https://plus.google.com/+ExampleCompany");

                break;
            case R.id.ic_linked_in:

                WidgetUtils.openWebView(context, "LinkedIn", "http://in.linkedin.com/company/example-company");

                break;
            case R.id.ic_twitter:
                WidgetUtils.openWebView(context, "Twitter", "https://twitter.com/examplecompany");

                break;
        }
    }

    /**
     * Guards against double submission by disabling the button and re-enabling it 5000 ms later
     * through a runnable posted to the button. The re-enable happens whether or not the request
     * finished, so a user can resubmit after five seconds.
     */
    public void disableTemporarily(final Button button) {
        Log.e("clicked", "value");
        //Disable button
        button.setEnabled(false);

        //Re-enable button after 5 seconds
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
            }
        }, 5000);
    }

    public void showAlert(String title, String about) {
        AlertDialog.Builder sweetAlertDialog = new AlertDialog.Builder(context);
        // The title is wrapped in bold tags and parsed as HTML, so any markup inside the title
        // text would be interpreted too.
        sweetAlertDialog.setTitle(Utils.fromHtml("<b>" + title + "</b>"));
        sweetAlertDialog.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on its own
            }
        });
        // The dialog body is a LiveWebView given the page address, so content loads inside the
        // alert instead of in a separate screen.
        sweetAlertDialog.setView(new LiveWebView(context, about));
        sweetAlertDialog.show();
    }

    public void feedbackDialog() {
        dialog = new Dialog(getActivity(), R.style.hidetitle);
        dialog.setContentView(R.layout.basic_dialog);
        etName = (EditText) dialog.findViewById(R.id.etName);
        etMesage = (EditText) dialog.findViewById(R.id.etMessage);
        btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_cancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and the request sent only after both fields pass, so an
                // empty field leaves the button active for correction.
                if (validation()) {
                    disableTemporarily(btnSubmit);
                    hitVolleyApi();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Besides the close icon, the back key or a tap outside can dismiss the dialog, and that
        // leaves any request already sent still running.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Checks name before message and stops at the first failure, so with both empty only the name
     * field gets the error and focus. TextUtils.isEmpty tests length only, so a field holding just
     * spaces passes.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            etName.setError("Enter name ");
            etName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etMesage.getText().toString())) {
            etMesage.setError("Enter message");
            etMesage.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Feedback
     */


    public void hitVolleyApi() {

        // The field text is read when the request is built, not when it completes. Only the
        // success path is handled here, where the admin push is sent before the dialog closes.
        StringRequest stringRequest = VolleyPostRequests.insertFeedback(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                sendPush();
                dialog.dismiss();

            }
        }, etName.getText().toString(), etMesage.getText().toString());

        // The request is queued under TAG, which names it as coming from this fragment.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    public void sendPush() {
        // Sends a fixed title, body and type string to the admin, with an empty third argument.
        Result.sendPushNotificationToAdmin(context, "Feedback", "New Feedback received.", "", "FEEDBACK_RECEIVED");
    }
}
