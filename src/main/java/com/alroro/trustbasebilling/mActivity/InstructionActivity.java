/*
 * Shows the instruction layout. The Next button opens MainActivity and finishes this screen, so
 * Back from MainActivity doesn't come back here.
 */
package com.alroro.trustbasebilling.mActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.trustbasebilling.R;

public class InstructionActivity extends AppCompatActivity {

    private long mLastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        findViewById(R.id.nxtBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted tap are ignored, so a double tap can't
                // start MainActivity twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                startActivity(new Intent(InstructionActivity.this,MainActivity.class));
                finish();
            }
        });

    }
}
