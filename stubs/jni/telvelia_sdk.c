/*
 * Stand-in for libTelveliaSDK-JNI, the camera maker's native SDK behind
 * com.telvelia.camkeeper.TelveliaJNILib, which cannot be had. Built by gcc against the JDK's jni.h
 * during the Maven build (target/native/libTelveliaSDK-JNI.so), linked with Debian's libcurl.
 *
 * - Player (initWithES1/ES2 ... getFisheyeOption): a renderer without frames. Each handle is a
 *   malloc'ed struct holding what was set (view and pixel-buffer sizes, pan and zoom, dewarp,
 *   mount and render types, colours, speed, the started source); frame sizes stay 0, render
 *   returns 0 while a stream runs and -2 when none does.
 * - SIP (createSip/sipUploadAudioData/releaseSip): text datagrams with the device at
 *   serverIp:serverPort. createSip sends "REGISTER <user> <deviceId>" from its own UDP socket.
 *   Each sipUploadAudioData call (an empty one too) first reads what the device sent back:
 *   "SIP/2.0 200 ..." accepts the session and reports the packet size (160 samples) through the
 *   Java status method (static, (I)V) given to createSip; a code of 300 or more ("SIP/2.0 486 Busy
 *   Here") refuses it: the call returns -1; "INVITE ..." (the device calls, e.g. a door bell
 *   rings) reports 180. Then the samples are sent as one datagram of 16-bit little-endian PCM.
 * - HTTP (httpGet/httpPost/httpPut): real requests through libcurl. `header` holds request header
 *   lines (CRLF or LF separated); after an empty line comes the request body (POST/PUT). user and
 *   password are sent with the scheme the server asks for; timeout is in seconds (0: none);
 *   content_included false drops the response body; a non-empty `method` replaces the verb.
 *   The result is a CurlHttpReturn {statusCode, header, content, error}.
 * - ONVIF (composeONVIFBody/parseONVIFResult), see the ONVIF section below for the result formats.
 * - LAN device search (drmSearchInit/RunOne/Release), wire protocol:
 *   The search sends the UDP datagram "SEARCH <id>\n" (<id>: the third drmSearchInit argument,
 *   "iviewer2" from the app) to host:port, taken from the Java system properties
 *   telvelia.drm.host (default 127.0.0.1) and telvelia.drm.port (default 10100), or the
 *   environment variables TELVELIA_DRM_HOST / TELVELIA_DRM_PORT. A device answers to the sender's
 *   address with datagrams of one line per device, fields separated by TAB:
 *     uid  name  host  port  tls_port  info_port  flag  version  ip  mac
 *   (the arguments of the Java callback, in order; numbers in decimal, empty strings allowed).
 *   Each drmSearchRunOne sends one probe and collects answers for 100 ms; a line already seen
 *   is not reported again. After max_retries rounds the callback gets the name "done".
 * - MVaaS register (addDevice/getExistDeviceInfo/stopRolling), see that section. logToServer writes
 *   to stderr.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <curl/curl.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define FN(name) JNICALL Java_com_telvelia_camkeeper_TelveliaJNILib_##name

/* ---- JNI helpers ---- */

static char *cstr(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return strdup("");
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

/* A Java string from bytes that may not be modified UTF-8 (network data). */
static jstring jstring_bytes(JNIEnv *env, const char *buf, size_t len)
{
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)buf);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jstring r = (jstring)(*env)->NewObject(env, cls, ctor, arr, (*env)->NewStringUTF(env, "UTF-8"));
    (*env)->DeleteLocalRef(env, arr);
    return r;
}

static char *system_property(JNIEnv *env, const char *name, const char *envName, const char *def)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    if (v != NULL)
        return cstr(env, v);
    const char *e = getenv(envName);
    return strdup(e != NULL ? e : def);
}

static JavaVM *jvm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    jvm = vm;
    curl_global_init(CURL_GLOBAL_DEFAULT);
    return JNI_VERSION_1_6;
}

JNIEXPORT void FN(logToServer)(JNIEnv *env, jclass c, jstring info)
{
    char *s = cstr(env, info);
    fprintf(stderr, "TelveliaSDK log: %s\n", s);
    free(s);
}

/* ---- Player: a renderer without frames ---- */

typedef struct {
    int es2, viewW, viewH, pbufW, pbufH;
    int streaming, paused, streamType, receiveAudio, keepAspect, forward, backward;
    int dewarpType, renderType, mountType;
    float sx, sy, tx, ty, baseTx, baseTy, hue, saturation, brightness;
    float pan, tilt, zoom;
    double speed;
    long packets;
    char source[512];
} Player;

typedef struct { int paused; long position, speed; } CloudRecording;

static Player *P(jlong h) { return (Player *)(intptr_t)h; }

static jlong newPlayer(int es2)
{
    Player *p = calloc(1, sizeof(Player));
    p->es2 = es2;
    p->sx = p->sy = p->zoom = 1.0f;
    p->mountType = -1;
    p->speed = 1.0;
    p->keepAspect = 1;
    return (jlong)(intptr_t)p;
}

JNIEXPORT jlong FN(initWithES1)(JNIEnv *env, jclass c, jobject observer) { return newPlayer(0); }
JNIEXPORT jlong FN(initWithES2)(JNIEnv *env, jclass c, jobject observer, jfloat v) { return newPlayer(1); }
JNIEXPORT void FN(setSurface)(JNIEnv *env, jclass c, jlong h, jobject surface) {}
JNIEXPORT void FN(release)(JNIEnv *env, jclass c, jlong h, jboolean stop) { free(P(h)); }

JNIEXPORT void FN(setPixelBufferSize)(JNIEnv *env, jclass c, jlong h, jint w, jint hh)
{
    if (P(h)) { P(h)->pbufW = w; P(h)->pbufH = hh; }
}

JNIEXPORT void FN(pauseStreaming)(JNIEnv *env, jclass c, jlong h, jboolean rolling) { if (P(h)) P(h)->paused = 1; }
JNIEXPORT void FN(resumeStreaming)(JNIEnv *env, jclass c, jlong h) { if (P(h)) P(h)->paused = 0; }

JNIEXPORT void FN(endStreaming)(JNIEnv *env, jclass c, jlong h)
{
    if (P(h)) { P(h)->streaming = 0; P(h)->paused = 0; P(h)->source[0] = 0; }
}

