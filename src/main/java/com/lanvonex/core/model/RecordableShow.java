package com.lanvonex.core.model;

/**
 * A show that can be recorded: what the recording controls and their poster read.
 */
public interface RecordableShow {

    String getImageToken();
}
