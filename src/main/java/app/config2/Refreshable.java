/*
 * Declares a single no-argument refresh action whose effect each implementer defines.
 */
package app.config2;

public interface Refreshable {

  void refresh();
}
