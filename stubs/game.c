/*
 * Stand-in for the game's native library "game" (the Cocos2d-x game itself). It holds the one
 * native that Java calls, NativeInterface.javaResult, and writes its four values on a line through
 * Java's System.out, so that runs and tests can read what the game was told.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_xw_bd_NativeInterface_javaResult(JNIEnv *env, jclass cls,
		jint ch, jint re, jint id, jint type)
{
	char line[80];
	snprintf(line, sizeof line, "javaResult %d %d %d %d", ch, re, id, type);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->FindClass(env, "java/io/PrintStream");
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