JNIEXPORT void FN(setStreamType)(JNIEnv *env, jclass c, jlong h, jint t) { if (P(h)) P(h)->streamType = t; }
JNIEXPORT void FN(setReceiveAudioFrame)(JNIEnv *env, jclass c, jlong h, jboolean e) { if (P(h)) P(h)->receiveAudio = e; }
JNIEXPORT void FN(setKeepAspectRatio)(JNIEnv *env, jclass c, jlong h, jboolean e) { if (P(h)) P(h)->keepAspect = e; }

JNIEXPORT void FN(resize)(JNIEnv *env, jclass c, jlong h, jint w, jint hh, jboolean after)
{
    if (P(h)) { P(h)->viewW = w; P(h)->viewH = hh; }
}

/* The offset is the whole pan since the gesture began; setGestureEnd makes it the new base. */
JNIEXPORT void FN(videoTranslate)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y)
{
    if (P(h)) { P(h)->tx = P(h)->baseTx + x; P(h)->ty = P(h)->baseTy + y; }
}

JNIEXPORT void FN(setGestureEnd)(JNIEnv *env, jclass c, jlong h)
{
    if (P(h)) { P(h)->baseTx = P(h)->tx; P(h)->baseTy = P(h)->ty; }
}

JNIEXPORT void FN(videoTranslateWithPoints)(JNIEnv *env, jclass c, jlong h, jfloat x1, jfloat y1, jfloat x2, jfloat y2)
{
    if (P(h)) { P(h)->tx += x2 - x1; P(h)->ty += y2 - y1; P(h)->baseTx = P(h)->tx; P(h)->baseTy = P(h)->ty; }
}

JNIEXPORT void FN(resetVideoTranslate)(JNIEnv *env, jclass c, jlong h)
{
    if (P(h)) P(h)->tx = P(h)->ty = P(h)->baseTx = P(h)->baseTy = 0;
}

JNIEXPORT void FN(videoScale)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y) { if (P(h)) { P(h)->sx = x; P(h)->sy = y; } }

JNIEXPORT void FN(videoScaleWithPivot)(JNIEnv *env, jclass c, jlong h, jfloat delta, jfloat x, jfloat y)
{
    Player *p = P(h);
    if (p == NULL)
        return;
    p->sx *= delta; p->sy *= delta;
    p->tx = x - (x - p->tx) * delta; p->ty = y - (y - p->ty) * delta;
}

JNIEXPORT void FN(videoScaleWithDelta)(JNIEnv *env, jclass c, jlong h, jfloat delta) { if (P(h)) { P(h)->sx *= delta; P(h)->sy *= delta; } }
JNIEXPORT jfloat FN(getVideoScale)(JNIEnv *env, jclass c, jlong h, jboolean x) { return P(h) ? (x ? P(h)->sx : P(h)->sy) : 1.0f; }

JNIEXPORT void FN(resetVideoRender)(JNIEnv *env, jclass c, jlong h, jfloat aspect)
{
    Player *p = P(h);
    if (p) { p->sx = p->sy = 1.0f; p->tx = p->ty = p->baseTx = p->baseTy = 0; }
}

JNIEXPORT jint FN(getDewarpType)(JNIEnv *env, jclass c, jlong h) { return P(h) ? P(h)->dewarpType : 0; }

/* 1: applied. */
JNIEXPORT jint FN(setDewarpType)(JNIEnv *env, jclass c, jlong h, jint t, jboolean resetRegion)
{
    if (P(h) == NULL)
        return 0;
    P(h)->dewarpType = t;
    if (resetRegion) { P(h)->pan = P(h)->tilt = 0; P(h)->zoom = 1.0f; }
    return 1;
}

JNIEXPORT void FN(setRanderType)(JNIEnv *env, jclass c, jlong h, jint t) { if (P(h)) P(h)->renderType = t; }
JNIEXPORT jint FN(getRanderType)(JNIEnv *env, jclass c, jlong h) { return P(h) ? P(h)->renderType : 0; }
JNIEXPORT void FN(setMountType)(JNIEnv *env, jclass c, jlong h, jint t) { if (P(h)) P(h)->mountType = t; }
JNIEXPORT jint FN(getMountType)(JNIEnv *env, jclass c, jlong h) { return P(h) ? P(h)->mountType : -1; }
JNIEXPORT void FN(networkTypeChange)(JNIEnv *env, jclass c) {}

/* The video's rectangle in the view: x, y, width, height. */
JNIEXPORT jfloatArray FN(getViewport)(JNIEnv *env, jclass c, jlong h)
{
    Player *p = P(h);
    jfloat v[4] = {0, 0, 0, 0};
    if (p) { v[0] = p->tx; v[1] = p->ty; v[2] = p->viewW * p->sx; v[3] = p->viewH * p->sy; }
    jfloatArray r = (*env)->NewFloatArray(env, 4);
    (*env)->SetFloatArrayRegion(env, r, 0, 4, v);
    return r;
}

/* The zoom indicator: the visible part's width and left edge, as fractions of the video. */
JNIEXPORT jfloat FN(GetIndicatorW)(JNIEnv *env, jclass c, jlong h) { return P(h) && P(h)->sx > 0 ? 1.0f / P(h)->sx : 1.0f; }

JNIEXPORT jfloat FN(GetIndicatorX)(JNIEnv *env, jclass c, jlong h)
{
    Player *p = P(h);
    return p && p->viewW > 0 && p->sx > 0 ? -p->tx / (p->viewW * p->sx) : 0.0f;
}

JNIEXPORT void FN(drawSlideEffect)(JNIEnv *env, jclass c, jlong h) {}

/* -2: nothing to draw; 0: a stream runs but no frame has come. */
JNIEXPORT jint FN(render)(JNIEnv *env, jclass c, jlong h, jboolean enable, jobject opt)
{
    Player *p = P(h);
    if (p == NULL || !p->streaming)
        return -2;
    if (opt != NULL) {
        jclass oc = (*env)->GetObjectClass(env, opt);
        p->pan = (*env)->GetFloatField(env, opt, (*env)->GetFieldID(env, oc, "pan", "F"));
        p->tilt = (*env)->GetFloatField(env, opt, (*env)->GetFieldID(env, oc, "tilt", "F"));
        p->zoom = (*env)->GetFloatField(env, opt, (*env)->GetFieldID(env, oc, "zoom", "F"));
    }
    return 0;
}

