/*
 * Lets package admapper use mapper.ParametersProvider under its short name.
 */
package admapper

typealias ParametersProvider = mapper.ParametersProvider
