/*
 * Gives vodmovie.VodMovieListener the name tc.VodMovieListener for code in this package.
 */
package tc

typealias VodMovieListener = vodmovie.VodMovieListener
