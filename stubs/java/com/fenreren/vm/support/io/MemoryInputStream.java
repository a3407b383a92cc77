package com.fenreren.vm.support.io;

/**
 * Stand-in for the outside VM support library: only the type, which
 * NSystemDisplay.loadImageFromMIS names.
 */
public class MemoryInputStream {
}