JNIEXPORT jobject FN(getFisheyeOption)(JNIEnv *env, jclass c, jlong h, jstring className)
{
    char *name = cstr(env, className);
    jclass oc = (*env)->FindClass(env, name);
    free(name);
    if (oc == NULL)
        return NULL;
    jobject o = (*env)->NewObject(env, oc, (*env)->GetMethodID(env, oc, "<init>", "()V"));
    Player *p = P(h);
    if (p) {
        (*env)->SetIntField(env, o, (*env)->GetFieldID(env, oc, "dewarpType", "I"), p->dewarpType);
        (*env)->SetIntField(env, o, (*env)->GetFieldID(env, oc, "mountType", "I"), p->mountType);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, oc, "pan", "F"), p->pan);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, oc, "tilt", "F"), p->tilt);
        (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, oc, "zoom", "F"), p->zoom);
    }
    return o;
}

static void startSource(JNIEnv *env, jlong h, const char *kind, jstring host, jint port)
{
    Player *p = P(h);
    if (p == NULL)
        return;
    char *s = cstr(env, host);
    snprintf(p->source, sizeof p->source, "%s %s:%d", kind, s, port);
    free(s);
    p->streaming = 1;
    p->paused = 0;
    p->packets = 0;
}

/* Arguments as StreamingGLSurfaceView passes them: ip, user, password, http port, rtsp port, ... */
JNIEXPORT void FN(startCameraStreaming)(JNIEnv *env, jclass c, jlong h, jstring ip, jstring user, jstring pw, jint httpPort,
        jint rtspPort, jint camIndex, jint request, jstring resolution, jint mode, jboolean audio, jint tz, jboolean ssl)
{
    startSource(env, h, "camera", ip, rtspPort);
    if (P(h)) P(h)->receiveAudio = audio;
}

JNIEXPORT void FN(startVASTStreaming)(JNIEnv *env, jclass c, jlong h, jstring ip, jstring user, jstring pw, jint rtspPort,
        jstring deviceId, jint profile, jboolean audio, jboolean tcp, jboolean tls, jdouble speed)
{
    startSource(env, h, "server", ip, rtspPort);
    if (P(h)) { P(h)->receiveAudio = audio; P(h)->speed = speed; }
}

JNIEXPORT void FN(startMVaaSCameraStreaming)(JNIEnv *env, jclass c, jlong h, jstring ip, jstring user, jstring pw,
        jint httpPort, jint rtspPort, jboolean audio, jstring token, jboolean mvaas, jstring server)
{
    startSource(env, h, "mvaas", ip, rtspPort);
    if (P(h)) P(h)->receiveAudio = audio;
}

JNIEXPORT void FN(startWebRTCStreaming)(JNIEnv *env, jclass c, jlong h, jboolean audio)
{
    startSource(env, h, "webrtc", NULL, 0);
    if (P(h)) P(h)->receiveAudio = audio;
}

JNIEXPORT jlong FN(startCloudRecording)(JNIEnv *env, jclass c, jlong h, jstring server, jstring token, jstring guid,
        jstring recordingId, jstring nvrIp, jstring cacheDir, jobject observer)
{
    startSource(env, h, "cloud", server, 0);
    CloudRecording *r = calloc(1, sizeof(CloudRecording));
    r->speed = 1;
    return (jlong)(intptr_t)r;
}

JNIEXPORT void FN(stopCloudRecording)(JNIEnv *env, jclass c, jlong r) { free((CloudRecording *)(intptr_t)r); }

JNIEXPORT void FN(pauseCloudRecording)(JNIEnv *env, jclass c, jlong h, jlong r)
{
    if (r) ((CloudRecording *)(intptr_t)r)->paused = 1;
}

JNIEXPORT void FN(resumeCloudRecording)(JNIEnv *env, jclass c, jlong h, jlong r)
{
    if (r) ((CloudRecording *)(intptr_t)r)->paused = 0;
}

JNIEXPORT void FN(setSpeedCloudRecording)(JNIEnv *env, jclass c, jlong h, jlong r, jint speed)
{
    if (r) ((CloudRecording *)(intptr_t)r)->speed = speed;
}


JNIEXPORT jint FN(getFrameWidth)(JNIEnv *env, jclass c, jlong h) { return 0; }
JNIEXPORT jint FN(getFrameHeight)(JNIEnv *env, jclass c, jlong h) { return 0; }
JNIEXPORT jstring FN(getStreamingError)(JNIEnv *env, jclass c, jlong h) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jboolean FN(isAuthFailed)(JNIEnv *env, jclass c, jlong h) { return JNI_FALSE; }
JNIEXPORT jint FN(getDisconnectStatus)(JNIEnv *env, jclass c, jlong h) { return 0; }
JNIEXPORT jdouble FN(getStreamingSpeed)(JNIEnv *env, jclass c, jlong h) { return P(h) ? P(h)->speed : 1.0; }
JNIEXPORT void FN(setStreamingSpeed)(JNIEnv *env, jclass c, jlong h, jdouble s, jboolean sync) { if (P(h)) P(h)->speed = s; }
JNIEXPORT jint FN(getDoValue)(JNIEnv *env, jclass c, jlong h) { return -1; }
JNIEXPORT void FN(forwardStreaming)(JNIEnv *env, jclass c, jlong h, jboolean on) { if (P(h)) P(h)->forward = on; }
JNIEXPORT void FN(backwardStreaming)(JNIEnv *env, jclass c, jlong h, jboolean on) { if (P(h)) P(h)->backward = on; }
JNIEXPORT void FN(inputPacket)(JNIEnv *env, jclass c, jlong h, jbyteArray pkt, jint channel) { if (P(h)) P(h)->packets++; }
JNIEXPORT void FN(handleStatus)(JNIEnv *env, jclass c, jlong h, jint status, jlong rtp, jlong rtcp) {}
JNIEXPORT void FN(setHue)(JNIEnv *env, jclass c, jlong h, jfloat v) { if (P(h)) P(h)->hue = v; }
JNIEXPORT void FN(setSaturation)(JNIEnv *env, jclass c, jlong h, jfloat v) { if (P(h)) P(h)->saturation = v; }
JNIEXPORT void FN(setBrightness)(JNIEnv *env, jclass c, jlong h, jfloat v) { if (P(h)) P(h)->brightness = v; }

/* No frame, so no region to read back. */
JNIEXPORT jintArray FN(bindSnapshotFB)(JNIEnv *env, jclass c, jlong h) { return NULL; }
JNIEXPORT void FN(unbindSnapshotFB)(JNIEnv *env, jclass c, jlong h) {}
JNIEXPORT jintArray FN(getGLValidPixelRegion)(JNIEnv *env, jclass c, jlong h) { return NULL; }

