package com.google.googlex.gcam;

import java.util.ArrayList;

/** Stand-in for the native pipeline's list of tunings. */
public class TuningVector extends ArrayList<Tuning> {
}
