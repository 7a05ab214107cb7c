/*
 * Serializable entry of a station's schedule: the programme, its "HH:MM" time and whether an alarm
 * is set for it. Built by ListAcaraForm, shown by AcaraAdapter and handed to AlarmReceiver.
 */
package com.pritalio.model;

import java.io.Serializable;

public class ProgramModel implements Serializable {

	String program;
	String time;
	boolean alarmOn = false;

	public ProgramModel(String program, String time) {
		this.program = program;
		this.time = time;
	}

	public String getProgram() {
		return program;
	}

	public String getTime() {
		return time;
	}

	public boolean isAlarmOn() {
		return alarmOn;
	}

	public void setAlarmOn(boolean alarmOn) {
		this.alarmOn = alarmOn;
	}

	public boolean isAlarmActive() {
		return alarmOn;
	}

}
