/*
 * Stand-in for the game's native side (the Cocos2d-x C++/JS code that receives the Java
 * side's native callbacks). Each JNI function records its call as one line,
 * "Name(arg, arg, ...)", through org.cocos2dx.lib.Cocos2dxHelper.recordNativeCall.
 */
#ifndef STUB_RECORD_H
#define STUB_RECORD_H
#include <jni.h>

/*
 * fmt has one letter per argument: o = object (its toString(), or null), i = jint,
 * j = jlong, z = jboolean, d = jfloat or jdouble, a = jintArray (its elements).
 */
void record_call(JNIEnv *env, const char *name, const char *fmt, ...);

#endif
