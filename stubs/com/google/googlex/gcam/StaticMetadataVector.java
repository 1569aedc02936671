package com.google.googlex.gcam;

import java.util.ArrayList;

/** Stand-in for the native pipeline's list of cameras' static metadata. */
public class StaticMetadataVector extends ArrayList<StaticMetadata> {
}
