/*
 * Stand-in for the native library "lyn" of NativeBridge. a and b answer the back code from the
 * environment variable LYN_BACK_CODE (0 when unset). d is not written.
 */
#include <jni.h>
#include <stdlib.h>

static jint backCode(void) {
    const char *value = getenv("LYN_BACK_CODE");
    return value ? atoi(value) : 0;
}

JNIEXPORT jint JNICALL Java_com_pelnorio_hcrYC_huawei_NativeBridge_a(JNIEnv *env, jclass cls, jstring name) {
    return backCode();
}

JNIEXPORT jint JNICALL Java_com_pelnorio_hcrYC_huawei_NativeBridge_b(JNIEnv *env, jclass cls) {
    return backCode();
}
