/*
 * Unchecked exception that Multitouch.enablePointer throws once every pointer slot is taken.
 */
package com.fenreren.microbsp.microui.geg.multitouch;

public class TooManyAlivePointersException extends RuntimeException {

}
