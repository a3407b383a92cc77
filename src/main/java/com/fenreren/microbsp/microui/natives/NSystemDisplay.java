/*
 * Declares the native functions the display layer calls, all as static methods whose bodies live
 * in native code, so the Java side sees only their signatures. Many take a byte[] descriptor first
 * and pass it straight through, with no Java-side checks on any argument. SystemDisplay calls
 * initAndGetNextGraphicsContextId with an immortal metadata array and treats 0 as success, -2 as
 * allocation failure raising OutOfMemoryError, and any other value as a RuntimeException. It then
 * builds its graphics context and reads getDisplayPumpSize before creating its display pump.
 * changeBackground is the only method with a Java body.
 */
package com.fenreren.microbsp.microui.natives;

import com.fenreren.vm.support.io.MemoryInputStream;

import ej.microui.display.Display;
import ej.microui.display.FlyingImageManager;

/**
 * Native interface linked with the Display class. All entry points are static and the class is
 * abstract, so it is never instantiated.
 */
public abstract class NSystemDisplay {

	// native entry points
	public static native int initAndGetNextGraphicsContextId(byte[] sdescr, int metadataLength);
	public static native int setTraceGroupID(int mistraceGroupID, int groupId);
	
	/**
	 * SystemDisplay treats a result of zero or below as unset and falls back to a display pump
	 * size of 100.
	 */
	public static native int getDisplayPumpSize();
	public static native int getNbBitsPerPixel();
	public static native boolean isColor();
	public static native int getNumberOfColors();
	public static native int getNumberOfAlphaLevels();
	public static native boolean isDoubleBuffered();
	public static native boolean hasBacklight();
	
	/**
	 * These setters take the value as given, with no range check on the Java side; any limits are
	 * applied in native code, if at all.
	 */
	public static native void setContrast(int contrast);
	public static native int getContrast();
	public static native void setBacklight(int backlight);
	public static native int getBacklight();
	public static native void backlightOn(boolean isOn);

	/**
	 * Both take a boolean minusThread; the Java side keeps no record of what was linked.
	 */
	public static native void linkDisplay(byte[] dImageMetadata, boolean minusThread, byte[] dsescr);
	public static native void linkImage(byte[] imageTheEntity, int minusdImgPtr, boolean minusThread);

	/**
	 * Returns an int to the caller; closeOffScreen takes an int safeGiPtr, and no Java code here
	 * ties the two values together.
	 */
	public static native int openOffScreen(int width, int height, int bpp, byte[] dsDescr);
	public static native void closeOffScreen(int safeGiPtr, boolean minusThread);
	public static native void flushScreen(byte[] graphicsInstance);
	
	/**
	 * The drawing calls all return void, so nothing comes back to Java through a return value,
	 * whatever the native side does.
	 */
	public static native void drawPixel(byte[] dsDescr, int x, int y);
	public static native void drawHLine(byte[] dsDescr, int x, int y, int width, int direction);
	public static native void drawVLine(byte[] dsDescr, int x, int y, int height, int direction);
	public static native void drawLine(byte[] dsDescr, int x1, int y1, int x2, int y2, int direction);
	
	public static native void drawRect(byte[] dsDescr, int x, int y, int width, int height, int direction);
	public static native void drawArc(byte[] dsDescr, int x, int y, int width, int height, int startAngle, int arcAngle, int direction);
	public static native void fillArc(byte[] dsDescr, int x, int y, int width, int height, int startAngle, int arcAngle);
	public static native void drawEllipse(byte[] dsDescr, int x, int y, int width, int height, int direction);
	public static native void fillEllipse(byte[] dsDescr, int x, int y, int width, int height);
	public static native void drawCircle(byte[] dsDescr, int x, int y, int radius, int direction);
	public static native void fillCircle(byte[] dsDescr, int x, int y, int radius);
	public static native void drawRoundRect(byte[] dsDescr, int x, int y, int width, int height, int arcWidth, int arcHeight, int direction);
	/**
	 * The coordinates come as one int[] named xTimesy together with a separate npoints count, so
	 * the array length is not what bounds the points read.
	 */
	public static native void drawPolygon(byte[] dsDescr, int[] xTimesy, int npoints, int direction);
	public static native void fillPolygon(byte[] dsDescr, int[] xTimesy, int npoints, byte[] paint);
	public static native void drawAAPoint(byte[] dsDescr, int thickness, int fade, int x, int y);
	public static native void drawAALine(byte[] dsDescr, int thickness, int fade, int x1, int y1, int x2, int y2, int capStart, int capEnd);
	public static native void drawAACircleArc(byte[] dsDescr, int thickness, int fade, int x, int y, int diameter, int startAngle, int arcAngle, int capStart, int capEnd);
	public static native void drawAAEllipse(byte[] dsDescr, int thickness, int fade, int x, int y, int width, int height);
	public static native void drawAACircle(byte[] dsDescr, int thickness, int fade, int x, int y, int diameter);
	public static native void drawThickLine(byte[] dsDescr, int thickness, int x1, int y1, int x2, int y2);
	public static native void drawThickCircleArc(byte[] dsDescr, int thickness, int x, int y, int diameter, int startAngle, int arcAngle);
	public static native void drawThickCircle(byte[] dsDescr, int thickness, int x, int y, int diameter);	
	
