/*
 * Shows the account details that MainActivity passes in as an AccDetailModel under the "data"
 * extra, and makes the user confirm a mobile number before opening ReadActivity. If the model
 * already holds a 10-character confirmed number, the field is locked and Done can continue.
 * Otherwise the user taps Send OTP: getOTP asks the server for a code and keeps it in OTP, and the
 * user then types the 4-character code. The visibility of the Send OTP link, the Change Mobile
 * link and the OTP input layout acts as the screen state that nextValidate reads to decide what
 * Done does. openReadActivity writes the entered number back into the model before passing it on.
 */
package com.alroro.trustbasebilling.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.trustbasebilling.R;
import com.alroro.trustbasebilling.mConstants.Constants;
import com.alroro.trustbasebilling.mModel.AccDetailModel;
import com.alroro.trustbasebilling.util.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccDetailActivity extends AppCompatActivity {

    EditText accEdtVw,nameEdtVw,addEdtVw,sancationEdtVw,codeEdtVw,otpEdtVw;
    EditText mobileEdtVw;
    TextView sendOTPTxtVw,txtChangeMobile;
    TextInputLayout otpInputLayout;
    Context context;
    private AccDetailModel model;
    /**
     * Holds the code from the last successful getOTP response. While it is empty, otpValidate
     * rejects every 4-character entry.
     */
    private String OTP="";
    /**
     * Time of the last accepted openReadActivity call, in elapsedRealtime milliseconds, used to
     * ignore repeat calls within one second.
     */
    private long mLastClickTime = 0;

    private boolean isMobileExist=false;

    TextView doneImgVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_detail);

        accEdtVw=findViewById(R.id.accEdtVw);
        nameEdtVw=findViewById(R.id.nameEdtVw);
        addEdtVw=findViewById(R.id.addEdtVw);
        sancationEdtVw=findViewById(R.id.sancationEdtVw);
        codeEdtVw=findViewById(R.id.codeEdtVw);

        txtChangeMobile=findViewById(R.id.txtChangeMobile);
        mobileEdtVw=findViewById(R.id.mobileEdtVw);
        otpInputLayout=findViewById(R.id.otpInputLayout);
        otpEdtVw=findViewById(R.id.otpEdtVw);
        sendOTPTxtVw=findViewById(R.id.sendOTPTxtVw);

        model=(AccDetailModel)getIntent().getSerializableExtra("data");
        context=this;

        accEdtVw.setText(model.getAccountNo());
        nameEdtVw.setText(model.getConsumerName());
        addEdtVw.setText(model.getAddress());
        sancationEdtVw.setText(model.getSanctionedLoad());
        codeEdtVw.setText(model.getTariffCode());

        // A confirmed number of exactly 10 characters counts as already verified: the field is
        // locked, Send OTP is hidden and Change Mobile stays visible, so nextValidate can open
        // ReadActivity without an OTP while the OTP layout is hidden.
        if(model.getConfirmedMobileNo().length()==10){
            mobileEdtVw.setText(model.getConfirmedMobileNo());
            mobileEdtVw.setEnabled(false);
            sendOTPTxtVw.setVisibility(View.GONE);
            isMobileExist=true;
        }else{
            isMobileExist=false;
            mobileEdtVw.setEnabled(true);
            txtChangeMobile.setVisibility(View.GONE);
        }

        doneImgVw=findViewById(R.id.doneImgVw);
        doneImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done first needs a well-formed number, then nextValidate picks the next step
                // from which views are visible.
                if(mobileValidate()) {
                    nextValidate();
                }
            }
        });

        otpEdtVw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code is submitted as soon as the trimmed text reaches 4 characters, so the
                // user doesn't have to press Done. A wrong code only sets an error on the field.
                if(otpEdtVw.getText().toString().trim().length()==4){
                    if(otpValidate()) {
                        openReadActivity();
                    }
                }
            }
        });

        txtChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the number clears the typed code and returns to the state before an OTP
                // was sent: Send OTP visible and the OTP field hidden, so Done now asks for Send
                // OTP.
                mobileEdtVw.setEnabled(true);
                mobileEdtVw.setText("");
                txtChangeMobile.setVisibility(View.GONE);
                sendOTPTxtVw.setVisibility(View.VISIBLE);
                otpInputLayout.setVisibility(View.GONE);
                otpEdtVw.setText("");
            }
        });

        sendOTPTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is locked before the request, so the number the code was sent to is
                // the one openReadActivity later stores in the model.
                if(mobileValidate()){
                    mobileEdtVw.setEnabled(false);
                    sendOTPTxtVw.setVisibility(View.GONE);
                    txtChangeMobile.setVisibility(View.VISIBLE);
                    otpInputLayout.setVisibility(View.VISIBLE);
                    getOTP();
                }
            }
        });
    }

    /**
     * Treats view visibility as screen state. If OTP entry is shown, the code must match. If Send
     * OTP is shown without OTP entry, no code has been requested yet. If only Change Mobile is
     * shown, the number is already confirmed. Any other combination does nothing.
     */
    private void nextValidate() {
        if(otpInputLayout.getVisibility()==View.VISIBLE) {
            if(otpValidate()) {
                openReadActivity();
            }
        }else if(otpInputLayout.getVisibility()!=View.VISIBLE && sendOTPTxtVw.getVisibility()==View.VISIBLE) {
            DialogUtil.showToast("Please click on Send OTP text",context);
        }
        else if(txtChangeMobile.getVisibility()==View.VISIBLE && otpInputLayout.getVisibility()==View.GONE && sendOTPTxtVw.getVisibility()==View.GONE){
            openReadActivity();
        }
    }

    /**
     * Checks in order: not blank, exactly 4 characters after trimming, then case-insensitive
     * equality with OTP. The first failure sets an error and moves focus to the field. Example: "
     * 1234 " trims to "1234" and passes the length check.
     */
    private boolean otpValidate() {
        if(otpEdtVw.getText().toString().trim().equalsIgnoreCase("")){
            otpEdtVw.setError("Please Enter OTP");
            otpEdtVw.requestFocus();
            return false;
        }else if(otpEdtVw.getText().toString().trim().length()!=4){
            otpEdtVw.setError("Please Enter Valid OTP");
            otpEdtVw.requestFocus();
            return false;
        }else if(!otpEdtVw.getText().toString().trim().equalsIgnoreCase(OTP)){
            otpEdtVw.setError("Invalid OTP, please enter a valid OTP and then retry");
            otpEdtVw.requestFocus();
            return false;
        }
        return true;
    }

    private void openReadActivity() {

        // Ignores calls within 1000 ms of the last accepted one, because both the Done button and
        // the OTP watcher can call this for the same entry.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The untrimmed field text replaces the confirmed number, so ReadActivity receives the
        // number the user kept or verified.
        model.setConfirmedMobileNo(mobileEdtVw.getText().toString());

        startActivity(new Intent(context,ReadActivity.class)
                .putExtra("data",model));
    }

    /**
     * Requests a code for the entered number behind a non-cancelable progress dialog. The reply is
     * read as an object whose "Data" array's first element carries "Status" and either "OTP" or
     * "Response".
     */
    private void getOTP() {
        final ProgressDialog dialog= new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // Uri.encode escapes the field text so it can't change the query string's structure.
        String url= "https://billing.example/mobilelistener.aspx?method=2&mobileno="+Uri.encode(mobileEdtVw.getText().toString());

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String jsonData = new String(responseBody, StandardCharsets.UTF_8);

                    JSONObject jsonObject=new JSONObject(jsonData);

                    JSONArray jsonArray=jsonObject.getJSONArray("Data");

                    JSONObject jsonObject1=jsonArray.getJSONObject(0);

                    String alrtStatus=jsonObject1.getString("Status");

                    // Status "1" stores the code for otpValidate to compare. Any other status
                    // shows the server's Response text and leaves OTP as it was.
                    if(alrtStatus.equalsIgnoreCase("1")){
                       OTP=jsonObject1.getString("OTP");
                    }else{
                        DialogUtil.showDialogOK("Alert",jsonObject1.getString("Response"),context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert",e.getMessage(),context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The dialog is dismissed in both callbacks because it can't be cancelled by the
                // user.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert",error.getMessage(),context);
            }

        });
    }

    /**
     * Accepts text whose trimmed length is 10 and whose first raw character is 6, 7, 8 or 9. For
     * example, "9876543210" passes, while "5876543210" fails the third check. Because the
     * first-character check reads the untrimmed text, " 9876543210" also fails there.
     */
    private boolean mobileValidate() {
        String mobileNumber=mobileEdtVw.getText().toString();
        if (mobileEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
            mobileEdtVw.setError("Please Enter Mobile No.");
            mobileEdtVw.requestFocus();
            return false;
        }else if(mobileEdtVw.getText().toString().trim().length()!=10){
            mobileEdtVw.setError("Please Enter Valid Mobile No.");
            mobileEdtVw.requestFocus();
            return false;
        }else if ((mobileNumber.charAt(0) != '6') && (mobileNumber.charAt(0) != '7') && (mobileNumber.charAt(0) != '8') && (mobileNumber.charAt(0) != '9')) {
            mobileEdtVw.setError("Please Enter Valid Mobile No.");
            mobileEdtVw.requestFocus();
            return false;
        }
        return true;
    }
}
