/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM on a background thread and passes each buffer
 * to an AudioRecordResult callback. The constructor builds the AudioRecord, StartRecord spawns the
 * read loop, StopRecord clears the flag and waits for the loop, and releaseRecord frees the
 * device. Stop before releasing: after releaseRecord the recorder field is null and StartRecord
 * doesn't rebuild it.
 */
package com.selrelio.vstar;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class CustomAudioRecorder {

	private AudioRecord m_in_rec = null;
	private int m_in_buf_size = 0;
	private byte[] m_in_bytes = null;
	/**
	 * volatile so that the read loop sees the false set by StopRecord.
	 */
	private volatile boolean bRecordThreadRunning = false;
	private Thread recordThread = null;
	private AudioRecordResult audioResult = null;
	
	public interface AudioRecordResult{
		void AudioRecordData(byte[] audioData, int audioLength);
	}

	public CustomAudioRecorder(AudioRecordResult audioResult){
		this.audioResult = audioResult;
		initRecorder();
	}
	
	public void StartRecord(){
		synchronized(this){
			if(!bRecordThreadRunning){
				bRecordThreadRunning = true;
				recordThread = new Thread(new RecordThread());
				recordThread.start();
			}
		}
	}
	
	public void StopRecord(){
		synchronized (this) {
			if(bRecordThreadRunning && recordThread != null){
				bRecordThreadRunning = false;
				try {
					// Waits for the current read and the final stop() to finish before returning.
					recordThread.join();					
				} catch (Exception e) {
				}
				recordThread = null;
			}
		}
	}
	
	class RecordThread implements Runnable{
		public void run() {
			Log.i("info","startRecording-------------" )  ;
			m_in_rec.startRecording();
			if(!bRecordThreadRunning){
				m_in_rec.stop();
			}
			while(bRecordThreadRunning){
				int readLength = m_in_rec.read(m_in_bytes, 0,m_in_buf_size); 
				if(audioResult != null){
					Log.d("jr2015", "i = "+readLength);
					// The same array is passed on every read and overwritten by the next one, so
					// the callback must copy what it keeps. readLength can be a negative error code.
					audioResult.AudioRecordData(m_in_bytes, readLength);
				}else{
					// A null callback ends the loop.
					break;
				}
			}
			m_in_rec.stop();
		}
	}
	
	public boolean initRecorder(){
		Log.i("info","initRecorder()" )  ;
		boolean bInit = true;
		
		// The minimum size is in bytes; for example, 640 bytes would hold 320 16-bit samples,
		// which is 40 ms at 8000 Hz.
		m_in_buf_size = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		
		m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				m_in_buf_size);	

		if (m_in_rec != null) {
			m_in_bytes = new byte[m_in_buf_size];
		} else {
			bInit = false;
		}
		return bInit;
		
	}
	
	public void releaseRecord(){
		Log.d("tag","releaseRecord");
        if(m_in_rec != null){
            m_in_rec.release();
            m_in_rec = null;
        }

	}
}
