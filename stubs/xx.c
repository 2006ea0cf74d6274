/* Stand-in for the game's native library libxx (the Cocos2d-x engine and game logic, not rebuilt):
 * each callback that xx declares logs its name and arguments through android.util.Log, tag "xx". */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "xx"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_cn_dalredor_jtzb_baidu_xx_SetNet(JNIEnv *env, jobject self, jint net)
{
	char line[32];
	snprintf(line, sizeof line, "SetNet(%d)", (int) net);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_cn_dalredor_jtzb_baidu_xx_videoend(JNIEnv *env, jobject self)
{
	logLine(env, "videoend()");
}

JNIEXPORT void JNICALL Java_cn_dalredor_jtzb_baidu_xx_ExitFun(JNIEnv *env, jobject self)
{
	logLine(env, "ExitFun()");
}

JNIEXPORT void JNICALL Java_cn_dalredor_jtzb_baidu_xx_unloginFun(JNIEnv *env, jobject self)
{
	logLine(env, "unloginFun()");
}

JNIEXPORT void JNICALL Java_cn_dalredor_jtzb_baidu_xx_loginFun(JNIEnv *env, jobject self, jstring uid, jstring data,
		jstring platform)
{
	const char *u = (*env)->GetStringUTFChars(env, uid, NULL);
	const char *d = (*env)->GetStringUTFChars(env, data, NULL);
	const char *p = (*env)->GetStringUTFChars(env, platform, NULL);
	char line[512];
	snprintf(line, sizeof line, "loginFun(%s, %s, %s)", u, d, p);
	(*env)->ReleaseStringUTFChars(env, uid, u);
	(*env)->ReleaseStringUTFChars(env, data, d);
	(*env)->ReleaseStringUTFChars(env, platform, p);
	logLine(env, line);
}
