/*
 * Does its file work before calling super.onCreate, so the folder exists and no earlier database
 * file remains when the application's own start-up runs.
 */
package com.selrelio.app;

import com.selrelio.utils.Constants;

import java.io.File;

/**
 * The app as a fresh install, the Application every test runs (robolectric.properties): Android's
 * installer creates /data/data/<package>/, so this creates the database folder, and removes a
 * zjdata.db an earlier run left, so that each run starts from the bundled copy.
 */
public class FreshInstallApplication extends SelrelioApplication {

	@Override
	public void onCreate() {
		File dir = new File(Constants.DBPATH);
		dir.mkdirs();
		new File(dir, Constants.DBNAME).delete();
		super.onCreate();
	}
}