/* A static Java method named by its class (slash form) and name. */
typedef struct { char cls[256], method[64]; } Callback;

static void set_callback(JNIEnv *env, Callback *cb, jstring cls, jstring method)
{
    char *k = cstr(env, cls), *m = cstr(env, method);
    snprintf(cb->cls, sizeof cb->cls, "%s", k);
    snprintf(cb->method, sizeof cb->method, "%s", m);
    free(k); free(m);
}

/* Decoded audio would go to this method; no audio is decoded. */
static Callback audioCallback;

JNIEXPORT void FN(setAudioCallback)(JNIEnv *env, jclass c, jstring cls, jstring method)
{
    set_callback(env, &audioCallback, cls, method);
}

/* ---- SIP talk ---- */

typedef struct { int sock; struct sockaddr_in to; jclass cls; jmethodID status; } Sip;

JNIEXPORT jlong FN(createSip)(JNIEnv *env, jclass c, jstring serverIp, jstring user, jstring pw, jint port,
        jstring deviceId, jstring cls, jstring method)
{
    Sip *s = calloc(1, sizeof(Sip));
    char *ip = cstr(env, serverIp);
    s->to.sin_family = AF_INET;
    s->to.sin_port = htons((uint16_t)port);
    int ok = inet_pton(AF_INET, ip, &s->to.sin_addr) == 1 && (s->sock = socket(AF_INET, SOCK_DGRAM, 0)) >= 0;
    free(ip);
    if (!ok) {
        free(s);
        return 0;
    }
    char *k = cstr(env, cls), *m = cstr(env, method), *u = cstr(env, user), *id = cstr(env, deviceId), msg[512];
    jclass kc = (*env)->FindClass(env, k);
    s->status = kc ? (*env)->GetStaticMethodID(env, kc, m, "(I)V") : NULL;
    s->cls = s->status ? (*env)->NewGlobalRef(env, kc) : NULL;
    (*env)->ExceptionClear(env);
    int n = snprintf(msg, sizeof msg, "REGISTER %s %s\n", u, id);
    sendto(s->sock, msg, n, 0, (struct sockaddr *)&s->to, sizeof s->to);
    free(k); free(m); free(u); free(id);
    return (jlong)(intptr_t)s;
}

static void sip_status(JNIEnv *env, Sip *s, int status)
{
    if (s->status != NULL)
        (*env)->CallStaticVoidMethod(env, s->cls, s->status, status);
    (*env)->ExceptionClear(env);
}

/* Reads the device's pending datagrams: -1 when it refused the session, else 0. */
static int sip_read(JNIEnv *env, Sip *s)
{
    char msg[512];
    ssize_t n;
    while ((n = recv(s->sock, msg, sizeof msg - 1, MSG_DONTWAIT)) > 0) {
        msg[n] = 0;
        int code = 0;
        if (sscanf(msg, "SIP/2.0 %d", &code) == 1 && code >= 300)
            return -1;
        if (code == 200)
            sip_status(env, s, 160);
        else if (strncmp(msg, "INVITE", 6) == 0)
            sip_status(env, s, 180);
    }
    return 0;
}

/* Samples sent, 0 for an empty call, -1 when refused, -4 (error) when the datagram cannot be sent. */
JNIEXPORT jint FN(sipUploadAudioData)(JNIEnv *env, jclass c, jlong h, jshortArray samples, jint length, jint frameSize)
{
    Sip *s = (Sip *)(intptr_t)h;
    if (s == NULL)
        return 0;
    if (sip_read(env, s) < 0)
        return -1;
    if (samples == NULL || length <= 0)
        return 0;
    jshort *d = (*env)->GetShortArrayElements(env, samples, NULL);
    unsigned char *buf = malloc(length * 2);
    for (int i = 0; i < length; i++) {
        buf[2 * i] = d[i] & 0xff;
        buf[2 * i + 1] = (d[i] >> 8) & 0xff;
    }
    (*env)->ReleaseShortArrayElements(env, samples, d, JNI_ABORT);
    ssize_t n = sendto(s->sock, buf, length * 2, 0, (struct sockaddr *)&s->to, sizeof s->to);
    free(buf);
    return n < 0 ? -4 : length;
}

JNIEXPORT jboolean FN(releaseSip)(JNIEnv *env, jclass c, jlong h)
{
    Sip *s = (Sip *)(intptr_t)h;
    if (s == NULL)
        return JNI_FALSE;
    close(s->sock);
    if (s->cls != NULL)
        (*env)->DeleteGlobalRef(env, s->cls);
    free(s);
    return JNI_TRUE;
}

/* ---- HTTP through libcurl ---- */

typedef struct { char *data; size_t len; } Buf;

static void buf_add(Buf *b, const char *p, size_t n)
{
    b->data = realloc(b->data, b->len + n + 1);
    memcpy(b->data + b->len, p, n);
    b->len += n;
    b->data[b->len] = 0;
}

static size_t on_data(char *p, size_t size, size_t n, void *b)
{
    if (b != NULL)
        buf_add(b, p, size * n);
    return size * n;
}

/* The last response's header lines only (a 401 before authentication is dropped). */
static size_t on_header(char *p, size_t size, size_t n, void *v)
{
    Buf *b = v;
    if (size * n >= 5 && memcmp(p, "HTTP/", 5) == 0)
        b->len = 0;
    buf_add(b, p, size * n);
    return size * n;
}

