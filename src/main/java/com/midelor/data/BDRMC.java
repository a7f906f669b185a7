package com.midelor.data;

/** $BDRMC sentence holder, filled only by the native library. */
public class BDRMC {
}
