package com.talvirio.android.hightway.model;

/** Update data the module receives and does not keep. */
public class modelNodeForJson {
}
