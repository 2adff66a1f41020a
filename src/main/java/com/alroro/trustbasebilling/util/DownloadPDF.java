package com.alroro.trustbasebilling.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bill at Url into a new .pdf under TrustBasedBill on external storage while a
 * non-cancellable dialog is shown. The Context must be an Activity, because onPostExecute casts
 * it.
 */
public class DownloadPDF extends AsyncTask<Void, Void, Void> {

    private ProgressDialog dialog;
    private String Url;
    private Context context;
    private File billFile = null;
    private IOException error = null;
    private static final int MEGABYTE = 1024 * 1024;

    public DownloadPDF(String Url, Context context) {
        this.Url = Url;
        this.context = context;
    }


    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The target file is created on the UI thread before doInBackground starts. If
            // creation fails, billFile stays null and the error is reported after the task.
            billFile = createBillFile();
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        if (billFile == null) {
            return null;
        }
        try {
            URL url = new URL(Url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();

            c.connect();
            try (InputStream bis = c.getInputStream();//get input stream
                 FileOutputStream fos = new FileOutputStream(billFile)) {//set the path where we want to save the file
                c.getContentLength();

                // One 1 MB buffer is reused for every read. The loop ends when read returns -1 at
                // the end of the stream. Both streams are closed, on error too.
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;


                while ((bufferLength = bis.read(buffer)) > 0) { // Read the file
                    fos.write(buffer, 0, bufferLength); //And write it to file

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
            billFile.delete(); // no empty or partial bill is left behind
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dialog.dismiss();
        if (error != null) {
            DialogUtil.redirectToMain("Bill Download Failed!\n" + error.getMessage(), (Activity) context);
        } else {
            DialogUtil.redirectToMain("Bill Download Successfully!\n Internal Storage/TrustBasedBill", (Activity) context);
        }
    }

    private File createBillFile() throws IOException {
        // Create the bill PDF file name in the TrustBasedBill folder
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString(), "/TrustBasedBill");
        try {
            // mkdir creates only this one level and returns false instead of throwing when the
            // folder already exists.
            mediaStorageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String billFileName = "Bill_" + System.currentTimeMillis();
        // createTempFile adds a random number to the prefix, so two downloads in the same
        // millisecond still get separate files. The file already exists, empty, when this returns.
        return File.createTempFile(billFileName, ".pdf", mediaStorageDir);
    }
}
