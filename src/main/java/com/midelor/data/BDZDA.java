package com.midelor.data;

/** $BDZDA sentence holder, filled only by the native library. */
public class BDZDA {
}
