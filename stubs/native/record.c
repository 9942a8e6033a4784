/*
 * Stand-in for the game's native side: the recorder that every JNI function of stubs/native
 * calls. It builds the line "Name(arg, ...)" and hands it to Cocos2dxHelper.recordNativeCall.
 */
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include "record.h"

static void append(char *buf, size_t size, const char *text) {
    size_t used = strlen(buf);
    if (used + 1 < size) {
        strncat(buf, text, size - used - 1);
    }
}

static void append_object(JNIEnv *env, char *buf, size_t size, jobject obj) {
    if (obj == NULL) {
        append(buf, size, "null");
        return;
    }
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf",
                                                   "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string_class, value_of, obj);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    append(buf, size, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static void append_int_array(JNIEnv *env, char *buf, size_t size, jintArray array) {
    if (array == NULL) {
        append(buf, size, "null");
        return;
    }
    jsize length = (*env)->GetArrayLength(env, array);
    jint *items = (*env)->GetIntArrayElements(env, array, NULL);
    char number[32];
    append(buf, size, "[");
    for (jsize i = 0; i < length; i++) {
        snprintf(number, sizeof number, i == 0 ? "%d" : ", %d", (int) items[i]);
        append(buf, size, number);
    }
    append(buf, size, "]");
    (*env)->ReleaseIntArrayElements(env, array, items, JNI_ABORT);
}

void record_call(JNIEnv *env, const char *name, const char *fmt, ...) {
    char buf[8192];
    char number[64];
    va_list args;
    buf[0] = '\0';
    append(buf, sizeof buf, name);
    append(buf, sizeof buf, "(");
    va_start(args, fmt);
    for (const char *f = fmt; *f; f++) {
        if (f != fmt) {
            append(buf, sizeof buf, ", ");
        }
        switch (*f) {
            case 'o': append_object(env, buf, sizeof buf, va_arg(args, jobject)); break;
            case 'i': snprintf(number, sizeof number, "%d", (int) va_arg(args, jint)); append(buf, sizeof buf, number); break;
            case 'j': snprintf(number, sizeof number, "%lld", (long long) va_arg(args, jlong)); append(buf, sizeof buf, number); break;
            case 'z': append(buf, sizeof buf, va_arg(args, int) ? "true" : "false"); break;
            case 'd': snprintf(number, sizeof number, "%g", va_arg(args, double)); append(buf, sizeof buf, number); break;
            case 'a': append_int_array(env, buf, sizeof buf, va_arg(args, jintArray)); break;
        }
    }
    va_end(args);
    append(buf, sizeof buf, ")");

    jclass helper = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxHelper");
    jmethodID record = (*env)->GetStaticMethodID(env, helper, "recordNativeCall", "(Ljava/lang/String;)V");
    jstring line = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticVoidMethod(env, helper, record, line);
    (*env)->DeleteLocalRef(env, line);
}
