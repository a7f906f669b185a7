package com.midelor.data;

/** $BDXHM sentence holder, filled only by the native library. */
public class BDXHM {
}
