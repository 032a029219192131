package com.alvorix.wearlight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// The launcher's start: each tap on the app's icon toggles the torch, as the notification does.
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, TorchService.class));
		finish();
	}
}