static jobject http(JNIEnv *env, const char *verb, jstring jurl, jstring juser, jstring jpw, jstring jheader,
                    jint timeout, jboolean content, jstring jmethod)
{
    char *url = cstr(env, jurl), *user = cstr(env, juser), *pw = cstr(env, jpw);
    char *header = cstr(env, jheader), *method = cstr(env, jmethod);
    Buf head = {0}, body = {0};
    struct curl_slist *list = NULL;
    char *req = header;
    while (*req) {
        char *eol = strchr(req, '\n');
        char *next = eol ? eol + 1 : req + strlen(req);
        if (eol) *eol = 0;
        size_t l = strlen(req);
        if (l && req[l - 1] == '\r') req[--l] = 0;
        if (l == 0) {
            req = next;
            break;
        }
        list = curl_slist_append(list, req);
        req = next;
    }
    CURL *curl = curl_easy_init();
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, list);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_data);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, content ? &body : NULL);
    curl_easy_setopt(curl, CURLOPT_HEADERFUNCTION, on_header);
    curl_easy_setopt(curl, CURLOPT_HEADERDATA, &head);
    /* cameras serve self-signed certificates */
    curl_easy_setopt(curl, CURLOPT_SSL_VERIFYPEER, 0L);
    curl_easy_setopt(curl, CURLOPT_SSL_VERIFYHOST, 0L);
    if (timeout > 0)
        curl_easy_setopt(curl, CURLOPT_TIMEOUT, (long)timeout);
    if (*user) {
        curl_easy_setopt(curl, CURLOPT_USERNAME, user);
        curl_easy_setopt(curl, CURLOPT_PASSWORD, pw);
        curl_easy_setopt(curl, CURLOPT_HTTPAUTH, CURLAUTH_ANY);
    }
    if (strcmp(verb, "GET") != 0) {
        curl_easy_setopt(curl, CURLOPT_POSTFIELDS, req);
        curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE, (long)strlen(req));
        if (strcmp(verb, "PUT") == 0)
            curl_easy_setopt(curl, CURLOPT_CUSTOMREQUEST, "PUT");
    }
    if (*method)
        curl_easy_setopt(curl, CURLOPT_CUSTOMREQUEST, method);
    CURLcode rc = curl_easy_perform(curl);
    long status = 0;
    curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
    curl_easy_cleanup(curl);
    curl_slist_free_all(list);

    jclass rcls = (*env)->FindClass(env, "com/telvelia/camkeeper/CurlHttpReturn");
    jobject r = (*env)->NewObject(env, rcls, (*env)->GetMethodID(env, rcls, "<init>", "()V"));
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, rcls, "statusCode", "I"), (jint)status);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, rcls, "header", "Ljava/lang/String;"),
                           jstring_bytes(env, head.data ? head.data : "", head.len));
    if (content)
        (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, rcls, "content", "Ljava/lang/String;"),
                               jstring_bytes(env, body.data ? body.data : "", body.len));
    if (rc != CURLE_OK)
        (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, rcls, "error", "Ljava/lang/String;"),
                               (*env)->NewStringUTF(env, curl_easy_strerror(rc)));
    free(head.data); free(body.data);
    free(url); free(user); free(pw); free(header); free(method);
    return r;
}

JNIEXPORT jobject FN(httpGet)(JNIEnv *env, jclass c, jstring url, jstring user, jstring pw, jint timeout,
        jboolean content, jstring method)
{
    return http(env, "GET", url, user, pw, NULL, timeout, content, method);
}

JNIEXPORT jobject FN(httpPost)(JNIEnv *env, jclass c, jstring url, jstring user, jstring pw, jstring header,
        jint timeout, jboolean content, jstring method)
{
    return http(env, "POST", url, user, pw, header, timeout, content, method);
}

JNIEXPORT jobject FN(httpPut)(JNIEnv *env, jclass c, jstring url, jstring user, jstring pw, jstring header,
        jint timeout, jboolean content, jstring method)
{
    return http(env, "PUT", url, user, pw, header, timeout, content, method);
}

/* Transfer progress would go to this method; it is kept until removed. */
static Callback curlCallback;

JNIEXPORT void FN(setCurlCallback)(JNIEnv *env, jclass c, jstring cls, jstring method)
{
    set_callback(env, &curlCallback, cls, method);
}

JNIEXPORT void FN(removeCurlCallback)(JNIEnv *env, jclass c) { memset(&curlCallback, 0, sizeof curlCallback); }

/* ---- ONVIF ----
 * command 1, GetSystemDateAndTime (device service). Result: the UTC time "yyyyMMdd_HHmmss", the
 *   daylight-saving shift in minutes as two digits, the time zone as a Java id ("GMT+08:00" from
 *   the POSIX TZ "CST-8"; taken as it is when posixTimezone is false) and, when the TZ has a
 *   daylight-saving rule (Mm.w.d), ",<start>,<end>" of that year in local time ("yyyyMMddTHHmmss").
 * command 2, FindEvents between searchStart and searchEnd (search service; an empty
 *   <tse:SearchFilter/> the caller may replace). Result: the search token.
 * command 3, GetEventSearchResults of searchToken. Sets searchState (1: still searching) and
 *   returns each result as a stamp "DST<dst>S<time>" where its recording state turns true (a
 *   recording starts) and "DST<dst>E<time>" where it turns false (it ends), time as the device
 *   gives it (e.g. 2026-01-01T10:00:00.000Z): the pairs PlaybackRecordBar.parseClips reads.
 */

#define ENVELOPE_HEAD "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" \
    "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:tt=\"http://www.onvif.org/ver10/schema\"" \
    " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\" xmlns:tse=\"http://www.onvif.org/ver10/search/wsdl\"" \
    " xmlns:tns1=\"http://www.onvif.org/ver10/topics\"><s:Body>"
#define ENVELOPE_TAIL "</s:Body></s:Envelope>"

static jfieldID cmdField(JNIEnv *env, jobject cmd, const char *name, const char *sig)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, cmd), name, sig);
}

static void iso_utc(char *out, size_t n, long secs)
{
    time_t t = (time_t)secs;
    struct tm tm;
    gmtime_r(&t, &tm);
    strftime(out, n, "%Y-%m-%dT%H:%M:%SZ", &tm);
}

JNIEXPORT jstring FN(composeONVIFBody)(JNIEnv *env, jclass c, jobject cmd)
{
    char body[2048], from[32], till[32];
    int command = (*env)->GetIntField(env, cmd, cmdField(env, cmd, "command", "I"));
    if (command == 1) {
        snprintf(body, sizeof body, ENVELOPE_HEAD "<tds:GetSystemDateAndTime/>" ENVELOPE_TAIL);
    } else if (command == 2) {
        iso_utc(from, sizeof from, (long)(*env)->GetLongField(env, cmd, cmdField(env, cmd, "searchStart", "J")));
        iso_utc(till, sizeof till, (long)(*env)->GetLongField(env, cmd, cmdField(env, cmd, "searchEnd", "J")));
        snprintf(body, sizeof body, ENVELOPE_HEAD "<tse:FindEvents><tse:StartPoint>%s</tse:StartPoint>"
                 "<tse:EndPoint>%s</tse:EndPoint><tse:Scope/><tse:SearchFilter/>"
                 "<tse:IncludeStartState>false</tse:IncludeStartState><tse:KeepAliveTime>PT60S</tse:KeepAliveTime>"
                 "</tse:FindEvents>" ENVELOPE_TAIL, from, till);
    } else if (command == 3) {
        char *token = cstr(env, (jstring)(*env)->GetObjectField(env, cmd, cmdField(env, cmd, "searchToken", "Ljava/lang/String;")));
        snprintf(body, sizeof body, ENVELOPE_HEAD "<tse:GetEventSearchResults><tse:SearchToken>%s</tse:SearchToken>"
                 "<tse:MinResults>1</tse:MinResults><tse:MaxResults>100</tse:MaxResults><tse:WaitTime>PT5S</tse:WaitTime>"
                 "</tse:GetEventSearchResults>" ENVELOPE_TAIL, token);
        free(token);
    } else {
        return NULL;
    }
    return (*env)->NewStringUTF(env, body);
}

