/*
 * Builds server URLs by appending fixed paths to AppConfig.baseUrl at call time, so a change to
 * baseUrl shows up in the next URL built.
 */
package com.pritalio.api;

import com.pritalio.util.AppConfig;

public class ApiUrls {

	private String versionPath = "/acaratv/get_version_harian.php";
	private String notePath = "/acaratv/write_note.php";
	private String schedulePath = "/acaratv/get_jadwal_harian.php";
	private String pushNotifPath = "/acaratv/mobile_push_notif_harian.php";

	public String getVersionUrl() {
		return AppConfig.baseUrl + versionPath;
	}
	public String getScheduleUrl() {
		return AppConfig.baseUrl + schedulePath;
	}
	public String getNoteUrl() {
		return AppConfig.baseUrl + notePath;
	}
	
}