	/**
	 * Unlike the other drawing calls, drawChars and drawDeformedChars return an int.
	 */
	public static native int drawChars(byte[] dsDescr, int fontDescPtr, byte flag, int x, int y, char[] chars, int offset, int numberOfChars, int width, int[] buffer, byte[] displayBuffer);
	public static native int drawDeformedChars(byte[] dsDescr, int startOfDispList, byte fontIndex, int flips, int startIndex,  char[] charList, int nbRealCharToPrint, int length, int type, float scaleX, float scaleY, int[] infoBlock, byte[] style);
	
	
	public static native void drawRegion(byte[] dsDescr, int xSrc, int ySrc, int width, int height, byte[] imageDescription, int xDst, int yDst, int anchor, boolean isOntoAnotherDisplay);
	public static native void drawDeformedImage(byte[] imageDescription, byte[] dsDescr, int[] xys, byte[] workingBuffer);
	public static native void drawScaledImage(byte[] imageDescription, byte[] dsDescr,int x,int y,float scaleX,float scaleY,int alpha,boolean nearestNeighbor,boolean mirror);

	public static native void drawARGB(byte[] dsDescr, int[] argb, int offset, int scanLength, int x, int y, int width, int height);
	public static native boolean isTransparent(byte[] image);
	public static native int readPixel(byte[] dsDescr, int x, int y);
	public static native void getARGB(byte[] dsDescr, int[] rgb, int offset, int scanlength, int x, int y, int width, int height);

	public static native boolean collidesWith(byte[] ds1, int x1, int y1, int w1, int h1, byte[] ds2, int x2, int y2, int w2, int h2, int st1,int st2,int st3);
	
	public static native int getDisplayColor(int rgb);
	public static native void setEllipsis(byte[] dsDescr, boolean withEllipsis);
	
	/**
	 * setClipRect takes both the new rectangle and a previous one as previousX, previousY, width0
	 * and height0; no clip state is kept on the Java side.
	 */
	public static native void resetClip(byte[] dsDescr);
	public static native void setClip(byte[] dsDescr, int x, int y, int width, int height);
	public static native void setClipRect(byte[] dsDescr, int x, int y, int width, int height, int previousX, int previousY, int width0, int height0);
	
	public static native void setBackgroundColor(byte[] dsDescr, int color, boolean isDisplayPump);
	
	/**
	 * The loaders return an int and take caller-provided arrays, which the caller must allocate
	 * beforehand.
	 */
	public static native int loadImageFromPath(byte[] newImage,int context, boolean customHooked, boolean transparencyEnabledBitMaskAllowed,  int[] imgDescr, byte[] imageSourceName);
	public static native int loadImageFromBytes(byte[] dataStart, int dataStartPosition, int length, int[] descriptor, byte[] userSpace);
	/**
	 * The only native here that takes a Java stream object instead of arrays.
	 */
	public static native int loadImageFromMIS(MemoryInputStream inputStream, int context, int[] descr, byte[] newImage);
	
	public static native int convertImage(byte[] dsDescr, int startRegion, int endRegion, int doubleBufferedTargetBitDepth, int targetBitDepth, int bitPlainTargetBitDepth, byte[] dsConvertedDescr); 
	
	/**
	 * getFontDescriptor and getFontIdentifiers both take a fontId and a boolean minusThread, as
	 * closeFont does with fontDescPtr.
	 */
	public static native int addInternalFont(byte[] path, int pathLength, int[] descriptor);
	public static native int getFontDescriptor(int fontId, byte[] returnBlock, boolean minusThread);
	public static native int getFontIdentifiers(int fontId, int[] returnTable, boolean minusThread);
	public static native int charsWidth(int fontDescPtr, byte flag, char[] chars, int offset, int numberOfChars, int[] buffer, byte[] displayBuffer);
	public static native void closeFont(int fontDescPtr, boolean minusThread);
	
	public static native void drawImageWithTransformation(byte[] imageMetadata, byte[] dsDescr, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int dstX, int dstY, int transformation, int alpha, boolean resourc);
	public static native void drawImageWithRotation(byte[] imageMetadata, int x, int y, byte[] dsDescr, int rotationX, int rotationY, int angle, int alpha, boolean nearestNeighbor, boolean mirror,boolean onADisplayPump);
	
	
	/**
	 * minusBdid is never read, so the default display's graphics context is always used, the one
	 * picked by Display.DefaultDisplayId as SystemDisplay.setDefaultDisplay sets it; doAcquire is
	 * passed on unchanged.
	 */
	public static void changeBackground(int minusBdid, boolean doAcquire) {
		FlyingImageManager.changeBackground(Display.getDefaultDisplay().graphics, doAcquire);
	}
	
}
