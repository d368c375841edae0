package system;

/** The player controls' name for the wall clock ({@link time.TimeProvider}). */
public class TimeProvider extends time.TimeProvider {
}
