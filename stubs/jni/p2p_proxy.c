/*
 * Stand-in for libP2PProxyAPIs-JNI, the camera maker's P2P proxy library behind
 * com.telvelia.camkeeper.P2PProxyAPIs, which cannot be had. Built by gcc against the JDK's jni.h
 * during the Maven build (target/native/libP2PProxyAPIs-JNI.so).
 *
 * It plays the P2P network as a device on this machine: P2PProxy_Connect answers "connecting"
 * and then, from its own thread, reports the session through P2PProxyAPIs.proxySessionInfoCB
 * (uid, session id, status connected, mode 1 = LAN, "127.0.0.1", 0, 0). P2PProxy_StartPortMapping
 * (session, local port, device port, flag) listens on 127.0.0.1:<local port> and relays each TCP
 * connection to 127.0.0.1:<device port>, where a device stand-in answers; it returns the mapping
 * index, or P2PPROXY_E_BIND_LOCAL_SERVICE when the local port is taken.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define FN(name) JNICALL Java_com_telvelia_camkeeper_P2PProxyAPIs_P2PProxy_1##name

#define ST_CONNECTED ((jint)0x90000000)
#define E_NOT_INITIALIZED ((jint)0x80000000)
#define E_BIND_LOCAL_SERVICE ((jint)0x80000002)
#define E_EXCEED_MAX_SERVICE ((jint)0x80000001)
#define E_ALREADY_INITIALIZED ((jint)0x80000007)
#define E_INVALID_SID ((jint)0x80000008)
#define E_EXCEED_MAX_SESSION ((jint)0x80000018)
#define ST_CONNECTING ((jint)0x90000001)
#define MAX_SESSIONS 64
#define MAX_MAPPINGS 256

static JavaVM *vm;
static jclass apiClass;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized;
static struct { int used; char uid[257]; time_t lastIO; } sessions[MAX_SESSIONS];
static struct { int used, sid, listenFd, devicePort; pthread_t thread; } mappings[MAX_MAPPINGS];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *v, void *reserved)
{
    vm = v;
    return JNI_VERSION_1_6;
}

JNIEXPORT jstring FN(Version)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, "1.0 (stand-in)"); }

JNIEXPORT jint FN(Initialize)(JNIEnv *env, jobject self, jint maxSessions, jstring server, jint port)
{
    pthread_mutex_lock(&lock);
    int r = initialized ? E_ALREADY_INITIALIZED : 0;
    if (!initialized) {
        if (apiClass == NULL)
            apiClass = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
        initialized = 1;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

static void stop_mapping(int i)
{
    if (!mappings[i].used)
        return;
    mappings[i].used = 0;
    shutdown(mappings[i].listenFd, SHUT_RDWR);
    pthread_join(mappings[i].thread, NULL);
    close(mappings[i].listenFd);
}

static void stop_session(int sid)
{
    for (int i = 0; i < MAX_MAPPINGS; i++)
        if (mappings[i].used && mappings[i].sid == sid)
            stop_mapping(i);
    sessions[sid].used = 0;
}

JNIEXPORT jint FN(DeInitialize)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    int r = initialized ? 0 : E_NOT_INITIALIZED;
    for (int i = 0; i < MAX_SESSIONS; i++)
        if (sessions[i].used)
            stop_session(i);
    initialized = 0;
    pthread_mutex_unlock(&lock);
    return r;
}

typedef struct { char uid[257]; int sid; } Report;

static void *report_session(void *arg)
{
    Report *r = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
    jmethodID cb = (*env)->GetStaticMethodID(env, apiClass, "proxySessionInfoCB",
                                             "(Ljava/lang/String;IIILjava/lang/String;IJ)V");
    (*env)->CallStaticVoidMethod(env, apiClass, cb, (*env)->NewStringUTF(env, r->uid), r->sid, ST_CONNECTED, 1,
                                 (*env)->NewStringUTF(env, "127.0.0.1"), 0, (jlong)0);
    (*env)->ExceptionClear(env);
    (*vm)->DetachCurrentThread(vm);
    free(r);
    return NULL;
}

static jint connect_uid(JNIEnv *env, jstring juid)
{
    pthread_mutex_lock(&lock);
    int sid = -1;
    for (int i = 0; initialized && i < MAX_SESSIONS && sid < 0; i++)
        if (!sessions[i].used)
            sid = i;
    if (sid >= 0) {
        const char *u = (*env)->GetStringUTFChars(env, juid, NULL);
        sessions[sid].used = 1;
        strncpy(sessions[sid].uid, u, 256);
        sessions[sid].lastIO = time(NULL);
        (*env)->ReleaseStringUTFChars(env, juid, u);
        Report *r = malloc(sizeof(Report));
        memcpy(r->uid, sessions[sid].uid, sizeof r->uid);
        r->sid = sid;
        pthread_t t;
        pthread_create(&t, NULL, report_session, r);
        pthread_detach(t);
    }
    pthread_mutex_unlock(&lock);
    return !initialized ? E_NOT_INITIALIZED : sid < 0 ? E_EXCEED_MAX_SESSION : ST_CONNECTING;
}

JNIEXPORT jint JNICALL Java_com_telvelia_camkeeper_P2PProxyAPIs_P2PProxy_1Connect__Ljava_lang_String_2(
        JNIEnv *env, jobject self, jstring uid)
{
    return connect_uid(env, uid);
}

JNIEXPORT jint JNICALL Java_com_telvelia_camkeeper_P2PProxyAPIs_P2PProxy_1Connect__Ljava_lang_String_2_3BI(
        JNIEnv *env, jobject self, jstring uid, jbyteArray servers, jint count)
{
    return connect_uid(env, uid);
}

JNIEXPORT jint JNICALL Java_com_telvelia_camkeeper_P2PProxyAPIs_P2PProxy_1Connect__Ljava_lang_String_2Ljava_lang_String_2I(
        JNIEnv *env, jobject self, jstring uid, jstring domain, jint len)
{
    return connect_uid(env, uid);
}

JNIEXPORT jint FN(Disconnect)(JNIEnv *env, jobject self, jint sid)
{
    pthread_mutex_lock(&lock);
    int ok = sid >= 0 && sid < MAX_SESSIONS && sessions[sid].used;
    if (ok)
        stop_session(sid);
    pthread_mutex_unlock(&lock);
    return ok ? 0 : E_INVALID_SID;
}

JNIEXPORT jint FN(PortMappingAttachFirmwareUpdate)(JNIEnv *env, jobject self, jint protocol) { return 0; }
JNIEXPORT jint FN(SetRelayPortMappingExpire)(JNIEnv *env, jobject self, jint minutes, jlong mac) { return 0; }

/* Seconds since the session last relayed data. */
JNIEXPORT jint FN(LastIOTime)(JNIEnv *env, jobject self, jint sid)
{
    if (sid < 0 || sid >= MAX_SESSIONS || !sessions[sid].used)
        return E_INVALID_SID;
    return (jint)(time(NULL) - sessions[sid].lastIO);
}

