/*
 * Displays a live or recorded video stream in an OpenGL surface, with a native library behind a
 * long handle in nativeHandle doing the streaming and drawing. A start method builds a stream key
 * and gets a handle from prepareNativeHandle while holding handleLock. It then either reuses a
 * handle parked for that key or starts a new native session. The renderer draws each frame and
 * turns native status codes into Message objects sent to eventHandler, while stopStreaming either
 * parks the handle in the static pausedHandles map or ends it and queues its release on the GL
 * thread. Touch, zoom, dewarp and mount-type changes are queued with queueEvent, and snapshots
 * read pixels back from GL into bitmaps saved under DCIM.
 */
package com.telvelia.camkeeper;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.telvelia.camkeeper.webrtc.HTTPDataChannel;
import com.telvelia.camkeeper.webrtc.PeerConnectionClient;
import com.telvelia.camkeeper.webrtc.PeerConnectionManager;
import com.telvelia.mvaas.LiveChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Work is split between the caller's thread and the GL thread. Renderer callbacks and queueEvent
 * runnables run on the GL thread. Plain fields such as renderPending, streamingStatus,
 * snapshotRequested and the dewarp fields are written on one side and read on the other.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)



public class StreamingGLSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    /**
     * Millisecond timestamp recorded when startWebRtcPlayback receives event type 5.
     */
    public long doValueTime;

    /**
     * Guards pausedHandles and cloudRecordingHandles; being static, it serializes start, stop and
     * background release work across every view.
     */
    private static Lock handleLock = new ReentrantLock();

    /**
     * Cached result of checkEglConfigAvailable: null until the first check, then element 0 holds
     * the number of matching configs, so the EGL probe runs once per process.
     */
    static int [] glConfigCount ;

    /**
     * Parked native handles keyed by stream key; stopStreaming adds entries, and start methods or
     * ReleaseKeepConnectionThread remove them, each while holding handleLock.
     */
    private static Map<String, HandleObject> pausedHandles = new HashMap<String, HandleObject>();

    /**
     * Cloud recording handles waiting to be stopped, keyed by cloud token; stopStreaming adds them
     * and ReleaseGppRunnable removes and stops them about a second later.
     */
    private static Map<String, Long> cloudRecordingHandles = new HashMap<String, Long>();


    /**
     * GL ES version read from the package manager by the first constructor and passed to native
     * init and resetVideoRender; 0 means it has not been read yet.
     */
    private static float glEsVersion = 0.0f;
    /**
     * Tri-state: null until initSurface runs checkEglConfigAvailable, then true when a config
     * matched; it decides between ES2 and ES1 native init for every view.
     */
    private static Boolean useEs2 = null;
    /**
     * Shared by all views and built by the first initSurface call, so its color sizes and the
     * pbuffer limits it records also apply to later views.
     */
    static GLSurfaceView.EGLConfigChooser configChooser = null;

    /**
     * Wall-clock millisecond timestamps from System.currentTimeMillis, written by the WebRTC start
     * path and its channel callbacks.
     */
    public long mountTypeTime;
    public long trackStartTime;
    public long channelReadyTime;
    public long firstPacketTime;
    public long webRtcStartTime;
    public long webRtcConnectedTime;
    private boolean lowLatency;
    /**
     * One finger drags: the offset from the down point goes to native translate, with each axis
     * zeroed while under 50 pixels. Two fingers zoom: the scale is the current pinch distance
     * divided by the distance when the second finger landed, clamped below at 1.0. A base of 200
     * and a current 300 give 1.5, and a current 150 gives 1.0. Every event is consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                touchMode = TOUCH_MODE_1_GESTURE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The zoom only starts when the fingers are more than MIN_PINCH_DISTANCE apart,
                // which also keeps the later division away from a tiny base.
                zoomBaseDistance = pinchDistance(event);
                if (zoomBaseDistance > MIN_PINCH_DISTANCE)
                    touchMode = TOUCH_MODE_2_GESTURE;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_1_GESTURE) {
                    // Offsets are measured from the down point, not from the last move, so each
                    // translate call gets the whole drag so far.
                    touchOffset.x = event.getX() - touchDownPoint.x;
                    touchOffset.y = event.getY() - touchDownPoint.y;
                    // A 50 pixel dead zone per axis keeps near-straight drags on one axis; an
                    // offset of (120, 30) is sent as (120, 0).
                    if (Math.abs(touchOffset.y) < 50)
                        touchOffset.y = 0.0f;
                    if (Math.abs(touchOffset.x) < 50)
                        touchOffset.x = 0.0f;
                    // The runnable reads touchOffset when the GL thread runs it, not when it is
                    // queued, so a later move can change the values it sends.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            TelveliaJNILib.videoTranslate(nativeHandle, touchOffset.x, touchOffset.y);
                        }
                    });
                } else if (touchMode == TOUCH_MODE_2_GESTURE) {
                    final float dist = pinchDistance(event);
                    if (dist > MIN_PINCH_DISTANCE) {
                        zoomScale = dist / zoomBaseDistance;
                        if (zoomScale < 1.0f)
                            zoomScale = 1.0f;
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // Translation is reset before each scale, so a zoom always starts
                                // from the untranslated view.
                                TelveliaJNILib.resetVideoTranslate(nativeHandle);
                                TelveliaJNILib.videoScale(nativeHandle, zoomScale, zoomScale);
                            }
                        });
                    }
                }
                break;
            // Lifting any finger ends the gesture; a remaining finger does not drag again until a
            // new ACTION_DOWN arrives.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                touchMode = TOUCH_MODE_IDLE;
        }
        return true;
    }

    // Distance between the first two pointers
    private float pinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Native session handle, 0 when none; prepareNativeHandle, releaseNativeHandle and
     * stopStreaming are the only methods that assign it.
     */
    long nativeHandle = 0;
    private boolean keepAspectRatio = false;
    private float zoomBaseDistance = 1.0f;
    /**
     * Written on the touch thread and read by the queued scale runnable; it stays 0 only until the
     * first pinch move.
     */
    private float zoomScale = 0.0f;

    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_1_GESTURE = 1;
    private static final int TOUCH_MODE_2_GESTURE = 2;
    /**
     * In pixels; below this a pinch neither starts nor updates a zoom.
     */
    private static final float MIN_PINCH_DISTANCE = 10.0f;

    /**
     * Picks an EGL config with exact red, green, blue and alpha sizes and records that config's
     * maximum pbuffer size. The renderer passes that size to native code and compares it with the
     * frame size.
     */
    private class ConfigChooser implements GLSurfaceView.EGLConfigChooser
    {
        /**
         * Written by chooseMatchingConfig and read by Renderer; 0 until a config has been
         * examined.
         */
        public int pbufferWidth = 0;
        public int pbufferHeight = 0;
        private int depthBits = 4;
        /**
         * Minimums for eglChooseConfig: at least 4 bits per color channel plus a renderable-type
         * value. Exact sizes are filtered afterwards.
         */
        private int[] configSpec = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE
        };
        protected int redBits;
        protected int greenBits;
        protected int blueBits;
        protected int alphaBits;
        protected int minPbufferWidth;
        protected int minPbufferHeight;

        public ConfigChooser(int redBits, int greenBits, int blueBits, int alphaBits, int minPbufferWidth, int minPbufferHeight)
        {
            this.redBits = redBits;
            this.greenBits = greenBits;
            this.blueBits = blueBits;
            this.alphaBits = alphaBits;
            this.minPbufferWidth = minPbufferWidth;
            this.minPbufferHeight = minPbufferHeight;
        }

        /**
         * Scratch array reused by every readConfigAttrib call on this chooser.
         */
        private int[] attribValue = new int[1];

        /**
         * Returns the attribute's value, or defaultValue when eglGetConfigAttrib reports failure.
         */
        private int readConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
        {
            if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
            {
                return attribValue[0];
            }
            return defaultValue;
        }

        /**
         * Returns the first config whose depth and stencil sizes reach the two minimum fields and
         * whose color sizes equal the requested ones, or null if none does. With the 0, 0 minimums
         * that initSurface passes, every config passes the first check. A translucent view then
         * gets only an 8, 8, 8, 8 config.
         */
        public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
        {
            for (EGLConfig config : configs)
            {
                int pw = readConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int ph = readConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if (pw >= minPbufferWidth && ph >= minPbufferHeight)
                {
                    int r = readConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = readConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = readConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = readConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    // The pbuffer limits are stored for every config that passes the first check.
                    // After a match they belong to the returned config; after no match they belong
                    // to the last config examined.
                    pbufferWidth = readConfigAttrib(egl, display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, 0);
                    pbufferHeight = readConfigAttrib(egl, display, config, EGL10.EGL_MAX_PBUFFER_HEIGHT, 0);

                    if (r == redBits && g == greenBits && b == blueBits && a == alphaBits)
                    {
                        return config;
                    }
                }
            }
            return null;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
        {
            int[] count = new int[1];
            // The first call passes a null array only to learn how many configs match; the second
            // fills an array of that size.
            egl.eglChooseConfig(display, configSpec, null, 0, count);
            int n = count[0];
            if (n <= 0)
            {
                // Zero matches throws, which stops EGL setup for this view.
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[n];
            egl.eglChooseConfig(display, configSpec, configs, n, count);
            return chooseMatchingConfig(egl, display, configs);
        }
    }

    /**
     * Releases a native handle; it is queued with queueEvent so release runs on the GL thread, and
     * keepSurface is passed straight to native release.
     */
    private class ReleaseRunable implements Runnable {
        private long handle=0;
        private boolean keepSurface;
        public ReleaseRunable(long h, boolean keepSurface) {
            handle = h;
            this.keepSurface = keepSurface;
        }
        @Override
        public void run() {
            // Only logs when no EGL context is current; the release still runs.
            if(((EGL10)EGLContext.getEGL()).eglGetCurrentContext().equals(EGL10.EGL_NO_CONTEXT)) {
                android.util.Log.i("Demon", "no current context 2");
            }
            TelveliaJNILib.release(handle, keepSurface);
        }
    }


    /**
     * Creates a context with an attribute list whose key is clientVersion and whose value is 2.
     * Pending EGL errors are drained through owner before and after creation.
     */
    private class ContextFactory implements GLSurfaceView.EGLContextFactory
    {
        StreamingGLSurfaceView owner ;
        private int clientVersion ;
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
        {

            owner.drainEglErrors("Before eglCreateContext", egl);
            int[] attribList = {
                    clientVersion , 2,
                    EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(display, config, egl.EGL_NO_CONTEXT, attribList);
            owner.drainEglErrors("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Order matters: setRanderType sends ordinal(), and getRanderType maps native values 0 to 4
     * back in this same order.
     */
    public static enum RenderType {
        NONE, YUV, FISHEYE, MUTILTISENSOR, STEREOCAMERA;
    }

    private StreamingGLSurfaceView.Renderer renderer = null;
    /**
     * API 29 and later write through MediaStore into DCIM; older levels write a file directly into
     * the public DCIM directory. Both report to eventHandler. The region arguments are passed
     * along, but the captured size comes from the native snapshot framebuffer.
     */
    private void saveSnapshot(int x, int y, int width, int height, String pictureName, GL10 gl) throws IOException
    {
        if (Build.VERSION.SDK_INT >= 29){
            saveSnapshotToMediaStore(x, y, width, height, pictureName, gl);
        }
        else
        {
            saveSnapshotToDcim(x, y, width, height, pictureName, gl);
        }

    }
    /**
     * Reports ERR_CAPTURE_SNAPSHOT_FAILED when capture returns null or writing fails, and
     * ERR_OUT_OF_MEMORY when bitmap allocation runs out of memory. TAKE_SNAPSHOT_SUCEESS is sent
     * after the quality-85 JPEG is flushed and handed to the media scanner.
     */
    private void saveSnapshotToDcim(int x, int y, int width, int height, String pictureName, GL10 gl)
{
    Bitmap bmp = null;

    try {

        bmp = captureSnapshotBitmap(x, y, width, height, gl);
        if (bmp == null) {
            Message msg = new Message();
            msg.what = ERR_CAPTURE_SNAPSHOT_FAILED;
            eventHandler.sendMessage(msg);
            return;
        }

        String pathName = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();
        File dirFile = new File(pathName);
        // If the directory still doesn't exist, opening the stream below throws
        // FileNotFoundException, which is reported as a failed snapshot.
        if (!dirFile.exists())
            dirFile.mkdirs();

        FileOutputStream out = new FileOutputStream(pathName + "/" + pictureName + ".jpg");

        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();

            // MediaScanner registers the file with the media index asynchronously; the success
            // message is sent without waiting for the scan.
            MediaScanner ms = new MediaScanner(this.getContext(), pathName + "/" + pictureName + ".jpg");
            Message msg = new Message();
            msg.what = TAKE_SNAPSHOT_SUCEESS;
            eventHandler.sendMessage(msg);
        } catch (IOException e) {

            e.printStackTrace();
            Message msg2 = new Message();
            msg2.what = ERR_CAPTURE_SNAPSHOT_FAILED;

            eventHandler.sendMessage(msg2);
        }

    } catch (FileNotFoundException e) {

        e.printStackTrace();
        Message msg = new Message();
        msg.what = ERR_CAPTURE_SNAPSHOT_FAILED;

        eventHandler.sendMessage(msg);

    }
    catch (OutOfMemoryError error){
        error.printStackTrace();
        Message msg = new Message();
        msg.what = ERR_OUT_OF_MEMORY;
        eventHandler.sendMessage(msg);

    }

}

    /**
     * Inserts a row named pictureName.jpg under DCIM and writes the JPEG through the returned URI.
     * Any exception in that block is reported as ERR_CAPTURE_SNAPSHOT_FAILED, including one caused
     * by a null bitmap. The stream is closed in finally, and the method declares the IOException
     * that close may throw.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
private void saveSnapshotToMediaStore(int x, int y, int width, int height, String pictureName, GL10 gl) throws IOException {


        Bitmap bitmap = captureSnapshotBitmap(x, y, width, height, gl);

        OutputStream stream = null;
        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, pictureName + ".jpg");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            Uri imageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            stream = getContext().getContentResolver().openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);

            Message msg = new Message();
            msg.what = TAKE_SNAPSHOT_SUCEESS;
            eventHandler.sendMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
            Message msg = new Message();
            msg.what = ERR_CAPTURE_SNAPSHOT_FAILED;
            eventHandler.sendMessage(msg);
        }finally {
            stream.close();
        }

    }


    /**
     * Reads the region from getGLValidPixelRegion, given as x, y, width and height, from the
     * current framebuffer on the GL thread. It returns the region as an RGB_565 bitmap, or null
     * when native code gives no region or bitmap creation throws. The int arrays are sized from
     * width and height, while the read and the bitmap use the region's size.
     */
    private Bitmap captureFrameBitmap(int x, int y, int width, int height, GL10 gl) {

        int frame[] = new int[width * height];
        int bitmapBuffer[] = new int[width * height];
        IntBuffer originBtmp = IntBuffer.wrap(frame);
        originBtmp.position(0);
        int[] validRegion = TelveliaJNILib.getGLValidPixelRegion(nativeHandle);
        if(validRegion == null) {
            return null;
        }
        gl.glReadPixels(validRegion[0], validRegion[1], validRegion[2], validRegion[3], GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, originBtmp);
        int vw = validRegion[2];
        int vh = validRegion[3];
        // Swap red and blue and flip the rows vertically
        for (int i = 0; i < vh; i++) {
            for (int j = 0; j < vw; j++) {
                int pix = frame[i * vw + j];
                // Bits 16 to 23 move down to bits 0 to 7 and bits 0 to 7 move up to bits 16 to 23,
                // while the rest stay: 0x11223344 becomes 0x11443322.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                // Row i goes to row vh - i - 1 because glReadPixels returns the bottom row first.
                bitmapBuffer[(vh - i - 1) * vw + j] = pix1;
            }
        }

        try {
            // RGB_565 drops the alpha byte and stores two bytes per pixel instead of four.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmapBuffer, vw, vh, Bitmap.Config.RGB_565);
            return finalBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Binds the native snapshot framebuffer, which returns the region to read as x, y, width and
     * height, and reads it with glReadPixels. It unbinds right after the read, since the
     * conversion only touches Java arrays. Returns null when no region is given; the x, y, width
     * and height parameters are not used.
     */
    private Bitmap captureSnapshotBitmap(int x, int y, int width, int height, GL10 gl) {

        int[] validRegion = TelveliaJNILib.bindSnapshotFB(nativeHandle);
        if(validRegion == null) {
            return null;
        }

        int frame[] = new int[validRegion[2] * validRegion[3]];
        int bitmapBuffer[] = new int[frame.length];
        IntBuffer originBtmp = IntBuffer.wrap(frame);

        originBtmp.position(0);
        gl.glReadPixels(validRegion[0], validRegion[1], validRegion[2], validRegion[3], GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, originBtmp);
        TelveliaJNILib.unbindSnapshotFB(nativeHandle);
        int vh = validRegion[3];
        int vw = validRegion[2];
        // Same byte swap and vertical flip as captureFrameBitmap.
        for (int i = 0; i < vh; i++) {
            for (int j = 0; j < vw; j++) {
                int pix = frame[i * vw + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bitmapBuffer[(vh - i - 1) * vw + j] = pix1;
            }
        }


            Bitmap bitmap = Bitmap.createBitmap(bitmapBuffer,
                    validRegion[2], validRegion[3],
                    Bitmap.Config.RGB_565);

            return bitmap;

    }

    /**
     * Latest automatic thumbnail from onDrawFrame, also sent as message 3; null until one is
     * taken.
     */
    private Bitmap snapshotBmp = null;

    /**
     * Set by requestSnapshot and cleared by the frame that handles it, including a frame drawn
     * while the stream is in a failed state.
     */
    private boolean snapshotRequested = false;

    /**
     * Limits the automatic thumbnail to one per stream; the first frame of a stream resets it.
     */
    private boolean snapshotTaken = false;

    /**
     * When true, onDrawFrame returns early and draws nothing.
     */
    private boolean paused = false;

    /**
     * Takes handleLock and, if the parked entry for its key is still there, removes it, ends
     * native streaming, stops its channel and queues the native release on the GL thread.
     * stopStreaming starts this thread right after parking. A parked handle therefore survives
     * only if a start method for the same key takes the entry out of the map before this thread
     * gets the lock.
     */
    public class ReleaseKeepConnectionThread extends Thread {
        private String streamKey = "";

        public ReleaseKeepConnectionThread(String key) {
            streamKey = key;

        }

        @Override
        public void run() {
            handleLock.lock();
            if (pausedHandles.size() > 0) {
                HandleObject handleObject = pausedHandles.remove(streamKey);
                if (handleObject != null) {
                    TelveliaJNILib.endStreaming(handleObject.nativeHandle);
                    if (handleObject.channel != null)
                        handleObject.channel.stop();
                    queueEvent(new ReleaseRunable((handleObject.nativeHandle), false));
                }
            }
            handleLock.unlock();
        }

    }

    /**
     * A parked stream: its native handle, the time it was parked and the live channel left paused
     * with it.
     */
    private class HandleObject {
        public long nativeHandle = 0;
        public long pausedAt = 0;

        public LiveChannel channel = null;
    }

    /**
     * Gesture state written by onTouch; touchOffset is also read later by runnables on the GL
     * thread.
     */
    int touchMode = TOUCH_MODE_IDLE;
    PointF touchDownPoint = new PointF();
    PointF touchOffset = new PointF();

    /**
     * Passed to native code only by startMVaaSStreaming.
     */
    private String serverName;

    /**
     * Pending dewarp request; onDrawFrame keeps applying it while dewarpChanged is true.
     */
    private int dewarpType = 0;
    private boolean dewarpFlag = false ;

    /**
     * Last frame size seen by onDrawFrame, so the pbuffer-limit check runs once per size change.
     */
    private int frameWidthCache = 0;

    private int frameHeightCache = 0;
    /**
     * Last value given to setMountType; the queued runnable reads it when it runs.
     */
    private int mountType = -1 ;
    /**
     * Last DO value reported as message 6, -1 before any.
     */
    private int lastDoValue = -1 ;

    /**
     * Receives every status Message this view sends; its looper also runs ReleaseGppRunnable.
     */
    Handler eventHandler;

    private StreamingGLSurfaceView.RenderType renderType = StreamingGLSurfaceView.RenderType.YUV;

    /**
     * Message what codes; codes used inline are 0 first frame, 1 status change, 3 thumbnail, 4
     * mount type, 5 pbuffer limit, 6 DO value, 7 WebRTC completion, 101 track status, and -5, -6
     * and -300 for native disconnect states.
     */
    static final int TAKE_SNAPSHOT_SUCEESS = 2;

    /**
     * Last value returned by native render: 0 before the first frame, positive while frames
     * arrive, -1 or -300 after a failure. Start methods reset it to 0.
     */
    private long streamingStatus = 0;
    /**
     * Gate for onDrawFrame: prepareNativeHandle and resetVideoRender set it, and stopStreaming
     * clears it before teardown.
     */
    private boolean renderPending = false;

    /**
     * Passed to every native render call; filled by getFisheyeOption or setFisheyeOption.
     */
    private FisheyeOption fisheyeOption = null;
    static final int ERR_STATUS_EXCEPTION_OCCURED = -1;
    static final int UN_AUTHORIZED = -3;
    static final int ERR_CAPTURE_SNAPSHOT_FAILED = -4;
    static final int ERR_OUT_OF_MEMORY = -7;

    /**
     * 0 when no cloud recording runs; startCloudRecording only starts one while it is 0.
     */
    private long cloudRecordingHandle = 0;
    /**
     * Identifies the stream for handle reuse; each start method builds it from its arguments, so
     * equal arguments map to the same parked handle.
     */
    private String streamKey = "";
    /**
     * Cloud token of the current recording, used as its key in cloudRecordingHandles.
     */
    private String cloudKey = "";

    /**
     * Set by stopStreaming so the next stream reports its DO value even when it equals the last
     * one.
     */
    private  boolean doValueRefresh = false;


    private boolean dewarpChanged = false;


    /**
     * Reset to -1 by each start so the first mount type of a stream is always reported.
     */
    private int lastMountType = -1;

    /**
     * When true, frames come through the SurfaceTexture, and handles are never parked or reused.
     */
    private boolean externalTexture = false;

    /**
     * When true, stopStreaming never parks a handle and prepareNativeHandle never reuses one.
     */
    private boolean mvaasMode = false;


    /**
     * Passed to every native resize call.
     */
    private final boolean fullResolution;

    /**
     * Pauses native decoding and calls pause on the live channel; resumeStreaming does the
     * opposite and calls resume on the channel.
     */
    public void pauseStreaming(boolean bg) {
        TelveliaJNILib.pauseStreaming(nativeHandle, bg);
        if(this.liveChannel != null)
        {
            liveChannel.pause();
        }

    }

    public void resumeStreaming() {
        TelveliaJNILib.resumeStreaming(nativeHandle);
        if(this.liveChannel != null)
            liveChannel.resume();
    }



    /**
     * Keeps the handler for all status messages and builds a translucent surface with no pbuffer
     * minimums. Only the first view reads the GL ES version. It comes from the last entry of the
     * system feature list, with 2.0 used when that string is empty or not a number.
     */
    public StreamingGLSurfaceView(Context context, Handler handler, boolean fullResolution, boolean textureSurface, String server_name) {
        super(context);
        eventHandler = handler;
        this.fullResolution = fullResolution;
        this.textureSurface = textureSurface;
        serverName = server_name;
        initSurface(true, 0, 0);

        if(glEsVersion == 0) {
            FeatureInfo fs[] = context.getPackageManager().getSystemAvailableFeatures();
            String version = fs != null ? fs[fs.length-1].getGlEsVersion() : "";
            if (!version.isEmpty()) {
                try {
                    glEsVersion = Float.parseFloat(version);
                } catch (NumberFormatException e) {
                    glEsVersion = 2.0f;
                }
            } else {
                glEsVersion = 2.0f;
            }
        }
    }

    public Bitmap getSnapshotBmp() {
        return snapshotBmp;
    }

    public double getStreamingSpeed() {
        return TelveliaJNILib.getStreamingSpeed(nativeHandle);
    }

    public long getStreamingStatus() {
        return streamingStatus;
    }

    /**
     * Queued so the native draw runs on the GL thread.
     */
    public void drawSlideEffect() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.drawSlideEffect(nativeHandle);
            }
        });
    }

    private int getFrameHeight() {
        return TelveliaJNILib.getFrameHeight(nativeHandle);
    }

    private int getFrameWidth() {
        return TelveliaJNILib.getFrameWidth(nativeHandle);
    }

    /**
     * Reads eglGetError until it returns EGL_SUCCESS, clearing every pending error; note is not
     * used.
     */
    private void drainEglErrors(String note, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS){
        }
    }

    /**
     * Initializes the default display, asks for up to 10 configs meeting the same minimums as
     * ConfigChooser, stores the count and terminates the display. The count is cached in the
     * static glConfigCount, so later calls return the first answer.
     */
    private boolean checkEglConfigAvailable(){
        if(glConfigCount == null){
            glConfigCount = new int[1];
            int[] configSpec = {
                    EGL10.EGL_RED_SIZE, 4,
                    EGL10.EGL_GREEN_SIZE, 4,
                    EGL10.EGL_BLUE_SIZE, 4,
                    EGL10.EGL_RENDERABLE_TYPE, 4,
                    EGL10.EGL_NONE
            };
            EGLConfig [] configArr = new EGLConfig[10];
            int []tmp = new int[2];

            EGL10 egl10 = (EGL10)EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl10.eglInitialize(display, tmp);
            egl10.eglChooseConfig(display, configSpec, configArr, 10, glConfigCount);
            egl10.eglTerminate(display);
        }
        if(glConfigCount[0] <= 0){
            return false;
        }
        return true;
    }

    /**
     * With at least one matching config the view uses ES2: the context is kept on pause, client
     * version 2 is requested and the shared chooser is installed. Otherwise GLSurfaceView's
     * defaults stay. These calls come before setRenderer because GLSurfaceView rejects them once a
     * renderer is set.
     */
    private void initSurface(boolean setToTranslucent,
			                 int minWidth, int minHeight) {
        if (setToTranslucent) {
            // Setting the GLSurfaceView to translucent, combined with
            // setting the EGL config to have an alpha layer,
            // enables the alpha layer of the GLSurfaceView to be
            // composited in to the final scene.
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        if(useEs2 == null) {
            useEs2 = checkEglConfigAvailable() ? true : false;
        }

        if (useEs2 == true) {
            setPreserveEGLContextOnPause(true);
            setEGLContextClientVersion(2);
            if(configChooser == null) {
                // Translucent views ask for 8 bits in each of four channels, opaque ones for 5, 6,
                // 5 with no alpha; only the first view's choice is kept.
                configChooser = setToTranslucent ?
                        new ConfigChooser(8, 8, 8, 8, minWidth, minHeight) :
                        new ConfigChooser(5, 6, 5, 0, minWidth, minHeight);
            }
            setEGLConfigChooser(configChooser);
        }
        renderer = new StreamingGLSurfaceView.Renderer();
        setRenderer(renderer);
        // Color 0 is fully transparent.
        setBackgroundColor(0);
    }

    /**
     * Runs on the GL thread when a parked handle is reused, so native render state is rebuilt in
     * the current context before drawing resumes.
     */
    private void resetVideoRender() {
        TelveliaJNILib.resetVideoRender(nativeHandle, glEsVersion);
        renderPending = true;
    }

    /**
     * Fixed at construction; when true the renderer creates an external OES texture and
     * SurfaceTexture and gives native code a Surface on it.
     */
    private final boolean textureSurface;

    /**
     * GLSurfaceView calls onSurfaceCreated, onSurfaceChanged and onDrawFrame on its GL thread.
     * onFrameAvailable may come from another thread, so the frame flag is guarded by this
     * renderer's monitor.
     */
    class Renderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

        public long lastFrameTime = 0;
        /**
         * -1 before the first frame, 0 right after it, then the uptime the thumbnail timer counts
         * from.
         */
        public  long lastSnapshotTime = -1;
        /**
         * Surface size from onSurfaceChanged, used for resize and snapshot calls.
         */
        public int viewWidth = 0;
        public int viewHeight = 0;

        /**
         * Each frame applies any pending dewarp, latches the external texture and draws through
         * native render. It then turns the returned status into messages and handles snapshot
         * requests and the one-time thumbnail. Render returns -2 to skip, -1 or -300 on failure,
         * and positive values once frames flow.
         */
        @Override
        public void onDrawFrame(GL10 gl) {


            if(renderPending == false)
                return;

            if(paused == true) {
                return;
            }
            // After a failure nothing is drawn, but a pending snapshot request is still answered
            // with failure.
            if (streamingStatus == -1 || streamingStatus == -300) {
                if (snapshotRequested == true) {
                    Message msg = new Message();
                    msg.what = ERR_CAPTURE_SNAPSHOT_FAILED;
                    eventHandler.sendMessage(msg);
                    snapshotRequested = false;
                }
                return;
            }
            int result = 0;
            if (dewarpChanged == true) {
                // Result 2 skips this frame and keeps the request pending. Result 1 means it was
                // applied, so the request and flag are cleared. Any other value retries on the
                // next frame.
                result = TelveliaJNILib.setDewarpType(nativeHandle, dewarpType, dewarpFlag);
                if (result == 2) {
                    return;
                }
                if (result == 1) {
                    dewarpChanged = false;
                    dewarpFlag = false;
                }
            }



            if(externalTexture == true) {
                // updateTexImage runs only when onFrameAvailable flagged a new frame, under the
                // same lock so a flag set meanwhile is not lost.
                synchronized (this) {
                    if (frameAvailable) {
                        surfaceTexture.updateTexImage();
                        frameAvailable = false;
                    }
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            }

            TelveliaJNILib.setKeepAspectRatio(nativeHandle, keepAspectRatio);
            long renderStatus = TelveliaJNILib.render(nativeHandle, externalTexture, fisheyeOption);
            // Checked again because stopStreaming may have cleared it while render ran.
            if(renderPending == false)
                return;
            if (renderStatus == -2) {
                return;
            }
            // First positive status after a start: resize native output to the view when the frame
            // size is known, restart the thumbnail timer and send message 0.
            if (0 < renderStatus && streamingStatus == 0) {
                if(getFrameWidth() > 0 && getFrameHeight() > 0) {
                    TelveliaJNILib.resize(nativeHandle, viewWidth, viewHeight, fullResolution);
                }
                lastSnapshotTime = 0;
                snapshotTaken = false;
                Message msg = new Message();
                msg.what = 0;
                eventHandler.sendMessage(msg);
            } else {
                if (renderStatus == -300) {
                    Message msg2 = new Message();
                    msg2.what = -300;
                    eventHandler.sendMessage(msg2);
                    // stopStreaming(true) parks the handle only when streamingStatus is still
                    // positive from earlier frames; otherwise it ends the stream.
                    stopStreaming(true);
                } else if (renderStatus == -1) {
                    // Only the first -1 is reported: streamingStatus becomes -1 at the end of this
                    // frame, and the early return then skips later frames.
                    if (streamingStatus != -1) {
                        Message msg2 = new Message();
                        // Auth failure maps to UN_AUTHORIZED. Otherwise disconnect status 415 maps
                        // to -5, 403 to -6 and anything else to ERR_STATUS_EXCEPTION_OCCURED. The
                        // native error text rides along in obj.
                        if(TelveliaJNILib.isAuthFailed(nativeHandle)) {
                            Log.d("GLBUFEX","AuthFailed");
                            msg2 = new Message();
                            msg2.what = UN_AUTHORIZED;
                        } else {
                            int disStatus = TelveliaJNILib.getDisconnectStatus(nativeHandle);
                            if(415 == disStatus) {
                                msg2.what = -5;
                            } else if(403 == disStatus) {
                                msg2.what = -6;
                            }else {
                                msg2.what = ERR_STATUS_EXCEPTION_OCCURED;
                            }
                        }
                        String err =TelveliaJNILib.getStreamingError(nativeHandle);
                        msg2.obj = err;
                        eventHandler.sendMessage(msg2);
                        stopStreaming(true);
                    }
                }
            }
            // Statuses above 1 are reported only when they change, since streamingStatus still
            // holds the previous frame's value here.
            if (1 < renderStatus && streamingStatus != renderStatus) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = (int) renderStatus;
                eventHandler.sendMessage(msg);
            }


            int m = getMountType() ;
            // Sends message 4 on each change of mount type, ignoring -1.
            if (m != -1 && m != lastMountType) {
                Message msg = new Message();
                msg.what = 4;
                lastMountType = m;
                msg.arg1 = m;
                eventHandler.sendMessage(msg);
                Log.i("Demon", "FisheyeMountType :" + lastMountType);
            }

            int d= getDoValue();
            // Sends message 6 when the DO value changes, or once after a stop even if it did not
            // change.
            if(d != -1 && (lastDoValue != d || doValueRefresh == true)) {
                Message msg = new Message();
                msg.what = 6;
                lastDoValue = d;
                msg.arg1 = lastDoValue;
                eventHandler.sendMessage(msg);
                doValueRefresh = false;
            }


            // On a frame size change, compares the frame with the chosen config's maximum pbuffer
            // size and sends message 5 with those limits when the frame is larger. A 4096-wide
            // frame against a 2048 limit triggers it. Multi-sensor rendering skips this check.
            if(configChooser != null && renderStatus >= 1 && (frameWidthCache != getFrameWidth() || frameHeightCache != getFrameHeight()) ){
                frameWidthCache = getFrameWidth();
                frameHeightCache = getFrameHeight();
                if(getRanderType() != StreamingGLSurfaceView.RenderType.MUTILTISENSOR) {
                    if (frameWidthCache > ((ConfigChooser) configChooser).pbufferWidth ||
                            frameHeightCache > ((ConfigChooser) configChooser).pbufferHeight
                            ) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.arg1 = ((ConfigChooser) configChooser).pbufferWidth;
                        msg.arg2 = ((ConfigChooser) configChooser).pbufferHeight;
                        eventHandler.sendMessage(msg);
                    }
                }
            }

            // Stored only after all comparisons, so they compare this frame with the previous one.
            streamingStatus = renderStatus;

            if (snapshotRequested) {

                if (0 < streamingStatus) {
                    // The file name comes from the current time. Exceptions are dropped here
                    // because the save methods report their results through eventHandler.
                    String pictureName = (String)DateFormat.format("yyyyMMddhhmmss",
                            new Date());
                    try {
                        saveSnapshot(0, 0, viewWidth, viewHeight, pictureName, gl);
                    } catch (Exception e) {

                    }
                } else {
                    Message msg = new Message();
                    msg.what = ERR_CAPTURE_SNAPSHOT_FAILED;
                    eventHandler.sendMessage(msg);
                }
                snapshotRequested = false;
            }

            // One thumbnail per stream. The timer starts at the first frame's uptime T, when
            // lastSnapshotTime is 0, and the first frame at T + 1000 ms or later is captured.
            if (0 < streamingStatus && !snapshotTaken) {
                lastFrameTime = SystemClock.uptimeMillis();
                if (lastSnapshotTime == 0) {
                    lastSnapshotTime = lastFrameTime;
                }

                if (lastFrameTime >= lastSnapshotTime + 1000.0f) {
                    lastSnapshotTime = lastFrameTime;

                    if(getFrameWidth() > 0 && getFrameHeight() > 0) {
                        // The frame is redrawn with the aspect ratio kept and captured. The
                        // caller's setting is then restored and the frame drawn again, so the
                        // screen shows the normal view.
                        TelveliaJNILib.setKeepAspectRatio(nativeHandle, true);
                        TelveliaJNILib.render(nativeHandle, externalTexture, fisheyeOption);
                        snapshotBmp = captureFrameBitmap(0, 0, viewWidth, viewHeight, gl);
                        snapshotTaken = true;
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = snapshotBmp;
                        eventHandler.sendMessage(msg);
                        TelveliaJNILib.setKeepAspectRatio(nativeHandle, keepAspectRatio);
                        TelveliaJNILib.render(nativeHandle, externalTexture, fisheyeOption);
                    }
                }

            }
        }

        /**
         * Exist only when textureSurface is true; created in onSurfaceCreated.
         */
        private int textureId;
        private SurfaceTexture surfaceTexture;
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized(this){
                frameAvailable = true;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            // resizeLock is held around the native surface and resize calls.
            resizeLock.lock();

            // Passes a Surface wrapping the SurfaceTexture to native code, then releases the Java
            // wrapper.
            if(textureSurface){
                Surface surface = new Surface(surfaceTexture);
                TelveliaJNILib.setSurface(nativeHandle, surface);
                surface.release();
            }
            TelveliaJNILib.resize(nativeHandle, width, height, fullResolution);
            resizeLock.unlock();

        }

        private boolean frameAvailable = false ;
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            if(textureSurface){
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                textureId = textures[0];
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                // Nearest filtering for minification and linear for magnification; external OES
                // textures accept only clamp-to-edge wrapping.
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MIN_FILTER, (float)GL10.GL_NEAREST);
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MAG_FILTER, (float)GL10.GL_LINEAR);

                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
                        GL10.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T,
                        GL10.GL_CLAMP_TO_EDGE);
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
                // Any earlier frame flag is cleared, since the new texture has no frame yet.
                synchronized (this){
                    frameAvailable = false;
                }
            }
            // Gives native code the pbuffer limits the chooser recorded for the chosen config.
            TelveliaJNILib.setPixelBufferSize(nativeHandle,((ConfigChooser)configChooser).pbufferWidth, ((ConfigChooser)configChooser).pbufferHeight);
        }
    }

    // Handles peer connection events on a background thread
    private void startWebRtcPlayback(final String strUrl, final int channelId, PeerConnectionClient peerConnectionClient, final int type, final String param) {

        // Dispatches on the event type. 0 reports param as an error. 3 decodes param from Base64
        // into a bitmap sent as message 3 and, having no break, continues into case 6. 6 sends
        // message 7 with param. 2 opens the live data channel and starts it. 4 and 5 only record
        // timestamps.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                String body;
                switch (type)
                {
                    case 0: {
                        Message msg = new Message();
                        msg.what = ERR_STATUS_EXCEPTION_OCCURED;
                        msg.obj = param;
                        eventHandler.sendMessage(msg);
                    }
                    break;
                    case 3:
                        body = param;
                        byte[] decode = Base64.decode(body, Base64.DEFAULT); //转换为二进制
                        Message msgEvent = new Message();
                        msgEvent.what = 3;
                        msgEvent.obj = BitmapFactory.decodeByteArray(decode, 0, decode.length);//生成bitmpa
                        eventHandler.sendMessage(msgEvent);
                    case 6: {
                        Message completeMessage = new Message();
                        completeMessage.what = 7;
                        completeMessage.obj = param;
                        eventHandler.sendMessage(completeMessage);
                    }
                    break;
                    case 2: {
                        webRtcConnectedTime = trackStartTime = System.currentTimeMillis() ;
                        // The URL goes through resolveRecordingUrl first, which may add a
                        // recording token.
                        liveChannel = peerConnectionClient.getLiveDataChannel(resolveRecordingUrl(peerConnectionClient, strUrl));
                        liveChannel.setCallback(new LiveChannel.Callback() {
                            private boolean firstPacketReceived = false;

                            @Override
                            public void onProgress(int ready, final long rtp, final long rtcp) {
                                // Progress value 1 only marks the channel ready; every other value
                                // goes to native status handling with the rtp and rtcp values.
                                if (ready != 1) {
                                    TelveliaJNILib.handleStatus(nativeHandle, ready, rtp, rtcp);
                                } else {
                                    channelReadyTime =  System.currentTimeMillis();
                                }
                            }

                            @Override
                            public void onData(byte[] data) {
                                // Only the first packet of this channel sets firstPacketTime.
                                if (!firstPacketReceived){
                                    firstPacketReceived = true ;
                                    firstPacketTime = System.currentTimeMillis();
                                }
                                TelveliaJNILib.inputPacket(nativeHandle, data, channelId);
                            }
                        });
                        // The channel gets the speed native code currently holds before it starts.
                        liveChannel.setSpeed(TelveliaJNILib.getStreamingSpeed(nativeHandle));
                        liveChannel.start();
                    }
                    break;
                    case 4:
                    {
                        mountTypeTime = System.currentTimeMillis();
                    }
                    break;
                    case 5:
                    {
                        doValueTime = System.currentTimeMillis();
                    }
                    break;
                    default:
                        break;
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Parses a raw HTTP response string, whose status is the three characters after the first
     * "HTTP/1.1 ". A 200 passes the UTF-8 bytes after the first blank line to onHttpBody, or null
     * when there is none. Other statuses go to onHttpStatus, and a string without the prefix gives
     * 999. "HTTP/1.1 404 Not Found" gives onHttpStatus(404). A non-numeric status throws
     * NumberFormatException.
     */
    final void handleHttpResponse(String returnString, StreamingController.WebRTCHttpReturn cb) {
        int start = returnString.indexOf("HTTP/1.1 ");
        if (start >= 0) {
            start += 9;
            int end = start + 3;
            int status = Integer.valueOf(returnString.substring(start, end));
            if (status == 200) {
                int bodyStart = returnString.indexOf("\r\n\r\n");
                if (bodyStart > 0) {
                    byte[] body = returnString.substring(bodyStart + 4).getBytes(Charset.forName("UTF-8"));
                    cb.onHttpBody(body);
                } else
                    cb.onHttpBody(null);
            } else
                cb.onHttpStatus(status);
        } else
            cb.onHttpStatus(999);
    }





    /**
     * Current live data channel. Start methods assign it, and stopStreaming either parks it with
     * the handle or stops and clears it. Pause, resume and speed calls forward to it when set.
     */
    LiveChannel liveChannel ;


    /**
     * Only a URL of exactly 76 characters is rewritten: a 31-character prefix, a 19-character
     * yyyyMMdd_HHmmss.SSS start time, "&etime=" at index 50 and a 19-character end. The start is
     * parsed in the default time zone, and a 5 second window from it is formatted in GMT. The
     * device is asked for slices over the HTTP data channel, and the first recordingToken is
     * inserted before stime. Any other URL, bad time or missing tag returns the URL unchanged.
     */
    final String resolveRecordingUrl(PeerConnectionClient connectionClient, String recordingUrl) {
        if (recordingUrl.length() != 76 ||
                !recordingUrl.startsWith("rtsp://localhost/mod.sdp?stime=") || !recordingUrl.startsWith("&etime=", 50))
            return recordingUrl;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.US);
        Date s, e;
        try {
            s = format.parse(recordingUrl.substring(31, 50));
            // The query window ends 5000 ms after the start; the URL's own etime is not used for
            // it.
            e = new Date(s.getTime() + 5000L);
        } catch (ParseException ex) {
            return recordingUrl;
        }

        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("gmt"));

        String slicesUrl = "/cgi-bin/admin/lsctrlrec.cgi?cmd=getSlices&recStartTime=" +
                format.format(s) + "&recEndTime=" + format.format(e);
        String slicesRet = connectionClient.getDataChannel().sendGet(slicesUrl,"","","",0, false);
        int start = slicesRet.indexOf("<recordingToken>");
        if (start < 0)
            return recordingUrl;
        String substring = slicesRet.substring(start + 16);

        int end = substring.indexOf("</recordingToken>");
        if (end < 0)
            return recordingUrl;

        String token = substring.substring(0, end);
        // Everything from stime on is kept as it was, so the result carries the token plus the
        // original start and end text.
        return "rtsp://localhost/mod.sdp?recToken=" + token + "&stime=" + recordingUrl.substring(31);
    }


    /**
     * Cloud controls do nothing when no cloud recording handle is held.
     */
    public void pauseCloudRecording() {
        if (cloudRecordingHandle != 0)
            TelveliaJNILib.pauseCloudRecording(nativeHandle, cloudRecordingHandle);
    }

    public void resumeCloudRecording(){
        if (cloudRecordingHandle != 0)
            TelveliaJNILib.resumeCloudRecording(nativeHandle, cloudRecordingHandle);
    }


    public void setSpeedCloudRecording(int speed) {
        if (cloudRecordingHandle != 0) {
            TelveliaJNILib.setSpeedCloudRecording( nativeHandle ,cloudRecordingHandle, speed);
        }
    }

    /**
     * Ignores status 200. 401 becomes UN_AUTHORIZED, and any other status becomes
     * ERR_STATUS_EXCEPTION_OCCURED, with an open-file error text when it is 999.
     */
    public void CloudRecordinCallback(int status) {
        Log.i("Demon", "status"+status) ;
         if (status != 200) {
            Message msg = new Message();
            if (UNAUTHORIZED == status) {
                msg.what = UN_AUTHORIZED;
            } else {
                msg.what = ERR_STATUS_EXCEPTION_OCCURED;
                if (ERR_IO_STREAMING_FILE_NOT_EXIST == status)
                    msg.obj = "err[open file failed]\"";
            }
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Forwards status and error text as message 101, with arg2 set to -1.
     */
    public void TrackCallback(int status,String error){
        eventHandler.sendMessage(eventHandler.obtainMessage(101, status, -1, error));
    }

    /**
     * Pausing goes through pauseStreaming with bg set to true.
     */
    public void PlaybackCallback(boolean pause) {
        if (pause) {
            pauseStreaming(true);
        } else {
            resumeStreaming();
        }
    }


    public void setBackwardPlayback(boolean enabled) {
        TelveliaJNILib.backwardStreaming(nativeHandle, enabled);
    }

    public void setForwardPlayback(boolean enabled) {
        TelveliaJNILib.forwardStreaming(nativeHandle, enabled);
    }

    public static final int UNAUTHORIZED = 401;

    public static final int ERR_IO_STREAMING_FILE_NOT_EXIST = 999;

    /**
     * Applies the mode once on the GL thread now and also marks it pending, so onDrawFrame keeps
     * retrying until native code returns 1.
     */
    public void setDewarpMode(final int type, boolean flag) {
        dewarpType = type;
        dewarpChanged = true;
        dewarpFlag = flag;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.setDewarpType(nativeHandle, dewarpType, dewarpFlag);
            }
        });
    }


    /**
     * Returns true when a parked handle for deviceId:streamUid was reused, false when a new
     * session was started on channel. On reuse, when not in MVaaS mode, the parked channel gets
     * fresh callbacks. It is resumed and the map entry removed so ReleaseKeepConnectionThread
     * leaves it alone. All of this runs under handleLock so it cannot interleave with that thread.
     */
    public boolean startWebRtcStreaming(String deviceId, String streamUid, boolean decodeAudio, final LiveChannel channel, final int channelId) {
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = deviceId + ":" + streamUid;

        boolean early_exit = false;
        handleLock.lock();
        prepareNativeHandle(streamKey);
        if(externalTexture == false && pausedHandles.get(streamKey) != null) {
            HandleObject cachedHandle = pausedHandles.get(streamKey);
            if(cachedHandle != null && externalTexture == false && mvaasMode == false) {
                liveChannel = cachedHandle.channel;
                liveChannel.setCallback(new LiveChannel.Callback() {
                    @Override
                    public void onProgress(int ready, final long rtp, final long rtcp) {
                        // Progress value 11 is reported as a Disconnected error; other progress
                        // values are ignored here.
                        if(11 == ready) {
                            Message msg = new Message();
                            msg.what = ERR_STATUS_EXCEPTION_OCCURED;
                            msg.obj = "Disconnected";
                            eventHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onData(byte[] data) {
                        TelveliaJNILib.inputPacket(nativeHandle, data, channelId);
                    }
                });
            }
            early_exit = true;
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
            liveChannel.resume();
            pausedHandles.remove(streamKey);
        } else {
            liveChannel = channel;
            liveChannel.setCallback(new LiveChannel.Callback() {
                @Override
                public void onProgress(int ready, final long rtp, final long rtcp) {
                    if(11 == ready) {
                        Message msg = new Message();
                        msg.what = ERR_STATUS_EXCEPTION_OCCURED;
                        msg.obj = "Disconnected";
                        eventHandler.sendMessage(msg);
                    }

                }

                @Override
                public void onData(byte[] data) {
                    TelveliaJNILib.inputPacket(nativeHandle, data, channelId);
                }
            });
            // Native streaming starts before the channel begins delivering packets to inputPacket.
            TelveliaJNILib.startWebRTCStreaming(nativeHandle, decodeAudio);
            liveChannel.setSpeed(TelveliaJNILib.getStreamingSpeed(nativeHandle));
            liveChannel.start();
        }
        handleLock.unlock();

        return early_exit;

    }

    /**
     * Unlike the gesture methods, these color setters call native code on the caller's thread.
     */
    public void setBrightness(float value){
        TelveliaJNILib.setBrightness(nativeHandle, value);
    }


    public void setHue(float value) {
        TelveliaJNILib.setHue(nativeHandle, value);
    }

    public void setSaturation(float value) {
        TelveliaJNILib.setSaturation(nativeHandle, value);
    }


    /**
     * Queued so the native call runs on the GL thread.
     */
    public void endGesture(){
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.setGestureEnd(nativeHandle);
            }
        });
    }

    /**
     * Gesture methods queue their native call on the GL thread, with arguments captured as final
     * values at call time.
     */
    public void translateVideoWithPoints(final float x1, final float y1, final float x2, final float y2) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.videoTranslateWithPoints(nativeHandle, x1, y1, x2, y2);
            }
        });
    }

    public void translateVideo(final float dx, final float dy) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.videoTranslate(nativeHandle, dx, dy);
            }
        });
    }
    public void scaleVideoByDelta(final float delta) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.videoScaleWithDelta(nativeHandle, delta);
            }
        });
    }

    public void scaleVideoWithPivot(final float delta, final float x, final float y) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.videoScaleWithPivot(nativeHandle, delta, x, y);
            }
        });
    }

    public void scaleVideo(final float x, final float y) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.videoScale(nativeHandle, x, y);
            }
        });
    }

    public void resetVideoTranslate() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.resetVideoTranslate(nativeHandle);
            }
        });
    }

    /**
     * Does nothing while a handle exists. With ES2 it first tries the parked handle for streamKey,
     * unless external texture or MVaaS mode is on, and queues resetVideoRender for it. That entry
     * stays in pausedHandles for the caller to remove. Otherwise it creates a new ES2 or ES1
     * handle and opens the render gate. The start methods call it while holding handleLock.
     */
    public void prepareNativeHandle(String streamKey) {

        if (nativeHandle != 0) {
            return;
        }
        if (useEs2) {
            // Reuse a kept-alive handle for the same stream
            HandleObject handleObject = pausedHandles.get(streamKey);
            if(handleObject != null && externalTexture == false && mvaasMode == false) {
                nativeHandle = handleObject.nativeHandle;
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        resetVideoRender();
                    }
                });
                return;
            }
            nativeHandle = TelveliaJNILib.initWithES2(this, glEsVersion);
        } else {
            nativeHandle = TelveliaJNILib.initWithES1(this);
        }
        renderPending = true;
    }

    /**
     * Queues the release on the GL thread and clears nativeHandle at once, so a second call is a
     * no-op; configChange becomes the keepSurface flag. The log only records whether the calling
     * thread has a current EGL context.
     */
    public void releaseNativeHandle(boolean configChange) {
        if(nativeHandle == 0)
            return ;
        if(((EGL10)EGLContext.getEGL()).eglGetCurrentContext().equals(EGL10.EGL_NO_CONTEXT)) {
            android.util.Log.i("Demon", "no current context 1");
        }
        queueEvent(new ReleaseRunable(nativeHandle, configChange));

        nativeHandle = 0;

    }

    public void setMvaasMode(boolean mvaasMode) {
        this.mvaasMode = mvaasMode;
    }


    /**
     * Keys the stream by tokenCloud:recordingId and makes sure a per-token cache directory exists.
     * It uses external storage when mounted and internal files otherwise. Native cloud playback
     * starts only when no cloud handle is held, and it gets the general cache path and this view.
     * Always returns false.
     */
    public boolean startCloudRecording(String serverCloud, String tokenCloud, String guid, String recordingId, String nvrIp) {
        streamingStatus = 0;

        lastMountType = -1;
        streamKey = tokenCloud + ":" + recordingId;

        cloudKey = tokenCloud;
        handleLock.lock();
        {
            prepareNativeHandle(streamKey);
            String gppCacheFile = "";
            String miscCacheFile = "";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                gppCacheFile = getContext().getExternalFilesDir(tokenCloud).getAbsolutePath();
                miscCacheFile = getContext().getExternalFilesDir("").getAbsolutePath();
            } else {
                gppCacheFile = getContext().getFilesDir() + File.separator + tokenCloud;
                miscCacheFile = getContext().getFilesDir() + File.separator;
            }
            File svrFile = new File(gppCacheFile);
            if (!svrFile.exists()) {
                svrFile.mkdirs();
            }

            if (cloudRecordingHandle == 0) {
                cloudRecordingHandle = TelveliaJNILib.startCloudRecording(nativeHandle, serverCloud, tokenCloud, guid, recordingId, nvrIp, miscCacheFile, this);
            }
        }
        handleLock.unlock();

        return false;

    }


    /**
     * Closes the render gate first so onDrawFrame stops drawing, then hands off any cloud
     * recording, then parks or ends the stream. A stream is parked only when it has shown a frame,
     * keepConnection is true, and none of external texture, MVaaS mode or cloud recording is
     * active. Otherwise native streaming ends, the channel stops, and the handle is released with
     * cloudFlag as keepSurface.
     */
    public void stopStreaming(boolean keepConnection) {
        renderPending = false;
        boolean cloudFlag = false;
        if (cloudRecordingHandle != 0) {
            cloudFlag = true;
            handleLock.lock();
            cloudRecordingHandles.put(cloudKey, cloudRecordingHandle);
            handleLock.unlock();
            cloudRecordingHandle = 0;
            // The cloud handle is stored under its token and stopped 1000 ms later on the
            // handler's thread.
            eventHandler.postDelayed(new ReleaseGppRunnable(cloudKey), 1000);
        }

        // Park the running handle for reuse by the same stream key
        if(externalTexture == false && mvaasMode == false && cloudFlag == false && 0 < streamingStatus && keepConnection) {
            HandleObject handleObject = new HandleObject();
            handleObject.nativeHandle = nativeHandle;
            handleObject.pausedAt = System.currentTimeMillis();
            // Audio is turned off and the channel paused while parked; the matching start method
            // sets audio again from its decodeAudio value.
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, false);
            if(liveChannel != null) {
                liveChannel.pause();
                handleObject.channel = liveChannel;
            }

            handleLock.lock();
            pausedHandles.put(streamKey, handleObject);
            handleLock.unlock();
            // nativeHandle is cleared before the release thread starts, so this view no longer
            // touches the parked handle.
            nativeHandle = 0;
            new ReleaseKeepConnectionThread(streamKey).start();

        } else {
            TelveliaJNILib.endStreaming(nativeHandle);
            if(liveChannel != null) {
                liveChannel.stop();
                liveChannel = null;
            }
            releaseNativeHandle(cloudFlag);
        }
        // Pending status-change messages are dropped so a stale status is not delivered after the
        // stop.
        eventHandler.removeMessages(1);
        doValueRefresh = true;
    }

    /**
     * Stops the cloud recording stored under its key if the entry is still in
     * cloudRecordingHandles, removing it under handleLock.
     */
    private class ReleaseGppRunnable implements Runnable {
        private String cloudKey = "";

        ReleaseGppRunnable(String cloudKey) {
            this.cloudKey = cloudKey;
        }

        @Override
        public void run() {
            handleLock.lock();
            if (cloudRecordingHandles.containsKey(cloudKey)) {
                TelveliaJNILib.stopCloudRecording(cloudRecordingHandles.remove(cloudKey));
            }
            handleLock.unlock();
        }
    }


    public void requestSnapshot() {
        snapshotRequested = true;
    }

    public void setPaused(boolean p) {
        paused = p;
    }

    /**
     * The key covers host, credentials, ports, camera index and SSL, so changing any of them
     * starts a fresh session. With a parked entry, only the audio flag is set on the reused handle
     * and true is returned. Request, resolution, connection mode and time zone are not applied
     * then.
     */
    public boolean startCameraStreaming(String ip, String user,
                                        String password, int httpPort, int rtspPort,
                                        int camIndex , int request,
                                        String resolution, int connectionMode,
                                        boolean decodeAudio, int timeZone, boolean enableSSL) {

        boolean keepAlive = false;
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = ip+":"+user+":"+password+":"+httpPort+":"+rtspPort+":"+camIndex+":"+enableSSL;
        handleLock.lock();
        prepareNativeHandle(streamKey);
        if(externalTexture == false && pausedHandles.get(streamKey) != null) {
            keepAlive = true;
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
            pausedHandles.remove(streamKey);
        } else {
            TelveliaJNILib.startCameraStreaming(nativeHandle, ip, user, password,
                    httpPort, rtspPort, camIndex, request, resolution, connectionMode,
                    decodeAudio, timeZone, enableSSL);
        }
        handleLock.unlock();

        return keepAlive;
    }

    /**
     * Same reuse pattern, keyed by host, credentials, ports and token; reuse also requires MVaaS
     * mode off, and a new session gets mvaasMode and serverName.
     */
    public boolean startMVaaSStreaming(String ip, String user, String password,
            int httpPort, int rtspPort, boolean decodeAudio, String token) {

        boolean keepAlive = false;
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = ip + ":" + user + ":" + password + ":" + httpPort + ":"
            + rtspPort + ":" + token;
        handleLock.lock();
        prepareNativeHandle(streamKey);
        if (!externalTexture && !mvaasMode
                && pausedHandles.get(streamKey) != null) {
        keepAlive = true;
        TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
        pausedHandles.remove(streamKey);
        } else {
        TelveliaJNILib.startMVaaSCameraStreaming(nativeHandle, ip, user,
                password, httpPort, rtspPort, decodeAudio, token, mvaasMode,
                serverName);
        }
        handleLock.unlock();

        return keepAlive;
    }

    /**
     * The key includes transport, TLS and speed, so a speed change alone starts a new session
     * instead of reusing one.
     */
    public boolean startVastStreamingTls(String ip, String user,
                                         String password, int rtspPort, String deviceId,
                                         int profileIndex, boolean decodeAudio, boolean isMediaTcp, boolean isTls, double speed) {

        boolean keepAlive = false;
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = ip+":"+user+":"+password+":"+rtspPort+":"+deviceId+":"+isMediaTcp+":"+isTls+":"+speed;
        handleLock.lock();
        prepareNativeHandle(streamKey);
        if(externalTexture == false && pausedHandles.get(streamKey) != null) {
            keepAlive = true;
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
            pausedHandles.remove(streamKey);
        } else {
            TelveliaJNILib.startVASTStreaming(nativeHandle, ip, user, password,
                    rtspPort, deviceId, profileIndex, decodeAudio, isMediaTcp, isTls, speed);
        }
        handleLock.unlock();

        return keepAlive;
    }

    public boolean startVastStreaming(String ip, String user,
                                      String password, int rtspPort, String deviceId,
                                      int profileIndex, boolean decodeAudio, double speed) {

        boolean keepAlive = false;
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = ip+":"+user+":"+password+":"+deviceId+":"+speed;
        handleLock.lock();
        prepareNativeHandle(streamKey);
        if(externalTexture == false && pausedHandles.get(streamKey) != null) {
            keepAlive = true;
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
            pausedHandles.remove(streamKey);
        } else {
            TelveliaJNILib.startVASTStreaming(nativeHandle, "127.0.0.1", user, password,
                    rtspPort, deviceId, profileIndex, decodeAudio, false, false, speed);
        }
        handleLock.unlock();

        return keepAlive;
    }

    /**
     * Records webRtcStartTime, then either reuses a parked handle for apiAddress:strUrl or starts
     * native WebRTC streaming and asks PeerConnectionManager to connect. Its callback passes each
     * event type and parameter to startWebRtcPlayback.
     */
    public boolean startWebRtcStreamingWithPeer(String apiAddress, String user, String password, String strUrl, boolean decodeAudio, int channelId) {
        webRtcStartTime = System.currentTimeMillis();
        lastMountType = -1;
        streamingStatus = 0;
        streamKey = apiAddress + ":" + strUrl;

        boolean keepAlive = false;

        handleLock.lock();
        prepareNativeHandle(streamKey);

        PeerConnectionManager.Callback callback = (peerConnectionClient, type, param) -> startWebRtcPlayback(strUrl, channelId, peerConnectionClient, type, param);
        if(externalTexture == false && pausedHandles.get(streamKey) != null) {
            keepAlive = true;
            TelveliaJNILib.setReceiveAudioFrame(nativeHandle, decodeAudio);
            // The reuse path calls resume on the current liveChannel field, which stopStreaming
            // leaves set when it parks a handle.
            liveChannel.resume();
            pausedHandles.remove(streamKey);
        }
        else {
            TelveliaJNILib.startWebRTCStreaming(nativeHandle, decodeAudio);
            PeerConnectionManager.getInstance(getContext()).connect(apiAddress,user,password,callback);
        }
        handleLock.unlock();

        return keepAlive;
    }

    public void setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
    }

    public HTTPDataChannel getHttpDataChannel(String url){

        return PeerConnectionManager.getInstance(getContext()).getDataChannel(url);

    }


    /**
     * isBackward goes only to native code; the channel gets just the speed value.
     */
    public void setStreamingSpeed(final double value, boolean isBackward){
        TelveliaJNILib.setStreamingSpeed(nativeHandle, value, isBackward);
        if(liveChannel != null) {
            liveChannel.setSpeed(value);
        }
    }


    /**
     * Connects on construction, scans the file once connected and disconnects when the scan
     * completes.
     */
    private class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{
        private MediaScannerConnection msc = null;
        private Context context = null;
        private String filePath = null;

        public MediaScanner(Context context, String filePath) {
            this.context = context;
            this.filePath = filePath;
            msc = new MediaScannerConnection(this.context, this);
            msc.connect();
        }

        public void onMediaScannerConnected() {
            msc.scanFile(filePath, null);
        }

        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    }

    /**
     * Turning external texture on is ignored unless the view was built with textureSurface;
     * turning it off always applies.
     */
    public void setExternalTexture(boolean external) {
        if(textureSurface == false && external == true) {
            return;
        }
        externalTexture = external;
    }


    public void setMountType(int mountType) {
        this.mountType = mountType;
        // The runnable reads mountType when it runs, so rapid calls all apply the latest value.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                TelveliaJNILib.setMountType(nativeHandle, StreamingGLSurfaceView.this.mountType);
            }
        });
    }


    /**
     * Read by onDrawFrame every frame to detect mount type changes.
     */
    public  int getMountType(){
         return TelveliaJNILib.getMountType(nativeHandle);

    }

    public int getDoValue() {
        return TelveliaJNILib.getDoValue(nativeHandle);
    }

    /**
     * Maps native values 0 to 4 to the enum in declaration order; any other value leaves the last
     * cached type in place.
     */
    public RenderType getRanderType() {
        int type = TelveliaJNILib.getRanderType(nativeHandle);
        if(type == 0)
            renderType = RenderType.NONE;
        else if(type == 1)
            renderType = RenderType.YUV;
        else if(type == 2)
            renderType = RenderType.FISHEYE;
        else if(type == 3)
            renderType = RenderType.MUTILTISENSOR;
        else if(type == 4)
            renderType = RenderType.STEREOCAMERA;
        return renderType;
    }

    public void setRanderType(RenderType type)
    {
        renderType = type ;
        TelveliaJNILib.setRanderType(nativeHandle,type.ordinal()) ;
    }



    public int getDewarpType() {
        return TelveliaJNILib.getDewarpType(nativeHandle);
    }

    public float[] getViewport() {
        return TelveliaJNILib.getViewport(nativeHandle);
    }

    public float getIndicatorX() {
        return TelveliaJNILib.GetIndicatorX(nativeHandle);
    }

    public float getIndicatorWidth() {
        return TelveliaJNILib.GetIndicatorW(nativeHandle);
    }

    public FisheyeOption getFisheyeOption() {
        // The class name is passed in slash form, as JNI class lookups use, and the returned
        // object is kept for later render calls.
        String jniName = FisheyeOption.class.getName().replace(".", "/");
        fisheyeOption = TelveliaJNILib.getFisheyeOption(nativeHandle, jniName);
        return fisheyeOption;
    }

    public void setFisheyeOption(FisheyeOption fisheyeOption) {
        this.fisheyeOption = fisheyeOption;
    }

    public float getVideoScale(boolean isX) {
        return TelveliaJNILib.getVideoScale(nativeHandle, isX);
    }

    public void setKeepAspectRatio(boolean keep) {
        keepAspectRatio = keep;
    }

    public void setStreamType(int type) {
        TelveliaJNILib.setStreamType(nativeHandle, type);
    }

    /**
     * Only taken in onSurfaceChanged.
     */
    private Lock resizeLock = new ReentrantLock();


}
