package com.midelor.data;

/** $BDGXM sentence holder, filled only by the native library. */
public class BDGXM {
}
