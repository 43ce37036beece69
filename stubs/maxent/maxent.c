/*
 * Stands in for the tracking SDK's native library "maxent" (libmaxent.so), which
 * com.dalnevel.android.tracking.separate.Generator loads and which can't be had here.
 * The build compiles it with gcc for the machine it runs on (pom.xml, antrun).
 *   generate()   an id for this device: 32 hex digits from /dev/urandom
 *   generatee()  a fingerprint of its four strings: FNV-1a 64 over them, 16 hex digits
 *   generatec()  the package names of the apps whose installs are checked
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *candidates[] = {
    "com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone",
    "com.taobao.taobao", "com.sina.weibo"
};

JNIEXPORT jobjectArray JNICALL
Java_com_dalnevel_android_tracking_separate_Generator_generatec(JNIEnv *env, jobject self) {
    int n = sizeof(candidates) / sizeof(candidates[0]);
    jobjectArray names = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, names, i, (*env)->NewStringUTF(env, candidates[i]));
    }
    return names;
}

JNIEXPORT jstring JNICALL
Java_com_dalnevel_android_tracking_separate_Generator_generate(JNIEnv *env, jobject self) {
    unsigned char bytes[16] = {0};
    char id[33];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL || fread(bytes, 1, sizeof(bytes), f) != sizeof(bytes)) {
        if (f != NULL) fclose(f);
        return NULL;
    }
    fclose(f);
    for (int i = 0; i < 16; i++) sprintf(id + 2 * i, "%02x", bytes[i]);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring JNICALL
Java_com_dalnevel_android_tracking_separate_Generator_generatee(JNIEnv *env, jobject self,
        jstring a, jstring b, jstring c, jstring d) {
    jstring parts[4] = {a, b, c, d};
    uint64_t hash = 14695981039346656037ULL;
    char out[17];
    for (int i = 0; i < 4; i++) {
        if (parts[i] != NULL) {
            const char *s = (*env)->GetStringUTFChars(env, parts[i], NULL);
            for (const char *p = s; *p; p++) hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
            (*env)->ReleaseStringUTFChars(env, parts[i], s);
        }
        hash = (hash ^ '|') * 1099511628211ULL;
    }
    snprintf(out, sizeof(out), "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, out);
}
