/*
 * Stand-in for the game's native C++ engine (built as libmain.so): one JNI function for each native
 * of lum.five.city.cpp.CppNatives. Each event prints one line "engine: <Name> <args>"; private
 * storage is a key/value table; web config and socket addresses come from environment variables.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_lum_five_city_cpp_CppNatives_##name

static void event(const char *line) {
    printf("engine: %s\n", line);
    fflush(stdout);
}

static char *copy_string(JNIEnv *env, jstring value) {
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

JNIEXPORT void JNICALL FN(fModInit)(JNIEnv *env, jclass cls, jobject activity) {
    event(activity != NULL ? "fModInit activity" : "fModInit null");
}

JNIEXPORT void JNICALL FN(OnPostMessage)(JNIEnv *env, jclass cls, jlong ref, jstring message) {
    char *text = copy_string(env, message);
    printf("engine: OnPostMessage %lld %s\n", (long long) ref, text != NULL ? text : "null");
    fflush(stdout);
    free(text);
}

JNIEXPORT void JNICALL FN(OnWebUpdateVisible)(JNIEnv *env, jclass cls, jlong ref, jboolean visible) {
    printf("engine: OnWebUpdateVisible %lld %s\n", (long long) ref, visible ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL FN(OnTouch)(JNIEnv *env, jclass cls, jint action, jint id, jfloat x, jfloat y,
                                   jfloat pressure, jfloat size) {
    printf("engine: OnTouch %d %d %.1f %.1f %.2f %.2f\n", action, id, x, y, pressure, size);
    fflush(stdout);
}

JNIEXPORT void JNICALL FN(OnPause)(JNIEnv *env, jclass cls) { event("OnPause"); }

JNIEXPORT void JNICALL FN(OnResume)(JNIEnv *env, jclass cls) { event("OnResume"); }

JNIEXPORT void JNICALL FN(OnNetworkChanged)(JNIEnv *env, jclass cls) { event("OnNetworkChanged"); }

JNIEXPORT void JNICALL FN(OnTemperatureThrottle)(JNIEnv *env, jclass cls, jboolean enabled) {
    event(enabled ? "OnTemperatureThrottle true" : "OnTemperatureThrottle false");
}

JNIEXPORT void JNICALL FN(OnBatteryThrottle)(JNIEnv *env, jclass cls, jboolean enabled) {
    event(enabled ? "OnBatteryThrottle true" : "OnBatteryThrottle false");
}

/* Private storage: a linked key/value table, guarded since the engine and the UI thread both use it. */
struct entry {
    char *key;
    char *value;
    struct entry *next;
};

static struct entry *storage = NULL;
static pthread_mutex_t storage_lock = PTHREAD_MUTEX_INITIALIZER;

static struct entry *find_entry(const char *key) {
    for (struct entry *e = storage; e != NULL; e = e->next) {
        if (strcmp(e->key, key) == 0) return e;
    }
    return NULL;
}

JNIEXPORT void JNICALL FN(PrivateStorageSet)(JNIEnv *env, jclass cls, jstring key, jstring value) {
    if (key == NULL) return;
    char *k = copy_string(env, key);
    char *v = copy_string(env, value);
    pthread_mutex_lock(&storage_lock);
    struct entry *e = find_entry(k);
    if (e != NULL) {
        free(e->value);
        e->value = v;
        free(k);
    } else {
        e = malloc(sizeof *e);
        e->key = k;
        e->value = v;
        e->next = storage;
        storage = e;
    }
    pthread_mutex_unlock(&storage_lock);
}

JNIEXPORT jstring JNICALL FN(PrivateStorageGet)(JNIEnv *env, jclass cls, jstring key) {
    if (key == NULL) return NULL;
    char *k = copy_string(env, key);
    jstring result = NULL;
    pthread_mutex_lock(&storage_lock);
    struct entry *e = find_entry(k);
    if (e != NULL && e->value != NULL) result = (*env)->NewStringUTF(env, e->value);
    pthread_mutex_unlock(&storage_lock);
    free(k);
    return result;
}

/* WEB_CONFIG_<name> from the environment, "" when unset. */
JNIEXPORT jstring JNICALL FN(GetWebConfig)(JNIEnv *env, jclass cls, jstring name) {
    char *n = copy_string(env, name);
    char variable[256];
    snprintf(variable, sizeof variable, "WEB_CONFIG_%s", n != NULL ? n : "");
    free(n);
    const char *value = getenv(variable);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

/* ws://127.0.0.1:<ENGINE_WS_PORT + index>, the port 9000 when ENGINE_WS_PORT is unset. */
JNIEXPORT jstring JNICALL FN(GetWebSocketAddress)(JNIEnv *env, jclass cls, jint index) {
    const char *base = getenv("ENGINE_WS_PORT");
    int port = (base != NULL && *base != '\0') ? atoi(base) : 9000;
    char address[64];
    snprintf(address, sizeof address, "ws://127.0.0.1:%d", port + index);
    return (*env)->NewStringUTF(env, address);
}
