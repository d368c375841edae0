/*
 * Holds three integer arrays, each containing the same single value.
 */
package app.config2;

public final class StyleAttributes {

  public static final int[] ColorAttrs = {2130969668};

  public static final int[] ShapeAttrs = {2130969668};

  public static final int[] TextAttrs = {2130969668};
}
