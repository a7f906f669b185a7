package com.midelor.data;

/** $BDHZR sentence holder, filled only by the native library. */
public class BDHZR {
}
