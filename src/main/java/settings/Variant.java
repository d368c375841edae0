package settings;

import app.config2.AppSettings;

/** A build variant of the app's settings, the name the player view uses for AppSettings. */
public class Variant extends AppSettings {
}
