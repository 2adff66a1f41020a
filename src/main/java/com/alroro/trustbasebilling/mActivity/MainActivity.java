/*
 * Entry screen where the user types a 10-character account number and submits it.
 * fetchAccountDetails queries the server, fills an AccDetailModel and hands it to
 * AccDetailActivity under the "data" extra. The last submitted number is saved through
 * PreferenceUtil and filled in on the next launch when it is 10 characters long. Two links open
 * AccountActivity and TrackStatusActivity, and all three click handlers share mLastClickTime, so
 * actions less than a second apart are collapsed. Back asks for confirmation before closing the
 * task.
 */
package com.alroro.trustbasebilling.mActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.trustbasebilling.R;
import com.alroro.trustbasebilling.mConstants.Constants;
import com.alroro.trustbasebilling.mModel.AccDetailModel;
import com.alroro.trustbasebilling.mPreferences.PreferenceUtil;
import com.alroro.trustbasebilling.util.CheckInternetUtil;
import com.alroro.trustbasebilling.util.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    EditText rapdrpEdtVw;
    Context context;
    private AccDetailModel model;
    /**
     * Shared by the account link, the track-status link and the submit button, so a tap on any one
     * of them blocks all three for 1000 ms.
     */
    private long mLastClickTime = 0;
    Button sbmtBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rapdrpEdtVw=findViewById(R.id.rapdrpEdtVw);
        sbmtBtn=findViewById(R.id.sbmtBtn);
        context=this;

        // Only a saved value of exactly 10 characters is filled in. Anything else leaves the field
        // as the layout defines it.
        if(PreferenceUtil.getInstance(context).getAccountno().length()==10){
            rapdrpEdtVw.setText(PreferenceUtil.getInstance(context).getAccountno());
        }

        // One model is reused for every submission. fetchAccountDetails overwrites its account
        // number on each request and its other fields on each successful reply.
        model=new AccDetailModel();

        findViewById(R.id.showAccTxtVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                startActivity(new Intent(context,AccountActivity.class));
            }
        });

        findViewById(R.id.txtTrackStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                startActivity(new Intent(context,TrackStatusActivity.class));
            }
        });

        sbmtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and the connectivity check run before the debounce, so a rejected tap
                // doesn't start the 1000 ms window.
                if(validate()){
                    if(CheckInternetUtil.isConnected(context)) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        fetchAccountDetails();
                    }else{
                        DialogUtil.showDialogOK("Alert!","Please Turn On Internet",context);
                    }
                }
            }
        });
    }

    private void fetchAccountDetails() {

        final ProgressDialog dialog= new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        String rpNumber=rapdrpEdtVw.getText().toString().trim();

        // The number is saved before the request goes out, so it is filled in next time even if
        // the lookup fails.
        PreferenceUtil.getInstance(context).setAccountno(rpNumber);

        model.setAccountNo(rpNumber);

        // Uri.encode escapes the typed account number so it can't change the query string's
        // structure.
        String url="https://billing.example/mobilelistener.aspx?method=1&acno="+Uri.encode(rpNumber);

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

                    // Status "1" means the account was found. All five keys must be present, or
                    // getString throws and the catch shows an alert instead of opening the details
                    // screen.
                    if(alrtStatus.equalsIgnoreCase("1")){

                        String conName=jsonObject1.getString("ConsumerName");
                        String address=jsonObject1.getString("Address");
                        String tariffcode=jsonObject1.getString("TariffCode");
                        String sanctionedLoad=jsonObject1.getString("SanctionedLoad");
                        String confirmMobileno=jsonObject1.getString("ConfirmedMobileNo");

                        model.setConsumerName(conName);
                        model.setAddress(address);
                        model.setTariffCode(tariffcode);
                        model.setSanctionedLoad(sanctionedLoad);
                        model.setConfirmedMobileNo(confirmMobileno);

                        // AccDetailActivity reads this back with getSerializableExtra under the
                        // same "data" key.
                        startActivity(new Intent(context, AccDetailActivity.class)
                                .putExtra("data",model));

                    }else{
                        // Any status other than "1" shows the server's Response text and stays on
                        // this screen.
                        DialogUtil.showDialogOK("Alert",jsonObject1.getString("Response"),context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert",e.getMessage(),context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors close the progress dialog and show the throwable's
                // message.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert",error.getMessage(),context);
            }

        });

    }

    /**
     * Requires non-blank text of exactly 10 characters as typed. Only emptiness and length are
     * checked, so non-digit characters also pass.
     */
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

    @Override
    public void onBackPressed() {

        // The dialog can't be cancelled, so only Yes or No closes it. Yes calls finishAffinity,
        // which finishes this activity and the ones below it in the task that share its affinity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setMessage("Do you really want to quit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
                finishAffinity();
            }
        });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

}
