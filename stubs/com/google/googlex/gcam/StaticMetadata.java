package com.google.googlex.gcam;

/** Stand-in for the native pipeline's static metadata of one camera, a plain value. */
public class StaticMetadata {
}
