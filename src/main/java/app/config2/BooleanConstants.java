/*
 * Exposes the two boxed Boolean values as named constants, the same instances as Boolean.TRUE and
 * Boolean.FALSE.
 */
package app.config2;

public final class BooleanConstants {

  public static final Boolean TRUE = Boolean.TRUE;

  public static final Boolean FALSE = Boolean.FALSE;
}
