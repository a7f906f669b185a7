package com.midelor.data;

/** $BDTXR sentence holder, filled only by the native library. */
public class BDTXR {
}
