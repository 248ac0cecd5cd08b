/*
 * Stand-in for the app's native library libAugReal (its renderer and tracker over the AR engine),
 * which can't be had here. It draws and tracks nothing: every call succeeds, and getFrameImage
 * hands the renderer a plain mid-grey RGBA frame through its own setFrameImage.
 */
#include <jni.h>

#define ACTIVITY(name) Java_de_seltatia_snap2life_activities_AugRealActivity_##name
#define RENDERER(name) Java_de_seltatia_snap2life_augmentedreality_AugRealRenderer_##name

#define FRAME_WIDTH 320
#define FRAME_HEIGHT 240
#define FRAME_FORMAT_RGBA 1

JNIEXPORT void JNICALL ACTIVITY(setActivityPortraitMode)(JNIEnv *env, jobject thiz, jboolean portrait) {}
JNIEXPORT jint JNICALL ACTIVITY(getOpenGlEsVersionNative)(JNIEnv *env, jobject thiz) { return 2; }
JNIEXPORT void JNICALL ACTIVITY(initApplicationNative)(JNIEnv *env, jobject thiz, jint width, jint height) {}
JNIEXPORT jint JNICALL ACTIVITY(initTracker)(JNIEnv *env, jobject thiz) { return 1; }
JNIEXPORT void JNICALL ACTIVITY(deinitTracker)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jint JNICALL ACTIVITY(loadTrackerData)(JNIEnv *env, jobject thiz) { return 1; }
JNIEXPORT void JNICALL ACTIVITY(destroyTrackerData)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL ACTIVITY(onQCARInitializedNative)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL ACTIVITY(startCamera)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL ACTIVITY(stopCamera)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jboolean JNICALL ACTIVITY(autofocus)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
JNIEXPORT void JNICALL ACTIVITY(setProjectionMatrix)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL ACTIVITY(deinitApplicationNative)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL ACTIVITY(switchDatasetAsap)(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL RENDERER(initRendering)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL RENDERER(updateRendering)(JNIEnv *env, jobject thiz, jint width, jint height) {}
JNIEXPORT void JNICALL RENDERER(renderFrame)(JNIEnv *env, jobject thiz, jboolean ar) {}

JNIEXPORT void JNICALL RENDERER(getFrameImage)(JNIEnv *env, jobject thiz)
{
    static jbyte pixels[FRAME_WIDTH * FRAME_HEIGHT * 4];
    for (size_t i = 0; i < sizeof pixels; i++)
        pixels[i] = (i % 4 == 3) ? (jbyte) 0xff : (jbyte) 0x80;
    jbyteArray data = (*env)->NewByteArray(env, sizeof pixels);
    if (data == NULL)
        return;
    (*env)->SetByteArrayRegion(env, data, 0, sizeof pixels, pixels);
    jclass renderer = (*env)->GetObjectClass(env, thiz);
    jmethodID setFrameImage = (*env)->GetMethodID(env, renderer, "setFrameImage", "([BIII)V");
    if (setFrameImage != NULL)
        (*env)->CallVoidMethod(env, thiz, setFrameImage, data, FRAME_WIDTH, FRAME_HEIGHT, FRAME_FORMAT_RGBA);
    (*env)->DeleteLocalRef(env, data);
}