/* The content [start, *end) of the first element named `name` (any namespace prefix) in [p, lim). */
static const char *xml_find(const char *p, const char *lim, const char *name, const char **end)
{
    size_t n = strlen(name);
    while (p != NULL && p < lim && (p = memchr(p, '<', lim - p)) != NULL) {
        const char *tag = ++p, *q = p;
        while (q < lim && !strchr(" \t\r\n/>", *q))
            q++;
        const char *local = memchr(tag, ':', q - tag);
        local = local ? local + 1 : tag;
        if ((size_t)(q - local) != n || memcmp(local, name, n) != 0)
            continue;
        const char *gt = memchr(q, '>', lim - q);
        if (gt == NULL)
            return NULL;
        if (gt[-1] == '/') {
            *end = gt + 1;
            return gt + 1;
        }
        char close[128];
        snprintf(close, sizeof close, "</%.*s>", (int)(q - tag), tag);
        const char *e = memmem(gt + 1, lim - gt - 1, close, strlen(close));
        if (e == NULL)
            return NULL;
        *end = e;
        return gt + 1;
    }
    return NULL;
}

static int xml_int(const char *p, const char *lim, const char *name)
{
    const char *e, *s = xml_find(p, lim, name, &e);
    return s ? atoi(s) : 0;
}

/* Hours[:minutes[:seconds]] with an optional sign, in seconds. */
static const char *tz_offset(const char *p, long *secs)
{
    int sign = 1;
    if (*p == '+' || *p == '-')
        sign = *p++ == '-' ? -1 : 1;
    long v = strtol(p, (char **)&p, 10) * 3600;
    if (*p == ':') v += strtol(p + 1, (char **)&p, 10) * 60;
    if (*p == ':') v += strtol(p + 1, (char **)&p, 10);
    *secs = sign * v;
    return p;
}

static const char *tz_name(const char *p)
{
    if (*p == '<') {
        const char *e = strchr(p, '>');
        return e ? e + 1 : p + strlen(p);
    }
    while ((*p >= 'A' && *p <= 'Z') || (*p >= 'a' && *p <= 'z'))
        p++;
    return p;
}

static int weekday(int y, int m, int d) /* 0: Sunday */
{
    static const int t[] = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
    if (m < 3) y--;
    return (y + y / 4 - y / 100 + y / 400 + t[m - 1] + d) % 7;
}

/* A rule "Mm.w.d[/time]" as the local date and time of year y; 0 when not of that form. */
static int tz_rule(const char *p, int y, char *out, size_t n)
{
    int m, w, d;
    if (sscanf(p, "M%d.%d.%d", &m, &w, &d) != 3 || m < 1 || m > 12)
        return 0;
    static const int days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int dim = days[m - 1] + (m == 2 && y % 4 == 0 && (y % 100 != 0 || y % 400 == 0));
    int day = 1 + (d - weekday(y, m, 1) + 7) % 7 + (w - 1) * 7;
    while (day > dim)
        day -= 7;
    long t = 7200;
    const char *slash = strchr(p, '/'), *comma = strchr(p, ',');
    if (slash && (!comma || slash < comma))
        tz_offset(slash + 1, &t);
    snprintf(out, n, "%04d%02d%02dT%02ld%02ld%02ld", y, m, day, t / 3600, t / 60 % 60, t % 60);
    return 1;
}

static void date_time_result(const char *xml, const char *lim, int posix, char *out, size_t n)
{
    const char *e, *utc = xml_find(xml, lim, "UTCDateTime", &e);
    if (utc == NULL) {
        out[0] = 0;
        return;
    }
    int y = xml_int(utc, e, "Year");
    snprintf(out, n, "%04d%02d%02d_%02d%02d%02d", y, xml_int(utc, e, "Month"), xml_int(utc, e, "Day"),
             xml_int(utc, e, "Hour"), xml_int(utc, e, "Minute"), xml_int(utc, e, "Second"));
    char tz[128] = "", start[64], end[64];
    const char *te, *ts = xml_find(xml, lim, "TZ", &te);
    if (ts)
        snprintf(tz, sizeof tz, "%.*s", (int)(te - ts), ts);
    size_t l = strlen(out);
    if (!posix || tz[0] == 0) {
        snprintf(out + l, n - l, "00%s", tz[0] ? tz : "GMT");
        return;
    }
    long std, dst;
    const char *p = tz_offset(tz_name(tz), &std);
    long west = std < 0 ? -std : std;
    char id[32];
    snprintf(id, sizeof id, "GMT%c%02ld:%02ld", std > 0 ? '-' : '+', west / 3600, west / 60 % 60);
    if (*p == 0 || *p == ',') {
        snprintf(out + l, n - l, "00%s", id);
        return;
    }
    p = tz_name(p);
    dst = std - 3600;
    if (*p != ',' && *p != 0)
        p = tz_offset(p, &dst);
    const char *second = *p == ',' ? strchr(p + 1, ',') : NULL;
    if (second && tz_rule(p + 1, y, start, sizeof start) && tz_rule(second + 1, y, end, sizeof end))
        snprintf(out + l, n - l, "%02ld%s,%s,%s", (std - dst) / 60, id, start, end);
    else
        snprintf(out + l, n - l, "00%s", id);
}

