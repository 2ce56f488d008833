/*
 * Shows the splash screen. onCreate starts a fade and a slide animation, then a background thread
 * waits about two seconds and opens UserMainActivity when App holds a signed-in user, or Register
 * otherwise, finishing itself in either case. onDestroy interrupts that thread, so leaving early
 * skips the navigation.
 */
package com.bramerex.ananduarkaj.Friendzz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerex.ananduarkaj.Friendzz.View.Register.Register;
import com.bramerex.ananduarkaj.Friendzz.View.UserMain.UserMainActivity;

public class MainActivity extends Activity {
    private App app;
    private Thread splashThread;

    private void startSplashAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout lin = findViewById(R.id.lin_lay);
        lin.clearAnimation();
        lin.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = findViewById(R.id.splash);
        iv.clearAnimation();
        iv.startAnimation(anim);

        splashThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    // Twenty 100 ms sleeps give a 2000 ms wait; an interrupt during any sleep
                    // throws InterruptedException and skips straight to finally.
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }
                    if (app.getCurrentUser() != null) {
                        Intent intent = new Intent(MainActivity.this, UserMainActivity.class);
                        // CLEAR_TASK with NEW_TASK discards the existing task, so pressing Back on
                        // the main screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MainActivity.this, Register.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } catch (InterruptedException e) {
                } finally {
                    // Runs on the interrupted path too, so the splash closes whether or not it
                    // navigated.
                    finish();
                }
            }
        };
        splashThread.start();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The cast holds only while the manifest names App as the application class.
        app = (App) getApplicationContext();
        startSplashAnimation();
    }

    @Override
    protected void onDestroy() {
        splashThread.interrupt();
        super.onDestroy();
    }
}
