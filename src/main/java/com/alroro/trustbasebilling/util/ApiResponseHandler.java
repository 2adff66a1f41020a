/*
 * Base class for each API call's response handler. A subclass supplies only onData; the shared
 * code takes the first object of the reply's Data array and routes it by Status. The progress
 * dialog opens in the constructor, so a handler should be created just as its request is sent,
 * from a context that can show dialogs. Both callbacks close that dialog before showing anything
 * else.
 */
package com.alroro.trustbasebilling.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.alroro.trustbasebilling.mConstants.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows "Please Wait..." until the billing server answers {"Data":[{...}]}. Status 1 goes to
 * onData; any other status shows the server's Response, a bad answer or a failed request the
 * Constants messages, under Constants.ALERT_TITLE.
 */
public abstract class ApiResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Owned by this handler and opened once, in the constructor. onSuccess and onFailure both
     * dismiss it first.
     */
    private final ProgressDialog dialog;
    private final Context context;

    public ApiResponseHandler(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        // Back can't close the dialog; only the request's callback does.
        dialog.setCancelable(false);
        dialog.show();
    }

    protected abstract void onData(JSONObject data) throws JSONException;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Dismisses before parsing, so the dialog goes away even when parsing throws.
        dialog.dismiss();
        try {
            // For {"Data":[{"Status":"1","BillUrl":"x"}]}, this gives the inner object. An empty
            // Data array or a missing key throws JSONException, which leads to the parse-error
            // dialog.
            JSONObject data = new JSONObject(new String(responseBody, StandardCharsets.UTF_8))
                    .getJSONArray("Data").getJSONObject(0);
            // Only the string "1" counts as success. For "0", the Response text is shown, and a
            // refusal without Response also ends in the parse-error dialog.
            if (data.getString("Status").equalsIgnoreCase("1")) {
                // A JSONException thrown inside a subclass's onData is caught by the same catch
                // below.
                onData(data);
            } else {
                DialogUtil.showDialogOK(Constants.ALERT_TITLE, data.getString("Response"), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showDialogOK(Constants.ALERT_TITLE, Constants.PARSE_ERROR_MESSAGE, context);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        dialog.dismiss();
        // The status code and error are not shown; every failure gives the same message.
        DialogUtil.showDialogOK(Constants.ALERT_TITLE, Constants.FAIL_REQ_MESSAGE, context);
    }
}
