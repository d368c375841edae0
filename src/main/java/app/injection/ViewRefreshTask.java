package app.injection;

import android.os.Handler;

import com.lanvonex.core.views.PlayerControlsView;
import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class ViewRefreshTask extends TimerTask {
  /**
   * Held weakly so a scheduled timer does not keep the view alive.
   */
  private final WeakReference<PlayerControlsView> viewRef;

  public ViewRefreshTask(PlayerControlsView view) {
    viewRef = new WeakReference<>(view);
  }

  @Override
  public void run() {
    PlayerControlsView view = viewRef.get();
    if (view == null) {
      return;
    }
    // run() executes on the timer thread, so refreshView() is posted to the view's Handler. A null
    // Handler means nothing is posted.
    final Handler handler = view.getHandler();
    if (handler != null) {
      handler.post(() -> view.refreshView());
    }
  }
}
