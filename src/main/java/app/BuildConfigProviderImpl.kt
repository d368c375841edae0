package app

import buildconfig.BuildConfigProvider

/** The build configuration of the running app (AppModule.provideSessionProvider). */
class BuildConfigProviderImpl : BuildConfigProvider(DevSettings.context())
