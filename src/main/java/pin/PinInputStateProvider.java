package pin;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the current PIN entry state for the player and the cast controller (one per app).
 */
@Singleton
public class PinInputStateProvider {

    private PinInputState state = PinInputNone.INSTANCE;

    @Inject
    public PinInputStateProvider() {
    }

    public PinInputState getState() {
        return state;
    }

    public void setState(PinInputState state) {
        this.state = state;
    }
}
