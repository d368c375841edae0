package presenter;

/**
 * Base for presenters that drive one view: the view is held from attachView (or bindView) until
 * detachView (or onDetach). The lifecycle calls are the host's, passed on; by default they do
 * nothing.
 */
public abstract class BasePresenter<View> implements config.BasePresenter {

    private View view;

    public View getView() {
        return view;
    }

    public View boundView() {
        return view;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void bindView(View view) {
        attachView(view);
    }

    public void detachView() {
        this.view = null;
    }

    public void onDetach() {
        detachView();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Lets the view go when the host is done with the presenter. */
    public void release() {
        detachView();
    }

    public void destroy() {
        detachView();
    }
}
