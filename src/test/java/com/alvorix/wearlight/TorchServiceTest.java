/*
 * Runs TorchService under Robolectric and checks that successive starts alternate. The first start
 * turns the torch on, shows a foreground notification and stores the status "on". A later start
 * turns the flash off, releases the camera, broadcasts, removes the notification and stops the
 * service. Other tests cover a device without flash, a camera that fails to open, destroy and
 * restart, a null camera, and the launcher activity.
 */
package com.alvorix.wearlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchServiceTest {

	/**
	 * JUnit builds a new instance for each test, so these are read again every time.
	 */
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	ServiceController<TorchService> start() {
		// Creates the service and delivers one start command with start id 1; tests send id 2
		// themselves to model a second start.
		return Robolectric.buildService(TorchService.class).create().startCommand(0, 1);
	}

	String flashMode(Camera camera) {
		return camera.getParameters().getFlashMode();
	}

	@Test
	public void firstStartTurnsTorchOnWithNotification() {
		TorchService service = start().get();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(service.camera));
		assertTrue(shadowOf(service.camera).isPreviewing());
		// Reads the first active notification, which is the one this start posted.
		assertEquals("Touch to Torch off", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
		assertEquals(TorchService.NOTIF_ID, shadowOf(service).getLastForegroundNotificationId());
		assertEquals("on", new Constants(app).getTorchStatus());
	}

	@Test
	public void nextStartTurnsTorchOffAndStops() {
		// Declaring the flash feature sends the second start down the off path rather than the
		// toast shown in withoutFlashTheOffStartShowsToast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ServiceController<TorchService> controller = start();
		// Captured before the second start so its state can be checked after the service releases
		// it.
		Camera camera = controller.get().camera;
		controller.startCommand(0, 2);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(camera));
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(0, notifications.getActiveNotifications().length);
		assertEquals("StopFlashLight", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertEquals("off", new Constants(app).getTorchStatus());
	}

	@Test
	public void withoutFlashTheOffStartShowsToast() {
		// No flash feature is declared here, so the second start shows a toast, yet it still stops
		// and records off.
		ServiceController<TorchService> controller = start().startCommand(0, 2);
		assertEquals("Your device does not have flash light support.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertEquals("off", new Constants(app).getTorchStatus());
	}

	@Implements(Camera.class)
	public static class ShadowCameraInUse extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Camera is in use");
		}
	}

	@Test
	@Config(shadows = ShadowCameraInUse.class)
	public void cameraInUseIsToldAndLeavesTorchOff() {
		// The open fails during this first start, so the torch never turns on and no notification
		// stays up.
		TorchService service = start().get();
		assertEquals("Camera is not available.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(0, notifications.getActiveNotifications().length);
		assertEquals("off", new Constants(app).getTorchStatus());
	}

	@Test
	public void destroyReleasesCameraAndRecreatedServiceTurnsTorchOff() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ServiceController<TorchService> controller = start();
		Camera camera = controller.get().camera;
		controller.destroy();
		assertTrue(shadowOf(camera).isReleased());
		// A new instance started after destroy stops itself and leaves the status off rather than
		// turning the torch on.
		TorchService recreated = start().get();
		assertTrue(shadowOf(recreated).isStoppedBySelf());
		assertEquals("off", new Constants(app).getTorchStatus());
	}

	@Test
	public void unavailableCameraIsLeftAlone() {
		// Passing null models a camera that could not be opened; neither call may throw.
		CameraPreview preview = new CameraPreview(app, null);
		preview.TourchONOff(false, false);
		preview.StopCameraPreview();
	}

	@Test
	public void launcherStartsTorchService() {
		// create() alone runs onCreate, which starts the service and finishes the activity.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(TorchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
