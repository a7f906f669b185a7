package com.midelor.data;

/** $BDICM sentence holder, filled only by the native library. */
public class BDICM {
}
