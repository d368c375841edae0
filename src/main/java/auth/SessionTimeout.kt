package auth

/**
 * How long a session lasts, in milliseconds; 0 when the backend set no end.
 */
class SessionTimeout(val millis: Long)
