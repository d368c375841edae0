package id;

import buffering.BufferTracker;

/** The playback presenter's {@link BufferTracker} under the name the mobile controls presenter gives it. */
public class BridgeChecker extends BufferTracker {
}
