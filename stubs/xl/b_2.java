// Stand-in: RxJava 2's Completable under the short name that the code uses.
package xl;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;

public class b_2 extends Completable {

    private final CompletableSource source;

    /**
     * Unlike RxJava's abstract Completable, this stub only relays subscribers to source.
     */
    public b_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }

    public b_2 q(Scheduler scheduler) {
        return new b_2(subscribeOn(scheduler));
    }

    public b_2 m(Scheduler scheduler) {
        return new b_2(observeOn(scheduler));
    }
}
