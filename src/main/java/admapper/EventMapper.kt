/*
 * Lets package admapper use mapper.EventMapper under its short name.
 */
package admapper

typealias EventMapper = mapper.EventMapper
