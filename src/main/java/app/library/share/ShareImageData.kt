package app.library.share

/**
 * The image that a share carries.
 */
class ShareImageData(var imageUrl: String? = null)
