/*
 * Stand-in for the device, JNI side: each native of NSystemDisplay, NSystemInputPump and
 * NSystemLedsImpl that the project calls, forwarded to the static method of the same name and
 * arguments in standin.Device (stubs/java). Loaded with -agentpath: before any native is called,
 * so that the JVM finds the natives in it.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
	return 0;
}

static jclass device(JNIEnv *e) {
	static jclass Device;
	if (Device == NULL) {
		Device = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "standin/Device"));
	}
	return Device;
}

#define NATIVE(type, class, name) JNIEXPORT type JNICALL Java_com_fenreren_microbsp_microui_natives_##class##_##name
#define CALL(Type, name, sig, ...) \
	(*e)->CallStatic##Type##Method(e, device(e), (*e)->GetStaticMethodID(e, device(e), #name, sig), ##__VA_ARGS__)

typedef jbyteArray bytes;

/* NSystemDisplay */

NATIVE(jint, NSystemDisplay, initAndGetNextGraphicsContextId)(JNIEnv *e, jclass c, bytes md, jint length) {
	return CALL(Int, initAndGetNextGraphicsContextId, "([BI)I", md, length);
}

NATIVE(jint, NSystemDisplay, getDisplayPumpSize)(JNIEnv *e, jclass c) {
	return CALL(Int, getDisplayPumpSize, "()I");
}

NATIVE(jint, NSystemDisplay, openOffScreen)(JNIEnv *e, jclass c, jint w, jint h, jint bpp, bytes md) {
	return CALL(Int, openOffScreen, "(III[B)I", w, h, bpp, md);
}

NATIVE(void, NSystemDisplay, drawAAPoint)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint fade, jint x,
		jint y) {
	CALL(Void, drawAAPoint, "([BIIII)V", gc, thickness, fade, x, y);
}

NATIVE(void, NSystemDisplay, drawAALine)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint fade, jint x1, jint y1,
		jint x2, jint y2, jint capStart, jint capEnd) {
	CALL(Void, drawAALine, "([BIIIIIIII)V", gc, thickness, fade, x1, y1, x2, y2, capStart, capEnd);
}

NATIVE(void, NSystemDisplay, drawAACircleArc)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint fade, jint x,
		jint y, jint diameter, jint startAngle, jint arcAngle, jint capStart, jint capEnd) {
	CALL(Void, drawAACircleArc, "([BIIIIIIIII)V", gc, thickness, fade, x, y, diameter, startAngle, arcAngle,
			capStart, capEnd);
}

NATIVE(void, NSystemDisplay, drawAAEllipse)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint fade, jint x,
		jint y, jint width, jint height) {
	CALL(Void, drawAAEllipse, "([BIIIIII)V", gc, thickness, fade, x, y, width, height);
}

NATIVE(void, NSystemDisplay, drawAACircle)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint fade, jint x, jint y,
		jint diameter) {
	CALL(Void, drawAACircle, "([BIIIII)V", gc, thickness, fade, x, y, diameter);
}

NATIVE(void, NSystemDisplay, drawThickLine)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint x1, jint y1,
		jint x2, jint y2) {
	CALL(Void, drawThickLine, "([BIIIII)V", gc, thickness, x1, y1, x2, y2);
}

NATIVE(void, NSystemDisplay, drawThickCircleArc)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint x, jint y,
		jint diameter, jint startAngle, jint arcAngle) {
	CALL(Void, drawThickCircleArc, "([BIIIIII)V", gc, thickness, x, y, diameter, startAngle, arcAngle);
}

NATIVE(void, NSystemDisplay, drawThickCircle)(JNIEnv *e, jclass c, bytes gc, jint thickness, jint x, jint y,
		jint diameter) {
	CALL(Void, drawThickCircle, "([BIIII)V", gc, thickness, x, y, diameter);
}

NATIVE(jint, NSystemDisplay, drawChars)(JNIEnv *e, jclass c, bytes gc, jint font, jbyte style, jint x, jint y,
		jcharArray chars, jint offset, jint length, jint width, jintArray indexes, bytes heap) {
	return CALL(Int, drawChars, "([BIBII[CIII[I[B)I", gc, font, style, x, y, chars, offset, length, width, indexes,
			heap);
}

