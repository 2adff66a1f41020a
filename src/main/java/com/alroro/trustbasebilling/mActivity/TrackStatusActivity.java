/*
 * Looks up the status of an account number with a GET request (method=4) and shows the server's
 * Response text in statusTxtVw. The input is prefilled from PreferenceUtil's saved account number
 * when that number is exactly 10 characters. Each click goes through validate, a connectivity
 * check and a one-second repeat guard before trackStatus runs. A refusal or failure is shown as a
 * dialog by ApiResponseHandler and leaves the status text empty.
 */
package com.alroro.trustbasebilling.mActivity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.trustbasebilling.R;
import com.alroro.trustbasebilling.mConstants.Constants;
import com.alroro.trustbasebilling.mPreferences.PreferenceUtil;
import com.alroro.trustbasebilling.util.ApiResponseHandler;
import com.alroro.trustbasebilling.util.CheckInternetUtil;
import com.alroro.trustbasebilling.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackStatusActivity extends AppCompatActivity {

    EditText rapdrpEdtVw;
    TextView statusTxtVw;
    Context context;
    /**
     * Holds the elapsedRealtime of the last click that reached trackStatus.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_status);

        rapdrpEdtVw=findViewById(R.id.rapdrpEdtVw);
        statusTxtVw=findViewById(R.id.statusTxtVw);
        context=this;

        // The saved number is used only at length 10, the same rule validate applies, so a
        // prefilled value passes validation as it stands.
        if(PreferenceUtil.getInstance(context).getAccountno().length()==10){
            rapdrpEdtVw.setText(PreferenceUtil.getInstance(context).getAccountno());
        }

        findViewById(R.id.trackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()){
                    if(CheckInternetUtil.isConnected(context)) {
                        // Taps less than 1000 ms apart send only one request. The time is recorded
                        // only once validation and connectivity have passed.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        trackStatus();
                    }else{
                        DialogUtil.showDialogOK(Constants.ALERT_TITLE,Constants.INTERNET_ERROR,context);
                    }
                }
            }
        });
    }

    private void trackStatus() {
        // Clears the old status first, so a refused or failed lookup doesn't leave the previous
        // account's status on screen.
        statusTxtVw.setText("");
        // The number is URL-encoded because it goes straight into the query string. For example,
        // "12 34" becomes "12%2034".
        String url=Constants.API_URL+"method=4&acno="+Uri.encode(rapdrpEdtVw.getText().toString().trim());

        Constants.getClient().get(context, url, new ApiResponseHandler(context) {
            @Override
            protected void onData(JSONObject data) throws JSONException {
                statusTxtVw.setText(data.getString("Response"));
            }
        });
    }

    private boolean validate() {
        if(rapdrpEdtVw.getText().toString().trim().equalsIgnoreCase("")){
            rapdrpEdtVw.setError("Please enter Account No.");
            rapdrpEdtVw.requestFocus();
            return false;
        }else if(rapdrpEdtVw.getText().toString().length()!=10){
            rapdrpEdtVw.setError("Please enter valid Account No.");
            rapdrpEdtVw.requestFocus();
            return false;
        }
        return true;
    }
}
