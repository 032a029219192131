/*
 * Drives a camera passed in by its caller: sets its flash to torch or off and starts or stops the
 * preview, until StopCameraPreview releases it.
 */
package com.alvorix.wearlight;

import android.content.Context;
import android.hardware.Camera;

public class CameraPreview {
	
	Camera camera;
	// A null camera (unavailable when the service opened it) is left alone.
	public CameraPreview(Context context, Camera camera) {
		this.camera = camera;
	}

	public void TourchONOff(boolean off, boolean stopPreview) {
		if(camera==null){
			return;
		}
		Camera.Parameters params = camera.getParameters();
		params.setFlashMode(off ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(params);
		if(stopPreview){
			camera.stopPreview();
		}else{
			camera.startPreview();
		}
	}

	public void StopCameraPreview() {
		if(camera!=null){
			camera.stopPreview();
			camera.release();
			// Clearing the reference makes later toggles and repeated stops do nothing.
			camera = null;
		}
	}
}
