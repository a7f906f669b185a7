package com.midelor.data;

/** $BDDHV sentence holder, filled only by the native library. */
public class BDDHV {
}
