/*
 * Full-screen barcode capture screen built on the ZXing embedded library. onCreate builds the
 * view, starts a looping pulse on an overlay view, wires the back and torch controls, then hands
 * the DecoratedBarcodeView to a CaptureManager that decodes a barcode. The activity's lifecycle
 * callbacks forward to that CaptureManager, so capture must be created in onCreate before
 * onResume, onPause, onSaveInstanceState or onDestroy run. Torch changes reported by the view swap
 * the flashlight icon through the TorchListener callbacks.
 */
package com.valrinia.gimeg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import nl.gimeg.gimeg.R;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener {

    private CaptureManager capture;

    /**
     * Says which way the next tap on flashLayout switches the torch. It starts true because
     * onCreate sets the icon to the off image, and it flips on every tap.
     */
    private boolean nextTapTurnsTorchOn = true;


    private ImageView flashlightButton;

    RelativeLayout flashLayout;

    private DecoratedBarcodeView barcodeView;
    View animatedView;

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Called by barcodeView once the torch is off. Only the icon changes here; nextTapTurnsTorchOn
     * is left to the click handler.
     */
    @Override
    public void onTorchOff() {
        flashlightButton.setImageResource(R.drawable.flashoff);
    }

    @Override
    public void onTorchOn() {
        flashlightButton.setImageResource(R.drawable.flashon);
    }
    @Override
    public void onBackPressed() {
        // Finishes without calling super and plays the same slide pair as the back arrow, so both
        // exits look alike.
        CustomScannerActivity.this.finish();
        CustomScannerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);

        flashLayout = findViewById(R.id.llflash);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);


        barcodeView.setTorchListener(CustomScannerActivity.this);
        animatedView = findViewById(R.id.view);

        // Hiding the library's viewfinder and blanking its status text leaves animatedView as the
        // only overlay on the camera preview.
        barcodeView.getViewFinder().setVisibility(View.GONE);
        barcodeView.getStatusView().setText("");


        // Example: over 1000 ms, scaleOut stretches the view to 120% width and squashes it to 50%
        // height around its centre, and scaleBack reverses this exactly. Each animation's end
        // listener starts the other, so the pulse repeats for as long as the activity lives.
        final ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation scaleBack = new ScaleAnimation(1.2f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut.setDuration(1000);
        scaleBack.setDuration(1000);
        animatedView.setAnimation(scaleOut);
        scaleOut.start();



        // Set after start() but still in onCreate, before any frame is drawn, so scaleOut's
        // first end still hands over to scaleBack.
        scaleOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedView.setAnimation(scaleBack);
                scaleBack.start();
            }
        });
        scaleBack.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedView.setAnimation(scaleOut);
                scaleOut.start();
            }
        });


        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomScannerActivity.this.finish();
                CustomScannerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        flashlightButton = findViewById(R.id.switch_flashlight);

        flashlightButton.setImageResource(R.drawable.flashoff);

        // On devices without the camera flash feature, only the icon is hidden; the click listener
        // below stays on flashLayout.
        if (!hasFlash()) {
            flashlightButton.setVisibility(View.GONE);
        }

        flashLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                if (nextTapTurnsTorchOn){
                    barcodeView.setTorchOn();
                    nextTapTurnsTorchOn = false;
                }
                else{
                    barcodeView.setTorchOff();
                    nextTapTurnsTorchOn = true;
                }
            }
        });

        // initializeFromIntent reads capture options from this new intent, which carries no
        // extras, plus any saved state; decode() then starts looking for a barcode.
        Intent intent = new Intent(CustomScannerActivity.this, Scannerhistory.class);
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(intent,savedInstanceState);
        capture.decode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view consumes stop here; any other key falls through to the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }
}