JNIEXPORT jstring FN(parseONVIFResult)(JNIEnv *env, jclass c, jobject cmd, jstring jbody)
{
    int command = (*env)->GetIntField(env, cmd, cmdField(env, cmd, "command", "I"));
    char *xml = cstr(env, jbody);
    const char *lim = xml + strlen(xml), *s, *e;
    Buf out = {0};
    buf_add(&out, "", 0);
    if (command == 1) {
        jboolean posix = (*env)->GetBooleanField(env, cmd, cmdField(env, cmd, "posixTimezone", "Z"));
        char r[256];
        date_time_result(xml, lim, posix, r, sizeof r);
        buf_add(&out, r, strlen(r));
    } else if (command == 2) {
        if ((s = xml_find(xml, lim, "SearchToken", &e)) != NULL)
            buf_add(&out, s, e - s);
    } else if (command == 3) {
        int dst = (*env)->GetIntField(env, cmd, cmdField(env, cmd, "dst", "I"));
        s = xml_find(xml, lim, "SearchState", &e);
        int searching = s && (strncmp(s, "Searching", 9) == 0 || strncmp(s, "Queued", 6) == 0);
        (*env)->SetIntField(env, cmd, cmdField(env, cmd, "searchState", "I"), searching);
        const char *p = xml, *re;
        while ((s = xml_find(p, lim, "Result", &re)) != NULL) {
            const char *ve, *vs;
            char rec[512];
            vs = xml_find(s, re, "Time", &ve);
            const char *state = memmem(s, re - s, "Value=\"", 7);
            if (vs && state) {
                snprintf(rec, sizeof rec, "DST%d%c%.*s", dst, strncmp(state + 7, "true", 4) == 0 ? 'S' : 'E', (int)(ve - vs), vs);
                buf_add(&out, rec, strlen(rec));
            }
            p = re;
        }
    }
    jstring r = jstring_bytes(env, out.data, out.len);
    free(out.data);
    free(xml);
    return r;
}

/* ---- LAN device search (protocol at the top of this file) ---- */

static struct {
    int sock, rounds, maxRounds, bufSize, done;
    Callback cb;
    char probe[128];
    struct sockaddr_in to;
    Buf seen;
} drm = {.sock = -1};

JNIEXPORT void FN(drmSearchInit)(JNIEnv *env, jclass c, jstring cls, jstring method, jstring id, jint bufSize, jint maxRetries)
{
    char *i = cstr(env, id);
    char *host = system_property(env, "telvelia.drm.host", "TELVELIA_DRM_HOST", "127.0.0.1");
    char *port = system_property(env, "telvelia.drm.port", "TELVELIA_DRM_PORT", "10100");
    set_callback(env, &drm.cb, cls, method);
    snprintf(drm.probe, sizeof drm.probe, "SEARCH %s\n", i);
    memset(&drm.to, 0, sizeof drm.to);
    drm.to.sin_family = AF_INET;
    drm.to.sin_port = htons((uint16_t)atoi(port));
    inet_pton(AF_INET, host, &drm.to.sin_addr);
    drm.sock = socket(AF_INET, SOCK_DGRAM, 0);
    int on = 1;
    setsockopt(drm.sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof on);
    drm.rounds = drm.done = 0;
    drm.maxRounds = maxRetries;
    drm.bufSize = bufSize > 0 ? bufSize : 4096;
    drm.seen.len = 0;
    buf_add(&drm.seen, "\n", 1);
    free(i); free(host); free(port);
}

static void drm_report(JNIEnv *env, char **f)
{
    jclass k = (*env)->FindClass(env, drm.cb.cls);
    jmethodID mid = k ? (*env)->GetStaticMethodID(env, k, drm.cb.method,
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIIISLjava/lang/String;Ljava/lang/String;)V") : NULL;
    if (mid == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring s[5];
    const int idx[5] = {0, 1, 2, 8, 9};
    for (int i = 0; i < 5; i++)
        s[i] = jstring_bytes(env, f[idx[i]], strlen(f[idx[i]]));
    (*env)->CallStaticVoidMethod(env, k, mid, s[0], s[1], s[2], atoi(f[3]), atoi(f[4]), atoi(f[5]), atoi(f[6]),
                                 (jshort)atoi(f[7]), s[3], s[4]);
    for (int i = 0; i < 5; i++)
        (*env)->DeleteLocalRef(env, s[i]);
}

static void drm_lines(JNIEnv *env, char *data)
{
    char *save, *line;
    for (line = strtok_r(data, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        char key[1024];
        snprintf(key, sizeof key, "\n%s\n", line);
        if (strstr(drm.seen.data, key) != NULL)
            continue;
        buf_add(&drm.seen, key + 1, strlen(key + 1));
        char *f[10], *p = line;
        int n = 0;
        while (n < 10 && p != NULL)
            f[n++] = strsep(&p, "\t");
        if (n < 4)
            continue;
        while (n < 10)
            f[n++] = "";
        drm_report(env, f);
    }
}

static long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000;
}

JNIEXPORT void FN(drmSearchRunOne)(JNIEnv *env, jclass c)
{
    if (drm.done)
        return;
    if (drm.rounds++ >= drm.maxRounds) {
        char *f[10] = {"", "done", "", "0", "0", "0", "0", "0", "", ""};
        drm.done = 1;
        drm_report(env, f);
        return;
    }
    sendto(drm.sock, drm.probe, strlen(drm.probe), 0, (struct sockaddr *)&drm.to, sizeof drm.to);
    char *buf = malloc(drm.bufSize + 1);
    long until = now_ms() + 100;
    for (long left; (left = until - now_ms()) > 0;) {
        struct pollfd pfd = {drm.sock, POLLIN, 0};
        if (poll(&pfd, 1, (int)left) <= 0)
            break;
        ssize_t n = recv(drm.sock, buf, drm.bufSize, 0);
        if (n <= 0)
            continue;
        buf[n] = 0;
        drm_lines(env, buf);
    }
    free(buf);
}

JNIEXPORT void FN(drmSearchRelease)(JNIEnv *env, jclass c)
{
    if (drm.sock >= 0)
        close(drm.sock);
    drm.sock = -1;
}

/* ---- MVaaS register ----
 * addDevice(host, port, uid, user, password, session, servers, class, method, helper, filesDir) asks
 * the register server at host:port (the app's "registerIP"/"registerPort" settings) where the device
 * is: GET http://host:port/register/v1/<uid> answers one TAB-separated line, the fields that
 * getExistDeviceInfo then returns: type (LAN, PUBLIC, P2P or Relay), uid, -, LAN ip, port, TLS port,
 * public ip, port, TLS port, P2P port, TLS port, relay host, camera ip, relay port, TLS port.
 * From its own thread it then reads the device's parameters at that address
 * (/cgi-bin/viewer/getparam.cgi, signed in with user/password) and hands them to the helper's
 * method (uid, parameters, ms reading them, ms finding the device); "Error: ..." when the device
 * is not registered or does not answer. stopRolling forgets the devices. A device that was not added
 * is also known when the system property telvelia.rolling.<id> = "host:port:sslport" names where it
 * answers on this machine (a LAN session). */
#define MAX_DEVICES 64
#define ADDR_FIELDS 15
static pthread_mutex_t regLock = PTHREAD_MUTEX_INITIALIZER;
static struct { char uid[64], line[512]; } known[MAX_DEVICES];

typedef struct { char *url, *uid, *user, *pw, *method; jobject helper; } AddJob;

static char *http_get(const char *url, const char *user, const char *pw, long *status)
{
    Buf b = {0};
    CURL *curl = curl_easy_init();
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT, 10L);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_data);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &b);
    if (*user) {
        curl_easy_setopt(curl, CURLOPT_USERNAME, user);
        curl_easy_setopt(curl, CURLOPT_PASSWORD, pw);
        curl_easy_setopt(curl, CURLOPT_HTTPAUTH, CURLAUTH_ANY);
    }
    *status = 0;
    if (curl_easy_perform(curl) == CURLE_OK)
        curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, status);
    curl_easy_cleanup(curl);
    return b.data ? b.data : strdup("");
}