NATIVE(void, NSystemDisplay, drawRegion)(JNIEnv *e, jclass c, bytes gc, jint xs, jint ys, jint w, jint h,
		bytes image, jint xd, jint yd, jint anchor, jboolean other) {
	CALL(Void, drawRegion, "([BIIII[BIIIZ)V", gc, xs, ys, w, h, image, xd, yd, anchor, other);
}

NATIVE(void, NSystemDisplay, drawDeformedImage)(JNIEnv *e, jclass c, bytes image, bytes gc, jintArray xys,
		bytes buffer) {
	CALL(Void, drawDeformedImage, "([B[B[I[B)V", image, gc, xys, buffer);
}

NATIVE(void, NSystemDisplay, drawScaledImage)(JNIEnv *e, jclass c, bytes image, bytes gc, jint x, jint y,
		jfloat scaleX, jfloat scaleY, jint alpha, jboolean nearestNeighbor, jboolean mirror) {
	CALL(Void, drawScaledImage, "([B[BIIFFIZZ)V", image, gc, x, y, scaleX, scaleY, alpha, nearestNeighbor, mirror);
}

NATIVE(void, NSystemDisplay, drawImageWithTransformation)(JNIEnv *e, jclass c, bytes image, bytes gc, jint sourceX,
		jint sourceY, jint sourceWidth, jint sourceHeight, jint dstX, jint dstY, jint transformation, jint alpha,
		jboolean resourc) {
	CALL(Void, drawImageWithTransformation, "([B[BIIIIIIIIZ)V", image, gc, sourceX, sourceY, sourceWidth,
			sourceHeight, dstX, dstY, transformation, alpha, resourc);
}

NATIVE(void, NSystemDisplay, drawImageWithRotation)(JNIEnv *e, jclass c, bytes image, jint x, jint y, bytes gc,
		jint rotationX, jint rotationY, jint angle, jint alpha, jboolean nearestNeighbor, jboolean mirror,
		jboolean onADisplayPump) {
	CALL(Void, drawImageWithRotation, "([BII[BIIIIZZZ)V", image, x, y, gc, rotationX, rotationY, angle, alpha,
			nearestNeighbor, mirror, onADisplayPump);
}

NATIVE(jint, NSystemDisplay, addInternalFont)(JNIEnv *e, jclass c, bytes path, jint length, jintArray descriptor) {
	return CALL(Int, addInternalFont, "([BI[I)I", path, length, descriptor);
}

NATIVE(jint, NSystemDisplay, getFontDescriptor)(JNIEnv *e, jclass c, jint font, bytes block, jboolean t) {
	return CALL(Int, getFontDescriptor, "(I[BZ)I", font, block, t);
}

NATIVE(jint, NSystemDisplay, getFontIdentifiers)(JNIEnv *e, jclass c, jint font, jintArray table, jboolean t) {
	return CALL(Int, getFontIdentifiers, "(I[IZ)I", font, table, t);
}

NATIVE(jint, NSystemDisplay, charsWidth)(JNIEnv *e, jclass c, jint font, jbyte style, jcharArray chars,
		jint offset, jint count, jintArray advances, bytes heap) {
	return CALL(Int, charsWidth, "(IB[CII[I[B)I", font, style, chars, offset, count, advances, heap);
}

/* NSystemInputPump */

NATIVE(jboolean, NSystemInputPump, initialize)(JNIEnv *e, jclass c) {
	return CALL(Boolean, initialize, "()Z");
}

NATIVE(jint, NSystemInputPump, getEvent)(JNIEnv *e, jclass c) {
	return CALL(Int, getEvent, "()I");
}

NATIVE(void, NSystemInputPump, interrupt)(JNIEnv *e, jclass c) {
	CALL(Void, interrupt, "()V");
}

/* NSystemLedsImpl */

NATIVE(jint, NSystemLedsImpl, getNbLeds)(JNIEnv *e, jclass c) {
	return CALL(Int, getNbLeds, "()I");
}

NATIVE(void, NSystemLedsImpl, setLedIntensityNative)(JNIEnv *e, jclass c, jint intensity, jint led) {
	CALL(Void, setLedIntensityNative, "(II)V", intensity, led);
}

NATIVE(jint, NSystemLedsImpl, getLedIntensityNative)(JNIEnv *e, jclass c, jint led) {
	return CALL(Int, getLedIntensityNative, "(I)I", led);
}
