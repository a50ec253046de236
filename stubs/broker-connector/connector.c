/*
 * Stand-in for the RPC Broker client library ConnectorC++ (a Windows COM wrapper, not available): own code
 * written from the six natives that gov.va.med.hds.cd.m.internal.broker.jni.Connector declares. Each native
 * hands its call to brokerconnector.ConnectorSession beside this file, which talks to the stand-in VistA
 * server; an exception it throws goes back to the caller as the native's own. This side numbers the
 * connections and calls made and reports each number through the Connector's
 * ReportAdditionalConnectResults and ReportAdditionalCallResults.
 * The pom builds it with gcc against the running JDK's JNI headers into target/native/libConnectorC++.so.
 */
#include <jni.h>

#define SESSION_CLASS "brokerconnector/ConnectorSession"
#define NATIVE(type, name) JNIEXPORT type JNICALL Java_gov_va_med_hds_cd_m_internal_broker_jni_Connector_##name

static jint lastClientId = 0;
static jint lastRpcId = 0;

/* The session method; NULL, with the exception pending, when it cannot be found. */
static jmethodID session(JNIEnv *env, jclass *cls, const char *name, const char *signature)
{
	*cls = (*env)->FindClass(env, SESSION_CLASS);
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, signature);
}

/* Hands the call to the session method that takes the Connector alone. */
static void forward(JNIEnv *env, jobject self, const char *name)
{
	jclass cls;
	jmethodID m = session(env, &cls, name, "(Ljava/lang/Object;)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, self);
}

/* Reports a new id through the Connector's private method, unless the call failed. */
static void report(JNIEnv *env, jobject self, const char *name, jint *counter)
{
	jmethodID m;
	if ((*env)->ExceptionCheck(env))
		return;
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, "(I)V");
	if (m != NULL)
		(*env)->CallVoidMethod(env, self, m, __sync_add_and_fetch(counter, 1));
}

NATIVE(void, initialize)(JNIEnv *env, jobject self)
{
	forward(env, self, "initialize");
}

NATIVE(void, unInitialize)(JNIEnv *env, jobject self)
{
	forward(env, self, "unInitialize");
}

NATIVE(void, connect)(JNIEnv *env, jobject self, jstring clientName, jstring serverPort,
		jlong connectTimeLimit, jboolean connectorCollectsCredentials, jstring loginStr, jboolean wantDebug)
{
	jclass cls;
	jmethodID m = session(env, &cls, "connect",
			"(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;JZLjava/lang/String;Z)V");
	if (m == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, cls, m, self, clientName, serverPort, connectTimeLimit,
			connectorCollectsCredentials, loginStr, wantDebug);
	report(env, self, "ReportAdditionalConnectResults", &lastClientId);
}

NATIVE(void, disconnect)(JNIEnv *env, jobject self)
{
	forward(env, self, "disconnect");
}

NATIVE(void, setContext)(JNIEnv *env, jobject self, jstring context)
{
	jclass cls;
	jmethodID m = session(env, &cls, "setContext", "(Ljava/lang/Object;Ljava/lang/String;)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, self, context);
}

NATIVE(jstring, call)(JNIEnv *env, jobject self, jstring rpcName, jstring params, jlong rpcTimeLimit)
{
	jclass cls;
	jstring result;
	jmethodID m = session(env, &cls, "call",
			"(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;");
	if (m == NULL)
		return NULL;
	result = (jstring) (*env)->CallStaticObjectMethod(env, cls, m, self, rpcName, params, rpcTimeLimit);
	report(env, self, "ReportAdditionalCallResults", &lastRpcId);
	return result;
}
