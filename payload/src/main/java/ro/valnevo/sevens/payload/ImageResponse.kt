/*
 * Serializable ImageData implementation holding an image's name and type; the type is encoded
 * under the key "image_type".
 */
package ro.valnevo.sevens.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.ImageData
import ro.valnevo.sevens.payload.enums.ImageType

@Serializable
class ImageResponse(
    @SerialName("image_type") override val type: ImageType,
    override val name: String,
) : ImageData
