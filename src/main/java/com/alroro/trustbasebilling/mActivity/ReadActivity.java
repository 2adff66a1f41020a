/*
 * Takes the account passed in the "data" extra and a meter reading typed by the user, and posts
 * both to the billing API as method 3. The submit click is checked in this order: the reading must
 * be non-empty, the device must be online, and a second must have passed since the last accepted
 * click. On success, the BillUrl in the answer goes to DownloadPDF. A refusal, a reply that can't
 * be parsed or a failed request is shown by ApiResponseHandler's dialog.
 */
package com.alroro.trustbasebilling.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.alroro.trustbasebilling.R;
import com.alroro.trustbasebilling.mConstants.Constants;
import com.alroro.trustbasebilling.mModel.AccDetailModel;
import com.alroro.trustbasebilling.util.ApiResponseHandler;
import com.alroro.trustbasebilling.util.CheckInternetUtil;
import com.alroro.trustbasebilling.util.DialogUtil;
import com.alroro.trustbasebilling.util.DownloadPDF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering the current meter reading of an account whose mobile number is already
 * confirmed.
 */
public class ReadActivity extends AppCompatActivity {

    EditText readingEdtVw;
    Context context;
    private AccDetailModel model;
    /**
     * Holds the elapsedRealtime of the last click that reached submitReading. At 0, the first
     * click passes unless the device booted less than a second ago.
     */
    private long mLastClickTime = 0;
    Button sbmtBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        readingEdtVw=findViewById(R.id.readingEdtVw);
        sbmtBtn=findViewById(R.id.sbmtBtn);
        // submitReading reads the account number and confirmed mobile from this model, so the
        // extra must be present before the first submit.
        model=(AccDetailModel)getIntent().getSerializableExtra("data");
        context=this;

        sbmtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()){
                    if(CheckInternetUtil.isConnected(context)) {
                        // A repeat tap within 1000 ms is dropped, so one tap can't send two
                        // readings. For example, a tap at 5400 after one at 5000 is dropped. The
                        // time is stored only after validation and the connectivity check pass, so
                        // refused taps don't start the window.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        submitReading();
                    }else{
                        DialogUtil.showDialogOK(Constants.ALERT_TITLE,Constants.INTERNET_ERROR,context);
                    }
                }
            }
        });
    }

    private void submitReading() {
        RequestParams params=new RequestParams();
        params.put("method","3");
        params.put("acno",model.getAccountNo());
        params.put("mobileno",model.getConfirmedMobileNo());
        // The reading is sent as trimmed text with no numeric check here. A refusal comes back
        // with a Status other than "1" and is shown by ApiResponseHandler.
        params.put("reading",readingEdtVw.getText().toString().trim());

        // The post is asynchronous. Creating the handler already puts the progress dialog on
        // screen, and the handler removes it when the answer arrives.
        Constants.getClient().post(context, Constants.API_URL_POST, params, new ApiResponseHandler(context) {
            @Override
            protected void onData(JSONObject data) throws JSONException {
                // A success answer without BillUrl throws JSONException here.
                // ApiResponseHandler.onSuccess catches it and shows its parse-error message.
                new DownloadPDF(data.getString("BillUrl"), context).execute();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty because of trim(). The error is set on the field
     * itself, and the field takes focus.
     */
    private boolean validate() {
        if(readingEdtVw.getText().toString().trim().equalsIgnoreCase("")){
            readingEdtVw.setError("Please enter Current Reading");
            readingEdtVw.requestFocus();
            return false;
        }
        return true;
    }
}
