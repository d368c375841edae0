package providers;

/** The program-end presenter's and the media player's name for the wall clock ({@link time.TimeProvider}). */
public class TimeProvider extends time.TimeProvider {
}