typedef struct { int a, b, sid; } Pipe;

static void *pump(void *arg)
{
    Pipe *p = arg;
    char buf[16384];
    struct pollfd fds[2] = {{p->a, POLLIN, 0}, {p->b, POLLIN, 0}};
    for (;;) {
        if (poll(fds, 2, -1) <= 0)
            break;
        int from = (fds[0].revents & (POLLIN | POLLHUP | POLLERR)) ? 0 : 1;
        ssize_t n = read(fds[from].fd, buf, sizeof buf);
        if (n <= 0 || write(fds[1 - from].fd, buf, n) != n)
            break;
        sessions[p->sid].lastIO = time(NULL);
    }
    close(p->a);
    close(p->b);
    free(p);
    return NULL;
}

static void *accept_loop(void *arg)
{
    int i = (int)(intptr_t)arg;
    int c;
    while ((c = accept(mappings[i].listenFd, NULL, NULL)) >= 0) {
        struct sockaddr_in dev = {.sin_family = AF_INET, .sin_port = htons(mappings[i].devicePort)};
        inet_pton(AF_INET, "127.0.0.1", &dev.sin_addr);
        int d = socket(AF_INET, SOCK_STREAM, 0);
        if (connect(d, (struct sockaddr *)&dev, sizeof dev) != 0) {
            close(d);
            close(c);
            continue;
        }
        Pipe *p = malloc(sizeof(Pipe));
        *p = (Pipe){c, d, mappings[i].sid};
        pthread_t t;
        pthread_create(&t, NULL, pump, p);
        pthread_detach(t);
    }
    return NULL;
}

JNIEXPORT jint FN(StartPortMapping)(JNIEnv *env, jobject self, jint sid, jint localPort, jint devicePort, jboolean flag)
{
    pthread_mutex_lock(&lock);
    int r = E_EXCEED_MAX_SERVICE;
    if (!initialized)
        r = E_NOT_INITIALIZED;
    else if (sid < 0 || sid >= MAX_SESSIONS || !sessions[sid].used)
        r = E_INVALID_SID;
    for (int i = 0; r == E_EXCEED_MAX_SERVICE && i < MAX_MAPPINGS; i++) {
        if (mappings[i].used)
            continue;
        int fd = socket(AF_INET, SOCK_STREAM, 0), on = 1;
        setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
        struct sockaddr_in a = {.sin_family = AF_INET, .sin_port = htons(localPort)};
        inet_pton(AF_INET, "127.0.0.1", &a.sin_addr);
        if (bind(fd, (struct sockaddr *)&a, sizeof a) != 0 || listen(fd, 16) != 0) {
            close(fd);
            r = E_BIND_LOCAL_SERVICE;
            break;
        }
        mappings[i].used = 1;
        mappings[i].sid = sid;
        mappings[i].listenFd = fd;
        mappings[i].devicePort = devicePort;
        pthread_create(&mappings[i].thread, NULL, accept_loop, (void *)(intptr_t)i);
        r = i;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT void FN(StopPortMapping)(JNIEnv *env, jobject self, jint index)
{
    pthread_mutex_lock(&lock);
    if (index >= 0 && index < MAX_MAPPINGS)
        stop_mapping(index);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(SetDebugMsg)(JNIEnv *env, jobject self, jboolean on) {}
