/*
 * Pairs an image name with its ImageType.
 */
package ro.valnevo.sevens.payload.base

import ro.valnevo.sevens.payload.enums.ImageType

interface ImageData {
    val type: ImageType
    val name: String
}
