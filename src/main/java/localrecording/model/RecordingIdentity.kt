/*
 * Lets any type expose its program id and recording id as a pair.
 */
package localrecording.model

interface RecordingIdentity {
    fun getProgramId(): Long
    fun getRecordingId(): Long
}
