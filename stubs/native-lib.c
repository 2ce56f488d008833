/* Stand-in for the app's native-lib: each function returns the environment variable named after it, else its own name. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : name);
}

#define SETTING(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_bramerex_ananduarkaj_Friendzz_##cls##_##name(JNIEnv *env, jclass c) { \
        (void) c; \
        return setting(env, #name); \
    }

SETTING(AppConstant, api)
SETTING(AppConstant, BlockedApi)
SETTING(AppConstant, api2)
SETTING(AppConstant, api3)
SETTING(AppConstant, api7)
SETTING(AppConstant, Videocall)
SETTING(AppConstant, api4)
SETTING(AppConstant, api5)
SETTING(AppConstant, api6)
SETTING(AppConstant, ProjectId)
SETTING(AppConstant, ApplicationId)
SETTING(AppConstant, ApiKey)
SETTING(AppConstant, DatabaseUrl)
SETTING(Services_TranslatorApi, stringFromJNI)
SETTING(View_Chat_Chat, string)
