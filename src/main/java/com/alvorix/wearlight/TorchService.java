/*
 * Toggles the camera flash each time the service is started, with the saved state choosing the
 * direction. onCreate opens the camera and wraps it in a CameraPreview. When the state is off,
 * onStartCommand posts a foreground notification, calls CameraPreview to switch and saves "on".
 * Otherwise it cancels the notification, saves "off", switches through CameraPreview, broadcasts
 * "StopFlashLight", releases the preview and stops itself. Tapping the notification starts this
 * same service again, which takes the second path.
 */
package com.alvorix.wearlight;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.IBinder;
import android.widget.Toast;

public class TorchService extends Service {
	
	
	public static final  int NOTIF_ID = 1201;
	Constants con;
	Camera camera = null;
	CameraPreview cameraPreview= null;
	@Override
	public void onCreate() {
		
		super.onCreate();
		con = new Constants(this);
		camera = getCameraInstance();
		if(cameraPreview==null){
			cameraPreview = new CameraPreview(this, camera);
		}
	}
	
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The stored string, not the camera's real state, decides the branch, and a missing value
		// counts as off.
		if(con.getTorchStatus().equalsIgnoreCase("off")){
			if(camera==null){
				Toast.makeText(this, "Camera is not available.", Toast.LENGTH_LONG).show();
				// With no camera the service stops before any state is saved, so the next start
				// tries again.
				this.stopSelf();
				return START_NOT_STICKY;
			}
			CreateNotification();
			cameraPreview.TourchONOff(false, false);
			con.setTorchStatus("on");
		}else{
			cancelNotification();
			con.setTorchStatus("off");
			// The state is already saved as off here, so even without flash support the next start
			// takes the switch-on branch.
			if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
				cameraPreview.TourchONOff(true, true);
				broadcastToreceiver();
				if(cameraPreview!=null){
					cameraPreview.StopCameraPreview();
					// Clearing both references keeps onDestroy from stopping the preview a second
					// time.
					cameraPreview = null;
					camera = null;
					this.stopSelf();
				}
			}else{
				Toast.makeText(this, "Your device does not have flash light support.", Toast.LENGTH_LONG).show();
				this.stopSelf();
			}
		}
		return START_STICKY;
	}

	private void broadcastToreceiver() {
		Intent intent = new Intent();
		intent.setAction("StopFlashLight");
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(cameraPreview!=null){
			cameraPreview.StopCameraPreview();
			cameraPreview = null;
			camera = null;
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Returns null instead of throwing when Camera.open fails, and onStartCommand checks for that
	 * before using the camera.
	 */
	public static  Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable

	}
	
	private void CreateNotification() {
		
		Intent intent = new Intent(this,TorchService.class);
		PendingIntent pIntent = PendingIntent.getService(this, 0, intent, 0); 

		// build notification
		Notification n  = new Notification.Builder(this)
		        .setContentTitle("Torch Off")
		        .setContentText("Touch to Torch off")
		        .setSmallIcon(R.drawable.wearlogo)
		        .setContentIntent(pIntent)
		        .build();
		        
		        
		NotificationManager notificationManager = 
		  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		 n.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIF_ID, n); 
		
		
		startForeground(NOTIF_ID, n);
		
		
	}
	private void cancelNotification() {

	        NotificationManager nMgr = (NotificationManager) 
	getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
	        nMgr.cancel(NOTIF_ID);
	}

}
