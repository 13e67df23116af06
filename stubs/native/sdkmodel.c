/* Stand-in for the publisher's native library libsdkmodel: its decoder of the legacy cache
 * can't be had, so DecodeString hands the text back as it is. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_valnetec_sdkmodel_jni_CCJniUtil_DecodeString(JNIEnv *env, jclass cls, jstring input, jboolean decode)
{
	return input;
}
