/*
 * Obtains a SeriesConfig from a SeriesModule rather than from a constructor, because both get and
 * newInstance delegate to the module's provideSeriesConfig.
 */
package com.lanvonex.core.component.hub.series;

import rk.Factory;
import rk.Preconditions;

public final class SeriesConfigFactory implements Factory<SeriesConfig> {
    private final SeriesModule seriesModule;

    public SeriesConfigFactory(SeriesModule seriesModule) {
        this.seriesModule = seriesModule;
    }

    public static SeriesConfigFactory create(SeriesModule seriesModule) {
        return new SeriesConfigFactory(seriesModule);
    }

    public static SeriesConfig newInstance(SeriesModule seriesModule) {
        // The module's result is passed through Preconditions.e, and that call's return value is
        // what callers receive.
        return Preconditions.e(seriesModule.provideSeriesConfig());
    }

    @Override
    public SeriesConfig get() {
        return newInstance(seriesModule);
    }
}
