package com.alvorix.wearlight;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Platform permission name for flashlight use; this class is generated from the app
		 * manifest.
		 */
		public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
	}
}
