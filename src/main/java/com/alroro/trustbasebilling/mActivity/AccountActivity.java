/*
 * Shows the static account layout and has no behavior of its own. MainActivity opens it from its
 * account link.
 */
package com.alroro.trustbasebilling.mActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.trustbasebilling.R;

public class AccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

}
