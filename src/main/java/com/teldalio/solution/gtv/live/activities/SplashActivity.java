/*
 * Shows the splash layout, signs in to Firebase anonymously and, once the attempt completes, opens
 * HomeActivity after splashDelay milliseconds and finishes. Success and failure take the same
 * path, so the home screen opens even when sign-in fails. The listener is scoped to this activity,
 * so it is removed if the activity stops first.
 */
package com.teldalio.solution.gtv.live.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.teldalio.solution.gtv.live.R;

public class SplashActivity extends AppCompatActivity {
    int splashDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInAnonymously().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> result) {
                if (result.isSuccessful()) {
                    // The returned user is not stored, and this call does not affect navigation.
                    auth.getCurrentUser();
                    goToHome();
                } else {
                    goToHome();
                }
            }
        });
    }

    /**
     * finish() removes the splash from the back stack, so pressing Back on the home screen does
     * not return here.
     */
    private void goToHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, splashDelay);
    }
}
