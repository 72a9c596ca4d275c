package com.renralor.technocode.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import com.renralor.technocode.R;

import java.util.regex.Pattern;

/**
 * Helper class to validate a field on a form.
 */

public class Validate {
    private static final String CLASS_TAG = "Validate";
    public static final int INVALID_TEXT_COLOR = Color.RED;

    /**
     * Validates an email address field
     *
     * @param edtxtView. The edit text control to validate
     * @param isRequired. Whether a field can be empty or not.
     * @return true if the edit text contains a valid value
     */
    public static boolean isEmailAddress(EditText edtxtView, boolean isRequired) {
        // The pattern comes from a string resource, so editing that resource changes the check for
        // every caller.
        Log.d(CLASS_TAG, "isEmailAddress()");
        String regex = edtxtView.getResources().getString(R.string.regex_email);
        return isValid(edtxtView, regex, isRequired, "Invalid email address");
    }
    /**
     * Validates a phone number field
     *
     * @param edtxtView. The edit text control to validate
     * @param isRequired. Whether a field can be empty or not.
     * @return true if the edit text contains a valid value
     */
    public static boolean isPhoneNumber(EditText edtxtView, boolean isRequired) {
        Log.d(CLASS_TAG, "isPhoneNumber()");
        String regex = edtxtView.getResources().getString(R.string.regex_phone);
        return isValid(edtxtView, regex, isRequired, "Mobile Number must consist of 10 digits");
    }

    public static boolean isTextOnly(EditText edtxtView, boolean isRequired) {
        Log.d(CLASS_TAG, "isTextOnly");
        String regex = edtxtView.getResources().getString(R.string.regex_alphabets);
        return isValid(edtxtView, regex, isRequired, "Must contain Text only");
    }

    public static boolean isPostalCode(EditText edtxtView, boolean isRequired) {
        Log.d(CLASS_TAG, "isPostalCode()");

        String regex = edtxtView.getResources().getString(R.string.regex_postal_code);
        return isValid(edtxtView, regex, isRequired, "Postal Code must be of  6 digits");
    }

    public static boolean isValidOTP(EditText edtxtView
            ,boolean isRequired) {
        Log.d(CLASS_TAG, "IsValidOTP()");

        String regex = edtxtView.getResources().getString(R.string.regex_otp);
        return isValid(edtxtView, regex, isRequired, "OTP must be of 6 digits");
    }




    /**
     * Validates if string belongs to the specified text format. Pattern for text format is
     * passed to the function in the form of a regular expression
     *
     * @param edtxtView. The edit text control to validate.
     * @param regex. The regular expression pattern to validate against.
     * @param isRequired. Whether a field can be empty or not.
     * @param errorMsg. The error message to display inside the error control.
     * @return true if the edit text contains a valid value
     */
    public static boolean isValid(EditText edtxtView, String regex, boolean isRequired, String errorMsg) {
        // An empty field fails only when isRequired is set. An optional empty field passes without
        // a regex check. The text is trimmed first, and the regex must match the whole remaining
        // string.
        Log.d(CLASS_TAG, "isValid()");

        boolean isValid = true;

        CharSequence text = edtxtView.getText().toString().trim();
        boolean hasText = hasText(edtxtView);

        if (isRequired && !hasText) {
            isValid = false;
        }

        if (isValid && hasText) {
            if (!Pattern.matches(regex, text)) {
                edtxtView.setError(errorMsg);
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Checks if input field has some text in it or not.
     *
     * @param edtxtView. The edit text control to validate
     * @return true if the edit text contains a valid value
     */
    public static boolean hasText(EditText edtxtView) {
        // When the field is blank, the trimmed text is written back, so whitespace-only input is
        // cleared, and the required-field error is shown.
        Log.d(CLASS_TAG, "hasText()");

        boolean hasText = true;
        String text = edtxtView.getText().toString().trim();

        if (text.length() == 0) {
            edtxtView.setText(text);
            edtxtView.setError("This is a required field");
            hasText = false;
        }

        return hasText;
    }

    /**
     * Check if  Password and conform password is same
     *
     * @param passwordEditText. The password edit text control
     * @param confirmPasswordEditText. The confirm password edit text control to validate
     * @return true if  password and conform password  value are equal
     */
    public static boolean isPasswordEqual(EditText passwordEditText,EditText confirmPasswordEditText) {
        // Both values are trimmed before an exact, case-sensitive comparison, so passwords that
        // differ only in leading or trailing spaces count as equal. On a mismatch, the error goes
        // on the confirm field only.
        Log.d(CLASS_TAG, "hasText()");

        boolean hasText = true;
        String password = passwordEditText.getText().toString().trim();
        String ConfirmPassword = confirmPasswordEditText.getText().toString().trim();

        if (password.equals(ConfirmPassword)) {
            hasText=true;
        }else
        {
            confirmPasswordEditText.setText(ConfirmPassword);
            confirmPasswordEditText.setError("Password and Confirm password should be same");
            hasText = false;
        }

        return hasText;
    }

    /**
     * Returns true when the field holds non-blank text and clears its error. Returns false and
     * sets an error when the field is blank.
     */
    public static boolean isEmpty(EditText editText){

        Log.d(CLASS_TAG,"hasText()");

        boolean isEmpty=false;
        String text=editText.getText().toString().trim();

        if (text.length()==0){
            editText.setText(text);
            editText.setError("The field must not be empty");
            isEmpty=false;
        }else {
            editText.setError(null);
            isEmpty=true;
        }


        return isEmpty;
    }


    /**
     * Validates an email address field
     *
     * @param email. The email to validate
     * @return true if the edit text contains a valid value
     */
    public static boolean isValidEmail(String email) {
        // Uses the platform EMAIL_ADDRESS pattern rather than R.string.regex_email, so this check
        // and isEmailAddress can disagree. Null or empty input returns false.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


}
