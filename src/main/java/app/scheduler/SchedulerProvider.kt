/*
 * Hands out v_2 instances from static methods: io, background and the two io-named aliases call
 * ioScheduler, the two computation-named aliases call computationScheduler.
 */
package app.scheduler

import xl.v_2

class SchedulerProvider {
    companion object {
        /**
         * When true, ioScheduler, computationScheduler and singleScheduler all return km.a_2.f()
         * instead; mainThread ignores it.
         */
        private var trampoline = false

        @JvmStatic
        fun ioScheduler(): v_2 =
            if (trampoline) km.a_2.f() else km.a_2.c()

        @JvmStatic
        fun computationScheduler() =
            if (trampoline) km.a_2.f() else zl.a_2.a()

        @JvmStatic
        fun io(): v_2 = ioScheduler()

        @JvmStatic
        fun trampolineOrIoScheduler(): v_2 = ioScheduler()

        @JvmStatic
        fun trampolineOrComputationScheduler() = computationScheduler()

        @JvmStatic
        fun ioOrTrampolineScheduler(): v_2 = ioScheduler()

        @JvmStatic
        fun computationOrTrampolineScheduler() = computationScheduler()

        /** Where background work (database, network) runs: the io scheduler. */
        @JvmStatic
        fun background(): v_2 = ioScheduler()

        @JvmStatic
        fun mainThread(): v_2 = zl.a_2.a()

        fun singleScheduler(): v_2 =
            if (trampoline) km.a_2.f() else km.a_2.e()
    }
}
