/*
 * Records 8 kHz mono 16-bit PCM from the microphone on a worker thread and streams it through an
 * AudioUploadProtocol, reporting events to an AudioUploadCallback. setUploadCallback must run
 * before start, since it creates the shared static Handler. The worker loop and the protocol's
 * native status reports both post integer codes to that Handler. start resets the flags and spawns
 * the worker, while stop only raises a flag that the loop checks between reads. Until a positive
 * status code fixes the packet size, each read is answered with an empty sendAudio call.
 */
package com.telvelia.camkeeper;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

public class AudioCapturer {
	private static AudioCapturer instance;
	
	private int sampleRate = 8000;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Field initializers run in order, so the three fields above are already set and this is the
	 * platform minimum, in bytes, for 8000 Hz mono 16-bit input.
	 */
	int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
			audioFormat);

	
	private volatile boolean stopped = false;
	private boolean sizeReady = false;
	private boolean aborted = false;
	private int frameSize;
	
	private AudioRecord recorder = null;
	private AudioUploadCallback uploadCallback = null;
	private AudioUploadProtocol uploadProtocol = null;
	public static Handler handler = null;

	
	private AudioCapturer() {
		frameSize = 0;
	}
	
	public static AudioCapturer getInstance() {
		if(instance==null) {
			instance = new AudioCapturer();
		}
		
		return instance;
	}
	
	public void setUploadCallback(AudioUploadCallback uuCallback) {
		uploadCallback = uuCallback;
		// The handler is bound to the looper of the thread calling this, so call it from a looper
		// thread before start; the worker and statusCallback post to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A positive code means the stream began: it is turned into a packet size, and
				// sizeReady lets the worker start sending real samples. A code of 0 matches no
				// branch and is ignored.
				if(msg.what>0) {
					uploadCallback.onBegin();
					frameSize = uploadCallback.getPacketSize(msg.what);
					sizeReady = true;
				}
				else if(msg.what==-1) {
					uploadCallback.onConnectFailed();
				}
				else if(msg.what==-2) {
					uploadCallback.onDisconnected();
				}
				else if(msg.what==-3) {
					aborted = true;
					uploadCallback.onAborted();
				}
				else if(msg.what==-4) {
					uploadCallback.onError();
				}	
				else if(msg.what==-5) {
					uploadCallback.onStopped();
				}				
			}
		};
	}
	
	public void setUploadProtocol(AudioUploadProtocol uploadProtocol) {
		this.uploadProtocol = uploadProtocol;
	}
	
	private class startSIPRunable implements Runnable {
		public void run() {
			try {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
						sampleRate, channelConfig, audioFormat,
						bufferSize * 10);

				recorder.startRecording();
				
				// Holds twice the minimum size in shorts, while each read asks for only
				// getFrameSize() shorts; for the SIP protocol that is 160, which is 20 ms at 8000
				// Hz.
				short [] buffer = new short[bufferSize*2];

				// On failure the loop below is skipped, but the recorder and the protocol are
				// still released.
				if(uploadProtocol.connect()==false) {
					stopped = true;
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
				
				int ret;
				while (stopped==false && aborted==false) {
					int nshort = recorder.read(buffer, 0, uploadProtocol.getFrameSize());
					if(nshort>0){
						if(sizeReady) {
							ret = uploadProtocol.sendAudio(buffer, nshort, AudioCapturer.this.frameSize);
						}
						else {
							ret = uploadProtocol.sendAudio(null, 0, 0);
						}
						// Zero is posted but ignored by the handler, so sending goes on; a
						// negative code both notifies the callback and ends the loop.
						if(ret<=0) {
							Message msg = new Message();
							msg.what = ret;
							handler.sendMessage(msg);
							if(ret<0) {
								break;
							}
						}
					}
				}
				
				recorder.stop();
				recorder.release();
				recorder = null;
				uploadProtocol.release();

			} catch (IllegalStateException e) {
				// Any IllegalStateException here is reported with the same -1 code as a failed
				// connect.
				recorder = null;
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}
	
	public void start() {
		stopped = false;
		sizeReady = false;
		aborted = false;
		frameSize =0;
		new Thread(new startSIPRunable()).start();
	}
	
	public void stop() {
		stopped = true;
	}
	
	public interface AudioUploadProtocol {
		boolean connect();
		int getFrameSize();
		int  sendAudio(short[] samples, int length, int frameSize);
		void release();
	}

	public interface AudioUploadCallback {
		void onBegin();
		int getPacketSize(int rtpSize);		
		void onConnectFailed();
		void onDisconnected();
		void onAborted();
		void onError();
		void onStopped();
	}

}
