package app.dropbox

/** Size as text ("1.5 MB"), as [Dialogs.formatBytes]. */
fun humanReadableByteCount(bytes: Long): String = Dialogs.formatBytes(bytes)

/** Speed as text ("1.5 MB/s"), as [Dialogs.formatSpeed]. */
fun humanReadableSpeed(bytesPerSecond: Long): String = Dialogs.formatSpeed(bytesPerSecond)

/** Free bytes where the path is (or would be), -1 if unknown, as [Dialogs.getFreeSpace]. */
fun getLocalFreeDiskSpace(path: String): Long = Dialogs.getFreeSpace(path)
