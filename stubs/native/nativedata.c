/*
 * Stand-in for the native library "nativedata-lib" that SplashScreen loads: the original hides the
 * API key, which is not in this project. getAdminFile returns the key from the environment variable
 * RAILWAY_API_KEY, or null when it is unset.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_briritec_railwayticketenquiry_SplashScreen_getAdminFile(JNIEnv *env, jobject self)
{
    const char *key = getenv("RAILWAY_API_KEY");
    return key == NULL ? NULL : (*env)->NewStringUTF(env, key);
}
