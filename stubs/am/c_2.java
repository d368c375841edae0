// Stand-in: RxJava 2's Disposable under the short name that the code uses (D() is dispose()).
package am;

import io.reactivex.disposables.Disposable;

public final class c_2 implements Disposable {

    private final Disposable disposable;

    public c_2(Disposable disposable) {
        this.disposable = disposable;
    }

    public void D() {
        disposable.dispose();
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
