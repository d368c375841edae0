/*
 * Names playback.HubPlaybackListener as ProgramActionListener inside the bc package.
 */
package bc

typealias ProgramActionListener = playback.HubPlaybackListener
