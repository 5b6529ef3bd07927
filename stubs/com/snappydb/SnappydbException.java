package com.snappydb;

/**
 * STAND-IN for SnappyDB's exception (com.snappydb:snappydb-lib, whose native LevelDB library
 * cannot load off-device): thrown by the small key-value store in this package.
 */
public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
