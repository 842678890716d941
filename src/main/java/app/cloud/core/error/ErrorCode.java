/*
 * Error codes reported to a session. ImageLoaderTest's memory test expects
 * ERR_MEMORY_SPACE_DEFICIENCY for every session when the cache cannot get its memory.
 */
package app.cloud.core.error;

/**
 * The library's error codes, reported to a session through notifyError.
 */
public enum ErrorCode {
    ERR_MEMORY_SPACE_DEFICIENCY
}
