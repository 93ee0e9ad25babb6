/*
 * Callbacks that the share dialog makes for a tapped entry; the Int-taking ones get a variant
 * number, such as the 0 that the test's onCollectClick receives.
 */
package app.common.core.share.listener

/**
 * What the share dialog's caller does for a tapped entry.
 */
interface ShareDialogListener {
    fun onShareClick()
    fun onSaveClick()
    fun onPacketClick(type: Int)
    fun onManageClick()
    fun onDeleteClick()
    fun onCollectClick(type: Int)
    fun onOrderClick(type: Int)
    fun onReportClick()
    fun onCopyClick()
    fun onRefreshClick()
    fun onJumpPageClick()
    fun onEditClick()
}
