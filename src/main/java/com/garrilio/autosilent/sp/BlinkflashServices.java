package com.garrilio.autosilent.sp;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

/**
 * Turns the torch on and re-applies it every second after the service starts.
 */
public class BlinkflashServices extends Service {
    Handler handler;
    Runnable runnable;
    Context context;
    Boolean istorchon;
    Camera camera;
    Camera.Parameters cameraParams;

    CameraManager mCameraManager;
    String mCameraId;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=this;
        // Kept over later start commands, so a second start does not begin a second torch loop.
        if (istorchon == null) {
            istorchon=false;
        }
        Boolean isFlashAvailable = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!isFlashAvailable) {
            // A dialog built from a Service context has no activity window, so it shows as an
            // overlay where the app may draw over other apps (granted at install before API 23);
            // the OK button ends the whole process.
            AlertDialog alert = new AlertDialog.Builder(context)
                    .create();
            alert.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alert.setTitle("Error !!");
            alert.setMessage("Your device doesn't support Flash Light ! ");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            System.exit(0);
                        }
                    });
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                alert.show();
            }
            // Returns before any camera setup, so nothing else runs on devices without a flash.
            return START_STICKY;
        }
        // Torch mode through CameraManager exists from API 23, so older versions open the legacy
        // Camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // as torchmode is introduced with api 23
        {
            try {
                mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                // Takes the first camera id in the list; a failure leaves mCameraId null and is
                // only printed.
                mCameraId = mCameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            getCamera(); // as torchmode is not available for older api so using legacy method to use torch
        }

        turnOnFlashLight();


        return START_STICKY;
    }

    //flashlight
    private void turnOnFlashLight() {
        Log.e("flashlight","call");
        // Guards against starting a second loop if this is called again.
        if (   istorchon==false) {
            Log.e("flashlight","call1");
            handler=new Handler();
            runnable = new Runnable() {


                @Override
                public void run() {
                    Log.e("flashlight","call2");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            mCameraManager.setTorchMode(mCameraId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // If the legacy camera could not be opened, the loop stops for good by
                        // returning without reposting.
                        if (camera == null || cameraParams == null) {
                            return;
                        }
                        cameraParams = camera.getParameters();
                        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(cameraParams);
                        camera.startPreview();
                    }
                    // Re-applies torch mode every second, until onDestroy removes this callback.
                    handler.postDelayed(runnable, 1000);
                }
            };
            handler.postDelayed(runnable, 1000);
            istorchon=true;
        }

    }
    /**
     * Opens the legacy camera only once; on failure camera stays null and the error is printed.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Starts this service when a schedule's flash flag turns on, and stops it when it turns off.
     */
    static void follow(Context context, boolean flashBefore, boolean flash) {
        if (flash != flashBefore) {
            Intent intent = new Intent(context, BlinkflashServices.class);
            if (flash) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops re-applying the torch and turns it off.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mCameraManager.setTorchMode(mCameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (camera != null) {
            camera.release();
        }
        super.onDestroy();
        Log.e("OnDestroy","Thread");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
