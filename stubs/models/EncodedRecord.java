package models;

/** Stands for a message type of the messaging library's client events. */
public final class EncodedRecord {
}
