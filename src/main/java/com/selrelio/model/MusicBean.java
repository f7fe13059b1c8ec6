/*
 * Describes one track by name, singer and id; of the three, only the name has a setter, and the
 * singer and id have getters alone.
 */
package com.selrelio.model;

import java.io.Serializable;

public class MusicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String musicName;
	private String singerName;
	private int musicID;

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getSingerName() {
		return singerName;
	}

	public int getMusicID() {
		return musicID;
	}
}
