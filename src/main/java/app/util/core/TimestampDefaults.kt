/*
 * Declares an empty class whose only member is a bare companion object.
 */
package app.util.core

class TimestampDefaults {
  companion object
}
