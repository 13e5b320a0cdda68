/*
 * Runs one HTTP exchange for StreamingGLSurfaceView on an AsyncTask thread. Type 0 reports status
 * 999 at once. Type 2 sends a GET, or a POST with body, over the HTTP data channel for channelKey
 * and hands the raw reply to the owner's handleHttpResponse. The fields must be set before
 * execute, and when no channel is found the callback is never called.
 */
package com.telvelia.camkeeper;

import android.os.AsyncTask;

import com.telvelia.camkeeper.webrtc.HTTPDataChannel;

import java.util.LinkedList;

class WebRtcHttpTask extends AsyncTask {

    StreamingGLSurfaceView owner;
    int taskType;
    String channelKey;
    boolean isGet;
    String path;
    String body;
    StreamingController.WebRTCHttpReturn callback;

    @Override
    protected Object doInBackground(Object[] params) {
        switch (taskType){
            case 0:
                callback.onHttpStatus(999);
                break;
            case 2:
                HTTPDataChannel channel = owner.getHttpDataChannel(channelKey);
                if (channel != null) {
                    String returnStr;
                    if (isGet)
                        returnStr = channel.sendGet(path, "","", "", 0,false);
                    else
                        returnStr = channel.sendPost(path, "","", "", body, 0,new LinkedList<>(),false);
                    owner.handleHttpResponse(returnStr, callback);
                }
                break;
        }
        return null;
    }
}
