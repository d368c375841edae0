package http

/** The HTTP stack's settings. */
class HttpConfig(val options: Options) {

    /** The options the HTTP config is built from. */
    class Options
}