/* Splits a copy of line at TABs into f (ADDR_FIELDS entries, missing ones empty). */
static char *split_fields(const char *line, char **f)
{
    char *copy = strdup(line), *p = copy;
    for (int i = 0; i < ADDR_FIELDS; i++) {
        f[i] = p ? p : "";
        char *tab = p ? strchr(p, '\t') : NULL;
        if (tab) *tab = 0;
        p = tab ? tab + 1 : NULL;
    }
    return copy;
}

static void *add_device(void *arg)
{
    AddJob *j = arg;
    JNIEnv *env;
    (*jvm)->AttachCurrentThread(jvm, (void **)&env, NULL);
    long start = now_ms(), status;
    char *line = http_get(j->url, "", "", &status), *body = NULL;
    line[strcspn(line, "\r\n")] = 0;
    long found = now_ms();
    if (status == 200 && *line && strlen(j->uid) < sizeof known[0].uid && strlen(line) < sizeof known[0].line) {
        pthread_mutex_lock(&regLock);
        int slot = -1;
        for (int i = 0; i < MAX_DEVICES && slot < 0; i++)
            if (strcmp(known[i].uid, j->uid) == 0 || !known[i].uid[0])
                slot = i;
        if (slot >= 0) {
            strcpy(known[slot].uid, j->uid);
            strcpy(known[slot].line, line);
        }
        pthread_mutex_unlock(&regLock);
        char *f[ADDR_FIELDS], *copy = split_fields(line, f), url[512];
        /* the address of the type found: LAN, PUBLIC, P2P (mapped on this machine) or Relay */
        int at = strcasecmp(f[0], "PUBLIC") == 0 ? 6 : strcasecmp(f[0], "P2P") == 0 ? 9 : strcasecmp(f[0], "Relay") == 0 ? 11 : 3;
        snprintf(url, sizeof url, "http://%s:%s/cgi-bin/viewer/getparam.cgi", at == 9 ? "127.0.0.1" : f[at],
                 at == 9 ? f[9] : at == 11 ? f[13] : f[at + 1]);
        free(copy);
        body = http_get(url, j->user, j->pw, &status);
        if (status != 200) {
            free(body);
            body = strdup("Error: the device does not answer");
        }
    } else {
        body = strdup("Error: not registered");
    }
    jclass cls = (*env)->GetObjectClass(env, j->helper);
    jmethodID m = (*env)->GetMethodID(env, cls, j->method, "(Ljava/lang/String;Ljava/lang/String;JJ)V");
    if (m != NULL)
        (*env)->CallVoidMethod(env, j->helper, m, (*env)->NewStringUTF(env, j->uid), jstring_bytes(env, body, strlen(body)),
                               (jlong)(now_ms() - found), (jlong)(found - start));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteGlobalRef(env, j->helper);
    (*jvm)->DetachCurrentThread(jvm);
    free(line); free(body); free(j->url); free(j->uid); free(j->user); free(j->pw); free(j->method); free(j);
    return NULL;
}

JNIEXPORT void FN(addDevice)(JNIEnv *env, jclass c, jstring host, jint port, jstring uid, jstring user, jstring pw,
        jstring session, jobjectArray servers, jstring cls, jstring method, jobject helper, jstring filesDir)
{
    AddJob *j = calloc(1, sizeof *j);
    char *h = cstr(env, host), url[512];
    j->uid = cstr(env, uid); j->user = cstr(env, user); j->pw = cstr(env, pw); j->method = cstr(env, method);
    snprintf(url, sizeof url, "http://%s:%d/register/v1/%s", h, (int)port, j->uid);
    j->url = strdup(url);
    j->helper = (*env)->NewGlobalRef(env, helper);
    free(h);
    pthread_t t;
    pthread_create(&t, NULL, add_device, j);
    pthread_detach(t);
}

JNIEXPORT jobjectArray FN(getExistDeviceInfo)(JNIEnv *env, jclass c, jstring deviceId)
{
    char *uid = cstr(env, deviceId), *line = NULL;
    pthread_mutex_lock(&regLock);
    for (int i = 0; i < MAX_DEVICES && !line; i++)
        if (known[i].uid[0] && strcmp(known[i].uid, uid) == 0)
            line = strdup(known[i].line);
    pthread_mutex_unlock(&regLock);
    if (line == NULL) { /* else a device named by the system property telvelia.rolling.<id> = "host:port:sslport" */
        char name[300], *v;
        snprintf(name, sizeof name, "telvelia.rolling.%s", uid);
        v = system_property(env, name, "TELVELIA_ROLLING", "");
        char *port = strchr(v, ':'), *ssl = port ? strchr(port + 1, ':') : NULL;
        if (ssl != NULL) {
            *port++ = 0;
            *ssl++ = 0;
            if (asprintf(&line, "LAN\t%s\t\t%s\t%s\t%s", uid, v, port, ssl) < 0)
                line = NULL;
        }
        free(v);
    }
    free(uid);
    if (line == NULL)
        return NULL;
    char *f[ADDR_FIELDS], *copy = split_fields(line, f);
    jobjectArray r = (*env)->NewObjectArray(env, ADDR_FIELDS, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < ADDR_FIELDS; i++)
        (*env)->SetObjectArrayElement(env, r, i, (*env)->NewStringUTF(env, f[i]));
    free(copy); free(line);
    return r;
}

JNIEXPORT void FN(stopRolling)(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&regLock);
    memset(known, 0, sizeof known);
    pthread_mutex_unlock(&regLock);
}
